// Stand-in for the Mobile Ads SDK: an ad request (nothing is ever requested here).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
