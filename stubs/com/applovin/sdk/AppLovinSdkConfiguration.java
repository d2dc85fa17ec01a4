// Stand-in for the AppLovin MAX SDK: the configuration handed to the init callback (nothing is read from it).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
