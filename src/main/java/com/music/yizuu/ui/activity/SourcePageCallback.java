/*
 * Delivers a downloaded source page to the main thread, where the activity sends the HTML to the
 * server for link extraction through fetchPlayUrls.
 */
package com.music.yizuu.ui.activity;

class SourcePageCallback implements Runnable {
    final String html;
    final SourcePageTask task;

    SourcePageCallback(SourcePageTask task, String html) {
        this.task = task;
        this.html = html;
    }

    @Override
    public void run() {
        SourcePageTask sourcePageTask = this.task;
        sourcePageTask.activity.fetchPlayUrls(html, sourcePageTask.bean);
    }
}
