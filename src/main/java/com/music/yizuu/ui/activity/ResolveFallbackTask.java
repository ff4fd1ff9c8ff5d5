/*
 * Main-thread step that moves the player on to the next source, posted by SourceResolveTask when
 * its retries run out and the first entry of the source order is "1".
 */
package com.music.yizuu.ui.activity;

class ResolveFallbackTask implements Runnable {
    final SourceResolveTask task;

    ResolveFallbackTask(SourceResolveTask sourceResolveTask) {
        this.task = sourceResolveTask;
    }

    @Override
    public void run() {
        this.task.activity.tryNextSource();
    }
}
