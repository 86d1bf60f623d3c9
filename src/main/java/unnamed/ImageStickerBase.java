/*
 * Implements the sticker contract for a drawable: its size is the drawable's intrinsic size, and
 * drawing applies the sticker's matrix to the canvas before painting the drawable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker that draws a drawable at its intrinsic size, placed by the matrix.
 */
public class ImageStickerBase extends StickerBase {
    public Drawable drawable;

    public ImageStickerBase(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore confine the matrix to this sticker, so later drawing is not transformed
        // by it.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
