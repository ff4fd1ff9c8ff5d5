// Stand-in for the Facebook SDK's FacebookSdk (sign-in): initializing does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
