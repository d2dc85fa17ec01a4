package com.obbevel.common.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.obbevel.common.ads2.AdController;
import com.obbevel.common.ads2.InterstitialListener;
import com.obbevel.common.game.DataProvider;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's ads: the banner and interstitial of an AdController, and the ad slots that dialogs and
 * the menu stack above their content, built by the ad loader while it is enabled. Nothing is shown
 * once NO_AD_NO_LINKS is set or GameProgress.shouldHideAds (which covers NO_BANNER) answers true.
 * Construct on the UI thread after DataProvider.init.
 */
public class AdHandler {

    private final Activity activity;
    private final String nativeId;
    private String extraAdUnitId;
    private final boolean instant;
    private final GameProgress progress;
    /**
     * The controller's banner container; attachBanner puts it on screen. It turns visible when a
     * banner loads.
     */
    private final FrameLayout bannerFrame;
    private final AdController controller;
    private final AdLoader adLoader = new AdLoader();

    /**
     * The last five arguments are those of AdController. The instant app loads no ad units.
     */
    public AdHandler(Activity activity, String adUnitId, String nativeId, String appId,
                     String bannerId, long bannerDelay, String interstitialId, String rewardedId,
                     boolean instant) {
        this.activity = activity;
        this.nativeId = nativeId;
        this.instant = instant;
        progress = new GameProgress(activity, DataProvider.getInstance().getDataKey(), false);
        bannerFrame = new FrameLayout(activity);
        bannerFrame.setVisibility(View.GONE);
        controller = new AdController(activity, progress, bannerFrame, appId, !instant,
                bannerId, bannerDelay, interstitialId, rewardedId, 0);
        controller.setAdsEnabled(adsAllowed());
    }

    private boolean adsAllowed() {
        return !ObbevelCBAndTrackActivity.NO_AD_NO_LINKS && !progress.shouldHideAds();
    }

    public void setInterstitialListener(InterstitialListener listener) {
        controller.setInterstitialListener(listener);
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }

    /**
     * A second slot unit; slots already built are rebuilt with it when next asked for.
     */
    public void setExtraAdUnitId(String extraAdUnitId) {
        this.extraAdUnitId = extraAdUnitId;
        adLoader.clear();
    }

    public void attachBanner(RelativeLayout layout) {
        if (bannerFrame.getParent() != null) {
            ((ViewGroup) bannerFrame.getParent()).removeView(bannerFrame);
        }
        layout.addView(bannerFrame, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Offer ads stand in for interstitials in the instant app, which loads no ad units.
     */
    public boolean hasOfferAds() {
        return instant && adsAllowed();
    }

    public List<LinearLayout> getAdViews() {
        return adLoader.getSlots();
    }

    public List<View> getMenuBanners() {
        return new ArrayList<View>(adLoader.getSlots());
    }

    /**
     * Brings the ads in line with the purchase state and asks the slots for fresh ads.
     */
    public void onNewGame() {
        refreshAds();
        for (LinearLayout slot : adLoader.getSlots()) {
            adOf(slot).loadAd();
        }
    }

    public boolean isBannerShown() {
        return bannerFrame.getParent() != null && adsAllowed();
    }

    public boolean isBannerLoaded() {
        return bannerFrame.getVisibility() == View.VISIBLE && bannerFrame.getChildCount() > 0;
    }

    public boolean isDialogAdEnabled() {
        return !adLoader.getSlots().isEmpty();
    }

    /**
     * Slots refresh only while a dialog shows them.
     */
    public void onDialogShown() {
        for (LinearLayout slot : adLoader.getSlots()) {
            adOf(slot).startAutoRefresh();
        }
    }

    /**
     * Runs twice after a cancel; stopping twice does no harm.
     */
    public void onDialogDismissed() {
        for (LinearLayout slot : adLoader.getSlots()) {
            adOf(slot).stopAutoRefresh();
        }
    }

    /**
     * Called after the purchase state changed. Once ads are off the banner and slots go; when they
     * are on again the banner returns with its next load.
     */
    public void refreshAds() {
        boolean allowed = adsAllowed();
        controller.setAdsEnabled(allowed);
        if (!allowed) {
            bannerFrame.removeAllViews();
            bannerFrame.setVisibility(View.GONE);
            adLoader.clear();
        }
    }

    public boolean isInterstitialReady() {
        return controller.isInterstitialReady();
    }

    /**
     * AdController skips this within 60 s of the last show and while ads are off.
     */
    public void showInterstitial() {
        controller.showInterstitial();
    }

    private static MaxAdView adOf(LinearLayout slot) {
        return (MaxAdView) slot.getChildAt(0);
    }

    /**
     * Builds one slot per non-empty unit id (native, then extra) when first asked for while
     * enabled and ads are allowed; otherwise the slots are destroyed and none are handed out.
     */
    public class AdLoader {
        private boolean enabled = true;
        private final List<LinearLayout> slots = new ArrayList<>();

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (!enabled) {
                clear();
            }
        }

        List<LinearLayout> getSlots() {
            if (!enabled || !adsAllowed()) {
                clear();
            } else if (slots.isEmpty()) {
                addSlot(nativeId);
                addSlot(extraAdUnitId);
            }
            return slots;
        }

        private void addSlot(String id) {
            if (id == null || id.equals("")) {
                return;
            }
            LinearLayout slot = new LinearLayout(activity);
            slot.setGravity(Gravity.CENTER);
            MaxAdView ad = new MaxAdView(id, activity);
            slot.addView(ad, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ad.loadAd();
            slots.add(slot);
        }

        void clear() {
            for (LinearLayout slot : slots) {
                if (slot.getParent() != null) {
                    ((ViewGroup) slot.getParent()).removeView(slot);
                }
                adOf(slot).destroy();
            }
            slots.clear();
        }
    }
}
