/*
 * A drawable-backed sticker that carries an alpha, a border width of 30, and x and y offsets with
 * plain getters and setters. It also acts as a touch handler by forwarding down, move and up
 * events to an optional touchListener; until one is set, events are ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import dual.direction.familydualphotoframe.FAMILY_sticker.FAMILY_StickerView;

public class DrawableSticker extends ImageStickerBase implements StickerTouchListener {

    /**
     * Set only by the constructor; no setter changes it.
     */
    public int alpha = 0;
    /**
     * No setter changes this, so every instance reports 30.
     */
    public float borderWidth = 30;
    public float offsetX;
    public float offsetY;

    public StickerTouchListener touchListener;

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public DrawableSticker(Drawable drawable, int alpha) {
        super(drawable);
        this.alpha = alpha;
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setTouchListener(StickerTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public void onActionDown(FAMILY_StickerView stickerView, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(FAMILY_StickerView stickerView, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(FAMILY_StickerView stickerView, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onActionUp(stickerView, event);
        }
    }
}
