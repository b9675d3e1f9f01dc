/*
 * Static helpers around AppLovin MAX ads. Each banner method reads an ad unit id from a string
 * resource and sizes a MaxAdView to full width and R.dimen.banner_height. It then adds the view to
 * a container found by id, makes that container visible, starts loading and returns the view.
 * Nothing is cached, so each call adds another banner. showFirstScreenInterstitial chains loading
 * and showing through its listener and optionally shows a progress dialog until the load succeeds
 * or fails.
 */
package com.drasavik.tiktok.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.prisha.videodownloaderfortiktok.R;

public class AdHelper {
    /**
     * loadAd is asynchronous and no listener is set, so the caller must check isReady before
     * calling showAd.
     */
    public static MaxInterstitialAd createInterstitialAd(Activity activity) {
        String interstitial = activity.getString(R.string.fbInterstitial_setting);
        final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(interstitial, activity);
        interstitialAd.loadAd();
        return interstitialAd;
    }

    public static void showFirstScreenInterstitial(final Activity activity, final boolean showProgress) {
        // The one-element array lets the anonymous listener reach a dialog that exists only when
        // showProgress is true; each dismiss is guarded by that same flag because dialogs[0] is
        // null otherwise.
        final ProgressDialog[] dialogs = new ProgressDialog[1];
        if (showProgress) dialogs[0] = showProgressDialog(activity);
        final String interstitial = activity.getString(R.string.fbInterstitial_firstscreen);
        final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(interstitial, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // The ad is shown as soon as it finishes loading, right after the spinner closes.
                if (showProgress) dialogs[0].dismiss();
                if (interstitialAd != null && interstitialAd.isReady())
                    interstitialAd.showAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Dismissing on a load or display failure keeps the "Please wait" dialog from
                // staying on screen.
                if (showProgress) dialogs[0].dismiss();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (showProgress) dialogs[0].dismiss();
            }
        });
        // Loading starts only after the listener is set, so the load callbacks reach it.
        interstitialAd.loadAd();
    }


    /**
     * The container with id adview_home must be a ViewGroup inside parent; the width uses
     * MATCH_PARENT, which LinearLayout inherits from ViewGroup.LayoutParams, so it means the same
     * in FrameLayout params.
     */
    public static MaxAdView loadHomeBanner(final Activity activity, View parent) {
        String banner_home = activity.getString(R.string.fbBanner_homescreen);
        final MaxAdView adView = new MaxAdView(banner_home, activity);

        View bannerContainer;

        int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        bannerContainer = parent.findViewById(R.id.adview_home);
        ((ViewGroup) bannerContainer).addView(adView);
        bannerContainer.setVisibility(View.VISIBLE);

        adView.loadAd();

        return adView;
    }

    /**
     * This and the top variant use the same fbBanner_downoad unit and differ only in the container
     * id, bottom here; DownloadedFragment calls both.
     */
    public static MaxAdView loadDownloadBanner(final Activity activity, View parent) {
        String banner_download = activity.getString(R.string.fbBanner_downoad);
        final MaxAdView adView = new MaxAdView(banner_download, activity);
        View bannerContainer;

        int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        bannerContainer = parent.findViewById(R.id.adviewBottom);
        ((ViewGroup) bannerContainer).addView(adView);
        bannerContainer.setVisibility(View.VISIBLE);

        adView.loadAd();

        return adView;
    }

    public static MaxAdView loadDownloadTopBanner(final Activity activity, View parent) {
        String banner_download = activity.getString(R.string.fbBanner_downoad);
        final MaxAdView adView = new MaxAdView(banner_download, activity);
        View bannerContainer;

        int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        bannerContainer = parent.findViewById(R.id.adViewTop);
        ((ViewGroup) bannerContainer).addView(adView);
        bannerContainer.setVisibility(View.VISIBLE);

        adView.loadAd();

        return adView;
    }

    /**
     * Fills the container with id adview, as FragmentHowToUse expects.
     */
    public static MaxAdView loadPasteDownloadBanner(final Activity activity, View parent) {
        String banner_paste_download = activity.getString(R.string.fbBanner_pastedownload);
        final MaxAdView adView = new MaxAdView(banner_paste_download, activity);
        View bannerContainer;

        int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        bannerContainer = parent.findViewById(R.id.adview);
        ((ViewGroup) bannerContainer).addView(adView);
        bannerContainer.setVisibility(View.VISIBLE);

        adView.loadAd();

        return adView;
    }

    public static MaxAdView loadSettingsBanner(final Activity activity, LinearLayout bannerContainer) {
        String settings = activity.getString(R.string.fbBanner_setting);
        final MaxAdView adView = new MaxAdView(settings, activity);

        int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        // Looks the container up by its id in the whole activity rather than using the passed
        // layout directly, so that layout must have an id, and the first ViewGroup in the activity
        // with that id receives the banner.
        ViewGroup container = activity.findViewById(bannerContainer.getId());
        container.addView(adView);
        container.setVisibility(View.VISIBLE);

        adView.loadAd();

        return adView;
    }


    public static ProgressDialog showProgressDialog(Activity activity) {
        // Empty title with a fixed message; the caller owns the returned dialog and must dismiss
        // it.
        return ProgressDialog.show(activity, "", "Please wait");
    }

}
