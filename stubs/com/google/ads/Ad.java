// Stand-in for the old AdMob SDK: something that shows ads.
package com.google.ads;

public interface Ad {
}
