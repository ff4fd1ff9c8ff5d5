/*
 * Wraps MoPub native ads behind a lazily created singleton. createMoPubNative and
 * createSearchNativeAd build loaders whose listeners store each loaded ad in the static nativeAd
 * or searchNativeAd; loadNativeAd starts a request, and renderNativeAd later puts a chosen ad's
 * view into a container. The remaining public methods pass straight through to these, except
 * loadBannerNative and loadNative with a listener, whose loaders report only to the caller's
 * listener and leave the static fields alone. A failed load changes nothing, so the last loaded ad
 * stays available.
 */
package com.music.yizuu.mvc.ads.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/**
 * The native ads of the lists: makes the ad loader, keeps the last loaded ad in nativeAd and puts
 * an ad's view into a container.
 */
public class AdManager2 {

    /** The last native ad that loaded, shared by the lists that show one; null until one loads. */
    public static NativeAd nativeAd;

    /** The native ad of the search results; null until one loads. */
    public static NativeAd searchNativeAd;

    private static AdManager2 instance;

    /**
     * synchronized so two threads calling this first at the same time still get a single instance.
     */
    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public MoPubNative createMoPubNative(Context context, String adUnitId) {
        return new MoPubNative(context, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd ad) {
                // Every successful load from any loader built here overwrites the field, so the
                // lists share whichever ad arrived last.
                nativeAd = ad;
            }

            // Failures are ignored; nativeAd keeps its previous value, which is null if nothing
            // has loaded yet.
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
            }
        });
    }

    public MoPubNative createSearchNativeAd(Context context, String adUnitId) {
        return new MoPubNative(context, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd ad) {
                // Kept apart from nativeAd, so search results and the other lists do not replace
                // each other's ad.
                searchNativeAd = ad;
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
            }
        });
    }

    public void load(MoPubNative moPubNative) {
        loadNativeAd(moPubNative);
    }

    /**
     * A null loader is skipped; otherwise the request is asynchronous and its result reaches the
     * loader's listener.
     */
    public void loadNativeAd(MoPubNative moPubNative) {
        if (moPubNative != null) {
            moPubNative.makeRequest();
        }
    }

    /**
     * Does nothing while the container or the ad is null, e.g. before any load. getAdView gets no
     * view to recycle, so it builds a fresh one, and the container is emptied first so it holds
     * only this ad.
     */
    public void renderNativeAd(ViewGroup container, NativeAd ad, AdapterHelper adapterHelper) {
        if (container == null || ad == null) {
            return;
        }
        View adView = adapterHelper.getAdView(null, container, ad);
        container.removeAllViews();
        container.addView(adView);
    }

    public MoPubNative getMpNative(Context context, String adUnitId) {
        return createMoPubNative(context, adUnitId);
    }

    public void setMpNative(MoPubNative moPubNative) {
        loadNativeAd(moPubNative);
    }

    public void setAdView(ViewGroup container, NativeAd ad, AdapterHelper adapterHelper) {
        renderNativeAd(container, ad, adapterHelper);
    }

    /**
     * Unlike createMoPubNative, the result goes to the caller's listener and neither static ad
     * field is set.
     */
    public MoPubNative loadBannerNative(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        return new MoPubNative(context, adUnitId, listener);
    }

    public MoPubNative loadNative(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        return new MoPubNative(context, adUnitId, listener);
    }

    public void request(MoPubNative moPubNative) {
        loadNativeAd(moPubNative);
    }

    public void render(ViewGroup container, NativeAd ad, AdapterHelper adapterHelper) {
        renderNativeAd(container, ad, adapterHelper);
    }

    public MoPubNative createNative(Context context, String adUnitId) {
        return createMoPubNative(context, adUnitId);
    }

    public void loadNative(MoPubNative moPubNative) {
        loadNativeAd(moPubNative);
    }

    public void showNative(ViewGroup container, NativeAd ad, AdapterHelper adapterHelper) {
        renderNativeAd(container, ad, adapterHelper);
    }

    public void renderNative(ViewGroup container, NativeAd ad, AdapterHelper adapterHelper) {
        renderNativeAd(container, ad, adapterHelper);
    }

    public void registerNativeAd(MoPubNative moPubNative) {
        loadNativeAd(moPubNative);
    }
}
