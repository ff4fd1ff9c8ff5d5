/*
 * Main-thread step after UrlFetchTask has decoded its candidate URLs, and it does nothing unless
 * auto play is still allowed. Otherwise it records the elapsed time and plays the first available
 * URL. When all three main URLs are empty, it instead reports a no_url result and hands the page
 * HTML to fetchCloudUrls.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.util.StatsReporter2;

import java.util.Date;

class SourceUrlRunnable implements Runnable {
    final UrlFetchTask urlFetchTask;
    final String url720;
    final String url360;
    final String url1080;
    /**
     * The page HTML is kept so the cloud-URL fallback can reuse it without fetching the page
     * again.
     */
    final String html;
    final String url720b;
    final String url360b;
    final String url1080b;

    SourceUrlRunnable(UrlFetchTask urlFetchTask, String url720, String url360, String url1080, String html, String url720b, String url360b, String url1080b) {
        this.urlFetchTask = urlFetchTask;
        this.url720 = url720;
        this.url360 = url360;
        this.url1080 = url1080;
        this.html = html;
        this.url720b = url720b;
        this.url360b = url360b;
        this.url1080b = url1080b;
    }

    @Override
    public void run() {
        if (this.urlFetchTask.activity.allowAutoPlay) {
            this.urlFetchTask.activity.detailStartMillis = (new Date().getTime() - this.urlFetchTask.activity.detailStartMillis) / 1000;
            // Only the main 720p, 360p and 1080p URLs are checked. If all three are empty, the
            // alternates are not tried, even when they are non-empty.
            if ((this.url720.isEmpty() && this.url360.isEmpty()) && this.url1080.isEmpty()) {
                // The fetch flag is sent in its string form through concatenation with an empty
                // string.
                StatsReporter2.reportPlayResult(this.urlFetchTask.movieId, this.urlFetchTask.activity.fetchFlag + "", "3", "no_url", "4", "", 0, "", "", this.urlFetchTask.activity.sourceType, this.urlFetchTask.activity.webResolveType);
                this.urlFetchTask.activity.fetchCloudUrls(this.html, this.urlFetchTask.movieId);
                return;
            }
            this.urlFetchTask.activity.playFirstAvailable(this.url720, this.url360, this.url1080, this.url720b, this.url360b, this.url1080b, "", "", this.urlFetchTask.movieId);
        }
    }
}
