/*
 * Told by banner events whether the banner is currently showing.
 */
package com.obbevel.common.ads2;

public interface VisibilityListener {
    void onVisibilityChanged(boolean isVisible);
}
