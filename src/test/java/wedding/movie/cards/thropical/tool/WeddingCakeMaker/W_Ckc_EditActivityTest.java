/*
 * Tests the cake editor. setUp stores a solid 100 x 100 photo in AppConstants.mainBitmap before
 * building W_Ckc_EditActivity, which reads it from there. Each test opens a tool panel by clicking
 * its ll_ view, taps HorizontalListView strips with raw touch events, and checks effects by
 * rendering views to bitmaps and sampling pixels. Text stickers come back through the static
 * W_Ckc_AddTextActivity.resultBitmap, which addText sets before it fakes the add-text result.
 * idle, touch, draw and find are static and are also used by the crop and erase tests.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

import sticker.StickerView;
import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.Common.HorizontalListView;
import wedding.movie.cards.thropical.tool.Creation.AllCreationActivity;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.activity.ImageShareActivity;

@RunWith(RobolectricTestRunner.class)
public class W_Ckc_EditActivityTest {
    /**
     * An opaque colour whose red channel is 0xC0 = 192. The brightness test's ±50 gives 142 and
     * 242, both inside 0..255, so no clamping hides the change.
     */
    private static final int PHOTO = 0xFFC04020;
    private Activity activity;

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down time and event time are the same moment and there is no meta state. dispatchTouchEvent
     * sends the event through the view's own interception and touch handling, as a real finger
     * would. The event is recycled after dispatch.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Taps by sending DOWN and UP at the centre of a child and at mid-height of the strip, so the
     * strip's own touch handling turns this into an item click. position indexes the strip's
     * current children, not the adapter, so after a scroll it points at whatever is attached at
     * that index.
     */
    static void tapItem(HorizontalListView list, int position) {
        idle();
        View child = list.getChildAt(position);
        float x = (child.getLeft() + child.getRight()) / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, list.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, list.getHeight() / 2f);
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; createBitmap
     * throws IllegalArgumentException on a width or height of zero. view.draw paints the view and
     * its children into the bitmap whether or not it is on screen.
     */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int photoCentre() {
        ImageView photo = this.activity.findViewById(R.id.gal_img);
        return draw(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
    }

    /** The least x and least y of the pixels of this colour, or null if there are none. */
    static int[] find(Bitmap bitmap, int color) {
        int[] corner = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    corner = corner == null ? new int[]{x, y} : new int[]{Math.min(x, corner[0]), corner[1]};
                }
            }
        }
        return corner;
    }

    @Before
    public void setUp() {
        // The editor reads the photo in its own creation, so the static must be set before
        // buildActivity. Idling afterwards lets its posted setup finish.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        AppConstants.mainBitmap = photo;
        this.activity = Robolectric.buildActivity(W_Ckc_EditActivity.class).setup().get();
        idle();
    }

    @Test
    public void effectsApplyTheirFiltersAndFirstClears() {
        // Item 1 must give grey (equal red, green and blue). Item 2 must differ from both the grey
        // and the original colour. Item 0 must bring back exactly PHOTO and leave its thumbnail
        // selected.
        this.activity.findViewById(R.id.ll_Effect).performClick();
        HorizontalListView effects = this.activity.findViewById(R.id.hlv_effect);
        tapItem(effects, 1);
        int gray = photoCentre();
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        tapItem(effects, 2);
        assertTrue(photoCentre() != gray && photoCentre() != PHOTO);
        tapItem(effects, 0);
        assertEquals(PHOTO, photoCentre());
        assertTrue(effects.getChildAt(0).isSelected());
    }

    // The strip's last thumbnail is the last effect, fadeOut, which dulls the photo.
    @Test
    public void lastThumbnailFadesThePhoto() {
        // Starting at the right edge and moving to x = -100000 drags farther than any strip could
        // be long, so the strip scrolls to its end. The last attached child is then the final
        // thumbnail.
        this.activity.findViewById(R.id.ll_Effect).performClick();
        HorizontalListView effects = this.activity.findViewById(R.id.hlv_effect);
        idle();
        float y = effects.getHeight() / 2f;
        touch(effects, MotionEvent.ACTION_DOWN, effects.getWidth() - 1, y);
        touch(effects, MotionEvent.ACTION_MOVE, -100000, y);
        touch(effects, MotionEvent.ACTION_UP, -100000, y);
        idle();
        tapItem(effects, effects.getChildCount() - 1);
        // Only the red channel is compared. A fade must lower it from 192.
        assertTrue(Color.red(photoCentre()) < Color.red(PHOTO));
    }

    @Test
    public void backgroundFillsTheBackground() {
        this.activity.findViewById(R.id.ll_Background).performClick();
        // Child 2 of the strip must set cake_bg_3. The test compares the drawn background at (5,
        // 5) with the resource's pixel at (0, 0).
        tapItem((HorizontalListView) this.activity.findViewById(R.id.hlv_background), 2);
        ImageView background = this.activity.findViewById(R.id.background_img);
        int expected = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.cake_bg_3).getPixel(0, 0);
        assertEquals(expected, draw(background).getPixel(5, 5));
    }

    @Test
    public void brightnessSliderDarkensAndBrightens() {
        this.activity.findViewById(R.id.ll_Brightness).performClick();
        // setProgress fires the slider's listener. Progress 0 and 100 must shift red by -50 and
        // +50, giving 142 and 242 from 192.
        SeekBar slider = this.activity.findViewById(R.id.seek_bright);
        slider.setProgress(0);
        assertEquals(Color.red(PHOTO) - 50, Color.red(photoCentre()));
        slider.setProgress(100);
        assertEquals(Color.red(PHOTO) + 50, Color.red(photoCentre()));
    }

    @Test
    public void stickerIsPlacedSelectedMovedAndDeleted() {
        // Tapping the first thumbnail adds a StickerView as the frame's last child. The colour at
        // (24, 24) of the s_1 art is used to find where the sticker is drawn. Before any touch
        // there is no red, so the sticker is not selected.
        this.activity.findViewById(R.id.ll_Sticker).performClick();
        tapItem((HorizontalListView) this.activity.findViewById(R.id.hlv_sticker), 0);
        idle();
        FrameLayout frame = this.activity.findViewById(R.id.main_frm);
        View sticker = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(sticker instanceof StickerView);
        int color = BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.s_1).getPixel(24, 24);
        int[] before = find(draw(sticker), color);
        assertNull(find(draw(sticker), Color.RED));

        // The touch starts at the art's sampled pixel so that it lands on the sticker, then moves
        // 30 px right. The art's left edge must follow within one pixel.
        touch(frame, MotionEvent.ACTION_DOWN, before[0] + 24, before[1] + 24);
        touch(frame, MotionEvent.ACTION_MOVE, before[0] + 54, before[1] + 24);
        touch(frame, MotionEvent.ACTION_UP, before[0] + 54, before[1] + 24);
        // Selected, it shows its red delete handle on its top-left corner.
        Bitmap moved = draw(sticker);
        assertTrue(find(moved, Color.RED) != null);
        assertEquals(before[0] + 30, find(moved, color)[0], 1);

        // A DOWN at the old top-left corner shifted by the 30 px move lands on the delete handle.
        // That alone removes the sticker from the frame, so indexOfChild returns -1.
        touch(frame, MotionEvent.ACTION_DOWN, before[0] + 30, before[1]);
        assertEquals(-1, frame.indexOfChild(sticker));
    }

    @Test
    public void stickerStripScrollsAndTapPlacesTheStickerUnderTheFinger() {
        this.activity.findViewById(R.id.ll_Sticker).performClick();
        HorizontalListView strip = this.activity.findViewById(R.id.hlv_sticker);
        idle();
        int itemWidth = strip.getChildAt(0).getWidth();
        float y = strip.getHeight() / 2f;
        touch(strip, MotionEvent.ACTION_DOWN, 3 * itemWidth, y);
        touch(strip, MotionEvent.ACTION_MOVE, 2 * itemWidth, y);
        touch(strip, MotionEvent.ACTION_MOVE, itemWidth, y);
        touch(strip, MotionEvent.ACTION_UP, itemWidth, y);
        idle();
        // Dragged two items' width (less the touch slop): item 3 now sits under x = 1.5 items.
        assertTrue(strip.getChildAt(0).getLeft() < -itemWidth);
        touch(strip, MotionEvent.ACTION_DOWN, strip.getChildAt(3).getLeft() + 2, y);
        touch(strip, MotionEvent.ACTION_UP, strip.getChildAt(3).getLeft() + 2, y);
        idle();
        FrameLayout frame = this.activity.findViewById(R.id.main_frm);
        int color = BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.s_4).getPixel(24, 24);
        assertTrue(find(draw(frame.getChildAt(frame.getChildCount() - 1)), color) != null);
    }

    /**
     * ll_Text must start W_Ckc_AddTextActivity for a result. The solid bitmap is placed in the
     * static resultBitmap and RESULT_OK is delivered with null data, so the editor has to take the
     * text from that static and not from the intent. The frame's newest child is returned.
     */
    private View addText(int width, int height, int color) {
        this.activity.findViewById(R.id.ll_Text).performClick();
        Intent intent = shadowOf(this.activity).getNextStartedActivityForResult().intent;
        assertEquals(W_Ckc_AddTextActivity.class.getName(), intent.getComponent().getClassName());
        Bitmap text = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        text.eraseColor(color);
        W_Ckc_AddTextActivity.resultBitmap = text;
        shadowOf(this.activity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        ViewGroup frame = this.activity.findViewById(R.id.main_frm);
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void textComesBackAsStickerAndComesToTheFrontWhenTouched() {
        View sticker = addText(200, 100, Color.BLUE);
        assertTrue(sticker instanceof StickerView);
        int[] corner = find(draw(sticker), Color.BLUE);
        assertTrue(corner != null);

        // The later sticker is added on top, as the last child. A touch at (40, 20) inside the 200
        // x 100 blue sticker must reorder the children so that the blue sticker is last, in front.
        View small = addText(20, 10, Color.GREEN);
        ViewGroup frame = this.activity.findViewById(R.id.main_frm);
        assertEquals(small, frame.getChildAt(frame.getChildCount() - 1));
        touch(frame, MotionEvent.ACTION_DOWN, corner[0] + 40, corner[1] + 20);
        touch(frame, MotionEvent.ACTION_UP, corner[0] + 40, corner[1] + 20);
        assertEquals(sticker, frame.getChildAt(frame.getChildCount() - 1));
    }

    @Test
    public void saveWritesJpegSharesSquareCardAndListsCake() throws Exception {
        // Save needs WRITE_EXTERNAL_STORAGE. The cake folder must end up holding exactly one .jpg,
        // so it has to start empty. JPEG is lossy, so red at the centre only needs to be within 8
        // of 192. The share intent carries the file path in EXTRA_TEXT, and AppConstants.cardStyle
        // must be 1. The creations screen's cakes tab must then list that one file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        this.activity.findViewById(R.id.ivSave).performClick();

        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConstants.CAKE_FOLDER_NAME).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertTrue(Math.abs(Color.red(PHOTO) - Color.red(jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2))) < 8);
        Intent share = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(ImageShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getPath(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, AppConstants.cardStyle);

        Activity creations = Robolectric.buildActivity(AllCreationActivity.class).setup().get();
        creations.findViewById(R.id.tabCakes).performClick();
        idle();
        RecyclerView cakes = creations.findViewById(R.id.cake_creation_recyclerview);
        assertEquals(1, cakes.getAdapter().getItemCount());
    }

    // The gallery scan names the saved file.
    @Test
    public void saveAsksTheGalleryToScanTheSavedFile() {
        // The first broadcast the application sends after save must be the media-scanner request,
        // with the saved file's Uri as its data.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        this.activity.findViewById(R.id.ivSave).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), AppConstants.CAKE_FOLDER_NAME).listFiles()[0];
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }
}
