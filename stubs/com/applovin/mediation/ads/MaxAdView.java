// Stand-in for the AppLovin MAX SDK: a banner view whose ads load empty, so it stays blank; a tap on it is
// reported to its listener as a click.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setOnClickListener(view -> {
            if (listener != null) {
                listener.onAdClicked(new MaxAd(adUnitId));
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** No ad server reads extra parameters here. */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        main.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(new MaxAd(adUnitId));
            }
        });
    }

    /** An empty banner has nothing to refresh. */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
