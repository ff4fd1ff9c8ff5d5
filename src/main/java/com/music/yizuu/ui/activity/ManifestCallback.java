/*
 * Finishes the lookup that ApiCallback3 starts: it parses the manifest response and either
 * prepares playback from it or falls back to the current source. It differs from
 * FlaggedManifestCallback in two ways: it reports request failures, and it never touches
 * allowAutoPlay.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.ManifestResponse;
import com.music.yizuu.util.StatsReporter2;

class ManifestCallback implements ResultCallback {
    final ApiCallback3 callback;

    ManifestCallback(ApiCallback3 apiCallback3) {
        this.callback = apiCallback3;
    }

    @Override
    public void onFailure(int code, String message) {
        // Uses the same report arguments as ApiCallback3.onFailure, so a failure at either step is
        // reported the same way.
        StatsReporter2.reportPlayError(this.callback.activity.movieId, this.callback.activity.fetchFlag + "", "3", message, this.callback.activity.playMode + "", "", 0, "", "", this.callback.activity.sourceType, this.callback.activity.webResolveType, "");
        this.callback.activity.playCurrentSource(true, this.callback.sourceId);
        System.out.println();
    }

    @Override
    public void onSuccess(int code, String body) {
        // Parsing can yield null, for example on malformed JSON, and the null check below handles
        // that the same way as a response with no data.
        ManifestResponse manifestResponse = JsonUtils.fromJson(body, ManifestResponse.class);
        if (manifestResponse == null || manifestResponse.data == null) {
            this.callback.activity.playCurrentSource(true, this.callback.sourceId);
        } else {
            // The manifest text is kept in urlTb, along with type 9, before preparePlayback is
            // called with that same text.
            this.callback.activity.playUrlType = 9;
            this.callback.activity.urlTb = manifestResponse.data.manifest;
            this.callback.activity.preparePlayback(manifestResponse.data.manifest, this.callback.sourceId);
        }
        System.out.println();
    }
}
