// Stand-in for AdMob's native ad formats (com.google.android.gms.ads.formats.NativeAd): ads load
// nothing here, so no instance is ever filled.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public void destroy() {
    }
}
