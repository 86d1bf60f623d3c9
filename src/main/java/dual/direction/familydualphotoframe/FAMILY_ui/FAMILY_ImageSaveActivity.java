package dual.direction.familydualphotoframe.FAMILY_ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cunoraz.gifview.library.GifView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import dual.direction.familydualphotoframe.R;

import java.io.File;

import unnamed.AlbumSelection;
import unnamed.BaseActivity;
import unnamed.RateHelper;

/**
 * Final screen after saving. It shows the saved image over a blurred copy of itself and offers
 * sharing. imageUri starts from AlbumSelection.savedImagePath and can later be replaced by the
 * media-scanner result.
 */
public class FAMILY_ImageSaveActivity extends BaseActivity implements View.OnClickListener {

    public Activity activity = this;

    public ImageView shareImage, blurImage;
    public LinearLayout shareButton, instagramButton, whatsappButton, facebookButton, backButton, homeButton;
    public LinearLayout bannerLayout;

    public GifView gifView;
    public TextView pathText;
    public String shareText = "";
    public String shareSubject;
    public Uri imageUri;

    /**
     * Created with the activity. onResume, onPause and onBackPressed forward their lifecycle calls
     * to it.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Resolves the file system path of a content URI, falling back to the URI path.
     *
     * @param uri image URI
     * @return file path of the image
     */
    public final String getPathFromUri(Uri uri) {
        // A null cursor falls back to the URI's own path. Otherwise the "_data" column of the
        // first row is read, so the URI has to resolve to at least one row.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.close();
        return path;
    }

    /**
     * Creates the FAMILY share activity, initializes views, loads images, and sets listeners.
     *
     * @param savedInstanceState saved state of activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_share);

        bannerLayout = (LinearLayout) findViewById(R.id.baannnerbottom);
        // The banner area is shown only when a network is connected or connecting. This check runs
        // once here and is not repeated on resume.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        // Order matters. initViews looks up the views that loadImages writes into and that
        // setListeners attaches to.
        initViews();
        loadImages();
        setListeners();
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
     * Handles back press and lets StartApp ads respond to navigation.
     */
    @Override
    public void onBackPressed() {
        // The ad SDK is told first, before the default handling finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    /**
     * Routes click events for share, social buttons, and home navigation.
     *
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        // Back and gif-view clicks have their own listeners in setListeners, so only the share
        // buttons and home reach this method.
        handleShareClick(view);
    }

    /**
     * Shares the image to WhatsApp using the package-specific share intent.
     */
    public final void shareToWhatsapp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Each share path sets the same type, text and stream extras. Only the target package and
        // the permission flag differ.
        shareIntent.setType("image/text");
        shareIntent.setPackage("com.family_whatsapp");

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException exception) {
            // Only this path relies on catching a missing target. The Facebook and Instagram paths
            // check the package before starting.
            Toast.makeText(getApplicationContext(), "WhatsApp is not installed in device.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the standard Android share chooser with the current image.
     */
    public final void shareWithChooser() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (shareSubject != null) {
            shareIntent.putExtra("sms_body", shareSubject);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        }
        shareIntent.setType("image/text");
        // Read access to the stream URI is granted to the receiver only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The chooser lists every matching app, so no installed-package check is made here.
        startActivity(Intent.createChooser(shareIntent, "Share image by..."));
    }

    /**
     * Shares the image to Facebook after verifying the app is installed.
     */
    public final void shareToFacebook() {
        // isFacebookInstalled checks the same package name passed to setPackage below, so both
        // must change together.
        if (isFacebookInstalled()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/text");
            shareIntent.setPackage("com.family_facebook.katana");

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(shareIntent);
            return;
        }
        Toast.makeText(getApplicationContext(), "Facebook is not installed in device.", Toast.LENGTH_LONG).show();
    }

    /**
     * Shares the image to Instagram after verifying the app is installed.
     */
    public final void shareToInstagram() {
        // isInstagramInstalled checks the same package name passed to setPackage below, so both
        // must change together.
        if (!isInstagramInstalled()) {
            Toast.makeText(getApplicationContext(), "Instagram is not installed in device.", Toast.LENGTH_LONG).show();
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/text");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setPackage("com.family_instagram.android");
            startActivity(shareIntent);
        }
    }

    /**
     * Builds the final share text using the app name and Play Store URL.
     */
    public void buildShareText() {
        // The link follows the running package name, so it needs no edit if the application id
        // changes.
        String playStoreLink = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // Rebuilt before every share, giving "Created by :- " plus the app name, a newline, then
        // the store link.
        shareText = "Created by :- " + getResources().getString(R.string.app_name) + "\n" + playStoreLink;
    }

    /**
     * Refreshes media scanner metadata for the saved image URI.
     */
    public void scanImageFile() {
        if (imageUri != null) {
            // The scan is asynchronous and the callback replaces imageUri with the scanned URI. A
            // share started before the callback runs uses the URI parsed from the path.
            MediaScannerConnection.scanFile(this, new String[]{new File(getPathFromUri(imageUri)).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    imageUri = uri;
                }
            });
        }
    }

    /**
     * Initializes UI views and their click listeners.
     */
    public final void initViews() {
        shareButton = (LinearLayout) findViewById(R.id.sharebtn);
        instagramButton = (LinearLayout) findViewById(R.id.instagram_btn);
        whatsappButton = (LinearLayout) findViewById(R.id.whatsapp_btn);
        facebookButton = (LinearLayout) findViewById(R.id.fb_btn);
        shareImage = (ImageView) findViewById(R.id.shareImg);
        blurImage = (ImageView) findViewById(R.id.blurImg);
        backButton = (LinearLayout) findViewById(R.id.imgBack);
        homeButton = (LinearLayout) findViewById(R.id.imgHome);
        gifView = (GifView) findViewById(R.id.gifView);
        pathText = (TextView) findViewById(R.id.txtPath);
        shareButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    /**
     * Attaches action listeners for the gif view click and back navigation.
     */
    public final void setListeners() {
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateHelper.rateApp(activity);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Loads the saved image, generates blurred background preview, and shows the image preview.
     */
    public final void loadImages() {
        // AlbumSelection.savedImagePath must already hold the saved file's path when this screen
        // opens.
        imageUri = Uri.parse(AlbumSelection.savedImagePath);
        scanImageFile();
        pathText.setText(AlbumSelection.savedImagePath);
        shareSubject = getString(R.string.app_name);
        // A radius of 24 stays within the (0, 25] range that ScriptIntrinsicBlur accepts.
        Bitmap blurBitmap = blurBitmap(BitmapFactory.decodeFile(String.valueOf(imageUri)), 24);
        blurImage.setImageBitmap(blurBitmap);
        // The preview uses imageUri as parsed above, because the scan callback may not have run
        // yet.
        shareImage.setImageURI(imageUri);
    }

    /**
     * Checks whether the device currently has an active network connection.
     *
     * @return true when internet is available
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A connecting network counts as available, so the banner can show before the link is
        // fully up.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Checks if the Facebook app package is installed on the device.
     *
     * @return true when Facebook is installed
     */
    public final boolean isFacebookInstalled() {
        try {
            getPackageManager().getApplicationInfo("com.family_facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }

    /**
     * Checks if the Instagram app package is installed on the device.
     *
     * @return true when Instagram is installed
     */
    public final boolean isInstagramInstalled() {
        try {
            getPackageManager().getApplicationInfo("com.family_instagram.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }

    /**
     * Applies RenderScript blur to create the blurred preview background.
     *
     * @param sourceBitmap bitmap to blur
     * @param radius       blur radius
     * @return blurred bitmap
     */
    @SuppressLint({"NewApi"})
    public final Bitmap blurBitmap(Bitmap sourceBitmap, int radius) {
        // If copying throws, the original bitmap is blurred instead. A file that could not be
        // decoded gives no blur.
        if (sourceBitmap == null) {
            return null;
        }
        try {
            sourceBitmap = copyBitmap(sourceBitmap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The output matches the source size. ARGB_8888 matches the U8_4 element that the blur
        // script uses.
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(getApplicationContext());
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, sourceBitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, bitmap);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurScript.setInput(inputAllocation);
        blurScript.setRadius(radius);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(bitmap);
        // The pixels were already copied into bitmap, so destroying the context here loses
        // nothing.
        renderScript.destroy();
        return bitmap;
    }

    /**
     * Creates an independent copy of a bitmap for safe blur processing.
     *
     * @param sourceBitmap bitmap to copy
     * @return copied bitmap
     * @throws Exception when pixel reading or bitmap creation fails
     */
    public final Bitmap copyBitmap(Bitmap sourceBitmap) throws Exception {
        // The copy goes through an int array of width*height entries. For example, 1080x1920 needs
        // 2,073,600 ints, about 8 MB. The copy is always ARGB_8888, whatever the source config.
        int[] pixels = new int[(sourceBitmap.getWidth() * sourceBitmap.getHeight())];
        sourceBitmap.getPixels(pixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Bitmap copiedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        copiedBitmap.setPixels(pixels, 0, copiedBitmap.getWidth(), 0, 0, copiedBitmap.getWidth(), copiedBitmap.getHeight());
        return copiedBitmap;
    }

    /**
     * Handles share button interactions and returns the user to the home screen.
     *
     * @param view clicked view
     */
    public final void handleShareClick(View view) {
        switch (view.getId()) {
            case R.id.fb_btn:
                buildShareText();
                shareToFacebook();
                return;
            case R.id.imgHome:
                Intent intent = new Intent(getApplicationContext(), FAMILY_StartActivity.class);
                // Opens the start screen and finishes this one, so back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            case R.id.instagram_btn:
                buildShareText();
                shareToInstagram();
                return;
            case R.id.sharebtn:
                buildShareText();
                shareWithChooser();
                return;
            case R.id.whatsapp_btn:
                buildShareText();
                shareToWhatsapp();
                return;
            default:
                return;
        }
    }
}
