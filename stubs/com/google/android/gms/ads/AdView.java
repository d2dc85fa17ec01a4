// Stand-in for the Mobile Ads SDK: a banner view that stays empty, no ad is served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd: no ad served");
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
