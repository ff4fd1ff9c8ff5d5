// Stand-in for the IronSource ads SDK: init does nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }
}
