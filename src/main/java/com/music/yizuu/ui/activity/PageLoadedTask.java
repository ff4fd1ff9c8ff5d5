/*
 * Runs on the main thread and passes the page HTML fetched by FetchPageTask, with that task's
 * source id, to fetchCloudUrls.
 */
package com.music.yizuu.ui.activity;

class PageLoadedTask implements Runnable {
    final String html;
    final FetchPageTask task;

    PageLoadedTask(FetchPageTask fetchPageTask, String html) {
        this.task = fetchPageTask;
        this.html = html;
    }

    @Override
    public void run() {
        this.task.activity.fetchCloudUrls(this.html, this.task.sourceId);
    }
}
