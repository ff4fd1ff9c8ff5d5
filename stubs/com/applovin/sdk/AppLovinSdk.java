// Stand-in for the AppLovin ad SDK: initialising starts nothing, no ads are ever served.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
