/*
 * Robolectric tests of the start screen, FAMILY_StartActivity: the bottom banner's dependence on
 * the network, the rate button, the start and creations buttons, the storage-permission flow and
 * the double back press. Permission tests either click start with the permissions revoked and
 * check the request, or feed onRequestPermissionsResult directly with request code 102, since
 * Robolectric never answers a request by itself. A denial leads to one of two dialogs, chosen by
 * whether Android says a rationale should be shown. Requests and launches are checked through the
 * intents the activity starts.
 */
package dual.direction.familydualphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_CreationActivity;
import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_ImageThemeActivity;
import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_StartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlbumSelection;

public class StartActivityTest extends AppTest {
    /**
     * Activity.requestPermissions starts an intent with this action, so finding it as the next
     * intent shows a permission request was made.
     */
    static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void bannerShowsOnlyWithANetwork() {
        // The first open relies on the active network Robolectric's connectivity shadow reports by
        // default.
        assertEquals(View.VISIBLE, open(FAMILY_StartActivity.class).findViewById(R.id.baannnerbottom).getVisibility());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A new screen is opened after the network is removed, so the banner reflects the state at
        // creation.
        assertEquals(View.GONE, open(FAMILY_StartActivity.class).findViewById(R.id.baannnerbottom).getVisibility());
    }

    @Test
    public void rateOpensTheStorePage() {
        FAMILY_StartActivity activity = open(FAMILY_StartActivity.class);
        click(activity, R.id.layRate);
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=dual.direction.familydualphotoframe"), intent.getData());
    }

    @Test
    public void withPermissionStartAndCreationsOpenTheirScreens() {
        // Nothing is revoked here, so the test relies on the storage permissions being granted
        // when it starts; the next test revokes them with denyPermissions.
        FAMILY_StartActivity activity = open(FAMILY_StartActivity.class);
        click(activity, R.id.layStart);
        assertEquals(FAMILY_ImageThemeActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity, R.id.layShare);
        assertEquals(FAMILY_CreationActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void withoutPermissionStartAsksAndAGrantOpensTheFramePicker() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(AlbumSelection.storagePermissions);
        FAMILY_StartActivity activity = open(FAMILY_StartActivity.class);
        click(activity, R.id.layStart);
        assertEquals(REQUEST, next(activity).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The screen asks with request code 102; the same code must be passed back to
        // onRequestPermissionsResult, as the grant below and deny do.
        assertEquals(102, request.requestCode);
        assertArrayEquals(AlbumSelection.storagePermissions, request.requestedPermissions);

        // Delivering the result directly stands in for the user's answer; a grant leads straight
        // on to the frame picker.
        activity.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FAMILY_ImageThemeActivity.class.getName(), next(activity).getComponent().getClassName());

    }

    @Test
    public void deniedPermissionExplainsAndOffersToAskAgainOrOpenSettings() {
        // deny(true) is the case where a rationale should be shown: the dialog explains, and its
        // positive button asks again, starting a new request intent.
        FAMILY_StartActivity activity = deny(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_storage_save), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(REQUEST, next(activity).getAction());

        // deny(false) is the case where Android would no longer show the request, so the dialog
        // points to settings and its positive button opens the app's details page,
        // package:dual.direction.familydualphotoframe.
        activity = deny(false);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_storage_save_settings), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = next(activity);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:dual.direction.familydualphotoframe"), settings.getData());
    }

    static FAMILY_StartActivity deny(boolean rationale) {
        FAMILY_StartActivity activity = open(FAMILY_StartActivity.class);
        // The rationale answer is set on the package manager's shadow for the single
        // storagePermission, not the array, before the result is delivered.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(AlbumSelection.storagePermission, rationale);
        // A single PERMISSION_DENIED entry is enough for the screen to take the denied path.
        activity.onRequestPermissionsResult(102, AlbumSelection.storagePermissions, new int[]{PackageManager.PERMISSION_DENIED});
        return activity;
    }

    @Test
    public void backTwiceLeaves() {
        FAMILY_StartActivity activity = open(FAMILY_StartActivity.class);
        // The first press only shows the toast and keeps the screen; the second press, made right
        // after, finishes it.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
