/*
 * Background job that fetches the page at the fragment's currentUrl with Jsoup, extracts the
 * playlist data with regexConfig.playlist_init_data and passes it to ApiClient.requestPlaylist
 * with a PlaylistResponseCallback. Any exception spends the fragment's shared retryCount: above
 * zero it decrements and calls fetchPlaylistData again, and at zero ShowFetchFailure runs on the
 * main thread.
 */
package com.music.yizuu.ui.fragment;

import android.text.TextUtils;

import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.task.ThreadUtils;

import org.jsoup.Jsoup;

final class PlaylistFetchTask implements Runnable {
    final cfzua fragment;
    final int mode;

    PlaylistFetchTask(cfzua ref, int m) {
        fragment = ref;
        mode = m;
    }

    @Override
    public void run() {
        try {
            String content = Jsoup.connect(fragment.currentUrl)
                    .k("Accept-Encoding", "gzip, deflate")
                    .u("Mozilla/5.0 (Linux; Android 9; SM-G960F Build/PPR1.180610.011; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.157 Mobile Safari/537.36")
                    .n(0).d(10 * 60 * 1000).get().J();

            String tempData = fragment.findFirstMatch(fragment.regexConfig.playlist_init_data, content);
            // findFirstMatch returns an empty string when nothing matches, and the whole page is
            // then sent instead.
            if(TextUtils.isEmpty(tempData)){
                tempData = content;
            }
            ApiClient.requestPlaylist(tempData, fragment.currentUrl, new PlaylistResponseCallback(this));
        } catch (Exception e) {
            if (fragment.retryCount == 0) {
                ThreadUtils.runOnMainThread(new ShowFetchFailure(this));
            } else {
                fragment.retryCount--;
                fragment.fetchPlaylistData(mode);
            }
        }

    }
}
