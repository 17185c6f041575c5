/*
 * Draws one bitmap through a matrix and lets touches edit that matrix. On the first draw the
 * matrix fits the bitmap to at most half the view and centres it; from then on the matrix alone
 * holds position, scale and rotation. onDraw maps the bitmap's corners through the matrix to draw
 * the border and the handles, and onTouchEvent hit-tests the same mapped corners, so the two
 * agree. The mode chosen when a touch starts decides what each move does, and lastX, lastY,
 * lastDistance and lastAngle keep the previous sample so each move applies only the change since
 * then.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over the picture: a bitmap drawn through a matrix. In edit mode it shows a
 * border, a delete handle (top left) and a scale-and-rotate handle (bottom right); a finger on
 * the sticker moves it and two fingers scale and rotate it. Touches outside the sticker pass on
 * to the views below.
 */
public class StickerView extends View {
    /**
     * The touch mode is chosen on ACTION_DOWN, raised to pinch by a second finger, and cleared
     * when a finger lifts or the gesture is cancelled.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_HANDLE = 2;
    private static final int MODE_PINCH = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until onDraw has fitted the current bitmap into the view; touches are ignored until
     * then because the matrix is not yet set for this bitmap.
     */
    private boolean placed;
    private boolean inEdit;
    private int touchMode = MODE_NONE;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;
    /**
     * 14 dp converted to pixels. A touch within 1.5 times this of a handle's centre counts as on
     * it; at density 2 that is a 28 px radius and a 42 px hit range.
     */
    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;

    public interface OperationListener {
        void onDelete();

        void onMoveToTop(StickerView view);

        void onSelect(StickerView view);
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handleRadius = 14 * getResources().getDisplayMetrics().density;
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        this.deletePaint.setColor(Color.RED);
        this.handlePaint.setColor(Color.BLUE);
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes the next draw fit the new bitmap again.
        this.placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The sticker's four corners on the view, clockwise from top left. */
    private float[] corners() {
        float[] points = {0, 0, this.bitmap.getWidth(), 0, this.bitmap.getWidth(), this.bitmap.getHeight(), 0, this.bitmap.getHeight()};
        // mapPoints applies scale, rotation and translation, so after a rotation these four points
        // no longer form an axis-aligned box.
        this.matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        float[] point = {this.bitmap.getWidth() / 2f, this.bitmap.getHeight() / 2f};
        this.matrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.bitmap == null) {
            return;
        }
        // The width check skips fitting before the view has been laid out; placed then stays false
        // and the next draw tries again.
        if (!this.placed && getWidth() > 0) {
            // First drawn at most half the view's size, in its middle.
            float scale = Math.min(1f, Math.min(getWidth() / 2f / this.bitmap.getWidth(), getHeight() / 2f / this.bitmap.getHeight()));
            // Example: a 1000×500 bitmap in a 600×800 view gives min(1, min(300/1000, 400/500)) =
            // 0.3, so it is drawn 300×150 and shifted by (150, 325) to the centre. A bitmap
            // smaller than half the view keeps scale 1.
            this.matrix.setScale(scale, scale);
            this.matrix.postTranslate((getWidth() - this.bitmap.getWidth() * scale) / 2f, (getHeight() - this.bitmap.getHeight() * scale) / 2f);
            this.placed = true;
        }
        canvas.drawBitmap(this.bitmap, this.matrix, null);
        if (this.inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last edge from the bottom-left corner back to the top-left
                // corner.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], this.borderPaint);
            }
            // The handles follow the mapped corners, so after a rotation they turn with the
            // sticker rather than staying at the view's edges.
            canvas.drawCircle(c[0], c[1], this.handleRadius, this.deletePaint);
            canvas.drawCircle(c[4], c[5], this.handleRadius, this.handlePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= this.handleRadius * 1.5f;
    }

    private boolean onSticker(float x, float y) {
        // Mapping the touch back through the inverse matrix turns the rotated hit test into a
        // plain rectangle check in bitmap coordinates.
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= this.bitmap.getWidth() && point[1] <= this.bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the touch to the views below while nothing is shown or the
        // sticker has not yet been fitted.
        if (this.bitmap == null || !this.placed) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The handles are tested before the body because they reach past the bitmap's
                // edge. Delete is tested first, so where the two handles overlap on a very small
                // sticker, delete wins.
                if (this.inEdit && near(x, y, c[0], c[1])) {
                    if (this.operationListener != null) {
                        this.operationListener.onDelete();
                    }
                    // No touch mode is set here, so the rest of this gesture moves nothing.
                    return true;
                }
                if (this.inEdit && near(x, y, c[4], c[5])) {
                    this.touchMode = MODE_HANDLE;
                    float[] mid = center();
                    // The distance and angle from the centre become the base that each move
                    // compares against.
                    this.lastDistance = (float) Math.hypot(x - mid[0], y - mid[1]);
                    this.lastAngle = (float) Math.toDegrees(Math.atan2(y - mid[1], x - mid[0]));
                    return true;
                }
                if (!onSticker(x, y)) {
                    return false;
                }
                this.touchMode = MODE_MOVE;
                this.lastX = x;
                this.lastY = y;
                // Drawn last and touched first among the parent's children from now on.
                bringToFront();
                // On every touch that lands on the body, the listener hears onMoveToTop and then
                // onSelect.
                if (this.operationListener != null) {
                    this.operationListener.onMoveToTop(this);
                    this.operationListener.onSelect(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger added during a move starts a pinch; a second finger while
                // on the handle, or a third finger, leaves the mode unchanged.
                if (this.touchMode == MODE_MOVE && event.getPointerCount() == 2) {
                    this.touchMode = MODE_PINCH;
                    // Here x and y belong to pointer index 0, so the base is the line from the
                    // first finger to the second.
                    this.lastDistance = (float) Math.hypot(event.getX(1) - x, event.getY(1) - y);
                    this.lastAngle = (float) Math.toDegrees(Math.atan2(event.getY(1) - y, event.getX(1) - x));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == MODE_MOVE) {
                    // Each move adds only the change since the last sample; going from (100,100)
                    // to (104,97) shifts the sticker by (4,-3).
                    this.matrix.postTranslate(x - this.lastX, y - this.lastY);
                    this.lastX = x;
                    this.lastY = y;
                } else if (this.touchMode == MODE_HANDLE || (this.touchMode == MODE_PINCH && event.getPointerCount() > 1)) {
                    // The handle turns about the sticker's centre; two fingers turn about each other.
                    float[] mid = center();
                    float fromX = this.touchMode == MODE_HANDLE ? mid[0] : x;
                    float fromY = this.touchMode == MODE_HANDLE ? mid[1] : y;
                    float toX = this.touchMode == MODE_HANDLE ? x : event.getX(1);
                    float toY = this.touchMode == MODE_HANDLE ? y : event.getY(1);
                    float distance = (float) Math.hypot(toX - fromX, toY - fromY);
                    float angle = (float) Math.toDegrees(Math.atan2(toY - fromY, toX - fromX));
                    // A base distance of zero would divide by zero, so scaling is skipped for that
                    // step while rotation still applies.
                    if (this.lastDistance > 0) {
                        // Example: a base of 100 px and a current distance of 120 px scale by 1.2
                        // about the centre, and the next move compares against 120.
                        this.matrix.postScale(distance / this.lastDistance, distance / this.lastDistance, mid[0], mid[1]);
                    }
                    // atan2 wraps at ±180, so crossing that line gives a step of about 360 degrees
                    // (179 to -179 is -358), which turns the sticker the same as the true +2.
                    this.matrix.postRotate(angle - this.lastAngle, mid[0], mid[1]);
                    this.lastDistance = distance;
                    this.lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting either finger of a pinch ends editing for the gesture; the remaining
                // finger moves nothing until a new ACTION_DOWN.
                this.touchMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }
}
