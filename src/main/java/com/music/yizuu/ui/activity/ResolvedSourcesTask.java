/*
 * Main-thread step after SourceResolveTask has decoded the candidate URLs. It does anything only
 * while allowAutoPlay is set. When all three primary URLs are empty, it reports "no_url" and sends
 * the raw page to fetchCloudUrls. Otherwise it plays the first available URL.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.util.StatsReporter2;

import java.util.Date;

class ResolvedSourcesTask implements Runnable {
    final String url720;
    final String url360;
    final String url1080;
    final String url720Backup;
    final String url360Backup;
    final String url1080Backup;
    final String html;
    final SourceResolveTask task;

    ResolvedSourcesTask(SourceResolveTask sourceResolveTask, String url720, String url360, String url1080, String html, String url720Backup, String url360Backup, String url1080Backup) {
        this.task = sourceResolveTask;
        this.url720 = url720;
        this.url360 = url360;
        this.url1080 = url1080;
        this.html = html;
        this.url720Backup = url720Backup;
        this.url360Backup = url360Backup;
        this.url1080Backup = url1080Backup;
    }

    @Override
    public void run() {
        // With allowAutoPlay off, the results are dropped and detailStartMillis keeps its start
        // timestamp.
        if (this.task.activity.allowAutoPlay) {
            this.task.activity.detailStartMillis = (new Date().getTime() - this.task.activity.detailStartMillis) / 1000;
            // Only the three primary URLs are checked, so if they are empty while the alternates
            // are not, the page still goes to fetchCloudUrls and the alternates are not played.
            // isEmpty needs non-null values, which SourceResolveTask provides by building each one
            // with new String.
            if (this.url720.isEmpty() && this.url360.isEmpty() && this.url1080.isEmpty()) {
                StatsReporter2.reportPlayResult(this.task.sourceId, this.task.activity.fetchFlag + "", "3", "no_url", "4", "", 0, "", "", this.task.activity.sourceType, this.task.activity.webResolveType);
                // The full fetched HTML is passed on, taking the same path that PageLoadedTask
                // uses for a page fetched by FetchPageTask.
                this.task.activity.fetchCloudUrls(this.html, this.task.sourceId);
                return;
            }
            this.task.activity.playFirstAvailable(this.url720, this.url360, this.url1080, this.url720Backup, this.url360Backup, this.url1080Backup, "", "", this.task.sourceId);
        }
    }
}
