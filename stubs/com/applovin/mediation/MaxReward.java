// Stand-in for the AppLovin MAX SDK: a reward (nothing is read from it).
package com.applovin.mediation;

public interface MaxReward {
}
