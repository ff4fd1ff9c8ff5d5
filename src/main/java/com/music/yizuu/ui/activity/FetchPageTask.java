/*
 * Downloads the page named in the movie detail on the calling thread, then posts its HTML to the
 * main thread as a PageLoadedTask, which hands it to MoviePlayerActivity.fetchCloudUrls.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.bean.MovieDetailResponse;
import com.music.yizuu.util.StringResources;

import java.io.IOException;

import org.jsoup.Jsoup;

class FetchPageTask implements Runnable {
    final MoviePlayerActivity activity;
    final MovieDetailResponse movieDetail;
    final String sourceId;

    FetchPageTask(MoviePlayerActivity moviePlayerActivity, MovieDetailResponse movieDetailResponse, String sourceId) {
        this.activity = moviePlayerActivity;
        this.movieDetail = movieDetailResponse;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        try {
            // The request method comes from data.rq: the exact string "POST" sends m123_params as
            // form data, and any other value does a plain GET. In Jsoup, maxBodySize(0) lifts the
            // body size limit and timeout(10000) allows ten seconds. The blocking call means this
            // must run off the main thread.
            ThreadUtils.runOnMainThread(new PageLoadedTask(this, (this.movieDetail.data.rq.equals("POST") ? Jsoup.connect(this.movieDetail.data.api_url).data(this.movieDetail.data.m123_params).maxBodySize(0).timeout(10000).post() : Jsoup.connect(this.movieDetail.data.api_url).maxBodySize(0).timeout(10000).get()).html()));
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException only shows a short toast with string resource 128. No PageLoadedTask
            // is posted, so nothing in this file carries playback on after the failure.
            ToastUtils.showShort(StringResources.getInstance().getString(128));
        }
    }
}
