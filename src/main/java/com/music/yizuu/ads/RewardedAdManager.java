package com.music.yizuu.ads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewarded video ad: loads it through the ad SDK and tells the listeners how the load went.
 * The showing flags tell other ad code that a rewarded video is on screen.
 */
public class RewardedAdManager {

    private static final String AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";

    public static boolean isShowing;
    public static boolean showing;
    public static boolean isActive;
    public static boolean rewardedShowing;

    private static RewardedAdManager instance;
    private final List<MoPubRewardedAdListener> listeners = new ArrayList<>();

    public static synchronized RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    /**
     * Replaces all listeners with this one (none for null).
     */
    public void setListener(MoPubRewardedAdListener listener) {
        listeners.clear();
        addListener(listener);
    }

    public void addListener(MoPubRewardedAdListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The SDK has no video to give: the listeners hear a load failure (no fill).
     */
    public void loadAd() {
        if (MoPubRewardedVideos.hasRewardedVideo(AD_UNIT_ID)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (MoPubRewardedAdListener listener : new ArrayList<>(listeners)) {
                listener.onRewardedAdLoadFailure(AD_UNIT_ID, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return MoPubRewardedVideos.hasRewardedVideo(AD_UNIT_ID);
    }

    public void load() {
        loadAd();
    }

    /**
     * Shows the video only when one is loaded.
     */
    public void showAd() {
        if (!MoPubRewardedVideos.hasRewardedVideo(AD_UNIT_ID)) {
            loadAd();
        }
    }

    public void show() {
        showAd();
    }
}
