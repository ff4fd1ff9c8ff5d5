/*
 * Main-thread step after SourceParseTask has decoded six candidate URLs: three primary ones (720,
 * 360 and 1080) and three alternates. It records the elapsed time, then plays the first one
 * available, or replays the current source when all six are empty.
 */
package com.music.yizuu.ui.activity;

import android.text.TextUtils;

import java.util.Date;

class ParsedSourcesTask implements Runnable {
    final String url720;
    final String url360;
    final String url1080;
    final String url720Backup;
    final String url360Backup;
    final String url1080Backup;
    final SourceParseTask task;

    ParsedSourcesTask(SourceParseTask sourceParseTask, String url720, String url360, String url1080, String url720Backup, String url360Backup, String url1080Backup) {
        this.task = sourceParseTask;
        this.url720 = url720;
        this.url360 = url360;
        this.url1080 = url1080;
        this.url720Backup = url720Backup;
        this.url360Backup = url360Backup;
        this.url1080Backup = url1080Backup;
    }

    @Override
    public void run() {
        this.task.activity.allowAutoPlay = true;
        // Before this line the field holds a start timestamp in milliseconds, and after it the
        // elapsed whole seconds. For example, a start of 1,000,000 and a current time of 1,012,500
        // give 12 seconds, since integer division drops the 0.5.
        this.task.activity.detailStartMillis = (new Date().getTime() - this.task.activity.detailStartMillis) / 1000;
        // TextUtils.isEmpty treats null and "" alike. Only when all six URLs are empty does the
        // current source get replayed.
        if (TextUtils.isEmpty(this.url720) && TextUtils.isEmpty(this.url360) && TextUtils.isEmpty(this.url1080) && TextUtils.isEmpty(this.url720Backup) && TextUtils.isEmpty(this.url360Backup) && TextUtils.isEmpty(this.url1080Backup)) {
            this.task.activity.playCurrentSource(true, this.task.sourceId);
            return;
        }
        // The arguments go in primary order 720, 360, 1080, then the alternates in the same order,
        // followed by two empty strings.
        this.task.activity.playFirstAvailable(this.url720, this.url360, this.url1080, this.url720Backup, this.url360Backup, this.url1080Backup, "", "", this.task.sourceId);
    }
}
