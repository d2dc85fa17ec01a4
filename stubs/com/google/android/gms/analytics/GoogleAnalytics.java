// Stand-in for Google Analytics: makes trackers; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** getInstance */
    public static synchronized GoogleAnalytics k(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** newTracker from a configuration resource id */
    public Tracker n(int configResId) {
        return new Tracker(configResId);
    }
}
