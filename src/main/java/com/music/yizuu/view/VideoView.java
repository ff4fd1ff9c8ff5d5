/*
 * Screen contract for showing a video list or an error message.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.VideoListResponse;

public interface VideoView extends BaseView{

    void showVideo(VideoListResponse videoListResponse);

    void showError(String msg);

}
