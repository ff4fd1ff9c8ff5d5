package com.music.yizuu.mvp.presenter;

import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.mvp.view.VideoListView;
import com.music.yizuu.presenter.BasePresenter;

/**
 * Loads the pages of the backend's video list for a VideoListView.
 */
public class VideoListPresenter extends BasePresenter<VideoListView> {

    public VideoListPresenter(VideoListView view) {
        super(view);
    }

    /** Asks for the page (from 1); the view gets it in showList, or the failure in showError. */
    public void loadVideos(int page) {
        subscribeOnIo(RequestSources.getVideoList(page), new ApiCallback2<VideoListResponse>() {
            @Override
            public void onSuccess(VideoListResponse response) {
                if (view != null) {
                    view.showList(response);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
