/*
 * Shows the songs of one playlist chosen by intent extras and lets the user play, search, select,
 * download, remove and favorite them. onResume calls loadData, which fills the songs field from
 * the shared DataSource recent or favorite lists, or from the logged-in user's cached favorites.
 * updateSongList then wraps those songs in currentPlayList and hands them to SongAdapter, while a
 * separate downloads query fills downloadedSongs for the adapter. Adapter callbacks and the click
 * handler drive playback through UIHelper, removal through removeSongs, and the edit, selection
 * and search panels, whose visibility and flags decide what the buttons do. Download progress
 * arrives as EventBus Message objects and is applied to rows on the UI thread only while isResumed
 * is set, and RxBus events keep favorite flags in step with other screens.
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
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.core.callbacks.ObjectResultCallback;
import com.music.yizuu.cloudsync.CloudSync;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.cache.user.ViewStyler;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.newnet.BaseResponse;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.LocalPlaylist;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlaylistDetailResponse;
import com.music.yizuu.data.bean.PlaylistSong;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.StatsEvent;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.FavoriteChangeEvent;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.mvc.model.FavoriteSong;
import com.music.yizuu.newplayer.PlayQueueFactory;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.permission.PermissionCallback;
import com.music.yizuu.ui.adapter.SongAdapter;
import com.music.yizuu.ui.popwindow.PlayerPopup;
import com.music.yizuu.ui.popwindow.SongMenuPopup2;
import com.music.yizuu.util.CrashReporter;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.UIHelper;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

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

public class PlaylistDetailActivity extends BaseActivity {
    /**
     * Intent extra holding the cover image URL; setupViews loads the cover and its blurred
     * backdrop only when the value is non-empty.
     */
    public final static String COVER_IMG = "COVER_IMG";
    /**
     * Created in onCreate, passed to every SongMenuPopup2 and fed by onActivityResult, so results
     * of flows started from the song menu reach it.
     */
    CallbackManager callbackManager;
    /**
     * Extra keys read by readExtras and readExtrasFromIntent; KEY_ID, TITLE and KEY_TYPE are also
     * forwarded unchanged to SearchActivity. For loadData, a KEY_TYPE of 1 means the favorite list
     * and any other value the recent list.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "KEY_type";
    public static final String TITLE = "title";
    /**
     * The extras are read with the literal "SOURCE_FROM", so this constant and that literal must
     * stay equal; a missing extra gives 4.
     */
    public static final String SOURCE_FROM = "SOURCE_FROM";
    public static final String KEY_PLAY_LIST = "KEY_PLAY_LIST";
    /**
     * Log tag used by onEvent.
     */
    private String tag = PlaylistDetailActivity.class.getSimpleName();
    @BindView(R.id.dgkQ) TextView mTvTitle;
    @BindView(R.id.dnBD) TextView mTvSongs;
    @BindView(R.id.dEhR) Toolbar mToolbar;
    @BindView(R.id.daWK) ImageView mIvCover;
    @BindView(R.id.dAyl) ImageView mIvDrop;
    @BindView(R.id.dcTz) TextView mTvDesc;
    @BindView(R.id.djiz) LinearLayout mPlayAll;
    @BindView(R.id.djSY) View mRlCtn;
    @BindView(R.id.dmyP) ImageView mIvSave;
    @BindView(R.id.deCa) TextView mTvSave;
    @BindView(R.id.dcrN) View favParent;
    @BindView(R.id.dLMW) View mVEdit;
    @BindView(R.id.diOB) ImageView mIvRight;
    @BindView(R.id.dAxF) View ly_all_edit_view;
    @BindView(R.id.dHQj) AppBarLayout mAppbarLayout;
    @BindView(R.id.dNyg) CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.dKUf) View mVAddToplaylist;
    @BindView(R.id.dlqc) CheckBox mCbExit;
    @BindView(R.id.dHct) View ly_all_edit_child_view;
    @BindView(R.id.dEba) LinearLayout adContainer;
    @BindView(R.id.dcWC) CoordinatorLayout rootAnimation;
    @BindView(R.id.dhnY) RecyclerView mListView;
    @BindView(R.id.dMBE) View ly_add_to_download;
    @BindView(R.id.dikV) AppCompatImageView iv_add_to_download;
    @BindView(R.id.dPJj) TextView tv_shuffle;
    @BindView(R.id.dFPd) TextView tv_edit_cancel;
    @BindView(R.id.dFfH) TextView tv_select;
    @BindView(R.id.ddHe) TextView tv_select_title;
    @BindView(R.id.djZi) TextView tv_add_to_download;
    @BindView(R.id.dCHF) View ly_add_save_list;
    @BindView(R.id.diQa) AppCompatImageView iv_save_list;
    @BindView(R.id.dApG) TextView tv_save_list;
    @BindView(R.id.diWn) TextView tv_cancel;
    @BindView(R.id.dLdt) TextView tv_share_title;
    @BindView(R.id.dFqX) View ly_share;
    @BindView(R.id.dEof) View ly_download_all;
    @BindView(R.id.dJUt) TextView tv_download;
    @BindView(R.id.diwI) View ly_botton_download_view;
    @BindView(R.id.dKhM) TextView tv_select_num;
    /**
     * Recreated by every setupViews call, including from onNewIntent; most methods use it without
     * a null check, which holds once onCreate has run setupViews.
     */
    private SongAdapter adapter;
    /**
     * Rebuilt from songs by each updateSongList; item clicks and play-all set its playingIndex
     * before handing it to UIHelper.
     */
    private PlayList currentPlayList;
    @BindView(R.id.djvy) View ly_all_search_view;
    @BindView(R.id.dIPX) TextView tv_gosearch;
    @BindView(R.id.dfVr) View edit_search;
    @BindView(R.id.deQK) View ly_go_link;
    @BindView(R.id.dhTL) TextView tv_search_context;

    @BindView(R.id.dCmT) RelativeLayout search_right_download;
    @BindView(R.id.dpTY) TextView tv_search_num;

    @BindView(R.id.dDuP) View loading;
    @BindView(R.id.dmHt) View error;
    /**
     * A null playlistId makes loadData return at once; the local playlist branch of removeSongs
     * also parses it as an integer.
     */
    private String playlistId, title;
    public String coverUrl;
    /**
     * listType also picks the stats code (7 for list type 0, else 8) and the download dialog type
     * (3 or 4); sourceFrom is passed to UIHelper when playback starts.
     */
    public int listType, sourceFrom;
    /**
     * Read from the "IS_LOGIN" preference when extras are read and used only by toggleFavorite;
     * loadData and removeSongs ask UserDataCache.isLoggedIn instead, so the two can differ until
     * the extras are read again.
     */
    boolean isLoggedIn;
    /**
     * The favorite click flips this before toggleFavorite runs, so inside that method it holds the
     * state being requested, not the current one.
     */
    private boolean isFavorite = false;

    /**
     * filterSongs restores the full list from it on an empty query, and only when it and its data
     * are non-null.
     */
    PlaylistDetailResponse playlistDetail;
    /**
     * The list the adapter is created with and the source for search, row updates and
     * currentPlayList; loadData clears and refills it in place.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Receives check box toggles from onChildClick and is reassigned by loadData to FileUtil's
     * filtered list when more than two songs load; the delete and download-selected buttons read
     * adapter.getSelectedSongs() instead.
     */
    List<Song> selectedSongs = new ArrayList<>();
    /**
     * Reused buffer for search matches, cleared at the start of each non-empty filterSongs call.
     */
    ArrayList<Song> filteredSongs = new ArrayList<>();
    /**
     * Finished downloads keyed by the trimmed id built in loadData; each load adds or overwrites
     * entries but none are removed.
     */
    private Map<String, DownloadItem> downloadedSongs = new HashMap<>();
    /**
     * PlaylistSong rows of the local playlist re-queried after a deletion; the last row supplies
     * the new cover.
     */
    private ArrayList<PlaylistSong> localSongs;
    //是否编辑模式
    boolean isEditMode = false;
    /**
     * onDestroy unregisters it only when it is non-null.
     */
    private DownloadBroadCastReceiver downloadReceiver;
    /**
     * Last app bar state seen by the offset listener; null until the first offset callback.
     */
    private CollapsingToolbarLayoutState collapseState;
    private boolean isSelecting = false;//是否选择模式
    /**
     * Shown before playback starts and dismissed in onPause and onResume, so it closes when the
     * player screen takes over or the user comes back.
     */
    private LoadingDialog loadingDialog;
    private boolean needsReload = false;
    /**
     * True from onResume until onStop; both download row updaters ignore events while it is false.
     */
    private boolean isResumed = false;
    /**
     * 更新显示状态
     */
    private void updateDownloadStatus(final FileInfo info) {
        // EventBus may deliver on a background thread, so the row change is posted to the UI
        // thread. The event id is converted by DownloadManager2.toYoutubeId and compared with each
        // song's YouTube id; only the first matching row is changed and rebound with the "tag"
        // payload, which RecyclerView hands to the adapter as a partial-bind hint. A null event,
        // an empty list or a stopped screen makes it do nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (info == null || songs.size() <= 0 || !isResumed) return;
                for (int i = 0; i < songs.size(); i++) {
                    Song song = songs.get(i);
                    String mSunog_id = DownloadManager2.getInstance().toYoutubeId(info.youtubeId);
                    if (TextUtils.equals(song.getYoutube_id(), mSunog_id)) {
                        // Download type 3 is set on the matched row and the status is copied
                        // unchanged from the event.
                        song.setDownType(3);
                        song.setDownStatus(info.status);
                        adapter.notifyItemChanged(i, "tag");
                        break;
                    }
                }
            }
        });
    }



    /**
     * 更新显示进度状态
     */
    private void updateDownloadProgress(final FileInfo info) {
        // Same lookup as updateDownloadStatus, but for progress events: total size and progress
        // are copied from the event and the status is forced to 2 whatever the event carries, so
        // any progress event puts the row in that status.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (info == null || songs.size() <= 0 || !isResumed) return;
                for (int i = 0; i < songs.size(); i++) {
                    Song song = songs.get(i);
                    String mSunog_id = DownloadManager2.getInstance().toYoutubeId(info.youtubeId);
                    if (TextUtils.equals(song.getYoutube_id(), mSunog_id)) {
                        song.setDownType(3);
                        song.setTotalSize(info.totalSize);
                        song.setProgress(info.progress);
                        song.setDownStatus(2);
                        adapter.notifyItemChanged(i, "tag");
                        break;
                    }
                }
            }
        });
    }
    /**
     * When editable, the edit panel shows and the normal header actions hide, and the reverse
     * otherwise. Leaving edit mode unchecks the select-all box, whose listener from setupToolbar
     * then calls adapter.setAllChecked(false). The add-to-playlist view changes before the null
     * check, so it updates even if the check box is not bound; the animated flag is not read.
     */
    private void updateEditMode(boolean editable, boolean animated) {
        mVAddToplaylist.setVisibility(editable ? View.VISIBLE : View.GONE);
        if (mCbExit == null) return;
        if (!editable) {
            mCbExit.setChecked(false);
        }
        ly_all_edit_child_view.setVisibility(editable ? View.VISIBLE : View.GONE);
        ly_all_edit_view.setVisibility(editable ? View.GONE : View.VISIBLE);
    }
    /**
     * A null or empty query hides the search header and restores the adapter from playlistDetail
     * when present. Otherwise matching is a case-insensitive substring test on song_name, so
     * "love" matches "Lovely Day". Only songs is searched and the adapter switches to
     * filteredSongs, so positions reported by the adapter then index the filtered list.
     */
    private void filterSongs(String query) {
        if (query == null || query.length() < 1) {
            ly_go_link.setVisibility(View.GONE);
            if (playlistDetail != null && playlistDetail.getData() != null) {
                adapter.setData(playlistDetail.getData().getSongs_info());
            }
            return;
        }

        ly_go_link.setVisibility(View.VISIBLE);
        String mSearch_reslt = StringFormatter.format(StringResources.getInstance().getString(571), query);
        tv_search_context.setText(mSearch_reslt);
        filteredSongs.clear();
        for (int i = 0; i < songs.size(); i++) {
            Song song = songs.get(i);
            if (song.song_name.toLowerCase().contains(query.toLowerCase())) {
                filteredSongs.add(song);
            }
        }
        adapter.setData(filteredSongs);
    }


    /**
     * Passes the songs to CloudSync.updateFavorites with 0 as second argument; success sets
     * needsReload and reloads through loadData, failure toasts the error text. removeSongs takes
     * this path for favorites when UserDataCache reports a login.
     */
    private void addSongsToPlaylist(List<Song> selectedSongs) {
        CloudSync.updateFavorites(PlaylistDetailActivity.this, 0, selectedSongs, new ObjectResultCallback() {
            @Override
            public void onSuccess(int i, Object o) {
                needsReload = true;
                loadData();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.show(PlaylistDetailActivity.this, errorMsg);
            }
        });
    }

    /**
     * 列表删除歌曲  0最近播放 1收藏 2远程歌单3本地歌单
     */
    private void removeSongs(int type, List<Song> songs) {
        // type follows listType. Cases 0 and 1 act only if every song to remove is still in the
        // shared list, so a stale selection leaves everything untouched.
        switch (type) {
            case 0:
                // containsAll and removeAll compare with Song.equals, so only songs equal to
                // entries of DataSource.recentPlayList are removed.
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null && DataSource.recentPlayList.songs.containsAll(songs)) {
                    DataSource.recentPlayList.songs.removeAll(songs);
                    // The trimmed shared list is stored on an IO thread and the result handled on
                    // the main scheduler; onNext replaces songs with the stored list, redraws, and
                    // posts RefreshEvent for other screens. Errors are dropped without a message.
                    AppRepository.getInstance().update(DataSource.recentPlayList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.c())
                            .subscribe(new Subscriber<PlayList>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(PlayList result) {
                                    RxBus.getInstance().post(new RefreshEvent());
                                    PlaylistDetailActivity.this.songs.clear();
                                    PlaylistDetailActivity.this.songs.addAll(result.songs);
                                    updateSongList(null);
                                }
                            });
                }
                break;
            case 1:
                // On this path the local DataSource favorite list is not touched; the change goes
                // through CloudSync and a reload.
                if (UserDataCache.isLoggedIn()){
                    addSongsToPlaylist(songs);
                }else {
                    if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null && DataSource.favoritePlayList.songs.containsAll(songs)) {
                        DataSource.favoritePlayList.songs.removeAll(songs);
                        AppRepository.getInstance().update(DataSource.favoritePlayList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.c()).subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(PlayList result) {
                                // Posts the "delfav" string and, after the redraw, a
                                // PlayListUpdatedEvent with a null playlist, so subscribers of
                                // either form hear about the removal.
                                RxBus.getInstance().post("delfav");
                                PlaylistDetailActivity.this.songs.clear();
                                PlaylistDetailActivity.this.songs.addAll(result.songs);
                                updateSongList(null);
                                RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                            }
                        });
                    }
                }

                break;
            case 2:
                // The onNext parameter songs shadows the songs field: the adapter shows the list
                // returned by deleteSongsAtFavPlayList while the field keeps its previous
                // contents. All check boxes are cleared afterwards; an error toasts its localized
                // message.
                AppRepository.getInstance().deleteSongsAtFavPlayList(songs, playlistId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.c()).subscribe(new Subscriber<List<Song>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(PlaylistDetailActivity.this, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<Song> songs) {
                        PlayList playList = new PlayList();
                        playList.albumId = playlistId;
                        playList.songs = songs;
                        RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                        adapter.setData(songs);
                        adapter.setAllChecked(false);
                        adapter.notifyDataSetChanged();

                    }
                });
                break;
            case 3:
                // Each selected song's PlaylistSong row is deleted from LiteOrm by its id, one
                // delete per song.
                if (songs != null && songs.size() > 0) {
                    for (Song item : songs) {
                        LiteOrmHelper.getInstance().delete(WhereBuilder.create(PlaylistSong.class).andEquals("id", Integer.valueOf(item.id)));
                    }
                    // loadData redraws the list; the LocalPlaylist row's count and cover are then
                    // recomputed from the rows that remain.
                    loadData();
                    // Both queries parse playlistId with Integer.valueOf, which throws
                    // NumberFormatException when it is not a decimal integer.
                    localSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistSong.class).whereIn("songId", Integer.valueOf(playlistId)));
                    List<LocalPlaylist> lists = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalPlaylist.class).whereIn("id", Integer.valueOf(playlistId)));
                    if (lists != null && lists.size() > 0) {
                        LocalPlaylist mPlayList = lists.get(0);
                        //修改封面
                        if (localSongs.size() > 0) {
                            PlaylistSong song = localSongs.get(localSongs.size() - 1);
                            if (song != null) {
                                // The stored song count is the number of the playlist's songs left.
                                mPlayList.setSongNumber(localSongs.size());
                                String artUrl = "";
                                if (song.getType()==1){//1 代表 在线地址
                                    artUrl="https://i.ytimg.com/vi/" + song.getYoutubeId() + "/mqdefault.jpg";
                                }else {//本地地址
                                    if (song!=null){
                                        // A local row's cover is hqdefault.jpg in the audio file's
                                        // folder, so an address F/track.m4a gives F/hqdefault.jpg;
                                        // if the file no longer exists the cover is stored as the
                                        // empty string.
                                        File file = new File(song.getAddress());
                                        if (file.exists()) {
                                            artUrl = file.getParent() + "/hqdefault.jpg";
                                        }
                                    }
                                }
                                mPlayList.setCover(artUrl);
                                mPlayList.setLastModify(System.currentTimeMillis());
                            }
                        } else {
                            mPlayList.setCover("");
                            mPlayList.setSongNumber(0);
                        }
                        // With ConflictAlgorithm.Abort, a constraint conflict stops this update
                        // instead of replacing the row.
                        LiteOrmHelper.getInstance().update(mPlayList, ConflictAlgorithm.Abort);
                    }
                    // The event carries playlistId in name rather than albumId, together with the
                    // songs field.
                    PlayList playList = new PlayList();
                    playList.name = playlistId;
                    playList.songs = this.songs;
                    RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                }
                break;

        }
    }
    //region 数据加载
    private void loadData() {
        // Starts an asynchronous read of download records for the downloaded marks and, in the
        // same call, rebuilds songs and the list synchronously. Because updateSongList runs before
        // the read returns, the list is drawn first and redrawn when the map arrives.
        if (playlistId == null) return;
        // Clears search state so the reloaded list shows unfiltered.
        ly_go_link.setVisibility(View.GONE);
        tv_gosearch.setText("");
        addSubscription(AppRepository.getInstance().getDownloads(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.c()).subscribe(new Subscriber<List<DownloadItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<DownloadItem> files) {
                if (files == null) return;
                for (DownloadItem item : files) {
                    String mSunog_id = item.getYoutubeId();

                    String substring = "";
                    // Only records with status 8 count as downloaded. The key drops the last three
                    // characters of the stored id, so "abcdefghijk" becomes "abcdefgh"; ids of
                    // three characters or fewer give no positive end and are skipped.
                    if (item.getDownStatus() == 8) {
                        if (!TextUtils.isEmpty(mSunog_id)) {
                            int end = mSunog_id.length() - 3;
                            if (end > 0 && mSunog_id.length() > end) {
                                substring = mSunog_id.substring(0, end);
                                downloadedSongs.put(substring, item);
                            }
                        }
                    }
                }
                adapter.setDownloadedMap(downloadedSongs);
                adapter.notifyDataSetChanged();
            }
        }));
        // Cleared before a source is chosen; if no source list exists, songs stays empty and the
        // screen shows zero songs.
        songs.clear();
        List<Song> list = new ArrayList<>();
        // Login state here comes from UserDataCache, not the isLoggedIn field.
        if (UserDataCache.isLoggedIn()) {
            String uid = UserDataCache.getCurrentUid();
            switch (listType) {
                case 1:
                    // Cached favorites become new Song objects with empty album and order, and the
                    // list is reversed, so the last cached entry is shown first.
                    List<FavoriteSong> fav = UserDataCache.getDistinctVideos(uid);
                    if (fav != null && fav.size() > 0) {
                        for (int i = 0; i < fav.size(); i++) {
                            FavoriteSong item = fav.get(i);
                            Song song = new Song(item.song_name, "", "", item.artist_name, item.youtube_id);
                            list.add(song);
                        }
                        Collections.reverse(list);
                    }
                    break;
                default:
                    // Any listType other than 1 shows the recent list.
                    if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
                        list = new ArrayList<>(DataSource.recentPlayList.songs);
                    }
                    // With more than two songs, FileUtil's filtered list replaces selectedSongs;
                    // the list shown is still the unfiltered copy.
                    if (list.size()>2){
                        selectedSongs= FileUtil.filterRecentList(list);
                    }
                    break;
            }
        } else {
            switch (listType) {
                case 1:
                    if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
                        list = new ArrayList<>(DataSource.favoritePlayList.songs);
                    }
                    if (list.size()>2){
                        selectedSongs= FileUtil.filterFavoriteList(list);
                    }
                    break;
                default:
                    if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
                        list = new ArrayList<>(DataSource.recentPlayList.songs);
                    }
                    if (list.size()>2){
                        selectedSongs= FileUtil.filterRecentList(list);
                    }
                    break;
            }
        }
        if (list.size() > 0) {
            // The copies hold the same Song objects as the shared DataSource lists, so cleaning
            // song_name here also changes those shared entries.
            for (Song item : list) {
                item.song_name = FileUtil.cleanSongName(item.getSong_name());
            }
            this.songs.addAll(list);
        }
        updateSongList(null);
    }
    /**
     * Reads the launch intent; KEY_TYPE defaults to 0 and SOURCE_FROM to 4. onCreate runs it
     * before setupViews, which needs title and coverUrl.
     */
    private void readExtras() {
        playlistId = getIntent().getStringExtra(KEY_ID);
        title = getIntent().getStringExtra(TITLE);
        listType = getIntent().getIntExtra(KEY_TYPE, 0);
        coverUrl = getIntent().getStringExtra(COVER_IMG);
        this.sourceFrom = getIntent().getIntExtra("SOURCE_FROM", 4);
        isLoggedIn = App.appPrefs.getBoolean("IS_LOGIN", false);
    }
    /**
     * Same fields from a given intent; onNewIntent needs this because getIntent() still returns
     * the launch intent unless setIntent is called.
     */
    private void readExtrasFromIntent(Intent intent) {
        playlistId = intent.getStringExtra(KEY_ID);
        title = intent.getStringExtra(TITLE);
        listType = intent.getIntExtra(KEY_TYPE, 0);
        coverUrl = intent.getStringExtra(COVER_IMG);
        this.sourceFrom = intent.getIntExtra("SOURCE_FROM", 4);
        isLoggedIn = App.appPrefs.getBoolean("IS_LOGIN", false);
    }

    //endregion

    private void showLoading() {
        // Loading, list and error views are shown one at a time; showLoading, showError and
        // showContent each set all three, skipping any view that is not bound.
        if (this.loading != null) {
            this.loading.setVisibility(View.VISIBLE);
        }
        if (this.mListView != null) {
            this.mListView.setVisibility(View.GONE);
        }
        if (this.error != null) {
            this.error.setVisibility(View.GONE);
        }
    }

    /**
     * App bar states tracked by the offset listener in setupToolbar; the values are only stored in
     * collapseState.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (this.mCbExit != null) {
            this.mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PlaylistDetailActivity.this.adapter != null) {
                        PlaylistDetailActivity.this.adapter.setAllChecked(isChecked);
                    }
                }
            });

            // Tapping the text flips the check box, which runs the listener above, so both paths
            // select or clear every row the same way.
            this.tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaylistDetailActivity.this.mCbExit.setChecked(!mCbExit.isChecked());
                }
            });
        }

        this.mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is 0 fully expanded and reaches minus the total scroll range when
                // fully collapsed; anything between counts as intermediate.
                if (i == 0) {
                    if (PlaylistDetailActivity.this.collapseState != CollapsingToolbarLayoutState.EXPANDED) {
                        CollapsingToolbarLayoutState state = PlaylistDetailActivity.this.collapseState;
                        PlaylistDetailActivity.this.collapseState = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    if (PlaylistDetailActivity.this.collapseState != CollapsingToolbarLayoutState.COLLAPSED) {
                        CollapsingToolbarLayoutState state2 = PlaylistDetailActivity.this.collapseState;
                        PlaylistDetailActivity.this.collapseState = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else if (PlaylistDetailActivity.this.collapseState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                    CollapsingToolbarLayoutState state3 = PlaylistDetailActivity.this.collapseState;
                    CollapsingToolbarLayoutState state4 = CollapsingToolbarLayoutState.COLLAPSED;
                    CollapsingToolbarLayoutState state5 = CollapsingToolbarLayoutState.INTERNEDIATE;
                    PlaylistDetailActivity.this.collapseState = CollapsingToolbarLayoutState.INTERNEDIATE;
                }
                PlaylistDetailActivity.this.mToolbar.getHeight();
                // Header contents fade with the collapse fraction: with a scroll range of 300 and
                // offset -150, alpha is 1 - 150/300 = 0.5, and full collapse gives 0.
                PlaylistDetailActivity.this.mRlCtn.setAlpha(1.0f - (((float) Math.abs(i)) / ((float) appBarLayout.getTotalScrollRange())));
            }
        });
    }

    /**
     * Formats string 642 with the fixed text "0" and does not read label; updateSongList fills the
     * real count with the same string.
     */
    private void updateSongCount(String label) {
        if (this.mTvSongs != null) {
            String number = StringFormatter.format(StringResources.getInstance().getString(642), "0");
            this.mTvSongs.setText(number);
        }
    }

    /**
     * Expects isFavorite to hold the requested state already. Without the preference login flag,
     * the playlist is created in or deleted from the local repository, and flag, icon, label and
     * stats are updated only in onCompleted; a failure toasts and leaves isFavorite as the click
     * set it. With the flag, the server collection methods run instead.
     */
    private void toggleFavorite() {
        if (!isLoggedIn) {
            if (isFavorite) {
                AppRepository.getInstance().create(currentPlayList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.c())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {
                                // The preference key joins "FAVORITE_ALBUM" with playlistId, so
                                // each playlist keeps its own saved flag.
                                SharedPrefs.put(PlaylistDetailActivity.this, "FAVORITE_ALBUM" + playlistId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.a10sublimer_infinite : R.drawable.a19insertion_dialog);
                                mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                                StatsReporter.reportPlaylistFavorite("" + playlistId, "" + mTvTitle.getText().toString(), false,true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                CrashReporter.log(e.getLocalizedMessage());
                                ToastUtil.show(PlaylistDetailActivity.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList playList) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                                // Saved playlists are counted only after a successful create, not
                                // after a delete.
                                reportPlaylistCount();
                            }

                            @Override
                            public void onStart() {
                            }
                        });
            } else {
                AppRepository.getInstance().delete(currentPlayList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.c())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {
                                SharedPrefs.put(PlaylistDetailActivity.this, "FAVORITE_ALBUM" + playlistId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.a10sublimer_infinite : R.drawable.a19insertion_dialog);
                                mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                                StatsReporter.reportPlaylistFavorite("" + playlistId, "" + mTvTitle.getText().toString(), false,false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.show(PlaylistDetailActivity.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList playList) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                            }

                            @Override
                            public void onStart() {
                            }
                        });
            }
        } else {
            if (isFavorite) {
                addToCollections(playlistId);
            } else {
                removeFromCollections(playlistId);
            }
        }
    }

    /**
     * result is not read; the list always comes from songs. The adapter selection is cleared, a
     * fresh currentPlayList is built from songs so playback uses the latest list, showContent
     * replaces the loading view, and the selection counter is reformatted after the clear.
     */
    private void updateSongList(PlaylistDetailResponse result) {
        String placeHolder = StringFormatter.format(StringResources.getInstance().getString(122), title);
        tv_gosearch.setHint(placeHolder);
        adapter.getSelectedSongs().clear();
        if (songs == null) {
            songs = new ArrayList<>();
        }
        currentPlayList = new PlayList();
        currentPlayList.albumId = playlistId;
        currentPlayList.addSong(songs, 0);
        currentPlayList.prepare();
        adapter.setData(songs);
        adapter.notifyDataSetChanged();
        // The count uses string 642 with songs.size(), so twelve songs give "12".
        mTvSongs.setText(StringFormatter.format(StringResources.getInstance().getString(642), songs.size() + ""));
        showContent();
        String s = StringFormatter.format(StringResources.getInstance().getString(393), adapter.getSelectedSongs().size());
        tv_select_num.setText(s);
    }

    /**
     * The adapter starts on the songs field; later setData calls switch it between songs,
     * filteredSongs and lists returned by repository calls.
     */
    private void setupAdapter() {
        adapter = new SongAdapter(this, songs);
        this.adapter.setItemActionListener(new SongAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view, final Song song, final int position) {
                if (song == null) return;
                // Stats use code 7 for list type 0 and 8 otherwise, with action 4 and the tapped
                // position; the other report calls pair codes the same way.
                int mTo = listType == 0 ? 7 : 8;
                StatsReporter2.reportAction(mTo + "", "4", "", "", position + "");
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                // playingIndex is set inside a scheduled task and the player starts afterwards on
                // the main thread, so the index is in place before UIHelper reads currentPlayList.
                // A null currentPlayList is replaced by an empty PlayList.
                ThreadUtils.runScheduled(new Runnable() {
                    @Override
                    public void run() {
                        if (PlaylistDetailActivity.this.currentPlayList!=null){
                            PlaylistDetailActivity.this.currentPlayList.playingIndex = position;
                        }else {
                            PlaylistDetailActivity.this.currentPlayList =new PlayList();
                            PlaylistDetailActivity.this.currentPlayList.playingIndex = position;
                        }
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // While search results are shown, position indexes the filtered
                                // list, so only the tapped song plays, as a one-song list; it is
                                // also inserted after the current song of the shared
                                // DataSource.playList, whose index is then advanced to it.
                                if (ly_go_link.getVisibility() == View.VISIBLE) {
                                    boolean down_model = PrefsUtil.getBoolean(PlaylistDetailActivity.this, "DOWNLOAD_MODE", false);
                                    boolean is_downloadings = (Boolean) SharedPrefs.get(PlaylistDetailActivity.this, "PRIORITY_SWITCH_STATUS", Boolean.valueOf(false));
                                    // In download mode or with the priority switch on, playback
                                    // goes through a PlayQueue saved in DataHolder under
                                    // "play_queue_youtube"; otherwise the one-song PlayList goes
                                    // to UIHelper.playPlayList.
                                    if (down_model||is_downloadings) {
                                        PlayList playerqueue_down = new PlayList(song);
                                        playerqueue_down.name = song.song_name;
                                        playerqueue_down.prepare();
                                        playerqueue_down.playingIndex = 0;
                                        if (DataSource.playList != null) {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex++;
                                        }
                                        final PlayQueue mPlayQueue= PlayQueueFactory.fromPlayList(playerqueue_down);
                                        DataHolder.getInstance().save("play_queue_youtube", mPlayQueue);
                                        UIHelper.playQueue(PlaylistDetailActivity.this, mPlayQueue, 1, 104);
                                    }else {
                                        PlayList playerqueue = new PlayList(song);
                                        playerqueue.name = song.song_name;
                                        playerqueue.prepare();
                                        playerqueue.playingIndex = 0;
                                        if (DataSource.playList != null) {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex++;
                                        }
                                        UIHelper.playPlayList(PlaylistDetailActivity.this, playerqueue, PlaylistDetailActivity.this.sourceFrom, 103, 1, playlistId);
                                    }
                                } else {
                                    // Unfiltered taps play currentPlayList from the position set
                                    // above.
                                    UIHelper.playPlayList(PlaylistDetailActivity.this, currentPlayList, PlaylistDetailActivity.this.sourceFrom, 103, 1, playlistId);
                                }

                            }
                        });
                    }
                });

            }

            @Override
            public void onChildClick(View view, final Song song, int position) {
                // Child views are told apart by id: the row check box, the favorite-or-download
                // button and the more button.
                switch (view.getId()) {
                    case R.id.doFv:
                        // List.remove drops the first song equal to the unchecked one.
                        if (((CheckBox) view).isChecked()) {
                            selectedSongs.add(song);
                        } else {
                            selectedSongs.remove(song);
                        }
                        break;
                    case R.id.dgAn:
                        //歌曲收藏与取消收藏
                        BannerAdManager.getInstance().destroyTopBanner();
                        boolean down_model = PrefsUtil.getBoolean(PlaylistDetailActivity.this, "DOWNLOAD_MODE", false);
                        boolean is_downloadings = (Boolean) SharedPrefs.get(PlaylistDetailActivity.this, "PRIORITY_SWITCH_STATUS", Boolean.valueOf(false));
                        // Outside download mode and the priority switch this button toggles the
                        // favorite; otherwise the song is downloaded after the permission check,
                        // with dialog type 3 for list type 0 and 4 otherwise, and the list is
                        // redrawn when the dialog finishes.
                        if (!down_model && !is_downloadings) {
                            toggleSongFavorite(position);
                        } else {
                            PlaylistDetailActivity.this.checkPermission(new PermissionCallback() {
                                @Override
                                public void onGranted(int index) {
                                    List<Song> list = new ArrayList<Song>();
                                    list.add(song);
                                    int type_act = (listType == 0) ? 3 : 4;
                                    DialogUtil.showDownloadDialog(PlaylistDetailActivity.this, list, type_act, new DialogUtil.DownloadCallback() {
                                        @Override
                                        public void onDone() {
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case R.id.deLj:
                        //歌单更多
                        showSongMenu(song);
                        int mTo_3 = listType == 0 ? 7 : 8;
                        StatsReporter2.reportAction(mTo_3 + "", "5", "", "", "");
                        break;
                }
            }
        });

    }

    private void showSongMenu(final Song song) {
        BannerAdManager.getInstance().destroyTopBanner();
        // Menu source is 5, 6 or 7 for list types 0, 1 and any other value.
        int source = listType == 0 ? 5 : listType == 1 ? 6 : 7;
        final SongMenuPopup2 menuPopup = new SongMenuPopup2(this, callbackManager, song, 103, 3, source);
        menuPopup.setMenuListener(new SongMenuPopup2.MenuListener() {
            @Override
            public void onClose(boolean isFav) {
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
            }

            @Override
            public void delete() {
                // Deletion from the menu goes through removeSongs with a one-song list and the
                // current listType, so it uses the same store as batch removal.
                List<Song> songs = new ArrayList<Song>();
                songs.add(song);
                removeSongs(listType, songs);
            }

            @Override
            public void onAddToPlaylist() {
            }

            @Override
            public void onAddToQueue() {
            }
        });
        // The banner destroyed before opening is shown again on every dismissal.
        menuPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshAd();
            }
        });
        if (!menuPopup.isShowing()) {
            menuPopup.show();
        }
    }

    /**
     * Opens the popup only if it is not already showing; its position callback does nothing.
     */
    private void showPlayerPopup(String name, String album_name, PlayQueueItem item, boolean fromQueue, String sources) {
        PlayerPopup queuePopup = new PlayerPopup(this, name, album_name, item, fromQueue ,sources);
        queuePopup.setQueuePopupListener(new PlayerPopup.QueuePopupListener() {
            @Override
            public void onPositionSelected(int position) {

            }

        });
        if (!queuePopup.isShowing()) {
            queuePopup.show();
        }
    }
    /**
     * position indexes the adapter's current data, which may be filtered. The request sends a copy
     * of the song with order turned into a string, and asks for the opposite of its current
     * favorite flag.
     */
    private void toggleSongFavorite(int position) {
        // The request carries a copy, and only onNext flips the original song's flag, so the row
        // changes only after the repository reports success; errors are ignored. After the toast
        // and event, loadData rebuilds the list.
        final Song song = adapter.getData().get(position);
        Song item = new Song(song.song_name, song.album_name, song.order + "", song.artist_name, song.youtube_id);
        List<Song> songs = new ArrayList<Song>();
        songs.add(item);
        PlayList playList = new PlayList();
        playList.addSong(songs, 0);
        AppRepository.getInstance().setSongAsFavorite(playList, !song.favorite).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.c())
                .subscribe(new Subscriber<PlayList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PlayList result) {
                        // The new flag and toast follow the flag before the request, matching the
                        // !song.favorite that was sent.
                        if (!song.favorite) {
                            song.favorite = true;
                            ToastUtil.show(PlaylistDetailActivity.this, StringResources.getInstance().getString(147));
                        } else {
                            song.favorite = false;
                            ToastUtil.show(PlaylistDetailActivity.this, StringResources.getInstance().getString(4));
                        }
                        RxBus.getInstance().post(new PlayListUpdatedEvent(result));
                        loadData();
                    }
                });

    }
    /**
     * Counts the pending-download badge down by one per broadcast while it is visible and hides it
     * at zero, so "3" becomes "2" and "1" hides it. The badge text must be a decimal number, as
     * updateDownloadBar writes it, or Integer.valueOf throws.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (tv_search_num.getVisibility() == View.VISIBLE) {
                    int s = 0;
                    s = Integer.valueOf(tv_search_num.getText().toString()) - 1;
                    if (s == 0) {
                        tv_search_num.setVisibility(View.GONE);
                    } else {
                        tv_search_num.setVisibility(View.VISIBLE);
                        tv_search_num.setText(s + "");
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a stored push registration id. Otherwise sends that id with the trimmed
     * title and playlistId through request; the log line masks the id, and both callbacks only
     * log.
     */
    private void registerPushPlaylist() {
        String regid = PrefsUtil.getString(PlaylistDetailActivity.this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regid)) return;
        String name = "" + mTvTitle.getText().toString().trim();
        LogUtil.d("saveRegId", "=onSuccess=params=[" + "regid:***" + "; " + "name=" + name +
                "; " + "albumId=" + playlistId + "; " + "songid=" + "; " + "youtubeId=" + "]");
        request(RequestSources.saveRagidAndPlaylist(1, regid, name, "" + playlistId, "0", "0"),
                new ApiCallback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        LogUtil.d("saveRegId", "=onSuccess=" + model.getStatus() + "=" + model.getMsg());
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.d("saveRegId", "=onFailure=" + msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Flips edit mode and passes it to the adapter and the panels; the cancel case in
     * OnClickListener repeats these steps inline.
     */
    private void toggleEditMode() {
        isEditMode = !isEditMode;
        if (adapter != null) {
            adapter.setEditMode(isEditMode);
        }
        updateEditMode(isEditMode, false);
    }

    /**
     * Starts downloading without a dialog, type 3 for list type 0 and 4 otherwise.
     */
    private void downloadSongs(Context context, List<Song> list) {
        DialogUtil.startDownload(context, list, listType == 0 ? 3 : 4);
    }

    /**
     * The badge shows DataHolder's pending task count, so 2 shows "2" and 0 hides it; tapping the
     * area opens the download screen. The bottom download bar and download-all button appear only
     * in download mode or with the priority switch on.
     */
    private void updateDownloadBar() {
        mIvRight.setVisibility(View.VISIBLE);
        int downSize = DataHolder.getInstance().getTaskDownSize();
        if (downSize == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText(+downSize + "");
        }
        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openDownloads(PlaylistDetailActivity.this);
            }
        });
        boolean down_model = PrefsUtil.getBoolean(PlaylistDetailActivity.this, "DOWNLOAD_MODE", false);
        boolean is_downloadings = (Boolean) SharedPrefs.get(PlaylistDetailActivity.this, "PRIORITY_SWITCH_STATUS", Boolean.valueOf(false));
        ly_botton_download_view.setVisibility((down_model||is_downloadings) ? View.VISIBLE : View.GONE);
        ly_download_all.setVisibility((down_model||is_downloadings) ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the top banner into adContainer; called in onResume and after the song menu closes.
     */
    private void refreshAd() {
        BannerAdManager.getInstance().showTopBanner(adContainer);
    }

    /**
     * Shows the error view alone; tapping it retries through the listener set in setupViews.
     */
    protected void showError() {
        if (this.loading != null) {
            this.loading.setVisibility(View.GONE);
        }
        if (this.mListView != null) {
            this.mListView.setVisibility(View.GONE);
        }
        if (this.error != null) {
            this.error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refills the labels from StringResources by id; mTvSave receives the same text used for the
     * not-favorite state.
     */
    @Override
    protected void updateLanguageTexts() {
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
     * Reports FAV_PLAYLISTS when the saved playlist count is positive and even: 4 reports, 3 and 0
     * do not, and a null list counts as 0.
     */
    private void reportPlaylistCount() {
        addSubscription(AppRepository.getInstance().playLists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.c()).subscribe(new Subscriber<List<PlayList>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(List<PlayList> playLists) {
                int size = playLists == null ? 0 : playLists.size();
                if (size > 0 && size % 2 == 0) {
                    StatsReporter.reportEvent(StatsEvent.FAV_PLAYLISTS);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        }));
    }

    /**
     * Adds the playlist to the server collection. Because the click already flipped isFavorite, a
     * network failure or a status other than 200 flips it back to the state before the click; a
     * null response or null a() leaves it flipped with no message. Only status 200 updates icon,
     * label and stats and posts "FAV_OR_UNFAV_PLAYLIST".
     */
    public void addToCollections(final String id) {
        DataSource.userAddCollections(id, new ICallback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtil.show(PlaylistDetailActivity.this, StringResources.getInstance().getString(585));
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.a() != null) {
                    if (response.a().getStatus() == 200) {
                        ToastUtil.show(PlaylistDetailActivity.this, StringResources.getInstance().getString(368));
                        mIvSave.setImageResource(isFavorite ? R.drawable.a10sublimer_infinite : R.drawable.a19insertion_dialog);
                        mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                        StatsReporter.reportPlaylistFavorite(id, id,true, isFavorite);
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        ToastUtil.show(PlaylistDetailActivity.this, StringResources.getInstance().getString(585));
                        isFavorite = !isFavorite;
                    }
                }
            }
        });
    }

    /**
     * Same rules as addToCollections for removal, with its own toasts and no stats report.
     */
    public void removeFromCollections(String id) {
        DataSource.userDelCollections(id, new ICallback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtil.show(PlaylistDetailActivity.this, StringResources.getInstance().getString(543));
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.a() != null) {
                    if (response.a().getStatus() == 200) {
                        ToastUtil.show(PlaylistDetailActivity.this, StringResources.getInstance().getString(579));
                        mIvSave.setImageResource(isFavorite ? R.drawable.a10sublimer_infinite : R.drawable.a19insertion_dialog);
                        mTvSave.setText(isFavorite ? StringResources.getInstance().getString(237) : StringResources.getInstance().getString(410));
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        isFavorite = !isFavorite;
                        ToastUtil.show(PlaylistDetailActivity.this, StringResources.getInstance().getString(543));
                    }
                }
            }
        });
    }

    /**
     * Listens on RxBus on the main scheduler; a FavoriteChangeEvent sets the favorite flag of the
     * first adapter row with the same YouTube id, and other events are ignored. Rows are not
     * redrawn here, so the icon changes on the next bind.
     */
    @Override
    protected Subscription subscribeToEvents() {
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.c()).g1(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof FavoriteChangeEvent){
                    Song song = ((FavoriteChangeEvent) o).song;
                    List<Song> songs = adapter.getData();
                    for (Song item : songs) {
                        // Each row's youtube_id is dereferenced, so a row without one throws.
                        if (item.youtube_id.equals(song.youtube_id)){
                            item.favorite = song.favorite;
                            break;
                        }
                    }
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
    }

    /**
     * This method receives clicks only for the ids listed in the annotation; each case in the
     * switch needs its view listed there.
     */
    @OnClick({2131297624, 2131297469, 2131296912, 2131296737, 2131296790, 2131297121, 2131296599, 2131297086,
            2131297616, 2131297840, 2131297775, 2131297548, 2131296758})
    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.dfbZ:
                finish();
                break;
            case R.id.dcrN:
                // Flipped before toggleFavorite, which reads it as the requested state; the push
                // registration is sent on every toggle, whichever way it goes.
                isFavorite = !isFavorite;
                toggleFavorite();
                registerPushPlaylist();
                break;
            case R.id.dfVr:
                int mTo=listType==0?7:8;
                StatsReporter2.reportAction(mTo+"", "13", "", "", "");
                // Search mode swaps the normal header for the search panel; the cancel case
                // reverses this and puts songs back in the adapter.
                ly_all_edit_view.setVisibility(View.GONE);
                ly_all_search_view.setVisibility(View.VISIBLE);
                break;
            case R.id.diWn://取消
                ly_all_edit_view.setVisibility(View.VISIBLE);
                ly_all_search_view.setVisibility(View.GONE);
                ly_go_link.setVisibility(View.GONE);
                adapter.setData(songs);
                break;
            case R.id.dLMW:
                mTo=listType==0?7:8;
                StatsReporter2.reportAction(mTo+"", "3", "", "", "");
                // Entering edit mode from this button shows the save-list action, while
                // download-all hides it.
                ly_add_save_list.setVisibility(View.VISIBLE);
                toggleEditMode();
                break;
            case R.id.dCHF:
                // Deletion requires selection mode; with nothing selected it only flips edit mode.
                if (isSelecting){
                    if (adapter!=null&&adapter.getSelectedSongs()!=null&&adapter.getSelectedSongs().size()>0){
                        removeSongs(listType,adapter.getSelectedSongs());
                    }
                    toggleEditMode();
                }
                break;
            case R.id.dEof://下载全部
                mTo=listType==0?7:8;
                StatsReporter2.reportAction(mTo+"", "11", "", "", "");
                ly_add_save_list.setVisibility(View.GONE);
                toggleEditMode();
                // Checking the box fires its listener, and setAllChecked is also called directly,
                // so every row ends checked.
                mCbExit.setChecked(true);
                adapter.setAllChecked(true);
                break;
            case R.id.dMBE://下载选中歌曲
                mTo=listType==0?7:8;
                StatsReporter2.reportAction(mTo+"", "15", "", "", "");
                // A copy of the selection goes to the dialog, so later changes to the adapter's
                // selection do not reach it. The badge is refreshed after three seconds whether or
                // not anything was queued, and edit mode is flipped.
                if (isSelecting&&adapter!=null&&adapter.getSelectedSongs()!=null&&adapter.getSelectedSongs().size()>0){
                    List<Song> song_down=new ArrayList<Song>();
                    song_down.addAll(adapter.getSelectedSongs());
                    DialogUtil.showDownloadDialog(PlaylistDetailActivity.this, song_down, listType==0?3:4, new DialogUtil.DownloadCallback() {
                        @Override
                        public void onDone() {
                            PlaylistDetailActivity.this.adapter.notifyDataSetChanged();
                        }
                    });
                }
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int downSize = DataHolder.getInstance().getTaskDownSize();
                        if (downSize == 0) {
                            tv_search_num.setVisibility(View.GONE);
                        } else {
                            tv_search_num.setVisibility(View.VISIBLE);
                            tv_search_num.setText(+downSize + "");
                        }
                    }
                }, 3000L);
                toggleEditMode();
                break;
            case R.id.dFPd://取消
                mTo=listType==0?7:8;
                StatsReporter2.reportAction(mTo+"", "7", "", "", "");
                // Same steps as toggleEditMode.
                isEditMode = !isEditMode;
                if (adapter != null) {
                    this.adapter.setEditMode(isEditMode);
                }
                updateEditMode(isEditMode, false);
                break;
            case R.id.dIPX:
                // The search screen gets the same id, title and list type extras this screen was
                // opened with.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra(KEY_ID, playlistId);
                intent.putExtra(TITLE, title);
                intent.putExtra(KEY_TYPE, listType);
                startActivity(intent);
                break;
            case R.id.djiz:// shuffle play all 歌单全部播放

                mTo=listType==0?7:8;
                StatsReporter2.reportAction(mTo+"", "1", "", "", "");
                // An empty or missing list returns before the loading dialog opens.
                if (currentPlayList==null||currentPlayList.songs==null||currentPlayList.songs.size()<1){
                    return;
                }
                loadingDialog.show();
                // Index 0 is set inside the scheduled task, and UIHelper.playPlayListAt is called
                // there too with start position 0 and true.
                ThreadUtils.runScheduled(new Runnable() {
                    @Override
                    public void run() {
                        if (PlaylistDetailActivity.this.currentPlayList!=null){
                            PlaylistDetailActivity.this.currentPlayList.playingIndex = 0;
                        }else {
                            PlaylistDetailActivity.this.currentPlayList =new PlayList();
                            PlaylistDetailActivity.this.currentPlayList.playingIndex = 0;
                        }
                        UIHelper.playPlayListAt(PlaylistDetailActivity.this, currentPlayList, 0,PlaylistDetailActivity.this.sourceFrom,true,103,1,playlistId);
                    }
                });

                break;

            case R.id.dFqX:
                mTo=listType==0?7:8;
                StatsReporter2.reportAction(mTo+"", "16", "", "", "");
                // Shares with fixed arguments; no playlist data is passed.
                StatsReporter.share(PlaylistDetailActivity.this, "app",
                        "", 6,"");

                break;

            case R.id.dmHt:
                // Retry shows the loading view and reloads; updateSongList switches back to the
                // list.
                showLoading();
                loadData();
                break;

        }

    }

    /**
     * 设置选择模式
     */
    public void setSelectionMode(boolean isSelectionMode) {
        // isSelecting gates the delete and download-selected buttons. While active, both actions
        // and labels are marked selected and recolored and the counter shows the adapter's
        // selection size; otherwise the counter becomes INVISIBLE, keeping its space.
        isSelecting = isSelectionMode;
        if (isSelectionMode) {
            iv_save_list.setSelected(true);
            tv_save_list.setTextColor(getResources().getColor(R.color.agH));
            iv_add_to_download.setSelected(true);
            tv_add_to_download.setTextColor(getResources().getColor(R.color.agH));

            tv_select_num.setVisibility(View.VISIBLE);
            //动态计算  多选
            String s = StringFormatter.format(StringResources.getInstance().getString(393), adapter.getSelectedSongs().size());
            tv_select_num.setText(s);
        } else {
            iv_save_list.setSelected(false);
            tv_save_list.setTextColor(getResources().getColor(R.color.aga));
            iv_add_to_download.setSelected(false);
            tv_add_to_download.setTextColor(getResources().getColor(R.color.aga));
            tv_select_num.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook CallbackManager shared with the song menu.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate. On API 21 and later the status bar is made transparent and the layout
        // extends beneath it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        if (!EventBus.f().o(this)){
            EventBus.f().v(this);
        }
        // Order matters: extras feed setupViews, setupViews creates the adapter the later
        // listeners use, and setSelectionMode(false) sets the initial unselected look. No data
        // loads here; onResume calls loadData.
        callbackManager = CallbackManager.Factory.create();
        loadingDialog = new LoadingDialog(this);
        readExtras();
        setupViews();
        setupToolbar();
        updateDownloadBar();
        setSelectionMode(false);
        // Sends a broadcast with action "com.comm.myreceiver" limited to this app's package.
        Intent dmIntent = new Intent();
        dmIntent.setAction("com.comm.myreceiver");
        dmIntent.setPackage(getPackageName());
        sendBroadcast(dmIntent);

        // The edit entry is visible only in download mode or with the priority switch on.
        boolean down_model = PrefsUtil.getBoolean(PlaylistDetailActivity.this, "DOWNLOAD_MODE", false);
        boolean is_downloadings = (Boolean) SharedPrefs.get(PlaylistDetailActivity.this, "PRIORITY_SWITCH_STATUS", Boolean.valueOf(false));
        if (down_model||is_downloadings) {
            mVEdit.setVisibility(View.VISIBLE);
        } else {
            mVEdit.setVisibility(View.GONE);
        }
        // Page-show stat uses 7 for list type 0, else 8.
        StatsReporter2.reportPageShow((listType==0?7:8)+"",
                "");
    }
    @Override
    protected void onDestroy() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        EventBus.f().A(this);
        super.onDestroy();
    }



    @Subscribe
    public void onEvent(Message message) {
        Log.d(tag, "onEvent: ------------");
        // Only messages with arg1 1001 are handled; what values 5, 6 and 7 carry status changes
        // and 16 carries progress, each with a FileInfo in obj, and other values are ignored.
        // @Subscribe sets no thread mode, so this runs on the posting thread, and the updaters
        // post their work to the UI thread.
        if (message == null || message.arg1 != 1001) return;
        switch (message.what) {
            case 5:
                updateDownloadStatus((FileInfo) message.obj);
                break;
            case 6:
                updateDownloadStatus((FileInfo) message.obj);
                break;
            case 7:
                updateDownloadStatus((FileInfo) message.obj);
                break;
            case 16:
                updateDownloadProgress((FileInfo) message.obj);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this activity for a new playlist: reads the new extras, rebuilds the adapter and
        // views, and reloads at once.
        super.onNewIntent(intent);
        readExtrasFromIntent(intent);
        setupViews();
        setupToolbar();
        loadData();
    }
    @Override
    protected void onPause() {
        // Closes the loading dialog opened before playback when the screen leaves the foreground.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        // Each resume dismisses a leftover loading dialog, marks the screen active for download
        // events, restores the banner and reloads the list, so changes made on other screens
        // appear.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ViewStyler.applyStyle(mIvRight);
        isResumed = true;
        super.onResume();
        refreshAd();
        loadData();

    }

    @Override
    protected void onStop() {
        // From here, download row updates are ignored until the next onResume.
        isResumed = false;
        super.onStop();
    }

    @OnClick(2131297770)
    public void onViewClicked() {
        // Resets currentPlayList's index to 0 but opens the player with 102 and 1 only;
        // currentPlayList itself is not passed.
        if (currentPlayList!=null){
            currentPlayList.playingIndex = 0;
        }else {
            currentPlayList =new PlayList();
            currentPlayList.playingIndex = 0;
        }
        UIHelper.openPlayer(PlaylistDetailActivity.this, 102, 1);
    }

    protected void setupViews() {
        // The loading view stays until updateSongList calls showContent. The error view gets a
        // retry listener, a new adapter replaces any earlier one, and cover images load only for a
        // non-empty coverUrl.
        showLoading();
        this.error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        });
        setupAdapter();
        this.mListView.setLayoutManager(new LinearLayoutManager(this));
        this.mListView.setAdapter(adapter);
        this.mListView.setHasFixedSize(false);
        if (this.coverUrl != null && this.coverUrl.length() > 0) {
            ImageLoader.loadCover(getBaseContext(), this.mIvCover, this.coverUrl);
            ImageLoader.loadBlurCover(getBaseContext(), this.mIvDrop, this.coverUrl);
        }
        this.mTvTitle.setText(title);
    }


    /**
     * Shows the list alone, hiding the loading and error views.
     */
    protected void showContent() {
        if (this.loading != null) {
            this.loading.setVisibility(View.GONE);
        }
        if (this.mListView != null) {
            this.mListView.setVisibility(View.VISIBLE);
        }
        if (this.error != null) {
            this.error.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.a0collection_simples;
    }

    @Override
    protected String getToolbarTitle() {
        // No toolbar title is supplied; setupViews puts the playlist title in mTvTitle.
        return null;
    }
}
