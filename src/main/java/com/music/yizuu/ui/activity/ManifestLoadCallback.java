/*
 * Handles the first of two chained requests. On success the response body goes to
 * ApiClient.requestManifest, and a ManifestParseCallback parses the reply using this object's
 * activity and url.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;

class ManifestLoadCallback implements ResultCallback {
    final MoviePlayerActivity activity;
    final String url;

    ManifestLoadCallback(MoviePlayerActivity moviePlayerActivity, String url) {
        this.activity = moviePlayerActivity;
        this.url = url;
    }

    @Override // com.music.yizuu.core.callbacks.ResultCallback
    public void onFailure(int code, String body) {
        // A failed first request only prints an empty line, so nothing is retried and playback is
        // never prepared.
        System.out.println();
    }

    @Override // com.music.yizuu.core.callbacks.ResultCallback
    public void onSuccess(int code, String body) {
        ApiClient.requestManifest(body, new ManifestParseCallback(this));
    }
}
