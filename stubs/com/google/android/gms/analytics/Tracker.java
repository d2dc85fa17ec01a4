// Stand-in for Google Analytics: a tracker that logs each hit with android.util.Log instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    Tracker(int configResId) {
        params.put("config", Integer.toString(configResId));
    }

    public void enableExceptionReporting(boolean enabled) {
        params.put("exceptionReporting", Boolean.toString(enabled));
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        params.put("adIdCollection", Boolean.toString(enabled));
    }

    public void enableAutoActivityTracking(boolean enabled) {
        params.put("autoActivityTracking", Boolean.toString(enabled));
    }

    /** A null name clears the screen name. */
    public void setScreenName(String screenName) {
        if (screenName == null) {
            params.remove("&cd");
        } else {
            params.put("&cd", screenName);
        }
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.i("Analytics", "hit " + all);
    }
}
