/*
 * An ImageView whose picture the user positions: a new image shows in the scale type from the
 * layout, and the first touch freezes that placement into a matrix that later drags and pinches
 * change. Gestures rebuild from savedMatrix plus the total change, and a touch that neither
 * dragged nor zoomed ends in performClick.
 */
package dual.direction.familydualphotoframe.FAMILY_util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An image the user drags with one finger and pinch-zooms with two. A new image starts in the
 * scale type the layout gives; the first touch carries on from there with a matrix. A tap that
 * does not move is a click.
 */
public class FAMILY_TouchImageView extends ImageView {
    public static final int NONE = 0;
    public static final int DRAG = 1;
    public static final int ZOOM = 2;

    /**
     * Read after the super constructor has applied the layout's attributes.
     */
    public ScaleType initialScaleType;
    public Matrix matrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    public int mode = NONE;
    public boolean moved;
    public float startX, startY, startDistance, midX, midY;

    public FAMILY_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialScaleType = getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetScale();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetScale();
    }

    public void resetScale() {
        // The ImageView constructor sets an android:src image before initialScaleType is assigned,
        // so that call must skip this.
        if (initialScaleType != null) {
            setScaleType(initialScaleType);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getScaleType() != ScaleType.MATRIX) {
                    // getImageMatrix holds what the current scale type produced, so switching to
                    // MATRIX leaves the image where it was.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(matrix);
                }
                savedMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                moved = false;
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Fingers 10 px apart or less never start a zoom, since a tiny base distance would
                // make the scale jump.
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    moved = true;
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - startX;
                float dy = event.getY() - startY;
                // A drag starts only beyond the system touch slop, so a small shake still counts
                // as a tap.
                if (mode == DRAG && (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    moved = true;
                    matrix.set(savedMatrix);
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    // Fingers 100 px apart moving to 200 px zoom 2x about the midpoint fixed at
                    // ACTION_POINTER_DOWN.
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, midX, midY);
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
                // A pinch set moved, so it never ends in a click.
                if (!moved) {
                    performClick();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down does not drag until a new ACTION_DOWN.
                mode = NONE;
                break;
        }
        return true;
    }

    public float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
