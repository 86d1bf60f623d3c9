/*
 * Holds one packed ARGB colour value for a palette entry.
 */
package unnamed;

public class ColorItem {
    public int color;

    public ColorItem(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
