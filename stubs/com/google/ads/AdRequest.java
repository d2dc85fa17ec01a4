// Stand-in for the old AdMob SDK: an ad request.
package com.google.ads;

public class AdRequest {

    /** Why no ad came (the stand-in never fails). */
    public enum ErrorCode {
    }
}
