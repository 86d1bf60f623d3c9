package dual.direction.familydualphotoframe.FAMILY_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import dual.direction.familydualphotoframe.R;

import unnamed.BaseActivity;
import unnamed.ItemLists;
import unnamed.ThemeAdapter;

/**
 * Frame picker that shows ItemLists.getFrames() in a two-column grid through ThemeAdapter.
 */
public class FAMILY_ImageThemeActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public Activity activity = this;
    public ThemeAdapter imageAdapter;
    public LinearLayout bannerLayout;
    public StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Creates the frame theme activity, initializes toolbar and loads the frame list.
     *
     * @param savedInstanceState saved state of activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_image_theme);

        // The banner is shown only when a network is connected or connecting. This check runs
        // once, at creation.
        bannerLayout = (LinearLayout) findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        setupToolbar();
        // findRecyclerView must run before setupRecyclerView, which dereferences recyclerView.
        findRecyclerView();
        setupRecyclerView();
    }

    /**
     * Handles options menu item clicks, currently supporting toolbar back navigation.
     *
     * @param item selected menu item
     * @return result of the default menu handling
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The matching item goes through onBackPressed so the ad SDK is notified. The default
        // handling still runs afterwards for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles back navigation and notifies the StartApp ad SDK.
     */
    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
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
     * Configures the top toolbar and sets the theme screen title.
     */
    public final void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.ImageThemeActivity));
    }

    /**
     * Finds the frame list RecyclerView from the layout.
     */
    public final void findRecyclerView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * Displays frame themes in a two-column grid.
     */
    public final void setupRecyclerView() {
        imageAdapter = new ThemeAdapter(activity, ItemLists.getFrames());
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Checks whether the device currently has an active network connection.
     *
     * @return true when internet is available
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Displays a StartApp ad before opening the image maker screen.
     */
    public void showAdAndOpenMaker() {
        // Both adHidden and adNotDisplayed open the maker, so it opens whether or not the ad
        // appears. Display and click events do nothing.
        AdDisplayListener adListener = new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                activity.startActivity(new Intent(activity, FAMILY_ImageMakerActivity.class));
            }

            @Override
            public void adDisplayed(Ad ad) {
            }

            @Override
            public void adClicked(Ad ad) {
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                activity.startActivity(new Intent(activity, FAMILY_ImageMakerActivity.class));
            }
        };
        startAppAd.showAd(adListener);
    }
}
