/*
 * Shows one album's song list, picked by intent extras for id, title, type and cover, and drives
 * playback, selection, removal and saving of the album from that screen. loadSongs fills the
 * shared songs list from the user's stored favorite songs or from DataSource's recent or favorite
 * playlist, depending on type and login state. refreshList then rebuilds the PlayList2 and the
 * adapter rows from that list. Row clicks and bottom-bar buttons work through the adapter's edit
 * and select modes, and the removal path depends on type. Download state arrives two ways: the
 * repository's download records mark rows on each load, and EventBus Message events update single
 * rows, but only while the activity is resumed. loadSongs runs again on resume, on a new intent,
 * on error retry and after most changes, so every view must tolerate being rebuilt from songs at
 * any time.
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
import com.music.yizuu.mvc.api.ResponseCallback2;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.mvc.model.FavoriteSong;
import com.music.yizuu.core.task.ThreadUtils;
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
import com.music.yizuu.util.FileUtils;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlbumActivity extends BaseActivity {

    /**
     * Intent extra keys read by both readIntentExtras overloads. The search button at the end of
     * the click handler uses the same literal strings when it starts PlaylistSongsActivity, so a
     * renamed key must change there too.
     */
    public static final String KEY_ID_EXTRA = "key_id";
    public static final String COVER_IMG_EXTRA = "COVER_IMG";
    public static final String KEY_TYPE_EXTRA = "KEY_type";
    public static final String TITLE_EXTRA = "title";
    public static final String SOURCE_FROM_EXTRA = "SOURCE_FROM";
    public static final String KEY_PLAY_LIST_EXTRA = "KEY_PLAY_LIST";
    /**
     * Log tag for onEvent, taken from the runtime class name.
     */
    private String tag = getClass().getSimpleName();
    @BindView(com.music.yizuu.R.id.ibfo)
    LinearLayout adContainer;
    @BindView(com.music.yizuu.R.id.inag)
    RecyclerView mListView;
    @BindView(com.music.yizuu.R.id.iovp)
    View loading;
    @BindView(com.music.yizuu.R.id.ioel)
    View error;
    @BindView(com.music.yizuu.R.id.iboc)
    Toolbar mToolbar;
    @BindView(com.music.yizuu.R.id.iinq)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(com.music.yizuu.R.id.ipcf)
    AppBarLayout mAppbarLayout;
    @BindView(com.music.yizuu.R.id.iblw)
    ImageView mIvCover;
    @BindView(com.music.yizuu.R.id.ieka)
    ImageView mIvDrop;
    @BindView(com.music.yizuu.R.id.iaeg)
    ImageView mIvRight;
    @BindView(com.music.yizuu.R.id.iewg)
    View mRlCtn;
    @BindView(com.music.yizuu.R.id.iiow)
    TextView mTvTitle;
    @BindView(com.music.yizuu.R.id.iiwf)
    TextView mTvDesc;
    @BindView(com.music.yizuu.R.id.ibxa)
    ImageView mIvSave;
    @BindView(com.music.yizuu.R.id.ipqk)
    TextView mTvSave;
    @BindView(com.music.yizuu.R.id.ieez)
    LinearLayout mPlayAll;
    @BindView(com.music.yizuu.R.id.iblg)
    AppCompatImageView iv_save_list;
    @BindView(com.music.yizuu.R.id.icrh)
    TextView tv_save_list;
    @BindView(com.music.yizuu.R.id.ikvb)
    View mVAddToplaylist;
    @BindView(com.music.yizuu.R.id.iogl)
    TextView mTvSongs;
    @BindView(com.music.yizuu.R.id.iozq)
    View mVEdit;


    @BindView(com.music.yizuu.R.id.iflf)
    TextView tv_add_to_download;
    @BindView(com.music.yizuu.R.id.ijxx)
    RelativeLayout search_right_download;
    @BindView(com.music.yizuu.R.id.iokl)
    TextView tv_search_num;

    @BindView(com.music.yizuu.R.id.iaju)
    TextView tv_cancel;
    @BindView(com.music.yizuu.R.id.ionz)
    TextView tv_search_context;
    @BindView(com.music.yizuu.R.id.ibxy)
    TextView tv_gosearch;
    @BindView(com.music.yizuu.R.id.ipll)
    TextView tv_shuffle;

    @BindView(com.music.yizuu.R.id.icaz)
    View ly_add_to_download;

    @BindView(com.music.yizuu.R.id.ilpl)
    TextView tv_select_title;


    @BindView(com.music.yizuu.R.id.iiry)
    View favParent;

    @BindView(com.music.yizuu.R.id.iejj)
    View ly_all_edit_view;

    @BindView(com.music.yizuu.R.id.ibze)
    View ly_download_all;

    @BindView(com.music.yizuu.R.id.ihgj)
    TextView tv_edit_cancel;

    @BindView(com.music.yizuu.R.id.ifkl)
    View edit_search;

    @BindView(com.music.yizuu.R.id.inns)
    CheckBox mCbExit;

    @BindView(com.music.yizuu.R.id.ignu)
    TextView tv_select;

    @BindView(com.music.yizuu.R.id.ifbg)
    View ly_all_search_view;

    @BindView(com.music.yizuu.R.id.ioif)
    View ly_all_edit_child_view;

    @BindView(com.music.yizuu.R.id.ijnq)
    TextView tv_select_num;


    @BindView(com.music.yizuu.R.id.iana)
    View ly_go_link;

    @BindView(com.music.yizuu.R.id.iajn)
    View ly_botton_download_view;

    @BindView(com.music.yizuu.R.id.ignl)
    TextView tv_download;

    @BindView(com.music.yizuu.R.id.iaaa)
    AppCompatImageView iv_add_to_download;


    @BindView(com.music.yizuu.R.id.iojq)
    TextView tv_share_title;


    @BindView(com.music.yizuu.R.id.ihhk)
    View ly_share;


    @BindView(com.music.yizuu.R.id.ijol)
    View ly_add_save_list;
    @BindView(com.music.yizuu.R.id.ipjb)
    CoordinatorLayout rootAnimation;

    /**
     * Built over the songs list by initAdapter. Each call to initViews, including the one from
     * onNewIntent, creates a new adapter and sets it on the RecyclerView.
     */
    private PlaylistSongAdapter adapter;
    /**
     * onDestroy unregisters this receiver only when the field is non-null.
     */
    private DownloadBroadCastReceiver downloadReceiver;
    /**
     * A null id makes loadSongs return at once, leaving the loading indicator up. Type 3 removal
     * parses it with Integer.valueOf, which throws NumberFormatException if it is not numeric.
     */
    private String albumId;
    private String albumTitle;
    /**
     * Picks the data source and the removal path. 1 means favorites; in loadSongs any other value
     * means the recent playlist, and removeSongs also handles 2 and 3. Every analytics call maps 0
     * to page code 7 and anything else to 8.
     */
    public int type = 0;

    private LoadingDialog loadingDialog;
    /**
     * Cover URL or path. initViews loads it only when it is non-empty.
     */
    public String coverImg;
    /**
     * Defaults to 4 when the extra is absent, and is passed unchanged to each PlayerLauncher call
     * that takes a source.
     */
    public int sourceFrom;
    /**
     * Shared by the adapter, the playlist rebuild, filterSongs and the download updaters. Loads
     * clear and refill it rather than replace it.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    PlaylistResponse2 album;
    /**
     * Rebuilt from songs on every refreshList. The play buttons and row clicks set its
     * playingIndex before launching.
     */
    private PlayList2 playlist;
    /**
     * Desired or current saved state of the whole album. For logged-out users it is read from the
     * pref key "FAVORITE_ALBUM" plus albumId. Logged-in users start with false.
     */
    private boolean isFavorite = false;
    /**
     * Copy of the IS_LOGIN pref taken when the extras are read. loadSongs and removeSongs ask
     * UserSession instead, so the two can differ.
     */
    boolean isLoggedIn;
    /**
     * Checkbox clicks on rows add to it. loadSongs replaces it with a FileUtils sample when the
     * list has more than two songs; otherwise the earlier contents stay.
     */
    List<Song> selectedSongs = new ArrayList();
    /**
     * Reused buffer for filterSongs, cleared before each match pass.
     */
    ArrayList<Song> searchResults = new ArrayList<>();
    /**
     * Set only by type 3 removal, from the LocalSong rows whose songId equals albumId.
     */
    private ArrayList<LocalSong> localSongs;
    /**
     * Keyed by YouTube id with the stored suffix cut off. loadSongs adds and overwrites entries
     * but never removes them, so the map grows over the activity's lifetime.
     */
    private Map<String, DownloadItem> downloadMap = new HashMap<>();
    /**
     * Flipped only by toggleEditMode, which pushes it to the adapter, the bottom views and the
     * select styling.
     */
    boolean editMode = false;
    /**
     * Follows editMode through setSelectMode. The add-to-playlist and remove buttons act only when
     * it is true.
     */
    private boolean isSelectMode = false;
    private boolean needsRefresh = false;

    /**
     * The loading dialog shown before a player launch is dismissed here when the user returns.
     * isResumed is set before super so download events can update rows again.
     */
    @Override
    protected void onResume() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ViewHelper.reset(mIvRight);
        isResumed = true;
        super.onResume();
        refreshAdContainer();
        // Reloads on every resume so changes made on other screens, such as favorites or the
        // recent list, show up without a new intent.
        loadSongs();
    }

    @Override
    protected void onPause() {
        // Also dismissed on pause so the dialog does not stay attached while the player screen
        // covers this one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Puts the ad back into adContainer. It pairs with the hideAd calls before the song menu and
     * the favorite flow, and runs on resume and when the menu is dismissed.
     */
    private void refreshAdContainer() {
        AdManager.getInstance().showAd(adContainer);
    }

    /**
     * Window features and status-bar flags are set before super.onCreate, because Android requires
     * requestFeature before any content view is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // On API 21 and later the layout extends under a transparent status bar, so the collapsing
        // header image is drawn behind it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);

        // The guard avoids a second registration, which EventBus rejects. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created here and shared with SongMenuDialog. onActivityResult forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        loadingDialog = new LoadingDialog(this);

        // Extras must be read before initViews, which uses coverImg, albumTitle and isFavorite.
        // initViews must run before initToolbar, because the checkbox listener there reaches the
        // adapter.
        readIntentExtras();
        initViews();
        initToolbar();
        initButtons();
        // Starts the bottom bar in its unselected look. The false branch of setSelectMode does not
        // touch the adapter's selection.
        setSelectMode(false);
        // The broadcast goes to this app's own package only, because setPackage limits delivery.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.comm.myreceiver");
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);

        // The edit entry shows only when the DOWNLOAD_MODE pref or the PRIORITY_SWITCH_STATUS
        // setting is true. The same pair is checked again in initButtons and on row clicks.
        if (PrefUtil.getBoolean(this, "DOWNLOAD_MODE", false)
                || (boolean) SharedPrefs.get(this, "PRIORITY_SWITCH_STATUS", false)) {
            mVEdit.setVisibility(View.VISIBLE);
        } else {
            mVEdit.setVisibility(View.GONE);
        }
        // Page code is 7 for type 0 and 8 otherwise, passed as a string.
        Analytics.trackPage((type == 0 ? 7 : 8) + "", "");

    }

    /**
     * Facebook SDK callback manager, created in onCreate before any menu can use it.
     */
    CallbackManager callbackManager;

    @Override
    protected int getLayoutId() {
        return R.layout.a15control_atlanta;
    }

    /**
     * getIntent() still returns the old intent after onNewIntent unless setIntent is called, so
     * the overload that takes the new intent is used. initButtons and setSelectMode are not rerun
     * for the new album.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
        initViews();
        initToolbar();
        loadSongs();
    }

    /**
     * Shows the loading state until refreshList calls showContent. A new adapter is built and
     * attached each time.
     */
    protected void initViews() {
        showLoading();

        // Tapping the error view retries the whole load, as the ioel case in the click handler
        // also does.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadSongs();
            }
        });
        initAdapter();
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(adapter);
        mListView.setHasFixedSize(false);
        // The same source fills the sharp cover and a blurred copy used as the header backdrop.
        if (coverImg != null && coverImg.length() > 0) {
            ImageLoader.loadImage(getBaseContext(), mIvCover, coverImg);
            ImageLoader.loadBlur(getBaseContext(), mIvDrop, coverImg);
        }
        mTvTitle.setText(albumTitle);
        // The icon and label follow isFavorite. Every favorite success callback repeats this pair
        // of expressions so the header stays in step with the field.
        mIvSave.setImageResource(isFavorite ? com.music.yizuu.R.drawable.v14footer_animation : com.music.yizuu.R.drawable.c20priest_default);
        mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));

    }

    /**
     * Header position derived from the app-bar offset. The listener only records transitions, and
     * the visible fade is computed from the offset itself.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Null until the first offset callback.
     */
    private CollapsingToolbarLayoutState collapsingState;

    /**
     * Matches songs against the filter by lowercasing both sides, so "lo" matches "Hello". A null
     * or empty filter hides the search link and restores the album data when album is loaded.
     */
    private void filterSongs(String filter) {
        if (filter == null || filter.length() < 1) {
            ly_go_link.setVisibility(View.GONE);
            if (album != null && album.getData() != null) {
                adapter.setData(album.getData().getSongs_info());
            }
        } else {
            // A visible ly_go_link is what onItemClick reads as "in search results", which
            // switches row clicks to single-song playback.
            ly_go_link.setVisibility(View.VISIBLE);
            // String 571 is a format with one slot, filled with the filter text.
            String goSearch = StringResources.getInstance().getString(571);
            String hintText = String.format(goSearch, "" + filter);
            tv_search_context.setText(hintText);
            searchResults.clear();
            for (int i = 0; i < songs.size(); i++) {
                Song song = songs.get(i);
                if (song.song_name.toLowerCase().contains(filter.toLowerCase())) {
                    searchResults.add(song);
                }
            }
            adapter.setData(searchResults);
        }
    }


    /**
     * The select checkbox switches the adapter's select mode. The tv_select label just toggles the
     * checkbox, so both paths go through the one listener.
     */
    private void initToolbar() {
        setSupportActionBar(mToolbar);
        // Skipped when the checkbox is not in the layout, which also leaves tv_select without a
        // listener.
        if (mCbExit != null) {
            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (adapter != null) {
                        adapter.setSelectMode(isChecked);
                    }
                }
            });
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCbExit.setChecked(!mCbExit.isChecked());
                }
            });
        }
        // verticalOffset is 0 when the bar is fully open and falls to minus the total scroll range
        // when it is fully collapsed.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (collapsingState != CollapsingToolbarLayoutState.EXPANDED) {
                        collapsingState = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (collapsingState != CollapsingToolbarLayoutState.COLLAPSED) {
                        collapsingState = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (collapsingState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (collapsingState == CollapsingToolbarLayoutState.COLLAPSED) {
                        }
                        collapsingState = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
                mToolbar.getHeight();
                // Fraction collapsed. With a range of 300 and an offset of -150 the proportion is
                // 0.5, so the header content is half transparent; fully collapsed gives alpha 0.
                float proportion = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                mRlCtn.setAlpha(1.f - proportion);

            }
        });
    }

    /**
     * Reads from getIntent(). type defaults to 0 and sourceFrom to 4 when the extras are absent.
     */
    private void readIntentExtras() {
        albumId = getIntent().getStringExtra(KEY_ID_EXTRA);
        albumTitle = getIntent().getStringExtra(TITLE_EXTRA);
        type = getIntent().getIntExtra(KEY_TYPE_EXTRA, 0);
        coverImg = getIntent().getStringExtra(COVER_IMG_EXTRA);
        sourceFrom = getIntent().getIntExtra(SOURCE_FROM_EXTRA, 4);
        isLoggedIn = App.prefs.getBoolean("IS_LOGIN", false);
        // True only when logged out and the per-album pref is set. Logged-in saved state is not
        // read here, so it starts false.
        isFavorite = !isLoggedIn && (boolean) SharedPrefs.get(this, "FAVORITE_ALBUM" + albumId, false);
    }

    /**
     * Same reads as the other overload, but from the intent given to onNewIntent.
     */
    private void readIntentExtras(Intent intent) {
        albumId = intent.getStringExtra(KEY_ID_EXTRA);
        albumTitle = intent.getStringExtra(TITLE_EXTRA);
        type = intent.getIntExtra(KEY_TYPE_EXTRA, 0);
        coverImg = intent.getStringExtra(COVER_IMG_EXTRA);
        sourceFrom = intent.getIntExtra(SOURCE_FROM_EXTRA, 4);
        isLoggedIn = App.prefs.getBoolean("IS_LOGIN", false);
        isFavorite = !isLoggedIn && (boolean) SharedPrefs.get(this, "FAVORITE_ALBUM" + albumId, false);
    }

    /**
     * Starts an async pass over download records, then synchronously rebuilds songs from the
     * chosen source and refreshes the rows. The async result may arrive before or after the
     * rebuild.
     */
    private void loadSongs() {
        if (albumId == null) {
            return;
        }

        // Clears search mode, so a reload always leaves whole-album playback on row clicks.
        ly_go_link.setVisibility(View.GONE);
        tv_gosearch.setText("");
        // Download records are read on the io scheduler and applied on the main thread. Only items
        // with status 8 and a non-empty YouTube id go into downloadMap; errors are ignored.
        addSubscription(
                AppRepository.getInstance().getDownloads(this)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                bindDownloads((List<DownloadItem>) o);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            void bindDownloads(List<DownloadItem> items) {
                                if (items != null) {
                                    for (DownloadItem item : items) {
                                        String id = item.getYoutubeId();
                                        if (item.getDownStatus() == 8) {
                                            if (!TextUtils.isEmpty(id)) {
                                                // the stored id carries a 3-character suffix after the youtube id
                                                int cutOff = id.length() - 3;
                                                // For an id "abc123xyz" of length 9, cutOff is 6 and
                                                // the key is "abc123". Ids of three characters or
                                                // fewer give cutOff at most 0 and are skipped.
                                                if (cutOff > 0 && id.length() > cutOff) {
                                                    String key = id.substring(0, cutOff);
                                                    downloadMap.put(key, item);
                                                }
                                            }
                                        }
                                    }
                                    // The whole map is handed over and every row is rebound, not
                                    // just the changed ones.
                                    adapter.setDownloadMap(downloadMap);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        })
        );
        // Cleared before the source is chosen, so if the source is empty the list ends up empty.
        songs.clear();
        List<Song> list = new ArrayList<>();
        // Source table: logged in with type 1 uses the user's stored favorite songs, newest first.
        // Logged in otherwise uses a copy of the recent playlist. Logged out with type 1 uses a
        // copy of the favorite playlist. Logged out otherwise uses the recent playlist.
        if (UserSession.isLoggedIn()) {
            String userId = UserSession.getUserId();

            if (type == 1) {
                // Entries from UserSession are turned into Song objects here, so these rows have
                // no Song instances shared with DataSource.
                List<FavoriteSong> listSong = UserSession.getLocalSongs(userId);
                list = new ArrayList<>();
                if (listSong != null && listSong.size() > 0) {
                    for (int i = 0; i < listSong.size(); i++) {
                        FavoriteSong entry = listSong.get(i);
                        // Only name, artist and YouTube id carry over. The other two constructor
                        // fields are empty strings.
                        list.add(
                                new Song(entry.song_name, "", "", entry.artist_name, entry.youtube_id)
                        );
                    }
                    // The stored order is reversed, so the last stored entry is shown first.
                    Collections.reverse(list);
                }
            } else {

                // Only the list is copied; the Song objects are the same ones held by DataSource.
                // The title cleanup below therefore also changes the shared recent playlist's
                // songs.
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
                    list = new ArrayList<>(DataSource.recentPlayList.songs);
                }
                // Sampling runs only for more than two songs. With two or fewer, selectedSongs
                // keeps whatever it held before.
                if (list.size() > 2) {
                    selectedSongs = FileUtils.sample(list);
                }
            }
        } else {
            if (type == 1) {
                // Same copy rule as the recent list: a new list holding the favorite playlist's
                // own Song objects.
                if (DataSource.favoritePlayList != null
                        && DataSource.favoritePlayList.songs != null) {
                    list = new ArrayList<>(DataSource.favoritePlayList.songs);
                }
                if (list.size() > 2) {
                    selectedSongs = FileUtils.sampleFavorites(list);
                }
            } else {

                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
                    list = new ArrayList<>(DataSource.recentPlayList.songs);
                }
                if (list.size() > 2) {
                    selectedSongs = FileUtils.sample(list);
                }
            }
        }

        // Titles are cleaned in place before the songs are added to the shared list.
        if (list.size() > 0) {
            for (Song song : list) {
                String title = song.getSong_name();
                song.song_name = FileUtils.cleanTitle(title);
            }
            songs.addAll(list);
        }

        // The argument is not read; refreshList works from the songs field.
        refreshList(null);
    }

    /**
     * Rebuilds the playlist from songs with albumId set, then rebinds the rows, updates the count
     * label and shows the list. The adapter's selection is cleared first, so the selected-count
     * label always reads zero afterwards.
     */
    private void refreshList(PlaylistResponse2 data) {
        String goSearch = StringResources.getInstance().getString(122);
        String hintText = String.format(goSearch, "" + albumTitle);
        tv_gosearch.setHint(hintText);
        // Selection is dropped on every rebuild, because positions and items may no longer match
        // the old selection.
        adapter.getSelected().clear();
        if (songs == null) {
            songs = new ArrayList<>();
        }
        // A fresh PlayList2 each time, so a playingIndex set before a reload is lost.
        playlist = new PlayList2();
        playlist.albumId = albumId;
        playlist.addSong(this.songs, 0);
        playlist.prepare();


        // The adapter gets the same songs list it was built with, and later refills show through
        // it.
        adapter.setData(songs);
        adapter.notifyDataSetChanged();
        // String 642 is a format filled with the song count, e.g. "12" for twelve songs.
        mTvSongs.setText(String.format(StringResources.getInstance().getString(642), "" + songs.size()));
        showContent();

        // String 393 takes an integer, the size of the adapter's selection.
        String select_num = StringResources.getInstance().getString(393);
        String select_num_values = String.format(select_num, adapter.getSelected().size());
        tv_select_num.setText(select_num_values);


    }

    /**
     * Writes the count label from format 642 with "0", whatever the argument is.
     */
    private void updateSongCount(String strSize) {
        if (mTvSongs != null) {
            mTvSongs.setText(String.format(StringResources.getInstance().getString(642), "0"));
        }
    }


    /**
     * Routes child-view clicks by view id and row clicks to playback. Positions are indexes into
     * the rows the adapter shows.
     */
    private void initAdapter() {
        adapter = new PlaylistSongAdapter(this, songs);
        adapter.setSongClickListener(new PlaylistSongAdapter.SongClickListener() {
            @Override
            public void onChildClick(View v, final Song song, final int position) {
                switch (v.getId()) {
                    // Favorite icon on a row. In download or priority mode it asks for
                    // write-storage permission and then opens the add-to-playlist picker;
                    // otherwise it flips the song's favorite flag.
                    case com.music.yizuu.R.id.ihyx://favorite
                        AdManager.getInstance().hideAd();
                        boolean DOWNLOAD_MODEValues = PrefUtil.getBoolean(AlbumActivity.this, "DOWNLOAD_MODE", false);

                        boolean PRIORITY_SWITCH_STATUSValues = (boolean) SharedPrefs.get(AlbumActivity.this, "PRIORITY_SWITCH_STATUS", false);

                        // Same mode test as onCreate and initButtons. The pref and the setting are
                        // read fresh on each click.
                        if (DOWNLOAD_MODEValues || PRIORITY_SWITCH_STATUSValues) {
                            requestWriteStorage(new PermissionCallback() {

                                @Override
                                public void onSucceed(int requestCode) {
                                    List<Song> songList = new ArrayList<>();
                                    songList.add(song);
                                    // Playlist category 3 for type 0 and 4 otherwise, the same
                                    // mapping addSongsToQueue and the add-to-download button use.
                                    PlaylistHelper.addToPlaylist(AlbumActivity.this, songList, type == 0 ? 3 : 4, new PlaylistHelper.PlaylistPickListener() {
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
                            // toggleSongFavorite reads songs.get(position), so the position must
                            // index songs.
                            toggleSongFavorite(position);
                        }

                        break;
                    case com.music.yizuu.R.id.iabv:
                        showSongMenu(song);
                        // Opens the song menu and tracks event 5 under the page code.
                        Analytics.track((type == 0 ? 7 : 8) + "", "5", "", "", "");

                        break;
                    case com.music.yizuu.R.id.iiyq:
                        // The checkbox's new state decides whether the song is added to or removed
                        // from selectedSongs; removal uses Song.equals.
                        if (((CheckBox) v).isChecked()) {
                            selectedSongs.add(song);
                        } else {
                            selectedSongs.remove(song);
                        }
                        break;
                    default:
                        break;
                }
            }

            // Ignores a null song. Otherwise it tracks the position, shows the loading dialog,
            // sets playingIndex on a worker thread and launches the player on the main thread.
            @Override
            public void onItemClick(View v, final Song song, final int position) {
                if (song == null) {
                    return;
                }
                Analytics.track((type == 0 ? 7 : 8) + "", "4", "", "", position + "");

                // onResume or onPause dismisses this dialog once the player screen takes over.
                if (loadingDialog != null) {
                    loadingDialog.show();
                }

                // Only playingIndex is set off the main thread; every view check and launch
                // happens back on the main thread.
                ThreadUtils.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        if (playlist != null) {
                            playlist.playingIndex = position;
                        } else {
                            playlist = new PlayList2();
                            playlist.playingIndex = position;
                        }
                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {

                                // In search mode the clicked song plays on its own: a one-song
                                // PlayList2 is built, and the song is also inserted right after
                                // the current index of the global DataSource.playList.
                                if (ly_go_link.getVisibility() == View.VISIBLE) {
                                    boolean isNeed = PrefUtil.getBoolean(AlbumActivity.this, "DOWNLOAD_MODE", false)
                                            || (boolean) SharedPrefs.get(AlbumActivity.this, "PRIORITY_SWITCH_STATUS", false);
                                    if (!isNeed) {
                                        PlayList2 newPlay = new PlayList2(song);
                                        newPlay.name = song.song_name;
                                        newPlay.prepare();
                                        // With a global index of 4, the song is inserted at 5 and
                                        // the global index moves to 5, so the global list now
                                        // points at the clicked song.
                                        newPlay.playingIndex = DataSource.playList.playingIndex + 1;
                                        if (DataSource.playList != null) {

                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }
                                        PlayerLauncher.launch(AlbumActivity.this, newPlay, sourceFrom, 103, 1, albumId);
                                    } else {
                                        PlayList2 newPlay = new PlayList2(song);
                                        newPlay.name = song.song_name;
                                        newPlay.prepare();
                                        newPlay.playingIndex = DataSource.playList.playingIndex + 1;
                                        if (DataSource.playList != null) {

                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }
                                        // In download or priority mode a PlayQueue is built
                                        // instead and saved in DataHolder under
                                        // "play_queue_youtube" before launchQueue opens it.
                                        PlayQueue playQueue = SyncBeans.initPlayList(newPlay);
                                        DataHolder.getInstance().save("play_queue_youtube", playQueue);
                                        PlayerLauncher.launchQueue(AlbumActivity.this, playQueue, 1, 104);
                                    }

                                } else {
                                    // Outside search mode the whole album plays, starting at the
                                    // clicked position set on the worker thread.
                                    PlayerLauncher.launch(AlbumActivity.this, playlist, sourceFrom, 103, 1, albumId);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * animate true means edit mode is on. The add-to-playlist bar and edit child row show, and the
     * edit entry row hides.
     */
    private void updateEditViews(boolean animate, boolean reverse) {
        mVAddToplaylist.setVisibility(animate ? View.VISIBLE : View.GONE);
        if (mCbExit != null) {

            // Leaving edit mode unchecks the select checkbox, which through its listener also
            // turns off the adapter's select mode.
            if (!animate) {
                mCbExit.setChecked(false);
            }

            // These two rows are always set to opposite states.
            ly_all_edit_child_view.setVisibility(animate ? View.VISIBLE : View.GONE);
            ly_all_edit_view.setVisibility(!animate ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the header download button and the badge with the pending task count. The badge is
     * hidden when the count is 0.
     */
    private void initButtons() {
        mIvRight.setVisibility(View.VISIBLE);

        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText("" + DataHolder.getInstance().getTaskDownSize());
        }
        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerLauncher.openDownloads(AlbumActivity.this);
            }
        });

        // The chained conditional at the next step reduces to DOWNLOAD_MODE or
        // PRIORITY_SWITCH_STATUS.
        boolean DOWNLOAD_MODEValues = PrefUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        boolean PRIORITY_SWITCH_STATUSValues = (boolean) SharedPrefs.get(this, "PRIORITY_SWITCH_STATUS", false);
        DOWNLOAD_MODEValues = DOWNLOAD_MODEValues ? true : (PRIORITY_SWITCH_STATUSValues ? true : false);
        // The bottom download bar and the download-all entry show only in either of those modes.
        ly_botton_download_view.setVisibility(DOWNLOAD_MODEValues ? View.VISIBLE : View.GONE);
        ly_download_all.setVisibility(DOWNLOAD_MODEValues ? View.VISIBLE : View.GONE);
    }


    /**
     * Resets the start index to 0, creating an empty playlist if none exists yet, then calls
     * playAll with codes 102 and 1. The playlist field itself is not passed to playAll.
     */
    @OnClick(R.id.playlist_detail_play)
    public void onViewClicked() {

        if (playlist != null) {
            playlist.playingIndex = 0;
        } else {
            playlist = new PlayList2();
            playlist.playingIndex = 0;
        }
        PlayerLauncher.playAll(this, 102, 1);

    }

    /**
     * Listens on RxBus on the main thread. A FavoriteChangeEvent copies its favorite flag onto the
     * first shown row whose YouTube id matches.
     */
    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof FavoriteChangeEvent) {
                            FavoriteChangeEvent event = (FavoriteChangeEvent) o;
                            Song model = event.song;
                            // Stops at the first match. Rows are not rebound here, so the flag
                            // shows once the row is next bound.
                            for (Song item : adapter.getItems()) {
                                if (item.youtube_id.equals(model.youtube_id)) {
                                    item.favorite = model.favorite;
                                    break;
                                }
                            }
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }

    /**
     * isFavorite already holds the target state when this runs. Logged out, true creates the album
     * playlist in the repository and false deletes it; logged in, the collection API is called
     * instead.
     */
    private void toggleFavoritePlaylist() {
        // Uses the isLoggedIn snapshot from the intent read, not UserSession.
        if (!isLoggedIn) {
            if (isFavorite) {
                // On completion the pref, icon and label are updated and the favorite is synced.
                // On error only isFavorite is restored, so the unchanged icon still matches it.
                AppRepository.getInstance().create(playlist)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                // The pref is written only after success, so a failed save leaves
                                // the stored state unchanged.
                                SharedPrefs.put(AlbumActivity.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? com.music.yizuu.R.drawable.v14footer_animation : com.music.yizuu.R.drawable.c20priest_default);
                                mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                                ShareUtil.syncFavorite("" + albumId, "" + mTvTitle.getText().toString(), false, true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                DebugLog.log(e.getLocalizedMessage());
                                // Restores the state in place before the click; a toast shows the
                                // error text.
                                isFavorite = !isFavorite;
                                ToastUtils.show(AlbumActivity.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                onPlaylistSaved((PlayList2) o);
                            }

                            @Override
                            public void onStart() {

                            }

                            // After a save, the updated playlist is posted and loadPlaylists runs
                            // its count-based tracking.
                            private void onPlaylistSaved(PlayList2 playList) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                                loadPlaylists();
                            }
                        });
            } else {

                // Same success and failure rules as the create branch, with false passed as the
                // last sync argument. No playlist count follows a delete.
                AppRepository.getInstance().delete(playlist)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                SharedPrefs.put(AlbumActivity.this, "FAVORITE_ALBUM" + albumId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? com.music.yizuu.R.drawable.v14footer_animation : com.music.yizuu.R.drawable.c20priest_default);
                                mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                                ShareUtil.syncFavorite("" + albumId, "" + mTvTitle.getText().toString(), false, false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isFavorite = !isFavorite;
                                ToastUtils.show(AlbumActivity.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                onPlaylistSaved((PlayList2) o);
                            }

                            @Override
                            public void onStart() {

                            }

                            // Posts the deleted playlist so other screens can drop it. No
                            // loadPlaylists here.
                            private void onPlaylistSaved(PlayList2 playList) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                            }
                        });
            }

        } else {
            // The network calls report their result through callbacks that either keep or revert
            // isFavorite.
            if (isFavorite) {
                addCollection(albumId);
            } else {
                removeCollection(albumId);
            }
        }
    }

    /**
     * Only a response body with status 200 counts as success. A non-200 status, a null response or
     * body, or a network failure reverts isFavorite; non-200 and failure also show toast 585.
     */
    public void addCollection(final String id) {
        DataSource.userAddCollections(id, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                // A null body reverts the state without any toast.
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastUtils.show(AlbumActivity.this, StringResources.getInstance().getString(368));
                        mIvSave.setImageResource(isFavorite ? com.music.yizuu.R.drawable.v14footer_animation : com.music.yizuu.R.drawable.c20priest_default);
                        mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                        // The id is passed for both id and name, with true as the third argument
                        // and the current state as the last.
                        ShareUtil.syncFavorite(id, id, true, isFavorite);
                        // A plain string event on RxBus tells other listeners the saved-albums set
                        // changed.
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        ToastUtils.show(AlbumActivity.this, StringResources.getInstance().getString(585));
                        isFavorite = !isFavorite;
                    }
                } else {
                    isFavorite = !isFavorite;
                }
            }

            // Calls super before reverting so the base callback still sees the failure.
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtils.show(AlbumActivity.this, StringResources.getInstance().getString(585));
            }
        });
    }

    /**
     * Mirrors addCollection with toasts 579 and 543. No favorite sync is done on success.
     */
    public void removeCollection(String id) {
        DataSource.userDelCollections(id, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastUtils.show(AlbumActivity.this, StringResources.getInstance().getString(579));
                        mIvSave.setImageResource(isFavorite ? com.music.yizuu.R.drawable.v14footer_animation : com.music.yizuu.R.drawable.c20priest_default);
                        mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                        // Same string event as a save, so listeners cannot tell save from unsave
                        // by the event alone.
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        isFavorite = !isFavorite;
                        ToastUtils.show(AlbumActivity.this, StringResources.getInstance().getString(543));
                    }
                } else {
                    isFavorite = !isFavorite;
                }
            }

            // Reverts and shows toast 543, the same message as a non-200 reply.
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtils.show(AlbumActivity.this, StringResources.getInstance().getString(543));

            }
        });
    }

    /**
     * Returns null as this screen's page name.
     */
    @Override
    protected String pageName() {
        return null;
    }

    /**
     * Fills the labels from StringResources by index at runtime. mTvSave gets label 410 regardless
     * of isFavorite.
     */
    @Override
    protected void setViewText() {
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

    /**
     * Forwards results to the Facebook callback manager so flows started from SongMenuDialog can
     * finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The unregister calls balance the registrations: the receiver only when the field is set,
     * EventBus as registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hides the ad while the menu is open; the dismiss listener brings it back.
     */
    private void showSongMenu(final Song song) {

        AdManager.getInstance().hideAd();
        // Menu source code: 5 for type 0, 6 for type 1, 7 for any other type.
        int src = (type == 0 ? 5 : type == 1 ? 6 : 7);

        final SongMenuDialog dialog = new SongMenuDialog(
                this,
                this.callbackManager,
                song,
                103,
                3,
                src
        );
        // Only onMenuClosed and onRemove act. Closing dismisses the dialog if it is still showing.
        dialog.setListener(new SongMenuDialog.SongMenuListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onMenuClosed(boolean reset) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onRemove() {
                // Removal reuses the same per-type path as bulk removal, with a one-song list.
                List list = new ArrayList<>();
                list.add(song);
                removeSongs(type, list);
            }
        });
        // refreshAdContainer runs on every dismiss, whether from the menu's own close or from the
        // system.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshAdContainer();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Adds songs to a playlist using category 3 for type 0 and 4 otherwise.
     */
    private void addSongsToQueue(Context context, List<Song> songs) {

        PlaylistHelper.addSongsToPlaylist(context, songs, type == 0 ? 3 : 4);

    }

    /*================================================================*/
    /* View states                                                     */
    /*================================================================*/
    protected void showContent() {
        // Each view-state method makes exactly one of loading, list and error visible. Each view
        // is null-checked, so calls before binding do nothing.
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
     * Public so code outside this class can put the screen back into the loading state.
     */
    public void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the error view, which doubles as the retry target.
     */
    protected void showError() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One handler for the header and bottom-bar buttons, dispatched by view id.
     */
    @OnClick({com.music.yizuu.R.id.iczn, com.music.yizuu.R.id.ijol, com.music.yizuu.R.id.ibze, com.music.yizuu.R.id.iaju, com.music.yizuu.R.id.iozq, com.music.yizuu.R.id.ihgj, com.music.yizuu.R.id.icaz, com.music.yizuu.R.id.iiry, com.music.yizuu.R.id.ihhk, com.music.yizuu.R.id.ibxy, com.music.yizuu.R.id.ieez, com.music.yizuu.R.id.ifkl, com.music.yizuu.R.id.ioel})
    public void OnClickListener(View view) {
        switch (view.getId()) {
            case com.music.yizuu.R.id.iiry:
                // isFavorite is flipped before toggleFavoritePlaylist runs, which treats it as the
                // target state. Each path flips it back if its change fails.
                isFavorite = !isFavorite;
                toggleFavoritePlaylist();
                // The push registration upload runs on every toggle, for saves and removals alike,
                // before the save result is known.
                uploadRegId();
                break;
            case com.music.yizuu.R.id.iczn:
                finish();
                break;
            // Download all: hides save-to-list, enters edit mode, then checks select-all. Checking
            // the box already turns on the adapter's select mode through its listener, and the
            // next call sets it again directly.
            case com.music.yizuu.R.id.ibze:
                Analytics.track((type != 0 ? 8 : 7) + "", "11", "", "", "");

                ly_add_save_list.setVisibility(View.GONE);
                toggleEditMode();
                // Must come after toggleEditMode, because leaving edit mode unchecks this box.
                mCbExit.setChecked(true);
                adapter.setSelectMode(true);
                break;
            // Cancels search: swaps the edit row back in and restores the full songs list to the
            // adapter.
            case com.music.yizuu.R.id.iaju:
                ly_all_edit_view.setVisibility(View.VISIBLE);
                ly_all_search_view.setVisibility(View.GONE);
                ly_go_link.setVisibility(View.GONE);
                adapter.setData(songs);
                break;
            // Plain edit entry: unlike download all, save-to-list stays visible and nothing is
            // preselected.
            case com.music.yizuu.R.id.iozq:
                Analytics.track((type != 0 ? 8 : 7) + "", "3", "", "", "");

                ly_add_save_list.setVisibility(View.VISIBLE);
                toggleEditMode();
                break;
            // Cancel in edit mode simply toggles edit mode off.
            case com.music.yizuu.R.id.ihgj:
                Analytics.track((type != 0 ? 8 : 7) + "", "7", "", "", "");
                toggleEditMode();
                break;
            // Add to playlist: acts only in select mode with a non-empty selection. The badge is
            // refreshed three seconds later, and edit mode is left right away.
            case com.music.yizuu.R.id.icaz:
                Analytics.track((type != 0 ? 8 : 7) + "", "15", "", "", "");
                if (isSelectMode) {
                    if (adapter != null && adapter.getSelected() != null && adapter.getSelected().size() > 0) {
                        // The selection is copied first, because leaving edit mode below may
                        // change the adapter's selection before the picker uses the list.
                        List<Song> list = new ArrayList<>();
                        list.addAll(adapter.getSelected());
                        PlaylistHelper.addToPlaylist(AlbumActivity.this, list, type == 0 ? 3 : 4, new PlaylistHelper.PlaylistPickListener() {
                            @Override
                            public void onPosClickListener() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // Re-reads the pending task count after 3000 ms so downloads queued by the picker
                // show on the badge.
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
                }, 3000);
                // Runs whether or not anything was added, so this button always toggles edit mode.
                toggleEditMode();
                break;
            // Remove: in select mode with a non-empty selection the songs are removed by type, and
            // edit mode is left either way. Outside select mode nothing happens.
            case com.music.yizuu.R.id.ijol:
                if (isSelectMode) {
                    if (adapter != null && adapter.getSelected() != null && adapter.getSelected().size() > 0) {
                        removeSongs(type, adapter.getSelected());
                    }
                    toggleEditMode();
                }
                break;
            // Opens PlaylistSongsActivity by class name with the same extra keys this activity
            // reads.
            case com.music.yizuu.R.id.ibxy:
                Intent intent = new Intent().setClassName(this, "com.music.yizuu.ui.activity.PlaylistSongsActivity");
                intent.putExtra("key_id", albumId);
                intent.putExtra("title", albumTitle);
                intent.putExtra("KEY_type", type);
                startActivity(intent);
                break;
            // Play all tracks event 1, then returns before showing the dialog if the playlist has
            // no songs.
            case com.music.yizuu.R.id.ieez:
                Analytics.track((type != 0 ? 8 : 7) + "", "1", "", "", "");

                // Playback needs at least one song in the rebuilt playlist.
                if (playlist != null && playlist.songs != null && playlist.songs.size() >= 1) {
                } else {
                    return;
                }
                loadingDialog.show();

                // Starts at index 0 from a worker thread. The loading dialog is dismissed in
                // onResume or onPause.
                ThreadUtils.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        if (playlist != null) {
                            playlist.playingIndex = 0;
                        } else {
                            playlist = new PlayList2();
                            playlist.playingIndex = 0;
                        }
                        PlayerLauncher.launchAt(AlbumActivity.this, playlist, 0, sourceFrom, true, 103, 1, albumId);

                    }
                });
                break;
            // Swaps the edit row for the search row. Matching itself is done by filterSongs.
            case com.music.yizuu.R.id.ifkl:
                Analytics.track((type != 0 ? 8 : 7) + "", "13", "", "", "");
                ly_all_edit_view.setVisibility(View.GONE);
                ly_all_search_view.setVisibility(View.VISIBLE);
                break;
            // Tracks event 16, then shares with kind "app" and code 6.
            case com.music.yizuu.R.id.ihhk:
                Analytics.track((type != 0 ? 8 : 7) + "", "16", "", "", "");

                ShareUtil.share(this, "app", "", 6);
                break;
            // Same retry as the error view's own listener.
            case R.id.ioel:
                showLoading();
                loadSongs();
                break;
            default:
                break;
        }
    }

    /**
     * In select mode the save and download buttons take the selected state and color ckf, and the
     * selected count shows. Otherwise they revert to cka and the count is hidden.
     */
    public void setSelectMode(boolean spacialSelectMode) {
        this.isSelectMode = spacialSelectMode;
        if (spacialSelectMode) {
            iv_save_list.setSelected(true);
            tv_save_list.setTextColor(getResources().getColor(com.music.yizuu.R.color.ckf));
            iv_add_to_download.setSelected(true);
            tv_add_to_download.setTextColor(getResources().getColor(com.music.yizuu.R.color.ckf));

            // The count is read from the adapter, so the adapter must exist before select mode is
            // turned on.
            tv_select_num.setVisibility(View.VISIBLE);

            String select_num = StringResources.getInstance().getString(393);
            String select_num_values = String.format(select_num, adapter.getSelected().size());
            tv_select_num.setText(select_num_values);

        } else {
            iv_save_list.setSelected(false);
            tv_save_list.setTextColor(getResources().getColor(com.music.yizuu.R.color.cka));
            iv_add_to_download.setSelected(false);
            tv_add_to_download.setTextColor(getResources().getColor(com.music.yizuu.R.color.cka));
            // INVISIBLE rather than GONE keeps the label's space, so the bar does not shift
            // between modes.
            tv_select_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads all playlists and tracks the favorite-playlists tag when the count is positive and
     * even: 2 or 4 track, 3 does not, and none is skipped. Errors are ignored.
     */
    private void loadPlaylists() {
        addSubscription(
                AppRepository.getInstance().playLists()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {

                                onPlaylists((List<PlayList2>) o);
                            }

                            @Override
                            public void onStart() {

                            }

                            private void onPlaylists(List<PlayList2> playLists) {

                                // A null list counts as 0, so nothing is tracked.
                                int size = (playLists == null ? 0 : playLists.size());
                                if (size > 0) {
                                    if (size % 2 == 0) {
                                        ShareUtil.track(AnalyticsTag.FAV_PLAYLISTS);
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Sends the stored push registration id with the album's title and id. It returns early when
     * no id is stored, and the results are only logged.
     */
    private void uploadRegId() {

        // The pref defaults to empty, and TextUtils.isEmpty treats empty and null the same.
        String regId = PrefUtil.getString(this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        String albumIdText = null;
        String playlistName = "" + mTvTitle.getText().toString().trim();

        String songId = null;
        String youtubeId = null;

        albumIdText = "" + albumId;
        // Album uploads send "0" for song and YouTube id; the first argument 1 sets the request
        // kind.
        songId = "0";
        youtubeId = "0";
        DebugLog.log("saveRegId", "=onSuccess=params=[regid:" + regId + "; name=" + playlistName + "; albumId=" + albumIdText + "; songid=; youtubeId=]");
        // The call is registered with addSubscription, which ties it to the base activity's
        // subscription handling.
        addSubscription(RequestSources.saveRagidAndPlaylist(1, regId, playlistName, albumIdText, songId, youtubeId), new ApiCallback2() {
            @Override
            public void onSuccess(Object model) {

                onRegIdSaved((StatusResponse) model);
            }

            @Override
            public void onFailure(String errorMsg) {
                DebugLog.log("saveRegId", "=onFailure=" + errorMsg);
            }

            @Override
            public void onFinish() {

            }

            private void onRegIdSaved(StatusResponse data) {
                DebugLog.log("saveRegId", "=onSuccess=" + data.getStatus() + "=" + data.getMsg());
            }
        });
    }

    /**
     * Flips editMode, then updates the adapter, the bottom views and the select styling, in that
     * order. setSelectMode gets the new value, so isSelectMode equals editMode after every toggle.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (adapter != null) {
            adapter.setEditMode(editMode);
        }
        updateEditViews(editMode, false);
        setSelectMode(editMode);
    }

    /**
     * Removes songs from the source that matches the type. 0 is the recent playlist, 1 the
     * favorites, 2 the favorite playlist named by albumId, and 3 local rows in the database. Other
     * values do nothing.
     */
    private void removeSongs(int type, List<Song> songs) {
        switch (type) {
            case 0:
                // The whole list is removed only if every song is present in the recent list; a
                // partial match removes nothing.
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null
                        && DataSource.recentPlayList.songs.containsAll(songs)) {
                    DataSource.recentPlayList.songs.removeAll(songs);
                    AppRepository.getInstance().update(DataSource.recentPlayList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onNext(Object o) {
                                    onListUpdated((PlayList2) o);
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                // After the repository saves the list, the screen is rebuilt from
                                // the returned model's songs, and other listeners get a
                                // RefreshEvent.
                                private void onListUpdated(PlayList2 model) {
                                    RxBus.getInstance().post(new RefreshEvent());
                                    AlbumActivity.this.songs.clear();
                                    AlbumActivity.this.songs.addAll(model.songs);
                                    refreshList(null);
                                }
                            });
                }
                break;
            // Favorites: logged-in users go through saveSongs, and logged-out users edit the
            // shared favorite playlist.
            case 1:
                // Uses UserSession here, not the isLoggedIn snapshot.
                if (UserSession.isLoggedIn()) {
                    saveSongs(songs);
                } else {

                    // Same all-or-nothing containsAll rule as the recent list.
                    if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null
                            && DataSource.favoritePlayList.songs.containsAll(songs)) {
                        DataSource.favoritePlayList.songs.removeAll(songs);
                        AppRepository.getInstance().update(DataSource.favoritePlayList)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        onFavoritesUpdated((PlayList2) o);
                                    }

                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    // Posts the string "delfav" and a PlayListUpdatedEvent with no
                                    // playlist, then rebuilds the rows from the saved model.
                                    private void onFavoritesUpdated(PlayList2 model) {
                                        RxBus.getInstance().post("delfav");
                                        AlbumActivity.this.songs.clear();
                                        AlbumActivity.this.songs.addAll(model.songs);
                                        refreshList(null);
                                        RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                                    }
                                });
                    }
                }
                break;
            // The repository removes the songs from the favorite playlist given by albumId and
            // returns the remaining songs.
            case 2:

                AppRepository.getInstance().deleteSongsAtFavPlayList(songs, albumId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                onSongsDeleted((List) o);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            // The returned songs replace the songs field, and the rows and
                            // playlist are rebuilt from it.
                            private void onSongsDeleted(List<Song> songs) {

                                PlayList2 playlist = new PlayList2();
                                playlist.albumId = albumId;
                                playlist.songs = songs;
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playlist));
                                AlbumActivity.this.songs.clear();
                                AlbumActivity.this.songs.addAll(songs);
                                refreshList(null);
                                adapter.setSelectMode(false);
                                adapter.notifyDataSetChanged();
                            }
                        });
                break;
            // Local playlist: each song's row is deleted by id, then the playlist record's count,
            // cover and change time are recomputed from the LocalSong rows that remain.
            case 3:
                if (songs != null && songs.size() > 0) {
                    for (Song song : songs) {
                        // Rows are matched on the Song's integer id field, not the YouTube id.
                        int id = song.id;
                        LiteOrmHelper.getInstance().delete(
                                WhereBuilder.create(LocalSong.class).andEquals("id", id)
                        );
                    }
                    // Runs before the record update below; it rebuilds songs from the DataSource
                    // lists, not from these local rows.
                    loadSongs();
                    // Both queries need albumId as an integer; Integer.valueOf throws if it is not
                    // numeric.
                    localSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", Integer.valueOf(albumId)));

                    final List<PlaylistRecord> models = LiteOrmHelper.getInstance().query(
                            QueryBuilder.create(PlaylistRecord.class).whereIn("id", Integer.valueOf(albumId))
                    );
                    if (models != null && models.size() > 0) {

                        PlaylistRecord data = models.get(0);
                        String coverImg = "";
                        // The cover comes from the last remaining song. With no songs left, the
                        // cover is cleared and the count set to 0.
                        if (localSongs.size() > 0) {
                            LocalSong localSong = localSongs.get(localSongs.size() - 1);
                            if (localSong != null) {
                                // The stored count is the number of the playlist's songs left.
                                data.setSongNumber(localSongs.size());
                                // Type 1 songs get a web thumbnail URL built from the YouTube id.
                                // Other songs use an hqdefault.jpg in the same folder as their
                                // file, and only when that file exists.
                                if (localSong.getType() == 1) {
                                    coverImg = "https://i.ytimg.com/vi/" + localSong.getYoutubeId() + "/mqdefault.jpg";
                                } else if (localSong != null) {
                                    File destFile = new File(localSong.getAddress());
                                    if (destFile.exists()) {
                                        coverImg = destFile.getParent() + "/hqdefault.jpg";
                                    }
                                }
                                // The cover is empty when the song file is missing.
                                data.setCover(coverImg);
                                data.setLastModify(System.currentTimeMillis());
                            }
                        } else {
                            data.setCover("");
                            data.setSongNumber(0);
                        }

                        // Abort makes a conflicting update fail instead of replacing the row.
                        LiteOrmHelper.getInstance().update(data, ConflictAlgorithm.Abort);
                    }

                    // The event carries albumId in the name field and the activity's own songs
                    // list, not a copy.
                    PlayList2 playlist = new PlayList2();
                    playlist.name = albumId;
                    playlist.songs = this.songs;
                    RxBus.getInstance().post(new PlayListUpdatedEvent(playlist));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the songs to DownloadManager2 with code 0 and reloads on success. Failures are
     * ignored.
     */
    private void saveSongs(List<Song> songs) {
        DownloadManager2.download(this, 0, songs, new ResponseCallback2() {
            @Override
            public void onSuccess(int code, Object message) {
                needsRefresh = true;
                loadSongs();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Shows a PlayQueuePopup for one item if it is not already showing; picking an index does
     * nothing here.
     */
    private void showPlayDialog(String title, String artist, PlayQueueItem playQueueItem, boolean isRemote, String sourceValue) {
        PlayQueuePopup dialog = new PlayQueuePopup(this, title, artist, playQueueItem, isRemote, sourceValue);
        dialog.setPickerListener(new PlayQueuePopup.PickerListener() {
            @Override
            public void click(int index) {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Flips one song's favorite flag. position must index songs, and the song is copied into a new
     * Song so the repository gets its own object.
     */
    private void toggleSongFavorite(final int position) {
        final Song item = songs.get(position);
        // order is turned into a string for the constructor; the other fields carry over as they
        // are.
        Song model = new Song(
                item.song_name, item.album_name, item.order + "", item.artist_name, item.youtube_id
        );
        List songs = new ArrayList();
        songs.add(model);
        final PlayList2 playlist = new PlayList2();
        playlist.addSong(songs, 0);

        // Asks for the opposite of the current flag. The row's flag changes only in the result
        // callback, so a failure leaves it as it was.
        AppRepository.getInstance().setSongAsFavorite(playlist, !item.favorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        onFavoriteSaved((PlayList2) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // The original item is flipped and a toast is shown: 147 after favoriting, 4
                    // after unfavoriting. The change is posted, then a reload rebuilds the rows.
                    private void onFavoriteSaved(PlayList2 playlist) {
                        if (!item.favorite) {
                            item.favorite = true;
                            ToastUtils.show(AlbumActivity.this, StringResources.getInstance().getString(147));
                        } else {
                            item.favorite = false;
                            ToastUtils.show(AlbumActivity.this, StringResources.getInstance().getString(4));
                        }
                        RxBus.getInstance().post(new PlayListUpdatedEvent(playlist));
                        loadSongs();
                    }
                });
    }

    /**
     * True from onResume until onStop. The download updaters skip their work while it is false.
     */
    private boolean isResumed = false;

    @Override
    protected void onStop() {
        isResumed = false;
        super.onStop();
    }


    /**
     * EventBus subscriber for download Messages. Only arg1 1001 is handled; what 16 updates
     * progress, and 5, 6 and 7 update status.
     */
    @Subscribe
    public void onEvent(Message msg) {
        Log.d(tag, "onEvent: ------------");
        if (msg == null) {
            return;
        }
        // only download messages are handled here
        if (msg.arg1 != 1001) {
            return;
        }
        // Cases 5, 6 and 7 share one handler; the status value itself comes from the FileInfo.
        switch (msg.what) {
            case 16:
                FileInfo fileInfo_progress = (FileInfo) msg.obj;
                updateDownloadProgress(fileInfo_progress);
                break;
            case 5:
                updateDownloadStatus((FileInfo) msg.obj);
                break;
            case 6:
                updateDownloadStatus((FileInfo) msg.obj);
                break;
            case 7:
                updateDownloadStatus((FileInfo) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Posts to the UI thread, then marks the first song whose YouTube id matches the converted
     * download id. The row gets down type 3, the sizes, the progress and status 2.
     */
    private void updateDownloadProgress(FileInfo fileInfo_progress) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileInfo_progress != null && songs.size() > 0) {
                    // Checked inside the posted runnable, so an event that arrives just before
                    // onStop is dropped if it runs after.
                    if (!isResumed) {
                        return;
                    }
                    for (int i = 0; i < songs.size(); i++) {
                        Song item = songs.get(i);
                        // toYid converts the download's id to the form songs store, so ids are
                        // compared the same way as the rows.
                        if (TextUtils.equals(item.getYoutube_id(), DownloadManager2.getInstance().toYid(fileInfo_progress.youtubeId))) {
                            item.setDownType(3);
                            item.setTotalSize(fileInfo_progress.totalSize);
                            item.setProgress(fileInfo_progress.progress);
                            item.setDownStatus(2);
                            // The "tag" payload asks the adapter for a partial rebind of just that
                            // row instead of a full bind.
                            adapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Same match as the progress path, but copies the FileInfo's status onto the row instead of
     * progress.
     */
    private void updateDownloadStatus(FileInfo fileInfo_download_start) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileInfo_download_start != null && songs.size() > 0) {
                    if (!isResumed) {
                        return;
                    }
                    for (int i = 0; i < songs.size(); i++) {
                        Song item = songs.get(i);
                        if (TextUtils.equals(item.getYoutube_id(), DownloadManager2.getInstance().toYid(fileInfo_download_start.youtubeId))) {
                            item.setDownType(3);
                            // The status is taken from the event as is, unlike the progress path,
                            // which always writes 2.
                            item.setDownStatus(fileInfo_download_start.status);
                            adapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Lowers the header badge by one per broadcast received.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while the badge is visible, so a hidden badge is never counted below zero.
            if (intent != null && tv_search_num.getVisibility() == View.VISIBLE) {
                // The badge text is parsed back to a number: "3" becomes 2 and stays shown, while
                // "1" becomes 0 and the badge is hidden.
                int showSearch = Integer.valueOf(tv_search_num.getText().toString()).intValue() - 1;
                if (showSearch == 0) {
                    tv_search_num.setVisibility(View.GONE);
                } else {
                    tv_search_num.setVisibility(View.VISIBLE);
                    tv_search_num.setText("" + showSearch);
                }
            }
        }
    }
}
