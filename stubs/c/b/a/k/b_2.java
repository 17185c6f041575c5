// Stand-in for the QuadFlask colour picker dialog library, under the shrunk names the app calls.
package c.b.a.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import c.b.a.c_2;
import c.b.a.d_2;
import c.b.a.e_2;

/**
 * Stand-in for the colour picker library's ColorPickerDialogBuilder (QuadFlask colorpicker,
 * shrunk names). The dialog shows one row of "density" swatches around the colour wheel; a tap
 * chooses a swatch and OK hands the chosen colour to the OK listener. The wheel type and the
 * colour-edit field settings are taken but not drawn.
 */
public class b_2 {
    private final Context context;
    private int selectedColor;
    private int density = 10;
    private d_2 changedListener;
    private e_2 selectedListener;
    private String positiveText;
    private a positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private b_2(Context context) {
        this.context = context;
    }

    /** with(context) */
    public static b_2 p(Context context) {
        return new b_2(context);
    }

    /** initialColor */
    public b_2 g(int color) {
        this.selectedColor = color;
        return this;
    }

    /** wheelType */
    public b_2 o(c_2.c_3 wheelType) {
        // Ignored in this stub; the library draws the wheel type given.
        return this;
    }

    /** density: the number of swatches */
    public b_2 c(int density) {
        this.density = density;
        return this;
    }

    /** setOnColorChangedListener */
    public b_2 k(d_2 listener) {
        this.changedListener = listener;
        return this;
    }

    /** setOnColorSelectedListener */
    public b_2 l(e_2 listener) {
        this.selectedListener = listener;
        return this;
    }

    /** setPositiveButton */
    public b_2 m(String text, a listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /** setNegativeButton */
    public b_2 j(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /** showColorEdit */
    public b_2 n(boolean show) {
        // Ignored in this stub, unlike the library, which then shows a hex edit field.
        return this;
    }

    /** setColorEditTextColor */
    public b_2 i(int color) {
        return this;
    }

    /** build */
    public AlertDialog b() {
        LinearLayout row = new LinearLayout(this.context);
        for (int i = 0; i < this.density; i++) {
            // The swatches run once round the hue circle at full saturation and value, unlike the
            // library's wheel.
            final int color = Color.HSVToColor(new float[]{i * 360f / this.density, 1f, 1f});
            View swatch = new View(this.context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    b_2.this.selectedColor = color;
                    if (b_2.this.changedListener != null) {
                        b_2.this.changedListener.a(color);
                    }
                    if (b_2.this.selectedListener != null) {
                        b_2.this.selectedListener.a(color);
                    }
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1f));
        }
        return new AlertDialog.Builder(this.context)
                .setView(row)
                .setPositiveButton(this.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        b_2.this.positiveListener.a(dialog, b_2.this.selectedColor, new Integer[]{b_2.this.selectedColor});
                    }
                })
                .setNegativeButton(this.negativeText, this.negativeListener)
                .create();
    }
}
