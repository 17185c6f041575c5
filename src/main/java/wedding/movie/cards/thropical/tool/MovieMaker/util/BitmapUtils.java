package wedding.movie.cards.thropical.tool.MovieMaker.util;

import android.graphics.Bitmap;

/**
 * Bitmap sizing for the video frames and overlays.
 */
public class BitmapUtils {
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Stretches to exactly width × height; the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
