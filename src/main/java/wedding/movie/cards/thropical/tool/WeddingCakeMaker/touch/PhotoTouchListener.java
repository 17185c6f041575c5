/*
 * A touch listener that edits the view's own translation, scale and rotation, recording the values
 * at the start of each gesture and applying changes relative to them. One finger sets dragging and
 * moves the view by the finger's raw screen offset. A second finger switches to pinching, which
 * sets one uniform scale and a rotation from the change in finger distance and angle. Any finger
 * lifting ends both modes.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two.
 */
public class PhotoTouchListener implements View.OnTouchListener {
    /**
     * Raw screen positions are used because the view's local coordinates shift as the view itself
     * moves.
     */
    private float startRawX;
    private float startRawY;
    private float startTranslationX;
    private float startTranslationY;
    /**
     * The finger distance and angle on screen when the pinch began.
     */
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startRotation;
    private boolean pinching;
    private boolean dragging;

    /** The distance between the two fingers on the screen; the view's own points are scaled. */
    private static float distance(View view, MotionEvent event) {
        // Example: fingers 100 apart in view units at scale 2 are 200 pixels apart on screen.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) * view.getScaleX();
    }

    /** The angle between the two fingers on the screen; the view's own points are rotated. */
    private static float angle(View view, MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) + view.getRotation();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.dragging = true;
                this.startRawX = event.getRawX();
                this.startRawY = event.getRawY();
                this.startTranslationX = view.getTranslationX();
                this.startTranslationY = view.getTranslationY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.dragging = false;
                // Only a second finger starts a pinch. A third finger sets pinching to false.
                this.pinching = event.getPointerCount() == 2;
                if (this.pinching) {
                    this.startDistance = distance(view, event);
                    this.startAngle = angle(view, event);
                    this.startScale = view.getScaleX();
                    this.startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.dragging) {
                    // A finger moved 30 pixels right since it went down adds 30 to the starting
                    // translation.
                    view.setTranslationX(this.startTranslationX + event.getRawX() - this.startRawX);
                    view.setTranslationY(this.startTranslationY + event.getRawY() - this.startRawY);
                } else if (this.pinching && event.getPointerCount() > 1 && this.startDistance > 0) {
                    // Example: a starting scale of 1 with fingers 200 apart at the start and 300
                    // now gives a scale of 1.5.
                    float scale = this.startScale * distance(view, event) / this.startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // Turning the fingers by 20 degrees adds 20 to the starting rotation.
                    view.setRotation(this.startRotation + angle(view, event) - this.startAngle);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finger left: the gesture ends until the next touch starts one.
                this.dragging = false;
                this.pinching = false;
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
