package com.music.yizuu.ui.activity;

import android.util.Base64;

import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.data.bean.MovieDetailResponse;

import java.util.HashMap;

/**
 * Same extraction as the resolve task, but with no retries: any failure marks the activity ready
 * and moves on to the next service.
 */
class SourceParseTask implements Runnable {
    final MoviePlayerActivity activity;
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
        String matchRegexGroup;
        String matchRegexGroup2;
        String matchRegexGroup3;
        String matchRegexGroup4;
        String matchRegexGroup5;
        String matchRegexGroup6;
        try {
            String fetchHtml = this.activity.fetchHtml(this.movieDetail.data.rq, this.movieDetail.data.api_url, this.headers);
            ConfigResponse.DataBean.Tab9Bean tab9Bean = AdConfig2.getInstance().getTab9Bean();
            // Falls back to the built-in patterns when the config is null or has both 720 and 360
            // empty. A non-empty 720 or 360 pattern keeps every configured one, 1080 included.
            if (tab9Bean == null || (tab9Bean.m720p.isEmpty() && tab9Bean.m360p.isEmpty())) {
                matchRegexGroup = this.activity.extractLastMatch(this.activity.picasa720Pattern, fetchHtml);
                matchRegexGroup2 = this.activity.extractLastMatch(this.activity.picasa720Pattern2, fetchHtml);
                matchRegexGroup3 = this.activity.extractLastMatch(this.activity.picasa360Pattern, fetchHtml);
                matchRegexGroup4 = this.activity.extractLastMatch(this.activity.picasa360Pattern2, fetchHtml);
                matchRegexGroup5 = this.activity.extractLastMatch(this.activity.picasa1080Pattern, fetchHtml);
                matchRegexGroup6 = this.activity.extractLastMatch(this.activity.picasa1080Pattern2, fetchHtml);
            } else {
                matchRegexGroup = this.activity.extractLastMatch(tab9Bean.m720p, fetchHtml);
                matchRegexGroup2 = this.activity.extractLastMatch(tab9Bean.movie_720p_2, fetchHtml);
                matchRegexGroup3 = this.activity.extractLastMatch(tab9Bean.m360p, fetchHtml);
                matchRegexGroup4 = this.activity.extractLastMatch(tab9Bean.movie_360p_2, fetchHtml);
                matchRegexGroup5 = this.activity.extractLastMatch(tab9Bean.m1080p, fetchHtml);
                matchRegexGroup6 = this.activity.extractLastMatch(tab9Bean.movie_1080p_2, fetchHtml);
            }
            this.activity.hydraxUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.hydraxPattern, fetchHtml).getBytes(), 0));
            this.activity.hlsUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.hlsPattern, fetchHtml).getBytes(), 0));
            this.activity.uptoboxUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.uptoboxPattern, fetchHtml).getBytes(), 0));
            // Prefix the HLS path with the scheme and host of the API URL
            String substring = this.movieDetail.data.api_url.substring(0, this.movieDetail.data.api_url.indexOf("//") + 2);
            String substring2 = this.movieDetail.data.api_url.substring(this.movieDetail.data.api_url.indexOf("//") + 2, this.movieDetail.data.api_url.length() - 1);
            // A URL with no "/" after the host throws here and lands in the catch.
            this.activity.hlsUrl = substring + substring2.substring(0, substring2.indexOf("/")) + this.activity.hlsUrl;
            // Argument order is 720, 360, 1080, then their backups.
            ThreadUtils.runOnMainThread(new ParsedSourcesTask(this, new String(Base64.decode(matchRegexGroup.getBytes(), 0)), new String(Base64.decode(matchRegexGroup3.getBytes(), 0)), new String(Base64.decode(matchRegexGroup5.getBytes(), 0)), new String(Base64.decode(matchRegexGroup2.getBytes(), 0)), new String(Base64.decode(matchRegexGroup4.getBytes(), 0)), new String(Base64.decode(matchRegexGroup6.getBytes(), 0))));
            System.out.println();
        } catch (Exception e) {
            e.printStackTrace();
            // Set here on the worker thread so later ready-gated steps still run after a failed
            // parse.
            this.activity.allowAutoPlay = true;
            this.activity.playCurrentSource(true, this.sourceId);
        }
    }
}
