package wedding.movie.cards.thropical.tool.MovieMaker.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import wedding.movie.cards.thropical.tool.R;

/**
 * The movie themes: each has a name, a thumbnail, its music and the transition it draws from one
 * photo to the next. Both photos are already scaled to the canvas size.
 */
public enum ThemeInfo {
    Fade("Fade", R.drawable.theme_fade_thumb, R.raw.theme_fade) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap first, Bitmap second, float progress) {
            canvas.drawBitmap(first, 0, 0, null);
            Paint paint = new Paint();
            // Progress 0.5 gives alpha 128.
            paint.setAlpha(Math.round(progress * 255));
            canvas.drawBitmap(second, 0, 0, paint);
        }
    },
    Slide("Slide", R.drawable.theme_slide_thumb, R.raw.theme_slide) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap first, Bitmap second, float progress) {
            // At width 1280 and progress 0.25, the first photo is drawn at -320 and the second at
            // 960.
            float offset = progress * canvas.getWidth();
            canvas.drawBitmap(first, -offset, 0, null);
            canvas.drawBitmap(second, canvas.getWidth() - offset, 0, null);
        }
    },
    Zoom("Zoom", R.drawable.theme_zoom_thumb, R.raw.theme_zoom) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap first, Bitmap second, float progress) {
            canvas.drawBitmap(first, 0, 0, null);
            // The next photo grows from the centre until it fills the frame.
            canvas.save();
            // At progress 0 the scale is 0, so nothing of the second photo shows.
            canvas.scale(progress, progress, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            canvas.drawBitmap(second, 0, 0, null);
            canvas.restore();
        }
    },
    Wipe("Wipe", R.drawable.theme_wipe_thumb, R.raw.theme_wipe) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap first, Bitmap second, float progress) {
            canvas.drawBitmap(first, 0, 0, null);
            canvas.save();
            // The second photo is revealed from left to right.
            canvas.clipRect(0, 0, progress * canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(second, 0, 0, null);
            canvas.restore();
        }
    };

    /**
     * Display text from getName. ThemeInfo.valueOf matches the constant's name, not this field.
     */
    private final String name;
    private final int thumbnailId;
    private final int rawResId;

    ThemeInfo(String name, int thumbnailId, int rawResId) {
        this.name = name;
        this.thumbnailId = thumbnailId;
        this.rawResId = rawResId;
    }

    public String getName() {
        return this.name;
    }

    public int getThumbnailId() {
        return this.thumbnailId;
    }

    public int getRawResId() {
        return this.rawResId;
    }

    /** Draws the frame at progress 0..1 of the way from first to second. */
    public abstract void drawTransition(Canvas canvas, Bitmap first, Bitmap second, float progress);
}
