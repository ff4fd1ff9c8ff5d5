/*
 * Runs the radio player screen on top of BaseRadioPlayerActivity and the bound
 * BackgroundRadioPlayer. onCreate reads the shared DataSource.playList, wires views and click
 * handlers, starts a native ad load, registers a download-end receiver and subscribes to RxBus
 * events. The base class then calls back on metadata, state, queue and selection changes, and
 * those callbacks keep the disc view, lyrics panel, favorite button and analytics events in step
 * with the player's queue. Lyrics come from a two-stage lookup: first a lyric-text request, then a
 * title search whose first hit opens a lyric activity. Radio favorites go to the server while a
 * user session exists and to the local repository otherwise. onDestroy releases the animations,
 * subscriptions, orientation listener, ad and receiver that this screen sets up.
 */
package com.music.yizuu.n.player.radio;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.CallbackManager;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.FavStatusResponse;
import com.music.yizuu.data.bean.TimeOption;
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
import com.music.yizuu.ll.AudioFocusManager;
import com.music.yizuu.ll.MusicPlayer;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.n.playlist.PlayQueueItem;
import com.music.yizuu.ui.adapter.RadioListAdapter;
import com.music.yizuu.ui.dialogs.LoadingDialog;
import com.music.yizuu.ui.dialogs.PlayerMoreDialog;
import com.music.yizuu.ui.permission.PermissionCallback;
import com.music.yizuu.ui.popwindow.PlayQueuePopup;
import com.music.yizuu.ui.widget.DiscView;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.DateFormatter;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PlaylistHelper;
import com.shapps.mintubeapp.events.RefreshEvent;
import com.shapps.mintubeapp.bus.RxBus;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import retrofit2.Call;
import retrofit2.Response;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class RadioPlayerActivity extends BaseRadioPlayerActivity implements ViewPager.OnPageChangeListener {

    public static boolean isShowRadioPlayerActivity = false;
    /**
     * Public static mirror of the MUSIC_TYPE preference, written by setplayMode so code outside
     * this activity can read the current mode without a context.
     */
    public static int isPlayingMusicType = 3;
    /**
     * Set once the video button has switched playback to video. Because it is static it outlives
     * this activity instance, and while it is true the button only shows a toast.
     */
    public static boolean TemporaryVariables = false;
    private String TAG = getClass().getSimpleName();

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Read once in onCreate from IS_LOGIN and never refreshed here. It chooses between local and
     * server paths in onFavOrRemoveFavSwitch, initFavOrNot, isSongFavStatus and getFavPlayListId.
     */
    private boolean isLogin = false;
    public LoadingDialog progressDialog;
    private Spinner spinnerToolbar;
    private boolean oldVis = false;
    /**
     * Holds the same object as DataSource.playList. onNewIntent and getSupportActionTitle reassign
     * it so it follows the shared list.
     */
    PlayList2 playList;

    private NativeAdLayout adParent;
    private View adView;
    RadioListAdapter adapter;
    CallbackManager callbackManager;
    /**
     * Latest item delivered to onMetadataUpdate. It is null until the first metadata arrives
     * (onCreate and initList reset it), and the lyrics lookups, the more dialog and pointEvent all
     * check for null before reading it.
     */
    private PlayQueueItem currentInfo;
    private ObjectAnimator discAnimation;
    View dot2;
    View down_dot;
    RelativeLayout framBanner;
    View function;
    ImageView ivClose;
    ImageView iv_close_lrc;
    private LinearLayout ll_ad_view;
    RelativeLayout ll_down;
    LinearLayout mAdCtn;
    CompositeDisposable mCompositeDisposable;
    private ImageButton mIvMore;
    private DownloadBroadCastReceiver mReceiver;
    /**
     * Copy of the MUSIC_TYPE preference. pointEvent re-reads it before every event, so a change
     * made elsewhere shows up in the next event.
     */
    private int music_type;
    /**
     * Copy of the MUSIC_TYPE2 preference, which defaults to true. When true the screen runs in
     * video mode (poster, keep-screen-on, orientation following); when false it runs in audio
     * mode.
     */
    private boolean music_type2;
    private ObjectAnimator needleAnimation;
    OrientationEventListener orientationEventListener;
    private int page_type;
    RelativeLayout rlClose;
    RelativeLayout rlRootAdCtn;
    RelativeLayout rl_film_ctn;
    private RelativeLayout rootAnimation;
    private String search_keyword;
    private RelativeLayout search_right_download;
    private ArrayList<VideoStream> sortedStreamVideosList;
    private int source1;
    TextView tvLrc;
    ImageButton tvPlayer;
    private TextView tv_search_num;
    int type;
    /**
     * Entry source from the MAIN_COME_FROM extra, defaulting to 4. It is only forwarded as the
     * first field of every analytics event in pointEvent.
     */
    int source = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Releases the shared MusicPlayer and initializes audio focus before anything else runs.
        // The IS_LOGIN read and the callback manager also come before the playlist check, so they
        // are set even when the screen bails out.
        MusicPlayer.getInstance().release();
        AudioFocusManager.getInstance().init();
        isLogin = App.preferences.getBoolean("IS_LOGIN", false);
        callbackManager = CallbackManager.Factory.create();
        playList = DataSource.playList;
        // With no playlist or current song, onCreate returns here, so no views are looked up and
        // no listeners, ad or receiver are set up. onDestroy's null check on mReceiver covers this
        // path.
        if (playList == null || playList.getCurrentSong() == null) {
            return;
        }
        setOr();
        currentInfo = null;
        // These intent extras, with their defaults (4 and 0), are only stored for pointEvent and
        // end up in every analytics call.
        source = getIntent().getIntExtra("MAIN_COME_FROM", 4);
        source1 = getIntent().getIntExtra("MAIN_COME_FROM2", 0);
        playlistid = getIntent().getStringExtra("MAIN_COME_PLAYLIST_ID");
        page_type = getIntent().getIntExtra("MAIN_COME_PAGE_TYPE", 0);
        // The active search word, if any. When it is non-empty, the share and add-to-playlist
        // actions bump counters on that word's search point.
        search_keyword = DataHolder.getInstance().getSearchWord();
        type = getIntent().getIntExtra("TYPE", 0);
        rootAnimation = (RelativeLayout) findViewById(R.id.ipjb);
        tvLrc = (TextView) findViewById(R.id.iiqf);
        function = findViewById(R.id.iasv);
        iv_close_lrc = (ImageView) this.findViewById(R.id.ijhk);
        tvLrc.setMovementMethod(ScrollingMovementMethod.getInstance());
        rl_film_ctn = (RelativeLayout) findViewById(R.id.ibvo);
        ll_down = (RelativeLayout) this.findViewById(R.id.inlw);
        down_dot = (View) this.findViewById(R.id.igcc);
        // 初始化广告NativeView
        ll_ad_view = (LinearLayout) this.findViewById(R.id.ikfr);
        adParent = new NativeAdLayout(this);
        adParent.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvPlayer = (ImageButton) this.findViewById(R.id.iouz);
        playbackSpeedButton = (ImageButton) this.findViewById(R.id.ifzw);
        mAdCtn = (LinearLayout) this.findViewById(R.id.iees);
        search_right_download = (RelativeLayout) this.findViewById(R.id.ijxx);
        tv_search_num = (TextView) this.findViewById(R.id.iokl);
        dot2 = this.findViewById(R.id.ifif);
        switchShowDot2();
        rlRootAdCtn = (RelativeLayout) this.findViewById(R.id.igqy);
        rlClose = (RelativeLayout) this.findViewById(R.id.iovy);
        framBanner = (RelativeLayout) this.findViewById(R.id.ijiu);
        ivClose = (ImageView) this.findViewById(R.id.ilyz);
        // Closing the banner sets isclosetype and removes whatever ad view was rendered into
        // ll_ad_view. The next showAD call can render into it again.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (framBanner != null) {
                    isclosetype = true;
                    ll_ad_view.removeAllViews();
                    ivClose.setVisibility(View.GONE);
                }
            }
        });
        loadDownclickBefore();
        mDisc = (DiscView) findViewById(R.id.insw);
        mIvMore = (ImageButton) findViewById(R.id.ioey);
        // Seeds the download badge from the pending task count, hidden at zero.
        // DownloadBroadCastReceiver counts it down as downloads finish.
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText(DataHolder.getInstance().getTaskDownSize() + "");
        }
        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PlayerLauncher.startDownloadActivity(RadioPlayerActivity.this);
                Analytics.logPageClick(2, 3);
            }
        });
        // Clears SHOW_MORE_DOT before the dialog opens, so the indicator state is saved even if
        // the dialog then returns early.
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PrefUtil.putBoolean(App.getInstance(), "SHOW_MORE_DOT", false);
                switchShowDot2();
                onMoreClickListener();
            }
        });
        // In portrait this logs event 1 and finishes the activity. In landscape it only requests
        // portrait, so the first press leaves the rotated layout and a second press closes the
        // screen.
        findViewById(R.id.iczn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (RadioPlayerActivity.this.context.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    if (ll_down != null) {
                        if (ll_down.getVisibility() == 0) {
                        } else {
                        }
                    }
                    if (currentInfo != null) {
                        String openType = currentInfo.getId() + "";
                    }
                    pointEvent(1);
                    finish();
                }
                if (RadioPlayerActivity.this.context.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

            }
        });

        // Share posts a VotEvent and clears SHOW_SHARE_DOT. It shares the current song's
        // youtube_id with source 1 only when that id is non-empty, and bumps the search-word share
        // counter when a search word exists.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pointEvent(8);
                //设置分享小点
                RxBus.getInstance().post(new VotEvent());
                PrefUtil.putBoolean(RadioPlayerActivity.this, "SHOW_SHARE_DOT", false);
                if (playList != null && !TextUtils.isEmpty(playList.getCurrentSong().youtube_id)) {
                    ShareUtil.share(RadioPlayerActivity.this,
                            "song",
                            playList.getCurrentSong().youtube_id, 1);
                }
                if (search_keyword != null && search_keyword.length() > 0) {
                    DataHolder.getInstance().getSearchPoint(search_keyword).setShare_music_numAdd();
                }
            }
        });
        initList();
        // Switches to video only if it has not been done before in this process and the player's
        // URL has no "http" but does contain ".mp3". Otherwise a toast is shown. After the switch
        // the player is sent next and then previous, and the screen is kept on.
        tvPlayer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pointEvent(17);
                if (TemporaryVariables == false && player != null &&
                        player.getVideoUrl() != null &&
                        player.getVideoUrl().contains("http") == false && player.getVideoUrl().contains(".mp3")) {
                    showVideoOrAudio(BaseRadioPlayerActivity.MedioType.Video);
                    TemporaryVariables = true;
                    if (player != null) {
                        player.onPlayNext();
                        player.onPlayPrevious();
                    }
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    ToastUtils.show(RadioPlayerActivity.this, StringResources.getInstance().getString(23));
                }
            }
        });
        setAnimations();
        onLoadPlayBack2();
        ShareUtil.attach(this);
        // The RxBus subscription goes into mSubscriptions, and onUnsubscribe (called from
        // onDestroy) releases it.
        addSubscription(subscribeEvents());
        Log.e(TAG, "onCreate");
        if (player != null) {
            // The player may still be null at this point. startPlayerListener installs the same
            // resync listener again once the player is available, so the disc stays in step either
            // way.
            player.setChangedSizeListener(new BaseRadioPlayer.IChangedSizeListener() {
                @Override public void onChangeSize() {
                    if (mDisc != null && player != null) {
                        mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
                        mDisc.setCurrentItem(player.getPlayQueue().getItem());
                        setPlayNextState();
                    }
                }
            });
        }
        // Closing lyrics restores the control area and the film container and hides the queue
        // list, undoing what the lyrics views turned on.
        iv_close_lrc.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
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
        Song currentSong = playList.getCurrentSong();
        // Song type decides which controls stay: any type other than 1 hides the speed button, and
        // type 2 also hides the video button. For example, type 1 keeps both, and type 2 hides
        // both.
        if (currentSong.getType() != 1) {
            playbackSpeedButton.setVisibility(View.GONE);
        }
        if (currentSong.getType() == 2) {
            tvPlayer.setVisibility(View.GONE);
        }
        // Listens for the download-end broadcast so the badge count can go down. The receiver is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.emiao.down.DOWNLOAD_END");//下载完成
        mReceiver = new DownloadBroadCastReceiver();
        registerReceiver(mReceiver, intentFilter);
        // Runs last because it uses tvPlayer and ll_down, which are looked up above.
        setplayMode();
    }

    /**
     * 设置播放类型
     */
    private void setplayMode() {
        // When MUSIC_TYPE2 is false (audio mode), this makes the video button unclickable, forces
        // MUSIC_TYPE to 0 and hides ll_down, but only if tvPlayer exists. MUSIC_TYPE (default 1)
        // is then read into music_type and the static mirror. For example, MUSIC_TYPE2 false leads
        // to MUSIC_TYPE 0, audio view and keep-screen-on cleared; MUSIC_TYPE2 true leads to video
        // view and keep-screen-on set.
        music_type2 = (boolean) SharedPrefs.get(AppContextHolder.getContext(), "MUSIC_TYPE2", true);
        if (!music_type2) {
            if (tvPlayer != null) {
                tvPlayer.setClickable(false);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 0);
                ll_down.setVisibility(View.GONE);
            }
        }
        music_type = (int) SharedPrefs.get(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
        isPlayingMusicType = music_type;
        if (music_type2) {
            showVideoOrAudio(BaseRadioPlayerActivity.MedioType.Video);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            showVideoOrAudio(BaseRadioPlayerActivity.MedioType.Audio);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private MoPubNative moPubNative;
    private AdapterHelper adapterHelper;

    private void initAd() {
        // Only the first successful load renders right away, and isFirstHadShow blocks later
        // automatic renders. Later loads just replace mNativeAd, which waits for the next showAD
        // call from a playback action.
        moPubNative = AdManager2.getInstance().loadNative(context, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                Log.i(TAG, "onNativeLoad ..");
                mNativeAd = nativeAd;
                if (!isFirstHadShow) {
                    isFirstHadShow = true;
                    showAD();
                }
            }

            @Override public void onNativeFail(NativeErrorCode errorCode) {
                Log.i(TAG, "Native ad failed to load with error: " + errorCode.toString());
            }
        });
        AdManager2.getInstance().makeRequest(moPubNative);
    }

    private void showAD() {
        // The AdapterHelper is created once and reused. Every call renders the last loaded ad, if
        // there is one, and then requests another, so each play, pause, next, previous or select
        // both shows an ad and prefetches the next.
        if (adapterHelper == null) {
            adapterHelper = new AdapterHelper(context, 0, 3);
        }
        if (mNativeAd != null) {
            ivClose.setVisibility(View.VISIBLE);
            AdManager2.getInstance().renderNative(ll_ad_view, mNativeAd, adapterHelper);
        }
        AdManager2.getInstance().makeRequest(moPubNative);
    }

    private void goDownload(boolean isDownVideo) {
        // Sets DOWN_CLICK_BEFORE before building the song so the red dot stays hidden. An item
        // with an empty id skips the download but still refreshes the dot. The single-song list
        // goes to PlaylistHelper.downloadSongs with source 6.
        if (player != null && player.playQueue != null && player.playQueue.getItem() != null) {
            PrefUtil.putBoolean(this, "DOWN_CLICK_BEFORE", true);
            PlayQueueItem sInfo = player.playQueue.getItem();
            if (!TextUtils.isEmpty(sInfo.getId())) {
                Song song = new Song(sInfo.getTitle(), "", "", sInfo.getUploader(), sInfo.getId());
                List<Song> songList = new ArrayList<Song>();
                songList.add(song);
                PlaylistHelper.downloadSongs(this, songList, 6);
            }
            loadDownclickBefore();
        }
    }

    /**
     * 点击下载后不显示 小红点
     */
    private void loadDownclickBefore() {
        // The dot stays visible until DOWN_CLICK_BEFORE has been written, which goDownload and
        // onDownlaod do. onCreate, onNewIntent and redrawState all re-apply it.
        boolean isClickDown = PrefUtil.getBoolean(this, "DOWN_CLICK_BEFORE", false);
        if (isClickDown) {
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
        boolean isShowDotBefore = PrefUtil.getBoolean(this, "SHOW_MORE_DOT", true);
        if (isShowDotBefore) {
        } else {
        }
    }

    private PlayerMoreDialog playerMoreNewDialog;

    // 更多对话框操作
    private void onMoreClickListener() {
        // The dialog needs a queue item and a playlist. When metadata has arrived, the playlist's
        // current Song is overwritten in place with the queue item's uploader, title and id, so
        // that shared Song changes too.
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (playList == null) {
            return;
        }
        Song song = playList.getCurrentSong();
        if (currentInfo != null) {
            song.setArtist_name(player.playQueue.getItem().getUploader());
            song.setSong_name(player.playQueue.getItem().getTitle());
            song.setYoutube_id(player.playQueue.getItem().getId());
        }
        // The dialog is built once and reused; updateSong refreshes it on each open. Type 2 songs
        // use the playlist cover instead of the album name. The listener is replaced on every
        // open, so it always captures the latest song.
        if (playerMoreNewDialog == null) {
            playerMoreNewDialog = new PlayerMoreDialog(this, song, song.getAlbum_name(), song.youtube_id, callbackManager);
        }
        String cover = song.getAlbum_name();
        if (song.getType() == 2) {
            cover = playList.cover;
        }
        playerMoreNewDialog.updateSong(song, cover, song.youtube_id);
        playerMoreNewDialog.setListener(new PlayerMoreDialog.PlayerMoreListener() {
            @Override public void onLyricsClick() {
                // For type 2 songs the lyrics view shows the metadata description as HTML, and
                // nothing happens if it is empty. Other types go through the network lyric lookup
                // in switchShowLrcAndFilm.
                if (song.getType() == 2) {
                    if (currentInfo == null || TextUtils.isEmpty(currentInfo.getDescription())) {
                        return;
                    }
                    tvLrc.setText(Html.fromHtml(currentInfo.getDescription()));
                    lrcType = 1;
                    tvLrc.setVisibility(View.VISIBLE);
                    function.setVisibility(View.GONE);
                    iv_close_lrc.setVisibility(View.VISIBLE);
                    if (itemsList != null) {
                        itemsList.setVisibility(View.GONE);
                    }
                    rl_film_ctn.setVisibility(View.GONE);
                    dismissProgressDialog();
                } else {
                    // 歌词封面切换
                    switchShowLrcAndFilm();
                }
            }

            @Override public void onMenuAction(int eventId) {
                // Menu ids are mapped to analytics codes: 18 also bumps the search-word playlist
                // counter, 22 and 24 both log 26, 19 logs 24, and any other id is logged
                // unchanged.
                if (eventId == 18) {
                    if (search_keyword != null && search_keyword.length() > 0) {
                        DataHolder.getInstance().getSearchPoint(search_keyword).setPlaylist_music_numAdd();
                    }
                    pointEvent(eventId);
                } else if (eventId == 22) {
                    pointEvent(26);
                    //设置分享小点
                    RxBus.getInstance().post(new VotEvent());
                    PrefUtil.putBoolean(RadioPlayerActivity.this, "SHOW_SHARE_DOT", false);
                    if (playList != null && !TextUtils.isEmpty(playList.getCurrentSong().youtube_id)) {
                        // Unlike the toolbar share, this one still shares with an empty id when
                        // the current song has none, and it passes source 2.
                        ShareUtil.share(RadioPlayerActivity.this, "song", playList.getCurrentSong().youtube_id, 2);
                    } else {
                        ShareUtil.share(RadioPlayerActivity.this, "song", "", 2);
                    }
                    if (search_keyword != null && search_keyword.length() > 0) {
                        DataHolder.getInstance().getSearchPoint(search_keyword).setShare_music_numAdd();
                    }
                } else if (eventId == 19) {
                    pointEvent(24);
                    // The download runs only after the storage permission callback succeeds, and
                    // then the dialog switches to its song-info view.
                    requestWriteStorage(new PermissionCallback() {
                        @Override public void onSucceed(int requestCode) {
                            goDownload(false);
                            if (playerMoreNewDialog != null) {
                                playerMoreNewDialog.showSongInfo();
                            }
                        }
                    });
                } else if (eventId == 24) {
                    pointEvent(26);
                    // The id is read when the action fires, so the permission callback uses this
                    // value even if the queue moves on. Ids with one character or fewer are
                    // rejected before the video download starts with format 3.
                    final String youtube_id = player.playQueue.getItem().getId();
                    requestWriteStorage(new PermissionCallback() {
                        @Override public void onSucceed(int requestCode) {
                            if (youtube_id == null || youtube_id.length() <= 1) {
                                return;
                            }
                            youtubeId = youtube_id;
                            startDownLoading(3);
                        }
                    });
                } else {
                    pointEvent(eventId);
                }
            }
        });
        // 显示更多对话框
        if (playerMoreNewDialog != null) {
            if (!playerMoreNewDialog.isShowing()) {
                playerMoreNewDialog.show();
            }
        }
    }

    /**
     * 开始下载视频
     */
    private void startDownLoading(int type) {
        // getDownVideoBean reads youtubeId, so youtubeId must be set first, as the menu action and
        // showDownBtn do.
        DownloadItem downVideoBean = getDownVideoBean(type);
        DownloadManager2.getInstance().startDownload(downVideoBean, this);
    }

    private DownloadItem getDownVideoBean(int type) {
        // The file name comes from the title view's text. Type 0 marks the item as audio with an
        // "mp3" suffix. Type 3 marks it as video with an "mp4" suffix and swaps "mp3" for "mp4" in
        // the name. The suffix is appended straight to the id: id abc with type 3 becomes abcmp4.
        // Any other type keeps an empty suffix and leaves the audio flag untouched.
        final DownloadItem downloadItem = new DownloadItem();
        String videofileName = metadataTitle.getText().toString();
        String video_GooglePlay_type = "";
        if (youtubeId != null) {
            if (type == 0) {
                video_GooglePlay_type = "mp3";
                downloadItem.setAudio(true);
            }
            if (type == 3) {
                video_GooglePlay_type = "mp4";
                downloadItem.setAudio(false);
                if (videofileName.contains("mp3")) {
                    videofileName = videofileName.replace("mp3", "mp4");
                }
            }
            downloadItem.setYoutubeId(youtubeId + video_GooglePlay_type);
            if (videofileName != null) {
                //视频标题
                downloadItem.setFileName(videofileName);
            } else {
                // 视频标题
                downloadItem.setFileName("");
            }
            downloadItem.setIsfree(false);
            downloadItem.setVideofrom(0);
            downloadItem.videoFormat = type;
            return downloadItem;
        }
        return null;
    }

    public <T> void addSubscription(Flowable<T> observable, org.reactivestreams.Subscriber<T> subscriber) {
        // The subscriber's callbacks update views, which is why AndroidSchedulers.mainThread() is
        // part of the chain before subscribe. The lyric lookups depend on this.
        observable.c(io.reactivex.schedulers.Schedulers.b())//
                .a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//
                .subscribe(subscriber);
    }

    /**
     * Most recent loaded native ad. onNativeLoad writes it and showAD renders it.
     */
    private NativeAd mNativeAd;        // 服务器返回NativeAd对象
    private Ad mAdInfo;
    private boolean isFirstHadShow = false;
    /**
     * Lyrics state: -1 means nothing has been shown yet, 1 means lyric text is in tvLrc, and 2
     * means an external lyric page was opened.
     */
    private int lrcType = -1;
    /**
     * Id and title recorded in the lyric request's onFinish. switchShowLrcAndFilm compares them
     * with the current queue item to reuse lyrics already loaded.
     */
    private String oldYtbId = "";
    private String oldSongName = "";
    private int count = 0;

    /**
     * 切换歌词和底部控件
     */
    private void switchShowLrcAndFilm() {
        // A queue item id containing "/" goes straight to the no-lyrics tip without a request.
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (player.playQueue.getItem().getId() != null && player.playQueue.getItem().getId().indexOf("/")!=-1){
            showDialogNoLrc();
            return;
        }
        // If the current queue item has the same title and id as the last lookup and text lyrics
        // are already loaded, the text panel is shown again without a new request. For example,
        // reopening lyrics for the same song skips the network, while a different id falls through
        // to the request.
        if (oldSongName == null || oldYtbId == null) {
        } else
            if (player == null || player.playQueue == null || player.playQueue.getItem() == null ||
                    player.playQueue.getItem().getTitle() == null ||
                    player.playQueue.getItem().getId() == null) {
            } else
                // 判断已经显示
            if (oldSongName.equals(player.playQueue.getItem().getTitle()) &&
                    oldYtbId.equals(player.playQueue.getItem().getId()) &&
                    lrcType == 1) {
                tvLrc.setVisibility(View.VISIBLE);
                function.setVisibility(View.GONE);
                iv_close_lrc.setVisibility(View.VISIBLE);
                if (itemsList != null) {
                    itemsList.setVisibility(View.GONE);
                }
                rl_film_ctn.setVisibility(View.GONE);
                return;
            }
        // On success with non-empty lyric text, the text panel is shown. An empty or missing body,
        // or a failure, falls back to loadWebView, which closes the progress dialog this opened.
        showProgressDialog(0);
        addSubscription(RequestSources.searchLrcBean(player.playQueue.getItem().getId(), player.playQueue.getItem().getTitle()), new ApiCallback<BaseResponse<LyricBean>>() {
            @Override public void onSuccess(BaseResponse<LyricBean> model) {
                if (model != null && model.getData() != null) {
                    if (model.getData().getLyric() != null) {
                        if (!TextUtils.isEmpty(model.getData().getLyric())) {
                            String s = model.getData().getLyric();
                            tvLrc.setText(s);
                            lrcType = 1;
                            tvLrc.setVisibility(View.VISIBLE);
                            function.setVisibility(View.GONE);
                            iv_close_lrc.setVisibility(View.VISIBLE);
                            if (itemsList != null) {
                                itemsList.setVisibility(View.GONE);
                            }
                            rl_film_ctn.setVisibility(View.GONE);
                            dismissProgressDialog();
                        } else {
                            loadWebView();
                        }
                    } else {
                        loadWebView();
                    }
                } else {
                    loadWebView();
                }

            }

            @Override public void onFailure(String msg) {
                loadWebView();
            }

            @Override public void onFinish() {
                // Records the metadata item's id and title as the cache key on both success and
                // failure, as long as metadata exists.
                if (currentInfo == null) {
                    return;
                }
                oldYtbId = currentInfo.getId();
                oldSongName = currentInfo.getTitle();
            }
        });
    }

    /**
     * webView加载歌词
     */
    private void loadWebView() {
        // Without a title there is nothing to search for, so the dialog is closed and the tip
        // shown. Otherwise the title is searched.
        if (currentInfo == null || TextUtils.isEmpty(currentInfo.getTitle())) {
            dismissProgressDialog();
            showDialogNoLrc();
            return;
        }
        addSubscription(RequestSources.getGenrusBean(currentInfo.getTitle()), new ApiCallback2<LyricSearchBean>() {
            @Override public void onSuccess(LyricSearchBean model) {
                if (model != null) {
                    if (model.getMeta() != null) {
                        // Only a status of 200 with at least one hit whose result carries a
                        // non-empty URL opens the lyric activity. That path sets lrcType to 2.
                        // Every other shape of response, and any failure, shows the tip; an empty
                        // URL shows nothing.
                        if (model.getMeta().getStatus() == 200) {
                            // 上述请求成功
                            if (model.getResponse() != null && model.getResponse().getHits() != null &&
                                    model.getResponse().getHits().size() > 0) {
                                if (model.getResponse().getHits().get(0).getResult() != null) {
                                    String url = model.getResponse().getHits().get(0).getResult().getUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        lrcType = 2;
                                        PlayerLauncher.startLyricActivity(RadioPlayerActivity.this, currentInfo.getTitle(), url);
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
                    } else {
                        showDialogNoLrc();
                    }
                } else {
                    showDialogNoLrc();
                }
            }

            @Override public void onFailure(String message) {
                showDialogNoLrc();
            }

            @Override public void onFinish() {
                // Closes the progress dialog whatever the outcome, including the one opened by
                // switchShowLrcAndFilm.
                dismissProgressDialog();
            }
        });
    }

    private void showDialogNoLrc() {
        com.music.yizuu.core.task.ToastUtils.showTip(StringResources.getInstance().getString(675));
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity picks up the current shared playlist. With none, it stops before
        // refreshing anything.
        playList = DataSource.playList;
        if (playList == null || playList.getCurrentSong() == null) {
            return;
        }
        onLoadPlayBack2();
        Log.e(TAG, "New Intent");
        // 下载点击小点
        loadDownclickBefore();
    }

    @Override public void redrawState() {
        super.redrawState();
        loadDownclickBefore();
    }

    String youtubeId = "";
    private boolean isBind = false;

    @Override protected void onResume() {
        super.onResume();
        // Marks this screen as the most recent player in preferences each time it resumes.
        SharedPrefs.put(this, "RECENT_PLAYER", 2);
    }

    @Override protected void onPause() {
        super.onPause();
    }

    private void onLoadPlayBack2() {
        int playbackChoose = (int) SharedPrefs.get(this, "PLAY_BACK_CHOOSE", 1);
        if (playbackChoose == 0) {
            return;
        }
        boolean businessEnable = (boolean) SharedPrefs.get(getApplicationContext(), "BUSINESS_MODE", false);
        if (businessEnable) {
            return;
        }
    }

    /**
     * Activity返回.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback manager gets every result first. Only request code 1002 is then handled as
        // a purchase.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            DebugLog.d(TAG, "===requestCode===:" + requestCode);
            if (data == null) {
                return;
            }
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // On RESULT_OK the purchase data is parsed as JSON. A matching productId sets
            // GP_VIP_USER, calls onSubOneMonthEnable(false) and posts GP_BUY_VIP_REFRESH, which
            // subscribeEvents also receives. Parse errors are printed. Any other result code logs
            // a failed purchase.
            if (resultCode == Activity.RESULT_OK) {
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
                // 购买失败统计
                Analytics.logPurchase(8, 2, "no", 1);
            }
        }
    }


    /**
     * Beyond the base toggle, signed-out users get the song matching the queue item's id saved
     * through PlaylistHelper.favoriteSongs with source 6. Signed-in users get only the base
     * behavior here.
     */
    @Override
    protected void onFavOrRemoveFavSwitch() {
        super.onFavOrRemoveFavSwitch();
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null || player.playQueue.getItem().getId() == null) {
            return;
        }
        if (!isLogin) {
            Song currentSong = playList.getCurrentSongNew(player.playQueue.getItem().getId());
            List<Song> songList = new ArrayList<>();
            songList.add(currentSong);
            PlaylistHelper.favoriteSongs(RadioPlayerActivity.this, songList, 6);
        }

    }

    @Override
    public String getSupportActionTitle() {
        // Re-reads the shared playlist each call. The title falls back to string 578 when there is
        // no current song or the playlist name is empty.
        playList = DataSource.playList;
        if (playList == null || playList.getCurrentSong() == null) {
            return StringResources.getInstance().getString(578);
        }
        if (!TextUtils.isEmpty(playList.name)) {
            return playList.name;
        } else {
            return StringResources.getInstance().getString(578);
        }
    }

    @Override
    public Intent getBindIntent() {
        // The activity binds to BackgroundRadioPlayer. startPlayerListener relies on the resulting
        // player being its BasePlayerImpl.
        return new Intent(this, BackgroundRadioPlayer.class);
    }

    @Override
    public void startPlayerListener() {
        // Only a BasePlayerImpl player gets this activity as its listener and has the disc resync
        // listener installed. showDownBtn then stores the item id in youtubeId, and the disc jumps
        // to the queue's current index.
        if (player != null && player instanceof BackgroundRadioPlayer.BasePlayerImpl) {
            ((BackgroundRadioPlayer.BasePlayerImpl) player).setActivityListener(this);
            buildCircle();
            if (player != null) {
                player.setChangedSizeListener(new BaseRadioPlayer.IChangedSizeListener() {
                    @Override public void onChangeSize() {
                        if (mDisc != null && player != null) {
                            mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
                            mDisc.setCurrentItem(player.getPlayQueue().getItem());
                            setPlayNextState();
                        }
                    }
                });
            }
            showDownBtn();
            if (mDisc != null && player != null) {
                mDisc.setCurrentPosition(player.getPlayQueue().getIndex());
            }
        }
    }

    @Override
    public void stopPlayerListener() {
        // Undoes the listener registration made in startPlayerListener, for the same player type.
        if (player != null && player instanceof BackgroundRadioPlayer.BasePlayerImpl) {
            ((BackgroundRadioPlayer.BasePlayerImpl) player).removeActivityListener(this);
        }
    }

    @Override
    public void onMetadataUpdate(PlayQueueItem info) {
        LogUtil.log("========onMetadataUpdate============");
        // When the queue list is showing, it scrolls to the playing index, and a queue item with
        // an empty title takes title and uploader from the metadata before the adapter refreshes.
        currentInfo = info;
        if (itemsList != null && itemsList.getVisibility() == View.VISIBLE) {
            if (player != null && player.getPlayQueue() != null) {
                itemsList.scrollToPosition(player.getPlayQueue().getIndex());
                PlayQueueItem playQueueItem = player.playQueue.getItem();
                String tista = playQueueItem.getTitle();
                if (tista == null || tista.length() < 1) {
                    playQueueItem.setTitle(currentInfo.getTitle());
                    playQueueItem.setUploader(currentInfo.getUploader());
                    player.getPlayQueueAdapter().notifyDataSetChanged();
                }
            }
        }
        // 创建更多选择对话框
        Song song = playList.getCurrentSongNew(currentInfo.getId());
        // The Song matching the metadata id is updated in place, and the more dialog is created or
        // refreshed with the metadata thumbnail as cover. The video button is shown only for
        // non-type-2 songs whose id is non-empty and contains no "/".
        if (song != null) {
            song.setArtist_name(currentInfo.getUploader());
            song.setSong_name(currentInfo.getTitle());
            song.setYoutube_id(currentInfo.getId());

            if (playerMoreNewDialog == null) {
                playerMoreNewDialog = new PlayerMoreDialog(this, song, "" + currentInfo.getThumbnailUrl(), song.youtube_id, callbackManager);
            }
            playerMoreNewDialog.updateSong(song, "" + currentInfo.getThumbnailUrl(), song.youtube_id);
            if (song.getType() != 2) {
                if (TextUtils.isEmpty(song.getYoutube_id()) || song.getYoutube_id().contains("/")) {
                    if (tvPlayer != null) {
                        tvPlayer.setVisibility(View.GONE);
                    }
                } else {
                    if (tvPlayer != null) {
                        tvPlayer.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (tvPlayer != null) {
                    tvPlayer.setVisibility(View.GONE);
                }
            }
        }

        // Points playingIndex at the song whose youtube_id equals the metadata id. The loop does
        // not stop early, so the last match wins: ids [a, b, a] with metadata a give index 2, and
        // no match leaves the index unchanged.
        if (DataSource.playList != null && DataSource.playList.songs != null) {
            if (currentInfo != null) {
                if (!TextUtils.isEmpty(currentInfo.getId())) {
                    if (currentInfo.getId() != null) {
                        for (int i = 0; i < DataSource.playList.songs.size(); i++) {
                            if (DataSource.playList.songs.get(i).getYoutube_id() != null) {
                                if (DataSource.playList.songs.get(i).getYoutube_id().equals(currentInfo.getId())) {
                                    DataSource.playList.playingIndex = i;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The base class gets the metadata only after the playlist index is fixed. The poster is
        // then refreshed from the player's thumbnail.
        super.onMetadataUpdate(currentInfo);
        if (player != null) {
            showVideoPoster(player.getVideoThumbnail());
        }
    }

    /*添加歌曲到最近播放的列表*/
    private void addToRecentPlay(final StreamInfo opt) {
        // Points playingIndex at the last song whose id matches the stream id. Only type 1 songs
        // are added to the recent list, and any exception there is swallowed. A RefreshEvent is
        // posted whenever the recent list exists.
        if (opt != null && !TextUtils.isEmpty(opt.id)) {
            for (int i = 0; i < playList.songs.size(); i++) {
                if (opt.id.equals(playList.songs.get(i).getYoutube_id())) {
                    DataSource.playList.playingIndex = i;
                }
            }
        }
        if (playList == null || playList.getCurrentSong() == null) {
            return;
        }
        if (DataSource.recentPlayList != null) {
            if (playList == null || playList.getCurrentSong() == null) {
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
    }

    private void initFavOrNot() {
        // Signed-out users are checked against the local Song table by youtube_id, for type 1
        // queue items only. Signed-in users are checked against the server.
        if (!isLogin) {
            if (playList == null) {
                return;
            }
            if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
                return;
            }
            PlayQueueItem item = player.playQueue.getItem();
            if (item == null || item.getType() != 1) {
                return;
            }
            ArrayList<Song> arrayList = LiteOrmHelper.getInstance().query(QueryBuilder.create(Song.class).whereIn("youtube_id", player.playQueue.getItem().getId()));
            if (arrayList.size() > 0) {
                Song song = arrayList.get(0);
            }
        } else {
            //判断歌曲是否被用户收藏
            isSongFavStatus();
        }
    }

    /*用户判断歌曲是否被收藏*/
    private void isSongFavStatus() {
        // The id is captured before the async call, so the response updates the song for that id
        // even if playback has moved on. A fav_flag of 0 means not favorite and any other value
        // means favorite; the result is written to isFav and to the Song's favorite field.
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null || playList == null || !isLogin) {
            return;
        }
        final String youtubeId = player.playQueue.getItem().getId();
        DataSource.isSongFavStatus(playList.getCurrentSongNew(youtubeId).getId() + "", youtubeId + "", new ICallback<FavStatusResponse>() {
            @Override public void onResponse(Call<FavStatusResponse> call, Response<FavStatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    FavStatusResponse data = response.body();
                    if (data.getStatus() == 200) {
                        if (data.getData() != null) {
                            List<FavStatusResponse.DataBean> dataBeanList = data.getData();
                            if (dataBeanList.size() > 0) {
                                isFav = dataBeanList.get(0).getFav_flag() == 0 ? false : true;
                                playList.getCurrentSongNew(youtubeId).favorite = isFav;
                            }
                        }
                    }
                }
            }

            @Override public void onFailure(Call<FavStatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                LogUtil.log("" + t.getMessage());
            }
        });
    }

    private UserPlaylists.DataBean.PlaylistsBean favPlayList;

    /*添加到喜欢的列表或移除喜欢的列表*/
    private void userSongFavOperation() {
        // Without a target playlist the first call only fetches one, and getFavPlayListId then
        // calls back into this method. Songs with id 0 send their name, duration and view count.
        // Other songs send an empty title, duration and views.
        if (favPlayList != null) {
            if (playList.getCurrentSong() == null) {
                return;
            }
            String youtube_id = playList.getCurrentSong().getYoutube_id();
            int songId = playList.getCurrentSong().getId();
            String songTitle = "";
            String durationStr = "";
            String views = "";
            if (songId == 0) {
                songTitle = playList.getCurrentSong().getSong_name();
                durationStr = playList.getCurrentSong().getDuration();
                views = playList.getCurrentSong().getViews();
            } else {
                songTitle = "";
            }
            // Missing views become "0", and commas are stripped before sending, so "1,234" becomes
            // "1234". The action flag is 1 to add when not a favorite and 0 to remove.
            if (TextUtils.isEmpty(views)) {
                views = "0";
            }
            DataSource.userSongFavOperation(favPlayList.getPlaylist_id(), !isFav ? 1 : 0, songId + "", youtube_id, songTitle, ShareUtil.parseDuration(durationStr) + "", views.replace(",", ""), new ICallback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    super.onResponse(call, response);
                    if (response != null && response.body() != null) {
                        StatusResponse data = response.body();
                        // isFav flips only after a 200 status. An add also logs event 2 and
                        // registers the push id with the playlist; a removal logs 9. Either way
                        // FAV_OR_UNFAV_PLAYLIST is posted. Any other status shows the server
                        // message.
                        if (data.getStatus() == 200) {
                            isFav = !isFav;
                            if (isFav) {
                                ToastUtils.show(RadioPlayerActivity.this, StringResources.getInstance().getString(147));
                                pointEvent(2);
                                // 推送用户信息
                                saveRagid(favPlayList.getName() + "", favPlayList.getPlaylist_id() + "", songId + "", youtube_id + "");
                            } else {
                                pointEvent(9);
                                ToastUtils.show(RadioPlayerActivity.this, StringResources.getInstance().getString(4));
                            }
                            RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                        } else {
                            ToastUtils.show(RadioPlayerActivity.this, data.getMsg() + "");
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    LogUtil.log("" + t.getMessage());
                }
            });
        } else {
            getFavPlayListId();
        }
    }

    private void getFavPlayListId() {
        // Needs a login and a stored LOGIN_TPID. The playlists are sorted by their natural order,
        // and the first one becomes the target, so the callback's userSongFavOperation call
        // proceeds instead of fetching again.
        if (isLogin) {
            String userPlayListID = (String) SharedPrefs.get(this, "LOGIN_TPID", "");
            String userId = (String) SharedPrefs.get(this, "LOGIN_USERID", "");
            if (!TextUtils.isEmpty(userPlayListID)) {
                DataSource.onLoadUserInfoPlayList(userId, userPlayListID, new ICallback<UserPlaylists>() {
                    @Override
                    public void onResponse(Call<UserPlaylists> call, Response<UserPlaylists> response) {
                        super.onResponse(call, response);
                        if (response != null && response.body() != null) {
                            if (response.body().getStatus() == 200) {
                                if (response.body().getData() != null) {
                                    if (response.body().getData().getPlaylists() != null) {
                                        Collections.sort(response.body().getData().getPlaylists());
                                        if (response.body().getData().getPlaylists().size() > 0) {
                                            favPlayList = response.body().getData().getPlaylists().get(0);
                                            userSongFavOperation();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserPlaylists> call, Throwable t) {
                        super.onFailure(call, t);
                        LogUtil.log("" + t.getMessage());
                    }
                });
            }
        }
    }

    private void setAnimations() {
        playing();
    }

    private void playing() {
        // Starts the disc rotation and the needle together, as setAnimations does for the initial
        // state.
        if (discAnimation != null) {
            discAnimation.start();
        }
        if (needleAnimation != null) {
            needleAnimation.start();
        }
    }

    private void playingPreOrNext() {
        if (discAnimation != null) {
            discAnimation.end();
        }
    }

    private void toPause() {
        // Cancelling alone would restart from the original angle. Resetting the range from the
        // current value to value + 360 lets the next start continue: a pause at 137.5 degrees
        // gives a range of 137.5 to 497.5.
        if (discAnimation != null && discAnimation.isRunning()) {
            discAnimation.cancel();
            // 从当前角度继续旋转
            float floatValue = (Float) discAnimation.getAnimatedValue();
            discAnimation.setFloatValues(floatValue, floatValue + 360.0F);
        }
        if (needleAnimation != null) {
            needleAnimation.start();
        }
    }

    private void toPlay() {
        if (discAnimation != null) {
            discAnimation.start();
        }
        if (needleAnimation != null) {
            // The needle plays the reverse of the animation that toPause and playing run forward.
            needleAnimation.reverse();
        }
    }

    @Override
    protected void onStateChanged(int state) {
        super.onStateChanged(state);
        // Three player state codes map to disc play, pause and stop. Any other state only reaches
        // the base class.
        if (state == 124) {
            if (mDisc != null) {
                mDisc.play();
            }
            Log.d("==aaaa======", "222222222");
        } else if (state == 126) {
            if (mDisc != null) {
                mDisc.pause();
            }
            Log.d("==aaaa======", "111111111");
        } else if (state == 128) {
            Log.d("==aaaa======", "333333333");
            if (mDisc != null) {
                mDisc.stop();
            }
        }
    }

    @Override
    protected void onCircleAndListSwitch() {
        super.onCircleAndListSwitch();
        pointEvent(10);
        // Three-way toggle. If the queue list is showing, it is hidden, the film container is
        // shown and oldVis becomes true. If the film container is showing, the list is shown and
        // oldVis becomes false. Otherwise (for example while lyrics fill the area) the list or the
        // film container is restored depending on oldVis. Every branch hides lyrics and shows the
        // control area.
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
        // The ad root container is hidden after every toggle.
        if (rl_film_ctn != null) {
            rlRootAdCtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPlayPause() {
        super.onPlayPause();
        pointEvent(7);
        // Each playback action logs its event and goes through showAD, which shows the pending ad
        // and requests the next.
        showAD();
    }

    @Override
    protected void onPlayPre() {
        super.onPlayPre();
        pointEvent(5);
        showAD();
        // The disc moves one step back, in step with the player's previous action.
        mDisc.previous();
    }

    public void showVideoPoster(final String thumbnailUrl) {
        // Repeated calls with the same URL skip the reload. In video mode the poster is loaded
        // only when a queue exists, and thurl is updated only then. In audio mode the poster is
        // hidden.
        if (this.thurl != null && thumbnailUrl != null && this.thurl.equals(thumbnailUrl)) {
            return;
        }
        if (music_type2) {
            if (player != null && player.getPlayQueue() != null) {
                ImageLoader.load(this, iv_video_poster, thumbnailUrl, R.drawable.h14titles_command);
                this.thurl = thumbnailUrl;
            }
            iv_video_poster.setVisibility(View.VISIBLE);
        } else {
            iv_video_poster.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPlayNext() {
        super.onPlayNext();
        pointEvent(6);
        showAD();
        // The disc moves one step forward, in step with the player's next action.
        mDisc.next();
    }

    @Override
    public void playselected() {
        pointEvent(33);
        showAD();
    }

    /*点击重复播放按钮*/
    @Override
    protected void onRepeatClick() {
        super.onRepeatClick();
        pointEvent(4);
        // The repeat change can reorder the queue, so the disc list is rebuilt from the queue's
        // streams and index.
        if (mDisc != null && player != null) {
            mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
        }
    }

    public void pointEvent(int point_type) {
        //行为点统计
        boolean isDown = false;
        // Builds one analytics event: 1 when ll_down is visible and 2 otherwise, the metadata id
        // as open type, the stored audio format, and a play type of 2 when MUSIC_TYPE is 0 and 1
        // otherwise. For example, ll_down hidden and MUSIC_TYPE 1 give 2 and 1. The title is sent
        // only when the queue item has one.
        if (ll_down != null) {
            if (ll_down.getVisibility() == View.VISIBLE) {
                isDown = true;
            } else {
                isDown = false;
            }
        }
        String openType = "";
        if (currentInfo != null) {
            openType = currentInfo.getId() + "";
        }
        String video_GooglePlay_type = PrefUtil.getString(this, "audio_webm", "audio_webm");
        music_type = (int) SharedPrefs.get(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
        int playType;
        if (music_type == 0) {
            playType = 2;
        } else {
            playType = 1;
        }
        if (player != null && player.getPlayQueue() != null && player.getPlayQueue().getItem() != null && player.getPlayQueue().getItem().getTitle() != null) {
            Analytics.logPlayerEvent("" + source, "" + point_type, isDown == true ? 1 : 2, openType, video_GooglePlay_type, playType, type, source1, 1, player.getPlayQueue().getItem().getTitle(), playlistid);
        } else {
            Analytics.logPlayerEvent("" + source, "" + point_type, isDown == true ? 1 : 2, openType, video_GooglePlay_type, playType, type, source1, 1, "", playlistid);
        }
    }

    private String playlistid;

    /**
     * 保存用户信息.
     */
    private void saveRagid(String pl_name, String pl_id, String songid, String youtubeId) {
        // Skipped when no push registration id is stored. The request's result is only logged and
        // is not kept in any disposable container.
        String regid = PrefUtil.getString(this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regid)) {
            return;
        }
        DebugLog.d("saveRegId", "=onSuccess=params=[regid:" + regid + "; pl_name=" + pl_name + "; pl_id=" + pl_id + "; songid=" + songid + "; youtubeId=" + youtubeId + "]");
        RequestSources.saveRagidAndPlaylist(2, regid, pl_name, pl_id + "", songid + "", youtubeId + "").c(io.reactivex.schedulers.Schedulers.b())//
                .a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//
                .subscribe(new ApiCallback2<StatusResponse>() {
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

    public void buildCircle() {
        if (player != null) {
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {
        // Page swipes drive the player through the existing buttons.
        changePosition(position);
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    private void changePosition(int position) {
        // Compares the selected page with the queue index and clicks forward when it is higher or
        // back when it is lower, so index 3 with page 4 clicks forward once. An equal page does
        // nothing.
        if (player != null) {
            int index = player.getPlayQueue().getIndex();
            if (position > index) {
                if (forwardButton != null) {
                    forwardButton.performClick();
                }
            } else {
                if (position < index) {
                    if (backwardButton != null) {
                        backwardButton.performClick();
                    }
                }
            }
        }
    }

    boolean backFinish = false;
    /**
     * Favorite state shared by isSongFavStatus and userSongFavOperation. The latter sends its
     * opposite as the action and flips it on success.
     */
    boolean isFav = false;
    boolean isclosetype = false;
    /**
     * Last poster URL that was loaded, used by showVideoPoster to skip reloading the same image.
     */
    String thurl = "";
    private boolean isClick = false;
    /**
     * Capacities match the picker contents that showTimer builds: 25 hour rows (0 to 24) and 61
     * minute rows (0 to 60).
     */
    List<TimeOption> timeHour = new ArrayList<>(25);
    List<TimeOption> timeMinite = new ArrayList<>(61);
    List<List<TimeOption>> timeMiniteParent = new ArrayList<>();

    @Override public void onClick(View view) {
        // super.onClick runs first, so the base class has already handled the button. For forward
        // and back, a paused player is then resumed through onVideoPlayPause.
        super.onClick(view);
        if (view.getId() == forwardButton.getId()) {
            isClick = true;
            if (player != null) {
                if (!player.isPlaying()) {
                    player.onVideoPlayPause();
                }
            } else {
            }
        } else {
            if (view.getId() == backwardButton.getId()) {
                isClick = true;
                if (player != null) {
                    if (!player.isPlaying()) {
                        player.onVideoPlayPause();
                    }
                } else {
                }
            } else {
                // The remaining buttons are checked independently: play/pause toggles the disc,
                // the heart toggles the favorite, and the timer opens the sleep picker.
                if (view.getId() == playPauseButton.getId()) {
                    mDisc.playOrPause();
                }
                if (view.getId() == iv_favourite.getId()) {
                    saveFavOrDeleteFav();
                }
                if (view.getId() == iv_radio_timer.getId()) {
                    showTimer();
                }
            }
        }
    }

    /**
     * 在线播放计时
     */
    private void showTimer() {
        // The lists are cleared first so reopening the timer does not append duplicate rows. Each
        // hour row is paired with the same minute list instance, giving 25 rows that all offer
        // minutes 0 to 60.
        timeMinite.clear();
        timeHour.clear();
        timeMiniteParent.clear();
        TimeOption minusTime = null;
        for (int i = 0; i < 61; i++) {
            int minute = i;
            String str_time = minute + StringResources.getInstance().getString(223);
            minusTime = new TimeOption(minute, minute, str_time);
            timeMinite.add(minusTime);
        }
        TimeOption timeOption = null;
        for (int i = 0; i < 25; i++) {
            int hour = i;
            String str_time = hour + StringResources.getInstance().getString(279);
            timeOption = new TimeOption(hour, hour, str_time);
            timeHour.add(timeOption);
            timeMiniteParent.add(timeMinite);
        }
        initPickerTimer();
    }

    OptionsPickerView pvOptions;

    private void initPickerTimer() {
        pvOptions = new OptionsPickerView.Builder(context,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // A selection of 0 hours and 0 minutes is ignored. Otherwise the converted
                        // hour and minute durations are summed, saved as TIME_SLEEP, and
                        // TIME_SLEEP_TIME_START is posted so the timer starts.
                        int hour_time = timeHour.get(options1).getTime();
                        int minute_time = timeMiniteParent.get(options1).get(options2).getTime();
                        if (hour_time == 0 && minute_time == 0) {
                            return;
                        }
                        long temp = DateFormatter.hoursToMillis(hour_time) + DateFormatter.minutesToMillis(minute_time);
                        // 保存定时时长
                        PrefUtil.putLong(context, "TIME_SLEEP", temp);
                        RxBus.getInstance().post("TIME_SLEEP_TIME_START");
                        // TOAST提示说明
                        showTipToast(hour_time, minute_time);
                    }
                })
                .setTitleText("")
                .d(Color.WHITE)
                .i(Gravity.CENTER)
                .j(0xFFCCCCCC)
                .a(0, 0)
                .d(Color.WHITE)
                .g(14)
                .e(Color.WHITE)
                .f(0xFFCCCCCC)
                .b(AppContextHolder.getColor(R.color.cjg))
                .a(AppContextHolder.getColor(R.color.cjg))
                .k(AppContextHolder.getColor(R.color.cjg))
                .d(false)
                .setLabels(
                        StringResources.getInstance().getString(279),
                        StringResources.getInstance().getString(223),
                        "")
                .c(0x66000000)
                .build();
        // The picker gets the hour list and the per-hour minute lists set up by showTimer, which
        // therefore has to run first.
        pvOptions.setPicker(timeHour, timeMiniteParent);
        pvOptions.show();
    }

    /**
     * 显示提示性语句
     *
     * @param hour_time   - 小时数
     * @param minute_time - 分钟数
     */
    private void showTipToast(int hour_time, int minute_time) {
        // Builds the duration text: minutes only when hours are 0, hours only when minutes are 0,
        // and both otherwise. For 0 h 45 m the text is "45" plus the minute unit. When resource
        // 633 equals "values-zh-rTW", the duration comes before the opened text; otherwise the
        // opened text comes first.
        if (hour_time == 0 && minute_time == 0) {
            return;
        }
        String unitHour = StringResources.getInstance().getString(279);
        String unitMinute = StringResources.getInstance().getString(223);
        String timerOpened = StringResources.getInstance().getString(214);
        String tipWithoutClosed = "" + timerOpened + " ";
        String otherTip = "";
        if (hour_time == 0) {
            // 只有分钟计数
            otherTip = "" + minute_time + " " + unitMinute;
        } else {
            if (minute_time == 0) {
                // 只有小时计数
                otherTip = "" + hour_time + " " + unitHour;
            } else {
                otherTip = "" + hour_time + " " + unitHour + " " + minute_time + " " + unitMinute + "";
            }
        }
        String str = StringResources.getInstance().getString(633);
        if ("values-zh-rTW".equalsIgnoreCase(str)) {
            String c = otherTip + " " + timerOpened;
            com.music.yizuu.core.task.ToastUtils.show(c);
        } else {
            String c = tipWithoutClosed + otherTip;
            com.music.yizuu.core.task.ToastUtils.show(c);
        }

    }

    // 收藏和取消收藏控件
    public void saveFavOrDeleteFav() {
        // The heart's selected state is taken as the current favorite state and captured before
        // any async call. Signed-in users go to the server add or remove. Others toggle the local
        // RadioFavorite for the playing item; its onNext shows the toast, logs the event and flips
        // the heart, and errors are ignored.
        final boolean songSavedStatus = iv_favourite.isSelected();
        if (UserSession.isLoggedIn()) {
            if (songSavedStatus) {
                // 取消收藏操作
                deleteFav();
            } else {
                // 执行收藏操作
                saveFav();
            }
        } else {
            AppRepository.getInstance().setRadioFavorite(BaseRadioPlayer.playingId, !songSavedStatus)
                    .d(Schedulers.io())//
                    .a(AndroidSchedulers.mainThread())//
                    .b(new Subscriber<RadioFavorite>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(RadioFavorite radioFavorite) {
                            if (songSavedStatus) {
                                ToastUtils.show(context, StringResources.getInstance().getString(20));
                                pointEvent(9);
                            } else {
                                ToastUtils.show(context, StringResources.getInstance().getString(99));
                                pointEvent(2);
                            }
                            iv_favourite.setSelected(!songSavedStatus);
                        }
                    });
        }
    }

    // 收藏
    private void saveFav() {
        // The heart is selected only after the server reports success. A failure leaves it
        // unchanged without a message.
        ApiClient.addRadioFavorite(UserSession.getToken(), BaseRadioPlayer.playingId.id, new ResponseCallback() {
            @Override public void onSuccess(int code, String msg) {
                iv_favourite.setSelected(true);
                ToastUtils.show(context, StringResources.getInstance().getString(99));
                pointEvent(2);
            }

            @Override public void onFailed(int code, String msg) {
            }
        });
    }

    // 取消收藏
    private void deleteFav() {
        // The heart is cleared only after the server reports success. A failure leaves it
        // unchanged.
        ApiClient.removeRadioFavorite(UserSession.getToken(), BaseRadioPlayer.playingId.id, new ResponseCallback() {
            @Override public void onSuccess(int code, String msg) {
                iv_favourite.setSelected(false);
                ToastUtils.show(context, StringResources.getInstance().getString(20));
                pointEvent(9);
            }

            @Override public void onFailed(int code, String msg) {
            }
        });

    }

    private void setOr() {
        // A rotation of -1 (orientation unknown) and any rotation while the queue list is showing
        // are ignored. Orientation changes are requested only while current video is showing and
        // video mode is on.
        orientationEventListener = new OrientationEventListener(this) {
            @Override public void onOrientationChanged(int rotation) {
                if (rotation == -1) {        // 不可获悉设备方向
                    return;
                }
                boolean lrcIsShow = false;
                if (itemsList != null) {
                    if (itemsList.getVisibility() == View.VISIBLE) {
                        lrcIsShow = true;
                    } else {
                        lrcIsShow = false;
                    }
                }
                if (lrcIsShow) {
                    return;
                }
                // 根据当前角度，设置屏幕方向
                if ((rotation <= 350) && rotation >= 10) {
                    if (rotation > 80 && rotation < 100) {        // 左
                        Log.d("morientation", "左");
                        if (isShowCurrentVidio() && music_type2) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    } else if (rotation > 170 && rotation < 190) {        // 上
                        Log.d("morientation", "上");
                    } else if (rotation > 260 && rotation < 280) {    // 右
                        Log.d("morientation", "右");
                        if (isShowCurrentVidio() && music_type2) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                } else {     // 竖
                    if (isShowCurrentVidio() && music_type2) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        };
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
    }

    @Override
    protected void onSelected(PlayQueueItem info) {
        super.onSelected(info);
        // Keeps the disc on the item the user picked from the queue.
        if (mDisc != null) {
            mDisc.setCurrentItem(info);
        }
    }

    @Override
    protected void buildQueue() {
        super.buildQueue();
        if (mDisc != null && player != null) {
            // After the base class rebuilds the queue, the disc is refilled from the adapter's
            // items rather than the queue's streams, with the current index.
            mDisc.setMusicDataList(player.getPlayQueueAdapter().getItems(), player.getPlayQueue().getIndex());
        }
    }

    @Override
    public void screenChangeType(boolean isFullScreen) {
        super.screenChangeType(isFullScreen);
        // Entering full screen logs event 12 and leaving it logs 28.
        if (isFullScreen) {
            pointEvent(12);
        } else {
            pointEvent(28);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases, in order, the animations, both subscription containers, the orientation sensor
        // listener and the native ad.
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
        AdManager2.getInstance().destroy(moPubNative);

        // 退出在线播放多少次统计
        int entryNum = PrefUtil.getInt(this, "EXIT_SINGLE_PLAY", 0) + 1;
        if (!ShareUtil.isExitCountDisabled()) {
            PrefUtil.putInt(this, "EXIT_SINGLE_PLAY", entryNum);
        }
        // Unregisters the receiver registered in onCreate. It is null when onCreate returned
        // early.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * 列表初始化
     */
    private void initList() {
        // Resets the metadata item and looks up the toolbar spinner. onCreate calls this after the
        // share listener is set.
        currentInfo = null;
        spinnerToolbar = (Spinner) findViewById(R.id.ijnz);
    }

    public class DownloadBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each download-end broadcast lowers the badge number by one while the badge is
            // visible, hiding it at zero: "3" becomes "2", and "1" hides it. The count is parsed
            // back from the badge's own text.
            if (intent != null) {
                if (tv_search_num.getVisibility() == View.VISIBLE) {
                    int i = Integer.valueOf(tv_search_num.getText().toString()) - 1;
                    if (i == 0) {
                        tv_search_num.setVisibility(View.GONE);
                    } else {
                        tv_search_num.setVisibility(View.VISIBLE);
                        tv_search_num.setText(i + "");
                    }
                }
            }
        }
    }

    private void showDownBtn() {
        if (player != null && player.playQueue != null && player.playQueue.getItem() != null) {
            // Stores the current queue item's id in youtubeId, which getDownVideoBean later
            // suffixes with the download format.
            youtubeId = player.playQueue.getItem().getId();
            int bt = (int) SharedPrefs.get(this, "PLAY_BACK_CHOOSE", -1);
            if (bt != 0) {
                if (PrefUtil.getBoolean(this, "DOWNLOAD_MODE", false)) {
                    return;
                }
                boolean isSubEnable = (boolean) SharedPrefs.get(this, "PRIORITY_SWITCH_STATUS", false);
            }
        }
    }

    @Override
    protected void showInternalSinglePlay() {
    }

    public void addDisposable(Disposable subscription) {
        // The container is created lazily. clearDisposable and onUnsubscribe both call a() on it.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.a(subscription);
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.a();
        }
    }

    public void onSubOneMonthEnable(boolean isBlocking) {
        // Only true triggers initShowDownTip. The purchase paths in this screen pass false.
        if (isBlocking) {
            initShowDownTip();
        }
    }

    public void initShowDownTip() {
        int bt = (int) SharedPrefs.get(App.getInstance().getApplicationContext(), "PLAY_BACK_CHOOSE", -1);
        if (bt == -1 || bt == 1) {
            PrefUtil.getBoolean(App.getInstance().getApplicationContext(), "DOWNLOAD_MODE", false);
        }
    }

    /*-----------------------注册订阅事件--------------------------------*/
    private CompositeSubscription mSubscriptions;

    protected void addSubscription(Subscription s) {
        // Null subscriptions are ignored. The container is created on first use and released by
        // onUnsubscribe.
        if (s == null) {
            return;
        }
        if (this.mSubscriptions == null) {
            this.mSubscriptions = new CompositeSubscription();
        }
        this.mSubscriptions.a(s);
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
        // Events arrive on the main thread. The two VIP refresh strings both call
        // onSubOneMonthEnable(false). GP_MUSIC_BACK_REFRESH resyncs the disc only while isShowTop
        // is true. Any other event is ignored, and RxBus.defaultHandler() is passed in the chain.
        return RxBus.getInstance().toObservable().a(AndroidSchedulers.mainThread()).c(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o.equals("GP_BUY_VIP_REFRESH")) {
                    onSubOneMonthEnable(false);
                } else if (o.equals("GP_BUY_VIP_YEAR_REFRESH")) {
                    onSubOneMonthEnable(false);
                } else if (o.equals("GP_MUSIC_BACK_REFRESH")) {        // 后台播放切换事件
                    // 刷新播放队列列表
                    if (mDisc != null && player != null && isShowTop) {
                        mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
                        mDisc.setCurrentItem(player.getPlayQueue().getItem());
                        setPlayNextState();
                    }
                } else {
                }
            }
        }).b(RxBus.defaultHandler());
    }

    public LoadingDialog showProgressDialog(CharSequence message) {
        // isInvalidContext returns true while the activity is neither finishing nor destroyed, and
        // a dialog is created only then. Each call builds a new dialog into the field, and the
        // field is returned either way.
        if (isInvalidContext()) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        // Dismisses only while the activity is usable and the stored dialog is showing.
        if (isInvalidContext() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDownlaod(PlayQueueItem info) {
        // Marks the download dot as used. Type 1 items are downloaded straight away. Other items
        // open the download popup in audio mode, or are downloaded directly in video mode, with
        // the playlist cover passed to the popup.
        super.onDownlaod(info);
        pointEvent(34);
        if (info != null) {
            PrefUtil.putBoolean(this, "DOWN_CLICK_BEFORE", true);
            if (info.getType() == 1) {
                if (!TextUtils.isEmpty(info.getId())) {
                    Song song = new Song(info.getTitle(), "", "", info.getUploader(), info.getId());
                    List<Song> songList = new ArrayList<Song>();
                    songList.add(song);
                    PlaylistHelper.downloadSongs(this, songList, 6);
                }
            } else {
                String cover = "";
                if (playList != null) {
                    cover = playList.cover;
                }
                if (!music_type2) {
                    showOperatDialog(info.getId(), info.getTitle(), info, false, cover);
                } else {
                    Song song = new Song(info.getTitle(), "", "", info.getUploader(), info.getId());
                    List<Song> songList = new ArrayList<Song>();
                    songList.add(song);
                    PlaylistHelper.downloadSongs(this, songList, 6);
                }
            }
        }
    }

    public LoadingDialog showProgressDialog(@StringRes int message) {
        // A message of 0 means the default loading text; any other value is used as a string
        // resource id.
        if (isInvalidContext()) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            if (message == 0) {
                progressDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
            } else {
                progressDialog.setMessageRes(message);
            }
            progressDialog.show();
        }
        return progressDialog;
    }

    /*判断是否还能进行操作*/
    private boolean isInvalidContext() {
        // isDestroyed is only available from API 17, so older versions check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !isDestroyed() && !isFinishing();
        } else {
            return !isFinishing();
        }
    }

    /**
     * 显示用户点击下载对话框.
     */
    private void showOperatDialog(String id, String title, PlayQueueItem item, boolean showVideo, String cover) {
        // A new popup is built on every call, and its click listener handles no positions.
        PlayQueuePopup popup = new PlayQueuePopup(this, id, title, item, showVideo, cover);
        popup.setListener(new PlayQueuePopup.PickerListener() {
            @Override
            public void click(int position) {
            }
        });
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    private void loadAdvanceNativeAds() {
    }
}
