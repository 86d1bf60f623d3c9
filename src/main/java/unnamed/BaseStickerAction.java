/*
 * A sticker touch handler that ignores down and move events and, on release, asks the sticker view
 * to apply the action code that each subclass returns from getActionType.
 */
package unnamed;

import android.view.MotionEvent;

import dual.direction.familydualphotoframe.FAMILY_sticker.FAMILY_StickerView;

public abstract class BaseStickerAction implements StickerTouchListener {

    @Override
    public void onActionDown(FAMILY_StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(FAMILY_StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(FAMILY_StickerView stickerView, MotionEvent event) {
        stickerView.applyAction(getActionType());
    }

    public abstract int getActionType();
}
