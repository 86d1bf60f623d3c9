/*
 * Robolectric tests of the saved-picture screen, FAMILY_ImageSaveActivity: opening it on a freshly
 * written picture, sharing through the chooser or straight to one of three apps, and the home,
 * back and rate actions. Each test first puts a path in the static AlbumSelection.savedImagePath
 * and then opens the screen, so that static is state shared between the tests and the screen.
 * Direct sharing depends on Robolectric's package manager: an app counts as present only after
 * install registers an activity that accepts image sends. Native graphics mode makes pictures
 * decode and draw for real.
 */
package dual.direction.familydualphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;

import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_ImageSaveActivity;
import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_StartActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlbumSelection;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTest {
    /**
     * Must equal, character for character, the EXTRA_TEXT the screen attaches to both the chooser
     * and the direct sends, so any change to the app's wording fails two tests.
     */
    static final String TEXT = "Created by :- Family Dual Photo Frame\n"
            + "http://play.google.com/store/apps/details?id=dual.direction.familydualphotoframe";
    /**
     * PACKAGES, BUTTONS and NAMES are read with one index, so entry i of each describes the same
     * app; the three arrays must keep the same length and order.
     */
    static final String[] PACKAGES = {"com.family_whatsapp", "com.family_facebook.katana", "com.family_instagram.android"};
    static final int[] BUTTONS = {R.id.whatsapp_btn, R.id.fb_btn, R.id.instagram_btn};
    static final String[] NAMES = {"WhatsApp", "Facebook", "Instagram"};

    /**
     * The path is set before opening because the screen shows the path it finds in
     * AlbumSelection.savedImagePath when it is created.
     */
    FAMILY_ImageSaveActivity openOnSaved() throws Exception {
        AlbumSelection.savedImagePath = jpeg(appFolder, "20260101_101010.jpg", Color.RED).getPath();
        return open(FAMILY_ImageSaveActivity.class);
    }

    /** Installs a package with an activity that takes shared pictures. */
    static void install(String name) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // For example, com.family_whatsapp gets the activity com.family_whatsapp.Share.
        ComponentName component = new ComponentName(name, name + ".Share");
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void opensShowingThePictureAndItsPath() throws Exception {
        FAMILY_ImageSaveActivity activity = openOnSaved();
        assertEquals(AlbumSelection.savedImagePath, activity.pathText.getText().toString());
        assertEquals(40, activity.shareImage.getDrawable().getIntrinsicWidth());
        assertEquals(40, activity.blurImage.getDrawable().getIntrinsicWidth());

        // A path whose file was never written still opens the screen, and the text still shows the
        // path; the test fails if opening throws.
        AlbumSelection.savedImagePath = new File(appFolder, "unreadable.jpg").getPath();
        activity = open(FAMILY_ImageSaveActivity.class);
        assertEquals(AlbumSelection.savedImagePath, activity.pathText.getText().toString());
    }

    @Test
    public void shareOpensTheChooserWithThePictureAndTheText() throws Exception {
        FAMILY_ImageSaveActivity activity = openOnSaved();
        click(activity, R.id.sharebtn);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is the plain file path parsed as a Uri, so it compares equal to Uri.parse of
        // the same path.
        assertEquals(Uri.parse(AlbumSelection.savedImagePath), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachAppGetsThePictureWhenInstalledElseAToastSaysItIsMissing() throws Exception {
        // Makes startActivity throw ActivityNotFoundException when no installed activity matches
        // the intent, so an app that is not installed really is missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FAMILY_ImageSaveActivity activity = openOnSaved();
        // Trace for i = 0: the WhatsApp button first gives the toast "WhatsApp is not installed in
        // device."; after install of com.family_whatsapp the same button sends to that package.
        for (int i = 0; i < BUTTONS.length; i++) {
            click(activity, BUTTONS[i]);
            assertEquals(NAMES[i] + " is not installed in device.", ShadowToast.getTextOfLatestToast());
            install(PACKAGES[i]);
            click(activity, BUTTONS[i]);
            Intent sent = next(activity);
            assertEquals(PACKAGES[i], sent.getPackage());
            assertEquals(Uri.parse(AlbumSelection.savedImagePath), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void homeBackAndTheRateViewLeaveTheScreen() throws Exception {
        FAMILY_ImageSaveActivity activity = openOnSaved();
        click(activity, R.id.imgHome);
        Intent home = next(activity);
        assertEquals(FAMILY_StartActivity.class.getName(), home.getComponent().getClassName());
        // assertEquals on the whole flag set demands exactly FLAG_ACTIVITY_CLEAR_TOP, with no
        // other flag added.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(activity.isFinishing());

        // A fresh screen is opened for each action because the previous one is already finishing.
        activity = openOnSaved();
        click(activity, R.id.imgBack);
        assertTrue(activity.isFinishing());

        activity = openOnSaved();
        click(activity, R.id.gifView);
        assertEquals(Uri.parse("market://details?id=dual.direction.familydualphotoframe"), next(activity).getData());
    }
}
