/*
 * Static helpers that read and write string values in one private preferences file, show short
 * toasts, send a file path through the system share chooser, check the two external storage
 * permissions, and convert a date string between two patterns. The helpers keep no state between
 * calls other than that preferences file, which each call opens again by name.
 */
package lib.core.base.common.shared.tools.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers the screens share: preferences, toasts, sharing a saved file, the storage
 * permission and date formatting.
 */
public class PrefsUtil {

    /**
     * Every read and write goes through this one file name, so a value stored by putString is the
     * one getString returns for the same key.
     */
    private static final String PREFS_NAME = "wedding_prefs";

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // getString straight after sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Opens the share chooser for the image at path. */
    public static void shareImage(Context context, String path, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // The shared text is the title followed by a link that ends in this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, title + " Create By : https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareFile(Context context, String path, String title) {
        // Because this only forwards to shareImage, every file is sent with the image MIME type.
        shareImage(context, path, title);
    }

    public static boolean hasStorageAccess(Context context) {
        // True only when both read and write are granted; if either is missing the result is
        // false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Rewrites date from the pattern from to the pattern to; an unreadable date is returned as it is. */
    public static String formatDate(String date, String from, String to) {
        try {
            // For example, with from "dd-MM" and to "MM/dd", the text "05-03" becomes "03/05". The
            // English locale keeps month names the same whatever the device language.
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
