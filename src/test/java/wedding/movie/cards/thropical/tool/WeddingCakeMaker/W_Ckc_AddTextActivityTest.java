/*
 * Drives the add-text screen under Robolectric and checks what it hands back. Each test builds a
 * fresh activity with typed, taps the font, colour and shadow tools, then taps done or cancel.
 * Results are read from the result code, the static W_Ckc_AddTextActivity.resultBitmap, and the
 * activity's initialColor and shadowColor fields. Swatches and list rows are reached only after
 * idling the main looper, because RecyclerView holders and dialog callbacks appear only once
 * queued work has run.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wedding.movie.cards.thropical.tool.R;

@RunWith(RobolectricTestRunner.class)
public class W_Ckc_AddTextActivityTest {

    /**
     * Runs every task queued on the main looper, so posted layout passes and click handlers finish
     * before the caller looks at views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the list has been laid out; findViewHolderForAdapterPosition returns null for
     * a row that is not bound yet, and the click would then throw. Rows of the font list take the
     * click on the whole item, while rows of the other lists take it on their profile_image child.
     */
    private static void clickItem(Activity activity, int listId, int position) {
        idle();
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        (listId == R.id.gvfontlist ? holder.itemView : holder.itemView.findViewById(R.id.profile_image)).performClick();
    }

    /** Taps the picker's swatch, none if -1, and OK; the stand-in has 12 swatches round the wheel. */
    private static void pickColor(int swatch) {
        // getLatestAlertDialog returns the dialog shown most recently, so the picker must be
        // opened just before this call.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // With -1 no swatch is tapped, and OK returns whatever colour the dialog started with; the
        // alpha test depends on this.
        if (swatch >= 0) {
            ((ViewGroup) shadowOf(dialog).getView()).getChildAt(swatch).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Any pixel of this colour, at any alpha: the shadow is blurred. */
    private static boolean has(Bitmap bitmap, int color) {
        // Every pixel is scanned row by row, and the scan stops at the first match. The unsigned
        // shift keeps the alpha in 0..255, where a signed shift would make 0xFF alpha negative.
        // The mask compares only RGB, so 0x40FF0000 matches 0xFFFF0000.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (pixel >>> 24 > 0 && (pixel & 0xFFFFFF) == (color & 0xFFFFFF)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both bounds are inclusive. A single pixel with any alpha in the rectangle is enough to
     * return true.
     */
    private static boolean opaqueIn(Bitmap bitmap, int x0, int y0, int x1, int y1) {
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                if (bitmap.getPixel(x, y) >>> 24 > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * setup() runs create, start and resume, so the edit text exists before it is filled in.
     */
    private Activity typed(String text) {
        Activity activity = Robolectric.buildActivity(W_Ckc_AddTextActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext)).setText(text);
        return activity;
    }

    @Test
    public void styledTextComesBackAsTrimmedBitmap() {
        // Font row 3, colour row 0 and picker swatch 4 must between them put red and green into
        // the result, as the two has checks expect.
        Activity activity = typed("Hi");
        EditText input = activity.findViewById(R.id.edittext);
        activity.findViewById(R.id.img_textstyle).performClick();
        clickItem(activity, R.id.gvfontlist, 3);
        assertNotNull(input.getTypeface());
        activity.findViewById(R.id.img_textcolro).performClick();
        clickItem(activity, R.id.gvcolorlist, 0);
        activity.findViewById(R.id.img_textshadow).performClick();
        activity.findViewById(R.id.sahdowcolorpic).performClick();
        pickColor(4);

        activity.findViewById(R.id.iv_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap result = W_Ckc_AddTextActivity.resultBitmap;
        assertTrue(has(result, 0xFFFF0000));
        assertTrue(has(result, 0xFF00FF00));
        int w = result.getWidth() - 1;
        int h = result.getHeight() - 1;
        // The left column, right column, top row and bottom row must each hold some
        // non-transparent pixel. This means the returned bitmap has been cut down to the drawn
        // text and shadow, with no empty margin left round them.
        assertTrue(opaqueIn(result, 0, 0, 0, h) && opaqueIn(result, w, 0, w, h)
                && opaqueIn(result, 0, 0, w, 0) && opaqueIn(result, 0, h, w, h));
    }

    @Test
    public void pickerTextColourAndStripShadowColour() {
        // The reverse of the first test: the text colour comes from picker swatch 8 and the shadow
        // colour from the strip's row 0, which are expected to give blue and red.
        Activity activity = typed("Hi");
        activity.findViewById(R.id.img_textcolro).performClick();
        activity.findViewById(R.id.colorpic).performClick();
        pickColor(8);
        activity.findViewById(R.id.img_textshadow).performClick();
        clickItem(activity, R.id.gvshadowcolorlist, 0);

        activity.findViewById(R.id.iv_done).performClick();

        Bitmap result = W_Ckc_AddTextActivity.resultBitmap;
        assertTrue(has(result, 0xFF0000FF));
        assertTrue(has(result, 0xFFFF0000));
    }

    @Test
    public void pickedColoursKeepAnAlphaBelow0x10() {
        W_Ckc_AddTextActivity activity = (W_Ckc_AddTextActivity) typed("Hi");
        // The stand-in picker has no alpha slider: the dialog starts from this colour and OK
        // hands it on.
        activity.initialColor = 0x05FF0000;
        activity.findViewById(R.id.img_textcolro).performClick();
        activity.findViewById(R.id.colorpic).performClick();
        pickColor(-1);
        activity.findViewById(R.id.img_textshadow).performClick();
        activity.findViewById(R.id.sahdowcolorpic).performClick();
        pickColor(-1);

        // getCurrentTextColor returns full ARGB, so the 0x05 alpha is compared as well, not just
        // the RGB.
        assertEquals(0x05FF0000, ((EditText) activity.findViewById(R.id.edittext)).getCurrentTextColor());
        assertEquals(0x05FF0000, activity.shadowColor);
    }

    @Test
    public void emptyTextToastsAndStays() {
        // An empty string must only raise the toast. The activity neither finishes nor sets a
        // result.
        Activity activity = typed("");
        activity.findViewById(R.id.iv_done).performClick();
        assertEquals("Text Empty...", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void cancelReturnsNothing() {
        Activity activity = typed("Hi");
        activity.findViewById(R.id.img_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
