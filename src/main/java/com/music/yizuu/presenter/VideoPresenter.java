/*
 * Requests a further batch of videos for a type and channel through RequestSources and hands the
 * whole VideoListResponse to a VideoInfoView. hideLoading runs before the request, showHint on
 * failure and showLoading in onFinish.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.view.VideoInfoView;

/**加载更多视频*/
public class VideoPresenter extends BasePresenter<VideoInfoView>{

    /**构造方法*/
    public VideoPresenter(VideoInfoView videoInfoView) {
        super(videoInfoView);
    }

    /**
     *获取视频
     */
    public void loadMoreVideos(int type, int channel) {
        if(view != null) {
            view.hideLoading();// 隐藏加载页面
        }
        subscribeOnIo(RequestSources.getMoreVideos(type,channel),
                new ApiCallback2<VideoListResponse>() {

            /**
             * 请求成功时的回调
             * */
            @Override
            public void onSuccess(VideoListResponse response) {
                // The whole response, not only its data, goes to showVideo; a null response is
                // dropped and the view gets nothing.
                if(view!=null&&response!=null){
                    view.showVideo(response);
                }
            }

            /**请求失败回调*/
            @Override
            public void onFailure(String msg) {
                if(view!=null){
                    view.showHint(msg);
                }
            }

            /**请求完成回调*/
            @Override
            public void onFinish() {
                if(view!=null){
                    view.showLoading();
                }
            }
        });
    }

}
