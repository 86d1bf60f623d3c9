/*
 * A sticker touch handler: on down it lets the view handle an edit-icon press, and on release it
 * passes the view's current sticker to the operation listener's onStickerEdit, skipping that when
 * no listener is set.
 */
package unnamed;

import android.view.MotionEvent;

import dual.direction.familydualphotoframe.FAMILY_sticker.FAMILY_StickerView;

public class EditAction implements StickerTouchListener {

    @Override
    public void onActionDown(FAMILY_StickerView stickerView, MotionEvent event) {
        stickerView.onEditIconDown(event);
    }

    @Override
    public void onActionMove(FAMILY_StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(FAMILY_StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerEdit(stickerView.getCurrentSticker());
        }
    }
}
