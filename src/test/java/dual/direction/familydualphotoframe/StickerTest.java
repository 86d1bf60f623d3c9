/*
 * Robolectric tests of the photo maker's sticker and text tools: choosing a category and adding
 * its picture, then dragging, pinching, turning, flipping and deleting the selected sticker
 * through touches on FAMILY_StickerView, adding and editing text stickers through the text dialog,
 * and saving the result. The helpers build on each other: makerWithSticker leaves the maker with
 * one selected sticker, center maps a sticker's middle into view coordinates so moves can be
 * measured, and tap hits the corner icons at their offsets. Touch tests read the sticker's matrix
 * and the dashed outline view for their results.
 */
package dual.direction.familydualphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import dual.direction.familydualphotoframe.FAMILY_sticker.FAMILY_StickerView;
import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_ImageMakerActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AlbumSelection;
import unnamed.DrawableSticker;
import unnamed.StickerBase;
import unnamed.TextSticker;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest extends AppTest {
    /** Opens the maker and adds the first picture of the Love category. */
    static FAMILY_ImageMakerActivity makerWithSticker() {
        FAMILY_ImageMakerActivity maker = open(FAMILY_ImageMakerActivity.class);
        click(maker, R.id.txtSticker);
        // Category index 2 is the one whose first picture has the red 0xFFF44336 middle checked
        // below.
        item(maker.stickerList, 2).performClick();
        item(maker.thumbList, 0).performClick();
        return maker;
    }

    static float[] center(StickerBase sticker) {
        // Takes the sticker's own middle and maps it through its matrix to view coordinates; e.g.
        // a 96 by 96 sticker under a pure translation of (100, 50) gives (148, 98).
        float[] point = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(point);
        return point;
    }

    static void tap(View view, DrawableSticker icon) {
        // A down and an up at the icon's offset with no move between is what the view takes as a
        // press on that icon.
        touch(view, MotionEvent.ACTION_DOWN, icon.getOffsetX(), icon.getOffsetY());
        touch(view, MotionEvent.ACTION_UP, icon.getOffsetX(), icon.getOffsetY());
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button is pressed and then idle is called before the test reads
        // what the button did.
        idle();
    }

    @Test
    public void theStickerToolAddsAPictureOfTheChosenCategory() {
        FAMILY_ImageMakerActivity maker = open(FAMILY_ImageMakerActivity.class);
        click(maker, R.id.txtSticker);
        assertEquals(View.VISIBLE, maker.stickerLayout.getVisibility());
        assertEquals(5, maker.stickerList.getAdapter().getItemCount());
        // The item's R.id.view marks the highlighted category: index 0 at first, then index 2
        // after the click, with 0 turned INVISIBLE.
        assertEquals(View.VISIBLE, item(maker.stickerList, 0).findViewById(R.id.view).getVisibility());
        item(maker.stickerList, 2).performClick();
        assertEquals(View.VISIBLE, item(maker.stickerList, 2).findViewById(R.id.view).getVisibility());
        assertEquals(View.INVISIBLE, item(maker.stickerList, 0).findViewById(R.id.view).getVisibility());
        assertEquals(3, maker.thumbList.getAdapter().getItemCount());
        assertEquals(0xFFF44336, maker.stickerBitmaps.get(0).getPixel(48, 48));
        item(maker.thumbList, 0).performClick();
        FAMILY_StickerView view = maker.stickerView;
        assertEquals(1, view.stickers.size());
        assertSame(view.stickers.get(0), view.getCurrentSticker());
        assertSame(maker.stickerBitmaps.get(0), ((BitmapDrawable) view.getCurrentSticker().getDrawable()).getBitmap());
        // A new sticker is placed with its middle on the view's middle, within half a pixel.
        assertEquals(view.getWidth() / 2f, center(view.getCurrentSticker())[0], 0.5);
        assertEquals(view.getHeight() / 2f, center(view.getCurrentSticker())[1], 0.5);
    }

    @Test
    public void theSelectedStickerIsDraggedTurnedFlippedAndDeleted() {
        FAMILY_StickerView view = makerWithSticker().stickerView;
        StickerBase sticker = view.getCurrentSticker();
        float[] start = center(sticker);
        // Dragging from the sticker's middle by (30, 20) must move its middle by exactly (30, 20).
        touch(view, MotionEvent.ACTION_DOWN, start[0], start[1]);
        touch(view, MotionEvent.ACTION_MOVE, start[0] + 30, start[1] + 20);
        touch(view, MotionEvent.ACTION_UP, start[0] + 30, start[1] + 20);
        assertEquals(start[0] + 30, center(sticker)[0], 0.5);
        assertEquals(start[1] + 20, center(sticker)[1], 0.5);
        float x = center(sticker)[0];
        float y = center(sticker)[1];

        touch(view, MotionEvent.ACTION_DOWN, x - 10, y);
        // Second finger, pointer index 1 packed above ACTION_POINTER_INDEX_SHIFT: fingers at x −
        // 10 and x + 10 are 20 apart on a level line.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y, x + 10, y);
        // The fingers move to (x, y − 20) and (x, y + 20): 40 apart on an upright line, so the
        // sticker is scaled by 40 / 20 = 2 and turned by π/2.
        touch(view, MotionEvent.ACTION_MOVE, x, y - 20, x, y + 20);
        float[] values = new float[9];
        sticker.getMatrix().getValues(values);
        // With a rotation θ and scale s, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so their hypot
        // gives s = 2 and their atan2 gives θ = π/2.
        assertEquals(2, Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01);
        assertEquals(Math.PI / 2, Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]), 0.01);
        // The dashed outline turns with the sticker and takes colorPrimaryDark while a sticker is
        // selected.
        assertEquals(Math.PI / 2, view.dashedRectView.rotation, 0.01);
        assertEquals(view.getResources().getColor(R.color.colorPrimaryDark), view.dashedRectView.paint.getColor());
        touch(view, MotionEvent.ACTION_UP, x, y - 20);

        // Icon 1 mirrors left to right in view space about the sticker's middle: the 2×2 part [0
        // −2; 2 0] has its top row negated to [0 2; 2 0], so MSKEW_X becomes 2 while the middle's
        // x stays at x.
        tap(view, view.icons.get(1));
        sticker.getMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSKEW_X], 0.01);
        assertEquals(x, center(sticker)[0], 0.5);

        // Icon 0 deletes the selected sticker and leaves nothing selected.
        tap(view, view.icons.get(0));
        assertEquals(0, view.stickers.size());
        assertNull(view.getCurrentSticker());

        view.addSticker(sticker);
        // A touch at (2, 2), off every sticker, clears the selection and makes the outline
        // transparent.
        touch(view, MotionEvent.ACTION_DOWN, 2, 2);
        assertNull(view.getCurrentSticker());
        assertEquals(Color.TRANSPARENT, view.dashedRectView.paint.getColor());
    }

    @Test
    public void theTextToolAddsAndEditsTextStickers() {
        FAMILY_ImageMakerActivity maker = open(FAMILY_ImageMakerActivity.class);
        click(maker, R.id.txtText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // OK with the text left empty adds no sticker.
        ok(dialog);
        assertEquals(0, maker.stickerView.stickers.size());

        click(maker, R.id.txtText);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Hello");
        // Font item 4 and colour item 2 (red) are chosen; the chosen typeface is kept in
        // maker.textTypeface and is not the default one.
        item(dialog.findViewById(R.id.fontList), 4).performClick();
        item(dialog.findViewById(R.id.colorList), 2).findViewById(R.id.view).performClick();
        ok(dialog);
        TextSticker text = (TextSticker) maker.stickerView.getCurrentSticker();
        assertEquals("Hello", text.getText());
        assertEquals(Color.RED, text.getTextColor());
        assertSame(maker.textTypeface, text.getTypeface());
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());

        // Icon 2 on a text sticker opens the same dialog filled with its words and colour; OK
        // edits that sticker in place, so the count stays 1.
        tap(maker.stickerView, maker.stickerView.icons.get(2));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText words = dialog.findViewById(R.id.edtText);
        assertEquals("Hello", words.getText().toString());
        assertEquals(Color.RED, words.getCurrentTextColor());
        words.setText("Bye");
        ok(dialog);
        assertEquals(1, maker.stickerView.stickers.size());
        assertEquals("Bye", text.getText());
        assertEquals(Color.RED, text.getTextColor());
    }

    @Test
    public void saveKeepsTheStickerButNotItsOutline() {
        // Fixes the static selection the maker opens with, so the saved picture does not depend on
        // what an earlier test left there.
        AlbumSelection.selectedPosition = 0;
        FAMILY_ImageMakerActivity maker = makerWithSticker();
        click(maker, R.id.txtSave);
        Bitmap picture = BitmapFactory.decodeFile(AlbumSelection.savedImagePath);
        int middle = picture.getWidth() / 2;
        // The saved file keeps the red sticker at its middle.
        assertTrue(near(0xFFF44336, picture.getPixel(middle, middle)));
        // Near the sticker's corner the picture holds 0xFFBDBDBD rather than the outline's colour,
        // showing the outline is left out of the save.
        assertTrue(near(0xFFBDBDBD, picture.getPixel(middle - 47, middle - 47)));
    }
}
