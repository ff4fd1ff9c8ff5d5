/*
 * Downloads the page named in the movie detail on the calling thread. It uses POST with the
 * detail's parameters when the request type is POST, and GET otherwise. The resulting HTML and
 * this task's key are then posted to the activity's fetchCloudUrls on the main thread.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.bean.MovieDetailResponse;
import com.music.yizuu.util.StringResources;

import java.io.IOException;

import org.jsoup.Jsoup;

class PageFetchTask implements Runnable {
    final MoviePlayerActivity activity;
    final MovieDetailResponse detail;
    final String key;

    PageFetchTask(MoviePlayerActivity moviePlayerActivity, MovieDetailResponse movieDetailResponse, String key) {
        this.activity = moviePlayerActivity;
        this.detail = movieDetailResponse;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            // maxBodySize(0) lifts Jsoup's body size limit so large pages are not truncated, and
            // each request gives up after 10000 ms.
            String pageHtml = (this.detail.data.rq.equals("POST")
                    ? Jsoup.connect(this.detail.data.api_url).data(this.detail.data.m123_params).maxBodySize(0).timeout(10000).post()
                    : Jsoup.connect(this.detail.data.api_url).maxBodySize(0).timeout(10000).get()).html();
            ThreadUtils.runOnMainThread(new PageLoadedRunnable(this, pageHtml));
        } catch (IOException e) {
            e.printStackTrace();
            // On a network error no HTML is delivered; the user only sees a short toast.
            ToastUtils.showShort(StringResources.getInstance().getString(128));
        }
    }
}
