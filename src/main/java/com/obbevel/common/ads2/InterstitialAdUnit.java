/*
 * Contract AdController uses to load, check, show and destroy an interstitial ad unit.
 */
package com.obbevel.common.ads2;

public interface InterstitialAdUnit {
    boolean isLoaded();

    long getRetryDelay();

    void markLoaded();

    boolean isDestroyed();

    void destroy();

    void attachListener(AdController controller);

    void load();

    boolean isReady();

    String getAdUnitId();

    void show();
}
