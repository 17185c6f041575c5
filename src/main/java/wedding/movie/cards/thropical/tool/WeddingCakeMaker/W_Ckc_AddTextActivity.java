/*
 * Lets the user type a line of text and style it with a font from assets, a text colour and a
 * shadow colour. On done, it renders that styled text into a bitmap cropped to its visible pixels,
 * leaves it in the static resultBitmap and finishes with RESULT_OK. onCreate sets the layout and
 * then calls setupViews, which binds the views and fills three horizontal lists from the font
 * names and one shared colour list. It also wires toolbar buttons that each show one panel and
 * hide the keyboard. Choices are kept in typeface, textColor and shadowColor; the picker dialogs
 * also write them, and the done handler reads them.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.b.a.c_2;
import c.b.a.d_2;
import c.b.a.e_2;
import c.b.a.k.a;
import c.b.a.k.b_2;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.Common.adapter.ColorAdapter;
import wedding.movie.cards.thropical.tool.Common.adapter.FontAdapter;
import wedding.movie.cards.thropical.tool.R;

public class W_Ckc_AddTextActivity extends Activity {
    ImageView cancelButton;

    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    int initialColor = -1;

    /**
     * These are asset file names indexed by FontAdapter position: onFontSelected loads
     * fontFiles[position], so this order must match the order the adapter shows.
     */
    String[] fontFiles;
    ImageView doneButton;
    /**
     * This scratch bitmap and canvas are replaced by each captureView call; because they are
     * static, they keep the last render alive after the activity finishes.
     */
    public static Bitmap drawingBitmap;
    public static Canvas drawingCanvas;
    ImageView keyboardButton;
    private ColorAdapter colorAdapter;
    RecyclerView colorList;
    /**
     * Holds the cropped render from the last successful done press; it is null until then, and
     * null when the render had no pixel with alpha above zero.
     */
    public static Bitmap resultBitmap;
    ImageView textStyleButton;
    ImageView textColorButton;
    ImageView textShadowButton;
    RelativeLayout colorLayout;
    RelativeLayout shadowLayout;
    private ColorAdapter shadowColorAdapter;
    RecyclerView shadowColorList;
    ImageView colorPicImage;
    ImageView shadowColorPicImage;
    private FontAdapter fontAdapter;
    RecyclerView fontList;
    InputMethodManager inputManager;

    EditText textInput;
    /**
     * The constructor sets this to -16777216, which is 0xFF000000, opaque black, so done renders
     * black text unless a colour is chosen.
     */
    private int textColor;
    private Typeface typeface;

    /**
     * Starts at 0, which is fully transparent, so the rendered shadow is invisible until a shadow
     * colour is chosen.
     */
    int shadowColor;

    static {
        W_Ckc_AddTextActivity.resultBitmap = null;
        W_Ckc_AddTextActivity.drawingBitmap = null;
        W_Ckc_AddTextActivity.drawingCanvas = null;
    }

    public W_Ckc_AddTextActivity() {
        super();
        this.fontFiles = new String[]{"fnt1.ttf", "fnt2.ttf", "fnt3.otf", "fnt4.ttf", "fnt5.ttf", "fnt6.ttf", "fnt7.ttf", "fnt8.ttf", "fnt9.ttf", "fnt10.ttf", "fnt11.otf", "fnt12.otf", "fnt13.otf", "fnt14.otf", "fnt15.otf", "fnt16.otf", "fnt17.ttf", "fnt18.TTF", "fnt19.ttf", "fnt20.ttf", "fnt21.otf"};
        this.initialColor = -1;
        this.textColor = -16777216;
        this.shadowColor = 0;

    }

    /**
     * Hue is in degrees, and saturation and value are in 0..1; alpha is fixed at 255, so every
     * colour is opaque.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Builds the swatch list in a fixed order that adapters and click handlers index by position.
     * Hues run from 0 to 360 in steps of 20, which gives 19 values, so 360 repeats the red of 0.
     * The list holds 19 full colours, then 57 tints at saturation 0.25, 0.5 and 0.75, then 38
     * shades at value 0.5 and 0.75, then greys. For example, position 19 is red at saturation 0.25
     * and position 76 is red at value 0.5.
     */
    public static ArrayList buildColorList() {
        ArrayList list = new ArrayList();

        int h = 0;
        while (h <= 360) {
            list.add(Integer.valueOf(hsvToColor((float) h, 1f, 1f)));

            h += 20;
        }

        int h2 = 0;
        while (h2 <= 360) {
            list.add(Integer.valueOf(hsvToColor((float) h2, 0.25f, 1f)));

            list.add(Integer.valueOf(hsvToColor((float) h2, 0.5f, 1f)));

            list.add(Integer.valueOf(hsvToColor((float) h2, 0.75f, 1f)));

            h2 += 20;
        }
        int h3 = 0;
        while (h3 <= 360) {
            list.add(Integer.valueOf(hsvToColor((float) h3, 1f, 0.5f)));

            list.add(Integer.valueOf(hsvToColor((float) h3, 1f, 0.75f)));

            h3 += 20;
        }

        // grey scale from black to white
        float g = 0f;
        while (g <= 1f) {
            list.add(Integer.valueOf(hsvToColor(0f, 0f, g)));
            g += 0.1f;
        }
        return list;
    }


    /**
     * Renders a view into a fresh ARGB_8888 bitmap held in drawingBitmap. A view whose measured
     * height is 0 or less is measured here and laid out at the origin at that size; otherwise its
     * current width, height and position are reused. Bitmap.createBitmap throws
     * IllegalArgumentException if the width or height comes out as 0.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            drawingBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(drawingBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            drawingBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(drawingBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        view.draw(drawingCanvas);
        return drawingBitmap;
    }


    // Crops the bitmap to the bounds of its non-transparent pixels; null if all pixels are transparent.
    Bitmap trimBitmap(Bitmap bitmap) {
        // Minimums start past the last pixel and maximums start at -1. If no pixel has alpha, the
        // maximums stay below the minimums and the check below returns null.
        int minimumX = bitmap.getWidth();
        int minimumY = bitmap.getHeight();
        int maximumX = -1;
        int maximumY = -1;

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The shift sign-extends for alpha above 127, so the mask is what keeps alpha in
                // 0..255.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
                    if (x < minimumX) {
                        minimumX = x;
                    }
                    if (x > maximumX) {
                        maximumX = x;
                    }
                    if (y < minimumY) {
                        minimumY = y;
                    }
                    if (y > maximumY) {
                        maximumY = y;
                    }
                }
            }
        }
        if (maximumX < minimumX || maximumY < minimumY) {
            return null;
        }

        // Bounds are inclusive, hence the +1: visible pixels in columns 10..59 and rows 5..24 give
        // a 50 by 20 crop starting at (10, 5).
        return Bitmap.createBitmap(bitmap, minimumX, minimumY, (maximumX - minimumX) + 1, (maximumY - minimumY) + 1);
    }

    /**
     * Any view missing from the layout would come back null and make the setters below throw
     * NullPointerException.
     */
    protected void setupViews() {
        // One list backs both colour adapters and both list listeners, so a position always maps
        // to the same colour in either panel.
        final ArrayList colorlist = buildColorList();
        this.keyboardButton = (ImageView) findViewById(R.id.img_keybord);
        this.textStyleButton = (ImageView) findViewById(R.id.img_textstyle);
        this.textColorButton = (ImageView) findViewById(R.id.img_textcolro);
        this.textShadowButton = (ImageView) findViewById(R.id.img_textshadow);
        this.colorLayout = (RelativeLayout) findViewById(R.id.rl_color);
        this.shadowLayout = (RelativeLayout) findViewById(R.id.rl_shadow);
        this.shadowColorList = (RecyclerView) findViewById(R.id.gvshadowcolorlist);
        this.colorPicImage = (ImageView) findViewById(R.id.colorpic);
        this.shadowColorPicImage = (ImageView) findViewById(R.id.sahdowcolorpic);
        this.fontAdapter = new FontAdapter(this, this.fontFiles);
        this.colorAdapter = new ColorAdapter(this, colorlist);
        this.shadowColorAdapter = new ColorAdapter(this, colorlist);
        this.colorList = (RecyclerView) findViewById(R.id.gvcolorlist);
        this.doneButton = (ImageView) findViewById(R.id.iv_done);
        this.cancelButton = (ImageView) findViewById(R.id.img_cancel);
        this.textInput = (EditText) findViewById(R.id.edittext);
        this.fontList = (RecyclerView) findViewById(R.id.gvfontlist);

        // The done handler copies the current styling onto this view and renders it; nothing else
        // here touches it.
        final TextView enteredText = (TextView) findViewById(R.id.txtEnteredText);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager shadowLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.colorList.setLayoutManager(colorLayoutManager);
        this.fontList.setLayoutManager(fontLayoutManager);
        this.shadowColorList.setLayoutManager(shadowLayoutManager);
        this.fontList.setAdapter(this.fontAdapter);
        this.colorList.setAdapter(this.colorAdapter);
        this.shadowColorList.setAdapter(this.shadowColorAdapter);
        // Focus goes to the field before the keyboard is toggled, so the keyboard attaches to it.
        this.textInput.requestFocus();
        this.inputManager = (InputMethodManager) getSystemService("input_method");
        // Opens the keyboard at once so the user can start typing.
        this.inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Built in code rather than taken from the layout; font and colour choices are mirrored
        // onto it, and it is handed to ShadowColorClickListener.
        final TextView previewText = new TextView(this);
        fontAdapter.setListener(new FontAdapter.OnFontClickListener() {
            @Override
            public void onFontSelected(int position) {
                fontAdapter.setSelectedPosition(position);
                // Rebinds the font rows so the adapter can redraw with the new selected position.
                fontAdapter.notifyDataSetChanged();
                // The typeface is reloaded from assets on every tap and kept for the done handler.
                typeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                textInput.setTypeface(typeface);
                previewText.setTypeface(typeface);
            }
        });

        colorAdapter.setListener(new ColorAdapter.OnColorClickListener() {
            @Override
            public void onColorSelected(int position) {
                // Reads the colour at the tapped position from the shared list the adapter was
                // built on.
                textColor = ((Integer) colorlist.get(position)).intValue();
                textInput.setTextColor(textColor);
                previewText.setTextColor(textColor);
            }
        });
        this.shadowColorAdapter.setListener(new ColorAdapter.OnColorClickListener() {
            @Override
            public void onColorSelected(int position) {
                shadowColor = ((Integer) colorlist.get(position)).intValue();
                textInput.setShadowLayer(1.3f, 4.0f, 4.0f, shadowColor);
                previewText.setTextColor(textColor);
            }
        });
        this.keyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each toolbar button shows at most one of the three panels; this one hides all
                // three and brings the keyboard back.
                colorLayout.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService("input_method")).showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
            }
        });

        this.textColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                colorLayout.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(textInput.getWindowToken(),
                        0);
            }
        });
        // The colour chosen here sets the text colour; the dialog starts from initialColor, which
        // stays -1.
        this.colorPicImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                b_2 builder = b_2.p(W_Ckc_AddTextActivity.this);
                builder.g(initialColor);
                builder.o(c_2.c_3.CIRCLE);
                builder.c(12);
                builder.k(new d_2() {
                    @Override
                    public void a(int color) {
                    }
                });
                builder.l(new e_2() {
                    @Override
                    public void a(int color) {
                    }
                });
                // Only the text field and textColor change here; previewText keeps its colour, and
                // the done handler later uses textColor.
                builder.m("ok", new a() {
                    @Override
                    public void a(
                            DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                        textInput.setTextColor(selectedColor);
                        textColor = selectedColor;
                    }
                });
                builder.j("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.n(true);
                builder.i(ContextCompat.getColor(W_Ckc_AddTextActivity.this, android.R.color.holo_blue_bright));
                builder.b().show();

            }
        });
        // Receives previewText so the shadow dialog's ok handler can recolour it as well as the
        // activity's fields.
        shadowColorPicImage.setOnClickListener(new ShadowColorClickListener(this, previewText));

        this.textStyleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                colorLayout.setVisibility(View.GONE);
                fontList.setVisibility(View.VISIBLE);
                shadowLayout.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(textInput.getWindowToken
                        (), 0);
            }
        });
        this.textShadowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(textInput.getWindowToken
                        (), 0);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(textInput.getWindowToken(),
                        0);
                // Finishes without setResult, so the result stays the default RESULT_CANCELED and
                // resultBitmap is left as it was.
                W_Ckc_AddTextActivity.this.finish();
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String text = textInput.getText().toString();

                // Empty input shows a toast and keeps the activity open, with no result set.
                if (!text.isEmpty()) {
                    enteredText.setText(text);
                    // typeface is null until a font is chosen, in which case the default typeface
                    // is used.
                    enteredText.setTypeface(typeface);
                    enteredText.setTextColor(textColor);
                    // Radius 1.3 and a 4-pixel offset right and down are the same values the
                    // shadow pickers use on the input field.
                    enteredText.setShadowLayer(1.3f, 4.0f, 4.0f, shadowColor);

                    // render the styled text into a bitmap and crop away the transparent border
                    ImageView imageView = new ImageView(W_Ckc_AddTextActivity.this);
                    // The drawing cache of enteredText becomes the image of a new ImageView, so
                    // the capture below is of that copy rather than of the on-screen view.
                    enteredText.buildDrawingCache();
                    imageView.setImageBitmap(enteredText.getDrawingCache());
                    // The ImageView is never attached to a window, so captureView measures and
                    // lays it out on its own.
                    // Crops away the transparent border; the result is null if nothing was drawn.
                    resultBitmap = trimBitmap(captureView(imageView));
                    enteredText.setDrawingCacheEnabled(false);
                    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(textInput.getWindowToken
                            (), 0);
                    // The result must be set before finish for the calling activity to receive
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    W_Ckc_AddTextActivity.this.finish();
                } else
                    Toast.makeText(W_Ckc_AddTextActivity.this, "Text Empty...", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Runs the default back handling first, then hides the keyboard and finishes.
     */
    public void onBackPressed() {
        super.onBackPressed();
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(textInput.getWindowToken(), 0);

        finish();
    }

    /**
     * The layout must be set before setupViews, which looks up every view in it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wed_cake_text_layout);
        setupViews();
    }

    /**
     * Runs on every return to the foreground, including the first one after onCreate, and hides
     * the keyboard for the input field each time.
     */
    protected void onResume() {
        super.onResume();
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.textInput.getWindowToken(),
                0);
    }
}
