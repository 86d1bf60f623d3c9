/*
 * Reads an image file and, where it is larger than the display in either dimension, shrinks it
 * uniformly to fit inside the screen. The activity supplies the display metrics.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    public Activity activity;

    public BitmapLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Decodes the photo and scales it down to fit the screen where it is larger. A missing file
     * throws FileNotFoundException.
     */
    public Bitmap loadBitmap(File file) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The smaller ratio keeps the aspect ratio while fitting both sides, e.g. a 400x300 photo
        // on a 320x480 screen gives min(0.8, 1.6) = 0.8, so 320x240.
        float scale = Math.min((float) metrics.widthPixels / bitmap.getWidth(),
                (float) metrics.heightPixels / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
