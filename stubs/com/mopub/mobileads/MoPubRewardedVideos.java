// Stand-in for MoPub's rewarded videos: none is ever loaded.
package com.mopub.mobileads;

public class MoPubRewardedVideos {

    public static boolean hasRewardedVideo(String adUnitId) {
        return false;
    }
}
