/*
 * Keeps an ordered list of stickers, each placed by its own Matrix; it draws them in list order
 * and hit-tests them in reverse, so the sticker drawn last is the one a touch finds. A touch first
 * tries the selected sticker's corner icons, then the stickers, and the mode field carries the
 * chosen gesture from ACTION_DOWN through the moves. Every change to the selected sticker's matrix
 * is followed by updateFrame, which rebuilds the dashed outline and icon positions from that
 * matrix and invalidates. applyAction carries out FLIP_HORIZONTALLY, the type the flip icon's
 * listener reports.
 */
package dual.direction.familydualphotoframe.FAMILY_sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import dual.direction.familydualphotoframe.R;

import java.util.ArrayList;

import unnamed.BaseStickerAction;
import unnamed.DashedRectView;
import unnamed.DeleteAction;
import unnamed.DrawableSticker;
import unnamed.EditAction;
import unnamed.StickerBase;

/**
 * The layer of stickers over the picture. A touch selects the topmost sticker under it; one
 * finger drags it, two zoom and turn it. The selected sticker gets a dashed outline and an icon
 * at three corners: delete (top left), flip (top right) and edit (bottom right). A touch on no
 * sticker clears the selection and is left to the views below.
 */
public class FAMILY_StickerView extends FrameLayout {
    public static final int FLIP_HORIZONTALLY = 1;

    /**
     * Gesture modes: set on ACTION_DOWN or ACTION_POINTER_DOWN and read by ACTION_MOVE to pick
     * drag, pinch or icon handling.
     */
    public static final int NONE = 0;
    public static final int DRAG = 1;
    public static final int ZOOM_ROTATE = 2;
    public static final int ICON = 3;

    public interface OnStickerOperationListener {
        void onStickerEdit(StickerBase sticker);
    }

    public ArrayList<StickerBase> stickers = new ArrayList<>();
    /**
     * Order matters: updateFrame gives icon i the i-th mapped corner, so delete, flip and edit sit
     * at (0,0), (w,0) and (w,h) of the sticker.
     */
    public ArrayList<DrawableSticker> icons = new ArrayList<>();
    public StickerBase currentSticker;
    public DrawableSticker currentIcon;
    public DashedRectView dashedRectView;
    public OnStickerOperationListener onStickerOperationListener;
    /**
     * Snapshot of the sticker's matrix at gesture start; each move rebuilds from it with the total
     * change, so steps do not pile up.
     */
    public Matrix savedMatrix = new Matrix();
    public int mode = NONE;
    public float downX, downY, oldDistance, oldRotation, midX, midY;

    public FAMILY_StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dashedRectView = new DashedRectView(context);
        dashedRectView.hideFrame();
        // As a child it is drawn by super.dispatchDraw, which puts the outline above the stickers
        // and below the icons.
        addView(dashedRectView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        DrawableSticker deleteIcon = new DrawableSticker(ContextCompat.getDrawable(context, R.drawable.family_ic_delete), 255);
        deleteIcon.setTouchListener(new DeleteAction());
        DrawableSticker flipIcon = new DrawableSticker(ContextCompat.getDrawable(context, R.drawable.family_ic_flip), 255);
        flipIcon.setTouchListener(new BaseStickerAction() {
            @Override
            public int getActionType() {
                return FLIP_HORIZONTALLY;
            }
        });
        DrawableSticker editIcon = new DrawableSticker(ContextCompat.getDrawable(context, R.drawable.family_ic_edit), 255);
        editIcon.setTouchListener(new EditAction());
        icons.add(deleteIcon);
        icons.add(flipIcon);
        icons.add(editIcon);
    }

    /**
     * Adds the sticker in the middle of the view and selects it.
     */
    public void addSticker(StickerBase sticker) {
        // The view's current size is used, so it should already be laid out: a 200x100 sticker in
        // a 1000x1000 view is translated to (400, 450).
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        updateFrame();
    }

    public StickerBase getCurrentSticker() {
        return currentSticker;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public void removeCurrentSticker() {
        // With nothing selected the list is unchanged, since it holds no null.
        stickers.remove(currentSticker);
        clearSelection();
    }

    /**
     * Hides the outline and the icons, as before the picture is saved.
     */
    public void clearSelection() {
        currentSticker = null;
        updateFrame();
    }

    public void applyAction(int actionType) {
        if (currentSticker != null && actionType == FLIP_HORIZONTALLY) {
            // The centre is mapped to view coordinates, so the mirror runs about a vertical line
            // through the sticker's on-screen centre and the sticker stays in place.
            float[] center = mapPoints(currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
            currentSticker.getMatrix().postScale(-1, 1, center[0], center[1]);
            updateFrame();
        }
    }

    /**
     * The edit icon was pressed: its press point starts the gesture and the selection is redrawn.
     */
    public void onEditIconDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        updateFrame();
    }

    public float[] mapPoints(float... points) {
        // Maps the array in place and returns it; currentSticker must not be null.
        currentSticker.getMatrix().mapPoints(points);
        return points;
    }

    /**
     * Puts the outline and the icons on the selected sticker's corners, or hides the outline.
     */
    public void updateFrame() {
        if (currentSticker == null) {
            dashedRectView.hideFrame();
        } else {
            float width = currentSticker.getWidth();
            float height = currentSticker.getHeight();
            // Three corners for the icons, then the centre at indices 6 and 7 for the outline.
            float[] points = mapPoints(0, 0, width, 0, width, height, width / 2, height / 2);
            for (int i = 0; i < icons.size(); i++) {
                icons.get(i).setOffsetX(points[2 * i]);
                icons.get(i).setOffsetY(points[2 * i + 1]);
            }
            float[] values = new float[9];
            currentSticker.getMatrix().getValues(values);
            // The first column's length is the scale and its angle the rotation, in radians: a
            // sticker scaled 2 and turned 90 degrees has MSCALE_X 0 and MSKEW_Y 2, giving scale 2
            // and rotation π/2.
            float scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
            float rotation = (float) Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]);
            float halfWidth = width * scale / 2;
            float halfHeight = height * scale / 2;
            // An unrotated box of the scaled size around the centre, with the angle passed
            // separately: 200x100 at scale 1.5 centred on (500,500) gives (350, 425, 650, 575).
            dashedRectView.setFrame(Math.round(points[6] - halfWidth), Math.round(points[7] - halfHeight),
                    Math.round(points[6] + halfWidth), Math.round(points[7] + halfHeight), rotation);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (StickerBase sticker : stickers) {
            sticker.draw(canvas);
        }
        super.dispatchDraw(canvas);
        if (currentSticker != null) {
            for (DrawableSticker icon : icons) {
                // Each icon is centred on the corner stored by updateFrame.
                icon.getMatrix().setTranslate(icon.getOffsetX() - icon.getWidth() / 2f, icon.getOffsetY() - icon.getHeight() / 2f);
                icon.getDrawable().setAlpha(icon.getAlpha());
                icon.draw(canvas);
            }
        }
    }

    public DrawableSticker findIcon(float x, float y) {
        if (currentSticker != null) {
            for (DrawableSticker icon : icons) {
                // A hit lies within getBorderWidth of an icon's centre; the first icon in list
                // order wins where two overlap.
                if (Math.hypot(x - icon.getOffsetX(), y - icon.getOffsetY()) <= icon.getBorderWidth()) {
                    return icon;
                }
            }
        }
        return null;
    }

    public StickerBase findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerBase sticker = stickers.get(i);
            float[] point = {x, y};
            // The touch is mapped into the sticker's own unscaled coordinates, so one box test
            // covers any scale or rotation; edges count as inside.
            sticker.getMatrix().invert(inverse);
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                currentIcon = findIcon(downX, downY);
                if (currentIcon != null) {
                    mode = ICON;
                    currentIcon.onActionDown(this, event);
                    return true;
                }
                // A touch on empty space clears the selection here too.
                currentSticker = findSticker(downX, downY);
                updateFrame();
                if (currentSticker == null) {
                    mode = NONE;
                    // Returning false leaves this gesture to the views below, and its later events
                    // are not delivered here.
                    return false;
                }
                savedMatrix.set(currentSticker.getMatrix());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentSticker != null && mode != ICON) {
                    savedMatrix.set(currentSticker.getMatrix());
                    // Distance, angle and midpoint of pointers 0 and 1 are fixed here; the
                    // midpoint stays the pivot for the whole pinch.
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    mode = ZOOM_ROTATE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ICON) {
                    currentIcon.onActionMove(this, event);
                } else if (mode == DRAG) {
                    currentSticker.getMatrix().set(savedMatrix);
                    // Total offset from the down point: a finger moved from (100,100) to (130,90)
                    // shifts the saved matrix by (30, -10).
                    currentSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    updateFrame();
                } else if (mode == ZOOM_ROTATE && event.getPointerCount() > 1 && oldDistance > 0) {
                    // Fingers 100 px apart moving to 150 px give scale 1.5; an angle going from 10
                    // to 40 degrees turns the sticker 30 degrees.
                    float scale = distance(event) / oldDistance;
                    currentSticker.getMatrix().set(savedMatrix);
                    currentSticker.getMatrix().postScale(scale, scale, midX, midY);
                    currentSticker.getMatrix().postRotate(rotation(event) - oldRotation, midX, midY);
                    updateFrame();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON) {
                    currentIcon.onActionUp(this, event);
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM_ROTATE) {
                    // Once a pinch ends, the finger left down does not drag until a new
                    // ACTION_DOWN.
                    mode = NONE;
                }
                break;
        }
        return true;
    }

    public float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public float rotation(MotionEvent event) {
        // Angle in degrees of the vector from pointer 1 to pointer 0, the unit postRotate expects.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
