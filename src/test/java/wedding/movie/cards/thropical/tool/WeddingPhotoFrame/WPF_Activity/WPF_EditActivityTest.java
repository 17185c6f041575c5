/*
 * Drives the photo-frame flow end to end under Robolectric and checks what the editor draws. A
 * home entry starts the crop screen with a "WPF" extra. The cropped photo passes through frame
 * selection into WPF_EditActivity. framedPhoto builds each screen from the intent the previous one
 * started, so every test begins at the editor holding a solid-colour photo. Results are checked by
 * rendering views or saved files to bitmaps and sampling pixels.
 */
package wedding.movie.cards.thropical.tool.WeddingPhotoFrame.WPF_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_Crop.W_Ckc_CropActivityTest.homeEntry;
import static wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_Crop.W_Ckc_CropActivityTest.photo;
import static wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_Crop.W_Ckc_CropActivityTest.pick;
import static wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_EditActivityTest.draw;
import static wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_EditActivityTest.idle;
import static wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_EditActivityTest.touch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.Creation.AllCreationActivity;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_Crop.W_Ckc_CropActivity;
import wedding.movie.cards.thropical.tool.activity.ImageShareActivity;

@RunWith(RobolectricTestRunner.class)
public class WPF_EditActivityTest {
    /**
     * ARGB value the tests expect on the border after the grid item at position 1 is chosen;
     * assertFramed compares pixel (2,2) with it.
     */
    private static final int FRAME_2 = 0xFF3F51B5;

    /**
     * Takes the next started intent from the activity's shadow and fails unless it names expected,
     * then returns it so the caller can build the next screen from it. Each call consumes one
     * intent, so calls must follow the order in which activities were started.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Home, crop, choose the second frame: the editor. */
    private static Activity framedPhoto(int color) throws Exception {
        Intent cropIntent = homeEntry(R.id.btnPhotoFrame);
        // The home button must mark the crop screen as the photo-frame flow; the later check after
        // a photo change expects "photoframe2" instead.
        assertEquals("photoframe", cropIntent.getStringExtra("WPF"));
        Activity crop = pick(cropIntent, photo(color, color));
        crop.findViewById(R.id.wck_crop_done).performClick();
        // After crop is done, the cropped bitmap must sit in both static fields as the same
        // object, since later screens read it from this shared state.
        assertSame(AppConstants.frameBitmap, AppConstants.photoFrameBitmap);
        Activity select = Robolectric.buildActivity(WPF_SelectFrameActivity.class,
                next(crop, WPF_SelectFrameActivity.class)).setup().get();
        // Runs posted main-thread work so the grid has laid-out children before getChildAt(1) is
        // used.
        idle();
        GridView grid = select.findViewById(R.id.wpf_frame_grid);
        // Position 1 is the second frame, which is why the border checks use FRAME_2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity editor = Robolectric.buildActivity(WPF_EditActivity.class, next(select, WPF_EditActivity.class)).setup().get();
        idle();
        return editor;
    }

    /** Frame colour on the border and photo colour in the middle. */
    private static void assertFramed(Bitmap image, int photoColor) {
        // (2,2) lies inside the frame border, while the centre pixel falls on the photo; a
        // single-colour photo makes the centre value exact whatever the crop.
        assertEquals(FRAME_2, image.getPixel(2, 2));
        assertEquals(photoColor, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }

    @Test
    public void pickedPhotoShowsInsideTheChosenFrame() throws Exception {
        Activity editor = framedPhoto(Color.RED);
        assertFramed(draw(editor.findViewById(R.id.wpf_frame_area)), Color.RED);
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1 at the given coordinates; the trailing
     * arguments to obtain are meta state, button state, x and y precision 1, device id, edge
     * flags, source and flags.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Both properties default to id 0; the second pointer needs a distinct id to be tracked as
        // a separate finger.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersZoomAndTurnThePhotoBehindTheFrame() throws Exception {
        View photo = framedPhoto(Color.RED).findViewById(R.id.wpf_photo);
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer-index bits reports the second
        // finger landing at (150,100), 50 px right of the first.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
        // the second finger goes twice as far away, a quarter turn round the first
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        // The finger gap grows from 50 to 100 px, so scale is 100 / 50 = 2, and the vector between
        // fingers turns from (50,0) to (0,100), a 90 degree rotation.
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.5f);
    }

    @Test
    public void changedPhotoShowsBehindTheSameFrame() throws Exception {
        Activity editor = framedPhoto(Color.RED);
        // Changing the photo must reopen crop with "photoframe2" and finish this editor, so the
        // next editor comes from the crop screen's intent.
        editor.findViewById(R.id.wpf_change_photo).performClick();
        Intent cropIntent = next(editor, W_Ckc_CropActivity.class);
        assertEquals("photoframe2", cropIntent.getStringExtra("WPF"));
        assertTrue(editor.isFinishing());

        Activity crop = pick(cropIntent, photo(Color.GREEN, Color.GREEN));
        crop.findViewById(R.id.wck_crop_done).performClick();
        // This time crop leads straight back to the editor without frame selection; the FRAME_2
        // border on the green photo shows the earlier frame choice is kept.
        Activity again = Robolectric.buildActivity(WPF_EditActivity.class, next(crop, WPF_EditActivity.class)).setup().get();
        idle();
        assertFramed(draw(again.findViewById(R.id.wpf_frame_area)), Color.GREEN);
        assertTrue(!AppConstants.editFrame);
    }

    @Test
    public void saveWritesPngSharesItAndListsItInFrames() throws Exception {
        // Write permission is granted before the editor is created, so the save runs with storage
        // access available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity editor = framedPhoto(Color.RED);
        editor.findViewById(R.id.wpf_save).performClick();

        // Exactly one PNG must land in the app's folder under external storage; decoding it checks
        // that the saved image holds the same frame and photo as the view.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertFramed(BitmapFactory.decodeStream(new FileInputStream(saved[0])), Color.RED);
        // The share screen receives the saved file's path through EXTRA_TEXT.
        assertEquals(saved[0].getPath(), next(editor, ImageShareActivity.class).getStringExtra(Intent.EXTRA_TEXT));

        Activity creations = Robolectric.buildActivity(AllCreationActivity.class).setup().get();
        // The Frames tab of the creations screen must list the saved image, giving one adapter
        // item.
        creations.findViewById(R.id.tabFrames).performClick();
        idle();
        RecyclerView frames = creations.findViewById(R.id.frame_creation_recyclerview);
        assertEquals(1, frames.getAdapter().getItemCount());
    }
}
