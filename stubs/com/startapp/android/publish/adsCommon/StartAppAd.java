// Stand-in for the StartApp ad SDK (an ad service, not served here): see README, "Stand-ins".
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * An interstitial that is never shown: showAd tells the listener adNotDisplayed, so the caller
 * goes on at once. The lifecycle hooks do nothing.
 */
public class StartAppAd {
    public Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(new Ad());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
