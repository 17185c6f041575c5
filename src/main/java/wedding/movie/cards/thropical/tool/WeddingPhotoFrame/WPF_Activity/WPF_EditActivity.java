/*
 * An editing screen that shows the photo stored in the shared AppConstants.photoFrameBitmap under
 * a frame drawable, with PhotoTouchListener moving and scaling the photo. On a fresh open the
 * frame id comes from the intent; when AppConstants.editFrame shows the screen was reopened after
 * a photo change, it comes from the static frameResId. Saving draws the whole frame area into a
 * bitmap, photo and frame as currently placed, writes it as a PNG under external storage and opens
 * the share screen with the file's path.
 */
package wedding.movie.cards.thropical.tool.WeddingPhotoFrame.WPF_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_Crop.W_Ckc_CropActivity;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.touch.PhotoTouchListener;
import wedding.movie.cards.thropical.tool.activity.ImageShareActivity;

/**
 * The photo (AppConstants.photoFrameBitmap) behind the chosen frame, moved and zoomed by touch.
 * Change photo goes through the crop screen ("photoframe2"), which opens this screen again with
 * AppConstants.editFrame set, so the same frame is kept. Save writes a PNG into FOLDER_NAME.
 */
public class WPF_EditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent key for the frame's drawable id.
     */
    public static final String EXTRA_FRAME = "frame";
    /** The frame being edited, kept for when the photo is changed. */
    static int frameResId;
    private FrameLayout frameArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wpf_activity_edit);
        // The flag is cleared here, so a later open from the frame list reads the intent again.
        if (AppConstants.editFrame) {
            AppConstants.editFrame = false;
        } else {
            // Without the extra, the first frame is used.
            frameResId = getIntent().getIntExtra(EXTRA_FRAME, R.drawable.wpf_frame_1);
        }
        this.frameArea = findViewById(R.id.wpf_frame_area);
        ImageView photo = findViewById(R.id.wpf_photo);
        // The view shows the shared bitmap itself, so AppConstants.photoFrameBitmap must be set
        // before this screen opens.
        photo.setImageBitmap(AppConstants.photoFrameBitmap);
        photo.setOnTouchListener(new PhotoTouchListener());
        ((ImageView) findViewById(R.id.wpf_frame)).setImageResource(frameResId);
        findViewById(R.id.wpf_change_photo).setOnClickListener(this);
        findViewById(R.id.wpf_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wpf_change_photo) {
            startActivity(new Intent(this, W_Ckc_CropActivity.class).putExtra("WPF", "photoframe2"));
            // the crop screen opens a new editor with the new photo
            finish();
        } else if (v.getId() == R.id.wpf_save) {
            save();
        }
    }

    private void save() {
        // Uses the frame area's laid-out size, so the saved image matches the screen. The area
        // must have been laid out, because a bitmap cannot be created with a width or height of
        // zero.
        Bitmap image = Bitmap.createBitmap(this.frameArea.getWidth(), this.frameArea.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the children with their current translation, scale and rotation, so the
        // photo is saved where the user placed it.
        this.frameArea.draw(new Canvas(image));
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);
        dir.mkdirs();
        // Names are precise only to the second, so two saves within the same second write the same
        // file and the later one replaces it.
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        try (OutputStream stream = new FileOutputStream(file)) {
            // PNG ignores the quality argument and keeps alpha.
            image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            e.printStackTrace();
            // After a write error the share screen is not opened.
            return;
        }
        // The share screen receives the saved file's path as EXTRA_TEXT.
        startActivity(new Intent(this, ImageShareActivity.class).putExtra(Intent.EXTRA_TEXT, file.getPath()));
    }
}
