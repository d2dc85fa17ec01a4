package com.obbevel.common.ads2;

/**
 * AdController reports the rewarded ad's life cycle through these.
 */
public interface RewardedCallback {
    void onLoaded();

    void onLoadFailed();

    void onStatusChanged();

    void onBeforeShow();

    void onRewarded();

    void onClosed();
}
