// Stand-in for AdMob's NativeAppInstallAd (native ad formats): ads load nothing here, so no
// app-install ad is ever delivered.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
}
