package com.obbevel.common.tracking;

import android.os.Bundle;

import com.obbevel.common.billing.ObbevelBillingActivity;
import com.obbevel.common.perf.PerfTracker;

/**
 * Starts event tracking for the game screens and holds the process-wide ad flags.
 */
public abstract class ObbevelCBAndTrackActivity extends ObbevelBillingActivity {
    /**
     * True once ads are removed: no ads and no outside links are shown.
     */
    public static boolean NO_AD_NO_LINKS = false;
    /**
     * True when the build shows no banner at all.
     */
    public static boolean NO_BANNER = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracking starts before billing, which may already send events.
        EventTracker.init(getApplicationContext());
        PerfTracker.initInstance();
        super.onCreate(savedInstanceState);
    }
}
