/*
 * Wraps an AppLovin MaxAdView as a BannerAdUnit and relays its events to the AdController. The
 * view takes the full width with an adaptive height and a background color from resources. A
 * successful load goes to onBannerLoaded and then starts auto refresh. Load and display failures
 * go to onBannerFailed. Display and hide events reach the controller's visibility listener. After
 * destroy, a late load event stops auto refresh instead of reporting to the controller.
 */
package com.obbevel.common.ads2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.obbevel.common.R;
import com.obbevel.common.perf.PerfTracker;

public class MaxBannerAd implements BannerAdUnit, MaxAdViewAdListener {
    long retryDelay;
    long reloadDelay;

    MaxAdView adView;
    BannerAdUnit self;
    String adUnitId;

    AdController controller;
    boolean loaded = false;

    private boolean destroyed = false;
    private boolean refreshEnabled;

    MaxBannerAd(String adUnitId, Activity activity,
                long retryDelay, long reloadDelay, AdController controller) {
        this.adUnitId = adUnitId;
        this.retryDelay = retryDelay;
        this.reloadDelay = reloadDelay;
        this.controller = controller;
        System.out.println("TEST!!! MaxApplovin Banner Initialize");

        adView = new MaxAdView(adUnitId, activity);
        self = this;

        // Full width, adaptive banner height
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        // The adaptive height is given in dp and converted to pixels for the layout params.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        adView.setExtraParameter("adaptive_banner", "true");
        loaded = false;
        adView.setBackgroundColor(activity.getResources().getColor(R.color.colorMain));
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public long getRetryDelay() {
        return retryDelay;
    }

    @Override
    public void markLoaded() {
        loaded = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        adView.destroy();
        destroyed = true;
    }

    @Override
    public void attachListener(AdController controller) {
        // The controller argument is ignored; events go to the controller passed to the
        // constructor.
        adView.setListener(this);
    }

    @Override
    public void load() {
        adView.loadAd();
        System.out.println("TEST!!! MaxApplovin Banner Load=" + adUnitId);

    }

    @Override
    public long getReloadDelay() {
        return reloadDelay;
    }

    @Override
    public boolean shouldRetry() {
        return refreshEnabled;
    }

    @Override
    public MaxAdView getView() {
        return adView;
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        System.out.println("TEST!!! MaxApplovin Banner Expanded=" + ad.getAdUnitId());
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        System.out.println("TEST!!! MaxApplovin Banner Collapsed=" + ad.getAdUnitId());
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        // A load that arrives after destroy is not shown and stops the view's auto refresh.
        if (!destroyed) {
            System.out.println("TEST!!! Loaded=" + ad.getAdUnitId());
            controller.onBannerLoaded(self);
            adView.startAutoRefresh();
        } else {
            adView.stopAutoRefresh();
        }
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        System.out.println("TEST!!! Displayed=" + ad.getAdUnitId());
        // Reads the controller's visibilityListener field directly; nothing is sent when it is
        // null.
        if (controller.visibilityListener != null) {
            controller.visibilityListener.onVisibilityChanged(true);
        }

    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        System.out.println("TEST!!! Hidden=" + ad.getAdUnitId());
        if (controller.visibilityListener != null) {
            controller.visibilityListener.onVisibilityChanged(false);
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        PerfTracker.getInstance().trackAdClick();
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        System.out.println("TEST!!! MaxApplovin Banner Failed=" + error.getCode() + "    " + adUnitId);
        // onBannerFailed reports the banner as not visible and reloads only if shouldRetry is
        // true.
        controller.onBannerFailed(self);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        System.out.println("TEST!!! MaxApplovin Banner Failed=" + ad.getAdUnitId());
        controller.onBannerFailed(self);
    }
}
