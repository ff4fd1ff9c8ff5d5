/*
 * Handles the reply to a request for the signed-in user's favorite videos and flips this video's
 * state on the server. onSuccess checks whether videoId is in the returned list, then sends an add
 * or remove request through the activity. A FavToggleCallback handles that second reply and is
 * told which of the two was sent.
 */
package com.music.yizuu.ui.activity;

import android.widget.ImageView;

import com.music.yizuu.data.bean.FavListResponse;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;

import java.util.List;

class FavQueryCallback extends ApiCallback2<FavListResponse> {
    final YoutubeVideoActivity activity;
    final int videoId;
    final ImageView favButton;

    FavQueryCallback(YoutubeVideoActivity activity, int videoId, ImageView favButton) {
        this.activity = activity;
        this.videoId = videoId;
        this.favButton = favButton;
    }

    
    /**
     * A null response or a null data list counts as not in the list, so those replies add the
     * video. Ids are compared by int equality, and the scan stops at the first match.
     */
    public void onSuccess(FavListResponse response) {
        boolean isInList = false;
        if(response != null) {
            List<FavListResponse.DataBean> data = response.getData();
            if(data != null) {
                for(int i = 0; i < data.size(); ++i) {
                    if(data.get(i).getId() == videoId) {
                        isInList = true;
                        break;
                    }
                }
            }
        }
        // 1 adds the video to favorites, 0 removes it
        activity.addRequest(RequestSources.videoFavOperation(videoId, isInList ? 0 : 1), new FavToggleCallback(this, isInList));

    }

    
    /**
     * On failure no toggle request is sent, so the favorite state stays as it was.
     */
    public void onFailure(String message) {
    }

    
    public void onFinish() {
    }
}
