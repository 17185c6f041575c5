/*
 * Tests the erase screen, reached from the editor. setUp draws a photo with a clear border, stores
 * it in AppConstants.mainBitmap, opens the editor and taps Erase. It checks that the very same
 * bitmap is handed on through AppConstants.eraseBitmap, then builds W_Ckc_EraseActivity from the
 * captured intent. Tests pick a mode button, stroke at photo coordinates mapped into the
 * EraseView, and read pixels back from getFinalBitmap. Undo, redo and save finish asynchronously,
 * so waitFor polls.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_EditActivityTest.idle;
import static wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_EditActivityTest.touch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.eraser.EraseView;

@RunWith(RobolectricTestRunner.class)
public class W_Ckc_EraseActivityTest {
    /** The brush sits this far above the finger when the screen opens. */
    private static final int OFFSET = 200;
    private Activity editor;
    private Intent eraseIntent;
    private Activity eraser;
    private EraseView eraseView;

    @Before
    public void setUp() {
        // A clear border round a square, red on the left half and green on the right.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Only pixels 10..89 on each axis are set, which gives an 80 x 80 square. Columns 10..49
        // are red and columns 50..89 are green.
        for (int y = 10; y < 90; y++) {
            for (int x = 10; x < 90; x++) {
                photo.setPixel(x, y, x < 50 ? Color.RED : Color.GREEN);
            }
        }
        AppConstants.mainBitmap = photo;
        this.editor = Robolectric.buildActivity(W_Ckc_EditActivity.class).setup().get();
        this.editor.findViewById(R.id.ll_Erase).performClick();
        this.eraseIntent = shadowOf(this.editor).getNextStartedActivityForResult().intent;
        assertSame(photo, AppConstants.eraseBitmap);
        this.eraser = Robolectric.buildActivity(W_Ckc_EraseActivity.class, this.eraseIntent).setup().get();
        idle();
        // The EraseView is taken by position, as child 1 of main_rel.
        this.eraseView = (EraseView) ((ViewGroup) this.eraser.findViewById(R.id.main_rel)).getChildAt(1);
    }

    /**
     * Ratio of the displayed picture to the 100 px photo; for example, a final bitmap 300 px wide
     * gives 3.0. Width and height are assumed to be scaled by the same ratio.
     */
    private float scale() {
        return this.eraseView.getFinalBitmap().getWidth() / 100f;
    }

    /** A stroke whose brush lands on the photo's point (x, y). */
    private void stroke(float x, float y) {
        Bitmap picture = this.eraseView.getFinalBitmap();
        // The picture is taken to be centred in the view. For a 400 px view and a 300 px picture,
        // x = 30 maps to 50 + 90 = 140. OFFSET is added to y so that the brush, which sits above
        // the finger, lands on the target.
        float viewX = (this.eraseView.getWidth() - picture.getWidth()) / 2f + x * scale();
        float viewY = (this.eraseView.getHeight() - picture.getHeight()) / 2f + y * scale() + OFFSET;
        touch(this.eraseView, MotionEvent.ACTION_DOWN, viewX, viewY);
        touch(this.eraseView, MotionEvent.ACTION_UP, viewX, viewY);
    }

    private int pixel(float x, float y) {
        return this.eraseView.getFinalBitmap().getPixel(Math.round(x * scale()), Math.round(y * scale()));
    }

    /**
     * Tries at most 300 times, sleeping 10 ms and idling the looper each time, so about three
     * seconds. On timeout it returns without failing and leaves the failure to the assertion that
     * follows.
     */
    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void manualEraseThenSaveReturnsTrimmedPictureToEditor() throws Exception {
        this.eraser.findViewById(R.id.iv_Manual).performClick();
        stroke(30, 50);
        assertEquals(0, Color.alpha(pixel(30, 50)));
        assertEquals(Color.RED, pixel(20, 20));

        this.eraser.findViewById(R.id.ivSave).performClick();
        waitFor(() -> this.eraser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(this.eraser).getResultCode());
        Bitmap trimmed = AppConstants.mainBitmap;
        assertSame(trimmed, AppConstants.eraseBitmap);
        // The clear border is cut away (scaling softens its edge by a pixel or two).
        assertEquals(80 * scale(), trimmed.getWidth(), 4);
        assertEquals(Color.RED, trimmed.getPixel(Math.round(10 * scale()), Math.round(10 * scale())));

        shadowOf(this.editor).receiveResult(this.eraseIntent, Activity.RESULT_OK, null);
        ImageView photo = this.editor.findViewById(R.id.gal_img);
        assertSame(trimmed, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void autoEraseClearsOnlyTheColourUnderTheBrush() {
        this.eraser.findViewById(R.id.iv_Auto).performClick();
        stroke(48, 50);
        assertEquals(0, Color.alpha(pixel(46, 50)));
        assertEquals(Color.GREEN, pixel(52, 50));
        assertEquals(Color.RED, pixel(20, 50));
    }

    @Test
    public void restoreBringsBackTheOriginal() {
        this.eraser.findViewById(R.id.iv_Manual).performClick();
        stroke(30, 50);
        this.eraser.findViewById(R.id.iv_Restore).performClick();
        assertTrue(this.eraser.findViewById(R.id.iv_Restore).isSelected());
        stroke(30, 50);
        assertEquals(Color.RED, pixel(30, 50));
    }

    @Test
    public void undoAndRedoStepThroughStrokes() throws Exception {
        this.eraser.findViewById(R.id.iv_Manual).performClick();
        stroke(30, 50);
        this.eraser.findViewById(R.id.iv_Undo).performClick();
        waitFor(() -> pixel(30, 50) == Color.RED);
        assertEquals(Color.RED, pixel(30, 50));
        this.eraser.findViewById(R.id.iv_Redo).performClick();
        waitFor(() -> Color.alpha(pixel(30, 50)) == 0);
        assertEquals(0, Color.alpha(pixel(30, 50)));
    }

    @Test
    public void zoomMovesThePictureAndDoesNotErase() {
        this.eraser.findViewById(R.id.iv_Zoom).performClick();
        ViewGroup layout = this.eraser.findViewById(R.id.main_rel);
        touch(layout, MotionEvent.ACTION_DOWN, 100, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 140, 120);
        assertEquals(40f, layout.getTranslationX(), 0.5f);
        assertEquals(20f, layout.getTranslationY(), 0.5f);
        assertEquals(Color.RED, pixel(30, 50));
    }
}
