/*
 * Tests the frame picker and FAMILY_ImageMakerActivity under native graphics. They trace a pick
 * through the gallery and crop screens via AlbumSelection, drive dragging and pinch zoom with
 * synthetic touches, and switch frames from the in-screen list. They also check that saving writes
 * a square JPEG into the app folder, passes it to the media scanner and opens the save screen.
 */
package dual.direction.familydualphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_ImageCutActivity;
import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_ImageMakerActivity;
import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_ImageSaveActivity;
import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_ImageThemeActivity;
import dual.direction.familydualphotoframe.FAMILY_util.FAMILY_TouchImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import unnamed.AlbumSelection;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakerTest extends AppTest {
    /**
     * Reads which drawable resource the frame ImageView was created from, through Robolectric's
     * shadow.
     */
    static int frameOf(Activity maker) {
        return shadowOf(((ImageView) maker.findViewById(R.id.imgFrame)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void framePickerShowsTenFramesAndOpensTheMakerWithTheTappedOne() {
        FAMILY_ImageThemeActivity picker = open(FAMILY_ImageThemeActivity.class);
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        assertEquals("Choose Frame", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Ten frames in two columns; tapping position 3 is expected to open the maker with
        // family_frame4, so positions map to frame numbers offset by one.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        item(list, 3).findViewById(R.id.imageView).performClick();
        Intent intent = next(picker);
        assertEquals(FAMILY_ImageMakerActivity.class.getName(), intent.getComponent().getClassName());
        // The maker is built from the captured intent, so it starts exactly as the picker launched
        // it.
        assertEquals(R.drawable.family_frame4, frameOf(Robolectric.buildActivity(FAMILY_ImageMakerActivity.class, intent).setup().get()));
        shadowOf(picker).clickMenuItem(android.R.id.home);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aSlotShowsThePickedPhotoOnceItIsCropped() throws Exception {
        // The photo is placed under DCIM so that its media provider row can be found by its _data
        // path.
        File photo = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM"), "pick.jpg", Color.RED);
        FAMILY_ImageMakerActivity maker = open(FAMILY_ImageMakerActivity.class);
        // Tapping the right slot starts a pick for result; the returned content Uri is expected to
        // resolve back to the file path.
        click(maker, R.id.imgRight);
        ShadowActivity.IntentForResult pick = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Cursor row = maker.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "_data = ?", new String[]{photo.getPath()}, null);
        row.moveToFirst();
        // The content Uri is built from the row id, in the form a gallery returns.
        Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
        row.close();
        shadowOf(maker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(photo.getPath(), AlbumSelection.selectedImagePath);
        ShadowActivity.IntentForResult crop = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(FAMILY_ImageCutActivity.class.getName(), crop.intent.getComponent().getClassName());

        // The crop result travels through AlbumSelection.croppedBitmap, not the intent, so it is
        // set before the result is delivered; a cancel leaves the slot empty, and OK shows that
        // exact bitmap in slot 1 only.
        AlbumSelection.croppedBitmap = photo(30, 30, Color.BLUE, Color.BLUE);
        shadowOf(maker).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(maker.photoViews[1].getDrawable());
        shadowOf(maker).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertSame(AlbumSelection.croppedBitmap, ((BitmapDrawable) maker.photoViews[1].getDrawable()).getBitmap());
        assertNull(maker.photoViews[0].getDrawable());
    }

    @Test
    public void aPhotoIsDraggedAndPinchZoomedWithoutPickingAnother() {
        FAMILY_ImageMakerActivity maker = open(FAMILY_ImageMakerActivity.class);
        FAMILY_TouchImageView view = maker.photoViews[0];
        view.setImageBitmap(photo(100, 100, Color.RED, Color.BLUE));
        // Matrix values are copied before and after each gesture to compare translation and scale.
        float[] start = new float[9];
        view.getImageMatrix().getValues(start);
        // A one-finger drag from (10, 10) to (60, 40) is expected to shift translation by exactly
        // 50 and 30, and must not start a photo pick.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 60, 40);
        touch(view, MotionEvent.ACTION_UP, 60, 40);
        float[] moved = new float[9];
        view.getImageMatrix().getValues(moved);
        assertEquals(start[Matrix.MTRANS_X] + 50, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(start[Matrix.MTRANS_Y] + 30, moved[Matrix.MTRANS_Y], 0.01);
        assertNull(shadowOf(maker).getNextStartedActivityForResult());

        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        // The second pointer's index 1 is shifted into the action; fingers 20 apart spread to 40
        // apart, so the scale is expected to double.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 70, 50);
        touch(view, MotionEvent.ACTION_MOVE, 40, 50, 80, 50);
        float[] zoomed = new float[9];
        view.getImageMatrix().getValues(zoomed);
        assertEquals(moved[Matrix.MSCALE_X] * 2, zoomed[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void theFrameListChangesTheFrameAndItsBackItemHidesIt() {
        FAMILY_ImageMakerActivity maker = open(FAMILY_ImageMakerActivity.class);
        click(maker, R.id.txtFrame);
        assertEquals(View.VISIBLE, maker.frameList.getVisibility());
        assertEquals(11, maker.frameList.getAdapter().getItemCount());
        // The list holds one more item than the ten frames: position 0 holds the back control, so
        // position 5 shows family_frame5.
        item(maker.frameList, 5).findViewById(R.id.imageView).performClick();
        assertEquals(R.drawable.family_frame5, frameOf(maker));
        item(maker.frameList, 0).findViewById(R.id.relBack).performClick();
        assertEquals(View.GONE, maker.frameList.getVisibility());
        // With the list hidden, back finishes the maker.
        maker.onBackPressed();
        assertTrue(maker.isFinishing());
    }

    @Test
    public void saveWritesTheCanvasIntoTheAppFolderAndOpensTheShareScreen() {
        // The frame position is static shared state, so it must be set before the activity is
        // created.
        AlbumSelection.selectedPosition = 5;
        FAMILY_ImageMakerActivity maker = open(FAMILY_ImageMakerActivity.class);
        maker.photoViews[0].setImageBitmap(photo(50, 50, Color.GREEN, Color.GREEN));
        maker.photoViews[1].setImageBitmap(photo(50, 50, Color.BLUE, Color.BLUE));
        click(maker, R.id.txtSave);
        File saved = new File(AlbumSelection.savedImagePath);
        assertEquals(appFolder, saved.getParentFile());
        // The name must be eight digits, an underscore, six digits and .jpg, and the path must
        // have been passed to the media scanner.
        assertTrue(saved.getName(), saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved image is expected to be square. JPEG loss is absorbed by near, with samples a
        // quarter and three quarters across for the two slots (e.g. x = 150 and 450 when the size
        // is 600), and the centre must not be the left slot's colour.
        int size = picture.getWidth();
        assertEquals(size, picture.getHeight());
        assertTrue(near(0xFF1E88E5, picture.getPixel(2, size / 2)));
        assertTrue(near(Color.GREEN, picture.getPixel(size / 4, size / 2)));
        assertTrue(near(Color.BLUE, picture.getPixel(size * 3 / 4, size / 2)));
        assertFalse(near(Color.GREEN, picture.getPixel(size / 2, size / 2)));
        assertEquals(FAMILY_ImageSaveActivity.class.getName(), next(maker).getComponent().getClassName());
    }
}
