/*
 * Parses the reply of the second manifest request into a ManifestResponse. Its manifest goes to
 * the activity's preparePlayback together with the url held by the ManifestLoadCallback that
 * created this callback.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.ManifestResponse;

class ManifestParseCallback implements ResultCallback {
    final ManifestLoadCallback manifestLoadCallback;

    ManifestParseCallback(ManifestLoadCallback manifestLoadCallback) {
        this.manifestLoadCallback = manifestLoadCallback;
    }

    @Override // com.music.yizuu.core.callbacks.ResultCallback
    public void onFailure(int code, String body) {
        // A failed manifest request only prints an empty line; nothing is retried or shown to the
        // user.
        System.out.println();
    }

    @Override // com.music.yizuu.core.callbacks.ResultCallback
    public void onSuccess(int code, String body) {
        // Skips playback when the parsed response or its data is missing.
        ManifestResponse manifestResponse = JsonUtils.fromJson(body, ManifestResponse.class);
        if (manifestResponse == null || manifestResponse.data == null) {
            return;
        }
        // The url comes from the outer callback, so it is the one the first request in the chain
        // was made for.
        this.manifestLoadCallback.activity.preparePlayback(manifestResponse.data.manifest, this.manifestLoadCallback.url);
        System.out.println();
    }
}
