/*
 * Plays one episode of a series full screen, either from a finished local download or from remote
 * links fetched by episode id, and falls back to a resolved page link when those links are empty
 * or fail. Intent extras set the episode identity. resolvePlayback picks the source, playUrl
 * prepares the player, and onPlayerStateChanged and onPlayerError then drive reporting, the
 * start-position seek, the ad checks and the fallback or retry. Two periodic jobs run during
 * playback: a Handler runnable and an Rx interval. Both move the seek bars, and the interval also
 * feeds the playback second into the ad schedule. Touch gestures change seek position, brightness
 * and volume, and the screen lock turns them off. Picture-in-picture is entered from a button or
 * from the home key, and leaving it relaunches the player at the current progress.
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
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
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
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.EpisodeListResponse;
import com.music.yizuu.data.bean.PlayLinksResponse;
import com.music.yizuu.data.bean.DownloadItem3;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.download.movieservice.LinkResolver;
import com.music.yizuu.ads.InterstitialAdManager;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.mvc.ad.ads.AdPolicy;
import com.music.yizuu.ads.RewardedAdManager;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.mvc.utils.grantor.PermissionCallback;
import com.music.yizuu.mvc.utils.grantor.PermissionsUtil;
import com.music.yizuu.newplayer.util.ExoCacheTool;
import com.music.yizuu.n.util.Localization;
import com.music.yizuu.ui.adapter.EpisodeAdapter;
import com.music.yizuu.ui.dialogs.MessageDialog;
import com.music.yizuu.ui.popwindow.EpisodePopupWindow;
import com.music.yizuu.ui.widget.MyTypeTextView;
import com.music.yizuu.util.HandlerFactory;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DelayedTask;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.Analytics2;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Constants;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.view.videogesture.BrightnessHelper;
import com.music.yizuu.view.videogesture.ShowChangeLayout;
import com.music.yizuu.view.videogesture.VideoGestureRelativeLayout;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Predicate;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tc.com.tc.TcashThumbnailGravity;

/**
 * The activity listens for its own view clicks, seek bar drags, player events and gestures, and
 * onCreate and initPlayer attach each of these listeners to itself.
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Player.EventListener, VideoGestureRelativeLayout.VideoGestureListener {

    @BindView(R.id.igah)
    PlayerView player_view;
    @BindView(R.id.ipva)
    VideoGestureRelativeLayout ly_VG;

    @BindView(R.id.iczn)
    ImageView iv_back;
    @BindView(R.id.icsk)
    ImageView iv_screen_da;
    @BindView(R.id.ieri)
    ImageView iv_screen_da2;
    @BindView(R.id.ilag)
    TextView progressCurrentTime;
    @BindView(R.id.ieos)
    TextView end_time;
    @BindView(R.id.iook)
    ProgressBar control_progress_bar;
    @BindView(R.id.iaoc)
    SeekBar progressSeekBar;
    @BindView(R.id.ipan)
    SeekBar progressSeekBarPip;

    @BindView(R.id.igsn)
    ImageView startOrStop;
    @BindView(R.id.icga)
    MyTypeTextView tv_already_down;
    @BindView(R.id.icap)
    TextView tv_subtitle;
    @BindView(R.id.ijxk)
    View view_progress_bar;
    @BindView(R.id.ipji)
    TextView tv_title2;
    @BindView(R.id.ihei)
    ImageView iv_back2;

    @BindView(R.id.igvp)
    Button btn_retry;
    @BindView(R.id.iffp)
    LinearLayout ly_screen_da;
    @BindView(R.id.ilxs)
    ImageView iv_movie_subtitle;
    @BindView(R.id.iegf)
    ImageView tv_down;
    @BindView(R.id.ibig)
    LinearLayout ly_button;
    @BindView(R.id.ibkj)
    ImageButton next_player;
    @BindView(R.id.iibv)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.ijyl)
    RelativeLayout rl_banner_all;
    @BindView(R.id.ilrj)
    ImageView iv_banner_close;
    @BindView(R.id.ilpz)
    LinearLayout ll_adcontainer;
    @BindView(R.id.ionc)
    ImageView iv_pip;
    @BindView(R.id.ipxh)
    RelativeLayout rl_native_all;
    @BindView(R.id.iley)
    ImageView iv_native_close;

    @BindView(R.id.ibeu)
    ShowChangeLayout scl;
    @BindView(R.id.ibus)
    RelativeLayout rl_playerview_container;

    @BindView(R.id.iljf)
    RelativeLayout rl_control;
    @BindView(R.id.ieqy)
    ImageView ivScreenLock;

    /**
     * Broadcast action and extra key placed in the picture-in-picture remote action's
     * PendingIntent by setPipActions.
     */
    private static final String MEDIA_CONTROL_ACTION = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    private static final int CONTROL_PLAY = 1;
    private static final int CONTROL_PAUSE = 2;
    /**
     * Distinct PendingIntent request codes keep the play and pause broadcasts from replacing each
     * other.
     */
    private static final int REQUEST_PLAY = 1;
    private static final int REQUEST_PAUSE = 2;

    private String seasonId;
    private int startPosition;
    /**
     * Set after the first READY seek, so the resume position from the intent is applied once per
     * activity, even when later episodes play.
     */
    private boolean startPositionApplied;
    private List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> episodeList;

    private String title;
    private String tvTitle;
    private String watchId;
    private String tvId;
    private String cover;
    private int sourceType;

    private SimpleExoPlayer exoPlayer;
    private String currentUrl;
    private LinkResolver linkResolver;
    private String episodeLink;
    private String quality;
    /**
     * 1 when the current URL came from the play-links API and 5 once the fallback resolver is
     * used; onPlayerError only retries with the fallback while this is 1.
     */
    private int linkStage;
    private int sourceCode;
    /**
     * 1 after the user pauses with the play button, so onResume does not restart playback on its
     * own.
     */
    private int stoppedByUser;
    private long resumeTime;
    /**
     * While true, the control bar is hidden, gestures are detached and the back key is swallowed.
     */
    boolean screenLocked;

    private AudioManager audioManager;
    private int maxVolume = 0;
    // 当前音量
    private int volume = 0;
    /**
     * Target of a horizontal swipe, in milliseconds, computed from curTimeMS which onDown
     * captures.
     */
    private long seekTargetMS = 0;
    // 滑动前视频进度
    private long curTimeMS = 0;
    /**
     * Wall-clock time of the last completed rewarded video, compared with rewardIntervalSeconds
     * before another one is shown mid-playback.
     */
    private long lastRewardTime;
    /**
     * Read from preferences as a number of seconds; onCreate turns it into milliseconds (0 becomes
     * 30000) because it is compared with a System.currentTimeMillis difference.
     */
    int rewardIntervalSeconds = (Integer) SharedPrefs.get(AppContextHolder.getContext(), "ADTIME_TIME_NEW3", 0);
    // 当前亮度
    private float brightness = 1.0F;
    private BroadcastReceiver mediaControlReceiver;
    private PictureInPictureParams.Builder pipParamsBuilder;
    /**
     * Set by onPictureInPictureModeChanged; while true, updateAdSchedule returns at once so no ad
     * is triggered in the small window.
     */
    private boolean inPipMode;
    /**
     * Set by HomeKeyReceiver so that a later back press opens the main screen instead of only
     * closing this one.
     */
    private boolean homeKeyPressed;
    private HomeKeyReceiver homeKeyReceiver;
    /**
     * Pairs the episode id with the exact URL being played, and reportPlaySuccess reports the link
     * only when both are filled.
     */
    private class PlaybackSource {

        private String sourceId;
        private String url;
    }

    private PlaybackSource playbackSource = new PlaybackSource();

    protected static final int PROGRESS_UPDATE_DELAY_MS = 500;
    protected Disposable progressSubscription;

    /**
     * Copies the player position into both seek bars while playing, then reposts itself every 300
     * ms whether or not playback is running; only removeCallbacks in pausePlayback, buffering and
     * onDestroy stops the loop.
     */
    private  Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                long currentPosition = exoPlayer.getCurrentPosition();
                progressSeekBar.setProgress((int) currentPosition);
                progressSeekBarPip.setProgress((int) currentPosition);
            }
            progressHandler.postDelayed(this, 300);
        }
    };
    private Handler progressHandler = new Handler();


    /**
     * Packs every value onCreate reads into the intent under matching keys; the episode list must
     * be Serializable because it travels as a serializable extra.
     */
    public static void start(Context context, String tvTitle, String episodeName, String cover, String episodeLink, String tvId, String watchId, String seasonId, int Source, List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> beanList, boolean isFirstShowVideo, int currentProgress, String ttsource) {
        Analytics2.getInstance().remove("Acni");
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("link", episodeLink);
        intent.putExtra("watch_id", watchId);
        intent.putExtra("tv_id", tvId);
        intent.putExtra("title", episodeName);
        intent.putExtra("TVtitle", tvTitle);
        intent.putExtra("season_id", seasonId);
        intent.putExtra("cover", cover);
        intent.putExtra("Source", Source);
        intent.putExtra("currentProgress", currentProgress);
        intent.putExtra("isFirstShowVideo", isFirstShowVideo);
        intent.putExtra("beanlist", (Serializable) beanList);
        intent.putExtra("ttsource", ttsource);
        context.startActivity(intent);
    }

    /**
     * URL of the last source reported as a success; a local file path is stored here before
     * playback so reportPlaySuccess skips downloads.
     */
    private String lastSuccessUrl = "";
    private int playerErrorState = 3; //1-播放成功,2-播放失败,3-未知
    /**
     * Timing fields for the stats report in onStop: each holds a start timestamp until its request
     * finishes, then the elapsed whole seconds.
     */
    private long durationMs = 0;
    private long fetchSeconds = 0;
    private long adSeconds = 0;
    private long linkSeconds = 0;
    private long loadSeconds = 0;
    private long startLoadTime = 0;
    private boolean hasReported = false;
    private String ttSource;

    /**
     * Playback seconds that already triggered an ad. updateAdSchedule runs every 500 ms, so a
     * position such as 60.0 s and 60.5 s both give second 60, and this map stops a second ad at
     * the same mark.
     */
    private HashMap<Long, Long> rewardedPositions = new HashMap<>();
    /**
     * When false, the first READY state of an episode runs showRewardAdIfNeeded; starting with the
     * intent flag true skips that check for the first episode.
     */
    private boolean firstOpenShown = false;

    /**
     * Reads the intent extras before initPlayer and resolvePlayback, because the player setup
     * depends on episodeList and the source lookup on watchId, tvId and title.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Analytics2.getInstance().add("Acni", this);
        hideSystemUi();
        episodeLink = getIntent().getStringExtra("link");
        watchId = getIntent().getStringExtra("watch_id");
        playbackSource.sourceId = watchId;
        playbackSource.url = "";
        seasonId = getIntent().getStringExtra("season_id");
        firstOpenShown = getIntent().getBooleanExtra("isFirstShowVideo", false);
        tvId = getIntent().getStringExtra("tv_id");
        title = getIntent().getStringExtra("title");
        tvTitle = getIntent().getStringExtra("TVtitle");
        cover = getIntent().getStringExtra("cover");
        ttSource = getIntent().getStringExtra("ttsource");

        sourceCode = getIntent().getIntExtra("Source", 0);
        sourceCode = 2;
        startPosition = getIntent().getIntExtra("currentProgress", 0);
        // May be null when the caller passes no list; initPlayer then hides the episode picker and
        // next buttons.
        episodeList = (List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2>) getIntent().getSerializableExtra("beanlist");

        initPlayer();
        resolvePlayback(watchId);
        loadNativeAd();
        loadBannerAd();
        // Converts the preference value to milliseconds, with 30000 ms as the default when none is
        // stored; for example a stored 45 becomes 45000.
        if (rewardIntervalSeconds == 0) {
            rewardIntervalSeconds = 30000;
        } else {
            rewardIntervalSeconds = rewardIntervalSeconds * 1000;
        }

        initRewardedVideo();

        // The close-system-dialogs broadcast carries the home-key press that HomeKeyReceiver turns
        // into picture-in-picture; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new HomeKeyReceiver();
        registerReceiver(homeKeyReceiver, filter);
        Analytics.reportPlayStart(sourceCode, tvId, title, "", "", 3, episodeList != null ? episodeList.size() : 0, 0);
    }

    /**
     * Sets the default control visibility, wires every clickable view to onClick, and builds the
     * single ExoPlayer instance that every later playUrl call prepares again.
     */
    private void initPlayer() {
        ly_button.setVisibility(View.VISIBLE);
        ly_screen_da.setVisibility(View.VISIBLE);
        iv_screen_da.setVisibility(View.GONE);
        iv_screen_da2.setVisibility(View.VISIBLE);
        iv_movie_subtitle.setVisibility(View.GONE);
        tv_down.setVisibility(View.GONE);
        next_player.setVisibility(View.VISIBLE);
        startOrStop.setVisibility(View.VISIBLE);

        // Without an episode list, neither the episode grid nor "next" can work, so both are
        // hidden.
        if (episodeList == null) {
            ly_screen_da.setVisibility(View.GONE);
            next_player.setVisibility(View.GONE);
        }
        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBarPip.setOnSeekBarChangeListener(this);
        player_view.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        startOrStop.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        ivScreenLock.setOnClickListener(this);
        iv_movie_subtitle.setOnClickListener(this);
        tv_down.setOnClickListener(this);
        next_player.setOnClickListener(this);
        ly_screen_da.setOnClickListener(this);
        iv_native_close.setOnClickListener(this);
        iv_banner_close.setOnClickListener(this);
        iv_pip.setOnClickListener(this);
        iv_screen_da2.setImageDrawable(getResources().getDrawable(R.drawable.x14refreshing_table));

        ly_VG.setVideoGestureListener(this);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // playWhenReady is set here, so each later prepare starts playing as soon as the player
        // reaches READY.
        exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this, videoTrackSelectionFactory)).build();
        player_view.setPlayer(exoPlayer);
        exoPlayer.addListener(this);
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.seekToDefaultPosition();
        ly_VG.setVideoGestureListener(this);
        // 手势
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        brightnessHelper = new BrightnessHelper(this);
        window = getWindow();
        windowParams = window.getAttributes();
        // Baseline brightness for the gesture handler; a window value of -1 means "follow the
        // system", which onDown replaces with the system level.
        brightness = windowParams.screenBrightness;

        // The picture-in-picture button only appears on devices that report the feature, and
        // enterPip checks the API level again.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            iv_pip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0 means leaving picture-in-picture should relaunch the full player; onStop sets 1 when the
     * small window is closed so no relaunch happens.
     */
    private int pipExitReason = 0; // 1: finished while in PiP mode

    /**
     * Prefers a downloaded copy: it looks up the download record by the same composite key that
     * downloadVideo writes, plays the file if it exists, and otherwise fetches remote links.
     */
    private void resolvePlayback(String watchId) {
        // Titles that split into four parts are shortened to the last part before being shown and
        // used in reports and downloads.
        List<String> mySortedList = CollectionManager.getInstance().splitTitle(title);
        if (mySortedList.size() == 4) {
            title = mySortedList.get(3);
        }
        tv_title2.setText(title);
        ArrayList<DownloadItem3> result = LiteOrmHelper.getInstance().query(
                QueryBuilder.create(DownloadItem3.class)
                        .whereIn("tv_id", watchId + "@@" + tvId + "@@TV@@mp4"));

        // sourceType is 2 for local playback and 1 when a record exists but the file or path is
        // missing; with no record it keeps its earlier value.
        if ((result != null) && (result.size() > 0) && !TextUtils.isEmpty(watchId)) {
            sourceType = 2;
            String localPath = result.get(0).local_address;
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists()) {
                    control_progress_bar.setVisibility(View.GONE);
                    lastSuccessUrl = localPath;
                    playUrl(localPath, watchId);
                    showDownloadedHint();
                } else {
                    sourceType = 1;
                    control_progress_bar.setVisibility(View.VISIBLE);
                    requestPlayUrls(watchId);
                }
            } else {
                sourceType = 1;
                control_progress_bar.setVisibility(View.VISIBLE);
                requestPlayUrls(watchId);
            }
        } else {
            requestPlayUrls(watchId);
        }
    }

    /**
     * Types a localized "already downloaded" notice, then hides it 3 seconds after typing ends;
     * the null check covers the activity's views being unbound by then.
     */
    private void showDownloadedHint() {
        tv_already_down.setVisibility(View.VISIBLE);
        tv_already_down.startTyping(StringResources.getInstance().getString(191));

        tv_already_down.setOnTypeViewListener(new MyTypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeOver() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_already_down != null) {
                            tv_already_down.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        });
    }

    /**
     * Asks the API for play links. An empty set or a failed request falls back to
     * requestFallbackLink, and any link at all goes to playBestQuality with linkStage set to 1.
     */
    private void requestPlayUrls(final String watchId) {
        control_progress_bar.setVisibility(View.VISIBLE);
        btn_retry.setVisibility(View.GONE);
        fetchSeconds = new Date().getTime();

        ApiClient.requestPlayLinks(watchId, new ResponseCallback() {
            @Override
            public void onSuccess(int status, String response) {
                // Turns the start timestamp saved before the request into elapsed whole seconds
                // for the stats report.
                fetchSeconds = (new Date().getTime() - fetchSeconds) / 1000L;
                PlayLinksResponse playLinksResponse = JsonUtils.fromJson(response, PlayLinksResponse.class);
                // All five link fields must be empty before the fallback is used; a single
                // non-empty one is enough to play.
                if (TextUtils.isEmpty(playLinksResponse.data.v_1080p) && TextUtils.isEmpty(playLinksResponse.data.v_720p) &&
                        TextUtils.isEmpty(playLinksResponse.data.v_360p) && TextUtils.isEmpty(playLinksResponse.data.mflx_fast) &&
                        TextUtils.isEmpty(playLinksResponse.data.mflx_vid)) {
                    requestFallbackLink(watchId);
                } else {
                    linkStage = 1;
                    playBestQuality(playLinksResponse.data.v_720p, playLinksResponse.data.v_360p, playLinksResponse.data.v_1080p,
                            playLinksResponse.data.mflx_fast, playLinksResponse.data.mflx_vid, watchId);
                }
                System.out.println();
            }

            @Override
            public void onFailed(int status, String error) {
                requestFallbackLink(watchId);
                System.out.println();
            }
        });
    }

    /**
     * Second source: resolves the episode page link through LinkResolver. If there is no page
     * link, or resolving fails, it stops the spinner and shows the retry button, which runs
     * resolvePlayback again.
     */
    private void requestFallbackLink(final String watchId) {
        linkStage = 5;
        if (TextUtils.isEmpty(episodeLink)) {
            control_progress_bar.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
            return;
        }
        linkSeconds = new Date().getTime();
        linkResolver = new LinkResolver();
        linkResolver.resolve(watchId, "GET", episodeLink, ttSource, new LinkResolver.LinkResolverListener() {

            @Override
            public void onResolved(String url) {
                linkSeconds = (new Date().getTime() - linkSeconds) / 1000L;
                // The quality label only tells stream types apart here: an m3u8 URL is labelled
                // mflx_vid and anything else mflx_fast.
                if (url.contains(".m3u8")) {
                    quality = "mflx_vid";
                } else {
                    quality = "mflx_fast";
                }
                playUrl(url, watchId);
            }

            @Override
            public void onFailed(String message) {
                linkSeconds = (new Date().getTime() - linkSeconds) / 1000L;
                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStatus(int status) {

            }

        });
    }

    /**
     * Tries the links in a fixed order, highest resolution first, and records the chosen label in
     * quality for reporting. For example, with only 360p and mflx_fast present, 360p is played.
     */
    private void playBestQuality(String v_720p, String v_360p, String v_1080p, String mflx_fast, String mflx_vid, String watchId) {
        if (!TextUtils.isEmpty(v_1080p)) {
            //go v_1080p
            quality = "1080p";
            playUrl(v_1080p, watchId);
        } else if (!TextUtils.isEmpty(v_720p)) {
            //go v_720p
            quality = "720p";
            playUrl(v_720p, watchId);
        } else if (!TextUtils.isEmpty(v_360p)) {
            //go v_360p
            quality = "360p";
            playUrl(v_360p, watchId);
        } else if (!TextUtils.isEmpty(mflx_fast)) {
            //go mflx_fast
            quality = "mflx_fast";
            playUrl(mflx_fast, watchId);
        } else if (!TextUtils.isEmpty(mflx_vid)) {
            //go mflx_vid
            quality = "mflx_vid";
            playUrl(mflx_vid, watchId);
        }
    }

    /**
     * Every source ends here: it records the URL for success reporting, starts the load timer, and
     * prepares the shared player. Returning while finishing keeps late network callbacks from
     * touching a closing activity.
     */
    private void playUrl(String playUrls, String watchId) {
        if (isFinishing()) {
            return;
        }
        currentUrl = playUrls;
        startLoadTime = new Date().getTime();
        // Downloading is offered only for URLs not ending in ".ts".
        if (playUrls.endsWith(".ts")) {
            tv_down.setVisibility(View.GONE);
        } else {
            tv_down.setVisibility(View.VISIBLE);
        }
        playbackSource.sourceId = watchId;
        playbackSource.url = playUrls;
        MediaSource mediaSource = buildMediaSource(playUrls, null);
        // Passing true resets the position to the start of the new source, so seekToStartPosition
        // handles any resume point after READY.
        exoPlayer.prepare(mediaSource, true, false);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Seek bar progress is in milliseconds because updateProgress sets the max to the duration in
     * milliseconds, so the value can go straight to seekTo.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (exoPlayer != null)
            exoPlayer.seekTo(seekBar.getProgress());
    }

    /**
     * One handler for all clickable views, switched on view id. Most branches also send a click
     * report whose fourth argument tells which control was used.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ilrj://ad banner close
                iv_banner_close.setVisibility(View.GONE);
                hideBannerAd();
                break;
             case R.id.ionc:
                 Analytics.reportPlayerClick(tvId, tvTitle, sourceCode, 31, "", title, 3, 2, "", 0, 0);
                enterPip("1");
                break;
            case R.id.iley://ad native close
                hideNativeAd();
                break;
            case R.id.iczn:
            case R.id.ihei:
                onBackPressed();
                Analytics.reportPlayerClick(tvId, tvTitle, sourceCode, 1, "", title, 3, 2, "", 0, 0);
                break;
            // Toggling the lock restarts the auto-hide timer; locking hides the controls and
            // removes the gesture listener, and unlocking restores both.
            case R.id.ieqy:
            scheduleHideControls();
                 if ( screenLocked ){
                     screenLocked = false;
                     ivScreenLock.setImageResource(R.drawable.l14rate_custom);
                     rl_control.setVisibility(View.VISIBLE);
                     ly_VG.setVideoGestureListener(VideoPlayerActivity.this);
                 } else {
                     screenLocked = true;
                     ivScreenLock.setImageResource(R.drawable.h18concern_offscreen);
                     rl_control.setVisibility(View.GONE);
                     ly_VG.setVideoGestureListener(null);
                 }
                break;
            case R.id.igvp:
                btn_retry.setVisibility(View.GONE);
                resolvePlayback(watchId);
                break;
            case R.id.iffp://ly_screen_da
                Analytics.reportPlayerClick(tvId, tvTitle, sourceCode, 16, "", title, 3, 2, "", 0, 0);
                showEpisodePopup();
                rl_control.setVisibility(View.GONE);
                break;
            // Taps on the video toggle the controls, or, when locked, only the lock icon. The lock
            // icon appears with the controls only in landscape, and showing it starts the 5-second
            // auto-hide.
            case R.id.igah://player_view
            if ( screenLocked) {
                if (ivScreenLock.getVisibility() == View.VISIBLE) {
                    ivScreenLock.setVisibility(View.GONE);
                } else {
                    ivScreenLock.setVisibility(View.VISIBLE);
                    scheduleHideControls();
                }
            } else
                if (rl_control.getVisibility() == View.VISIBLE){
                    rl_control.setVisibility(View.GONE);
                    if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
                        ivScreenLock.setVisibility(View.GONE);
                } else {
                    rl_control.setVisibility(View.VISIBLE);
                    if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
                        ivScreenLock.setVisibility(View.VISIBLE);
                        scheduleHideControls();
                }
                break;
            case R.id.iegf://tv_down
                downloadVideo();
                try {
                    Analytics.reportPlayerClick(tvId, tvTitle, sourceCode, 6, "", title, 3, 2, "", 0, 0);
                } catch ( Exception e ){

                }
                break;

            case R.id.ibkj:
                Analytics.reportPlayerClick(tvId, tvTitle, sourceCode, 15, "",title, 3, 2, "",0, 0);
                playNextEpisode();
                break;

            // Pausing by the button marks the pause as the user's and shows a native ad in the
            // pause area; resuming clears both.
            case R.id.igsn:
                if (exoPlayer != null) {
                    if (isPlaying()) {
                        stoppedByUser = 1;
                        pausePlayback();
                        showNativeAdIn(ll_ad_stop_view);
                        Analytics.reportPlayerClick(tvId, tvTitle, sourceCode, 2, "", title, 3, 2, "", 0, 0);
                    } else {
                        stoppedByUser = 0;
                        resumePlayback();
                        hideNativeAd();
                        Analytics.reportPlayerClick(tvId, tvTitle, sourceCode, 3, "", title, 3, 2, "", 0, 0);
                    }
                }
                break;
        }
    }

    private void hideNativeAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    /**
     * Advances to the episode after the current one by matching sid. The last episode, or an id
     * not found, gives index 0; in a list of 3 with the current one at index 2, playback wraps to
     * index 0.
     */
    private void playNextEpisode() {

        if ((episodeList == null) || (episodeList.size() < 1)) {
            return;
        }

        int pos = 0;
        for (int p = 0; p < episodeList.size(); p++) {
            if (episodeList.get(p).sid.equals(watchId)) {
                if (p != (episodeList.size() - 1)) {
                    pos = p + 1;
                }
                break;
            }
        }

        playEpisode(pos);
    }

    /**
     * Switching episodes resets the per-episode ad state (first-open check and the used ad
     * seconds), stops the player and runs the full source lookup for the new id.
     */
    private void playEpisode(int pos) {
        firstOpenShown = false;
        rewardedPositions.clear();
        watchId = episodeList.get(pos).sid;
        title = episodeList.get(pos).title;
        episodeLink = episodeList.get(pos).slink;
        exoPlayer.stop();
        playbackSource.sourceId = watchId;
        playbackSource.url = "";
        resolvePlayback( watchId );
        Analytics.reportPlayStart(sourceCode, tvId, title, "", "", 3, episodeList.size(), 0);
    }

    /**
     * Marks only the current episode as playing so the adapter can highlight it, then shows a
     * 5-column grid whose item index is used directly as the index into episodeList.
     */
    private void showEpisodePopup() {
        /**
         * 取消选中任何 Episode
         */
        for (int i = 0; i < episodeList.size(); i++) {
            episodeList.get(i).isPlaying = false;
        }

        /**
         * 手动选中一个
         */
        for (int i = 0; i < episodeList.size(); i++) {
            EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 episode = episodeList.get(i);
            if (episode.sid.equals(watchId)) {
                episode.isPlaying = true;
                break;
            }
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.k25observer_suspended, null);
        // Tapping anywhere on the popup's content hides the shared ad, dismisses the popup and
        // restores immersive mode, which the popup can disturb.
        PopupWindow episodePopup = new EpisodePopupWindow(contentView, null).show();
        final RecyclerView recyclerView = contentView.findViewById(R.id.ifhh);
        final LinearLayout adContainer = contentView.findViewById(R.id.ibfo);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        final EpisodeAdapter adapter = new EpisodeAdapter(VideoPlayerActivity.this);

        adapter.setOnItemClickListener(new EpisodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 movieDetailBean, int position) {

                playEpisode(position);
                Analytics.reportPlayerClick(tvId, tvTitle, sourceCode, 25, "", title, 3, 2, "",0, 0);
            }
        });
        adapter.setData(episodeList);
        recyclerView.setAdapter(adapter);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().hide();
                episodePopup.dismiss();
                hideSystemUi();
            }
        });
        AdManager.getInstance().show(adContainer);
    }

    /**
     * After storage permission is granted, queues the download and adds a record to the
     * collection; permission denial does nothing.
     */
    private void downloadVideo() {
        PermissionsUtil.requestPermission(VideoPlayerActivity.this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        Constants.getDownloadDir(VideoPlayerActivity.this) + "/" + tvTitle;

                DownloadMovie item = new DownloadMovie();
                // The download id combines the show and season, while the collection record uses
                // the same per-episode key that resolvePlayback queries to find local files.
                item.setMovie_id(tvId + "@@TV" + seasonId);
                item.videofrom = 2;
                item.downPosterUrl = cover;

                item.setFileName(tvTitle);
                item.setTitle(tvTitle);

                item.type = 6;
                item.setDownStatus(8);
                item.setAddress(dataPath);
                DownloadService.getInstance().addDownload(item, VideoPlayerActivity.this);

                DownloadItem3 collectionItem = new DownloadItem3();
                collectionItem.setTvId(watchId + "@@" + tvId + "@@TV@@mp4");
                collectionItem.setList_id(tvId + "@@TV" + seasonId);
                collectionItem.videofrom = 2;
                collectionItem.downPosterUrl = cover;
                collectionItem.setVideoType("mp4");
                collectionItem.setFileName(title);
                collectionItem.setTitle(title);
                collectionItem.listTitle = tvTitle;

                CollectionManager.getInstance().add(collectionItem, VideoPlayerActivity.this);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, null);
    }

    /**
     * While locked, back is consumed and only reveals the lock icon, so the user must unlock
     * before leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if ( screenLocked ) {
                if ( ivScreenLock != null )
                    ivScreenLock.setVisibility(View.VISIBLE);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    //暂停播放
    public void pausePlayback() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.i13eggnog_boundary));
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    //继续播放
    public void resumePlayback() {
        // With rewarded ads in use (interstitialCount == 1) and no reward pending,
        // showRewardAdIfNeeded runs before resuming. In every branch the player then resumes, the
        // play icon switches, and the position runnable is posted.
        if ( AdConfig2.getInstance().interstitialCount == 1) {
            if (rewardReady) {

                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(true);
                    startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.x22text_manual));
                    progressHandler.post(progressRunnable);
                }
            } else {
                showRewardAdIfNeeded();

                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(true);
                    startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.x22text_manual));
                    progressHandler.post(progressRunnable);
                }
            }
        } else {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(true);
                startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.x22text_manual));
                progressHandler.post(progressRunnable);
            }
        }
    }

    //是否在播放
    public boolean isPlaying() {
        // Counts as playing only in READY with playWhenReady set, so buffering or a paused player
        // reads as not playing.
        return exoPlayer != null
                && exoPlayer.getPlaybackState() == Player.STATE_READY
                && exoPlayer.getPlayWhenReady();
    }

    /**
     * Picks an ExoPlayer source type from the URI, or from the override extension when one is
     * given. The HTTP factory uses 8-second connect and read timeouts and allows cross-protocol
     * redirects; unknown types throw.
     */
    public MediaSource buildMediaSource(String uriString, String overrideExtension) {
        Uri uri = Uri.parse(uriString);
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultHttpDataSourceFactory manifestDataSourceFactory =
                new DefaultHttpDataSourceFactory(/*userAgent*/ "ExoCastDemoPlayer", bandwidthMeter, 8000, 8000, true);
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, manifestDataSourceFactory);

        MediaSource result;
        switch (type) {
            case C.TYPE_SS:
                result = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory), manifestDataSourceFactory)
                        .createMediaSource(uri);
                Logger.debug(ExoCacheTool.TAG,"..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_DASH:
                result = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory), manifestDataSourceFactory)
                        .createMediaSource(uri);
                Logger.debug(ExoCacheTool.TAG,"..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_HLS:
                result = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
                Logger.debug(ExoCacheTool.TAG,"..buildMediaSource...TYPE_HLS...");
                break;
            case C.TYPE_OTHER:
                result = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
                Logger.debug(ExoCacheTool.TAG,"..buildMediaSource...TYPE_OTHER...");
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return new WeakReference<>(result).get();
    }

    /**
     * Reacts to player state. Buffering shows the spinner and stops the Handler loop, ENDED moves
     * to the next episode, and READY restarts the progress jobs and runs the first-ready work.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                control_progress_bar.setVisibility(View.VISIBLE);
                System.out.println();
                progressHandler.removeCallbacks(progressRunnable);
                break;
            case Player.STATE_ENDED:
                stopProgressTimer();
                System.out.println();
                playNextEpisode();
                Log.d("STATE_ENDED", "STATE_ENDED");
                break;
            case Player.STATE_IDLE:
                System.out.println();
                break;
            case Player.STATE_READY:
                control_progress_bar.setVisibility(View.GONE);
                System.out.println();
                startProgressTimer();
                if (exoPlayer != null) {
                    long durationMs = exoPlayer.getDuration();

                    long ms = exoPlayer.getContentPosition();
                    String duration = Localization.getDurationString(durationMs / 1000);
                    end_time.setText(duration);
                    reportPlaySuccess();

                    // The resume position is applied here rather than in playUrl because the
                    // prepare in playUrl resets the position.
                    seekToStartPosition();
                    progressHandler.post(progressRunnable);
                    if (playerErrorState == 0) {
                        playerErrorState = 1;
                    }
                    this.durationMs = durationMs;

                    // The ad check runs once per episode, on its first READY; playEpisode clears
                    // the flag for the next one.
                    if (!firstOpenShown) {
                        firstOpenShown = true;
                        showRewardAdIfNeeded();
                    }
                }

            break;
        }
    }

    /**
     * Seeks only when the intent gave a positive position, but marks the seek as done either way
     * so later READY states never seek again.
     */
    private void seekToStartPosition() {
        {
            if (!startPositionApplied) {
                if (startPosition > 0 && exoPlayer != null) {
                    exoPlayer.seekTo(startPosition);
                }
                startPositionApplied = true;
            }
        }
    }

    /**
     * Reports each new remote URL once. It is skipped for local files, for a URL already reported,
     * and when quality was never set; it subscribes to the show's messaging topic and reports the
     * working link back to the API.
     */
    private void reportPlaySuccess() {
        if (!lastSuccessUrl.equals(currentUrl) && !TextUtils.isEmpty(quality) && currentUrl.contains("http")) {
            subscribeToTopic("tv_wchd_" + tvId);
            // startLoadTime held the playUrl timestamp; from here on it holds the load time in
            // seconds for the stats report.
            startLoadTime = (new Date().getTime() - startLoadTime) / 1000L;
            lastSuccessUrl = currentUrl;
            Analytics.reportPlayResult(tvId, sourceType + "", "5", "success", linkStage + "", "", 0, quality, watchId);
            if (!TextUtils.isEmpty(playbackSource.sourceId) && !TextUtils.isEmpty(playbackSource.url)) {
                ApiClient.reportPlayLink(playbackSource.url, playbackSource.sourceId, quality, new ResponseCallback() {
                    @Override
                    public void onSuccess(int status, String response) {
                        System.out.println();
                    }

                    @Override
                    public void onFailed(int status, String error) {
                        System.out.println();
                    }
                });
            }
        }
    }

    /**
     * Subscribes this device to a per-show Firebase messaging topic; the completion result is not
     * acted on.
     */
    private void subscribeToTopic(String topic) {
        if (topic != null && topic.isEmpty())
            return;
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                task.isSuccessful();
            }
        });
    }

    /**
     * A failure on an API link moves to the fallback resolver; any other failure sets the error
     * state and shows retry. Both cases report the error message with the current stage.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (linkStage == 1) {
            requestFallbackLink(watchId);
            Analytics.reportPlayResult(tvId, sourceType + "", "5", error.getMessage(), linkStage + "", "", 0, quality, watchId);
        } else {
            playerErrorState = 2;
            control_progress_bar.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
            Analytics.reportPlayResult(tvId, sourceType + "", "5", error.getMessage(), linkStage + "", "", 0, quality, watchId);
        }
    }

    /**
     * Detaches this listener before release so no callbacks reach the activity, then nulls the
     * field, which every other method checks.
     */
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.removeListener(this);
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
    }


    /**
     * True between startProgressTimer and stopProgressTimer; the interval's filter checks it so
     * ticks queued on the main thread after disposal are dropped.
     */
    public boolean isProgressTaskRunning() {
        return progressSubscription != null && !progressSubscription.isDisposed();
    }

    /**
     * STart seek progress task
     */
    protected void startProgressTimer() {
        // Disposing any earlier interval first keeps repeated READY states from stacking several
        // update jobs.
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
        progressSubscription = createProgressTask();
    }

    /**
     * Stop seek progress task
     */
    protected void stopProgressTimer() {
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
        progressSubscription = null;
    }

    /**
     * Create seek progress task, which runs every PROGRESS_UPDATE_DELAY_MS milliseconds
     */
    private Disposable createProgressTask() {
        // Ticks every 500 ms, moves to the main thread for view updates, and calls updateProgress,
        // which also drives the ad schedule.
        return Observable
                .interval(PROGRESS_UPDATE_DELAY_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Long tick) throws Exception {
                        return isProgressTaskRunning();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long longn) throws Exception {
                        updateProgress();
                    }
                });
    }

    /**
     * Update progress, the task be called every time
     */
    private void updateProgress() {
        // Sets the seek bars in milliseconds: max is the duration, progress the position, and the
        // secondary bar is max times the buffered percentage. For example, 600000 ms at 25%
        // buffered gives 150000.
        if (exoPlayer != null) {
            int mBufferBytes = exoPlayer.getBufferedPercentage();

            long duration = exoPlayer.getContentPosition();
            long totalDurationMs = exoPlayer.getDuration();
            long ms = duration / 1000;
            String positionText = Localization.getDurationString(ms);
            progressCurrentTime.setText(String.format("%s", positionText));

            //update progress bar
            progressSeekBar.setMax((int) totalDurationMs);
            progressSeekBarPip.setMax((int) totalDurationMs);
            progressSeekBar.setSecondaryProgress((int) ((float) progressSeekBar.getMax() * ((float) mBufferBytes / 100)));
            progressSeekBarPip.setSecondaryProgress((int) ((float) progressSeekBar.getMax() * ((float) mBufferBytes / 100)));

            progressSeekBar.setProgress((int) duration);
            progressSeekBarPip.setProgress((int) duration);

            // ms is the position in whole seconds, which is the unit updateAdSchedule expects.
            updateAdSchedule(ms);
        }
    }


    /**
     * 播放器全屏
     */
    public void hideSystemUi() {
        // On API 19 and above it hides navigation and status bars in sticky immersive mode, so a
        // swipe shows them only briefly.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Shows the navigation bar again and keeps only the fullscreen flag on API 19 and above.
     */
    public void showSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = new Date().getTime();
        // Auto-resume happens only when the user did not pause and no rewarded ad is waiting to
        // complete; resumeTime is the base for the watch time measured in onStop.
        if (stoppedByUser != 1) {
            if ( rewardReady )
                resumePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending link resolve so its callback cannot call playUrl, then stops both
        // progress jobs, releases the player and unregisters the home receiver registered in
        // onCreate.
        if ( linkResolver != null )
            linkResolver.cancel();
        super.onDestroy();
        progressHandler.removeCallbacks(progressRunnable);
        stopProgressTimer();
        releasePlayer();
        RewardedAdManager.showing = false;
        if ( homeKeyReceiver != null )
            unregisterReceiver(homeKeyReceiver);
    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {

    }

    //手势监听
    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Seeks by horizontal distance from the touch start: 800 ms per pixel once the swipe
        // passes 50 px either way. For example, 100 px right from 60000 ms targets 140000 ms,
        // capped at the duration, and leftward targets stop at 0.
        float dis = e2.getX() - e1.getX();
        seekTargetMS = curTimeMS;

        if (dis > 50) {
            // 快进
            scl.setImageResource(R.drawable.z7honore_uses);
            seekTargetMS = (long) (curTimeMS + dis * 800);
            if ( exoPlayer != null ) {
                if (seekTargetMS > exoPlayer.getDuration()) {
                    seekTargetMS = exoPlayer.getDuration();
                }
            }

        } else if (dis < -50) {
            // 快退
            scl.setImageResource(R.drawable.b22selected_flags);
            seekTargetMS = (long) (curTimeMS + dis * 800);
            if (seekTargetMS < 0) {
                seekTargetMS = 0;
            }
        }

        // Under 50 px the target stays at the start position, so the seek returns to where the
        // touch began.
        if ( exoPlayer != null ) {
            progressSeekBar.setProgress((int) seekTargetMS);
            exoPlayer.seekTo(seekTargetMS);
            String positionText = Localization.getDurationString(seekTargetMS / 1000);
            progressCurrentTime.setText(positionText);
            scl.setTvProgress(positionText + "/" + end_time.getText());
            scl.setProgressVisibility(View.GONE);
            scl.show();
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {

    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //亮度控制
        float curBrightness = -1;
        // Upward swipe over the full view height adds 1.0 to the baseline brightness, clamped to
        // 0..1. For example, on a 1000 px view a 250 px rise from 0.5 gives 0.75, shown as 75%.
        float dis = (e1.getY() - e2.getY()) / ly_VG.getHeight() + brightness;

        if (dis < 0) {
            curBrightness = 0;
        } else if (dis > 1) {
            curBrightness = 1;
        } else {
            curBrightness = dis;
        }
        windowParams.screenBrightness = curBrightness;
        window.setAttributes(windowParams);

        int prog = (int) (curBrightness * 100);
        scl.setProgress(prog);
        scl.setTvProgress(prog + "%");
        scl.setImageResource(R.drawable.y14sportive_keyboard);
        scl.show();
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Maps a swipe of twice the view height onto the full volume range. For example, a 1000 px
        // view with max volume 15 gives 133 px per step, so a 400 px rise adds 3 steps to the
        // volume captured in onDown.
        int swipeRange = ly_VG.getHeight() * 2;
        int pxPerStep = swipeRange / maxVolume;
        int newVolume = (int) ((e1.getY() - e2.getY()) / pxPerStep + volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI);
    }

    private BrightnessHelper brightnessHelper;
    private Window window;
    private WindowManager.LayoutParams windowParams;

    @Override
    public void onDown(MotionEvent e) {
        // Captures the baselines every gesture is measured from: playback position, current volume
        // and window brightness.
        if (exoPlayer != null) {
            curTimeMS = exoPlayer.getContentPosition();
        }
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        brightness = windowParams.screenBrightness;
        // A window brightness of -1 means "use the system setting", so the system level on a
        // 0..255 scale is read and turned into a 0..1 fraction.
        if (brightness == -1) {
            // 因为，在代码中并未对系统的亮度进行初始化，
            // 如果brightness的值是-1的话，则获取系统的亮度
            brightness = brightnessHelper.getBrightness() / 255f;
        }
    }

    /**
     * Cancels any pending hide before starting a new one, so each interaction restarts the 5000
     * countdown before the lock icon and controls are hidden.
     */
    private void scheduleHideControls() {
        DelayedTask.cancel();
        DelayedTask.start(5000, 1, new DelayedTask.Callback() {
            @Override
            public void doNext(long time) {
                if ( ivScreenLock != null && ivScreenLock.getVisibility() == View.VISIBLE ){
                    ivScreenLock.setVisibility(View.GONE);
                }
                if ( rl_control != null && rl_control.getVisibility() == View.VISIBLE ){
                    rl_control.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更新广告
     */
    private void updateAdSchedule(long second) {

        // Runs on every progress tick with the position in seconds and decides whether a reward or
        // interstitial ad, and then a banner, is due; nothing happens in picture-in-picture.
        if ( inPipMode  )
            return;

        //reward / interstitial ad
        long adPlaySecs = AdConfig2.getInstance().interstitialInterval;

        // A zero remainder marks an ad point: with an interval of 300, seconds 300, 600 and so on
        // qualify, and second 0 is excluded below.
        long intervalInverse = second % adPlaySecs;

        // Rewarded mode also requires the reward cool-down to have passed since the last completed
        // reward; when no rewarded video is loaded, it only starts a load and falls through to the
        // banner check.
        if ( AdConfig2.getInstance().interstitialCount == 1 ) {
            android.util.Log.d("ProgressUpdate", intervalInverse + "-----");

            Long existPosition = rewardedPositions.get(second);
            if (second > 0 && intervalInverse == 0
                && (System.currentTimeMillis() - lastRewardTime > rewardIntervalSeconds)
                    && existPosition == null ) {
                android.util.Log.d("ProgressUpdate", "start-----");
                if (MoPubRewardedVideos.hasRewardedVideo( "YOUR_REWARDED_AD_UNIT_ID" ))
                {
                    // Recording the second before showing stops the next tick at the same second
                    // from showing the ad again.
                    rewardedPositions.put(second,second);
                    showRewardAdIfNeeded();
                    return;
                } else {
                    RewardedAdManager.getInstance().load();
                }
            }
        } else {
            // Interstitial mode records the second only when an interstitial was actually shown,
            // so a failed show can still be retried on the next tick of the same second.
            Long existPosition = rewardedPositions.get(second);
            if ( second > 0 && intervalInverse == 0 && existPosition == null ) {
                if (InterstitialAdManager.getInstance().showInterstitial(AppContextHolder.getContext(), null)){
                    rewardedPositions.put(second,second);
                    return;
                }
            }
        }

        //banner ad
        long bannerAdPlaySecs = AdConfig2.getInstance().videoInterval;
        // The banner is due first at videoInterval seconds and then every videoInterval after
        // that. With an interval of 120, seconds 120, 240 and 360 qualify; below 120 the remainder
        // is non-zero.
        long bannerRemainder = -1;
        if ( second <= bannerAdPlaySecs) {
            bannerRemainder = second % bannerAdPlaySecs;
        } else {
            bannerRemainder = (second - bannerAdPlaySecs) % AdConfig2.getInstance().videoInterval;
        }

        Log.d("ProgressUpdate", bannerRemainder +"node2----");
        if ( second > 0 && bannerRemainder == 0 ) {
            Log.d("ProgressUpdate", "start-----AdVideoBannerTool");
            //banner ad trigger
            AdPolicy.getInstance().show(this, TcashThumbnailGravity.BOTTOM_RIGHT, 0,0);
            AdPolicy.getInstance().preload();
            // The native banner is rendered only in landscape and when the user has not already
            // got one open (its close button is hidden).
            if ( iv_banner_close.getVisibility() == View.GONE
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
                showBannerAd();
                Log.d("ProgressUpdate", "start-----showAD3");
            }
        }
    }

    /**
     * False while a rewarded video is being shown and not yet completed; onResume will not
     * auto-resume playback until onRewardedVideoCompleted sets it back.
     */
    private boolean rewardReady = true;

    /**
     * Registers the rewarded-video callbacks and starts loading a rewarded ad and the corner ad,
     * so both can be ready at the first ad point.
     */
    private void initRewardedVideo() {
        RewardedAdManager.getInstance().setListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {

            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                android.util.Log.d("initRewarded", "onRewardedVideoStarted..");
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                android.util.Log.d("initRewarded", "onRewardedVideoPlaybackError..");
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                // A click resets the shared showing flag that onDestroy also resets.
                RewardedAdManager.showing = false;
                android.util.Log.d("initRewarded", "onRewardedVideoClicked..");
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                // Loads the next rewarded video as soon as one closes, so the next ad point can
                // show it.
                RewardedAdManager.getInstance().load();
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds,
                                                 @NonNull MoPubReward reward) {
                //user gets his reward
                lastRewardTime = System.currentTimeMillis();
                // Completion starts the cool-down measured by lastRewardTime and allows onResume
                // to resume playback.
                rewardReady = true;
                android.util.Log.d("initRewarded", "onRewardedVideoCompleted..");
            }

        });

        RewardedAdManager.getInstance().load();
        AdPolicy.getInstance().preload();

    }


    /**
     * Skipped entirely when the preference flag checked below is set. In rewarded mode, the first
     * call explains the ads in a dialog and records that in preferences; later calls pause and
     * show a loaded rewarded video, or start a load. Otherwise an interstitial is attempted.
     */
    private void showRewardAdIfNeeded(){
        Analytics.reportRewardAdCheck(6);
        if (PrefUtil.getBoolean(AppContextHolder.getContext(), "INVITE_FRIEND_FULL_NEW", false)  ){
            return;
        }
        if ( AdConfig2.getInstance().interstitialCount == 1 ) {
            // This preference key is shared across episodes and launches, so the explanation
            // dialog appears once per install unless preferences are cleared.
            if ( (Boolean) SharedPrefs.get(this, "FIRST_OPEN_M_OR_TT", false) ) {
                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
                    rewardReady = false;
                    pausePlayback();
                    RewardedAdManager.getInstance().show();
                } else {
                    RewardedAdManager.getInstance().load();
                }
            } else {
                // Playback is paused behind the dialog, and its dismiss listener either shows the
                // rewarded video or resumes playback.
                if (exoPlayer != null && isPlaying() )
                    pausePlayback();
                SharedPrefs.put(this, "FIRST_OPEN_M_OR_TT", true);
                MessageDialog dialogMixed = new MessageDialog(this, StringResources.getInstance().getString(205), StringResources.getInstance().getString(473), new MessageDialog.MessageListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialogMixed.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // With no video loaded, playback resumes at once so dismissing the dialog
                        // never leaves the player stuck paused.
                        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID"))
                        {
                            rewardReady = false;
                            RewardedAdManager.getInstance().show();

                        } else {
                            resumePlayback();
                            RewardedAdManager.getInstance().load();
                        }
                    }
                });

                dialogMixed.show();
            }
        } else {
            if (InterstitialAdManager.getInstance().showInterstitial(AppContextHolder.getContext(), null)){
                return;
            }
        }
    }

    MoPubNative nativeBannerAd;
    /**
     * Sizes the banner area to half the screen width, creates the loader once, and asks for an ad;
     * the result is kept in nativeAd until showBannerAd renders it.
     */
    public void loadBannerAd(){
        ViewGroup.LayoutParams layoutParams = rl_banner_all.getLayoutParams();
        layoutParams.width = getScreenWidth()/2;
        rl_banner_all.setLayoutParams(layoutParams);
        rl_banner_all.setVisibility(View.VISIBLE);
        if ( nativeBannerAd == null )
            nativeBannerAd = AdManager2.getInstance().loadBannerNative(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {

                @Override
                public void onNativeLoad(NativeAd ad) {
                    nativeAd = ad;

                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {

                }
            });
        AdManager2.getInstance().request(nativeBannerAd);

    }

    NativeAd nativeAd;

    /**
     * Renders only when an ad has loaded, clearing the container first so two banners never stack.
     */
    private void showBannerAd() {
        AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
        if ( nativeAd != null ){
            ll_adcontainer.removeAllViews();
            iv_banner_close.setVisibility(View.VISIBLE);
            AdManager2.getInstance().render(ll_adcontainer, nativeAd, adapterHelper);
        }
    }

    private void hideBannerAd() {
        ll_adcontainer.removeAllViews();
        iv_banner_close.setVisibility(View.GONE);
    }

    MoPubNative nativeLoaderBottom;
    NativeAd nativeAdBottom;

    /**
     * Creates the pause-screen native loader once and requests an ad, which the callback stores in
     * nativeAdBottom.
     */
    private void loadNativeAd() {
        if ( nativeLoaderBottom == null )
            nativeLoaderBottom = AdManager2.getInstance()
                    .loadNative(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {

                    @Override
                    public void onNativeLoad(NativeAd ad) {
                        nativeAdBottom = ad;

                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {

                    }
                });
        AdManager2.getInstance().request(nativeLoaderBottom);
    }


    /**
     * Renders the loaded native ad into the given pause area and requests a fresh one every time,
     * so the next pause can show a new ad.
     */
    private void showNativeAdIn(LinearLayout targetAdView) {
        if (nativeAdBottom != null) {
            AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
            targetAdView.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = rl_native_all.getLayoutParams();
            // The box is half the screen width plus 50 px with a 5:3 aspect ratio; a 1920 px wide
            // screen gives 1010 by 606.
            layoutParams.width = getScreenWidth() / 2 + 50;
            layoutParams.height = (layoutParams.width * 3) / 5;
            rl_native_all.setLayoutParams(layoutParams);
            AdManager2.getInstance().render(targetAdView, nativeAdBottom, adapterHelper);
        }
        AdManager2.getInstance().request(nativeLoaderBottom);
    }


    private int getScreenWidth() {
        return ScreenUtil.getScreenWidth(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.y13parent_images;
    }

    @Override
    protected void setViewText() {

    }

    @Override
    protected String pageName() {
        return null;
    }


    /**
     * On entry the compact seek bar appears, the pause ad is removed, and ads stop. On exit,
     * unless onStop marked the window as closed, a new player is launched at the current progress
     * and an interstitial is tried from the app context.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            progressSeekBarPip.setVisibility(View.VISIBLE); 
            hideNativeAd();
            inPipMode = true;
        } else {
            inPipMode = false;
            progressSeekBarPip.setVisibility(View.GONE);
            mediaControlReceiver = null;
            // Only an exit without a close (the user expanded the window) relaunches;
            // pipExitReason 1 means the activity is already finishing.
            if ( pipExitReason == 0){
               if ( App.currentActivity != null) {
                   int progress = 0;
                   if ( progressSeekBar != null ) {
                       progress = progressSeekBar.getProgress();
                   }
                   // The relaunch passes true for isFirstShowVideo, so the new instance skips its
                   // first-ready reward check and resumes at the seek bar's progress.
                   PlayerLauncher.startPlayer(App.currentActivity, tvTitle, title, cover, episodeLink, tvId, watchId, seasonId,
                           sourceCode, episodeList, true, progress, ttSource);
               }
               HandlerFactory.get(App.getInstance()).post(new Runnable() {
                   @Override
                   public void run() {
                       if (InterstitialAdManager.getInstance().showInterstitial(App.getInstance(), null)){
                           Analytics.reportInterstitialShown(8);
                       }
                   }
               });
            }
        }
    }

    /**
     * Returns whether the request was made; type is only passed to the report and tells the button
     * ("1") from the home key ("2").
     */
    private boolean enterPip(String type) {
        try {
            // A duration of zero or less means no media is ready yet, so picture-in-picture is
            // refused.
            if (exoPlayer != null && exoPlayer.getDuration() <= 0) {

                return false;
            }
            PackageManager packageManager = this.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                Analytics.reportPipEnter(type);
                if (pipParamsBuilder == null)
                    pipParamsBuilder = new PictureInPictureParams.Builder();
                // The small window uses a fixed 16:9 shape whatever the video's real size.
                Rational aspectRatio = new Rational(16, 9);
                pipParamsBuilder.setAspectRatio(aspectRatio);
                enterPictureInPictureMode(pipParamsBuilder.build());
                return true;
            }
        } catch ( Exception e ){
           return false;
        }

        return false;
    }

    /**
     * Offers the opposite action as the single picture-in-picture button: pause while playing,
     * otherwise play.
     */
    private void updatePipActions() {
        if ( isPlaying() ) {
            setPipActions(R.drawable.x22text_manual, "", CONTROL_PAUSE, REQUEST_PAUSE);
        } else {
            setPipActions(R.drawable.i13eggnog_boundary, "", CONTROL_PLAY, REQUEST_PLAY);
        }

    }

    void setPipActions(@DrawableRes int iconId, String title, int controlType, int requestCode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (pipParamsBuilder == null)
            pipParamsBuilder = new PictureInPictureParams.Builder();
        final ArrayList<RemoteAction> actions = new ArrayList<>();
        // Each button sends a MEDIA_CONTROL_ACTION broadcast carrying the control type; the
        // request code keeps the play and pause intents distinct.
        final PendingIntent intent =
                PendingIntent.getBroadcast(
                        this,
                        requestCode,
                        new Intent(MEDIA_CONTROL_ACTION)
                                .putExtra(EXTRA_CONTROL_TYPE, controlType),
                        0);
        final Icon icon = Icon.createWithResource(this, iconId);
        actions.add(new RemoteAction(icon, title, title, intent));
        pipParamsBuilder.setActions(actions);
        setPictureInPictureParams(pipParamsBuilder.build());
        }
    }

    /**
     * Pauses on every stop, and sends watch statistics from the second stop onward, as the first
     * stop only sets hasReported. A stop while in picture-in-picture means the small window was
     * closed, so the activity finishes without a relaunch.
     */
    @Override
    protected void onStop() {
        super.onStop();
        pausePlayback();
        // Seconds since the last onResume; for example, resuming at 10:00:00 and stopping at
        // 10:05:30 gives 330.
        pausedSeconds = (new Date().getTime() - resumeTime ) / 1000L ;
        if ( hasReported  ) {
            Analytics.reportPlayStats(tvId, tvTitle, watchId, title, 3, pausedSeconds, playerErrorState, durationMs, fetchSeconds, adSeconds, linkSeconds, loadSeconds, startLoadTime);
        }
        if ( !hasReported  ) {
           hasReported = true;
        }
        if ( inPipMode ){
            pipExitReason = 1;
            finish();
        }
    }

    private long pausedSeconds;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After a home-key press the back action also opens the main screen, then clears the flag
        // so only one back press does this.
        if ( homeKeyPressed ) {
            PlayerLauncher.openMain(VideoPlayerActivity.this);
            homeKeyPressed = false;
        }
    }

    /**
     * Listens for the system-dialog close broadcast; the "homekey" reason marks a home press and
     * moves playback into picture-in-picture.
     */
    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {
                    homeKeyPressed = true;
                    enterPip("2");
                }
            }
        }
    }

}
