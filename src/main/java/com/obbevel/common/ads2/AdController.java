/*
 * Drives banner, interstitial and rewarded ads through AppLovin MAX, and also accepts a Google
 * AdView banner set from outside. The long constructor starts the SDK. Its callback creates the
 * rewarded unit at once, and creates the banner and interstitial units after initDelay
 * milliseconds. Each unit reports back through the controller's callbacks, which do three things:
 * retry failed loads with Handler delays, record the loaded unit in currentInterstitial or
 * currentRewarded, and forward events to the registered listeners. The paused flag set by onPause
 * and cleared by onResume postpones every load, and destroy ends retry chains because each load
 * method returns early for a destroyed unit.
 */
package com.obbevel.common.ads2;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;

public class AdController {

    BannerAdUnit bannerAd;

    /**
     * Units created by initInterstitial and initRewarded; retries and destroy act on these, while
     * the current fields hold the unit last reported loaded.
     */
    InterstitialAdUnit pendingInterstitial;
    RewardedAdUnit pendingRewarded;

    View bannerView;

    Activity activity;
    ViewGroup container;


    int retryCount;
    /**
     * Delay in ms for re-posting an interstitial or rewarded load while paused.
     */
    int retryDelay = 10000;
    /**
     * 40000 ms, passed by the SDK callback as the banner's reload delay.
     */
    long refreshInterval = 40000;

    VisibilityListener visibilityListener;
    InterstitialAdUnit currentInterstitial = null;
    RewardedAdUnit currentRewarded;
    RewardedCallback callbackListener;
    boolean rewardedReady = false;
    boolean adsEnabled = false;
    GameProgress premiumChecker;
    /**
     * Cleared when showInterstitial shows an ad and set back when the 60 second timer in
     * startInterstitialCooldown finishes.
     */
    private boolean interstitialAllowed = true;
    int initDelay = 0;
    InterstitialListener interstitialListener;

    /**
     * Set by showRewarded, so the next interstitial close pays a reward. An ordinary
     * showInterstitial clears it.
     */
    boolean showRequested = false;

    /**
     * Set by suppressRetries; it stops interstitial reloads after a failure, but not the polling
     * that happens while paused.
     */
    boolean retrySuppressed = false;

    boolean paused = false;

    /**
     * Builds a controller with no units; ads appear only after initBanner, initInterstitial or
     * initRewarded is called.
     */
    public AdController(Activity activity, GameProgress playerProgress, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        this.premiumChecker = playerProgress;
    }

    public AdController(Activity activity, GameProgress playerProgress, ViewGroup container,
                        String appId, boolean needToInitAfterSdk,
                        String bannerId, long bannerDelay,
                        String interId, String rewarded,
                        int initDelay) {
        this(activity, playerProgress, container);
        try {
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            // Units are only created in the callback once the SDK finishes initializing; an
            // exception here is only logged.
            AppLovinSdk.initializeSdk(activity, new SdkInitCallback(
                    this, needToInitAfterSdk, initDelay,
                    bannerId, interId, bannerDelay, rewarded));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Carries the constructor's ids and delays until SDK initialization completes.
     */
    private static class SdkInitCallback implements AppLovinSdk.SdkInitializationListener {
        final AdController adController;
        final boolean initAds;
        final int initDelay;
        final String bannerId;
        final String interstitialId;
        final long bannerRetryDelay;
        final String rewardedId;

        SdkInitCallback(AdController adController, boolean initAds, int initDelay,
                        String bannerId, String interId,
                        long bannerRetryDelay, String rewardedId) {
            this.adController = adController;
            this.initAds = initAds;
            this.initDelay = initDelay;
            this.bannerId = bannerId;
            this.interstitialId = interId;
            this.bannerRetryDelay = bannerRetryDelay;
            this.rewardedId = rewardedId;
        }

        @Override
        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            if (initAds) {
                adController.initDelay = initDelay;
                // Banner and interstitial start initDelay ms later; for example, 3000 posts the
                // runnable three seconds after SDK init, while 0 posts it for the next loop pass.
                // new Handler() binds to the calling thread's looper.
                new Handler().postDelayed(new DelayedInitRunnable(initDelay != 0), adController.initDelay);

                // The rewarded unit is created without waiting for initDelay.
                if (rewardedId != null && !rewardedId.equals("")) {
                    adController.initRewarded(rewardedId, adController.refreshInterval);
                }
            }
        }

        private class DelayedInitRunnable implements Runnable {
            final boolean initAds;

            DelayedInitRunnable(boolean initAds) {
                this.initAds = initAds;
            }

            @Override
            public void run() {
                // Both ids must be non-empty and bannerRetryDelay positive, otherwise neither the
                // banner nor the interstitial is created.
                if (bannerId != null && !bannerId.equals("")
                        && interstitialId != null && !interstitialId.equals("")
                        && bannerRetryDelay > 0) {
                    // refreshInterval (40000 ms) becomes the banner's reload delay.
                    adController.initBanner(bannerId, bannerRetryDelay, adController.refreshInterval, interstitialId, adController.refreshInterval, initAds);
                }
            }
        }
    }

    /**
     * attachListener is followed by markLoaded, so the loaded flag means the listener is hooked,
     * not that an ad arrived; the isLoaded check in the load methods keeps this to once per unit.
     */
    private void prepareBanner(BannerAdUnit bannerAd) {
        bannerAd.attachListener(this);
        bannerAd.markLoaded();
    }

    private void prepareInterstitial(InterstitialAdUnit inter) {
        inter.attachListener(this);
        inter.markLoaded();
    }

    private void prepareRewarded(RewardedAdUnit video) {
        video.attachListener(this);
        video.markLoaded();
    }

    /**
     * Null or destroyed banners are ignored, which also ends any retry chain after destroy. While
     * paused, the call re-posts itself every retry delay until onResume clears the flag.
     */
    private void loadBanner(final BannerAdUnit banner) {
        if (banner == null || banner.isDestroyed()) return;
        if (!banner.isLoaded()) prepareBanner(banner);
        if (paused) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBanner(banner);
                }
            }, banner.getRetryDelay());
        } else {
            try {
                banner.load();
            } catch (Exception ex) {
                ex.printStackTrace();
                System.err.println("TEST!!! EXCEPTION=");
                // A thrown load is tried again after the unit's retry delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner(banner);
                    }
                }, banner.getRetryDelay());
            }
        }
    }

    private void loadInterstitial(final InterstitialAdUnit inter) {
        if (inter == null || inter.isDestroyed()) return;
        if (!inter.isLoaded()) prepareInterstitial(inter);
        System.err.println("WATER TEST!!! load inter=" + inter.getAdUnitId() + " paused=" + paused);
        // While paused, it polls every retryDelay (10000 ms) and retries pendingInterstitial, the
        // unit held when the runnable fires.
        if (paused) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial(pendingInterstitial);
                }
            }, retryDelay);
        } else {
            try {
                inter.load();
            } catch (Exception ex) {
                // A thrown load is retried after the unit's backoff delay unless suppressRetries
                // was called.
                if (!retrySuppressed) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryCount = 0;
                            loadInterstitial(pendingInterstitial);
                        }
                    }, pendingInterstitial.getRetryDelay());
                }
            }
        }
    }

    private void loadRewarded(final RewardedAdUnit rewarded) {
        // Rewarded loading happens only after setAdsEnabled(true); with the default false,
        // initRewarded creates the unit but never requests an ad.
        if (!adsEnabled) return;
        if (rewarded == null || rewarded.isDestroyed()) return;
        if (!rewarded.isLoaded()) prepareRewarded(rewarded);
        if (paused) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRewarded(rewarded);
                }
            }, retryDelay);
        } else {
            try {
                rewarded.load();
            } catch (Exception ex) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryCount = 0;
                        loadRewarded(rewarded);
                    }
                }, rewarded.getRetryDelay());
            }
        }
    }

    /**
     * Only a Google AdView banner is paused; a MaxAdView banner keeps running, though every later
     * load waits for onResume.
     */
    public void onPause() {
        paused = true;
        if (getBannerView() != null) {
            if (getBannerView() instanceof AdView) {
                ((AdView) getBannerView()).pause();
            }
        }
    }

    public void onResume() {
        paused = false;
        if (getBannerView() != null) {
            if (getBannerView() instanceof AdView) {
                ((AdView) getBannerView()).resume();
            }
        }
    }

    /**
     * Tells the listener the ad closed, then reloads so another rewarded ad can be ready.
     */
    public void onRewardedHidden() {
        if (callbackListener != null) {
            callbackListener.onClosed();
        }
        loadRewarded(pendingRewarded);
    }

    /**
     * Reports the failure and retries pendingRewarded after its retry delay, 5000 ms for the
     * MaxRewardedAd2 created in initRewarded.
     */
    public void retryRewardedAfterFailure() {
        if (callbackListener != null) {
            callbackListener.onLoadFailed();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewarded(pendingRewarded);
            }
        }, pendingRewarded.getRetryDelay());
    }

    /**
     * Works like retryRewardedAfterFailure but retries the unit that failed; MaxRewardedAd2 calls
     * this on both load and display failures.
     */
    public void retryRewardedLoad(final RewardedAdUnit rewarded) {
        if (callbackListener != null) {
            callbackListener.onLoadFailed();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewarded(rewarded);
            }
        }, rewarded.getRetryDelay());
    }

    /**
     * currentRewarded is updated after the listener runs, so getCurrentRewarded inside onLoaded
     * still returns the earlier value.
     */
    public void onRewardedLoaded(RewardedAdUnit rewarded) {
        if (callbackListener != null) {
            callbackListener.onLoaded();
            callbackListener.onStatusChanged();
        }
        currentRewarded = rewarded;
    }

    public void onRewardedShow() {
        if (callbackListener != null) {
            callbackListener.onBeforeShow();
        }
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    /**
     * Shows only when four conditions hold: an interstitial is loaded and ready, the 60 second
     * cooldown has ended, the global no-ads flag is off, and the player's progress does not hide
     * ads. Otherwise the call does nothing. An exception while scheduling reloads
     * pendingInterstitial.
     */
    public void showInterstitial() {
        try {
            if (currentInterstitial != null && isInterstitialReady() && interstitialAllowed
                    && !ObbevelCBAndTrackActivity.NO_AD_NO_LINKS
                    && !premiumChecker.shouldHideAds()) {
                // Cleared on the caller's thread, so a second call before the UI thread runs
                // finds the cooldown already on.
                interstitialAllowed = false;
                showRequested = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // CountDownTimer posts through a Handler on the thread that builds it,
                        // here the UI thread.
                        startInterstitialCooldown();
                        currentInterstitial.show();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            loadInterstitial(pendingInterstitial);
        }
    }

    /**
     * Shows the ready interstitial, not the rewarded unit, and ignores the cooldown, the no-ads
     * checks and interstitialAllowed. If none is ready, showRequested stays true, so the next
     * onInterstitialLoaded reports onLoaded to the callback and the next close still pays the
     * reward.
     */
    public void showRewarded() {
        try {
            showRequested = true;
            if (currentInterstitial != null && isInterstitialReady()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentInterstitial.show();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showRequested = false;
            loadInterstitial(pendingInterstitial);
        }
    }

    public void startInterstitialCooldown() {
        // Runs 60000 ms with 1000 ms ticks; only onFinish matters, re-enabling showInterstitial
        // one minute after a show.
        new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                interstitialAllowed = true;
            }
        }.start();
    }

    public void suppressRetries() {
        retrySuppressed = true;
    }

    public void onRewardEarned() {
        if (callbackListener != null) {
            callbackListener.onRewarded();
        }
    }

    /**
     * The visibility listener hears false first. A reload is scheduled after the unit's reload
     * delay (40000 ms from the SDK callback) only when shouldRetry is true.
     */
    public void onBannerFailed(BannerAdUnit banner) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
        if (banner.shouldRetry()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBanner(banner);
                }
            }, banner.getReloadDelay());
        }
    }

    /**
     * Skips display when ads are hidden globally or for this player, or when the unit is null,
     * destroyed or not marked loaded. The view swap runs on the UI thread and clears the container
     * first, so only one banner is attached.
     */
    public void onBannerLoaded(final BannerAdUnit banner) {
        if (!ObbevelCBAndTrackActivity.NO_AD_NO_LINKS && !premiumChecker.shouldHideAds()
                && banner != null && !banner.isDestroyed() && banner.isLoaded()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        bannerView = (MaxAdView) banner.getView();
                        if (bannerView != null && container != null) {
                            container.removeAllViews();
                            container.setVisibility(View.VISIBLE);
                            container.addView(bannerView);
                            bannerView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Destroyed units make every pending retry runnable return early when it fires.
     */
    public void destroy() {
        if (container != null) {
            container.removeAllViews();
        }
        if (bannerAd != null) bannerAd.destroy();
        if (pendingInterstitial != null) pendingInterstitial.destroy();
        if (pendingRewarded != null) pendingRewarded.destroy();
    }

    public InterstitialAdUnit getCurrentInterstitial() {
        return currentInterstitial;
    }

    public RewardedAdUnit getCurrentRewarded() {
        return currentRewarded;
    }

    public View getBannerView() {
        return bannerView;
    }

    /**
     * Readiness is asked of the unit each time, not cached.
     */
    public boolean isInterstitialReady() {
        if (currentInterstitial != null) return currentInterstitial.isReady();
        return false;
    }

    public void setBannerView(AdView newBannerView) {
        bannerView = newBannerView;
    }

    /**
     * Destroys any previous banner and interstitial before creating new ones; the rewarded unit is
     * left as it is.
     */
    public void initBanner(String bannerId, long retryDelay, long refreshInterval, String interstitialId, long interstitialDelay, boolean adsEnabled) {
        if (container != null) {
            container.removeAllViews();
        }
        if (bannerAd != null) bannerAd.destroy();
        if (pendingInterstitial != null) pendingInterstitial.destroy();
        if (bannerId != null && !bannerId.equals("")) {
            bannerAd = new MaxBannerAd(bannerId, activity, retryDelay, refreshInterval, this);
            loadBanner(bannerAd);
            // bannerView is set right away, so getBannerView, onPause and onResume see the view
            // before the first ad loads.
            bannerView = ((MaxBannerAd) bannerAd).getView();
        }
        initInterstitial(interstitialId);
    }

    public void initInterstitial(final String interstitialId) {
        System.err.println("TEST!!! Init intersitialId=" + interstitialId);
        if (interstitialId != null && !interstitialId.equals("")) {
            // 2000 ms is the base of the interstitial's growing retry backoff.
            pendingInterstitial = new MaxInterstitialAd2(interstitialId, activity, 2000, this);
            loadInterstitial(pendingInterstitial);
        }
    }

    public void initRewarded(final String rewardedId, long refreshInterval) {
        if (rewardedId != null && !rewardedId.equals("")) {
            // 5000 ms fixed retry delay. currentRewarded is set here, before any ad has loaded.
            pendingRewarded = new MaxRewardedAd2(rewardedId, activity, 5000, this);
            if (pendingRewarded != null) {
                rewardedReady = true;
            }
            if (rewardedReady) {
                loadRewarded(pendingRewarded);
                currentRewarded = pendingRewarded;
            }
        }
    }

    /**
     * The reload is requested before the listeners run. The reward is paid and showRequested is
     * cleared only when a callback listener is set; without one, the flag stays set for the next
     * close.
     */
    public void handleInterstitialClosed() {
        loadInterstitial(pendingInterstitial);
        if (interstitialListener != null) {
            interstitialListener.interClosed();
        }
        if (showRequested) {
            if (callbackListener != null) {
                callbackListener.onRewarded();
                callbackListener.onClosed();
                showRequested = false;
            }
        }

    }

    public void handleInterstitialOpened() {
        if (interstitialListener != null) {
            interstitialListener.interOpened();
        }
    }

    /**
     * Called for both load and display failures. The callback hears onLoadFailed only while a
     * showRewarded request is pending. The retry delay is read here before MaxInterstitialAd2
     * raises its failure count, so the first failure waits 2000 ms and the second waits 8000 ms.
     */
    public void handleInterstitialFailed(final InterstitialAdUnit inter) {
        if (interstitialListener != null) {
            interstitialListener.interFailed();
        }
        if (callbackListener != null && showRequested) {
            callbackListener.onLoadFailed();
        }
        if (!retrySuppressed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial(inter);
                }
            }, inter.getRetryDelay());
        }
    }

    /**
     * This is the only place currentInterstitial is assigned, so both show methods do nothing
     * until the first load succeeds.
     */
    public void onInterstitialLoaded(InterstitialAdUnit inter) {
        if (callbackListener != null && showRequested) {
            callbackListener.onLoaded();
            callbackListener.onStatusChanged();
        }
        currentInterstitial = inter;
    }

    /**
     * Acts only when a Google AdView was given through setBannerView.
     */
    public void loadAdMobBanner() {
        if (bannerView instanceof AdView) {
            ((AdView) bannerView).loadAd(new AdRequest.Builder().build());
        }
    }
}
