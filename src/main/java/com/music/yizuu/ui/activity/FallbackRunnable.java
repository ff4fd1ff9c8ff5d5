/*
 * Runs on the main thread after UrlFetchTask gives up on its source, and moves the player activity
 * on to its next source.
 */
package com.music.yizuu.ui.activity;

class FallbackRunnable implements Runnable {
    final UrlFetchTask urlFetchTask;

    FallbackRunnable(UrlFetchTask urlFetchTask) {
        this.urlFetchTask = urlFetchTask;
    }

    @Override
    public void run() {
        this.urlFetchTask.activity.tryNextSource();
    }
}
