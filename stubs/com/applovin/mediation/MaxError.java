// Stand-in for the AppLovin MAX SDK: a load or display error (the stand-in never fails).
package com.applovin.mediation;

public interface MaxError {
    int getCode();
}
