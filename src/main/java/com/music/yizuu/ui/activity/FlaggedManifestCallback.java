/*
 * Finishes the flagged lookup by parsing the manifest response and either preparing playback from
 * it or replaying the current source.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.ManifestResponse;

class FlaggedManifestCallback implements ResultCallback {
    final FlaggedApiCallback callback;

    FlaggedManifestCallback(FlaggedApiCallback flaggedApiCallback) {
        this.callback = flaggedApiCallback;
    }

    @Override
    public void onFailure(int code, String message) {
        this.callback.activity.allowAutoPlay = true;
        this.callback.activity.playCurrentSource(true, this.callback.sourceId);
        System.out.println();
    }

    @Override
    public void onSuccess(int code, String body) {
        // allowAutoPlay is set before parsing, so it is on in both branches below and on the
        // failure path.
        this.callback.activity.allowAutoPlay = true;
        ManifestResponse manifestResponse = JsonUtils.fromJson(body, ManifestResponse.class);
        // A body that JsonUtils cannot turn into an object, or that has no data, counts as a
        // failure and replays the current source.
        if (manifestResponse == null || manifestResponse.data == null) {
            this.callback.activity.playCurrentSource(true, this.callback.sourceId);
        } else {
            // playUrlType and urlTb are stored before preparePlayback, so the activity already
            // holds the manifest's type and text when playback starts.
            this.callback.activity.playUrlType = 9;
            this.callback.activity.urlTb = manifestResponse.data.manifest;
            this.callback.activity.preparePlayback(manifestResponse.data.manifest, this.callback.sourceId);
        }
        System.out.println();
    }
}
