package wedding.movie.cards.thropical.tool.WeddingCakeMaker.eraser;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** Scales the bitmap to fit inside width by height, keeping its shape. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio makes both sides fit. For example, 1000x500 into 400x400 scales by
        // 0.4, giving 400x200.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Each side is at least one pixel, because createScaledBitmap rejects a zero size.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
