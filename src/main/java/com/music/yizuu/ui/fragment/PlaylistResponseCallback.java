/*
 * Result handler for ApiClient.requestPlaylist, created by PlaylistFetchTask. A failure spends the
 * fragment's shared retryCount and fetches again, or posts ShowRetryDialogTask once the count is
 * zero. A success is reported, parsed into PlaylistResponse and routed by the fragment's
 * pendingAction to the matching fragment method.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.PlaylistResponse;
import com.music.yizuu.util.StatsReporter2;

final class PlaylistResponseCallback implements ResultCallback {
    final PlaylistFetchTask task;

    PlaylistResponseCallback(PlaylistFetchTask ref) {
        task = ref;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Same budget as PlaylistFetchTask: a count above zero is decremented and the same mode is
        // fetched again.
        if (task.fragment.retryCount == 0) {
            ThreadUtils.runOnMainThread(new ShowRetryDialogTask(this));
        } else {
            task.fragment.retryCount--;
            task.fragment.fetchPlaylistData(task.mode);
            System.out.println();
        }
    }

    @Override
    public void onSuccess(int code, String response) {
        // Report code from pendingAction: 3 gives 1, 2 gives 2, 4 gives 3, anything else 0.
        int ac = 0;
        if (task.fragment.pendingAction == 3) ac = 1;
        else if (task.fragment.pendingAction == 2) ac = 2;
        else if (task.fragment.pendingAction == 4) ac = 3;
        StatsReporter2.reportPlaylistResult("success", ac, task.fragment.currentUrl);
        PlaylistResponse playlistList = JsonUtils.fromJson(response, PlaylistResponse.class);
        // A null parse result or an empty song list counts as an error, with no retry.
        if (playlistList == null ||
                playlistList.data == null ||
                playlistList.data.song_list == null ||
                playlistList.data.song_list.size() < 1) {

            ThreadUtils.runOnMainThread(new ShowEmptyPlaylistError(this));
        } else {
            // A usable result restores the full budget of 5; only pendingAction 2, 3 and 4 do
            // further work.
            task.fragment.retryCount = 5;
            if (task.fragment.pendingAction == 4) {
                task.fragment.ly_progress.setVisibility(View.GONE);
                task.fragment.showSongListDialog(playlistList);
            }
            if (task.fragment.pendingAction == 3) {
                task.fragment.ly_progress.setVisibility(View.GONE);
                task.fragment.playPlaylistSongs(playlistList);
            }

            if (task.fragment.pendingAction == 2) {
                task.fragment.ly_progress.setVisibility(View.GONE);
                task.fragment.addSongsToPlaylist(playlistList);
            }

            System.out.println();
        }
    }
}
