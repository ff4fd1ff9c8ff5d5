/*
 * Downloads an episode's source page with Jsoup on a worker thread. It POSTs bean.tt_123_params
 * when bean.rq is "POST" and otherwise issues a GET, with a 10000 ms timeout and no body size
 * limit. The HTML is handed unparsed to the main thread through SourcePageCallback. Failures draw
 * on the retry count shared with LinkParseTask.
 */
package com.music.yizuu.ui.activity;

import android.view.View;

import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.MovieTVSeriesDetailResponse;

import java.io.IOException;

import org.jsoup.Jsoup;

class SourcePageTask implements Runnable {
    final TvSeriesPlayerActivity activity;
    final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 bean;

    SourcePageTask(TvSeriesPlayerActivity activity, MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        try {
            String html = (bean.rq.equals("POST")
                    ? Jsoup.connect(bean.api_url).data(bean.tt_123_params).maxBodySize(0).timeout(10000).post()
                    : Jsoup.connect(bean.api_url).maxBodySize(0).timeout(10000).get()).html();
            ThreadUtils.runOnMainThread(new SourcePageCallback(this, html));
        } catch (IOException e) {
            // An IOException costs one shared retry; another attempt starts while any remain. At
            // zero, the spinner goes and the retry button shows.
            e.printStackTrace();
            activity.retryCount--;
            int remaining = activity.retryCount;
            if (remaining > 0) {
                // fetchSourcePage schedules a new SourcePageTask for the same bean.
                activity.fetchSourcePage(bean);
                return;
            }
            // This is posted to the main thread because the catch block runs on the worker.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    activity.control_progress_bar.setVisibility(View.GONE);
                    activity.btn_retry.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
