/*
 * Screen contract for one video's detail, related video lists, refresh completion and errors.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.bean.YoutubeVideoInfo;

public interface VideoDetailView extends BaseView {

    /**
     * Takes video info and a video list response through separate calls, so each can arrive on its
     * own.
     */
    void showVideoDetail(YoutubeVideoInfo videoInfo);

    void showVideo(VideoListResponse videoListResponse);

    void onRefreshDone();

    void showError(String error);

}
