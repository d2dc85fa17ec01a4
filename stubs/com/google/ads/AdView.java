// Stand-in for the old AdMob SDK: a banner whose ads arrive empty, so it stays blank.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        setMinimumHeight(Math.round(size.heightDp * activity.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The ad arrives on the main looper, so a listener set right after this call hears it. */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            if (listener != null) {
                listener.onReceiveAd(this);
            }
        });
    }
}
