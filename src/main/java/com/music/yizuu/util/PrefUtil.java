package com.music.yizuu.util;

import android.content.Context;

/**
 * Typed settings; the same file as PrefsUtil (callers read with one and write with the other).
 */
public class PrefUtil extends PrefsUtil {

    public static int get(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }
}
