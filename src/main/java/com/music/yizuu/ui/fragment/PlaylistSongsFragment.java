/*
 * Shows the songs of one playlist under a header with Play all and Manage controls, and lets the
 * user play songs, select them, add them to another list or delete them. The songs come from the
 * Serializable list in the fragment arguments, or from the server by album id when the user is
 * logged in and the list type is not 0. onDataLoaded and onLoadFailed then either fill the adapter
 * or show the empty view. The type argument picks which repository call deleteSongs makes, while
 * logged-in deletes go to the server and trigger a reload. Edit mode is a single flag that
 * toggleEditMode spreads to the header label, the select-all box, the bottom bar and the adapter.
 */
package com.music.yizuu.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.SongSource;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;
import com.music.yizuu.ui.popwindow.AddSongPopup;
import com.music.yizuu.ui.popwindow.PlayQueuePopup;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.FileUtils;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaylistSongsFragment extends PlaylistDetailFragment {

    boolean loaded = false;
    /**
     * When true, songs come from the server and deletes go through deleteFromPlaylist. onCreate
     * forces it to false for type 0, whatever the saved login flag says.
     */
    boolean loggedIn = false;
    @BindView(R.id.icgl)
    TextView tv_desc_nodata;
    @BindView(R.id.iogz)
    View mEmpty;
    @BindView(R.id.iiba)
    View mBtmView;
    @BindView(R.id.ipfw)//添加到
    View mAddto;
    @BindView(R.id.ijkf)//删除
    View mDelt;

    /**
     * The current song list. It may be null until data arrives, and onDataLoaded replaces null
     * with an empty list before handing it to the adapter.
     */
    private List<Song> songs;
    /**
     * Holds completed downloads, keyed by their YouTube id with the last three characters cut off.
     * initEmptyState fills it and passes the whole map to the adapter.
     */
    private Map<String, DownloadItem> downloadedSongs= new HashMap<>();

    private PlaylistSongAdapter listAdapter;

    private LoadingDialog loadingDialog;

    View headerView;
    View playAllView;
    CheckBox selectAllBox;
    String title;
    /**
     * Set by onItemClick and read inside its background runnable.
     */
    Song selectedSong = null;

    View manageView;
    TextView manageText;
    /**
     * The single source of edit mode; only toggleEditMode changes it.
     */
    boolean inEditMode = false;
    /**
     * The list kind, read with getInt, so a missing key gives 0. deleteSongs treats 0 as the
     * recent list and 1 as favorites, and sends 2 and 3 to separate album-based repository calls.
     * onViewCreated hides the delete button for 2.
     */
    int type;
    /**
     * Argument key for the Serializable List<Song> that is used when the user is not logged in.
     */
    public static final String KEY_PLAY_LIST_NAME = "KEY_PLAY_LIST";
    /**
     * Playlist id used for server loads and for type 2 and 3 deletes. An empty value makes
     * loadFromServer fail at once.
     */
    private String albumId;
    /**
     * The entry source from SOURCE_FROM, default 4. Values 7 and 8 pick the empty-state text, and
     * the value is passed on to the player and to analytics.
     */
    int openedFrom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog exists only if a context is available now, so every later use checks
        // it for null.
        if(getContext()!=null){
            loadingDialog = new LoadingDialog(getContext());
        }
        // getArguments() must be non-null here, since every read below dereferences it.
        openedFrom = getArguments().getInt("SOURCE_FROM",4);
        type = getArguments().getInt(SongSource.class.getSimpleName());
        title = getArguments().getString("BUNDLE_KEY_TITLE",null);
        LogUtil.log("Agku==type>>"+type);

        albumId = getArguments().getString("ALBUMID");
        LogUtil.log("Agku==ALBUMID>>"+albumId);

        if (getActivity() != null) {
            // The select-all box lives in the host activity's layout, not in this fragment's view,
            // so it is looked up through the activity and may be null.
            selectAllBox = getActivity().findViewById(R.id.inns);
        }
        if (selectAllBox != null) {
            // Checking or unchecking the box selects or clears every row. toggleEditMode's
            // setChecked(false) also clears the rows through this listener.
            selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(listAdapter!=null){
                        listAdapter.setAllChecked(isChecked);
                    }
                }
            });
        }

        loggedIn = App.appPrefs.getBoolean("IS_LOGIN",false);

        // Type 0 always uses the local argument list, even for a logged-in user.
        if(type==0){
            loggedIn=false;
        }

        // Loads the downloaded items in the background so that rows can be marked as downloaded.
        initEmptyState();

    }

    private void initEmptyState() {
        // Reads every download on the io scheduler and delivers the list on the main thread.
        // Errors reach an empty handler, so the rows then show no downloaded marks.
        addSubscription(AppRepository.getInstance().getDownloads(getActivity())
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
                        if(downloadItems!=null){
                            for(DownloadItem item:downloadItems){
                                String key = item.getYoutubeId();
                                // Items with any other status are skipped.
                                if(item.getDownStatus()== 8){
                                    if(!TextUtils.isEmpty(key)) {
                                        // Drops the last three characters of the id, so a
                                        // 14-character key keeps its first 11. Keys of three
                                        // characters or fewer give i <= 0 and are skipped.
                                        int i = key.length()-3;
                                        if(i>0 && key.length()> i){
                                            // A later item with the same trimmed key replaces the
                                            // earlier one.
                                            downloadedSongs.put(key.substring(0,i),item);
                                        }
                                    }
                                }

                            }
                            // Runs on the main thread because of the observeOn call above. It
                            // assumes createAdapter has already set listAdapter.
                            listAdapter.setDownloadedSongs(downloadedSongs);
                        }
                    }
                }));
    }

    @Override
    protected void loadData(DataCallback callback) {
        // When not logged in, the list comes straight from the arguments and its names are
        // formatted in place. onLoaded(null) is used because onDataLoaded, given null, keeps the
        // songs field set here. A missing list reports failure.
        if(!loggedIn) {
            songs = (List<Song>) getArguments().getSerializable(KEY_PLAY_LIST_NAME);

            if (songs != null) {
                for (Song item : songs) {
                    item.song_name = FileUtils.formatSongName(item.getSong_name());
                }
            }

            if (songs == null) {
                callback.onFailed("Empty");
            } else {
                callback.onLoaded(null);
            }
        }else{
            // When logged in, the result arrives asynchronously through loadFromServer.
            loadFromServer();
        }

    }

    /**
     * Removes duplicates in place by equals and hashCode through a HashSet and returns the same
     * list object. HashSet iteration order is unspecified, so the original order is not kept.
     */
    public static List distinctSongs(List<Song> list){
        HashSet set = new HashSet(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Fetches the playlist for albumId with the saved login ids, which are empty strings if
     * absent. It reports through the callback field, not a parameter, so createSubscription and
     * deleteFromPlaylist can also call it without arguments.
     */
    private void loadFromServer(){
        String tpid = (String) SharedPrefs.get(getActivity(), "LOGIN_TPID", "");
        String userid = (String) SharedPrefs.get(getActivity(), "LOGIN_USERID", "");
        if(!TextUtils.isEmpty(albumId)) {

            DataSource.onShowPlayList(albumId, userid, tpid, new ICallback<PlaylistResponse2>() {

                @Override
                public void onResponse(Call<PlaylistResponse2> call, Response<PlaylistResponse2> response) {
                    super.onResponse(call, response);
                    // A missing response or body counts as a failure, with the same "Empty"
                    // message as a network error.
                    if (response != null && response.body() != null) {
                        PlaylistResponse2 playlistResponse2 = response.body();
                        callback.onLoaded(playlistResponse2);
                    } else {
                        callback.onFailed("Empty");
                    }
                }

                @Override
                public void onFailure(Call<PlaylistResponse2> call, Throwable t) {
                    super.onFailure(call, t);
                    callback.onFailed("Empty");
                }
            });
        }else{
            callback.onFailed("Empty");
        }
    }
    private void reportAction(int identity) {
        // Codes in use across this fragment: 1 item play, 2 play all, 3 enter edit mode, 4 leave
        // edit mode or add-to, 5 delete, 7 download, 8 refresh, 9 retry.
        Analytics.reportPlaylistAction(identity);
    }

    @Override
    public void onClick(View view) {
        // The parent's click handling runs first. For type 0, two header buttons also send
        // recent-list analytics.
        super.onClick(view);
        if(type==0) {
            if (view.getId() == R.id.ipoh) {
                Analytics.reportRecentListEvent(1, "0");
            } else if (view.getId() == R.id.iozq) {
                Analytics.reportRecentListEvent(2, "0");
            }
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Starts empty, and rows arrive later through setData. The fragment itself handles both
        // row clicks and child-view clicks.
        listAdapter = new PlaylistSongAdapter(new ArrayList<Song>());
        listAdapter.setOnItemClickListener(this);
        listAdapter.setOnItemChildClickListener(this);

        return listAdapter;
    }

    /**
     * addListHeader adds a header to listAdapter, so the adapter must already exist here. Type 2
     * lists hide the delete button.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addListHeader();
        if (type == 2) {
            mDelt.setVisibility(View.GONE);
        } else {
            mDelt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDataLoaded(PlaylistResponse2 object) {
        // A null object keeps whatever songs already holds, which is how the argument list from
        // loadData gets through. A response with no songs sets songs to null, so the empty branch
        // below runs.
        if(object!=null) {
            if (object.getData() != null && object.getData().getSongs_info() != null && object.getData().getSongs_info().size() > 0) {
                songs = object.getData().getSongs_info();
            } else {
                songs = null;
            }
        }
        if(songs==null || songs.size()==0) {
            // Only sources 7 and 8 set an empty text here. For other values the empty view is left
            // as it is.
            switch(openedFrom) {
                case 7:
                    if(null!=mEmpty) mEmpty.setVisibility(View.VISIBLE);
                    tv_desc_nodata.setText(StringResources.getInstance().getString(5));
                    break;
                case 8:
                    if(null!=mEmpty) mEmpty.setVisibility(View.VISIBLE);
                    tv_desc_nodata.setText(StringResources.getInstance().getString(28));
                    break;
            }
            // onLoadFailed re-applies the same text, may override it for logged-in favorites, and
            // hides the error view.
            onLoadFailed("Empty");
        }

        // The adapter always receives a list, empty at worst, even after the empty-state branch.
        if (songs == null) {
            songs = new ArrayList<>();
        }
        listAdapter.setData(this.songs);
    }

    @Override
    protected void onLoadFailed(String msg) {

        // The empty-state text is set only when there are no songs. A failure while songs are
        // present changes only the error view.
        if(this.songs==null || this.songs.size()==0) {
            switch(openedFrom) {
                case 7:
                    if(null!=mEmpty) mEmpty.setVisibility(View.VISIBLE);
                    // isAdded guards the text lookups because this can run from a network callback
                    // after the fragment has been detached.
                    if(isAdded())tv_desc_nodata.setText(StringResources.getInstance().getString(5));
                    break;
                case 8:
                    if(null!=mEmpty) mEmpty.setVisibility(View.VISIBLE);
                    if(isAdded())tv_desc_nodata.setText(StringResources.getInstance().getString(28));
                    break;
            }
            if (loggedIn) {
                // For a logged-in favorites list, string 28 replaces whatever the openedFrom
                // switch set. For example, openedFrom 7 with type FAVORITESONG ends with 28, not
                // 5.
                if (type == SongSource.FAVORITESONG.ordinal() ) {
                    if(null!=mEmpty) mEmpty.setVisibility(View.VISIBLE);
                    if(isAdded())tv_desc_nodata.setText(StringResources.getInstance().getString(28));
                }
            }
        }


        // The parent's error view is always hidden here, so an empty or failed load shows only the
        // empty view, if any.
        if(error != null) error.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are not Song objects do not set selectedSong. If no song has been chosen yet,
        // the click is ignored.
        if (adapter.getItem(position) instanceof Song) {
            selectedSong = (Song)adapter.getItem(position);
        }
        if (selectedSong == null) return;

        reportAction(1);
        // This dialog is closed again in onPause and onResume.
        if(loadingDialog!=null) loadingDialog.show();

        // The PlayList is built off the main thread, and the player launch is posted back to the
        // main thread.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                PlayList playList = new PlayList();
                // The adapter's current data, which after a delete may differ from the songs field.
                playList.songs = adapter.getData();
                // position is the adapter position given to the listener and is used directly as
                // the playing index.
                playList.playingIndex = position;
                // Recent lists (type 0) send code 109 and all others send 110. The other launch
                // arguments are the same.
                if(type==0){
                    Analytics.reportRecentListEvent(3, ""+selectedSong.getYoutube_id());
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            PlayerLauncher.playSongs(getContext(),playList, openedFrom, 109, 1,null);
                        }
                    });
                }else{
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            PlayerLauncher.playSongs(getContext(),playList, openedFrom, 110, 1,null);
                        }
                    });
                }

            }
        });

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            // The row's more button opens the song popup. This local selectedSong hides the field,
            // so the field is left untouched.
            case R.id.iabv:
                Song selectedSong = null;
                if (adapter.getItem(position) instanceof Song) {
                    selectedSong = (Song)adapter.getItem(position);
                }

                if (selectedSong == null) return;
                if(type==0){
                    Analytics.reportRecentListEvent(5, ""+selectedSong.getYoutube_id());
                }
                showSongPopup(selectedSong);
                break;
            // The download button first records a preference flag and redraws the rows, then asks
            // for permission. The song is read again at the same position only once permission is
            // granted.
            case R.id.ipqi:
                PrefUtil.putBoolean(getActivity(), "DOWN_Establish_RED", true);
                listAdapter.notifyDataSetChanged();

                PermissionCallback permissionCallback = new PermissionCallback() {
                    @Override
                    public void onSucceed(int requestCode) {

                        Song song = null;
                        if (adapter.getItem(position) instanceof Song) {
                            song = (Song) adapter.getItem(position);
                        }
                        if (song == null) return;
                        reportAction(7);

                        // Download analytics carry openedFrom, the id and the row position. The
                        // source preference is set to "2" before the download copy is built.
                        if (song != null && !TextUtils.isEmpty(song.getYoutube_id()) && getActivity() != null) {

                            if(type==0){
                                Analytics.reportRecentListEvent(4, ""+song.getYoutube_id());
                            }

                            Analytics.reportDownloadClick(""+openedFrom, "8", ""+song.getYoutube_id(), "",
                                    position + "");
                            PrefUtil.putString(App.getAppContext(), "DOWN_CLICK_YOUTUBE_SOURCE", "2");
                            Song downloadSong = new Song(song.getSong_name(), "", "", song.getArtist_name(), song.getYoutube_id());

                            List<Song> downloadSongs = new ArrayList<>();
                            downloadSongs.add(downloadSong);
                        }
                    }
                };
                requestPermission(permissionCallback);
                break;
            default:
                break;
        }

    }

    @Override
    protected Subscription createSubscription() {
        // Listens to every RxBus event on the main thread and reloads from the server when a
        // logged-in list sees the string "FAV_OR_UNFAV_PLAYLIST". Other events, including
        // RefreshEvent and "delfav", are ignored here. deleteFromPlaylist posts that same string
        // after a successful delete.
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if(loggedIn) {
                    if (o.equals("FAV_OR_UNFAV_PLAYLIST")) {
                        loadFromServer();
                    }
                }
            }
        }).subscribe(RxBus.emptyAction());
    }

    /**
     * Only shows or hides the bottom bar, and nothing changes if the bar is null. The Add-to
     * button appears only when DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS is true.
     */
    private void updateEditMode(boolean flag) {
        if (flag) {
            if (mBtmView != null) {
                if ( !PrefUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false)
                        && !(Boolean)SharedPrefs.get(getActivity(),"PRIORITY_SWITCH_STATUS",false)) {
                    mAddto.setVisibility(View.GONE);
                } else {
                    mAddto.setVisibility(View.VISIBLE);
                }
                mBtmView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtmView != null) {
                mBtmView.setVisibility(View.GONE);
            }
        }
    }

    private void addListHeader() {
        // Inflated without a parent and added as the adapter's header, so it scrolls with the
        // songs.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.d2attributed_preview, null);
        listAdapter.addHeaderView(headerView);

        playAllView = headerView.findViewById(R.id.iknj);
        manageView = headerView.findViewById(R.id.iizq);
        manageText = headerView.findViewById(R.id.injp);
        // The label starts with its non-edit text, 449, matching inEditMode being false.
        manageText.setText(StringResources.getInstance().getString(449));

        playAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAction(2);

                // Builds the queue from the adapter's data rather than the songs field, so rows
                // removed by a delete are not played. ""+title turns a missing title into the text
                // "null".
                PlayList2 playList2 = new PlayList2();
                playList2.name = ""+title;
                playList2.addSong(listAdapter.getData(), 0);

                // An empty list shows toast 181 instead of launching, and the PlayList2 already
                // built is dropped.
                if (listAdapter.getData() != null && listAdapter.getData().size() > 0) {

                    playList2.playingIndex = 0;
                    playList2.prepare();
                    PlayerLauncher.playAll(getActivity(), playList2, 0, -2, true, 109, 1, null);
                } else {
                    if (isAdded() && getActivity() != null)
                        ToastUtils.show(getActivity(),StringResources.getInstance().getString(181));
                }
            }
        });

        manageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
    }

    /**
     * Flips edit mode. The header label, the select-all box, the bottom bar and the adapter all
     * follow inEditMode.
     */
    private void toggleEditMode() {
        if (!inEditMode) {
            //Edit Mode
            if (selectAllBox != null) selectAllBox.setVisibility(View.VISIBLE);
            manageText.setText(StringResources.getInstance().getString(589));
            reportAction(3);
            inEditMode = true;
        } else {
            // Unchecking here also clears every row through the select-all listener set in
            // onCreate.
            if (selectAllBox != null) {
                selectAllBox.setVisibility(View.GONE);
                selectAllBox.setChecked(false);
            }
            manageText.setText(StringResources.getInstance().getString(449));
            reportAction(4);
            inEditMode = false;
        }
        // The bottom bar and the adapter are updated only after the flag has been flipped, so both
        // read the new value.
        updateEditMode(inEditMode);
        listAdapter.setEditMode(inEditMode);
    }


    /**
     * The ViewBinding class binds this to the Add-to and Delete buttons of the bottom bar, which
     * is visible only in edit mode.
     */
    @OnClick({R.id.ipfw, R.id.ijkf})
    public void onClickOperate(View view) {
        // The selection is read once before the switch and used by both branches.
        List<Song> selectedSongs = listAdapter.getSelectedSongs();
        switch (view.getId()) {

            case R.id.ipfw:
                // Add-to shares analytics code 4 with leaving edit mode, and it stops when nothing
                // is selected.
                reportAction(4);
                if (selectedSongs == null || selectedSongs.size() <= 0) return;
                PlayList2 playList2 = new PlayList2();
                playList2.addSong(selectedSongs, 0);
                showAddSongDialog(null, playList2);
                break;
            case R.id.ijkf:
                reportAction(5);
                // Logged-in deletes go to the server by album id. Otherwise the repository call
                // for the list type is used.
                if (!loggedIn) {
                    deleteSongs(type, selectedSongs);
                } else {
                    deleteFromPlaylist(selectedSongs);
                }
                break;
        }
    }

    /**
     * Closing the popup, whether or not a song was added, clears the checks and toggles edit mode.
     * This expects edit mode to be on, as it is whenever the Add-to button can be reached.
     */
    private void showAddSongDialog(Song song, PlayList2 playList2) {
        AddSongPopup popup = new AddSongPopup(getActivity(), song, playList2);
        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listAdapter != null) {
                    listAdapter.setAllChecked(false);
                    toggleEditMode();
                }
            }
        });

        if (!popup.isShowing()) {
            popup.show();
        }
    }

    /**
     * On success, each branch resets the adapter to the emitted list, clears the checks and
     * toggles edit mode off. Errors reach empty onError handlers, so the screen stays in edit
     * mode. A listType other than 0 to 3 does nothing.
     */
    private void deleteSongs(int listType, List<Song> songs) {
        switch (listType) {
            case 0:
                // Recent and favorite deletes run only if every selected song is in the in-memory
                // list, judged by equals; otherwise the click has no effect. The in-memory list is
                // edited before the write, so it stays edited if the write fails.
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null && DataSource.recentPlayList.songs.containsAll(songs)) {
                    DataSource.recentPlayList.songs.removeAll(songs);

                    AppRepository.getInstance().update(DataSource.recentPlayList).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayList2>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(PlayList2 playList2) {
                            // RefreshEvent is posted for other subscribers. An empty result shows
                            // the empty view with text 5.
                            RxBus.getInstance().post(new RefreshEvent());
                            listAdapter.setData(playList2.songs);
                            listAdapter.setAllChecked(false);
                            toggleEditMode();
                            if(playList2==null ||playList2.songs == null || playList2.songs.size()==0){
                                mEmpty.setVisibility(View.VISIBLE);
                                tv_desc_nodata.setText(StringResources.getInstance().getString(5));
                            }
                        }
                    });

                }
                break;
            case 1:
                if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null && DataSource.favoritePlayList.songs.containsAll(songs)) {
                    DataSource.favoritePlayList.songs.removeAll(songs);
                    AppRepository.getInstance().deleteSongsAtFavList(songs).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Song>>()  {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<Song> songs) {
                            // Other subscribers are told with the plain string "delfav", not an
                            // event object.
                            RxBus.getInstance().post("delfav");
                            listAdapter.setData(songs);
                            listAdapter.setAllChecked(false);
                            toggleEditMode();
                        }
                    });
                }
                break;
            case 2:
                // There is no containsAll check here. The list this call emits becomes the adapter
                // data.
                AppRepository.getInstance().deleteSongsAtFavPlayList(songs,albumId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Song>>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Song> songs) {
                        PlayList2 playList2 = new PlayList2();
                        // The update event carries albumId in its albumId field.
                        playList2.albumId = albumId;
                        playList2.songs = songs;
                        RxBus.getInstance().post(new PlayListUpdatedEvent(playList2));

                        listAdapter.setData(songs);
                        listAdapter.setAllChecked(false);
                        toggleEditMode();
                    }
                });
                break;
            case 3:
                AppRepository.getInstance().deleteSongsAtSelfCreateList(songs,albumId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Song>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Song> songs) {
                        PlayList2 playList2 = new PlayList2();
                        // For type 3 the id is sent in the name field instead.
                        playList2.name = albumId;
                        playList2.songs = songs;
                        RxBus.getInstance().post(new PlayListUpdatedEvent(playList2));

                        listAdapter.setData(songs);
                        listAdapter.setAllChecked(false);
                        toggleEditMode();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void deleteFromPlaylist(List<Song> songs) {

        // The selected ids are joined into one string by ShareUtil.joinIds and sent to the server
        // for albumId. A missing body and a network failure both show toast 543.
        String delIds = ShareUtil.joinIds(songs);
        DataSource.userDelPlaylistSong(albumId, delIds, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response == null || response.body() == null) {
                    if (isAdded() && getActivity() != null) {
                        ToastUtils.show(getActivity(),StringResources.getInstance().getString(543));
                    }
                    return;
                }
                // Only status 200 counts as success. It reloads the list through loadFromServer, leaves
                // edit mode and tells other views. Any other status changes nothing.
                if (response.body().getStatus() == 200) {
                    if (isAdded() && getActivity() != null) {
                        ToastUtils.show(getActivity(),StringResources.getInstance().getString(579));
                    }
                    loadFromServer();
                    if (listAdapter != null) {
                        listAdapter.setAllChecked(false);
                        toggleEditMode();
                    }
                    RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                }

            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                if (isAdded() && getActivity() != null) {
                    ToastUtils.show(getActivity(),StringResources.getInstance().getString(543));
                }
                // The ""+ turns a null message into the text "null" before logging.
                LogUtil.log(t.getMessage() + "");
            }
        });

    }


    private void showPlayMenu(String tpid, String userId, PlayQueueItem playQueueItem, boolean showRadioBtn, String userFavCount) {
        // Opens the play-queue popup with the given login ids and item. Picks from it reach an
        // empty listener.
        PlayQueuePopup popup = new PlayQueuePopup(getActivity(), tpid, userId, playQueueItem, showRadioBtn, userFavCount);
        popup.setPickerListener(new PlayQueuePopup.PickerListener() {
            @Override
            public void click(int i) {

            }
        });
        if (!popup.isShowing()) {
            popup.show();
        }

    }

    @Override
    public void onResume() {
        // Any loading dialog left over from onItemClick is closed whenever the fragment resumes or
        // pauses.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onPause();
    }

    @Override
    public void refreshSongs() {
        super.refreshSongs();
        reportAction(8);

    }

    @Override
    public void onRetry() {
        super.onRetry();
        reportAction(9);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
