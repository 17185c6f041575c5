/*
 * Checks the photo picker against a fake media-store provider, whose rows hold one beach photo and
 * three Album photos. The tests cover listing and filtering folders, selecting and removing
 * through the strip, and the three-photo minimum before arranging. They also cover edit mode
 * opened from the preview and closing when there are no photos. The list helper lays each
 * RecyclerView out so its holders can be fetched by position.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class VideoMainActivityTest {

    @Before
    public void setUp() {
        // Cleared first because the rows list is static, and the song test fills it too.
        FakeMediaProvider.rows.clear();
        // Each row is a photo path and the name of its folder.
        FakeMediaProvider.rows.add(new Object[]{"/pics/beach/1.jpg", "beach"});
        FakeMediaProvider.rows.add(new Object[]{"/pics/Album/2.jpg", "Album"});
        FakeMediaProvider.rows.add(new Object[]{"/pics/Album/3.jpg", "Album"});
        FakeMediaProvider.rows.add(new Object[]{"/pics/Album/4.jpg", "Album"});
        // Registered under MediaStore.AUTHORITY so the picker's media-store queries read these
        // rows.
        Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView view = activity.findViewById(id);
        view.measure(0, 0);
        // A tall layout, so holders exist for the rows the tests reach.
        view.layout(0, 0, 1000, 1000);
        return view;
    }

    @Test
    public void foldersPhotosAndSelectionStrip() {
        Video_MainActivity activity = Robolectric.buildActivity(Video_MainActivity.class).setup().get();
        MyApplication app = MyApplication.getInstance();
        RecyclerView folders = list(activity, R.id.rv_folders);
        TextView firstName = folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView1);
        // Album, with three photos, is listed first even though beach's row is added first, and
        // its photos fill the image list at start.
        assertEquals("Album", firstName.getText().toString());
        assertEquals(3, list(activity, R.id.rv_images).getAdapter().getItemCount());

        // Folder 1, beach, narrows the images to its one photo, and clicking that photo puts it in
        // the application.
        folders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickableView).performClick();
        RecyclerView images = list(activity, R.id.rv_images);
        assertEquals(1, images.getAdapter().getItemCount());
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, app.countImages());
        assertEquals("/pics/beach/1.jpg", app.getSelectedImages().get(0).path);

        RecyclerView selected = list(activity, R.id.rv_selected);
        assertEquals(1, selected.getAdapter().getItemCount());
        // The strip's remove button takes the photo out of both the application and the strip.
        selected.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRemove).performClick();
        assertEquals(0, app.countImages());
        assertEquals(0, selected.getAdapter().getItemCount());
    }

    @Test
    public void doneNeedsThreePhotosThenArranges() {
        Video_MainActivity activity = Robolectric.buildActivity(Video_MainActivity.class).setup().get();
        RecyclerView images = list(activity, R.id.rv_images);
        // Two photos are below the minimum, so Done only shows a toast and starts nothing.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.main_done).performClick();
        assertEquals("Select at least 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A third photo lets Done open the arrange screen.
        images.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.main_done).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_ArrangeImageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editModeKeepsThreeAndReturnsToPreview() {
        // When opened with extra_from_preview, the picker sets its static isEditMode flag.
        Intent intent = new Intent().putExtra("extra_from_preview", true);
        Video_MainActivity activity = Robolectric.buildActivity(Video_MainActivity.class, intent).setup().get();
        assertTrue(Video_MainActivity.isEditMode);
        RecyclerView images = list(activity, R.id.rv_images);
        for (int i = 0; i < 3; i++) {
            images.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Clicking the first photo again adds a fourth entry, so the strip has a holder at
        // position 3.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView selected = list(activity, R.id.rv_selected);
        // After that entry's remove, three photos remain and the latest toast states the
        // three-image minimum.
        selected.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivRemove).performClick();
        assertEquals(3, MyApplication.getInstance().countImages());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("At least 3 images require"));

        // In edit mode, Done sets RESULT_OK and finishes the picker.
        activity.findViewById(R.id.main_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPhotosClosesThePicker() {
        // With an empty provider, the picker shows a toast and finishes during setup.
        FakeMediaProvider.rows.clear();
        Video_MainActivity activity = Robolectric.buildActivity(Video_MainActivity.class).setup().get();
        assertEquals("No photos found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
