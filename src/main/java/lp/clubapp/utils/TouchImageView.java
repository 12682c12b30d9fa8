/*
 * Lets the user zoom an image with two fingers between its fitted size and four times that, and
 * drag it with one finger while zoomed. A ScaleGestureDetector updates the shared scale and
 * imageMatrix at each pinch step. onTouchEvent feeds it every event and pans the same matrix, and
 * applyMatrix switches to MATRIX scaling only above 1x.
 */
package lp.clubapp.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that the user zooms with two fingers (1x to 4x) and pans with one while zoomed,
 * for full-screen pictures.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so scale times factor stays within 1 to 4. At scale 3, a pinch
                // factor of 1.5 becomes 4/3, giving 4; at scale 1, a factor of 0.8 becomes 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                if (scale == 1f) {
                    // A zoom starting from 1x copies the fitted matrix the view draws with, so it
                    // grows from the image as shown.
                    imageMatrix.set(getImageMatrix());
                }
                // Snaps to exactly 1 when the clamp hit its lower bound, so float drift cannot
                // leave scale just above 1.
                scale = factor == 1f / scale ? 1f : scale * factor;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (scale == 1f) {
                    imageMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one finger lifts, tracking moves to the other pointer, so the next move
                // does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void applyMatrix() {
        setScaleType(scale > 1f ? ScaleType.MATRIX : ScaleType.FIT_CENTER);
        setImageMatrix(imageMatrix);
    }
}
