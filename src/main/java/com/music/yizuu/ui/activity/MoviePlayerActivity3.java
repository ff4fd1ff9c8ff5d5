/*
 * Plays one episode of a TV series, either from a downloaded file or from stream links resolved
 * over the network, and wraps the player with gesture, orientation, ad, subtitle, favorite and
 * download controls. onCreate reads the intent extras, builds the views and the ExoPlayer in
 * initViews, then initPlayback either plays the local file or starts the network chain: loadDetail
 * picks the episode, loadEpisode asks the API for links, fetchDirectSources scrapes the source
 * page, and parseSourcesRemotely sends that page to the server. The playbackStage field records
 * how far that chain has gone. setSources and onPlayerError use it to pick which link to try next.
 * Timing fields and analytics calls record how long each step took and which stream played.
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
import android.util.Base64;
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

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.data.bean.CollectionItem;
import com.music.yizuu.data.bean.ResolutionItem;
import com.music.yizuu.data.bean.DownloadItem3;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.MovieFavorite;
import com.music.yizuu.data.bean.MovieTVSeriesDetailResponse;
import com.music.yizuu.data.bean.CloudLinkResponse;
import com.music.yizuu.data.bean.SharedLinkResponse;
import com.music.yizuu.data.bean.SubtitleListResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.ads.InterstitialAdManager;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.FileCallback;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.mvc.utils.grantor.PermissionCallback;
import com.music.yizuu.mvc.utils.grantor.PermissionsUtil;
import com.music.yizuu.newplayer.util.ExoCacheTool;
import com.music.yizuu.n.util.Localization;
import com.music.yizuu.ui.adapter.EpisodeAdapter;
import com.music.yizuu.ui.dialogs.HydraxDialog;
import com.music.yizuu.ui.dialogs.SubtitleSettingDialog;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Constants;
import com.music.yizuu.util.DelayedTask;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.SharedPrefs;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.MediaData;

/**
 * The activity registers itself as click, seek bar, player event and gesture listener in
 * initViews, so the callbacks below run on the main thread and share this instance's fields.
 */
public class MoviePlayerActivity3 extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Player.EventListener, VideoGestureRelativeLayout.VideoGestureListener {
    /**
     * Half a second, the same period as the progress timer built in createProgressTimer.
     */
    protected static final int PROGRESS_INTERVAL_MS = 500;
    /**
     * Which resolver produced the links now in use: 1 for the API links in loadEpisode, 4 for
     * local scraping in fetchDirectSources, 2 for server-side parsing. It is sent as a string in
     * the error analytics.
     */
    private int requestSource;

    private int unusedCounter;
    /**
     * Set to 1 when the user pauses with the play button and to 0 when they resume with it, so
     * onResume leaves a user pause in place after the app returns to the foreground.
     */
    private int resumeState;
    private long unusedStamp;
    private boolean unusedFlag;
    /**
     * Whole seconds between the latest onResume and onPause. resumeTime holds the onResume
     * timestamp in milliseconds.
     */
    private long pauseDuration;
    private long resumeTime;
    protected Disposable progressDisposable;
    /**
     * Holds the onCreate timestamp in milliseconds; the READY handler turns it into elapsed
     * seconds only while playPhase is 0.
     */
    private long startupSeconds = 0L;
    /**
     * These timing fields follow one pattern: each first holds a start timestamp in milliseconds,
     * then the elapsed whole seconds once its step ends. All of them are reported together in
     * onPause.
     */
    private long detailLoadSeconds = 0L;
    private long sourceLoadSeconds = 0L;
    private long streamLoadSeconds = 0L;
    private long errorSeconds = 0L;
    private long prepareSeconds = 0L;
    /**
     * How far the link-resolving chain has gone: 0 fresh, 1 playing API links, 2 playing locally
     * scraped links, 3 playing server-parsed links. loadEpisode and onPlayerError branch on it,
     * and the retry button resets it to 0.
     */
    private int playbackStage;
    /**
     * Starts at 3, becomes 1 on the first READY when it is 0, and 4 when the extra-source dialog
     * opens; it is reported in the play statistics.
     */
    private int playPhase = 3;
    /**
     * Duration in milliseconds as read from the player on the latest READY state.
     */
    private long videoDuration = 0L;
    /**
     * Stays false until the first onPause, so the first pause sends no play statistics and every
     * later one does.
     */
    private boolean hasStarted = false;
    /**
     * The "Source" intent extra, 0 when absent; it is passed through to every analytics call.
     */
    private int sourceType;
    /**
     * The URL last handed to play, set even if the activity is finishing. Casting, the external
     * player button and the error logging all read it.
     */
    private String currentUrl;
    /**
     * The URL last reported by reportPlayingSource. When it equals currentUrl, repeated READY
     * states skip the report and the seek to the saved position.
     */
    private String playingUrl = null;
    /**
     * movieId comes from the intent; listId is the id of the episode now selected, and episodeId
     * is the optional episode id from the intent.
     */
    private String movieId;
    private String listId;
    private String episodeId;
    /**
     * Null until loadDetail succeeds; toggleFavorite, download and getEpisodeTitle read it
     * directly.
     */
    private MovieTVSeriesDetailResponse movieDetail;
    private MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 currentEpisode;
    private EpisodeAdapter episodeAdapter;

    /**
     * The play and pause toggle handled by the R.id.ibig case in onClick.
     */
    @BindView(R.id.ibig)
    LinearLayout ly_button;
    @BindView(R.id.igpq)
    ImageView ib_cast;

    private void initPlayback() {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        // whereIn with one value matches only the exact key, for example "42@@TV" for movieId
        // "42".
        ArrayList<DownloadMovie> downloadItems = liteOrm.query(QueryBuilder.create(DownloadMovie.class).whereIn("movie_id", movieId + "@@TV"));

        // a downloaded episode is played from the local file
        if (downloadItems != null && downloadItems.size() > 0 && downloadItems.get(0).type == 6 && episodeId != null && !episodeId.isEmpty()) {
            // playMode is 2 for the downloaded case and 1 for the network case; it is reported as
            // a string in the error analytics.
            playMode = 2;
            // The key has the same shape download() writes for an episode row:
            // episodeId@@movieId@@TV@@mp4, for example "7@@42@@TV@@mp4".
            ArrayList<DownloadItem3> episodeItems = (ArrayList<DownloadItem3>) liteOrm.query(QueryBuilder.create(DownloadItem3.class).whereIn("tv_id", episodeId + "@@" + movieId + "@@TV@@mp4"));
            // When this episode has no row of its own, the empty path below makes it stream.
            DownloadItem3 downloadItem = episodeItems != null && !episodeItems.isEmpty() ? episodeItems.get(0) : null;
            String local_address = downloadItem != null ? downloadItem.local_address : "";
            File videoFile = new File(local_address);
            // A missing row gives an empty path, and new File("") does not exist, so the code
            // falls back to streaming.
            if (videoFile.exists()) {
                // playingUrl is set to the same path that play stores in currentUrl, so
                // reportPlayingSource returns at once for local playback and neither reports the
                // URL nor seeks.
                playingUrl = local_address;
                setListId(episodeId);
                play(local_address);
            } else {
                control_progress_bar.setVisibility(View.VISIBLE);
                // retryCount is reset before each network attempt because fetchSourcePage and
                // fetchDirectSources both count it down.
                retryCount = 5;
                loadDetail();
            }
            // The series is saved to the collection from the download row, with rate "0" and the
            // episode count taken from the row's spare field.
            DownloadMovie downloadMovie = downloadItems.get(0);
            CollectionItem item = new CollectionItem();
            item.movieId = movieId;
            item.postUrl = downloadMovie.downPosterUrl;
            item.title = downloadMovie.title;
            item.rate = "0";
            item.videofrom = 1;
            item.listId = getListId();
            item.eps_cnts = downloadMovie.getStringSpare1();
            CollectionManager.getInstance().save(item);
        } else {
            // Nothing downloaded, or no episode id given: stream the series and let loadDetail
            // choose the episode.
            playMode = 1;
            control_progress_bar.setVisibility(View.VISIBLE);
            retryCount = 5;
            loadDetail();
        }
    }

    /**
     * Subtitles are keyed by the episode id, so this waits for listId. While it is null or empty,
     * it tries again every 2 seconds without limit.
     */
    private void loadSubtitles(final boolean isDialog) {
        if (getListId() == null || getListId().isEmpty()) {
            // The Handler is bound to the calling thread's looper, which is the main thread here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSubtitles(isDialog);
                }
            }, 2000L);
            return;
        }
        ApiClient.getSubtitles(getListId(), "tv", new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                subtitleList = JsonUtils.fromJson(response, SubtitleListResponse.class);
                // empty entry at the top of the list
                SubtitleListResponse.MovieSubittleInfoBean2 blankEntry = new SubtitleListResponse().new MovieSubittleInfoBean2();
                // After the blank entry is inserted the list has at least one item, so the next
                // call to showSubtitleSettingDialog opens the dialog instead of loading again.
                subtitleList.data.subtitle.add(0, blankEntry);
                // Only calls that came from showSubtitleSettingDialog pass true; the dialog then
                // opens once the list arrives.
                if (isDialog) {
                    showSubtitleSettingDialog();
                }
                System.out.println();
            }

            @Override
            public void onFailed(int code, String message) {
                System.out.println();
            }
        });
    }

    /**
     * Fetches the series detail, chooses the episode to play, starts loading that episode's links
     * and fills the info panel. On failure it hides the spinner and shows the retry button.
     */
    private void loadDetail() {
        ApiClient.getTvDetail(movieId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                movieDetail = JsonUtils.fromJson(response, MovieTVSeriesDetailResponse.class);
                CollectionItem savedItem = CollectionManager.getInstance().find(movieId);
                // Precedence for the episode: the intent's episode id first, then the listId saved
                // in the collection item, and otherwise the first episode in the loop below.
                if (episodeId != null && episodeId.length() > 0) {
                    setListId(episodeId);
                }
                if (savedItem != null && getListId() == null) {
                    setListId(savedItem.listId);
                }
                // The loop marks and loads at most one episode: the first one when no listId is
                // set, or the one whose id equals listId. If no id matches, loadEpisode is not
                // called from here.
                for (int i = 0; i < movieDetail.data.serie_info.size(); i++) {
                    MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 item = movieDetail.data.serie_info.get(i);
                    if (getListId() == null || getListId().length() < 1) {
                        item.isPlaying = true;
                        setListId(item.id);
                        loadEpisode(item);
                        break;
                    }
                    if (getListId().equals(item.id)) {
                        item.isPlaying = true;
                        loadEpisode(item);
                        break;
                    }
                }
                // With at least one episode the info panel is filled; an empty series list shows
                // the retry button.
                if (movieDetail.data.serie_info != null && movieDetail.data.serie_info.size() >= 1) {
                    showMovieInfo(movieDetail);
                } else {
                    control_progress_bar.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Records the start time, logs the episode open, then asks the API for ready-made links and
     * branches on playbackStage to decide whether to use them or resolve links another way.
     */
    private void loadEpisode(final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode) {
        detailLoadSeconds = (new Date()).getTime();
        currentEpisode = episode;
        Analytics.logEpisodeOpen(1, movieId, movieDetail.data.title,
                episode.id, episode.title, 2);
        Analytics.logEpisodeSource(sourceType, movieId, movieDetail.data.title,
                episode.id, episode.title, 2);
        ApiClient.getEpisodeSources(episode.id, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                // Elapsed whole seconds since the request started; for example, 3400 ms becomes 3.
                detailLoadSeconds = ((new Date()).getTime() - detailLoadSeconds) / 1000L;
                SharedLinkResponse sourceUrls = JsonUtils.fromJson(response, SharedLinkResponse.class);
                String url360p = sourceUrls.data.v_360p;

                String url720p = sourceUrls.data.v_720p;

                String url1080p = sourceUrls.data.v_1080p;
                // Stage 0 tries the API links. Stage 1 is reached again after onPlayerError ran
                // out of API links and called initPlayback, so it goes to local scraping. Stage 2
                // is reached after the scraped links ran out, so it goes to the server parser.
                // Stage 3 does nothing.
                if (playbackStage == 0) {
                    // Any one non-empty primary link is enough to play; the API gives no alternate
                    // links, so the last three arguments are empty.
                    if (!url360p.isEmpty() || !url720p.isEmpty() || !url1080p.isEmpty()) {
                        playbackStage = 1;
                        requestSource = 1;
                        // Links are applied only while the episode is still the selected one, so a
                        // late reply for an episode the user has left is not played. With no
                        // listId at all, the reply is used as is.
                        if (getListId() != null && getListId().equals(episode.id)) {
                            control_progress_bar.setVisibility(View.GONE);
                            setSources(url720p, url360p, url1080p, "", "", "");
                        } else if (getListId() == null) {
                            control_progress_bar.setVisibility(View.GONE);
                            setSources(url720p, url360p, url1080p, "", "", "");
                        }
                    } else {
                        // The API returned no usable link, so the page is scraped locally.
                        fetchDirectSources(episode);
                    }
                } else if (playbackStage == 1) {
                    fetchDirectSources(episode);
                } else if (playbackStage == 2) {
                    fetchSourcePage(episode);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // The time is still recorded on failure. Stages 0 and 1 fall through to local
                // scraping, stage 2 to the server parser.
                detailLoadSeconds = ((new Date()).getTime() - detailLoadSeconds) / 1000L;
                if (playbackStage == 1 || playbackStage == 0) {
                    fetchDirectSources(episode);
                } else if (playbackStage == 2) {
                    fetchSourcePage(episode);
                }
            }
        });
    }

    /**
     * Without a TVepsId extra, episodeId is null and loadDetail uses the saved or first episode.
     */
    public static void startMovie(Context context, String movieId, int fromPartvideo) {
        Intent it = new Intent(context, MoviePlayerActivity3.class);
        it.putExtra("movie_id", movieId);
        it.putExtra("Source", fromPartvideo);
        context.startActivity(it);
    }

    /**
     * Opens the player on a given episode; initPlayback can then play it from a download.
     */
    public static void startTvEpisode(Context context, String movieId, String episodeId, int fromPartvideo) {
        Intent it = new Intent(context, MoviePlayerActivity3.class);
        it.putExtra("movie_id", movieId);
        it.putExtra("TVepsId", episodeId);
        it.putExtra("Source", fromPartvideo);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c9pompous_inlaid;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        movieId = getIntent().getStringExtra("movie_id");
        episodeId = getIntent().getStringExtra("TVepsId");
        // Source defaults to 0 when absent.
        sourceType = getIntent().getIntExtra("Source", 0);
        // initViews must run first, because it creates the player that initPlayback may use at
        // once through play.
        initViews();
        initPlayback();
        loadNativeAd(ll_ad_view);
        loadPauseAd(ll_ad_stop_view);
        // startupSeconds is taken after setup and ad requests have started.
        startupSeconds = (new Date()).getTime();
    }

    /**
     * Wires the click and seek listeners, keeps the portrait layout params for later restore, sets
     * up the episode grid, and builds the player, the gesture state and the cast session.
     */
    private void initViews() {
        progressSeekBar.setOnSeekBarChangeListener(this);
        ly_screen_da.setVisibility(View.VISIBLE);
        ly_button.setVisibility(View.VISIBLE);
        ly_screen_da.setOnClickListener(this);
        player_view.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        ly_button.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        ib_save_favorite.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        iv_banner_close.setOnClickListener(this);
        iv_native_close.setOnClickListener(this);
        iv_movie_subtitle.setOnClickListener(this);
        iv_movie_subtitle.setVisibility(View.GONE);
        ivScreenLock.setOnClickListener(this);
        ib_cast.setOnClickListener(this);
        ib_tv.setOnClickListener(this);
        // Portrait params are captured before any rotation so onConfigurationChanged can put them
        // back when the device returns to portrait.
        portraitPlayerParams = (LinearLayout.LayoutParams) rl_playerview_container.getLayoutParams();
        portraitProgressParams = (RelativeLayout.LayoutParams) view_progress_bar.getLayoutParams();
        // In landscape the progress bar is full width, keeps its portrait height, sits at the
        // bottom of the parent and has a 5 px bottom margin.
        landscapeProgressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, portraitProgressParams.height);
        landscapeProgressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        landscapeProgressParams.setMargins(0, 0, 0, 5);
        // Episodes are shown eight per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        rcyv.setLayoutManager(layoutManager);
        episodeAdapter = new EpisodeAdapter(this);
        // listId is set before loadEpisode so the reply for this episode passes the episode.id
        // check; playback is paused while the new links load.
        episodeAdapter.setOnItemClickListener(new EpisodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode, int position) {
                pausePlayer();
                control_progress_bar.setVisibility(View.VISIBLE);
                setListId(episode.id);
                loadEpisode(episode);
                reportAction(10);
            }
        });
        rcyv.setAdapter(episodeAdapter);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // The player adapts track choice through DefaultTrackSelector with an adaptive selection
        // factory.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this, trackSelectionFactory)).build();
        player_view.setPlayer(player);
        player.addListener(this);
        // playWhenReady is true, so playback starts as soon as a prepared source is ready.
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
        ly_VG.setVideoGestureListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // maxVolume is the step count used by onVolumeGesture to size the swipe per volume step.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        brightnessHelper = new BrightnessHelper(this);
        window = getWindow();
        windowParams = window.getAttributes();
        // The window's brightness is -1 when it follows the system setting; onDown replaces that
        // with the helper's value.
        startBrightness = windowParams.screenBrightness;
        castManager = Casty.create(this).F();
        // ib_cast is enabled on connect and disabled on disconnect.
        castManager.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {
            @Override
            public void onConnected() {
                ib_cast.setEnabled(true);
            }

            @Override
            public void onDisconnected() {
                ib_cast.setEnabled(false);
            }
        });
    }

    /**
     * Fills the title, rating and info rows from the detail, saves the series to the collection,
     * and hands the episode list to the grid.
     */
    private void showMovieInfo(MovieTVSeriesDetailResponse detail) {
        ly_movie_info.setVisibility(View.VISIBLE);
        movieTitle = detail.data.title;
        // An empty rate hides the stars, a rate above zero shows it, and zero or a negative rate
        // hides it.
        if (detail.data.rate.isEmpty()) {
            iv_stars.setVisibility(View.GONE);
            tv_stars_num.setVisibility(View.GONE);
        } else if (Double.parseDouble(detail.data.rate) > 0.0) {
            tv_stars_num.setText(detail.data.rate);
            iv_stars.setVisibility(View.VISIBLE);
        } else {
            iv_stars.setVisibility(View.GONE);
            tv_stars_num.setVisibility(View.GONE);
        }
        tv_title.setText(detail.data.title);
        tv_title2.setText(detail.data.title);
        // Only non-empty fields are joined, so the row hides when all three are missing.
        String info = StringFormatter.joinNonEmpty("  ", detail.data.pub_date, detail.data.country, detail.data.tags);
        String director = detail.data.director;
        String writer = detail.data.writer;
        String stars = detail.data.stars;
        String description = detail.data.description;
        // Each info row is hidden when its text is empty; nothing here makes a hidden row visible
        // again.
        if (info.isEmpty()) {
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
        tv_movie_info1.setText(info);
        tv_movie_info2.setText(director);
        tv_movie_info3.setText(writer);
        tv_movie_info4.setText(stars);
        tv_movie_info5.setText(description);
        // The current listId is saved with the collection item, so loadDetail can reopen this
        // episode next time when the intent gives none.
        CollectionItem item = new CollectionItem();
        item.movieId = movieId;
        item.postUrl = detail.data.cover;
        item.title = detail.data.title;
        item.rate = detail.data.rate;
        item.videofrom = 1;
        item.listId = getListId();
        item.eps_cnts = detail.data.eps_cnts;
        CollectionManager.getInstance().save(item);
        episodeAdapter.setData(detail.data.serie_info);
        episodeAdapter.notifyDataSetChanged();
    }

    /**
     * Downloads the source page and lets the server extract the stream links.
     */
    private void fetchSourcePage(final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode) {
        // Runs on a background thread: a POST with the episode's parameters or a GET, a 10 second
        // timeout, and maxBodySize(0) so the whole page is read.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    final String page = (episode.rq.equals("POST")
                            ? Jsoup.connect(episode.api_url).data(episode.tt_123_params).maxBodySize(0).timeout(10000).post()
                            : Jsoup.connect(episode.api_url).maxBodySize(0).timeout(10000).get()).html();
                    // The page is handed to the server parser on the main thread, where the
                    // activity's fields and views are used.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            parseSourcesRemotely(page, episode);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Both fetch methods share retryCount, which initPlayback resets to 5. Each
                    // IOException counts it down and retries while it is above zero, so there are
                    // five attempts in all (5→4→3→2→1→0).
                    retryCount--;
                    if (retryCount > 0) {
                        fetchSourcePage(episode);
                    } else {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                control_progress_bar.setVisibility(View.GONE);
                                btn_retry.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the scraped page to the server for parsing and plays what comes back. It moves the
     * chain to stage 3 before the request starts.
     */
    private void parseSourcesRemotely(String page, final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode) {
        playbackStage = 3;
        requestSource = 2;
        streamLoadSeconds = (new Date()).getTime();
        ApiClient.parseSources(page, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                streamLoadSeconds = ((new Date()).getTime() - streamLoadSeconds) / 1000L;
                CloudLinkResponse sources = JsonUtils.fromJson(response, CloudLinkResponse.class);
                if (sources != null) {
                    String url360p = sources.data.v_360p;
                    String url720p = sources.data.v_720p;
                    String url1080p = sources.data.v_1080p;
                    String url360pAlt = sources.data.v_360p_2;
                    String url720pAlt = sources.data.v_720p_2;
                    String url1080pAlt = sources.data.v_1080p_2;
                    // These links are not played directly; the stage 3 branch of onPlayerError
                    // offers them in a dialog once every quality link has failed.
                    hydraxUrl = sources.data.Hydrax;
                    hlsUrl = sources.data.HLS;
                    uptoboxUrl = sources.data.Uptobox;
                    // The same stale-reply check as in loadEpisode: play only for the selected
                    // episode, or when none is selected.
                    if (getListId() != null && getListId().equals(episode.id)) {
                        setSources(url720p, url360p, url1080p, url720pAlt, url360pAlt, url1080pAlt);
                    } else if (getListId() == null) {
                        setSources(url720p, url360p, url1080p, url720pAlt, url360pAlt, url1080pAlt);
                    }
                    // A reply with all six links null is logged as "no_url" along with the current
                    // listId.
                    if (url360p == null && url720p == null && url1080p == null && url360pAlt == null && url720pAlt == null
                            && url1080pAlt == null) {
                        Analytics.logPlayErrorDetail(movieId, "" + playMode, "4", "no_url", "" + requestSource, "", 0, "", getListId());
                    }
                } else {
                    Analytics.logPlayErrorDetail(movieId, "" + playMode, "4", "no_url", "" + requestSource, "", 0, "", getListId());
                }
                System.out.println();
            }

            @Override
            public void onFailed(int code, String message) {
                System.out.println();
                streamLoadSeconds = ((new Date()).getTime() - streamLoadSeconds) / 1000L;
                // Server parsing is the last step of the chain, so a failure ends in the retry
                // button.
                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Downloads the source page and extracts the Base64 encoded stream links locally;
     * falls back to the server-side parser when no link is found.
     */
    private void fetchDirectSources(final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode) {
        // Moves the chain to stage 2 and records the start time before the background fetch.
        playbackStage = 2;
        requestSource = 4;
        sourceLoadSeconds = (new Date()).getTime();
        final HashMap params = episode.tt_123_params;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    final String page = (episode.rq.equals("POST")
                            ? Jsoup.connect(episode.api_url).data(params).maxBodySize(0).timeout(10000).post()
                            : Jsoup.connect(episode.api_url).maxBodySize(0).timeout(10000).get()).html();
                    // Patterns from the remote config are used when at least one primary pattern
                    // is non-empty; otherwise the built-in pattern fields apply. A pattern that is
                    // missing or empty yields "".
                    ConfigResponse.DataBean.Tab9Bean patterns = ConfigManager.getInstance().getTab9();
                    String match720p;
                    String match720pAlt;
                    String match360p;
                    String match360pAlt;
                    String match1080p;
                    String match1080pAlt;
                    if (patterns != null && (!patterns.m720p.isEmpty() || !patterns.m360p.isEmpty() || !patterns.m1080p.isEmpty())) {
                        match720p = matchLast(patterns.m720p, page);
                        match720pAlt = matchLast(patterns.movie_720p_2, page);
                        match360p = matchLast(patterns.m360p, page);
                        match360pAlt = matchLast(patterns.movie_360p_2, page);
                        match1080p = matchLast(patterns.m1080p, page);
                        match1080pAlt = matchLast(patterns.movie_1080p_2, page);
                    } else {
                        match720p = matchLast(patternPicasa720p, page);
                        match720pAlt = matchLast(patternPicasa720pAlt, page);
                        match360p = matchLast(patternPicasa360p, page);
                        match360pAlt = matchLast(patternPicasa360pAlt, page);
                        match1080p = matchLast(patternPicasa1080p, page);
                        match1080pAlt = matchLast(patternPicasa1080pAlt, page);
                    }
                    // The captured text is Base64 (flag 0 is Base64.DEFAULT); an empty capture
                    // decodes to an empty string.
                    hydraxUrl = new String(Base64.decode(matchLast(patternHydrax, page).getBytes(), 0));
                    hlsUrl = new String(Base64.decode(matchLast(patternHls, page).getBytes(), 0));
                    uptoboxUrl = new String(Base64.decode(matchLast(patternUptobox, page).getBytes(), 0));
                    // the HLS link is relative to the host of the api url
                    String scheme = episode.api_url.substring(0, episode.api_url.indexOf("//") + 2);
                    // scheme is the url up to and including "//", and host is the text from there
                    // to the next "/", or to the end when no "/" follows the host.
                    String rest = episode.api_url.substring(episode.api_url.indexOf("//") + 2);
                    String host = rest.indexOf("/") < 0 ? rest : rest.substring(0, rest.indexOf("/"));
                    // The prefix is added even when no HLS link matched, so hlsUrl is non-empty
                    // after this step.
                    hlsUrl = scheme + host + hlsUrl;
                    final String decoded720p = new String(Base64.decode(match720p.getBytes(), 0));
                    final String decoded360p = new String(Base64.decode(match360p.getBytes(), 0));
                    final String decoded1080p = new String(Base64.decode(match1080p.getBytes(), 0));
                    final String decoded720pAlt = new String(Base64.decode(match720pAlt.getBytes(), 0));
                    final String decoded360pAlt = new String(Base64.decode(match360pAlt.getBytes(), 0));
                    final String decoded1080pAlt = new String(Base64.decode(match1080pAlt.getBytes(), 0));
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            sourceLoadSeconds = ((new Date()).getTime() - sourceLoadSeconds) / 1000L;
                            // Only the three primary links decide the fallback; alternates alone
                            // do not play. parseSourcesRemotely sets requestSource to 2 before the
                            // log line runs, so the log carries 2.
                            if (decoded720p.isEmpty() && decoded360p.isEmpty() && decoded1080p.isEmpty()) {
                                parseSourcesRemotely(page, episode);
                                Analytics.logPlayErrorDetail(movieId, "" + playMode, "4", "no_url", "" + requestSource, "", 0, "",
                                        getListId());
                            } else if (getListId() == null) {
                                setSources(decoded720p, decoded360p, decoded1080p, decoded720pAlt, decoded360pAlt, decoded1080pAlt);
                            } else if (getListId() != null && getListId().equals(episode.id)) {
                                setSources(decoded720p, decoded360p, decoded1080p, decoded720pAlt, decoded360pAlt, decoded1080pAlt);
                            }
                        }
                    });
                    System.out.println();
                } catch (IOException e) {
                    e.printStackTrace();
                    retryCount--;
                    if (retryCount > 0) {
                        fetchDirectSources(episode);
                    } else {
                        // Elapsed seconds are recorded only after the last failed attempt; retries
                        // keep the original start time.
                        sourceLoadSeconds = ((new Date()).getTime() - sourceLoadSeconds) / 1000L;
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                control_progress_bar.setVisibility(View.GONE);
                                btn_retry.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Plays the best available quality, trying the primary link before the alternate one.
     */
    private void setSources(String url720p, String url360p, String url1080p, String url720pAlt, String url360pAlt, String url1080pAlt) {
        // All six links are stored so onPlayerError can walk down the list. The first non-empty
        // link wins, in this order and with these sourceIndex codes: 1080p=3, 1080p alt=4, 720p=1,
        // 720p alt=6, 360p=2, 360p alt=5. With all six empty nothing plays and sourceIndex keeps
        // its old value.
        this.url720p = url720p;
        this.url360p = url360p;
        this.url1080p = url1080p;
        this.url720pAlt = url720pAlt;
        this.url360pAlt = url360pAlt;
        this.url1080pAlt = url1080pAlt;
        if (!url1080p.isEmpty()) {
            sourceIndex = 3;
            play(url1080p);
        } else if (!url1080pAlt.isEmpty()) {
            sourceIndex = 4;
            play(url1080pAlt);
        } else if (!url720p.isEmpty()) {
            sourceIndex = 1;
            play(url720p);
        } else if (!url720pAlt.isEmpty()) {
            sourceIndex = 6;
            play(url720pAlt);
        } else if (!url360p.isEmpty()) {
            sourceIndex = 2;
            play(url360p);
        } else if (!url360pAlt.isEmpty()) {
            sourceIndex = 5;
            play(url360pAlt);
        }
    }

    /**
     * Returns the first group of the last match, or an empty string.
     */
    private String matchLast(String regex, String text) {
        // Each pattern must have a capturing group. The loop overwrites result on every match, so
        // with two matches the second one's group 1 is returned. A null or empty pattern returns
        // "" without searching.
        if (regex != null && !regex.isEmpty()) {
            Matcher matcher = Pattern.compile(regex).matcher(text);
            String result = "";
            while (matcher.find()) {
                result = matcher.toMatchResult().group(1);
                System.out.println();
            }
            return result;
        }
        return "";
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {

    }

    @BindView(R.id.igvp)
    Button btn_retry;
    @BindView(R.id.ilxs)
    ImageView iv_movie_subtitle;
    @BindView(R.id.inlw)
    RelativeLayout ll_down;
    @BindView(R.id.igjo)
    ImageView ib_share;
    @BindView(R.id.ilpz)
    LinearLayout ll_adcontainer;
    @BindView(R.id.ijul)
    ScrollView scroll_view;
    @BindView(R.id.iczn)
    ImageView iv_back;
    @BindView(R.id.ihei)
    ImageView iv_back2;
    @BindView(R.id.ikij)
    TextView tv_stars_num;
    @BindView(R.id.ipwc)
    ImageView iv_stars;
    @BindView(R.id.ikfr)
    LinearLayout ll_ad_view;
    @BindView(R.id.ilrj)
    ImageView iv_banner_close;
    @BindView(R.id.ijyl)
    RelativeLayout rl_banner_all;
    @BindView(R.id.icap)
    TextView tv_subtitle;
    @BindView(R.id.icsk)
    ImageView iv_screen_da;
    @BindView(R.id.iffp)
    LinearLayout ly_screen_da;
    @BindView(R.id.iibv)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.ieqw)
    ImageView ib_save_favorite;
    @BindView(R.id.iley)
    ImageView iv_native_close;
    @BindView(R.id.ipxh)
    RelativeLayout rl_native_all;
    @BindView(R.id.ijya)
    ImageView ib_tv;
    @BindView(R.id.ieqy)
    ImageView ivScreenLock;

    /**
     * Switches between a full-screen landscape layout and the portrait layout with the info panel.
     * Any exception inside is caught and ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("qwe", "-------------\u6a2a\u5c4f-------------");
                ivScreenLock.setVisibility(View.VISIBLE);
                tv_title2.setVisibility(View.VISIBLE);
                scroll_view.setVisibility(View.GONE);
                ly_screen_da.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_back2.setVisibility(View.VISIBLE);
                // In landscape the player container fills the screen and the progress bar uses the
                // bottom-aligned params from initViews.
                LinearLayout.LayoutParams fullScreenParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rl_playerview_container.setLayoutParams(fullScreenParams);
                view_progress_bar.setLayoutParams(landscapeProgressParams);
                hideSystemUi();
                ViewGroup.LayoutParams lp = rl_banner_all.getLayoutParams();
                // The banner box is half the screen width, and the first banner is loaded 15
                // minutes later through scheduleBanner.
                lp.width = getScreenWidth() / 2;
                rl_banner_all.setLayoutParams(lp);
                rl_banner_all.setVisibility(View.VISIBLE);
                scheduleBanner();
                ViewGroup.LayoutParams lpNative = rl_native_all.getLayoutParams();
                // For a 1920 px width the native box is 1010 px wide and 1010 * 3 / 5 = 606 px
                // high.
                lpNative.width = getScreenWidth() / 2 + 50;
                lpNative.height = lpNative.width * 3 / 5;
                rl_native_all.setLayoutParams(lpNative);
            } else {
                Log.i("qwe", "-------------\u7ad6\u5c4f-------------");
                ivScreenLock.setVisibility(View.GONE);
                // Leaving landscape always clears the screen lock, restores its unlocked icon and
                // removes any banner.
                screenLocked = false;
                ivScreenLock.setImageResource(R.drawable.l14rate_custom);
                tv_title2.setVisibility(View.GONE);
                scroll_view.setVisibility(View.VISIBLE);
                ly_screen_da.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_back2.setVisibility(View.INVISIBLE);
                rl_playerview_container.setLayoutParams(portraitPlayerParams);
                view_progress_bar.setLayoutParams(portraitProgressParams);
                showSystemUi();
                ll_adcontainer.removeAllViews();
                rl_banner_all.setVisibility(View.GONE);

                ViewGroup.LayoutParams lpNative = rl_native_all.getLayoutParams();
                // Portrait uses width / 2 + 40; for a 1080 px width that is 580 px wide and 348 px
                // high.
                lpNative.width = getScreenWidth() / 2 + 40;
                lpNative.height = lpNative.width * 3 / 5;
                rl_native_all.setLayoutParams(lpNative);
            }
        } catch (Exception e) {
        }
    }

    private void scheduleBanner() {
        // Posts a banner load 15 minutes (1000 * 60 * 15 = 900 000 ms) ahead. It loads only if the
        // device is still in landscape then. Each landscape switch and each banner close schedules
        // one more, and onDestroy removes all pending posts.
        bannerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    loadBanner();
                }
            }
        }, 1000 * 60 * 15);
    }

    public void loadBanner() {
        // The close button is shown only after a banner has loaded into ll_adcontainer.
        BannerAdManager.getInstance().showBottomBannerWithListener(ll_adcontainer, new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView bannerView) {
                iv_banner_close.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerFailed(MoPubView bannerView, MoPubErrorCode errorCode) {
            }

            @Override
            public void onBannerClicked(MoPubView bannerView) {
            }

            @Override
            public void onBannerExpanded(MoPubView bannerView) {
            }

            @Override
            public void onBannerCollapsed(MoPubView bannerView) {
            }
        });
    }

    /**
     * nativeAdLoader and nativeAd feed the inline ad in ll_ad_view; secondaryAdLoader and
     * secondaryNativeAd feed the ad shown while paused.
     */
    MoPubNative nativeAdLoader;
    NativeAd nativeAd;
    MoPubNative secondaryAdLoader;
    NativeAd secondaryNativeAd;

    /**
     * A loaded ad is kept in nativeAd and shown at once unless InterstitialAdManager.adClosed is set.
     */
    private void loadNativeAd(final LinearLayout container) {
        // Each load calls showNativeAd, which renders the ad and requests the next one, so new ads
        // keep arriving while loads succeed.
        nativeAdLoader = AdManager.getInstance().createNativeAd(this, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd ad) {
                nativeAd = ad;
                if (!InterstitialAdManager.adClosed) {
                    showNativeAd(container);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
            }
        });
        AdManager.getInstance().makeRequest(nativeAdLoader);
    }


    /**
     * Renders the loaded ad if there is one, then always asks for another.
     */
    private void showNativeAd(LinearLayout container) {
        AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
        if (nativeAd != null) {
            AdManager.getInstance().renderNativeAd(container, nativeAd, adapterHelper);
        }
        AdManager.getInstance().makeRequest(nativeAdLoader);
    }

    /**
     * The loader is created once and reused. A loaded ad is only stored here, and showPauseAd
     * renders it when the user pauses.
     */
    private void loadPauseAd(final LinearLayout container) {
        if (secondaryAdLoader == null) {
            secondaryAdLoader = AdManager.getInstance().loadPauseNative(this, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd ad) {
                    secondaryNativeAd = ad;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                }
            });
        }
        AdManager.getInstance().makeRequest(secondaryAdLoader);
    }

    private int getScreenWidth() {
        return ScreenUtil.getScreenWidth(this);
    }

    private int getScreenHeight() {
        return ScreenUtil.getScreenHeight(this);
    }

    /**
     * Renders the stored ad only when one has loaded, sizing the box the same way as in landscape,
     * and always requests a fresh ad for the next pause.
     */
    private void showPauseAd(LinearLayout layout) {
        if (secondaryNativeAd != null) {
            AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
            layout.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lpNative = rl_native_all.getLayoutParams();
            lpNative.width = getScreenWidth() / 2 + 50;
            lpNative.height = lpNative.width * 3 / 5;
            rl_native_all.setLayoutParams(lpNative);
            AdManager.getInstance().renderNativeAd(layout, secondaryNativeAd, adapterHelper);
        }
        AdManager.getInstance().makeRequest(secondaryAdLoader);
    }

    /**
     * Removes the pause ad views and hides their close button; the stored ad stays for the next
     * pause.
     */
    private void hidePauseAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);

    }

    @BindView(R.id.igzf)
    TextView tv_movie_info1;
    @BindView(R.id.igzl)
    TextView tv_movie_info2;
    @BindView(R.id.ikyo)
    TextView tv_movie_info3;
    @BindView(R.id.igye)
    TextView tv_movie_info4;
    @BindView(R.id.igyp)
    TextView tv_movie_info5;
    @BindView(R.id.iljw)
    TextView tv_title;
    @BindView(R.id.ipji)
    TextView tv_title2;


    /**
     * 1 for network playback and 2 for a downloaded file, as set in initPlayback.
     */
    private int playMode;
    /**
     * Empty until showMovieInfo sets it; analytics and the cast and share actions use it.
     */
    String movieTitle = "";

    @BindView(R.id.igah)
    PlayerView player_view;

    @BindView(R.id.ijxk)
    View view_progress_bar;

    @BindView(R.id.ieos)
    TextView end_time;
    @BindView(R.id.ilag)
    TextView progressCurrentTime;
    @BindView(R.id.iaoc)
    SeekBar progressSeekBar;
    @BindView(R.id.iook)
    ProgressBar control_progress_bar;
    @BindView(R.id.ibus)
    RelativeLayout rl_playerview_container;
    @BindView(R.id.inih)
    LinearLayout ly_movie_info;
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.iljf)
    RelativeLayout rl_control;

    @BindView(R.id.igsn)
    ImageView startOrStop;
    @BindView(R.id.ipva)
    VideoGestureRelativeLayout ly_VG;
    @BindView(R.id.ibeu)
    ShowChangeLayout scl;

    private SimpleExoPlayer player;
    private AudioManager audioManager;
    private int maxVolume = 0;
    /**
     * startVolume, startPosition and startBrightness are taken in onDown, so each gesture moves
     * relative to where the touch began; seekTarget is the position the seek gesture computed.
     */
    private int startVolume = 0;
    private long seekTarget = 0L;
    private long startPosition = 0L;
    private float startBrightness = 1.0f;
    /**
     * While locked, gestures are detached, the controls are hidden and the back key only shows the
     * lock button.
     */
    boolean screenLocked;
    private BrightnessHelper brightnessHelper;
    private Window window;
    private WindowManager.LayoutParams windowParams;


    /**
     * Each built-in pattern lazily captures 30 to 1000 characters of the "u" value that follows
     * its label in the page. The six quality patterns are used only when the remote config gives
     * no primary pattern; the last three are used on every scrape.
     */
    private String patternPicasa720p = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";
    private String patternPicasa720pAlt = "\"Picasaweb 720p #2\",\"u\":\"(.{30,1000}?)\"";
    private String patternPicasa360p = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";
    private String patternPicasa360pAlt = "\"Picasaweb 360p #2\",\"u\":\"(.{30,1000}?)\"";
    private String patternPicasa1080p = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";
    private String patternPicasa1080pAlt = "\"Picasaweb 1080p #2\",\"u\":\"(.{30,1000}?)\"";
    private String patternHydrax = "\"Hydrax\",\"u\":\"(.{30,1000}?)\"";
    private String patternHls = "\"HLS\",\"u\":\"(.{30,1000}?)\"";
    private String patternUptobox = "\"Uptobox\",\"u\":\"(.{30,1000}?)\"";

    /**
     * The links start empty so the fallback checks find no link until setSources fills them.
     */
    private String url720p = "";
    private String url360p = "";
    private String url1080p = "";
    private String url720pAlt = "";
    private String url360pAlt = "";
    private String url1080pAlt = "";
    /**
     * Codes for the link now playing: 3 and 4 for 1080p, 1 and 6 for 720p, 2 and 5 for 360p, the
     * second of each pair being the alternate; 0 after a retry.
     */
    private int sourceIndex;
    SubtitleSettingDialog subtitleDialog;
    private String hydraxUrl = "";
    private String hlsUrl = "";
    private String uptoboxUrl = "";
    private SubtitleListResponse subtitleList;
    private Casty castManager;
    private com.avery.subtitle.b subtitleRenderer = new com.avery.subtitle.b();
    /**
     * Attempts left for the page fetches, shared by both fetch methods.
     */
    private int retryCount = 5;
    /**
     * Created with the activity on the main thread; onDestroy clears it so no banner load runs
     * afterwards.
     */
    private final Handler bannerHandler = new Handler();
    private LinearLayout.LayoutParams portraitPlayerParams;
    private RelativeLayout.LayoutParams portraitProgressParams;
    private RelativeLayout.LayoutParams landscapeProgressParams;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back buttons send action 1 and go through onBackPressed, which rotates to
            // portrait first when in landscape.
            case R.id.iczn:
                reportAction(1);
                onBackPressed();
                break;
            case R.id.ihei:
                reportAction(1);
                onBackPressed();
                break;
            case R.id.ibig:
                if (player != null) {
                    // A paused or still-buffering player counts as not playing, so a tap then
                    // resumes and hides the pause ad.
                    if (isPlayerPlaying()) {
                        resumeState = 1;
                        reportAction(2);
                        pausePlayer();
                        showPauseAd(ll_ad_stop_view);
                    } else {
                        resumeState = 0;
                        reportAction(3);
                        resumePlayer();
                        hidePauseAd();
                    }
                }
                break;
            case R.id.igah:
                // While locked, a tap on the video only toggles the lock button. Otherwise it
                // toggles the controls, with the lock button following them in landscape. Each
                // reveal starts the five second hide timer.
                if (screenLocked) {
                    if (ivScreenLock.getVisibility() == View.VISIBLE) {
                        ivScreenLock.setVisibility(View.GONE);
                    } else {
                        ivScreenLock.setVisibility(View.VISIBLE);
                        scheduleControlsHide();
                    }
                } else {
                    if (rl_control.getVisibility() == View.VISIBLE) {
                        rl_control.setVisibility(View.GONE);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ivScreenLock.setVisibility(View.GONE);
                        }
                    } else {
                        rl_control.setVisibility(View.VISIBLE);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ivScreenLock.setVisibility(View.VISIBLE);
                        }
                        scheduleControlsHide();
                    }
                }
                break;
            case R.id.ieqy:
                if (screenLocked) {
                    screenLocked = false;
                    ivScreenLock.setImageResource(R.drawable.l14rate_custom);
                    rl_control.setVisibility(View.VISIBLE);
                    // Detaching the gesture listener with null is what stops brightness, volume
                    // and seek gestures while locked.
                    ly_VG.setVideoGestureListener(this);
                } else {
                    screenLocked = true;
                    ivScreenLock.setImageResource(R.drawable.h18concern_offscreen);
                    rl_control.setVisibility(View.GONE);
                    ly_VG.setVideoGestureListener(null);
                }
                scheduleControlsHide();
                break;
            case R.id.igvp:
                // Retry restarts the whole chain from stage 0, since initPlayback resets
                // retryCount, and it also refetches the remote config.
                btn_retry.setVisibility(View.GONE);
                playbackStage = 0;
                sourceIndex = 0;
                initPlayback();
                loadConfig();
                break;
            case R.id.ieqw:
                toggleFavorite();
                break;
            case R.id.inlw:
                download();
                break;
            case R.id.igpq:
                Analytics.logAction(movieId, movieTitle, sourceType, 14, "", "", 2, 0, "");
                try {
                    // buildCastMedia returns null until the detail and a current URL exist; any
                    // exception from the cast call is ignored.
                    if (buildCastMedia() != null)
                        castManager.getPlayer().loadMediaAndPlay(buildCastMedia());
                } catch (Exception e) {

                }
                break;
            case R.id.ijya:
                // Nothing happens until a URL has been handed to play.
                if (TextUtils.isEmpty(currentUrl)) {
                    break;
                }
                Analytics.logAction(movieId, movieTitle, sourceType, 13, "", "", 2, 0, "");
                PlayerLauncher.launch(this, currentUrl, movieTitle, movieId);
                break;
            case R.id.iffp:
                reportAction(5);
                // Only requests landscape; the layout change itself happens in
                // onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.igjo:
                share();
                break;
            case R.id.iley:
                hidePauseAd();
                break;
            case R.id.ilrj:
                // Closing the banner clears it and schedules the next one 15 minutes later.
                ll_adcontainer.removeAllViews();
                iv_banner_close.setVisibility(View.GONE);
                scheduleBanner();
                break;
            case R.id.ilxs:
                showSubtitleSettingDialog();
                break;

            default:
                break;
        }

    }

    /**
     * Builds the cast media from currentUrl with the series title and cover, or returns null when
     * the detail or URL is missing or building throws.
     */
    private MediaData buildCastMedia() {
        try {
            if (movieDetail != null && movieDetail.data != null && !TextUtils.isEmpty(currentUrl)) {
                return new MediaData.Builder(currentUrl).setStreamType(1).setContentType("videos/*").setMediaType(1).setTitle(movieDetail.data.title).addPhotoUrl(movieDetail.data.cover).build();
            }
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While locked, back is consumed and only brings the lock button back so the user can
        // unlock.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (screenLocked) {
                if (ivScreenLock != null) {
                    ivScreenLock.setVisibility(View.VISIBLE);
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Opens the dialog when the list has entries; otherwise it loads the list and opens the dialog
     * once it arrives. In
     * landscape the container params are MATCH_PARENT, so the height passed is -1.
     */
    private void showSubtitleSettingDialog() {
        // A list holding only the blank entry still counts as non-empty, so the dialog opens.
        if (subtitleList != null && subtitleList.data.subtitle != null && subtitleList.data.subtitle.size() > 0) {

            int orientation;
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }
            // The height comes from the container's params, which differ between portrait and
            // landscape.
            ViewGroup.LayoutParams lp = rl_playerview_container.getLayoutParams();
            int videoHeight = lp.height;
            subtitleDialog = new SubtitleSettingDialog(this, orientation, subtitleList.data.subtitle,
                    videoHeight, new SubtitleSettingDialog.SubtitleListener() {
                @Override
                public void onSubtitleSelected(SubtitleListResponse.MovieSubittleInfoBean2 subtitle) {
                    // A null choice downloads nothing; the dialog is dismissed either way.
                    if (subtitle != null) {
                        downloadSubtitle(subtitle);
                    }
                    subtitleDialog.dismiss();
                }

                @Override
                public void onDismiss() {
                    subtitleDialog.dismiss();
                }

                @Override
                public void onSubtitleToggled(boolean isChecked) {

                }
            });
            subtitleDialog.show();
        } else {
            loadSubtitles(true);
        }
    }


    /**
     * Downloads the chosen subtitle archive to <subtitle dir>/tv.<movieId>.<lang>.zip, then
     * unpacks it and applies it. A lang that makes the path resolve outside the subtitle
     * directory, for example one containing "../", is refused and shows "failed".
     */
    private void downloadSubtitle(final SubtitleListResponse.MovieSubittleInfoBean2 subtitle) {
        tv_subtitle.setText("loading");
        String lastFilePath = PathUtil.getSubtitleDir() + File.separator + "tv" + "." + movieId + "." + subtitle.lang + ".zip";
        if (!isInsideAppDir(lastFilePath)) {
            tv_subtitle.setText("failed");
            return;
        }
        ApiClient.downloadFile(subtitle.sub, lastFilePath, new FileCallback() {
            @Override
            public void onDownloaded(File file) {
                // "success" is shown before unzipping, so an unzip IOException leaves it in place
                // and skips applySubtitle.
                tv_subtitle.setText("success");
                try {
                    FileUtil.unzip(file.getAbsolutePath(), PathUtil.getSubtitleDir(), true);
                    // applySubtitle looks for tv.<movieId>.<lang>.srt, so the archive must hold an
                    // entry with that name.
                    MoviePlayerActivity3.this.applySubtitle(subtitle);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println();

            }

            @Override
            public void onDownloadFailed(String message) {
                tv_subtitle.setText("failed__" + message);
                System.out.println();

            }

        });
    }

    /**
     * Points the subtitle renderer at the unpacked .srt file with the player and the subtitle's
     * forward and delay values. A path outside the subtitle directory is ignored.
     */
    private void applySubtitle(SubtitleListResponse.MovieSubittleInfoBean2 subtitle) {

        String path = PathUtil.getSubtitleDir() + File.separator + "tv" + "."
                + movieId + "." + subtitle.lang + ".srt";
        if (!isInsideAppDir(path)) {
            return;
        }
        subtitleRenderer.a(player);
        subtitleRenderer.u(subtitle.forward, subtitle.delay);
        subtitleRenderer.setSubtitlePath(path);
        // Once the file is prepared the renderer is started. Each change call then sets
        // tv_subtitle from the non-null object it gets, or clears it on null.
        subtitleRenderer.setOnSubtitlePreparedListener(new com.avery.subtitle.c.OnSubtitlePreparedListener() {
            @Override
            public void b(@Nullable List<com.avery.subtitle.i.c> subtitles) {
                subtitleRenderer.start();
            }
        });
        subtitleRenderer.setOnSubtitleChangeListener(new com.avery.subtitle.c.OnSubtitleChangeListener() {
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
     * getCanonicalPath resolves ".." and symbolic links before the prefix check. The trailing
     * separator keeps a sibling such as /a/subs2/x from passing for /a/subs. Any IOException
     * counts as outside, and the directory itself does not count as inside.
     */
    private static boolean isInsideAppDir(String path) {
        try {
            String basePath = new File(String.valueOf(PathUtil.getSubtitleDir())).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void share() {
        // Sends action 8, then shares the current episode id and title.
        reportAction(8);
        StatsReporter.share(this, "tv", getListId(), movieTitle, 3);
    }

    /**
     * The favorite key is movieId + "TV" + videofrom, for example "42TV1". The state is read back
     * after the toggle to set the icon. An added favorite also sets the red dot flag and posts
     * "DOWN_POINT" on the bus.
     */
    private void toggleFavorite() {
        MovieFavorite movieFavorite = new MovieFavorite();
        movieFavorite.videofrom = 1;
        movieFavorite.movieId = movieId + "TV" + movieFavorite.videofrom;
        movieFavorite.postUrl = movieDetail.data.cover;
        movieFavorite.title = movieDetail.data.title;
        movieFavorite.eps_cnts = movieDetail.data.eps_cnts;
        DownloadService.getInstance().toggleFavorite(movieFavorite);
        boolean collect = DownloadService.getInstance().isFavorite(movieFavorite.movieId);
        if (collect) {
            reportAction(7);
            PrefUtil.putBoolean(this, "TV_DOWN_SAVE_RED_DOT", true);
            RxBus.getInstance().post("DOWN_POINT");

        } else {
            reportAction(9);
        }
        ib_save_favorite.setSelected(collect);
    }

    /**
     * Reports a user action on this page.
     */
    private void reportAction(int id) {
        // Codes used in this file: 1 back, 2 pause, 3 resume, 5 full screen, 6 download, 7
        // favorite added, 8 share, 9 favorite removed, 10 episode tap. The episode fields are sent
        // empty until an episode has loaded.
        if (currentEpisode != null) {
            Analytics.logAction(movieId, movieTitle, sourceType, id,
                    currentEpisode.id, currentEpisode.title, 2, 2, "");
        } else {
            Analytics.logAction(movieId, movieTitle, sourceType, id,
                    "", "", 2, 2, "");
        }
    }


    private void download() {
        reportAction(6);
        PermissionsUtil.requestPermission(this, new PermissionCallback() {
            @Override
            public void permissionGranted(String[] permissions) {
                if (movieDetail == null) {
                    return;
                }
                // The target folder is the external storage root, plus the app's download
                // directory, plus "/", plus the series title.
                String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.getDownloadDir(MoviePlayerActivity3.this)
                        + "/" + movieDetail.data.title;
                DownloadMovie downloadInfo = new DownloadMovie();
                downloadInfo.setMovie_id(movieId + "@@TV");
                downloadInfo.videofrom = 1;
                downloadInfo.downPosterUrl = movieDetail.data.cover;
                downloadInfo.setFileName(movieDetail.data.title);
                downloadInfo.setTitle(movieDetail.data.title);
                downloadInfo.setStringSpare1(movieDetail.data.eps_cnts);
                downloadInfo.type = 6;
                downloadInfo.setDownStatus(8);
                downloadInfo.setAddress(downloadPath);
                DownloadService.getInstance().addDownload(downloadInfo, MoviePlayerActivity3.this);
                DownloadItem3 tvItem = new DownloadItem3();
                tvItem.setTvId(getListId() + "@@" + movieId + "@@TV@@mp4");
                tvItem.setList_id(movieId + "@@TV");
                tvItem.videofrom = 1;
                tvItem.downPosterUrl = movieDetail.data.cover;
                tvItem.setVideoType("mp4");
                tvItem.setFileName(movieDetail.data.title);
                tvItem.setTitle(getEpisodeTitle());
                tvItem.listTitle = movieDetail.data.title;
                CollectionManager.getInstance().add(tvItem, MoviePlayerActivity3.this);
            }

            @Override
            public void permissionDenied(String[] permissions) {
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, null);
    }

    /**
     * Linear search for the selected episode's title; returns "" when listId is null or matches no
     * episode.
     */
    private String getEpisodeTitle() {
        String title = "";
        for (int i = 0; i < movieDetail.data.serie_info.size(); i++) {
            MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 temp = movieDetail.data.serie_info.get(i);
            if (getListId() != null && getListId().equals(temp.id)) {
                title = temp.title;
                break;
            }
        }
        return title;
    }

    private void play(String playUrl) {
        // currentUrl is stored even when the activity is finishing; the player is not touched
        // then.
        currentUrl = playUrl;
        if (isFinishing()) {
            return;
        }
        prepareSeconds = (new Date()).getTime();
        MediaSource mediaSource = buildMediaSource(playUrl, null);
        // prepare resets the position to the start of the new source but keeps the player state,
        // and resumePlayer then sets playWhenReady.
        player.prepare(mediaSource, true, false);
        resumePlayer();
    }

    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.i13eggnog_boundary));
        }
    }

    public void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.x22text_manual));
        }
    }

    public boolean isPlayerPlaying() {
        // True only when the player is READY with playWhenReady set; buffering or a pause counts
        // as not playing.
        return player != null
                && player.getPlaybackState() == Player.STATE_READY
                && player.getPlayWhenReady();
    }

    private void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.stop();
            player.release();
            // The field is nulled so the null checks elsewhere skip the released player.
            player = null;
        }
    }

    protected void startProgressUpdates() {
        // Any running timer is disposed first, so repeated READY states leave just one timer.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = createProgressTimer();
    }

    protected void stopProgressUpdates() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = null;
    }

    private Disposable createProgressTimer() {
        // Ticks every 500 ms, moves to the main thread, and passes ticks only while the disposable
        // is live.
        return Observable.interval(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@NonNull Long aLong) throws Exception {
                        return isProgressUpdating();
                    }
                }).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateProgress();
                    }
                });
    }

    /**
     * The seek bar works in milliseconds. For a duration of 600 000 ms with 25 % buffered, max is
     * 600 000 and the secondary progress is 600 000 * 0.25 = 150 000.
     */
    private void updateProgress() {
        int bufferPercent;
        bufferPercent = player.getBufferedPercentage();
        long currentPosition = player.getContentPosition();
        long duration = player.getDuration();
        String currentSeconds = Localization.getDurationString(currentPosition / 1000);
        progressCurrentTime.setText(currentSeconds);
        progressSeekBar.setMax((int) duration);
        progressSeekBar.setSecondaryProgress((int) (progressSeekBar.getMax() * (bufferPercent / 100F)));
        progressSeekBar.setProgress((int) currentPosition);

    }

    public boolean isProgressUpdating() {
        return progressDisposable != null && !progressDisposable.isDisposed();
    }

    /**
     * The stream type is inferred from the URL, or from the given extension when one is passed;
     * play passes null. For example, ".m3u8" gives HLS and ".mpd" gives DASH, and any other URL
     * uses the progressive source. An unknown type throws.
     */
    public MediaSource buildMediaSource(String url, String extension) {
        Uri uri = Uri.parse(url);
        int type;
        if (TextUtils.isEmpty(extension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + extension);
        }
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        // HTTP connect and read timeouts are 8000 ms, and the final true allows redirects between
        // http and https.
        DefaultHttpDataSourceFactory defaultHttpDataSource = new DefaultHttpDataSourceFactory("ExoCastDemoPlayer", defaultBandwidthMeter, 8000, 8000, true);
        // DefaultDataSourceFactory also reads local file URIs, so downloaded episodes play through
        // the same path.
        DefaultDataSourceFactory simpleCache = new DefaultDataSourceFactory(this, defaultBandwidthMeter, defaultHttpDataSource);
        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(simpleCache), defaultHttpDataSource).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(simpleCache), defaultHttpDataSource).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(simpleCache).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_HLS...");
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(simpleCache).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        WeakReference<MediaSource> weakReference = new WeakReference<>(mediaSource);
        return weakReference.get();
    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                System.out.println();
                break;
            case Player.STATE_BUFFERING:
                // The spinner shows while buffering and hides on READY.
                control_progress_bar.setVisibility(View.VISIBLE);
                System.out.println();
                break;
            case Player.STATE_READY:
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);
                // READY can arrive many times, for example after every rebuffer; each time
                // restarts the progress timer and updates the end time.
                startProgressUpdates();
                long duration = player.getDuration();
                long position = player.getContentPosition();
                String durationText = Localization.getDurationString(duration / 1000);
                end_time.setText(durationText);


                if (player != null) {
                    if (playPhase == 0) {
                        playPhase = 1;
                        startupSeconds = ((new Date()).getTime() - startupSeconds) / 1000;
                    }
                    videoDuration = duration;
                }
                // Reports the playing source on every READY; reportPlayingSource itself returns
                // early when the URL was already reported.
                reportPlayingSource();
                break;

            case Player.STATE_ENDED:
                stopProgressUpdates();
                System.out.println();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the saved position and reports the stream that is being played.
     */
    private void reportPlayingSource() {
        // The early return keeps the saved-position seek and the report to once per new stream.
        // The first READY of each fallback link still seeks and reports again.
        if (playingUrl != null && playingUrl.equals(currentUrl)) {
            return;
        }
        prepareSeconds = ((new Date()).getTime()
                - prepareSeconds) / 1000;
        CollectionItem item = CollectionManager.getInstance().find(movieId);
        // playProgress is the seek bar value saved in onDestroy, so playback resumes where the
        // last session ended.
        if (item != null && item.playProgress > 0 && player != null) {
            player.seekTo(item.playProgress);
        }
        // sourceIndex is mapped back to the URL and its quality label. With any other index, an
        // empty URL and label are reported.
        String playingUrlValue = "";
        String quality = "";
        if (sourceIndex == 3) {
            playingUrlValue = url1080p;
            quality = "1080p";
        } else if (sourceIndex == 4) {
            playingUrlValue = url1080pAlt;
            quality = "1080p";
        } else if (sourceIndex == 1) {
            playingUrlValue = url720p;
            quality = "720p";
        } else if (sourceIndex == 6) {
            playingUrlValue = url720pAlt;
            quality = "720p";
        } else if (sourceIndex == 2) {
            playingUrlValue = url360p;
            quality = "360p";
        } else if (sourceIndex == 5) {
            playingUrlValue = url360pAlt;
            quality = "360p";
        }
        playingUrl = playingUrlValue;
        ApiClient.reportPlayUrl(playingUrlValue, getListId(), quality, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                System.out.println();
            }

            @Override
            public void onFailed(int code, String response) {
                System.out.println();
            }
        });
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Stage 1 has only primary links: 1080p falls to 720p, 720p to 360p, and anything else
        // restarts through initPlayback. With the stage still 1, that restart leads to local
        // scraping.
        if (playbackStage == 1) {
            if (sourceIndex == 3) {
                sourceIndex = 1;
                play(url720p);
            } else if (sourceIndex == 1) {
                sourceIndex = 2;
                play(url360p);
            } else {
                initPlayback();
            }
            // play has already stored the next link in currentUrl, so the error is logged only
            // when the link just started is non-empty.
            if (!currentUrl.isEmpty()) {
                Analytics.logPlayError(movieId, playMode + "",
                        "4", error.getMessage(), requestSource + "", "");
            }
        } else if (playbackStage == 2) {
            // Stages 2 and 3 walk 3→4→1→6→2→5, taking each step whether or not the next link is
            // empty. The local sourceType, 1 for an alternate link and 2 for a primary one, is
            // logged and hides the field of the same name.
            String quality = "";
            int sourceType = 2;
            if (sourceIndex == 3) {
                quality = "1080p";
                sourceIndex = 4;
                play(url1080pAlt);
                sourceType = 1;
            } else if (sourceIndex == 4) {
                quality = "1080p";
                sourceIndex = 1;
                play(url720p);
                sourceType = 2;
            } else if (sourceIndex == 1) {
                quality = "720p";
                sourceIndex = 6;
                play(url720pAlt);
                sourceType = 1;
            } else if (sourceIndex == 6) {
                quality = "720p";
                sourceIndex = 2;
                play(url360p);
                sourceType = 2;
            } else if (sourceIndex == 2) {
                quality = "360p";
                sourceIndex = 5;
                play(url360pAlt);
                sourceType = 1;
            } else {
                quality = "360p";
                sourceType = 2;
                // With the stage still 2, initPlayback leads through loadEpisode to
                // fetchSourcePage and so to the server parser.
                initPlayback();
            }
            if (!currentUrl.isEmpty()) {
                Analytics.logPlayErrorDetail(movieId, playMode + "",
                        "4", error.getMessage(), requestSource + "", "",
                        sourceType, quality, getListId());
            }
        } else if (playbackStage == 3) {
            String quality = "";
            int sourceType = 2;
            if (sourceIndex == 3) {
                quality = "1080p";
                sourceIndex = 4;
                play(url1080pAlt);
                sourceType = 1;
            } else if (sourceIndex == 4) {
                quality = "1080p";
                sourceIndex = 1;
                play(url720p);
                sourceType = 2;
            } else if (sourceIndex == 1) {
                quality = "720p";
                sourceIndex = 6;
                play(url720pAlt);
                sourceType = 1;
            } else if (sourceIndex == 6) {
                quality = "720p";
                sourceIndex = 2;
                play(url360p);
                sourceType = 2;
            } else if (sourceIndex == 2) {
                quality = "360p";
                sourceIndex = 5;
                play(url360pAlt);
                sourceType = 1;
            } else {
                sourceType = 2;
                quality = "360p";
                // When every quality link has failed, a dialog offers the extra links. Picking one
                // opens it in ContainerActivity with the title. With no extra link the method
                // returns without logging.
                if (!hydraxUrl.isEmpty() || !hlsUrl.isEmpty() || !uptoboxUrl.isEmpty()) {
                    playPhase = 4;
                    new HydraxDialog(this, movieTitle, "", hlsUrl, uptoboxUrl,
                            hydraxUrl, new HydraxDialog.HydraxSourceListener() {
                        @Override
                        public void onSelect(String url, int source) {
                            ContainerActivity.openWithTitle(MoviePlayerActivity3.this, url,
                                    movieTitle, "8");
                            Analytics.logSourceDialog(source, movieId, movieTitle,
                                    "", "", 1, 0);
                        }

                        @Override
                        public void onClose() {
                            Analytics.logSourceDialog(3, movieId, movieTitle,
                                    getListId(), getEpisodeTitle(), 2, 0);
                        }
                    }).show();
                    Analytics.logSourceDialogShown(movieId, movieTitle, getListId(), getEpisodeTitle(), 2);
                } else {

                    return;
                }
            }
            if (!currentUrl.isEmpty()) {
                Analytics.logPlayErrorDetail(movieId, playMode + "",
                        "4", error.getMessage(), requestSource + "", "",
                        sourceType, quality, getListId());
            }
        }
        System.out.println();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label; the player seeks once, on release, in
        // onStopTrackingTouch.
        if (fromUser) {
            String durationText = Localization.getDurationString(progress / 1000);
            progressCurrentTime.setText(durationText);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
    }

    public void hideSystemUi() {
        // API levels 12 to 18 hide the status and navigation bars; 19 and up also use sticky
        // immersive mode, so the bars slide back hidden after a swipe.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void showSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            // On API 19 and up, leaving full screen keeps the FULLSCREEN flag, so the navigation
            // bar returns but the status bar stays hidden.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * listId is the selected episode's id; subtitles, sharing, the download key and the play
     * report all use it.
     */
    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait; only a portrait back leaves the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = (new Date()).getTime();
        // Resumes on return unless the user paused with the play button.
        if (resumeState != 1) {
            resumePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
        // Whole seconds since onResume; for example, 95 000 ms becomes 95.
        pauseDuration = ((new Date()).getTime() - resumeTime) / 1000;
        if (hasStarted) {
            if (currentEpisode != null) {
                Analytics.logPlayStats(movieId, movieTitle, currentEpisode.id,
                        currentEpisode.title, 2,
                        pauseDuration, playPhase, videoDuration,
                        detailLoadSeconds, sourceLoadSeconds, errorSeconds,
                        streamLoadSeconds, prepareSeconds);
            } else {
                Analytics.logPlayStats(movieId, movieTitle, "", "", 2,
                        pauseDuration, playPhase, videoDuration,
                        detailLoadSeconds, sourceLoadSeconds, errorSeconds,
                        streamLoadSeconds, prepareSeconds);
            }
        }
        if (!hasStarted) {
            hasStarted = true;
        }

    }

    @Override
    protected void onDestroy() {
        // The seek bar position in milliseconds is saved to the collection item before the player
        // is released, and reportPlayingSource seeks to it next time.
        if (progressSeekBar.getProgress() > 0) {
            CollectionItem collectionItem = CollectionManager.getInstance().find(movieId);
            if (collectionItem != null) {
                collectionItem.playProgress = progressSeekBar.getProgress();
                CollectionManager.getInstance().save(collectionItem);
            }
        }
        // Pending banner loads are dropped so none runs after destruction.
        bannerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        stopProgressUpdates();
        releasePlayer();
    }

    String logTag = "Gesture_my";

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(logTag, "onBrightnessGesture: old" + startBrightness);
        // The brightness moves by the vertical drag as a fraction of the gesture area's height.
        // With a height of 1000 px, a 250 px upward drag from 0.5 gives 0.75, clamped to 0 to 1.
        float brightness = ((float) (e1.getY() - e2.getY()) / ly_VG.getHeight()) + startBrightness;
        Log.d(logTag, "onBrightnessGesture: new" + brightness);
        if (brightness < 0)
            brightness = 0f;
        else if (brightness > 1.0f)
            brightness = 1.0f;


        windowParams.screenBrightness = brightness;
        window.setAttributes(windowParams);

        // The overlay shows the brightness as a percent; 0.75 shows "75%".
        int showBrightness = (int) (brightness * 100);
        scl.setProgress(showBrightness);
        scl.setTvProgress(showBrightness + "%");
        scl.setImageResource(R.drawable.y14sportive_keyboard);
        scl.show();
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(logTag, "onVolumeGesture: oldVolume " + startVolume);
        // Pixels per volume step are twice the area height divided by the step count. With 1000 px
        // and 15 steps that is 133 px, so a 400 px upward drag adds 3 steps to startVolume.
        int vHeight = ly_VG.getHeight() * 2 / maxVolume;
        int volume = (int) ((e1.getY() - e2.getY()) / vHeight + startVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float slide = e2.getX() - e1.getX();
        Log.d(logTag, "onFF_REWGesture: offset " + slide);
        Log.d(logTag, "onFF_REWGesture: ly_VG.getWidth()" + ly_VG.getWidth());


        // Drags within ±50 px seek to the touch-down position. Beyond 50 px, each pixel is 800 ms,
        // so 100 px right gives +80 000 ms, clamped to the duration. Drags to the left are clamped
        // at 0.
        seekTarget = startPosition;
        if (slide > 50) {
            scl.setImageResource(R.drawable.z7honore_uses);
            seekTarget = (long) (startPosition + slide * 800f);
            if (player != null && seekTarget > player.getDuration()) {
                seekTarget = player.getDuration();
            }

        } else if (slide < -50) {
            scl.setImageResource(R.drawable.b22selected_flags);
            seekTarget = (long) (startPosition + slide * 800f);
            if (seekTarget < 0) {
                seekTarget = 0;
            }
        }
        // The player seeks on every move event rather than at the end of the gesture, and the
        // overlay shows the target against the total time.
        if (player != null) {
            progressSeekBar.setProgress((int) seekTarget);
            player.seekTo(seekTarget);
            String durationText = Localization.getDurationString(seekTarget / 1000);
            progressCurrentTime.setText(durationText);

            scl.setTvProgress(durationText + "/" + end_time.getText());
            scl.setProgressVisibility(View.GONE);
            scl.show();
        }
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {
    }

    @Override
    public void onDown(MotionEvent e) {
        // Takes the starting position, volume and brightness that each gesture moves from.
        if (player != null) {
            startPosition = player.getContentPosition();
        }
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        startBrightness = windowParams.screenBrightness;
        // -1 means the window follows the system setting, so the helper's 0 to 255 value is scaled
        // to 0 to 1; for example, 128 gives about 0.502.
        if (startBrightness == -1) {
            startBrightness = brightnessHelper.getBrightness() / 255.0f;
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {

    }

    /**
     * Hides the lock button and the controls after five seconds.
     */
    private void scheduleControlsHide() {

        // Cancelling first leaves only the newest five second timer running, so each interaction
        // restarts the countdown.
        DelayedTask.cancel();
        DelayedTask.start(5000L, 1, new DelayedTask.Callback() {
            @Override
            public void doNext(long now) {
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
     * Fetches the remote config and stores its flags in shared preferences and AdConfig2. Only a
     * reply with status 200 and data is used; a failure is ignored.
     */
    private void loadConfig() {
        ApiClient.getConfig(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                ConfigResponse beanEnableADResponse = JsonUtils.fromJson(response, ConfigResponse.class);
                if (beanEnableADResponse != null && beanEnableADResponse.getStatus() == 200 && beanEnableADResponse.getData() != null &&
                        beanEnableADResponse != null && beanEnableADResponse.getData() != null) {
                    if (beanEnableADResponse.getData() != null) {
                        SharedPrefs.put(MoviePlayerActivity3.this, "ADTIME_TIME_NEW4", Float.valueOf(beanEnableADResponse.getData().prize_video_time));
                    }

                    if (beanEnableADResponse.getData().getTab7() != null) {
                        // Each flag below compares a resolution value with the same fixed marker
                        // string.
                        if (beanEnableADResponse.getData().getTab7().resolution.equals("15712*174")) {
                            AdConfig2.getInstance().setAdShown(true);
                        } else {
                            AdConfig2.getInstance().setAdShown(false);
                        }
                    }

                    if (beanEnableADResponse.getData().getTab5() != null) {
                        boolean isShareWebView = beanEnableADResponse.getData().getTab5().resolution.equals("15712*174");
                        int isShareWebViewState = 0;
                        if (isShareWebView) {
                            isShareWebViewState = 1;
                        }
                        // WEBVIEW_TYPE is stored as 0 or 1 and written only when it changes.
                        int isShareWebViewStateOld = (Integer) SharedPrefs.get(AppContextHolder.getContext(), "WEBVIEW_TYPE", 0);
                        if (isShareWebViewState != isShareWebViewStateOld) {
                            SharedPrefs.put(AppContextHolder.getContext(), "WEBVIEW_TYPE", isShareWebViewState);
                        }
                    }

                    if (beanEnableADResponse.getData().getTab9() != null) {
                        AdConfig2.getInstance().setTab9Bean(beanEnableADResponse.getData().getTab9());
                    }

                    if (beanEnableADResponse.getData().getTab9() != null) {
                        boolean main_resolution = beanEnableADResponse.getData().getTab9().resolution.equals("15712*174");
                        boolean main_resolution_tmp = beanEnableADResponse.getData().getTab9().resolution_tmp.equals("15712*174");
                        boolean isOperationMovie = (Boolean) SharedPrefs.get(MoviePlayerActivity3.this, "MOVIE_TYPE", false);
                        Log.d("main_resolution", "resolution==" + (main_resolution ? 1 : 0) + "resolution_tmp==" + (main_resolution_tmp ? 1 : 0) + "MOVIE_TYPE==" + isOperationMovie);
                        // When MOVIE_TYPE is not yet set, it becomes true only if both values
                        // match and nothing is preloaded yet, and the first time is logged. Once
                        // MOVIE_TYPE is true, it is cleared, together with the preloaded flag,
                        // only when resolution_tmp stops matching.
                        if (!isOperationMovie) {
                            if (main_resolution && main_resolution_tmp && !AdConfig2.getInstance().isPreloaded()) {
                                Analytics.logMovieType(1);
                                AdConfig2.getInstance().setPreloaded(true);
                                SharedPrefs.put(MoviePlayerActivity3.this, "MOVIE_TYPE", true);
                            } else {
                                AdConfig2.getInstance().setPreloaded(false);
                                SharedPrefs.put(MoviePlayerActivity3.this, "MOVIE_TYPE", false);
                            }
                        } else {
                            if (!main_resolution_tmp) {
                                if (main_resolution_tmp && main_resolution) {
                                    AdConfig2.getInstance().setPreloaded(true);
                                } else {
                                    AdConfig2.getInstance().setPreloaded(false);
                                    SharedPrefs.put(MoviePlayerActivity3.this, "MOVIE_TYPE", false);
                                }
                            }
                        }
                    }

                    // Skipped once DOWNLOAD_MODE is true. The first item's resolution is saved as
                    // DOWNLOAD_Resolution, and a match sets DOWNLOAD_MODE, which nothing here
                    // clears.
                    if (beanEnableADResponse.getData().getTab1() != null &&
                            beanEnableADResponse.getData().getTab1().getData() != null && !PrefUtil.getBoolean(MoviePlayerActivity3.this, "DOWNLOAD_MODE", false)) {

                        boolean isOpenDown = ((ResolutionItem) beanEnableADResponse.getData().getTab1().getData().get(0)).getResolution().equals("15712*174");
                        Log.d("main_resolution", "isOpenDown==" + (isOpenDown ? 1 : 0));
                        String description = ((ResolutionItem) beanEnableADResponse.getData().getTab1().getData().get(0)).getResolution();
                        PrefUtil.putString(MoviePlayerActivity3.this, "DOWNLOAD_Resolution", description);
                        if (isOpenDown) {
                            PrefUtil.putBoolean(MoviePlayerActivity3.this, "DOWNLOAD_MODE", true);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String response) {

            }
        });
    }

    private void applyMovieType(boolean flag) {
    }

}
