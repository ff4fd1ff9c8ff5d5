/*
 * Handles the server's reply to a favorite add or remove request started by FavQueryCallback. It
 * shows a toast and reports an event. It reads the activity and button through the query callback
 * that created it, and wasFavorite tells it which request was sent.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.data.bean.FavOperationResponse;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;

class FavToggleCallback extends ApiCallback2<FavOperationResponse> {
    final FavQueryCallback queryCallback;
    /**
     * True when the video was already in the list, which means a remove request was sent.
     */
    final boolean wasFavorite;

    FavToggleCallback(FavQueryCallback queryCallback, boolean wasFavorite) {
        this.queryCallback = queryCallback;
        this.wasFavorite = wasFavorite;
    }

    
    /**
     * The toast appears only when the query callback has a non-null button: string 395 after a
     * remove, string 316 after an add.
     */
    public void onSuccess(FavOperationResponse response) {
        if(queryCallback.favButton != null) {
            ToastUtil.show(queryCallback.activity, wasFavorite ? StringResources.getInstance().getString(395):StringResources.getInstance().getString(316));
        }
        // Only an add reports the column_fav_video event.
        if(!wasFavorite) {
            StatsReporter.reportEvent("", "column_fav_video", true, true);
        }
    }

    
    public void onFailure(String message) {
    }

    
    public void onFinish() {
    }
}
