/*
 * Contract AdController uses to load, show, retry and destroy a rewarded ad unit.
 */
package com.obbevel.common.ads2;

public interface RewardedAdUnit {
    boolean isLoaded();

    long getRetryDelay();

    void markLoaded();

    boolean isDestroyed();

    void destroy();

    void attachListener(AdController controller);

    void load();

    void show();

    boolean isReady();
}
