package com.music.yizuu.download.movieservice;

import android.text.TextUtils;

import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.MovieTVSeriesDetailResponse;
import com.music.yizuu.data.bean.SharedLinkResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;

/**
 * Finds where an episode's file is fetched from, as its player does: the play link of the episode
 * (its key's first part), 720p, else 1080p or 360p, else the source of the episode's page in its
 * series (the key's second part; a movie is its own one episode). The task gets it as its url.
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
        final String episodeId = CollectionManager.getInstance().getEpisodeId(info.movieId);
        ApiClient.requestPlayLinks(episodeId, new ResponseCallback() {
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
                fromPage(info, episodeId, listener);
            }

            @Override
            public void onFailed(int code, String message) {
                fromPage(info, episodeId, listener);
            }
        });
    }

    /** The source of the episode's page (api_url, read with rq), as its series' detail gives it. */
    private void fromPage(final FileMovieInfo info, final String episodeId, final MovieDownloadListener listener) {
        ApiClient.getTvDetail(CollectionManager.getInstance().splitTitle(info.movieId).get(1), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                MovieTVSeriesDetailResponse detail = JsonUtils.fromJson(body, MovieTVSeriesDetailResponse.class);
                if (detail != null && detail.data != null && detail.data.serie_info != null) {
                    for (MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode : detail.data.serie_info) {
                        if (episodeId.equals(episode.id)) {
                            DownloadService.getInstance().resolvePage(episodeId, episode.api_url, episode.rq, new LinkResolver.LinkResolverListener() {
                                @Override
                                public void onResolved(String url) {
                                    info.url = url;
                                    listener.onSuccess(info);
                                }

                                @Override
                                public void onFailed(String message) {
                                    listener.onError(info);
                                }

                                @Override
                                public void onStatus(int status) {
                                }
                            });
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
