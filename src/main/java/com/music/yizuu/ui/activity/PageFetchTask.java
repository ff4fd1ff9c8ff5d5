package com.music.yizuu.ui.activity;

import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.bean.MovieDetailResponse;
import com.music.yizuu.util.StringResources;

import java.io.IOException;

import org.jsoup.Jsoup;

/**
 * Fetches the detail page with Jsoup on a worker thread and passes its HTML to the main thread.
 */
class PageFetchTask implements Runnable {
    final MoviePlayerActivity2 activity;
    final MovieDetailResponse detail;
    final String key;

    PageFetchTask(MoviePlayerActivity2 moviePlayerActivity, MovieDetailResponse movieDetailResponse, String str) {
        this.activity = moviePlayerActivity;
        this.detail = movieDetailResponse;
        this.key = str;
    }

    @Override
    public void run() {
        try {
            // Only an exact, case-sensitive "POST" sends m123_params; any other rq takes the get()
            // path.
            String pageHtml = (this.detail.data.rq.equals("POST")
                    ? Jsoup.connect(this.detail.data.api_url).E(this.detail.data.m123_params).n(0).d(10000).t()
                    : Jsoup.connect(this.detail.data.api_url).n(0).d(10000).get()).J();
            ThreadUtils.runOnMainThread(new PageLoadedRunnable(this, pageHtml));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort(StringResources.getInstance().getString(128));
        }
    }
}
