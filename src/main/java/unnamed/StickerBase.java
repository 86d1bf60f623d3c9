/*
 * Subclasses supply size, drawing and the drawable. Each sticker owns one matrix, created once and
 * returned by reference, so changes made through getMatrix move the sticker.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A sticker on FAMILY_StickerView. Its matrix places it on the view: move, zoom, turn and flip.
 */
public abstract class StickerBase {
    public Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();
}
