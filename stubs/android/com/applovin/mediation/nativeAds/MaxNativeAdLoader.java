// Stand-in for the AppLovin ad SDK (com.applovin), an ad service that is not rebuilt here: no ad
// is ever filled, and every load reports that through its listener.
package com.applovin.mediation.nativeAds;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) listener.onNativeAdLoadFailed(adUnitId, new MaxError());
    }

    public void destroy(MaxAd ad) {
    }
}
