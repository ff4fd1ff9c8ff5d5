/*
 * Screen contract for showing a video list, a hint or an error.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.VideoListResponse;

public interface VideoInfoView extends BaseView{


    void showError(String error);

    void showVideo(VideoListResponse videoListResponse);

    void showHint(String hint);

}
