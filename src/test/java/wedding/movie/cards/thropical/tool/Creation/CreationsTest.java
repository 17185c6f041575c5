/*
 * Drives the saved-creations screen against files written into the emulated external storage. Each
 * test writes pictures, or one non-picture, into the folder a tab reads, then builds the activity,
 * switches to that tab, taps the first tile and works the preview dialog it opens. The order
 * matters: files must exist before the activity is built, and showTab must lay the list out before
 * tapFirst can find row 0. The tests cover newest-first order with sharing, setting a wallpaper,
 * the error toast for an undecodable entry, and delete with its confirmation.
 */
package wedding.movie.cards.thropical.tool.Creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.R;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    /**
     * Writes an 8 by 8 PNG and back-dates it so tests control the order by time. For example,
     * old.png at 1,000,000 ms sorts after new.png at 2,000,000 ms when the list is newest first.
     * The boolean from setLastModified is ignored.
     */
    private static File writeImage(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Clicks the tab, then idles the main looper so anything the click posted runs before the list
     * is read. The list is then measured and laid out at 720 by 1200, because without a layout the
     * RecyclerView has no bound view holders for tapFirst to find.
     */
    private static RecyclerView showTab(AllCreationActivity activity, int tabId, int listId) {
        activity.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1200);
        return list;
    }

    /**
     * Taps the image in row 0 and returns the dialog shown last. If row 0 has no holder,
     * findViewHolderForAdapterPosition gives null and this throws.
     */
    private static Dialog tapFirst(RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_view).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cakesTabListsNewestFirstAndSharesTheTappedImage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.CAKE_FOLDER_NAME);
        writeImage(dir, "old.png", 1_000_000L);
        File newest = writeImage(dir, "new.png", 2_000_000L);
        AllCreationActivity activity = Robolectric.buildActivity(AllCreationActivity.class).setup().get();
        RecyclerView list = showTab(activity, R.id.tabCakes, R.id.cake_creation_recyclerview);
        // Both files are listed, so a wrong folder or a missed file fails here rather than in the
        // tap.
        assertEquals(2, list.getAdapter().getItemCount());

        tapFirst(list).findViewById(R.id.imgshare).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent. Its stream must be the file
        // with the later time, which proves that row 0 is the newest file.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(newest), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cardsTabSetsTappedImageAsWallpaper() throws Exception {
        // Cards come from a folder under the public Pictures directory, not from the storage root
        // that the cakes and frames tabs use.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wedding Card Maker");
        writeImage(dir, "card.png", 1_000_000L);
        AllCreationActivity activity = Robolectric.buildActivity(AllCreationActivity.class).setup().get();
        RecyclerView list = showTab(activity, R.id.tabCards, R.id.card_creation_recyclerview);

        tapFirst(list).findViewById(R.id.imgsetwallpaper).performClick();
        // The wallpaper shadow keeps the bitmap given for the system flag, so a non-null value
        // shows the set call reached the manager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper set!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cakesTabEntryThatIsNoImageIsNotSetAsWallpaper() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.CAKE_FOLDER_NAME);
        dir.mkdirs();
        // A text file in the cakes folder still gets a tile, so row 0 exists but its bytes cannot
        // decode to a picture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "notes.txt"))) {
            out.write("not a picture".getBytes());
        }
        AllCreationActivity activity = Robolectric.buildActivity(AllCreationActivity.class).setup().get();
        RecyclerView list = showTab(activity, R.id.tabCakes, R.id.cake_creation_recyclerview);

        tapFirst(list).findViewById(R.id.imgsetwallpaper).performClick();
        // No system wallpaper was stored, and the toast reads Error instead of the success text.
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void framesTabDeleteAsksAndOnlyYesDeletesAndRefreshes() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);
        File frame = writeImage(dir, "frame.png", 1_000_000L);
        AllCreationActivity activity = Robolectric.buildActivity(AllCreationActivity.class).setup().get();
        RecyclerView list = showTab(activity, R.id.tabFrames, R.id.frame_creation_recyclerview);
        // The same preview dialog is kept and used for both delete attempts below.
        Dialog preview = tapFirst(list);

        preview.findViewById(R.id.imgdelete).performClick();
        // getLatestDialog now returns the confirmation that delete opened; choosing No must leave
        // the file on disk.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertTrue(frame.exists());

        preview.findViewById(R.id.imgdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertFalse(frame.exists());
        // Yes removes the file, refreshes the list down to zero rows and closes the preview.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(preview.isShowing());
    }
}
