/*
 * Holds two values set in the constructor and read back through getters; the fields stay public,
 * so callers can still overwrite them.
 */
package unnamed;

/**
 * A sticker category: its label, which also names its asset folder, and its icon.
 */
public class StickerItem {
    public String label;
    public int imageResId;

    public StickerItem(String label, int imageResId) {
        this.label = label;
        this.imageResId = imageResId;
    }

    public String getLabel() {
        return label;
    }

    public int getImageResId() {
        return imageResId;
    }
}
