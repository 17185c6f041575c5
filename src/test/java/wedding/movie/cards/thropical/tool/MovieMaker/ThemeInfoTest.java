/*
 * Draws each theme's transition from a red bitmap to a blue one, both 40 by 20, into a fresh
 * frame, then samples pixels. At progress 0 every theme must show only the first photo. At 0.5
 * each theme has a pattern of its own: Slide and Wipe split the frame left and right in opposite
 * ways, Zoom puts blue in the centre with red at the edge, and Fade blends the two photos evenly.
 */
package wedding.movie.cards.thropical.tool.MovieMaker;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wedding.movie.cards.thropical.tool.MovieMaker.theme.ThemeInfo;

/** The transitions ImageService draws between two photos: where the next photo shows. */
@RunWith(RobolectricTestRunner.class)
public class ThemeInfoTest {

    /**
     * New bitmaps are made on each call, so no result carries over. The frame starts transparent,
     * so any pixel a theme leaves undrawn reads as neither red nor blue.
     */
    private static Bitmap draw(ThemeInfo theme, float progress) {
        Bitmap first = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.RED);
        Bitmap second = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        second.eraseColor(Color.BLUE);
        Bitmap frame = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        theme.drawTransition(new Canvas(frame), first, second, progress);
        return frame;
    }

    @Test
    public void everyThemeStartsOnTheFirstPhoto() {
        for (ThemeInfo theme : ThemeInfo.values()) {
            Bitmap frame = draw(theme, 0);
            // Sampling near opposite corners, (1,1) and (38,18), covers both ends of the frame.
            // The theme name labels any failure.
            assertEquals(theme.name(), Color.RED, frame.getPixel(1, 1));
            assertEquals(theme.name(), Color.RED, frame.getPixel(38, 18));
        }
    }

    @Test
    public void halfWayEachThemeShowsBothPhotosItsOwnWay() {
        Bitmap slide = draw(ThemeInfo.Slide, 0.5f);
        assertEquals(Color.RED, slide.getPixel(5, 10));
        assertEquals(Color.BLUE, slide.getPixel(35, 10));
        Bitmap wipe = draw(ThemeInfo.Wipe, 0.5f);
        assertEquals(Color.BLUE, wipe.getPixel(5, 10));
        assertEquals(Color.RED, wipe.getPixel(35, 10));
        Bitmap zoom = draw(ThemeInfo.Zoom, 0.5f);
        assertEquals(Color.BLUE, zoom.getPixel(20, 10));
        assertEquals(Color.RED, zoom.getPixel(1, 1));
        // An even blend of 255 red and 255 blue gives about 127 or 128 in each channel, and the
        // tolerance of 2 allows for rounding.
        int fade = draw(ThemeInfo.Fade, 0.5f).getPixel(20, 10);
        assertEquals(128, Color.blue(fade), 2);
        assertEquals(127, Color.red(fade), 2);
    }
}
