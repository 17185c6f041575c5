/*
 * Opens the photo editor on a 40 by 30 PNG written into the cache, then checks its controls and
 * what done returns. setUp fakes GL ES 2.0 support and registers FakeMediaProvider under the media
 * store authority; both must be in place before the activity is built. One test picks a filter
 * tile and then works each adjustment slider. The other two press done, write the file that
 * GPUImage would have saved, and check the result the activity sets.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import wedding.movie.cards.thropical.tool.MovieMaker.helper.EditConstants;
import wedding.movie.cards.thropical.tool.R;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityPicEditTest {
    private Video_Activity_PicEdit activity;

    @Before
    public void setUp() throws Exception {
        // GPUImageView asks for OpenGL ES 2.0 before it is made.
        ConfigurationInfo glInfo = new ConfigurationInfo();
        // In reqGlEsVersion, the major version sits in the high 16 bits and the minor in the low
        // 16, so this value reads as 2.0.
        glInfo.reqGlEsVersion = 0x20000;
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setDeviceConfigurationInfo(glInfo);
        // Media store queries now reach FakeMediaProvider, which returns whatever is in its static
        // rows, empty unless a test adds some.
        Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The position extra, 2, comes back unchanged in the result intent, as the done test
        // checks.
        Intent intent = new Intent().putExtra(EditConstants.imagePathKey, photo.getPath()).putExtra("position", 2);
        this.activity = Robolectric.buildActivity(Video_Activity_PicEdit.class, intent).setup().get();
    }

    /**
     * Moves one seek bar, then checks that its label shows the same number and that the image view
     * now holds the expected filter class.
     */
    private void slide(int seekBarId, int progress, int textId, Class<?> filterClass) {
        ((SeekBar) this.activity.findViewById(seekBarId)).setProgress(progress);
        assertEquals(String.valueOf(progress), ((TextView) this.activity.findViewById(textId)).getText().toString());
        assertEquals(filterClass, ((GPUImageView) this.activity.findViewById(R.id.GPUImageView)).getFilter().getClass());
    }

    @Test
    public void filtersAndSlidersSetTheirFilters() {
        RecyclerView filters = this.activity.findViewById(R.id.FilterView);
        filters.measure(0, 0);
        // A layout 2000 px wide gives all 8 filter tiles bound holders before one is tapped.
        filters.layout(0, 0, 2000, 200);
        assertEquals(8, filters.getAdapter().getItemCount());
        // Tile 1 applies the sepia filter.
        filters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_thumb).performClick();
        assertEquals(GPUImageSepiaToneFilter.class, ((GPUImageView) this.activity.findViewById(R.id.GPUImageView)).getFilter().getClass());
        // The list is laid out again after the tap, so row 1 is bound afresh before its selection
        // mark is read.
        filters.measure(0, 0);
        filters.layout(0, 0, 2000, 200);
        ImageView mark = filters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_selec);
        assertTrue(mark.getBackground() != null);

        ((View) this.activity.findViewById(R.id.iv_brightness).getParent()).performClick();
        // Opening the brightness panel hides the filter strip.
        assertEquals(View.VISIBLE, this.activity.findViewById(R.id.ll_brightness).getVisibility());
        assertEquals(View.GONE, this.activity.findViewById(R.id.ll_filter).getVisibility());
        slide(R.id.sk_brightnes, 70, R.id.txt_Brightness, GPUImageBrightnessFilter.class);
        slide(R.id.sk_contrast, 20, R.id.txtcontrast, GPUImageContrastFilter.class);
        slide(R.id.sk_blur, 30, R.id.txtblur, GPUImageGaussianBlurFilter.class);
        slide(R.id.sk_saturation, 80, R.id.txt_saturation, GPUImageSaturationFilter.class);
        slide(R.id.hue_Seekbar, 10, R.id.tv_hue, GPUImageHueFilter.class);
        ((View) this.activity.findViewById(R.id.iv_sharpiv).getParent()).performClick();
        // The tool under R.id.iv_sharpiv opens the hue panel and hides the brightness panel.
        assertEquals(View.VISIBLE, this.activity.findViewById(R.id.ll_hue).getVisibility());
        assertEquals(View.GONE, this.activity.findViewById(R.id.ll_brightness).getVisibility());
    }

    /** GL does not draw here: the picture GPUImage would save is put where done asked for it. */
    private File saveEditedPicture() throws Exception {
        // Done fills savedPath. The three bytes written below give the file a length that later
        // checks use to tell the saved file from its copy.
        this.activity.findViewById(R.id.done_edt_image).performClick();
        File saved = new File(this.activity.savedPath);
        saved.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(saved);
        out.write(new byte[]{1, 2, 3});
        out.close();
        this.activity.onPictureSaved(Uri.fromFile(saved));
        return saved;
    }

    @Test
    public void doneKeepsTheEditedCopyAndReturnsIt() throws Exception {
        File saved = saveEditedPicture();

        // 1001 is the result code that the arrange screen takes as an edited photo.
        assertEquals(1001, shadowOf(this.activity).getResultCode());
        Intent result = shadowOf(this.activity).getResultIntent();
        assertEquals(2, result.getIntExtra("position", -1));
        File copy = new File(result.getStringExtra("uri_new"));
        // The returned path is a copy in the cache with the same 3 bytes, and the saved original
        // is deleted.
        assertTrue(copy.getPath().startsWith(this.activity.getCacheDir().getPath()));
        assertEquals(3, copy.length());
        assertFalse(saved.exists());
        assertTrue(this.activity.isFinishing());
    }

    @Test
    public void aCopyThatFailsKeepsTheSavedPictureAndReturnsIt() throws Exception {
        // A file where the cache's "temp" folder should be: the copy can't be written.
        new FileOutputStream(new File(this.activity.getCacheDir(), "temp")).close();
        File saved = saveEditedPicture();

        assertEquals(1001, shadowOf(this.activity).getResultCode());
        // When the copy fails, the result points at the saved file itself, which keeps its 3
        // bytes.
        assertEquals(saved.getPath(), shadowOf(this.activity).getResultIntent().getStringExtra("uri_new"));
        assertEquals(3, saved.length());
    }
}
