/*
 * Holds two drawable resource ids set at construction, one for the list thumbnail and one for the
 * full frame, both read through getters.
 */
package unnamed;

/**
 * A frame: its thumbnail and the full frame drawn over the photos.
 */
public class ThemeItem {
    public int thumbResId;
    public int frameResId;

    public ThemeItem(int thumbResId, int frameResId) {
        this.thumbResId = thumbResId;
        this.frameResId = frameResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getFrameResId() {
        return frameResId;
    }
}
