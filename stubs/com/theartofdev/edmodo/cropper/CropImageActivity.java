// Stand-in for the crop screen of the image cropper library com.theartofdev.edmodo.cropper: it
// picks an image, lets the user crop it in a CropImageView and returns the cropped PNG's file uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity {

    static final int PICK_IMAGE_REQUEST_CODE = 200;

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.cropImageView = new CropImageView(this);
        String guidelines = intent.getStringExtra(CropImage.EXTRA_GUIDELINES);
        if (guidelines != null) {
            this.cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }
        int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        if (aspectX > 0 && aspectY > 0) {
            this.cropImageView.setAspectRatio(aspectX, aspectY);
        }
        Button cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropAndFinish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(this.cropImageView, new LinearLayout.LayoutParams(-1, 0, 1f));
        layout.addView(cropButton, new LinearLayout.LayoutParams(-1, -2));
        setContentView(layout);
        if (savedInstanceState == null) {
            // Only the gallery pick intent; the library offers its own chooser that also includes
            // the camera.
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            this.cropImageView.setImageUriAsync(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void cropAndFinish() {
        Bitmap cropped = this.cropImageView.getCroppedImage();
        if (cropped == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // kept in the app's files, since callers keep the path for later openings
        File file = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always PNG at quality 100; the library writes JPEG by default.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The uri goes in the intent's data, which this stub's getActivityResult reads; the
        // library puts a parcelled result in the extras instead.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
