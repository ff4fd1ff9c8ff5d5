// Stands for the ad SDK's rewarded-video listener under its older name and method names: each
// event of MoPubRewardedAdListener is handed on to the older method of the same event.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Set;

public interface MoPubRewardedVideoListener extends MoPubRewardedAdListener {

    void onRewardedVideoLoadSuccess(String adUnitId);

    void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedVideoStarted(String adUnitId);

    void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedVideoClicked(String adUnitId);

    void onRewardedVideoClosed(String adUnitId);

    void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward);

    @Override
    default void onRewardedAdLoadSuccess(String adUnitId) {
        onRewardedVideoLoadSuccess(adUnitId);
    }

    @Override
    default void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        onRewardedVideoLoadFailure(adUnitId, errorCode);
    }

    @Override
    default void onRewardedAdStarted(String adUnitId) {
        onRewardedVideoStarted(adUnitId);
    }

    @Override
    default void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
        onRewardedVideoPlaybackError(adUnitId, errorCode);
    }

    @Override
    default void onRewardedAdClicked(String adUnitId) {
        onRewardedVideoClicked(adUnitId);
    }

    @Override
    default void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {
        onRewardedVideoCompleted(adUnitIds, reward);
    }

    @Override
    default void onRewardedAdClosed(String adUnitId) {
        onRewardedVideoClosed(adUnitId);
    }
}
