// Stands for the floating-thumbnail ad of an outside ad SDK: it loads nothing (no fill), so
// show() puts nothing on screen.
package com.music.yizuu.mvc.ad.ads;

import android.app.Activity;

import tc.com.tc.TcashThumbnailGravity;

public class AdPolicy {

    private static AdPolicy instance;

    public static synchronized AdPolicy getInstance() {
        if (instance == null) {
            instance = new AdPolicy();
        }
        return instance;
    }

    /** No ad is loaded: answers false, nothing is shown. */
    public boolean show(Activity activity, TcashThumbnailGravity gravity, int x, int y) {
        return false;
    }

    public void preload() {
    }
}
