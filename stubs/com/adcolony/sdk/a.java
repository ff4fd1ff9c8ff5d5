// Stand-in for the AdColony SDK (obfuscated name a; n is configure): it does nothing.
package com.adcolony.sdk;

import android.app.Activity;

public class a {

    public static boolean n(Activity activity, Object options, String appId, String... zoneIds) {
        return false;
    }
}
