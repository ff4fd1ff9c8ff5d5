/*
 * Main-thread step after SecondaryUrlTask has decoded six candidate stream URLs. It re-enables
 * auto play and records the elapsed time. It then plays the first available URL or, when all six
 * are empty, falls back to the activity's current source.
 */
package com.music.yizuu.ui.activity;

import android.text.TextUtils;

import java.util.Date;

class SecondaryUrlResultRunnable implements Runnable {
    final SecondaryUrlTask secondaryUrlTask;
    final String url720;
    final String url360;
    final String url1080;
    final String url720b;
    final String url360b;
    final String url1080b;

    SecondaryUrlResultRunnable(SecondaryUrlTask secondaryUrlTask, String url720, String url360, String url1080, String url720b, String url360b, String url1080b) {
        this.secondaryUrlTask = secondaryUrlTask;
        this.url720 = url720;
        this.url360 = url360;
        this.url1080 = url1080;
        this.url720b = url720b;
        this.url360b = url360b;
        this.url1080b = url1080b;
    }

    @Override
    public void run() {
        this.secondaryUrlTask.activity.allowAutoPlay = true;
        // Overwrites the start timestamp with the elapsed time divided by 1000. For example, 3500
        // ms elapsed becomes 3 when the field is a long.
        this.secondaryUrlTask.activity.detailStartMillis = (new Date().getTime() - this.secondaryUrlTask.activity.detailStartMillis) / 1000;
        // TextUtils.isEmpty treats null as empty, so one non-empty URL among the six, main or
        // alternate, is enough to attempt playback.
        if ((!TextUtils.isEmpty(this.url720) || !TextUtils.isEmpty(this.url360)) || (!TextUtils.isEmpty(this.url1080) || !TextUtils.isEmpty(this.url720b) || !TextUtils.isEmpty(this.url360b) || !TextUtils.isEmpty(this.url1080b))) {
            this.secondaryUrlTask.activity.playFirstAvailable(this.url720, this.url360, this.url1080, this.url720b, this.url360b, this.url1080b, "", "", this.secondaryUrlTask.movieId);
        } else {
            this.secondaryUrlTask.activity.playCurrentSource(true, this.secondaryUrlTask.movieId);
        }
    }
}
