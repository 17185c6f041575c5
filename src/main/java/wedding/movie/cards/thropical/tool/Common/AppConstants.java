package wedding.movie.cards.thropical.tool.Common;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values that the screens of the app hand to each other, and the names of the folders they save
 * into under external storage.
 */
public class AppConstants {

    /**
     * Folder names under external storage. Changing one hides files already saved under the old
     * name.
     */
    public static final String CAKE_FOLDER_NAME = "Wedding Cake Maker";
    /** Where the cake editor saves; the cakes tab lists the same folder. */
    public static String folderName = CAKE_FOLDER_NAME;
    public static final String FOLDER_NAME = "Wedding Photo Frame";

    /** 1 shows the square card on the share screen. */
    public static int cardStyle = 0;
    public static int editMode = 0;
    public static boolean editFrame = false;

    /**
     * Static, so screens hand these over without intents. They last only as long as the process,
     * and the bitmaps stay in memory until cleared.
     */
    public static Uri pickedImageUri;
    public static Bitmap mainBitmap;
    public static Bitmap eraseBitmap;
    public static Bitmap frameBitmap;
    public static Bitmap photoFrameBitmap;
    public static Bitmap defaultSticker;

    public static int width;
    public static int height;
}
