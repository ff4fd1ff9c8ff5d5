/*
 * Main-thread step after a response without songs: hides the progress overlay if it is still
 * bound, reports the failure and shows message 118, with no retry dialog.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;

final class ShowEmptyPlaylistError implements Runnable {
    final PlaylistResponseCallback callback;

    ShowEmptyPlaylistError(PlaylistResponseCallback ref) {
        callback = ref;
    }

    @Override
    public void run() {
        if (null != callback.task.fragment.ly_progress) {
            callback.task.fragment.ly_progress.setVisibility(View.GONE);
        }
        StatsReporter2.reportPlaylistFailure();
        ToastUtils.showShort(StringResources.getInstance().getString(118));
    }
}
