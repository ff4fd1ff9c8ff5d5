/*
 * Shows the songs of one playlist or album chosen by the intent extras, and lets the user play,
 * favorite, download, select and remove them. loadSongs picks the source. When UserSession reports
 * a login, it shows the per-user cached rows first and then replaces them with the server reply.
 * Otherwise it reads LocalSong rows from the LiteOrm database. Both paths end in refreshUi, which
 * rebuilds playList and hands the shared songs list to PlaylistSongAdapter. Click handlers, Rx
 * subscribers and background runnables share songs, playList, isFavorite and the edit and select
 * flags, and they change songs only on the main thread. Download progress arrives as EventBus
 * Message events and favorite changes as RxBus events, and both patch the matching row in place.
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
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.AnalyticsTag;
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
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.mvc.model.PlaylistResponse;
import com.music.yizuu.mvc.model.PlaylistSong;
import com.music.yizuu.mvc.model.PlaylistDetailResponse;
import com.music.yizuu.core.task.JsonUtils;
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
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PlaylistHelper;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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
 * The header fades as the app bar collapses, and a bottom action bar appears in edit mode.
 * Download badges and the download-all entry appear only when the DOWNLOAD_MODE or
 * PRIORITY_SWITCH_STATUS preference is on.
 */
public class AlbumSongsActivity extends BaseActivity {

    /**
     * Extra holding the playlist or album id, read into albumId. The guest loading path and the
     * local delete path parse it with Integer.valueOf, so there it must be a decimal int string.
     */
    public static final String KEY_ID = "key_id";

    public static final String TITLE_KEY = "title";
    /**
     * Read into keyType with a default of 3. showSongMenu maps it to a menu source (0 gives 5, 1
     * gives 6, anything else gives 7) and passes it unchanged to removeSongs as the removal mode.
     */
    public static final String KEY_TYPE = "KEY_type";
    public static final String COVER_IMG_KEY = "COVER_IMG";
    /**
     * Read into sourceFrom with a default of 4; it is forwarded to PlayerLauncher whenever
     * playback starts from this screen.
     */
    public static final String SOURCE_FROM_KEY = "SOURCE_FROM";
    /**
     * Tag used by the Log.d call in onEvent.
     */
    private String logTag = getClass().getSimpleName();

    /**
     * The list shown on screen. createAdapter hands this same instance to the adapter, and
     * refreshUi passes it again, so clear and addAll on it change what the adapter holds. Its
     * contents are replaced only inside main-thread runnables or callbacks.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private String albumId;
    private String title;

    @BindView(R.id.icrh)
    TextView tv_save_list;
    @BindView(R.id.iflf)
    TextView tv_add_to_download;
    @BindView(R.id.iaju)
    TextView tv_cancel;
    @BindView(R.id.ihgj)
    TextView tv_edit_cancel;
    @BindView(R.id.ilpl)
    TextView tv_select_title;
    @BindView(R.id.ignu)
    TextView tv_select;
    @BindView(R.id.iojq)
    TextView tv_share_title;

    /**
     * Public so other code can read the values taken from the intent; readArguments and readIntent
     * overwrite all three.
     */
    public int keyType;
    public String coverImg;
    public int sourceFrom;

    @BindView(R.id.iejj)
    View ly_all_edit_view;
    @BindView(R.id.ioif)
    View ly_all_edit_child_view;
    @BindView(R.id.icaz)
    View ly_add_to_download;
    @BindView(R.id.iaaa)
    AppCompatImageView iv_add_to_download;
    @BindView(R.id.ibze)
    View ly_download_all;
    @BindView(R.id.ijol)
    View ly_add_save_list;
    /**
     * Download icon in the toolbar; ViewHelper.bindIcon is applied to it on every onResume.
     */
    @BindView(R.id.iaeg)
    ImageView mIvRight;
    /**
     * Tapping this area opens the downloads screen through PlayerLauncher.openDownloads; the
     * listener is set in updateDownloadUi.
     */
    @BindView(R.id.ijxx)
    RelativeLayout search_right_download;

    @BindView(R.id.ibxy)
    TextView tv_gosearch;
    @BindView(R.id.iajn)
    View ly_botton_download_view;

    @BindView(R.id.ijnq)
    TextView tv_select_num;
    @BindView(R.id.iblg)
    AppCompatImageView iv_save_list;
    @BindView(R.id.iinq)
    CollapsingToolbarLayout mCollapsingToolbar;

    @BindView(R.id.ipjb)
    CoordinatorLayout rootAnimation;

    @BindView(R.id.iblw)
    ImageView mIvCover;

    @BindView(R.id.ipqk)
    TextView mTvSave;
    @BindView(R.id.ibxa)
    ImageView mIvSave;

    @BindView(R.id.ikvb)
    View mVAddToplaylist;
    @BindView(R.id.iozq)
    View mVEdit;
    @BindView(R.id.inns)
    CheckBox mCbExit;
    @BindView(R.id.iovp)
    View loading;
    @BindView(R.id.ioel)
    View error;
    @BindView(R.id.igvp)
    View btn_retry;
    @BindView(R.id.iiry)
    View favParent;
    @BindView(R.id.ihhk)
    View ly_share;
    @BindView(R.id.ibfo)
    LinearLayout adContainer;
    @BindView(R.id.ipcf)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.inag)
    RecyclerView mListView;
    @BindView(R.id.iogl)
    TextView mTvSongs;
    @BindView(R.id.iiwf)
    TextView mTvDesc;
    @BindView(R.id.ieka)
    ImageView mIvDrop;

    @BindView(R.id.ifkl)
    View edit_search;

    @BindView(R.id.ieez)
    LinearLayout mPlayAll;

    /**
     * Badge with the pending download-task count. updateDownloadUi sets it, a delayed runnable
     * after a bulk download refreshes it, and DownloadBroadCastReceiver decrements it. It is
     * hidden when the count is 0.
     */
    @BindView(R.id.iokl)
    TextView tv_search_num;

    @BindView(R.id.ignl)
    TextView tv_download;

    /**
     * Header content whose alpha follows the app bar offset: 1 when expanded, 0 when fully
     * collapsed.
     */
    @BindView(R.id.iewg)
    View mRlCtn;

    @BindView(R.id.ifbg)
    View ly_all_search_view;
    /**
     * When this view is visible, tapping a song inserts that single song into the global queue
     * instead of playing the whole list. loadSongs and the cancel click both hide it.
     */
    @BindView(R.id.iana)
    View ly_go_link;
    private PlaylistSongAdapter adapter;
    @BindView(R.id.ijzv)
    TextView tv_play_all;
    /**
     * Rebuilt by every refreshUi from the current songs. Play-all, item clicks and the guest
     * favorite create and delete all use it, and item clicks only change its playingIndex.
     */
    private PlayList2 playList;

    @BindView(R.id.iboc)
    Toolbar mToolbar;

    @BindView(R.id.ionz)
    TextView tv_search_context;
    @BindView(R.id.iiow)
    TextView mTvTitle;

    /**
     * Tracks whether the app bar is expanded, collapsed or in between. It is updated only when the
     * offset moves into a different band, so repeated offsets in the same band do not rewrite it.
     */
    private CollapsingToolbarLayoutState collapseState;

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Facebook SDK callback manager. It is created in onCreate, passed to SongMenuDialog, and fed
     * every activity result in onActivityResult.
     */
    private CallbackManager callbackManager;
    /**
     * Shown before playback is launched, from item clicks and play-all. onPause and onResume both
     * dismiss it, so it closes once the player covers this screen or the user comes back.
     */
    private LoadingDialog loadingDialog;

    /**
     * Raw rows from the last guest load, reversed in place by loadFromLocalDb. The guest delete
     * path reads its last element to choose the new playlist cover.
     */
    private ArrayList<LocalSong> localSongs;

    /**
     * Favorite state of the whole playlist. The click handler flips it before any request is sent,
     * and the request callbacks flip it back when the change is rejected.
     */
    private boolean isFavorite = false;

    /**
     * Filled from the row checkbox in onChildClick, adding on check and removing the first equal
     * element on uncheck. The bulk actions read adapter.getSelectedSongs() instead.
     */
    private List<Song> selectedSongs = new ArrayList<>();

    /**
     * Completed downloads keyed by youtube id with the last three characters cut off. It is
     * rebuilt in bindDownloads and shared with the adapter.
     */
    private Map<String, DownloadItem> downloads = new HashMap<>();

    @Override
    protected String pageName() {
        // No page name is reported for this screen.
        return null;
    }


    @Override
    protected void setViewText() {
        tv_download.setText(StringResources.getInstance().getString(137));

        tv_gosearch.setText(StringResources.getInstance().getString(105));

        tv_play_all.setText(StringResources.getInstance().getString(102));

        tv_add_to_download.setText(StringResources.getInstance().getString(137));

        tv_save_list.setText(StringResources.getInstance().getString(661));

        tv_cancel.setText(StringResources.getInstance().getString(589));

        tv_edit_cancel.setText(StringResources.getInstance().getString(589));

        tv_select_title.setText(StringResources.getInstance().getString(261));

        tv_select.setText(StringResources.getInstance().getString(540));

        tv_share_title.setText(StringResources.getInstance().getString(331));

        mTvSave.setText(StringResources.getInstance().getString(410));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature can only be requested before content is added, so this runs ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor and the system-bar flags below exist only from API 21, so older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets the layout extend under the status bar, and LAYOUT_STABLE
            // keeps the insets the same when system bars change.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take
            // effect. With FLAG_TRANSLUCENT_STATUS cleared, the transparent color lets the header
            // image draw under the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        super.onCreate(savedInstanceState);


        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        callbackManager = CallbackManager.Factory.create();

        loadingDialog = new LoadingDialog(this);

        // Must run before the favorite lookup and setupListViews, because both depend on albumId
        // and title.
        readArguments();

        // The stored flag is read only for guests (isLogin false); logged-in users start with
        // false. The key adds the id to a fixed prefix, so albumId "42" gives "FAVORITE_ALBUM42".
        // The cast expects a Boolean, which the false default supplies when nothing is stored.
        isFavorite = !isLogin && (Boolean) SharedPrefs.get(this, "FAVORITE_ALBUM" + albumId, false);
        // The icon and label pair follows isFavorite. The favorite callbacks repeat the same two
        // calls after a successful change.
        mIvSave.setImageResource(isFavorite ? R.drawable.v14footer_animation
                : R.drawable.c20priest_default);
        mTvSave.setText(StringResources.getInstance().getString(isFavorite ? 237 : 410));

        setupListViews();

        setupListeners();

        // Sets the download badge, its click target and the download-mode bars once. After this,
        // only the delayed runnable and the broadcast receiver update the badge.
        updateDownloadUi();

        // Starts with the bulk-action buttons unhighlighted and the selection counter hidden.
        // Passing true would need the adapter, which setupListViews has already created.
        setSelectMode(false);

        // setPackage makes the broadcast explicit, so only receivers in this app's own package get
        // the "com.comm.myreceiver" action.
        Intent intent = new Intent();
        intent.setAction("com.comm.myreceiver");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);


        // The edit entry is shown only when the DOWNLOAD_MODE preference or the
        // PRIORITY_SWITCH_STATUS flag is true. The same two flags gate the download bars in
        // updateDownloadUi and the add dialog in onChildClick.
        if (!PrefUtil.getBoolean(this, "DOWNLOAD_MODE", false)
                && !(Boolean) SharedPrefs.get(this, "PRIORITY_SWITCH_STATUS", false)) {
            mVEdit.setVisibility(View.GONE);
        } else {
            mVEdit.setVisibility(View.VISIBLE);
        }

        // Page "9" is the same page id used by every Analytics.logEvent call in this class.
        Analytics.logPage("9", "");
    }

    @Override
    protected void onResume() {
        // Closes a loading dialog left open by a play action that started another screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ViewHelper.bindIcon(mIvRight);
        // Set before super.onResume and cleared in onStop. The download handlers ignore events
        // while it is false, so rows only change while the screen is visible.
        isResumed = true;
        super.onResume();

        showAd();

        // Songs are reloaded on every resume, so the list reflects changes made on other screens,
        // such as removals or new downloads.
        loadSongs();
    }

    @Override
    protected void onPause() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }

    private void showAd() {
        AdManager.getInstance().showBanner(adContainer);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // readIntent runs first, so the views and adapter are rebuilt with the new albumId and
        // title.
        readIntent(intent);
        // Builds a new adapter over the same songs list and sets it on the RecyclerView, so the
        // new albumId reaches the adapter.
        setupListViews();
        setupListeners();
        loadSongs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a16setup_bounces;
    }

    /**
     * Creates the adapter and binds the error and retry views to loadSongs. It depends on title
     * and albumId already being read.
     */
    protected void setupListViews() {

        // Tapping the error view reloads through the same path as onResume.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSongs();
            }
        });

        createAdapter();

        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(adapter);
        // The item count changes on every load and removal, so the RecyclerView size is not
        // treated as fixed.
        mListView.setHasFixedSize(false);

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden before reloading; refreshUi makes it visible again if the reload still
                // finds no songs.
                btn_retry.setVisibility(View.GONE);
                loadSongs();
            }
        });

        mTvTitle.setText(title);
    }

    /**
     * Sets the toolbar as the action bar and wires the select-all controls and the header fade.
     */
    private void setupListeners() {
        setSupportActionBar(mToolbar);

        // The select-all checkbox may be missing from the layout, so the select-all wiring is
        // skipped when it is null.
        if (mCbExit != null) {
            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (adapter != null) {
                        adapter.setAllSelected(isChecked);
                    }
                }
            });

            // Tapping the label flips the checkbox, which fires the listener above, so both paths
            // end in adapter.setAllSelected.
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCbExit.setChecked(!mCbExit.isChecked());
                }
            });
        }

        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows negative as the bar collapses.
                // A magnitude at or past getTotalScrollRange counts as fully collapsed.
                if (verticalOffset == 0) {
                    if (collapseState != CollapsingToolbarLayoutState.EXPANDED) {
                        collapseState = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (collapseState != CollapsingToolbarLayoutState.COLLAPSED) {
                        collapseState = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
                    }
                } else {
                    if (collapseState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        collapseState = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                    }
                }
                // The fade follows the scrolled fraction: an offset of -150 with a scroll range of
                // 300 gives percent 0.5 and alpha 0.5, and full collapse gives alpha 0.
                float percent = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();

                mRlCtn.setAlpha(1 - percent);
            }
        });
    }

    /**
     * Reads the launching intent's extras with defaults 3 for keyType and 4 for sourceFrom.
     * isLogin comes from the IS_LOGIN preference and only steers toggleFavorite, while the load
     * path asks UserSession.
     */
    private void readArguments() {
        albumId = getIntent().getStringExtra(KEY_ID);
        title = getIntent().getStringExtra(TITLE_KEY);
        keyType = getIntent().getIntExtra(KEY_TYPE, 3);
        coverImg = getIntent().getStringExtra(COVER_IMG_KEY);
        sourceFrom = getIntent().getIntExtra(SOURCE_FROM_KEY, 4);
        isLogin = App.preferences.getBoolean("IS_LOGIN", false);
    }

    /**
     * Reads from the intent it is given rather than getIntent(), because getIntent() keeps
     * returning the starting intent unless setIntent is called.
     */
    private void readIntent(Intent intent) {
        albumId = intent.getStringExtra(KEY_ID);
        title = intent.getStringExtra(TITLE_KEY);
        keyType = intent.getIntExtra(KEY_TYPE, 3);
        coverImg = intent.getStringExtra(COVER_IMG_KEY);
        sourceFrom = intent.getIntExtra(SOURCE_FROM_KEY, 4);
        isLogin = App.preferences.getBoolean("IS_LOGIN", false);
    }

    /**
     * Login flag from the IS_LOGIN preference, refreshed on every readArguments and readIntent
     * call.
     */
    boolean isLogin;

    /**
     * Without an albumId nothing loads. The search prompt is cleared here and refilled by
     * refreshUi, so an empty prompt means a load is in progress.
     */
    private void loadSongs() {
        if (albumId == null) return;

        ly_go_link.setVisibility(View.GONE);

        tv_gosearch.setText("");

        // Download records are fetched on the io scheduler and bound on the main thread, apart
        // from the song load. Errors are ignored, so the previous download map stays in place.
        addSubscription(AppRepository.getInstance().getDownloads(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DownloadItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<DownloadItem> downloadItems) {
                        bindDownloads(downloadItems);
                    }
                }));

        // Logged-in users get the cached rows plus a server refresh. Everyone else reads the
        // LocalSong table by albumId.
        if (UserSession.isLoggedIn()) {
            loadFromDb();
        } else {
            loadFromLocalDb();
        }
    }

    /**
     * 加载本地数据库
     */
    private void loadFromDb() {

        // Cached rows are shown first, if any exist, so the list appears before the network reply.
        // The server fetch below runs in both cases and replaces them.
        if (TextUtils.isEmpty(albumId)) return;

        if (UserSession.hasPlaylist(UserSession.getUid(), albumId)) {
            songs.clear();

            List<PlaylistSong> list = UserSession.getPlaylistSongs(UserSession.getUid(), albumId);
            for (PlaylistSong playlistSong : list) {
                Song song = new Song();
                song.song_name = playlistSong.song_name;
                song.album_name = playlistSong.album_name;
                song.order = "" + playlistSong.order;
                song.artist_name = playlistSong.artist_name;
                song.youtube_id = playlistSong.youtube_id;
                // Type 1 marks a song as streamed by youtube id, as opposed to type 3 for entries
                // built from local files.
                song.type = 1;
                songs.add(song);
            }

            refreshUi();
        }

        fetchFromServer();
    }

    /**
     * Shows the loading view, then converts the reply to Songs for the screen and PlaylistSong
     * rows for the per-user store. DownloadManager2.savePlaylistSongs stores the rows on a
     * background thread, and the screen list is replaced on the main thread.
     */
    private void fetchFromServer() {
        if (TextUtils.isEmpty(albumId)) return;

        // 显示加载进度条
        showLoading();

        ApiClient.fetchPlaylistSongs(albumId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, final String json) {

                final PlaylistDetailResponse resp = JsonUtils.fromJson(json, PlaylistDetailResponse.class);

                // A reply without data or songs_info only hides the loading view, so whatever list
                // is on screen stays.
                if (resp == null || resp.data == null || resp.data.songs_info == null) {
                    showContent();
                    return;
                }

                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        List<PlaylistSong> list = new ArrayList<>();

                        // The same JSON is parsed a second time as PlaylistResponse and serialized
                        // back. That one string is stored as expandStr on every saved row.
                        PlaylistResponse playList = JsonUtils.fromJson(json, PlaylistResponse.class);
                        String refString = JsonUtils.toJson(playList);

                        final List<Song> fresh = new ArrayList<>();
                        PlaylistSong song;
                        Song item;
                        for (PlaylistSong info : resp.data.songs_info) {
                            item = new Song();
                            item.song_name = info.song_name;
                            item.album_name = info.album_name;
                            item.order = "" + info.order;
                            item.artist_name = info.artist_name;
                            item.youtube_id = info.youtube_id;
                            // The stored PlaylistSong keeps the full id, while the Song shown on
                            // screen holds it cast to int.
                            item.id = (int) info.id;
                            item.type = 1;
                            fresh.add(item);

                            song = new PlaylistSong();
                            song.uid = UserSession.getUid();
                            song.playlist_id = albumId;
                            song.youtube_id = info.youtube_id;
                            song.id = info.id;
                            song.album_name = info.album_name;
                            song.artist_name = info.artist_name;
                            song.length = info.length;
                            song.order = info.order;
                            song.song_name = info.song_name;
                            song.expandStr = refString;

                            list.add(song);
                        }

                        // Rows are keyed by uid and albumId and saved before the screen list
                        // changes. The next loadFromDb reads them as its cache.
                        DownloadManager2.savePlaylistSongs(UserSession.getUid(), albumId, list);

                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                btn_retry.setVisibility(View.GONE);
                                songs.clear();
                                songs.addAll(fresh);
                                refreshUi();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure the current list stays visible. A toast appears only for code -2;
                // other failure codes show nothing.
                showContent();
                if (code == -2) {
                    ToastHelper.show(StringResources.getInstance().getString(334));
                }
            }
        });
    }

    /**
     * Runs the LocalSong query on a background thread and builds Songs according to each row's
     * type and whether its file still exists. The result replaces the screen list on the main
     * thread.
     */
    private void loadFromLocalDb() {
        if (TextUtils.isEmpty(albumId)) {
            return;
        }

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                // Rows are matched by songId equal to albumId parsed as an int. A non-numeric
                // albumId makes Integer.valueOf throw NumberFormatException inside this runnable.
                localSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class)
                                .whereIn("songId", Integer.valueOf(albumId)));

                // An empty result clears the shown songs on the main thread and refreshes.
                if (localSongs == null || localSongs.size() == 0) {
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            songs.clear();
                            refreshUi();
                        }
                    });
                    return;
                }

                final List<Song> fresh = new ArrayList<>();
                // The rows are reversed in place, so the screen shows them in the opposite order
                // to the query, and localSongs stays reversed for the delete path.
                Collections.reverse(localSongs);

                for (LocalSong ls : localSongs) {
                    // Type 1 rows are streamed songs: they get a thumbnail URL built from the
                    // youtube id and type 1.
                    if (ls.getType() == 1) {
                        Song song = new Song(ls.getTitle(),
                                "https://i.ytimg.com/vi/" + ls.getYoutubeId() + "/hqdefault.jpg", "", ls.getArtistName(), ls.getYoutubeId());
                        song.setId(ls.id);
                        song.setType(1);
                        song.youtube_id = ls.youtubeId;
                        fresh.add(song);
                    } else {
                        // For any other type the stored address decides. If the file exists, the
                        // cover is hqdefault.jpg beside it, so "/music/a/song.mp3" gives
                        // "/music/a/hqdefault.jpg".
                        File file = new File(ls.getAddress());
                        if (file.exists()) {
                            String cover = file.getParent() + "/hqdefault.jpg";
                            Song song = new Song(ls.getTitle(), cover, "", ls.getArtistName(), "");
                            song.setId(ls.id);
                            // A file row without a youtube id carries its file address in
                            // song.order.
                            if (ls.youtubeId == null) {
                                song.order = ls.address;
                                song.youtube_id = null;
                            } else {
                                song.youtube_id = ls.youtubeId;
                            }

                            song.setType(3);
                            fresh.add(song);
                        } else {
                            // When the file is gone, a row without a youtube id is kept as a type
                            // 3 entry with no cover. A row with an id falls back to streaming as
                            // type 1.
                            if (TextUtils.isEmpty(ls.getYoutubeId())) {
                                Song song = new Song(ls.getTitle(), "", "", ls.getArtistName(), "");
                                song.setId(ls.id);
                                song.setType(3);
                                song.youtube_id = ls.youtubeId;
                                fresh.add(song);
                                continue;
                            }
                            Song song = new Song(ls.getTitle(),
                                    "https://i.ytimg.com/vi/" + ls.getYoutubeId() + "/hqdefault.jpg", "", ls.getArtistName(), ls.getYoutubeId());
                            song.setId(ls.id);
                            song.youtube_id = ls.youtubeId;
                            song.setType(1);
                            fresh.add(song);
                        }
                    }
                }

                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        songs.clear();
                        songs.addAll(fresh);
                        refreshUi();
                    }
                });

            }
        });
    }

    /**
     * Redraws everything that depends on songs and must run on the main thread. It clears the
     * adapter selection, rebuilds playList from index 0, pushes songs into the adapter, and
     * updates the counts and the header cover.
     */
    private void refreshUi() {
        btn_retry.setVisibility(View.GONE);
        showContent();

        if (songs == null) return;

        // The search prompt comes from a format string filled with the current title.
        String gotoSearch = String.format(StringResources.getInstance().getString(122), title);
        tv_gosearch.setText(gotoSearch);

        // Any selection is dropped on each refresh, so the counter below always reads 0 here and
        // is hidden.
        adapter.getSelectedSongs().clear();

        // With no songs, the retry button stays visible as the only action.
        if (songs.size() == 0) {
            btn_retry.setVisibility(View.VISIBLE);
        } else {
            btn_retry.setVisibility(View.GONE);
        }

        // A fresh PlayList2 replaces the old one, so a playingIndex set earlier is not carried
        // over.
        playList = new PlayList2();
        playList.albumId = albumId;
        playList.addSong(songs, 0);
        playList.prepare();
        showContent();
        adapter.setSongs(songs);
        adapter.notifyDataSetChanged();
        // The count label comes from a format string given the size as text, so 12 songs pass
        // "12".
        mTvSongs.setText(String.format(StringResources.getInstance().getString(642), "" + songs.size()));

        String selectNum = String.format(StringResources.getInstance().getString(393), adapter.getSelectedSongs().size());
        tv_select_num.setText(selectNum);

        if (adapter.getSelectedSongs().size() < 1) {
            tv_select_num.setVisibility(View.INVISIBLE);
        }

        // With an empty list the method stops here, and the previous cover images stay.
        if (songs.size() <= 0) return;

        Song song = songs.get(0);
        // The header cover is the mqdefault thumbnail of the first song's youtube id; the blurred
        // backdrop uses the same image.
        String coverImgUrl = "https://i.ytimg.com/vi/" + song.getYoutube_id() + "/mqdefault.jpg";

        ImageLoader.load(getBaseContext(), mIvCover, coverImgUrl);
        ImageLoader.loadBlurred(getBaseContext(), mIvDrop, coverImgUrl);

        // 保存第一首歌的id，做为playlist的封面
        PrefUtil.putString(this, "saveList_" + albumId, song.getYoutube_id());
    }

    /**
     * The adapter wraps the shared songs list and takes type 2 and the current albumId. Child
     * clicks are dispatched by view id and row clicks start playback.
     */
    private void createAdapter() {
        adapter = new PlaylistSongAdapter(this, songs);
        adapter.setType(2);
        adapter.setAlbumId(albumId);

        adapter.setSongClickListener(new PlaylistSongAdapter.SongClickListener() {
            @Override
            public void onChildClick(View v, final Song song, final int position) {
                switch (v.getId()) {
                    // In download or priority mode this child asks for storage permission and then
                    // opens the add-to-playlist dialog for this one song. In every other mode it
                    // toggles the song's favorite flag.
                    case R.id.ihyx:
                        AdManager.getInstance().onUserAction();

                        boolean isDownloadMode = PrefUtil.getBoolean(AlbumSongsActivity.this, "DOWNLOAD_MODE", false);
                        boolean isPriority = (Boolean) SharedPrefs.get(AlbumSongsActivity.this, "PRIORITY_SWITCH_STATUS", false);
                        if (isDownloadMode || isPriority) {
                            requestWriteStorage(new PermissionCallback() {
                                @Override
                                public void onSucceed(int requestCode) {
                                    // A local one-song list that shadows the songs field; the
                                    // dialog receives only this song.
                                    List<Song> songs = new ArrayList<>();
                                    songs.add(song);
                                    PlaylistHelper.showAddDialog(AlbumSongsActivity.this, songs, 5, new PlaylistHelper.PlaylistPickListener() {
                                        @Override
                                        public void onPosClickListener() {
                                            if (null != adapter) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            });
                            return;
                        }

                        toggleSongFavorite(position);
                        break;
                    case R.id.iiyq:
                        // The view is the row checkbox, and its state after the click decides
                        // whether the song is added to or removed from selectedSongs.
                        CheckBox checkBox = (CheckBox) v;
                        if (checkBox.isChecked()) {
                            selectedSongs.add(song);
                        } else {
                            selectedSongs.remove(song);
                        }
                        break;
                    case R.id.iabv:
                        showSongMenu(song);
                        Analytics.logEvent("9", "5", "", "", "");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(View v, final Song song, final int position) {
                if (song == null) return;

                Analytics.logEvent("9", "4", "", "", position + "");

                if (loadingDialog != null) {
                    loadingDialog.show();
                }

                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Without a list from refreshUi an empty PlayList2 is created, so the
                        // launch below always gets a non-null list.
                        if (playList != null) {
                            playList.playingIndex = position;
                        } else {
                            playList = new PlayList2();
                            playList.playingIndex = position;
                        }
                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // With the go-link view visible, the tapped song goes into the
                                // global queue one slot after the current one. With index 4 it is
                                // added at 5, and both the global list and the new single-song
                                // list get playingIndex 5.
                                if (ly_go_link.getVisibility() == View.VISIBLE) {
                                    boolean isDownload = PrefUtil.getBoolean(AlbumSongsActivity.this, "DOWNLOAD_MODE", false)
                                            || (Boolean) SharedPrefs.get(AlbumSongsActivity.this, "PRIORITY_SWITCH_STATUS", false);
                                    if (!isDownload) {
                                        PlayList2 playList2 = new PlayList2(song);
                                        playList2.name = song.song_name;
                                        playList2.prepare();
                                        playList2.playingIndex = DataSource.playList.playingIndex + 1;

                                        if (DataSource.playList != null) {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }

                                        PlayerLauncher.playPlaylist(AlbumSongsActivity.this, playList2, sourceFrom, 103, 1, albumId);
                                    } else {
                                        PlayList2 playList2 = new PlayList2(song);
                                        playList2.name = song.song_name;
                                        playList2.prepare();
                                        playList2.playingIndex = DataSource.playList.playingIndex + 1;

                                        if (DataSource.playList != null) {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }

                                        PlayQueue queue = SyncBeans.initPlayList(playList2);

                                        //保存播放队列
                                        DataHolder.getInstance().save("play_queue_youtube", queue);

                                        PlayerLauncher.playQueue(AlbumSongsActivity.this, queue, 1, 104);
                                    }
                                } else {
                                    // Plays the whole page list from the tapped position set on
                                    // the background thread.
                                    PlayerLauncher.playPlaylist(AlbumSongsActivity.this, playList, sourceFrom, 103, 1, albumId);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Edit mode shows the bottom add-to-playlist bar and hides the ad banner. Leaving edit mode
     * unchecks select-all, which clears the adapter selection through its listener. The header
     * swap depends on the checkbox being present.
     */
    private void setEditVisibility(boolean isVisible, boolean showEmptyView) {

        mVAddToplaylist.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (isVisible) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }

        if (mCbExit != null) {
            if (!isVisible) {
                mCbExit.setChecked(false);
            }

            ly_all_edit_child_view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            ly_all_edit_view.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The badge shows DataHolder's pending task count and is hidden at 0. PRIORITY_SWITCH_STATUS
     * forces download mode, so either flag shows the bottom download bar and the download-all
     * entry.
     */
    private void updateDownloadUi() {
        mIvRight.setVisibility(View.VISIBLE);
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);

            tv_search_num.setText(DataHolder.getInstance().getTaskDownSize() + "");
        }

        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerLauncher.openDownloads(AlbumSongsActivity.this);
            }
        });

        boolean isDownloadMode = PrefUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        boolean isPriority = (Boolean) SharedPrefs.get(this, "PRIORITY_SWITCH_STATUS", false);
        if (isPriority) {
            isDownloadMode = true;
        }

        ly_botton_download_view.setVisibility(isDownloadMode ? View.VISIBLE : View.GONE);
        ly_download_all.setVisibility(isDownloadMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the play position to 0, or creates an empty list if none exists, then opens the
     * player. playList itself is not passed to openPlayer.
     */
    @OnClick(R.id.playlist_detail_play)
    public void onViewClicked() {
        if (playList != null)
            playList.playingIndex = 0;
        else {
            playList = new PlayList2();
            playList.playingIndex = 0;
        }
        PlayerLauncher.openPlayer(this, 102, 1);
    }

    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof FavoriteChangeEvent) {
                            Song song = ((FavoriteChangeEvent) event).song;
                            Song temp;
                            for (Iterator iterator = adapter.getSongs().iterator(); iterator.hasNext(); ) {
                                temp = (Song) iterator.next();

                                // No notify call follows, so the changed flag shows when that row
                                // is next bound.
                                if (temp.youtube_id != null && temp.youtube_id.equals(song.youtube_id)) {
                                    temp.favorite = song.favorite;
                                    break;
                                }
                            }
                        }
                    }
                })
                .subscribe(RxBus.emptyAction());
    }

    /**
     * Expects isFavorite to be flipped already by the caller. Guests create or delete playList in
     * the repository; logged-in users add or remove a server collection by albumId.
     */
    private void toggleFavorite() {
        if (!isLogin) {
            if (isFavorite) {
                // Saves the whole current playList as a new playlist. onNext announces it and
                // refreshes the favorite-playlist count used for analytics.
                AppRepository.getInstance().create(playList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList2>() {
                            @Override
                            public void onNext(PlayList2 playList2) {
                                onPlayListCreated(playList2);
                            }

                            @Override
                            public void onCompleted() {
                                // The flag is stored and the icon changes only once the create
                                // completes. A failure resets isFavorite, and the icon was never
                                // changed.
                                SharedPrefs.put(AlbumSongsActivity.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.v14footer_animation
                                        : R.drawable.c20priest_default);
                                mTvSave.setText(StringResources.getInstance().getString(isFavorite ? 237 : 410));
                                ShareUtil.reportPlaylistFavorite("" + albumId, "" + mTvTitle.getText().toString(), false, true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Restores the value held before the click, because the caller
                                // flipped it before this request.
                                isFavorite = !isFavorite;
                                DebugLog.log(e.getLocalizedMessage());
                                ToastUtils.show(AlbumSongsActivity.this, e.getLocalizedMessage());
                            }

                            public void onPlayListCreated(PlayList2 playList2) {
                                RxBus.getDefault().post(new PlayListUpdatedEvent(playList2));
                                refreshFavPlaylists();
                            }

                            @Override
                            public void onStart() {

                            }
                        });
            } else {
                // Deletes the current playList from the repository and announces the removal with
                // a PlayListUpdatedEvent.
                AppRepository.getInstance().delete(playList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList2>() {
                            @Override
                            public void onNext(PlayList2 playList2) {
                                onPlayListDeleted(playList2);
                            }

                            @Override
                            public void onCompleted() {
                                // Stores false under the album key and switches the icon back,
                                // once the delete completes.
                                SharedPrefs.put(AlbumSongsActivity.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.v14footer_animation
                                        : R.drawable.c20priest_default);
                                mTvSave.setText(StringResources.getInstance().getString(isFavorite ? 237 : 410));
                                ShareUtil.reportPlaylistFavorite("" + albumId, "" + mTvTitle.getText().toString(), false, false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(AlbumSongsActivity.this, e.getLocalizedMessage());
                            }

                            public void onPlayListDeleted(PlayList2 playList2) {
                                RxBus.getDefault().post(new PlayListUpdatedEvent(playList2));
                            }

                            @Override
                            public void onStart() {

                            }
                        });
            }
        } else if (isFavorite) {
            addCollection(albumId);
        } else {
            removeCollection(albumId);
        }
    }

    /**
     * The flag was flipped before the call, so only a 200 status keeps it. Any other status, a
     * missing body or a network failure flips it back. The icon changes only on success, so flag
     * and icon stay in step.
     */
    public void addCollection(final String id) {
        DataSource.userAddCollections(id, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastUtils.show(AlbumSongsActivity.this, StringResources.getInstance().getString(368));
                        mIvSave.setImageResource(isFavorite ? R.drawable.v14footer_animation
                                : R.drawable.c20priest_default);
                        mTvSave.setText(StringResources.getInstance().getString(isFavorite ? 237 : 410));
                        // For logged-in users the id is passed in both the id and name slots,
                        // while the guest path passes the title as the name.
                        ShareUtil.reportPlaylistFavorite(id, id, true, isFavorite);
                        // Other screens listen for this plain string on RxBus to learn that a
                        // playlist was favorited or unfavorited.
                        RxBus.getDefault().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        ToastUtils.show(AlbumSongsActivity.this, StringResources.getInstance().getString(585));
                        isFavorite = !isFavorite;
                    }
                } else {
                    isFavorite = !isFavorite;
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtils.show(AlbumSongsActivity.this, StringResources.getInstance().getString(585));
            }
        });
    }

    /**
     * Same status handling as addCollection, with its own toasts and no report call.
     */
    public void removeCollection(String id) {
        DataSource.userDelCollections(id, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastUtils.show(AlbumSongsActivity.this, StringResources.getInstance().getString(579));
                        mIvSave.setImageResource(isFavorite ? R.drawable.v14footer_animation
                                : R.drawable.c20priest_default);
                        mTvSave.setText(StringResources.getInstance().getString(isFavorite ? 237 : 410));
                        RxBus.getDefault().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        isFavorite = !isFavorite;
                        ToastUtils.show(AlbumSongsActivity.this, StringResources.getInstance().getString(543));
                    }
                } else {
                    isFavorite = !isFavorite;
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtils.show(AlbumSongsActivity.this, StringResources.getInstance().getString(543));
            }
        });
    }

    @OnClick({R.id.iiry, R.id.ihhk, R.id.ibze, R.id.iaju, R.id.ioel, R.id.iczn, R.id.icaz, R.id.ijol, R.id.ihgj, R.id.iozq, R.id.ifkl, R.id.ibxy, R.id.ieez})
    public void OnClickListener(View view) {
        switch (view.getId()) {
            // Leaves the search header, returning to the edit header, hides the go-link view, and
            // hands the full list to the adapter again.
            case R.id.iaju:
                ly_all_edit_view.setVisibility(View.VISIBLE);
                ly_all_search_view.setVisibility(View.GONE);
                ly_go_link.setVisibility(View.GONE);
                adapter.setSongs(songs);
                break;
            case R.id.ibxy:
                // Opens the playlist screen by class name with the same id, title and type;
                // coverImg and sourceFrom are not forwarded.
                Intent intent = new Intent().setClassName(this, "com.music.yizuu.ui.activity.PlaylistSongsActivity");
                intent.putExtra(AlbumSongsActivity.KEY_ID, albumId);
                intent.putExtra(AlbumSongsActivity.TITLE_KEY, title);
                intent.putExtra(AlbumSongsActivity.KEY_TYPE, keyType);
                startActivity(intent);
                break;
            // Download-all hides the save-list action, enters edit mode, and selects every song.
            // toggleEditMode flips the mode, so this assumes edit mode is off.
            case R.id.ibze:
                Analytics.logEvent("9", "11", "", "", "");
                ly_add_save_list.setVisibility(View.GONE);
                toggleEditMode();
                mCbExit.setChecked(true);
                adapter.setAllSelected(true);
                break;
            case R.id.iczn:
                finish();
                break;
            case R.id.ieez:
                Analytics.logEvent("9", "1", "", "", "");
                // Play-all does nothing until refreshUi has built a list with at least one song.
                if (playList == null || playList.songs == null || playList.songs.size() < 1) return;
                loadingDialog.show();
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (playList != null)
                            playList.playingIndex = 0;
                        else {
                            playList = new PlayList2();
                            playList.playingIndex = 0;
                        }
                        PlayerLauncher.startPlaylist(AlbumSongsActivity.this, playList, 0,
                                sourceFrom, true, 103, 1, albumId);
                    }
                });
                break;
            case R.id.ifkl:
                Analytics.logEvent("9", "13", "", "", "");
                ly_all_edit_view.setVisibility(View.GONE);
                ly_all_search_view.setVisibility(View.VISIBLE);
                break;
            case R.id.ihgj:
                Analytics.logEvent("9", "7", "", "", "");
                // Same steps as toggleEditMode, inlined with an analytics event.
                isEditMode = !isEditMode;
                if (adapter != null) {
                    adapter.setEditMode(isEditMode);
                }
                setEditVisibility(isEditMode, false);
                break;
            case R.id.iiry:
                // Flipped first because toggleFavorite branches on the new value. saveRegId then
                // sends the playlist with the push registration id.
                isFavorite = !isFavorite;
                toggleFavorite();

                saveRegId();
                break;
            case R.id.ihhk:
                Analytics.logEvent("9", "16", "", "", "");
                ShareUtil.share(this, "app", "", 7);
                break;
            case R.id.icaz:
                Analytics.logEvent("9", "15", "", "", "");

                // The add dialog opens only in select mode with at least one selected song; it
                // gets a copy of the selection.
                if (selectMode) {
                    if (adapter != null && adapter.getSelectedSongs() != null && adapter.getSelectedSongs().size() > 0) {
                        List<Song> songs = new ArrayList<>();
                        songs.addAll(adapter.getSelectedSongs());

                        PlaylistHelper.showAddDialog(this, songs, 5, new PlaylistHelper.PlaylistPickListener() {
                            @Override
                            public void onPosClickListener() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                // The badge is re-read after 3000 ms so tasks queued from the dialog show up. The
                // edit toggle below runs right away.
                ThreadUtils.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DataHolder.getInstance().getTaskDownSize() == 0) {
                            tv_search_num.setVisibility(View.GONE);
                        } else {
                            tv_search_num.setVisibility(View.VISIBLE);

                            tv_search_num.setText(DataHolder.getInstance().getTaskDownSize() + "");
                        }
                    }
                }, 3000L);

                toggleEditMode();

                break;
            case R.id.ijol:
                // Removes the selected songs through mode 3, then leaves edit mode. Outside select
                // mode nothing happens.
                if (selectMode) {
                    if (adapter != null && adapter.getSelectedSongs() != null && adapter.getSelectedSongs().size() > 0) {
                        removeSongs(3, adapter.getSelectedSongs());
                    }
                    toggleEditMode();
                }
                break;
            case R.id.ioel:
                loadSongs();
                break;
            case R.id.iozq:
                Analytics.logEvent("9", "3", "", "", "");

                // Shows the save-list action, which download-all hides, before entering edit mode.
                ly_add_save_list.setVisibility(View.VISIBLE);
                toggleEditMode();
                break;
            default:
                break;
        }
    }

    /**
     * Select mode highlights the bulk-action icons and labels and shows the selection counter;
     * turning it off greys them and hides the counter. Passing true reads the adapter's selection,
     * so the adapter must exist.
     */
    public void setSelectMode(boolean mode) {
        this.selectMode = mode;

        if (mode) {
            iv_save_list.setSelected(true);
            tv_save_list.setTextColor(this.getResources().getColor(R.color.ckf));

            iv_add_to_download.setSelected(true);
            tv_add_to_download.setTextColor(this.getResources().getColor(R.color.ckf));

            tv_select_num.setVisibility(View.VISIBLE);
            String selectNum = String.format(StringResources.getInstance().getString(393), adapter.getSelectedSongs().size());
            tv_select_num.setText(selectNum);
        } else {
            iv_save_list.setSelected(false);
            tv_save_list.setTextColor(this.getResources().getColor(R.color.cka));

            iv_add_to_download.setSelected(false);
            tv_add_to_download.setTextColor(this.getResources().getColor(R.color.cka));

            tv_select_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Flipped only by toggleEditMode and the ihgj click, and pushed to the adapter and
     * setEditVisibility each time.
     */
    boolean isEditMode = false;
    private boolean selectMode = false;

    /**
     * Loads all playlists and logs AnalyticsTag.FAV_PLAYLISTS when the count is positive and even:
     * 2 or 4 log the tag, 0 or 3 do not. Errors are ignored.
     */
    private void refreshFavPlaylists() {
        addSubscription(AppRepository.getInstance().playLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayList2>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PlayList2> lists) {
                        bindPlayLists(lists);
                    }

                    @Override
                    public void onStart() {

                    }

                    public void bindPlayLists(List<PlayList2> lists) {
                        int count = lists == null ? 0 : lists.size();
                        if (count > 0 && count % 2 == 0) {
                            ShareUtil.logTag(AnalyticsTag.FAV_PLAYLISTS);
                        }
                    }
                }));
    }

    private void saveRegId() {
        // Without a stored JPUSH_REGID nothing is sent.
        String regid = PrefUtil.getString(this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regid)) {
            return;
        }

        String name = "" + mTvTitle.getText().toString().trim();
        String songid = "";
        DebugLog.log("saveRegId", "=onSuccess=params=" + "[regid:" + regid
                + "; name=" + name + "; albumId=" + albumId
                + "; songid=" + songid + "; youtubeId=]");
        // Sends the registration id with type 1, the shown title, albumId and two "0" values. The
        // result is only logged.
        addSubscription(RequestSources.saveRagidAndPlaylist(1, regid, name, "" + albumId,
                "0", "" + "0"), new ApiCallback2<StatusResponse>() {
            @Override
            public void onSuccess(StatusResponse model) {
                DebugLog.log("saveRegId", "=onSuccess=" + model.getStatus() + "=" + model.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.log("saveRegId", "=onFailure=" + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 进入/退出编辑模式并显示/隐藏底部操作栏
     */
    private void toggleEditMode() {
        // Each call flips the mode, so the callers pair entry and exit: the bulk actions enter,
        // and the add and remove buttons leave.
        isEditMode = !isEditMode;
        if (adapter != null) {
            adapter.setEditMode(isEditMode);
        }
        setEditVisibility(isEditMode, false);
    }

    /**
     * Mode 0 edits the recent list, 1 the favorite list, 2 the songs of this album in the favorite
     * store, and 3 this page's own store. Modes 0 and 1 only proceed when every song is in the
     * target list.
     */
    private void removeSongs(int mode, List<Song> songs) {
        switch (mode) {
            case 0:
                if (DataSource.recentPlayList == null || DataSource.recentPlayList.songs == null || !DataSource.recentPlayList.songs.containsAll(songs))
                    return;

                // The in-memory list is changed before the repository update. The page list is
                // then replaced with the updated list, and a RefreshEvent is posted.
                DataSource.recentPlayList.songs.removeAll(songs);

                AppRepository.getInstance().update(DataSource.recentPlayList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList2>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(PlayList2 playList2) {
                                onRecentUpdated(playList2);
                            }

                            public void onRecentUpdated(PlayList2 playList2) {
                                RxBus.getDefault().post(new RefreshEvent());

                                AlbumSongsActivity.this.songs.clear();
                                AlbumSongsActivity.this.songs.addAll(playList2.songs);
                                refreshUi();
                            }
                        });
                break;
            case 1:
                if (DataSource.favoritePlayList == null || DataSource.favoritePlayList.songs == null || !DataSource.favoritePlayList.songs.containsAll(songs))
                    return;

                DataSource.favoritePlayList.songs.removeAll(songs);
                AppRepository.getInstance().update(DataSource.favoritePlayList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList2>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(PlayList2 playList2) {
                                onFavoriteUpdated(playList2);
                            }

                            public void onFavoriteUpdated(PlayList2 playList2) {
                                // Posts the "delfav" string, refills the page from the updated
                                // favorites, and then posts a PlayListUpdatedEvent with no list.
                                RxBus.getDefault().post("delfav");

                                AlbumSongsActivity.this.songs.clear();
                                AlbumSongsActivity.this.songs.addAll(playList2.songs);
                                refreshUi();

                                RxBus.getDefault().post(new PlayListUpdatedEvent(null));
                            }
                        });
                break;
            case 2:
                // The repository returns the remaining songs, which go straight to the adapter
                // with the selection cleared; the songs field is left as it was.
                AppRepository.getInstance().deleteSongsAtFavPlayList(songs, albumId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<Song>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<Song> result) {
                                onSongsDeleted(result);
                            }

                            public void onSongsDeleted(List<Song> result) {
                                PlayList2 playList2 = new PlayList2();
                                playList2.albumId = albumId;
                                playList2.songs = result;
                                RxBus.getDefault().post(new PlayListUpdatedEvent(playList2));
                                adapter.setSongs(result);
                                adapter.setAllSelected(false);
                                adapter.notifyDataSetChanged();
                            }
                        });
                break;
            case 3:
                // The progress dialog opens before the login check. On the server path
                // removeSongsFromServer dismisses it; the local path dismisses it before
                // reloading.
                showProgressDialog(0);

                if (UserSession.isLoggedIn()) {
                    removeSongsFromServer(songs);
                    break;
                }

                if (songs == null || songs.size() == 0) {
                    return;
                }

                // A copy is taken because refreshUi clears the adapter selection passed in as
                // songs.
                final ArrayList<Song> list = new ArrayList<>(songs);
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        Song song;
                        for (Iterator it = list.iterator(); it.hasNext(); ) {
                            song = (Song) it.next();
                            // Each LocalSong row is deleted by the Song id, which the local load
                            // copied from the row id.
                            LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class)
                                    .andEquals("id", song.id));
                        }

                        List<PlaylistRecord> recordList =
                                LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistRecord.class)
                                        .whereIn("id", Integer.valueOf(albumId)));

                        // The playlist record's count drops by the number removed: 10 songs with 3
                        // removed gives 7. The cover comes from the last entry of localSongs,
                        // which still holds the rows from before the delete.
                        if (recordList != null && recordList.size() > 0) {
                            PlaylistRecord record = recordList.get(0);

                            if (localSongs.size() > 0) {
                                LocalSong lastSong = localSongs.get(localSongs.size() - 1);

                                if (lastSong != null) {
                                    record.setSongNumber(record.getSongNumber() - list.size());

                                    String cover = "";

                                    // A streamed last row gives a thumbnail URL. For a file row,
                                    // hqdefault.jpg beside the file is used if the file exists,
                                    // else the cover stays empty.
                                    if (lastSong.getType() == 1) {
                                        cover = "https://i.ytimg.com/vi/" + lastSong.getYoutubeId() + "/hqdefault.jpg";
                                    } else if (lastSong != null) {
                                        File file = new File(lastSong.getAddress());

                                        if (file.exists()) {
                                            cover = file.getParent() + "/hqdefault.jpg";
                                        }
                                    }
                                    record.setCover(cover);
                                    record.setLastModify(System.currentTimeMillis());
                                }
                            } else {
                                record.setCover("");
                                record.setSongNumber(0);
                            }

                            LiteOrmHelper.getInstance().update(record, ConflictAlgorithm.Abort);
                        }

                        // The event carries albumId as the name and the page list before the
                        // reload.
                        PlayList2 playList2 = new PlayList2();
                        playList2.name = albumId;
                        playList2.songs = AlbumSongsActivity.this.songs;

                        RxBus.getDefault().post(new PlayListUpdatedEvent(playList2));

                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // The reload reads the database again, so the removed songs
                                // disappear from the list.
                                loadSongs();
                            }
                        });
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Joins the ids with commas, so songs a, b and c give "a,b,c". The server is told to remove
     * them from this playlist. Any outcome except code -2 also removes them locally.
     */
    private void removeSongsFromServer(List<Song> songs) {
        if (songs == null || songs.size() == 0) return;

        String youtubeIds = "";
        for (int i = 0; i < songs.size(); i++) {
            Song song = songs.get(i);
            if (i == 0) {
                youtubeIds = song.youtube_id;
            } else {
                youtubeIds += "," + song.youtube_id;
            }
        }
        String expandStr = ShareUtil.buildExpandString(songs);

        // Copied because refreshUi clears the adapter selection passed in as songs.
        final ArrayList<Song> removed = new ArrayList<>();
        removed.addAll(songs);

        ApiClient.deletePlaylistSongs(UserSession.getUid(), albumId, expandStr, youtubeIds, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String json) {
                dismissProgressDialog();
                removeSongsLocally(removed);
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgressDialog();
                if (code == -2) {
                    ToastHelper.show(StringResources.getInstance().getString(543));
                } else {
                    removeSongsLocally(removed);
                }
            }
        });
    }

    /**
     * 移除当前页面的歌曲及其数据库记录
     */
    private void removeSongsLocally(final ArrayList<Song> removed) {
        // Rows are built with only uid, playlist_id and youtube_id, which is what the delete
        // matches on. The page list then drops the removed songs by equality.
        if (songs == null) return;

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The songs are removed from the per-user store, keyed by uid, albumId and
                // youtube_id, and from the page list on the main thread.

                List<PlaylistSong> list = new ArrayList<>();

                PlaylistSong song;
                for (Song s : removed) {
                    song = new PlaylistSong();
                    song.uid = UserSession.getUid();
                    song.playlist_id = albumId;
                    song.youtube_id = s.youtube_id;
                    list.add(song);
                }

                DownloadManager2.deletePlaylistSongs(UserSession.getUid(), albumId, list);

                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AlbumSongsActivity.this.songs.removeAll(removed);
                        refreshUi();
                        ToastHelper.show(StringResources.getInstance().getString(579));
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook callback manager, so login or share flows started from
        // the song menu get their answers.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void showSongMenu(final Song song) {
        AdManager.getInstance().onUserAction();

        // keyType selects the menu source: 0 gives 5, 1 gives 6, and the default 3 gives 7.
        int fromType = 7;
        if (keyType == 0) {
            fromType = 5;
        } else if (keyType == 1) {
            fromType = 6;
        }

        final SongMenuDialog menu = new SongMenuDialog(this, callbackManager, song, 103, 5, fromType);
        menu.setListener(new SongMenuDialog.SongMenuListener() {
            @Override
            public void onPlayNext() {

            }

            @Override
            public void onFinished(boolean isSuccess) {
                if (menu.isShowing()) {
                    menu.dismiss();
                }
            }

            @Override
            public void onAddToQueue() {

            }

            @Override
            public void onRemove() {
                ArrayList<Song> arrayList = new ArrayList<>();
                arrayList.add(song);
                // Removes through the mode equal to keyType, so with the default 3 a single song
                // goes through the same path as a bulk removal.
                removeSongs(keyType, arrayList);
            }
        });
        // The banner is shown again after the menu closes.
        menu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showAd();
            }
        });
        if (!menu.isShowing())
            menu.show();
    }

    private void addToPlaylist(Context context, List<Song> list) {
        // Adds the list through PlaylistHelper with source 5, the same source the add dialogs here
        // use.
        PlaylistHelper.addToPlaylist(context, list, 5);
    }

    /**
     * 显示内容
     */
    protected void showContent() {
        // Hides the loading and error views and shows the list. Each view is null-checked because
        // it may be absent from the layout.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }

        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }

        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载进度条
     */
    public void showLoading() {
        // Leaves the list's visibility as it is, so cached songs stay visible under the loading
        // indicator.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }

        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误信息
     */
    protected void showError() {
        // The only state that hides the list; the error view's click then reloads.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }

        if (mListView!= null) {
            mListView.setVisibility(View.GONE);
        }

        if (error != null) {
            error.setVisibility(View.VISIBLE);
        }
    }

    private void showPickerDialog(String coverUrl, String title, PlayQueueItem item, boolean isShowDivider, String
            ourceFrom) {
        // The popup is given a listener that ignores every click type.
        final PlayQueuePopup p = new PlayQueuePopup(this, coverUrl, title, item, isShowDivider, ourceFrom);
        p.setListener(new PlayQueuePopup.PickerListener() {
            @Override
            public void click(int type) {
            }
        });
        if (!p.isShowing())
            p.show();
    }

    private void toggleSongFavorite(final int position) {
        // position must index into the page list, or get throws IndexOutOfBoundsException. The
        // request flips listedSong's current flag, and the row's flag changes only after the
        // repository emits.
        final Song listedSong = songs.get(position);
        Song song = new Song(listedSong.song_name, listedSong.album_name, "" + listedSong.order, listedSong.artist_name, listedSong.youtube_id);

        List<Song> songs = new ArrayList<>();
        songs.add(song);
        final PlayList2 list = new PlayList2();
        list.addSong(songs, 0);
        AppRepository.getInstance().setSongAsFavorite(list, !listedSong.favorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayList2>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PlayList2 playList2) {
                        onFavoriteToggled(playList2);
                    }

                    // The listed song's flag and the toast follow the value from before the flip.
                    // Errors are ignored, so the flag stays as it was.
                    public void onFavoriteToggled(PlayList2 list) {
                        if (!listedSong.favorite) {
                            listedSong.favorite = true;
                            ToastUtils.show(AlbumSongsActivity.this, StringResources.getInstance().getString(147));
                        } else {
                            listedSong.favorite = false;
                            ToastUtils.show(AlbumSongsActivity.this, StringResources.getInstance().getString(4));
                        }

                        RxBus.getDefault().post(new PlayListUpdatedEvent(list));
                    }
                });
    }

    @Override
    protected void onStop() {
        // Download events that arrive after this point are dropped until the next onResume sets
        // the flag again.
        isResumed = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Written in onResume and onStop and read by the two download handlers.
     */
    private boolean isResumed = false;

    @Subscribe
    public void onEvent(final Message mEvent) {
        Log.d(logTag, "onEvent: ------------");
        if (mEvent != null && mEvent.arg1 == 1001) {
            switch (mEvent.what) {
                case 5:
                case 6:
                case 7:
                    updateDownloadStatus((FileInfo) mEvent.obj);
                    break;
                case 16:
                    updateDownloadProgress((FileInfo) mEvent.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finds the first song whose youtube id matches the converted download id, writes size and
     * progress with status 2, and rebinds that row with the "tag" payload so the adapter can
     * update it in part.
     */
    private void updateDownloadProgress(final FileInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (info == null || songs.size() <= 0) return;

                if (!isResumed) return;

                Song song;
                for (int i = 0; i < songs.size(); i++) {
                    song = songs.get(i);

                    if (!TextUtils.equals(song.getYoutube_id(),
                            DownloadManager2.getInstance().toYid(info.youtubeId))) {
                        continue;
                    }

                    song.setDownType(3);
                    song.setTotalSize(info.totalSize);
                    song.setProgress(info.progress);
                    song.setDownStatus(2);

                    adapter.notifyItemChanged(i, "tag");

                    break;
                }
            }
        });
    }

    /**
     * 更新下载状态
     */
    private void updateDownloadStatus(final FileInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (info == null || songs.size() <= 0) return;

                if (!isResumed) return;

                Song song;
                for (int i = 0; i < songs.size(); i++) {
                    song = songs.get(i);

                    if (!TextUtils.equals(song.getYoutube_id(),
                            DownloadManager2.getInstance().toYid(info.youtubeId))) {
                        continue;
                    }

                    song.setDownType(3);
                    song.setDownStatus(info.status);

                    adapter.notifyItemChanged(i, "tag");

                    break;
                }
            }
        });
    }

    /**
     * Each broadcast lowers the badge count by one: "3" becomes "2" and "1" hides the badge. It
     * runs only while the badge is visible, and the badge text always holds a number set by this
     * class.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && tv_search_num.getVisibility() == View.VISIBLE) {
                String nums = tv_search_num.getText().toString();
                int num = Integer.valueOf(nums) - 1;
                if (num == 0) {
                    tv_search_num.setVisibility(View.GONE);
                } else {
                    tv_search_num.setVisibility(View.VISIBLE);
                    tv_search_num.setText(num + "");
                }
            }
        }
    }

    /**
     * A null list leaves the previous map in place.
     */
    private void bindDownloads(List<DownloadItem> list) {
        if (list == null) return;

        downloads.clear();
        String youtubeId;
        for (DownloadItem item : list) {
            youtubeId = item.getYoutubeId();

            // Only download items with status 8 and a non-empty id go into the map. The map is
            // rebuilt on every load.
            if (item.getDownStatus() == 8
                    && !TextUtils.isEmpty(youtubeId)) {
                // The last three characters are cut off to form the key, so a 14-character id
                // keeps its first 11. Ids of 3 characters or fewer give an index of 0 or less and
                // are skipped.
                int index = youtubeId.length() - 3;
                if (index > 0 && youtubeId.length() > index) {
                    downloads.put(youtubeId.substring(0, index), item);
                }
            }
        }

        // The adapter receives the map and redraws all rows, so download badges refresh after each
        // load.
        adapter.setDownloads(downloads);
        adapter.notifyDataSetChanged();
    }
}
