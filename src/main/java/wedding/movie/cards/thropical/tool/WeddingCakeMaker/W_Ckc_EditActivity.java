/*
 * Drives the cake photo editing screen: onCreate wires the views, fills the effect, sticker and
 * background strips, and shows the static backgroundBitmap in photoView. Toolbar clicks go through
 * onClick, which either opens one option panel inside the bottom panel and hides the rest, or
 * starts the text and erase screens, whose results return through onActivityResult. Picked
 * stickers and rendered text become StickerView children of mainFrame, tracked in stickerViews,
 * and selectSticker and deselectListener keep at most one of them in edit mode. Saving draws
 * mainFrame into a bitmap, writes it as a JPEG under external storage and passes the file path to
 * the share screen.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lib.core.base.common.shared.tools.util.PrefsUtil;
import sticker.StickerView;
import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.Common.DeselectListener;
import wedding.movie.cards.thropical.tool.Common.HorizontalListView;
import wedding.movie.cards.thropical.tool.Common.StickerAdapter;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.adapter.OverlayAdapter;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.adapter.ThemeAdapter;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.util.ColorFilters;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.util.EffectItem;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.touch.PhotoTouchListener;
import wedding.movie.cards.thropical.tool.activity.ActivityNavigator;
import wedding.movie.cards.thropical.tool.activity.ImageShareActivity;

/**
 * Swaps bitmaps and flags with other screens through static state: AppConstants.mainBitmap on
 * entry and after erasing, AppConstants.eraseBitmap before erasing, and AppConstants.editMode and
 * cardStyle, which it sets for code elsewhere to read.
 */
public class W_Ckc_EditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Photo shown in photoView; static, so it outlives this instance and refreshPhoto re-reads it
     * on every resume. It is set from AppConstants.mainBitmap in onCreate and again when the erase
     * screen returns.
     */
    public static Bitmap backgroundBitmap;
    private ImageView photoView;
    private LinearLayout brightnessPanel;
    private LinearLayout effectPanel;
    private LinearLayout backgroundPanel;
    private LinearLayout stickerPanel;
    private SeekBar brightnessSeekBar;
    private ImageView stickerButton;
    private ImageView brightnessButton;
    private ImageView textButton;
    private ImageView effectButton;
    private ImageView eraseButton;
    private ImageView backgroundButton;
    private ImageView backButton;
    public ImageView saveButton;
    private HorizontalListView effectList;
    private ThemeAdapter effectAdapter;
    private HorizontalListView backgroundList;
    private ImageView backgroundImage;
    private OverlayAdapter backgroundAdapter;
    LinearLayout closeBackgroundButton;
    LinearLayout closeEffectButton;
    LinearLayout closeBrightnessButton;
    /**
     * Last capture of mainFrame made by saveResult; static, so it stays reachable after this
     * activity finishes.
     */
    public static Bitmap resultBitmap;
    /**
     * Resource id of the most recently picked sticker, written by the sticker strip's click
     * handler.
     */
    public static int stickerResId;
    private StickerAdapter stickerAdapter;
    private HorizontalListView stickerList;
    /**
     * Sticker currently in edit mode, or null until the first sticker or text image is added.
     */
    private StickerView selectedSticker;
    /**
     * Frame that receives every added sticker and that captureFrame draws when saving.
     */
    private FrameLayout mainFrame;
    /**
     * Container for the option panels; hidden again whenever a panel is closed, a sticker is
     * picked or the result is saved.
     */
    private LinearLayout bottomPanel;
    /**
     * StickerViews added to mainFrame, in the order onMoveToTop maintains, so the sticker most
     * recently moved to the top sits at the end. onDelete removes an entry here and from the frame
     * together.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    private ArrayList<Integer> stickerResIds = new ArrayList<>();
    /**
     * 4x5 color matrix that starts as the identity: 1s on the diagonal and zero offsets. Indexes
     * 4, 9 and 14 hold the red, green and blue offsets that applyBrightness rewrites in place, so
     * the last brightness setting stays in this array.
     */
    public float[] colorMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * One thumbnail resource per effect position; filled by initEffects.
     */
    private ArrayList<Integer> effectThumbs = new ArrayList<>();
    /**
     * Background choices for the background strip; a click applies the item's drawable to
     * backgroundImage.
     */
    ArrayList<EffectItem> backgroundItems = new ArrayList<>();
    /**
     * Takes edit mode off the selected sticker but keeps the selectedSticker reference, so a later
     * selectSticker still resets it. Runs on frame touches, background clicks, most toolbar
     * buttons and before saving.
     */
    DeselectListener deselectListener = new DeselectListener() {
        @Override
        public void onDeselect() {
            if (W_Ckc_EditActivity.this.selectedSticker != null) {
                W_Ckc_EditActivity.this.selectedSticker.setInEdit(false);
            }
        }
    };

    /**
     * Needs photoView, which bindListeners looks up, so it can only run after that.
     */
    private void refreshPhoto() {
        photoView.setImageBitmap(backgroundBitmap);
    }


    /**
     * Turns a value into one offset added to every color channel and installs the matrix as
     * photoView's color filter, replacing any filter the view had. A new ColorMatrixColorFilter is
     * built on each call from the shared array, so later changes to colorMatrix do not reach a
     * filter already set.
     */
    private void applyBrightness(ImageView view, int value) {
        // shifts the red, green and blue offsets of the matrix
        float adjustedValue = value - 100;
        colorMatrix[4] = adjustedValue;
        colorMatrix[9] = adjustedValue;
        colorMatrix[14] = adjustedValue;
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        photoView.setColorFilter(filter);
    }

    /**
     * Moves edit mode from the previous selection to the given sticker, so two stickers are never
     * in edit mode at once through this path; the argument must not be null.
     */
    private void selectSticker(StickerView sticker) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
        this.selectedSticker = sticker;
        this.selectedSticker.setInEdit(true);
    }

    /**
     * Fills the effect strip with 19 identical thumbnails; the position picked in the list decides
     * which ColorFilters call runs.
     */
    private void initEffects() {
        for (int i = 0; i < 19; i++) {
            this.effectThumbs.add(R.mipmap.theme_thumb);
        }
        this.effectAdapter = new ThemeAdapter(this, this.effectThumbs);
        this.effectList.setAdapter(this.effectAdapter);
        this.effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the tapped thumbnail as selected and redraws the strip before the filter
                // is applied.
                W_Ckc_EditActivity.this.effectAdapter.setSelectedPosition(position);
                W_Ckc_EditActivity.this.effectAdapter.notifyDataSetChanged();
                // Position 0 calls resetFilter, each of 1 to 18 passes photoView to one
                // ColorFilters method, and any other position changes nothing.
                if (position == 0) {
                    ColorFilters.resetFilter(W_Ckc_EditActivity.this.photoView);
                } else if (position == 1) {
                    ColorFilters.grayscale(W_Ckc_EditActivity.this.photoView);
                } else if (position == 2) {
                    ColorFilters.vintageFilter(W_Ckc_EditActivity.this.photoView);
                } else if (position == 3) {
                    ColorFilters.dimWarmContrast(W_Ckc_EditActivity.this.photoView);
                } else if (position == 4) {
                    ColorFilters.overexpose(W_Ckc_EditActivity.this.photoView);
                } else if (position == 5) {
                    ColorFilters.brighten(W_Ckc_EditActivity.this.photoView);
                } else if (position == 6) {
                    ColorFilters.doubleContrast(W_Ckc_EditActivity.this.photoView);
                } else if (position == 7) {
                    ColorFilters.highContrastGray(W_Ckc_EditActivity.this.photoView);
                } else if (position == 8) {
                    ColorFilters.dimWarm(W_Ckc_EditActivity.this.photoView);
                } else if (position == 9) {
                    ColorFilters.tintBlueDark(W_Ckc_EditActivity.this.photoView);
                } else if (position == 10) {
                    ColorFilters.tintBlue(W_Ckc_EditActivity.this.photoView);
                } else if (position == 11) {
                    ColorFilters.goldenBoost(W_Ckc_EditActivity.this.photoView);
                } else if (position == 12) {
                    ColorFilters.tintYellow(W_Ckc_EditActivity.this.photoView);
                } else if (position == 13) {
                    ColorFilters.coldFade(W_Ckc_EditActivity.this.photoView);
                } else if (position == 14) {
                    ColorFilters.vividBoost(W_Ckc_EditActivity.this.photoView);
                } else if (position == 15) {
                    ColorFilters.brightBoost(W_Ckc_EditActivity.this.photoView);
                } else if (position == 16) {
                    ColorFilters.sunsetBoost(W_Ckc_EditActivity.this.photoView);
                } else if (position == 17) {
                    ColorFilters.dramaticBoost(W_Ckc_EditActivity.this.photoView);
                } else if (position == 18) {
                    ColorFilters.fadeOut(W_Ckc_EditActivity.this.photoView);
                }
            }
        });
    }

    /**
     * Loads the sticker ids and binds them to the strip. A tap creates a StickerView for the
     * picked resource, adds it to mainFrame, records it in stickerViews and selects it.
     */
    private void initStickers() {
        loadStickerIds();
        this.stickerAdapter = new StickerAdapter(this, this.stickerResIds);
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 8 is View.GONE: the sticker strip closes as soon as a sticker is picked.
                W_Ckc_EditActivity.this.stickerPanel.setVisibility(8);
                // Marks sticker mode in the shared AppConstants.editMode; the text path sets 7
                // instead.
                AppConstants.editMode = 2;
                final StickerView sticker = new StickerView(W_Ckc_EditActivity.this);
                W_Ckc_EditActivity.stickerResId = ((Integer) W_Ckc_EditActivity.this.stickerResIds.get(position)).intValue();
                sticker.setImageResource(W_Ckc_EditActivity.stickerResId);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        // Removes the sticker from the tracking list and from the frame together,
                        // so the two stay in step.
                        W_Ckc_EditActivity.this.stickerViews.remove(sticker);
                        W_Ckc_EditActivity.this.mainFrame.removeView(sticker);
                    }

                    @Override
                    public void onMoveToTop(StickerView view) {
                        // Moves the sticker to the end of stickerViews unless it is already last.
                        // For example, [A, B, C] with A moved becomes [B, C, A]. This method
                        // reorders only the list, not mainFrame's children.
                        int position = W_Ckc_EditActivity.this.stickerViews.indexOf(view);
                        if (position != W_Ckc_EditActivity.this.stickerViews.size() - 1) {
                            StickerView removed = (StickerView) W_Ckc_EditActivity.this.stickerViews.remove(position);
                            W_Ckc_EditActivity.this.stickerViews.add(W_Ckc_EditActivity.this.stickerViews.size(), removed);
                        }
                    }

                    @Override
                    public void onSelect(StickerView view) {
                        // Hands edit mode from the current selection to the tapped sticker.
                        W_Ckc_EditActivity.this.selectedSticker.setInEdit(false);
                        W_Ckc_EditActivity.this.selectedSticker = view;
                        W_Ckc_EditActivity.this.selectedSticker.setInEdit(true);
                    }
                });
                // Added last, so the new sticker draws above mainFrame's existing children.
                W_Ckc_EditActivity.this.mainFrame.addView(sticker);
                W_Ckc_EditActivity.this.stickerViews.add(sticker);
                // selectSticker puts the new sticker in edit mode, and onDeselect then turns that
                // off again, so it ends up selected but out of edit mode.
                W_Ckc_EditActivity.this.selectSticker(sticker);
                W_Ckc_EditActivity.this.bottomPanel.setVisibility(8);
                W_Ckc_EditActivity.this.deselectListener.onDeselect();
            }
        });
    }

    /**
     * Fifteen backgrounds. Both constructor arguments get the same drawable, so whichever id the
     * adapter or getEffectId reads is that image.
     */
    private void loadBackgroundItems() {
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_1, R.drawable.cake_bg_1));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_2, R.drawable.cake_bg_2));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_3, R.drawable.cake_bg_3));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_4, R.drawable.cake_bg_4));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_5, R.drawable.cake_bg_5));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_6, R.drawable.cake_bg_6));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_7, R.drawable.cake_bg_7));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_8, R.drawable.cake_bg_8));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_9, R.drawable.cake_bg_9));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_10, R.drawable.cake_bg_10));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_11, R.drawable.cake_bg_11));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_12, R.drawable.cake_bg_12));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_13, R.drawable.cake_bg_13));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_14, R.drawable.cake_bg_14));
        this.backgroundItems.add(new EffectItem(R.drawable.cake_bg_15, R.drawable.cake_bg_15));
    }

    /**
     * Captures mainFrame as it currently draws, keeps the capture in the static resultBitmap and
     * writes it to storage. onClick deselects first, so the selected sticker is drawn out of edit
     * mode.
     */
    private void saveResult() {
        resultBitmap = captureFrame(this.mainFrame);
        saveAndShare(resultBitmap);
    }

    /**
     * Each init call comes after the findViewById of the list it fills, because it sets the
     * adapter and click listener on that field.
     */
    private void initViews() {
        this.bottomPanel = (LinearLayout) findViewById(R.id.ll_bottom);
        this.brightnessSeekBar = (SeekBar) findViewById(R.id.seek_bright);
        initBrightnessSlider();
        this.effectPanel = (LinearLayout) findViewById(R.id.ll_effect);
        this.brightnessPanel = (LinearLayout) findViewById(R.id.ll_brightness);
        this.stickerPanel = (LinearLayout) findViewById(R.id.ll_sticker);
        this.effectList = (HorizontalListView) findViewById(R.id.hlv_effect);
        initEffects();
        this.stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);
        initStickers();
        this.backgroundPanel = (LinearLayout) findViewById(R.id.ll_background);
        this.backgroundList = (HorizontalListView) findViewById(R.id.hlv_background);
        initBackgroundList();
    }

    /**
     * Finds mainFrame, photoView and backgroundImage and wires their touch and click handling.
     * Back, save and the six toolbar buttons all route to this activity's onClick.
     */
    private void bindListeners() {
        this.mainFrame = (FrameLayout) findViewById(R.id.main_frm);
        this.mainFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the frame clears edit mode. Returning false leaves the event
                // unconsumed, so the frame's normal touch handling still runs.
                W_Ckc_EditActivity.this.deselectListener.onDeselect();
                return false;
            }
        });
        this.photoView = (ImageView) findViewById(R.id.gal_img);
        // PhotoTouchListener handles touches on the photo itself.
        this.photoView.setOnTouchListener(new PhotoTouchListener());
        this.backgroundImage = (ImageView) findViewById(R.id.background_img);
        this.backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                W_Ckc_EditActivity.this.deselectListener.onDeselect();
            }
        });
        this.backButton = findViewById(R.id.ivBack);
        this.saveButton = findViewById(R.id.ivSave);
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.stickerButton = findViewById(R.id.ll_Sticker);
        this.brightnessButton = findViewById(R.id.ll_Brightness);
        this.eraseButton = findViewById(R.id.ll_Erase);
        this.backgroundButton = findViewById(R.id.ll_Background);
        this.textButton = findViewById(R.id.ll_Text);
        this.effectButton = findViewById(R.id.ll_Effect);
        // Closing a panel also hides the bottom panel that hosts it; the effect and brightness
        // close buttons below do the same.
        this.closeBackgroundButton = (LinearLayout) findViewById(R.id.img_close_bg);
        this.closeBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                W_Ckc_EditActivity.this.backgroundPanel.setVisibility(8);
                W_Ckc_EditActivity.this.bottomPanel.setVisibility(8);
            }
        });
        this.closeEffectButton = (LinearLayout) findViewById(R.id.img_close_effect);
        this.closeEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                W_Ckc_EditActivity.this.effectPanel.setVisibility(8);
                W_Ckc_EditActivity.this.bottomPanel.setVisibility(8);
            }
        });
        this.closeBrightnessButton = (LinearLayout) findViewById(R.id.img_close_brightness);
        this.closeBrightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                W_Ckc_EditActivity.this.brightnessPanel.setVisibility(8);
                W_Ckc_EditActivity.this.bottomPanel.setVisibility(8);
            }
        });
        this.stickerButton.setOnClickListener(this);
        this.brightnessButton.setOnClickListener(this);
        this.eraseButton.setOnClickListener(this);
        this.backgroundButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);
        this.effectButton.setOnClickListener(this);
    }

    /**
     * Draws the layout and its children into a new ARGB_8888 bitmap the size of the layout. The
     * layout must already be measured, since Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap captureFrame(FrameLayout layout) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }


    /**
     * Writes the image as a JPEG at quality 100 into AppConstants.folderName under external
     * storage, asks the media scanner to index it, then opens ImageShareActivity with the file
     * path and closes this task. Any exception from the write or the following steps is printed
     * and shown as an Error toast, and the editor stays open.
     */
    private void saveAndShare(Bitmap image) {
        File storage = Environment.getExternalStorageDirectory();
        File dir = new File(storage.getAbsolutePath() + "/" + AppConstants.folderName);
        // Creates the folder on the first save; if it already exists, mkdirs changes nothing.
        dir.mkdirs();
        // The name carries the current time to the second, so two saves within one second get the
        // same name, and FileOutputStream overwrites the earlier file.
        String imageName = ("IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())) + ".jpg";
        File imageFile = new File(dir, imageName);
        imageFile.renameTo(imageFile);
        // Same location as imageFile, built as a string for the share screen.
        String filePath = storage.getAbsolutePath() + "/" + AppConstants.folderName + "/" + imageName;
        try {
            OutputStream stream = new FileOutputStream(imageFile);
            image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            // The scan broadcast lets gallery apps list the new file.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile)));
            Intent shareIntent = new Intent(getApplicationContext(), ImageShareActivity.class);
            // The path travels in EXTRA_TEXT for ImageShareActivity to read.
            shareIntent.putExtra("android.intent.extra.TEXT", filePath);
            // 1 shows the square card on the share screen.
            AppConstants.cardStyle = 1;
            startActivity(shareIntent);
            // showInterstitial runs before finishAffinity and finish close this editor and the
            // activities below it in the task.
            ActivityNavigator.showInterstitial(this);
            finishAffinity();
            finish();
        } catch (Exception e2) {
            e2.printStackTrace();
            PrefsUtil.showToast(this, "Error");
        }
    }

    /**
     * Adds 50 to the slider progress, and applyBrightness subtracts 100, so the net channel offset
     * is progress minus 50. For example, progress 80 adds 30 to red, green and blue, progress 50
     * leaves the photo unchanged, and progress 0 subtracts 50.
     */
    private void initBrightnessSlider() {
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser) {
                W_Ckc_EditActivity.this.applyBrightness(W_Ckc_EditActivity.this.photoView, progress + 50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Clears the list first, so repeated calls don't duplicate entries, then adds 90 ids: s_1 to
     * s_52, followed by st1 to st38. A list position equals its strip position, which the click
     * handler relies on.
     */
    private void loadStickerIds() {
        this.stickerResIds.clear();
        this.stickerResIds.add(R.mipmap.s_1);
        this.stickerResIds.add(R.mipmap.s_2);
        this.stickerResIds.add(R.mipmap.s_3);
        this.stickerResIds.add(R.mipmap.s_4);
        this.stickerResIds.add(R.mipmap.s_5);
        this.stickerResIds.add(R.mipmap.s_6);
        this.stickerResIds.add(R.mipmap.s_7);
        this.stickerResIds.add(R.mipmap.s_8);
        this.stickerResIds.add(R.mipmap.s_9);
        this.stickerResIds.add(R.mipmap.s_10);
        this.stickerResIds.add(R.mipmap.s_11);
        this.stickerResIds.add(R.mipmap.s_12);
        this.stickerResIds.add(R.mipmap.s_13);
        this.stickerResIds.add(R.mipmap.s_14);
        this.stickerResIds.add(R.mipmap.s_15);
        this.stickerResIds.add(R.mipmap.s_16);
        this.stickerResIds.add(R.mipmap.s_17);
        this.stickerResIds.add(R.mipmap.s_18);
        this.stickerResIds.add(R.mipmap.s_19);
        this.stickerResIds.add(R.mipmap.s_20);
        this.stickerResIds.add(R.mipmap.s_21);
        this.stickerResIds.add(R.mipmap.s_22);
        this.stickerResIds.add(R.mipmap.s_23);
        this.stickerResIds.add(R.mipmap.s_24);
        this.stickerResIds.add(R.mipmap.s_25);
        this.stickerResIds.add(R.mipmap.s_26);
        this.stickerResIds.add(R.mipmap.s_27);
        this.stickerResIds.add(R.mipmap.s_28);
        this.stickerResIds.add(R.mipmap.s_29);
        this.stickerResIds.add(R.mipmap.s_30);
        this.stickerResIds.add(R.mipmap.s_31);
        this.stickerResIds.add(R.mipmap.s_32);
        this.stickerResIds.add(R.mipmap.s_33);
        this.stickerResIds.add(R.mipmap.s_34);
        this.stickerResIds.add(R.mipmap.s_35);
        this.stickerResIds.add(R.mipmap.s_36);
        this.stickerResIds.add(R.mipmap.s_37);
        this.stickerResIds.add(R.mipmap.s_38);
        this.stickerResIds.add(R.mipmap.s_39);
        this.stickerResIds.add(R.mipmap.s_40);
        this.stickerResIds.add(R.mipmap.s_41);
        this.stickerResIds.add(R.mipmap.s_42);
        this.stickerResIds.add(R.mipmap.s_43);
        this.stickerResIds.add(R.mipmap.s_44);
        this.stickerResIds.add(R.mipmap.s_45);
        this.stickerResIds.add(R.mipmap.s_46);
        this.stickerResIds.add(R.mipmap.s_47);
        this.stickerResIds.add(R.mipmap.s_48);
        this.stickerResIds.add(R.mipmap.s_49);
        this.stickerResIds.add(R.mipmap.s_50);
        this.stickerResIds.add(R.mipmap.s_51);
        this.stickerResIds.add(R.mipmap.s_52);
        this.stickerResIds.add(R.mipmap.st1);
        this.stickerResIds.add(R.mipmap.st2);
        this.stickerResIds.add(R.mipmap.st3);
        this.stickerResIds.add(R.mipmap.st4);
        this.stickerResIds.add(R.mipmap.st5);
        this.stickerResIds.add(R.mipmap.st6);
        this.stickerResIds.add(R.mipmap.st7);
        this.stickerResIds.add(R.mipmap.st8);
        this.stickerResIds.add(R.mipmap.st9);
        this.stickerResIds.add(R.mipmap.st10);
        this.stickerResIds.add(R.mipmap.st11);
        this.stickerResIds.add(R.mipmap.st12);
        this.stickerResIds.add(R.mipmap.st13);
        this.stickerResIds.add(R.mipmap.st14);
        this.stickerResIds.add(R.mipmap.st15);
        this.stickerResIds.add(R.mipmap.st16);
        this.stickerResIds.add(R.mipmap.st17);
        this.stickerResIds.add(R.mipmap.st18);
        this.stickerResIds.add(R.mipmap.st19);
        this.stickerResIds.add(R.mipmap.st20);
        this.stickerResIds.add(R.mipmap.st21);
        this.stickerResIds.add(R.mipmap.st22);
        this.stickerResIds.add(R.mipmap.st23);
        this.stickerResIds.add(R.mipmap.st24);
        this.stickerResIds.add(R.mipmap.st25);
        this.stickerResIds.add(R.mipmap.st26);
        this.stickerResIds.add(R.mipmap.st27);
        this.stickerResIds.add(R.mipmap.st28);
        this.stickerResIds.add(R.mipmap.st29);
        this.stickerResIds.add(R.mipmap.st30);
        this.stickerResIds.add(R.mipmap.st31);
        this.stickerResIds.add(R.mipmap.st32);
        this.stickerResIds.add(R.mipmap.st33);
        this.stickerResIds.add(R.mipmap.st34);
        this.stickerResIds.add(R.mipmap.st35);
        this.stickerResIds.add(R.mipmap.st36);
        this.stickerResIds.add(R.mipmap.st37);
        this.stickerResIds.add(R.mipmap.st38);
    }

    /**
     * Tapping a background highlights it in the strip and sets its drawable as backgroundImage's
     * background. The position indexes backgroundItems directly, so this relies on the adapter
     * showing the items in list order.
     */
    private void initBackgroundList() {
        loadBackgroundItems();
        this.backgroundAdapter = new OverlayAdapter(this, this.backgroundItems);
        this.backgroundList.setAdapter(this.backgroundAdapter);
        this.backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                W_Ckc_EditActivity.this.backgroundAdapter.setSelectedPosition(position);
                W_Ckc_EditActivity.this.backgroundAdapter.notifyDataSetChanged();
                W_Ckc_EditActivity.this.backgroundImage.setBackgroundResource(W_Ckc_EditActivity.this.backgroundItems.get(position).getEffectId());
            }
        });
    }

    /**
     * Acts only on RESULT_OK. Request 1 redraws the photo, request 7 turns the text screen's
     * bitmap into a new sticker, and request 555 reloads the photo after erasing. A second check
     * finishes this screen with RESULT_OK when request 1025 succeeds, passing that result on to
     * the screen that started this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode != 1) {
                if (requestCode == 7) {
                    AppConstants.editMode = 7;
                    final StickerView sticker = new StickerView(this);
                    // W_Ckc_AddTextActivity leaves the rendered text in its static resultBitmap,
                    // and it is placed like any picked sticker.
                    sticker.setBitmap(W_Ckc_AddTextActivity.resultBitmap);
                    this.mainFrame.addView(sticker);
                    this.stickerViews.add(sticker);
                    sticker.setInEdit(true);
                    selectSticker(sticker);
                    // Same delete, move-to-top and select behaviour as picked stickers, attached
                    // after the sticker is already in the frame.
                    sticker.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDelete() {
                            W_Ckc_EditActivity.this.stickerViews.remove(sticker);
                            W_Ckc_EditActivity.this.mainFrame.removeView(sticker);
                        }

                        @Override
                        public void onMoveToTop(StickerView view) {
                            int position = W_Ckc_EditActivity.this.stickerViews.indexOf(view);
                            if (position != W_Ckc_EditActivity.this.stickerViews.size() - 1) {
                                StickerView removed = (StickerView) W_Ckc_EditActivity.this.stickerViews.remove(position);
                                W_Ckc_EditActivity.this.stickerViews.add(W_Ckc_EditActivity.this.stickerViews.size(), removed);
                            }
                        }

                        @Override
                        public void onSelect(StickerView view) {
                            W_Ckc_EditActivity.this.selectedSticker.setInEdit(false);
                            W_Ckc_EditActivity.this.selectedSticker = view;
                            W_Ckc_EditActivity.this.selectedSticker.setInEdit(true);
                        }
                    });
                } else if (requestCode == 555) {
                    // The erase screen was given backgroundBitmap through
                    // AppConstants.eraseBitmap, but the photo is reloaded here from
                    // AppConstants.mainBitmap.
                    backgroundBitmap = AppConstants.mainBitmap;
                    refreshPhoto();
                }
            } else {
                refreshPhoto();
            }
        }
        if (resultCode == RESULT_OK) {
            // Any other request code ends handling here.
            if (requestCode != 1025) {
                return;
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the clicked view's id. Each panel button shows the bottom panel with exactly
     * one option panel visible (0 is View.VISIBLE, 8 is View.GONE). Text and erase start child
     * screens with request codes 7 and 555, which onActivityResult matches.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivSave) {
            this.deselectListener.onDeselect();
            // Stops any animation on the bottom panel before hiding it and capturing the frame.
            this.bottomPanel.clearAnimation();
            this.bottomPanel.setVisibility(8);
            saveResult();
            return;
        } else if (id == R.id.ivBack) {
            finish();
            return;
        } else if (id == R.id.ll_Background) {
            this.deselectListener.onDeselect();
            this.bottomPanel.setVisibility(0);
            this.backgroundPanel.setVisibility(0);
            this.brightnessPanel.setVisibility(8);
            this.stickerPanel.setVisibility(8);
            this.effectPanel.setVisibility(8);
            return;
        } else if (id == R.id.ll_Brightness) {
            this.deselectListener.onDeselect();
            this.bottomPanel.setVisibility(0);
            this.brightnessPanel.setVisibility(0);
            this.stickerPanel.setVisibility(8);
            this.backgroundPanel.setVisibility(8);
            this.effectPanel.setVisibility(8);
            return;
        } else if (id == R.id.ll_Effect) {
            this.deselectListener.onDeselect();
            this.bottomPanel.setVisibility(0);
            this.effectPanel.setVisibility(0);
            this.brightnessPanel.setVisibility(8);
            this.stickerPanel.setVisibility(8);
            this.backgroundPanel.setVisibility(8);
            return;
        } else if (id == R.id.ll_Sticker) {
            // Unlike the other panel buttons, this one deselects after changing panel visibility;
            // the outcome is the same.
            this.bottomPanel.setVisibility(0);
            this.backgroundPanel.setVisibility(8);
            this.effectPanel.setVisibility(8);
            this.brightnessPanel.setVisibility(8);
            this.deselectListener.onDeselect();
            this.stickerPanel.setVisibility(0);
            return;
        } else if (id == R.id.ll_Text) {
            this.deselectListener.onDeselect();
            this.bottomPanel.setVisibility(8);
            // The bottom panel stays hidden while the text screen is open; its result comes back
            // as request 7.
            startActivityForResult(new Intent(this, W_Ckc_AddTextActivity.class), 7);
            return;
        } else if (id == R.id.ll_Erase) {
            // Shares the current photo with the erase screen through static state rather than
            // through the intent.
            AppConstants.eraseBitmap = backgroundBitmap;
            startActivityForResult(new Intent(this, W_Ckc_EraseActivity.class), 555);
            return;
        } else {
            return;
        }
    }

    /**
     * bindListeners runs first because it looks up photoView and mainFrame, which refreshPhoto and
     * the strip handlers use. The photo to edit comes from AppConstants.mainBitmap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wed_cake_activity_edit);
        bindListeners();
        initViews();
        backgroundBitmap = AppConstants.mainBitmap;
        refreshPhoto();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPhoto();
    }
}
