// Stand-in for the Facebook Audience Network SDK's NativeAd: loads nothing (no fill).
package com.facebook.ads;

public class NativeAd implements Ad {
    public void loadAd() {
    }
}
