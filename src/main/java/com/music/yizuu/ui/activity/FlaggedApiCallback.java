/*
 * Like ApiCallback3, but it reports no error, and a failed first request sets allowAutoPlay before
 * replaying the current source. A success chains to FlaggedManifestCallback.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;

class FlaggedApiCallback implements ResultCallback {
    final MoviePlayerActivity activity;
    final String sourceId;

    FlaggedApiCallback(MoviePlayerActivity moviePlayerActivity, String sourceId) {
        this.activity = moviePlayerActivity;
        this.sourceId = sourceId;
    }

    @Override
    public void onFailure(int code, String message) {
        // allowAutoPlay must be set before playCurrentSource runs, so the replay sees the flag
        // already on.
        this.activity.allowAutoPlay = true;
        this.activity.playCurrentSource(true, this.sourceId);
        System.out.println();
    }

    @Override
    public void onSuccess(int code, String body) {
        ApiClient.requestManifest(body, new FlaggedManifestCallback(this));
    }
}
