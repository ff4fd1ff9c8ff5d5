// Stand-in for the AdColony SDK (AdColony.configure): it does nothing.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {

    public static boolean configure(Activity activity, Object options, String appId, String... zoneIds) {
        return false;
    }
}
