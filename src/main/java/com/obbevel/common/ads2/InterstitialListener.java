/*
 * Receives interstitial open, close and failure events from AdController.
 */
package com.obbevel.common.ads2;

public interface InterstitialListener {
    void interFailed();

    void interOpened();

    void interClosed();
}
