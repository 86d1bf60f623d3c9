/*
 * Lets the user crop the picture whose path is held in AlbumSelection.selectedImagePath, with
 * fixed-ratio, free, circle and custom modes and quarter-turn rotation, and hands the crop back
 * through a static field plus a result code. onCreate shows or hides the banner, sets up the
 * toolbar, binds views and only then loads the bitmap, since loading needs cropView. The activity
 * itself is the single click listener for every button and dispatches by view id in
 * handleCropClick. The ad object receives back, pause and resume events.
 */
package dual.direction.familydualphotoframe.FAMILY_ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.isseiaoki.simplecropview.CropImageView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import dual.direction.familydualphotoframe.R;

import java.io.File;

import unnamed.AlbumSelection;
import unnamed.BaseActivity;
import unnamed.BitmapLoader;

public class FAMILY_ImageCutActivity extends BaseActivity implements View.OnClickListener {

    public CropImageView cropView;
    public Bitmap bitmap;
    public LinearLayout bannerBottom;
    public Activity activity = this;
    public StartAppAd startAppAd= new StartAppAd(this);

    /**
     * Each case matches one button registered in bindCropViews; any other id falls through and
     * does nothing. Cancel goes through onBackPressed, so no result is set and the caller gets the
     * default RESULT_CANCELED.
     */
    public final void handleCropClick(View v) {
        switch (v.getId()) {
            case R.id.buttonDone:
                // The static field must be set before setResult/finish. The caller reads it after
                // seeing RESULT_OK, which is sent only when there is a cropped picture.
                AlbumSelection.croppedBitmap = cropView.getCroppedBitmap();
                setResult(AlbumSelection.croppedBitmap == null ? RESULT_CANCELED : RESULT_OK);
                finish();
                break;
            case R.id.buttonCancel:
                onBackPressed();
                break;
            case R.id.buttonFitImage:
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.button1_1:
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.button16_9:
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.buttonFree:
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.buttonCircle:
                cropView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            case R.id.buttonRotateLeft:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.buttonCustom:
                // 7:5 custom aspect ratio
                cropView.setCustomRatio(7, 5);
                break;

        }
    }

    /**
     * The action bar exists only after setSupportActionBar, so the later calls must follow it. The
     * up arrow is handled in onOptionsItemSelected, which routes it to onBackPressed.
     */
    public final void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.ImageCutActivity));
    }

    @Override
    public void onBackPressed() {
        // The ad's back handler runs before super, which finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        handleCropClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_image_cut);
        bannerBottom= findViewById(R.id.baannnerbottom);
        // Banner visibility is decided once from connectivity at creation.
        if (isNetworkAvailable()) {
            bannerBottom.setVisibility(View.VISIBLE);
        } else {

            bannerBottom.setVisibility(View.GONE);
        }


        setupToolbar();
        // Must run before loading, because the loaded bitmap is handed to cropView.
        bindCropViews();
        try {
            // The file comes from the path other screens left in AlbumSelection.selectedImagePath.
            bitmap = new BitmapLoader(activity).loadBitmap(new File(AlbumSelection.selectedImagePath));
            cropView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // A load failure is only logged. The crop view is left without an image, and Done
            // then returns no result.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    /**
     * Registers this activity as listener for thirteen buttons, one for each case in
     * handleCropClick.
     */
    public final void bindCropViews() {
        cropView = (CropImageView) findViewById(R.id.cropImageView);
        findViewById(R.id.buttonDone).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
        findViewById(R.id.buttonFitImage).setOnClickListener(this);
        findViewById(R.id.button1_1).setOnClickListener(this);
        findViewById(R.id.button3_4).setOnClickListener(this);
        findViewById(R.id.button4_3).setOnClickListener(this);
        findViewById(R.id.button9_16).setOnClickListener(this);
        findViewById(R.id.button16_9).setOnClickListener(this);
        findViewById(R.id.buttonFree).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        findViewById(R.id.buttonCustom).setOnClickListener(this);
        findViewById(R.id.buttonCircle).setOnClickListener(this);

    }

    /**
     * True only when an active network exists and is connected or connecting; it drives the
     * one-time banner decision in onCreate.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }
   }
