package com.music.yizuu.download.movieservice;

import android.text.TextUtils;

import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.SharedLinkResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;

/**
 * Finds where an episode's file is fetched from: the play link of the episode (its key's first
 * part), 720p, else 1080p or 360p. The task gets it as its url.
 */
public class MovieDownloadManager {

    private static MovieDownloadManager instance;

    public interface MovieDownloadListener {
        void onSuccess(FileMovieInfo info);

        void onError(FileMovieInfo info);
    }

    public static synchronized MovieDownloadManager getInstance() {
        if (instance == null) {
            instance = new MovieDownloadManager();
        }
        return instance;
    }

    /** refresh: ask again even when the task has a url. */
    public void prepareDownload(final FileMovieInfo info, boolean refresh, final MovieDownloadListener listener) {
        if (!refresh && !TextUtils.isEmpty(info.url)) {
            listener.onSuccess(info);
            return;
        }
        ApiClient.requestPlayLinks(CollectionManager.getInstance().getEpisodeId(info.movieId), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                SharedLinkResponse links = JsonUtils.fromJson(body, SharedLinkResponse.class);
                if (links != null && links.data != null) {
                    for (String url : new String[]{links.data.v_720p, links.data.v_1080p, links.data.v_360p}) {
                        if (!TextUtils.isEmpty(url)) {
                            info.url = url;
                            listener.onSuccess(info);
                            return;
                        }
                    }
                }
                listener.onError(info);
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onError(info);
            }
        });
    }
}
