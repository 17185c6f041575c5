package wedding.movie.cards.thropical.tool.MovieMaker.helper;

import android.view.View;

/**
 * What the photo editor is handed and how its tool panels are shown.
 */
public class EditConstants {
    /**
     * Extra key under which the photo path is handed to the editor.
     */
    public static final String imagePathKey = "image_path";
    public static String imagePath;
    /**
     * Panels switch between VISIBLE and GONE, so a hidden panel takes no layout space.
     */
    public static final int panelVisible = View.VISIBLE;
    public static final int panelHidden = View.GONE;
}
