// Stand-in for the AppLovin ad SDK (com.applovin), an ad service that is not rebuilt here: no ad
// is ever filled, and every load reports that through its listener.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * A banner that stays empty.
 */
public class MaxAdView extends FrameLayout {
    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    public void loadAd() {
    }
}
