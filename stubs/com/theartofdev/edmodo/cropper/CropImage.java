// Stand-in for the image cropper library com.theartofdev.edmodo.cropper (Android-Image-Cropper):
// the builder that opens the crop screen and the reading of its result, members the app calls only.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;

public final class CropImage {

    /** Request code of the crop screen's result. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The crop screen's result, or null when it gave no data (cancelled). */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        // The uri is read from the intent's data here; the library reads a parcelled result from
        // the extras.
        if (data == null || data.getData() == null) {
            return null;
        }
        return new CropImageView.CropResult(data.getData());
    }

    public static final class ActivityBuilder {
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
        // 0 by 0 leaves the crop window free
        private int aspectX;
        private int aspectY;

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /** Opens the crop screen; it picks an image itself and answers with request code 203. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_GUIDELINES, this.guidelines.name());
            intent.putExtra(EXTRA_ASPECT_X, this.aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, this.aspectY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
