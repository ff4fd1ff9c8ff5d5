/*
 * Carries the six decoded play links and the fetched page from a LinkParseTask to the main thread
 * and hands them to TvSeriesPlayerActivity. It first turns the activity's stored start time into
 * elapsed seconds. If all three primary links are empty, it sends the page to server-side parsing
 * and reports a no_url source error. Otherwise it applies the links, but only when no episode is
 * selected or the selected one is still the episode that was parsed.
 */
package com.music.yizuu.ui.activity;

import com.music.yizuu.util.StatsReporter2;

import java.util.Date;

class LinkParseCallback implements Runnable {
    final String link1080, link1080Backup, link360, link360Backup, link720, link720Backup, html;
    final LinkParseTask task;

    LinkParseCallback(LinkParseTask task, String link720, String link360, String link1080,
                      String html, String link720Backup, String link360Backup, String link1080Backup) {
        this.task = task;
        this.link720 = link720;
        this.link360 = link360;
        this.link1080 = link1080;
        this.html = html;
        this.link720Backup = link720Backup;
        this.link360Backup = link360Backup;
        this.link1080Backup = link1080Backup;
    }

    @Override
    public void run() {
        LinkParseTask linkParseTask = this.task;
        // parseLinksWithFallback stored a millisecond timestamp here, so after this line
        // sourceLoadStart holds elapsed seconds.
        linkParseTask.activity.sourceLoadStart = (new Date().getTime() - task.activity.sourceLoadStart) / 1000;
        // Only the primary links are tested, so a page that yields only backup links still goes to
        // fetchPlayUrls.
        if (link720.isEmpty() && link360.isEmpty() && link1080.isEmpty()) {
            this.task.activity.fetchPlayUrls(html, this.task.bean);
            StatsReporter2.reportSourceError(task.activity.movieId, task.activity.playSource + "", "4", "no_url", task.activity.sourceCode + "", "", 0, "", this.task.activity.getListId());
        } else if (task.activity.getListId() == null) {
            task.activity.setPlayUrls(link720, link360, link1080, link720Backup, link360Backup, link1080Backup);
        } else if (task.activity.getListId() != null && task.activity.getListId().equals(task.bean.id)) {
            task.activity.setPlayUrls(link720, link360, link1080, link720Backup, link360Backup, link1080Backup);
        }
    }
}
