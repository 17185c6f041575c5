package wedding.movie.cards.thropical.tool.MovieMaker.util;

import android.content.ContentResolver;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the movie maker keeps its files, and the file work it needs.
 */
public class FileUtils {
    /**
     * Lies at the root of shared external storage.
     */
    public static final File appDir = new File(Environment.getExternalStorageDirectory(), "Wedding Movie Maker");
    /** The finished videos; the videos tab lists this folder. */
    public static final File videoDir = new File(appDir, "Videos");
    /** The generated frames of the preview, one image file each. */
    public static final File frameDir = new File(appDir, ".frames");
    public static final File tempDir = new File(appDir, ".temp");
    public static final File stickerDir = new File(appDir, ".sticker");
    /** The chosen frame overlay, scaled to the video size. */
    public static final File frameFile = new File(tempDir, "frame.png");
    public static final File themeFile = new File(tempDir, "theme.txt");

    public static void copyFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end. It returns 0 only for an empty buffer, which this one is
            // not.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** Deletes the file and its entry in the media store. */
    public static void deleteMediaFile(ContentResolver resolver, File file) {
        // The media store row is matched by the file's absolute path and removed before the file
        // itself.
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        file.delete();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        // listFiles gives null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Reports only whether the top file or folder went. A child that fails to delete makes a
        // folder's delete fail.
        return file.delete();
    }

    /** Makes the file's folder and removes an old file of that name. */
    public static void prepareFile(File file) {
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
    }

    /** Removes the generated frames. */
    public static void clearCache() {
        deleteFile(frameDir);
    }

    public static void saveTheme(String themeName) {
        // Replaces any earlier theme, so the file only ever holds one name.
        prepareFile(themeFile);
        try {
            FileWriter writer = new FileWriter(themeFile);
            writer.write(themeName);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
