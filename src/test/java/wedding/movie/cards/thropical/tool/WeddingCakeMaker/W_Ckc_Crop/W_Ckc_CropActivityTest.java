/*
 * Exercises the crop screen from both of its home entries. homeEntry clicks a home button and
 * captures the intent it starts. pick builds the crop activity with that intent, writes the photo
 * as a PNG to the cache directory, and answers the ACTION_PICK the screen starts on creation with
 * that file's Uri. The crop window is then dragged with touch events from the editor test. Results
 * are read from the static AppConstants.mainBitmap and AppConstants.photoFrameBitmap. photo, pick
 * and homeEntry are public static so other test classes can call them.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_Crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_EditActivityTest.idle;
import static wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_EditActivityTest.touch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_EditActivity;
import wedding.movie.cards.thropical.tool.activity.FirstMainActivity;

@RunWith(RobolectricTestRunner.class)
public class W_Ckc_CropActivityTest {

    /** A 200 x 100 photo, left half of one colour and right half of another. */
    public static Bitmap photo(int left, int right) {
        // eraseColor fills the whole 200 x 100 bitmap with the left colour, then columns 100..199
        // are overwritten. For example, (150, 50) holds the right colour.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(left);
        for (int y = 0; y < 100; y++) {
            for (int x = 100; x < 200; x++) {
                photo.setPixel(x, y, right);
            }
        }
        return photo;
    }

    /** Opens the crop screen with the intent and answers its picker with the photo. */
    public static Activity pick(Intent cropIntent, Bitmap photo) throws Exception {
        // createTempFile gives each call its own name. PNG is lossless and ignores the quality
        // argument, so decoded pixels equal the Color constants exactly.
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream stream = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // Creation must start the picker for a result, otherwise getNextStartedActivityForResult
        // returns null and the next line throws.
        Activity crop = Robolectric.buildActivity(W_Ckc_CropActivity.class, cropIntent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // receiveResult routes the answer to onActivityResult using the request code of the
        // captured picker intent. The idle that follows lets any posted decode work finish.
        shadowOf(crop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return crop;
    }

    /** The home entry's intent for the crop screen. */
    public static Intent homeEntry(int buttonId) {
        Activity home = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
        home.findViewById(buttonId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(W_Ckc_CropActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void cakeMakerPhotoOpensCroppedInTheEditor() throws Exception {
        Intent intent = homeEntry(R.id.btnCakeMaker);
        // The cake-maker entry passes the four-letter string "null", not a missing extra.
        assertEquals("null", intent.getStringExtra("WPF"));
        Activity crop = pick(intent, photo(Color.RED, Color.BLUE));

        // Drag the crop window's right edge to the middle: only the red half stays.
        View cropView = crop.findViewById(R.id.wck_crop_view);
        // The photo is expected to be fitted and centred in the view. For a 400 x 300 view, scale
        // = min(2, 3) = 2, so the photo spans 400 x 200, right = (400 + 400) / 2 = 400 and bottom
        // = (300 + 200) / 2 = 250. Dragging 100 * 2 = 200 px left leaves photo columns 0..99.
        float scale = Math.min(cropView.getWidth() / 200f, cropView.getHeight() / 100f);
        float right = (cropView.getWidth() + 200 * scale) / 2;
        float bottom = (cropView.getHeight() + 100 * scale) / 2;
        touch(cropView, MotionEvent.ACTION_DOWN, right, bottom);
        touch(cropView, MotionEvent.ACTION_MOVE, right - 100 * scale, bottom);
        touch(cropView, MotionEvent.ACTION_UP, right - 100 * scale, bottom);
        crop.findViewById(R.id.wck_crop_done).performClick();

        Bitmap cropped = AppConstants.mainBitmap;
        // A tolerance of one pixel absorbs rounding from the view-to-photo scale. Sampling two
        // pixels in from the right edge still finds red, so none of the blue half survived.
        assertEquals(100, cropped.getWidth(), 1);
        assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() - 2, 50));
        assertEquals(W_Ckc_EditActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    // The photo frame branch decodes the picked photo, not a blank 100 x 100 bitmap.
    @Test
    public void photoFrameGetsThePickedPhoto() throws Exception {
        // The frame branch keeps the full 200 px width. Blue at (150, 50) shows that the right
        // half of the picked photo is present.
        pick(homeEntry(R.id.btnPhotoFrame), photo(Color.RED, Color.BLUE)).findViewById(R.id.wck_crop_done).performClick();
        Bitmap framed = AppConstants.photoFrameBitmap;
        assertEquals(200, framed.getWidth());
        assertEquals(Color.BLUE, framed.getPixel(150, 50));
    }

    @Test
    public void cancelledPickerClosesTheScreen() {
        // Both the cake-maker entry and this test send WPF as "null". A cancelled pick with null
        // data must finish the screen.
        Activity crop = Robolectric.buildActivity(W_Ckc_CropActivity.class,
                new Intent().putExtra("WPF", "null")).setup().get();
        Intent picker = shadowOf(crop).getNextStartedActivityForResult().intent;
        shadowOf(crop).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(crop.isFinishing());
    }
}
