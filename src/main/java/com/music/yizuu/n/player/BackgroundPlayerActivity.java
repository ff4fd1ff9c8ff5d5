/*
 * Drives the full-screen music player on top of ServicePlayerActivity: it supplies the
 * BackgroundPlayer bind intent, mirrors the play queue in a DiscView carousel, and keeps the
 * download, lyrics, share, more-menu and ad controls in step with the PlayQueueItem the player
 * reports. Control runs mostly from player and disc callbacks (onMetadataUpdate, onStateChanged,
 * onMusicChanged, onMusicPicChanged) into view updates, while taps on buttons, the disc or the
 * pager become player commands plus an analytics call through pointEvent. State is shared with
 * other screens through static flags, DataSource.playList, SharedPrefs/PrefUtil keys, RxBus events
 * and a download broadcast receiver. onCreate must finish its view lookups before any listener or
 * callback uses those fields, and it returns early when DataSource has no playlist or current
 * song.
 */
package com.music.yizuu.n.player;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.AppLinksResponse;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SongFavStatus;
import com.music.yizuu.data.bean.LyricSearchBean;
import com.music.yizuu.data.bean.UserPlaylists;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.LyricBean;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.VotEvent;
import com.music.yizuu.data.newnet.ApiCallback;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.BaseResponse;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.ll.MusicPlayer;
import com.music.yizuu.ll.AudioFocusManager;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.api.ResponseCallback2;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.sdk.ads.AdManager;
import com.music.yizuu.mvc.sdk.ads.AdManager2;
import com.music.yizuu.mvc.sdk.ads.AdGate;
import com.music.yizuu.mvc.sdk.ads.AdPolicy;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.ToastHelper;
import com.music.yizuu.mvc.utils.grantor.PermissionCallback;
import com.music.yizuu.mvc.utils.grantor.PermissionsUtil;
import com.music.yizuu.n.player.playback.DeferredMediaSource;
import com.music.yizuu.n.playlist.PlayQueueItem;
import com.music.yizuu.n.util.ExoCacheTool;
import com.music.yizuu.ui.dialogs.LoadingProgressDialog;
import com.music.yizuu.ui.dialogs.PlayerMoreDialog;
import com.music.yizuu.ui.dialogs.ShareLinkDialog;
import com.music.yizuu.ui.dialogs.NotificationDialog;
import com.music.yizuu.ui.dialogs.DownloadPromptDialog;
import com.music.yizuu.ui.listener.RequestResultListener;
import com.music.yizuu.ui.popwindow.LoadingDialog;
import com.music.yizuu.ui.popwindow.PlayQueuePopup;
import com.music.yizuu.ui.widget.DiscView;
import com.music.yizuu.ui.widget.MyTypeTextView;
import com.music.yizuu.ui.widget.SectorProgressView;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.ClipboardUtil;
import com.music.yizuu.util.NotificationUtil;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.Constants;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PlaylistHelper;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.bus.RxBus;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import retrofit2.Call;
import retrofit2.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import tc.com.tc.TcashThumbnailGravity;

/**
 * Description:音乐的播放界面
 */
public final class BackgroundPlayerActivity extends ServicePlayerActivity implements ViewPager.OnPageChangeListener, DiscView.PlayInfoListener {

    /**
     * Static so other screens can tell whether this player is in the foreground; it is set true in
     * onResume and false in onPause, before super.onPause runs.
     */
    public static boolean backgroundPlayerIsShow;//播放界面是否在用户前端显示

    /**
     * Static flag set true once the user switches a local mp3 item to video through tvPlayer;
     * while it is true, that button opens the share dialog instead of switching again.
     */
    public static boolean TemporaryVariables;

    private String TAG = getClass().getSimpleName();

    private boolean isLogin = false;

    private ObjectAnimator needleAnimation;//唱针的动画
    private ObjectAnimator discAnimation;//封面的动画

    private RelativeLayout rootAnimation;

    /**
     * True after onCircleAndListSwitch moves away from the queue list and false after it moves to
     * the list; the third branch of that method shows the list when true and the film view when
     * false.
     */
    private boolean oldVis = false;
    /**
     * Entry-point code from the launching intent, defaulting to 4, forwarded to every analytics
     * call in bindSuccess and pointEvent.
     */
    int source = 0;
    private int source1;
    private String playlistid;
    private int page_type;

    //lrc
    private boolean isFirstHadShow = false;
    /**
     * -1 before any lookup, 1 once lyrics text is placed in tvLrc, 2 once a lyrics web page is
     * opened; only 1 lets switchShowLrcAndFilm reuse the text already shown.
     */
    private int lrcType = -1;//歌词的类型
    /**
     * Together with oldSongName and lrcType, this id forms the cache key that decides whether
     * tvLrc still holds the playing item's lyrics; both are written in the lyrics request's
     * onFinish.
     */
    private String oldYtbId = "";//旧的歌词
    private String oldSongName = "";//旧的名称

    TextView tvLrc;
    View function;//歌词的话支持切换UI，将这个控件隐藏
    ImageView iv_close_lrc;

    private Spinner spinnerToolbar;

    private NativeAdLayout adParent;
    private SectorProgressView bar_progress;
    private PlayQueueItem currentInfo;
    View dot2;
    View down_dot;
    private UserPlaylists.DataBean.PlaylistsBean favPlayList;
    RelativeLayout framBanner;
    ImageView ivClose;
    LinearLayout mAdCtn;
    private Ad mAdInfo;
    private ImageButton mIvMore;
    private MoPubNative moPubNative;
    PlayList2 playList;
    RelativeLayout rlClose;
    RelativeLayout rlRootAdCtn;
    RelativeLayout rl_film_ctn;
    private ArrayList<VideoStream> sortedStreamVideosList;
    ImageView tvDown;
    ImageButton tvPlayer;
    private int count = 0;

    boolean backFinish = false;
    private int music_type;
    boolean isFav = false;
    RelativeLayout ll_down;
    private ProgressBar iv_item_padding;
    private RelativeLayout search_right_download;
    private TextView tv_search_num;
    /**
     * Id of the playing queue item, refreshed by showDownBtn and by the more-menu video download;
     * getDownVideoBean builds the download key from it and bindSuccess logs it.
     */
    String youtubeId = "";
    private PlayerMoreDialog playerMoreNewDialog;
    boolean isclosetype = false;
    int type;
    ShareLinkDialog mInviteFriendsDialog;
    private NativeAd mNativeAd;
    private AdapterHelper adapterHelper;
    CallbackManager callbackManager;
    private LinearLayout ll_ad_view;
    private DownloadBroadCastReceiver mReceiver;
    private CompositeSubscription mSubscriptions;
    CompositeDisposable mCompositeDisposable;
    private View adView;
    private boolean music_type2;
    /**
     * Static mode read by setplayMode when isShowBackgroundPlayerActivity is set: 1 selects video,
     * 0 audio and any other value the download-disabled state; otherwise setplayMode writes 3 or 1
     * from the MUSIC_TYPE2 preference.
     */
    public static int isPlayingMusicType = 1;
    /**
     * One-shot static request: when true, setplayMode takes its mode from isPlayingMusicType
     * instead of preferences, then clears it so the next creation falls back to MUSIC_TYPE2.
     */
    public static boolean isShowBackgroundPlayerActivity;
    /**
     * Search word active when the player opened; when non-empty, share and add-to-playlist actions
     * raise its counters in DataHolder.
     */
    private String search_keyword;

    /**
     * Handles the download-end action and SHOW_DL in one onReceive; it is registered in onCreate
     * and unregistered in onDestroy, and as it is registered without a handler it runs on the main
     * thread and may touch views directly.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A link-error broadcast only offers the error dialog, whose confirm button skips to
            // the next track, and returns before any badge or progress handling.
            if (intent != null && ServicePlayerActivity.SHOW_DL.equals(intent.getAction())) {
                PlaylistHelper.showLinkErrorDialog(BackgroundPlayerActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //不需要看了，切歌吧
                        playNextMusic();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                return;
            }
            // Each finished download lowers the pending-task badge by one, e.g. "3" becomes "2";
            // at "1" the count reaches 0 and the badge is hidden rather than showing 0. The badge
            // text is set only here and in onCreate, always from an int, so valueOf can parse it.
            if (intent != null && tv_search_num.getVisibility() == View.VISIBLE) {
                int s = Integer.valueOf(tv_search_num.getText().toString());
                s = s - 1;
                if (s == 0) {
                    tv_search_num.setVisibility(View.GONE);
                } else {
                    tv_search_num.setVisibility(View.VISIBLE);
                    tv_search_num.setText("" + s);
                }
            }
            // The "obj" extra goes through DownloadManager2.parseYoutubeId and is compared with
            // the playing item's id, so the animation runs only when the finished download belongs
            // to the current track; any exception, for example with no player or queue yet, is
            // swallowed and the icon is left as it is.
            try {
                String ssss = intent.getStringExtra("obj");

                String youtubeId = player.getPlayQueue().getItem().getId();

                String url = DownloadManager2.getInstance().parseYoutubeId(ssss);
                if (TextUtils.equals(url, youtubeId)) {

                    // Plays a one-second fill on the sector view: each 100 ms tick adds 36, so
                    // after five ticks progress is 180; onFinish then hides the sector and spinner
                    // and shows the download icon with its finished drawable.
                    new CountDownTimer(1000, 100) {
                        int progress = 0;

                        @Override
                        public void onTick(long l) {
                            if (bar_progress != null && tvDown != null) {
                                progress = progress + 36;
                                tvDown.setVisibility(View.GONE);
                                iv_item_padding.setVisibility(View.GONE);
                                bar_progress.setVisibility(View.VISIBLE);
                                bar_progress.setProgress(progress);
                            }
                        }

                        @Override
                        public void onFinish() {

                            tvDown.setVisibility(View.VISIBLE);
                            bar_progress.setVisibility(View.GONE);
                            iv_item_padding.setVisibility(View.GONE);
                            tvDown.setBackgroundResource(R.drawable.k22cruise_inactive);
                        }
                    }.start();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Player init and the audio-focus request come before the playlist checks, so they happen
        // even when onCreate then returns early.
        MusicPlayer.getInstance().init();
        AudioFocusManager.getInstance().requestFocus();

        // Login state is read once here; it chooses the add-to-playlist flow in
        // onFavOrRemoveFavSwitch and is not refreshed if the user logs in while this screen is
        // open.
        isLogin = App.preferences.getBoolean("IS_LOGIN", false);
        /**
         * 初始化facebook的回调
         */
        callbackManager = CallbackManager.Factory.create();
        // Without DataSource.playList and its current song, onCreate stops before any view lookup,
        // listener, ad load or receiver registration, which is why onDestroy checks mReceiver for
        // null before unregistering.
        playList = DataSource.playList;
        if (playList == null) {
            return;
        }
        if (playList.getCurrentSong() == null) {
            return;
        }
        /**
         * 设置手机翻转的处理
         */
        setOr();
        currentInfo = null;

        //统计需要
        source = getIntent().getIntExtra("MAIN_COME_FROM", 4);
        source1 = getIntent().getIntExtra("MAIN_COME_FROM2", 0);

        playlistid = getIntent().getStringExtra("MAIN_COME_PLAYLIST_ID");

        page_type = getIntent().getIntExtra("MAIN_COME_PAGE_TYPE", 0);
        search_keyword = DataHolder.getInstance().getSearchWord();
        type = getIntent().getIntExtra("TYPE", 0);

        rootAnimation = (RelativeLayout) findViewById(R.id.ipjb);
        tvLrc = (TextView) findViewById(R.id.iiqf);
        function = (View) findViewById(R.id.iasv);
        iv_close_lrc = (ImageView) findViewById(R.id.ijhk);
        // ScrollingMovementMethod lets long lyrics scroll inside tvLrc without an enclosing
        // ScrollView.
        tvLrc.setMovementMethod(ScrollingMovementMethod.getInstance());
        rl_film_ctn = (RelativeLayout) findViewById(R.id.ibvo);
        tvDown = (ImageView) findViewById(R.id.iegf);
        tv_already_down = (MyTypeTextView) findViewById(R.id.icga);
        ll_down = (RelativeLayout) findViewById(R.id.inlw);
        iv_item_padding = (ProgressBar) findViewById(R.id.ifne);
        bar_progress = (SectorProgressView) findViewById(R.id.iahk);
        down_dot = (View) findViewById(R.id.igcc);
        ll_ad_view = (LinearLayout) findViewById(R.id.ikfr);
        adParent = new NativeAdLayout(this);
        adParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        tvPlayer = (ImageButton) findViewById(R.id.iouz);
        playbackSpeedButton = (ImageButton) findViewById(R.id.ifzw);

        mAdCtn = (LinearLayout) findViewById(R.id.iees);
        search_right_download = (RelativeLayout) findViewById(R.id.ijxx);
        tv_search_num = (TextView) findViewById(R.id.iokl);
        dot2 = (View) findViewById(R.id.ifif);
        switchShowDot2();
        rlRootAdCtn = (RelativeLayout) findViewById(R.id.igqy);
        rlClose = (RelativeLayout) findViewById(R.id.iovy);
        framBanner = (RelativeLayout) findViewById(R.id.ijiu);
        ivClose = (ImageView) findViewById(R.id.ilyz);

        // Closing the banner empties the native ad container and hides the close button; because
        // showAD returns early while ivClose is visible, hiding it also lets the next showAD
        // render a new ad.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (framBanner != null) {
                    isclosetype = true;
                    ll_ad_view.removeAllViews();
                    ivClose.setVisibility(View.GONE);
                }
            }
        });

        // Shows the red dot on the download button until the user has tapped download once,
        // tracked by the DOWN_CLICK_BEFORE preference.
        loadDownclickBefore();
        mDisc = (DiscView) findViewById(R.id.insw);
        // The disc reports swipes and track changes back through onMusicChanged,
        // onMusicInfoChanged and onMusicPicChanged.
        mDisc.setPlayInfoListener(this);
        mIvMore = (ImageButton) findViewById(R.id.ioey);

        // The badge mirrors the number of queued download tasks; zero hides it instead of showing
        // "0".
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText("" + DataHolder.getInstance().getTaskDownSize());
        }

        //打开下载界面
        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerLauncher.openDownloads(BackgroundPlayerActivity.this);
                Analytics.logDownloadEntry(2, 3);
            }
        });
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the more-menu dot preference before the menu opens.
                PrefUtil.putBoolean(App.getInstance(), "SHOW_MORE_DOT", false);
                switchShowDot2();
                onMoreClickListener();
            }
        });

        // In portrait this logs event 1 and leaves through onBackPressed, which may first show the
        // notification prompt; in landscape it only requests portrait, so one tap never both
        // rotates and exits.
        findViewById(R.id.iczn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (ll_down != null) {
                        ll_down.getVisibility();
                    }
                    if (currentInfo != null) {
                        String extra = "" + currentInfo.getId();
                    }
                    pointEvent(1);
                    onBackPressed();
                }
                //横屏则改为竖屏
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Logs event 8, posts a VotEvent and clears the share dot; the system share is skipped
        // when the current song has no id, while the search counter is raised whenever a keyword
        // exists.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointEvent(8);
                RxBus.getInstance().post(new VotEvent());
                PrefUtil.putBoolean(BackgroundPlayerActivity.this, "SHOW_SHARE_DOT", false);
                if (playList != null && !TextUtils.isEmpty(playList.getCurrentSong().youtube_id)) {
                    ShareUtil.share(BackgroundPlayerActivity.this, "song", playList.getCurrentSong().youtube_id, 1);
                }

                if (search_keyword != null && search_keyword.length() > 0) {
                    DataHolder.getInstance().getSearchPoint(search_keyword).setShare_music_numAdd();
                }
            }
        });

        initList();

        // Download needs both storage permissions; goDownload runs only from the granted callback,
        // and denial does nothing.
        ll_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointEvent(14);
                PermissionsUtil.requestPermission(context, new PermissionCallback() {
                    @Override
                    public void permissionGranted(String[] paramName) {
                        goDownload(true);
                    }

                    @Override
                    public void permissionDenied(String[] paramName) {
                    }
                }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, null);
            }
        });

        // The switch applies only to a local source, a URL without "http" that contains ".mp3",
        // e.g. a path ending in "song.mp3"; a streamed URL, or any tap after the switch has set
        // TemporaryVariables, logs event 36 and opens the share dialog.
        tvPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TemporaryVariables && player != null && player.getVideoUrl() != null && !player.getVideoUrl().contains("http") && player.getVideoUrl().contains(".mp3")) {
                    pointEvent(17);
                    showVideoOrAudio(MedioType.Video);
                    TemporaryVariables = true;
                    // After switching to video, the player is told to go to the next item and then
                    // the previous one, in that order, and the screen is kept on.
                    if (player != null) {
                        player.onPlayNext();
                        player.onPlayPrevious();
                    }
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//点击音视频按钮  让屏幕变长亮
                } else {
                    pointEvent(36);
                    showShareDialog();
                }
            }
        });

        setAnimations();
        onLoadPlayBack2();
        ShareUtil.onPlayerCreated(this);

        // The RxBus subscription goes into mSubscriptions and is released in onDestroy through
        // onUnsubscribe.
        addSubscription(subscribeEvents());

        Log.e(TAG, "onCreate");

        if (player != null) {
            // When the queue size changes, the disc is rebuilt from the current streams and index
            // and the prev/next buttons are re-evaluated; startPlayerListener installs an
            // equivalent listener once the service player is attached.
            player.setChangedSizeListener(new BasePlayer.IChangedSizeListener() {
                @Override
                public void onChangeSize() {
                    if (mDisc != null && player != null) {
                        mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
                        mDisc.setCurrentItem(player.getPlayQueue().getItem());
                        //重新设置next，prev，play状态
                        setPlayNextState();
                    }
                }
            });
        }

        // Closing lyrics returns to the film view with the function bar shown and the queue list
        // hidden.
        iv_close_lrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvLrc.setVisibility(View.GONE);
                function.setVisibility(View.VISIBLE);
                iv_close_lrc.setVisibility(View.GONE);
                if (itemsList != null) {
                    itemsList.setVisibility(View.GONE);
                }
                rl_film_ctn.setVisibility(View.VISIBLE);
            }
        });
        initAd();

        // Playback speed is offered only for type 1 songs and the audio/video switch is hidden for
        // type 2; onMetadataUpdate and onMusicPicChanged later adjust these per item.
        Song currentSong = playList.getCurrentSong();
        if (currentSong.getType() != 1) {
            playbackSpeedButton.setVisibility(View.GONE);
        }
        if (currentSong.getType() == 2) {
            tvPlayer.setVisibility(View.GONE);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.emiao.down.DOWNLOAD_END");
        intentFilter.addAction(SHOW_DL);
        mReceiver = new DownloadBroadCastReceiver();
        registerReceiver(mReceiver, intentFilter);

        // setplayMode must run after tvPlayer, ll_down and function are bound, since it changes
        // their state.
        setplayMode();

        // A download record for this item's mp3 key whose status is not 8 swaps the download icon
        // for the spinner; any exception, such as no player bound yet, leaves the icon visible.
        try {
            //动态隐藏下载
            DownloadItem downloadItem = downStatus(player.getPlayQueue().getItem().getId());
            if (downloadItem != null && downloadItem.getDownStatus() != 8) {
                tvDown.setVisibility(View.GONE);
                iv_item_padding.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        // Three seconds after opening, if MUSIC_TYPE_GO_BACK2 is set and errorLinkmap holds more
        // than five entries (six or more), the link-error dialog is offered and the flag is
        // cleared so it is not offered again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean time = (boolean) SharedPrefs.get(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK2", false);
                if (time && DeferredMediaSource.errorLinkmap.size() > 5) {
                    SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE_GO_BACK2", false);
                    PlaylistHelper.showLinkErrorDialog(BackgroundPlayerActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playNextMusic();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        }, 3000);


    }

    /**
     * Shows a loader, fetches the share links, stores the invite link, text and client IP in
     * Constants, copies the full invite link to the clipboard and opens the invite dialog. The
     * dialog is built on the first success only, so later calls show it with the text it was first
     * given. A failure dismisses the loader and shows a toast.
     */
    public void showShareDialog() {
        try {
            if (!isFinishing()) {
                LoadingDialog loadingDialog = new LoadingDialog(BackgroundPlayerActivity.this);
                loadingDialog.show();
                ApiClient.getShareLinks(new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        AppLinksResponse links = JsonUtils.fromJson(responseString, AppLinksResponse.class);
                        if (links.getData() != null) {

                            Constants.inviteLink = links.getData().getInvite_link();
                            Constants.inviteText = links.getData().getInvite_text();
                            Constants.clientIp = links.getData().getClient_ip();

                            // The clipboard copy carries para3 with the client IP while the share
                            // text leaves it out; e.g. link L, IDFA preference X, channel C and IP
                            // P copy "LX&para2=C&para3=P".
                            ClipboardUtil.copy(Constants.inviteLink + PrefUtil.getString(App.getContext(), "IDFA", "") + "&para2=" + Constants.inviteChannel + "&para3=" + Constants.clientIp);
                            String shareLinks = links.getData().getInvite_text() + "\n" + links.getData().getInvite_link() + PrefUtil.getString(App.getContext(), "IDFA", "") + "&para2=" + Constants.inviteChannel;

                            if (mInviteFriendsDialog == null) {
                                mInviteFriendsDialog = new ShareLinkDialog(BackgroundPlayerActivity.this, shareLinks, 3);
                            }
                            mInviteFriendsDialog.show();
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String responseString) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.show(BackgroundPlayerActivity.this, StringResources.getInstance().getString(275));
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * The download prompt shows only while is_first_no_play_download is still true and
     * is_first_download is false; the first flag is cleared after the first focus change that has
     * a current song id, so later focus changes never show it. Focus changes without such a song
     * return before the flag is touched.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (playList == null) return;
        Song currentSong = playList.getCurrentSong();
        if (currentSong != null && currentSong.youtube_id != null && !currentSong.youtube_id.isEmpty()) {

        } else {
            return;
        }

        boolean is_first_no_play_download = (boolean) SharedPrefs.get(App.getInstance(), "is_first_no_play_download", true);  //是否第一次加载音乐
        boolean is_first_download = (boolean) SharedPrefs.get(App.getInstance(), "is_first_download", false);  //是否第一次下载
        if (is_first_no_play_download && !is_first_download) {
            DownloadPromptDialog downloadPromptDialog = new DownloadPromptDialog(BackgroundPlayerActivity.this, new DownloadPromptDialog.DownloadListener() {
                @Override
                public void onDownload() {
                    Analytics.logDownloadPrompt(2);
                    goDownload(true);
                }

                @Override
                public void onClose() {
                    Analytics.logDownloadPrompt(1);
                }
            });
            downloadPromptDialog.show();
        }
        SharedPrefs.put(App.getInstance(), "is_first_no_play_download", false);
    }

    /**
     * Runs once the player service is bound: showDownBtn records the playing id, then the
     * play-page event is logged with the current title; an exception from a queue not yet
     * populated is swallowed and skips only the analytics.
     */
    @Override
    protected void bindSuccess() {
        showDownBtn();

        try {
            String name = player.playQueue.getItem().getTitle();
            if (music_type2) {
                Analytics.logPlayPage(page_type, source + "", 1, youtubeId, type, source1, 1, name + "", playlistid);
            } else {
                Analytics.logPlayPage(page_type, source + "", 1, youtubeId, type, source1, 1, name + "", playlistid);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Chooses audio or video presentation. A pending request through
     * isShowBackgroundPlayerActivity wins; otherwise MUSIC_TYPE2 decides, true giving video with
     * the screen kept on, false giving audio with the switch disabled, MUSIC_TYPE set to 0 and
     * download hidden. Both paths clear the request flag so it applies once.
     */
    private void setplayMode() {
        //根据情况来判断是否跳转正常   重新设置播放音频还是视频
        music_type2 = (boolean) SharedPrefs.get(AppContextHolder.getContext(), "MUSIC_TYPE2", true);
        if (isShowBackgroundPlayerActivity == true) {
            if (isPlayingMusicType == 1) {
                if (function != null) {
                    function.setVisibility(View.VISIBLE);
                }
                showVideoOrAudio(MedioType.Video);
            } else if (isPlayingMusicType == 0) {
                showVideoOrAudio(MedioType.Audio);
            } else {
                tvPlayer.setClickable(false);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 0);
                ll_down.setVisibility(View.GONE);
            }

            isShowBackgroundPlayerActivity = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//让屏幕变长亮
        } else {
            isShowBackgroundPlayerActivity = false;
            if (music_type2 == false && tvPlayer != null) {
                tvPlayer.setClickable(false);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 0);
                ll_down.setVisibility(View.GONE);
            }

            // music_type is read here for this screen, and pointEvent rereads it on every call.
            music_type = (int) SharedPrefs.get(AppContextHolder.getContext(), "MUSIC_TYPE", 1);

            if (music_type2 == false) {
                isPlayingMusicType = 3;
            } else {
                isPlayingMusicType = 1;

            }
            if (music_type2) {
                if (function != null) {
                    function.setVisibility(View.VISIBLE);
                }
                showVideoOrAudio(MedioType.Video);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//让屏幕变长亮
            } else {
                showVideoOrAudio(MedioType.Audio);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * 加载广告控件
     */
    private void initAd() {
        //广告位ID
        moPubNative = AdManager2.getInstance().createNative(context, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                Log.i("onNativeFail", "success");
                Log.i(TAG, "onNativeLoad ..");
                mNativeAd = nativeAd;

                // Only the first successful load shows an ad by itself, and only while ads are not
                // globally disabled; later loads just replace mNativeAd for the next showAD.
                if (!AdGate.disabled && !isFirstHadShow) {
                    isFirstHadShow = true;
                    showAD();
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.i("onNativeFail", errorCode.toString());
            }
        });
        // The ad policy is refreshed before the first native request goes out.
        AdPolicy.getInstance().refresh(new Class[0]);
        AdManager2.getInstance().loadNative(moPubNative);
    }

    /**
     * Called after play/pause, previous, next and selection. It does nothing while an ad is shown
     * with its close button visible; otherwise, when the policy declines a floating ad, it renders
     * the last loaded native ad into ll_ad_view and requests another so the next call has fresh
     * content.
     */
    private void showAD() {

        if (ivClose.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!AdPolicy.getInstance().showFloatingAd(this, TcashThumbnailGravity.BOTTOM_RIGHT, 0, 0)) {
            if (adapterHelper == null) {
                // Created on first use and reused for every render.
                adapterHelper = new AdapterHelper(context, 0, 3);
            }

            if (mNativeAd != null) {
                ivClose.setVisibility(View.VISIBLE);
                AdManager2.getInstance().renderNative(ll_ad_view, mNativeAd, adapterHelper);
            }
            AdManager2.getInstance().loadNative(moPubNative);
        }
        AdPolicy.getInstance().refresh(new Class[0]);
    }

    /**
     * Opens the single-song download dialog for the playing item and marks DOWN_CLICK_BEFORE, so
     * the final loadDownclickBefore hides the red dot.
     */
    private void goDownload(boolean hasPermission) {
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        PrefUtil.putBoolean(this, "DOWN_CLICK_BEFORE", true);
        PlayQueueItem currentSong = player.playQueue.getItem();
        if (!TextUtils.isEmpty(currentSong.getId())) {
            Song song = new Song(currentSong.getTitle(), "", "", currentSong.getUploader(), currentSong.getId());
            List<Song> list = new ArrayList<>();
            list.add(song);

            PlaylistHelper.showDownloadDialog(BackgroundPlayerActivity.this, list, 6, new PlaylistHelper.PlaylistPickListener() {
                @Override
                public void onPosClickListener() {
                    // Confirming in the dialog swaps the download icon for the spinner until
                    // onMusicPicChanged or the receiver restores it.
                    tvDown.setVisibility(View.GONE);
                    iv_item_padding.setVisibility(View.VISIBLE);
                }
            });
        }
        loadDownclickBefore();
    }

    private void loadDownclickBefore() {
        // Dot visibility depends only on DOWN_CLICK_BEFORE, which goDownload and onDownlaod both
        // set to true.
        if (PrefUtil.getBoolean(this, "DOWN_CLICK_BEFORE", false)) {
            if (down_dot != null) {
                down_dot.setVisibility(View.GONE);
            }
        } else {
            if (down_dot != null) {
                down_dot.setVisibility(View.VISIBLE);
            }
        }
    }

    private void switchShowDot2() {
        PrefUtil.getBoolean(this, "SHOW_MORE_DOT", true);
    }

    /**
     * Opens the more menu for the playing item. Once metadata has arrived, the playlist Song is
     * overwritten with the queue item's uploader, title and id so the dialog shows what is
     * actually playing. The dialog is created once, and its data and listener are replaced on
     * every open.
     */
    private void onMoreClickListener() {

        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (playList == null) {
            return;
        }
        Song songList = playList.getCurrentSong();
        if (currentInfo != null) {
            songList.setArtist_name(player.playQueue.getItem().getUploader());
            songList.setSong_name(player.playQueue.getItem().getTitle());
            songList.setYoutube_id(player.playQueue.getItem().getId());
        }

        if (playerMoreNewDialog == null) {
            playerMoreNewDialog = new PlayerMoreDialog(this, songList, songList.getAlbum_name(), songList.youtube_id, callbackManager);
        }
        String cover = songList.getAlbum_name();
        // Type 2 songs pass the playlist cover instead of the album name as the cover value.
        if (songList.getType() == 2) {
            cover = playList.cover;
        }
        playerMoreNewDialog.setData(songList, cover, songList.youtube_id);

        playerMoreNewDialog.setListener(new PlayerMoreDialog.PlayerMoreListener() {
            @Override
            public void onLyricsClick() {
                // Type 2 items show their HTML description as lyrics instead of querying, and
                // nothing happens when there is no description.
                if (songList.getType() == 2) {
                    if (currentInfo == null || TextUtils.isEmpty(currentInfo.getDescription())) {
                        return;
                    }
                    tvLrc.setText(Html.fromHtml(currentInfo.getDescription()));
                    lrcType = 1;
                    showRlLrc();
                } else {
                    switchShowLrcAndFilm();
                }

            }

            @Override
            public void onMenuAction(int position) {
                // Menu positions map to analytics codes: 18 logs 18 and raises the search playlist
                // counter, 22 shares and logs 26, 19 downloads after storage permission and logs
                // 24, 24 downloads the video and logs 26, and any other position logs its own
                // number.
                if (position == 18) {

                    if (search_keyword != null && search_keyword.length() > 0) {
                        DataHolder.getInstance().getSearchPoint(search_keyword).setPlaylist_music_numAdd();
                    }

                    //记录进播放列表次数
                    pointEvent(position);
                } else if (position == 22) {
                    pointEvent(26);
                    RxBus.getInstance().post(new VotEvent());
                    PrefUtil.putBoolean(BackgroundPlayerActivity.this, "SHOW_SHARE_DOT", false);
                    if (playList != null && !TextUtils.isEmpty(playList.getCurrentSong().youtube_id)) {
                        ShareUtil.share(BackgroundPlayerActivity.this, "song", playList.getCurrentSong().youtube_id, 2);
                    } else {
                        ShareUtil.share(BackgroundPlayerActivity.this, "song", "", 2);
                    }

                    if (search_keyword != null && search_keyword.length() > 0) {
                        DataHolder.getInstance().getSearchPoint(search_keyword).setShare_music_numAdd();
                    }
                } else if (position == 19) {
                    pointEvent(24);
                    requestWriteStorage(new RequestResultListener() {
                        @Override
                        public void onSucceed(int requestCode) {
                            goDownload(false);
                            if (playerMoreNewDialog != null)
                                playerMoreNewDialog.dismissMenu();
                        }
                    });

                } else if (position == 24) {
                    pointEvent(26);
                    // The id is taken before the permission request so the download targets the
                    // item playing when the menu was used, even if the track changes while
                    // permission is asked; a null id or one of at most one character is rejected.
                    String id = player.playQueue.getItem().getId();
                    requestWriteStorage(new RequestResultListener() {
                        @Override
                        public void onSucceed(int requestCode) {
                            if (id == null || id.length() <= 1) {
                                return;
                            }
                            youtubeId = id;
                            startDownLoading(3);
                        }
                    });
                } else {
                    pointEvent(position);
                }

            }
        });

        if (playerMoreNewDialog != null && !playerMoreNewDialog.isShowing()) {
            playerMoreNewDialog.show();
        }
    }

    /**
     * 开始下载
     */
    private void startDownLoading(int pos) {
        // Builds a DownloadItem for the given format and hands it to DownloadManager2 with this
        // activity.
        DownloadItem bean = getDownVideoBean(pos);
        DownloadManager2.getInstance().startDownload(bean, this);
    }

    /**
     * pos 0 gives an audio item keyed id+"mp3", pos 3 a video item keyed id+"mp4", and other
     * values leave the suffix empty. The file name comes from the title view, and for video every
     * "mp3" in it is replaced, e.g. id "abc", title "Song mp3" and pos 3 give key "abcmp4" and
     * name "Song mp4". A null youtubeId returns null.
     */
    private DownloadItem getDownVideoBean(int pos) {
        DownloadItem downvideDownloadItem = new DownloadItem();

        String type = "";
        String fileName = metadataTitle.getText().toString();

        if (youtubeId != null) {
            if (pos == 0) {
                type = "mp3";
                downvideDownloadItem.setAudio(true);
            } else if (pos == 3) {
                type = "mp4";
                downvideDownloadItem.setAudio(false);
                if (fileName.contains("mp3")) {
                    fileName = fileName.replace("mp3", "mp4");
                }
            }
            downvideDownloadItem.setYoutubeId(youtubeId + type);
            if (fileName != null) {
                downvideDownloadItem.setFileName(fileName);
            } else {
                downvideDownloadItem.setFileName("");
            }
            downvideDownloadItem.setIsfree(false);

            downvideDownloadItem.setVideofrom(0);
            downvideDownloadItem.videoFormat = pos;
        } else {
            return null;
        }

        return downvideDownloadItem;
    }

    public <T> void addSubscription(Flowable<T> o, Subscriber<T> s) {
        // Unlike addSubscription(Subscription), this subscribes at once and keeps no handle, so
        // these requests are not cancelled in onDestroy.
        o.c(Schedulers.b()).a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(s);
    }

    /**
     * Shows lyrics for the playing item. Ids containing "/" get the no-lyrics toast; the same
     * title, id and lrcType 1 as last time reuse the text already in tvLrc; otherwise a progress
     * dialog opens and the lyrics API is queried, falling back to a web search when it returns no
     * text or fails.
     */
    private void switchShowLrcAndFilm() {
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (player.playQueue.getItem().getId() != null && player.playQueue.getItem().getId().indexOf("/") != -1) {
            showDialogNoLrc();
            return;
        }
        if (oldSongName != null && oldYtbId != null && player.playQueue.getItem().getTitle() != null && player.playQueue.getItem().getId() != null && oldSongName.equals(player.playQueue.getItem().getTitle()) && oldYtbId.equals(player.playQueue.getItem().getId()) && lrcType == 1) {
            tvLrc.setVisibility(View.VISIBLE);
            function.setVisibility(View.GONE);
            iv_close_lrc.setVisibility(View.VISIBLE);
            if (itemsList != null) {
                itemsList.setVisibility(View.GONE);
            }
            rl_film_ctn.setVisibility(View.GONE);
            return;
        }
        showProgressDialog(0);
        addSubscription(RequestSources.searchLrcBean(player.playQueue.getItem().getId(),
                player.playQueue.getItem().getTitle()), new ApiCallback<BaseResponse<LyricBean>>() {
            @Override
            public void onSuccess(BaseResponse<LyricBean> userBean) {
                if (userBean != null && userBean.getData() != null && userBean.getData().getLyric() != null && !TextUtils.isEmpty(userBean.getData().getLyric())) {
                    String lyrics = userBean.getData().getLyric();
                    tvLrc.setText(lyrics);
                    lrcType = 1;
                    showRlLrc();
                } else {
                    loadWebView();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadWebView();
            }

            @Override
            public void onFinish() {
                // Records currentInfo's id and title as the cache key; a cache hit also needs
                // lrcType 1, so a web-page result with lrcType 2 never counts as cached.
                if (currentInfo == null) {
                    return;
                }
                oldYtbId = currentInfo.getId();
                oldSongName = currentInfo.getTitle();
            }
        });
    }

    /**
     * 显示歌词显示的界面
     */
    private void showRlLrc() {
        // Hides the queue list and film view and dismisses the progress dialog opened by
        // switchShowLrcAndFilm.
        tvLrc.setVisibility(View.VISIBLE);
        function.setVisibility(View.GONE);
        iv_close_lrc.setVisibility(View.VISIBLE);
        if (itemsList != null) {
            itemsList.setVisibility(View.GONE);
        }
        rl_film_ctn.setVisibility(View.GONE);
        dismissProgressDialog();
    }

    /**
     * 加载网页
     */
    private void loadWebView() {
        // Searches by title and opens the first hit's URL in a lyrics page, setting lrcType 2; a
        // non-200 status, no hits or no result shows the no-lyrics toast, and onFinish closes the
        // progress dialog.
        if (currentInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(currentInfo.getTitle())) {
            return;
        }
        addSubscription(RequestSources.getGenrusBean(currentInfo.getTitle()), new ApiCallback2<LyricSearchBean>() {
            @Override
            public void onSuccess(LyricSearchBean model) {
                if (model != null && model.getMeta() != null && model.getMeta().getStatus() == 200) {
                    if (model.getResponse() != null && model.getResponse().getHits() != null && model.getResponse().getHits().size() > 0) {
                        if (model.getResponse().getHits().get(0).getResult() != null) {
                            String url = model.getResponse().getHits().get(0).getResult().getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                lrcType = 2;
                                PlayerLauncher.openLyricsWeb(BackgroundPlayerActivity.this, currentInfo.getTitle(), url);
                            }
                        } else {
                            showDialogNoLrc();
                        }
                    } else {
                        showDialogNoLrc();
                    }
                } else {
                    showDialogNoLrc();
                }
            }

            @Override
            public void onFailure(String msg) {
                showDialogNoLrc();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }


        });
    }

    /**
     * 提示没有歌词
     */
    private void showDialogNoLrc() {
        ToastHelper.show(StringResources.getInstance().getString(675));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reuses this instance when relaunched by reading DataSource's playlist again, which later
        // menu and metadata handling use; it returns early when there is no playlist or current
        // song.
        playList = DataSource.playList;
        if (playList == null) {
            return;
        }
        if (playList.getCurrentSong() == null) {
            return;
        }

        onLoadPlayBack2();
        Log.e(TAG, "New Intent");
        loadDownclickBefore();
    }

    @Override
    public void redrawState() {
        super.redrawState();
        initRecentAndFav(currentInfo);
        // Refreshes the download dot after the superclass redraws its state.
        loadDownclickBefore();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as foreground, shows the banner in adContainer and writes RECENT_PLAYER
        // = 2 on every resume.
        backgroundPlayerIsShow = true;
        showAds();
        SharedPrefs.put(this, "RECENT_PLAYER", 2);
    }

    private void showAds() {
        AdManager.getInstance().showBanner(adContainer);
    }

    @Override
    protected void onPause() {
        backgroundPlayerIsShow = false;
        super.onPause();
    }

    private void onLoadPlayBack2() {
        if ((Integer) SharedPrefs.get(this, "PLAY_BACK_CHOOSE", 1) == 0)
            return;
        boolean isBusiness = (boolean) SharedPrefs.get(getApplicationContext(), "BUSINESS_MODE", false);
        if (isBusiness)
            return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes first to the callback manager handed to PlayerMoreDialog, so flows
        // started from that dialog can complete.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Request 1002 carries an in-app purchase result: on RESULT_OK the purchase JSON's
        // productId is checked, and only the monthly product sets GP_VIP_USER, logs the purchase
        // and posts GP_BUY_VIP_REFRESH; any other result code logs the purchase with status 2, and
        // a missing data intent is ignored.
        if (requestCode == 1002) {
            DebugLog.d(TAG, "===requestCode===:" + requestCode);
            if (data == null) {
                return;
            }
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);

                    DebugLog.d(TAG, "===activityResult:" + jo.toString());
                    String sku = jo.getString("productId");
                    if (sku.equals("youngtunes_pro_month")) {
                        Analytics.logPurchase(8, 1, "no", 1);
                        PrefUtil.putBoolean(App.getInstance().getApplicationContext(), "GP_VIP_USER", true);
                        onSubOneMonthEnable(false);
                        RxBus.getInstance().post("GP_BUY_VIP_REFRESH");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Analytics.logPurchase(8, 2, "no", 1);
            }
        }


    }

    @Override
    protected void onFavOrRemoveFavSwitch() {
        super.onFavOrRemoveFavSwitch();

        // Logged-out users get the add-to-playlist dialog for the playing song; logged-in users
        // get only the superclass behaviour and event 3.
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null || player.playQueue.getItem().getId() == null) {
            return;
        }
        pointEvent(3);

        if (!isLogin) {
            Song song = playList.getCurrentSongNew(player.playQueue.getItem().getId());
            List<Song> songs = new ArrayList<>();
            songs.add(song);
            PlaylistHelper.showAddToPlaylist(this, songs, 6);
        }
    }

    @Override
    public String getSupportActionTitle() {
        // The title is the playlist name, falling back to string 578 when there is no playlist, no
        // current song or an empty name; as a side effect the cached playList field is refreshed.
        playList = DataSource.playList;
        if (playList == null) {
            return StringResources.getInstance().getString(578);
        }
        if (playList.getCurrentSong() == null) {
            return StringResources.getInstance().getString(578);
        }
        if (!TextUtils.isEmpty(playList.name)) {
            return playList.name;
        }
        return StringResources.getInstance().getString(578);
    }

    @Override
    public Intent getBindIntent() {
        // The superclass binds to BackgroundPlayer with this intent.
        return new Intent(this, BackgroundPlayer.class);
    }

    @Override
    public void startPlayerListener() {
        if (player == null) {
            return;
        }
        // Only the BackgroundPlayer implementation accepts this activity as listener; the size
        // listener here reads playQueue directly instead of through getPlayQueue.
        if (player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).setActivityListener(this);
            player.setChangedSizeListener(new BasePlayer.IChangedSizeListener() {
                @Override
                public void onChangeSize() {
                    if (mDisc != null && player != null) {
                        mDisc.setMusicDataList(player.playQueue.getStreams(), player.playQueue.getIndex());
                        mDisc.setCurrentItem(player.playQueue.getItem());
                        //重新设置next，prev，play状态
                        setPlayNextState();
                    }
                }
            });
        }
    }

    @Override
    public void stopPlayerListener() {
        if (player == null) {
            return;
        }
        // Detaches the activity listener; the size listener is not touched here.
        if (player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).removeActivityListener(this);
        }
    }

    /*//////////////////////////////////////////////////////////////////////////
   // Playback Listener
   /////////////////////////////////////////////////////////////////////////*/

    @Override
    public void onMetadataUpdate(PlayQueueItem info) {

        LogUtil.log("========onMetadataUpdate============");

        // Runs when the player moves to a new item: it records the item, patches the list row if
        // its title was empty, copies metadata into the matching playlist Song and the more
        // dialog, moves the disc, syncs DataSource's playingIndex and toggles the audio/video
        // button, then hands off to the superclass and reloads the poster.
        currentInfo = info;
        //更新列表被选中项目
        if (itemsList != null && itemsList.getVisibility() == View.VISIBLE && player != null && player.getPlayQueue() != null) {
            itemsList.scrollToPosition(player.getPlayQueue().getIndex());

            // Rows added without a title take the metadata's title and uploader, and the adapter
            // is refreshed so the list shows them.
            PlayQueueItem playQueueItem = player.playQueue.getItem();
            String name = playQueueItem.getTitle();
            if (name == null || name.length() < 1) {
                playQueueItem.setTitle(currentInfo.getTitle());
                playQueueItem.setUploader(currentInfo.getUploader());
                player.getPlayQueueAdapter().notifyDataSetChanged();
            }
        }

        Song songNew = playList.getCurrentSongNew(currentInfo.getId());
        // When no Song is returned for this id, the dialog update and the audio/video button
        // toggle below are skipped.
        if (songNew != null) {
            songNew.setArtist_name(currentInfo.getUploader());
            songNew.setSong_name(currentInfo.getTitle());
            songNew.setYoutube_id(currentInfo.getId());
            if (playerMoreNewDialog == null) {
                playerMoreNewDialog = new PlayerMoreDialog(this, songNew, "" + currentInfo.getThumbnailUrl(), songNew.youtube_id, callbackManager);
            }
            playerMoreNewDialog.setData(songNew, "" + currentInfo.getThumbnailUrl(), songNew.youtube_id);
        }
        if (ll_down != null) {
            showDownBtn();
        }

        if (mDisc != null && player != null) {
            mDisc.selectIndex(player.getPlayQueue().getIndex());
        }
        // Scans every song and sets playingIndex to each match, so with duplicate ids the last
        // match wins; an id at positions 1 and 4 leaves index 4.
        if (DataSource.playList != null && DataSource.playList.songs != null && currentInfo != null && !TextUtils.isEmpty(currentInfo.getId()) && currentInfo.getId() != null) {
            for (int i = 0; i < DataSource.playList.songs.size(); i++) {
                if (DataSource.playList.songs.get(i).getYoutube_id() != null && DataSource.playList.songs.get(i).getYoutube_id().equals(currentInfo.getId())) {
                    DataSource.playList.playingIndex = i;
                }
            }
        }

        if (songNew != null) {
            // The video switch is hidden for type 2 songs, songs without an id and ids containing
            // "/", and shown otherwise.
            if (songNew.getType() == 2 || TextUtils.isEmpty(songNew.getYoutube_id()) || songNew.getYoutube_id().contains("/")) {
                if (tvPlayer != null) {
                    tvPlayer.setVisibility(View.GONE);
                }
            } else {
                if (tvPlayer != null) {
                    tvPlayer.setVisibility(View.VISIBLE);
                }
            }
        }
        initRecentAndFav(info);

        super.onMetadataUpdate(info);
        if (player != null) {
            // showVideoPoster ignores a thumbnail equal to the one already loaded.
            showVideoPoster(player.getVideoThumbnail());
        }
    }

    private void addToRecentPlay(StreamInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.id)) {
                for (int i = 0; i < playList.songs.size(); i++) {
                    if (playList.songs.get(i).getYoutube_id() == info.id) {
                        DataSource.playList.playingIndex = i;
                    }
                }
            }
        }
        if (playList == null) {
            return;
        }
        if (playList.getCurrentSong() == null) {
            return;
        }

        if (DataSource.recentPlayList == null) {
            return;
        }
        if (playList == null) {
            return;
        }
        if (playList.getCurrentSong() == null) {
            return;
        }
        try {
            if (playList.getCurrentSong().getType() == 1) {
                DataSource.recentPlayList.addSong(playList.getCurrentSong());
            }
        } catch (Exception e) {
        }
        RxBus.getInstance().post(new RefreshEvent());
    }

    private void initFavOrNot() {
        if (!isLogin) {
            if (playList == null) {
                return;
            }
            if (player == null) {
                return;
            }
            if (player.playQueue == null) {
                return;
            }
            if (player.playQueue.getItem() == null) {
                return;
            }
            if (player.playQueue.getItem().getType() != 1) {
                return;
            }
            LiteOrmHelper orm = LiteOrmHelper.getInstance();
            ArrayList<Song> songList = orm.query(QueryBuilder.create(Song.class).
                    whereIn("youtube_id", player.playQueue.getItem().getId()));

            if (songList.size() > 0) {
                Song song = songList.get(0);
                return;
            }
        } else {
            isSongFavStatus();
        }
    }

    private void isSongFavStatus() {
        if (player == null) {
            return;
        }
        if (player.playQueue == null) {
            return;
        }
        if (player.playQueue.getItem() == null) {
            return;
        }
        if (playList == null) {
            return;
        }
        if (!isLogin) {
            return;
        }
        final String finalYouTubeId = player.playQueue.getItem().getId();
        final String songId = "" + playList.getCurrentSongNew(finalYouTubeId).getId();
        DataSource.isSongFavStatus(songId, "" + finalYouTubeId, new ICallback<SongFavStatus>() {
            @Override
            public void onResponse(Call<SongFavStatus> call, Response<SongFavStatus> response) {
                super.onResponse(call, response);
                if (response == null)
                    return;
                if (response.body() == null)
                    return;
                SongFavStatus statusResponse1 = response.body();
                if (statusResponse1.getStatus() != 200)
                    return;
                if (statusResponse1.getData() == null)
                    return;
                List<SongFavStatus.DataBean> bean = statusResponse1.getData();
                if (bean.size() > 0) {
                    isFav = bean.get(0).getFav_flag() != 0;
                    playList.getCurrentSongNew(finalYouTubeId).favorite = isFav;
                }
            }

            @Override
            public void onFailure(Call<SongFavStatus> call, Throwable t) {
                super.onFailure(call, t);
                LogUtil.log(t.getMessage() + "");
            }
        });
    }

    private void userSongFavOperation() {
        if (favPlayList != null) {
            if (playList.getCurrentSong() != null) {
                String youtubeId = playList.getCurrentSong().getYoutube_id();
                int songId = playList.getCurrentSong().getId();
                String songName = "";
                String duration = "";
                String views = "";
                if (songId == 0) {
                    songName = playList.getCurrentSong().getSong_name();
                    duration = playList.getCurrentSong().getDuration();
                    views = playList.getCurrentSong().getViews();
                }
                if (TextUtils.isEmpty(views)) {
                    views = "0";
                }
                final int finalSongId = songId;
                final String finalYouTubeId = youtubeId;
                int remove;
                if (!isFav) {
                    remove = 1;
                } else {
                    remove = 0;
                }
                DataSource.userSongFavOperation(favPlayList.getPlaylist_id(), remove, "" + songId, youtubeId, songName, "" + ShareUtil.parseDuration(duration), views.replace(",", ""), new ICallback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        super.onResponse(call, response);
                        if (response == null)
                            return;
                        if (response.body() == null)
                            return;
                        StatusResponse statusResponse1 = response.body();
                        if (statusResponse1.getStatus() != 200) {
                            ToastUtils.show(BackgroundPlayerActivity.this, "" + statusResponse1.getMsg());
                            return;
                        }

                        isFav = !isFav;
                        if (isFav) {
                            ToastUtils.show(BackgroundPlayerActivity.this, StringResources.getInstance().getString(147));
                            pointEvent(2);
                            //注册jpush
                            saveRagid(favPlayList.getName() + "", "" + favPlayList.getPlaylist_id(), finalSongId + "", finalYouTubeId + "");

                        } else {
                            pointEvent(9);
                            ToastUtils.show(BackgroundPlayerActivity.this, StringResources.getInstance().getString(4));
                        }
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        LogUtil.log(t.getMessage() + "");
                    }
                });
            }
        } else {
            getFavPlayListId();
        }
    }

    private void getFavPlayListId() {

        if (isLogin) {
            String tpid = (String) SharedPrefs.get(this, "LOGIN_TPID", "");
            String user_id = (String) SharedPrefs.get(this, "LOGIN_USERID", "");
            if (!TextUtils.isEmpty(tpid)) {
                DataSource.onLoadUserInfoPlayList(user_id, tpid, new ICallback<UserPlaylists>() {
                    @Override
                    public void onResponse(Call<UserPlaylists> call, Response<UserPlaylists> response) {
                        super.onResponse(call, response);
                        if (response == null)
                            return;
                        if (response.body() == null)
                            return;
                        if (response.body().getStatus() != 200)
                            return;
                        if (response.body().getData() == null)
                            return;
                        if (response.body().getData().getPlaylists() == null) {
                            return;
                        }
                        Collections.sort(response.body().getData().getPlaylists());
                        if (response.body().getData().getPlaylists().size() > 0) {
                            favPlayList = response.body().getData().getPlaylists().get(0);
                            userSongFavOperation();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserPlaylists> call, Throwable t) {
                        super.onFailure(call, t);
                        LogUtil.log(t.getMessage() + "");
                    }
                });
            }
        }
    }

    //下面的唱片动画
    private void setAnimations() {
        playing();
    }

    /**
     * 开始播放时的动画处理
     */
    private void playing() {
        if (discAnimation != null){
            discAnimation.start();
        }
        if (needleAnimation != null){
            needleAnimation.start();
        }
    }

    /**
     * 上/下曲，重置播放原点
     */
    private void playingPreOrNext() {
        if (discAnimation != null){
            discAnimation.end();
        }
    }

    private void toPause() {
        if (discAnimation != null && discAnimation.isRunning()) {
            discAnimation.cancel();
            float values = (float) discAnimation.getAnimatedValue();
            discAnimation.setFloatValues(values, (values + 360f));
        }
        if (needleAnimation != null) {
            needleAnimation.start();
        }
    }

    private void toPlay() {
        if (discAnimation != null){
            discAnimation.start();
        }
        if (needleAnimation != null){
            needleAnimation.reverse();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases in order: animations, Rx disposables and subscriptions, the orientation
        // listener and the native ad; then it counts this exit and unregisters the receiver only
        // if onCreate got far enough to register it.
        if (discAnimation != null) {
            discAnimation.cancel();
        }
        if (needleAnimation != null) {
            needleAnimation.cancel();
        }

        clearDisposable();
        onUnsubscribe();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        AdManager2.getInstance().destroyNative(moPubNative);

        // The new count is computed for everyone but stored only for non-VIP users, so VIP exits
        // leave EXIT_SINGLE_PLAY unchanged.
        int mExitCount = PrefUtil.getInt(this, "EXIT_SINGLE_PLAY", 0) + 1;
        if (!ShareUtil.isVipUser()) {
            PrefUtil.putInt(this, "EXIT_SINGLE_PLAY", mExitCount);
        }
        if (mReceiver != null)
            unregisterReceiver(mReceiver);

    }

    private void initList() {
        // Clears currentInfo so nothing from an earlier item is used before the next metadata
        // update.
        currentInfo = null;
        spinnerToolbar = (Spinner) findViewById(R.id.ijnz);
    }

    @Override
    protected void onStateChanged(int state) {
        super.onStateChanged(state);
        // Forwards the player states named in the case comments to the disc so it shows paused,
        // buffering or playing; any other state is ignored.
        switch (state) {
            case 126://STATE_PAUSED:
                if (mDisc != null) {
                    mDisc.onPaused();
                }
                Log.d("==aaaa======", "111111111");
                break;
            case 124://STATE_BUFFERING:
                if (mDisc != null) {
                    mDisc.onBuffering();
                }
                Log.d("==aaaa======", "222222222");
                break;
            case 128://STATE_PLAYING:
                Log.d("==aaaa======", "333333333");
                if (mDisc != null) {
                    mDisc.onPlaying();
                }
                break;
        }
    }

    @Override
    protected void onCircleAndListSwitch() {
        // Cycles the centre panel. From the queue list it goes to the film view and sets oldVis;
        // from the film view it goes to the list and clears oldVis; from anything else, such as
        // the lyrics view, it restores list or film according to oldVis. Each path hides the
        // lyrics and shows the function bar, and the ad container is hidden afterwards.
        super.onCircleAndListSwitch();
        pointEvent(10);
        if (itemsList != null && itemsList.getVisibility() == View.VISIBLE) {
            DebugLog.d("onCircleAndListSwitch", "onCircleAndListSwitch=1");
            if (itemsList != null) {
                itemsList.setVisibility(View.GONE);
            }
            if (rl_film_ctn != null) {
                rl_film_ctn.setVisibility(View.VISIBLE);
            }
            if (tvLrc != null) {
                tvLrc.setVisibility(View.GONE);
            }
            if (iv_close_lrc != null) {
                iv_close_lrc.setVisibility(View.GONE);
            }
            if (function != null) {
                function.setVisibility(View.VISIBLE);
            }
            oldVis = true;
        } else if (rl_film_ctn != null && rl_film_ctn.getVisibility() == View.VISIBLE) {
            DebugLog.d("onCircleAndListSwitch", "onCircleAndListSwitch=2");
            if (itemsList != null) {
                itemsList.setVisibility(View.VISIBLE);
            }
            if (rl_film_ctn != null) {
                rl_film_ctn.setVisibility(View.GONE);
            }
            oldVis = false;
            if (tvLrc != null) {
                tvLrc.setVisibility(View.GONE);
            }
            if (function != null) {
                function.setVisibility(View.VISIBLE);
            }
            if (iv_close_lrc != null) {
                iv_close_lrc.setVisibility(View.GONE);
            }
        } else {
            DebugLog.d("onCircleAndListSwitch", "onCircleAndListSwitch=3=" + oldVis);
            if (itemsList != null) {
                itemsList.setVisibility(oldVis ? View.VISIBLE : View.GONE);
            }
            if (rl_film_ctn != null) {
                rl_film_ctn.setVisibility(oldVis ? View.GONE : View.VISIBLE);
            }
            if (tvLrc != null) {
                tvLrc.setVisibility(View.GONE);
            }
            if (iv_close_lrc != null) {
                iv_close_lrc.setVisibility(View.GONE);
            }
            if (function != null) {
                function.setVisibility(View.VISIBLE);
            }
        }
        if (rl_film_ctn != null) {
            rlRootAdCtn.setVisibility(View.GONE);
        }

    }

    private void showDownBtn() {
        // Records the playing item's id in youtubeId, which getDownVideoBean and the bindSuccess
        // analytics use; it returns without change while the queue has no item.
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        youtubeId = player.playQueue.getItem().getId();
        String url = player.playQueue.getItem().getUrl();

        int back = (int) SharedPrefs.get(this, "PLAY_BACK_CHOOSE", -1);
        if (back != 0) {
            if (PrefUtil.getBoolean(this, "DOWNLOAD_MODE", false)) {
                return;
            }
            if ((boolean) SharedPrefs.get(this, "PRIORITY_SWITCH_STATUS", false)) {
            }
        }
    }

    public void addDisposable(Disposable disposable) {
        // The composite is created on first use; clearDisposable and onUnsubscribe reach it
        // through the same field.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.a(disposable);
    }


    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.a();
        }
    }


    public void onSubOneMonthEnable(boolean isInstalled) {
        if (isInstalled) {
            initShowDownTip();
        }
    }

    public void initShowDownTip() {

        int back = (int) SharedPrefs.get(App.getInstance().getApplicationContext(), "PLAY_BACK_CHOOSE", -1);
        if ((back == -1 || back == 1) && !PrefUtil.getBoolean(App.getInstance().getApplicationContext(), "DOWNLOAD_MODE", false)) {
            loadDownConfig();
        }

    }

    /* 加载下载的配置项 */
    private void loadDownConfig() {

    }

    protected void addSubscription(Subscription subscription) {
        // Null subscriptions are ignored, and the composite is created on first use and
        // unsubscribed in onUnsubscribe.
        if (subscription == null) {
            return;
        }
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.a(subscription);
    }

    public void onUnsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.a();
        }
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    protected Subscription subscribeEvents() {
        // Handles string events posted on RxBus: both VIP refresh events go to
        // onSubOneMonthEnable(false), and GP_MUSIC_BACK_REFRESH rebuilds the disc from the queue
        // only while isShowTop is set; any other object matches none of the equals checks and is
        // ignored.
        return RxBus.getInstance().toObservable().a(AndroidSchedulers.mainThread()).c(new Action1<Object>() {
            @Override
            public void call(Object ob) {
                if (ob.equals("GP_BUY_VIP_REFRESH")) {
                    onSubOneMonthEnable(false);
                } else if (ob.equals("GP_BUY_VIP_YEAR_REFRESH")) {
                    onSubOneMonthEnable(false);
                } else if (ob.equals("GP_MUSIC_BACK_REFRESH")) {
                    if (mDisc != null && player != null) {
                        if (isShowTop) {
                            mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
                            mDisc.setCurrentItem(player.getPlayQueue().getItem());
                            //重新设置next，prev，play状态
                            setPlayNextState();
                        }

                    }
                }
            }
        }).b(RxBus.emptyAction());
    }

    @Override
    protected void onPlayPause() {
        super.onPlayPause();
        // Play/pause, previous and next each log their own event and give showAD a chance to
        // render; previous and next also turn the disc with last or next.
        pointEvent(7);
        showAD();
    }

    @Override
    protected void onPlayPre() {
        super.onPlayPre();
        pointEvent(5);
        showAD();
        mDisc.last();
    }

    /**
     * Last thumbnail loaded into the poster, used to skip loading the same image again.
     */
    String thurl = "";
    private boolean isClick = false;// 是否点击之后转换的数据 不是滑动改变

    /**
     * Loads the video poster in video mode. The same non-null URL as last time is skipped; a null
     * URL while isrepeatButton is set clears that flag once and returns; with music_type2 false
     * the poster is hidden. Other null calls from the disc callbacks reach ImageLoader with a null
     * URL and reset thurl to null.
     */
    public void showVideoPoster(String thumbnail) {
        if (this.thurl != null && thumbnail != null && this.thurl.equals(thumbnail)) {
            return;
        }
        if (thumbnail == null && isrepeatButton) {
            isrepeatButton = false;
            return;
        }
        if (music_type2) {
            if (player == null || player.getPlayQueue() == null) {
                return;
            }
            ImageLoader.load(BackgroundPlayerActivity.this, iv_video_poster, thumbnail, R.drawable.h14titles_command);

            this.thurl = thumbnail;
        } else {
            iv_video_poster.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPlayNext() {
        super.onPlayNext();
        pointEvent(6);
        showAD();
        mDisc.next();
    }

    @Override
    public void playselected() {
        // A pick from the list logs event 33 and gives showAD a chance to render.
        pointEvent(33);
        showAD();
    }

    @Override
    protected void onRepeatClick() {
        super.onRepeatClick();
        pointEvent(4);
        // After the repeat mode changes, the disc is rebuilt from the queue's current streams and
        // index.
        if (mDisc != null && player != null) {
            mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
        }
    }

    /**
     * 点击事件统计
     */
    public void pointEvent(int position) {
        // Shared analytics call. The download flag is 1 when ll_down is visible and 2 otherwise,
        // the media type is 2 when MUSIC_TYPE is 0 and 1 otherwise, and the title is the queue
        // item's or "" when none is available; the other parameters come from the launching
        // intent. With download hidden, MUSIC_TYPE 1 and no title it sends 2, 1 and "".
        int isdown = 0;
        if (ll_down != null && ll_down.getVisibility() == View.VISIBLE) {
            isdown = 1;
        }
        String videoId = "";
        if (currentInfo != null) {
            videoId = currentInfo.getId() + "";
        }
        // The audio_webm preference defaults to its own key name.
        String isShowAudioOrVideo = PrefUtil.getString(this, "audio_webm", "audio_webm");
        music_type = (int) SharedPrefs.get(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
        if (player != null && player.getPlayQueue() != null && player.getPlayQueue().getItem() != null && player.getPlayQueue().getItem().getTitle() != null) {
            if (music_type == 0) {
                Analytics.logPlayerClick(source + "", position + "", isdown == 1 ? 1 : 2, videoId, isShowAudioOrVideo, 2, type, source1, 1, player.getPlayQueue().getItem().getTitle(), playlistid);
            } else {
                Analytics.logPlayerClick(source + "", position + "", isdown == 1 ? 1 : 2, videoId, isShowAudioOrVideo, 1, type, source1, 1, player.getPlayQueue().getItem().getTitle(), playlistid);
            }
        } else {
            if (music_type == 0) {
                Analytics.logPlayerClick(source + "", position + "", isdown == 1 ? 1 : 2, videoId, isShowAudioOrVideo, 2, type, source1, 1, "", playlistid);
            } else {
                Analytics.logPlayerClick(source + "", position + "", isdown == 1 ? 1 : 2, videoId, isShowAudioOrVideo, 1, type, source1, 1, "", playlistid);
            }
        }
    }

    /**
     * 注册极光推送  收藏完歌单传参数过去
     */
    private void saveRagid(String pl_name, String pl_id, String songid, String youtubeId) {

        // Sends the playlist and song with the stored push registration id; nothing is sent when
        // no id is stored, and the outcome is only logged.
        String saveRegId = PrefUtil.getString(this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(saveRegId)) {
            return;
        }
        DebugLog.d("saveRegId", "=onSuccess=" + "params=[regid:" + saveRegId + "; pl_name=" + pl_name + "; pl_id=" + pl_id + "; songid=" + songid + "; youtubeId=" + youtubeId + "]");

        RequestSources.saveRagidAndPlaylist(2, saveRegId, pl_name, pl_id + "", songid + "", youtubeId + "").subscribeOn(Schedulers.b()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiCallback2<StatusResponse>() {

            @Override
            public void onSuccess(StatusResponse model) {
                DebugLog.d("saveRegId", "=onSuccess=" + model.getStatus() + "=" + model.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.d("saveRegId", "=onFailure=" + msg);
            }

            @Override
            public void onFinish() {

            }


        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A pager selection becomes a forward or backward button click, so the same click handling
        // and analytics run as for a manual tap.
        changePosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void changePosition(int newPosition) {
        if (player == null) {
            return;
        }
        // Only the direction counts: moving from index 2 to 5 clicks forward once, not three
        // times, and an equal index does nothing.
        int currentPosition = player.getPlayQueue().getIndex();
        if (newPosition > currentPosition) {
            if (forwardButton != null) {
                forwardButton.performClick();
            }
        } else if (newPosition < currentPosition) {
            if (backwardButton != null) {
                backwardButton.performClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Forward and backward set isClick so onMusicChanged does not select the track a second
        // time, and they resume a paused player; the play button only toggles the disc, leaving
        // playback to super.onClick.
        if (v.getId() == forwardButton.getId()) {
            isClick = true;
            if (player != null && !player.isPlaying()) {
                player.onVideoPlayPause();
            }
        } else if (v.getId() == backwardButton.getId()) {
            isClick = true;
            if (player != null && !player.isPlaying()) {
                player.onVideoPlayPause();
            }
        } else if (v.getId() == playPauseButton.getId()) {
            mDisc.togglePlay();
        }


    }

    @Override
    public void screenChangeType(boolean isLandScape) {
        super.screenChangeType(isLandScape);
        // Logs event 12 on switching to landscape and event 28 on switching back to portrait.
        if (isLandScape) {
            pointEvent(12);
        } else {
            pointEvent(28);
        }
    }

    @Override
    public void onMusicInfoChanged(String musicName, String artistName) {
        LogUtil.log("musicName  = " + musicName);
        // A new track clears the poster state through showVideoPoster(null).
        showVideoPoster(null);
        Log.d("bacplay", "onMusicInfoChanged");

    }

    private DownloadItem downStatus(String youtube_id) {
        // Returns the first download record keyed by id+"mp3", the key getDownVideoBean uses for
        // audio, or null when none exists; a null id becomes the key "nullmp3".
        List<DownloadItem> list = LiteOrmHelper.getInstance()
                .query(QueryBuilder.create(DownloadItem.class)
                        .whereIn("youtube_id", youtube_id + "mp3"));
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public void onMusicPicChanged(String musicPic) {
        Log.d("bacplay", "onMusicPicChanged");

        // Refreshes the download and media controls when the disc reports a new cover. Records
        // with downStatus 8 are looked up under the mp4 and mp3 keys, with video taking
        // precedence; a match has its read flag cleared, makes its local address the path and
        // shows the downloaded icon with a one-time notice. Without a match, type 3 items count as
        // audio and a cache preload is tried. Without a playing item all these controls are
        // hidden.
        if (tvDown != null) {
            iv_item_padding.setVisibility(View.GONE);
            tvDown.setVisibility(View.VISIBLE);
            if (player != null && player.getPlayQueue() != null && player.getPlayQueue().getItem() != null && player.getPlayQueue().getItem().getId() != null) {
                List<DownloadItem> audiolist = LiteOrmHelper.getInstance()
                        .query(QueryBuilder.create(DownloadItem.class)
                                .whereEquals("downStatus", 8)
                                .whereAppendAnd()
                                .whereEquals("youtube_id", player.getPlayQueue().getItem().getId() + "mp3"));


                List<DownloadItem> videolist = LiteOrmHelper.getInstance()
                        .query(QueryBuilder.create(DownloadItem.class)
                                .whereEquals("downStatus", 8)
                                .whereAppendAnd()
                                .whereEquals("youtube_id", player.getPlayQueue().getItem().getId() + "mp4"));

                String path = player.getPlayQueue().getItem().getUrl();
                if (videolist != null && videolist.size() > 0) {
                    DownloadItem downloadItem = videolist.get(0);
                    // The read flag is cleared and written back with Replace only when it is set,
                    // so a record is updated at most once across cover changes.
                    if (downloadItem.isRead()) {
                        downloadItem.setRead(false);
                        LiteOrmHelper.getInstance().update(downloadItem, ConflictAlgorithm.Replace);
                    }
                    path = downloadItem.address;
                    if (!TextUtils.isEmpty(player.getPlayQueue().getItem().getId())) {
                        tvDown.setBackgroundResource(R.drawable.k22cruise_inactive);
                        down_dot.setVisibility(View.GONE);
                        showAlreadyText("Video");
                    } else {
                        tvDown.setBackgroundResource(R.drawable.n23innately_default);
                    }
                } else if (audiolist != null && audiolist.size() > 0) {
                    DownloadItem downloadItem = audiolist.get(0);
                    if (downloadItem.isRead()) {
                        downloadItem.setRead(false);
                        LiteOrmHelper.getInstance().update(downloadItem, ConflictAlgorithm.Replace);
                    }
                    path = downloadItem.address;
                    if (!TextUtils.isEmpty(player.getPlayQueue().getItem().getId())) {
                        tvDown.setBackgroundResource(R.drawable.k22cruise_inactive);
                        down_dot.setVisibility(View.GONE);
                        showAlreadyText("Audio");
                    } else {
                        tvDown.setBackgroundResource(R.drawable.n23innately_default);
                    }
                } else {

                    if (player.getPlayQueue().getItem().getType() == 3) {
                        tvDown.setBackgroundResource(R.drawable.k22cruise_inactive);
                        down_dot.setVisibility(View.GONE);
                        showAlreadyText("Audio");
                    } else {
                        tvDown.setBackgroundResource(R.drawable.n23innately_default);
                    }
                    // Starts a cache preload for the id; success shows string 196 through the same
                    // one-time notice.
                    ExoCacheTool.setPreload(player.getPlayQueue().getItem().getId(), new ResponseCallback2() {
                        @Override
                        public void onSuccess(int status, Object object) {
                            showAlreadyText(StringResources.getInstance().getString(196));
                        }

                        @Override
                        public void onFailed(int status, String error) {

                        }
                    });
                }
                // Runs after the icon choice, so a record not in status 8 overrides it with the
                // spinner.
                try {
                    //动态隐藏下载
                    DownloadItem mDownItem = null;
                    mDownItem = downStatus(player.getPlayQueue().getItem().getId());
                    if (mDownItem != null && mDownItem.getDownStatus() != 8) {
                        tvDown.setVisibility(View.GONE);
                        iv_item_padding.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }

                ll_down.setVisibility(View.VISIBLE);

                tvPlayer.setVisibility(View.VISIBLE);
                mIvMore.setVisibility(View.VISIBLE);
                playbackSpeedButton.setVisibility(View.VISIBLE);
                //根据播放类型
                if (path != null && !path.contains("http") && (path.contains(".mp3"))) {
                    tvPlayer.setImageDrawable(getResources().getDrawable(R.drawable.i8resources_noblemen));
                } else {
                    tvPlayer.setImageDrawable(getResources().getDrawable(R.drawable.o22label_oakland));
                }
            } else {
                ll_down.setVisibility(View.GONE);
                tvPlayer.setVisibility(View.GONE);
                mIvMore.setVisibility(View.GONE);
                playbackSpeedButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets showAlreadyText run only once per activity instance.
     */
    private boolean isShowText = true;
    MyTypeTextView tv_already_down;

    /**
     * Types the notice once: "Video" and "Audio" map to strings 191 and 192, and any other text is
     * shown as given; two seconds after typing ends the view is hidden.
     */
    private void showAlreadyText(String msg) {
        if (!isShowText) {
            return;
        }
        isShowText = false;
        if (TextUtils.equals(msg, "Video")) {
            tv_already_down.start(StringResources.getInstance().getString(191));
        } else if (TextUtils.equals(msg, "Audio")) {
            tv_already_down.start(StringResources.getInstance().getString(192));
        } else {
            tv_already_down.start(msg);
        }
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
                }, 2000);
            }
        });
    }


    /**
     * @param musicChangedStatus 音乐切换的提示
     */
    @Override
    public void onMusicChanged(DiscView.MusicChangedStatus musicChangedStatus) {
        // The disc reports a swipe. When its index differs from the queue index and the change did
        // not come from the forward/back buttons, the stream at the disc index is selected, e.g.
        // queue at 2 and disc swiped to 3 plays stream 3. A button-driven change only clears
        // isClick, since the player is already moving. The poster is reset either way.
        DebugLog.d("dlj=", "musicChangedStatus=" + musicChangedStatus);
        switch (musicChangedStatus) {
            case NEXT:
                if (mDisc.getCurrentIndex() != player.getPlayQueue().getIndex()) {
                    if (!isClick) {
                        if (player != null) {
                            //通用切换接口
                            player.onSelected(player.getPlayQueue().getStreams().get(mDisc.getCurrentIndex()));
                            setPlayNextState();
                        }
                    }
                    isClick = false;
                }
                Log.d("debugMusic", "NEXT");

                showVideoPoster(null);
                break;
            case LAST:
                if (player != null && player.getPlayQueue() != null) {
                    if (mDisc.getCurrentIndex() != player.getPlayQueue().getIndex()) {
                        if (!isClick) {
                            if (player != null) {
                                //通用切换接口
                                player.onSelected(player.getPlayQueue().getStreams().get(mDisc.getCurrentIndex()));
                                setPlayNextState();
                            }
                        }
                        isClick = false;
                    }
                }
                showVideoPoster(null);
                break;
        }
    }

    @Override
    protected void onSelected(PlayQueueItem item) {
        // Keeps the disc on the item the superclass has just selected.
        super.onSelected(item);
        if (mDisc != null) {
            mDisc.setCurrentItem(item);
        }
    }

    @Override
    protected void buildQueue() {
        // After the queue is built, the disc takes its items from the adapter rather than from the
        // stream list.
        super.buildQueue();
        if (mDisc != null && player != null) {
            mDisc.setMusicDataList(player.getPlayQueueAdapter().getItems(), player.getPlayQueue().getIndex());
        }
    }


    /**
     * Latest loading dialog; each show call replaces it with a new instance.
     */
    public LoadingProgressDialog progressDialog;

    public LoadingProgressDialog showProgressDialog(CharSequence message) {
        // A dialog is built and shown only while isInvalidContext returns true; otherwise the
        // previous reference, possibly null, is returned.
        if (isInvalidContext()) {
            progressDialog = new LoadingProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {

        if (isInvalidContext() && progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

    }

    public LoadingProgressDialog showProgressDialog(@StringRes int resId) {
        if (isInvalidContext()) {
            progressDialog = new LoadingProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            // resId 0 selects the default loading text, and any other value is passed on as a
            // string resource.
            if (resId == 0) {
                progressDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
            } else {
                progressDialog.setMessageRes(resId);
            }
            progressDialog.show();
        }

        return progressDialog;
    }

    private boolean isInvalidContext() {
        // Returns true while the activity is usable: on API 17 and later, where isDestroyed
        // exists, it must be neither destroyed nor finishing, and before that only not finishing.
        // Callers show or dismiss dialogs only when it is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (this.isDestroyed() || this.isFinishing()) {
                return false;
            }
        } else if (this.isFinishing()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDownlaod(PlayQueueItem item) {
        super.onDownlaod(item);
        // Type 1 items, and any item while music_type2 is true, get the download-options dialog;
        // other items get the queue popup with the playlist cover. DOWN_CLICK_BEFORE is set before
        // either, and event 34 is logged even for a null item.
        pointEvent(34);
        if (item == null) {
            return;
        }
        PrefUtil.putBoolean(this, "DOWN_CLICK_BEFORE", true);
        if (item.getType() == 1) {
            if (!TextUtils.isEmpty(item.getId())) {
                //设置歌手名称
                Song song = new Song(item.getTitle(), "", "", item.getUploader(), item.getId());
                List<Song> list = new ArrayList<>();
                list.add(song);
                PlaylistHelper.showDownloadOptions(BackgroundPlayerActivity.this, list, 6);
            }
        } else {
            String cver = "";
            if (playList != null) {
                cver = playList.cover;
            }
            if (music_type2 == false) {
                showOperatDialog(item.getId(), item.getTitle(), item, false, cver);
            } else {
                //设置歌手名称
                Song song = new Song(item.getTitle(), "", "", item.getUploader(), item.getId());
                List<Song> list = new ArrayList<>();
                list.add(song);
                PlaylistHelper.showDownloadOptions(BackgroundPlayerActivity.this, list, 6);
            }

        }

    }

    OrientationEventListener orientationEventListener;

    private void setOr() {
        // Flips between the two landscape orientations while already in landscape, only when the
        // current item shows video and music_type2 is true. A reading of -1, or any reading while
        // the queue list is shown, is ignored. Only 81 to 99 and 261 to 279 act, e.g. 90 requests
        // reverse landscape and 270 plain landscape; 171 to 189 is only logged. Enabled here and
        // disabled in onDestroy.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == -1) {
                    //手机平放时 是无法确定方向的
                    return;
                }
                boolean oldp;
                if (itemsList != null && itemsList.getVisibility() == View.VISIBLE) {
                    oldp = true;
                } else {
                    oldp = false;
                }
                if (oldp) {
                    return;
                }

                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    if (orientation <= 350 && orientation >= 10) {//结合方向传感器数据
                        if (orientation > 80 && orientation < 100) {//left
                            Log.d("morientation", "左");
                            if (isShowCurrentVidio() && music_type2) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                        } else if (orientation > 170 && orientation < 190) {//up

                            Log.d("morientation", "上");

                        } else if (orientation > 260 && orientation < 280) {//right
                            Log.d("morientation", "右");
                            if (isShowCurrentVidio() && music_type2) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    }
                }

            }
        };
        orientationEventListener.enable();
    }


    private void showOperatDialog(String videoId, String videoTitle, PlayQueueItem item, boolean isFromCard, String cover) {
        // Popup for one queue item; its picks are ignored by this listener, and it is shown only
        // when not already showing.
        PlayQueuePopup dialog = new PlayQueuePopup(this, videoId, videoTitle, item, isFromCard, cover);
        dialog.setPickerListener(new PlayQueuePopup.PickerListener() {
            @Override
            public void click(int position) {
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {

        // When notifications are off and ONTIFICATION_OPEN is unset, back shows the notification
        // dialog first: confirming opens the settings and keeps the screen, and cancelling
        // performs the normal back. The flag is not written here, so the dialog can come back on
        // every back press while notifications stay off.
        boolean isOpen = NotificationUtil.isEnabled(BackgroundPlayerActivity.this);
        boolean isFirtst=(boolean)SharedPrefs.get(BackgroundPlayerActivity.this, "ONTIFICATION_OPEN",false);
        //没有开启通知的弹窗
        if (!isOpen && !isFirtst) {
            NotificationDialog dialog = new NotificationDialog(BackgroundPlayerActivity.this, new NotificationDialog.NotificationListener() {
                @Override
                public void onSure() {
                    NotificationUtil.openSettings(BackgroundPlayerActivity.this);
                }

                @Override
                public void onCancel() {
                    BackgroundPlayerActivity.super.onBackPressed();
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void showInternalSinglePlay() {
    }

    private void initRecentAndFav(PlayQueueItem info) {
        if (info == null) return;
    }

}
