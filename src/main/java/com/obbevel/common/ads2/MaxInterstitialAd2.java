/*
 * Adapts an AppLovin MaxInterstitialAd to InterstitialAdUnit and forwards its events to the
 * AdController. A consecutive-failure counter drives the retry backoff: it starts at 1, grows
 * after each load failure up to 10, and returns to 1 on a successful load. show notifies the
 * controller before asking the SDK to display. Loaded, hidden and failed events become the
 * controller's load, close and failure handlers.
 */
package com.obbevel.common.ads2;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.obbevel.common.perf.PerfTracker;

public class MaxInterstitialAd2 implements InterstitialAdUnit, MaxAdListener {
    long delay;
    MaxInterstitialAd interstitialAd;
    String adUnitId;
    /**
     * Failure count for the backoff, kept between 1 and 10.
     */
    int retryCount = 1;
    InterstitialAdUnit self;

    AdController controller;
    boolean loaded = false;

    private boolean destroyed = false;


    MaxInterstitialAd2(String adUnitId, Activity activity, long delay, AdController controller) {
        this.adUnitId = adUnitId;
        this.delay = delay;
        this.controller = controller;
        loaded = false;
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        self = this;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    // Grows quadratically with consecutive load failures
    @Override
    public long getRetryDelay() {
        // With the 2000 ms base from initInterstitial, the delay is 2000 ms at count 1, 18000 ms
        // at count 3 and at most 200000 ms at count 10.
        return delay * retryCount * retryCount;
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
        interstitialAd.destroy();
        destroyed = true;
    }

    @Override
    public void attachListener(AdController controller) {
        interstitialAd.setListener(this);
    }

    @Override
    public void load() {
        interstitialAd.loadAd();
		System.err.println("TEST!!! Load inter=" + adUnitId);
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isReady();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        System.err.println("WATER TEST!!! Loaded inter=" + ad.getAdUnitId());
        retryCount = 1;
        controller.onInterstitialLoaded(self);
    }


    @Override
    public void onAdDisplayed(final MaxAd ad) {

    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        controller.handleInterstitialClosed();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        PerfTracker.getInstance().trackAdClick();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        System.err.println("WATER TEST!!! Failed inter=" + adUnitId);
        controller.handleInterstitialFailed(self);
        // Incremented after the controller has already read getRetryDelay, so each retry uses the
        // count from before this failure.
        if (retryCount < 10) retryCount++;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        System.err.println("WATER TEST!!! Failed display inter=" + ad.getAdUnitId());
        // Display failures do not raise the backoff count.
        controller.handleInterstitialFailed(self);
    }

    @Override
    public void show() {
        controller.handleInterstitialOpened();
        interstitialAd.showAd();
    }
}
