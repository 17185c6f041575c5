/*
 * Starts the launcher activity through Robolectric's full setup, which runs create, start and
 * resume. It then sizes and positions the window's decor view by hand at 720 by 1280 and draws it
 * into a bitmap of the same size. The bitmap is saved as a PNG, and the test checks that the file
 * is not empty and that R.id.btnMyCreation is visible.
 */
package wedding.movie.cards.thropical.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import wedding.movie.cards.thropical.tool.activity.FirstMainActivity;

/**
 * Starts the app in its host here: launches the launcher activity and writes a PNG of its window
 * to target/screenshots/FirstMainActivity.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    @Test
    public void launchesHomeScreenAndWritesScreenshot() throws Exception {
        FirstMainActivity activity = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Both specs are EXACTLY, so the root takes exactly 720 by 1280 and the later layout and
        // draw use a known size that matches the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/FirstMainActivity.png");
        // mkdirs ignores an existing folder, so repeated runs overwrite the same PNG.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // A non-zero length only shows that compress wrote bytes, not what the picture shows.
        assertTrue(out.length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMyCreation).getVisibility());
    }
}
