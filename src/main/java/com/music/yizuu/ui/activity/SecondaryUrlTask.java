/*
 * Fetches the detail's API page and scrapes six Base64-encoded video URLs: main and alternate
 * versions for 720p, 360p and 1080p. It also scrapes hydrax, HLS and uptobox URLs, which it writes
 * straight onto the activity. Patterns come from the remote Tab9 config when that supplies a 720p
 * or 360p pattern, and otherwise from the activity's picasa patterns. The six decoded URLs are
 * posted to the main thread in a SecondaryUrlResultRunnable. Any failure instead re-enables auto
 * play and plays the current source, with none of UrlFetchTask's retry or source-order fallback.
 */
package com.music.yizuu.ui.activity;

import android.util.Base64;

import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.data.bean.MovieDetailResponse;

import java.util.HashMap;

class SecondaryUrlTask implements Runnable {
    final MoviePlayerActivity activity;
    final MovieDetailResponse detail;
    final HashMap headers;
    final String movieId;

    SecondaryUrlTask(MoviePlayerActivity moviePlayerActivity, MovieDetailResponse movieDetailResponse, HashMap headers, String movieId) {
        this.activity = moviePlayerActivity;
        this.detail = movieDetailResponse;
        this.headers = headers;
        this.movieId = movieId;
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
            // The fetch blocks this thread. Results reach the activity's playback methods only
            // through the runOnMainThread post below.
            String html = this.activity.fetchHtml(this.detail.data.rq, this.detail.data.api_url, this.headers);
            ConfigResponse.DataBean.Tab9Bean tab9Bean = AdConfig2.getInstance().getTab9Bean();
            // The remote patterns are used only when the config exists and its 720p or 360p
            // pattern is non-empty. Its 1080p and alternate patterns are then used as they are,
            // even if empty.
            if (tab9Bean != null && (!tab9Bean.m720p.isEmpty() || !tab9Bean.m360p.isEmpty())) {
                match720 = this.activity.extractLastMatch(tab9Bean.m720p, html);
                match720Alt = this.activity.extractLastMatch(tab9Bean.movie_720p_2, html);
                match360 = this.activity.extractLastMatch(tab9Bean.m360p, html);
                match360Alt = this.activity.extractLastMatch(tab9Bean.movie_360p_2, html);
                match1080 = this.activity.extractLastMatch(tab9Bean.m1080p, html);
                match1080Alt = this.activity.extractLastMatch(tab9Bean.movie_1080p_2, html);
            } else {
                match720 = this.activity.extractLastMatch(this.activity.picasa720Pattern, html);
                match720Alt = this.activity.extractLastMatch(this.activity.picasa720Pattern2, html);
                match360 = this.activity.extractLastMatch(this.activity.picasa360Pattern, html);
                match360Alt = this.activity.extractLastMatch(this.activity.picasa360Pattern2, html);
                match1080 = this.activity.extractLastMatch(this.activity.picasa1080Pattern, html);
                match1080Alt = this.activity.extractLastMatch(this.activity.picasa1080Pattern2, html);
            }
            // Flag 0 is Base64.DEFAULT. A match that is not valid Base64, or a failed extraction,
            // throws into the catch and abandons every URL from this page.
            this.activity.hydraxUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.hydraxPattern, html).getBytes(), 0));
            this.activity.hlsUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.hlsPattern, html).getBytes(), 0));
            this.activity.uptoboxUrl = new String(Base64.decode(this.activity.extractLastMatch(this.activity.uptoboxPattern, html).getBytes(), 0));
            // prefix the scheme and host of api_url
            String hostPart = this.detail.data.api_url.substring(this.detail.data.api_url.indexOf("//") + 2);
            int slash = hostPart.indexOf("/");
            this.activity.hlsUrl = this.detail.data.api_url.substring(0, this.detail.data.api_url.indexOf("//") + 2) + (slash < 0 ? hostPart : hostPart.substring(0, slash)) + this.activity.hlsUrl;
            String url720 = new String(Base64.decode(match720.getBytes(), 0));
            String url360 = new String(Base64.decode(match360.getBytes(), 0));
            String url1080 = new String(Base64.decode(match1080.getBytes(), 0));
            String url720b = new String(Base64.decode(match720Alt.getBytes(), 0));
            String url360b = new String(Base64.decode(match360Alt.getBytes(), 0));
            String url1080b = new String(Base64.decode(match1080Alt.getBytes(), 0));
            // Only the six decoded strings cross threads here. The hydrax, HLS and uptobox URLs
            // were already written to the activity on this background thread.
            ThreadUtils.runOnMainThread(new SecondaryUrlResultRunnable(this, url720, url360, url1080, url720b, url360b, url1080b));
            System.out.println();
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any failure, whether from the fetch, the matching or the decoding, skips all scraped
            // URLs and plays the current source with auto play re-enabled.
            this.activity.allowAutoPlay = true;
            this.activity.playCurrentSource(true, this.movieId);
        }
    }
}
