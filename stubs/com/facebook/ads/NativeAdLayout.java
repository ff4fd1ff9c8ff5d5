// Stand-in for the Facebook Audience Network SDK's NativeAdLayout: an empty container, as no ad
// is ever shown in it.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
