/*
 * Adds one AdView banner to the activity's banner_container and starts its load; screens call it
 * after setting their layout.
 */
package demo.myapp.brokenquotes.custom;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import demo.myapp.brokenquotes.R;

/** The Facebook banner at the foot of a screen. */
public class AdsLoad {

    private static final String BANNER_PLACEMENT_ID = "banner_placement_id";

    public static void loadBannerAdsFB(Activity activity) {
        AdView adView = new AdView(activity, BANNER_PLACEMENT_ID, AdSize.BANNER_HEIGHT_50);
        // The layout must hold a LinearLayout with this id, or container is null and addView
        // throws.
        LinearLayout container = activity.findViewById(R.id.banner_container);
        container.addView(adView);
        adView.loadAd();
    }
}
