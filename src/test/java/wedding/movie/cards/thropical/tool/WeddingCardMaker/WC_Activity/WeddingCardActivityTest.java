/*
 * Tests the wedding card editor from several entry points. These are the home button and design
 * grid, each design's colours, the text-editor dialog, the date and time pickers, photos routed
 * through the cropper library's CropImageActivity, stickers, and saving with the creations list. A
 * card is built with an int "pos" extra that selects the design. Texts, photo paths, date and time
 * are read back through PrefsUtil, and reopening a card is expected to show them. Without storage
 * permission the screen starts a request that shows up with request code 1000, so tests that need
 * the plain screen call grantStorage first. Dialogs are fetched with ShadowDialog.getLatestDialog,
 * so each must be opened just before it is used.
 */
package wedding.movie.cards.thropical.tool.WeddingCardMaker.WC_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import lib.core.base.common.shared.tools.util.PrefsUtil;
import wedding.movie.cards.thropical.tool.Creation.AllCreationActivity;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_AddTextActivity;
import wedding.movie.cards.thropical.tool.activity.FirstMainActivity;
import wedding.movie.cards.thropical.tool.activity.ImageShareActivity;

@RunWith(RobolectricTestRunner.class)
public class WeddingCardActivityTest {

    /**
     * The same order is used for the grant-result arrays passed to onRequestPermissionsResult, so
     * each result lines up with its permission.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * The intent names the activity explicitly and carries the design index. Idling after setup
     * lets posted work, such as image loading, start.
     */
    private WeddingCardActivity openCard(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeddingCardActivity.class).putExtra("pos", pos);
        WeddingCardActivity card = Robolectric.buildActivity(WeddingCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    // On the crop screen: pick a 120x80 photo of one's own and tap Crop; returns the crop's result.
    private static Intent cropPickedPhoto(ShadowActivity.IntentForResult cropRequest) throws Exception {
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File picked = new File(crop.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ViewGroup cropScreen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        cropScreen.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        return shadowOf(crop).getResultIntent();
    }

    // Home -> choose a design -> the card opens in it with saved texts or the defaults.
    @Test
    public void homeOpensChosenDesignWithSavedAndDefaultTexts() {
        // The grid must offer 16 designs, and clicking position 3 must pass pos 3. A groom first
        // name stored before the card is built must appear, while the bride falls back to "Bride".
        // The venue is shown with the "Venue: " prefix in front of its default. pos 3 must use the
        // wc_card_bg4 and wc_card_text4 colours, so the resource number is pos + 1. img_cng_bg
        // returns to the design grid.
        FirstMainActivity home = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
        home.findViewById(R.id.btnWeddingCard).performClick();
        Intent selectIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(WC_SelectCardActivity.class.getName(), selectIntent.getComponent().getClassName());

        WC_SelectCardActivity select = Robolectric.buildActivity(WC_SelectCardActivity.class, selectIntent).setup().get();
        GridView grid = select.findViewById(R.id.gv_cards);
        assertEquals(16, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 3);
        Intent cardIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(WeddingCardActivity.class.getName(), cardIntent.getComponent().getClassName());
        assertEquals(3, cardIntent.getIntExtra("pos", -1));

        PrefsUtil.putString(select, "groom_fname", "Ravi");
        WeddingCardActivity card = Robolectric.buildActivity(WeddingCardActivity.class, cardIntent).setup().get();
        assertEquals("Ravi", ((TextView) card.findViewById(R.id.tv_groom_name)).getText().toString());
        assertEquals("Bride", ((TextView) card.findViewById(R.id.tv_bride_name)).getText().toString());
        assertEquals("Wedding Invitation", ((TextView) card.findViewById(R.id.tv_card_title)).getText().toString());
        assertEquals("Venue: venue", ((TextView) card.findViewById(R.id.tv_venue)).getText().toString());
        int background = ((ColorDrawable) card.findViewById(R.id.card_view).getBackground()).getColor();
        assertEquals(card.getColor(R.color.wc_card_bg4), background);
        assertEquals(card.getColor(R.color.wc_card_text4), ((TextView) card.findViewById(R.id.tv_card_title)).getCurrentTextColor());

        card.findViewById(R.id.img_cng_bg).performClick();
        assertEquals(WC_SelectCardActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    // Designs differ by colours; a pos outside 0..15 keeps the main layout in the default design.
    @Test
    public void eachDesignHasItsOwnColoursAndOtherPositionsKeepTheMainLayout() {
        // pos 0 must use wc_card_bg1 and pos 15 wc_card_bg16. pos 42, outside 0..15, must get the
        // same background as pos 0.
        grantStorage();
        int first = ((ColorDrawable) openCard(0).findViewById(R.id.card_view).getBackground()).getColor();
        int last = ((ColorDrawable) openCard(15).findViewById(R.id.card_view).getBackground()).getColor();
        WeddingCardActivity other = openCard(42);
        assertEquals(other.getColor(R.color.wc_card_bg1), first);
        assertEquals(other.getColor(R.color.wc_card_bg16), last);
        assertEquals(first, ((ColorDrawable) other.findViewById(R.id.card_view).getBackground()).getColor());
    }

    // The editor changes text, colour and style of the tapped field only.
    @Test
    public void textEditorChangesOnlyTheTappedField() {
        // Tapping the title opens the editor dialog. Colour row 0 is expected to be red. Bold is
        // tested with a mask, since a style can combine BOLD with other bits. Done must close the
        // dialog, and the subtitle's text and colour must stay as they were.
        grantStorage();
        WeddingCardActivity card = openCard(0);
        TextView title = card.findViewById(R.id.tv_card_title);
        TextView subTitle = card.findViewById(R.id.tv_card_sub_title);
        int subTitleColor = subTitle.getCurrentTextColor();
        title.performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        ((EditText) editor.findViewById(R.id.form_edittext)).setText("Save the date");
        editor.findViewById(R.id.img_textcolro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView colors = editor.findViewById(R.id.rl_formditcolor);
        colors.getChildAt(0).findViewById(R.id.profile_image).performClick();
        editor.findViewById(R.id.img_bold).performClick();
        editor.findViewById(R.id.img_done).performClick();

        assertFalse(editor.isShowing());
        assertEquals("Save the date", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle() & Typeface.BOLD);
        assertEquals("WITH GREAT PLEASURE", subTitle.getText().toString());
        assertEquals(subTitleColor, subTitle.getCurrentTextColor());
    }

    @Test
    public void pickerColourFontAndItalicApplyOnConfirm() {
        // Style row 1 must change the edit field's typeface at once, before done is tapped. Picker
        // swatch 4 is expected to give green. Italic is then turned on. Done must apply the
        // colour, the italic style and the new typeface to the bride's name.
        grantStorage();
        WeddingCardActivity card = openCard(0);
        TextView bride = card.findViewById(R.id.tv_bride_name);
        Typeface before = bride.getTypeface();
        bride.performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText field = editor.findViewById(R.id.form_edittext);
        editor.findViewById(R.id.img_textstyle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) editor.findViewById(R.id.recycler_formeditstyle)).getChildAt(1).performClick();
        Typeface font = field.getTypeface();
        assertTrue(font != before);
        editor.findViewById(R.id.img_textcolro).performClick();
        editor.findViewById(R.id.colorpic).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // the stand-in's wheel has 12 swatches; the fifth is hue 120, green
        ((ViewGroup) shadowOf(picker).getView()).getChildAt(4).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.img_italic).performClick();
        editor.findViewById(R.id.img_done).performClick();

        assertEquals(Color.GREEN, bride.getCurrentTextColor());
        assertEquals(Typeface.ITALIC, bride.getTypeface().getStyle() & Typeface.ITALIC);
        assertTrue(bride.getTypeface() != before);
    }

    @Test
    public void emptyTextToastsAndKeepsTheEditorOpen() {
        grantStorage();
        WeddingCardActivity card = openCard(0);
        TextView groom = card.findViewById(R.id.tv_groom_name);
        groom.performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.form_edittext)).setText("");
        editor.findViewById(R.id.img_done).performClick();
        assertEquals("Please enter Text...", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isShowing());
        assertEquals("Groom", groom.getText().toString());
    }

    // The date and time pickers write "dd MMM yyyy" and "On hh : mm AM/PM", kept in prefs.
    @Test
    public void dateAndTimePickersShowAndKeepTheirFormats() {
        grantStorage();
        WeddingCardActivity card = openCard(0);
        card.findViewById(R.id.img_chng_daatime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_chg_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2027, 2, 7);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07 Mar 2027", ((TextView) card.findViewById(R.id.tv_wedding_date)).getText().toString());

        card.findViewById(R.id.img_chng_daatime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_chg_time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(13, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("On 01 : 05 PM", ((TextView) card.findViewById(R.id.tv_wedding_time)).getText().toString());

        WeddingCardActivity reopened = openCard(1);
        assertEquals("07 Mar 2027", ((TextView) reopened.findViewById(R.id.tv_wedding_date)).getText().toString());
        assertEquals("On 01 : 05 PM", ((TextView) reopened.findViewById(R.id.tv_wedding_time)).getText().toString());
    }

    @Test
    public void midnightShowsAsTwelveAmAndTheDatePickerStartsTwoYearsBack() {
        grantStorage();
        WeddingCardActivity card = openCard(0);
        card.findViewById(R.id.img_chng_daatime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_chg_time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(0, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("On 12 : 30 AM", ((TextView) card.findViewById(R.id.tv_wedding_time)).getText().toString());

        card.findViewById(R.id.img_chng_daatime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_chg_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar twoYearsBack = java.util.Calendar.getInstance();
        twoYearsBack.add(java.util.Calendar.YEAR, -2);
        long minDate = datePicker.getDatePicker().getMinDate();
        assertTrue(Math.abs(minDate - twoYearsBack.getTimeInMillis()) < 60_000);
    }

    // The groom photo goes through the crop screen, shows, and is kept for the next opening.
    @Test
    public void croppedGroomPhotoShowsAndIsKept() throws Exception {
        grantStorage();
        WeddingCardActivity card = openCard(0);
        ImageView groom = card.findViewById(R.id.ivmale);
        groom.performClick();
        ShadowActivity.IntentForResult cropRequest = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(203, cropRequest.requestCode);
        assertEquals(CropImageActivity.class.getName(), cropRequest.intent.getComponent().getClassName());

        Intent cropped = cropPickedPhoto(cropRequest);
        shadowOf(card).receiveResult(cropRequest.intent, Activity.RESULT_OK, cropped);
        assertNotNull(groom.getDrawable());
        String kept = PrefsUtil.getString(card, "groom_profile", "");
        assertEquals(cropped.getData().getPath(), kept);
        Bitmap square = BitmapFactory.decodeStream(new FileInputStream(kept));
        assertEquals(square.getWidth(), square.getHeight());

        ImageView reopenedGroom = openCard(0).findViewById(R.id.ivmale);
        for (int i = 0; i < 300 && reopenedGroom.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(reopenedGroom.getDrawable());
        assertEquals("", PrefsUtil.getString(card, "bride_profile", ""));
    }

    @Test
    public void cancelledCropKeepsThePhotoAndItsPath() {
        grantStorage();
        WeddingCardActivity card = openCard(0);
        PrefsUtil.putString(card, "groom_profile", "/kept/groom.png");
        ImageView groom = card.findViewById(R.id.ivmale);
        groom.performClick();
        ShadowActivity.IntentForResult cropRequest = shadowOf(card).getNextStartedActivityForResult();
        shadowOf(card).receiveResult(cropRequest.intent, Activity.RESULT_CANCELED, null);
        assertNull(groom.getDrawable());
        assertEquals("/kept/groom.png", PrefsUtil.getString(card, "groom_profile", ""));
    }

    // A sticker from the strip is added, selected, moved and deleted; a text sticker comes back from the add-text screen.
    @Test
    public void stickersAreAddedSelectedMovedAndDeleted() {
        grantStorage();
        WeddingCardActivity card = openCard(0);
        FrameLayout frame = card.findViewById(R.id.main_frm);
        AdapterView<?> strip = card.findViewById(R.id.hlv_sticker);
        card.findViewById(R.id.img_addsticker).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.performItemClick(null, 0, 0);
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(2, frame.getChildCount());
        View sticker = frame.getChildAt(1);
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap art = BitmapFactory.decodeResource(card.getResources(), R.mipmap.st1);
        float cx = frame.getWidth() / 2f, cy = frame.getHeight() / 2f;
        int stickerColor = draw(frame).getPixel((int) cx, (int) cy);
        touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
        touch(frame, MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(frame, MotionEvent.ACTION_UP, cx + 100, cy);
        Bitmap moved = draw(frame);
        assertEquals(stickerColor, moved.getPixel((int) cx + 100, (int) cy));
        assertEquals(card.getColor(R.color.wc_card_bg1), moved.getPixel((int) cx - art.getWidth(), (int) cy));

        // selected by the touch, so its delete handle (top left) removes it
        touch(frame, MotionEvent.ACTION_DOWN, cx + 100 - art.getWidth() / 2f, cy - art.getHeight() / 2f);
        assertEquals(1, frame.getChildCount());
        assertNull(sticker.getParent());

        card.findViewById(R.id.img_addtext).performClick();
        ShadowActivity.IntentForResult addText = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(7, addText.requestCode);
        assertEquals(W_Ckc_AddTextActivity.class.getName(), addText.intent.getComponent().getClassName());
        W_Ckc_AddTextActivity.resultBitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        shadowOf(card).receiveResult(addText.intent, Activity.RESULT_OK, null);
        assertEquals(2, frame.getChildCount());
    }

    // Save writes the PNG, keeps the texts, opens the share screen; My creations lists it.
    @Test
    public void saveWritesCardOpensShareAndListsItInCreations() {
        grantStorage();
        WeddingCardActivity card = openCard(0);
        card.findViewById(R.id.img_savechange).performClick();

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wedding Card Maker");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Groom_Bride_\\d+\\.png"));
        Intent share = shadowOf(card).getNextStartedActivity();
        assertEquals(ImageShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getPath(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Wedding Invitation", PrefsUtil.getString(card, "wedding_tt1", null));
        assertEquals("Groom", PrefsUtil.getString(card, "groom_fname", null));
        assertTrue(card.isFinishing());

        AllCreationActivity creations = Robolectric.buildActivity(AllCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = creations.findViewById(R.id.card_creation_recyclerview);
        assertEquals(1, cards.getAdapter().getItemCount());
    }

    // Without storage permission the screen asks; once granted the crop opens.
    @Test
    public void asksForStorageAndOpensTheCropOnceGranted() {
        WeddingCardActivity card = openCard(0);
        assertEquals(1000, shadowOf(card).getNextStartedActivityForResult().requestCode);

        // the tap asks again while the first request is still open: no crop yet
        card.findViewById(R.id.ivfemale).performClick();
        card.onRequestPermissionsResult(1000, STORAGE, new int[]{-1, -1});
        assertNull(shadowOf(card).getNextStartedActivityForResult());

        grantStorage();
        card.onRequestPermissionsResult(1000, STORAGE, new int[]{0, 0});
        ShadowActivity.IntentForResult crop = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
    }

    // On the first run, the crop that opens after Allow lands on the groom photo.
    @Test
    public void cropOpenedByTheFirstRunAllowLandsOnTheGroomPhoto() throws Exception {
        WeddingCardActivity card = openCard(0);
        grantStorage();
        card.onRequestPermissionsResult(1000, STORAGE, new int[]{0, 0});
        ShadowActivity.IntentForResult cropRequest = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(203, cropRequest.requestCode);
        Intent cropped = cropPickedPhoto(cropRequest);
        shadowOf(card).receiveResult(cropRequest.intent, Activity.RESULT_OK, cropped);
        assertNotNull(((ImageView) card.findViewById(R.id.ivmale)).getDrawable());
        assertEquals(cropped.getData().getPath(), PrefsUtil.getString(card, "groom_profile", ""));
    }

    // After Allow on the first run, Save writes the card.
    @Test
    public void saveWorksOnceStorageIsGrantedAfterOpening() {
        WeddingCardActivity card = openCard(0);
        grantStorage();
        card.onRequestPermissionsResult(1000, STORAGE, new int[]{0, 0});
        card.findViewById(R.id.img_savechange).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wedding Card Maker");
        assertEquals(1, folder.listFiles().length);
    }

    // The venue typed in is kept, without the "Venue: " prefix.
    @Test
    public void savedVenueComesBack() {
        grantStorage();
        WeddingCardActivity card = openCard(0);
        card.findViewById(R.id.tv_venue).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.form_edittext)).setText("Lotus Hall, Pune");
        editor.findViewById(R.id.img_done).performClick();
        card.findViewById(R.id.img_savechange).performClick();
        assertEquals("Venue: Lotus Hall, Pune", ((TextView) openCard(0).findViewById(R.id.tv_venue)).getText().toString());
    }

    // A touched sticker comes in front of the one that covered it.
    @Test
    public void touchedStickerComesToTheFront() {
        grantStorage();
        WeddingCardActivity card = openCard(0);
        FrameLayout frame = card.findViewById(R.id.main_frm);
        AdapterView<?> strip = card.findViewById(R.id.hlv_sticker);
        strip.performItemClick(null, 0, 0);
        strip.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        int side = BitmapFactory.decodeResource(card.getResources(), R.mipmap.st1).getWidth();
        float cx = frame.getWidth() / 2f, cy = frame.getHeight() / 2f;
        int under = draw(frame.getChildAt(1)).getPixel((int) cx, (int) cy);
        // the second sticker, on top, is dragged half its width right; the first is then touched
        touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
        touch(frame, MotionEvent.ACTION_MOVE, cx + side / 2f, cy);
        touch(frame, MotionEvent.ACTION_UP, cx + side / 2f, cy);
        touch(frame, MotionEvent.ACTION_DOWN, cx - side / 2f + 4, cy);
        touch(frame, MotionEvent.ACTION_UP, cx - side / 2f + 4, cy);
        assertEquals(under, draw(frame).getPixel((int) cx + side / 4, (int) cy));
    }
}
