// Stand-in for the StartApp ad SDK (an ad service, not served here): see README, "Stand-ins".
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    /**
     * Nothing to set up: the stand-in serves no ads.
     */
    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
