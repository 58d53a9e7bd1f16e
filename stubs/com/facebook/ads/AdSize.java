/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here; the real SDK would
 * call the ad network's servers): no ad server is reachable, so no ad ever loads.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
