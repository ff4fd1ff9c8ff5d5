/*
 * Shows one song list, either the favourite songs (type 1) or the recently played songs (any other
 * type), and lets the user play, favourite, download, select and remove its songs. Intent extras
 * set the id, title, cover and type. onResume calls refreshData, which fills downloadedMap from
 * the download records and fills the songs field from the recent list, the stored cloud
 * favourites, the network or the local favourites. updateSongList then rebuilds playList and the
 * adapter from that field. toggleEditMode switches edit mode, select mode and the adapter's
 * checked rows together, and the bottom bar acts on the checked rows. Download progress arrives as
 * EventBus messages and reaches the rows on the main thread, but only between onResume and onStop.
 */
package com.music.yizuu.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.FavoriteChangeEvent;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.api.ResponseCallback2;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.mvc.player.FavoritePlaylistLoader;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.core.dao.FavoriteSongDao;
import com.music.yizuu.mvc.model.PlaylistResponse;
import com.music.yizuu.mvc.model.FavoriteSong;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.model.CloudPlaylistResponse;
import com.music.yizuu.cloudsync.CloudSync;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.mvc.utils.ToastHelper;
import com.music.yizuu.n.SyncBeans;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;
import com.music.yizuu.ui.popwindow.SongMenuDialog;
import com.music.yizuu.ui.popwindow.PlayQueuePopup;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PlaylistHelper;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.StatsReporter;
import com.shapps.mintubeapp.eventbus.RxBus;
import com.shapps.mintubeapp.events.RecentPlayListChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The overridden hooks below (getLayoutId, pageName, setViewText) give BaseActivity the layout and
 * labels. The butterknife fields are the views of that layout, so they can be used once
 * super.onCreate has run.
 */
public class PlaylistDetailActivity2 extends BaseActivity {
    @BindView(R.id.ibfo)
    LinearLayout adContainer;
    @BindView(R.id.ifkl)
    View edit_search;
    @BindView(R.id.ijnq)
    TextView tv_select_num;
    @BindView(R.id.ieez)
    LinearLayout mPlayAll;
    @BindView(R.id.inns)
    CheckBox mCbExit;
    @BindView(R.id.ipqk)
    TextView mTvSave;
    @BindView(R.id.ibxa)
    ImageView mIvSave;
    @BindView(R.id.inag)
    RecyclerView mListView;
    @BindView(R.id.ikvb)
    View mVAddToplaylist;
    @BindView(R.id.iewg)
    View mRlCtn;
    @BindView(R.id.ijol)
    View ly_add_save_list;
    @BindView(R.id.ibxy)
    TextView tv_gosearch;
    @BindView(R.id.iokl)
    TextView tv_search_num;
    @BindView(R.id.ignu)
    TextView tv_select;
    @BindView(R.id.ilpl)
    TextView tv_select_title;
    @BindView(R.id.iojq)
    TextView tv_share_title;
    @BindView(R.id.ifbg)
    View ly_all_search_view;
    @BindView(R.id.iejj)
    View ly_all_edit_view;
    @BindView(R.id.ioif)
    View ly_all_edit_child_view;
    @BindView(R.id.ihgj)
    TextView tv_edit_cancel;
    @BindView(R.id.icaz)
    View ly_add_to_download;
    @BindView(R.id.iblg)
    AppCompatImageView iv_save_list;
    @BindView(R.id.iaaa)
    AppCompatImageView iv_add_to_download;
    @BindView(R.id.icrh)
    TextView tv_save_list;
    @BindView(R.id.iflf)
    TextView tv_add_to_download;
    @BindView(R.id.iaju)
    TextView tv_cancel;
    @BindView(R.id.ionz)
    TextView tv_search_context;
    @BindView(R.id.ijxx)
    RelativeLayout search_right_download;
    @BindView(R.id.iovp)
    View loading;
    @BindView(R.id.ioel)
    View error;
    @BindView(R.id.iiow)
    TextView mTvTitle;
    @BindView(R.id.iozq)
    View mVEdit;
    @BindView(R.id.iogl)
    TextView mTvSongs;
    @BindView(R.id.iiry)
    View favParent;
    @BindView(R.id.iblw)
    ImageView mIvCover;
    @BindView(R.id.ieka)
    ImageView mIvDrop;
    @BindView(R.id.ipll)
    TextView tv_shuffle;
    @BindView(R.id.iboc)
    Toolbar mToolbar;
    @BindView(R.id.iaeg)
    ImageView mIvRight;
    @BindView(R.id.iiwf)
    TextView mTvDesc;
    @BindView(R.id.ipcf)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.iinq)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.ipjb)
    CoordinatorLayout rootAnimation;
    @BindView(R.id.iajn)
    View ly_botton_download_view;
    @BindView(R.id.ibze)
    View ly_download_all;
    @BindView(R.id.iana)
    View ly_go_link;
    @BindView(R.id.ihhk)
    View ly_share;
    @BindView(R.id.ignl)
    TextView tv_download;
    /**
     * Rebuilt from songs by each updateSongList call, starting at index 0. Play-all and row taps
     * set playingIndex on it before handing it to PlayerLauncher. It is null until the first load
     * completes, which is why those paths create an empty PlayList when it is missing.
     */
    private PlayList playList;
    /**
     * Written only by the app bar offset listener in setupToolbar, each time the bar crosses
     * between expanded, collapsed and in-between.
     */
    private CollapsingToolbarLayoutState collapsingState;
    /**
     * The local song rows of this list. removeSongs case 3 reloads them after a delete to recount
     * the songs and pick a new cover.
     */
    private ArrayList<LocalSong> downloadItems;
    /**
     * onDestroy unregisters it only when it is non-null.
     */
    private DownloadBroadCastReceiver downloadReceiver;

    private String TAG = getClass().getSimpleName();

    private PlaylistSongAdapter adapter;
    private String title;
    public String coverImg;
    private String albumId;
    public int type;
    /**
     * The adapter's song list. The loaders clear and refill this one instance, and updateSongList
     * passes it to the adapter again after each load.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * onActivityResult forwards to this manager, and showSongMenu gives it to SongMenuDialog, so
     * results of flows started from the menu come back through it.
     */
    CallbackManager callbackManager;

    /**
     * The favourite click flips this before toggleFavorite runs. The add and remove callbacks flip
     * it back when the server call fails, so it follows what the server accepted.
     */
    private boolean isFavorite = false;
    /**
     * Filled and emptied by taps on the row checkboxes in initAdapter. The bulk download and
     * remove actions read adapter.getSelectedSongs() instead.
     */
    List<Song> selectedSongs = new ArrayList<>();


    /**
     * Finished downloads keyed by YouTube id without its last three characters. applyDownloads
     * rebuilds it and hands it to the adapter.
     */
    private Map<String, DownloadItem> downloadedMap = new HashMap<>();

    private LoadingDialog loadingDialog;
    /**
     * toggleEditMode flips this and selectMode together, so both hold the same value after each
     * toggle.
     */
    boolean editMode = false;
    private boolean selectMode = false;
    private boolean needsRefresh = false;
    /**
     * Set in onResume and cleared in onStop. The download progress and status updates return early
     * while it is false.
     */
    private boolean isResumed = false;
    /**
     * Read from app prefs on each readIntentExtras. toggleFavorite uses it to choose between the
     * local create or delete and the server add or remove of this list.
     */
    boolean isLogin;
    PlaylistResponse2 playlistResponse;


    /**
     * Extra keys read by readIntentExtras. The search button also sends KEY_ID, TITLE_KEY and
     * KEY_TYPE to PlaylistSongsActivity.
     */
    public static final String KEY_ID = "key_id";
    public static final String TITLE_KEY = "title";
    public static final String COVER_IMG_KEY = "COVER_IMG";
    public static final String KEY_TYPE = "KEY_type";
    public static final String KEY_PLAY_LIST = "KEY_PLAY_LIST";
    public static final String SOURCE_FROM_KEY = "SOURCE_FROM";
    /**
     * Defaults to 4 when the extra is missing. It is passed unchanged to every PlayerLauncher play
     * call.
     */
    public int sourceFrom;

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a15control_atlanta;
    }

    @Override
    protected void setViewText() {
        // Each label comes from StringResources by numeric index. The same index used in several
        // places (for example 589 for both cancel labels) gives the same text.
        tv_download.setText(StringResources.getInstance().getString(137));
        tv_gosearch.setText(StringResources.getInstance().getString(105));
        tv_shuffle.setText(StringResources.getInstance().getString(102));
        tv_add_to_download.setText(StringResources.getInstance().getString(137));
        tv_save_list.setText(StringResources.getInstance().getString(661));
        tv_cancel.setText(StringResources.getInstance().getString(589));
        tv_edit_cancel.setText(StringResources.getInstance().getString(589));
        tv_select.setText(StringResources.getInstance().getString(540));
        tv_select_title.setText(StringResources.getInstance().getString(261));
        tv_share_title.setText(StringResources.getInstance().getString(331));
        mTvSave.setText(StringResources.getInstance().getString(410));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, so this and the status
        // bar setup run ahead of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // A flag for drawing behind the status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        // The guard keeps a second register call from throwing if the instance is already
        // registered. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        callbackManager = CallbackManager.Factory.create();
        loadingDialog = new LoadingDialog(this);

        // readIntentExtras must come first, because setupList reads coverImg and title and builds
        // the adapter. setupToolbar's listeners check the adapter for null. setSelectMode(false)
        // greys the bottom actions and hides the selection counter.
        readIntentExtras();
        setupList();
        setupToolbar();
        setupDownloadBar();
        setSelectMode(false);

        // An implicit broadcast restricted by setPackage to receivers inside this app.
        Intent intent = new Intent();
        intent.setAction("com.comm.myreceiver");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        // The edit button is shown when either the download mode flag or the priority switch pref
        // is on, the same test used for the download bar and row taps.
        boolean downMode = PrefUtil.getBoolean(PlaylistDetailActivity2.this, "DOWNLOAD_MODE", false);
        if (downMode || (boolean) SharedPrefs.get(PlaylistDetailActivity2.this, "PRIORITY_SWITCH_STATUS", false)) {
            mVEdit.setVisibility(View.VISIBLE);
        } else {
            mVEdit.setVisibility(View.GONE);
        }
        // The page code is 7 for type 0 and 8 for every other type. The same choice is repeated in
        // each Analytics call in this class.
        Analytics.trackPage((type == 0 ? 7 : 8) + "", "");
    }

    @Override
    protected void onResume() {
        // Closes the loading dialog that a row tap or play-all opened before the player screen
        // took over.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ViewHelper.refresh(mIvRight);
        isResumed = true;
        super.onResume();
        refreshAd();
        // The list and download marks are reloaded on every resume, so changes made in the player,
        // the menu or the downloads screen show up when returning.
        refreshData();
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed here too, so it does not stay attached while another activity is
        // in front.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        super.onPause();
    }

    /**
     * 在 adContainer 中展示广告
     */
    private void refreshAd() {
        AdManager.getInstance().showBanner(adContainer);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extras are read before setupList, which loads the cover and title from them.
        readIntentExtras(intent);
        // setupList builds a new adapter over songs and shows the loading view until refreshData
        // fills the list again.
        setupList();
        setupToolbar();
        refreshData();
    }


    /**
     * Puts the screen in its loading state, wires the error view to retry, attaches a new adapter
     * and shows the cover and title. The list becomes visible again through showList.
     */
    protected void setupList() {
        showLoading();
        // Tapping the error view shows the loading state and runs the same refreshData load as
        // onResume.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                refreshData();
            }
        });


        initAdapter();
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(adapter);
        mListView.setHasFixedSize(false);


        // The cover and the blurred backdrop are loaded only for a non-empty URL. Otherwise the
        // image views keep whatever they last showed.
        if (coverImg != null && coverImg.length() > 0) {
            ImageLoader.loadCover(getBaseContext(), mIvCover, coverImg);
            ImageLoader.loadBlurCover(getBaseContext(), mIvDrop, coverImg);
        }
        mTvTitle.setText(title);
    }

    /**
     * Sets the toolbar as the action bar, wires select-all, and fades the header content as the
     * app bar collapses.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        if (mCbExit != null) {
            // Checking or unchecking the box marks every row. CompoundButton calls this listener
            // only when the checked state actually changes.
            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (adapter != null) {
                        adapter.setAllChecked(isChecked);
                    }
                }
            });
            // The text next to the box toggles it, which goes through the listener above.
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCbExit.setChecked(!mCbExit.isChecked());
                }
            });
        }

        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded, and an offset equal to the total scroll
                // range means fully collapsed. Anything between is the in-between state.
                if (verticalOffset == 0) {
                    if (collapsingState != CollapsingToolbarLayoutState.EXPANDED) {
                        collapsingState = CollapsingToolbarLayoutState.EXPANDED;
                        //修改状态标记为展开
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (collapsingState != CollapsingToolbarLayoutState.COLLAPSED) {
                        collapsingState = CollapsingToolbarLayoutState.COLLAPSED;
                        //修改状态标记为折叠
                    }
                } else {
                    if (collapsingState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (collapsingState == CollapsingToolbarLayoutState.COLLAPSED) {
                            //由折叠变为中间状态
                        }
                        collapsingState = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                    }
                }
                // For example, with a scroll range of 300 and an offset of -150, alpha is 0.5 and
                // the header content is drawn at 0.5. When fully collapsed the alpha is 1, so the
                // content is invisible.
                float alpha = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                mRlCtn.setAlpha(1 - alpha);
            }
        });
    }

    /**
     * Missing extras leave albumId, title and coverImg null, type 0 and sourceFrom 4.
     */
    private void readIntentExtras() {
        albumId = getIntent().getStringExtra(KEY_ID);
        title = getIntent().getStringExtra(TITLE_KEY);
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        coverImg = getIntent().getStringExtra(COVER_IMG_KEY);
        sourceFrom = getIntent().getIntExtra(SOURCE_FROM_KEY, 4);
        isLogin = App.appPrefs.getBoolean("IS_LOGIN", false);
    }

    /**
     * Reads from the intent passed to onNewIntent. getIntent() keeps returning the first intent
     * unless setIntent is called.
     */
    private void readIntentExtras(Intent intent) {
        albumId = intent.getStringExtra(KEY_ID);
        title = intent.getStringExtra(TITLE_KEY);
        type = intent.getIntExtra(KEY_TYPE, 0);
        coverImg = intent.getStringExtra(COVER_IMG_KEY);
        sourceFrom = intent.getIntExtra(SOURCE_FROM_KEY, 4);
        isLogin = App.appPrefs.getBoolean("IS_LOGIN", false);
    }

    //获取下载状态及收藏歌曲
    private void refreshData() {
        // With no id nothing is loaded, so the loading view set by setupList stays on screen.
        if (albumId == null) return;

        //隐藏search_view去搜索的Button
        ly_go_link.setVisibility(View.GONE);
        tv_gosearch.setText("");

        // Download records are loaded on the IO thread and applied on the main thread. Errors are
        // ignored, so downloadedMap keeps its previous content when loading fails.
        addSubscription(AppRepository.getInstance()
                .getDownloads(this)
                .subscribeOn(Schedulers.io())   // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())    // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<List<DownloadItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<DownloadItem> downloadItems) {
                        applyDownloads(downloadItems);
                    }
                }));

        // Any type other than 1 (favourites) is the recently played list, as UIHelper.openRecentList
        // opens it (type 0): the recent songs as the player keeps them.
        if (type != 1) {
            // Copies the song references out of the shared recent list. A null list or null songs
            // gives an empty screen with a count of 0.
            songs.clear();
            if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
                songs.addAll(DataSource.recentPlayList.songs);
            }
            updateSongList((PlaylistResponse2) null);
            return;
        }
        // A signed-in user gets the cloud favourites. Without a current user, the favourites are
        // read from local storage.
        UserInfo user = UserSession.getCurrentUser();
        if (user != null) {
            showCloudFavorites(user);
        } else {
            loadLocalFavorites();
        }
    }

    private void showCloudFavorites(UserInfo user) {
        // When the user's stored flag is set, the favourites are read from the rows stored for
        // this uid. Otherwise they are fetched from the server, which stores them first.
        if (user.isSuccess_SaveToDb_FavoritSC) {
            Logger.info(TAG + "..cha ben di ...");
            songs.clear();
            // Each stored row becomes a new Song with a formatted name and its order as a string,
            // so edits to these songs do not touch the stored rows.
            List<FavoriteSong> storedFavorites = UserSession.getOnlineFavoriteSongs(UserSession.getUid());
            for (FavoriteSong favoriteSong : storedFavorites) {
                Song song = new Song();
                song.song_name = FileUtils.formatSongName(favoriteSong.song_name);
                song.album_name = favoriteSong.album_name;
                song.order = "" + favoriteSong.order;
                song.artist_name = favoriteSong.artist_name;
                song.youtube_id = favoriteSong.youtube_id;
                song.type = 1;//只要是已登录用户
                songs.add(song);
            }
            updateSongList((PlaylistResponse2) null);
        } else {
            loadNetCloudData(user);
        }
    }

    /**
     * Fetches the user's favourite list by fav_plid, stores it for the user off the main thread,
     * and then reloads the screen.
     */
    private void loadNetCloudData(UserInfo user) {
        Logger.info(TAG + "..getNetCloudData...");
        showLoading();
        ApiClient.getPlaylistSongs(user.fav_plid, new ResponseCallback() {
            @Override
            public void onSuccess(int status, String response) {
                // The raw response is parsed twice: as CloudPlaylistResponse for the song rows,
                // and as PlaylistResponse for the expanded JSON stored with each row.
                CloudPlaylistResponse favoriteSongs = JsonUtils.fromJson(response, CloudPlaylistResponse.class);

                // A missing body, data or song list only shows the list with whatever it already
                // held.
                if (favoriteSongs == null || favoriteSongs.data == null || favoriteSongs.data.songs_info == null) {
                    Logger.error("拉取服务器数据...Favorites收藏歌单...失败! data is null");
                    showList();
                } else {
                    // The parse, serialization and database write run off the main thread. The UI
                    // is touched only in the runOnMain block.
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            List<FavoriteSong> songs = favoriteSongs.data.songs_info;
                            PlaylistResponse playlistResponse = JsonUtils.fromJson(response, PlaylistResponse.class);
                            // The same serialized response text is attached to every song row of
                            // this user.
                            String expandStr = JsonUtils.toJson(playlistResponse);
                            for (FavoriteSong item : songs) {
                                item.uid = user.uid;
                                item.expandStr = expandStr;
                            }
                            // 保存到数据库
                            FavoriteSongDao.replaceForUser(user.uid, songs);
                            // Marks the favourites as saved, passing false, once the rows are
                            // replaced.
                            CloudSync.markCollectFavorateSaved(false);
                            ThreadUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    showList();
                                    // refreshData runs the whole load again. It takes the
                                    // stored-rows branch or the network branch according to the
                                    // user's flag at that time.
                                    refreshData();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, String error) {
                Logger.error("getNetCloudData..拉取服务器数据...Favorites收藏歌单...失败!" + error);
                showList();
                // Only error code -2 also shows a toast. Every failure ends with the list shown as
                // it was.
                if (code == -2) {
                    ToastHelper.show(StringResources.getInstance().getString(334));
                }
            }
        });
    }

    /**
     * Reloads the favourite playlist into DataSource and shows its songs in reverse order.
     */
    private void loadLocalFavorites() {
        songs.clear();
        DataSource.favoritePlayList = FavoritePlaylistLoader.load();
        List<Song> favorites;
        if (DataSource.favoritePlayList != null
                && DataSource.favoritePlayList.songs != null) {
            // This is a new list holding the same Song objects, so the name formatting below also
            // changes the songs in DataSource.favoritePlayList.
            favorites = new ArrayList<>(DataSource.favoritePlayList.songs);
        } else {
            favorites = new ArrayList<>();
        }
        if (favorites.size() > 2)
            selectedSongs = FileUtils.copySongs(favorites);
        // Reversal puts the last stored song first. For example, stored [A, B, C] is shown as [C,
        // B, A].
        Collections.reverse(favorites);
        if (favorites.size() > 0) {
            for (Song song : favorites) {
                song.song_name = FileUtils.formatSongName(song.getSong_name());
            }
            songs.addAll(favorites);
        }
        updateSongList((PlaylistResponse2) null);
    }

    /**
     * The one place that turns songs into what is shown. It builds a new playList at index 0,
     * rebinds the adapter and updates the count and selection labels. The response argument is not
     * read.
     */
    private void updateSongList(PlaylistResponse2 response) {
        tv_gosearch.setHint(String.format(StringResources.getInstance().getString(122), title));
        // Clearing the adapter's selection here means a reload drops any rows that were checked
        // before it.
        adapter.getSelectedSongs().clear();

        if (songs == null) {
            songs = new ArrayList<>();
        }
        playList = new PlayList();
        playList.albumId = albumId;
        playList.addSong(songs, 0);
        // The new PlayList replaces the previous one, so a playingIndex set earlier is not carried
        // over.
        playList.prepare();
        adapter.setSongs(songs);
        adapter.notifyDataSetChanged();
        // The count label shows songs.size(). For example, 12 songs puts "12" into the format
        // string at index 642.
        mTvSongs.setText(String.format(StringResources.getInstance().getString(642), "" + songs.size()));
        showList();
        // This runs right after the selection was cleared, so the counter shows 0 after every
        // load.
        tv_select_num.setText(String.format(StringResources.getInstance().getString(393), adapter.getSelectedSongs().size()));
    }


    private void showSongCount(String count) {
        if (mTvSongs != null) {
            mTvSongs.setText(String.format(StringResources.getInstance().getString(642), "0"));
        }
    }


    /*加载adapter*/
    private void initAdapter() {
        // The adapter is created over the songs field, so later clear and addAll calls on that
        // field change the adapter's data in place.
        adapter = new PlaylistSongAdapter(this, songs);
        // Always type 1 here, whatever this list's own type is.
        adapter.setType(1);
        adapter.setOnSongClickListener(new PlaylistSongAdapter.SongClickListener() {
            @Override
            public void onChildClick(View itemView, final Song song, final int position) {
                // Child views are told apart by id: the menu button, the favourite or download
                // button, and the row checkbox.
                switch (itemView.getId()) {
                    case R.id.iabv:
                        showSongMenu(song);
                        Analytics.trackEvent((type == 0 ? 7 : 8) + "",
                                "5", "", "", "");
                        break;
                    case R.id.ihyx:
                        // The banner is closed before the download picker or the favourite
                        // request. showSongMenu brings it back only through its dismiss listener.
                        AdManager.getInstance().closeBanner();
                        boolean downloadMode = PrefUtil.getBoolean(PlaylistDetailActivity2.this, "DOWNLOAD_MODE", false);
                        boolean prioritySwitchOn = (boolean) SharedPrefs.get(PlaylistDetailActivity2.this, "PRIORITY_SWITCH_STATUS", false);
                        // In download mode, or with the priority switch on, the button asks for
                        // storage permission and queues the one song for download. Otherwise it
                        // toggles the song's favourite flag.
                        if (downloadMode || prioritySwitchOn) {
                            requestWriteStorage(new PermissionCallback() {
                                @Override
                                public void onSucceed(int requestCode) {
                                    List fList = new ArrayList<Song>();
                                    fList.add(song);
                                    // The source code passed on is 3 for type 0 and 4 for any
                                    // other type, as in addSongsToQueue.
                                    PlaylistHelper.addToDownloads(PlaylistDetailActivity2.this, fList, type == 0 ? 3 : 4, new PlaylistHelper.PlaylistPickListener() {
                                        @Override
                                        public void onPosClickListener() {
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            toggleFavoriteSong(position);
                        }
                        break;
                    case R.id.iiyq:
                        // The view with this id must be a CheckBox. Its state after the tap
                        // decides whether the song is added to or removed from selectedSongs.
                        if (((CheckBox) itemView).isChecked()) {
                            selectedSongs.add(song);
                        } else {
                            selectedSongs.remove(song);
                        }
                        break;
                }
            }

            @Override
            public void onItemClick(View childView, final Song song, final int position) {
                // A null song is ignored before any tracking or dialog.
                if (song == null) return;
                Analytics.trackEvent((type == 0 ? 7 : 8) + "",
                        "4", "", "", "" + position);
                // The dialog stays up until onPause or onResume dismisses it, which normally
                // happens when the player screen opens.
                if (loadingDialog != null) {
                    loadingDialog.show();
                }

                // playingIndex is set off the main thread and the player is started from the main
                // thread. The index is the adapter position of the tapped row.
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (playList != null) {
                            playList.playingIndex = position;
                        } else {
                            playList = new PlayList();
                            playList.playingIndex = position;
                        }
                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // When the go-link view is visible, only the tapped song is
                                // played, as a one-song list. It is also inserted into the current
                                // DataSource.playList right after the song now playing.
                                if (ly_go_link.getVisibility() == View.VISIBLE) {
                                    boolean downloadMode = PrefUtil.getBoolean(PlaylistDetailActivity2.this, "DOWNLOAD_MODE", false);
                                    if (downloadMode || (boolean) SharedPrefs.get(PlaylistDetailActivity2.this, "PRIORITY_SWITCH_STATUS", false)) {
                                        PlayList playList2 = new PlayList(song);
                                        playList2.name = song.song_name;
                                        playList2.prepare();
                                        playList2.playingIndex = 0;
                                        if (DataSource.playList != null) {
                                            // For example, with playingIndex 4, the song is
                                            // inserted at 5 and the index moves to 5.
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }
                                        // In download mode the single-song list is turned into a
                                        // PlayQueue, stored in DataHolder under
                                        // "play_queue_youtube", and started through playQueue.
                                        PlayQueue queue = SyncBeans.initPlayList(playList2);
                                        DataHolder.getInstance().save("play_queue_youtube", queue);
                                        PlayerLauncher.playQueue(PlaylistDetailActivity2.this, queue, 1, 104);
                                    } else {
                                        PlayList playList2 = new PlayList(song);
                                        playList2.name = song.song_name;
                                        playList2.prepare();
                                        playList2.playingIndex = 0;
                                        if (DataSource.playList != null) {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }
                                        PlayerLauncher.playPlayList(PlaylistDetailActivity2.this, playList2, sourceFrom, 103, 1, albumId);
                                    }
                                } else {
                                    // The normal path plays this screen's whole list from the
                                    // tapped position.
                                    PlayerLauncher.playPlayList(PlaylistDetailActivity2.this, playList, sourceFrom, 103, 1, albumId);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 设置编辑界面的显示与隐藏
     */
    private void setEditVisibility(boolean isVisibility, boolean isSearchVIsibility) {
        mVAddToplaylist.setVisibility(isVisibility ? View.VISIBLE : View.GONE);

        if (mCbExit != null) {
            if (!isVisibility) {
                // Unchecking fires the select-all listener, which clears every row's check in the
                // adapter when edit mode ends.
                mCbExit.setChecked(false);
            }
            // The edit child view and the normal edit view are shown in turn, so only one of them
            // is visible at a time.
            ly_all_edit_child_view.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            ly_all_edit_view.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        }
    }

    /*加载控制数据*/
    private void setupDownloadBar() {
        mIvRight.setVisibility(View.VISIBLE);
        // The badge shows the number of download tasks and is hidden when that number is 0.
        // DownloadBroadCastReceiver later parses this text as an integer.
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText("" + DataHolder.getInstance().getTaskDownSize());
        }

        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerLauncher.openDownloads(PlaylistDetailActivity2.this);
            }
        });
        boolean downloadMode = PrefUtil.getBoolean(PlaylistDetailActivity2.this, "DOWNLOAD_MODE", false);
        boolean status = (boolean) SharedPrefs.get(PlaylistDetailActivity2.this, "PRIORITY_SWITCH_STATUS", false);
        // Either pref turns download mode on.
        if (downloadMode || status) {
            downloadMode = true;
        }
        ly_botton_download_view.setVisibility(downloadMode ? View.VISIBLE : View.GONE);
        ly_download_all.setVisibility(downloadMode ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.playlist_detail_play)
    public void onViewClicked() {
        if (playList != null)
            playList.playingIndex = 0;
        else {
            playList = new PlayList();
            playList.playingIndex = 0;
        }
        PlayerLauncher.openPlayer(this, 102, 1);
    }


    @Override
    protected Subscription subscribeEvents() {
        // Keeps the favourite flags of the shown songs in step with FavoriteChangeEvents from
        // elsewhere. The events are handled on the main thread for as long as the returned
        // subscription is kept.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Only the flag of the first song with the same YouTube id is updated.
                        // Songs with a null youtube_id are skipped.
                        if (o instanceof FavoriteChangeEvent) {
                            final Song song = ((FavoriteChangeEvent) o).song;
                            for (Song s : adapter.getSongs()) {
                                if (s.youtube_id != null && s.youtube_id.equals(song.youtube_id)) {
                                    s.favorite = song.favorite;
                                    break;
                                }
                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Must run after the click handler has flipped isFavorite, because each branch acts on the new
     * value: true saves or adds the list, false deletes or removes it.
     */
    private void toggleFavorite() {
        if (!isLogin) {
            // Signed out, the list is created in or deleted from the local repository. The button
            // changes only after the operation completes.
            if (isFavorite) {
                // 保存成功后更新按钮
                AppRepository.getInstance().create(playList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList2>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCompleted() {
                                // The local state is remembered per list under "FAVORITE_ALBUM"
                                // plus albumId.
                                SharedPrefs.put(PlaylistDetailActivity2.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.v14footer_animation : R.drawable.c20priest_default);
                                mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                                // The last argument is true after a create and false after a
                                // delete.
                                ShareUtil.setCurrentPlaylist("" + albumId, "" + mTvTitle.getText().toString(), false, true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                DebugLog.log(e.getLocalizedMessage());
                                // On a local failure isFavorite keeps its flipped value. Only the
                                // error text is shown.
                                ToastUtils.show(PlaylistDetailActivity2.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList2 playList2) {
                                // After a create, the saved playlist is broadcast and the playlist
                                // count is loaded for tracking.
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList2));
                                refreshPlayLists();
                            }
                        });
            } else {
                // 删除成功后更新按钮
                AppRepository.getInstance().delete(playList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList2>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCompleted() {
                                SharedPrefs.put(PlaylistDetailActivity2.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.v14footer_animation : R.drawable.c20priest_default);
                                mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                                ShareUtil.setCurrentPlaylist("" + albumId, "" + mTvTitle.getText().toString(), false, false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(PlaylistDetailActivity2.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList2 playList2) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList2));
                            }
                        });
            }
        } else {
            // Signed in, the list is added to or removed from the user's collections on the server
            // by albumId.
            if (isFavorite) {
                addToFavorites(albumId);
            } else {
                removeFromFavorites(albumId);
            }
        }
    }

    /**
     * 收藏歌单
     */
    public void addToFavorites(final String id) {
        DataSource.userAddCollections(id, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastUtils.show(PlaylistDetailActivity2.this, StringResources.getInstance().getString(368));
                        mIvSave.setImageResource(isFavorite ? R.drawable.v14footer_animation : R.drawable.c20priest_default);
                        mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                        // The id is passed as both the id and the name here. The local branch
                        // passes the title instead.
                        ShareUtil.setCurrentPlaylist(id, id, true, isFavorite);
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        ToastUtils.show(PlaylistDetailActivity2.this, StringResources.getInstance().getString(585));
                        // A status other than 200 reverts the optimistic flip made by the click
                        // handler, and so does a null response or null body below.
                        isFavorite = !isFavorite;
                    }
                } else {
                    isFavorite = !isFavorite;
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure also reverts the optimistic flip and shows the failure text.
                isFavorite = !isFavorite;
                ToastUtils.show(PlaylistDetailActivity2.this, StringResources.getInstance().getString(585));
            }
        });
    }

    /**
     * Removes the list from the user's collections. It has the same status handling and revert
     * rules as addToFavorites, with its own toast texts.
     */
    public void removeFromFavorites(final String id) {
        DataSource.userDelCollections(id, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastUtils.show(PlaylistDetailActivity2.this, StringResources.getInstance().getString(579));
                        mIvSave.setImageResource(isFavorite ? R.drawable.v14footer_animation : R.drawable.c20priest_default);
                        mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        isFavorite = !isFavorite;
                        ToastUtils.show(PlaylistDetailActivity2.this, StringResources.getInstance().getString(543));
                    }
                } else {
                    isFavorite = !isFavorite;
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtils.show(PlaylistDetailActivity2.this, StringResources.getInstance().getString(543));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Hands the result to the Facebook CallbackManager after the base class has seen it.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * 显示SongMenu
     */
    private void showSongMenu(final Song song) {
        final SongMenuDialog dialog;
        AdManager.getInstance().closeBanner();
        // The menu's source code is 5 for type 0, 6 for type 1 and 7 for any other type.
        int from = type == 0 ? 5 : type == 1 ? 6 : 7;
        dialog = new SongMenuDialog(this, callbackManager, song, 103, 3, from);

        dialog.setSongMenuListener(new SongMenuDialog.SongMenuListener() {
            @Override
            public void onClose(boolean update) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onShown() {
            }

            // Deleting from the menu removes only this song, using the list's own type to choose
            // how it is removed.
            @Override
            public void onDelete() {
                ArrayList<Song> songs = new ArrayList<>();
                songs.add(song);
                removeSongs(type, songs);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The banner closed when the menu opened is shown again when the menu closes.
                refreshAd();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Queues the given songs for download with source code 3 for type 0 and 4 otherwise.
     */
    private void addSongsToQueue(Context context, List<Song> songs) {
        PlaylistHelper.queueDownloads(context, songs, type == 0 ? 3 : 4);
    }

    /**
     * showList, showLoading and showError each show exactly one of the list, the loading view and
     * the error view and hide the other two. The null checks cover views that are not bound.
     */
    protected void showList() {
        if (loading != null)
            loading.setVisibility(View.GONE);

        if (mListView != null)
            mListView.setVisibility(View.VISIBLE);

        if (error != null)
            error.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (loading != null)
            loading.setVisibility(View.VISIBLE);

        if (mListView != null)
            mListView.setVisibility(View.GONE);

        if (error != null)
            error.setVisibility(View.GONE);
    }

    protected void showError() {
        if (loading != null)
            loading.setVisibility(View.GONE);

        if (mListView != null)
            mListView.setVisibility(View.GONE);

        if (error != null)
            error.setVisibility(View.VISIBLE);
    }

    /**
     * Tracks "FAV_PLAYLISTS" only when the number of playlists is positive and even.
     */
    private void applyPlayLists(List<PlayList2> playLists) {
        int playListSize = (playLists == null ? 0 : playLists.size());
        if (playListSize > 0) {
            // For example, 4 playlists are tracked, while 3 or 0 are not.
            if (playListSize % 2 == 0) {
                Analytics.trackAction("FAV_PLAYLISTS");
            }
        }
    }

    /**
     * A null list leaves the previous map and adapter as they were. A non-null list, even an empty
     * one, replaces the map entirely.
     */
    private void applyDownloads(List<DownloadItem> downloadItems) {
        if (downloadItems != null) {
            downloadedMap.clear();
            for (DownloadItem downloadItem : downloadItems) {
                // Only items whose download status equals 8 are put in the map. Items with an
                // empty YouTube id are skipped.
                if (downloadItem.getDownStatus() == 8) {
                    String key = downloadItem.getYoutubeId();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    // 去掉 youtubeId 末尾的三个字符作为 key
                    int lastIndex = key.length() - 3;
                    // An id of three characters or fewer gives a lastIndex of 0 or less and is
                    // skipped. For example, "abc" is not stored.
                    if (lastIndex <= 0 || key.length() <= lastIndex) {
                        continue;
                    }
                    // The map is keyed by the id without its last three characters. For example, a
                    // 14-character id is stored under its first 11. The map is cleared on each
                    // load, so items from earlier loads do not stay in the map.
                    downloadedMap.put(key.substring(0, lastIndex), downloadItem);
                }
            }
            // The adapter holds the same map instance, so later clears and puts in this method are
            // what it sees on its next bind.
            adapter.setDownloadedMap(downloadedMap);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iaju, R.id.ibxy, R.id.ibze, R.id.icaz, R.id.iczn, R.id.ieez, R.id.ifkl, R.id.ihgj, R.id.ihhk, R.id.iiry, R.id.ijol, R.id.ioel, R.id.iozq})
    public void OnClickListener(View view) {
        switch (view.getId()) {
            case R.id.iczn:/*finish*/
                finish();
                break;
            case R.id.ibxy: {/*搜索*/
                // The search screen gets the same id, title and type this screen was opened with.
                Intent intent = new Intent(this, PlaylistSongsActivity.class);
                intent.putExtra(KEY_ID, albumId);
                intent.putExtra(TITLE_KEY, title);
                intent.putExtra(KEY_TYPE, type);
                startActivity(intent);
                break;
            }
            case R.id.ibze:/*全部下载*/
                Analytics.trackEvent((type == 0 ? 7 : 8) + "",
                        "11", "", "", "");
                // Download-all hides the save-list action, enters edit mode and checks every row,
                // so the bottom bar's download acts on the whole list.
                ly_add_save_list.setVisibility(View.GONE);
                toggleEditMode();
                mCbExit.setChecked(true);
                adapter.setAllChecked(true);
                break;
            case R.id.ijol:/*保存到我的音乐*/
                // Outside select mode this button does nothing. Inside it, the checked songs are
                // removed by the list's type, and then edit mode ends.
                if (selectMode) {
                    if (adapter != null && adapter.getSelectedSongs() != null && adapter.getSelectedSongs().size() > 0) {
                        removeSongs(type, adapter.getSelectedSongs());
                    }
                    toggleEditMode();
                }
                break;
            case R.id.icaz:/*添加到下载*/
                Analytics.trackEvent((type == 0 ? 7 : 8) + "",
                        "15", "", "", "");
                // The checked songs are copied into a new list before being queued for download.
                // The adapter is refreshed when the picker confirms.
                if (selectMode) {
                    if (adapter != null && adapter.getSelectedSongs() != null && adapter.getSelectedSongs().size() > 0) {
                        List<Song> list = new ArrayList<>();
                        list.addAll(adapter.getSelectedSongs());
                        PlaylistHelper.addToDownloads(this, list, type == 0 ? 3 : 4, new PlaylistHelper.PlaylistPickListener() {
                            @Override
                            public void onPosClickListener() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // The badge is re-read from DataHolder 3000 ms later, which gives the queued
                // downloads time to be counted.
                ThreadUtils.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DataHolder.getInstance().getTaskDownSize() == 0) {
                            tv_search_num.setVisibility(View.GONE);
                        } else {
                            tv_search_num.setVisibility(View.VISIBLE);
                            tv_search_num.setText("" + DataHolder.getInstance().getTaskDownSize());
                        }
                    }
                }, 3000L);
                // This toggles whether or not anything was queued, so outside select mode the tap
                // enters edit mode.
                toggleEditMode();
                break;
            case R.id.ieez:/*播放全部*/
                Analytics.trackEvent((type == 0 ? 7 : 8) + "",
                        "1", "", "", "");
                // Play-all needs at least one song in playList. The dialog is then dismissed by
                // onPause or onResume.
                if (playList != null && playList.songs != null && playList.songs.size() >= 1) {
                    loadingDialog.show();
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            if (playList != null) {
                                playList.playingIndex = 0;
                            } else {
                                playList = new PlayList();
                                playList.playingIndex = 0;
                            }
                            // Starts from index 0. The boolean argument is true here, while the
                            // row-tap path calls playPlayList instead.
                            PlayerLauncher.playPlayListAt(PlaylistDetailActivity2.this, playList, 0, sourceFrom, true, 103, 1, albumId);
                        }
                    });
                }
                break;
            case R.id.ihgj:/*编辑界面cancel*/
                Analytics.trackEvent((type == 0 ? 7 : 8) + "",
                        "7", "", "", "");
                // The same steps as toggleEditMode, written out here.
                editMode = !editMode;
                if (adapter != null) {
                    adapter.setEditMode(editMode);
                }
                setEditVisibility(editMode, false);
                setSelectMode(editMode);
                break;
            case R.id.ifkl:/*搜索*/
                Analytics.trackEvent((type == 0 ? 7 : 8) + "",
                        "13", "", "", "");
                // Switches the header from the edit controls to the search controls.
                ly_all_edit_view.setVisibility(View.GONE);
                ly_all_search_view.setVisibility(View.VISIBLE);
                break;
            case R.id.iaju:/*搜索界面取消*/
                ly_all_edit_view.setVisibility(View.VISIBLE);
                ly_all_search_view.setVisibility(View.GONE);
                ly_go_link.setVisibility(View.GONE);
                // Leaving search puts the full songs list back into the adapter.
                adapter.setSongs(songs);
                break;
            case R.id.iiry:/*收藏在线歌单*/
                // The flag is flipped before toggleFavorite, which acts on the new value. The
                // registration id and list are then sent to the server as well.
                isFavorite = !isFavorite;
                toggleFavorite();
                saveRegIdAndPlaylist();
                break;
            case R.id.ioel:/*加载失败*/
                showLoading();
                refreshData();
                break;
            case R.id.ihhk:
                Analytics.trackEvent((type == 0 ? 7 : 8) + "",
                        "16", "", "", "");
                StatsReporter.share(this, "app", "", "", 6);
                break;
            case R.id.iozq:/*编辑*/
                Analytics.trackEvent((type == 0 ? 7 : 8) + "",
                        "3", "", "", "");
                ly_add_save_list.setVisibility(View.VISIBLE);
                toggleEditMode();
                break;
            default:
                break;
        }
    }

    /**
     * Turns the save and download actions on or off together and shows the checked-row counter
     * only in select mode. The true branch reads the adapter, so the adapter must already exist.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (selectMode) {
            iv_save_list.setSelected(true);
            tv_save_list.setTextColor(getResources().getColor(R.color.ckf));
            iv_add_to_download.setSelected(true);
            tv_add_to_download.setTextColor(getResources().getColor(R.color.ckf));
            tv_select_num.setVisibility(View.VISIBLE);
            // For example, with 3 checked rows the counter format at index 393 gets 3.
            tv_select_num.setText(String.format(StringResources.getInstance().getString(393), adapter.getSelectedSongs().size()));
        } else {
            iv_save_list.setSelected(false);
            tv_save_list.setTextColor(getResources().getColor(R.color.cka));
            iv_add_to_download.setSelected(false);
            tv_add_to_download.setTextColor(getResources().getColor(R.color.cka));
            tv_select_num.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Loads all saved playlists on the IO thread and passes them to applyPlayLists on the main
     * thread. Errors are ignored.
     */
    private void refreshPlayLists() {
        addSubscription(AppRepository.getInstance()
                .playLists()
                .subscribeOn(Schedulers.io())   // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())    // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<List<PlayList2>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PlayList2> items) {
                        applyPlayLists(items);
                    }

                    @Override
                    public void onStart() {

                    }
                }));
    }

    /**
     * 保存regId
     */
    private void saveRegIdAndPlaylist() {
        // Without a stored registration id nothing is sent.
        String regId = PrefUtil.getString(this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regId)) return;
        String name = "" + mTvTitle.getText().toString().trim();
        DebugLog.debug("saveRegId", "=onSuccess=params=[regid:" + regId + "; name=" + name + "; albumId=" + albumId + "; songid=; youtubeId=]");
        // Sends the id with the trimmed title and albumId. The result is only logged.
        addSubscription(RequestSources.saveRagidAndPlaylist(1, regId, name, "" + albumId, "0", "0"), new ApiCallback2<StatusResponse>() {
            @Override
            public void onSuccess(StatusResponse model) {
                DebugLog.debug("saveRegId", "=onSuccess=" + model.getStatus() + "=" + model.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.debug("saveRegId", "=onFailure=" + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The one place that keeps editMode, the adapter's edit state, the edit bars and selectMode in
     * step. Each call flips all four.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (adapter != null) {
            adapter.setEditMode(editMode);
        }
        setEditVisibility(editMode, false);
        setSelectMode(editMode);
    }


    /**
     * Removes songs in the way that fits the list type: 0 the recent list, 1 the favourites, 2 a
     * favourite playlist on the repository, and 3 local song rows.
     */
    private void removeSongs(int type, List<Song> songsToDelete) {
        switch (type) {
            case 0:
                // Only runs when every song to delete is in the recent list. A partial match
                // removes nothing.
                if (DataSource.recentPlayList != null
                        && DataSource.recentPlayList.songs != null
                        && DataSource.recentPlayList.songs.containsAll(songsToDelete)) {
                    // The shared in-memory list is changed before the repository update. The
                    // screen is then reloaded from the playlist the update returns.
                    DataSource.recentPlayList.songs.removeAll(songsToDelete);
                    AppRepository.getInstance()
                            .update(DataSource.recentPlayList)
                            .subscribeOn(Schedulers.io())   // 指定 subscribe() 发生在 IO 线程
                            .observeOn(AndroidSchedulers.mainThread())    // 指定 Subscriber 的回调发生在主线程
                            .subscribe(new Subscriber<PlayList2>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(PlayList2 playList2) {
                                    RxBus.getInstance().post(new RecentPlayListChangedEvent());
                                    songs.clear();
                                    songs.addAll(playList2.songs);
                                    updateSongList((PlaylistResponse2) null);
                                }
                            });
                }
                break;
            case 1:
                if (UserSession.isLoggedIn()) {//登录用户
                    downloadSongs(songsToDelete);
                } else {
                    // Signed out, the favourites get the same containsAll guard and in-place
                    // removal as the recent list.
                    if (DataSource.favoritePlayList != null
                            && DataSource.favoritePlayList.songs != null
                            && DataSource.favoritePlayList.songs.containsAll(songsToDelete)) {
                        DataSource.favoritePlayList.songs.removeAll(songsToDelete);
                        AppRepository.getInstance()
                                .update(DataSource.favoritePlayList)
                                .subscribeOn(Schedulers.io())   // 指定 subscribe() 发生在 IO 线程
                                .observeOn(AndroidSchedulers.mainThread())    // 指定 Subscriber 的回调发生在主线程
                                .subscribe(new Subscriber<PlayList2>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(PlayList2 playList2) {
                                        // After the update, "delfav" and a PlayListUpdatedEvent
                                        // with a null playlist are posted, and the screen is
                                        // reloaded from the returned songs.
                                        RxBus.getInstance().post("delfav");
                                        songs.clear();
                                        songs.addAll(playList2.songs);
                                        updateSongList((PlaylistResponse2) null);
                                        RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                                    }
                                });
                    }
                }
                break;
            case 2:
                // Deletes the songs from the favourite playlist with id albumId and shows the
                // songs the repository returns.
                AppRepository.getInstance()
                        .deleteSongsAtFavPlayList(songsToDelete, albumId)
                        .subscribeOn(Schedulers.io())   // 指定 subscribe() 发生在 IO 线程
                        .observeOn(AndroidSchedulers.mainThread())    // 指定 Subscriber 的回调发生在主线程
                        .subscribe(new Subscriber<List<Song>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<Song> songs) {
                                PlayList2 playList2 = new PlayList2();
                                playList2.albumId = albumId;
                                playList2.songs = songs;
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList2));
                                adapter.setSongs(songs);
                                adapter.setAllChecked(false);
                                adapter.notifyDataSetChanged();
                            }
                        });
                break;
            case 3:
                // An empty or null list does nothing. Otherwise each LocalSong row is deleted by
                // the song's id, and the playlist record is recounted.
                if (songsToDelete != null && songsToDelete.size() > 0) {
                    for (Song song : songsToDelete) {
                        LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class).andEquals("id", song.id));
                    }
                    refreshData();
                    // albumId must parse as an int here. The query takes the LocalSong rows whose
                    // songId matches it.
                    downloadItems = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", Integer.valueOf(albumId)));
                    List<PlaylistRecord> localRecords = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistRecord.class).
                            whereIn("id", Integer.valueOf(albumId)));
                    if (localRecords != null && localRecords.size() > 0) {
                        PlaylistRecord record = localRecords.get(0);
                        // With songs left, the last remaining row gives the new cover. With none
                        // left, the cover is cleared and the count is set to 0.
                        if (downloadItems.size() > 0) {
                            LocalSong localSong = downloadItems.get(downloadItems.size() - 1);
                            if (localSong != null) {
                                // The stored count is the number of the playlist's songs left.
                                record.setSongNumber(downloadItems.size());
                                String coverSrc = "";

                                // A type 1 row uses the remote thumbnail URL built from its
                                // YouTube id. Any other row uses an hqdefault.jpg in the same
                                // folder as its file, and only if that file exists.
                                if (localSong.getType() == 1) {
                                    coverSrc = "https://i.ytimg.com/vi/" + localSong.getYoutubeId() + "/hqdefault.jpg";
                                } else if (localSong != null) {
                                    File cover = new File(localSong.getAddress());
                                    if (cover.exists()) {
                                        coverSrc = cover.getParent() + "/hqdefault.jpg";
                                    }
                                }
                                record.setCover(coverSrc);
                                // The change time is updated only when songs are left.
                                record.setLastModify(System.currentTimeMillis());
                            }

                        } else {
                            record.setCover("");
                            record.setSongNumber(0);
                        }

                        // Writes the record back. On a conflict the update is aborted.
                        LiteOrmHelper.getInstance().update(record, ConflictAlgorithm.Abort);
                    }
                    PlayList2 playList2 = new PlayList2();
                    // The event carries albumId as the playlist name, together with this
                    // activity's songs field.
                    playList2.name = albumId;
                    playList2.songs = songs;
                    RxBus.getInstance().post(new PlayListUpdatedEvent(playList2));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Hands the songs to DownloadManager2 with mode 0. On success the screen is reloaded, and
     * failures are ignored.
     */
    private void downloadSongs(List<Song> list) {
        DownloadManager2.downloadSongs(this, 0, list, new ResponseCallback2() {
            @Override
            public void onSuccess(int status, Object data) {
                needsRefresh = true;
                refreshData();
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }


    private void showPlaylistDialog(String name, String thumbnail, PlayQueueItem item, boolean artistlisting, String isFrom) {
        final PlayQueuePopup playListDialog = new PlayQueuePopup(PlaylistDetailActivity2.this, name, thumbnail, item, artistlisting, isFrom);

        playListDialog.setPickerListener(new PlayQueuePopup.PickerListener() {
            @Override
            public void click(int position) {
            }
        });

        if (!playListDialog.isShowing()) {
            playListDialog.show();
        }
    }

    /**
     * Sets the song at this position in songs to the opposite of its current favourite state. A
     * repository copy holding only name, album, order, artist and YouTube id is sent.
     */
    private void toggleFavoriteSong(final int position) {
        final Song song = songs.get(position);
        Song songCopy = new Song(song.song_name, song.album_name, "" + song.order, song.artist_name, song.youtube_id);
        List<Song> fList = new ArrayList<>();
        fList.add(songCopy);
        PlayList2 playList2 = new PlayList2();
        playList2.addSong(fList, 0);
        // The requested state is !song.favorite, read before the original song is changed. For
        // example, a song with favorite false is sent with true.
        AppRepository.getInstance()
                .setSongAsFavorite(playList2, !song.favorite)
                .subscribeOn(Schedulers.io())   // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())    // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Subscriber<PlayList2>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PlayList2 result) {
                        onFavoriteSet(result);
                    }

                    public void onFavoriteSet(PlayList2 result) {
                        // The flag on the original song is flipped only after the repository
                        // succeeds. Each direction shows its own toast.
                        if (!song.favorite) {
                            song.favorite = true;
                            ToastUtils.show(PlaylistDetailActivity2.this, StringResources.getInstance().getString(147));
                        } else {
                            song.favorite = false;
                            ToastUtils.show(PlaylistDetailActivity2.this, StringResources.getInstance().getString(4));
                        }
                        RxBus.getInstance().post(new PlayListUpdatedEvent(result));
                        // Posts the result, then reloads the list so that the favourites screen
                        // drops or regains the song.
                        refreshData();
                    }
                });
    }


    /**
     * Lowers the download badge by one for each broadcast it receives and hides the badge at zero.
     * It relies on the badge holding plain digits.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (tv_search_num.getVisibility() == View.VISIBLE) {
                    // For example, a badge of "3" becomes "2", and a badge of "1" is hidden.
                    int num = Integer.valueOf(tv_search_num.getText().toString()) - 1;
                    if (num == 0) {
                        tv_search_num.setVisibility(View.GONE);
                    } else {
                        tv_search_num.setVisibility(View.VISIBLE);
                        tv_search_num.setText("" + num);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only when it exists. The EventBus registration from
        // onCreate is always removed before the base class is destroyed.
        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Clearing the flag makes the download handlers skip their row updates until the next
        // onResume, which then reloads everything.
        isResumed = false;
        super.onStop();

    }

    /**
     * greenrobot EventBus calls this on the posting thread by default, which is why both handlers
     * switch to the UI thread.
     */
    @Subscribe
    public void onEvent(Message msg) {
        Log.d(TAG, "onEvent: ------------");
        // Only messages with arg1 1001 are handled. what 16 carries progress, while 5, 6 and 7
        // carry a status change. Each one holds a FileInfo in obj.
        if (msg != null && msg.arg1 == 1001) {
            switch (msg.what) {
                case 16: {
                    updateDownloadProgress((FileInfo) msg.obj);
                    break;
                }
                case 5: {
                    updateDownloadStatus((FileInfo) msg.obj);
                    break;
                }
                case 6: {
                    updateDownloadStatus((FileInfo) msg.obj);
                    break;
                }
                case 7: {
                    updateDownloadStatus((FileInfo) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Finds the first shown song whose YouTube id matches the FileInfo's id after toYid. It sets
     * the song's size and progress and refreshes that row.
     */
    private void updateDownloadProgress(final FileInfo fileInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileInfo != null && songs.size() > 0) {
                    if (!isResumed) return;
                    for (int i = 0; i < songs.size(); i++) {
                        Song songData = songs.get(i);
                        String id = DownloadManager2.getInstance().toYid(fileInfo.youtubeId);
                        // TextUtils.equals treats two nulls as equal and a single null as not
                        // equal.
                        if (TextUtils.equals(songData.getYoutube_id(), id)) {
                            songData.setDownType(3);
                            songData.setTotalSize(fileInfo.totalSize);
                            songData.setProgress(fileInfo.progress);
                            songData.setDownStatus(2);
                            // The "tag" payload lets the adapter update only the progress parts of
                            // the row instead of rebinding it.
                            adapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Same match as updateDownloadProgress, but it copies the FileInfo's status into the first
     * matching song and leaves size and progress as they are.
     */
    private void updateDownloadStatus(final FileInfo fileInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileInfo != null && songs.size() > 0) {
                    if (!isResumed) return;
                    for (int i = 0; i < songs.size(); i++) {
                        Song songData = songs.get(i);
                        String id = DownloadManager2.getInstance().toYid(fileInfo.youtubeId);
                        if (TextUtils.equals(songData.getYoutube_id(), id)) {
                            songData.setDownType(3);
                            songData.setDownStatus(fileInfo.status);
                            adapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * The app bar states used by the offset listener in setupToolbar. Nothing else in this class
     * reads them.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,//展开
        COLLAPSED,// 折叠
        INTERNEDIATE//中间
    }
}
