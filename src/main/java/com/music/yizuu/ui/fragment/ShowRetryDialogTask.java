/*
 * Main-thread step once playlist API requests run out of retries: hides the overlay, reports the
 * failure and opens the failure dialog, but does none of this when ly_progress is null.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import com.music.yizuu.util.StatsReporter2;

final class ShowRetryDialogTask implements Runnable {
    final PlaylistResponseCallback callback;

    ShowRetryDialogTask(PlaylistResponseCallback ref) {
        callback = ref;
    }

    @Override
    public void run() {
        if (callback.task.fragment.ly_progress == null) {
            return;
        }
        callback.task.fragment.ly_progress.setVisibility(View.GONE);
        StatsReporter2.reportPlaylistFailure();
        callback.task.fragment.showFailureDialog(callback.task.fragment.pendingAction);
    }
}
