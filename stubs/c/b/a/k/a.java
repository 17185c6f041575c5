// Stand-in for the QuadFlask colour picker dialog library, under the shrunk names the app calls.
package c.b.a.k;

import android.content.DialogInterface;

/**
 * Stand-in for the colour picker library's ColorPickerClickListener: the OK button's listener,
 * given the chosen colour.
 */
public interface a {
    void a(DialogInterface dialogInterface, int selectedColor, Integer[] allColors);
}
