/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here; the real SDK would
 * call the ad network's servers): no ad server is reachable, so no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: it stays empty, as no ad loads. */
public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
