/*
 * Shows the user's library in three parts: a favourite-songs row with a count and cover, the
 * playlists the user created, and the playlists the user marked as favourite. reloadData is the
 * central refresh, and it is called on start-up, on several bus events, after a successful
 * pull-to-refresh and after a local playlist is stored. It fans out to refreshFavoritesCount,
 * loadCreatedPlaylists and loadFavoritePlaylists. Each loader reads on a background thread, from
 * the account when UserSession reports a signed-in user and from the device otherwise, then passes
 * a list to a UI-thread method that builds the adapter and click handler. The favoriteSongs field
 * carries the signed-in favourites from the count refresh to openFavorites.
 */
package com.music.yizuu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.event.FavoriteChangeEvent;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.data.event.PodcastSubUpdatedEvent;
import com.music.yizuu.data.event.VotEvent;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.player.FavoritePlaylistLoader;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.mvc.observer.DataObserver;
import com.music.yizuu.mvc.model.LocalPlaylist;
import com.music.yizuu.mvc.model.CreatePlaylistResponse;
import com.music.yizuu.mvc.model.FavoriteSong;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.ui.adapter.PlaylistAdapter5;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.ui.widget.InputDialog;
import com.music.yizuu.ui.widget.MyListView;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Library screen with the favourite songs, the created playlists and the favourite playlists.
 */
public class MyLibraryFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    private boolean resumed = false;
    /**
     * Cache of the signed-in user's favourite songs. refreshFavoritesCount replaces it from a
     * background thread, and openFavorites reads it on a click, so opening the favourites shows
     * the list as of the last count refresh.
     */
    private List<FavoriteSong> favoriteSongs = new ArrayList();
    /**
     * Captured in onActivityCreated and used later by background runnables, adapters and the image
     * loader instead of calling getActivity() each time.
     */
    private FragmentActivity activity;
    /**
     * The views below are assigned by MyLibraryFragment_ViewBinding and set back to null on
     * unbind, which is why several methods check them for null before use.
     */
    @BindView(R.id.iayw)
    TextView title_create;
    @BindView(R.id.iiow)
    TextView title;
    @BindView(R.id.incs)
    LinearLayout ll_my_playlist_head;
    @BindView(R.id.ibof)
    TextView tvCreateSong;
    @BindView(R.id.ikoz)
    TextView tvCreateSongNumber;//创建歌曲数量
    @BindView(R.id.iefz)
    ImageView iv_create_song_select_type;
    @BindView(R.id.igky)
    MyListView lv_create;
    @BindView(R.id.igfl)
    RelativeLayout rl_favorites;
    @BindView(R.id.ienr)
    RelativeLayout rl_me_create_song;

    @BindView(R.id.iles)
    TextView tvFavoriteSong;
    @BindView(R.id.iogy)
    LinearLayout ll_online_fav_playlist;
    @BindView(R.id.iewb)
    TextView tvFavoriteSongNumber;
    @BindView(R.id.ihaf)
    MyListView lv_onlineFav;
    @BindView(R.id.iobu)
    ImageView iv_favorite_song_select_type;

    @BindView(R.id.ilnv)
    ImageView favoritesIcon;
    @BindView(R.id.inew)
    TextView favoritesSize;
    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Created in onActivityCreated with a callback that runs reloadData; reloadData notifies it
     * from a background thread.
     */
    private DataObserver dataObserver;

    @Override
    protected int getLayoutId() {
        return R.layout.o12observer_horizon;
    }

    @Override
    protected void applyStrings() {
        // The header labels are filled from StringResources entries looked up by index, not from
        // the layout.
        title_create.setText(StringResources.getInstance().getString(46));
        tvCreateSong.setText(StringResources.getInstance().getString(96));
        tvFavoriteSong.setText(StringResources.getInstance().getString(150));
        title.setText(StringResources.getInstance().getString(648));
    }

    /**
     * Stores the given value in the arguments under the key "param".
     */
    public static MyLibraryFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        MyLibraryFragment fragment = new MyLibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The observer must exist before reloadData runs below, because reloadData notifies it.
        dataObserver = new DataObserver(new DataObserver.Callback() {
            @Override
            public void onChanged() {
                reloadData();
            }
        });
        addSubscription(subscribeEvents());
        // A sign-in (or sign-up) marks the account's data for a sync, as LibraryFragment does on
        // these broadcasts.
        BroadcastUtils.register(new String[]{"User_Login_Success", "User_SignUp_Success"}, signInReceiver);
        // Click and refresh listeners are attached before the first load, so the section toggles
        // work while the data is still loading.
        bindListeners();
        reloadData();
    }

    private Subscription subscribeEvents() {
        // Bus events are delivered on the main thread, so each branch may touch views directly. A
        // playlist update, a VotEvent or the plain string event "my_aa" reloads every section,
        // while a FavoriteChangeEvent refreshes only the favourite-songs count and cover.
        return RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (object instanceof PlayListUpdatedEvent) {
                            reloadData();
                        } else if (object instanceof PodcastSubUpdatedEvent) {
                            // ignored here
                        } else if (object instanceof FavoriteChangeEvent) {
                            refreshFavoritesCount();
                        } else if (object instanceof VotEvent) {
                            reloadData();
                        } else if (object.equals("my_aa")) {
                            reloadData();
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    private void bindListeners() {
        rl_favorites.setOnClickListener(this);
        rl_me_create_song.setOnClickListener(this);
        // Both arrow icons start selected, and the toggle methods read the selected state as
        // "section expanded", so both lists start visible.
        iv_create_song_select_type.setSelected(true);
        ll_my_playlist_head.setOnClickListener(this);
        iv_favorite_song_select_type.setSelected(true);
        ll_online_fav_playlist.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
    }

    public void reloadData() {
        // Returns before any work when the fragment is detached, since the loaders below need the
        // activity and the bound views.
        if (!isAdded()) {
            return;
        }
        // The recent and favourite playlists in DataSource are reloaded off the UI thread. This
        // runs at the same time as the loaders below, so the guest branch of refreshFavoritesCount
        // reloads favoritePlayList itself rather than waiting for this result.
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                dataObserver.notifyChanged();
                DataSource.recentPlayList = FavoritePlaylistLoader.getRecentPlayList();
                DataSource.favoritePlayList = FavoritePlaylistLoader.getFavoritePlayList();
            }
        });
        refreshFavoritesCount();
        loadCreatedPlaylists();
        loadFavoritePlaylists();
    }

    /**
     * 创建歌曲
     */
    private void loadCreatedPlaylists() {
        // Both guards return early when the fragment is detached or the views are unbound, because
        // the result is shown through tvCreateSongNumber and lv_create.
        if (!isAdded()) {
            return;
        }
        if (tvCreateSongNumber == null) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // A signed-in user's playlists come from UserSession under the stored
                // PERSONAL_UID, and a guest's come from the device through FavoritePlaylistLoader.
                // Both branches map their records to PlayList2 so that one adapter type can show
                // either.
                if (UserSession.isLoggedIn()) {
                    List<LocalPlaylist> onlineCreatePlayList = UserSession.getLocalPlaylists
                            (PrefUtil.getString(App.getContext(), "PERSONAL_UID", ""));
                    List<PlayList2> data = new ArrayList<>();
                    for (int i = 0; i < onlineCreatePlayList.size(); i++) {
                        LocalPlaylist item = onlineCreatePlayList.get(i);
                        PlayList2 playList = new PlayList2();
                        playList.id = item.id_auto_increment;
                        playList.numOfSongs = item.songs_cnts;
                        playList.name = item.name;
                        // Without a stored cover, a YouTube thumbnail address is built from the
                        // value saved in preferences under "saveList_" plus the playlist id. If
                        // nothing is saved there, the address has an empty video id.
                        if (TextUtils.isEmpty(item.cover)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("https://i.ytimg.com/vi/")
                                    .append(PrefUtil.getString(activity, "saveList_" +
                                            item.playlist_id, ""))
                                    .append("/mqdefault.jpg");
                            playList.cover = sb.toString();
                        } else {
                            playList.cover = item.cover;
                        }
                        playList.albumId = item.playlist_id;
                        data.add(playList);
                    }
                    // The list is built on the background thread and only handed to the UI thread
                    // for display; true records the signed-in source for analytics.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCreatedPlaylists(true, data);
                        }
                    });
                } else {
                    List<PlaylistRecord> localCreatePlayList = FavoritePlaylistLoader.getLocalPlaylists();
                    List<PlayList2> data = new ArrayList<>();
                    for (int i = 0; i < localCreatePlayList.size(); i++) {
                        PlaylistRecord item = localCreatePlayList.get(i);
                        PlayList2 playList = new PlayList2();
                        playList.id = item.getId();
                        playList.numOfSongs = item.getSongNumber();
                        playList.name = item.getName();
                        playList.cover = item.getCover();
                        // For a guest, the numeric record id is also used as the album id in text
                        // form, so id 5 becomes "5".
                        playList.albumId = "" + item.getId();
                        data.add(playList);
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCreatedPlaylists(false, data);
                        }
                    });
                }
            }
        });
    }

    private void showCreatedPlaylists(boolean isLogin, List<PlayList2> createPlayList) {
        if (!isAdded()) {
            return;
        }
        // The count shown is one more than the list size: three created playlists display as 4 in
        // the string at index 403.
        int number = createPlayList.size() + 1;
        tvCreateSongNumber.setText(String.format(StringResources.getInstance().getString(403),
                "" + number));
        // A new editable adapter and click listener replace the previous ones on each load, and
        // the listener captures this exact list and login flag.
        PlaylistAdapter5 adapter = new PlaylistAdapter5(activity,
                PlaylistAdapter5.TYPE_CREATED, createPlayList);
        adapter.setEditable(true);
        lv_create.setAdapter(adapter);
        lv_create.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside the captured list open a playlist; any other position is
                // logged, so the get below cannot go out of range.
                if (position >= 0 && position <= createPlayList.size() - 1) {
                    // The login state recorded at load time picks the first analytics argument: 2
                    // for signed-in and 1 for guest.
                    if (isLogin) {
                        Analytics.trackAction(2, 8);
                    } else {
                        Analytics.trackAction(1, 8);
                    }
                    PlayList2 item = createPlayList.get(position);
                    // The playlist is marked as current before the adapter is redrawn, so the row
                    // can show its new state.
                    ShareUtil.setCurrentPlaylist("" + item.id,
                            "" + item.name, false, false);
                    adapter.notifyDataSetChanged();
                    // The playlist opens in PlaylistSongsActivity by album id, and the literal 9
                    // is passed as the list type.
                    openPlaylist(getContext(), item.name,
                            9,
                            item.cover,
                            "" + item.albumId);
                } else {
                    Logger.error("My Library --> 自建条目点击，" +
                            " 出现异常！" +
                            "position:" + position
                            + ", createPlayList.size():" + createPlayList.size()
                    );
                }
            }
        });
    }

    private void loadFavoritePlaylists() {
        if (!isAdded()) {
            return;
        }
        // Same early returns as loadCreatedPlaylists, guarding tvFavoriteSongNumber and the list
        // it fills.
        if (tvFavoriteSongNumber == null) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Signed-in favourites are mapped from LocalPlaylist records the same way as
                // created playlists, but with no thumbnail fallback. A guest's favourites already
                // arrive as PlayList2 and are passed through unchanged.
                if (UserSession.isLoggedIn()) {
                    List<LocalPlaylist> onlineFavPlayList = UserSession.getOnlineFavoritePlaylists(PrefUtil.getString(App.getContext(), "PERSONAL_UID", ""));
                    List<PlayList2> data = new ArrayList<>();
                    for (int i = 0; i < onlineFavPlayList.size(); i++) {
                        LocalPlaylist item = onlineFavPlayList.get(i);
                        PlayList2 playList = new PlayList2();
                        playList.id = item.id_auto_increment;
                        playList.numOfSongs = item.songs_cnts;
                        playList.name = item.name;
                        playList.cover = item.cover;
                        playList.albumId = item.playlist_id;
                        data.add(playList);
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFavoritePlaylists(data);
                        }
                    });
                } else {
                    List<PlayList2> localFavPlayList = FavoritePlaylistLoader.getFavoritePlaylists();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFavoritePlaylists(localFavPlayList);
                        }
                    });
                }
            }
        });
    }

    private void showFavoritePlaylists(List<PlayList2> favoPlaylists) {
        if (!isAdded()) {
            return;
        }
        // The count is shown in brackets, for example two playlists as "( 2 )", unlike the
        // formatted string used for created playlists.
        tvFavoriteSongNumber.setText("( " + favoPlaylists.size() + " )");
        PlaylistAdapter5 adapter = new PlaylistAdapter5(activity,
                PlaylistAdapter5.TYPE_FAVORITE, favoPlaylists);
        lv_onlineFav.setAdapter(adapter);
        lv_onlineFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position <= favoPlaylists.size() - 1) {
                    PlayList2 item = favoPlaylists.get(position);
                    // For favourites, the current playlist is keyed by album id rather than by the
                    // numeric id used for created playlists.
                    ShareUtil.setCurrentPlaylist(item.albumId, item.name, false, false);
                    adapter.notifyDataSetChanged();
                    // An empty cover picks the launch overload without a cover argument. Both
                    // calls start at index 0 and pass the literal 4.
                    if (TextUtils.isEmpty(item.cover)) {
                        PlayerLauncher.launchPlaylist(getActivity(),
                                item.name,
                                item.albumId, 0, 4);
                    } else {
                        PlayerLauncher.launchPlaylist(getActivity(),
                                item.name,
                                item.albumId, 0,
                                item.cover, 4);
                    }

                } else {
                    Logger.error("My Library --> 在线fav条目点击，" +
                            " 出现异常！" +
                            "position:" + position
                            + ", onlineFavPlayList.size():" + favoPlaylists.size()
                    );
                }
            }
        });
    }

    /**
     * 更新喜欢的音乐
     */
    private void refreshFavoritesCount() {
        if (!isAdded()) {
            return;
        }
        // Returns early when the icon or size view is unbound, and the UI step below checks again
        // because the views can be unbound while the background read runs.
        if (favoritesIcon == null || favoritesSize == null) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                int size = 0;
                // A guest's favourites reload DataSource.favoritePlayList, and a missing list or
                // song list counts as 0. A signed-in user's favourites refill the favoriteSongs
                // cache. The login state is read once, so the cover below comes from the same source.
                boolean guest = !UserSession.isLoggedIn();
                if (guest) {
                    DataSource.favoritePlayList = FavoritePlaylistLoader.getFavoritePlayList();
                    if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
                        size = DataSource.favoritePlayList.songs.size();
                    }
                } else {
                    List<FavoriteSong> list = UserSession.getOnlineFavoriteSongs(PrefUtil.getString(App.getContext(), "PERSONAL_UID", ""));
                    favoriteSongs = new ArrayList<>(list);
                    size = favoriteSongs.size();
                }
                // Copies are needed because the inner runnable can only capture effectively final
                // locals. finalSongs keeps the list instance built in this run even if a later
                // refresh replaces favoriteSongs.
                int finalSize = size;
                List<FavoriteSong> finalSongs = favoriteSongs;
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isAdded() || favoritesIcon == null || favoritesSize == null) {
                            return;
                        }
                        // The count is always written, but the cover is only loaded when there is
                        // at least one song, so an empty list keeps the previous image.
                        favoritesSize.setText(String.format(StringResources.getInstance().getString(403), "" + finalSize));
                        if (finalSize != 0) {
                            String url;
                            if (guest) {
                                // The cover uses the last song: with 3 favourites, the thumbnail
                                // comes from index 2. The guest branch reads
                                // DataSource.favoritePlayList again on the UI thread, not a
                                // captured copy.
                                url = "https://i.ytimg.com/vi/" + DataSource.favoritePlayList.songs.get(finalSize - 1).getYoutube_id() + "/mqdefault.jpg";
                            } else {
                                url = "https://i.ytimg.com/vi/" + finalSongs.get(finalSize - 1).youtube_id + "/mqdefault.jpg";
                            }
                            ImageLoader.load(activity, favoritesIcon, url);
                        }
                    }
                });

            }
        });
    }

    private void openPlaylist(Context context, String title, int listType, String coverUrl, String id) {
        // The activity is started by class name with the id, title and cover as extras; listType
        // is not added to the intent.
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.PlaylistSongsActivity");
        intent.putExtra("key_id", id);
        intent.putExtra("title", title);
        intent.putExtra("COVER_IMG", coverUrl);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id, matching the four views given this listener in
        // bindListeners.
        switch (v.getId()) {
            case R.id.ienr:
                // Analytics gets 2 for a signed-in user and 1 for a guest, the same convention as
                // the other trackAction calls.
                if (UserSession.isLoggedIn()) {
                    Analytics.trackAction(2, 11);
                } else {
                    Analytics.trackAction(1, 11);
                }
                showCreatePlaylistDialog();
                break;
            case R.id.igfl:
                openFavorites();
                break;
            case R.id.incs:
                toggleCreateSection();
                break;
            case R.id.iogy:
                toggleFavoriteSection();
                break;
        }
    }

    private void toggleFavoriteSection() {
        if (UserSession.isLoggedIn()) {
            Analytics.trackAction(2, 12);
        } else {
            Analytics.trackAction(1, 12);
        }
        // The icon's selected state is the only record of whether the favourite-playlists list is
        // expanded; flipping it and the visibility together keeps them matched.
        boolean selected = !iv_favorite_song_select_type.isSelected();
        iv_favorite_song_select_type.setSelected(selected);
        if (selected) {
            lv_onlineFav.setVisibility(View.VISIBLE);
        } else {
            lv_onlineFav.setVisibility(View.GONE);
        }
    }

    private void showCreatePlaylistDialog() {
        InputDialog inputDialog = new InputDialog(getActivity());
        inputDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = (EditText) inputDialog.getEditText();
                String playlistName = editText.getText().toString().trim();
                // An empty or whitespace-only name shows a toast and returns before dismiss, so
                // the dialog stays open for another try.
                if (TextUtils.isEmpty(playlistName)) {
                    Analytics.trackClick("2", "1", "1", playlistName);
                    ToastUtils.show("input is empty");
                    return;
                }

                // Signed-in users create the playlist through the API and guests create it on the
                // device; either way the input dialog closes at once, and the online path shows
                // its own loading dialog.
                if (UserSession.isLoggedIn()) {
                    createOnlinePlaylist(playlistName);
                } else {
                    PlayList2 playList = new PlayList2();
                    playList.favorite = false;
                    playList.name = playlistName;
                    createLocalPlaylist(playList);
                    Analytics.trackClick("2", "1", "2", playlistName);
                }
                inputDialog.dismiss();
            }
        });

        inputDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackClick("2", "2", "1", "");
                inputDialog.dismiss();
            }
        });

        inputDialog.show();

        Analytics.trackPage("1");

    }

    private void createLocalPlaylist(PlayList2 playlist) {

        // The record starts with an empty cover, so loadCreatedPlaylists later shows it with
        // whatever cover the record holds; the song count comes from the passed PlayList2.
        PlaylistRecord playlistRecord = new PlaylistRecord();
        playlistRecord.setName(playlist.name);
        playlistRecord.setSongNumber(playlist.numOfSongs);
        playlistRecord.setCover("");

        // The insert runs on the IO scheduler and the result is delivered on the main thread. Only
        // onNext acts, reloading every section so the new playlist appears.
        AppRepository
                .getInstance()
                .createLocalSongNew(playlistRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlaylistRecord>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PlaylistRecord playlistRecord) {
                        onPlaylistCreated(playlistRecord);
                    }

                    @Override
                    public void onStart() {
                    }

                    private void onPlaylistCreated(PlaylistRecord localPlaylist) {

                        MyLibraryFragment.this.reloadData();
                    }
                });

    }

    private void createOnlinePlaylist(String playlistName) {
        // The loading dialog stays up until the request answers; each outcome below dismisses it.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
        loadingDialog.show();
        String userId = PrefUtil.getString(App.getContext(), "PERSONAL_UID", "");
        ApiClient.createPlaylist(userId,
                playlistName,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String body) {
                        onRequestFinished();
                        CreatePlaylistResponse response = JsonUtils.fromJson(body, CreatePlaylistResponse.class);
                        // A reply without a body, data or playlist_id is treated like a failed
                        // request: the same error toast, the same analytics values and no local
                        // save.
                        if (response == null || response.data == null || TextUtils.isEmpty(response.data.playlist_id)) {
                            ToastUtils.show(StringResources.getInstance().getString(121));
                            Analytics.trackClick("2", "1", "1", playlistName);
                            loadingDialog.dismiss();
                            return;
                        }
                        ToastUtils.show(StringResources.getInstance().getString(40));
                        Analytics.trackClick("2", "1", "2", playlistName);
                        // The new playlist is saved under the user's account through UserSession
                        // on a background thread before the created list is reloaded and the
                        // "CollectCreatePlaylist" broadcast is sent.
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                UserSession.saveCollection(userId, playlistName, response.data.playlist_id);
                                loadCreatedPlaylists();
                                loadingDialog.dismiss();
                                BroadcastUtils.send("CollectCreatePlaylist");
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        onRequestFinished();
                        Analytics.trackClick("2", "1", "1", playlistName);
                        ToastUtils.show(StringResources.getInstance().getString(121));
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Opens the list of favourite songs.
     */
    private void openFavorites() {
        if (!isAdded()) {
            return;
        }

        // The current playlist is set twice in a row before the song list is built.
        ShareUtil.setCurrentPlaylist("favorite", "favorite", false, false);
        ShareUtil.setCurrentPlaylist("", "column_fav_video", false, false);
        ArrayList<Song> playlist = new ArrayList<>();
        // Guests get a copy of DataSource.favoritePlayList's songs, or an empty list when it or
        // its songs are missing. Signed-in users get Song objects converted from the favoriteSongs
        // cache, with the order number passed as text.
        if (!UserSession.isLoggedIn()) {
            Analytics.trackAction(1, 7);
            if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
                playlist.addAll(DataSource.favoritePlayList.songs);
            }
        } else {
            Analytics.trackAction(2, 7);
            for (FavoriteSong favoriteSong : favoriteSongs) {
                playlist.add(new Song(favoriteSong.song_name, favoriteSong.album_name, "" + favoriteSong.order, favoriteSong.artist_name, favoriteSong.youtube_id));
            }
        }
        // The literals 7, 1 and "" fill the icon, list type and id parameters of openSongList.
        openSongList(getContext(), StringResources.getInstance().getString(229), playlist, 7, 1, "");
    }


    private void toggleCreateSection() {
        // Collapsing hides the created-playlists list together with the create row and the
        // favourites row, and expanding shows all three again.
        boolean selected = !iv_create_song_select_type.isSelected();
        iv_create_song_select_type.setSelected(selected);
        if (selected) {
            lv_create.setVisibility(View.VISIBLE);
            rl_me_create_song.setVisibility(View.VISIBLE);
            rl_favorites.setVisibility(View.VISIBLE);
        } else {
            lv_create.setVisibility(View.GONE);
            rl_me_create_song.setVisibility(View.GONE);
            rl_favorites.setVisibility(View.GONE);
        }
    }

    private void openSongList(Context context, String title, ArrayList<Song> songs, int iconRes, int listType, String id) {
        // A null title falls back to the app name string.
        if (title == null) {
            title = AppContextHolder.getString(R.string.app_name_bold);
        }
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.PlaylistDetailActivity2");
        intent.putExtra("key_id", id);
        intent.putExtra("KEY_type", listType);
        intent.putExtra("title", title);
        // The song list and a cover are only added when there is at least one song; the cover is
        // the thumbnail of the last song, so an empty list opens the screen without either extra.
        if (songs != null && songs.size() > 0) {
            intent.putExtra("KEY_PLAY_LIST", songs);
            intent.putExtra("COVER_IMG", "https://i.ytimg.com/vi/" + songs.get(songs.size() - 1).youtube_id + "/mqdefault.jpg");
        }
        context.startActivity(intent);
    }

    /**
     * Initialised when the fragment is constructed, so it exists before onActivityCreated
     * registers it.
     */
    private final BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserSession.setNeedSync(true);
        }
    };

    @Override
    public void onDestroy() {
        // Undoes the registration made in onActivityCreated, so the receiver does not outlive the
        // fragment.
        BroadcastUtils.unregister(signInReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh asks UserSession to sync, and reloadData runs only after a successful
        // sync; a failed sync just stops the refresh animation.
        UserSession.sync(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                // The layout is null after unbind, so the sync may answer after the views are
                // gone. finishRefresh() is called on both outcomes.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                reloadData();
            }

            @Override
            public void onFailed(int code, String message) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }
}
