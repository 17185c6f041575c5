// Stand-in for CropImageView of the image cropper library com.theartofdev.edmodo.cropper: shows an
// image with a crop window that the user moves (drag inside) and resizes (drag a corner), and gives
// the part of the image under the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extends View directly, where the library's CropImageView is a FrameLayout holding an image view
 * and a crop overlay.
 */
public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** What a crop gave: the uri of the cropped image. */
    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return this.uri;
        }
    }

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint guidelinePaint = new Paint();
    private final float touchRadius;
    private final float minCropSize;
    private Bitmap bitmap;
    /** Where the image is drawn, fitted and centred in the view. */
    private final RectF imageRect = new RectF();
    /** The crop window, in view coordinates, always inside imageRect. */
    private final RectF cropRect = new RectF();
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectX;
    private int aspectY;
    private int touchMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        this.touchRadius = 24 * density;
        this.minCropSize = 40 * density;
        this.shadePaint.setColor(0x99000000);
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(3 * density);
        this.guidelinePaint.setColor(0x99FFFFFF);
        this.guidelinePaint.setStrokeWidth(density);
    }

    /** Loads the image of the uri; it is decoded at once and the crop window reset. */
    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            // Decodes at full size with no sampling and no EXIF rotation, unlike the library,
            // which downsamples and rotates; a null decode clears the image, and a stream error
            // leaves the old image in place.
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** Fixes the crop window to aspectX:aspectY. */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        resetCropRect();
        invalidate();
    }

    /** The part of the image under the crop window, or null when no image is set. */
    public Bitmap getCroppedImage() {
        if (this.bitmap == null) {
            return null;
        }
        if (this.imageRect.isEmpty()) {
            // not laid out yet: the whole image
            return this.bitmap;
        }
        float scale = this.bitmap.getWidth() / this.imageRect.width();
        int x = Math.max(0, Math.round((this.cropRect.left - this.imageRect.left) * scale));
        int y = Math.max(0, Math.round((this.cropRect.top - this.imageRect.top) * scale));
        int width = Math.max(1, Math.min(this.bitmap.getWidth() - x, Math.round(this.cropRect.width() * scale)));
        int height = Math.max(1, Math.min(this.bitmap.getHeight() - y, Math.round(this.cropRect.height() * scale)));
        return Bitmap.createBitmap(this.bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropRect();
    }

    /** Fits the image in the view and opens the window as large as the ratio allows, centred. */
    private void resetCropRect() {
        if (this.bitmap == null || getWidth() == 0 || getHeight() == 0) {
            this.imageRect.setEmpty();
            return;
        }
        float scale = Math.min((float) getWidth() / this.bitmap.getWidth(), (float) getHeight() / this.bitmap.getHeight());
        float width = this.bitmap.getWidth() * scale;
        float height = this.bitmap.getHeight() * scale;
        this.imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        // The window starts as the whole fitted image; the library insets its first window by a
        // padding ratio.
        this.cropRect.set(this.imageRect);
        if (this.aspectX > 0 && this.aspectY > 0) {
            float cropWidth = Math.min(width, height * this.aspectX / this.aspectY);
            float cropHeight = cropWidth * this.aspectY / this.aspectX;
            this.cropRect.set(this.imageRect.centerX() - cropWidth / 2, this.imageRect.centerY() - cropHeight / 2,
                    this.imageRect.centerX() + cropWidth / 2, this.imageRect.centerY() + cropHeight / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null || this.imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(this.bitmap, null, this.imageRect, this.bitmapPaint);
        RectF crop = this.cropRect;
        canvas.drawRect(this.imageRect.left, this.imageRect.top, this.imageRect.right, crop.top, this.shadePaint);
        canvas.drawRect(this.imageRect.left, crop.bottom, this.imageRect.right, this.imageRect.bottom, this.shadePaint);
        canvas.drawRect(this.imageRect.left, crop.top, crop.left, crop.bottom, this.shadePaint);
        canvas.drawRect(crop.right, crop.top, this.imageRect.right, crop.bottom, this.shadePaint);
        if (this.guidelines == Guidelines.ON || (this.guidelines == Guidelines.ON_TOUCH && this.touchMode != NONE)) {
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, this.guidelinePaint);
                canvas.drawLine(crop.left, y, crop.right, y, this.guidelinePaint);
            }
        }
        canvas.drawRect(crop, this.borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.bitmap == null || this.imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.touchMode = touchModeAt(x, y);
                this.lastX = x;
                this.lastY = y;
                invalidate();
                return this.touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == MOVE) {
                    moveCropRect(x - this.lastX, y - this.lastY);
                } else if (this.touchMode != NONE) {
                    resizeCropRect(x, y);
                }
                this.lastX = x;
                this.lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touchMode = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int touchModeAt(float x, float y) {
        boolean nearLeft = Math.abs(x - this.cropRect.left) < this.touchRadius;
        boolean nearRight = Math.abs(x - this.cropRect.right) < this.touchRadius;
        boolean nearTop = Math.abs(y - this.cropRect.top) < this.touchRadius;
        boolean nearBottom = Math.abs(y - this.cropRect.bottom) < this.touchRadius;
        if (nearLeft && nearTop) {
            return LEFT_TOP;
        } else if (nearRight && nearTop) {
            return RIGHT_TOP;
        } else if (nearLeft && nearBottom) {
            return LEFT_BOTTOM;
        } else if (nearRight && nearBottom) {
            return RIGHT_BOTTOM;
        }
        // Only the corners and the inside can be grabbed here; the library also resizes from the
        // edges.
        return this.cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void moveCropRect(float dx, float dy) {
        dx = Math.max(this.imageRect.left - this.cropRect.left, Math.min(this.imageRect.right - this.cropRect.right, dx));
        dy = Math.max(this.imageRect.top - this.cropRect.top, Math.min(this.imageRect.bottom - this.cropRect.bottom, dy));
        this.cropRect.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays where it is. */
    private void resizeCropRect(float x, float y) {
        boolean left = this.touchMode == LEFT_TOP || this.touchMode == LEFT_BOTTOM;
        boolean top = this.touchMode == LEFT_TOP || this.touchMode == RIGHT_TOP;
        float fixedX = left ? this.cropRect.right : this.cropRect.left;
        float fixedY = top ? this.cropRect.bottom : this.cropRect.top;
        float maxWidth = left ? fixedX - this.imageRect.left : this.imageRect.right - fixedX;
        float maxHeight = top ? fixedY - this.imageRect.top : this.imageRect.bottom - fixedY;
        float width = Math.min(maxWidth, Math.max(this.minCropSize, Math.abs(x - fixedX)));
        float height = Math.min(maxHeight, Math.max(this.minCropSize, Math.abs(y - fixedY)));
        if (this.aspectX > 0 && this.aspectY > 0) {
            height = width * this.aspectY / this.aspectX;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * this.aspectX / this.aspectY;
            }
        }
        this.cropRect.set(left ? fixedX - width : fixedX, top ? fixedY - height : fixedY,
                left ? fixedX : fixedX + width, top ? fixedY : fixedY + height);
    }
}
