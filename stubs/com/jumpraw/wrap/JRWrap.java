// Stand-in for the JumpRaw ads SDK: initialize does nothing.
package com.jumpraw.wrap;

import android.content.Context;

public class JRWrap {

    public static void initialize(Context context, String appId) {
    }
}
