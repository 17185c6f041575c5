/*
 * Static helpers that build 4x5 colour matrices and set them on an ImageView as a
 * ColorMatrixColorFilter, replacing any filter already set. Three builders supply the pieces:
 * scaled multiplies each channel and adds an offset, contrast stretches values around 128, and
 * saturation takes the platform matrix. The combined effects chain two matrices with postConcat,
 * so the saturation step runs first and the second matrix works on its output.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo effects: each sets a colour matrix filter on the ImageView; resetFilter clears it.
 * Matrices are 4x5, rows red, green, blue, alpha; the fifth column adds to the channel.
 */
public class ColorFilters {

    private static void apply(ImageView view, float[] matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Scales red, green and blue, then adds the same offset to each. */
    private static float[] scaled(float red, float green, float blue, float offset) {
        // Results are clamped to 0 to 255 when drawn. brighten maps 100 to 150, and 230 to 280,
        // which clamps to 255.
        return new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0};
    }

    /** Contrast around mid grey, with a scale per channel. */
    private static float[] contrast(float contrast, float red, float green, float blue) {
        // With all channel scales at 1, the shift keeps 128 fixed: 128c + 128(1 - c) = 128. With c
        // = 2, a value of 200 becomes 272, which clamps to 255, and 60 becomes -8, which clamps to
        // 0.
        float shift = 128 * (1 - contrast);
        return new float[]{
                contrast * red, 0, 0, 0, shift,
                0, contrast * green, 0, 0, shift,
                0, 0, contrast * blue, 0, shift,
                0, 0, 0, 1, 0};
    }

    private static float[] saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 gives grey from weighted channels, 1 leaves colours unchanged, and values
        // above 1 push them further apart.
        matrix.setSaturation(saturation);
        return matrix.getArray();
    }

    public static void resetFilter(ImageView view) {
        view.clearColorFilter();
    }

    public static void grayscale(ImageView view) {
        apply(view, saturation(0));
    }

    /** Sepia tones. */
    public static void vintageFilter(ImageView view) {
        // Each output channel is a weighted sum of all three inputs. A mid grey of 100 becomes
        // about (135, 120, 94), which gives the brown cast.
        apply(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void dimWarmContrast(ImageView view) {
        apply(view, contrast(1.3f, 0.9f, 0.8f, 0.7f));
    }

    public static void overexpose(ImageView view) {
        // A channel value of 100 becomes 100 × 1.6 + 30 = 190.
        apply(view, scaled(1.6f, 1.6f, 1.6f, 30));
    }

    public static void brighten(ImageView view) {
        apply(view, scaled(1, 1, 1, 50));
    }

    public static void doubleContrast(ImageView view) {
        apply(view, contrast(2, 1, 1, 1));
    }

    public static void highContrastGray(ImageView view) {
        ColorMatrix matrix = new ColorMatrix(saturation(0));
        // postConcat applies the contrast after the grey step, so the contrast acts on the grey
        // values.
        matrix.postConcat(new ColorMatrix(contrast(1.8f, 1, 1, 1)));
        apply(view, matrix.getArray());
    }

    public static void dimWarm(ImageView view) {
        apply(view, scaled(0.9f, 0.75f, 0.6f, 0));
    }

    public static void tintBlueDark(ImageView view) {
        // The negative offset darkens: a green of 100 gives 70 - 20 = 50.
        apply(view, scaled(0.6f, 0.7f, 1.1f, -20));
    }

    public static void tintBlue(ImageView view) {
        apply(view, scaled(0.85f, 0.9f, 1.3f, 0));
    }

    public static void goldenBoost(ImageView view) {
        apply(view, scaled(1.3f, 1.15f, 0.8f, 10));
    }

    public static void tintYellow(ImageView view) {
        apply(view, scaled(1.2f, 1.2f, 0.7f, 0));
    }

    public static void coldFade(ImageView view) {
        ColorMatrix matrix = new ColorMatrix(saturation(0.5f));
        // Halves the saturation, then tints towards blue and adds 25 to every channel, which lifts
        // the blacks.
        matrix.postConcat(new ColorMatrix(scaled(0.8f, 0.9f, 1.1f, 25)));
        apply(view, matrix.getArray());
    }

    public static void vividBoost(ImageView view) {
        apply(view, saturation(1.8f));
    }

    public static void brightBoost(ImageView view) {
        ColorMatrix matrix = new ColorMatrix(saturation(1.4f));
        matrix.postConcat(new ColorMatrix(scaled(1, 1, 1, 35)));
        apply(view, matrix.getArray());
    }

    public static void sunsetBoost(ImageView view) {
        ColorMatrix matrix = new ColorMatrix(saturation(1.3f));
        matrix.postConcat(new ColorMatrix(scaled(1.3f, 0.95f, 0.75f, 0)));
        apply(view, matrix.getArray());
    }

    public static void dramaticBoost(ImageView view) {
        ColorMatrix matrix = new ColorMatrix(saturation(1.5f));
        matrix.postConcat(new ColorMatrix(contrast(1.6f, 1, 1, 1)));
        apply(view, matrix.getArray());
    }

    public static void fadeOut(ImageView view) {
        ColorMatrix matrix = new ColorMatrix(saturation(0.6f));
        matrix.postConcat(new ColorMatrix(contrast(0.6f, 1, 1, 1)));
        // Contrast below 1 pulls values towards 128: at 0.6, 0 becomes 51.2 and 255 becomes 204.2.
        apply(view, matrix.getArray());
    }
}
