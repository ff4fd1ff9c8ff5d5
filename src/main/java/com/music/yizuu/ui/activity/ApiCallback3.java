/*
 * Handles the first step of a two-step lookup for a source: a success passes the response body to
 * ApiClient.requestManifest with a ManifestCallback that reads this object's activity and source
 * id, while a failure reports a play error and replays the current source.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.util.StatsReporter2;

class ApiCallback3 implements ResultCallback {
    final MoviePlayerActivity activity;
    final String sourceId;

    ApiCallback3(MoviePlayerActivity moviePlayerActivity, String sourceId) {
        this.activity = moviePlayerActivity;
        this.sourceId = sourceId;
    }

    @Override
    public void onFailure(int code, String message) {
        StatsReporter2.reportPlayError(this.activity.movieId, this.activity.fetchFlag + "", "3", message, this.activity.playMode + "", "", 0, "", "", this.activity.sourceType, this.activity.webResolveType, "");
        // The error is reported before the replay, so the report reads the activity's fields as
        // they were when the request failed.
        this.activity.playCurrentSource(true, this.sourceId);
        System.out.println();
    }

    @Override
    public void onSuccess(int code, String body) {
        ApiClient.requestManifest(body, new ManifestCallback(this));
    }
}
