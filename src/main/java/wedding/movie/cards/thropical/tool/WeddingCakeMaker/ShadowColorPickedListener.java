/*
 * Applies the colour confirmed in the shadow dialog to the activity's shadowColor, to the input
 * field's shadow and to the preview TextView's text.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker;

import android.content.DialogInterface;

import c.b.a.k.a;

class ShadowColorPickedListener implements a {
    final ShadowColorClickListener clickListener;

    ShadowColorPickedListener(ShadowColorClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void a(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
        clickListener.activity.shadowColor = selectedColor;
        // These are the same radius and 4-pixel right and down offset that the done handler uses,
        // so the input field matches the final render.
        clickListener.activity.textInput.setShadowLayer(1.3f, 4.0f, 4.0f, clickListener.activity.shadowColor);
        clickListener.textView.setTextColor( clickListener.activity.shadowColor);
    }
}
