/*
 * Shows the app's saved pictures from the media store in a two-column grid, lets the user open one
 * in full view, share it through targeted send intents or a chooser, and delete one or all of
 * them. onCreate runs bindViews, populateGrid and setupClickListeners in that order, because the
 * later steps use views found by the first. The screen's mode is carried by the title text and the
 * bottom bar: showImage enters single-image mode and records imageUri, position and shareUri, and
 * resetToAlbum returns to the grid. The share buttons are wired only inside showImage, and each
 * click rebuilds shareText before sending. The ad object is forwarded back, pause and resume
 * events.
 */
package dual.direction.familydualphotoframe.FAMILY_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import dual.direction.familydualphotoframe.FAMILY_util.FAMILY_TouchImageView;
import dual.direction.familydualphotoframe.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.AlbumAdapter;
import unnamed.AlbumSelection;
import unnamed.BaseActivity;

public class FAMILY_CreationActivity extends BaseActivity {


    public Activity activity;
    public Uri imageUri;
    public Uri shareUri;
    public String shareSubject, shareText;
    public Intent shareIntent;
    public RecyclerView recyclerView;
    public TextView titleText;
    public AlbumAdapter adapter;
    public ArrayList<String> imagePaths;
    public String selection;
    public LinearLayout backButton, deleteButton;
    public String[] projection;
    public TextView noImageText;
    public FAMILY_TouchImageView fullImageView;
    public RelativeLayout bottomLayout;
    public int position;

    public LinearLayout whatsappButton, instagramButton, facebookButton, shareButton, bannerBottom;


    public StartAppAd startAppAd= new StartAppAd(this);
    public FAMILY_CreationActivity() {
        activity = this;
        imagePaths = new ArrayList<String>();
        projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA
        };
        // The single placeholder is filled in loadImages with the app-name string, so only
        // pictures whose bucket (folder) name equals the app name are listed.
        selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
    }

    /**
     * These static hooks only forward to the instance; the click listeners call them instead of
     * the instance methods.
     */
    public static void onDeleteClick(FAMILY_CreationActivity activity) {
        activity.onDeleteRequested();
    }

    public static void onInstagramClick(FAMILY_CreationActivity activity) {
        activity.shareToInstagram();
    }

    public static void onWhatsappClick(FAMILY_CreationActivity activity) {
        activity.shareToWhatsapp();
    }

    public static void onFacebookClick(FAMILY_CreationActivity activity) {
        activity.shareToFacebook();
    }

    public static void onShareClick(FAMILY_CreationActivity activity) {
        activity.shareGeneric();
    }

   /**
    * Builds a two-line message: an attribution line with the app name, then a store-page link
    * formed from this app's package id. It runs on every share click just before sending, so
    * shareText stays null until the first share.
    */
   public void buildShareText() {

        String appId ="http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        shareText=  "Created by :- "
                    + activity.getResources()
                    .getString(R.string.app_name)
                    + "\n"
                    + appId;
    }

    @Override
    public void onBackPressed() {
        // In grid mode the title equals the Album string, so back leaves the screen; in
        // single-image mode it only returns to the grid. The ad's back handler runs after either
        // branch.
        if (titleText.getText().equals(getString(R.string.Album))) {
            super.onBackPressed();
        } else {
            resetToAlbum();
        }
        startAppAd.onBackPressed();
    }

    /**
     * Only the bar and title change here; imageUri, position and shareUri keep the values from the
     * last opened picture.
     */
    public void resetToAlbum() {
        bottomLayout.setVisibility(RelativeLayout.GONE);
        titleText.setText(getString(R.string.Album));
    }


    /**
     * Rebuilds the grid from scratch: paths are reloaded and a new adapter replaces the old one.
     * With zero paths the empty text shows and the delete button is hidden, so a delete-all
     * request cannot start from an empty grid.
     */
    public final void populateGrid() {
        loadImages();
        adapter = new AlbumAdapter(activity, imagePaths);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);

        if (imagePaths.size() == 0) {
            noImageText.setVisibility(TextView.VISIBLE);
        } else {
            noImageText.setVisibility(TextView.GONE);
        }

        resetToAlbum();
        updateDeleteButton(imagePaths.size());
        titleText.setText(getString(R.string.Album));
    }

    /**
     * True only when there is an active network that is connected or connecting; a null active
     * network counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_creation);

        bannerBottom= findViewById(R.id.baannnerbottom);


        // The banner container is shown or hidden once, at creation; later connectivity changes
        // are not rechecked.
        if (isNetworkAvailable()) {


            bannerBottom.setVisibility(View.VISIBLE);
        } else {

            bannerBottom.setVisibility(View.GONE);
        }


        bindViews();

        populateGrid();

        setupClickListeners();

    }


    public void showNoImageText() {
        noImageText.setVisibility(TextView.VISIBLE);
    }

    /**
     * Presence is tested by looking up a fixed package name; NameNotFoundException means absent.
     * The result decides between starting the send intent and showing a toast.
     */
    public final boolean isFacebookInstalled() {
        boolean isInstalled;
        try {
            activity.getPackageManager().getApplicationInfo("com.family_facebook.katana", 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    public final boolean isInstagramInstalled() {
        boolean isInstalled;
        try {
            activity.getPackageManager().getApplicationInfo("com.family_instagram.android", 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    public void updateDeleteButton(int imagesCount) {
        if (imagesCount == 0) {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The install check runs first, so startActivity is reached only when the package was found.
     */
    public final void shareToFacebook() {
        if (isFacebookInstalled()) {
            Intent fbIntent = new Intent(Intent.ACTION_SEND);
            fbIntent.setType("image/text");
            fbIntent.setPackage("com.family_facebook.katana");
            fbIntent.putExtra(Intent.EXTRA_TEXT,shareText);
            fbIntent.putExtra(Intent.EXTRA_STREAM,shareUri);
            activity.startActivity(fbIntent);
        } else {
            Toast.makeText(activity, "Facebook is not installed in device.", Toast.LENGTH_LONG).show();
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
     * Resolves shareUri to a file path, then asks the media scanner to scan that file. The scan is
     * asynchronous: the callback replaces shareUri with the URI the scanner reports, so a share
     * sent before it completes uses the earlier URI.
     */
    public void scanSharedFile() {
        if (shareUri != null) {
            File file = new File(getFilePathFromUri(shareUri));

            MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                            shareUri = uri;
                        }
                    });
        }
    }

    public final void shareToInstagram() {
        if (!isInstagramInstalled()) {
            Toast.makeText(activity, "Instagram is not installed in device.", Toast.LENGTH_LONG).show();
        } else {
            Intent instagramIntent = new Intent(Intent.ACTION_SEND);
            instagramIntent.setType("image/text");
            // From API 23 the read grant is added so the receiving app may open the content URI in
            // EXTRA_STREAM.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            instagramIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            instagramIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            instagramIntent.setPackage("com.family_instagram.android");
            activity.startActivity(instagramIntent);
        }

    }


    /**
     * No target package is set, so the chooser lists every app that accepts the intent. bindViews
     * sets shareSubject to the app name, so after onCreate the subject branch is always taken.
     */
    public final void shareGeneric() {
        Intent share = new Intent(Intent.ACTION_SEND);
        if (shareSubject != null) {
            // The subject also goes under the sms_body key, which messaging apps read as the
            // message text.
            share.putExtra("sms_body", shareSubject);
            share.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        }
        share.setType("image/text");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }


        share.putExtra(Intent.EXTRA_TEXT,shareText);
        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        activity.startActivity(Intent.createChooser(share, "Share image by..."));
    }

    /**
     * Unlike the other targeted shares there is no install check; a missing target surfaces as
     * ActivityNotFoundException from startActivity and becomes a toast.
     */
    public final void shareToWhatsapp() {
        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        whatsAppIntent.setType("image/text");
        whatsAppIntent.setPackage("com.family_whatsapp");
        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        whatsAppIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        try {
            activity.startActivity(whatsAppIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "WhatsApp is not installed in device.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Besides finding views, this seeds shareUri from the globally selected image path and starts
     * a scan, so a URI exists before any picture is opened; showImage later overwrites it.
     */
    public final void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noImageText = (TextView) findViewById(R.id.noImage);
        bottomLayout = (RelativeLayout) findViewById(R.id.layBottom);
        backButton = (LinearLayout) findViewById(R.id.layBack);
        deleteButton = (LinearLayout) findViewById(R.id.layDelete);
        titleText = (TextView) findViewById(R.id.txtTitle);
        fullImageView = (FAMILY_TouchImageView) findViewById(R.id.imgFull);
        instagramButton = (LinearLayout) findViewById(R.id.instagram_btn);
        whatsappButton = (LinearLayout) findViewById(R.id.whatsapp_btn);
        facebookButton = (LinearLayout) findViewById(R.id.fb_btn);
        shareButton = (LinearLayout) findViewById(R.id.sharebtn);
        shareUri = Uri.parse(AlbumSelection.selectedImagePath);
        scanSharedFile();
        shareSubject = getString(R.string.app_name);
    }

    /**
     * Only back and delete are wired here. Back goes through onBackPressed, so it follows the same
     * mode logic as the system back key.
     */
    public final void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick(FAMILY_CreationActivity.this);
            }
        });
    }

    /**
     * Asks for confirmation; only the positive button runs deleteAllImages, and both buttons
     * dismiss the dialog.
     */
    public final void showDeleteAllDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteAllImages();
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure to delete all images?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();

    }

    /**
     * A visible bottom bar means one picture is open, so only that picture is offered for
     * deletion; otherwise the whole album is.
     */
    public final void onDeleteRequested() {
        boolean isViewingImage = bottomLayout.getVisibility() == RelativeLayout.VISIBLE;
        if (isViewingImage) {
            showDeleteDialog();
        } else {
            showDeleteAllDialog();
        }
    }



    /**
     * Deletes every entry in the folder named after the app on external storage and calls
     * onFileDeleted once per entry. When that path is not a directory nothing is deleted and the
     * grid is left as it was.
     */
    public void deleteAllImages() {
        String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString();

        String targetPath = ExternalStorageDirectoryPath +File.separator + getResources().getString(R.string.app_name);

        File targetDirector = new File(targetPath);
        if (targetDirector.isDirectory()) {
            String[] children = targetDirector.list();
            for (int i = 0; i < children.length; i++) {
                File imageFile = new File(targetDirector, children[i]);
                imageFile.delete();
                onFileDeleted(imageFile);
            }
        }
    }

    /**
     * Deletion goes through the adapter with the URI string and grid position that showImage
     * stored; on confirmation the screen returns to the grid.
     */
    public final void showDeleteDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        adapter.deleteImage(String.valueOf(imageUri), position);
                        resetToAlbum();
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure to delete?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();

    }



    /**
     * Clears the list first, so repeated calls never duplicate entries. Rows are read by count
     * after moveToFirst, with the DATA column giving each file path; for example, three matching
     * rows give three loop passes and three paths. A null cursor leaves the list empty.
     */
    public final void loadImages() {
        imagePaths.clear();
        String[] whereVal = {getResources().getString(R.string.app_name)};
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                whereVal, null);

        if (null != cursor) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String imagePath = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                imagePaths.add(imagePath);
                cursor.moveToNext();
            }
            cursor.close();
        }

    }

    public void onFileDeleted(File file) {
        // Before KitKat a media-mounted broadcast for the whole external storage root asks for a
        // rescan; from KitKat only the deleted file's path is scanned, with an empty completion
        // callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
        // After any single call the list is cleared, the adapter refreshed, the empty text shown
        // and the delete button hidden, so the UI treats the album as empty.
        imagePaths.clear();
        adapter.refreshImages();
        showNoImageText();
        updateDeleteButton(0);
    }

    /**
     * Enters single-image mode: the title becomes the image path, the bottom bar shows, and uri
     * and position are kept for a later delete. shareUri is set to this uri and rescanned. The
     * four share listeners are set again on every call and replace the earlier ones.
     */
    public void showImage(Uri uri, String imagePath, int mPosition, String fileName) {
        titleText.setText(imagePath);
        bottomLayout.setVisibility(View.VISIBLE);
        imageUri = uri;
        position = mPosition;
        fullImageView.setImageURI(uri);
        shareUri = uri;
        scanSharedFile();
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildShareText();
                onInstagramClick(FAMILY_CreationActivity.this);
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildShareText();
                onWhatsappClick(FAMILY_CreationActivity.this);
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildShareText();
                onFacebookClick(FAMILY_CreationActivity.this);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildShareText();
                onShareClick(FAMILY_CreationActivity.this);
            }
        });
    }

    /**
     * Queries the resolver with the URI; when it returns no cursor, the URI's own path is used.
     * Otherwise the DATA column of the first row is returned and the cursor closed.
     */
    public final String getFilePathFromUri(Uri uri) {
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

}
