/*
 * Runs off the main thread. It fetches the page named in the movie detail and pulls six
 * Base64-encoded video URLs out of it with regex patterns, taken either from remote config or from
 * the activity's defaults. It also decodes three more URLs straight into activity fields, and
 * makes the HLS one absolute using the API URL's scheme and host. The decoded URLs go to
 * ParsedSourcesTask on the main thread. Any exception along the way ends in a replay of the
 * current source.
 */
package com.music.yizuu.ui.activity;

import android.util.Base64;

import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.data.bean.MovieDetailResponse;

import java.util.HashMap;

class SourceParseTask implements Runnable {
    final MoviePlayerActivity activity;
    /**
     * Passed unchanged to fetchHtml as the request headers.
     */
    final HashMap headers;
    final MovieDetailResponse movieDetail;
    final String sourceId;

    SourceParseTask(MoviePlayerActivity moviePlayerActivity, MovieDetailResponse movieDetailResponse, HashMap headers, String sourceId) {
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
            // fetchHtml is given the method, URL and headers and blocks until the page arrives, so
            // this task cannot run on the main thread.
            String fetchHtml = this.activity.fetchHtml(this.movieDetail.data.rq, this.movieDetail.data.api_url, this.headers);
            ConfigResponse.DataBean.Tab9Bean tab9Bean = AdConfig2.getInstance().getTab9Bean();
            // The config patterns are used only when the Tab9 config exists and at least one of
            // m720p and m360p is non-empty; m1080p plays no part in this choice. A null m720p
            // throws here and lands in the catch below.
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
            // Base64 flag 0 is DEFAULT. A missing match makes getBytes throw, and input that is
            // not valid Base64 makes decode throw. Either way the exception reaches the catch, and
            // no ParsedSourcesTask is posted. These three fields are written from this worker
            // thread.
            this.activity.hydraxUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.hydraxPattern, fetchHtml).getBytes(), 0));
            this.activity.hlsUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.hlsPattern, fetchHtml).getBytes(), 0));
            this.activity.uptoboxUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.uptoboxPattern, fetchHtml).getBytes(), 0));
            // Prefix the HLS path with the scheme and host of the API URL
            String schemePart = this.movieDetail.data.api_url.substring(0, this.movieDetail.data.api_url.indexOf("//") + 2);
            String hostPart = this.movieDetail.data.api_url.substring(this.movieDetail.data.api_url.indexOf("//") + 2);
            // A URL with no "/" after the host is all host.
            int slash = hostPart.indexOf("/");
            this.activity.hlsUrl = schemePart + (slash < 0 ? hostPart : hostPart.substring(0, slash)) + this.activity.hlsUrl;
            // Each primary match and its alternate are decoded the same way. The constructor takes
            // the three primaries, then the three alternates, each set in 720, 360, 1080 order. A
            // failure in any one decode stops the whole hand-off.
            ThreadUtils.runOnMainThread(new ParsedSourcesTask(this, new String(Base64.decode(match720.getBytes(), 0)), new String(Base64.decode(match360.getBytes(), 0)), new String(Base64.decode(match1080.getBytes(), 0)), new String(Base64.decode(match720Alt.getBytes(), 0)), new String(Base64.decode(match360Alt.getBytes(), 0)), new String(Base64.decode(match1080Alt.getBytes(), 0))));
            System.out.println();
        } catch (Exception e) {
            e.printStackTrace();
            // allowAutoPlay is set before the replay, as on the other failure paths.
            this.activity.allowAutoPlay = true;
            this.activity.playCurrentSource(true, this.sourceId);
        }
    }
}
