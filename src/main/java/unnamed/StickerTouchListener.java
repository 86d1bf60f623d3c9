/*
 * Callbacks for the down, move and up phases of a touch, each receiving the sticker view and the
 * MotionEvent so the handler can act on that view.
 */
package unnamed;

import android.view.MotionEvent;

import dual.direction.familydualphotoframe.FAMILY_sticker.FAMILY_StickerView;

public interface StickerTouchListener {

    void onActionDown(FAMILY_StickerView stickerView, MotionEvent event);

    void onActionUp(FAMILY_StickerView stickerView, MotionEvent event);

    void onActionMove(FAMILY_StickerView stickerView, MotionEvent event);

}
