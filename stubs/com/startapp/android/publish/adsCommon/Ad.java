// Stand-in for the StartApp ad SDK (an ad service, not served here): see README, "Stand-ins".
package com.startapp.android.publish.adsCommon;

/**
 * An ad, as handed to AdDisplayListener. The stand-in's ads carry nothing.
 */
public class Ad {
}
