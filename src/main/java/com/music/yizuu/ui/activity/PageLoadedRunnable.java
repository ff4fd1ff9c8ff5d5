/*
 * Carries the HTML fetched by a PageFetchTask back to the main thread and passes it, with that
 * task's key, to the activity's fetchCloudUrls.
 */
package com.music.yizuu.ui.activity;

class PageLoadedRunnable implements Runnable {
    final PageFetchTask pageFetchTask;
    final String html;

    PageLoadedRunnable(PageFetchTask task, String html) {
        this.pageFetchTask = task;
        this.html = html;
    }

    @Override
    public void run() {
        this.pageFetchTask.activity.fetchCloudUrls(this.html, this.pageFetchTask.key);
    }
}
