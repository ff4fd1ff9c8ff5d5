/*
 * Plays TV-series episodes with ExoPlayer and shows the series details, an episode grid,
 * subtitles, casting, favorites, downloads and MoPub ads. startPlayback either plays a downloaded
 * episode file or loads the series detail and picks an episode. Play links for the episode are
 * then looked up in stages tracked by fetchStage: shared links from the API (1), regex parsing of
 * the source page in LinkParseTask (2), and server-side parsing of that page in fetchPlayUrls (3).
 * setPlayUrls starts the best non-empty link and records it in urlIndex. onPlayerError uses
 * fetchStage and urlIndex to try the remaining links, then restarts playback or offers alternate
 * sources. Background tasks share retryCount, sourceLoadStart, the link fields and listId, and
 * their results are applied only while listId is null or still names the episode they fetched.
 */
package com.music.yizuu.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.avery.subtitle.b;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.ads.InterstitialAdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.FileCallback;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.CloudLinkResponse;
import com.music.yizuu.data.bean.ResolutionItem;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.MovieFavorite;
import com.music.yizuu.data.bean.LocalDownloadRecord;
import com.music.yizuu.data.bean.SeriesHistory;
import com.music.yizuu.data.bean.SharedLinkResponse;
import com.music.yizuu.data.bean.SubtitleListResponse;
import com.music.yizuu.data.bean.MovieTVSeriesDetailResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.mvc.utils.grantor.PermissionCallback;
import com.music.yizuu.mvc.utils.grantor.PermissionsUtil;
import com.music.yizuu.newplayer.util.ExoCacheTool;
import com.music.yizuu.newplayer.util.TimeFormatter;
import com.music.yizuu.ui.adapter.EpisodeAdapter;
import com.music.yizuu.ui.dialogs.HydraxDialog;
import com.music.yizuu.ui.dialogs.SubtitleSettingDialog;
import com.music.yizuu.util.DelayedTask;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.UIHelper;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.view.videogesture.BrightnessHelper;
import com.music.yizuu.view.videogesture.ShowChangeLayout;
import com.music.yizuu.view.videogesture.VideoGestureRelativeLayout;
import com.shapps.mintubeapp.eventbus.RxBus;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.casty.MediaData;

/**
 * The activity is its own player event listener, seek bar listener, click handler and gesture
 * listener, and initViews registers it for all four.
 */
public class TvSeriesPlayerActivity extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener,View.OnClickListener,
        VideoGestureRelativeLayout.VideoGestureListener{
    @BindView(R.id.dCZn)
    PlayerView player_view;
    @BindView(R.id.dEJX)
    ImageView iv_movie_subtitle;
    @BindView(R.id.dEOy)
    TextView tv_subtitle;
    @BindView(R.id.dEiO)
    View view_progress_bar;
    @BindView(R.id.dDOS)
    ProgressBar control_progress_bar;
    @BindView(R.id.dilj)
    ShowChangeLayout scl;
    @BindView(R.id.dhEH)
    RelativeLayout rl_control;
    @BindView(R.id.dLZo)
    RelativeLayout rl_native_all;
    @BindView(R.id.dlOx)
    LinearLayout ly_movie_info;
    @BindView(R.id.dhTD)
    RelativeLayout ll_down;
    @BindView(R.id.dfbZ)
    ImageView iv_back;
    @BindView(R.id.dFox)
    ImageView iv_back2;
    @BindView(R.id.dMtg)
    ImageView ivScreenLock;
    @BindView(R.id.dJyp)
    ImageView startOrStop;
    @BindView(R.id.dFHo)
    Button btn_retry;
    @BindView(R.id.dFlD)
    TextView tv_movie_info1;
    @BindView(R.id.dFLf)
    TextView tv_movie_info2;
    @BindView(R.id.dFmM)
    TextView tv_movie_info3;
    @BindView(R.id.dFjQ)
    TextView tv_movie_info4;
    @BindView(R.id.dFkE)
    TextView tv_movie_info5;
    @BindView(R.id.dCrb)
    TextView tv_stars_num;
    @BindView(R.id.dMCj)
    ImageView iv_stars;
    @BindView(R.id.dhFL)
    TextView tv_title;
    @BindView(R.id.dPGP)
    TextView tv_title2;
    @BindView(R.id.dBjG)
    ImageView ib_cast;
    @BindView(R.id.dNNz)
    ImageView ib_tv;
    @BindView(R.id.dfJl)
    ImageView ib_save_favorite;
    @BindView(R.id.dJRl)
    ImageView ib_share;

    @BindView(R.id.desY)
    SeekBar progressSeekBar;
    @BindView(R.id.dKXt)
    TextView progressCurrentTime;
    @BindView(R.id.dgnV)
    TextView end_time;
    @BindView(R.id.djXZ)
    RecyclerView rcyv;
    @BindView(R.id.dCLN)
    ScrollView scroll_view;
    @BindView(R.id.djej)
    ImageView iv_screen_da;
    @BindView(R.id.dblv)
    LinearLayout ly_screen_da;
    @BindView(R.id.dmtw)
    LinearLayout ly_button;
    @BindView(R.id.dlDj)
    LinearLayout ll_adcontainer;
    @BindView(R.id.dleX)
    ImageView iv_banner_close;
    @BindView(R.id.dKZP)
    ImageView iv_native_close;
    @BindView(R.id.dInu)
    RelativeLayout rl_playerview_container;
    @BindView(R.id.dorj)
    RelativeLayout rl_banner_all;
    @BindView(R.id.dKNz)
    LinearLayout ll_ad_view;
    @BindView(R.id.dgCf)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.dnGy)
    VideoGestureRelativeLayout ly_VG;

    /**
     * Created in initViews and set to null by releasePlayer, which is why several methods check it
     * for null.
     */
    private SimpleExoPlayer player;
    String movieId;
    private String episodeId;

    /**
     * While true, taps on the video only toggle the lock icon, gestures are detached, and the back
     * key is consumed. Switching to portrait clears it.
     */
    boolean screenLocked;
    private boolean isReady;
    /**
     * Portrait layout params captured in initViews and restored by onConfigurationChanged when the
     * device returns to portrait.
     */
    private LinearLayout.LayoutParams portraitPlayerParams;
    private RelativeLayout.LayoutParams portraitProgressParams;
    private RelativeLayout.LayoutParams landscapeProgressParams;
    private SubtitleListResponse subtitleResponse;
    private MovieTVSeriesDetailResponse detailResponse;
    private EpisodeAdapter episodeAdapter;
    /**
     * Set by playEpisode and read by trackEvent, which sends blank episode fields while it is
     * null.
     */
    private MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 currentEpisode;
    /**
     * Id of the selected episode. Callbacks compare it with the id of the episode they fetched and
     * discard stale results. Null means nothing has been chosen yet.
     */
    private String listId;
    private AudioManager audioManager;
    private BrightnessHelper brightnessHelper;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private pl.droidsonroids.casty.Casty castContext;
    /**
     * The number of volume steps of the music stream, used as a divisor in onVolumeGesture.
     */
    private int maxVolume = 0;
    private int savedVolume = 0;
    /**
     * The position in ms that the current horizontal drag seeks to.
     */
    private long seekTarget = 0;
    /**
     * The content position in ms at touch-down, which onFF_REWGesture measures every drag from.
     */
    private long startPosition = 0;
    /**
     * Window brightness from 0 to 1, captured at touch-down as the base for onBrightnessGesture.
     */
    private float brightness = 1f;
    /**
     * Each pattern captures, lazily, 30 to 1000 characters between "u":" and the next quote that
     * follow a labelled entry. LinkParseTask Base64-decodes the capture.
     */
    String sourcePicasa720Regex = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";
    String sourcePicasa720Regex2 = "\"Picasaweb 720p #2\",\"u\":\"(.{30,1000}?)\"";
    String sourcePicasa360Regex = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";
    String sourcePicasa360Regex2 = "\"Picasaweb 360p #2\",\"u\":\"(.{30,1000}?)\"";
    String sourcePicasa1080Regex = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";
    String sourcePicasa1080Regex2 = "\"Picasaweb 1080p #2\",\"u\":\"(.{30,1000}?)\"";
    /**
     * These three patterns feed hydraxUrl, hlsUrl and uptoboxUrl, which stage 3 offers once its
     * quality links are used up.
     */
    String sourceHydraxRegex = "\"Hydrax\",\"u\":\"(.{30,1000}?)\"";
    String sourceHlsRegex = "\"HLS\",\"u\":\"(.{30,1000}?)\"";
    String sourceUptoboxRegex = "\"Uptobox\",\"u\":\"(.{30,1000}?)\"";
    String movieTitle = "";
    /**
     * Set to 2 when the series has a download record and an episode id came with the intent, and
     * to 1 otherwise. It is reported as a string with errors.
     */
    int playSource;
    /**
     * Retry budget shared by LinkParseTask and SourcePageTask; startPlayback resets it to 5.
     */
    int retryCount = 5;
    /**
     * The last URL handed to preparePlayback. Casting, the TV screen and the error reports use it.
     */
    private String playUrl;
    /**
     * The quality links picked by setPlayUrls and stepped through by onPlayerError. An empty
     * string means the link is absent.
     */
    private String url720 = "";
    private String url360 = "";
    private String url1080 = "";
    private String url720Backup = "";
    private String url360Backup = "";
    private String url1080Backup = "";
    /**
     * Alternate sources offered in HydraxDialog when stage-3 playback runs out of quality links.
     */
    String hydraxUrl = "";
    String hlsUrl = "";
    String uptoboxUrl = "";
    private b subtitleView = new b();
    /**
     * reportPlayUrl reports only when playUrl differs from this value, so each URL is reported
     * once.
     */
    private String lastPlayedUrl = null;
    /**
     * The first READY event converts openTime to seconds only when this is 0. The alternate-source
     * dialog sets it to 4.
     */
    private int reportedState = 3;
    private long durationMs = 0;

    SubtitleSettingDialog subtitleDialog;
    private long openTime = 0;
    private long episodeLoadTime = 0;
    /**
     * Holds a millisecond start timestamp until the link parse ends, then elapsed seconds.
     */
    long sourceLoadStart = 0;
    private long unusedTimer = 0;
    /**
     * The start of the fetchPlayUrls request in ms, replaced by elapsed seconds when the request
     * returns.
     */
    private long linkRequestStart = 0;
    /**
     * Set in ms by preparePlayback and converted to elapsed seconds by reportPlayUrl.
     */
    private long playStartTime = 0;
    private boolean hasPaused = false;


    /**
     * Opens the subtitle picker when a non-empty list is cached. Otherwise it loads the list, and
     * the load calls this method again once it arrives. A loaded list always passes the size
     * check, because loadSubtitleList inserts a placeholder at index 0.
     */
    private void showSubtitleDialog() {
        if (subtitleResponse != null && subtitleResponse.data.subtitle != null && subtitleResponse.data.subtitle.size() > 0) {
            // Anything other than landscape is passed to the dialog as portrait.
            int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
            ViewGroup.LayoutParams videoContainerParams = rl_playerview_container.getLayoutParams();

            // The dialog receives the player container's current height. Choosing an entry
            // downloads it and then dismisses the dialog.
            subtitleDialog = new SubtitleSettingDialog(this, orientation, subtitleResponse.data.subtitle, videoContainerParams.height, new SubtitleSettingDialog.SubtitleListener() {
                @Override
                public void onSubtitleSelected(SubtitleListResponse.MovieSubittleInfoBean2 subtitleBean) {
                    if (subtitleBean != null) {
                        downloadSubtitle(subtitleBean);
                    }
                    subtitleDialog.dismiss();
                }

                @Override
                public void onDismiss() {
                    // Called from the dialog's own dismiss(); dismissing again here would recurse.
                }

                @Override
                public void onSubtitleToggled(boolean show) {

                }
            });
            subtitleDialog.show();
        } else {
            loadSubtitleList(true);
        }
    }
    String gestureLogTag = "Gesture_my";
    private int fetchStage;
    int sourceCode;

    /**
     * The progress timer calls this every 500 ms on the main thread. The seek bar's max is the
     * duration in ms, so all its values are positions in ms. For example, a 600000 ms duration
     * that is 50% buffered gives a secondary progress of 300000.
     */
    private void updateProgress() {
        int playbackState = player.getBufferedPercentage();
        long currentPosition = player.getContentPosition();
        long duration = player.getDuration();
        String time = TimeFormatter.format(currentPosition / 1000);
        progressCurrentTime.setText(time);

        // The casts to int hold these ms values only for durations shorter than about 24.8 days.
        progressSeekBar.setMax((int) duration);
        progressSeekBar.setSecondaryProgress((int) (progressSeekBar.getMax() * (playbackState / 100.0f)));
        progressSeekBar.setProgress((int) currentPosition);

    }
    /**
     * The interval in ms between seek bar refreshes.
     */
    protected static final int PROGRESS_UPDATE_MS = 500;
    /**
     * The active progress timer subscription. Its presence while not disposed also lets its own
     * ticks through the filter in startProgressTimer.
     */
    protected Disposable progressDisposable;

    /**
     * Removes the pause ad and its close button. It runs on resume from the control button and
     * when the close button is tapped.
     */
    private void clearStopNativeAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    /**
     * Stage 3 sends the page HTML to the API for server-side link extraction. On success the
     * alternate URLs are stored in every case, and the quality links are applied only when listId
     * is null or matches bean.id. Nulls become empty strings because setPlayUrls calls isEmpty on
     * every argument. A response that fails to parse, or one with all six links null, is reported
     * as a no_url source error. On failure the spinner hides and the retry button appears.
     */
    final void fetchPlayUrls(final String html, final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 bean) {
        this.fetchStage = 3;
        sourceCode = 2;
        this.linkRequestStart = new Date().getTime();
        ApiClient.parseCloudLinks(html, new ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // The stored request start in ms becomes elapsed seconds.
                TvSeriesPlayerActivity.this.linkRequestStart = (new Date().getTime() - TvSeriesPlayerActivity.this.linkRequestStart) / 1000;
                CloudLinkResponse cloudLinks = JsonUtils.fromJson(response, CloudLinkResponse.class);
                if (cloudLinks != null) {
                    final String v_360p = cloudLinks.data.v_360p;
                    final String v_720p = cloudLinks.data.v_720p;
                    final String v_1080p = cloudLinks.data.v_1080p;
                    final String v_360p2 = cloudLinks.data.v_360p_2;
                    final String v_720p2 = cloudLinks.data.v_720p_2;
                    final String v_1080p2 = cloudLinks.data.v_1080p_2;

                    // These are overwritten even when the episode is no longer selected, so
                    // onPlayerError's stage-3 dialog always shows the most recent server result.
                    TvSeriesPlayerActivity.this.hydraxUrl = cloudLinks.data.Hydrax;
                    TvSeriesPlayerActivity.this.hlsUrl = cloudLinks.data.HLS;
                    TvSeriesPlayerActivity.this.uptoboxUrl = cloudLinks.data.Uptobox;

                    if (TvSeriesPlayerActivity.this.getListId() != null && TvSeriesPlayerActivity.this.getListId().equals(bean.id)) {
                        TvSeriesPlayerActivity.this.setPlayUrls(emptyIfNull(v_720p), emptyIfNull(v_360p), emptyIfNull(v_1080p), emptyIfNull(v_720p2), emptyIfNull(v_360p2), emptyIfNull(v_1080p2));
                    } else if (TvSeriesPlayerActivity.this.getListId() == null) {
                        TvSeriesPlayerActivity.this.setPlayUrls(emptyIfNull(v_720p), emptyIfNull(v_360p), emptyIfNull(v_1080p), emptyIfNull(v_720p2), emptyIfNull(v_360p2), emptyIfNull(v_1080p2));
                    }

                    // Only all-null links count as missing here; links that are empty strings are
                    // not reported.
                    if (v_360p == null && v_720p == null && v_1080p == null && v_360p2 == null && v_720p2 == null && v_1080p2 == null) {
                        StatsReporter2.reportSourceError(TvSeriesPlayerActivity.this.movieId, TvSeriesPlayerActivity.this.playSource + "", "4", "no_url", TvSeriesPlayerActivity.this.sourceCode + "", "", 0, "", TvSeriesPlayerActivity.this.getListId());
                    }
                } else {
                    StatsReporter2.reportSourceError(TvSeriesPlayerActivity.this.movieId, TvSeriesPlayerActivity.this.playSource + "", "4", "no_url", TvSeriesPlayerActivity.this.sourceCode + "", "", 0, "", TvSeriesPlayerActivity.this.getListId());
                }
                System.out.println();
            }

            @Override
            public void onFailure(int statusCode, String response) {
                System.out.println();
                TvSeriesPlayerActivity.this.linkRequestStart = (new Date().getTime() - TvSeriesPlayerActivity.this.linkRequestStart) / 1000;
                TvSeriesPlayerActivity.this.control_progress_bar.setVisibility(View.GONE);
                TvSeriesPlayerActivity.this.btn_retry.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Guards setPlayUrls, which calls isEmpty on each argument.
     */
    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Schedules a SourcePageTask. fetchStage stays as it is until fetchPlayUrls sets it to 3.
     */
    final void fetchSourcePage(final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 bean) {
        ThreadUtils.runScheduled(new SourcePageTask(this, bean));
    }
    /**
     * Moves to stage 2 with source code 4 and stamps sourceLoadStart in ms. LinkParseCallback or
     * the task's retry exhaustion later turns it into elapsed seconds.
     */
    final void parseLinksWithFallback(final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 bean) {
        this.fetchStage = 2;
        sourceCode = 4;
        this.sourceLoadStart = new Date().getTime();
        final HashMap params = bean.tt_123_params;
        ThreadUtils.runScheduled(new LinkParseTask(this, bean, params));
    }

    /**
     * Cancels any pending hide and then, after 5000 ms, hides the lock icon and the control bar if
     * they are visible. Each tap that shows the controls therefore restarts the five-second
     * window.
     */
    private void scheduleHideControls() {
        DelayedTask.cancel();
        DelayedTask.start(5000L, 1 , new DelayedTask.Callback() {
            @Override
            public void doNext(long number) {
                if (ivScreenLock != null && ivScreenLock.getVisibility() == View.VISIBLE) {
                    ivScreenLock.setVisibility(View.GONE);
                }
                if (rl_control != null && rl_control.getVisibility() == View.VISIBLE) {
                    rl_control.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns null when the detail or playUrl is missing, or when building throws. The cast click
     * handler then does nothing.
     */
    private MediaData buildCastMediaInfo() {
        try {
            if (this.detailResponse != null && this.detailResponse.data != null && !TextUtils.isEmpty(this.playUrl)) {
                return new MediaData.Builder(this.playUrl).setStreamType(1).setContentType("videos/*").setMediaType(1).setTitle(this.detailResponse.data.title).addPhotoUrl(this.detailResponse.data.cover).build();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Loads the series detail and chooses the episode to play. An episode id from the intent wins,
     * then a listId already set, then the listId saved in history, and otherwise the first
     * episode. The first episode whose id matches is marked playing and played. If none matches,
     * nothing plays, but the info panel still binds. A missing or empty episode list shows the
     * retry button instead.
     */
    private void loadSeriesDetail() {
        ApiClient.getTvSeriesDetail(this.movieId, new ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                detailResponse = JsonUtils.fromJson(response, MovieTVSeriesDetailResponse.class);
                SeriesHistory seriesHistory = DownloadManager2.getInstance().getHistory(TvSeriesPlayerActivity.this.movieId);
                if (TvSeriesPlayerActivity.this.episodeId != null && TvSeriesPlayerActivity.this.episodeId.length() > 0) {
                    TvSeriesPlayerActivity.this.setListId(TvSeriesPlayerActivity.this.episodeId);
                }
                // Read without the negation: this applies when history exists and listId is still
                // null.
                if (!(seriesHistory == null || TvSeriesPlayerActivity.this.getListId() != null)) {
                    TvSeriesPlayerActivity.this.setListId(seriesHistory.listId);
                }
                // When listId is null or empty, the loop takes index 0, adopts its id and stops.
                // Otherwise it stops at the first id that matches.
                for (int i = 0; detailResponse.data.serie_info != null && i < detailResponse.data.serie_info.size(); i++) {
                    MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode = detailResponse.data.serie_info.get(i);
                    if (TvSeriesPlayerActivity.this.getListId() == null || TvSeriesPlayerActivity.this.getListId().length() < 1) {
                        episode.isPlaying = true;
                        TvSeriesPlayerActivity.this.setListId(episode.id);
                        TvSeriesPlayerActivity.this.playEpisode(episode);
                        break;
                    } else if (TvSeriesPlayerActivity.this.getListId().equals(episode.id)) {
                        episode.isPlaying = true;
                        TvSeriesPlayerActivity.this.playEpisode(episode);
                        break;
                    }
                }
                // This check comes after the loop, so an empty list skips bindMovieInfo and the
                // history save inside it.
                if (detailResponse.data.serie_info == null || detailResponse.data.serie_info.size() < 1) {
                    TvSeriesPlayerActivity.this.control_progress_bar.setVisibility(View.GONE);
                    TvSeriesPlayerActivity.this.btn_retry.setVisibility(View.VISIBLE);
                    return;
                }
                TvSeriesPlayerActivity.this.bindMovieInfo(detailResponse);
            }

            @Override
            public void onFailure(int statusCode, String response) {
                TvSeriesPlayerActivity.this.control_progress_bar.setVisibility(View.GONE);
                TvSeriesPlayerActivity.this.btn_retry.setVisibility(View.VISIBLE);
            }
        });
    }
    private int getScreenWidth() {
        return ScreenUtil.getScreenWidth(this);
    }

    private int getScreenHeight() {
        return ScreenUtil.getScreenHeight(this);
    }
    /**
     * Emits every 500 ms on the main thread. The filter passes ticks only while progressDisposable
     * is set and not disposed, so the caller must store the returned subscription there, as
     * startProgressUpdates does.
     */
    private Disposable startProgressTimer() {
        return Observable.interval(PROGRESS_UPDATE_MS, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<Long>() {
            @Override
            public boolean test(@NonNull Long aLong) throws Exception {
                return isProgressTimerActive();
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long value) throws Exception {
                updateProgress();
            }
        });
    }
    /**
     * Returns group 1 of the last match in s, or "" when the regex is null or empty or finds
     * nothing. For example, a page matching twice with captures "A" then "B" gives "B". The regex
     * is compiled on every call and must contain a capturing group.
     */
    final String matchRegexGroup(final String regex, final String s) {
        String result = "";
        if (regex != null && !regex.isEmpty()) {
            Matcher matcher = Pattern.compile(regex).matcher(s);
            while (matcher.find()) {
                result = matcher.toMatchResult().group(1);
                System.out.println();
            }
        }
        return result;
    }
    /**
     * Downloads the subtitle archive into the subtitle folder as tv.<movieId>.<lang>.zip and
     * unzips it there. setupSubtitle then reads tv.<movieId>.<lang>.srt from the same folder, so
     * the archive must unpack to that name. tv_subtitle shows the status text while this runs.
     */
    private void downloadSubtitle(final SubtitleListResponse.MovieSubittleInfoBean2 subtitleBean) {
        tv_subtitle.setText("loading");
        ApiClient.downloadFile(subtitleBean.sub, com.music.yizuu.util.PathUtil.getSubtitleDir() + File.separator + "tv." + movieId + "." + subtitleBean.lang + ".zip", new FileCallback() {
            @Override
            public void onSuccess(File file) {
                TvSeriesPlayerActivity.this.tv_subtitle.setText("success");
                try {
                    // Unzipping happens inside the download callback, so the archive file already
                    // exists when it runs.
                    FileUtil.unzip(file.getAbsolutePath(), com.music.yizuu.util.PathUtil.getSubtitleDir(), true);
                    TvSeriesPlayerActivity.this.setupSubtitle(subtitleBean);
                } catch (IOException e) {
                    // An unzip failure shows the error and attaches no subtitle.
                    TvSeriesPlayerActivity.this.tv_subtitle.setText("failed__" + e.getMessage());
                    e.printStackTrace();
                }
                System.out.println();

            }

            @Override
            public void onFailed(String error) {
                TvSeriesPlayerActivity.this.tv_subtitle.setText("failed__" + error);
                System.out.println();
            }
        });

    }
    /**
     * Reports the episode open, then asks the API for its shared links and advances according to
     * fetchStage. At stage 0, links that are not all empty are played directly as stage 1, and
     * all-empty links go to regex parsing. At stage 1 it goes to regex parsing, and at stage 2 to
     * fetching the page for server parsing. A request failure at stage 0 or 1 also goes to regex
     * parsing. At stage 3 it does nothing.
     */
    private void playEpisode(final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode) {
        this.episodeLoadTime = new Date().getTime();
        this.currentEpisode = episode;
        // detailResponse must already be loaded; the two callers are loadSeriesDetail after its
        // success and the episode grid, which is filled from that same response.
        StatsReporter2.reportEpisodeOpen(1, this.movieId, this.detailResponse.data.title, this.currentEpisode.id, this.currentEpisode.title, 2);
        StatsReporter2.reportEpisodeSource(this.sourceType, this.movieId, this.detailResponse.data.title, this.currentEpisode.id, this.currentEpisode.title, 2);
        ApiClient.getEpisodeLinks(episode.id, new ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                TvSeriesPlayerActivity.this.episodeLoadTime = (new Date().getTime() - TvSeriesPlayerActivity.this.episodeLoadTime) / 1000;
                SharedLinkResponse sharedLinks = JsonUtils.fromJson(response, SharedLinkResponse.class);
                final String v_360p = sharedLinks.data.v_360p;
                final String v_720p = sharedLinks.data.v_720p;
                final String v_1080p = sharedLinks.data.v_1080p;
                // fetchStage is not reset here. After a stage-1 playback failure, startPlayback
                // replays the episode at stage 1, so this callback moves straight on to regex
                // parsing.
                if (TvSeriesPlayerActivity.this.fetchStage == 0) {
                    // All three fields must be non-null. This response carries no backup links, so
                    // setPlayUrls receives empty backups.
                    if (v_360p.isEmpty() && v_720p.isEmpty() && v_1080p.isEmpty()) {
                        TvSeriesPlayerActivity.this.parseLinksWithFallback(episode);
                        return;
                    }
                    TvSeriesPlayerActivity.this.fetchStage = 1;
                    TvSeriesPlayerActivity.this.sourceCode = 1;
                    // The links are applied only if this episode is still the selected one, or if
                    // none is selected.
                    if (TvSeriesPlayerActivity.this.getListId() != null && TvSeriesPlayerActivity.this.getListId().equals(episode.id)) {
                        TvSeriesPlayerActivity.this.control_progress_bar.setVisibility(View.GONE);
                        TvSeriesPlayerActivity.this.setPlayUrls(v_720p, v_360p, v_1080p, "", "", "");
                    } else if (TvSeriesPlayerActivity.this.getListId() == null) {
                        TvSeriesPlayerActivity.this.control_progress_bar.setVisibility(View.GONE);
                        TvSeriesPlayerActivity.this.setPlayUrls(v_720p, v_360p, v_1080p, "", "", "");
                    }
                } else if (TvSeriesPlayerActivity.this.fetchStage == 1) {
                    // Stage 1 already tried the shared links, so the next step is regex parsing of
                    // the source page.
                    TvSeriesPlayerActivity.this.parseLinksWithFallback(episode);
                } else if (TvSeriesPlayerActivity.this.fetchStage == 2) {
                    TvSeriesPlayerActivity.this.fetchSourcePage(episode);
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {
                TvSeriesPlayerActivity.this.episodeLoadTime = (new Date().getTime() - TvSeriesPlayerActivity.this.episodeLoadTime) / 1000;
                // A failed request skips the shared links. Stages 0 and 1 go to regex parsing, and
                // stage 2 goes on to the page fetch.
                if (TvSeriesPlayerActivity.this.fetchStage == 1 || TvSeriesPlayerActivity.this.fetchStage == 0) {
                    TvSeriesPlayerActivity.this.parseLinksWithFallback(episode);
                } else if (TvSeriesPlayerActivity.this.fetchStage == 2) {
                    TvSeriesPlayerActivity.this.fetchSourcePage(episode);
                }
            }
        });
    }

    /**
     * A linear search of serie_info for listId that returns "" when nothing matches.
     * detailResponse and its serie_info must be non-null.
     */
    private String getCurrentEpisodeTitle() {
        for (int i = 0; i < this.detailResponse.data.serie_info.size(); i++) {
            MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 seriesItem = this.detailResponse.data.serie_info.get(i);
            if (getListId() != null && getListId().equals(seriesItem.id)) {
                return seriesItem.title;
            }
        }
        return "";
    }
    private void downloadMovie() {
        trackEvent(6);
        PermissionsUtil.requestPermission(this, new PermissionCallback() {
            @Override
            public void onGranted(String[] permissionsEnable) {
                if (detailResponse != null) {
                    // The target path is the external storage root, then the download folder, then
                    // the series title.
                    String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + PathUtil.getDownloadDir(TvSeriesPlayerActivity.this) + "/" + detailResponse.data.title;
                    DownloadMovie bean = new DownloadMovie();
                    bean.setMovie_id(TvSeriesPlayerActivity.this.movieId + "@@TV");
                    bean.videofrom = 1;
                    bean.downPosterUrl = detailResponse.data.cover;
                    bean.setFileName(detailResponse.data.title);
                    bean.setTitle(detailResponse.data.title);
                    bean.setStringSpare1(detailResponse.data.eps_cnts);
                    bean.type = 6;
                    bean.setDownStatus(8);
                    bean.setAddress(fileName);
                    DownloadService.getInstance().addDownload(bean, TvSeriesPlayerActivity.this);
                    LocalDownloadRecord localDownloadRecord = new LocalDownloadRecord();
                    // This key format must stay in step with the query in startPlayback, which
                    // builds it from the intent's episode id.
                    localDownloadRecord.setTvId(TvSeriesPlayerActivity.this.getListId() + "@@" + TvSeriesPlayerActivity.this.movieId + "@@TV@@mp4");
                    localDownloadRecord.setList_id(TvSeriesPlayerActivity.this.movieId + "@@TV");
                    localDownloadRecord.videofrom = 1;
                    localDownloadRecord.downPosterUrl = detailResponse.data.cover;
                    localDownloadRecord.setVideoType("mp4");
                    localDownloadRecord.setFileName(detailResponse.data.title);
                    localDownloadRecord.setTitle(TvSeriesPlayerActivity.this.getCurrentEpisodeTitle());
                    localDownloadRecord.listTitle = detailResponse.data.title;
                    DownloadManager2.getInstance().addEpisodeDownload(localDownloadRecord, TvSeriesPlayerActivity.this);
                }
            }

            @Override
            public void onDenied(String[] permissionsEnable) {

            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, null);
    }
    /**
     * Shares this series under the "tv" type with the selected episode id and the series title.
     */
    private void shareMovie() {
        trackEvent(8);
        StatsReporter.share(this, "tv", this.getListId(), this.movieTitle, 3);
    }

    /**
     * Requests a native ad for the given container and keeps the loader so showBannerNativeAd can
     * request the next one. A loaded ad is stored in every case but rendered only while
     * InterstitialAdManager.adClosed is false.
     */
    private void loadBannerNativeAd(final LinearLayout ll_adView) {
        this.bannerNativeLoader = AdManager.getInstance().loadBannerNative(this,"YOUR_NATIVE_AD_UNIT_ID",new MoPubNative.MoPubNativeNetworkListener(){

            @Override
            public void onNativeLoad(NativeAd ad) {
                bannerNativeAd = ad;
                if (!InterstitialAdManager.adClosed) {
                    showBannerNativeAd(ll_adView);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {

            }
        });
        AdManager.getInstance().makeRequest(this.bannerNativeLoader);
    }

    /**
     * Fills the info panel, hides empty text rows, saves a history entry with the current listId,
     * and gives the episode list to the grid adapter. director, writer, stars and description must
     * be non-null.
     */
    private void bindMovieInfo(MovieTVSeriesDetailResponse payInfo) {
        this.ly_movie_info.setVisibility(View.VISIBLE);
        this.movieTitle=payInfo.data.title;
        if (payInfo.data.rate.isEmpty()) {
            iv_stars.setVisibility(View.GONE);
            tv_stars_num.setVisibility(View.GONE);
        } else {
            // A non-empty rate must parse as a double, or NumberFormatException is thrown. A rate
            // of 0 or less hides the stars.
            if (Double.parseDouble(payInfo.data.rate) > 0) {
                tv_stars_num.setText(payInfo.data.rate);
                iv_stars.setVisibility(View.VISIBLE);
            } else {
                iv_stars.setVisibility(View.GONE);
                tv_stars_num.setVisibility(View.GONE);
            }
        }
        tv_title.setText(payInfo.data.title);
        tv_title2.setText(payInfo.data.title);
        // Only non-empty fields are joined, so the row hides when all three are missing.
        String pubInfo = StringFormatter.joinNonEmpty("  ", payInfo.data.pub_date, payInfo.data.country, payInfo.data.tags);
        MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean1 data = payInfo.data;
        final String director = data.director;
        final String writer = data.writer;
        final String stars = data.stars;
        final String description = data.description;
        // The rows hide only when their text is empty; this method never sets them visible again.
        if (pubInfo.isEmpty()) {
            tv_movie_info1.setVisibility(View.GONE);
        }
        if (director.isEmpty()) {
            tv_movie_info2.setVisibility(View.GONE);
        }
        if (writer.isEmpty()) {
            tv_movie_info3.setVisibility(View.GONE);
        }
        if (stars.isEmpty()) {
            tv_movie_info4.setVisibility(View.GONE);
        }
        if (description.isEmpty()) {
            tv_movie_info5.setVisibility(View.GONE);
        }
        tv_movie_info1.setText(pubInfo);
        tv_movie_info2.setText(director);
        tv_movie_info3.setText(writer);
        tv_movie_info4.setText(stars);
        tv_movie_info5.setText(description);
        // The history entry records the series and the episode that is now selected, so a later
        // visit can resume from that episode.
        SeriesHistory seriesHistory = new SeriesHistory();
        seriesHistory.movieId = movieId;
        seriesHistory.postUrl =payInfo.data.cover;
        seriesHistory.title = payInfo.data.title;
        seriesHistory.rate = payInfo.data.rate;
        seriesHistory.videofrom = 1;
        seriesHistory.listId = getListId();
        seriesHistory.eps_cnts = payInfo.data.eps_cnts;
        DownloadManager2.getInstance().saveHistory(seriesHistory);
        // The grid reflects the isPlaying flag that loadSeriesDetail set on the chosen episode.
        this.episodeAdapter.setData(payInfo.data.serie_info);
        this.episodeAdapter.notifyDataSetChanged();
    }
    /**
     * The pause-ad loader, created once and reused for every request.
     */
    MoPubNative stopAdLoader;
    /**
     * The loader kept by loadBannerNativeAd so showBannerNativeAd can request the next ad.
     */
    MoPubNative bannerNativeLoader;
    /**
     * The most recent banner native ad, rendered by showBannerNativeAd.
     */
    NativeAd bannerNativeAd;
    /**
     * Creates the pause-ad loader on the first call and requests an ad. The loaded ad waits in
     * stopNativeAd until the user pauses with the control button.
     */
    private void loadStopNativeAd(LinearLayout ll_ad_stop_view) {
        if (stopAdLoader==null) {
            stopAdLoader = AdManager.getInstance().loadPauseNative(this,"YOUR_NATIVE_AD_UNIT_ID",new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    stopNativeAd = nativeAd;
                }
                @Override
                public void onNativeFail(NativeErrorCode nativeErrorCode) {
                }
            });
        }

        AdManager.getInstance().makeRequest(stopAdLoader);
    }
    /**
     * playUrl is recorded before the finishing check, so the error reports see the newest URL even
     * when nothing is prepared.
     */
    private void preparePlayback(final String url) {
        this.playUrl = url;
        if (isFinishing()) {
            return;
        }
        // This is a millisecond stamp that reportPlayUrl turns into elapsed seconds on the first
        // READY for this URL.
        this.playStartTime = new Date().getTime();
        MediaSource mediaSource = buildMediaSource(url, null);
        // prepare resets the position to the start while keeping the player's other state.
        // resumePlayback then sets it to play and shows the matching icon.
        player.prepare(mediaSource, true, false);
        resumePlayback();
    }

    /**
     * Filled by the pause-ad loader and rendered by showStopNativeAd.
     */
    NativeAd stopNativeAd;
    /**
     * Stamped in onResume and used by onPause to compute pauseDuration.
     */
    private long resumeTime;
    /**
     * Seconds between the last onResume and onPause.
     */
    private long pauseDuration;
    /**
     * Which link is playing: 3 is 1080p, 4 is 1080p backup, 1 is 720p, 6 is 720p backup, 2 is
     * 360p, 5 is 360p backup. The retry button resets it to 0, and reportPlayUrl and onPlayerError
     * both branch on these codes.
     */
    private int urlIndex;
    /**
     * The "Source" intent extra, passed through to every stats report.
     */
    private int sourceType;
    /**
     * 1 while the user has paused with the control button, which keeps onResume from restarting
     * playback. 0 otherwise.
     */
    private int stopAdState;

    /**
     * Wires the click and gesture handlers, saves the portrait layout params, builds the episode
     * grid and creates the player. It also reads the initial volume range and window brightness
     * and sets up casting. It must run before startPlayback, which needs the player and the
     * adapter.
     */
    private void initViews() {

        //注册跟中视图的点击事件监听
        progressSeekBar.setOnSeekBarChangeListener(this);
        ly_screen_da.setVisibility(View.VISIBLE);
        ly_button.setVisibility(View.VISIBLE);
        ly_screen_da.setOnClickListener(this);
        player_view.setOnClickListener(this);
        this.iv_back.setOnClickListener(this);
        this.iv_back2.setOnClickListener(this);
        this.ly_button.setOnClickListener(this);
        this.btn_retry.setOnClickListener(this);
        this.ll_down.setOnClickListener(this);
        this.ib_save_favorite.setOnClickListener(this);
        this.ib_share.setOnClickListener(this);
        this.iv_banner_close.setOnClickListener(this);
        this.iv_native_close.setOnClickListener(this);
        this.iv_movie_subtitle.setOnClickListener(this);
        iv_movie_subtitle.setVisibility(View.GONE);
        this.ivScreenLock.setOnClickListener(this);
        ib_cast.setOnClickListener(this);
        ib_tv.setOnClickListener(this);
        portraitPlayerParams = (LinearLayout.LayoutParams) rl_playerview_container.getLayoutParams();
        portraitProgressParams = (RelativeLayout.LayoutParams) view_progress_bar.getLayoutParams();
        int portraitProgressBarHeight = portraitProgressParams.height;
        // The landscape progress bar keeps the portrait height, spans the width and sits at the
        // bottom with a 5 px bottom margin.
        landscapeProgressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, portraitProgressBarHeight);
        landscapeProgressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        landscapeProgressParams.setMargins(0, 0, 0, 5);
        // The episode grid has 8 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        rcyv.setLayoutManager(layoutManager);

        episodeAdapter = new EpisodeAdapter(this);
        episodeAdapter.setOnItemClickListener(new EpisodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode, int count) {
                // Pausing first stops the old episode while the new links are looked up.
                pausePlayback();
                control_progress_bar.setVisibility(View.VISIBLE);
                // Resetting fetchStage makes the new episode start again from its shared links.
                // Setting listId before the request makes results still arriving for the old
                // episode fail their listId check.
                fetchStage = 0;
                setListId(episode.id);
                playEpisode(episode);
                trackEvent(10);
            }
        });

        rcyv.setAdapter(episodeAdapter);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this, videoTrackSelectionFactory)).build();
        player_view.setPlayer(player);
        player.addListener(this);
        // Play-when-ready is on, so each source that preparePlayback prepares starts by itself
        // once ready.
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
        ly_VG.setVideoGestureListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        brightnessHelper = new BrightnessHelper(this);
        window = getWindow();
        windowParams = window.getAttributes();
        // This can be -1, meaning the window follows the system setting; onDown resolves that case
        // before a brightness gesture.
        this.brightness = windowParams.screenBrightness;
        this.castContext = pl.droidsonroids.casty.Casty.create(this).F();
        // The cast button is enabled only while a cast session is connected.
        this.castContext.setOnConnectChangeListener(new pl.droidsonroids.casty.Casty.OnConnectChangeListener() {
            @Override
            public void onConnected() {
                TvSeriesPlayerActivity.this.ib_cast.setEnabled(true);
            }

            @Override
            public void onDisconnected() {
                TvSeriesPlayerActivity.this.ib_cast.setEnabled(false);
            }
        });
    }


    /**
     * Fetches the app config and stores feature flags from it. tab7 sets AdConfig2's ad-shown
     * flag, tab5 rewrites WEBVIEW_TYPE only when it changes, tab9 is kept for LinkParseTask's
     * patterns and drives MOVIE_TYPE, and tab1 can switch on DOWNLOAD_MODE. Each flag is on only
     * when its resolution string equals the same fixed marker. Failures change nothing.
     */
    private void fetchAdConfig() {
        ApiClient.getAppConfig(new ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                ConfigResponse config = JsonUtils.fromJson(response, ConfigResponse.class);
                if (config != null && config.getStatus() == 200 && config.getData() != null) {
                    if (config != null && config.getData() != null) {
                        if (config.getData() != null) {
                            SharedPrefs.put(TvSeriesPlayerActivity.this, "ADTIME_TIME_NEW4", config.getData().prize_video_time);
                        }
                        if (config.getData().getTab7() != null) {
                            if (config.getData().getTab7().resolution.equals("15712*174")) {
                                AdConfig2.getInstance().setAdShown(true);
                            } else {
                                AdConfig2.getInstance().setAdShown(false);
                            }
                        }
                        if (config.getData().getTab5() != null) {
                            int isMainPageWebShow = config.getData().getTab5().resolution.equals("15712*174") ? 1 : 0;
                            int saveMainPageWebShow = (Integer) SharedPrefs.get(ResourceUtil.getAppContext(), "WEBVIEW_TYPE", Integer.valueOf(0));
                            if (isMainPageWebShow != saveMainPageWebShow) {
                                SharedPrefs.put(ResourceUtil.getAppContext(), "WEBVIEW_TYPE", isMainPageWebShow);
                            }
                        }
                        // Storing tab9 changes which patterns later LinkParseTask runs use.
                        if (config.getData().getTab9() != null) {
                            AdConfig2.getInstance().setTab9Bean(config.getData().getTab9());
                        }
                        if (config.getData().getTab9() != null) {
                            int resolution = config.getData().getTab9().resolution.equals("15712*174") ? 1 : 0;
                            int resolutionTmp = config.getData().getTab9().resolution_tmp.equals("15712*174") ? 1 : 0;
                            boolean MOVIE_TYPE = (Boolean) SharedPrefs.get(TvSeriesPlayerActivity.this, "MOVIE_TYPE", Boolean.FALSE);
                            Log.d("main_resolution", "resolution==" + resolution + "resolution_tmp==" + resolutionTmp + "MOVIE_TYPE==" + MOVIE_TYPE);
                            // While MOVIE_TYPE is off, it turns on only when both tab9 values
                            // equal the marker and preloading is not yet set; otherwise preloading
                            // and the preference are cleared. While it is on, both are cleared
                            // only when resolution_tmp differs from the marker. A matching
                            // resolution_tmp leaves everything unchanged.
                            if (!MOVIE_TYPE) {
                                if (resolution == 1 && resolutionTmp == 1 && !AdConfig2.getInstance().isPreloaded()) {
                                    StatsReporter2.reportMovieTypeEnabled(1);
                                    AdConfig2.getInstance().setPreloaded(true);
                                    SharedPrefs.put(TvSeriesPlayerActivity.this, "MOVIE_TYPE", true);
                                } else {
                                    AdConfig2.getInstance().setPreloaded(false);
                                    SharedPrefs.put(TvSeriesPlayerActivity.this, "MOVIE_TYPE", false);
                                }
                            } else if (resolutionTmp != 1) {
                                if (resolutionTmp == 1 && resolution == 1) {
                                    AdConfig2.getInstance().setPreloaded(true);
                                } else {
                                    AdConfig2.getInstance().setPreloaded(false);
                                    SharedPrefs.put(TvSeriesPlayerActivity.this, "MOVIE_TYPE", false);
                                }
                            }
                        }
                        // Once DOWNLOAD_MODE is true this block is skipped, so a later config
                        // cannot turn it off here. Only the first tab1 entry is read, and its
                        // resolution is saved in every case.
                        if (config.getData().getTab1() != null && config.getData().getTab1().getData() != null && !PrefsUtil.getBoolean(TvSeriesPlayerActivity.this, "DOWNLOAD_MODE", false)) {
                            boolean isOpenDown = ((ResolutionItem) config.getData().getTab1().getData().get(0)).getResolution().equals("15712*174");
                            Log.d("main_resolution", "isOpenDown==" + (isOpenDown ? 1 : 0));
                            String dOWNLOAD_Resolution = ((ResolutionItem) config.getData().getTab1().getData().get(0)).getResolution();
                            PrefsUtil.putString(TvSeriesPlayerActivity.this, "DOWNLOAD_Resolution", dOWNLOAD_Resolution);
                            if (isOpenDown) {
                                PrefsUtil.putBoolean(TvSeriesPlayerActivity.this, "DOWNLOAD_MODE", true);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(int code, String responseString) {
            }
        });
    }

    /**
     * Plays a downloaded episode file when the series has a type-6 DownloadMovie record, an
     * episode id came with the intent, and the local file exists. Otherwise it shows the spinner,
     * resets retryCount to 5 and loads the series detail online. onCreate, the retry button and
     * onPlayerError all call it.
     */
    private void startPlayback() {
        //检查是否是已经下载的视频
        DataBase dataBase = LiteOrmHelper.getInstance();
        // whereIn with a single value acts as an equality lookup, and only the first record's type
        // is checked.
        List<DownloadMovie> downloadList = dataBase.query(QueryBuilder.create(DownloadMovie.class).whereIn("movie_id", this.movieId + "@@TV"));
        if (downloadList != null && downloadList.size() > 0 && downloadList.get(0).type == 6) {
            if (this.episodeId != null && !this.episodeId.isEmpty()) {
                playSource = 2;
                // Without a record for this episode the path is empty and online loading is used.
                List<LocalDownloadRecord> list = dataBase.query(QueryBuilder.create(LocalDownloadRecord.class).whereIn("tv_id", this.episodeId + "@@" + this.movieId + "@@TV@@mp4"));
                String locals = list != null && list.size() > 0 ? list.get(0).local_address : "";
                File file = new File(locals);
                if (file.exists()) {
                    // Setting lastPlayedUrl to the local path before playback makes reportPlayUrl
                    // skip both the link report and the history seek for local files.
                    this.lastPlayedUrl = locals;
                    setListId(episodeId);
                    preparePlayback(locals);
                } else {
                    control_progress_bar.setVisibility(View.VISIBLE);
                    retryCount = 5;
                    loadSeriesDetail();
                }
                // The downloaded-series branch saves a history entry from the download record,
                // with rate "0", even when it fell back to online loading above.
                DownloadMovie downloadMovieItem = downloadList.get(0);
                SeriesHistory seriesHistory = new SeriesHistory();
                seriesHistory.movieId = movieId;
                seriesHistory.postUrl = downloadMovieItem.downPosterUrl;
                seriesHistory.title = downloadMovieItem.title;
                seriesHistory.rate = "0";
                seriesHistory.videofrom = 1;
                seriesHistory.listId = getListId();
                seriesHistory.eps_cnts = downloadMovieItem.getStringSpare1();
                DownloadManager2.getInstance().saveHistory(seriesHistory);
                return;
            }
        }
        playSource = 1;
        control_progress_bar.setVisibility(View.VISIBLE);
        retryCount = 5;
        loadSeriesDetail();
    }

    /**
     * While no episode is selected, it retries every 2000 ms on a Handler bound to the calling
     * thread's looper. Once listId is set, it fetches the list for that episode and inserts a
     * blank entry at index 0.
     */
    private void loadSubtitleList(final boolean showDialog) {
        if (this.getListId() == null || this.getListId().isEmpty()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TvSeriesPlayerActivity.this.loadSubtitleList(showDialog);
                }
            }, 2000);
        } else {
            ApiClient.getSubtitles(this.getListId(), "tv", new ResultCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    subtitleResponse = JsonUtils.fromJson(response, SubtitleListResponse.class);
                    // The bean is an inner class, so Java needs an enclosing SubtitleListResponse
                    // instance to create it. The response, its data and its subtitle list must be
                    // non-null here.
                    subtitleResponse.data.subtitle.add(0, new SubtitleListResponse().new MovieSubittleInfoBean2());
                    if (showDialog) {
                        showSubtitleDialog();
                    }
                    System.out.println();
                }

                @Override
                public void onFailure(int statusCode, String response) {

                    System.out.println();
                }
            });
        }

    }
    /**
     * Runs on every READY event but acts only once per URL. It converts playStartTime to seconds,
     * seeks to the series' saved playProgress when that is positive, and reports the link selected
     * by urlIndex with a quality label. The saved progress is stored per series, not per episode.
     */
    private void reportPlayUrl() {
        if (this.lastPlayedUrl == null || !this.lastPlayedUrl.equals(this.playUrl)) {
            this.playStartTime = (new Date().getTime() - this.playStartTime) / 1000;
            SeriesHistory seriesHistory = DownloadManager2.getInstance().getHistory(this.movieId);
            if (!(seriesHistory == null || seriesHistory.playProgress <= 0 || player == null)) {
                player.seekTo(seriesHistory.playProgress);
            }
            String url = "";
            String quality = "360p";
            // For example, urlIndex 6 reports url720Backup as "720p". Indexes 2 and 5 keep the
            // default "360p", and any other index, 0 included, sends an empty URL and quality.
            if (urlIndex == 3) {
                quality = "1080p";
                url = url1080;
            } else if (urlIndex == 4) {
                quality = "1080p";
                url = url1080Backup;
            } else if (urlIndex == 1) {
                quality = "720p";
                url = url720;
            } else if (urlIndex == 6) {
                quality = "720p";
                url = url720Backup;
            } else if (urlIndex == 2) {
                url = url360;
            } else if (urlIndex == 5) {
                url = url360Backup;
            } else {
                quality = "";
            }
            // lastPlayedUrl takes the URL mapped from urlIndex, which matches playUrl whenever
            // setPlayUrls or onPlayerError chose it, so the same URL is not reported twice.
            this.lastPlayedUrl = url;
            ApiClient.reportPlayLink(url, getListId(), quality, new ResultCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    System.out.println();
                }

                @Override
                public void onFailure(int statusCode, String response) {
                    System.out.println();
                }
            });
        }
    }

    // Plays the best available quality, preferring 1080p, then 720p, then 360p (main link before backup)
    final void setPlayUrls(String url720, String url360, String url1080, String url720Backup, String url360Backup, String url1080Backup) {
        // All six arguments must be non-null, and callers pass "" for missing links. The links are
        // stored before playback starts so onPlayerError can step to the next one. If every link
        // is empty, nothing is prepared and urlIndex keeps its old value.
        this.url720 = url720;
        this.url360 = url360;
        this.url1080 = url1080;
        this.url720Backup = url720Backup;
        this.url360Backup = url360Backup;
        this.url1080Backup = url1080Backup;
        if (!url1080.isEmpty()) {
            urlIndex = 3;
            preparePlayback(url1080);
        } else if (!url1080Backup.isEmpty()) {
            urlIndex = 4;
            preparePlayback(url1080Backup);
        } else if (!url720.isEmpty()) {
            urlIndex = 1;
            preparePlayback(url720);
        } else if (!url720Backup.isEmpty()) {
            urlIndex = 6;
            preparePlayback(url720Backup);
        } else if (!url360.isEmpty()) {
            urlIndex = 2;
            preparePlayback(url360);
        } else if (!url360Backup.isEmpty()) {
            urlIndex = 5;
            preparePlayback(url360Backup);
        }
    }

    /**
     * Detaching the listener before stopping means the stop and release send no more state or
     * error callbacks to this activity.
     */
    private void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.stop();
            player.release();
            player = null;
        }
    }
    /**
     * Toggles the favorite. The favorite key is movieId + "TV1", e.g. "42TV1". Does nothing
     * until detailResponse is loaded.
     */
    private void toggleDownload() {
        if (detailResponse == null || detailResponse.data == null) {
            return;
        }
        MovieFavorite favoriteRequest = new MovieFavorite();
        favoriteRequest.videofrom = 1;
        favoriteRequest.movieId = movieId + "TV" + favoriteRequest.videofrom;
        favoriteRequest.postUrl = detailResponse.data.cover;
        favoriteRequest.title = detailResponse.data.title;
        favoriteRequest.eps_cnts = detailResponse.data.eps_cnts;
        DownloadService.getInstance().toggleFavorite(favoriteRequest);
        // isFavorite is read after the toggle, so it is the new state. Adding reports action 7,
        // sets the red-dot flag and posts DOWN_POINT on RxBus; removing reports action 9.
        boolean isFavorite = DownloadService.getInstance().isFavorite(favoriteRequest.movieId);
        if (isFavorite) {
            trackEvent(7);
            PrefsUtil.putBoolean(this, "TV_DOWN_SAVE_RED_DOT", true);
            RxBus.getDefault().post("DOWN_POINT");
        } else {
            trackEvent(9);
        }
        ib_save_favorite.setSelected(isFavorite);
    }

    /**
     * Reports a player action with the current episode's id and title, or with blanks before any
     * episode has opened. Actions used in this class: 1 back, 2 pause, 3 resume, 5 landscape, 6
     * download, 7 and 9 favorite on and off, 8 share, 10 episode pick. The TV-screen (13) and cast
     * (14) actions are reported directly.
     */
    private void trackEvent(final int action) {
        if (currentEpisode != null) {
            StatsReporter2.reportPlayerAction(movieId, movieTitle, sourceType, action, currentEpisode.id, currentEpisode.title, 2, 2, "");
        } else {
            StatsReporter2.reportPlayerAction(movieId, movieTitle, sourceType, action, "", "", 2, 2, "");
        }
    }

    /**
     * Builds the .srt path from the subtitle folder, movieId and the bean's language, matching
     * what downloadSubtitle unpacks, and attaches it to subtitleView together with the player.
     */
    private void setupSubtitle(SubtitleListResponse.MovieSubittleInfoBean2 subtitleBean) {
        String srtPath = com.music.yizuu.util.PathUtil.getSubtitleDir() + File.separator + "tv." + movieId + "." + subtitleBean.lang + ".srt";
        subtitleView.a(player);
        subtitleView.u(subtitleBean.forward, subtitleBean.delay);
        subtitleView.setSubtitlePath(srtPath);
        // Once the file is prepared, subtitleView.start() runs, so nothing is shown before the
        // file is ready.
        subtitleView.setOnSubtitlePreparedListener(new com.avery.subtitle.c.OnSubtitlePreparedListener() {
            @Override
            public void b(@Nullable List<com.avery.subtitle.i.c> list) {
                subtitleView.start();
            }
        });
        // Each change writes a field of the changed item to tv_subtitle, or clears it when the
        // item is null.
        subtitleView.setOnSubtitleChangeListener(new com.avery.subtitle.c.OnSubtitleChangeListener() {
            @Override
            public void c(@Nullable com.avery.subtitle.i.c subtitle) {
                if (subtitle != null) {
                    tv_subtitle.setText(subtitle.e);
                } else {
                    tv_subtitle.setText("");
                }
                System.out.println();
            }
        });
    }
    /**
     * Renders the cached ad if there is one, and requests the next ad in every case.
     */
    private void showBannerNativeAd(LinearLayout ll_adView) {
        AdapterHelper adapterHelper = new AdapterHelper(this,0,3);
        if (bannerNativeAd!=null) {
            AdManager.getInstance().renderNativeAd(ll_adView, bannerNativeAd, adapterHelper);
        }
        AdManager.getInstance().makeRequest(bannerNativeLoader);
    }
    /**
     * Sizes the pause-ad panel from the screen height. For example, a height of 1080 gives a width
     * of 540 + 50 = 590 and a height of 590 × 3 / 5 = 354. A new ad is requested every time, even
     * when none was cached.
     */
    private void showStopNativeAd(LinearLayout ll_ad_stop_view) {
        if (stopNativeAd!=null) {
            AdapterHelper adapterHelper = new AdapterHelper(this,0,3);
            ll_ad_stop_view.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = rl_native_all.getLayoutParams();
            int screenWidth = getScreenHeight() / 2;
            int W  = screenWidth+50;
            int H  = W*3/5;
            lp.width=W;
            lp.height=H;
            rl_native_all.setLayoutParams(lp);

            AdManager.getInstance().renderNativeAd(ll_ad_stop_view, stopNativeAd, adapterHelper);
        }
        AdManager.getInstance().makeRequest(stopAdLoader);
    }

    /**
     * Opens the player for a series. The extras "movie_id" and "Source" are read back in onCreate.
     */
    public static void start(Context context, String movieId, int source) {
        final Intent intent = new Intent(context, TvSeriesPlayerActivity.class);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("Source", source);
        context.startActivity(intent);
    }

    /**
     * With "TVepsId", startPlayback first tries the downloaded file of that episode, and
     * loadSeriesDetail selects it.
     */
    public static void startWithEpisode(Context context, String movieId, String episodeId, int source) {
        final Intent intent = new Intent(context, TvSeriesPlayerActivity.class);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("TVepsId", episodeId);
        intent.putExtra("Source", source);
        context.startActivity(intent);
    }

    /**
     * Runs the delayed banner task and is cleared in onDestroy.
     */
    private final Handler bannerHandler = new Handler();

    /**
     * Replaces any pending banner task with one that fires after 900000 ms (15 minutes) and loads
     * the banner only if the screen is still landscape.
     */
    private void scheduleBannerAd() {
        bannerHandler.removeCallbacksAndMessages(null);
        bannerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TvSeriesPlayerActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    loadBannerAd();
                }
            }
        }, 900000);
    }

    /**
     * Used when going to portrait: API 12 to 18 get no flags, API 19 and up get
     * SYSTEM_UI_FLAG_FULLSCREEN. Lower APIs are left alone.
     */
    public void showSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Picks the ExoPlayer source type from the URL's extension, or from overrideExtension when one
     * is given. For example, "m3u8" becomes ".m3u8", which is inferred as HLS. Smooth streaming,
     * DASH, HLS and progressive files are supported, and any other type throws
     * IllegalStateException.
     */
    public MediaSource buildMediaSource(String url, String overrideExtension) {

        Uri uri = Uri.parse(url);
        int type;

        if (TextUtils.isEmpty(overrideExtension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }
        DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
        // The HTTP factory uses an 8000 ms connect timeout and an 8000 ms read timeout and allows
        // redirects between http and https. The default factory wraps it so non-HTTP URIs such as
        // local files also load.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("ExoCastDemoPlayer", BANDWIDTH_METER,
                8000,
                8000, true);
        DefaultDataSourceFactory mDataSourceFactory = new DefaultDataSourceFactory(this, BANDWIDTH_METER, dataSourceFactory);


        MediaSource videoSource;
        switch (type) {
            case C.TYPE_SS:
                videoSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mDataSourceFactory), dataSourceFactory).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_DASH:
                videoSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mDataSourceFactory), dataSourceFactory).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_HLS:
                videoSource = new HlsMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_HLS...");
                break;
            case C.TYPE_OTHER:
                videoSource = new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        WeakReference<MediaSource> mediaSourceWeakReference = new WeakReference<>(videoSource);
        return mediaSourceWeakReference.get();
    }

    public String getListId() {
        return this.listId;
    }


    /**
     * Used when going to landscape: API 19 and up get immersive sticky with fullscreen and
     * hidden navigation.
     */
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * True only when ready and set to play. Buffering counts as not playing, so a tap on the
     * control during buffering resumes instead of pausing.
     */
    public boolean isPlaying() {
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    public boolean isProgressTimerActive() {
        return this.progressDisposable != null && !this.progressDisposable.isDisposed();
    }
    /**
     * Only clears play-when-ready; the prepared source and position are kept.
     */
    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.u2feller_remind));
        }
    }
    public void resumePlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.g20brittle_forward));
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.t23eggnog_pages;
    }

    /**
     * In landscape, back returns to portrait instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }

    }
    /**
     * Adds the vertical drag, as a fraction of the gesture view's height, to the brightness
     * captured at touch-down, and clamps the result to 0 through 1. For example, a base of 0.5 and
     * a 300 px upward drag on a 1200 px view gives 0.75, shown as 75%.
     */
    @Override
    public void onBrightnessGesture(android.view.MotionEvent e1, android.view.MotionEvent e2, float distanceX, float distanceY) {
        Log.d(gestureLogTag, "onBrightnessGesture: old" + brightness);
        float newBrightness = brightness + ((e1.getY() - e2.getY()) / ly_VG.getHeight());
        Log.d(gestureLogTag, "onBrightnessGesture: new" + newBrightness);
        if (newBrightness < 0.0f) {
            newBrightness = 0.0f;
        } else if (newBrightness > 1.0f) {
            newBrightness = 1.0f;
        }
        windowParams.screenBrightness = newBrightness;
        window.setAttributes(windowParams);
        int nowLight = (int) (newBrightness * 100.0f);
        scl.setProgress(nowLight);
        scl.setTvProgress(nowLight + "%");
        scl.setImageResource(R.drawable.o23comment_ivar);
        scl.show();
    }
    /**
     * Handles the taps on every view registered in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The TV-screen view opens only after a play URL exists.
            case R.id.dNNz:
                if (!TextUtils.isEmpty(this.playUrl)) {
                    StatsReporter2.reportPlayerAction(this.movieId, this.movieTitle, this.sourceType, 13, "", "", 2, 0, "");
                    UIHelper.openTvScreen(this, this.playUrl, this.movieTitle, this.movieId);
                    return;
                }
                return;
            case R.id.dJRl:
                shareMovie();
                return;
            // buildCastMediaInfo runs twice. A null result skips casting, and any exception is
            // swallowed.
            case R.id.dBjG:
                StatsReporter2.reportPlayerAction(this.movieId, this.movieTitle, this.sourceType, 14, "", "", 2, 0, "");
                try {
                    if (buildCastMediaInfo() != null) {
                        castContext.getPlayer().loadMediaAndPlay(buildCastMediaInfo());
                        return;
                    }
                    return;
                } catch (Exception exception) {
                    return;
                }
            // Closing the banner schedules another one in 15 minutes.
            case R.id.dleX:
                ll_adcontainer.removeAllViews();
                iv_banner_close.setVisibility(View.GONE);
                scheduleBannerAd();
                return;
            case R.id.dKZP:
                clearStopNativeAd();
                return;
            case R.id.dFox:
            case R.id.dfbZ:
                trackEvent(1);
                onBackPressed();
                return;
            // Rotation to landscape follows the sensor, so either landscape side is allowed.
            case R.id.dblv:
                trackEvent(5);
                TvSeriesPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                return;
            // A pause through this control sets stopAdState to 1 and shows the pause ad. onResume
            // then leaves playback paused.
            case R.id.dmtw:
                if (player != null) {
                    if (isPlaying()) {
                        stopAdState =  1;
                        trackEvent(2);
                        pausePlayback();
                        showStopNativeAd(ll_ad_stop_view);
                        return;
                    } else {
                        stopAdState = 0;
                        trackEvent(3);
                        resumePlayback();
                        clearStopNativeAd();
                        return;
                    }
                }
                return;
            case R.id.dfJl:
                toggleDownload();
                return;
            case R.id.dhTD:
                downloadMovie();
                return;
            case R.id.dEJX:
                showSubtitleDialog();
                return;
            // Resets the stage and link index so the lookup starts again from the shared links,
            // restarts playback (which resets retryCount) and fetches the config again.
            case R.id.dFHo:
                btn_retry.setVisibility(View.GONE);
                fetchStage = 0;
                urlIndex = 0;
                startPlayback();
                fetchAdConfig();
                return;
            // While locked, taps only toggle the lock icon. Otherwise taps toggle the control bar,
            // and the lock icon follows it only in landscape. Showing either one starts the
            // 5-second auto-hide.
            case R.id.dCZn:
                if (screenLocked) {
                    if (ivScreenLock.getVisibility() == View.VISIBLE) {
                        ivScreenLock.setVisibility(View.GONE);
                        return;
                    }
                    ivScreenLock.setVisibility(View.VISIBLE);
                    scheduleHideControls();
                    return;
                } else if (rl_control.getVisibility() == View.VISIBLE) {
                    rl_control.setVisibility(View.GONE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ivScreenLock.setVisibility(View.GONE);
                        return;
                    }
                    return;
                } else {
                    rl_control.setVisibility(View.VISIBLE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ivScreenLock.setVisibility(View.VISIBLE);
                    }
                    scheduleHideControls();
                    return;
                }

            // Locking hides the controls and detaches the gesture listener, so volume, brightness
            // and seek drags stop; unlocking restores both. The case falls through to default's
            // return.
            case R.id.dMtg:
                if (screenLocked) {
                    screenLocked = false;
                    ivScreenLock.setImageResource(R.drawable.a17corner_insets);
                    rl_control.setVisibility(View.VISIBLE);
                    ly_VG.setVideoGestureListener(this);
                } else {
                    screenLocked = true;
                    ivScreenLock.setImageResource(R.drawable.g0verbose_fancy);
                    rl_control.setVisibility(View.GONE);
                    ly_VG.setVideoGestureListener(null);
                }
                scheduleHideControls();
            default:
                return;
        }
    }
    /**
     * Switches between a full-screen landscape layout and the portrait layout built from the saved
     * params, and ignores any exception. In landscape, system UI is hidden, the banner panel gets
     * half the screen height as its width, and a banner is scheduled. The pause-ad panel is half
     * the screen height plus 50 px in landscape, or plus 40 px in portrait, with height at 3/5 of
     * the width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("qwe", "-------------横屏-------------");
                this.ivScreenLock.setVisibility(View.VISIBLE);
                this.tv_title2.setVisibility(View.VISIBLE);
                this.scroll_view.setVisibility(View.GONE);
                this.ly_screen_da.setVisibility(View.GONE);
                this.iv_back.setVisibility(View.GONE);
                this.iv_back2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                this.rl_playerview_container.setLayoutParams(playerParams);
                view_progress_bar.setLayoutParams(landscapeProgressParams);
                hideSystemUi();
                // The banner panel is half the screen height wide.
                ViewGroup.LayoutParams lp = rl_banner_all.getLayoutParams();
                lp.width = getScreenHeight() / 2;
                rl_banner_all.setLayoutParams(lp);
                rl_banner_all.setVisibility(View.VISIBLE);
                scheduleBannerAd();

                ViewGroup.LayoutParams panelParams = rl_native_all.getLayoutParams();
                int halfScreenHeight = getScreenHeight() / 2;
                int panelWidth  = halfScreenHeight+50;
                int panelHeight  = panelWidth*3/5;
                panelParams.width=panelWidth;
                panelParams.height=panelHeight;
                rl_native_all.setLayoutParams(panelParams);
                return;
            }
            // Returning to portrait also unlocks the screen and removes the banner.
            Log.i("qwe", "-------------竖屏-------------");
            this.ivScreenLock.setVisibility(View.GONE);
            this.screenLocked = false;
            this.ivScreenLock.setImageResource(R.drawable.a17corner_insets);
            this.tv_title2.setVisibility(View.GONE);
            this.scroll_view.setVisibility(View.VISIBLE);
            this.ly_screen_da.setVisibility(View.VISIBLE);
            this.iv_back.setVisibility(View.VISIBLE);
            this.iv_back2.setVisibility(View.INVISIBLE);
            this.rl_playerview_container.setLayoutParams(portraitPlayerParams);
            view_progress_bar.setLayoutParams(portraitProgressParams);
            showSystemUi();
            ll_adcontainer.removeAllViews();
            rl_banner_all.setVisibility(View.GONE);
            ViewGroup.LayoutParams panelParams = rl_native_all.getLayoutParams();
            int halfScreenHeight = getScreenHeight() / 2;
            int panelWidth  = halfScreenHeight+40;
            int panelHeight  = panelWidth*3/5;
            panelParams.width=panelWidth;
            panelParams.height=panelHeight;
            rl_native_all.setLayoutParams(panelParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads movie_id, TVepsId and Source from the intent. initViews must come before
     * startPlayback, which needs the player and the adapter. openTime is stamped in ms.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        movieId = getIntent().getStringExtra("movie_id");
        this.episodeId = getIntent().getStringExtra("TVepsId");
        sourceType = getIntent().getIntExtra("Source", 0);
        initViews();
        startPlayback();
        loadBannerNativeAd(ll_ad_view);
        loadStopNativeAd(ll_ad_stop_view);
        this.openTime = new Date().getTime();

    }

    @Override
    protected void onDestroy() {
        // The seek bar position in ms is saved as the series' playProgress only when playback has
        // moved and a history entry exists. It is read before the player is released.
        if (this.progressSeekBar.getProgress() > 0) {
            SeriesHistory seriesHistory = DownloadManager2.getInstance().getHistory(this.movieId);
            if (seriesHistory != null) {
                seriesHistory.playProgress = this.progressSeekBar.getProgress();
                DownloadManager2.getInstance().saveHistory(seriesHistory);
            }
        }
        super.onDestroy();
        stopProgressUpdates();
        releasePlayer();
        bannerHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Captures the starting values that each gesture is measured from: position, volume and
     * brightness.
     */
    @Override
    public void onDown(MotionEvent event) {
        if (player != null) {
            this.startPosition = player.getContentPosition();
        }

        this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.brightness = windowParams.screenBrightness;
        // -1 means the window follows the system setting, so the helper's value is divided by 255.
        // For example, 128 gives about 0.5.
        if (this.brightness == -1.0f) {
            this.brightness = brightnessHelper.getBrightness() / 255.0f;
        }
    }

    @Override
    public void onDoubleTapGesture(MotionEvent event) {

    }

    @Override
    public void onEndFF_REW(MotionEvent endEvent) {

    }

    /**
     * Horizontal drags beyond 50 px seek at 800 ms per pixel from the touch-down position, e.g.
     * 60000 plus a 100 px drag gives 140000. Forward seeks are capped at the duration and backward
     * seeks at 0. Inside the ±50 px band, the touch-down position is sought.
     */
    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float eventX = e2.getX() - e1.getX();
        Log.d(gestureLogTag, "onFF_REWGesture: offset " + eventX);
        Log.d(gestureLogTag, "onFF_REWGesture: ly_VG.getWidth()" + ly_VG.getWidth());
        this.seekTarget = this.startPosition;
        if (eventX > 50.0f) {

            scl.setImageResource(R.drawable.q8inline_bounce);
            this.seekTarget = (long) (this.startPosition + 800.0f * eventX);
            if (player != null && this.seekTarget > player.getDuration()) {
                this.seekTarget = player.getDuration();
            }
        } else if (eventX < -50.0f) {
            scl.setImageResource(R.drawable.d22platform_delete);
            this.seekTarget = (long) (this.startPosition + 800.0f * eventX);
            if (this.seekTarget < 0) {
                this.seekTarget = 0;
            }
        }
        // The seek runs on every move event, so playback follows the finger during the drag, and
        // the seek bar and time label update to match.
        if (player != null) {
            progressSeekBar.setProgress((int) this.seekTarget);
            player.seekTo(this.seekTarget);

            String nowDuration = TimeFormatter.format(this.seekTarget / 1000);
            progressCurrentTime.setText(nowDuration);
            scl.setTvProgress(nowDuration + "/" + this.end_time.getText());
            scl.setProgressVisibility(View.GONE);

            scl.show();
        }
    }


    /**
     * Key code 4 is KEYCODE_BACK. While the screen is locked it is consumed and the lock icon is
     * shown, so back can neither leave nor rotate.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        if (this.screenLocked) {
            if (this.ivScreenLock != null) {
                this.ivScreenLock.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
        // The number of seconds since the last onResume.
        this.pauseDuration = (new Date().getTime() - this.resumeTime) / 1000;
        if (!this.hasPaused) {
            this.hasPaused = true;
        }

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Moves to the next link according to fetchStage. Stage 1 has no backups and tries 1080p, then
     * 720p, then 360p, then restarts playback; the replay runs at stage 1 and so goes on to regex
     * parsing. Stages 2 and 3 walk 1080p, its backup, 720p, its backup, 360p, its backup; after
     * that, stage 2 restarts playback and stage 3 offers alternate sources. At stage 0, for
     * example a local file, errors are ignored.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String urlOrder = "360p";
        String errorMessage = error.getMessage();
        if (this.fetchStage == 1) {
            if (this.urlIndex == 3) {
                this.urlIndex = 1;
                preparePlayback(this.url720);
            } else if (this.urlIndex == 1) {
                this.urlIndex = 2;
                preparePlayback(this.url360);
            } else {
                startPlayback();
            }
            if (!this.playUrl.isEmpty()) {
                StatsReporter2.reportPlayError(this.movieId, this.playSource + "", "4", errorMessage, this.sourceCode + "", "");
            }
        } else if (this.fetchStage == 2) {
            // skip is 2 when the step drops to a lower quality or leaves the list, and 1
            // otherwise. urlOrder names the quality being left; for example, 4 to 1 reports
            // "1080p" with skip 2.
            int skip = 1;
            if (this.urlIndex == 3) {
                this.urlIndex = 4;
                preparePlayback(this.url1080Backup);
                urlOrder = "1080p";
            } else if (this.urlIndex == 4) {
                this.urlIndex = 1;
                preparePlayback(this.url720);
                urlOrder = "1080p";
                skip = 2;
            } else if (this.urlIndex == 1) {
                this.urlIndex = 6;
                preparePlayback(this.url720Backup);
                urlOrder = "720p";
            } else if (this.urlIndex == 6) {
                this.urlIndex = 2;
                preparePlayback(this.url360);
                urlOrder = "720p";
                skip = 2;
            } else if (this.urlIndex == 2) {
                this.urlIndex = 5;
                preparePlayback(this.url360Backup);
            } else {
                startPlayback();
                skip = 2;
            }
            if (!this.playUrl.isEmpty()) {
                StatsReporter2.reportSourceError(this.movieId, this.playSource + "", "4", errorMessage, this.sourceCode + "", "", skip, urlOrder, getListId());
            }
        } else if (this.fetchStage == 3) {
            // This is the same walk as stage 2, but running out ends in the alternate-source
            // dialog instead of a restart.
            int skip = 1;
            if (this.urlIndex == 3) {
                this.urlIndex = 4;
                preparePlayback(this.url1080Backup);
                urlOrder = "1080p";
            } else if (this.urlIndex == 4) {
                this.urlIndex = 1;
                preparePlayback(this.url720);
                urlOrder = "1080p";
                skip = 2;
            } else if (this.urlIndex == 1) {
                this.urlIndex = 6;
                preparePlayback(this.url720Backup);
                urlOrder = "720p";
            } else if (this.urlIndex == 6) {
                this.urlIndex = 2;
                preparePlayback(this.url360);
                urlOrder = "720p";
                skip = 2;
            } else if (this.urlIndex == 2) {
                this.urlIndex = 5;
                preparePlayback(this.url360Backup);
            } else {
                // When all three alternate URLs are empty, nothing more happens and no error is
                // reported.
                if (this.hydraxUrl.isEmpty() && this.hlsUrl.isEmpty() && this.uptoboxUrl.isEmpty()) {
                    return;
                }
                this.reportedState = 4;
                new HydraxDialog(this, this.movieTitle, "", this.hlsUrl, this.uptoboxUrl, this.hydraxUrl, new HydraxDialog.HydraxSourceListener() {
                    @Override
                    public void onSelect(String playUrl, int source) {
                        // The chosen alternate source opens in MovieListActivity2 by class name,
                        // with url, name and type extras.
                        startActivity(new Intent().setClassName(TvSeriesPlayerActivity.this, "com.music.yizuu.ui.activity.MovieListActivity2").putExtra("url", playUrl).putExtra("name", TvSeriesPlayerActivity.this.movieTitle).putExtra("type", "8"));
                        StatsReporter2.reportSourceDialogClick(source, TvSeriesPlayerActivity.this.movieId, TvSeriesPlayerActivity.this.movieTitle, "", "", 1, 0);
                    }

                    @Override
                    public void onClose() {
                        StatsReporter2.reportSourceDialogClick(3, TvSeriesPlayerActivity.this.movieId, TvSeriesPlayerActivity.this.movieTitle, TvSeriesPlayerActivity.this.getListId(), TvSeriesPlayerActivity.this.getCurrentEpisodeTitle(), 2, 0);
                    }
                }).show();
                StatsReporter2.reportSourceDialogShow(this.movieId, this.movieTitle, getListId(), getCurrentEpisodeTitle(), 2);
                skip = 2;
            }
            if (!this.playUrl.isEmpty()) {
                StatsReporter2.reportSourceError(this.movieId, this.playSource + "", "4", errorMessage, this.sourceCode + "", "", skip, urlOrder, getListId());
            }
        }
        System.out.println();
    }

    /**
     * Buffering shows the spinner. Ready hides it, starts the progress timer again, shows the
     * duration and reports the URL once. Ended stops the timer.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                System.out.println();
                break;
            case Player.STATE_BUFFERING:
                System.out.println();
                control_progress_bar.setVisibility(View.VISIBLE);
                break;
            // startProgressUpdates disposes any earlier timer, so repeated READY events leave only
            // one timer running.
            case Player.STATE_READY:
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);
                startProgressUpdates();

                long duration = player.getDuration();
                player.getContentPosition();
                String nowDuration = TimeFormatter.format(duration / 1000);
                this.end_time.setText(nowDuration);
                if (player != null) {
                    if (this.reportedState == 0) {
                        this.reportedState = 1;
                        this.openTime = (new Date().getTime() - this.openTime) / 1000;
                    }
                    this.durationMs = duration;
                }
                reportPlayUrl();
                return;
            case Player.STATE_ENDED:
                stopProgressUpdates();
                System.out.println();
                return;
            default:
        }
    }


    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Only user drags update the time label. The seek itself waits for onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            String nowDuration = TimeFormatter.format(progress / 1000);
            this.progressCurrentTime.setText(nowDuration);

        }
    }
    @Override
    public void onSingleTapGesture(MotionEvent event) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        this.resumeTime = new Date().getTime();
        // A user pause through the control button survives leaving and returning, so the pause ad
        // stays up.
        if (stopAdState==1) {

        } else {
            resumePlayback();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The seek bar's max is the duration in ms, so its progress can be passed straight to seekTo.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
    }
    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Changes the volume by one step for every (2 × view height ÷ maxVolume) px of vertical drag
     * from the touch-down volume. For example, a 1500 px view with maxVolume 15 gives 200 px per
     * step, so a 400 px upward drag from volume 5 sets 7. FLAG_SHOW_UI shows the system volume
     * slider.
     */
    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(gestureLogTag, "onVolumeGesture: oldVolume " + this.savedVolume);
        int offsetVolume = (ly_VG.getHeight() * 2) / this.maxVolume;
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (this.savedVolume + ((e1.getY() - e2.getY()) / offsetVolume)), AudioManager.FLAG_SHOW_UI);
    }

    public void setListId(String listId) {
        this.listId = listId;
    }
    /**
     * The close button appears only after a banner has loaded into ll_adcontainer.
     */
    public void loadBannerAd() {
        BannerAdManager.getInstance().showBottomBannerWithListener(ll_adcontainer,new MoPubView.BannerAdListener(){

            @Override
            public void onBannerLoaded(MoPubView banner) {
                iv_banner_close.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });
    }

    /**
     * Disposes any running timer first, so at most one subscription exists, then stores the new
     * one where the timer's filter checks it.
     */
    protected void startProgressUpdates() {
        stopProgressUpdates();
        this.progressDisposable = startProgressTimer();
    }

    /**
     * Clearing the field after disposing makes isProgressTimerActive return false in every case.
     */
    protected void stopProgressUpdates() {
        if (this.progressDisposable != null) {
            this.progressDisposable.dispose();
        }
        this.progressDisposable = null;
    }
    @Override
    protected String getTitleText() {
        return null;
    }



}
