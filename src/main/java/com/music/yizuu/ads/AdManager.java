package com.music.yizuu.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

/**
 * Creates, requests and renders the native ads of the player screens.
 */
public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public MoPubNative loadBannerNative(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        return new MoPubNative(context, adUnitId, listener);
    }

    public MoPubNative loadPauseNative(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        return new MoPubNative(context, adUnitId, listener);
    }

    public void makeRequest(MoPubNative loader) {
        if (loader != null) {
            loader.makeRequest();
        }
    }

    /**
     * Puts the ad's view into the container, replacing what was there.
     */
    public void renderNativeAd(ViewGroup container, NativeAd nativeAd, AdapterHelper adapterHelper) {
        if (container == null || nativeAd == null) {
            return;
        }
        container.removeAllViews();
        container.addView(adapterHelper.getAdView(null, container, nativeAd));
    }

    public MoPubNative createNative(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        return loadBannerNative(context, adUnitId, listener);
    }

    public MoPubNative createNativeAd(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        return loadBannerNative(context, adUnitId, listener);
    }

    public void loadAd(MoPubNative loader) {
        makeRequest(loader);
    }

    public void loadNativeAd(MoPubNative loader) {
        makeRequest(loader);
    }

    public void renderNative(ViewGroup container, NativeAd nativeAd, AdapterHelper adapterHelper) {
        renderNativeAd(container, nativeAd, adapterHelper);
    }

    public void bindNativeAd(ViewGroup container, NativeAd nativeAd, AdapterHelper adapterHelper) {
        renderNativeAd(container, nativeAd, adapterHelper);
    }

    public void destroyNative(MoPubNative loader) {
        if (loader != null) {
            loader.destroy();
        }
    }

    public void destroyNativeAd(MoPubNative loader) {
        destroyNative(loader);
    }

    /** The banner of the list screens: ads load nothing here, so the container stays empty. */
    public void showBanner(ViewGroup container) {
    }

    public void hideBanner() {
    }
}
