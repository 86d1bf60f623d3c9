/*
 * Ten fixed colours indexed by position; each lookup wraps the colour in a fresh ColorItem, and
 * positions from the count onward throw.
 */
package unnamed;

import android.graphics.Color;

/**
 * The text colours offered by ColorAdapter.
 */
public class ColorPalette {
    public int[] colors = {
            Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, 0xFFFF9800
    };

    public ColorItem getItem(int position) {
        return new ColorItem(colors[position]);
    }

    public int getCount() {
        return colors.length;
    }
}
