// Stand-in for the QuadFlask colour picker dialog library, under the shrunk names the app calls.
package c.b.a;

/**
 * Stand-in for the colour picker library's ColorPickerView (QuadFlask colorpicker, shrunk
 * names): only its wheel type, which the stand-in dialog takes but draws as one swatch row.
 */
public class c_2 {

    public enum c_3 {
        FLOWER, CIRCLE
    }
}
