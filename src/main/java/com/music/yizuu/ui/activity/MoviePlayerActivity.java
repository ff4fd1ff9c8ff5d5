/*
 * Movie player screen: it finds a playable stream for one movie id, plays it with ExoPlayer, and
 * adds subtitles, touch gestures, picture-in-picture, casting and ad placements on top. Start-up
 * goes through loadLocalOrRemote. That either plays a downloaded file or fetches the movie detail,
 * binds it to the header and hands control to playCurrentSource. From there the try*Source methods
 * and onPlayerError walk a chain of routes and quality tiers, and fetchStage, playMode and
 * playUrlType record where in that chain playback stands. Once the player reports READY,
 * onPlaybackReady restores saved progress and reports the result. A 500 ms Rx timer then drives
 * the seek bar and ad checks, while a separate 300 ms handler runnable keeps the seek bar and
 * subtitle dialog in step. Nearly all state lives in activity fields shared by these callbacks, so
 * what a method does depends on which earlier ones already ran.
 */
package com.music.yizuu.ui.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.avery.subtitle.b;
import com.avery.subtitle.i.c;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.ads.AdBannerTool;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.ads.InterstitialAdManager;
import com.music.yizuu.ads.RewardedAdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.FileCallback;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.bean.CastDetailResponse;
import com.music.yizuu.data.bean.MovieListResponse;
import com.music.yizuu.data.bean.CastItem;
import com.music.yizuu.data.bean.CloudLinkResponse;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.data.bean.HomeSectionBean;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.MovieFavorite;
import com.music.yizuu.data.bean.MovieDetailResponse;
import com.music.yizuu.data.bean.MovieHistory;
import com.music.yizuu.data.bean.ResolutionItem;
import com.music.yizuu.data.bean.SubtitleListResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.download.movieservice.WebPlayResolver;
import com.music.yizuu.mvc.utils.grantor.PermissionCallback;
import com.music.yizuu.mvc.utils.grantor.PermissionsUtil;
import com.music.yizuu.newplayer.util.ExoCacheTool;
import com.music.yizuu.newplayer.util.TimeFormatter;
import com.music.yizuu.ui.adapter.MovieCoverAdapter;
import com.music.yizuu.ui.adapter.MovieMoreAdapter;
import com.music.yizuu.ui.dialogs.MessageDialog;
import com.music.yizuu.ui.dialogs.SubtitleSettingDialog;
import com.music.yizuu.ui.popwindow.StarPopup;
import com.music.yizuu.ui.widget.MyTypeTextView;
import com.music.yizuu.util.DelayedTask;
import com.music.yizuu.util.DeviceUtil;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.UIHelper;
import com.music.yizuu.view.SrtView.SrtView;
import com.music.yizuu.view.videogesture.BrightnessHelper;
import com.music.yizuu.view.videogesture.ShowChangeLayout;
import com.music.yizuu.view.videogesture.VideoGestureRelativeLayout;
import com.shapps.mintubeapp.eventbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoviePlayerActivity extends BaseActivity implements
        Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        VideoGestureRelativeLayout.VideoGestureListener,
        MovieCoverAdapter.OnMovieClickListener, MovieMoreAdapter.Listener {
    protected static final int PROGRESS_INTERVAL_MS = 500;
    /**
     * The action and extra name tie the PiP buttons to their receiver. updatePipActions builds
     * broadcasts with this action and extra, and the receiver registered in
     * onPictureInPictureModeChanged filters on the same action and reads the same extra.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    /**
     * The receiver compares against CONTROL_PLAY and CONTROL_PAUSE, while updatePipAction puts
     * PIP_ACTION_PLAY and PIP_ACTION_PAUSE into the broadcast. Each pair must keep the same value
     * (1 and 2), or a PiP tap matches neither branch and only refreshes the button.
     */
    private static final int CONTROL_PLAY = 1;
    private static final int CONTROL_PAUSE = 2;
    private static final int PIP_ACTION_PLAY = 1;
    private static final int PIP_ACTION_PAUSE = 2;
    /**
     * Views bound by ButterKnife through their ids. onClick switches on the same ids, so an id
     * changed here must also change in its case there.
     */
    @BindView(R.id.dFHo)
    Button btn_retry;
    @BindView(R.id.dDOS)
    ProgressBar control_progress_bar;
    @BindView(R.id.dEWz)
    LinearLayout control_progress_bar2;
    @BindView(R.id.dgnV)
    TextView end_time;
    @BindView(R.id.dBjG)
    ImageView ib_cast;
    @BindView(R.id.dfJl)
    ImageView ib_save_favorite;
    @BindView(R.id.dJRl)
    ImageView ib_share;
    @BindView(R.id.dNNz)
    ImageView ib_tv;
    @BindView(R.id.dMtg)
    ImageView ivScreenLock;
    @BindView(R.id.dfbZ)
    ImageView iv_back;
    @BindView(R.id.dFox)
    ImageView iv_back2;
    @BindView(R.id.dleX)
    ImageView iv_banner_close;
    @BindView(R.id.dEJX)
    ImageView iv_movie_subtitle;
    @BindView(R.id.dKZP)
    ImageView iv_native_close;
    @BindView(R.id.djej)
    ImageView iv_screen_da;
    @BindView(R.id.dgCf)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.dlDj)
    LinearLayout ll_adcontainer;
    @BindView(R.id.dhTD)
    RelativeLayout ll_down;
    @BindView(R.id.daet)
    RecyclerView lv_movie_more;
    @BindView(R.id.dnGy)
    VideoGestureRelativeLayout ly_VG;
    @BindView(R.id.dmtw)
    LinearLayout ly_button;
    @BindView(R.id.dblv)
    LinearLayout ly_screen_da;
    @BindView(R.id.dEQK)
    View player_mask;
    @BindView(R.id.dCZn)
    PlayerView player_view;
    @BindView(R.id.dKXt)
    TextView progressCurrentTime;
    @BindView(R.id.desY)
    SeekBar progressSeekBar;
    @BindView(R.id.dorj)
    RelativeLayout rl_banner_all;
    @BindView(R.id.dhEH)
    RelativeLayout rl_control;
    @BindView(R.id.dmyY)
    RelativeLayout rl_more_info;
    @BindView(R.id.dLZo)
    RelativeLayout rl_native_all;
    @BindView(R.id.dInu)
    RelativeLayout rl_playerview_container;
    @BindView(R.id.dilj)
    ShowChangeLayout scl;
    @BindView(R.id.dJyp)
    ImageView startOrStop;
    @BindView(R.id.dAil)
    MyTypeTextView tv_already_down;
    @BindView(R.id.ddBi)
    TextView tv_progress_message;
    @BindView(R.id.dEOy)
    TextView tv_subtitle;
    @BindView(R.id.dPGP)
    TextView tv_title2;
    @BindView(R.id.dEiO)
    View view_progress_bar;
    @BindView(R.id.dLCp)
    WebView webview;

    /**
     * Subscription made by createProgressTimer. It counts as active while non-null and not
     * disposed, and that same test is the filter each tick must pass.
     */
    protected Disposable progressTimer;
    /**
     * Seconds between the last onResume and the following onStop; onStop sets it.
     */
    private long watchSeconds;
    /**
     * Source stage now playing: 0 means none chosen yet, 1 the detail's own URLs, 2 the URL task
     * started by tryPrimarySource or tryAltSource, and 3 the cloud parse. onPlayerError and
     * trySecondarySource branch on it, and retry, tab 1 and onNewIntent put it back to 0.
     */
    private int fetchStage;
    private SimpleExoPlayer player;
    /**
     * 2 while a downloaded file plays and 1 while streaming. At 2, playCurrentSource does nothing
     * and a failed detail request shows no retry button. It is sent as text with every play
     * report.
     */
    int fetchFlag;
    String movieId;
    /**
     * Holds the subtitle list response from loadSubtitles. It is null until that reply arrives and
     * is cleared by onNewIntent; showSubtitleDialog fetches the list again while it is null.
     */
    private SubtitleListResponse movieDetailRaw;
    /**
     * Captured in initViews before any rotation, so onConfigurationChanged can restore the
     * portrait layout of the player and the progress bar.
     */
    private LinearLayout.LayoutParams portraitPlayerParams;
    private RelativeLayout.LayoutParams portraitProgressParams;
    private RelativeLayout.LayoutParams landscapeProgressParams;
    /**
     * Entry point read from the "Source" extra; only reportAction uses it.
     */
    private int source;
    /**
     * Set to 2 before a web resolve and then overwritten by the resolver's onResolveType; it goes
     * into each play report.
     */
    int webResolveType;
    /**
     * Active route: 1 the detail URLs, 2 the third source or cloud parse, 4 the primary or alt URL
     * task, 5 the web resolve, 6 the external player. Tab clicks use it to avoid restarting a
     * route that is already running, and the subtitle code uses it to choose which offsets and
     * report type apply.
     */
    int playMode;
    /**
     * 1 for an automatic start (onCreate, onNewIntent) and 2 once the user has pressed retry or
     * the first tab; it is only reported.
     */
    int sourceType;
    private MovieDetailResponse movieDetail;
    /**
     * Resolver instance owned by tryWebSource and released before each new resolve. tryMflxSource
     * uses the shared WebPlayResolver.getInstance() instead. onDestroy releases both.
     */
    WebPlayResolver webPlayResolver;
    /**
     * Registered when PiP is entered and unregistered when PiP is left.
     */
    private BroadcastReceiver pipControlReceiver;
    /**
     * The comma-split rsrc_order from config, or {"1","2"} by default. Element 0 decides whether
     * the web route or the API stages go first. Several fallbacks read index 0 without a null
     * check, so playCurrentSource must have set it before they run.
     */
    String[] sourceOrder;
    private PictureInPictureParams.Builder pipParamsBuilder;
    /**
     * The URL now playing: 3 is 1080p, 4 1080p alt, 1 720p, 6 720p alt, 2 360p, 5 360p alt, 7 mflx
     * fast and 8 mflx vid. onPlayerError steps down from it, and onPlaybackReady maps it to a
     * quality label.
     */
    int playUrlType;
    /**
     * Set whenever PiP mode changes. onStop then finishes the activity, which is how going back
     * into PiP ends this screen.
     */
    private boolean finishOnStop;
    /**
     * Total subtitle shift in ms. It is the server part, stored under subtitleKey + "server", plus
     * the user part, stored under subtitleKey. The dialog's buttons move it in 500 ms steps.
     */
    private long subtitleOffsetMs;
    private String subtitlePath;
    /**
     * Set when a cue list arrives and cleared when another language is picked. The dialog's
     * dismiss listener only reports and saves an offset while it is true.
     */
    private boolean subtitleLoaded;
    /**
     * The movie id followed by the language: for "42" and "en" it is "42en". The user offset is
     * saved under that key and the server offset under "42enserver".
     */
    private String subtitleKey;
    private AudioManager audioManager;
    private BrightnessHelper brightnessHelper;
    private boolean unusedFlag;
    /**
     * Stays null when Casty.create throws in initViews. The cast click then fails inside its own
     * try block.
     */
    private pl.droidsonroids.casty.Casty castContext;
    /**
     * While true, the gesture listener is detached and a tap on the player only toggles the lock
     * icon. Rotating to portrait clears it.
     */
    boolean screenLocked;
    SubtitleSettingDialog subtitleDialog;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private String currentUrl;
    /**
     * 1 after the user pauses with the play button and 0 after they resume. onResume and the
     * subtitle dialog's play callback leave playback paused while it is 1.
     */
    private int inBackground;
    private int lastUrlTime;
    private View detailView;
    private long retryStartMillis;
    private MovieMoreAdapter movieMoreAdapter;
    /**
     * Set to 1 whenever external options are opened from tryNextSource or playCurrentSource.
     */
    private int retryState;
    private TextView tvCategory1;
    private TextView tvCategory2;
    private TextView tvCategory3;
    private TextView tvCategory4;
    private TextView tvCategory5;
    private TextView tvCategory6;
    private LinearLayout categoryContainer;
    TextView tvPubDate;
    TextView tvDirector;
    TextView tvWriter;
    TextView tvStars;
    TextView tvDescription;
    TextView tvTitle;
    TextView tvRate;
    ImageView ivRate;
    LinearLayout layoutExpand;
    RelativeLayout rlDetail;
    LinearLayout llNativeAd;
    /**
     * Wall-clock ms of the last rewarded ad shown from handleAdTick. It is compared with
     * adTimeSeconds to keep rewarded ads apart.
     */
    private long lastAdTime;
    /**
     * Three native ad pairs. interstitialLoader fills interstitialAd for the landscape slot,
     * bannerLoader fills nativeAd for the detail header, and nativeLoader fills nativeAdSecond for
     * the pause panel.
     */
    MoPubNative interstitialLoader;
    NativeAd interstitialAd;
    MoPubNative bannerLoader;
    NativeAd nativeAd;
    MoPubNative nativeLoader;
    NativeAd nativeAdSecond;
    /**
     * Set in onResume; onStop turns the difference into watchSeconds.
     */
    private long startMillis;
    /**
     * Movie id and URL from the last preparePlayback, which onPlaybackReady reads when the player
     * turns READY.
     */
    private PlayState playState = new PlayState();
    /**
     * Cues of the current subtitle file. attachSubtitles replaces them, and they are handed to the
     * dialog to list.
     */
    private List<c> subtitleList = new ArrayList<>();
    /**
     * Created on the thread that builds the activity, which is the main thread, so runnables
     * posted here can touch views.
     */
    private Handler handler = new Handler();
    /**
     * Maximum of the music stream, read in initViews; onVolumeGesture divides by it, so it must
     * not be 0.
     */
    private int maxVolume = 0;
    private int startVolume = 0;
    /**
     * Gesture seek state: seekStart is the position at touch-down (set in onDown) and seekTarget
     * is where the drag maps to.
     */
    private long seekTarget = 0L;
    private long seekStart = 0L;
    /**
     * Window brightness at touch-down on the 0 to 1 scale. onDown replaces the window's -1 (no
     * override) with the system value, so a drag starts from the brightness the user actually
     * sees.
     */
    private float startBrightness = 1.0f;
    /**
     * Rows for the recycler below the detail header, rebuilt by bindMovieDetail and shared with
     * the adapter.
     */
    private List<HomeSectionBean> detailItems = new ArrayList<>();
    /**
     * Each pattern captures, lazily, 30 to 1000 characters of the "u" value that follows the given
     * label. Group 1 is what extractLastMatch returns.
     */
    String picasa720Pattern = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";
    String picasa720Pattern2 = "\"Picasaweb 720p #2\",\"u\":\"(.{30,1000}?)\"";
    String picasa360Pattern = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";
    String picasa360Pattern2 = "\"Picasaweb 360p #2\",\"u\":\"(.{30,1000}?)\"";
    String picasa1080Pattern = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";
    String picasa1080Pattern2 = "\"Picasaweb 1080p #2\",\"u\":\"(.{30,1000}?)\"";
    String hydraxPattern = "\"Hydrax\",\"u\":\"(.{30,1000}?)\"";
    String hlsPattern = "\"HLS\",\"u\":\"(.{30,1000}?)\"";
    String uptoboxPattern = "\"Uptobox\",\"u\":\"(.{30,1000}?)\"";
    /**
     * Empty until bindMovieDetail sets it; reports, sharing and the web player read it.
     */
    String movieTitle = "";
    /**
     * 0 before any fetch, 1 once a subtitle list arrived, 2 after a 404 "fail" reply. It is sent
     * with every player action report.
     */
    private int subtitleFetchState = 0;
    int retryCount = 3;
    /**
     * Cleared by resetPlayback and set again by tab clicks and by either outcome of tryMflxSource.
     */
    boolean allowAutoPlay = true;
    /**
     * Candidate URLs for each tier of the current stage. Each stage start clears them,
     * playFirstAvailable fills them, and onPlayerError walks them when a URL fails.
     */
    private String url720p = "";
    private String url360p = "";
    private String url1080p = "";
    private String url720pAlt = "";
    private String url360pAlt = "";
    private String url1080pAlt = "";
    /**
     * Holds the mflx or web-resolved URL. In the stage 1 chain it is what a failed 360p falls back
     * to.
     */
    private String mflxUrl = "";
    /** The TB source's manifest, when a manifest lookup gave the playing URL (playUrlType 9). */
    String urlTb = "";
    /**
     * External-player links from the cloud parse. Any non-empty one, or afdUrl, makes
     * tryNextSource and playCurrentSource open showExternalOptions. onNewIntent clears them.
     */
    String hydraxUrl = "";
    String hlsUrl = "";
    String uptoboxUrl = "";
    /**
     * Taken from the detail's afd_link. It also decides whether the fourth tab is shown.
     */
    private String afdUrl = "";
    /**
     * How many more times tryNextSource may act. The retry button and onNewIntent set it back to
     * 1.
     */
    private int retryLimit = 1;
    /**
     * Language code of the chosen subtitle, starting as the device's; sent with offset and
     * subtitle reports.
     */
    String subtitleLang = DeviceUtil.getLocaleCode();
    /**
     * Toggled in the subtitle dialog. While false, the cue listener leaves tv_subtitle unchanged
     * and the view stays hidden.
     */
    boolean subtitleEnabled = true;

    /**
     * While playing, every 300 ms this moves the seek bar to the player position and the subtitle
     * dialog to that position plus the offset. It reposts itself unconditionally, so only
     * handler.removeCallbacks stops it: pausePlayback, buffering and the dialog's pause do that.
     * Each extra post starts one more chain, and a single removeCallbacks stops all of them.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (MoviePlayerActivity.this.isPlaying()) {
                long currentPos = MoviePlayerActivity.this.player.getCurrentPosition();
                if (MoviePlayerActivity.this.subtitleDialog != null) {
                    MoviePlayerActivity.this.subtitleDialog.updateProgress(MoviePlayerActivity.this.subtitleOffsetMs + currentPos);
                }
                MoviePlayerActivity.this.progressSeekBar.setProgress((int) currentPos);
            }
            handler.postDelayed(this, 300L);
        }
    };
    /**
     * Instance of b from com.avery.subtitle. attachSubtitles hands it the player through a, the
     * file path and two listeners; every offset change is passed through t, and onDestroy calls
     * destroy.
     */
    private b subtitleController = new b();
    /**
     * The URL onPlaybackReady last handled. A READY for the same URL is skipped, so the history
     * seek and success report happen once per URL. A local file is written here up front by
     * loadLocalOrRemote, so its READY is skipped.
     */
    private String lastPlayedUrl = "";
    /**
     * Playback seconds at which an ad already fired. The 500 ms timer hits most seconds twice, and
     * this map keeps one second from triggering two ads. onNewIntent clears it.
     */
    private HashMap<Long, Long> timeMap = new HashMap<>();
    /**
     * Set on the first READY of a movie, so maybeShowRewardAd runs once per movie from there;
     * onNewIntent clears it.
     */
    private boolean rewardShown = false;
    /**
     * Cleared when a rewarded ad is shown. While it is false, onResume does not resume playback
     * and resumePlayback calls maybeShowRewardAd first.
     */
    private boolean adAllowed = true;
    /**
     * Read from prefs in seconds, but onCreate multiplies it by 1000, or sets 30000 when it is 0,
     * so afterwards it holds ms. A stored 45 becomes 45000, a 45 s minimum gap between rewarded
     * ads.
     */
    int adTimeSeconds = (Integer) SharedPrefs.get(ResourceUtil.getContext(), "ADTIME_TIME_NEW3", 0);
    private int maxSmallSize = 100;
    private int minSmallSize = 70;
    private boolean unusedPlayFlag = false;
    /**
     * 3 means preparePlayback began a load whose first READY has not been timed yet; that READY
     * sets it to 1. onPlayerError sets it to 4 when the cloud chain runs out.
     */
    private int playAttempt = 3;
    /**
     * Duration in seconds, 0 until READY. While it is 0 the subtitle button does nothing and the
     * dialog receives position 0.
     */
    private long durationSec = 0L;
    /**
     * Each of these timing fields first holds a start time in ms and is later overwritten with the
     * elapsed seconds, so 4300 ms becomes 4.
     */
    private long fetchStartMillis = 0L;
    long detailStartMillis = 0L;
    private long webStartMillis = 0L;
    private long cloudStartMillis = 0L;
    private long playStartMillis = 0L;
    String logTag = "Gesture_my";

    /**
     * Ticks every 500 ms, delivered on the main thread. The filter drops ticks once the disposable
     * is gone, and each tick that passes runs updateProgressUi, which is also where ad timing is
     * checked. pausePlayback does not stop this timer; only stopProgressTimer, STATE_ENDED and
     * onDestroy do.
     */
    private Disposable createProgressTimer() {
        return Observable.interval(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        return isProgressTimerActive();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) throws Exception {
                        updateProgressUi();
                    }
                });
    }

    /**
     * Returns group 1 of the last match, not the first, because the loop overwrites on every find.
     * A null or empty pattern, or no match at all, gives "". The pattern is compiled on every
     * call, and text must not be null because Pattern.matcher rejects null.
     */
    final String extractLastMatch(String pattern, String text) {
        String match = "";
        if (pattern != null && !pattern.isEmpty()) {
            Matcher matcher = Pattern.compile(pattern).matcher(text);
            while (matcher.find()) {
                match = matcher.toMatchResult().group(1);
                System.out.println();
            }
        }
        return match;
    }

    /**
     * Called with the current playback second on each timer tick. With an interval of 600, a
     * rewarded ad or interstitial is tried at 600, 1200 and so on. interstitialInterval must be at
     * least 2, because both it and its half are used as divisors.
     */
    private void handleAdTick(long currentSec) {
        long remainder = currentSec % AdConfig2.getInstance().interstitialInterval;
        // A count of 1 selects the rewarded-video route; any other value uses interstitials.
        if (AdConfig2.getInstance().interstitialCount == 1) {
            Log.d("ProgressUpdate", remainder + "-----");
            Long adSeekPos = timeMap.get(currentSec);
            // Four checks: past the start, on an interval boundary, at least adTimeSeconds ms
            // since the last rewarded ad, and no ad yet at this second.
            if (currentSec > 0 && remainder == 0 && System.currentTimeMillis() - lastAdTime > adTimeSeconds && adSeekPos == null) {
                Log.d("ProgressUpdate", "start-----");
                // A rewarded ad that is ready is shown and recorded. Otherwise one is requested,
                // and the banner step below still runs for this second.
                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
                    timeMap.put(currentSec, currentSec);
                    lastAdTime = System.currentTimeMillis();
                    this.maybeShowRewardAd();
                    return;
                }
                RewardedAdManager.getInstance().load();
            }
        } else {
            Long adSeekPos = timeMap.get(currentSec);
            // The result of showInterstitial decides. Only a shown interstitial marks the second
            // and skips the banner step.
            if (currentSec > 0 && remainder == 0 && adSeekPos == null && InterstitialAdManager.getInstance().showInterstitial(ResourceUtil.getContext(), null)) {
                timeMap.put(currentSec, currentSec);
                return;
            }
        }
        // Banner timing with an interval of 600: up to 300 s it fires when currentSec % 300 is 0,
        // which is at 300. After that it fires when (currentSec - 360) % 600 is 0, which is at
        // 360, 960, 1560 and so on.
        long halfInterval = AdConfig2.getInstance().interstitialInterval / 2;
        long offsetMinutes;
        if (currentSec <= halfInterval) {
            offsetMinutes = currentSec % halfInterval;
        } else {
            offsetMinutes = (currentSec - 360) % AdConfig2.getInstance().interstitialInterval;
        }
        Log.d("ProgressUpdate", offsetMinutes + "node2----");
        if (currentSec > 0 && offsetMinutes == 0) {
            Log.d("ProgressUpdate", "start-----AdVideoBannerTool");
            AdBannerTool.getInstance().load();
            // The banner is shown only in landscape and only
            // when it is not already on screen.
            if (iv_banner_close.getVisibility() == View.GONE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showBannerAd();
                Log.d("ProgressUpdate", "start-----showAD3");
            }
        }
    }

    /**
     * Uses a cached .srt for this movie and language when one exists, and otherwise downloads the
     * zip and unpacks it into the subtitle dir. Both paths set subtitlePath and subtitleKey first:
     * for movie "42" and language "en" the file is movie.42.en.srt and the zip is movie.42.en.zip.
     * Both end in attachSubtitles with the same userRequested flag.
     */
    private void loadSubtitle(SubtitleListResponse.MovieSubittleInfoBean2 movieSubittleInfoBean, boolean userRequested) {
        this.subtitlePath = PathUtil.getSubtitleDir() + File.separator + "movie." + this.movieId + "." + movieSubittleInfoBean.lang + ".srt";
        this.subtitleKey = this.movieId + movieSubittleInfoBean.lang;
        if (new File(PathUtil.getSubtitleDir() + File.separator + "movie." + this.movieId + "." + movieSubittleInfoBean.lang + ".srt").exists()) {
            // The cached path adds the saved user part to the saved server part: 1500 + (-2000)
            // gives -500 ms.
            this.subtitleOffsetMs = PrefsUtil.getLong(getApplicationContext(), this.subtitleKey, 0L) + PrefsUtil.getLong(getApplicationContext(), this.subtitleKey + "server", 0L);
            attachSubtitles(userRequested);
        } else {
            ApiClient.downloadFile(movieSubittleInfoBean.sub, PathUtil.getSubtitleDir() + File.separator + "movie." + this.movieId + "." + movieSubittleInfoBean.lang + ".zip", new FileCallback() {
                @Override
                public void onSuccess(File file) {
                    boolean useSecondary;
                    try {
                        FileUtil.unzip(file.getAbsolutePath(), PathUtil.getSubtitleDir(), true);
                        int mode = MoviePlayerActivity.this.playMode;
                        // The mflx_* fields apply when the web route (mode 5) or an mflx URL of
                        // the detail route (types 7 or 8) is playing; every other source uses the
                        // m123_* fields.
                        if (mode == 5 || (mode == 1 && (MoviePlayerActivity.this.playUrlType == 7 || MoviePlayerActivity.this.playUrlType == 8))) {
                            useSecondary = false;
                        } else {
                            useSecondary = true;
                        }
                        double delayValue = 0.0d;
                        // A positive forward value wins over delay, and delay is negated:
                        // mflx_delay 2.5 gives -2.5 s, stored as -2500 ms. With both at 0 the
                        // offset is 0. A fresh download starts from this server value alone, with
                        // no user part added.
                        if (!useSecondary) {
                            if (movieSubittleInfoBean.mflx_forward > 0.0d) {
                                delayValue = movieSubittleInfoBean.mflx_forward;
                            } else if (movieSubittleInfoBean.mflx_delay > 0.0d) {
                                delayValue = -movieSubittleInfoBean.mflx_delay;
                            }
                        } else if (movieSubittleInfoBean.m123_forward > 0.0d) {
                            delayValue = movieSubittleInfoBean.m123_forward;
                        } else if (movieSubittleInfoBean.m123_delay > 0.0d) {
                            delayValue = -movieSubittleInfoBean.m123_delay;
                        }
                        MoviePlayerActivity.this.subtitleOffsetMs = (long) (delayValue * 1000.0d);
                        // Saved as the server part, so the dialog's toasts and reports can
                        // subtract it to show only the user's shift.
                        PrefsUtil.putLong(getApplicationContext(), MoviePlayerActivity.this.subtitleKey + "server", MoviePlayerActivity.this.subtitleOffsetMs);
                        attachSubtitles(userRequested);
                    } catch (IOException e) {
                        // A failed unzip only hides the spinner; no subtitle is attached and the
                        // dialog does not open.
                        e.printStackTrace();
                        MoviePlayerActivity.this.control_progress_bar2.setVisibility(View.GONE);
                    }
                    System.out.println();
                }

                @Override
                public void onFailed(String s) {
                    LinearLayout progressBar = MoviePlayerActivity.this.control_progress_bar2;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Final step once routes run out. It acts only while retryLimit is positive and uses up one
     * unit each time, so after one call later calls do nothing until retry or a new intent sets it
     * back to 1. With an external link known, it opens the web player through showExternalOptions;
     * in every acting call it hides the spinner and shows the retry button.
     */
    void tryNextSource() {
        int retriesLeft = this.retryLimit;
        if (retriesLeft > 0) {
            this.retryLimit = retriesLeft - 1;
            if (!TextUtils.isEmpty(this.afdUrl) || !TextUtils.isEmpty(this.hydraxUrl) || !TextUtils.isEmpty(this.hlsUrl) || !TextUtils.isEmpty(this.uptoboxUrl)) {
                this.retryState = 1;
                showExternalOptions();
            }
            this.control_progress_bar.setVisibility(View.GONE);
            this.tv_progress_message.setVisibility(View.GONE);
            this.btn_retry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blocking Jsoup fetch that returns the page HTML, or "" on any failure, including a null
     * method. "POST" sends params as form data with a 10 s timeout. Any other method is a GET that
     * accepts gzip, sends a desktop browser user agent and waits up to 600 s. maxBodySize(0)
     * removes Jsoup's body size cap. As network I/O it must not run on the main thread.
     */
    final String fetchHtml(String method, String url, HashMap<String, String> params) {
        try {
            return (method.equals("POST")
                    ? org.jsoup.Jsoup.connect(url).data(params).maxBodySize(0).timeout(10000).post()
                    : org.jsoup.Jsoup.connect(url).header("Accept-Encoding", "gzip, deflate")
                    .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").maxBodySize(0).timeout(600000).get())
                    .html();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reports action 6, requests storage permissions, and on grant queues an mp4 download of the
     * current movie. Nothing is queued while movieDetail is null, and a denial is ignored.
     */
    private void downloadMovie() {
        reportAction(6);
        PermissionsUtil.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted(String[] strArr) {
                if (MoviePlayerActivity.this.movieDetail != null) {
                    DownloadMovie downloadBean = new DownloadMovie();
                    downloadBean.setMovie_id(MoviePlayerActivity.this.movieId);
                    downloadBean.videofrom = 0;
                    downloadBean.setVideoType("mp4");
                    downloadBean.downPosterUrl = MoviePlayerActivity.this.movieDetail.data.cover;
                    String title = MoviePlayerActivity.this.movieDetail.data.title;
                    // Colons are replaced only in the file name: "Part: Two" becomes "Part  Two"
                    // with two spaces, while the title passed to setTitle keeps the colon.
                    if (title.contains(":")) {
                        title = title.replace(":", " ");
                    }
                    downloadBean.setFileName(title);
                    downloadBean.setTitle(MoviePlayerActivity.this.movieDetail.data.title);
                    DownloadService.getInstance().addDownload(downloadBean, MoviePlayerActivity.this);
                }
            }

            @Override
            public void onDenied(String[] strArr) {
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, null);
    }

    /**
     * Subscribes to an FCM topic and records success in D_MU_SUCCESS_TOPIC. addToFavorites checks
     * that flag, so the subscription is retried on each favourite until one succeeds.
     */
    private void subscribeTopic(final String topic) {
        if ((topic == null || !topic.isEmpty())) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        SharedPrefs.put(ResourceUtil.getContext(), "D_MU_SUCCESS_TOPIC", Boolean.TRUE);
                    }
                    Log.d("subscription_theme", "D_MU_SUCCESS_TOPIC");
                }
            });
        }
    }

    /**
     * Reports action 8 and passes the id and title to StatsReporter.share as a movie.
     */
    private void shareMovie() {
        reportAction(8);
        StatsReporter.share(this, "movie", this.movieId, this.movieTitle, 3);
    }

    /**
     * Opens the subtitle dialog when a subtitle list is loaded; otherwise it calls
     * loadSubtitles(true), which comes back here through attachSubtitles once a file is attached.
     * A call while the dialog is showing returns without building another. The dialog's listeners
     * shift subtitleOffsetMs in 500 ms steps or by picking a cue, save the user part on dismiss,
     * and pause or resume playback.
     */
    private void showSubtitleDialog() {
        if (this.movieDetailRaw != null) {
            List<SubtitleListResponse.MovieSubittleInfoBean2> subtitles = this.movieDetailRaw.data.subtitle;
            if (subtitles != null && subtitles.size() > 0) {
                this.control_progress_bar2.setVisibility(View.GONE);
                int orientation;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                } else {
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                }
                // The current height of the player container is passed to the dialog; it differs
                // between portrait and landscape.
                ViewGroup.LayoutParams params = this.rl_playerview_container.getLayoutParams();
                if (this.subtitleDialog != null && this.subtitleDialog.isShowing()) {
                    return;
                }
                this.subtitleDialog = new SubtitleSettingDialog(this, this.subtitleEnabled, this.movieId, this.movieTitle, orientation, this.movieDetailRaw.data.subtitle, params.height, new SubtitleSettingDialog.SubtitleListener() {
                    /**
                     * 当字幕开关被切换时调用
                     * @param enable 当前开关状态
                     */
                    @Override
                    public void onSubtitleToggled(boolean enable) {
                        MoviePlayerActivity.this.subtitleEnabled = enable;
                        if (enable) {
                            MoviePlayerActivity.this.tv_subtitle.setVisibility(View.VISIBLE);
                            StatsReporter2.reportSubtitleSwitch(6, MoviePlayerActivity.this.movieId, MoviePlayerActivity.this.movieTitle, "", "", 1);
                        } else {
                            MoviePlayerActivity.this.tv_subtitle.setVisibility(View.GONE);
                            StatsReporter2.reportSubtitleSwitch(5, MoviePlayerActivity.this.movieId, MoviePlayerActivity.this.movieTitle, "", "", 1);
                        }
                    }

                    /**
                     * 当选择的字幕项改变时调用
                     * @param item 新的字幕项
                     */
                    @Override
                    public void onSubtitleSelected(SubtitleListResponse.MovieSubittleInfoBean2 item) {
                        if (item != null) {
                            // Picking a language clears the old cues and marks nothing loaded
                            // until attachSubtitles' listener fires for the new file. loadSubtitle
                            // is called with false, so the dialog is not reopened.
                            MoviePlayerActivity.this.subtitleLang = item.l_short;
                            MoviePlayerActivity.this.subtitleList.clear();
                            MoviePlayerActivity.this.loadSubtitle(item, false);
                            MoviePlayerActivity.this.subtitleLoaded = false;
                            MoviePlayerActivity.this.subtitleDialog.dismiss();
                        }
                    }

                    /**
                     * 当字幕列表取消时调用
                     */
                    @Override
                    public void onDismiss() {
                        // Landscape goes back to immersive,
                        // because the dialog brings the system bars back.
                        MoviePlayerActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (MoviePlayerActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            MoviePlayerActivity.this.enterImmersiveMode();
                        }
                    }
                });
                this.subtitleDialog.show();
                // The dialog gets the position plus the offset, or 0 before the first READY while
                // durationSec is still 0.
                long position = 0;
                if (player != null && durationSec != 0) {
                    position = player.getCurrentPosition() + subtitleOffsetMs;
                }
                subtitleDialog.onSubtitlesLoaded(subtitleList, position);
                this.subtitleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MoviePlayerActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (MoviePlayerActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            MoviePlayerActivity.this.enterImmersiveMode();
                        }
                    }
                });
                this.subtitleDialog.setPlayClickListener(new SrtView.OnPlayClickListener() {
                    @Override
                    public boolean onPlayClick(long pos) {
                        if (MoviePlayerActivity.this.player == null) {
                            return false;
                        }
                        // -100 is the dialog's value for a plain play tap. Any other pos is a cue
                        // time, and the offset becomes that time minus the player position: a cue
                        // at 65000 ms picked at 62000 gives +3000 and a toast reading 3.0s.
                        if (pos != -100) {
                            MoviePlayerActivity.this.subtitleOffsetMs = pos - MoviePlayerActivity.this.player.getContentPosition();
                            MoviePlayerActivity.this.subtitleController.t(MoviePlayerActivity.this.subtitleOffsetMs);
                            if (subtitleOffsetMs > 0) {
                                ToastUtil.show(MoviePlayerActivity.this.getApplicationContext(), StringFormatter.format(StringResources.getInstance().getString(435), new Object[]{StringFormatter.format("%.1f", new Object[]{Math.abs(((double) MoviePlayerActivity.this.subtitleOffsetMs) / 1000.0d)}) + "s"}));
                            } else {
                                ToastUtil.show(MoviePlayerActivity.this.getApplicationContext(), StringFormatter.format(StringResources.getInstance().getString(326), new Object[]{StringFormatter.format("%.1f", new Object[]{Math.abs(((double) MoviePlayerActivity.this.subtitleOffsetMs) / 1000.0d)}) + "s"}));
                            }
                        }
                        // Playback resumes unless the user paused it with the play button
                        // (inBackground 1).
                        if (!MoviePlayerActivity.this.isPlaying() && MoviePlayerActivity.this.inBackground != 1) {
                            MoviePlayerActivity.this.resumePlayback();
                            MoviePlayerActivity.this.handler.post(MoviePlayerActivity.this.progressRunnable);
                        }
                        return true;
                    }

                    @Override
                    public void onPause() {
                        if (MoviePlayerActivity.this.player != null) {
                            pausePlayback();
                            MoviePlayerActivity.this.handler.removeCallbacks(MoviePlayerActivity.this.progressRunnable);
                        }
                    }
                });
                this.subtitleDialog.setDelayClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap moves the subtitles 500 ms earlier, and the toast shows only
                        // the user part. With a server part of 2000 and a new total of 1500, the
                        // user part is -500, so the negative message shows 0.5s.
                        MoviePlayerActivity.this.subtitleOffsetMs -= 500;
                        MoviePlayerActivity.this.subtitleController.t(MoviePlayerActivity.this.subtitleOffsetMs);
                        long userOffsetMs = MoviePlayerActivity.this.subtitleOffsetMs - PrefsUtil.getLong(MoviePlayerActivity.this.getApplicationContext(), MoviePlayerActivity.this.subtitleKey + "server", 0L);
                        String offsetSeconds = StringFormatter.format("%.1f", new Object[]{Math.abs(userOffsetMs / 1000.0d)});
                        if (userOffsetMs > 0) {
                            ToastUtil.show(MoviePlayerActivity.this.getApplicationContext(), StringFormatter.format(StringResources.getInstance().getString(405), new Object[]{offsetSeconds + "s"}));
                        } else {
                            ToastUtil.show(MoviePlayerActivity.this.getApplicationContext(), StringFormatter.format(StringResources.getInstance().getString(572), new Object[]{offsetSeconds + "s"}));
                        }
                    }
                });
                this.subtitleDialog.setForwardClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirror of the delay button: +500 ms per tap, with the toast again
                        // showing only the user part.
                        MoviePlayerActivity.this.subtitleOffsetMs += 500;
                        MoviePlayerActivity.this.subtitleController.t(MoviePlayerActivity.this.subtitleOffsetMs);
                        long userOffsetMs = MoviePlayerActivity.this.subtitleOffsetMs - PrefsUtil.getLong(MoviePlayerActivity.this.getApplicationContext(), MoviePlayerActivity.this.subtitleKey + "server", 0L);
                        String offsetSeconds = StringFormatter.format("%.1f", new Object[]{Math.abs(userOffsetMs / 1000.0d)});
                        if (userOffsetMs > 0) {
                            ToastUtil.show(MoviePlayerActivity.this.getApplicationContext(), StringFormatter.format(StringResources.getInstance().getString(650), new Object[]{offsetSeconds + "s"}));
                        } else {
                            ToastUtil.show(MoviePlayerActivity.this.getApplicationContext(), StringFormatter.format(StringResources.getInstance().getString(456), new Object[]{offsetSeconds + "s"}));
                        }
                    }
                });
                this.subtitleDialog.setResetClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset returns the total to the server part and writes 0 as the saved
                        // user part.
                        MoviePlayerActivity.this.subtitleOffsetMs = PrefsUtil.getLong(MoviePlayerActivity.this.getApplicationContext(), MoviePlayerActivity.this.subtitleKey + "server", 0L);
                        MoviePlayerActivity.this.subtitleController.t(MoviePlayerActivity.this.subtitleOffsetMs);
                        PrefsUtil.putLong(MoviePlayerActivity.this.getApplicationContext(), MoviePlayerActivity.this.subtitleKey, 0L);
                        ToastUtils.showLong(StringResources.getInstance().getString(620));
                    }
                });
                this.subtitleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // type names the route for the report: 4 for the web route, 6 for an mflx
                        // URL of the detail route, 5 for other detail URLs and 3 for everything
                        // else. The direction code is "3" when there is no user shift, "1" for
                        // forward and "2" for back.
                        int type = 5;
                        if (MoviePlayerActivity.this.playMode == 5) {
                            type = 4;
                        } else if (MoviePlayerActivity.this.playMode == 1) {
                            if (MoviePlayerActivity.this.playUrlType == 7 || MoviePlayerActivity.this.playUrlType == 8) {
                                type = 6;
                            }
                        } else {
                            type = 3;
                        }
                        if (MoviePlayerActivity.this.subtitleLoaded) {
                            long userOffsetMs = MoviePlayerActivity.this.subtitleOffsetMs - PrefsUtil.getLong(MoviePlayerActivity.this.getApplicationContext(), MoviePlayerActivity.this.subtitleKey + "server", 0L);
                            String offsetSeconds = StringFormatter.format("%.1f", new Object[]{Math.abs(userOffsetMs / 1000.0d)});
                            if (userOffsetMs == 0) {
                                StatsReporter2.reportSubtitleOffset(MoviePlayerActivity.this.movieTitle, 1, MoviePlayerActivity.this.movieId, offsetSeconds, "3", "" + type, MoviePlayerActivity.this.subtitleLang);
                            } else if (userOffsetMs > 0) {
                                StatsReporter2.reportSubtitleOffset(MoviePlayerActivity.this.movieTitle, 1, MoviePlayerActivity.this.movieId, offsetSeconds, "1", "" + type, MoviePlayerActivity.this.subtitleLang);
                            } else {
                                StatsReporter2.reportSubtitleOffset(MoviePlayerActivity.this.movieTitle, 1, MoviePlayerActivity.this.movieId, offsetSeconds, "2", "" + type, MoviePlayerActivity.this.subtitleLang);
                            }
                            // The user part saved here is what loadSubtitle adds to the server
                            // part the next time this file is found cached.
                            PrefsUtil.putLong(MoviePlayerActivity.this.getApplicationContext(), MoviePlayerActivity.this.subtitleKey, userOffsetMs);
                        }
                    }
                });
                this.subtitleDialog.setReportClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same route mapping as the offset report. It then reports the subtitle
                        // for the current language and closes the dialog.
                        int type = 3;
                        if (MoviePlayerActivity.this.playMode == 5) {
                            type = 4;
                        } else if (MoviePlayerActivity.this.playMode == 1) {
                            if (!(MoviePlayerActivity.this.playUrlType == 7 || MoviePlayerActivity.this.playUrlType == 8)) {
                                type = 5;
                            } else {
                                type = 6;
                            }
                        }
                        ApiClient.reportSubtitle(5, MoviePlayerActivity.this.movieId, type, MoviePlayerActivity.this.subtitleLang, new ResultCallback() {
                            @Override
                            public void onSuccess(int code, String responseData) {
                                Log.d(MoviePlayerActivity.this.logTag, "onSuccess: " + responseData);
                                ToastUtils.showLong(StringResources.getInstance().getString(508));
                            }

                            @Override
                            public void onFailure(int code, String errorMessage) {
                            }
                        });
                        MoviePlayerActivity.this.subtitleDialog.dismiss();
                    }
                });
                return;
            }
        }
        // No list yet: fetch it. loadSubtitles(true) opens the dialog once a subtitle in the
        // device language is attached.
        loadSubtitles(true);
    }

    /**
     * Runs on each timer tick. It updates the time label, seek bar range, buffered bar and
     * position, then passes the whole second to handleAdTick.
     */
    private void updateProgressUi() {
        if (player != null) {
            int percent = player.getBufferedPercentage();
            long currentPos = player.getContentPosition();
            long duration = player.getDuration();
            long currentSec = currentPos / 1000;
            progressCurrentTime.setText(TimeFormatter.format(currentSec));
            // The max is set again on every tick because the player's duration is only known after
            // preparing.
            this.progressSeekBar.setMax((int) duration);
            // Buffered bar: 40 percent of a max of 7,200,000 ms gives 2,880,000.
            this.progressSeekBar.setSecondaryProgress((int) (this.progressSeekBar.getMax() * (percent / 100.0f)));
            progressSeekBar.setProgress((int) currentPos);
            handleAdTick(currentSec);
        }
    }

    /**
     * Creates a loader for the detail header's native ad and renders it into llNativeAd when it
     * loads. Called at start and again when a popup collapses, since opening a popup removes that
     * ad.
     */
    private void loadNativeAd() {
        bannerLoader = AdManager.getInstance().createNative(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                MoviePlayerActivity.this.nativeAd = nativeAd;
                showBannerNative(llNativeAd);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
            }
        });
        AdManager.getInstance().loadAd(bannerLoader);
    }

    /**
     * Fills the detail header from the response, saves a history record, rebuilds the rows below
     * it and hides the spinner. movieDetail must already be set, because saveMovieRecord reads
     * that field rather than the argument.
     */
    private void bindMovieDetail(MovieDetailResponse movieDetail) {
        this.rlDetail.setVisibility(View.VISIBLE);
        this.movieTitle = movieDetail.data.title;
        if (TextUtils.isEmpty(movieDetail.data.rate)) {
            this.ivRate.setVisibility(View.GONE);
        } else {
            this.ivRate.setVisibility(View.VISIBLE);
        }
        this.tvRate.setText(movieDetail.data.rate);
        this.tvTitle.setText(movieDetail.data.title);
        this.tv_title2.setText(movieDetail.data.title);
        // Only non-empty fields are joined, so the row hides when all three are missing.
        String pubDate = StringFormatter.joinNonEmpty("  ", movieDetail.data.pub_date, movieDetail.data.country, movieDetail.data.tags);
        String director = movieDetail.data.drirector;
        String writer = movieDetail.data.writer;
        String stars = movieDetail.data.stars;
        String description = movieDetail.data.description;
        if (TextUtils.isEmpty(pubDate)) {
            this.tvPubDate.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(director)) {
            this.tvDirector.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(writer)) {
            this.tvWriter.setVisibility(View.GONE);
        }
        // The stars row is hidden in every case, whatever its text.
        this.tvStars.setVisibility(View.GONE);
        if (TextUtils.isEmpty(description)) {
            this.tvDescription.setVisibility(View.GONE);
        }
        this.tvStars.setVisibility(View.GONE);
        this.tvPubDate.setText(pubDate);
        this.tvDirector.setText(director);
        this.tvWriter.setText(writer);
        this.tvStars.setText(stars);
        this.tvDescription.setText(description);
        this.tvDescription.setEllipsize(TextUtils.TruncateAt.END);
        this.tvDescription.setMaxLines(3);
        // Show the expand button when the description is cut off
        this.tvDescription.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = tvDescription.getLayout();
                if (layout != null) {
                    int lines = tvDescription.getLineCount();
                    if (lines > 0) {
                        // An ellipsis on the last visible line means the 3-line limit cut the
                        // text, so the expand button is shown.
                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            layoutExpand.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // The favourite button reflects the stored state for this movie id.
        this.ib_save_favorite.setSelected(DownloadService.getInstance().isFavorite(this.movieId));
        saveMovieRecord();
        this.detailItems.clear();
        List<CastItem> lists = movieDetail.data_2;
        if (lists != null && lists.size() > 0) {
            // Entries without data are skipped. A cast_info entry adds one type 5 row. Any other
            // entry adds a type 3 title row followed by a type 0 content row, both carrying the
            // See all text when seeall is "1".
            for (CastItem list : lists) {
                if (list.getData() != null) {
                    HomeSectionBean item;
                    if (TextUtils.equals(list.getModule_key(), "cast_info")) {
                        item = new HomeSectionBean();
                        item.type = 5;
                        item.data_type = list.getData_type();
                        item.secname = list.getSecname();
                        item.featureData = list.getData();
                        this.detailItems.add(item);
                    } else {
                        item = new HomeSectionBean();
                        item.type = 3;
                        item.mlist_id = list.getPlaylist_key();
                        item.videoType = list.getInfo_type();
                        item.data_type = list.getData_type();
                        item.secdisplayname = list.getName();
                        item.secname = list.getSecname();
                        if (TextUtils.equals("1", list.getSeeall())) {
                            item.moreTitle = list.getSeeall_value();
                        }
                        this.detailItems.add(item);
                        item = new HomeSectionBean();
                        item.type = 0;
                        item.mlist_id = list.getPlaylist_key();
                        item.secdisplayname = list.getName();
                        item.secname = list.getSecname();
                        item.videoType = list.getInfo_type();
                        if (TextUtils.equals("1", list.getSeeall())) {
                            item.moreTitle = list.getSeeall_value();
                        }
                        item.display_type = list.getDisplay_type();
                        item.data_type = list.getData_type();
                        item.featureData = list.getData();
                        this.detailItems.add(item);
                    }
                }
            }
        }
        // The adapter gets detailView as its header each time, so the header stays above the
        // rebuilt rows.
        if (!(this.movieMoreAdapter == null)) {
            this.movieMoreAdapter.setHeaderView(this.detailView);
            this.movieMoreAdapter.setData(this.detailItems);
            this.movieMoreAdapter.notifyDataSetChanged();
        }
        this.control_progress_bar2.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh player with adaptive track selection, attaches it to the view and to this
     * activity's listener, and sets it to play as soon as it is prepared. preparePlayback calls
     * this right after releasePlayer, so only one player exists at a time.
     */
    private void createPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this, videoTrackSelectionFactory)).build();
        player_view.setPlayer(player);
        player.addListener(this);
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
    }

    /**
     * Loads the pause-panel native ad into nativeAdSecond, creating the loader only once.
     * showNativeAd renders it when the user pauses.
     */
    private void loadBannerAd() {
        if (nativeLoader == null) {
            nativeLoader = AdManager.getInstance().loadPauseNative(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    MoviePlayerActivity.this.nativeAdSecond = nativeAd;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                }
            });
        }
        AdManager.getInstance().loadAd(nativeLoader);
    }

    /**
     * Shows the opposite of the current state: a pause button while playing and a play button
     * otherwise. Called on READY and after every PiP tap.
     */
    void updatePipAction() {
        if (isPlaying()) {
            updatePipActions(R.drawable.n22menu_animated, "", PIP_ACTION_PAUSE, PIP_ACTION_PAUSE);
        } else {
            updatePipActions(R.drawable.d21platform_rendered, "", PIP_ACTION_PLAY, PIP_ACTION_PLAY);
        }
    }

    /**
     * Replaces the player and starts loading url. playState.playUrl stays empty when movieId is
     * empty. onPlayerError passes "" for every fallback, so onPlaybackReady's history seek and
     * success report do not run for fallback URLs.
     */
    final void preparePlayback(String url, String movieId) {
        releasePlayer();
        createPlayer();
        tv_progress_message.setText(StringResources.getInstance().getString(342));
        playStartMillis = new Date().getTime();
        // 3 marks this load as not yet timed; its first READY turns playStartMillis into elapsed
        // seconds.
        playAttempt = 3;
        if (isFinishing()) {
            return;
        }
        this.playState.movieId = movieId;
        if (TextUtils.isEmpty(movieId)) {
            this.playState.playUrl = "";
        } else {
            this.playState.playUrl = url;
        }
        // currentUrl is what casting and the TV button send.
        currentUrl = url;
        MediaSource mediaSource = buildMediaSource(url, null);
        player.prepare(mediaSource);
    }

    /**
     * Asks the rewarded and banner ad managers to load ahead of use.
     */
    private void releaseAds() {
        RewardedAdManager.getInstance().load();
        AdBannerTool.getInstance().load();
    }

    /**
     * Inflates the detail header, routes every click to onClick, sets up the related-rows
     * recycler, stores the layouts needed for rotation, and reads the volume and brightness
     * baselines. It must run before loadLocalOrRemote, which uses categoryContainer.
     */
    private void initViews() {
        detailView = LayoutInflater.from(this).inflate(R.layout.j13logout_concerted, null);
        this.tvPubDate = this.detailView.findViewById(R.id.dFlD);
        this.tvDirector = this.detailView.findViewById(R.id.dFLf);
        this.tvWriter = this.detailView.findViewById(R.id.dFmM);
        this.tvStars = this.detailView.findViewById(R.id.dFjQ);
        this.tvDescription = this.detailView.findViewById(R.id.dFkE);
        this.tvTitle = this.detailView.findViewById(R.id.dhFL);
        this.tvRate = this.detailView.findViewById(R.id.dCrb);
        this.ivRate = this.detailView.findViewById(R.id.dmoV);
        this.rlDetail = this.detailView.findViewById(R.id.dlOx);
        this.layoutExpand = this.detailView.findViewById(R.id.dDqu);
        this.llNativeAd = this.detailView.findViewById(R.id.dKNz);
        this.tvCategory1 = this.detailView.findViewById(R.id.darM);
        this.tvCategory2 = this.detailView.findViewById(R.id.daqq);
        this.tvCategory3 = this.detailView.findViewById(R.id.darc);
        this.tvCategory4 = this.detailView.findViewById(R.id.dasv);
        this.tvCategory5 = this.detailView.findViewById(R.id.daSg);
        this.tvCategory6 = this.detailView.findViewById(R.id.daRh);
        this.categoryContainer = this.detailView.findViewById(R.id.dkOb);
        this.progressSeekBar.setOnSeekBarChangeListener(this);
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
        ivScreenLock.setOnClickListener(this);
        ib_cast.setOnClickListener(this);
        ib_tv.setOnClickListener(this);
        this.layoutExpand.setOnClickListener(this);
        this.tvCategory1.setOnClickListener(this);
        this.tvCategory2.setOnClickListener(this);
        this.tvCategory3.setOnClickListener(this);
        this.tvCategory4.setOnClickListener(this);
        this.tvCategory5.setOnClickListener(this);
        this.tvCategory6.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lv_movie_more.setLayoutManager(linearLayoutManager);
        this.movieMoreAdapter = new MovieMoreAdapter(this);
        this.movieMoreAdapter.setData(this.detailItems);
        this.movieMoreAdapter.setMovieClickListener(this);
        this.movieMoreAdapter.setSectionClickListener(this);
        lv_movie_more.setAdapter(this.movieMoreAdapter);
        portraitPlayerParams = (LinearLayout.LayoutParams) rl_playerview_container.getLayoutParams();
        portraitProgressParams = (RelativeLayout.LayoutParams) view_progress_bar.getLayoutParams();
        // Landscape progress bar: full width, the same height as in portrait, pinned to the bottom
        // with a 5 px bottom margin.
        landscapeProgressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, portraitProgressParams.height);
        landscapeProgressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        landscapeProgressParams.setMargins(0, 0, 0, 5);
        ly_VG.setVideoGestureListener(this);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.brightnessHelper = new BrightnessHelper(this);
        this.window = getWindow();
        this.windowParams = this.window.getAttributes();
        this.startBrightness = this.windowParams.screenBrightness;
        // Casting is optional. Any failure is swallowed and leaves castContext null; once it
        // exists, connection changes enable or disable the cast button.
        try {
            this.castContext = pl.droidsonroids.casty.Casty.create(this).F();
            this.castContext.setOnConnectChangeListener(new pl.droidsonroids.casty.Casty.OnConnectChangeListener() {
                @Override
                public void onConnected() {
                    MoviePlayerActivity.this.ib_cast.setEnabled(true);
                }

                @Override
                public void onDisconnected() {
                    MoviePlayerActivity.this.ib_cast.setEnabled(false);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Fetches remote config and applies each part it contains. Several parts count as on when
     * their resolution equals one fixed marker string. The results go to AdConfig2, SharedPrefs
     * and PrefsUtil, and the Tab9 bean supplies the source order playCurrentSource uses. Failures
     * are ignored.
     */
    private void loadResolutionConfig() {
        ApiClient.getConfig(new ResultCallback() {

            /**
             * 接口访问成功的callback
             *
             * @param code         访问返回码
             * @param responseData 返回结果的json
             */
            @Override
            public void onSuccess(int code, String responseData) {
                ConfigResponse responseObj = JsonUtils.fromJson(responseData, ConfigResponse.class);
                if (responseObj != null && responseObj.getStatus() == 200 && responseObj.getData() != null) {
                    if (responseObj.getData() != null) {
                        SharedPrefs.put(MoviePlayerActivity.this, "ADTIME_TIME_NEW4", responseObj.getData().prize_video_time);
                    }
                    // Tab7 sets AdConfig2's ad-shown flag on or off.
                    if (responseObj.getData().getTab7() != null) {
                        if (responseObj.getData().getTab7().resolution.equals("15712*174")) {
                            AdConfig2.getInstance().setAdShown(true);
                        } else {
                            AdConfig2.getInstance().setAdShown(false);
                        }
                    }
                    if (responseObj.getData().getTab5() != null) {
                        // WEBVIEW_TYPE is written only when the new value differs from the stored
                        // one.
                        int resolution = responseObj.getData().getTab5().resolution.equals("15712*174") ? 1 : 0;
                        if (resolution != ((Integer) SharedPrefs.get(ResourceUtil.getContext(), "WEBVIEW_TYPE", 0)).intValue()) {
                            SharedPrefs.put(ResourceUtil.getContext(), "WEBVIEW_TYPE", resolution);
                        }
                    }
                    if (responseObj.getData().getTab9() != null) {
                        // Tab9 is stored whole; its rsrc_order is what playCurrentSource splits
                        // into sourceOrder.
                        AdConfig2.getInstance().setTab9Bean(responseObj.getData().getTab9());
                    }
                    if (responseObj.getData().getTab9() != null) {
                        int resolution = responseObj.getData().getTab9().resolution.equals("15712*174") ? 1 : 0;
                        int resolution_tmp = responseObj.getData().getTab9().resolution_tmp.equals("15712*174") ? 1 : 0;
                        boolean movieType = (Boolean) SharedPrefs.get(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.FALSE);
                        Log.d("main_resolution", "resolution==" + resolution + "resolution_tmp==" + resolution_tmp + "MOVIE_TYPE==" + movieType);
                        // While MOVIE_TYPE is off, it turns on only when both flags match and
                        // nothing is preloaded yet, and is otherwise cleared. Once on, it is
                        // cleared when resolution_tmp no longer matches and left on otherwise.
                        if (!movieType) {
                            if (resolution == 1 && resolution_tmp == 1 && !AdConfig2.getInstance().isPreloaded()) {
                                StatsReporter2.reportMovieTypeEnabled(1);
                                AdConfig2.getInstance().setPreloaded(true);
                                SharedPrefs.put(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.TRUE);
                            } else {
                                AdConfig2.getInstance().setPreloaded(false);
                                SharedPrefs.put(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.FALSE);
                            }
                        } else if (resolution_tmp != 1) {
                            if (!(resolution_tmp == 1 && resolution == 1)) {
                                AdConfig2.getInstance().setPreloaded(false);
                                SharedPrefs.put(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.FALSE);
                            } else {
                                AdConfig2.getInstance().setPreloaded(true);
                            }
                        }
                    }
                    // Once DOWNLOAD_MODE is true this block is skipped from then on, so download
                    // mode stays on. The first Tab1 item's resolution is saved on every pass, so
                    // getData must hold at least one item.
                    if (responseObj.getData().getTab1() != null && responseObj.getData().getTab1().getData() != null && !PrefsUtil.getBoolean(MoviePlayerActivity.this, "DOWNLOAD_MODE", false)) {
                        int isOpenDown;
                        if (((ResolutionItem) responseObj.getData().getTab1().getData().get(0)).getResolution().equals("15712*174")) {
                            isOpenDown = 1;
                        } else {
                            isOpenDown = 0;
                        }
                        Log.d("main_resolution", "isOpenDown==" + isOpenDown);
                        String resolution_dl = ((ResolutionItem) responseObj.getData().getTab1().getData().get(0)).getResolution();
                        PrefsUtil.putString(MoviePlayerActivity.this, "DOWNLOAD_Resolution", resolution_dl);
                        if (isOpenDown == 1) {
                            PrefsUtil.putBoolean(MoviePlayerActivity.this, "DOWNLOAD_MODE", true);
                        }
                    }
                }
            }

            /**
             * 接口访问失败的callback
             *
             * @param code         访问返回码
             * @param errorMessage 返回错误信息
             */
            @Override
            public void onFailure(int code, String errorMessage) {
            }

        });
    }

    /**
     * Plays a finished download when the database has a record for this.movieId with type 6 whose
     * file still exists; otherwise it streams. Details are fetched either way to fill the header.
     */
    private void loadLocalOrRemote(String movie_id) {
        this.categoryContainer.setVisibility(View.GONE);
        ArrayList<DownloadMovie> downloadBeanList = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class).whereIn("movie_id", this.movieId));
        // Streaming path: fetchFlag 1, spinner on, then fetch details, which start source
        // selection.
        if (downloadBeanList == null || downloadBeanList.size() <= 0 || downloadBeanList.get(0).type != 6) {
            this.categoryContainer.setVisibility(View.VISIBLE);
            this.fetchFlag = 1;
            this.control_progress_bar.setVisibility(View.VISIBLE);
            this.tv_progress_message.setVisibility(View.VISIBLE);
            fetchMovieInfo(true, movie_id);
        } else {
            this.categoryContainer.setVisibility(View.GONE);
            String local_address = downloadBeanList.get(0).local_address;
            File file = new File(local_address);
            // Local path: fetchFlag 2 and lastPlayedUrl set to the file before playing.
            // playCurrentSource then leaves the file alone, and onPlaybackReady skips its READY.
            if (file.exists()) {
                this.fetchFlag = 2;
                this.lastPlayedUrl = local_address;
                preparePlayback(local_address, movie_id);
                fetchMovieInfo(true, movie_id);
                showAlreadyDownloaded();
            } else {
                this.fetchFlag = 1;
                this.control_progress_bar.setVisibility(View.VISIBLE);
                this.tv_progress_message.setVisibility(View.VISIBLE);
                this.retryCount = 3;
                fetchMovieInfo(true, movie_id);
            }
            // A type 6 record also writes a history entry with rate "0", even when its file is
            // missing.
            DownloadMovie downloadBean = downloadBeanList.get(0);
            MovieHistory record = new MovieHistory();
            record.movieId = downloadBean.getMovie_id();
            record.postUrl = downloadBean.downPosterUrl;
            record.title = downloadBean.title;
            record.rate = "0";
            record.videofrom = 0;
            DownloadService.getInstance().saveRecord(record);
        }
    }

    /**
     * userRequested is true when the user asked for subtitles. Only then are error toasts shown and the dialog
     * opened after loading. On success, the subtitle whose short language code matches the device
     * language is loaded automatically.
     */
    private void loadSubtitles(final boolean userRequested) {
        ApiClient.getSubtitles(this.movieId, "movie", new ResultCallback() {
            /**
             * 接口访问失败的callback
             *
             * @param code         访问返回码
             * @param errorMessage 返回错误信息
             */
            @Override
            public void onFailure(int code, String errorMessage) {
                MoviePlayerActivity.this.control_progress_bar2.setVisibility(View.GONE);
                if (userRequested) {
                    // A 404 with "fail" is taken as no subtitles for this movie and recorded as
                    // state 2, with its own toast.
                    if (code == 404 && errorMessage.equals("fail")) {
                        MoviePlayerActivity.this.subtitleFetchState = 2;
                        ToastUtils.showShort(StringResources.getInstance().getString(278));
                    } else {
                        ToastUtils.showShort(StringResources.getInstance().getString(466));
                    }
                }
                System.out.println();
            }

            /**
             * 接口访问成功的callback
             *
             * @param code         访问返回码
             * @param responseData 返回结果的json
             */
            @Override
            public void onSuccess(int code, String responseData) {
                MoviePlayerActivity.this.subtitleFetchState = 1;
                MoviePlayerActivity.this.movieDetailRaw = JsonUtils.fromJson(responseData, SubtitleListResponse.class);
                if (MoviePlayerActivity.this.movieDetailRaw == null) {
                    MoviePlayerActivity.this.control_progress_bar2.setVisibility(View.GONE);
                    return;
                }
                try {
                    // Sorted by display name in ascending order; if sorting throws, the server's
                    // order is kept.
                    Collections.sort(MoviePlayerActivity.this.movieDetailRaw.data.subtitle, new Comparator<SubtitleListResponse.MovieSubittleInfoBean2>() {
                        @Override
                        public int compare(SubtitleListResponse.MovieSubittleInfoBean2 movieSubittleInfoBean2, SubtitleListResponse.MovieSubittleInfoBean2 movieSubittleInfoBean22) {
                            if (movieSubittleInfoBean2.l_display.compareTo(movieSubittleInfoBean22.l_display) > 0) {
                                return 1;
                            }
                            return -1;
                        }
                    });
                } catch (Exception e) {
                }
                String deviceLang = DeviceUtil.getLocaleCode();
                // Every unselected entry in the device language is loaded and shows the subtitle
                // view; any other entry only hides the spinner.
                for (SubtitleListResponse.MovieSubittleInfoBean2 subittleInfoBean : MoviePlayerActivity.this.movieDetailRaw.data.subtitle) {
                    if (!subittleInfoBean.isSclect) {
                        String l_short = subittleInfoBean.l_short;
                        if (l_short != null && l_short.equals(deviceLang)) {
                            subittleInfoBean.isSclect = true;
                            MoviePlayerActivity.this.loadSubtitle(subittleInfoBean, userRequested);
                            MoviePlayerActivity.this.tv_subtitle.setVisibility(View.VISIBLE);
                            continue;
                        }
                        if (MoviePlayerActivity.this.control_progress_bar2 != null) {
                            MoviePlayerActivity.this.control_progress_bar2.setVisibility(View.GONE);
                        }
                    }
                }
                System.out.println();
            }
        });
    }

    /**
     * Stage 2 through the API. It clears the candidate URLs and, when api_url is set, runs
     * UrlFetchTask in the background. sourceOrder must already be set.
     */
    final void tryPrimarySource(MovieDetailResponse movieDetailResponse, String movieId) {
        selectTab(3);
        this.detailStartMillis = new Date().getTime();
        this.fetchStage = 2;
        this.playMode = 4;
        HashMap<String, String> params = movieDetailResponse.data.m123_params;
        this.url720p = "";
        this.url360p = "";
        this.url1080p = "";
        this.url720pAlt = "";
        this.url360pAlt = "";
        this.url1080pAlt = "";
        this.mflxUrl = "";
        // Without api_url the order decides: "1" gives up through tryNextSource posted to the main
        // thread, and "2" moves on to the web route.
        if (TextUtils.isEmpty(movieDetailResponse.data.api_url)) {
            if (this.sourceOrder[0].equals("1")) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MoviePlayerActivity.this.tryNextSource();
                    }
                });
                return;
            }
            if (this.sourceOrder[0].equals("2")) {
                MovieDetailResponse.MovieDetailBean1 movieDetailBean = movieDetailResponse.data;
                tryWebSource(true, movieId, movieDetailBean.mflx_rq, movieDetailBean.mflx_url);
            }
            return;
        }
        ThreadUtils.runScheduled(new UrlFetchTask(this, movieDetailResponse, params, movieId));
    }

    /**
     * Moves one stage on: from stage 1 to the API task and from stage 2 to the third source. At
     * stage 0 or 3, with autoPlay false, or without a detail, it does nothing.
     */
    private void trySecondarySource(boolean allowAutoPlay, String movieId) {
        if (!allowAutoPlay || this.movieDetail == null || this.movieDetail.data == null) {
            return;
        }
        if (this.fetchStage == 1) {
            tryPrimarySource(this.movieDetail, movieId);
        } else if (this.fetchStage == 2) {
            tryThirdSource(this.movieDetail, movieId);
        }
    }

    /**
     * Resolves a playable URL from mflx_rq and mflx_url in webview through a fresh
     * WebPlayResolver, then plays it as type 7 (resolve type 1) or 8. Whether to skip is judged on
     * movieDetail's mflx_url rather than the argument, so movieDetail must be loaded. On an empty
     * URL or a failure, the order decides: "1" moves to the next stage, and "2" ends in
     * tryNextSource.
     */
    final void tryWebSource(final boolean autoPlay, final String movie_id, String mflx_rq, String mflx_url) {
        webResolveType = 2;
        this.playMode = 5;
        selectTab(2);
        if (TextUtils.isEmpty(this.movieDetail.data.mflx_url)) {
            if (this.sourceOrder[0].equals("1")) {
                trySecondarySource(autoPlay, movie_id);
            } else if (this.sourceOrder[0].equals("2")) {
                tryNextSource();
            }
            return;
        }
        this.webStartMillis = new Date().getTime();
        // The previous resolver is released before a new one starts, so only one resolve is in
        // flight on this instance.
        if (this.webPlayResolver != null) {
            this.webPlayResolver.release();
            this.webPlayResolver = null;
        }
        this.webPlayResolver = new WebPlayResolver();
        this.webPlayResolver.resolve(this.webview, movie_id, mflx_rq, mflx_url, "", new WebPlayResolver.Callback() {
            @Override
            public void onResolveType(int type) {
                MoviePlayerActivity.this.webResolveType = type;
            }

            @Override
            public void onResolved(String url, int resolveType) {
                // webStartMillis switches from a start time to elapsed seconds: 4300 ms gives 4.
                MoviePlayerActivity.this.webStartMillis = (new Date().getTime() - MoviePlayerActivity.this.webStartMillis) / 1000;
                if (resolveType == 1) {
                    playUrlType = 7;
                } else {
                    playUrlType = 8;
                }
                MoviePlayerActivity.this.mflxUrl = url;
                MoviePlayerActivity.this.preparePlayback(url, movie_id);
            }

            @Override
            public void onFailed(String message) {
                MoviePlayerActivity.this.webStartMillis = (new Date().getTime() - MoviePlayerActivity.this.webStartMillis) / 1000;
                Log.d("onFailed_no_url", "youngtunes_play_finished");
                StatsReporter2.reportPlayResult(movie_id, "" + MoviePlayerActivity.this.fetchFlag, "3", message, "5", "", 0, "", "", MoviePlayerActivity.this.sourceType, MoviePlayerActivity.this.webResolveType);
                if (MoviePlayerActivity.this.sourceOrder[0].equals("1")) {
                    trySecondarySource(autoPlay, movie_id);
                } else if (MoviePlayerActivity.this.sourceOrder[0].equals("2")) {
                    MoviePlayerActivity.this.tryNextSource();
                    StatsReporter2.reportPlayResult(movie_id, "" + MoviePlayerActivity.this.fetchFlag, "3", "end_onFailed_no_url", "" + MoviePlayerActivity.this.playMode, "", 0, "", "", MoviePlayerActivity.this.sourceType, MoviePlayerActivity.this.webResolveType);
                }
            }
        });
    }

    /**
     * Queries the TB API and hands the reply to ManifestLoadCallback along with this activity and
     * the movie id.
     */
    private void fetchTbSource(MovieDetailResponse movieDetailResponse, String movie_id) {
        ApiClient.fetchTbApi(movieDetailResponse.data.tbapi, new ManifestLoadCallback(this, movie_id));
    }

    /**
     * Runs on each READY, but acts only for a non-empty URL and movie id that differ from
     * lastPlayedUrl, so once per URL. It seeks to the saved progress, shows the controls, maps
     * playUrlType to a quality label and type (1 main, 2 alt, 0 other), fetches subtitles and
     * reports success. Outside the detail route (mode 1), it then shares the URL if still playing.
     */
    private void onPlaybackReady(PlayState state) {
        if (!TextUtils.isEmpty(state.playUrl) && !TextUtils.equals(this.lastPlayedUrl, state.playUrl) && !TextUtils.isEmpty(state.movieId)) {
            MovieHistory movieRecord = DownloadService.getInstance().getRecord(state.movieId);
            if (movieRecord != null) {
                // playProgress is the seek bar value in ms, saved by selectTab and onDestroy.
                int playProgress = movieRecord.playProgress;
                if (playProgress > 0) {
                    BasePlayer basePlayer = this.player;
                    if (basePlayer != null) {
                        basePlayer.seekTo(playProgress);
                    }
                }
            }
            toggleControls();
            // The label defaults to "360p", so types 2 and 5 only need to set the URL and type.
            String quality = "360p";
            String playedUrl;
            int qualityType;
            if (this.playUrlType == 3) {
                playedUrl = this.url1080p;
                quality = "1080p";
                qualityType = 1;
            } else if (this.playUrlType == 4) {
                playedUrl = this.url1080pAlt;
                quality = "1080p";
                qualityType = 2;
            } else if (this.playUrlType == 1) {
                playedUrl = this.url720p;
                quality = "720p";
                qualityType = 1;
            } else if (this.playUrlType == 6) {
                playedUrl = this.url720pAlt;
                quality = "720p";
                qualityType = 2;
            } else if (this.playUrlType == 2) {
                playedUrl = this.url360p;
                qualityType = 1;
            } else if (this.playUrlType == 5) {
                playedUrl = this.url360pAlt;
                qualityType = 2;
            } else {
                if (this.playUrlType == 7) {
                    playedUrl = this.mflxUrl;
                    quality = "mflx_fast";
                } else if (this.playUrlType == 8) {
                    playedUrl = this.mflxUrl;
                    quality = "mflx_vid";
                } else {
                    playedUrl = "";
                    quality = "";
                }
                qualityType = 0;
            }
            this.lastPlayedUrl = playedUrl;
            Log.d("play_finished_d", "success");
            loadSubtitles(false);
            StatsReporter2.reportPlayResult(state.movieId, "" + this.fetchFlag, "3", "success", "" + this.playMode, "", qualityType, quality, "", this.sourceType, this.webResolveType);
            // The detail route and a paused player both stop here, before the link is shared.
            if (this.playMode == 1) {
                return;
            }
            if (!isPlaying()) {
                return;
            }
            Log.d("movieLinkShare", "playUrlType=" + this.playUrlType + "---movie_fbl=" + playedUrl);
            ApiClient.shareMovieLink(state.playUrl, state.movieId, quality, new ResultCallback() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    Log.d("movieLinkShare", errorMessage);
                    System.out.println();
                }

                @Override
                public void onSuccess(int code, String responseData) {
                    Log.d("movieLinkShare", "success");
                    System.out.println();
                }
            });
        }
    }

    /**
     * Opens the first non-empty link, checking afdUrl, then hlsUrl, uptoboxUrl and hydraxUrl, in
     * the in-app web player and reports it with that source's label as mode 6. Its callers only
     * come here when at least one link is non-empty.
     */
    private void showExternalOptions() {
        selectTab(4);
        this.playMode = 6;
        String url;
        int type;
        if (!TextUtils.isEmpty(this.afdUrl)) {
            url = this.afdUrl;
            type = 5;
        } else if (!TextUtils.isEmpty(this.hlsUrl)) {
            url = this.hlsUrl;
            type = 1;
        } else if (!TextUtils.isEmpty(this.uptoboxUrl)) {
            url = this.uptoboxUrl;
            type = 4;
        } else if (!TextUtils.isEmpty(this.hydraxUrl)) {
            url = this.hydraxUrl;
            type = 2;
        } else {
            type = 0;
            url = "";
        }
        // Type codes 5, 4, 2 and 1 map to the report label; 0 gives an empty label.
        String label = type == 5 ? "Afda" : type == 4 ? "Uptobox" : type == 2 ? "Hydrex" : type == 1 ? "HLS" : "";
        UIHelper.openWebPlayer(this, url, this.movieTitle, "0");
        StatsReporter2.reportPlayResult(this.movieId, "" + this.fetchFlag, "3", "", "6", "", 0, label, "", this.sourceType, this.webResolveType);
    }

    /**
     * The third tab's version of tryPrimarySource: the same stage 2 setup and fallbacks, but it
     * runs SecondaryUrlTask and leaves tab highlighting to the click handler.
     */
    private void tryAltSource(MovieDetailResponse movieDetailResponse, final String movieId) {
        this.detailStartMillis = new Date().getTime();
        this.fetchStage = 2;
        this.playMode = 4;
        HashMap<String, String> params = movieDetailResponse.data.m123_params;
        this.url720p = "";
        this.url360p = "";
        this.url1080p = "";
        this.url720pAlt = "";
        this.url360pAlt = "";
        this.url1080pAlt = "";
        this.mflxUrl = "";
        if (TextUtils.isEmpty(movieDetailResponse.data.api_url)) {
            if (this.sourceOrder[0].equals("1")) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MoviePlayerActivity.this.tryNextSource();
                    }
                });
                return;
            }
            if (this.sourceOrder[0].equals("2")) {
                MovieDetailResponse.MovieDetailBean1 movieDetailBean = movieDetailResponse.data;
                tryWebSource(true, movieId, movieDetailBean.mflx_rq, movieDetailBean.mflx_url);
            }
            return;
        }
        ThreadUtils.runScheduled(new SecondaryUrlTask(this, movieDetailResponse, params, movieId));
    }

    /**
     * Stores the candidates and plays the best non-empty one, in the order 1080, 1080 alt, 720,
     * 720 alt, 360, 360 alt, mflx fast, mflx vid, recording its playUrlType. The parameters start
     * with 720, not 1080. If all are empty, nothing is prepared and the spinner stays.
     */
    final void playFirstAvailable(String url720, String url360, String url1080, String url720Alt, String url360Alt, String url1080Alt, String mflxFastUrl, String mflxVidUrl, String movieId) {
        this.url720p = url720;
        this.url360p = url360;
        this.url1080p = url1080;
        this.url720pAlt = url720Alt;
        this.url360pAlt = url360Alt;
        this.url1080pAlt = url1080Alt;
        // mflxUrl keeps the fast URL when there is one, so onPlayerError's stage 1 chain can step
        // from 360p to it.
        this.mflxUrl = TextUtils.isEmpty(mflxFastUrl) ? mflxVidUrl : mflxFastUrl;
        if (!TextUtils.isEmpty(url1080)) {
            this.playUrlType = 3;
            preparePlayback(url1080, movieId);
        } else if (!TextUtils.isEmpty(url1080Alt)) {
            this.playUrlType = 4;
            preparePlayback(url1080Alt, movieId);
        } else if (!TextUtils.isEmpty(url720)) {
            this.playUrlType = 1;
            preparePlayback(url720, movieId);
        } else if (!TextUtils.isEmpty(url720Alt)) {
            this.playUrlType = 6;
            preparePlayback(url720Alt, movieId);
        } else if (!TextUtils.isEmpty(url360)) {
            this.playUrlType = 2;
            preparePlayback(url360, movieId);
        } else if (!TextUtils.isEmpty(url360Alt)) {
            this.playUrlType = 5;
            preparePlayback(url360Alt, movieId);
        } else if (!TextUtils.isEmpty(mflxFastUrl)) {
            this.playUrlType = 7;
            preparePlayback(mflxFastUrl, movieId);
        } else if (!TextUtils.isEmpty(mflxVidUrl)) {
            this.playUrlType = 8;
            preparePlayback(mflxVidUrl, movieId);
        }
    }

    /**
     * The second tab's web route. It works like tryWebSource but uses the shared resolver, sets
     * allowAutoPlay again on either outcome, and on failure goes back to playCurrentSource.
     */
    private void tryMflxSource(final boolean autoPlay, final String movie_id, String mflx_rq, String mflx_url) {
        webResolveType = 2;
        this.playMode = 5;
        selectTab(2);
        if (TextUtils.isEmpty(this.movieDetail.data.mflx_url)) {
            if (this.sourceOrder[0].equals("1")) {
                trySecondarySource(autoPlay, movie_id);
            } else if (this.sourceOrder[0].equals("2")) {
                tryNextSource();
            }
            return;
        }
        this.webStartMillis = new Date().getTime();
        WebPlayResolver.getInstance().resolve(this.webview, movie_id, mflx_rq, mflx_url, "", new WebPlayResolver.Callback() {
            @Override
            public void onResolveType(int type) {
                MoviePlayerActivity.this.webResolveType = type;
            }

            @Override
            public void onResolved(String url, int resolveType) {
                MoviePlayerActivity.this.allowAutoPlay = true;
                MoviePlayerActivity.this.webStartMillis = (new Date().getTime() - MoviePlayerActivity.this.webStartMillis) / 1000;
                if (resolveType == 1) {
                    playUrlType = 7;
                } else {
                    playUrlType = 8;
                }
                MoviePlayerActivity.this.mflxUrl = url;
                MoviePlayerActivity.this.preparePlayback(url, movie_id);
            }

            @Override
            public void onFailed(String message) {
                MoviePlayerActivity.this.allowAutoPlay = true;
                MoviePlayerActivity.this.webStartMillis = (new Date().getTime() - MoviePlayerActivity.this.webStartMillis) / 1000;
                Log.d("onFailed_no_url", "youngtunes_play_finished");
                StatsReporter2.reportPlayResult(movie_id, "" + MoviePlayerActivity.this.fetchFlag, "3", "no_url", "5", "", 0, "", "", MoviePlayerActivity.this.sourceType, MoviePlayerActivity.this.webResolveType);
                MoviePlayerActivity.this.playCurrentSource(true, movie_id);
            }
        });
    }

    /**
     * The listener is removed before stop and release, so their state changes never reach
     * onPlayerStateChanged or onPlayerError.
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
     * Removes the header's native ad; loadNativeAd puts it back when a popup collapses.
     */
    private void clearNativeAdViews() {
        llNativeAd.removeAllViews();
    }

    /**
     * Toggles the favourite, then reads the stored state back to choose the report (7 added, 9
     * removed) and the button state. Adding also sets the red-dot pref and posts DOWN_POINT on
     * RxBus. Nothing is toggled without a detail.
     */
    private void addToFavorites() {
        if (!(Boolean) SharedPrefs.get(ResourceUtil.getContext(), "D_MU_SUCCESS_TOPIC", Boolean.FALSE)) {
            subscribeTopic("behavm_favm");
        }
        if (!(this.movieDetail == null || this.movieDetail.data == null)) {
            MovieFavorite favoriteRequest = new MovieFavorite();
            favoriteRequest.movieId = this.movieId;
            favoriteRequest.postUrl = this.movieDetail.data.cover;
            favoriteRequest.title = this.movieDetail.data.title;
            favoriteRequest.videofrom = 0;
            DownloadService.getInstance().toggleFavorite(favoriteRequest);
            boolean booleanValue = DownloadService.getInstance().isFavorite(favoriteRequest.movieId);
            if (booleanValue) {
                reportAction(7);
                PrefsUtil.putBoolean(this, "TV_DOWN_SAVE_RED_DOT", true);
                RxBus.getInstance().post("DOWN_POINT");
            } else {
                reportAction(9);
            }
            this.ib_save_favorite.setSelected(booleanValue);
        }
    }

    /**
     * Stops the current playback and any shared web resolve, and shows the loading state before a
     * tab starts another route. It clears allowAutoPlay, and durationSec 0 keeps the subtitle
     * button idle until the next READY.
     */
    private void resetPlayback(int tab) {
        releasePlayer();
        WebPlayResolver.getInstance().release();
        this.allowAutoPlay = false;
        this.btn_retry.setVisibility(View.GONE);
        this.player_mask.setVisibility(View.VISIBLE);
        this.tv_subtitle.setText("");
        this.control_progress_bar.setVisibility(View.VISIBLE);
        this.tv_progress_message.setText(StringResources.getInstance().getString(516));
        this.durationSec = 0;
    }

    /**
     * Sends an action code with the movie, its title, the entry point and subtitleFetchState.
     */
    private void reportAction(int action) {
        StatsReporter2.reportPlayerAction(this.movieId, this.movieTitle, this.source, action, "", "", 1, this.subtitleFetchState, "");
    }

    private void hideBannerAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    /**
     * Writes a history record from movieDetail, which must be non-null.
     */
    private void saveMovieRecord() {
        MovieHistory movieRecord = new MovieHistory();
        movieRecord.movieId = movieId;
        MovieDetailResponse.MovieDetailBean1 movie = this.movieDetail.data;
        movieRecord.postUrl = movie.cover;
        movieRecord.title = movie.title;
        movieRecord.rate = movie.rate;
        movieRecord.videofrom = 0;
        DownloadService.getInstance().saveRecord(movieRecord);
    }

    private void hideNativeAd() {
        ll_adcontainer.removeAllViews();
        iv_banner_close.setVisibility(View.GONE);
    }

    /**
     * Saves the seek bar position as playProgress first, since every tab switch replaces the
     * player; onPlaybackReady seeks back to it. Tabs 1 to 4 then highlight their button with aAi
     * text on agH and set the others to agH on ahx. Tabs 0, 5 and 6 only save progress.
     */
    public void selectTab(int tab) {
        if (progressSeekBar.getProgress() > 0) {
            MovieHistory movieRecord = DownloadService.getInstance().getRecord(movieId);
            if (movieRecord != null) {
                movieRecord.playProgress = progressSeekBar.getProgress();
                DownloadService.getInstance().saveRecord(movieRecord);
            }
        }
        if (tab == 1) {
            this.tvCategory1.setTextColor(getResources().getColor(R.color.aAi));
            this.tvCategory2.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory3.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory4.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory1.setBackgroundColor(getResources().getColor(R.color.agH));
            this.tvCategory2.setBackgroundColor(getResources().getColor(R.color.ahx));
            this.tvCategory3.setBackgroundColor(getResources().getColor(R.color.ahx));
            this.tvCategory4.setBackgroundColor(getResources().getColor(R.color.ahx));
        }
        if (tab == 2) {
            this.tvCategory1.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory2.setTextColor(getResources().getColor(R.color.aAi));
            this.tvCategory3.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory4.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory1.setBackgroundColor(getResources().getColor(R.color.ahx));
            this.tvCategory2.setBackgroundColor(getResources().getColor(R.color.agH));
            this.tvCategory3.setBackgroundColor(getResources().getColor(R.color.ahx));
            this.tvCategory4.setBackgroundColor(getResources().getColor(R.color.ahx));
        }
        if (tab == 3) {
            this.tvCategory1.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory2.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory3.setTextColor(getResources().getColor(R.color.aAi));
            this.tvCategory4.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory1.setBackgroundColor(getResources().getColor(R.color.ahx));
            this.tvCategory2.setBackgroundColor(getResources().getColor(R.color.ahx));
            this.tvCategory3.setBackgroundColor(getResources().getColor(R.color.agH));
            this.tvCategory4.setBackgroundColor(getResources().getColor(R.color.ahx));
        }
        if (tab == 4) {
            this.tvCategory1.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory2.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory3.setTextColor(getResources().getColor(R.color.agH));
            this.tvCategory4.setTextColor(getResources().getColor(R.color.aAi));
            this.tvCategory1.setBackgroundColor(getResources().getColor(R.color.ahx));
            this.tvCategory2.setBackgroundColor(getResources().getColor(R.color.ahx));
            this.tvCategory3.setBackgroundColor(getResources().getColor(R.color.ahx));
            this.tvCategory4.setBackgroundColor(getResources().getColor(R.color.agH));
        }
    }

    /**
     * Stage 3: asks the cloud parser about cloudId and plays its best tier. It also stores the
     * three external links for tryNextSource. A failed request goes straight to tryNextSource; an
     * unparseable reply shows a toast first.
     */
    final void fetchCloudUrls(String cloudId, final String movie_id) {
        this.playMode = 2;
        this.fetchStage = 3;
        this.cloudStartMillis = new Date().getTime();
        this.url720p = "";
        this.url360p = "";
        this.url1080p = "";
        this.url720pAlt = "";
        this.url360pAlt = "";
        this.url1080pAlt = "";
        this.mflxUrl = "";
        ApiClient.getCloudParsing(cloudId, new ResultCallback() {
            @Override
            public void onFailure(int code, String errorMessage) {
                cloudStartMillis = (new Date().getTime() - cloudStartMillis) / 1000;
                System.out.println();
                tryNextSource();
            }

            @Override
            public void onSuccess(int code, String responseData) {
                cloudStartMillis = (new Date().getTime() - cloudStartMillis) / 1000;
                CloudLinkResponse response = JsonUtils.fromJson(responseData, CloudLinkResponse.class);
                if (response != null) {
                    CloudLinkResponse.CloudLinkBean data = response.data;
                    String v_360p = data.v_360p;
                    String v_720p = data.v_720p;
                    String v_1080p = data.v_1080p;
                    String v_360p_2 = data.v_360p_2;
                    String v_720p_2 = data.v_720p_2;
                    String v_1080p_2 = data.v_1080p_2;
                    hydraxUrl = data.Hydrax;
                    hlsUrl = response.data.HLS;
                    uptoboxUrl = response.data.Uptobox;
                    // All six tiers null is reported as no_url, and playFirstAvailable then finds
                    // nothing to play.
                    if (v_360p == null && v_720p == null && v_1080p == null && v_360p_2 == null && v_720p_2 == null && v_1080p_2 == null) {
                        StatsReporter2.reportPlayResult(movie_id, "" + MoviePlayerActivity.this.fetchFlag, "3", "no_url", "2", "", 0, "", "", MoviePlayerActivity.this.sourceType, MoviePlayerActivity.this.webResolveType);
                    }
                    playFirstAvailable(v_720p, v_360p, v_1080p, v_720p_2, v_360p_2, v_1080p_2, "", "", movie_id);
                } else {
                    StatsReporter2.reportPlayResult(movie_id, "" + MoviePlayerActivity.this.fetchFlag, "3", "no_url", "2", "", 0, "", "", MoviePlayerActivity.this.sourceType, MoviePlayerActivity.this.webResolveType);
                    ToastUtils.showShort(StringResources.getInstance().getString(128));
                    tryNextSource();
                }
                System.out.println();
            }
        });
    }

    /**
     * Points the subtitle controller at the current player and file. When the cue list arrives, it
     * replaces subtitleList, sets subtitleLoaded and refreshes an open dialog; the offset is
     * passed in again last. userRequested true opens the dialog straight away.
     */
    private void attachSubtitles(final boolean userRequested) {
        this.subtitleController.a(this.player);
        this.subtitleController.setSubtitlePath(this.subtitlePath);
        this.subtitleController.setOnSubtitlePreparedListener(new com.avery.subtitle.c.OnSubtitlePreparedListener() {
            @Override
            public void b(@Nullable List<c> list) {
                MoviePlayerActivity.this.subtitleController.start();
                MoviePlayerActivity.this.subtitleList.clear();
                MoviePlayerActivity.this.subtitleList.addAll(list);
                MoviePlayerActivity.this.subtitleLoaded = true;
                if (MoviePlayerActivity.this.subtitleDialog != null) {
                    long currentPos = 0;
                    if (MoviePlayerActivity.this.player != null && MoviePlayerActivity.this.durationSec != 0) {
                        currentPos = MoviePlayerActivity.this.player.getCurrentPosition() + MoviePlayerActivity.this.subtitleOffsetMs;
                    }
                    MoviePlayerActivity.this.subtitleDialog.onSubtitlesLoaded(MoviePlayerActivity.this.subtitleList, currentPos);
                }
                MoviePlayerActivity.this.subtitleController.t(MoviePlayerActivity.this.subtitleOffsetMs);
            }
        });
        this.subtitleController.setOnSubtitleChangeListener(new com.avery.subtitle.c.OnSubtitleChangeListener() {
            @Override
            public void c(@Nullable c subtitle) {
                // While subtitles are switched off, cue changes leave the hidden view's text as it
                // was.
                if (MoviePlayerActivity.this.subtitleEnabled) {
                    if (subtitle != null) {
                        MoviePlayerActivity.this.tv_subtitle.setText(subtitle.e);
                    } else {
                        MoviePlayerActivity.this.tv_subtitle.setText("");
                    }
                }
                System.out.println();
            }
        });
        if (userRequested) {
            showSubtitleDialog();
        }
    }

    /**
     * Third route: runs PageFetchTask for the movie in the background, with playMode 2 and tab 3
     * highlighted.
     */
    private void tryThirdSource(MovieDetailResponse movieDetailResponse, String movie_id) {
        selectTab(3);
        this.playMode = 2;
        ThreadUtils.runScheduled(new PageFetchTask(this, movieDetailResponse, movie_id));
    }

    /**
     * Renders nativeAd into the given layout once it has loaded; before that nothing happens.
     */
    private void showBannerNative(LinearLayout linearLayout) {
        AdapterHelper adapterHelper = new AdapterHelper(MoviePlayerActivity.this, 0, 3);
        if (nativeAd != null) {
            AdManager.getInstance().renderNativeAd(linearLayout, nativeAd, adapterHelper);
        }
    }

    /**
     * Cancels any pending hide, then hides the lock icon and the controls 5 s later, so each
     * interaction restarts the 5 s.
     */
    private void scheduleHideControls() {
        DelayedTask.cancel();
        DelayedTask.start(5000L, 1, new DelayedTask.Callback() {
            @Override
            public void doNext(long time) {
                if (MoviePlayerActivity.this.ivScreenLock != null && MoviePlayerActivity.this.ivScreenLock.getVisibility() == View.VISIBLE) {
                    MoviePlayerActivity.this.ivScreenLock.setVisibility(View.GONE);
                }
                if (MoviePlayerActivity.this.rl_control != null && MoviePlayerActivity.this.rl_control.getVisibility() == View.VISIBLE) {
                    MoviePlayerActivity.this.rl_control.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sizes the pause panel to half the screen width plus 50 px at a 5:3 ratio: 1080 px gives 590
     * by 354. Then it renders the pause ad. The next ad is requested whether or not one was shown.
     */
    private void showNativeAd(LinearLayout linearLayout) {
        if (nativeAdSecond != null) {
            AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
            linearLayout.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams panelParams = rl_native_all.getLayoutParams();
            panelParams.width = getScreenWidthPx() / 2 + 50;
            panelParams.height = (getScreenWidthPx() / 2 + 50) * 3 / 5;
            rl_native_all.setLayoutParams(panelParams);
            AdManager.getInstance().renderNativeAd(linearLayout, nativeAdSecond, adapterHelper);
        }
        AdManager.getInstance().loadAd(nativeLoader);
    }

    /**
     * Cast metadata for currentUrl with the movie's title and cover. Returns null without a detail
     * or URL, or when building throws.
     */
    private pl.droidsonroids.casty.MediaData buildCastMedia() {
        try {
            if (this.movieDetail != null && this.movieDetail.data != null && !TextUtils.isEmpty(this.currentUrl)) {
                return new pl.droidsonroids.casty.MediaData.Builder(this.currentUrl).setStreamType(1).setContentType("videos/*").setMediaType(1).setTitle(this.movieDetail.data.title).addPhotoUrl(this.movieDetail.data.cover).build();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Renders interstitialAd into the landscape ad slot and shows its close button; before the ad
     * loads this does nothing.
     */
    private void showBannerAd() {
        AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
        if (interstitialAd != null) {
            ll_adcontainer.removeAllViews();
            iv_banner_close.setVisibility(View.VISIBLE);
            AdManager.getInstance().renderNativeAd(ll_adcontainer, interstitialAd, adapterHelper);
        }
    }

    /**
     * Enters 16:9 picture-in-picture on API 26 and up with PiP support, and does nothing
     * elsewhere. The builder is shared with updatePipActions, so the actions set there stay
     * attached.
     */
    private void enterPipMode() {
        PackageManager pm = getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            if (pipParamsBuilder == null) {
                pipParamsBuilder = new PictureInPictureParams.Builder();
            }
            Rational aspectRatio = new Rational(16, 9);
            pipParamsBuilder.setAspectRatio(aspectRatio);
            enterPictureInPictureMode(pipParamsBuilder.build());
        }
    }

    /**
     * Skipped entirely when the invite flag is set. In the rewarded mode, the first call shows an
     * explanation dialog and later calls show a loaded rewarded ad or request one; any other mode
     * shows an interstitial.
     */
    private void maybeShowRewardAd() {
        if (PrefsUtil.getBoolean(ResourceUtil.getContext(), "INVITE_FRIEND_FULL_NEW", false)) {
            return;
        }
        if (AdConfig2.getInstance().interstitialCount == 1) {
            // The first-time flag is set before the dialog opens, so the prompt appears once per
            // install.
            if ((Boolean) SharedPrefs.get(this, "FIRST_OPEN_M_OR_TT", Boolean.FALSE)) {
                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
                    this.adAllowed = false;
                    RewardedAdManager.getInstance().show();
                    StatsReporter2.reportRewardVideo(6);
                    return;
                }
                RewardedAdManager.getInstance().load();
            } else {
                if (player != null && isPlaying()) {
                    pausePlayback();
                }
                SharedPrefs.put(this, "FIRST_OPEN_M_OR_TT", Boolean.TRUE);
                MessageDialog dialog = new MessageDialog(this, StringResources.getInstance().getString(205), StringResources.getInstance().getString(473), new MessageDialog.MessageListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // After the prompt, a ready ad is shown and adAllowed cleared; otherwise
                        // playback resumes and an ad is requested.
                        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
                            adAllowed = false;
                            RewardedAdManager.getInstance().show();
                            return;
                        }
                        resumePlayback();
                        RewardedAdManager.getInstance().load();
                    }
                });
                dialog.show();
            }
        } else {
            InterstitialAdManager.getInstance().showInterstitial(ResourceUtil.getContext(), null);
        }
    }

    /**
     * Signs the device id joined with epoch seconds ("abc" and 1234 give "abc1234") and requests
     * the signed detail. An empty signature falls back to the unsigned request. Both paths end in
     * bindMovieDetail and playCurrentSource.
     */
    private void fetchMovieInfo(final boolean autoplay, final String movieId) {
        this.fetchStartMillis = new Date().getTime();
        String deviceId = DeviceUtil.getDeviceId(App.getInstance());
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        Object[] o = new Object[]{deviceId + currentTimeMillis};
        String sign = FileUtil.sign(this, FileUtil.SIGN_KEY, FileUtil.SIGN_SALT, o);
        if (!TextUtils.isEmpty(sign)) {
            fetchSignedMovieDetail(autoplay, movieId, "" + currentTimeMillis, sign);
        } else {
            fetchMovieDetail(autoplay, movieId);
        }
    }

    /**
     * Types out a notice and hides it 3 s after the typing ends.
     */
    private void showAlreadyDownloaded() {
        this.tv_already_down.setVisibility(View.VISIBLE);
        this.tv_already_down.startTyping(StringResources.getInstance().getString(191));
        this.tv_already_down.setOnTypeViewListener(new MyTypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeOver() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MoviePlayerActivity.this.tv_already_down != null) {
                            MoviePlayerActivity.this.tv_already_down.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        });
    }

    /**
     * Parses the detail, shows the tabs that have a source (tab 4 needs afd_link, tab 2 mflx_url,
     * tab 3 api_url), binds the header and starts playCurrentSource.
     */
    private void fetchMovieDetail(final boolean autoplay, final String movieId) {
        ApiClient.getMovieDetail(this.movieId, "PlayerActivity_release", new ResultCallback() {
            @Override
            public void onFailure(int code, String errorMessage) {
                // While a local file plays (fetchFlag 2), a failed detail request changes nothing
                // on screen.
                if (MoviePlayerActivity.this.fetchFlag != 2) {
                    MoviePlayerActivity.this.control_progress_bar.setVisibility(View.GONE);
                    MoviePlayerActivity.this.tv_progress_message.setVisibility(View.GONE);
                    MoviePlayerActivity.this.btn_retry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int code, String responseData) {
                MoviePlayerActivity.this.fetchStartMillis = (new Date().getTime() - MoviePlayerActivity.this.fetchStartMillis) / 1000;
                MoviePlayerActivity.this.movieDetail = JsonUtils.fromJson(responseData, MovieDetailResponse.class);
                // A reply without data is treated as a failure, and movieDetail is cleared.
                if (MoviePlayerActivity.this.movieDetail == null || MoviePlayerActivity.this.movieDetail.data == null) {
                    MoviePlayerActivity.this.movieDetail = null;
                    onFailure(code, responseData);
                    return;
                }
                MoviePlayerActivity.this.afdUrl = MoviePlayerActivity.this.movieDetail.data.afd_link;
                MoviePlayerActivity.this.tvCategory1.setVisibility(View.VISIBLE);
                MoviePlayerActivity.this.tvCategory2.setVisibility(View.VISIBLE);
                MoviePlayerActivity.this.tvCategory3.setVisibility(View.VISIBLE);
                MoviePlayerActivity.this.tvCategory4.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(MoviePlayerActivity.this.afdUrl)) {
                    MoviePlayerActivity.this.tvCategory4.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(MoviePlayerActivity.this.movieDetail.data.mflx_url)) {
                    MoviePlayerActivity.this.tvCategory2.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(MoviePlayerActivity.this.movieDetail.data.api_url)) {
                    MoviePlayerActivity.this.tvCategory3.setVisibility(View.GONE);
                }
                MoviePlayerActivity.this.bindMovieDetail(MoviePlayerActivity.this.movieDetail);
                MoviePlayerActivity.this.playCurrentSource(autoplay, movieId);
            }
        });
    }

    /**
     * Shows or hides the controls. The lock icon follows them only in landscape, and showing them
     * starts the 5 s auto-hide.
     */
    private void toggleControls() {
        if (this.rl_control.getVisibility() == View.VISIBLE) {
            this.rl_control.setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.ivScreenLock.setVisibility(View.GONE);
            }
        } else {
            this.rl_control.setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.ivScreenLock.setVisibility(View.VISIBLE);
            }
            scheduleHideControls();
        }
    }

    /**
     * Same handling as fetchMovieDetail, except that tabs 5 and 6 are also shown.
     */
    private void fetchSignedMovieDetail(final boolean autoplay, final String movieId, String time, String sign) {
        ApiClient.getSignedMovieDetail(this.movieId, "PlayerActivity_release", "" + time, sign, new ResultCallback() {
            @Override
            public void onFailure(int code, String errorMessage) {
                if (MoviePlayerActivity.this.fetchFlag != 2) {
                    MoviePlayerActivity.this.control_progress_bar.setVisibility(View.GONE);
                    MoviePlayerActivity.this.tv_progress_message.setVisibility(View.GONE);
                    MoviePlayerActivity.this.btn_retry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int code, String responseData) {
                MoviePlayerActivity.this.fetchStartMillis = (new Date().getTime() - MoviePlayerActivity.this.fetchStartMillis) / 1000;
                MoviePlayerActivity.this.movieDetail = JsonUtils.fromJson(responseData, MovieDetailResponse.class);
                if (MoviePlayerActivity.this.movieDetail == null || MoviePlayerActivity.this.movieDetail.data == null) {
                    MoviePlayerActivity.this.movieDetail = null;
                    onFailure(code, responseData);
                    return;
                }
                MoviePlayerActivity.this.afdUrl = MoviePlayerActivity.this.movieDetail.data.afd_link;
                MoviePlayerActivity.this.tvCategory1.setVisibility(View.VISIBLE);
                MoviePlayerActivity.this.tvCategory2.setVisibility(View.VISIBLE);
                MoviePlayerActivity.this.tvCategory3.setVisibility(View.VISIBLE);
                MoviePlayerActivity.this.tvCategory4.setVisibility(View.VISIBLE);
                MoviePlayerActivity.this.tvCategory5.setVisibility(View.VISIBLE);
                MoviePlayerActivity.this.tvCategory6.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(MoviePlayerActivity.this.afdUrl)) {
                    MoviePlayerActivity.this.tvCategory4.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(MoviePlayerActivity.this.movieDetail.data.mflx_url)) {
                    MoviePlayerActivity.this.tvCategory2.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(MoviePlayerActivity.this.movieDetail.data.api_url)) {
                    MoviePlayerActivity.this.tvCategory3.setVisibility(View.GONE);
                }
                MoviePlayerActivity.this.bindMovieDetail(MoviePlayerActivity.this.movieDetail);
                MoviePlayerActivity.this.playCurrentSource(autoplay, movieId);
            }
        });
    }

    /**
     * Used while the screen is locked: a tap on the player only shows or hides the lock icon, with
     * the same 5 s auto-hide.
     */
    private void toggleScreenLockIcon() {
        if (this.ivScreenLock.getVisibility() == View.VISIBLE) {
            this.ivScreenLock.setVisibility(View.GONE);
        } else {
            this.ivScreenLock.setVisibility(View.VISIBLE);
            scheduleHideControls();
        }
    }

    private int getScreenHeightPx() {
        return ScreenUtil.getScreenHeight(this);
    }

    /**
     * How UIHelper.openVideoPlayerPage opens the player; its callers hand the movie's id first, then
     * its title, the list kind and where it was opened from.
     */
    public static void launch(Context context, String movieId, String title, int movieType, int source, String artist,
                              String movielistId, boolean download, boolean fromList, boolean fromPush, boolean fromHistory, String extra) {
        start(context, movieId, source);
    }

    /**
     * The extras "movie_id" and "Source" are read back in onCreate and onNewIntent.
     */
    public static void start(Context context, String movie_id, int source) {
        Intent starter = new Intent(context, MoviePlayerActivity.class);
        starter.putExtra("movie_id", movie_id);
        starter.putExtra("Source", source);
        context.startActivity(starter);
    }

    private int getScreenWidthPx() {
        return ScreenUtil.getScreenWidth(this);
    }

    /**
     * Chooses and starts a route for the current stage, unless a local file is playing (fetchFlag
     * 2). The first pass prefers the detail's own URLs; later passes, or a detail without URLs,
     * follow sourceOrder: "1" tries the web route first and "2" tries the API stages first.
     * Without a detail, it offers external links and the retry button.
     */
    final void playCurrentSource(boolean autoPlay, final String movieId) {
        this.retryCount = 3;
        if (this.fetchFlag != 2) {
            ConfigResponse.DataBean.Tab9Bean tab9 = AdConfig2.getInstance().getTab9Bean();
            if (tab9 != null && !TextUtils.isEmpty(tab9.rsrc_order)) {
                // For example "2,1" gives {"2","1"}.
                sourceOrder = tab9.rsrc_order.split(",");
            }
            if (this.movieDetail != null && this.movieDetail.data != null) {
                MovieDetailResponse.MovieDetailBean1 data = this.movieDetail.data;
                String url360p = data.v_360p;
                String url720p = data.v_720p;
                String url1080p = data.v_1080p;
                String mflx_fast = data.mflx_fast;
                String mflx_vid = data.mflx_vid;
                if (this.fetchStage == 0) {
                    this.fetchStage = 1;
                    // No URLs in the detail: tab 1 is hidden and the order decides. "2" reaches
                    // the API task through trySecondarySource from stage 1. With no configured
                    // order, {"1","2"} is used and the web route goes first.
                    if (TextUtils.isEmpty(url360p) && TextUtils.isEmpty(url720p) && TextUtils.isEmpty(url1080p) && TextUtils.isEmpty(mflx_fast) && TextUtils.isEmpty(mflx_vid)) {
                        this.tvCategory1.setVisibility(View.GONE);
                        if (tab9 != null && !TextUtils.isEmpty(tab9.rsrc_order)) {
                            if (this.sourceOrder != null && this.sourceOrder.length > 0) {
                                if (this.sourceOrder[0].equals("1")) {
                                    MovieDetailResponse.MovieDetailBean1 movieDetailBean = this.movieDetail.data;
                                    tryWebSource(autoPlay, movieId, movieDetailBean.mflx_rq, movieDetailBean.mflx_url);
                                    return;
                                }
                                if (this.sourceOrder[0].equals("2")) {
                                    trySecondarySource(autoPlay, movieId);
                                }
                                return;
                            }
                            trySecondarySource(autoPlay, movieId);
                            return;
                        }
                        this.sourceOrder = new String[]{"1", "2"};
                        MovieDetailResponse.MovieDetailBean1 movieDetailBean = this.movieDetail.data;
                        tryWebSource(autoPlay, movieId, movieDetailBean.mflx_rq, movieDetailBean.mflx_url);
                        return;
                    }
                    // The detail route has no alt URLs, so only the main tiers and the two mflx
                    // URLs are passed.
                    selectTab(1);
                    this.playMode = 1;
                    this.url720p = "";
                    this.url360p = "";
                    this.url1080p = "";
                    this.url720pAlt = "";
                    this.url360pAlt = "";
                    this.url1080pAlt = "";
                    this.mflxUrl = "";
                    playFirstAvailable(url720p, url360p, url1080p, "", "", "", mflx_fast, mflx_vid, movieId);
                    return;
                }
                // Later passes (fetchStage already set, for example after the stage 1 chain
                // failed) run the order-based routes. Here rsrc_order only needs to be non-null.
                if (tab9 != null && tab9.rsrc_order != null) {
                    if (this.sourceOrder != null && this.sourceOrder.length > 0) {
                        if (this.sourceOrder[0].equals("1")) {
                            MovieDetailResponse.MovieDetailBean1 movieDetailBean = this.movieDetail.data;
                            tryWebSource(autoPlay, movieId, movieDetailBean.mflx_rq, movieDetailBean.mflx_url);
                            return;
                        }
                        if (this.sourceOrder[0].equals("2")) {
                            trySecondarySource(autoPlay, movieId);
                        }
                        return;
                    }
                    trySecondarySource(autoPlay, movieId);
                    return;
                }
                this.sourceOrder = new String[]{"1", "2"};
                MovieDetailResponse.MovieDetailBean1 movieDetailBean = this.movieDetail.data;
                tryWebSource(autoPlay, movieId, movieDetailBean.mflx_rq, movieDetailBean.mflx_url);
                return;
            }
            // No detail: open an external link if one is known, then show retry.
            if (!TextUtils.isEmpty(this.afdUrl) || !TextUtils.isEmpty(this.hydraxUrl) || !TextUtils.isEmpty(this.hlsUrl) || !TextUtils.isEmpty(this.uptoboxUrl)) {
                this.retryState = 1;
                showExternalOptions();
            }
            this.control_progress_bar.setVisibility(View.GONE);
            this.tv_progress_message.setVisibility(View.GONE);
            this.btn_retry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disposes any running timer first, so at most one ticks at a time.
     */
    protected void startProgressTimer() {
        if (this.progressTimer != null) {
            this.progressTimer.dispose();
        }
        this.progressTimer = createProgressTimer();
    }

    /**
     * Disposes and forgets the timer; isProgressTimerActive is false afterwards.
     */
    protected void stopProgressTimer() {
        if (this.progressTimer != null) {
            this.progressTimer.dispose();
        }
        this.progressTimer = null;
    }

    /**
     * A cast member tap opens a popup under the player and fills it with that person's movie and
     * TV rows from the cast API. Opening it first removes the header ad, which loadNativeAd
     * restores when the popup collapses.
     */
    @Override
    public void onMovieClick(final MovieListResponse.DataBeanX.DataBean.Movies20Bean movie) {
        clearNativeAdViews();
        final StarPopup starPopup = new StarPopup(this, movie.getTitle());
        starPopup.showAsDropDown(this.rl_playerview_container);
        // Picking a row opens a second popup holding just that row; collapsing the second one
        // dismisses the first.
        starPopup.setOnItemClickListener(item -> {
            StarPopup itemPopup = new StarPopup(this, movie.getTitle());
            itemPopup.showAsDropDown(rl_playerview_container);
            List<HomeSectionBean> itemList = new ArrayList<>();
            item.type = 0;
            item.moreTitle = movie.getTitle();
            itemList.add(item);
            itemPopup.setData(itemList);
            itemPopup.setOnCollapsedListener(() -> starPopup.dismiss());
        });
        starPopup.setOnCollapsedListener(() -> loadNativeAd());
        final List<HomeSectionBean> lists = new ArrayList<>();
        ApiClient.getCastDetail(movie.getId(), new ResultCallback() {
            @Override
            public void onSuccess(int code, String responseData) {
                CastDetailResponse response = JsonUtils.fromJson(responseData, CastDetailResponse.class);
                if (response != null) {
                    CastDetailResponse.DataBean bean = response.getData();
                    List<CastItem> moviesPlist = bean.getCast_movie_20();
                    List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> movies = bean.getCast_movie();
                    List<CastItem> tvsPlist = bean.getCast_tvshow_20();
                    List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> tvshows = bean.getCast_tvshow();
                    HomeSectionBean item;
                    // Each playlist adds a header row whose data is the person's full movie list,
                    // then a content row with the playlist's own items; TV shows follow the same
                    // pattern.
                    if (moviesPlist != null && moviesPlist.size() > 0) {
                        for (CastItem castPlaylist : moviesPlist) {
                            item = new HomeSectionBean();
                            item.type = 3;
                            item.mlist_id = castPlaylist.getPlaylist_key();
                            item.videoType = castPlaylist.getInfo_type();
                            item.data_type = castPlaylist.getData_type();
                            item.secdisplayname = "Movies";
                            item.secname = castPlaylist.getSecname();
                            if (TextUtils.equals("1", castPlaylist.getSeeall())) {
                                item.moreTitle = castPlaylist.getSeeall_value();
                            }
                            if (movies != null && movies.size() > 0) {
                                item.featureData = movies;
                            }
                            lists.add(item);
                            item = new HomeSectionBean();
                            item.type = 0;
                            item.mlist_id = castPlaylist.getPlaylist_key();
                            item.secdisplayname = castPlaylist.getName();
                            item.secname = castPlaylist.getSecname();
                            item.videoType = castPlaylist.getInfo_type();
                            item.moreTitle = movie.getTitle();
                            item.display_type = castPlaylist.getDisplay_type();
                            item.data_type = castPlaylist.getData_type();
                            item.featureData = castPlaylist.getData();
                            lists.add(item);
                        }
                    }
                    if (tvsPlist != null && tvsPlist.size() > 0) {
                        for (CastItem castItem : tvsPlist) {
                            item = new HomeSectionBean();
                            item.type = 3;
                            item.mlist_id = castItem.getPlaylist_key();
                            item.videoType = castItem.getInfo_type();
                            item.data_type = castItem.getData_type();
                            item.secdisplayname = "TV Shows";
                            item.secname = castItem.getSecname();
                            if (TextUtils.equals("1", castItem.getSeeall())) {
                                item.moreTitle = castItem.getSeeall_value();
                            }
                            if (tvshows != null && tvshows.size() > 0) {
                                item.featureData = tvshows;
                            }
                            lists.add(item);
                            item = new HomeSectionBean();
                            item.type = 0;
                            item.mlist_id = castItem.getPlaylist_key();
                            item.secdisplayname = castItem.getName();
                            item.secname = castItem.getSecname();
                            item.videoType = castItem.getInfo_type();
                            item.moreTitle = movie.getTitle();
                            item.display_type = castItem.getDisplay_type();
                            item.data_type = castItem.getData_type();
                            item.featureData = castItem.getData();
                            lists.add(item);
                        }
                    }
                    starPopup.setData(lists);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // setData(null) shows the failed state; it is skipped once the activity is
                // finishing.
                if (!isFinishing()) {
                    starPopup.setData(null);
                }
            }
        });
    }

    /**
     * API 19 and up hides the status and navigation bars in sticky immersive mode and sets the
     * window fullscreen; API 12 to 18 sets a raw visibility value instead.
     */
    public void enterImmersiveMode() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk > 11 && sdk < 19) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Replaces the PiP actions with one button that broadcasts ACTION_MEDIA_CONTROL carrying
     * controlType. requestCode keeps the play and pause PendingIntents apart, since intents
     * differing only in extras would otherwise share one PendingIntent.
     */
    void updatePipActions(@DrawableRes int iconId, String title, int controlType, int requestCode) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (pipParamsBuilder == null) {
                pipParamsBuilder = new PictureInPictureParams.Builder();
            }
            ArrayList<RemoteAction> actions = new ArrayList<>();
            PendingIntent broadcast = PendingIntent.getBroadcast(this, requestCode,
                    new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType), 0);
            actions.add(new RemoteAction(Icon.createWithResource(this, iconId), title, title, broadcast));
            pipParamsBuilder.setActions(actions);
            setPictureInPictureParams(pipParamsBuilder.build());
        }
    }

    /**
     * Loads the landscape slot's ad into interstitialAd, creating the loader once and reloading it
     * on each call.
     */
    public void loadInterstitialAd() {
        if (this.interstitialLoader == null) {
            this.interstitialLoader = AdManager.getInstance().loadBannerNative(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAdInstance) {
                    MoviePlayerActivity.this.interstitialAd = nativeAdInstance;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                }
            });
        }
        AdManager.getInstance().loadAd(this.interstitialLoader);
    }

    /**
     * Restores visible bars on API 12 to 18. On 19 and up it keeps only the fullscreen flag,
     * dropping the hidden-navigation and immersive flags.
     */
    public void exitImmersiveMode() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk > 11 && sdk < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Buffering or paused both count as not playing.
     */
    public boolean isPlaying() {
        return this.player != null && this.player.getPlaybackState() == Player.STATE_READY && this.player.getPlayWhenReady();
    }

    /**
     * True between startProgressTimer and the next stop or dispose.
     */
    public boolean isProgressTimerActive() {
        return this.progressTimer != null && !this.progressTimer.isDisposed();
    }

    /**
     * Opens a popup with the first 30 items of the section's playlist, as one content row built
     * from the clicked section's fields. An empty playlist leaves the popup unfilled, and a failed
     * request fills it with an empty list.
     */
    @Override
    public void onSectionClick(final HomeSectionBean data) {
        TextUtils.equals("relatedmovie_info", data.secname);
        clearNativeAdViews();
        final StarPopup starPopup = new StarPopup(this, data.secdisplayname);
        starPopup.showAsDropDown(this.rl_playerview_container);
        starPopup.setOnCollapsedListener(() -> loadNativeAd());
        final List<HomeSectionBean> lists = new ArrayList<>();
        ApiClient.getPlaylist(data.mlist_id, 1, 30, new ResultCallback() {
            @Override
            public void onSuccess(int code, String responseData) {
                MovieListResponse movieList = JsonUtils.fromJson(responseData, MovieListResponse.class);
                if (!(movieList == null || movieList.getData() == null)) {
                    List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> mlistData = movieList.getData().getMovies_info();
                    if (mlistData != null && mlistData.size() > 0) {
                        HomeSectionBean item = new HomeSectionBean();
                        item.type = 0;
                        item.mlist_id = data.mlist_id;
                        item.secdisplayname = data.secdisplayname;
                        item.secname = data.secname;
                        item.videoType = data.videoType;
                        item.moreTitle = data.moreTitle;
                        item.display_type = data.display_type;
                        item.data_type = data.data_type;
                        item.featureData = mlistData;
                        lists.add(item);
                        starPopup.setData(lists);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                starPopup.setData(lists);
            }
        });
    }

    /**
     * Pauses, switches the button icon and stops the 300 ms runnable. The 500 ms timer keeps
     * running.
     */
    public void pausePlayback() {
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
            this.startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.u2feller_remind));
            this.handler.removeCallbacks(this.progressRunnable);
        }
    }

    /**
     * In the rewarded mode with adAllowed false, maybeShowRewardAd runs first and playback resumes
     * regardless. In every other case it simply resumes. Each call also posts progressRunnable
     * again.
     */
    public void resumePlayback() {
        if (AdConfig2.getInstance().interstitialCount == 1) {
            if (this.adAllowed) {
                if (player != null) {
                    this.player.setPlayWhenReady(true);
                    this.startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.g20brittle_forward));
                    this.handler.post(this.progressRunnable);
                }
            } else {
                maybeShowRewardAd();
                if (player != null) {
                    this.player.setPlayWhenReady(true);
                    this.startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.g20brittle_forward));
                    this.handler.post(this.progressRunnable);
                }
            }
        } else {
            if (player != null) {
                this.player.setPlayWhenReady(true);
                this.startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.g20brittle_forward));
                this.handler.post(this.progressRunnable);
            }
        }
    }

    /**
     * A non-empty fileType overrides inference from the URL. Types 0-2 are DASH, SmoothStreaming
     * and HLS; progressive is C.TYPE_OTHER. The HTTP factory uses 8000 ms connect and read timeouts and follows
     * http/https cross-protocol redirects.
     */
    public MediaSource buildMediaSource(String url, String fileType) {
        MediaSource mediaSource;
        Uri uri = Uri.parse(url);
        int type;
        if (TextUtils.isEmpty(fileType)) {
            type = Util.inferContentType(uri);
        } else {
            // For example, fileType "m3u8" is checked as ".m3u8" and selects HLS.
            type = Util.inferContentType("." + fileType);
        }
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory("ExoCastDemoPlayer", defaultBandwidthMeter, 8000, 8000, true);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, defaultBandwidthMeter, httpDataSourceFactory);
        switch (type) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), httpDataSourceFactory).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), httpDataSourceFactory).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_HLS...");
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                LogUtils.info(ExoCacheTool.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default:
                // Any other inferred type throws, so callers get an exception rather than a null
                // source.
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return new WeakReference<>(mediaSource).get();
    }

    /**
     * Back never calls super. In landscape it rotates to portrait. In portrait it enters PiP, and
     * the activity finishes later in onStop once finishOnStop is set; a device without PiP
     * finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            enterPipMode();
        } else {
            finish();
        }
    }

    /**
     * An upward drag raises brightness by drag distance over view height, starting from the
     * touch-down value and clamped to 0 to 1. 250 px up in a 1000 px view from 0.5 gives 0.75,
     * shown as 75%.
     */
    @Override
    public void onBrightnessGesture(MotionEvent oldEvent, MotionEvent newEvent, float oldX, float oldY) {
        Log.d(logTag, "onBrightnessGesture: old" + startBrightness);
        float newBrightness = (oldEvent.getY() - newEvent.getY()) / ly_VG.getHeight() + startBrightness;
        Log.d(logTag, "onBrightnessGesture: new" + newBrightness);
        if (newBrightness < 0) {
            newBrightness = 0f;
        } else if (newBrightness > 1.0f) {
            newBrightness = 1.0f;
        }
        this.windowParams.screenBrightness = newBrightness;
        this.window.setAttributes(this.windowParams);
        int progress = (int) (newBrightness * 100.0f);
        this.scl.setProgress(progress);
        this.scl.setTvProgress(progress + "%");
        this.scl.setImageResource(R.drawable.o23comment_ivar);
        this.scl.show();
    }

    /**
     * One handler for all clicks, switched on view id; the ids match the bindings and initViews'
     * lookups.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dBjG:
                try {
                    // A cast failure, including a null castContext, is swallowed inside this try.
                    if (buildCastMedia() != null) {
                        this.castContext.getPlayer().loadMediaAndPlay(buildCastMedia());
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.dCZn:
                // While locked, a tap on the player only toggles the lock icon.
                if (this.screenLocked) {
                    toggleScreenLockIcon();
                    break;
                }
                toggleControls();
                break;
            case R.id.dDqu:
                this.tvDescription.setEllipsize(null);
                this.tvDescription.setSingleLine(false);
                this.layoutExpand.setVisibility(View.GONE);
                break;
            case R.id.dEJX:
                this.rl_control.setVisibility(View.GONE);
                reportAction(11);
                // Subtitles can only be opened once the first READY has set a duration.
                if (this.durationSec != 0) {
                    this.control_progress_bar2.setVisibility(View.VISIBLE);
                    showSubtitleDialog();
                }
                break;
            case R.id.dFHo:
                // Retry starts over from stage 0 with sourceType 2 and one tryNextSource allowed.
                // It replays from the detail if there is one and reloads otherwise, then fetches
                // config again.
                this.btn_retry.setVisibility(View.GONE);
                this.fetchStage = 0;
                this.playUrlType = 0;
                this.sourceType = 2;
                this.retryLimit = 1;
                if (this.movieDetail != null) {
                    playCurrentSource(true, this.movieId);
                } else {
                    loadLocalOrRemote(this.movieId);
                }
                loadResolutionConfig();
                break;
            case R.id.dFox:
                reportAction(1);
                onBackPressed();
                break;
            case R.id.dJRl:
                shareMovie();
                break;
            case R.id.dKZP:
                hideBannerAd();
                break;
            // Locking detaches the gesture listener and hides the controls, and unlocking restores
            // both. The 5 s hide timer restarts either way.
            case R.id.dMtg:
                scheduleHideControls();
                if (this.screenLocked) {
                    this.screenLocked = false;
                    this.ivScreenLock.setImageResource(R.drawable.a17corner_insets);
                    this.rl_control.setVisibility(View.VISIBLE);
                    this.ly_VG.setVideoGestureListener(this);
                    break;
                }
                this.screenLocked = true;
                this.ivScreenLock.setImageResource(R.drawable.g0verbose_fancy);
                this.rl_control.setVisibility(View.GONE);
                this.ly_VG.setVideoGestureListener(null);
                break;
            case R.id.dNNz:
                // The TV player needs a URL that has already been prepared.
                if (TextUtils.isEmpty(this.currentUrl)) {
                    break;
                }
                UIHelper.openTvPlayer(this, this.currentUrl, this.movieTitle, this.movieId);
                break;
            case R.id.daRh:
                // Tabs 6 and 5 only highlight, save progress and reset playback; no route is
                // started from here. Nothing happens while the web route runs.
                selectTab(6);
                if (playMode == 5) {
                    return;
                }
                resetPlayback(6);
                break;
            case R.id.daSg:
                selectTab(5);
                if (playMode == 5) {
                    return;
                }
                resetPlayback(5);
                break;
            case R.id.daqq:
                // Tab 2 restarts only when the web route is not already active, and it needs
                // movieDetail for the mflx fields.
                selectTab(2);
                if (playMode == 5) {
                    return;
                }
                resetPlayback(2);
                tryMflxSource(false, this.movieId, this.movieDetail.data.mflx_rq, this.movieDetail.data.mflx_url);
                break;
            case R.id.darM:
                // Tab 1 restarts the whole flow from stage 0, as a retry does, and checks local
                // downloads again.
                selectTab(1);
                if (this.playMode == 1) {
                    return;
                }
                resetPlayback(1);
                this.fetchStage = 0;
                this.playUrlType = 0;
                this.sourceType = 2;
                this.allowAutoPlay = true;
                loadLocalOrRemote(this.movieId);
                break;
            case R.id.darc:
                selectTab(3);
                // Tab 3 runs the alt API task unless an API or third-source route (mode 4 or 2) is
                // already active.
                if (this.playMode != 4 && this.playMode != 2) {
                    resetPlayback(3);
                    tryAltSource(this.movieDetail, this.movieId);
                    break;
                }
                return;
            case R.id.dasv:
                // Tab 4 always resets, then opens the afd link externally if there is one; the
                // retry button is how playback comes back.
                selectTab(4);
                resetPlayback(4);
                allowAutoPlay = true;
                this.btn_retry.setVisibility(View.VISIBLE);
                this.control_progress_bar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(this.afdUrl)) {
                    this.playMode = 6;
                    UIHelper.openWebPlayer(this, this.afdUrl, this.movieTitle, "0");
                }
                break;
            case R.id.dblv:
                reportAction(5);
                // Rotating fires onConfigurationChanged, which rebuilds the layout for landscape.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.dfJl:
                addToFavorites();
                break;
            case R.id.dfbZ:
                reportAction(1);
                onBackPressed();
                break;
            case R.id.dhTD:
                downloadMovie();
                break;
            case R.id.dleX:
                iv_banner_close.setVisibility(View.GONE);
                hideNativeAd();
                break;
            case R.id.dmtw:
                // Play/pause: pausing records inBackground 1 and shows the pause ad, and resuming
                // records 0 and removes it.
                if (this.player != null) {
                    if (isPlaying()) {
                        this.inBackground = 1;
                        reportAction(2);
                        pausePlayback();
                        showNativeAd(ll_ad_stop_view);
                        break;
                    }
                    this.inBackground = 0;
                    reportAction(3);
                    resumePlayback();
                    hideBannerAd();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the layout for the new orientation. Landscape makes the player fill the screen,
     * shows the lock and the second back button, sizes the banner slot to half the width and the
     * pause panel as in showNativeAd, then goes immersive. Portrait restores the stored params,
     * unlocks, removes the landscape ad and leaves immersive mode. Exceptions are swallowed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            maxSmallSize = 250;
            minSmallSize = 100;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("qwe", "-------------\u6a2a\u5c4f-------------");
                ivScreenLock.setVisibility(View.VISIBLE);
                tv_title2.setVisibility(View.VISIBLE);
                ly_screen_da.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_back2.setVisibility(View.VISIBLE);
                rl_playerview_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                view_progress_bar.setLayoutParams(landscapeProgressParams);
                ViewGroup.LayoutParams bannerParams = rl_banner_all.getLayoutParams();
                bannerParams.width = getScreenWidthPx() / 2;
                rl_banner_all.setLayoutParams(bannerParams);
                rl_banner_all.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = rl_native_all.getLayoutParams();
                params.width = getScreenWidthPx() / 2 + 50;
                params.height = (getScreenWidthPx() / 2 + 50) * 3 / 5;
                rl_native_all.setLayoutParams(params);
                // 22 sp in landscape, 12 sp in portrait.
                tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
                enterImmersiveMode();
            } else {
                maxSmallSize = 100;
                minSmallSize = 70;
                Log.i("qwe", "-------------\u7ad6\u5c4f-------------");
                ivScreenLock.setVisibility(View.GONE);
                screenLocked = false;
                ivScreenLock.setImageResource(R.drawable.a17corner_insets);
                tv_title2.setVisibility(View.INVISIBLE);
                ly_screen_da.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_back2.setVisibility(View.INVISIBLE);
                this.rl_playerview_container.setLayoutParams(portraitPlayerParams);
                this.view_progress_bar.setLayoutParams(portraitProgressParams);
                exitImmersiveMode();
                hideNativeAd();
                rl_banner_all.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = rl_native_all.getLayoutParams();
                params.width = getScreenWidthPx() / 2 + 50;
                params.height = (getScreenWidthPx() / 2 + 50) * 3 / 5;
                rl_native_all.setLayoutParams(params);
                tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the extras, sets up the views, then starts the local-or-remote load and preloads the
     * three native ads and the reward and banner managers. The screen is kept on for the whole
     * session.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.movieId = getIntent().getStringExtra("movie_id");
        this.source = getIntent().getIntExtra("Source", 0);
        initViews();
        this.sourceType = 1;
        loadLocalOrRemote(this.movieId);
        loadNativeAd();
        loadBannerAd();
        loadInterstitialAd();
        // Converts the stored seconds to ms: 0 becomes a 30 s default, and 20 becomes 20000.
        if (this.adTimeSeconds == 0) {
            this.adTimeSeconds = 30000;
        } else {
            this.adTimeSeconds = this.adTimeSeconds * 1000;
        }
        releaseAds();
    }

    /**
     * Saves the seek position as progress, releases both resolvers and the subtitle controller,
     * then stops the timer and the player. RewardedAdManager.isActive is cleared last.
     */
    @Override
    protected void onDestroy() {
        if (progressSeekBar.getProgress() > 0) {
            MovieHistory movieRecord = DownloadService.getInstance().getRecord(movieId);
            if (movieRecord != null) {
                movieRecord.playProgress = progressSeekBar.getProgress();
                DownloadService.getInstance().saveRecord(movieRecord);
            }
        }
        WebPlayResolver.getInstance().release();
        if (this.webPlayResolver != null) {
            this.webPlayResolver.release();
            this.webPlayResolver = null;
        }
        this.subtitleController.destroy();
        super.onDestroy();
        stopProgressTimer();
        releasePlayer();
        RewardedAdManager.isActive = false;
    }

    /**
     * Captures the starting position, volume and brightness that each drag gesture is measured
     * from.
     */
    @Override
    public void onDown(MotionEvent currentPosition) {
        if (this.player != null) {
            this.seekStart = this.player.getContentPosition();
        }
        this.startVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.startBrightness = this.windowParams.screenBrightness;
        // -1 means the window sets no brightness of its own, so the system value, divided by 255,
        // is used instead.
        if (this.startBrightness == -1.0f) {
            this.startBrightness = this.brightnessHelper.getBrightness() / 255.0f;
        }
    }

    @Override
    public void onFF_REWGesture(MotionEvent oldEvent, MotionEvent newEvent, float oldX, float oldY) {
        float gesturesX = newEvent.getX() - oldEvent.getX();
        Log.d(this.logTag, "onFF_REWGesture: offset " + gesturesX);
        Log.d(this.logTag, "onFF_REWGesture: ly_VG.getWidth()" + this.ly_VG.getWidth());
        // Drags within ±50 px are a dead zone. Beyond that, each pixel moves 800 ms, so a 100 px
        // drag to the right jumps 80 s ahead. Inside the dead zone the player is seeked to the
        // touch-down position.
        this.seekTarget = this.seekStart;
        if (gesturesX > 50.0f) {
            this.scl.setImageResource(R.drawable.q8inline_bounce);
            this.seekTarget = (long) (this.seekStart + (gesturesX * 800.0f));
            // A forward seek is clamped to the duration and a backward one to 0.
            if (this.player != null && this.seekTarget > this.player.getDuration()) {
                this.seekTarget = this.player.getDuration();
            }
        } else if (gesturesX < -50.0f) {
            this.scl.setImageResource(R.drawable.d22platform_delete);
            this.seekTarget = (long) (this.seekStart + (gesturesX * 800.0f));
            if (this.seekTarget < 0) {
                this.seekTarget = 0;
            }
        }
        if (this.player != null) {
            this.progressSeekBar.setProgress((int) this.seekTarget);
            this.player.seekTo(this.seekTarget);
            String positionText = TimeFormatter.format(this.seekTarget / 1000);
            progressCurrentTime.setText(positionText);
            this.scl.setTvProgress(positionText + "/" + this.end_time.getText());
            this.scl.setProgressVisibility(View.GONE);
            this.scl.show();
        }
    }

    /**
     * Back while locked only reveals the lock icon and consumes the key; otherwise PiP is entered
     * before the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.screenLocked) {
                if (this.ivScreenLock != null) {
                    this.ivScreenLock.setVisibility(View.VISIBLE);
                }
                return true;
            }
            enterPipMode();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses this instance for another movie. It releases the player and clears per-movie state:
     * ads, external links, the subtitle list and the stage. The intent must carry movie_id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        selectTab(0);
        this.progressSeekBar.setProgress(0);
        this.rewardShown = false;
        this.timeMap.clear();
        this.btn_retry.setVisibility(View.GONE);
        this.player_mask.setVisibility(View.VISIBLE);
        this.tv_subtitle.setText("");
        this.control_progress_bar2.setVisibility(View.VISIBLE);
        this.tv_progress_message.setText(StringResources.getInstance().getString(516));
        this.durationSec = 0;
        this.movieDetailRaw = null;
        this.fetchStage = 0;
        WebPlayResolver.getInstance().release();
        this.sourceType = 1;
        this.retryLimit = 1;
        this.unusedPlayFlag = false;
        this.lastPlayedUrl = "";
        this.hydraxUrl = "";
        this.hlsUrl = "";
        this.uptoboxUrl = "";
        this.afdUrl = "";
        String movieId = intent.getStringExtra("movie_id");
        this.playState.playUrl = "";
        this.playState.movieId = movieId;
        this.source = intent.getIntExtra("Source", 0);
        // The same movie with a loaded detail goes straight to source selection; any other id
        // loads from scratch.
        if (movieId.equals(this.movieId) && this.movieDetail != null) {
            playCurrentSource(true, movieId);
        } else {
            this.movieId = movieId;
            loadLocalOrRemote(movieId);
        }
    }

    /**
     * In PiP, the pause ad is hidden and a receiver turns PiP taps into resume or pause, then
     * flips the button.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPipMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPipMode, newConfig);
        if (isInPipMode) {
            hideBannerAd();
            this.finishOnStop = true;
            this.pipControlReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || !MoviePlayerActivity.ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                        return;
                    }
                    int controlType = intent.getIntExtra(MoviePlayerActivity.EXTRA_CONTROL_TYPE, 0);
                    if (controlType == CONTROL_PLAY) {
                        MoviePlayerActivity.this.resumePlayback();
                    } else if (controlType == CONTROL_PAUSE) {
                        MoviePlayerActivity.this.pausePlayback();
                    }
                    MoviePlayerActivity.this.updatePipAction();
                }
            };
            registerReceiver(this.pipControlReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
            return;
        }
        // Leaving PiP also sets finishOnStop, so the next onStop ends the activity, and the
        // receiver is unregistered.
        this.finishOnStop = true;
        unregisterReceiver(this.pipControlReceiver);
        this.pipControlReceiver = null;
    }

    /**
     * Steps down to the next URL of the current stage and reports which tier failed. When a
     * stage's chain runs out, it moves on to another route.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String localizedMessage = error.toString();
        String failedUrl = this.currentUrl;
        String quality;
        // Stage 1 has no alt URLs: 1080, then 720, 360, mflx fast, and mflx vid when it differs.
        // quality names the tier that failed.
        if (this.fetchStage == 1) {
            if (this.playUrlType == 3) {
                this.playUrlType = 1;
                preparePlayback(this.url720p, "");
                quality = "1080p";
            } else if (this.playUrlType == 1) {
                this.playUrlType = 2;
                preparePlayback(this.url360p, "");
                quality = "720p";
            } else if (this.playUrlType == 2) {
                this.playUrlType = 7;
                preparePlayback(this.mflxUrl, "");
                quality = "360p";
            } else if (this.playUrlType == 7 && !TextUtils.isEmpty(this.movieDetail.data.mflx_vid) && !TextUtils.equals(this.mflxUrl, this.movieDetail.data.mflx_vid)) {
                this.playUrlType = 8;
                this.mflxUrl = this.movieDetail.data.mflx_vid;
                preparePlayback(this.mflxUrl, "");
                quality = "mflx_fast";
            } else {
                // Chain exhausted: from the web route, go to the next stage; from any other route,
                // restart source selection.
                if (this.playMode == 5) {
                    StatsReporter2.reportPlayError(this.movieId, "" + this.fetchFlag, "3", error.getMessage(), "5", "", 1, "mflx_vid", "", this.sourceType, this.webResolveType, failedUrl);
                    trySecondarySource(true, this.movieId);
                } else {
                    StatsReporter2.reportPlayError(this.movieId, "" + this.fetchFlag, "3", error.getMessage(), "1", "", 1, "mflx_vid", "", this.sourceType, this.webResolveType, failedUrl);
                    playCurrentSource(true, this.movieId);
                }
                return;
            }
            // Missing-file errors (ENOENT) are not reported.
            if (!localizedMessage.contains("open failed: ENOENT")) {
                StatsReporter2.reportPlayError(this.movieId, "" + this.fetchFlag, "3", error.getMessage(), "1", "", 1, quality, "", this.sourceType, this.webResolveType, failedUrl);
            }
        } else {
            int qualityType = 2;
            if (this.fetchStage == 2) {
                // Stage 2 chain: 1080 > 1080 alt > 720 > 720 alt > 360 > 360 alt, then the third
                // source. qualityType is 1 when the failed URL was a primary one and 2 when it was an alt.
                if (this.playUrlType == 3) {
                    this.playUrlType = 4;
                    preparePlayback(this.url1080pAlt, "");
                    qualityType = 1;
                    quality = "1080p";
                } else if (this.playUrlType == 4) {
                    this.playUrlType = 1;
                    preparePlayback(this.url720p, "");
                    quality = "1080p";
                } else if (this.playUrlType == 1) {
                    this.playUrlType = 6;
                    preparePlayback(this.url720pAlt, "");
                    qualityType = 1;
                    quality = "720p";
                } else if (this.playUrlType == 6) {
                    this.playUrlType = 2;
                    preparePlayback(this.url360p, "");
                    quality = "720p";
                } else if (this.playUrlType == 2) {
                    this.playUrlType = 5;
                    preparePlayback(this.url360pAlt, "");
                    qualityType = 1;
                    quality = "360p";
                } else {
                    StatsReporter2.reportPlayError(this.movieId, "" + this.fetchFlag, "3", error.getMessage(), "4", "", 2, "360p", "", this.sourceType, this.webResolveType, failedUrl);
                    tryThirdSource(this.movieDetail, this.movieId);
                    return;
                }
                Log.d("onPlayerError", localizedMessage + "222playUrlType=" + this.playUrlType);
                StatsReporter2.reportPlayError(this.movieId, "" + this.fetchFlag, "3", error.getMessage(), "4", "", qualityType, quality, "", this.sourceType, this.webResolveType, failedUrl);
            } else if (this.fetchStage == 3) {
                if (this.playUrlType == 3) {
                    this.playUrlType = 4;
                    preparePlayback(this.url1080pAlt, "");
                    qualityType = 1;
                    quality = "1080p";
                } else if (this.playUrlType == 4) {
                    this.playUrlType = 1;
                    preparePlayback(this.url720p, "");
                    quality = "1080p";
                } else if (this.playUrlType == 1) {
                    this.playUrlType = 6;
                    preparePlayback(this.url720pAlt, "");
                    qualityType = 1;
                    quality = "720p";
                } else if (this.playUrlType == 6) {
                    this.playUrlType = 2;
                    preparePlayback(this.url360p, "");
                    quality = "720p";
                } else if (this.playUrlType == 2) {
                    this.playUrlType = 5;
                    preparePlayback(this.url360pAlt, "");
                    qualityType = 1;
                    quality = "360p";
                } else {
                    StatsReporter2.reportPlayError(this.movieId, "" + this.fetchFlag, "3", "end_onFailed_no_url", "" + this.playMode, "", 2, "360p", "", this.sourceType, this.webResolveType, failedUrl);
                    if (this.sourceOrder[0].equals("2")) {
                        tryWebSource(true, this.movieId, this.movieDetail.data.mflx_rq, this.movieDetail.data.mflx_url);
                    } else {
                        this.playAttempt = 4;
                        tryNextSource();
                    }
                    return;
                }
                Log.d("onPlayerError", localizedMessage + "333playUrlType=" + this.playUrlType);
                StatsReporter2.reportPlayError(this.movieId, "" + this.fetchFlag, "3", error.getMessage(), "2", "", qualityType, quality, "", this.sourceType, this.webResolveType, failedUrl);
            }
        }
        System.out.println();
    }

    /**
     * Buffering shows the spinner and stops the
     * position runnable. Ready hides the spinner, starts the timer, sets the duration and runs
     * onPlaybackReady; the first READY of a movie also offers the reward ad.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState != Player.STATE_IDLE) {
            if (playbackState == Player.STATE_BUFFERING) {
                this.control_progress_bar.setVisibility(View.VISIBLE);
                this.tv_progress_message.setVisibility(View.VISIBLE);
                System.out.println();
                this.handler.removeCallbacks(this.progressRunnable);
            } else if (playbackState == Player.STATE_READY) {
                updatePipAction();
                player_mask.setVisibility(View.GONE);
                System.out.println();
                this.control_progress_bar.setVisibility(View.GONE);
                this.tv_progress_message.setVisibility(View.GONE);
                startProgressTimer();
                SimpleExoPlayer simpleExoPlayer = this.player;
                if (simpleExoPlayer != null) {
                    long duration = simpleExoPlayer.getDuration();
                    this.player.getContentPosition();
                    long durationInSec = duration / 1000;
                    this.end_time.setText(TimeFormatter.format(durationInSec));
                    onPlaybackReady(this.playState);
                    this.handler.post(this.progressRunnable);
                    // Only the first READY after preparePlayback turns playStartMillis into
                    // elapsed seconds: 2500 ms gives 2.
                    if (this.playAttempt == 3) {
                        this.playAttempt = 1;
                        this.playStartMillis = (new Date().getTime() - this.playStartMillis) / 1000;
                    }
                    this.durationSec = durationInSec;
                    if (!this.rewardShown) {
                        this.rewardShown = true;
                        maybeShowRewardAd();
                    }
                }
            } else if (playbackState == Player.STATE_ENDED) {
                stopProgressTimer();
                System.out.println();
            }
        } else {
            System.out.println();
        }
    }

    /**
     * Only user drags update the label here; the seek itself waits for onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            progressCurrentTime.setText(TimeFormatter.format(progress / 1000));
        }
    }

    /**
     * Starts the watch-time clock and resumes unless the user paused or a rewarded ad is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.startMillis = System.currentTimeMillis();
        if (this.inBackground != 1 && this.adAllowed) {
            resumePlayback();
        }
    }

    /**
     * Always pauses and computes watchSeconds (90,500 ms gives 90). After PiP has been used, it
     * finishes the activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        pausePlayback();
        new Date().getTime();
        this.watchSeconds = (System.currentTimeMillis() - this.startMillis) / 1000;
        if (this.finishOnStop) {
            finish();
        }
    }

    /**
     * Seek bar values are ms, so the progress is passed to seekTo as it is. The dialog gets this
     * raw position, without the subtitle offset.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        BasePlayer basePlayer = this.player;
        if (basePlayer != null) {
            basePlayer.seekTo(seekBar.getProgress());
        }
        SubtitleSettingDialog subtitleDialog = this.subtitleDialog;
        if (subtitleDialog != null) {
            subtitleDialog.updateProgress(seekBar.getProgress());
        }
    }

    /**
     * Pressing home or switching apps enters PiP, as back does in portrait.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        enterPipMode();
    }

    /**
     * Two full view heights of drag cover the whole volume range. With a 1000 px view and a max of
     * 15, one step is 133 px, so dragging up 400 px from 5 gives 8.
     */
    @Override
    public void onVolumeGesture(MotionEvent oldEvent, MotionEvent newEvent, float oldX, float oldY) {
        Log.d(this.logTag, "onVolumeGesture: oldVolume " + this.startVolume);
        int perVolume = (ly_VG.getHeight() * 2) / this.maxVolume;
        int newVolume = (int) ((oldEvent.getY() - newEvent.getY()) / perVolume + this.startVolume);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.z8setup_vendor;
    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * Pairs the movie id with the URL handed to the player. onNewIntent resets the URL and sets
     * the new id.
     */
    private class PlayState {
        private String movieId;
        private String playUrl;
    }
}
