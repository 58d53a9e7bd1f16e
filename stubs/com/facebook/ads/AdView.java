/* Stand-in for the Facebook Audience Network SDK, an ad service: no ad server is reachable, no ad loads. */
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
