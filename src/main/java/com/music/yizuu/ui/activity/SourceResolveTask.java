/*
 * Runs off the main thread. It fetches the page named in the movie detail, extracts and
 * Base64-decodes candidate video URLs by the same steps as SourceParseTask, and posts them with
 * the raw HTML to ResolvedSourcesTask on the main thread. On an exception while allowAutoPlay is
 * set, it uses up one retry and calls tryPrimarySource again. When the retries run out, it records
 * the elapsed time and falls back according to the first entry of sourceOrder. With allowAutoPlay
 * off, an exception is only printed.
 */
package com.music.yizuu.ui.activity;

import android.util.Base64;

import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.data.bean.MovieDetailResponse;

import java.util.Date;
import java.util.HashMap;

class SourceResolveTask implements Runnable {
    final MoviePlayerActivity activity;
    final HashMap headers;
    final MovieDetailResponse movieDetail;
    final String sourceId;

    SourceResolveTask(MoviePlayerActivity moviePlayerActivity, MovieDetailResponse movieDetailResponse, HashMap headers, String sourceId) {
        this.activity = moviePlayerActivity;
        this.movieDetail = movieDetailResponse;
        this.headers = headers;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        String match720;
        String match720Alt;
        String match360;
        String match360Alt;
        String match1080;
        String match1080Alt;
        try {
            // This is a blocking network fetch with the detail's method, URL and headers. Its
            // result is kept and passed on as well, because ResolvedSourcesTask may send it to
            // fetchCloudUrls.
            String fetchHtml = this.activity.fetchHtml(this.movieDetail.data.rq, this.movieDetail.data.api_url, this.headers);
            ConfigResponse.DataBean.Tab9Bean tab9Bean = AdConfig2.getInstance().getTab9Bean();
            // Config patterns apply only if the Tab9 config exists and m720p or m360p is
            // non-empty. A null pattern field throws here and goes through the retry path below.
            if (tab9Bean == null || (tab9Bean.m720p.isEmpty() && tab9Bean.m360p.isEmpty())) {
                match720 = this.activity.extractLastMatch(this.activity.picasa720Pattern, fetchHtml);
                match720Alt = this.activity.extractLastMatch(this.activity.picasa720Pattern2, fetchHtml);
                match360 = this.activity.extractLastMatch(this.activity.picasa360Pattern, fetchHtml);
                match360Alt = this.activity.extractLastMatch(this.activity.picasa360Pattern2, fetchHtml);
                match1080 = this.activity.extractLastMatch(this.activity.picasa1080Pattern, fetchHtml);
                match1080Alt = this.activity.extractLastMatch(this.activity.picasa1080Pattern2, fetchHtml);
            } else {
                match720 = this.activity.extractLastMatch(tab9Bean.m720p, fetchHtml);
                match720Alt = this.activity.extractLastMatch(tab9Bean.movie_720p_2, fetchHtml);
                match360 = this.activity.extractLastMatch(tab9Bean.m360p, fetchHtml);
                match360Alt = this.activity.extractLastMatch(tab9Bean.movie_360p_2, fetchHtml);
                match1080 = this.activity.extractLastMatch(tab9Bean.m1080p, fetchHtml);
                match1080Alt = this.activity.extractLastMatch(tab9Bean.movie_1080p_2, fetchHtml);
            }
            // An absent match or invalid Base64 throws and counts as a failed attempt, which uses
            // up one retry in the catch below.
            this.activity.hydraxUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.hydraxPattern, fetchHtml).getBytes(), 0));
            this.activity.hlsUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.hlsPattern, fetchHtml).getBytes(), 0));
            this.activity.uptoboxUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.uptoboxPattern, fetchHtml).getBytes(), 0));
            // Prefix the HLS path with the scheme and host of the API URL
            String schemePart = this.movieDetail.data.api_url.substring(0, this.movieDetail.data.api_url.indexOf("//") + 2);
            String hostPart = this.movieDetail.data.api_url.substring(this.movieDetail.data.api_url.indexOf("//") + 2);
            // With no "/" after the host, the rest is all host.
            int slash = hostPart.indexOf("/");
            this.activity.hlsUrl = schemePart + (slash < 0 ? hostPart : hostPart.substring(0, slash)) + this.activity.hlsUrl;
            // The raw fetchHtml sits fourth in the argument list, between the 1080 primary and the
            // 720 alternate, to match the ResolvedSourcesTask constructor.
            ThreadUtils.runOnMainThread(new ResolvedSourcesTask(this, new String(Base64.decode(match720.getBytes(), 0)), new String(Base64.decode(match360.getBytes(), 0)), new String(Base64.decode(match1080.getBytes(), 0)), fetchHtml, new String(Base64.decode(match720Alt.getBytes(), 0)), new String(Base64.decode(match360Alt.getBytes(), 0)), new String(Base64.decode(match1080Alt.getBytes(), 0))));
            System.out.println();
        } catch (Exception e) {
            e.printStackTrace();
            // Retry while attempts remain, then fall back according to the service order
            if (this.activity.allowAutoPlay) {
                MoviePlayerActivity playerActivity = this.activity;
                // The count goes down before the check, so a count of 3 becomes 2 and the source
                // is tried again, while a count of 1 becomes 0 and the fallback runs.
                playerActivity.retryCount--;
                if (this.activity.retryCount > 0) {
                    // The same detail and source id are handed back to tryPrimarySource for
                    // another attempt.
                    this.activity.tryPrimarySource(this.movieDetail, this.sourceId);
                } else {
                    // detailStartMillis now holds elapsed seconds, the same conversion
                    // ResolvedSourcesTask makes on success.
                    this.activity.detailStartMillis = (new Date().getTime() - this.activity.detailStartMillis) / 1000;
                    // "1" posts the switch to the next source onto the main thread. "2" calls
                    // tryWebSource with the detail's mflx method and URL. With any other value
                    // nothing more happens.
                    if (this.activity.sourceOrder[0].equals("1")) {
                        ThreadUtils.runOnMainThread(new ResolveFallbackTask(this));
                    } else if (this.activity.sourceOrder[0].equals("2")) {
                        this.activity.tryWebSource(true, this.sourceId, this.movieDetail.data.mflx_rq, this.movieDetail.data.mflx_url);
                    }
                }
            }
        }
    }
}
