/*
 * Turns every reporting call into one debug log line under the Analytics tag. Each public method
 * passes its own name and its arguments to send, which writes the name, a space and the bracketed
 * argument list. Nothing is stored or returned, and no method depends on another having run, so
 * the order of calls, including init, makes no difference here. The number, types and order of
 * arguments are never checked.
 */
package com.music.yizuu.util;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's event reports. Each report is an event name with its values; they are logged here
 * (the analytics services they went to are not part of this build).
 */
public class Analytics {

    /**
     * Public: the tag under which every report is logged, and the one to filter on when reading
     * the reports.
     */
    public static final String TAG = "Analytics";

    /**
     * Formats with Arrays.toString, which calls toString on each element, so logClick("home", 3)
     * logs "logClick [home, 3]". An empty argument list logs "logClick []" and an explicit null
     * array logs "logClick null". Nested arrays are not expanded, so an int[] argument prints as
     * its type and identity hash.
     */
    private static void send(String event, Object... values) {
        Log.d(TAG, event + " " + Arrays.toString(values));
    }

    /**
     * Every wrapper has this shape: the literal string is the method's own name, so the log line
     * shows which method was called. A new wrapper should keep that match.
     */
    public static void reportSeriesDetailEvent(Object... values) { send("reportSeriesDetailEvent", values); }
    /**
     * Only logs, like the others, so calling it early or late changes nothing for the other
     * methods.
     */
    public static void init(Object... values) { send("init", values); }
    public static void logAboutClick(Object... values) { send("logAboutClick", values); }
    public static void logAboutPage(Object... values) { send("logAboutPage", values); }
    public static void logAction(Object... values) { send("logAction", values); }
    public static void logBackClick(Object... values) { send("logBackClick", values); }
    public static void logBackgroundDownloadChoice(Object... values) { send("logBackgroundDownloadChoice", values); }
    /**
     * A single Object[] argument is spread by the varargs rules: logClick(new Object[]{"a", 1})
     * logs "logClick [a, 1]", exactly as logClick("a", 1) does.
     */
    public static void logClick(Object... values) { send("logClick", values); }
    public static void logCloudAction(Object... values) { send("logCloudAction", values); }
    public static void logCountry(Object... values) { send("logCountry", values); }
    public static void logDetailEvent(Object... values) { send("logDetailEvent", values); }
    public static void logDialogClick(Object... values) { send("logDialogClick", values); }
    /**
     * Showing a dialog and clicking in it are logged under two different names, so the two lines
     * can be told apart but are not linked by this class.
     */
    public static void logDialogShow(Object... values) { send("logDialogShow", values); }
    public static void logDiscoveryShow(Object... values) { send("logDiscoveryShow", values); }
    public static void logDownPageClick(Object... values) { send("logDownPageClick", values); }
    public static void logDownloadAction(Object... values) { send("logDownloadAction", values); }
    public static void logDownloadButton(Object... values) { send("logDownloadButton", values); }
    public static void logDownloadClick(Object... values) { send("logDownloadClick", values); }
    /**
     * Numbers arrive boxed, and logDownloadCounts(5, 2L) logs "logDownloadCounts [5, 2]", with
     * nothing in the text showing that one was an int and the other a long.
     */
    public static void logDownloadCounts(Object... values) { send("logDownloadCounts", values); }
    public static void logDownloadEntry(Object... values) { send("logDownloadEntry", values); }
    public static void logDownloadPrompt(Object... values) { send("logDownloadPrompt", values); }
    public static void logEditProfileClick(Object... values) { send("logEditProfileClick", values); }
    public static void logEditProfileShow(Object... values) { send("logEditProfileShow", values); }
    public static void logEpisodeOpen(Object... values) { send("logEpisodeOpen", values); }
    public static void logEpisodeSource(Object... values) { send("logEpisodeSource", values); }
    /**
     * Errors go out at the same debug level as every other event. A Throwable argument prints
     * through its toString, which gives its class name and message but no stack trace.
     */
    public static void logError(Object... values) { send("logError", values); }
    public static void logEvent(Object... values) { send("logEvent", values); }
    public static void logEventDetail(Object... values) { send("logEventDetail", values); }
    public static void logGenreClick(Object... values) { send("logGenreClick", values); }
    public static void logLoginEvent(Object... values) { send("logLoginEvent", values); }
    public static void logLoginPageShow(Object... values) { send("logLoginPageShow", values); }
    public static void logMoreMenuClick(Object... values) { send("logMoreMenuClick", values); }
    public static void logMovieEvent(Object... values) { send("logMovieEvent", values); }
    public static void logMovieType(Object... values) { send("logMovieType", values); }
    public static void logNativeAdShown(Object... values) { send("logNativeAdShown", values); }
    /**
     * Strings are printed without quotes, so logPage("a, b") and logPage("a", "b") both produce
     * "logPage [a, b]".
     */
    public static void logPage(Object... values) { send("logPage", values); }
    public static void logPageClick(Object... values) { send("logPageClick", values); }
    public static void logPageEvent(Object... values) { send("logPageEvent", values); }
    public static void logPageHidden(Object... values) { send("logPageHidden", values); }
    public static void logPageSelect(Object... values) { send("logPageSelect", values); }
    public static void logPageShow(Object... values) { send("logPageShow", values); }
    public static void logPageStats(Object... values) { send("logPageStats", values); }
    public static void logPageView(Object... values) { send("logPageView", values); }
    /**
     * A null among several arguments prints as the word null, for example "logParseFailed [null,
     * x]". A lone null argument is taken as the array itself and logs "logParseFailed null".
     */
    public static void logParseFailed(Object... values) { send("logParseFailed", values); }
    public static void logParseResult(Object... values) { send("logParseResult", values); }
    public static void logPlayAction(Object... values) { send("logPlayAction", values); }
    public static void logPlayError(Object... values) { send("logPlayError", values); }
    public static void logPlayErrorDetail(Object... values) { send("logPlayErrorDetail", values); }
    public static void logPlayPage(Object... values) { send("logPlayPage", values); }
    public static void logPlayStats(Object... values) { send("logPlayStats", values); }
    public static void logPlayerClick(Object... values) { send("logPlayerClick", values); }
    /**
     * Each element's toString runs on the calling thread while the line is built, so a slow or
     * throwing toString shows up in the caller.
     */
    public static void logPlayerEvent(Object... values) { send("logPlayerEvent", values); }
    public static void logPlaylistAction(Object... values) { send("logPlaylistAction", values); }
    public static void logPlaylistClick(Object... values) { send("logPlaylistClick", values); }
    public static void logPlaylistEvent(Object... values) { send("logPlaylistEvent", values); }
    public static void logPlaylistListShow(Object... values) { send("logPlaylistListShow", values); }
    public static void logPlaylistShow(Object... values) { send("logPlaylistShow", values); }
    public static void logPlaylistView(Object... values) { send("logPlaylistView", values); }
    /**
     * Purchase values are written as plain text like any other event, and nothing here reads or
     * checks them.
     */
    public static void logPurchase(Object... values) { send("logPurchase", values); }
    public static void logRadio(Object... values) { send("logRadio", values); }
    public static void logRadioClick(Object... values) { send("logRadioClick", values); }
    public static void logRecentEvent(Object... values) { send("logRecentEvent", values); }
    public static void logRegion(Object... values) { send("logRegion", values); }
    public static void logRewardedVideo(Object... values) { send("logRewardedVideo", values); }
    public static void logScanDialog(Object... values) { send("logScanDialog", values); }
    /**
     * Search terms appear in the line verbatim, including any spaces or line breaks they contain.
     */
    public static void logSearch(Object... values) { send("logSearch", values); }
    public static void logSearchEntry(Object... values) { send("logSearchEntry", values); }
    public static void logShareDialogClick(Object... values) { send("logShareDialogClick", values); }
    public static void logShareDialogShow(Object... values) { send("logShareDialogShow", values); }
    public static void logSource(Object... values) { send("logSource", values); }
    public static void logSourceDialog(Object... values) { send("logSourceDialog", values); }
    public static void logSourceDialogShown(Object... values) { send("logSourceDialogShown", values); }
    public static void logStep(Object... values) { send("logStep", values); }
    public static void logSubtitleAction(Object... values) { send("logSubtitleAction", values); }
    public static void logTabEvent(Object... values) { send("logTabEvent", values); }
    public static void logTagPlaylistClick(Object... values) { send("logTagPlaylistClick", values); }
    public static void logTagPlaylistShow(Object... values) { send("logTagPlaylistShow", values); }
    public static void logVideoAction(Object... values) { send("logVideoAction", values); }
    public static void logVideoClick(Object... values) { send("logVideoClick", values); }
    public static void logVideoMenuClick(Object... values) { send("logVideoMenuClick", values); }
    /**
     * The report-named wrappers start here and differ from the log-named ones only in the event
     * name written.
     */
    public static void report(Object... values) { send("report", values); }
    public static void reportAction(Object... values) { send("reportAction", values); }
    public static void reportClick(Object... values) { send("reportClick", values); }
    public static void reportCreatePlaylist(Object... values) { send("reportCreatePlaylist", values); }
    public static void reportCreatePlaylistDialog(Object... values) { send("reportCreatePlaylistDialog", values); }
    public static void reportDelete(Object... values) { send("reportDelete", values); }
    public static void reportDetail(Object... values) { send("reportDetail", values); }
    public static void reportDiscoveryClick(Object... values) { send("reportDiscoveryClick", values); }
    /**
     * The download report names share a prefix, so a filter on "reportDownload " with its trailing
     * space matches only this method's lines, because every line has a space right after the name.
     */
    public static void reportDownload(Object... values) { send("reportDownload", values); }
    public static void reportDownloadClick(Object... values) { send("reportDownloadClick", values); }
    public static void reportDownloadCount(Object... values) { send("reportDownloadCount", values); }
    public static void reportDownloadDialogShow(Object... values) { send("reportDownloadDialogShow", values); }
    public static void reportDownloadEntry(Object... values) { send("reportDownloadEntry", values); }
    public static void reportDownloadManage(Object... values) { send("reportDownloadManage", values); }
    public static void reportDownloadShow(Object... values) { send("reportDownloadShow", values); }
    public static void reportEntryClick(Object... values) { send("reportEntryClick", values); }
    public static void reportError(Object... values) { send("reportError", values); }
    /**
     * reportEvent("survey", "a", 2, 1) logs "reportEvent [survey, a, 2, 1]": the first argument is
     * not treated as a name and is simply the first element.
     */
    public static void reportEvent(Object... values) { send("reportEvent", values); }
    public static void reportGetFreeClick(Object... values) { send("reportGetFreeClick", values); }
    public static void reportGoogleLogin(Object... values) { send("reportGoogleLogin", values); }
    public static void reportGroupSizes(Object... values) { send("reportGroupSizes", values); }
    public static void reportInterstitialShown(Object... values) { send("reportInterstitialShown", values); }
    public static void reportLibraryClick(Object... values) { send("reportLibraryClick", values); }
    public static void reportLibraryStats(Object... values) { send("reportLibraryStats", values); }
    public static void reportLocalTabShow(Object... values) { send("reportLocalTabShow", values); }
    public static void reportLockScreenEvent(Object... values) { send("reportLockScreenEvent", values); }
    public static void reportLockScreenShown(Object... values) { send("reportLockScreenShown", values); }
    public static void reportLoginClick(Object... values) { send("reportLoginClick", values); }
    public static void reportLoginShow(Object... values) { send("reportLoginShow", values); }
    public static void reportMovieDetail(Object... values) { send("reportMovieDetail", values); }
    public static void reportNoticeEvent(Object... values) { send("reportNoticeEvent", values); }
    public static void reportNoticePageShown(Object... values) { send("reportNoticePageShown", values); }
    public static void reportPage(Object... values) { send("reportPage", values); }
    public static void reportPageShow(Object... values) { send("reportPageShow", values); }
    /**
     * Each periodic call produces one line, and nothing is batched or rate-limited here.
     */
    public static void reportPeriodic(Object... values) { send("reportPeriodic", values); }
    public static void reportPipEnter(Object... values) { send("reportPipEnter", values); }
    public static void reportPlayEvent(Object... values) { send("reportPlayEvent", values); }
    public static void reportPlayResult(Object... values) { send("reportPlayResult", values); }
    public static void reportPlayStart(Object... values) { send("reportPlayStart", values); }
    public static void reportPlayStats(Object... values) { send("reportPlayStats", values); }
    public static void reportPlayerClick(Object... values) { send("reportPlayerClick", values); }
    public static void reportPlaylistAction(Object... values) { send("reportPlaylistAction", values); }
    public static void reportRecentListEvent(Object... values) { send("reportRecentListEvent", values); }
    /**
     * Numeric codes passed here are logged as numbers, because this class holds no table that
     * turns them into words.
     */
    public static void reportRemoveDialogClick(Object... values) { send("reportRemoveDialogClick", values); }
    public static void reportRemoveDialogShow(Object... values) { send("reportRemoveDialogShow", values); }
    public static void reportRewardAdCheck(Object... values) { send("reportRewardAdCheck", values); }
    public static void reportScanDialog(Object... values) { send("reportScanDialog", values); }
    public static void reportSearch(Object... values) { send("reportSearch", values); }
    public static void reportSearchPoint(Object... values) { send("reportSearchPoint", values); }
    public static void reportSearchResult(Object... values) { send("reportSearchResult", values); }
    public static void reportSearchWord(Object... values) { send("reportSearchWord", values); }
    public static void reportSignUpEvent(Object... values) { send("reportSignUpEvent", values); }
    public static void reportSignUpShow(Object... values) { send("reportSignUpShow", values); }
    public static void reportStats(Object... values) { send("reportStats", values); }
    public static void reportStatus(Object... values) { send("reportStatus", values); }
    public static void reportSubscribe(Object... values) { send("reportSubscribe", values); }
    public static void reportTabSelected(Object... values) { send("reportTabSelected", values); }
    public static void reportToolEvent(Object... values) { send("reportToolEvent", values); }
    public static void reportToolTab(Object... values) { send("reportToolTab", values); }
    /**
     * The send-named wrappers, like all the others, write straight through Log.d, and nothing
     * waits or retries.
     */
    public static void sendActiveEvent(Object... values) { send("sendActiveEvent", values); }
    public static void sendDownloadEvent(Object... values) { send("sendDownloadEvent", values); }
    public static void sendDownloadFinishedEvent(Object... values) { send("sendDownloadFinishedEvent", values); }
    public static void sendEvent(Object... values) { send("sendEvent", values); }
    public static void sendMenuEvent(Object... values) { send("sendMenuEvent", values); }
    /**
     * Booleans and enums print through their toString, so sendSleepTimerEvent(true, 30) logs
     * "sendSleepTimerEvent [true, 30]".
     */
    public static void sendSleepTimerEvent(Object... values) { send("sendSleepTimerEvent", values); }
    public static void sendSleepTimerShow(Object... values) { send("sendSleepTimerShow", values); }
    /**
     * Despite the set prefix, setClickSource and setSource keep no value, and no later report
     * includes the source given here.
     */
    public static void setClickSource(Object... values) { send("setClickSource", values); }
    public static void setSource(Object... values) { send("setSource", values); }
    /**
     * The track-named wrappers start here and, like every group above, map the method name to the
     * logged string one to one.
     */
    public static void track(Object... values) { send("track", values); }
    public static void trackAction(Object... values) { send("trackAction", values); }
    public static void trackClick(Object... values) { send("trackClick", values); }
    public static void trackDelete(Object... values) { send("trackDelete", values); }
    public static void trackDownload(Object... values) { send("trackDownload", values); }
    public static void trackDownloadComplete(Object... values) { send("trackDownloadComplete", values); }
    public static void trackEvent(Object... values) { send("trackEvent", values); }
    /**
     * An item position is logged as it is passed, so zero-based and one-based positions from
     * different callers both appear unchanged.
     */
    public static void trackItemClick(Object... values) { send("trackItemClick", values); }
    public static void trackPage(Object... values) { send("trackPage", values); }
    public static void trackPopup(Object... values) { send("trackPopup", values); }
    public static void trackRadioCountry(Object... values) { send("trackRadioCountry", values); }
    public static void trackRadioCountryClick(Object... values) { send("trackRadioCountryClick", values); }
    public static void trackRadioCountryPageShow(Object... values) { send("trackRadioCountryPageShow", values); }
    public static void trackRadioPlay(Object... values) { send("trackRadioPlay", values); }
    public static void trackSearch(Object... values) { send("trackSearch", values); }
    public static void trackSearchAction(Object... values) { send("trackSearchAction", values); }
    /**
     * A duration such as trackSearchDuration(1500L) logs "trackSearchDuration [1500]" with no unit
     * attached, so the unit is whatever the caller used.
     */
    public static void trackSearchDuration(Object... values) { send("trackSearchDuration", values); }
    public static void trackSearchResult(Object... values) { send("trackSearchResult", values); }
    public static void trackShow(Object... values) { send("trackShow", values); }
    public static void trackSongClick(Object... values) { send("trackSongClick", values); }
    public static void trackSongCount(Object... values) { send("trackSongCount", values); }
    /**
     * Collection arguments print through their own toString, so trackView with a List of 1 and 2
     * logs "trackView [[1, 2]]".
     */
    public static void trackView(Object... values) { send("trackView", values); }
}
