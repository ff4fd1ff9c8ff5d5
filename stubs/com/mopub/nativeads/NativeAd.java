// Stand-in for a loaded MoPub native ad; the stand-in loader never hands one out.
package com.mopub.nativeads;

public class NativeAd {
}
