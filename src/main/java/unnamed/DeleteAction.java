/*
 * A sticker touch handler that does nothing on down or move and removes the sticker view's current
 * sticker when the touch is released.
 */
package unnamed;

import android.view.MotionEvent;

import dual.direction.familydualphotoframe.FAMILY_sticker.FAMILY_StickerView;

public class DeleteAction implements StickerTouchListener {

    @Override
    public void onActionDown(FAMILY_StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(FAMILY_StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(FAMILY_StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
