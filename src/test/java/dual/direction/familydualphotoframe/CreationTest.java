/*
 * Exercises FAMILY_CreationActivity over JPEGs written into the app folder. Files are named with
 * eight date digits, an underscore and six time digits, and the grid shows text derived from those
 * names. Tests cover the empty state, the single-picture view with its share bar and back
 * handling, and deletion from the confirm dialog and from a row's own button.
 */
package dual.direction.familydualphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_CreationActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CreationTest extends AppTest {
    File first;
    File second;

    /**
     * Two pictures go in the app folder and one under DCIM; only the two are expected in the grid,
     * with the earlier-named one at position 0.
     */
    FAMILY_CreationActivity openOnSaved() throws Exception {
        first = jpeg(appFolder, "20260201_133000.jpg", Color.RED);
        second = jpeg(appFolder, "20260305_081500.jpg", Color.BLUE);
        jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM"), "20260101_000000.jpg", Color.GREEN);
        return open(FAMILY_CreationActivity.class);
    }

    /**
     * Confirms the newest dialog, then advances the main looper 200 ms so any work scheduled
     * within that span has run.
     */
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Share actions arrive wrapped in a chooser, so this checks the wrapper and returns the inner
     * intent.
     */
    static Intent sharedIn(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void withNoPicturesTheNoImageTextShowsAndDeleteIsHidden() {
        FAMILY_CreationActivity activity = open(FAMILY_CreationActivity.class);
        assertEquals(View.VISIBLE, activity.noImageText.getVisibility());
        // INVISIBLE rather than GONE, so the button keeps its layout space while hidden.
        assertEquals(View.INVISIBLE, activity.deleteButton.getVisibility());
    }

    @Test
    public void theGridShowsTheAppFolderPicturesWithTheirDates() throws Exception {
        FAMILY_CreationActivity activity = openOnSaved();
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.noImageText.getVisibility());
        // The text is day first with a 12-hour clock; a time part of 133000 becomes 01:30 PM and
        // 081500 becomes 08:15 AM.
        assertEquals("01/02/2026 01:30 PM", ((TextView) item(activity.recyclerView, 0).findViewById(R.id.textView)).getText());
        assertEquals("05/03/2026 08:15 AM", ((TextView) item(activity.recyclerView, 1).findViewById(R.id.textView)).getText());
    }

    @Test
    public void aPictureNamedWithoutADateShowsWithNone() throws Exception {
        jpeg(appFolder, "IMG_abc.jpg", Color.RED);
        jpeg(appFolder, "photo.jpg", Color.BLUE);
        FAMILY_CreationActivity activity = open(FAMILY_CreationActivity.class);
        assertEquals(2, activity.adapter.getItemCount());
        for (int i = 0; i < 2; i++) {
            // Names off the pattern are still listed, with a single space as their date text.
            assertEquals(" ", ((TextView) item(activity.recyclerView, i).findViewById(R.id.textView)).getText());
        }
    }

    @Test
    public void aTappedPictureOpensFullWithItsShareBarAndBackReturnsToTheGrid() throws Exception {
        FAMILY_CreationActivity activity = openOnSaved();
        // Tapping the image opens the full view: the bottom bar shows and the title takes that
        // picture's date text.
        item(activity.recyclerView, 1).findViewById(R.id.imageView).performClick();
        assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
        assertEquals("05/03/2026 08:15 AM", activity.titleText.getText().toString());
        assertNotNull(activity.fullImageView.getDrawable());
        click(activity, R.id.sharebtn);
        Intent share = sharedIn(next(activity));
        // The stream is a Uri parsed from the plain file path, not a content Uri.
        assertEquals(Uri.parse(second.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Created by :- Family Dual Photo Frame\n"));
        click(activity, R.id.instagram_btn);
        // An app missing from the package manager gives a toast instead of a launch; once its
        // package is installed, the button's intent targets it.
        assertEquals("Instagram is not installed in device.", ShadowToast.getTextOfLatestToast());
        ShareTest.install("com.family_facebook.katana");
        click(activity, R.id.fb_btn);
        assertEquals("com.family_facebook.katana", next(activity).getPackage());
        // With activity checking on, an unresolvable start would throw, so the button must detect
        // the missing app and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.whatsapp_btn);
        assertEquals("WhatsApp is not installed in device.", ShadowToast.getTextOfLatestToast());

        // Back first leaves the full view and restores the album title; only a second back
        // finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
        assertEquals(activity.getString(R.string.Album), activity.titleText.getText().toString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteInTheSingleViewRemovesThatPicture() throws Exception {
        FAMILY_CreationActivity activity = openOnSaved();
        item(activity.recyclerView, 0).findViewById(R.id.imageView).performClick();
        // In the full view the delete control removes only the shown picture and returns to the
        // grid.
        click(activity, R.id.layDelete);
        yes();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
    }

    @Test
    public void deleteOnTheGridEmptiesTheFolder() throws Exception {
        FAMILY_CreationActivity activity = openOnSaved();
        // From the grid the same control deletes every picture in the app folder.
        click(activity, R.id.layDelete);
        yes();
        assertEquals(0, appFolder.list().length);
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.noImageText.getVisibility());
        assertEquals(View.INVISIBLE, activity.deleteButton.getVisibility());
    }

    @Test
    public void aRowSharesOrDeletesItsPicture() throws Exception {
        FAMILY_CreationActivity activity = openOnSaved();
        item(activity.recyclerView, 1).findViewById(R.id.imgShare).performClick();
        assertEquals(Uri.parse(second.getPath()), sharedIn(next(activity)).getParcelableExtra(Intent.EXTRA_STREAM));
        // A row's delete needs no dialog, only looper time.
        item(activity.recyclerView, 1).findViewById(R.id.imgDelete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, activity.adapter.getItemCount());
    }
}
