package com.music.yizuu.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.music.yizuu.mvc.ads.mopub.AdManager2;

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

    public void requestNativeAd(MoPubNative loader) {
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

    public void releaseNativeAd(MoPubNative loader) {
        destroyNative(loader);
    }

    private ViewGroup shownContainer;

    /**
     * Puts the last loaded native ad into the container (none is loaded: it stays empty).
     */
    public void show(ViewGroup container) {
        shownContainer = container;
        if (AdManager2.nativeAd != null) {
            renderNativeAd(container, AdManager2.nativeAd, new AdapterHelper(container.getContext(), 0, 3));
        }
    }

    /** A user action on a list; it would count towards an interstitial, and no ads are shown here. */
    public void onUserAction() {
    }

    public void showAd(ViewGroup container) {
        showBanner(container);
    }

    public void hideAd() {
        hideBanner();
    }

    public void hide() {
        if (shownContainer != null) {
            shownContainer.removeAllViews();
            shownContainer = null;
        }
    }

    /** The banner of the list screens: ads load nothing here, so the container stays empty. */
    public void showBanner(ViewGroup container) {
    }

    public void hideBanner() {
    }

    /** hideBanner under the name other screens call. */
    public void closeBanner() {
        hideBanner();
    }
}
