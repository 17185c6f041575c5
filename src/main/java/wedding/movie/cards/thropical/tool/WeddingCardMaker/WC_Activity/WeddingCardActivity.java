/*
 * Builds an editable wedding card screen. onCreate picks one of sixteen theme layouts from the
 * "pos" extra, and initViews fills the text views and the two photos from saved preferences and
 * wires the controls. Tapping a text view opens showTextEditor, a full-screen dialog whose font,
 * color and style choices collect in selectedTypeface, selectedTextColor and selectedTextStyle;
 * confirming applies them to the field named by its key. Photos go through a crop screen, while
 * stickers and rendered text are added to cardFrame as StickerView children tracked in
 * stickerViews, with selectedStickerView being the one in edit mode. Saving writes the card texts
 * back to preferences, renders cardFrame to a PNG in saveDir, scans it into the gallery and hands
 * its path to the share screen.
 */
package wedding.movie.cards.thropical.tool.WeddingCardMaker.WC_Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import c.b.a.e_2;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import lib.core.base.common.shared.tools.util.PrefsUtil;
import sticker.StickerView;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.Common.DeselectListener;
import wedding.movie.cards.thropical.tool.Common.HorizontalListView;
import wedding.movie.cards.thropical.tool.Common.StickerAdapter;
import wedding.movie.cards.thropical.tool.Common.adapter.ColorAdapter;
import wedding.movie.cards.thropical.tool.Common.adapter.FontAdapter;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_AddTextActivity;
import wedding.movie.cards.thropical.tool.activity.ActivityNavigator;
import wedding.movie.cards.thropical.tool.activity.ImageShareActivity;

/**
 * The screen's state lives in instance fields shared by many anonymous listeners: view references
 * bound in initViews, the pending text format in the selected* fields, and the sticker list with
 * its current selection. Listeners and dialogs reach that state through WeddingCardActivity.this,
 * so each of them may run only after initViews has bound the views it uses.
 */
public class WeddingCardActivity extends AppCompatActivity {
    /**
     * Static, so the last sticker resource picked from the strip is shared by every instance of
     * this activity. The item-click handler writes it just before setting it on the new sticker.
     */
    public static int selectedStickerRes = 0;
    /**
     * pickerDay through pickerYear hold the current date and time, read from Calendar when a
     * picker opens. They only seed the picker's starting values and are not updated with the
     * user's choice.
     */
    public int pickerDay;
    public int pickerHour;
    public int pickerMinute;
    public int pickerMonth;
    public int pickerYear;
    /**
     * Rebuilt on every tap of the date/time button, and the row listeners dismiss it through this
     * field.
     */
    Dialog dateTimeDialog;
    private ImageView addStickerButton;
    ImageView confirmTextButton;
    ImageView cancelTextButton;
    ImageView keyboardButton;
    ImageView boldButton;
    ImageView italicButton;
    ImageView normalButton;
    ImageView textStyleButton;
    ImageView textColorButton;

    // 0 = groom photo, 1 = bride photo
    int pickTarget = 0;
    /**
     * Trimmed copies of the card texts as last written to preferences. saveCardFields fills all
     * eight of them, and the date and time pickers also set dateSaved and timeSaved when they
     * store a new value.
     */
    String dateSaved = null, timeSaved = null, titleSaved = null, subTitleSaved = null, desc1Saved = null, desc2Saved = null, groomNameSaved = null, brideNameSaved = null;


    LinearLayout dateLayout;
    LinearLayout timeLayout;
    String brideCropPath;
    public String brideFirstName;

    public String brideProfilePath;
    private FrameLayout cardFrame;

    private ImageView changeBgButton;
    public String desc1Text;
    public String desc2Text;
    ImageView dialogCloseButton;

    boolean dirReady;
     /**
      * Asset file names for the selectable fonts. FontAdapter receives this array, and the font
      * listener in showTextEditor loads fontFileNames[position], so the adapter positions and this
      * order must stay aligned. Each entry must match an asset name exactly, including the mixed
      * .ttf, .otf and .TTF extensions.
      */
     String[] fontFileNames = {"fnt1.ttf", "fnt2.ttf", "fnt3.otf", "fnt4.ttf", "fnt5.ttf", "fnt6.ttf", "fnt7.ttf", "fnt8.ttf", "fnt9.ttf", "fnt10.ttf", "fnt11.otf", "fnt12.otf", "fnt13.otf", "fnt14.otf", "fnt15.otf", "fnt16.otf", "fnt17.ttf", "fnt18.TTF", "fnt19.ttf", "fnt20.ttf", "fnt21.otf"};
    String groomCropPath;
    public String groomFirstName;
    public String groomProfilePath;
    /**
     * The ImageView that receives the next crop result. initViews starts it as the groom photo,
     * and each photo tap replaces it with the tapped view.
     */
    ImageView imageTargetView;
    InputMethodManager inputMethodManager;
    private ImageView saveButton;
    /**
     * Folder for saved PNGs, set by setupSaveDir. It stays null until storage access is held,
     * either at startup or after the permission result.
     */
    File saveDir;
    private HorizontalListView stickerListView;
    private StickerAdapter stickerAdapter;
    public String subTitleText;
    public String titleText;
    public String venueValue;
    public String weddingDateValue;
    public String weddingTimeValue;
    String enteredText;
    /**
     * Replaced on every showTextEditor call. The editor listeners reach the dialog through this
     * field, so they act on the most recently opened one.
     */
    Dialog textEditDialog;
    EditText textEditField;
    /**
     * Drawable ids for the sticker strip, filled by loadStickerIds. The strip's click handler
     * indexes this list with the adapter position.
     */
    private ArrayList<Integer> stickerResIds = new ArrayList();
    RecyclerView colorRecycler;
    RelativeLayout colorPanel;
    ImageView colorPickButton;

    LinearLayoutManager colorLayoutManager;
    /**
     * Raw list of boxed Integer ARGB colors from buildColorPalette. ColorAdapter gets the same
     * list, and the color listener unboxes colorList.get(position), so both share positions.
     */
    ArrayList colorList;
    private ColorAdapter colorAdapter;
    private FontAdapter fontAdapter;

    LinearLayoutManager styleLayoutManager;
    RecyclerView styleRecycler;
    /**
     * Pending text format for the editor. The tap handlers seed selectedTypeface and
     * selectedTextColor from the tapped view, the editor controls overwrite them, and the confirm
     * button applies them. selectedTextStyle is never seeded from a view, so it keeps the last
     * bold, italic or normal choice, starting at 0.
     */
    Typeface selectedTypeface;
    int selectedTextColor;
    int selectedTextStyle;
    private ImageView groomImage;
    private ImageView brideImage;
    private TextView subTitleView;
    private TextView titleView;
    private TextView desc1View;
    private TextView desc2View;
    private TextView groomNameView;
    private TextView brideNameView;
    private TextView venueView;
    private TextView timeView;
    private TextView dateView;
    /**
     * The sticker currently selected, or null before any sticker exists. setActiveSticker and the
     * onSelect callbacks move the edit flag from the old selection to the new one.
     */
    private StickerView selectedStickerView;

    LinearLayout cardLayout;
    private ImageView changeDateTimeButton;

    private ImageView addTextButton;
    /**
     * Rebuilds stickerResIds from scratch with the st1 to st38 mipmaps in display order. Clearing
     * first keeps repeated calls from duplicating entries.
     */
    private void loadStickerIds() {
        this.stickerResIds.clear();
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st1));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st2));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st3));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st4));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st5));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st6));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st7));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st8));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st9));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st10));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st11));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st12));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st13));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st14));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st15));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st16));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st17));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st18));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st19));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st20));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st21));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st22));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st23));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st24));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st25));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st26));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st27));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st28));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st29));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st30));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st31));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st32));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st33));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st34));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st35));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st36));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st37));
        this.stickerResIds.add(Integer.valueOf(R.mipmap.st38));
    }

    /**
     * Hands over the edit state: the previous selection, if any, leaves edit mode before the new
     * sticker enters it. The argument must not be null, because setInEdit(true) is called on it
     * directly.
     */
    private void setActiveSticker(StickerView stickerView) {
        StickerView previous = this.selectedStickerView;
        if (previous != null) {
            previous.setInEdit(false);
        }
        this.selectedStickerView = stickerView;
        this.selectedStickerView.setInEdit(true);
    }

    /**
     * Binds the sticker strip. Each tap creates a new StickerView with the tapped resource, adds
     * it to cardFrame and stickerViews, and makes it the selection. The strip is then hidden until
     * the add-sticker button shows it again.
     */
    private void setupStickerList() {
        loadStickerIds();
        this.stickerAdapter = new StickerAdapter(this, this.stickerResIds);
        this.stickerListView.setAdapter(this.stickerAdapter);
        this.stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override 
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final StickerView stickerView = new StickerView(WeddingCardActivity.this);
                WeddingCardActivity.selectedStickerRes = ((Integer) WeddingCardActivity.this.stickerResIds.get(position)).intValue();
                stickerView.setImageResource(WeddingCardActivity.selectedStickerRes);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override 
                    public void onDelete() {
                        // Deleting removes the sticker from both the tracking list and the frame,
                        // so the list and the frame's sticker children stay in step.
                        WeddingCardActivity.this.stickerViews.remove(stickerView);
                        WeddingCardActivity.this.cardFrame.removeView(stickerView);
                    }

                    @Override
                    public void onMoveToTop(StickerView stickerView) {
                        // Example: with stickerViews [A, B, C] and B selected, index 1 is not the
                        // last index 2, so B is removed and appended, giving [A, C, B]. If C is
                        // selected, nothing changes.
                        int index = WeddingCardActivity.this.stickerViews.indexOf(stickerView);
                        if (index != WeddingCardActivity.this.stickerViews.size() - 1) {
                            StickerView moved = (StickerView) WeddingCardActivity.this.stickerViews.remove(index);
                            WeddingCardActivity.this.stickerViews.add(WeddingCardActivity.this.stickerViews.size(), moved);
                        }
                    }

                    @Override 
                    public void onSelect(StickerView stickerView) {
                        // selectedStickerView is already non-null here, because adding any sticker
                        // sets it and nothing later sets it back to null.
                        WeddingCardActivity.this.selectedStickerView.setInEdit(false);
                        WeddingCardActivity.this.selectedStickerView = stickerView;
                        WeddingCardActivity.this.selectedStickerView.setInEdit(true);
                    }
                });
                // -1 is MATCH_PARENT and 17 is Gravity.CENTER, so the sticker is added filling
                // cardFrame and centred.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, 17));
                WeddingCardActivity.this.cardFrame.addView(stickerView, layoutParams);
                WeddingCardActivity.this.stickerViews.add(stickerView);
                WeddingCardActivity.this.setActiveSticker(stickerView);
                // This runs right after setActiveSticker, so the new sticker stays selected but
                // leaves edit mode until it is selected again.
                WeddingCardActivity.this.deselectCallback.onDeselect();
                WeddingCardActivity.this.stickerListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every sticker and text sticker on the card, kept in back-to-front order. Entries are added
     * on creation, removed on delete and reordered by onMoveToTop.
     */
    private ArrayList<View> stickerViews = new ArrayList();
    /**
     * Takes the selected sticker out of edit mode while leaving it as selectedStickerView. It runs
     * on any touch of cardFrame, before saving and before the add-text screen opens.
     */
    DeselectListener deselectCallback = new DeselectListener() {
        @Override
        public void onDeselect() {
            if (WeddingCardActivity.this.selectedStickerView != null) {
                WeddingCardActivity.this.selectedStickerView.setInEdit(false);
            }
        }
    };

    /**
     * Builds a fully opaque ARGB color (alpha 255) from HSV. Hue is in degrees; saturation and
     * value are in 0..1.
     */
    public static int hsvToColor(float hue, float saturation, float value) {
        return Color.HSVToColor(255, new float[]{hue, saturation, value});
    }

    /**
     * Returns Integer ARGB colors in fixed bands. Each hue loop visits 0, 20, … 360, which is 19
     * hues, and hue 360 equals hue 0, so red appears at both ends of each band. The bands are 19
     * full colors, 57 lighter tints (three saturations per hue) and 38 darker shades (two values
     * per hue), for 114 entries before the greys.
     */
    public static ArrayList buildColorPalette() {
        ArrayList palette = new ArrayList();
        for (int hue = 0; hue <= 360; hue += 20) {
            palette.add(hsvToColor(hue, 1.0f, 1.0f));
        }
        // Entries are interleaved per hue: for hue 20 the next three entries are saturation 0.25,
        // 0.5 and 0.75. Positions therefore run hue by hue, not tint by tint.
        for (int hue = 0; hue <= 360; hue += 20) {
            palette.add(hsvToColor(hue, 0.25f, 1.0f));
            palette.add(hsvToColor(hue, 0.5f, 1.0f));
            palette.add(hsvToColor(hue, 0.75f, 1.0f));
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            palette.add(hsvToColor(hue, 1.0f, 0.5f));
            palette.add(hsvToColor(hue, 1.0f, 0.75f));
        }
        // grey scale from black upwards
        for (float brightness = 0.0f; brightness <= 1.0f; brightness += 0.1f) {
            // Saturation 0 makes the hue irrelevant, so each entry is a grey whose lightness is
            // the current value.
            palette.add(hsvToColor(0.0f, 0.0f, brightness));
        }
        return palette;
    }

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of the same size. The view
     * must already be laid out, because Bitmap.createBitmap throws IllegalArgumentException when
     * the width or height is 0. Memory is width × height × 4 bytes; for example, 1080 × 1350 takes
     * about 5.8 MB.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens a full-screen translucent editor for one card text. str names the target field (groom,
     * bride, title, title2, des, des2, venue, time or date) and is read only by the confirm
     * button; the other arguments preview the current text, font and color. Callers set
     * selectedTextColor and selectedTypeface first, because confirming applies those fields rather
     * than the arguments. Each call builds a new dialog and new layout managers but reuses the
     * shared fontAdapter and colorAdapter, replacing their listeners.
     */
    public void showTextEditor(String str, String editFieldString, Typeface typeface, int color) {
        // Orientation 0 is horizontal, so both the font and the color lists scroll sideways.
        this.styleLayoutManager = new LinearLayoutManager(this, 0, false);
        this.colorLayoutManager = new LinearLayoutManager(this, 0, false);
        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        // toggleSoftInput with 2 (SHOW_FORCED) brings up the keyboard as the editor opens.
        this.inputMethodManager.toggleSoftInput(2, 0);
        this.textEditDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // Feature 1 is FEATURE_NO_TITLE; it has to be requested before setContentView.
        this.textEditDialog.requestWindowFeature(1);
        this.textEditDialog.setContentView(R.layout.wc_details_edit_dialog);
        Window window = this.textEditDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity 17 centres the window, and clearing bit 4 (FLAG_BLUR_BEHIND) turns off blurring
        // behind it. The setLayout(-1, -1) call below makes the dialog match the screen.
        attributes.gravity = 17;
        attributes.flags &= -5;
        window.setAttributes(attributes);
        this.textEditDialog.getWindow().setLayout(-1, -1);
        this.textEditField = (EditText) this.textEditDialog.findViewById(R.id.form_edittext);
        this.cancelTextButton = (ImageView) this.textEditDialog.findViewById(R.id.img_cancel);
        this.confirmTextButton = (ImageView) this.textEditDialog.findViewById(R.id.img_done);
        this.styleRecycler = (RecyclerView) this.textEditDialog.findViewById(R.id.recycler_formeditstyle);
        this.colorRecycler = (RecyclerView) this.textEditDialog.findViewById(R.id.rl_formditcolor);
        this.colorPanel = (RelativeLayout) this.textEditDialog.findViewById(R.id.rl_color);
        this.colorPickButton = (ImageView) this.textEditDialog.findViewById(R.id.colorpic);
        this.keyboardButton = (ImageView) this.textEditDialog.findViewById(R.id.img_keybord);
        this.boldButton = (ImageView) this.textEditDialog.findViewById(R.id.img_bold);
        this.italicButton = (ImageView) this.textEditDialog.findViewById(R.id.img_italic);
        this.normalButton = (ImageView) this.textEditDialog.findViewById(R.id.img_normal);
        this.textStyleButton = (ImageView) this.textEditDialog.findViewById(R.id.img_textstyle);
        this.textColorButton = (ImageView) this.textEditDialog.findViewById(R.id.img_textcolro);
        this.textEditField.setText(editFieldString);
        this.textEditField.setTypeface(typeface);
        // Priority 7 is Log.ASSERT.
        Log.println(7, "color", "color:" + color);
        // -1 is Color.WHITE as an ARGB int. It is replaced by 0 only for the preview in the edit
        // field; selectedTextColor keeps the value the caller stored.
        if (color == -1) {
            color = 0;
        }
        Log.println(7, "color", "color:" + color);
        this.textEditField.setTextColor(color);
        this.styleRecycler.setLayoutManager(this.styleLayoutManager);
        this.colorRecycler.setLayoutManager(this.colorLayoutManager);
        // These adapters were built once in initViews, so attaching them to this dialog's new
        // RecyclerViews keeps the font position selected in earlier edits.
        this.styleRecycler.setAdapter(this.fontAdapter);
        this.colorRecycler.setAdapter(this.colorAdapter);
        // The toolbar switches among three panels: the keyboard, the font list and the color
        // panel. Each button hides the panels it does not use, and every button except the
        // keyboard button also hides the keyboard.
        this.keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.styleRecycler.setVisibility(View.GONE);
                WeddingCardActivity.this.colorPanel.setVisibility(View.GONE);
                ((InputMethodManager) WeddingCardActivity.this.getSystemService("input_method")).showSoftInput(WeddingCardActivity.this.textEditField, 2);
            }
        });
        this.boldButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                // Style 1 is Typeface.BOLD, 2 is ITALIC and 0 is NORMAL. The style is applied on
                // top of the field's current typeface and remembered in selectedTextStyle for
                // confirm.
                WeddingCardActivity.this.textEditField.setTypeface(WeddingCardActivity.this.textEditField.getTypeface(), 1);
                WeddingCardActivity.this.styleRecycler.setVisibility(View.GONE);
                WeddingCardActivity.this.colorPanel.setVisibility(View.GONE);
                WeddingCardActivity.this.selectedTextStyle = 1;
                ((InputMethodManager) WeddingCardActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(WeddingCardActivity.this.textEditField.getWindowToken(), 0);
            }
        });
        this.italicButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.textEditField.setTypeface(WeddingCardActivity.this.textEditField.getTypeface(), 2);
                WeddingCardActivity.this.styleRecycler.setVisibility(View.GONE);
                WeddingCardActivity.this.colorPanel.setVisibility(View.GONE);
                WeddingCardActivity.this.selectedTextStyle = 2;
                ((InputMethodManager) WeddingCardActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(WeddingCardActivity.this.textEditField.getWindowToken(), 0);
            }
        });
        this.normalButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.textEditField.setTypeface(WeddingCardActivity.this.textEditField.getTypeface(), 0);
                WeddingCardActivity.this.styleRecycler.setVisibility(View.GONE);
                WeddingCardActivity.this.colorPanel.setVisibility(View.GONE);
                WeddingCardActivity.this.selectedTextStyle = 0;
                ((InputMethodManager) WeddingCardActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(WeddingCardActivity.this.textEditField.getWindowToken(), 0);
            }
        });
        this.textStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.styleRecycler.setVisibility(View.VISIBLE);
                WeddingCardActivity.this.colorPanel.setVisibility(View.GONE);
                ((InputMethodManager) WeddingCardActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(WeddingCardActivity.this.textEditField.getWindowToken(), 0);
            }
        });
        this.textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.styleRecycler.setVisibility(View.GONE);
                WeddingCardActivity.this.colorPanel.setVisibility(View.VISIBLE);
                ((InputMethodManager) WeddingCardActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(WeddingCardActivity.this.textEditField.getWindowToken(), 0);
            }
        });
        this.cancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                // Cancel discards the typed text but not the pending selected* values. They stay
                // as set until the next tap handler overwrites the color and typeface; the style
                // carries over.
                WeddingCardActivity.this.textEditDialog.dismiss();
                if (WeddingCardActivity.this.styleLayoutManager != null) {
                    WeddingCardActivity.this.styleLayoutManager = null;
                }
                if (WeddingCardActivity.this.colorLayoutManager != null) {
                    WeddingCardActivity.this.colorLayoutManager = null;
                }
            }
        });
        // Choosing a font marks it in the adapter, redraws the list and loads the typeface from
        // assets as fontFileNames[position]. A name with no matching asset makes
        // Typeface.createFromAsset throw.
        this.fontAdapter.setListener(new FontAdapter.OnFontClickListener() {
            @Override 
            public void onFontSelected(int position) {
                WeddingCardActivity.this.fontAdapter.setSelectedPosition(position);
                WeddingCardActivity.this.fontAdapter.notifyDataSetChanged();
                Typeface fontTypeface = Typeface.createFromAsset(WeddingCardActivity.this.getAssets(), WeddingCardActivity.this.fontFileNames[position]);
                WeddingCardActivity.this.textEditField.setTypeface(fontTypeface);
                WeddingCardActivity.this.selectedTypeface = fontTypeface;
            }
        });
        // List positions map straight into colorList. For example, position 0 is hue 0 at full
        // saturation and value, which is pure red.
        this.colorAdapter.setListener(new ColorAdapter.OnColorClickListener() {
            @Override 
            public void onColorSelected(int position) {
                int pickedColor = ((Integer) WeddingCardActivity.this.colorList.get(position)).intValue();
                WeddingCardActivity.this.textEditField.setTextColor(pickedColor);
                WeddingCardActivity.this.selectedTextColor = pickedColor;
            }
        });
        // Builds and shows a dialog through the builder class in c.b.a.k, starting from
        // pickerInitialColor. Only its "ok" handler has an effect: the int it receives becomes the
        // edit field's text color and selectedTextColor. The other callbacks and "cancel" are
        // empty.
        this.colorPickButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                c.b.a.k.b_2 pickerBuilder = c.b.a.k.b_2.p(WeddingCardActivity.this);
                pickerBuilder.g(WeddingCardActivity.this.pickerInitialColor);
                pickerBuilder.o(c.b.a.c_2.c_3.CIRCLE);
                pickerBuilder.c(12);
                pickerBuilder.k(new c.b.a.d_2() {
                    @Override
                    public void a(int selectedColor) {
                    }
                });
                pickerBuilder.l(new e_2() {
                    @Override
                    public void a(int selectedColor) {
                    }
                });
                pickerBuilder.m("ok", new c.b.a.k.a() {
                    @Override
                    public void a(DialogInterface dialogInterface, int selectedColor, Integer[] numArr) {
                        WeddingCardActivity.this.textEditField.setTextColor(selectedColor);
                        WeddingCardActivity.this.selectedTextColor = selectedColor;
                    }
                });
                pickerBuilder.j("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                pickerBuilder.n(true);
                pickerBuilder.i(ContextCompat.getColor(WeddingCardActivity.this, android.R.color.holo_blue_bright));
                pickerBuilder.b().show();
            }
        });
        // Confirm hides the keyboard and reads the text. If the text is not empty, it copies the
        // text, selectedTextColor, selectedTypeface and selectedTextStyle onto the view matching
        // str and closes the dialog. Empty text shows a toast and keeps the dialog open, and a key
        // that matches no branch also leaves it open.
        this.confirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager) WeddingCardActivity.this.getSystemService("input_method");
                inputMethodManager.hideSoftInputFromWindow(WeddingCardActivity.this.textEditField.getWindowToken(), 0);
                // The log runs before enteredText is refreshed, so it shows the text confirmed the
                // previous time.
                Log.println(7, "dialog", WeddingCardActivity.this.enteredText + ", " + WeddingCardActivity.this.selectedTextColor + " , " + WeddingCardActivity.this.selectedTypeface + ", " + WeddingCardActivity.this.selectedTextStyle);
                WeddingCardActivity.this.enteredText = WeddingCardActivity.this.textEditField.getText().toString();
                // Whitespace-only text passes this check, because isEmpty only tests the length.
                if (WeddingCardActivity.this.enteredText != "" && !WeddingCardActivity.this.enteredText.isEmpty() && WeddingCardActivity.this.enteredText != null) {
                    if (str == "groom" || str.equals("groom")) {
                        WeddingCardActivity.this.groomNameView.setText(WeddingCardActivity.this.enteredText);
                        WeddingCardActivity.this.groomNameView.setTextColor(WeddingCardActivity.this.selectedTextColor);
                        WeddingCardActivity.this.groomNameView.setTypeface(WeddingCardActivity.this.selectedTypeface, WeddingCardActivity.this.selectedTextStyle);
                        WeddingCardActivity.this.textEditDialog.dismiss();
                    }
                    if (str == "bride" || str.equals("bride")) {
                        WeddingCardActivity.this.brideNameView.setText(WeddingCardActivity.this.enteredText);
                        WeddingCardActivity.this.brideNameView.setTextColor(WeddingCardActivity.this.selectedTextColor);
                        WeddingCardActivity.this.brideNameView.setTypeface(WeddingCardActivity.this.selectedTypeface, WeddingCardActivity.this.selectedTextStyle);
                        WeddingCardActivity.this.textEditDialog.dismiss();
                    }
                    if (str == "title" || str.equals("title")) {
                        WeddingCardActivity.this.titleView.setText(WeddingCardActivity.this.enteredText);
                        WeddingCardActivity.this.titleView.setTextColor(WeddingCardActivity.this.selectedTextColor);
                        WeddingCardActivity.this.titleView.setTypeface(WeddingCardActivity.this.selectedTypeface, WeddingCardActivity.this.selectedTextStyle);
                        WeddingCardActivity.this.textEditDialog.dismiss();
                    }
                    if (str == "title2" || str.equals("title2")) {
                        WeddingCardActivity.this.subTitleView.setText(WeddingCardActivity.this.enteredText);
                        WeddingCardActivity.this.subTitleView.setTextColor(WeddingCardActivity.this.selectedTextColor);
                        WeddingCardActivity.this.subTitleView.setTypeface(WeddingCardActivity.this.selectedTypeface, WeddingCardActivity.this.selectedTextStyle);
                        WeddingCardActivity.this.textEditDialog.dismiss();
                    }
                    if (str == "des" || str.equals("des")) {
                        WeddingCardActivity.this.desc1View.setText(WeddingCardActivity.this.enteredText);
                        WeddingCardActivity.this.desc1View.setTextColor(WeddingCardActivity.this.selectedTextColor);
                        WeddingCardActivity.this.desc1View.setTypeface(WeddingCardActivity.this.selectedTypeface, WeddingCardActivity.this.selectedTextStyle);
                        WeddingCardActivity.this.textEditDialog.dismiss();
                    }
                    if (str == "des2" || str.equals("des2")) {
                        WeddingCardActivity.this.desc2View.setText(WeddingCardActivity.this.enteredText);
                        WeddingCardActivity.this.desc2View.setTextColor(WeddingCardActivity.this.selectedTextColor);
                        WeddingCardActivity.this.desc2View.setTypeface(WeddingCardActivity.this.selectedTypeface, WeddingCardActivity.this.selectedTextStyle);
                        WeddingCardActivity.this.textEditDialog.dismiss();
                    }
                    // The venue editor starts from the view's full text, including the "Venue: "
                    // prefix, and the edited text is shown exactly as typed. saveCardFields
                    // removes the prefix only when it stands at the start.
                    if (str == "venue" || str.equals("venue")) {
                        WeddingCardActivity.this.venueView.setText(WeddingCardActivity.this.enteredText);
                        WeddingCardActivity.this.venueView.setTextColor(WeddingCardActivity.this.selectedTextColor);
                        WeddingCardActivity.this.venueView.setTypeface(WeddingCardActivity.this.selectedTypeface, WeddingCardActivity.this.selectedTextStyle);
                        WeddingCardActivity.this.textEditDialog.dismiss();
                    }
                    if (str == "time" || str.equals("time")) {
                        WeddingCardActivity.this.timeView.setText(WeddingCardActivity.this.enteredText);
                        WeddingCardActivity.this.timeView.setTextColor(WeddingCardActivity.this.selectedTextColor);
                        WeddingCardActivity.this.timeView.setTypeface(WeddingCardActivity.this.selectedTypeface, WeddingCardActivity.this.selectedTextStyle);
                        WeddingCardActivity.this.textEditDialog.dismiss();
                    }
                    if (str == "date" || str.equals("date")) {
                        WeddingCardActivity.this.dateView.setText(WeddingCardActivity.this.enteredText);
                        WeddingCardActivity.this.dateView.setTextColor(WeddingCardActivity.this.selectedTextColor);
                        WeddingCardActivity.this.dateView.setTypeface(WeddingCardActivity.this.selectedTypeface, WeddingCardActivity.this.selectedTextStyle);
                        WeddingCardActivity.this.textEditDialog.dismiss();
                    }
                    // Reached only for non-empty text, so returning here skips the toast.
                    return;
                }
                PrefsUtil.showToast(WeddingCardActivity.this, "Please enter Text...");
            }
        });
        this.textEditDialog.show();
    }

    /**
     * Initial value handed to the builder behind the color button; -1 is Color.WHITE as an ARGB
     * int.
     */
    private int pickerInitialColor = -1;

    /**
     * Must run after the theme layout is set, since every view comes from findViewById on it. The
     * palette and both adapters are created first, so showTextEditor can reuse them on every open.
     * Texts come from preferences, with defaults for a first run, and the photos load by stored
     * path through Glide.
     */
    public void initViews() {
        this.colorList = buildColorPalette();
        this.colorAdapter = new ColorAdapter(this, this.colorList);
        this.fontAdapter = new FontAdapter(this, this.fontFileNames);
        this.titleView = (TextView) findViewById(R.id.tv_card_title);
        this.subTitleView = (TextView) findViewById(R.id.tv_card_sub_title);
        this.desc1View = (TextView) findViewById(R.id.tv_card_desc1);
        this.desc2View = (TextView) findViewById(R.id.tv_card_desc2);
        this.groomImage = (ImageView) findViewById(R.id.ivmale);
        // The groom photo is the default crop target, and a grant from the startup permission
        // request uses it.
        this.imageTargetView = this.groomImage;
        this.brideImage = (ImageView) findViewById(R.id.ivfemale);
        this.groomNameView = (TextView) findViewById(R.id.tv_groom_name);
        this.brideNameView = (TextView) findViewById(R.id.tv_bride_name);
        this.timeView = (TextView) findViewById(R.id.tv_wedding_time);
        this.dateView = (TextView) findViewById(R.id.tv_wedding_date);
        this.venueView = (TextView) findViewById(R.id.tv_venue);
        this.cardLayout = (LinearLayout) findViewById(R.id.card_view);
        this.addStickerButton = (ImageView) findViewById(R.id.img_addsticker);
        this.changeBgButton = (ImageView) findViewById(R.id.img_cng_bg);
        this.changeDateTimeButton = (ImageView) findViewById(R.id.img_chng_daatime);
        this.addTextButton = (ImageView) findViewById(R.id.img_addtext);
        this.saveButton = (ImageView) findViewById(R.id.img_savechange);
        // An empty string is the stored-path default for both photos until a crop result saves a
        // path.
        String str = "";
        this.groomProfilePath = PrefsUtil.getString(this, "groom_profile", str);
        this.brideProfilePath = PrefsUtil.getString(this, "bride_profile", str);
        this.groomFirstName = PrefsUtil.getString(this, "groom_fname", "Groom");
        this.brideFirstName = PrefsUtil.getString(this, "bride_fname", "Bride");
        this.weddingDateValue = PrefsUtil.getString(this, "wedding_date", "20 jan 2020");
        this.weddingTimeValue = PrefsUtil.getString(this, "wedding_time", "On 08 00 AM");
        this.venueValue = PrefsUtil.getString(this, "wedding_venue", "venue");
        PrefsUtil.getString(this, "wedding_year", "2020");
        PrefsUtil.getString(this, "wedding_day", "01");
        PrefsUtil.getString(this, "wedding_month", "Jan");
        this.titleText = PrefsUtil.getString(this, "wedding_tt1", "Wedding Invitation");
        this.subTitleText = PrefsUtil.getString(this, "wedding_ttl2", "WITH GREAT PLEASURE");
        this.desc1Text = PrefsUtil.getString(this, "wedding_des1", "INVITE YOU TO JOIN THEM");
        this.desc2Text = PrefsUtil.getString(this, "wedding_des2", "YOUR PRESENCE AT OUR WEDDING");
        this.stickerListView = (HorizontalListView) findViewById(R.id.hlv_sticker);
        this.stickerListView.setVisibility(View.GONE);
        // The sticker strip is bound before cardFrame is looked up; its click handler reads
        // cardFrame only later, when a sticker is tapped.
        setupStickerList();
        this.cardFrame = (FrameLayout) findViewById(R.id.main_frm);
        // Any touch on the frame takes the selected sticker out of edit mode. Returning false
        // leaves the event unconsumed.
        this.cardFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                WeddingCardActivity.this.deselectCallback.onDeselect();
                return false;
            }
        });

        // With storage access already held, the save folder is set up now; otherwise saveDir stays
        // null until the permission result arrives.
        if (PrefsUtil.hasStorageAccess(this)) {
            setupSaveDir();
        } else {
            try {
                // Request code 1000 routes the answer to onRequestPermissionsResult, which sets up
                // saveDir once access is granted.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        Glide.with(this).load(this.groomProfilePath).into(this.groomImage);
        Glide.with(this).load(this.brideProfilePath).into(this.brideImage);
        this.titleView.setText(this.titleText);
        this.subTitleView.setText(this.subTitleText);
        this.desc1View.setText(this.desc1Text);
        this.desc2View.setText(this.desc2Text);
        this.groomNameView.setText(this.groomFirstName);
        this.brideNameView.setText(this.brideFirstName);
        this.timeView.setText(this.weddingTimeValue);
        this.dateView.setText(this.weddingDateValue);
        // The venue view shows a "Venue: " prefix that is not part of the stored value, and
        // saveCardFields drops it when it writes the value back.
        this.venueView.setText("Venue: " + this.venueValue);
        // Both photo listeners record the crop target before anything else, so a later permission
        // grant or crop result goes to the tapped photo. Without storage access they request it;
        // with access they clear the crop path and open the cropper with guidelines and a 1:1
        // aspect ratio.
        this.groomImage.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View v) {
                imageTargetView = (ImageView) v;
                pickTarget = 0;
                if (!PrefsUtil.hasStorageAccess(WeddingCardActivity.this.getApplicationContext())) {
                    try {
                        // Request code 1000 sends the answer to onRequestPermissionsResult, which
                        // opens the cropper for the target recorded just above.
                        ActivityCompat.requestPermissions(WeddingCardActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                } else {
                    WeddingCardActivity.this.groomCropPath = "";
                    CropImage.ActivityBuilder builder = CropImage.activity();
                    builder.setGuidelines(CropImageView.Guidelines.ON);
                    builder.setAspectRatio(1, 1);
                    builder.start(WeddingCardActivity.this);
                }
            }
        });
        // Same flow as the groom photo, using pickTarget 1 and brideCropPath.
        this.brideImage.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.imageTargetView = (ImageView) view;
                WeddingCardActivity.this.pickTarget = 1;
                if (!PrefsUtil.hasStorageAccess(WeddingCardActivity.this.getApplicationContext())) {
                    try {
                        ActivityCompat.requestPermissions(WeddingCardActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                } else {
                    WeddingCardActivity.this.brideCropPath = "";
                    CropImage.ActivityBuilder builder = CropImage.activity();
                    builder.setGuidelines(CropImageView.Guidelines.ON);
                    builder.setAspectRatio(1, 1);
                    builder.start(WeddingCardActivity.this);
                }
            }
        });
        // Each text listener seeds the pending color and typeface from its own view, so confirming
        // without changes keeps that look, except the style, which comes from selectedTextStyle.
        // It then passes its key to showTextEditor, and these key strings must match the ones
        // tested by the confirm button.
        this.timeView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.selectedTextColor = WeddingCardActivity.this.timeView.getCurrentTextColor();
                WeddingCardActivity.this.selectedTypeface = WeddingCardActivity.this.timeView.getTypeface();
                WeddingCardActivity.this.showTextEditor("time", WeddingCardActivity.this.timeView.getText().toString(), WeddingCardActivity.this.timeView.getTypeface(), WeddingCardActivity.this.timeView.getCurrentTextColor());
            }
        });
        this.dateView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.selectedTextColor = WeddingCardActivity.this.dateView.getCurrentTextColor();
                WeddingCardActivity.this.selectedTypeface = WeddingCardActivity.this.dateView.getTypeface();
                WeddingCardActivity.this.showTextEditor("date", WeddingCardActivity.this.dateView.getText().toString(), WeddingCardActivity.this.dateView.getTypeface(), WeddingCardActivity.this.dateView.getCurrentTextColor());
            }
        });
        this.groomNameView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.selectedTextColor = WeddingCardActivity.this.groomNameView.getCurrentTextColor();
                WeddingCardActivity.this.selectedTypeface = WeddingCardActivity.this.groomNameView.getTypeface();
                WeddingCardActivity.this.showTextEditor("groom", WeddingCardActivity.this.groomNameView.getText().toString(), WeddingCardActivity.this.groomNameView.getTypeface(), WeddingCardActivity.this.groomNameView.getCurrentTextColor());
            }
        });
        this.brideNameView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.selectedTextColor = WeddingCardActivity.this.brideNameView.getCurrentTextColor();
                WeddingCardActivity.this.selectedTypeface = WeddingCardActivity.this.brideNameView.getTypeface();
                WeddingCardActivity.this.showTextEditor("bride", WeddingCardActivity.this.brideNameView.getText().toString(), WeddingCardActivity.this.brideNameView.getTypeface(), WeddingCardActivity.this.brideNameView.getCurrentTextColor());
            }
        });
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.selectedTextColor = WeddingCardActivity.this.titleView.getCurrentTextColor();
                WeddingCardActivity.this.selectedTypeface = WeddingCardActivity.this.titleView.getTypeface();
                WeddingCardActivity.this.showTextEditor("title", WeddingCardActivity.this.titleView.getText().toString(), WeddingCardActivity.this.titleView.getTypeface(), WeddingCardActivity.this.titleView.getCurrentTextColor());
            }
        });
        this.subTitleView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.selectedTextColor = WeddingCardActivity.this.subTitleView.getCurrentTextColor();
                WeddingCardActivity.this.selectedTypeface = WeddingCardActivity.this.subTitleView.getTypeface();
                WeddingCardActivity.this.showTextEditor("title2", WeddingCardActivity.this.subTitleView.getText().toString(), WeddingCardActivity.this.subTitleView.getTypeface(), WeddingCardActivity.this.subTitleView.getCurrentTextColor());
            }
        });
        this.desc1View.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.selectedTextColor = WeddingCardActivity.this.desc1View.getCurrentTextColor();
                WeddingCardActivity.this.selectedTypeface = WeddingCardActivity.this.desc1View.getTypeface();
                WeddingCardActivity.this.showTextEditor("des", WeddingCardActivity.this.desc1View.getText().toString(), WeddingCardActivity.this.desc1View.getTypeface(), WeddingCardActivity.this.desc1View.getCurrentTextColor());
            }
        });
        this.desc2View.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.selectedTextColor = WeddingCardActivity.this.desc2View.getCurrentTextColor();
                WeddingCardActivity.this.selectedTypeface = WeddingCardActivity.this.desc2View.getTypeface();
                WeddingCardActivity.this.showTextEditor("des2", WeddingCardActivity.this.desc2View.getText().toString(), WeddingCardActivity.this.desc2View.getTypeface(), WeddingCardActivity.this.desc2View.getCurrentTextColor());
            }
        });
        this.venueView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.selectedTextColor = WeddingCardActivity.this.venueView.getCurrentTextColor();
                WeddingCardActivity.this.selectedTypeface = WeddingCardActivity.this.venueView.getTypeface();
                WeddingCardActivity.this.showTextEditor("venue", WeddingCardActivity.this.venueView.getText().toString(), WeddingCardActivity.this.venueView.getTypeface(), WeddingCardActivity.this.venueView.getCurrentTextColor());
            }
        });
        // Starts the card chooser without finishing this screen, so this activity stays in the
        // back stack.
        this.changeBgButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.startActivity(new Intent(WeddingCardActivity.this.getApplicationContext(), WC_SelectCardActivity.class));
            }
        });
        // Order matters here: the selected sticker leaves edit mode and the texts are persisted
        // before cardFrame is captured. The PNG is named saveDir/<groom>_<bride>_<millis>.png, for
        // example .../Groom_Bride_<millis>.png with the defaults. The names are the first names
        // read in initViews, not the current text of the name views.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    WeddingCardActivity.this.deselectCallback.onDeselect();
                    WeddingCardActivity.this.saveCardFields();
                    Bitmap cardBitmap = WeddingCardActivity.this.captureView(WeddingCardActivity.this.cardFrame);
                    StringBuilder sb = new StringBuilder();
                    sb.append(WeddingCardActivity.this.saveDir.getPath());
                    sb.append("/");
                    sb.append(WeddingCardActivity.this.groomFirstName);
                    String str = "_";
                    sb.append(str);
                    sb.append(WeddingCardActivity.this.brideFirstName);
                    sb.append(str);
                    sb.append(System.currentTimeMillis());
                    sb.append(".png");
                    String savedPath = sb.toString();
                    FileOutputStream fileOutputStream = new FileOutputStream(savedPath);
                    // The quality value 100 is ignored for PNG, which is lossless.
                    cardBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                    // The gallery scan is started on the new file.
                    WeddingCardActivity.this.scanGalleryFolder(savedPath);
                    PrefsUtil.showToast(WeddingCardActivity.this, "Card saved to Gallery.");
                    Intent intent= new Intent(WeddingCardActivity.this.getApplicationContext(), ImageShareActivity.class);
                    intent.putExtra("android.intent.extra.TEXT",savedPath);
                    WeddingCardActivity.this.startActivity(intent);
                    // After the share screen starts, an interstitial is shown and this task's
                    // activities are finished.
                    ActivityNavigator.showInterstitial(WeddingCardActivity.this);
                    // finishAffinity finishes this activity and those below it in the task with
                    // the same affinity. The share screen was started above it, so it is not among
                    // them.
                    WeddingCardActivity.this.finishAffinity();
                    WeddingCardActivity.this.finish();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    PrefsUtil.showToast(WeddingCardActivity.this, "Error");
                } catch (IOException e2) {
                    e2.printStackTrace();
                    PrefsUtil.showToast(WeddingCardActivity.this, "Error");
                }
            }
        });

       // The add-text screen returns its rendering through the static
       // W_Ckc_AddTextActivity.resultBitmap, and request code 7 routes the result to
       // onActivityResult.
       this.addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeddingCardActivity.this.deselectCallback.onDeselect();
                Intent intent = new Intent(WeddingCardActivity.this, W_Ckc_AddTextActivity.class);
                WeddingCardActivity.this.startActivityForResult(intent, 7);
            }
        });
        // Shows the sticker strip; picking a sticker hides it again.
        this.addStickerButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.stickerListView.setVisibility(View.VISIBLE);
            }
        });
        // Builds a new chooser dialog on each tap. Its time and date rows each open a platform
        // picker and dismiss the chooser.
        this.changeDateTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                WeddingCardActivity.this.dateTimeDialog = new Dialog(WeddingCardActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                WeddingCardActivity.this.dateTimeDialog.requestWindowFeature(1);
                WeddingCardActivity.this.dateTimeDialog.setContentView(R.layout.wc_datetime_dialog);
                Window window = WeddingCardActivity.this.dateTimeDialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = 17;
                attributes.flags &= -5;
                window.setAttributes(attributes);
                WeddingCardActivity.this.dateTimeDialog.getWindow().setLayout(-1, -1);
                WeddingCardActivity.this.timeLayout = (LinearLayout) WeddingCardActivity.this.dateTimeDialog.findViewById(R.id.ll_chg_time);
                WeddingCardActivity.this.dateLayout = (LinearLayout) WeddingCardActivity.this.dateTimeDialog.findViewById(R.id.ll_chg_date);
                WeddingCardActivity.this.dialogCloseButton = (ImageView) WeddingCardActivity.this.dateTimeDialog.findViewById(R.id.img_close);
                WeddingCardActivity.this.dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override 
                    public void onClick(View view) {
                        WeddingCardActivity.this.dateTimeDialog.dismiss();
                    }
                });
                WeddingCardActivity.this.timeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override 
                    public void onClick(View view) {
                        Calendar instance = Calendar.getInstance();
                        // The picker opens at the current time; Calendar field 12 is MINUTE.
                        WeddingCardActivity.this.pickerHour = instance.get(Calendar.HOUR_OF_DAY);
                        WeddingCardActivity.this.pickerMinute = instance.get(12);
                        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
                            @Override 
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                // Example: hourOfDay 14 and minute 5 give AM_PM (field 9) = 1, so
                                // "PM"; HOUR (field 10) = 2, padded to "02"; and the minute padded
                                // to "05". The text becomes "On 02 : 05 PM". At midnight HOUR is 0
                                // and is shown as "12" with "AM".
                                Calendar instance = Calendar.getInstance();
                                instance.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                instance.set(Calendar.MINUTE, minute);
                                String amPm = instance.get(9) == 0 ? "AM" : instance.get(9) == 1 ? "PM" : "";
                                String hourText = instance.get(10) == 0 ? "12" : String.valueOf(instance.get(10));
                                String minuteText = String.valueOf(instance.get(12));
                                if (Integer.parseInt(hourText) <= 9) {
                                    hourText = "0" + hourText;
                                }
                                if (instance.get(12) <= 9) {
                                    minuteText = "0" + minuteText;
                                }
                                WeddingCardActivity.this.timeView.setText("On " + hourText + " : " + minuteText + " " + amPm);
                                // The new time is written to preferences right away, not only when
                                // the card is saved.
                                WeddingCardActivity.this.timeSaved = WeddingCardActivity.this.timeView.getText().toString().trim();
                                PrefsUtil.putString(WeddingCardActivity.this, "wedding_time", WeddingCardActivity.this.timeSaved);

                            }
                        };
                        WeddingCardActivity weddingActivity = WeddingCardActivity.this;
                        // false selects 12-hour mode in the picker.
                        new TimePickerDialog(weddingActivity, timeSetListener, weddingActivity.pickerHour, WeddingCardActivity.this.pickerMinute, false).show();
                        WeddingCardActivity.this.dateTimeDialog.dismiss();
                    }
                });
                WeddingCardActivity.this.dateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override 
                    public void onClick(View view) {
                        Calendar instance = Calendar.getInstance();
                        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                        // zero-based, which is also what DatePickerDialog expects.
                        WeddingCardActivity.this.pickerYear = instance.get(1);
                        WeddingCardActivity.this.pickerMonth = instance.get(2);
                        WeddingCardActivity.this.pickerDay = instance.get(5);
                        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                            @Override 
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                // DatePicker months are zero-based, so 1 is added. Day and month
                                // are padded to two digits before being stored and parsed; for
                                // example, month index 2 becomes "03" and day 7 becomes "07".
                                int monthNumber = month + 1;
                                String monthText = String.valueOf(monthNumber);
                                String dayText = String.valueOf(dayOfMonth);
                                if (monthNumber <= 9) {
                                    monthText = "0" + String.valueOf(monthNumber);
                                }
                                if (dayOfMonth <= 9) {
                                    dayText = "0" + String.valueOf(dayOfMonth);
                                }
                                // Day, month and year are stored as separate strings in addition
                                // to the formatted date below.
                                PrefsUtil.putString(WeddingCardActivity.this, "wedding_day", dayText);
                                PrefsUtil.putString(WeddingCardActivity.this, "wedding_month", monthText);
                                PrefsUtil.putString(WeddingCardActivity.this, "wedding_year", String.valueOf(year));
                                // The dd-MM-yyyy string built here is reformatted by
                                // PrefsUtil.formatDate into day, short month name and year. The
                                // displayed text is then stored as wedding_date.
                                WeddingCardActivity.this.dateView.setText(PrefsUtil.formatDate(dayText + "-" + monthText + "-" + String.valueOf(year), "dd-MM-yyyy", "dd MMM yyyy"));
                                WeddingCardActivity.this.dateSaved = WeddingCardActivity.this.dateView.getText().toString().trim();
                                PrefsUtil.putString(WeddingCardActivity.this, "wedding_date", WeddingCardActivity.this.dateSaved);
                            }
                        };
                        WeddingCardActivity weddingActivity = WeddingCardActivity.this;
                        DatePickerDialog datePickerDialog = new DatePickerDialog(weddingActivity, dateSetListener, weddingActivity.pickerYear, WeddingCardActivity.this.pickerMonth, WeddingCardActivity.this.pickerDay);
                        Calendar instance2 = Calendar.getInstance();
                        // Field 1 is YEAR, so the earliest selectable date is two years before
                        // today.
                        instance2.add(1, -2);
                        datePickerDialog.getDatePicker().setMinDate(instance2.getTimeInMillis());
                        datePickerDialog.show();
                        WeddingCardActivity.this.dateTimeDialog.dismiss();
                    }
                });
                WeddingCardActivity.this.dateTimeDialog.show();
            }
        });
    }

    /**
     * Handles three request codes: 203 for a crop result, 7 for an add-text result, and 1025,
     * which closes this screen with RESULT_OK. The blocks are separate ifs, so a code handled by
     * one block still reaches the final switch, whose default simply returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 203: result of the photo crop screen
        if (requestCode == 203) {
            // The target's crop path is cleared before the result code is checked, so a cancelled
            // crop also leaves it empty.
            if (this.pickTarget == 0) {
                this.groomCropPath = "";
            } else {
                this.brideCropPath = "";
            }
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            // A result other than RESULT_OK leaves the current image and stored preference
            // untouched.
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image's URI is stored as a plain file path through getPath.
                Uri uri = result.getUri();
                String prefKey;
                String croppedPath;
                // pickTarget and imageTargetView are set by whichever photo was tapped last (the
                // groom photo until one is tapped), so the crop result always goes to that photo.
                // Its path is persisted under "groom_profile" or "bride_profile" and loaded into
                // the photo on the next initViews.
                if (this.pickTarget == 0) {
                    croppedPath = uri.getPath();
                    this.groomCropPath = croppedPath;
                    this.groomProfilePath = croppedPath;
                    prefKey = "groom_profile";
                } else {
                    croppedPath = uri.getPath();
                    this.brideCropPath = croppedPath;
                    this.brideProfilePath = croppedPath;
                    prefKey = "bride_profile";
                }
                PrefsUtil.putString(this, prefKey, croppedPath);
                // The view is set from the URI directly, so the new photo shows without reloading
                // preferences.
                this.imageTargetView.setImageURI(uri);
            }
        }

        // 7: text rendered by the add-text screen
        if (resultCode == Activity.RESULT_OK && requestCode ==7) {


            // The rendered text becomes a centred sticker filling cardFrame and joins stickerViews
            // like a picked sticker. Unlike a picked sticker it stays in edit mode, because no
            // deselect follows.
            final StickerView stickerView = new StickerView(WeddingCardActivity.this);
            stickerView.setBitmap(W_Ckc_AddTextActivity.resultBitmap);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
            WeddingCardActivity.this.cardFrame.addView(stickerView, layoutParams);
            WeddingCardActivity.this.stickerViews.add(stickerView);
            stickerView.setInEdit(true);
            WeddingCardActivity.this.setActiveSticker(stickerView);
            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDelete() {
                    WeddingCardActivity.this.stickerViews.remove(stickerView);
                    WeddingCardActivity.this.cardFrame.removeView(stickerView);
                }

                @Override
                public void onMoveToTop(StickerView stickerView1) {
                    // stickerViews keeps the frontmost sticker last. A selected sticker that is
                    // not already last is moved to the end, as the sticker itself comes to the
                    // front of cardFrame's children.
                    int index = WeddingCardActivity.this.stickerViews.indexOf(stickerView1);
                    if (index != WeddingCardActivity.this.stickerViews.size() - 1) {
                        StickerView moved = (StickerView) WeddingCardActivity.this.stickerViews.remove(index);
                        WeddingCardActivity.this.stickerViews.add(WeddingCardActivity.this.stickerViews.size(), moved);
                    }
                }

                @Override
                public void onSelect(StickerView stickerView) {
                    // selectedStickerView is non-null here, because this sticker became the
                    // selection when it was added.
                    WeddingCardActivity.this.selectedStickerView.setInEdit(false);
                    WeddingCardActivity.this.selectedStickerView = stickerView;
                    WeddingCardActivity.this.selectedStickerView.setInEdit(true);
                }
            });
        }

        // Code 1025 passes RESULT_OK back to this screen's caller and closes it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1025:
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * FEATURE_NO_TITLE (1) and FLAG_FULLSCREEN (1024) are set before any content view. The main
     * layout is set first and then replaced by the theme chosen by the pos extra: 0 to 15 map to
     * layout_theme1 to layout_theme16, so pos 3 loads layout_theme4. Any other value keeps the
     * main layout. initViews runs last, because it looks up views in whichever layout is current.
     */
    @Override 
    protected void onCreate(Bundle bundle) {
        int layoutId;
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.wc_activity_wedding_card_main);
        getIntent();
        switch (getIntent().getIntExtra("pos", 0)) {
            case 0:
                layoutId = R.layout.layout_theme1;
                setContentView(layoutId);
                break;
            case 1:
                layoutId = R.layout.layout_theme2;
                setContentView(layoutId);
                break;
            case 2:
                layoutId = R.layout.layout_theme3;
                setContentView(layoutId);
                break;
            case 3:
                layoutId = R.layout.layout_theme4;
                setContentView(layoutId);
                break;
            case 4:
                layoutId = R.layout.layout_theme5;
                setContentView(layoutId);
                break;
            case 5:
                layoutId = R.layout.layout_theme6;
                setContentView(layoutId);
                break;
            case 6:
                layoutId = R.layout.layout_theme7;
                setContentView(layoutId);
                break;
            case 7:
                layoutId = R.layout.layout_theme8;
                setContentView(layoutId);
                break;
            case 8:
                layoutId = R.layout.layout_theme9;
                setContentView(layoutId);
                break;
            case 9:
                layoutId = R.layout.layout_theme10;
                setContentView(layoutId);
                break;
            case 10:
                layoutId = R.layout.layout_theme11;
                setContentView(layoutId);
                break;
            case 11:
                layoutId = R.layout.layout_theme12;
                setContentView(layoutId);
                break;
            case 12:
                layoutId = R.layout.layout_theme13;
                setContentView(layoutId);
                break;
            case 13:
                layoutId = R.layout.layout_theme14;
                setContentView(layoutId);
                break;
            case 14:
                layoutId = R.layout.layout_theme15;
                setContentView(layoutId);
                break;
            case 15:
                layoutId = R.layout.layout_theme16;
                setContentView(layoutId);
                break;
            default:
                break;
        }
        initViews();
    }

    @Override 
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override 
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        // Code 1000 is the storage request issued from initViews and from both photo taps. The
        // crop screen opens only when that request is answered and both permissions are now held.
        // A grant from the startup request also lands here, with pickTarget and imageTargetView
        // still at their default, the groom photo, so the crop opens for it.
        if (requestCode != 1000 || !hasStoragePermissions()) {
            return;
        }
        // The startup request skipped setupSaveDir, so a grant sets up saveDir here, before saving
        // can use it.
        setupSaveDir();
        // As with a photo tap, the target's crop path is cleared before the cropper opens.
        if (this.pickTarget == 0) {
            this.groomCropPath = "";
        } else {
            this.brideCropPath = "";
        }
        CropImage.ActivityBuilder builder = CropImage.activity();
        builder.setGuidelines(CropImageView.Guidelines.ON);
        builder.setAspectRatio(1, 1);
        builder.start(this);
    }

    /**
     * Picks the folder for saved cards: "Wedding Card Maker" under the public Pictures directory.
     * If that folder does not exist and cannot be created, the same name under the external
     * storage root is used instead. An existing folder is used as it is.
     */
    private void setupSaveDir() {
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wedding Card Maker");
        if (!this.saveDir.exists()) {
            this.dirReady = this.saveDir.mkdirs();
            if (!this.dirReady) {
                // fall back to the storage root when Pictures can't be used
                this.saveDir = new File(absolutePath, "Wedding Card Maker");
                if (!this.saveDir.exists()) {
                    this.dirReady = this.saveDir.mkdirs();
                }
            }
        }
        dirReady = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    public void scanGalleryFolder(String savedFile) {
        // API 14 and up scan the saved file through MediaScannerConnection. Older releases fall
        // back to a media-mounted broadcast for the folder.
        if (Build.VERSION.SDK_INT >= 14) {
            MediaScannerConnection.scanFile(this, new String[]{savedFile}, (String[]) null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String str, Uri uri) {
                }
            });
        } else {
            // This branch broadcasts the whole folder rather than the single saved file.
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + this.saveDir)));
        }
    }

    
    /**
     * Below API 23 permissions are granted at install time, so true is returned. Otherwise both
     * write and read access must be granted; 0 is PERMISSION_GRANTED.
     */
    public boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    /**
     * This persists the current text of every card field, trimmed, under the keys
     * initViews reads. The date and time keys are also written when a picker sets them.
     */
    public void saveCardFields() {
        // Each value is kept in its *Saved field as well as written below. The venue has no such
        // field and is written straight from its view.
        this.dateSaved = this.dateView.getText().toString().trim();
        this.timeSaved = this.timeView.getText().toString().trim();
        this.titleSaved = this.titleView.getText().toString().trim();
        this.subTitleSaved = this.subTitleView.getText().toString().trim();
        this.desc1Saved = this.desc1View.getText().toString().trim();
        this.desc2Saved = this.desc2View.getText().toString().trim();
        this.groomNameSaved = this.groomNameView.getText().toString().trim();
        this.brideNameSaved = this.brideNameView.getText().toString().trim();
        // The venue is stored without the "Venue: " prefix that initViews puts before it.
        PrefsUtil.putString(this, "wedding_venue", this.venueView.getText().toString().trim().replaceFirst("^Venue: ", ""));
        PrefsUtil.putString(this, "wedding_date", this.dateSaved);
        PrefsUtil.putString(this, "wedding_time", this.timeSaved);
        PrefsUtil.putString(this, "wedding_tt1", this.titleSaved);
        PrefsUtil.putString(this, "wedding_ttl2", this.subTitleSaved);
        PrefsUtil.putString(this, "wedding_des1", this.desc1Saved);
        PrefsUtil.putString(this, "wedding_des2", this.desc2Saved);
        PrefsUtil.putString(this, "groom_fname", this.groomNameSaved);
        PrefsUtil.putString(this, "bride_fname", this.brideNameSaved);
    }
}
