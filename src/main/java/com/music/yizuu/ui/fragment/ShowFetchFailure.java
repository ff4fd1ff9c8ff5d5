/*
 * Main-thread step once page fetches run out of retries: hides the overlay when bound, reports the
 * failure and opens the fragment's failure dialog.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import com.music.yizuu.util.StatsReporter2;

final class ShowFetchFailure implements Runnable {
    final PlaylistFetchTask task;

    ShowFetchFailure(PlaylistFetchTask ref) {
        task = ref;
    }

    @Override
    public void run() {
        if (task.fragment.ly_progress != null) {
            task.fragment.ly_progress.setVisibility(View.GONE);
        }
        StatsReporter2.reportPlaylistFailure();
        task.fragment.showFailureDialog(task.fragment.pendingAction);
    }
}
