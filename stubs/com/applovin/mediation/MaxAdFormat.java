// Stand-in for the AppLovin MAX SDK: ad formats and their sizes in dp.
package com.applovin.mediation;

import android.content.Context;
import android.util.Size;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);

    private final int heightDp;

    private MaxAdFormat(int heightDp) {
        this.heightDp = heightDp;
    }

    /** Full screen width, the format's height (dp). */
    public Size getAdaptiveSize(Context context) {
        return new Size(context.getResources().getConfiguration().screenWidthDp, heightDp);
    }
}
