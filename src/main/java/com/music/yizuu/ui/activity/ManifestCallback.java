package com.music.yizuu.ui.activity;

import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.ManifestResponse;
import com.music.yizuu.util.StatsReporter2;

/**
 * Second stage of the reported manifest lookup; parses the manifest and plays it or moves to the
 * next service.
 */
class ManifestCallback implements ResultCallback {
    final ApiCallback3 callback;

    ManifestCallback(ApiCallback3 apiCallback3) {
        this.callback = apiCallback3;
    }

    @Override
    public void onFailure(int i, String str) {
        // Only the request failure is reported; an unparsable success body below advances
        // silently.
        StatsReporter2.reportPlayError(this.callback.activity.movieId, this.callback.activity.localStatus + "", "3", str, this.callback.activity.currentService + "", "", 0, "", "", this.callback.activity.entryType, this.callback.activity.playSource, "");
        this.callback.activity.playNextService(this.callback.sourceId, this.callback.activity.serviceIndex);
        System.out.println();
    }

    @Override
    public void onSuccess(int i, String str) {
        ManifestResponse manifestResponse = JsonUtils.fromJson2(str, ManifestResponse.class);
        if (manifestResponse == null || manifestResponse.data == null) {
            this.callback.activity.playNextService(this.callback.sourceId, this.callback.activity.serviceIndex);
        } else {
            // Type 9 marks playback from a manifest; the manifest is kept in urlTb as well as
            // played.
            this.callback.activity.playUrlType = 9;
            this.callback.activity.urlTb = manifestResponse.data.manifest;
            this.callback.activity.playUrl(manifestResponse.data.manifest, this.callback.sourceId);
        }
        System.out.println();
    }
}
