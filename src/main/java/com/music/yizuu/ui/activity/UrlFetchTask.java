/*
 * Primary source step. On a background thread it fetches the detail's API page and extracts main
 * and alternate 720p, 360p and 1080p URLs, plus hydrax, HLS and uptobox URLs. It Base64-decodes
 * them and posts them, with the page HTML, to a SourceUrlRunnable on the main thread. Patterns
 * come from the remote Tab9 config when it has a 720p or 360p pattern, and otherwise from the
 * activity's picasa patterns. On any failure while auto play is allowed, it uses up one of the
 * activity's retries and restarts through tryPrimarySource. Once retries run out, it moves to the
 * source named by sourceOrder[0].
 */
package com.music.yizuu.ui.activity;

import android.util.Base64;

import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.data.bean.MovieDetailResponse;

import java.util.Date;
import java.util.HashMap;

class UrlFetchTask implements Runnable {
    final MoviePlayerActivity activity;
    final MovieDetailResponse detail;
    final HashMap headers;
    final String movieId;

    UrlFetchTask(MoviePlayerActivity moviePlayerActivity, MovieDetailResponse movieDetailResponse, HashMap headers, String movieId) {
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
            String html = this.activity.fetchHtml(this.detail.data.rq, this.detail.data.api_url, this.headers);
            ConfigResponse.DataBean.Tab9Bean tab9Bean = AdConfig2.getInstance().getTab9Bean();
            // Remote patterns apply only when the config exists and its 720p or 360p pattern is
            // non-empty. The 1080p and alternate patterns are then taken as they are.
            if (tab9Bean != null && (!tab9Bean.m720p.isEmpty() || !tab9Bean.m360p.isEmpty())) {
                // match720, match360 and match1080 hold the main matches; the *Alt ones hold
                // their backups.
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
            // A failed extraction or invalid Base64 throws here and sends control to the retry
            // logic in the catch.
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
            // The HTML goes along so SourceUrlRunnable can fall back to fetchCloudUrls on the same
            // page without another request.
            ThreadUtils.runOnMainThread(new SourceUrlRunnable(this, url720, url360, url1080, html, url720b, url360b, url1080b));
            System.out.println();
        } catch (Exception exception) {
            exception.printStackTrace();
            // If auto play has already been turned off, the failure is swallowed with no retry and
            // no fallback.
            if (this.activity.allowAutoPlay) {
                MoviePlayerActivity activity = this.activity;
                // The counter lives on the activity. For example, at 2 one failure drops it to 1
                // and retries, and the next failure handled here drops it to 0 and falls through.
                activity.retryCount--;
                if (this.activity.retryCount > 0) {
                    this.activity.tryPrimarySource(this.detail, this.movieId);
                    return;
                }
                this.activity.detailStartMillis = (new Date().getTime() - this.activity.detailStartMillis) / 1000;
                // Only the first entry of sourceOrder picks the fallback. "1" posts a
                // FallbackRunnable to the main thread, and "2" calls tryWebSource with the
                // detail's mflx request type and URL. Any other value ends here with nothing
                // played.
                if (this.activity.sourceOrder[0].equals("1")) {
                    ThreadUtils.runOnMainThread(new FallbackRunnable(this));
                } else if (this.activity.sourceOrder[0].equals("2")) {
                    this.activity.tryWebSource(true, this.movieId, this.detail.data.mflx_rq, this.detail.data.mflx_url);
                }
            }
        }
    }
}
