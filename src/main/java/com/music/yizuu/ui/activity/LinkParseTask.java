/*
 * Runs on a worker thread: it downloads an episode's source page with Jsoup and extracts
 * Base64-encoded play links from it with regular expressions. The patterns come from the tab9
 * config when that config sets any primary pattern, and otherwise from the activity's built-in
 * patterns. The three alternate-source URLs are decoded and written straight into the activity.
 * The six quality links go to the main thread in a LinkParseCallback. An IOException uses up one
 * of the activity's shared retries and either schedules a new attempt through
 * parseLinksWithFallback or, when none are left, shows the retry button.
 */
package com.music.yizuu.ui.activity;

import android.util.Base64;
import android.view.View;

import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.data.bean.MovieTVSeriesDetailResponse;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.jsoup.Jsoup;

class LinkParseTask implements Runnable {
    final TvSeriesPlayerActivity activity;
    final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 bean;
    /**
     * Form data sent only on POST requests; a GET ignores it.
     */
    final HashMap params;

    LinkParseTask(TvSeriesPlayerActivity activity, MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 bean, HashMap params) {
        this.activity = activity;
        this.bean = bean;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            String link720;
            String link720Backup;
            String link360;
            String link360Backup;
            String link1080;
            String link1080Backup;
            // bean.rq must be non-null, and any value other than "POST" is sent as a GET. Both
            // requests use a 10000 ms timeout, and maxBodySize(0) removes Jsoup's body size cap so
            // a long page is not cut off before the links.
            String html = (bean.rq.equals("POST")
                    ? Jsoup.connect(bean.api_url).data(params).maxBodySize(0).timeout(10000).post()
                    : Jsoup.connect(bean.api_url).maxBodySize(0).timeout(10000).get()).html();
            // fetchAdConfig in the activity stores this bean when the app config carries one, so
            // it is null until that config has loaded.
            ConfigResponse.DataBean.Tab9Bean tab9 = AdConfig2.getInstance().getTab9Bean();
            // The built-in patterns apply when there is no config or all three primary patterns
            // are empty. The config's backup patterns are used only together with its primary
            // ones. An empty or null pattern yields an empty link through matchRegexGroup.
            if (tab9 == null || tab9.m720p.isEmpty() && tab9.m360p.isEmpty() && tab9.m1080p.isEmpty()) {
                link720 = activity.matchRegexGroup(activity.sourcePicasa720Regex, html);
                link720Backup = activity.matchRegexGroup(activity.sourcePicasa720Regex2, html);
                link360 = activity.matchRegexGroup(activity.sourcePicasa360Regex, html);
                link360Backup = activity.matchRegexGroup(activity.sourcePicasa360Regex2, html);
                link1080 = activity.matchRegexGroup(activity.sourcePicasa1080Regex, html);
                link1080Backup = activity.matchRegexGroup(activity.sourcePicasa1080Regex2, html);
            } else {
                link720 = activity.matchRegexGroup(tab9.m720p, html);
                link720Backup = activity.matchRegexGroup(tab9.movie_720p_2, html);
                link360 = activity.matchRegexGroup(tab9.m360p, html);
                link360Backup = activity.matchRegexGroup(tab9.movie_360p_2, html);
                link1080 = activity.matchRegexGroup(tab9.m1080p, html);
                link1080Backup = activity.matchRegexGroup(tab9.movie_1080p_2, html);
            }
            // Each capture is Base64-decoded with flag 0, Android's default mode. These activity
            // fields are written from this worker thread before any callback is posted.
            activity.hydraxUrl = new String(Base64.decode(activity.matchRegexGroup(activity.sourceHydraxRegex, html).getBytes(), 0));
            activity.hlsUrl = new String(Base64.decode(activity.matchRegexGroup(activity.sourceHlsRegex, html).getBytes(), 0));
            activity.uptoboxUrl = new String(Base64.decode(activity.matchRegexGroup(activity.sourceUptoboxRegex, html).getBytes(), 0));
            // prefix is everything up to and including "//", and domain is the rest. Without "//",
            // indexOf returns -1, so prefix becomes the first character and domain the remainder.
            String prefix = bean.api_url.substring(0, bean.api_url.indexOf("//") + 2);
            String domain = bean.api_url.substring(bean.api_url.indexOf("//") + 2);
            int slash = domain.indexOf("/");
            activity.hlsUrl = prefix + (slash < 0 ? domain : domain.substring(0, slash)) + activity.hlsUrl;
            // The quality links are decoded the same way. A link whose pattern did not match stays
            // empty, which LinkParseCallback and setPlayUrls treat as absent.
            final String link720Final = new String(Base64.decode(link720.getBytes(), 0));
            final String link360Final = new String(Base64.decode(link360.getBytes(), 0));
            final String link1080Final = new String(Base64.decode(link1080.getBytes(), 0));
            final String link720BackupFinal = new String(Base64.decode(link720Backup.getBytes(), 0));
            final String link360BackupFinal = new String(Base64.decode(link360Backup.getBytes(), 0));
            final String link1080BackupFinal = new String(Base64.decode(link1080Backup.getBytes(), 0));
            final String htmlFinal = html;
            // The callback is posted to the main thread because it ends in setPlayUrls or
            // fetchPlayUrls, and those touch views and the player.
            ThreadUtils.runOnMainThread(new LinkParseCallback(this, link720Final, link360Final, link1080Final,
                    htmlFinal, link720BackupFinal, link360BackupFinal, link1080BackupFinal));
            System.out.println();
        } catch (IOException e) {
            // Retries while the shared count is above zero. When it runs out, the elapsed
            // seconds are recorded and the retry button is shown.
            e.printStackTrace();
            // retryCount is shared with SourcePageTask and is reset to 5 by startPlayback in the
            // activity. It is decremented here on the worker thread.
            activity.retryCount--;
            if (activity.retryCount > 0) {
                // parseLinksWithFallback stamps a new start time and schedules a fresh
                // LinkParseTask for the same bean.
                activity.parseLinksWithFallback(bean);
                return;
            }
            activity.sourceLoadStart = (new Date().getTime() - activity.sourceLoadStart) / 1000;
            // The view changes are posted to the main thread because this handler runs on the
            // worker.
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
