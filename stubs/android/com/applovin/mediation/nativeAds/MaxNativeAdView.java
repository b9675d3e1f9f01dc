// Stand-in for the AppLovin ad SDK (com.applovin), an ad service that is not rebuilt here: no ad
// is ever filled, and every load reports that through its listener.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
