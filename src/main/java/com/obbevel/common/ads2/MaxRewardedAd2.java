/*
 * Adapts an AppLovin MaxRewardedAd to RewardedAdUnit and forwards its events to the AdController,
 * which relays them to its RewardedCallback. Load and display failures both retry through
 * retryRewardedLoad after a fixed delay. Hiding the ad triggers a reload, and a granted reward
 * reaches the controller's onRewardEarned.
 */
package com.obbevel.common.ads2;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.obbevel.common.perf.PerfTracker;

public class MaxRewardedAd2 implements RewardedAdUnit, MaxRewardedAdListener {
    long delay;

    MaxRewardedAd rewardedAd;
    RewardedAdUnit self;

    AdController controller;
    boolean loaded = false;

    private boolean destroyed = false;


    MaxRewardedAd2(String adUnitId, Activity activity, long delay, AdController controller) {
        this.delay = delay;
        this.controller = controller;
        loaded = false;
        // Obtained through the SDK's getInstance factory; the listener is set here as well as in
        // attachListener, so events arrive even before attachListener is called.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(this);
        self = this;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public long getRetryDelay() {
        // A fixed delay with no backoff: 5000 ms as created by initRewarded.
        return delay;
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
        rewardedAd.destroy();
        destroyed = true;
    }

    @Override
    public void attachListener(AdController controller) {
        rewardedAd.setListener(this);
    }

    @Override
    public void load() {
        rewardedAd.loadAd();
    }

    @Override
    public void show() {
        // Does nothing if no ad is ready; the controller's before-show callback runs before the
        // SDK shows the ad.
        if (isReady()) {
            controller.onRewardedShow();
            rewardedAd.showAd();
        }
    }

    @Override
    public boolean isReady() {
        return (rewardedAd != null && rewardedAd.isReady());
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        System.err.println("TEST!!! Loaded rewarded=" + ad.getAdUnitId());
        controller.onRewardedLoaded(self);
    }


    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Log.v("MaxApplovin Rewarded", "Displayed");
        // Display and click both send onStatusChanged directly through the controller's
        // callbackListener field.
        if (controller.callbackListener != null) {
            controller.callbackListener.onStatusChanged();
        }

    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        Log.v("MaxApplovin Rewarded", "Hidden");
        controller.onRewardedHidden();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        if (controller.callbackListener != null) {
            controller.callbackListener.onStatusChanged();
        }
        PerfTracker.getInstance().trackAdClick();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        System.err.println("TEST!!! Failed rewarded=" + adUnitId+"   "+error.getCode());
        controller.retryRewardedLoad(self);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A display failure is retried like a load failure, so the callback also hears
        // onLoadFailed.
        controller.retryRewardedLoad(self);
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.v("MaxApplovin Rewarded", "Rewarded");

        controller.onRewardEarned();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        Log.v("MaxApplovin Rewarded", "Started");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Log.v("MaxApplovin Rewarded", "Completed");
    }
}
