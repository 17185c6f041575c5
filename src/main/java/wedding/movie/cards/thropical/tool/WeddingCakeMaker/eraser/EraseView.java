/*
 * A custom view that holds two bitmaps, the untouched original and an editable ARGB_8888 copy, and
 * paints into the copy through pictureCanvas as touch events arrive. setImageBitmap must be called
 * before any editing. onTouchEvent then maps the finger to picture coordinates, takes a snapshot
 * at the start of each stroke, and has brush apply the current mode on every down and move. undo
 * and redo swap whole bitmaps between two stacks and the live picture, so the canvas is rebuilt
 * after each swap. getFinalBitmap returns an immutable copy of the edited picture.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser: shows the picture in its middle and, while editing is on, changes it under the
 * brush. Modes: 0 no editing (the parent zooms), 1 manual erase, 2 auto erase of the colour
 * under the brush within the threshold, 4 restore from the original, 5 the plain view drawn
 * behind the picture in restore. The brush sits offset pixels above the finger. Each stroke can
 * be undone and redone.
 */
public class EraseView extends View {
    /**
     * The bitmap as it was given. The restore shader reads from it, and nothing draws into it.
     */
    private Bitmap original;
    /**
     * The edited copy, drawn centred in the view and unscaled, so one view pixel is one picture
     * pixel.
     */
    private Bitmap picture;
    /**
     * Must always wrap the current picture, which is why step and setImageBitmap create a new one.
     */
    private Canvas pictureCanvas;
    private int mode;
    private boolean editingEnabled;
    /**
     * Brush radius in picture pixels. It sets both the circle that is drawn and the area that is
     * changed.
     */
    private int radius = 28;
    private int offset;
    /**
     * The largest difference per channel, 0 to 255, that auto erase still clears. It is 30 by
     * default.
     */
    private int threshold = 30;
    /**
     * A value of -1 means there is no brush to draw. Touch sets it, and it is reset on up or
     * cancel.
     */
    private float brushX = -1;
    private float brushY = -1;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is a full bitmap snapshot, with the newest last.
     */
    private final ArrayList<Bitmap> undoStates = new ArrayList<>();
    private final ArrayList<Bitmap> redoStates = new ArrayList<>();

    public EraseView(Context context) {
        super(context);
        // CLEAR makes every covered pixel fully transparent, whatever the paint colour.
        this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // SRC writes the shader's pixels unblended, alpha included, so a restore brings back the
        // original exactly.
        this.restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.brushPaint.setColor(Color.RED);
        this.brushPaint.setStyle(Paint.Style.STROKE);
        this.brushPaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.original = bitmap;
        // Copying with mutable set to true gives a bitmap that a Canvas can draw on, even when the
        // given bitmap is immutable.
        this.picture = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.pictureCanvas = new Canvas(this.picture);
        // The shader works in the original's own coordinates. Because picture is a copy of the
        // same size, a circle at (x, y) on pictureCanvas picks up the original's pixels at (x, y).
        this.restorePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Snapshots of an earlier picture no longer apply, so both histories are dropped.
        this.undoStates.clear();
        this.redoStates.clear();
        invalidate();
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setEditingEnabled(boolean enabled) {
        this.editingEnabled = enabled;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public Bitmap getFinalBitmap() {
        return this.picture.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void undo() {
        step(this.undoStates, this.redoStates);
    }

    public void redo() {
        step(this.redoStates, this.undoStates);
    }

    /**
     * Pushes the live picture onto one stack and makes the other stack's newest snapshot live; if
     * the source is empty, nothing changes. Example: after two strokes, undo holds [s0, s1]; undo
     * pushes the current picture to redo and makes s1 live.
     */
    private void step(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        to.add(this.picture);
        this.picture = from.remove(from.size() - 1);
        this.pictureCanvas = new Canvas(this.picture);
        invalidate();
    }

    /**
     * The picture's origin in view coordinates. A view 600 wide showing a picture 400 wide gives a
     * left of 100.
     */
    private float left() {
        return (getWidth() - this.picture.getWidth()) / 2f;
    }

    private float top() {
        return (getHeight() - this.picture.getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Mode 5 shows only a tinted backdrop and skips the picture and the brush.
        if (this.mode == 5) {
            canvas.drawColor(0x66FFB300);
            return;
        }
        if (this.picture == null) {
            return;
        }
        canvas.drawBitmap(this.picture, left(), top(), null);
        // The circle is drawn only while a stroke is in progress.
        if (this.editingEnabled && this.brushX >= 0) {
            canvas.drawCircle(this.brushX, this.brushY, this.radius, this.brushPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the whole gesture, so this view gets no further events for it.
        if (!this.editingEnabled || this.picture == null) {
            return false;
        }
        this.brushX = event.getX();
        // With an offset of 100, a touch at y 500 works at view y 400, so the finger does not
        // cover the brush.
        this.brushY = event.getY() - this.offset;
        // A touch at view x 250 with a left of 100 works on picture x 150.
        float x = this.brushX - left();
        float y = this.brushY - top();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // One undo state per stroke.
                this.undoStates.add(this.picture.copy(Bitmap.Config.ARGB_8888, true));
                // A new stroke starts a new history branch, so the redone states no longer apply.
                this.redoStates.clear();
                brush(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                brush(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hides the brush circle until the next stroke.
                this.brushX = -1;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void brush(float x, float y) {
        if (this.mode == 1) {
            this.pictureCanvas.drawCircle(x, y, this.radius, this.erasePaint);
        } else if (this.mode == 4) {
            this.pictureCanvas.drawCircle(x, y, this.radius, this.restorePaint);
        } else if (this.mode == 2) {
            autoErase((int) x, (int) y);
        }
    }

    /** Clears the pixels under the brush whose colour is within the threshold of the centre's. */
    private void autoErase(int cx, int cy) {
        // The centre's colour is the target, so the centre must lie inside the picture.
        if (cx < 0 || cy < 0 || cx >= this.picture.getWidth() || cy >= this.picture.getHeight()) {
            return;
        }
        int target = this.picture.getPixel(cx, cy);
        // A centre that is already transparent has no colour to match.
        if (Color.alpha(target) == 0) {
            return;
        }
        // Scans the square around the centre, clipped to the picture, and keeps only the points
        // inside the circle.
        for (int y = Math.max(0, cy - this.radius); y <= Math.min(this.picture.getHeight() - 1, cy + this.radius); y++) {
            for (int x = Math.max(0, cx - this.radius); x <= Math.min(this.picture.getWidth() - 1, cx + this.radius); x++) {
                int pixel = this.picture.getPixel(x, y);
                // With threshold 30 and a target of (200, 100, 50), a pixel of (220, 90, 75) is
                // cleared and one of (240, 100, 50) is not. Alpha is not compared.
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= this.radius * this.radius
                        && Math.abs(Color.red(pixel) - Color.red(target)) <= this.threshold
                        && Math.abs(Color.green(pixel) - Color.green(target)) <= this.threshold
                        && Math.abs(Color.blue(pixel) - Color.blue(target)) <= this.threshold) {
                    this.picture.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
    }
}
