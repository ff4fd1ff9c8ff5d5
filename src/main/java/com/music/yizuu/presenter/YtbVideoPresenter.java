/*
 * Passes the request from RequestSources to the inherited subscribeOnIo with one callback that
 * routes success to showVideo and failure text to showError.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.view.VideoView;

/**
 * Loads the videos related to the one on the video screen (same category) from the backend.
 */
public class YtbVideoPresenter extends BasePresenter<VideoView> {

    public YtbVideoPresenter(VideoView view) {
        super(view);
    }

    public void loadRelatedVideos(String youtubeId, String category) {
        subscribeOnIo(RequestSources.getRelatedVideos(youtubeId, category), new ApiCallback2<VideoListResponse>() {
            @Override
            public void onSuccess(VideoListResponse response) {
                // The view may be null by the time the answer arrives; this check drops a late
                // response instead of dereferencing it.
                if (view != null) {
                    view.showVideo(response);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Same null guard as on success, so a late error is dropped too.
                if (view != null) {
                    view.showError(msg);
                }
            }

            // Nothing to do on completion, since both outcomes are handled above.
            @Override
            public void onFinish() {
            }
        });
    }
}
