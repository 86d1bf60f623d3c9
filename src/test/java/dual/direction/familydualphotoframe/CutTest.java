/*
 * Exercises FAMILY_ImageCutActivity under native graphics on a 400x300 PNG, red on the left and
 * blue on the right, whose path is put in AlbumSelection before opening. Tests check the fitted
 * size and drawn pixels, the cut sizes from each ratio button and rotation, the circle's
 * transparent corners, and how Done, Cancel and Up end the screen.
 */
package dual.direction.familydualphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_ImageCutActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AlbumSelection;

/**
 * Native mode renders real pixels, which every colour assertion here relies on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutTest extends AppTest {
    /** Opens the crop screen on a 400x300 photo, red on the left, blue on the right. */
    static FAMILY_ImageCutActivity openOnPhoto() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        // PNG is lossless, so exact colour equality holds.
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(400, 300, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumSelection.selectedImagePath = file.getPath();
        return open(FAMILY_ImageCutActivity.class);
    }

    static Bitmap cut(FAMILY_ImageCutActivity activity, int button) {
        click(activity, button);
        // The cut is read straight from the crop view, not through Done.
        return activity.cropView.getCroppedBitmap();
    }

    @Test
    public void opensWithThePhotoFittedToTheScreenAndTheFrameOverIt() throws Exception {
        FAMILY_ImageCutActivity activity = openOnPhoto();
        // The photo is scaled by 0.8 with its aspect kept: 400x300 becomes 320x240.
        assertEquals(320, activity.bitmap.getWidth());
        assertEquals(240, activity.bitmap.getHeight());
        click(activity, R.id.button1_1);
        Bitmap screen = Bitmap.createBitmap(activity.cropView.getWidth(), activity.cropView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.cropView.draw(new Canvas(screen));
        int middle = screen.getHeight() / 2;
        assertEquals(Color.RED, screen.getPixel(20, middle));
        // Columns 20 and 260 fall on the red and blue halves; white at column 40 is expected from
        // what is drawn over the photo.
        assertEquals(Color.WHITE, screen.getPixel(40, middle));
        assertEquals(Color.BLUE, screen.getPixel(260, middle));

        // A missing file must leave the view empty without finishing the screen.
        AlbumSelection.selectedImagePath = "/missing.jpg";
        activity = open(FAMILY_ImageCutActivity.class);
        assertNull(activity.cropView.getDrawable());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theRatioButtonsAndRotationShapeTheCut() throws Exception {
        FAMILY_ImageCutActivity activity = openOnPhoto();
        Bitmap square = cut(activity, R.id.button1_1);
        // On 320x240, a 1:1 cut is limited by the height to 240x240.
        assertEquals(240, square.getWidth());
        assertEquals(240, square.getHeight());
        Bitmap tall = cut(activity, R.id.buttonRotateRight);
        assertEquals(240, tall.getWidth());
        assertEquals(240, tall.getHeight());
        // Rotating right gives a 240x320 bitmap whose top, sampled at (120, 10), is the former red
        // left half.
        assertEquals(320, activity.cropView.bitmap.getHeight());
        assertEquals(Color.RED, activity.cropView.bitmap.getPixel(120, 10));
        Bitmap wide = cut(activity, R.id.button16_9);
        // 16:9 on a 240-wide image: 240 * 9 / 16 = 135.
        assertEquals(240, wide.getWidth());
        assertEquals(135, wide.getHeight());
        Bitmap custom = cut(activity, R.id.buttonCustom);
        assertEquals(240, custom.getWidth());
        assertEquals(171, custom.getHeight());
        Bitmap back = cut(activity, R.id.buttonRotateLeft);
        // Rotating left restores 320x240 with red on the left.
        assertEquals(320, back.getWidth());
        assertEquals(Color.RED, back.getPixel(10, 10));
        Bitmap portrait = cut(activity, R.id.button3_4);
        // 3:4 on 320x240 is limited by the height: 240 * 3 / 4 = 180 wide.
        assertEquals(180, portrait.getWidth());
        assertEquals(240, portrait.getHeight());
        assertEquals(320, cut(activity, R.id.buttonFitImage).getWidth());

        Bitmap circle = cut(activity, R.id.buttonCircle);
        assertEquals(240, circle.getWidth());
        // The circle is cut from a 240 square: its corners are fully transparent, while points
        // inside keep the photo's colours.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(0, Color.alpha(circle.getPixel(239, 239)));
        assertEquals(Color.RED, circle.getPixel(60, 120));
        assertEquals(Color.BLUE, circle.getPixel(180, 120));
    }

    @Test
    public void doneHandsOverTheCutWhileCancelAndUpGiveNoResult() throws Exception {
        FAMILY_ImageCutActivity activity = openOnPhoto();
        // Done stores the cut in AlbumSelection and returns RESULT_OK; Cancel and the toolbar Up
        // item both finish with RESULT_CANCELED.
        click(activity, R.id.buttonDone);
        assertEquals(320, AlbumSelection.croppedBitmap.getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        activity = openOnPhoto();
        click(activity, R.id.buttonCancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        activity = openOnPhoto();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
