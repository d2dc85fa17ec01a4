/*
 * Contract AdController uses to load, retry, place and destroy a banner ad unit.
 */
package com.obbevel.common.ads2;

public interface BannerAdUnit {
    boolean isLoaded();

    long getRetryDelay();

    void markLoaded();

    boolean isDestroyed();

    void destroy();

    void attachListener(AdController controller);

    void load();

    Object getView();

    long getReloadDelay();

    boolean shouldRetry();

}
