package wedding.movie.cards.thropical.tool.MovieMaker.helper;

import android.graphics.Bitmap;

/**
 * Readies a photo for the GPU editor.
 */
public class ImageUtils {
    private static final int MAX_SIZE = 1280;

    /** Scales the photo down so its longer side is at most MAX_SIZE; smaller photos are kept. */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= MAX_SIZE) {
            // The same bitmap is returned, not a copy.
            return bitmap;
        }
        // For example, 2560 × 1920 gives a scale of 0.5 and a result of 1280 × 960.
        float scale = (float) MAX_SIZE / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
