/*
 * Runs the background-playback player screen on top of ServicePlayerActivity: it shows the
 * spinning disc, lyrics, playlist and download controls for the current song, and relays taps to
 * the bound player. The current queue is shared through the static DataSource.playList, and
 * onCreate stops early when that list or its current song is missing. Player callbacks drive the
 * screen: onItemChanged keeps playList.playingIndex, the more-actions dialog and the download
 * state in step with the queue. onMusicPicChanged looks up finished downloads in the LiteOrm table
 * to pick icons and labels. Lyrics come from a server lookup first, with a web search as a
 * fallback, and native ads are shown again after most player actions. Several public static flags
 * hold state that outlives one instance of the activity.
 */
package com.music.yizuu.newplayer.player;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.music.yizuu.callback.PermissionRequestCallback;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.ads.AdBannerTool;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.ads.InterstitialAdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ObjectResultCallback;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.cloudsync.LocalSongDao;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.FavOperationResponse;
import com.music.yizuu.data.bean.FavStatusResponse;
import com.music.yizuu.data.bean.InviteInfo;
import com.music.yizuu.data.bean.LyricResponse;
import com.music.yizuu.data.bean.LyricSearchResponse;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.VotEvent;
import com.music.yizuu.data.newnet.ApiCallback;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.BaseResponse;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.localplayer.LocalPlayerController;
import com.music.yizuu.localplayer.LocalPlayerHelper;
import com.music.yizuu.mvc.utils.grantor.PermissionCallback;
import com.music.yizuu.mvc.utils.grantor.PermissionsUtil;
import com.music.yizuu.newplayer.player.history.PlayHistory;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.util.ExoCacheTool;
import com.music.yizuu.ui.dialogs.ExitConfirmDialog;
import com.music.yizuu.ui.dialogs.DownloadPromptDialog;
import com.music.yizuu.ui.dialogs.InviteShareDialog;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.ui.dialogs.PlayerMoreDialog;
import com.music.yizuu.ui.popwindow.LoadingPopup;
import com.music.yizuu.ui.popwindow.PlayerPopup;
import com.music.yizuu.ui.widget.DiscView;
import com.music.yizuu.ui.widget.MyTypeTextView;
import com.music.yizuu.ui.widget.SectorProgressView;
import com.music.yizuu.util.ClipboardHelper;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.NetworkHelper;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.UIHelper;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.eventbus.RxBus;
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

/**
 * ViewPager page selections are turned into next or previous button clicks, and
 * DiscView.PlayInfoListener delivers the disc's song-change callbacks back into the player.
 */
public final class BackgroundPlayerActivity extends ServicePlayerActivity
            implements ViewPager.OnPageChangeListener,
            DiscView.PlayInfoListener {

    private String TAG = BackgroundPlayerActivity.class.getSimpleName();
    /**
     * Read once in onCreate from the "IS_LOGIN" preference. It decides whether favorite state
     * comes from the server and whether showSpeedMenu toggles a favorite or opens the song menu.
     */
    private boolean isLoggedIn = false;
    /**
     * Only the third branch of collapsePlaylist reads this. True makes that branch show the
     * playlist; false makes it show the lyric panel.
     */
    private boolean isListMode = false;
    /**
     * True between onResume and onPause. It is static, so it reflects the most recent instance
     * that ran those callbacks.
     */
    public static boolean isResumed;
    public LoadingDialog loadingDialog;
    private CompositeSubscription subscriptions;
    /**
     * Set once the video button has switched a local mp3 into video view. While it is true the
     * button opens the search screen instead, and being static it stays set for later instances in
     * the same process.
     */
    public static boolean videoSwitched;
    /**
     * A one-shot request that initMediaType consumes and always clears. It is paired with
     * pendingMediaType, where 1 selects video, 0 selects audio and any other value disables the
     * video button.
     */
    public static boolean pendingMediaRequest;
    public static boolean pendingAutoPlay;
    public static boolean recreatedFromResume;
    public static int pendingMediaType = 1;
    /**
     * Defaults to 4 when the launching intent has no MAIN_COME_FROM extra, and is sent as a string
     * with every trackEvent report.
     */
    int fromPage = 0;
    boolean isAutoPlay = false;
    OrientationEventListener orientationListener;
    CallbackManager callbackManager;
    private PlayerMoreDialog moreActionDialog;
    boolean isFavorite = false;
    InviteShareDialog inviteShareDialog;
    /**
     * Holds the id of the item being downloaded or played. updateDownloadState and the more-menu
     * video action set it, and buildDownloadRecord appends "mp3" or "mp4" to it to form the record
     * key.
     */
    String currentVideoId = "";
    /**
     * The first of the user's playlists after sorting, used as the target of favorite add and
     * remove calls. While it is null, toggleFavorite loads it first.
     */
    private PlaylistResponse2.DataBean.PlaylistsBean favoritePlaylist;
    /**
     * The last thumbnail URL passed to the image loader, so updateAlbumArt can skip reloading the
     * same picture.
     */
    String lastAlbumArtUrl = "";
    /**
     * Set when the next or previous button is tapped, so the disc view's following NEXT or LAST
     * callback does not switch the player a second time. It is reset once the disc index is seen
     * to differ from the queue index.
     */
    private boolean skipNextOnChange = false;
    private MoPubNative nativeAdLoader;
    /**
     * Makes sure only the first successful native ad load shows itself automatically; later loads
     * only replace nativeAd.
     */
    private boolean adLoaded = false;
    private NativeAd nativeAd;
    private AdapterHelper adapterHelper;

    /**
     * Values for lyricsSource. Only SOURCE_WEB lets loadLyrics reuse the text already in
     * lyricsView for the same song.
     */
    private static final int SOURCE_WEB = 1;
    private static final int SOURCE_FALLBACK = 2;
    CompositeDisposable compositeDisposable;

    /* ===================== Views ===================== */
    RelativeLayout portraitControls;
    RelativeLayout landscapeControls;
    ImageButton videoButton;
    RelativeLayout lyricPanel;
    RelativeLayout adRootLayout;
    ImageView adCloseButton;
    TextView lyricsView;
    ImageView lyricsBackButton;
    View discContainer;
    View bannerPlaceholder;
    View downloadGuide;
    private TextView downloadBadge;
    private ArrayList<VideoStream> videoStreams;
    private Spinner qualitySpinner;
    private RelativeLayout contentLayout;
    private RelativeLayout libraryLayout;
    MyTypeTextView typeText;
    RelativeLayout downloadLayout;
    private ImageButton moreButton;
    private LinearLayout adContainer;
    private DownloadBroadCastReceiver downloadReceiver;
    private ObjectAnimator discAnimator;
    private ObjectAnimator needleAnimator;
    private PlayQueueItem currentItem;
    private String searchWord;
    private NativeAdLayout nativeAdLayout;
    /**
     * Taken from the "MUSIC_TYPE2" preference, which defaults to true. It chooses video or audio
     * presentation and gates album art and orientation changes.
     */
    private boolean videoMusicEnabled;
    // Static: UIHelper reads the last type when it resumes playback.
    public static int musicType;
    // Set by UIHelper.resumeCurrentPlayback before it opens this screen.
    public static boolean fromResume;
    int entryType;
    private int pageType;
    private String playlistId;
    private int mainComeFrom2;
    PlayList playList;
    LinearLayout miscLayout;
    private ImageView downloadIcon;
    private ProgressBar downloadProgress;
    private SectorProgressView sectorProgress;
    private Ad fbAd;
    private View adView;
    boolean adDismissed = false;
    /**
     * -1 until lyrics are shown. It then holds SOURCE_WEB when the text is in lyricsView, or
     * SOURCE_FALLBACK when a lyrics page was opened instead.
     */
    private int lyricsSource = -1;
    /**
     * Id and title of the item whose lyric lookup last finished. loadLyrics compares them with the
     * playing item to decide whether it can skip a new request.
     */
    private String lastSongId = "";
    private String lastSongTitle = "";
    private int lyricScrollState = 0;

    /**
     * Lets showTypeText animate only once per activity instance, because the first call clears it
     * and nothing sets it back.
     */
    private boolean typeTextShown = true;

    /**
     * Calls checkFirstRun only when PLAY_BACK_CHOOSE is unset (-1) or 1 and DOWNLOAD_MODE is off.
     * For example, a stored 0 or an enabled download mode skips it.
     */
    public void checkDownloadChoice() {
        Context context = App.getInstance().getApplicationContext();

        int choose = (int) SharedPrefs.get(context, "PLAY_BACK_CHOOSE", -1);

        boolean isYouTube =
                (choose == -1 || choose == 1);

        if (isYouTube && !PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false)) {
            checkFirstRun();
        }
    }

    private void checkFirstRun() {
    }


    /**
     * Starts whichever of the disc and needle animators exist; both may be null.
     */
    private void startAnimations() {
        if (discAnimator != null) {
            discAnimator.start();
        }
        if (needleAnimator != null) {
            needleAnimator.start();
        }
    }
    /**
     * ObjectAnimator.end() jumps the property to its end value and fires end listeners, unlike
     * cancel(), which stops at the current value.
     */
    private void stopDiscRotation() {
        ObjectAnimator anim = discAnimator;
        if (anim != null) {
            anim.end();//“当前状态直接结束”
        }
    }


    /**
     * Setup order matters: super.onCreate runs first, then the local player is stopped and
     * released so that only the service-backed player makes sound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrefsUtil.putBoolean(BackgroundPlayerActivity.this, "SHOW_MUSIC_GUIDE", false);

        LocalPlayerController.getInstance().stop();

        LocalPlayerHelper.getInstance().release();
        isLoggedIn = App.appPrefs.getBoolean("IS_LOGIN", false);

        callbackManager = CallbackManager.Factory.create();

        playList = DataSource.playList;
        // With no playlist or current song, the rest of setup is skipped, including receiver
        // registration. That is why onDestroy checks downloadReceiver for null before
        // unregistering it.
        if (playList == null || playList.getCurrentSong() == null) return;

        initOrientationListener();
        currentItem = null;

        // Where the screen was opened from, with defaults used when extras are missing. These
        // values are only passed on to the stats calls in trackEvent and attachPlayerView.
        fromPage = getIntent().getIntExtra("MAIN_COME_FROM", 4);
        mainComeFrom2 = getIntent().getIntExtra("MAIN_COME_FROM2", 0);
        playlistId = getIntent().getStringExtra("MAIN_COME_PLAYLIST_ID");
        pageType = getIntent().getIntExtra("MAIN_COME_PAGE_TYPE", 0);
        searchWord = DataHolder.getInstance().getSearchWord();
        entryType = getIntent().getIntExtra("TYPE", 0);

        contentLayout = findViewById(R.id.dcWC);
        lyricsView = findViewById(R.id.dkVq);
        discContainer = findViewById(R.id.dmlL);
        lyricsBackButton = findViewById(R.id.daep);
        // Lets long lyrics scroll inside the TextView itself instead of needing a ScrollView.
        lyricsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        lyricPanel = findViewById(R.id.deOv);
        downloadIcon = findViewById(R.id.dfFY);

        typeText = findViewById(R.id.dAil);
        downloadLayout = findViewById(R.id.dhTD);
        downloadProgress = findViewById(R.id.dexy);
        sectorProgress = findViewById(R.id.daDV);

        downloadGuide = findViewById(R.id.dnMJ);

        adContainer = findViewById(R.id.dKNz);

        nativeAdLayout = new NativeAdLayout(this);
        nativeAdLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        videoButton = findViewById(R.id.deFZ);
        speedButton = findViewById(R.id.dnmD);

        miscLayout = findViewById(R.id.dfEu);

        libraryLayout = findViewById(R.id.dCmT);
        downloadBadge = findViewById(R.id.dpTY);
        bannerPlaceholder = findViewById(R.id.dBHV);

        markMoreDotShown();
        portraitControls = findViewById(R.id.dnTD);
        landscapeControls = findViewById(R.id.dlQi);

        adRootLayout = findViewById(R.id.dgsg);
        adCloseButton = findViewById(R.id.dOWF);

        // Closing the ad empties the container and hides the close button. Because showNativeAd
        // returns while that button is visible, hiding it allows a later action to bind an ad
        // again.
        adCloseButton.setOnClickListener(v -> {
            if (adRootLayout != null) {
                adDismissed = true;
                adContainer.removeAllViews();
                adCloseButton.setVisibility(View.GONE);
            }
        });

        updateDownloadGuide();


        discView = findViewById(R.id.dpij);
        discView.setPlayInfoListener(this);
        moreButton = findViewById(R.id.dgQJ);
        // The badge shows how many downloads are pending. DownloadBroadCastReceiver counts it down
        // as downloads finish and hides it at zero.
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            downloadBadge.setVisibility(View.GONE);
        } else {
            downloadBadge.setVisibility(View.VISIBLE);
            downloadBadge.setText("" + DataHolder.getInstance().getTaskDownSize());
        }

        libraryLayout.setOnClickListener(v -> {
            UIHelper.openLibrary(BackgroundPlayerActivity.this);
            StatsReporter2.reportTab(2, 3);
        });


        // Clears the more-menu hint flag before opening the actions dialog, so the hint is not
        // shown again.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PrefsUtil.putBoolean(App.getInstance(), "SHOW_MORE_DOT", false);
                markMoreDotShown();
                onMoreClickListener();
            }
        });

        // In portrait the back arrow reports event 1 and runs the normal back path. In landscape
        // it only asks for portrait, so the first tap leaves full-screen video instead of leaving
        // the screen.
        findViewById(R.id.dfbZ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    boolean labelVisability = downloadLayout != null && downloadLayout.getVisibility() == View.VISIBLE;
                    String playingId = currentItem != null ? currentItem.getId() + "" : "";
                    trackEvent(1);
                    onBackPressed();


                }
                if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });

        landscapeControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Tapping the album art counts as a share: it reports event 8, clears the share hint and,
        // when a search word is active, adds to that search's share count.
        albumArtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(8);

                RxBus.getDefault().post(new VotEvent());
                PrefsUtil.putBoolean(BackgroundPlayerActivity.this, "SHOW_SHARE_DOT", false);
                if (playList != null && !TextUtils.isEmpty(playList.getCurrentSong().youtube_id)) {
                    StatsReporter.share(BackgroundPlayerActivity.this, "song", playList.getCurrentSong().youtube_id, 1, playList.getCurrentSong().song_name);
                }
                if (searchWord != null && searchWord.length() > 0) {
                    DataHolder.getInstance().getSearchPoint(searchWord).setShare_music_numAdd();
                }

            }
        });
        initSpinner();
        // A download only starts from the onGranted callback; if the user denies storage
        // permission, nothing happens.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(14);
                PermissionsUtil.requestPermissions(appContext,
                        new PermissionCallback() {
                            @Override
                            public void onDenied(String[] permissions) {

                            }

                            @Override
                            public void onGranted(String[] permissions) {
                                downloadCurrentSong(true);

                            }
                        },
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, null
                );
            }
        });

        // Switches to video only when it has not switched yet and the current URL is a local mp3.
        // For example, "/storage/x/song.mp3" switches, while any URL containing "http" opens the
        // search screen instead.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlayerController controller = player;
                if (
                        (videoSwitched == false)
                                && controller != null
                                && controller.getCurrentUrl() != null
                                && !player.getCurrentUrl().contains("http")
                                && player.getCurrentUrl().contains(".mp3")
                ) {


                    trackEvent(17);

                    updateMediaView(MedioType.Video);
                    videoSwitched = true;
                    if (player != null) {

                        player.prepare();
                        player.play();
                    }

                    // Video playback keeps the screen from dimming; initMediaType clears this flag
                    // again for audio mode.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {

                    trackEvent(36);
                    Intent i = new Intent().setClassName(appContext, "com.music.yizuu.ui.activity.SearchActivity");
                    appContext.startActivity(i);
                }

            }


        });

        startDiscAnimation();

        initPlayBackChoose();

        // Subscribes to the event bus; the subscription is released in onDestroy through the
        // shared CompositeSubscription.
        addSubscription(createRefreshSubscription());
        Log.e(TAG, "onCreate");

        // When the player becomes ready, the disc is filled with the current queue and index
        // before togglePlayPause, so the disc reflects the item that is actually loaded.
        if (player != null) {
            player.addStateListener(new PlayerController.StateListener() {
                @Override
                public void onReady() {
                    if (discView != null && player != null) {
                        discView.setPlayList(player.getCurrentQueue().getStreams(), player.getCurrentQueue().getIndex());
                        discView.setCurrentItem(player.getCurrentQueue().getItem());
                        togglePlayPause();
                    }
                }

            });
        }

        // Leaving the lyrics text brings back the disc and the lyric panel and hides the playlist,
        // which is the same layout collapsePlaylist restores.
        lyricsBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyricsView.setVisibility(View.GONE);
                discContainer.setVisibility(View.VISIBLE);
                lyricsBackButton.setVisibility(View.GONE);
                if (playlistView != null) {
                    playlistView.setVisibility(View.GONE);
                }
                lyricPanel.setVisibility(View.VISIBLE);
            }
        });



        loadNativeAd();


        // Only type 1 songs keep the speed button, and type 2 songs lose the video button.
        Song currentSong = playList.getCurrentSong();
        if(currentSong.getType()!=1){
            speedButton.setVisibility(View.GONE);
        }

        if(currentSong.getType()==2){
            videoButton.setVisibility(View.GONE);
        }

        // One receiver handles both download-finished broadcasts and the showDownloadExtra action;
        // its onReceive tells them apart by the action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.emiao.down.DOWNLOAD_END");
        intentFilter.addAction(ServicePlayerActivity.showDownloadExtra);
        downloadReceiver = new DownloadBroadCastReceiver();
        registerReceiver(downloadReceiver, intentFilter);

        // Runs after the views are bound, because it changes the visibility of discContainer,
        // videoButton and downloadLayout.
        initMediaType();

        // A record whose status is not 8 (the status the completed-download queries in
        // onMusicPicChanged look for) is still in progress, so the progress bar replaces the
        // download icon. Any failure, such as no bound player yet, is ignored.
        try {
            DownloadItem downloadRecord = findDownloadedRecord(player.getCurrentQueue().getItem().getId());
            if (downloadRecord != null) {
                if (downloadRecord.getDownStatus() != 8) {
                    downloadIcon.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }

        // Three seconds after start, if MUSIC_TYPE_GO_BACK2 is set and play history has more than
        // 5 entries, it clears the flag and asks whether to rewind. With 5 or fewer entries the
        // flag stays set for a later launch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isGoBack2 = (boolean) SharedPrefs.get(ResourceUtil.getContext(), "MUSIC_TYPE_GO_BACK2", false);
                if (isGoBack2) {
                    if(PlayHistory.history.size()>5){
                        SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE_GO_BACK2", false);
                        DialogUtil.showConfirmDialog(BackgroundPlayerActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rewindPlayback();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                    }

                }
            }
        }, 3000);

    }




    /**
     * Runs on every item change: it syncs the playing index, then adds type 1 songs to the recent
     * playlist and saves it on an IO thread. A RefreshEvent is posted for every type, even when
     * nothing was added.
     */
    private void resolveStreamInfo(@Nullable StreamInfo info) {
        adjustPlaylistIndexIfNeeded(info);


        PlayList playList = this.playList;
        if (playList == null || playList.getCurrentSong() == null) {
            return;
        }

        if (DataSource.recentPlayList == null) {
            return;
        }


            try {
                if (this.playList.getCurrentSong().getType() == 1) {
                    DataSource.recentPlayList.addSong(this.playList.getCurrentSong());
                    AppRepository.getInstance().update(DataSource.recentPlayList).subscribeOn(rx.schedulers.Schedulers.io()).subscribe();
                }

            } catch (Exception e) {
            }

            RxBus.getDefault().post(new RefreshEvent());
    }


    /**
     * Linear scan over the songs. When the same id appears more than once, the last match wins,
     * and a missing id leaves playingIndex unchanged. this.playList was taken from
     * DataSource.playList, so both names normally point to the same list.
     */
    private void adjustPlaylistIndexIfNeeded(@Nullable StreamInfo info) {
        if (info == null || TextUtils.isEmpty(info.id)) {
            return;
        }

        List<Song> songs = this.playList.songs;
        for (int i = 0; i < songs.size(); i++) {
            Song song = songs.get(i);
            if (info.id.equals(song.getYoutube_id())) {
                DataSource.playList.playingIndex = i;
            }
        }
    }


    /**
     * Reuses the button click path so that paging behaves exactly like a tap. For example, with
     * queue index 3, page 4 clicks next, page 2 clicks previous and page 3 does nothing.
     */
    private void handlePageSwitch(int targetPos) {
        final PlayerController ctrl = player;
        if (ctrl == null) return;

        final int currentPos = ctrl.getCurrentQueue().getIndex();

        // 向前翻页：触发 next 按钮
        if (targetPos > currentPos) {
            if (nextButton != null) nextButton.performClick();
        }
        // 向后翻页：触发 previous 按钮
        else if (targetPos < currentPos) {
            if (previousButton != null) previousButton.performClick();
        }
        // targetPos == currentPos：无需操作
    }

    /**
     * 查询指定 youtubeId 的下载记录（固定后缀 mp3）。
     * @param youtubeId YouTube 视频 ID
     * @return 若存在返回 DownloadItem，否则 null
     */
    @Nullable
    private DownloadItem findDownloadedRecord(@NonNull String youtubeId) {
        final String id = youtubeId;
        // Only the audio record is found here, because the key is the id with "mp3" appended; for
        // example "abc" is looked up as "abcmp3". whereIn with a single value acts as an equality
        // test.
        QueryBuilder<DownloadItem> qb = QueryBuilder.create(DownloadItem.class)
                .whereIn("youtube_id", id + "mp3");
        ArrayList<DownloadItem> list = LiteOrmHelper.getInstance().query(qb);
        return (list != null && !list.isEmpty()) ? list.get(0) : null;
    }


    /**
     * Format 0 builds an audio record keyed id+"mp3". Format 3 builds a video record keyed
     * id+"mp4" and renames the title, so "song.mp3" becomes "song.mp4". Any other format adds no
     * suffix. Returns null when currentVideoId is null.
     */
    private DownloadItem buildDownloadRecord(int videoFormatId) {
        DownloadItem record = new DownloadItem();
        String titleText = titleView.getText().toString();

        if (currentVideoId != null) {
            String suffix = "";
            if (videoFormatId == 0) {                 // mp3 / 仅音频
                record.setAudio(true);
                suffix = "mp3";
            } else if (videoFormatId == 3) {          // mp4 / 视频
                record.setAudio(false);
                if (titleText.contains("mp3")) {
                    titleText = titleText.replace("mp3", "mp4");
                }
                suffix = "mp4";
            }
            record.setYoutubeId(currentVideoId + suffix);
            record.setFileName(titleText != null ? titleText : "");
        } else {
            return null;
        }

        record.setIsfree(false);
        record.setVideofrom(0);
        record.videoFormat = videoFormatId;
        return record;
    }


    /**
     * Only runs for logged-in users with a stored third-party id. On a 200 response it sorts the
     * playlists, takes the first as the favorite target and calls toggleFavorite again. An empty
     * list therefore ends the chain without any toast.
     */
    private void loadUserPlaylists() {
        if (!isLoggedIn) return;
        String tpId = (String) SharedPrefs.get(this, "LOGIN_TPID", "");
        String userId = (String) SharedPrefs.get(this, "LOGIN_USERID", "");
        if (!TextUtils.isEmpty(tpId)) {
            DataSource.onLoadUserInfoPlayList(userId, tpId, new ICallback<PlaylistResponse2>() {
                @Override
                public void onFailure(Call<PlaylistResponse2> call, Throwable t) {
                    super.onFailure(call, t);
                    DebugLog.log("" + t.getMessage());
                }

                @Override
                public void onResponse(Call<PlaylistResponse2> call, Response<PlaylistResponse2> response) {
                    super.onResponse(call, response);
                    if (response != null && response.body() != null) {
                        if (response.body().getStatus() == 200) {
                            if (response.body().getData() != null && response.body().getData().getPlaylists() != null) {
                                Collections.sort(response.body().getData().getPlaylists());
                                if (response.body().getData().getPlaylists().size() > 0) {
                                    favoritePlaylist = (PlaylistResponse2.DataBean.PlaylistsBean) response.body().getData().getPlaylists().get(0);
                                    toggleFavorite();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends operation 1 to add when the song is not yet a favorite, and 0 to remove it. Server
     * song id 0 means the name, duration and views are sent too. Views default to "0" and lose
     * their commas, so "1,234" becomes "1234".
     */
    private void toggleFavorite() {

        if (favoritePlaylist != null) {
            if (playList.getCurrentSong() != null) {
                String videoId = playList.getCurrentSong().getYoutube_id();
                int songId = playList.getCurrentSong().getId();
                String songName = "";
                String duration = "";
                String viewsCount = "";
                if (songId == 0) {
                    songName = playList.getCurrentSong().getSong_name();
                    duration = playList.getCurrentSong().getDuration();
                    viewsCount = playList.getCurrentSong().getViews();
                }
                if (TextUtils.isEmpty(viewsCount)) {
                    viewsCount = "0";
                }
                DataSource.userSongFavOperation(favoritePlaylist.getPlaylist_id(), !isFavorite ? 1 : 0, songId + "", videoId, songName, "" + StatsReporter.parseDuration(duration), viewsCount.replace(",", ""), new ICallback<FavOperationResponse>() {
                    @Override
                    public void onFailure(Call<FavOperationResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        DebugLog.log("" + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<FavOperationResponse> call, Response<FavOperationResponse> response) {
                        super.onResponse(call, response);
                        if (response != null && response.body() != null) {
                            FavOperationResponse result = response.body();
                            if (result.getStatus() == 200) {
                                // The local flag flips only after the server reports status 200,
                                // so a failed request leaves the button state as it was.
                                isFavorite = !isFavorite;
                                if (isFavorite) {
                                    //addFav
                                    ToastUtil.show(BackgroundPlayerActivity.this, StringResources.getInstance().getString(147));
                                    trackEvent(2);

                                    // After a successful add, links the push registration id to
                                    // the playlist and song; saveRegId does nothing when no id is
                                    // stored.
                                    saveRegId("" + favoritePlaylist.getName(), "" + favoritePlaylist.getPlaylist_id(), "" + songId, "" + videoId);

                                } else {
                                    trackEvent(9);
                                    ToastUtil.show(BackgroundPlayerActivity.this, StringResources.getInstance().getString(4));

                                }
                                RxBus.getDefault().post("FAV_OR_UNFAV_PLAYLIST");
                            } else {
                                ToastUtil.show(BackgroundPlayerActivity.this, "" + result.getMsg());
                            }
                        }
                    }
                });
            }
        } else {
            loadUserPlaylists();
        }
    }

    /**
     * Logged-in users get the favorite flag from the server through loadFavStatus. Otherwise only
     * a local Song lookup is done, and only for type 1 queue items.
     */
    private void refreshFavoriteState() {
        if (!isLoggedIn) {
            if (playList != null) {
                if (player != null && player.queue != null && player.queue.getItem() != null
                        && player.queue.getItem().getType() == 1) {
                    ArrayList<Song> list = LiteOrmHelper.getInstance()
                            .query(QueryBuilder.create(Song.class).whereIn("youtube_id", player.queue.getItem().getId()));
                    if (list.size() > 0) {
                        Song song = list.get(0);
                        return;
                    }
                }
            }
        } else {
            loadFavStatus();
        }
    }

    /**
     * Sends the push registration id with the playlist and song on an IO thread. Results only
     * reach the log, so a failure does not affect the favorite that was already saved.
     */
    private void saveRegId(String playlistName, String playlistIdValue, String songId, String youtubeId) {
        String regId = PrefsUtil.getString(this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        LogUtil.log("saveRegId", "=onSuccess=params=[regid:" + regId + "; pl_name=" + playlistName + "; pl_id="
                + playlistIdValue + "; songid=" + songId + "; youtubeId=" + youtubeId + "]");
        RequestSources.<FavOperationResponse>saveRagidAndPlaylist(2, regId, playlistName, "" + playlistIdValue, "" + songId, "" + youtubeId)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback2<FavOperationResponse>() {
                    @Override
                    public void onSuccess(FavOperationResponse data) {
                        LogUtil.log("saveRegId", "=onSuccess=" + data.getStatus() + "=" + data.getMsg());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LogUtil.log("saveRegId", "=onFailure=" + errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }



    /**
     * Clears currentItem, so until the next onItemChanged, code that reads it (trackEvent,
     * onMoreClickListener, lyrics) sees no current item.
     */
    private void initSpinner() {
        currentItem = null;
        qualitySpinner = findViewById(R.id.dCGl);
    }

    /**
     * A three-way toggle. A visible playlist gives way to the lyric panel and sets isListMode
     * true. A visible lyric panel gives way to the playlist and sets it false. Otherwise, for
     * example while lyrics text is showing, isListMode picks the panel. Every path hides the
     * lyrics text and back button and shows the disc.
     */
    @Override
    protected void collapsePlaylist() {
        super.collapsePlaylist();
        trackEvent(10);
        if (playlistView != null && playlistView.getVisibility() == View.VISIBLE) {
            LogUtil.log("onCircleAndListSwitch", "onCircleAndListSwitch=1");
            if (playlistView != null) {
                playlistView.setVisibility(View.GONE);
            }
            if (lyricPanel != null) {
                lyricPanel.setVisibility(View.VISIBLE);
            }
            if (lyricsView != null) {
                lyricsView.setVisibility(View.GONE);
            }
            if (lyricsBackButton != null) {
                lyricsBackButton.setVisibility(View.GONE);
            }
            if (discContainer != null) {
                discContainer.setVisibility(View.VISIBLE);
            }
            isListMode = true;
        } else if (lyricPanel != null && lyricPanel.getVisibility() == View.VISIBLE) {
            LogUtil.log("onCircleAndListSwitch", "onCircleAndListSwitch=2");
            if (playlistView != null) {
                playlistView.setVisibility(View.VISIBLE);
            }
            if (lyricPanel != null) {
                lyricPanel.setVisibility(View.GONE);
            }

            isListMode = false;
            if (lyricsView != null) {
                lyricsView.setVisibility(View.GONE);
            }
            if (discContainer != null) {
                discContainer.setVisibility(View.VISIBLE);
            }
            if (lyricsBackButton != null) {
                lyricsBackButton.setVisibility(View.GONE);
            }
        } else {
            LogUtil.log("onCircleAndListSwitch", "onCircleAndListSwitch=3=" + isListMode);

            if (playlistView != null) {
                playlistView.setVisibility(isListMode ? View.VISIBLE : View.GONE);
            }
            if (lyricPanel != null) {
                lyricPanel.setVisibility(isListMode ? View.GONE : View.VISIBLE);
            }
            if (lyricsView != null) {
                lyricsView.setVisibility(View.GONE);
            }
            if (lyricsBackButton != null) {
                lyricsBackButton.setVisibility(View.GONE);
            }
            if (discContainer != null) {
                discContainer.setVisibility(View.VISIBLE);
            }


        }
        // Hides the portrait controls when lyricPanel is bound, which is the case after onCreate
        // has finished.
        if (lyricPanel != null) {
            portraitControls.setVisibility(View.GONE);

        }

    }

    /**
     * Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
     * isFinishing alone. Dialog helpers use this to avoid showing windows on a dead activity.
     */
    private boolean isActivityAlive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !isDestroyed() && !isFinishing();
        }
        return !isFinishing();
    }

    /**
     * Asks the server for the playing item's favorite flag; any nonzero fav_flag counts as
     * favorite. The result is stored both in isFavorite and on the matching Song, so the next
     * toggle sends the opposite operation.
     */
    private void loadFavStatus() {
        if (player != null && player.queue != null && player.queue.getItem() != null) {
            if (playList != null && isLoggedIn) {
                String videoId = player.queue.getItem().getId();
                DataSource.isSongFavStatus("" + playList.getCurrentSongNew(videoId).getId(), "" + videoId, new ICallback<FavStatusResponse>() {
                    @Override
                    public void onFailure(Call<FavStatusResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        DebugLog.log("" + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<FavStatusResponse> call, Response<FavStatusResponse> response) {
                        super.onResponse(call, response);
                        if (response != null && response.body() != null) {
                            FavStatusResponse result = response.body();
                            if (result.getStatus() == 200 && result.getData() != null) {
                                List<FavStatusResponse.DataBean> data = result.getData();
                                if (data.size() > 0) {

                                    isFavorite = data.get(0).getFav_flag() != 0;

                                    playList.getCurrentSongNew(videoId).favorite = isFavorite;

                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports a player event code. The label type is 1 while the download layout is visible and 2
     * otherwise. musicType 0 is reported as kind 2 and anything else as 1, and the title is empty
     * when the queue has no titled item.
     */
    public void trackEvent(int which) {
        boolean isLabelType = downloadLayout != null && downloadLayout.getVisibility() == View.VISIBLE;
        String playingSongId = "";
        if (currentItem != null) {
            playingSongId = "" + currentItem.getId();
        }
        String music_type2 = PrefsUtil.getString(BackgroundPlayerActivity.this, "audio_webm", "audio_webm");
        musicType = (int) SharedPrefs.get(ResourceUtil.getContext(), "MUSIC_TYPE", 1);
        if (player != null && player.getCurrentQueue() != null && player.getCurrentQueue().getItem() != null && player.getCurrentQueue().getItem().getTitle() != null) {
            if (musicType == 0) {
                StatsReporter2.reportPlay("" + fromPage, "" + which, isLabelType ? 1 : 2, playingSongId, music_type2, 2, entryType, mainComeFrom2, 1, player.getCurrentQueue().getItem().getTitle(), playlistId);
            } else {
                StatsReporter2.reportPlay("" + fromPage, "" + which, isLabelType ? 1 : 2, playingSongId, music_type2, 1, entryType, mainComeFrom2, 1, player.getCurrentQueue().getItem().getTitle(), playlistId);

            }
        } else {
            if (musicType == 0) {
                StatsReporter2.reportPlay("" + fromPage, "" + which, isLabelType ? 1 : 2, playingSongId, music_type2, 2, entryType, mainComeFrom2, 1, "", playlistId);
            } else {
                StatsReporter2.reportPlay("" + fromPage, "" + which, isLabelType ? 1 : 2, playingSongId, music_type2, 1, entryType, mainComeFrom2, 1, "", playlistId);
            }

        }

    }

    /**
     * Copies the queue item's uploader, title and id onto the playlist's current Song, but only
     * once currentItem is known. The dialog is created once and then refreshed with updateSong.
     * Type 2 songs use the playlist cover instead of the album name as art.
     */
    private void onMoreClickListener() {
        if (player != null && player.queue != null && player.queue.getItem() != null) {
            if (playList != null) {
                Song song = playList.getCurrentSong();
                if (currentItem != null) {
                    song.setArtist_name(player.queue.getItem().getUploader());
                    song.setSong_name(player.queue.getItem().getTitle());
                    song.setYoutube_id(player.queue.getItem().getId());
                }
                if (moreActionDialog == null) {
                    moreActionDialog = new PlayerMoreDialog(this, song, song.getAlbum_name(), song.youtube_id, callbackManager);
                }
                String albumArt = song.getAlbum_name();
                if (song.getType() == 2) {
                    albumArt = playList.cover;
                }
                moreActionDialog.updateSong(song, albumArt, song.youtube_id);
                moreActionDialog.setListener(new PlayerMoreDialog.PlayerMoreListener() {
                    @Override
                    public void onMenuAction(int action) {
                        // Action codes: 18 counts a playlist add, 22 is share, 19 downloads audio,
                        // 24 downloads video, and any other code is reported unchanged. Share and
                        // video are both reported as event 26, and download as 24.
                        if (action == 18) {//custom
                            if (searchWord != null && searchWord.length() > 0) {
                                DataHolder.getInstance().getSearchPoint(searchWord).setPlaylist_music_numAdd();
                            }
                            trackEvent(action);
                        } else if (action == 22) {

                            trackEvent(26);
                            RxBus.getDefault().post(new VotEvent());
                            PrefsUtil.putBoolean(BackgroundPlayerActivity.this, "SHOW_SHARE_DOT", false);
                            if (playList != null && !TextUtils.isEmpty(playList.getCurrentSong().youtube_id)) {
                                StatsReporter.share(BackgroundPlayerActivity.this, "song", playList.getCurrentSong().youtube_id, 2, playList.getCurrentSong().getSong_name());
                            } else {
                                StatsReporter.share(BackgroundPlayerActivity.this, "song", "", 2, "");
                            }
                            if (searchWord != null && searchWord.length() > 0) {
                                DataHolder.getInstance().getSearchPoint(searchWord).setShare_music_numAdd();
                            }
                        } else if (action == 19) {//download
                            trackEvent(24);
                            requestPermission(new PermissionRequestCallback() {
                                @Override
                                public void onResult(int result) {
                                    // onResult does not check the result value, so the download
                                    // dialog opens after the permission request whatever the
                                    // outcome.
                                    downloadCurrentSong(false);
                                    if (moreActionDialog != null) {
                                        moreActionDialog.dismiss();
                                    }

                                }
                            });
                        } else if (action == 24) {//video
                            trackEvent(26);

                            // The id is read before the permission prompt, so the video download
                            // targets the song that was playing when the menu was tapped, even if
                            // playback moves on meanwhile. Ids of length 0 or 1 are ignored.
                            String videoIdVideo = player.queue.getItem().getId();

                            requestPermission(new PermissionRequestCallback() {
                                @Override
                                public void onResult(int result) {
                                    if (videoIdVideo != null && videoIdVideo.length() > 1) {
                                        currentVideoId = videoIdVideo;
                                        startDownload(3);
                                    }
                                }
                            });
                        } else {
                            trackEvent(action);
                        }


                    }

                    @Override
                    public void onLyricsClick() {
                        // Type 2 items have no lyric lookup. Their description is rendered as HTML
                        // in the lyrics view, and nothing happens when it is empty. Other types go
                        // through loadLyrics.
                        if (song.getType() == 2) {
                            if(currentItem!=null&&!TextUtils.isEmpty(currentItem.getDescription())){
                                lyricsView.setText(Html.fromHtml(currentItem.getDescription()));
                                lyricsSource = SOURCE_WEB;
                                lyricsView.setVisibility(View.VISIBLE);

                                discContainer.setVisibility(View.GONE);
                                lyricsBackButton.setVisibility(View.VISIBLE);

                                if (playlistView != null) {
                                    playlistView.setVisibility(View.GONE);
                                }
                                lyricPanel.setVisibility(View.GONE);
                                dismissLoading();
                            }
                        } else {
                            loadLyrics();
                        }
                    }
                });


                if (moreActionDialog != null && !moreActionDialog.isShowing()) {
                    moreActionDialog.show();
                }
            }
        }

    }

    /**
     * The popup's queue item click listener is empty, so the popup only offers its own actions.
     */
    private void showPlayerPopup(String id, String mName, PlayQueueItem currentItem, boolean isVideo, String thumbnailUrl) {
        PlayerPopup playerQueuePopup = new PlayerPopup(this, id, mName, currentItem, isVideo, thumbnailUrl);
        playerQueuePopup.setQueueListener(new PlayerPopup.QueuePopupListener() {
            @Override
            public void onItemClick(int index) {

            }
        });

        if (!playerQueuePopup.isShowing()) {
            playerQueuePopup.show();
        }
    }

    /**
     * Builds the record from currentVideoId and the title, then passes it to the download manager
     * with this activity as context.
     */
    private void startDownload(int videoFormat) {

        DownloadItem downloadRecord = buildDownloadRecord(videoFormat);
        DownloadManager2.getInstance().startDownload(downloadRecord, this);

    }

    private void markMoreDotShown() {
        Context context = BackgroundPlayerActivity.this;
        PrefsUtil.getBoolean(context, "SHOW_MORE_DOT", true);
    }

    /**
     * Each of these overrides runs the base action first, then reports its event code and tries to
     * show a native ad.
     */
    @Override
    protected void refreshPlayback() {
        super.refreshPlayback();
        trackEvent(6);
        showNativeAd();
        discView.onRefreshClick();
    }

    @Override
    protected void onExtraControlClick() {
        super.onExtraControlClick();
        trackEvent(7);
        showNativeAd();
    }

    /**
     * Marks the download hint as seen. Type 1 items, or any item while videoMusicEnabled is true,
     * open the single-song download dialog with source 6. Other items open the player popup with
     * the playlist cover as thumbnail.
     */
    @Override
    protected void downloadItem(PlayQueueItem item) {
        super.downloadItem(item);
        trackEvent(34);
        if (item != null) {
            PrefsUtil.putBoolean(BackgroundPlayerActivity.this, "DOWN_CLICK_BEFORE", true);
            if (item.getType() == 1) {
                if (!TextUtils.isEmpty(item.getId())) {
                    Song song = new Song(item.getTitle(), "", "", item.getUploader(), item.getId());
                    List<Song> singleSongList = new ArrayList<>();
                    singleSongList.add(song);
                    DialogUtil.showDownloadDialog(this, singleSongList, 6);
                }
            } else {

                String thumbnailUrl = "";
                if (playList != null) {
                    thumbnailUrl = playList.cover;
                }
                if (!videoMusicEnabled) {
                    showPlayerPopup(item.getId(), item.getTitle(), item, false, thumbnailUrl);
                } else {
                    Song song1 = new Song(item.getTitle(), "", "", item.getUploader(), item.getId());
                    List<Song> singleSongList = new ArrayList<>();
                    singleSongList.add(song1);
                    DialogUtil.showDownloadDialog(this, singleSongList, 6);
                }
            }
        }

    }

    /**
     * Logged-out users get the song menu for the playing song. Logged-in users toggle the favorite
     * instead. Event 3 is reported only when the queue has an item with an id.
     */
    @Override
    protected void showSpeedMenu() {
        super.showSpeedMenu();
        if (player != null && player.queue != null && player.queue.getItem() != null&&player.queue.getItem().getId()!=null) {


            String videoId = player.queue.getItem().getId();
            trackEvent(3);
            if (!isLoggedIn) {
                Song song = playList.getCurrentSongNew(videoId);
                List<Song> singleSongList = new ArrayList<>();
                singleSongList.add(song);
                DialogUtil.showSongMenuDialog(this, singleSongList, 6);
            } else {
                toggleFavorite();
            }
        }
    }

    /**
     * Fallback when the server has no lyrics: it searches by title and opens the first hit's page
     * in a separate screen. A missing response, status, hit or result shows the failure toast. A
     * hit with an empty URL does neither. onFinish always dismisses the loading dialog.
     */
    private void openWebLyrics() {
        if (currentItem != null && !TextUtils.isEmpty(currentItem.getTitle())) {
            subscribeAsync(RequestSources.getGenrusBean(currentItem.getTitle()), new ApiCallback2<LyricSearchResponse>() {
                @Override
                public void onSuccess(LyricSearchResponse data) {
                    if (data != null && data.getMeta() != null && data.getMeta().getStatus() == 200) {
                        if (data.getResponse() != null && data.getResponse().getHits() != null && data.getResponse().getHits().size() > 0) {

                            if (((LyricSearchResponse.ResponseBean.HitsBean) data.getResponse().getHits().get(0)).getResult() != null) {
                                String lyricUrl = ((LyricSearchResponse.ResponseBean.HitsBean) data.getResponse().getHits().get(0)).getResult().getUrl();

                                if (!TextUtils.isEmpty(lyricUrl)) {
                                    lyricsSource = SOURCE_FALLBACK;
                                    UIHelper.openLyricsPage(BackgroundPlayerActivity.this, currentItem.getTitle(), lyricUrl);

                                }
                            } else {
                                showLoadFailed();
                            }

                        } else {
                            showLoadFailed();
                        }
                    } else {
                        showLoadFailed();
                    }

                }

                @Override
                public void onFailure(String errorMsg) {
                    showLoadFailed();
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }

            });
        }
    }

    private void showLoadFailed() {

        ToastUtils.showLong(StringResources.getInstance().getString(675));
    }

    /**
     * Returns at once when PLAY_BACK_CHOOSE is 0; the stored default is 1.
     */
    private void initPlayBackChoose() {
        int play_back_choose = (int) SharedPrefs.get(this, "PLAY_BACK_CHOOSE", 1);
        if (play_back_choose == 0) {
            return;
        }

        boolean ba = (boolean) SharedPrefs.get(getApplicationContext(), "BUSINESS_MODE", false);
        if (ba) {
        }
    }

    /**
     * Handles two broadcasts. The showDownloadExtra action asks whether to rewind playback and
     * returns. Any other intent is treated as a finished download and updates the badge and icon.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ServicePlayerActivity.showDownloadExtra.equals(intent.getAction())) {

                DialogUtil.showConfirmDialog(BackgroundPlayerActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rewindPlayback();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return;
            }
            if (intent != null) {
                if (downloadBadge.getVisibility() == View.VISIBLE) {
                    // Counts the badge down by one. For example "3" becomes 2, and "1" hides the
                    // badge instead of showing 0.
                    int downCount = Integer.valueOf(downloadBadge.getText().toString()) - 1;
                    if (downCount == 0) {
                        downloadBadge.setVisibility(View.GONE);
                    } else {
                        downloadBadge.setVisibility(View.VISIBLE);
                        downloadBadge.setText("" + downCount);
                    }
                }

                try {
                    String download_url = intent.getStringExtra("obj");
                    String playingId = player.getCurrentQueue().getItem().getId();
                    String downloadedId = DownloadManager2.getInstance().parseYoutubeId(download_url);
                    // Animates only when the finished download is the item now playing. The id is
                    // parsed from the "obj" extra and compared with the queue item's id.
                    if (TextUtils.equals(downloadedId, playingId)) {

                        CountDownTimer mCountDownTimer = new CountDownTimer(1000, 100) {
                            //总时间的1秒和每次减少的时间间隔100毫秒。
                            int progress = 0;
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (sectorProgress == null || downloadIcon == null)
                                    return;
                                // Each tick adds 360/10 = 36 degrees. With a 1000 ms timer and 100
                                // ms ticks that is about ten steps, enough to fill the sector
                                // before onFinish shows the finished icon.
                                progress += 360 / 10;
                                downloadIcon.setVisibility(View.GONE);
                                downloadProgress.setVisibility(View.GONE);
                                sectorProgress.setVisibility(View.VISIBLE);
                                sectorProgress.setProgress(progress);
                            }
                            @Override
                            public void onFinish() {
                                downloadIcon.setVisibility(View.VISIBLE);
                                sectorProgress.setVisibility(View.GONE);
                                downloadProgress.setVisibility(View.GONE);
                                downloadIcon.setBackgroundResource(R.drawable.n12eggnog_smartly);
                            }
                        }.start();

                    }
                } catch (Exception e) {

                }
            }

        }

    }

    /**
     * Only remove = true does any work, by re-running checkDownloadChoice. The calls in this class
     * pass false.
     */
    public void refreshVip(boolean remove) {
        if (remove) {
            checkDownloadChoice();
        }
    }

    /**
     * A pending request wins and is consumed: 1 shows video with the disc visible, 0 shows audio,
     * and any other value disables the video button and stores MUSIC_TYPE 0. Without a request,
     * videoMusicEnabled chooses the mode and sets pendingMediaType to 1 (video) or 3.
     */
    private void initMediaType() {
        videoMusicEnabled = (boolean) SharedPrefs.get(ResourceUtil.getContext(), "MUSIC_TYPE2", true);

        if (pendingMediaRequest) {
            if (pendingMediaType == 1) {
                if (discContainer != null) {
                    discContainer.setVisibility(View.VISIBLE);
                }
                updateMediaView(MedioType.Video);

            } else if (pendingMediaType == 0) {
                updateMediaView(MedioType.Audio);
            } else {

                videoButton.setClickable(false);
                SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE", 0);
                downloadLayout.setVisibility(View.GONE);
            }
            pendingMediaRequest = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            return;
        }
        pendingMediaRequest = false;
        if (!videoMusicEnabled) {
            if (videoButton != null) {
                videoButton.setClickable(false);
                SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE", 0);
                downloadLayout.setVisibility(View.GONE);
            }
        }
        musicType = (int) SharedPrefs.get(ResourceUtil.getContext(), "MUSIC_TYPE", 1);
        if (!videoMusicEnabled) {
            pendingMediaType = 3;
        } else {
            pendingMediaType = 1;
        }
        if (videoMusicEnabled) {
            if (discContainer != null) {
                discContainer.setVisibility(View.VISIBLE);
            }
            updateMediaView(MedioType.Video);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } else {
            updateMediaView(MedioType.Audio);
            // 音频模式下不需要保持亮屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }



    }

    /**
     * Step order matters: index and recent-list sync first, then playlist scroll and empty-title
     * repair, dialog and video-button update, download state, disc selection, playingIndex sync,
     * the base handler and finally album art.
     */
    @Override
    public void onItemChanged(PlayQueueItem item) {
        DebugLog.log("========onMetadataUpdate============");
        currentItem = item;
        StreamInfo playing = new StreamInfo();
        playing.id = item.getId();
        resolveStreamInfo(playing);
        // 仅控制滚动位置
        if (playlistView != null && playlistView.getVisibility() == View.VISIBLE) {
            if (player != null && player.getCurrentQueue() != null) {
                playlistView.scrollToPosition(player.getCurrentQueue().getIndex());
                PlayQueueItem queueItem = player.queue.getItem();
                String title = queueItem.getTitle();
                // When the queue entry has no title yet, it copies the title and uploader from the
                // changed item and refreshes the adapter so the list row shows them.
                if(title==null|| title.length()<1){
                    queueItem.setTitle(currentItem.getTitle());
                    queueItem.setUploader(currentItem.getUploader());
                    player.getAdapter().notifyDataSetChanged();
                }
            }
        }

        Song song = playList.getCurrentSongNew(currentItem.getId());
        if (song != null) {
            song.setArtist_name(currentItem.getUploader());
            song.setSong_name(currentItem.getTitle());
            song.setYoutube_id(currentItem.getId());
            if (moreActionDialog == null) {
                moreActionDialog = new PlayerMoreDialog(this, song, "" + currentItem.getThumbnailUrl(), song.youtube_id, callbackManager);
            }
            moreActionDialog.updateSong(song, "" + currentItem.getThumbnailUrl(), song.youtube_id);

            // The video button is hidden for type 2 songs, an empty id or an id containing "/"
            // (such as a file path), because none of these has a video to switch to.
            if (song.getType() == 2 || TextUtils.isEmpty(song.getYoutube_id()) || song.getYoutube_id().contains("/")) {
                if(videoButton!=null){
                    videoButton.setVisibility(View.GONE);
                }
            }else{
                if(videoButton!=null){
                    videoButton.setVisibility(View.VISIBLE);
                }
            }
        }
        if (downloadLayout != null) {
            updateDownloadState();
        }
        if (discView != null && player != null) {
            discView.selectIndex(player.getCurrentQueue().getIndex());
        }

        PlayList playList = DataSource.playList;
        // The same playingIndex sync as adjustPlaylistIndexIfNeeded, but it also skips songs with
        // a null id; the last matching position wins.
        if (playList != null && playList.songs != null && item != null) {
            if (!TextUtils.isEmpty(item.getId()) && item.getId() != null) {
                List<Song> songs = playList.songs;
                for (int i = 0; i < songs.size(); i++) {
                    Song song1 = songs.get(i);
                    if (song1.getYoutube_id()!=null&&song1.getYoutube_id().equals(item.getId())) {
                        playList.playingIndex = i;
                    }
                }
            }
        }

        onMetadataReady(item);
        super.onItemChanged(item);
        if (player != null) {
            updateAlbumArt(player.getCurrentThumbnail());
        }

    }

    /**
     * After the service connects, refreshes the metadata hook and the download hint, because
     * preferences may have changed while the activity was unbound.
     */
    @Override
    public void connectPlayerService() {
        super.connectPlayerService();
        onMetadataReady(currentItem);
        updateDownloadGuide();
    }
    @Override
    protected void onPlayStarted() {

    }

    private void onMetadataReady(PlayQueueItem item) {
    }
    /**
     * "Video" and "Audio" are mapped to the stored strings 191 and 192, and any other text is
     * typed as given. The label hides 2 seconds after typing finishes. The flag is cleared before
     * typing starts, so later calls return at once.
     */
    private void showTypeText(String text) {
        if (!typeTextShown) return;
        typeTextShown = false;            // 防止重复显示
        if (TextUtils.equals(text, "Video")) {
            typeText.startTyping(StringResources.getInstance().getString(191));
        } else if (TextUtils.equals(text, "Audio")) {
            typeText.startTyping(StringResources.getInstance().getString(192));
        }else{
            typeText.startTyping(text);
        }
        typeText.setOnTypeViewListener(new MyTypeTextView.TypeViewListener() {
            @Override
            public void onTypingFinished() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (typeText != null) {
                            typeText.setVisibility(View.GONE);
                        }
                    }
                }, 2000L);
            }
        });
    }




    /**
     * Skips the same non-null URL twice. A null URL while isPlayRequested is set only clears that
     * flag. Otherwise, in video mode, the image loads with a placeholder and the URL is
     * remembered, so a null URL is stored as well. In audio mode the art view is hidden.
     */
    public void updateAlbumArt(String url) {
        if (lastAlbumArtUrl != null) {
            if (url != null && lastAlbumArtUrl.equals(url)) {
                return;
            }
        }
        if (url == null && isPlayRequested) {
            isPlayRequested = false;
            return;
        }

        if (videoMusicEnabled) {
            if (player == null || player.getCurrentQueue() == null) {
                return;
            }

            ImageLoader.load(this, albumArt, url, R.drawable.i23linear_location);
            lastAlbumArtUrl = url;
        } else {
            albumArt.setVisibility(View.GONE);
        }
    }

    /**
     * After play, the disc is refilled from the current queue so that it matches what the player
     * started.
     */
    @Override
    protected void onPlayClick() {
        super.onPlayClick();
        trackEvent(4);
        if (discView != null && player != null) {
            discView.setPlayList(player.getCurrentQueue().getStreams(), player.getCurrentQueue().getIndex());
        }

    }

    @Override
    protected void onItemSelected(PlayQueueItem item) {
        super.onItemSelected(item);
        if (discView != null) {
            discView.setCurrentItem(item);
        }
    }

    /**
     * Maps player states to disc animations: playing, paused and completed each call their
     * matching disc method, and other states leave the disc as it is.
     */
    @Override
    protected void onPlayerStateChanged(int state) {
        super.onPlayerStateChanged(state);
        if (state == PlayerController.STATE_PLAYING) {
            if (discView != null) {
                discView.onPlaying();
            }
            Log.d("==aaaa======", "222222222");
        } else if (state == PlayerController.STATE_PAUSED) {
            if (discView != null) {
                discView.onPaused();
            }
            Log.d("==aaaa======", "111111111");
        } else if (state == PlayerController.STATE_COMPLETED) {
            Log.d("==aaaa======", "333333333");
            if (discView != null) {
                discView.onCompleted();
            }
        }
    }


    @Override
    protected void onNextClick() {
        super.onNextClick();
        trackEvent(5);
        showNativeAd();
        discView.onNextClick();
    }

    /**
     * Next and previous taps mark skipNextOnChange so that onMusicChangedStatus does not switch
     * again. The skip is ignored while the player is busy. A play or pause tap tells the disc to
     * rewind its animation.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == nextButton.getId()) {
            skipNextOnChange = true;
            if (player != null && !player.isBusy()) {
                player.skipToNext();
            }

        } else if (view.getId() == previousButton.getId()) {
            skipNextOnChange = true;
            if (player != null && !player.isBusy()) {
                player.skipToNext();
            }
        } else if (view.getId() == playPauseButton.getId()) {
            discView.onRewindClick();
        }
    }



    /**
     * Creates the native ad loader. The first successful load shows the ad right away unless the
     * interstitial was closed. Every success replaces nativeAd, so showNativeAd binds the newest
     * one. The banner tool starts loading at the same time.
     */
    private void loadNativeAd() {
        nativeAdLoader = AdManager.getInstance().createNativeAd(appContext, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                Log.i("onNativeFail", "success");
                Log.i(TAG, "onNativeLoad ..");

                BackgroundPlayerActivity.this.nativeAd = nativeAd;
                if (!InterstitialAdManager.adClosed && !adLoaded) {
                    adLoaded = true;
                    showNativeAd();
                }

            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.i("onNativeFail", errorCode.toString());
            }
        });
        AdBannerTool.getInstance().load();
        AdManager.getInstance().loadNativeAd(nativeAdLoader);
    }
    /**
     * Subscribers never see ads. While the close button is visible an ad is already on screen and
     * nothing changes. Otherwise any loaded ad is bound with a lazily built AdapterHelper, and the
     * next ad and banner are requested for later calls.
     */
    private void showNativeAd() {
        if (AdConfig2.getInstance().isSubscribed()) {
            return;
        }


        if (adCloseButton.getVisibility() == View.VISIBLE) {
            return;
        }

        if (adapterHelper == null) {
            adapterHelper = new AdapterHelper(appContext, 0, 3);
        }

        if (nativeAd != null) {
            adCloseButton.setVisibility(View.VISIBLE);
            AdManager.getInstance().bindNativeAd(adContainer, nativeAd, adapterHelper);

        }

        // load ad
        AdManager.getInstance().loadNativeAd(nativeAdLoader);
        AdBannerTool.getInstance().load();
    }




    /**
     * Runs from onResume, so the top banner is shown again each time the screen returns to the
     * foreground.
     */
    private void showTopBanner() {
        BannerAdManager.getInstance().showTopBanner(infoLayout);

    }

    private void pauseRotation() {
        if (discAnimator != null) discAnimator.start();
        if (needleAnimator != null) needleAnimator.reverse();
    }
    /**
     * Cancels the running disc animation and restarts its range from the current angle. For
     * example, at 120 degrees the next run goes from 120 to 480, so the disc does not jump back to
     * 0.
     */
    private void resumeRotation() {
        if (discAnimator != null && discAnimator.isRunning()) {
            discAnimator.cancel();
            float start = (float) discAnimator.getAnimatedValue();
            discAnimator.setFloatValues(start, start + 360f);
        }
        if (needleAnimator != null)  needleAnimator.start();
    }
    /**
     * Runs on every focus gain or loss. The first time a song with an id is present, it offers the
     * download prompt unless a download was already made. The flag is cleared after that first
     * check whether or not the dialog was shown.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (playList == null) return;
        Song currentSong = playList.getCurrentSong();
        if (currentSong == null) return;
        String youtubeId = currentSong.youtube_id;
        if (youtubeId != null && !youtubeId.isEmpty()) {
            // 第一次无播放点击下载弹窗
            boolean isFirstNoPlayDownload = (boolean) SharedPrefs.get(App.getInstance(), "is_first_no_play_download", true);
            boolean isFirstDownload = (boolean) SharedPrefs.get(App.getInstance(), "is_first_download", false);

            if (isFirstNoPlayDownload && !isFirstDownload) {
                new DownloadPromptDialog(this, new DownloadPromptDialog.DownloadListener() {
                    @Override
                    public void onDownload() { //下载
                        //统计
                        StatsReporter2.trackFirstDownloadDialog(2);

                        downloadCurrentSong(true);
                    }

                    @Override
                    public void onClose() {
                        StatsReporter2.trackFirstDownloadDialog(1);
                    }
                }).show();
            }

            SharedPrefs.put(App.getInstance(), "is_first_no_play_download", false);
        }
    }

    /**
     * The CompositeDisposable is created lazily on first add and cleared in onDestroy.
     */
    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * clear() disposes the current members but keeps the container usable, unlike dispose(), so
     * later adds still work.
     */
    public void clearDisposables() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
    public void clearAllDisposables() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Runs the request on an IO thread and delivers results on the main thread, which lets the
     * callbacks update views directly.
     */
    public <T> void subscribeAsync(Flowable<T> flowable, Subscriber<T> subscriber) {
        flowable.subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private void startDiscAnimation() {
        startAnimations();


    }

    /**
     * Ignores unknown readings and times when the playlist is showing, and acts only while already
     * in landscape. About 90 degrees (81 to 99) asks for reverse landscape and about 270 degrees
     * (261 to 279) for landscape, and only in video mode with video enabled. Readings near 0 or
     * 180 change nothing.
     */
    private void initOrientationListener() {


        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }

                if (playlistView != null) {
                    if (playlistView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }

                if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (rotation > 350 || rotation < 10) {

                    } else if (rotation > 80 && rotation < 100) {
                        //向左转
                        Log.d("morientation", "左");
                        if (isVideoMode() && videoMusicEnabled) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    } else if (rotation > 170 && rotation < 190) {
                        //上转
                        Log.d("morientation", "上");
                    } else if (rotation > 260 && rotation < 280) {
                        //向右转
                        Log.d("morientation", "右");
                        if (isVideoMode() && videoMusicEnabled) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                }


            }
        };

        orientationListener.enable();
    }

    /**
     * Leaves normally when the network is on or notifications are enabled. Otherwise a dialog
     * offers network settings or leaving anyway. Inside the anonymous listener,
     * BackgroundPlayerActivity.super.onBackPressed reaches the base implementation, bypassing this
     * class's override, which would lead back here.
     */
    private void handleExit() {
        boolean networkAvailable = NetworkHelper.isEnabled(this);
        boolean notifyOpen = (boolean) SharedPrefs.get(this, "ONTIFICATION_OPEN", false);
        if (networkAvailable || notifyOpen) {
            super.onBackPressed();
            return;
        }
        /* 否则弹出确认框 */
        new ExitConfirmDialog(this, new ExitConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                NetworkHelper.openSettings(BackgroundPlayerActivity.this);
            }

            @Override
            public void onCancel() {

                BackgroundPlayerActivity.super.onBackPressed();
            }
        }).show();
    }

    /**
     * When local downloads exist, StatsReporter.showExitPrompt decides first; only when it returns
     * false does handleExit run. Without downloads handleExit runs directly.
     */
    @Override
    public void onBackPressed() {
        List<DownloadItem> downloadRecords = LocalSongDao.getAll();
        boolean hasDownload = downloadRecords != null && downloadRecords.size() > 0;
        if (hasDownload) {
            if (!StatsReporter.showExitPrompt(this)) {
                handleExit();
            }
        } else {
            handleExit();
        }

    }

    /**
     * Results are passed to the Facebook CallbackManager first. Request code 1002 carries a
     * purchase result: a match on the monthly product id marks the user as VIP and posts
     * GP_BUY_VIP_REFRESH, and a non-OK result is reported as failed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            LogUtil.log(TAG, "===requestCode===:" + requestCode);
            if (data == null) {
                return;
            }
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject object = new JSONObject(purchaseData);
                    LogUtil.log(TAG, "===activityResult:" + object.toString());
                    if (object.getString("productId").equals("youngtunes_pro_month")) {
                        StatsReporter2.reportPurchase(8, 1, "no", 1);
                        PrefsUtil.putBoolean(App.getInstance().getApplicationContext(), "GP_VIP_USER", true);
                        refreshVip(false);
                        RxBus.getDefault().post("GP_BUY_VIP_REFRESH");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                StatsReporter2.reportPurchase(8, 2, "no", 1);
            }
        }
    }

    /**
     * The playlist is read again from DataSource because a new intent may come with a different
     * queue; the rest of onCreate's setup is not repeated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        playList = DataSource.playList;
        if (playList != null && playList.getCurrentSong() != null) {
            initPlayBackChoose();
            Log.e(TAG, "New Intent");
            updateDownloadGuide();
        }
    }

    @Override
    public void onPageSelected(int position) {
        handlePageSwitch(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * isResumed is cleared before super.onPause and set after super.onResume, so it is true only
     * while the screen is fully resumed.
     */
    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        showTopBanner();
        // Stores 2 as the most recent player type each time this screen resumes.
        SharedPrefs.put(this, "RECENT_PLAYER", 2);
    }

    /**
     * Teardown: it stops the animators, drops Rx work, disables the orientation listener so it
     * stops reading the sensor, destroys the native ad loader and unregisters the receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (discAnimator != null) {
            discAnimator.cancel();
        }
        if (needleAnimator != null) {
            needleAnimator.cancel();
        }
        clearDisposables();
        clearAllDisposables();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }

        AdManager.getInstance().destroyNativeAd(nativeAdLoader);


        // Counts exits. The stored count goes up by one, for example 4 to 5, only while
        // StatsReporter does not lock it.
        int process_show_count = PrefsUtil.getInt(this, "EXIT_SINGLE_PLAY",0);
        boolean conditions_met = !StatsReporter.isExitCountLocked();
        process_show_count++;
        if (conditions_met) {
            PrefsUtil.putInt(this, "EXIT_SINGLE_PLAY", process_show_count);

        }

        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }

    }

    /**
     * Ids containing "/" fail at once. When the same title and id as the last lookup are playing
     * and lyricsSource is SOURCE_WEB, the lyrics already in lyricsView are shown again without a
     * request. Otherwise the server is asked, and an empty or failed answer falls back to
     * openWebLyrics.
     */
    private void loadLyrics() {
        if (player == null || player.queue == null || player.queue.getItem() == null) {
            return;
        }
        if(player.queue.getItem().getId()!=null&&player.queue.getItem().getId().indexOf("/") != -1){
            showLoadFailed();
            return;
        }

        if (lastSongTitle != null && lastSongId != null && player.queue.getItem().getTitle() != null
                && player.queue.getItem().getId() != null) {
            if (lastSongTitle.equals(player.queue.getItem().getTitle())
                    && lastSongId.equals(player.queue.getItem().getId())) {
                if (this.lyricsSource == SOURCE_WEB) {
                    lyricsView.setVisibility(View.VISIBLE);

                    discContainer.setVisibility(View.GONE);
                    lyricsBackButton.setVisibility(View.VISIBLE);

                    if (playlistView != null) {
                        playlistView.setVisibility(View.GONE);
                    }
                    lyricPanel.setVisibility(View.GONE);
                    return;
                }
            }
        }
        showLoading(0);
        subscribeAsync(RequestSources.searchLrcBean(player.queue.getItem().getId(), player.queue.getItem().getTitle()), new ApiCallback<BaseResponse<LyricResponse>>() {
            @Override
            public void onSuccess(BaseResponse<LyricResponse> data) {
                if (data != null && data.getData() != null) {
                    if (data.getData().getLyric() != null && !TextUtils.isEmpty(data.getData().getLyric())) {
                        String lyric = data.getData().getLyric();
                        lyricsView.setText(lyric);
                        lyricsSource = SOURCE_WEB;
                        lyricsView.setVisibility(View.VISIBLE);

                        discContainer.setVisibility(View.GONE);
                        lyricsBackButton.setVisibility(View.VISIBLE);

                        if (playlistView != null) {
                            playlistView.setVisibility(View.GONE);
                        }
                        lyricPanel.setVisibility(View.GONE);
                        dismissLoading();

                    } else {
                        openWebLyrics();
                    }
                } else {
                    openWebLyrics();
                }
            }
            @Override
            public void onFailure(String errorMsg) {
                openWebLyrics();
            }

            // Records the item whose lookup just ended, whether it succeeded or not; lyricsSource
            // decides later whether that cached text is reused.
            @Override
            public void onFinish() {
                if (currentItem == null) {
                    return;
                }
                lastSongId = currentItem.getId();
                lastSongTitle = currentItem.getTitle();
            }
        });

    }

    /**
     * The download hint shows until any download button has been used, which sets
     * DOWN_CLICK_BEFORE.
     */
    private void updateDownloadGuide() {


        if (PrefsUtil.getBoolean(BackgroundPlayerActivity.this, "DOWN_CLICK_BEFORE", false)) {
            if (downloadGuide != null) {
                downloadGuide.setVisibility(View.GONE);
            }
        } else {
            if (downloadGuide != null) {
                downloadGuide.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Its lasting effect is to set currentVideoId to the playing item's id, which
     * buildDownloadRecord uses.
     */
    private void updateDownloadState() {
        if (player == null || player.queue == null || player.queue.getItem() == null) {
            return;
        }

        currentVideoId = player.queue.getItem().getId();
        String currentUrl = player.queue.getItem().getUrl();
        int play_back_choose = (int) SharedPrefs.get(this, "PLAY_BACK_CHOOSE", -1);
        if (play_back_choose != 0) {
            if(PrefsUtil.getBoolean(BackgroundPlayerActivity.this, "DOWNLOAD_MODE", false)){
                return;
            }

            boolean isPriority = (boolean) SharedPrefs.get(BackgroundPlayerActivity.this, "PRIORITY_SWITCH_STATUS", false);
        }

    }

    /**
     * Marks the download hint as seen and opens the single-song download dialog with source 6.
     * When the download starts, the icon is swapped for the progress bar. Items with an empty id
     * only refresh the hint.
     */
    private void downloadCurrentSong(boolean btnDown) {

        if (player != null && player.queue != null && player.queue.getItem() != null) {
            PrefsUtil.putBoolean(BackgroundPlayerActivity.this, "DOWN_CLICK_BEFORE", true);
            PlayQueueItem item = player.queue.getItem();
            if (!TextUtils.isEmpty(item.getId())) {
                Song song = new Song(item.getTitle(), "", "", item.getUploader(), item.getId());
                List<Song> singleSongList = new ArrayList<>();
                singleSongList.add(song);
                DialogUtil.showDownloadDialogWithCallback(this, singleSongList, 6, new DialogUtil.DownloadCallback() {
                    @Override
                    public void onStart() {

                        downloadIcon.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.VISIBLE);
                    }
                });
            }
            updateDownloadGuide();
        }

    }

    /**
     * Binds this screen to the BackgroundPlayer service.
     */
    @Override
    public Intent createServiceIntent() {
        return new Intent(this, BackgroundPlayer.class);
    }
    /**
     * Creates a new dialog on each call and replaces the stored reference, so dismissLoading only
     * closes the most recent one. Message 0 means the default loading text. When the activity is
     * not alive, it returns the previous dialog, or null.
     */
    public LoadingDialog showLoading(@StringRes int message) {
        if (isActivityAlive()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
            if (message == 0) {
                loadingDialog.setText(ResourceUtil.getString(R.string.text_loading));
            } else {
                loadingDialog.setMessageRes(message);
            }

            loadingDialog.show();
        }

        return loadingDialog;
    }

    public LoadingDialog showLoadingText(CharSequence message) {
        if (isActivityAlive()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }

        return loadingDialog;
    }

    public void dismissLoading() {
        if (isActivityAlive()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Null subscriptions are ignored, and the composite is created on first use and unsubscribed
     * in onDestroy.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }


    /**
     * Registers this activity as the player's listener. When the player becomes ready, the disc is
     * refilled and the actual play state is applied rather than toggled, unlike the listener added
     * in onCreate.
     */
    @Override
    public void onPlayerBound() {
        if (player != null && player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).setActivityListener(this);

            player.addStateListener(new PlayerController.StateListener() {

                @Override
                public void onReady() {
                    if (discView != null && player != null) {
                        discView.setPlayList(player.queue.getStreams(), player.queue.getIndex());
                        discView.setCurrentItem(player.queue.getItem());
                        applyPlaybackState(player.getPlayState());

                    }
                }
            });

        }
    }

    /**
     * Removes only the activity listener; state listeners added on bind are not removed here.
     */
    @Override
    public void onPlayerUnbound() {
        if (player != null && player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).removeActivityListener(this);
        }
    }

    /**
     * Bus events on the main thread: both VIP purchase strings call refreshVip(false).
     * GP_MUSIC_BACK_REFRESH refills the disc and toggles play, but only while the screen is in the
     * foreground.
     */
    protected Subscription createRefreshSubscription() {
        return RxBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event.equals("GP_BUY_VIP_REFRESH")) {
                            refreshVip(false);
                        } else if (event.equals("GP_BUY_VIP_YEAR_REFRESH")) {
                            refreshVip(false);
                        } else if (event.equals("GP_MUSIC_BACK_REFRESH")) {
                            if (discView != null && player != null&&isInForeground) {
                                discView.setPlayList(player.getCurrentQueue().getStreams(), player.getCurrentQueue().getIndex());
                                discView.setCurrentItem(player.getCurrentQueue().getItem());
                                togglePlayPause();
                            }
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Reports event 12 on entering full screen and 28 on leaving it.
     */
    @Override
    public void setFullscreenMode(boolean fullscreen) {
        super.setFullscreenMode(fullscreen);
        if (fullscreen) {
            trackEvent(12);
        } else {
            trackEvent(28);
        }
    }

    /**
     * With no playable item id, the action buttons are hidden. Otherwise a finished mp4 download
     * wins over a finished mp3; its read flag is cleared and its file address replaces the item
     * URL. Without either, type 3 items get the finished icon and the preload cache check may
     * announce the item with string 196.
     */
    @Override
    public void onMusicPicChanged(@Nullable String musicPic) {
        Log.d("bacplay", "onMusicPicChanged");

        if (downloadIcon == null) return;

        downloadProgress.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.VISIBLE);
        PlayerController controller = player;
        if (controller == null || controller.getCurrentQueue() == null || controller.getCurrentQueue().getItem() == null
                || controller.getCurrentQueue().getItem().getId() == null) {
            downloadLayout.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            speedButton.setVisibility(View.GONE);

            return;
        }

        QueryBuilder<DownloadItem> qb = QueryBuilder.create(DownloadItem.class)
                .whereEquals("downStatus", Integer.valueOf(8))
                .whereAppendAnd()
                .whereEquals("youtube_id", controller.getCurrentQueue().getItem().getId()+"mp3");
        List<DownloadItem> resultListAudio = LiteOrmHelper.getInstance().query(qb);


        QueryBuilder<DownloadItem> qbVideo = QueryBuilder.create(DownloadItem.class)
                .whereEquals("downStatus", Integer.valueOf(8))
                .whereAppendAnd()
                .whereEquals("youtube_id", controller.getCurrentQueue().getItem().getId()+"mp4");
        List<DownloadItem> resultListVideo = LiteOrmHelper.getInstance().query(qbVideo);


        String currentUrl = controller.getCurrentQueue().getItem().getUrl();

        if (resultListVideo != null && resultListVideo.size() > 0) {
            DownloadItem downloadRecord = resultListVideo.get(0);
            if (downloadRecord.isRead()) {
                downloadRecord.setRead(false);
                LiteOrmHelper.getInstance().update(downloadRecord, ConflictAlgorithm.Replace);
            }
            currentUrl = downloadRecord.address;

            if (!TextUtils.isEmpty(controller.getCurrentQueue().getItem().getId())) {
                downloadIcon.setBackgroundResource(R.drawable.n12eggnog_smartly);
                downloadGuide.setVisibility(View.GONE);
                showTypeText("Video");
            } else {
                downloadIcon.setBackgroundResource(R.drawable.a19never_user);
            }
        } else if (resultListAudio != null && resultListAudio.size() > 0) {
            DownloadItem downloadRecord = resultListAudio.get(0);
            if (downloadRecord.isRead()) {
                downloadRecord.setRead(false);
                LiteOrmHelper.getInstance().update(downloadRecord, ConflictAlgorithm.Replace);
            }
            currentUrl = downloadRecord.address;
            if (!TextUtils.isEmpty(controller.getCurrentQueue().getItem().getId())) {
                downloadIcon.setBackgroundResource(R.drawable.n12eggnog_smartly);
                downloadGuide.setVisibility(View.GONE);
                showTypeText("Audio");
            } else {
                downloadIcon.setBackgroundResource(R.drawable.a19never_user);
            }
        } else {

            if (controller.getCurrentQueue().getItem().getType() == 3) {
                downloadIcon.setBackgroundResource(R.drawable.n12eggnog_smartly);
                downloadGuide.setVisibility(View.GONE);
                showTypeText("Audio");
            } else {
                downloadIcon.setBackgroundResource(R.drawable.a19never_user);
            }
            ExoCacheTool.checkPreload(controller.getCurrentQueue().getItem().getId(),new ObjectResultCallback() {
                @Override
                public void onFailure(int statusCode, String body) {
                }

                @Override
                public void onSuccess(int statusCode, Object body) {
                    showTypeText(StringResources.getInstance().getString(196));
                }
            });

        }

        try {
            DownloadItem downloadRecord = findDownloadedRecord(controller.getCurrentQueue().getItem().getId());
            if (downloadRecord != null) {
                // An unfinished record (status other than 8) shows the progress bar instead of the
                // icon, the same check onCreate makes.
                if (downloadRecord.getDownStatus() != 8) {
                    downloadIcon.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }

        downloadLayout.setVisibility(View.VISIBLE);
        videoButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        speedButton.setVisibility(View.VISIBLE);


        // A local mp3 path, for example one without "http" and ending in ".mp3", gets the
        // switch-to-video icon; any other URL gets the other icon.
        if (currentUrl != null && !currentUrl.contains("http") && currentUrl.contains(".mp3")) {
            videoButton.setImageDrawable(getResources().getDrawable(R.drawable.o17cloister_common));
        } else {
            videoButton.setImageDrawable(getResources().getDrawable(R.drawable.r18progress_events));
        }
    }

    /**
     * Passing null lets updateAlbumArt consume a pending isPlayRequested flag; otherwise it may
     * load the placeholder art.
     */
    @Override
    public void onMusicInfoChanged(@Nullable String musicName, @Nullable String artistName) {
        DebugLog.log("musicName  = " + musicName);

        updateAlbumArt(null);

        Log.d("bacplay", "onMusicInfoChanged");

    }


    /**
     * When the disc index differs from the queue index and the change did not come from a button
     * tap, the player switches to the disc's item and toggles play. A tap-caused change only
     * resets skipNextOnChange. Both directions then refresh the album art.
     */
    @Override
    public void onMusicChangedStatus(DiscView.MusicChangedStatus status) {
        LogUtil.log("dlj=", "musicChangedStatus=" + status);
        switch (status) {
            case NEXT:
                if (discView.getCurrentIndex() != player.getCurrentQueue().getIndex()) {
                    if (!skipNextOnChange) {
                        if (player != null) {
                            player.switchToItem((PlayQueueItem) player.getCurrentQueue().getStreams().get(discView.getCurrentIndex()));
                            togglePlayPause();
                        }
                    }
                    skipNextOnChange = false;
                }
                Log.d("debugMusic", "NEXT");
                updateAlbumArt(null);
                break;
            case LAST:
                if (player != null && player.getCurrentQueue() != null) {
                    if (discView.getCurrentIndex() != player.getCurrentQueue().getIndex()) {
                        if (!skipNextOnChange) {
                            if (player != null) {
                                player.switchToItem((PlayQueueItem) player.getCurrentQueue().getStreams().get(discView.getCurrentIndex()));
                                togglePlayPause();
                            }
                        }
                        skipNextOnChange = false;
                    }
                }

                updateAlbumArt(null);
                break;
            default:
                break;
        }
    }


    /**
     * Shows a loading popup while requesting invite data. On success it stores the link, text and
     * client ip, copies the link with the stored IDFA value and two parameters to the clipboard,
     * and shares text that leaves out the ip. The share dialog is created once and reused.
     */
    public void showInviteDialog(){
        try {
            if(!isFinishing()){
                final LoadingPopup loading = new LoadingPopup(this);
                loading.show();

                ApiClient.requestInviteInfo(new ResultCallback() {
                    @Override
                    public void onFailure(int statusCode, String message) {
                        if(loading!=null&&loading.isShowing()){
                            loading.dismiss();
                        }

                        ToastUtil.show(BackgroundPlayerActivity.this, StringResources.getInstance().getString(275));
                    }

                    @Override
                    public void onSuccess(int statusCode, String body) {
                        if(loading!=null&&loading.isShowing()){
                            loading.dismiss();
                        }
                        InviteInfo info= JsonUtils.fromJson(body,InviteInfo.class);
                        if(info.getData()!=null){
                            PathUtil.inviteLink=info.getData().getInvite_link();
                            PathUtil.inviteText=info.getData().getInvite_text();
                            PathUtil.clientIp=info.getData().getClient_ip();


                            ClipboardHelper.copy(PathUtil.inviteLink+ PrefsUtil.getString(App.getAppContext(),"IDFA", "")+"&para2="+PathUtil.channelParam+"&para3="+PathUtil.clientIp);
                            String sb = info.getData().getInvite_text()
                                    +
                                    "\n"+info.getData().getInvite_link()
                                    + PrefsUtil.getString(App.getAppContext(),"IDFA", "")+"&para2="+PathUtil.channelParam;
                            if(inviteShareDialog==null){
                                inviteShareDialog = new InviteShareDialog(BackgroundPlayerActivity.this, sb, 3);
                            }
                            inviteShareDialog.show();

                        }

                    }
                });
            }

        }catch (Exception e){

        }


    }

    /**
     * Reads DataSource.playList again and falls back to string 578 when there is no current song
     * or the playlist name is empty.
     */
    @Override
    public String getPlaylistTitle() {
        playList = DataSource.playList;
        if (playList != null && playList.getCurrentSong() != null) {
            if (!TextUtils.isEmpty(playList.name)) {
                return playList.name;
            }
            return StringResources.getInstance().getString(578);
        }
        return StringResources.getInstance().getString(578);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Updates the download state first, so currentVideoId is current when the show event is
     * reported. Any failure, such as an empty queue, skips the report.
     */
    @Override protected void attachPlayerView() {

        updateDownloadState();
        try {
          String title=  player.queue.getItem().getTitle();

            if(videoMusicEnabled){
                StatsReporter2.trackPlayerShow(pageType, "" + fromPage, 1, currentVideoId, entryType, mainComeFrom2, 1, "" + title, playlistId);
            }else{
                StatsReporter2.trackPlayerShow(pageType, "" + fromPage, 1, currentVideoId, entryType, mainComeFrom2, 1, "" + title, playlistId);
            }
        }catch (Exception e){

        }
    }

    /**
     * Each played item reports event 33 and gets another chance to show a native ad.
     */
    @Override
    public void onItemPlayed() {
        trackEvent(33);
        showNativeAd();
    }

    /**
     * After the base playlist setup, the disc takes the adapter's queue items and the current
     * index, so both views list the same entries.
     */
    @Override
    protected void initPlaylist() {
        super.initPlaylist();
        if (discView != null && player != null) {
            discView.setPlayList(
                    player.getAdapter().getQueueItems(),
                    player.getCurrentQueue().getIndex()
            );
        }
    }


}
