/*
 * Runs the app's start menu, where taps on start, creations and rate buttons are routed through
 * onClick. Start and creations first record their choice in pendingAction, then go through
 * checkStoragePermission; the screen opens at once if storage access is already granted, or after
 * onRequestPermissionsResult reports a grant. openPendingScreen then shows a StartApp interstitial
 * and starts the theme or creation activity once the ad closes or fails to show. A refusal leads
 * to showPermissionDialog, which offers either a new request or the system settings page.
 */
package dual.direction.familydualphotoframe.FAMILY_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import dual.direction.familydualphotoframe.R;

import unnamed.AlbumSelection;
import unnamed.BaseActivity;
import unnamed.RateHelper;

public class FAMILY_StartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Choice remembered across the asynchronous permission request: 0 opens the theme screen and 1
     * opens the creation screen. Any other value makes openPendingScreen do nothing.
     */
    public int pendingAction;
    /**
     * Set on the first back press and never cleared in this class, so every later press in this
     * instance exits.
     */
    public boolean backPressedOnce = false;

    public Activity activity = this;
    public ImageView startButton, creationsButton, rateButton;
    public LinearLayout bannerLayout;

    public StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Creates the app start screen, initializes StartApp SDK, and loads start menu.
     *
     * @param savedInstanceState saved state of activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_start);

        // The SDK is initialized before initViews attaches the click listeners, so no click can
        // reach startAppAd.showAd before initialization.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        bannerLayout = (LinearLayout) findViewById(R.id.baannnerbottom);
        // Banner visibility is decided once at creation; a later change in connectivity does not
        // show or hide it.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        initViews();
    }

    /**
     * Handles main menu click events by requesting permission and opening the selected flow.
     *
     * @param view clicked menu button
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layRate:
                RateHelper.rateApp(activity);
                return;
            case R.id.layShare:
                // pendingAction must be set before the check, because a granted permission
                // proceeds at once and a pending request reads it later in the result callback.
                pendingAction = 1;
                checkStoragePermission();
                return;
            case R.id.layStart:
                pendingAction = 0;
                checkStoragePermission();
                return;
            // Clicks from any other view are ignored.
            default:
        }
    }

    /**
     * Asks the user for another press before finishing the start activity.
     */
    @Override
    public void onBackPressed() {
        // The first press only shows a hint, so a single accidental press does not leave the app.
        if (!backPressedOnce) {
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
        } else {
            super.onBackPressed();
            startAppAd.onBackPressed();
        }
    }

    /**
     * Resumes the StartApp ad SDK session when the activity is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    /**
     * Pauses the StartApp ad SDK session when the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * Handles storage permission dialog results before continuing to the next screen.
     *
     * @param requestCode  permission request code
     * @param permissions  requested permissions
     * @param grantResults user grant results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as Android gives when the request is interrupted, leaves the user
        // on this screen with nothing opened.
        if (grantResults.length <= 0) {
            return;
        }
        // Only the first result is checked and requestCode is not compared, so any permission
        // result routed here is treated as the storage request.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            proceedToNextScreen();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Finds menu views and attaches their click listeners.
     */
    public final void initViews() {
        startButton = (ImageView) findViewById(R.id.layStart);
        creationsButton = (ImageView) findViewById(R.id.layShare);
        rateButton = (ImageView) findViewById(R.id.layRate);
        startButton.setOnClickListener(this);
        creationsButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }

    /**
     * Continues to the selected next screen after storage permission is granted.
     */
    public final void proceedToNextScreen() {
        openPendingScreen();
    }

    /**
     * Shows the StartApp interstitial, then opens the screen for the pending menu action.
     */
    public final void openPendingScreen() {
        // For example, tapping layShare sets pendingAction to 1 and leads to
        // FAMILY_CreationActivity. Both adHidden and adNotDisplayed start the target, so
        // navigation happens whether or not the ad appears; adDisplayed and adClicked only wait.
        if (this.pendingAction == 0) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    activity.startActivity(new Intent(activity, FAMILY_ImageThemeActivity.class));
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    activity.startActivity(new Intent(activity, FAMILY_ImageThemeActivity.class));
                }
            });
        } else if (this.pendingAction == 1) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    activity.startActivity(new Intent(activity, FAMILY_CreationActivity.class));
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    activity.startActivity(new Intent(activity, FAMILY_CreationActivity.class));
                }
            });
        }
    }

    /**
     * Verifies storage permission and proceeds when permission is already available.
     */
    public void checkStoragePermission() {
        // The check uses the single AlbumSelection.storagePermission, while the request asks for
        // the whole storagePermissions array under request code 102.
        if (ContextCompat.checkSelfPermission(this, AlbumSelection.storagePermission) == PackageManager.PERMISSION_GRANTED) {
            proceedToNextScreen();
        } else {
            ActivityCompat.requestPermissions(this, AlbumSelection.storagePermissions, 102);
        }
    }

    /**
     * Shows a dialog explaining that storage permission is denied.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder alertDialog;
        // Android returns true here when the user has denied once without choosing not to be asked
        // again, so a retry is still possible; otherwise only the settings page can grant it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, AlbumSelection.storagePermission)) {
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.permission_denied));
            alertDialog.setMessage(getString(R.string.permission_storage_save));
            alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The retry reuses code 102 and leaves pendingAction unchanged, so a grant in
                    // the next callback opens the screen first chosen.
                    ActivityCompat.requestPermissions(activity, AlbumSelection.storagePermissions, 102);
                }
            });
            // Declining closes the dialog and leaves the user on the start menu.
            alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
            return;
        }
        alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.permission_denied));
        alertDialog.setMessage(getString(R.string.permission_storage_save_settings));
        alertDialog.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this package's app details page in system settings, where the user can
                // grant storage by hand.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, 102);
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), null);
        alertDialog.show();
    }

    /**
     * Checks whether the device currently has an active network connection.
     *
     * @return true when internet is available
     */
    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no default network exists, which counts as
        // offline here.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }
}
