/*
 * Shows one remote playlist as a song list under a header of actions: favourite, edit and select,
 * add selected songs to another playlist, play all, and a favourites-only filter. loadData fetches
 * the playlist by playlistId. onDataLoaded then reads the local playlists to mark favourite songs,
 * builds the playable PlayList2 in playlist, and only after that attaches and binds the header.
 * The favourite state of the whole playlist lives in isFavorite, which is kept in SharedPrefs when
 * logged out and on the server when logged in. RxBus carries favourite changes in and playlist
 * updates out, and play, play-all and the filter all read playlist, so they need onDataLoaded to
 * have finished.
 */
package com.music.yizuu.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.event.FavoriteChangeEvent;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;
import com.music.yizuu.ui.popwindow.AddSongPopup;
import com.music.yizuu.ui.popwindow.SongMenuPopup2;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaylistDetailFragment extends BaseListFragment<PlaylistResponse2> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter
        .OnItemClickListener {

    /**
     * Argument keys read in onCreate: the playlist id, the list type that picks the header layout,
     * and the source value passed to every analytics call.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "KEY_type";
    public static final String SOURCE_FROM_KEY = "SOURCE_FROM";
    public int sourceFrom;
    public int listType;

    private PlaylistSongAdapter songAdapter;
    private View headerView;
    private View footerView;
    private TextView playAllText;
    private TextView addText;
    private TextView favoriteText;
    private CheckBox filterCheckBox;
    CheckBox selectAllCheckBox;
    PlaylistResponse2 playlistResponse;
    private String playlistId;
    /**
     * Whether the whole playlist is a favourite; onClick flips it before toggleFavorite acts, and
     * the server callbacks flip it back when a change fails.
     */
    private boolean isFavorite = false;
    /**
     * Read once in onViewCreated from the IS_LOGIN preference; it decides whether the favourite
     * state goes to local storage or to the server.
     */
    boolean isLoggedIn;
    private AdManager adManager;
    /**
     * Playable copy of the loaded songs, built in onDataLoaded; it is null until the local
     * playlists have been read there.
     */
    private PlayList2 playlist;
    @BindView(R.id.ikvb)
    RelativeLayout rl_add_to_playlist;

    @BindView(R.id.ibfo)
    LinearLayout adContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id is kept as null, which makes loadData return without loading anything.
        // sourceFrom defaults to 4 when the caller passes none.
        playlistId = getArguments().getString(KEY_ID, null);
        listType = getArguments().getInt(KEY_TYPE);
        sourceFrom = getArguments().getInt(SOURCE_FROM_KEY, 4);
        Analytics.logPlaylistView(sourceFrom + "", playlistId);
        // The select-all box lives in the host activity's layout, not the fragment's, so it may be
        // absent. songAdapter is checked because it is only assigned in createAdapter.
        selectAllCheckBox = getActivity().findViewById(R.id.inns);
        if (selectAllCheckBox != null) {
            selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (songAdapter != null) {
                        songAdapter.selectAll(isChecked);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        // The banner is shown on every resume, and again each time a song menu closes.
        showAd();
        super.onResume();
    }

    private void showAd() {
        AdManager.getInstance().showBanner(adContainer);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here and handed to each SongMenuPopup2; onActivityResult forwards results to it,
        // so it must exist before any popup opens.
        callbackManager = CallbackManager.Factory.create();

        isLoggedIn = App.appPrefs.getBoolean("IS_LOGIN", false);
        // The header is inflated without a parent and is only added to the adapter in
        // onDataLoaded. Both layouts need every view id looked up below, since findViewById
        // returns null for a missing one.
        if (listType == 3) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.b14devotedly_selection, null);
        } else {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.b10playable_middle, null);
        }


        headerView.findViewById(R.id.iiry).setOnClickListener(this);
        headerView.findViewById(R.id.iozq).setOnClickListener(this);
        headerView.findViewById(R.id.ipoh).setOnClickListener(this);

        footerView = headerView.findViewById(R.id.ieue);
        playAllText = headerView.findViewById(R.id.iaon);
        addText = headerView.findViewById(R.id.ilsw);

        filterCheckBox = headerView.findViewById(R.id.ifwe);
        filterCheckBox.setOnClickListener(this);

        // This bar belongs to the fragment layout bound by @BindView, not to the header;
        // updateEditMode shows it in edit mode and hides it otherwise.
        rl_add_to_playlist.setOnClickListener(this);

        favoriteText = headerView.findViewById(R.id.ipxb);
        // When logged out, the flag comes from SharedPrefs under "FAVORITE_ALBUM" plus the id,
        // e.g. "FAVORITE_ALBUMabc" for id "abc". When logged in, onDataLoaded sets it from the
        // server's fav_flag instead.
        if (!isLoggedIn) {
            isFavorite = (boolean) SharedPrefs.get(getActivity(), "FAVORITE_ALBUM" + playlistId, false);
            ((ImageView) headerView.findViewById(R.id.ibxa)).setImageResource(isFavorite ? R.drawable.v25refresh_aspect :
                    R.drawable.o10brittle_position);
        }


        // Labels come from StringResources by numeric key rather than from the layout.
        playAllText.setText(StringResources.getInstance().getString(358));
        addText.setText(StringResources.getInstance().getString(615));
        favoriteText.setText(StringResources.getInstance().getString(345));


    }

    @Override
    protected void loadData(final DataCallback callback) {
        // With no id the callback is never called, so the base class receives neither success nor
        // failure.
        if (playlistId == null) {
            return;
        }
        DataSource.getPlayList(playlistId, new ICallback<PlaylistResponse2>() {
            @Override
            public void onResponse(Call<PlaylistResponse2> call, Response<PlaylistResponse2> response) {
                super.onResponse(call, response);
                // An unknown id is answered with an error and no body.
                if (response.body() == null) {
                    callback.onFailure(response.message());
                    return;
                }
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<PlaylistResponse2> call, Throwable t) {
                super.onFailure(call, t);
                // Transport errors report only the throwable's message.
                callback.onFailure(t.getMessage());
            }

        });
    }

    @Override
    protected Subscription createSubscription() {
        // Handled on the main thread, where the adapter's songs are also changed. Only
        // FavoriteChangeEvent is acted on, so other posts such as the "FAV_OR_UNFAV_PLAYLIST"
        // string are ignored.
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof FavoriteChangeEvent) {
                    FavoriteChangeEvent e = (FavoriteChangeEvent) o;
                    // Only the first song with the same youtube_id is updated; this flag is what
                    // the favourites filter in onClick reads.
                    for (Song song : songAdapter.getData()) {
                        if (song.youtube_id.equals(e.song.youtube_id)) {
                            song.favorite = e.song.favorite;
                            break;
                        }
                    }
                }
            }
        }).subscribe(RxBus.emptyAction());
    }

    @Override
    protected void onLoadFailed(String errorMsg) {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDataLoaded(final PlaylistResponse2 response) {

        playlistResponse = response;
        // When logged in, fav_flag 1 means favourite; any other value clears isFavorite, and the
        // icon follows either way.
        if (isLoggedIn && response.getData() != null) {
            isFavorite = response.getData().getFav_flag() == 1;
            ((ImageView) headerView.findViewById(R.id.ibxa)).setImageResource(isFavorite ? R.drawable.v25refresh_aspect : R.drawable.o10brittle_position);
        }

        // Without data or songs, no title is set and no header or playlist is built, so playlist
        // stays null.
        if (response.getData() == null || response.getData().getSongs_info() == null) {
            return;
        }
        // The title view is in the host activity. Any failure finding or setting it is only
        // printed, so loading continues.
        try {
            TextView title = getActivity().findViewById(R.id.ihpj);
            if (response.getData().getPlaylist_name() != null)
                title.setText("" + response.getData().getPlaylist_name());

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Local playlists are read on the io scheduler and handled on the main thread. The header
        // and playlist are only set up in onNext, so if this read errors, neither exists.
        AppRepository.getInstance().playLists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<PlayList2>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<PlayList2> playList2s) {
                // processing playlist (favorite)
                PlayList2 favoritePlaylist = null;
                // The local favourites playlist is the one named "_KEY_FAVORITE"; the first match
                // wins.
                if (playList2s != null && playList2s.size() > 0) {
                    for (PlayList2 playlist : playList2s) {
                        if (playlist.name.equals("_KEY_FAVORITE")) {
                            favoritePlaylist = playlist;
                            break;
                        }
                    }
                }

                // Marks every loaded song whose youtube_id appears in the favourites list by
                // comparing each pair. E.g. favourites [X] and loaded songs [X, Y, X] set favorite
                // on indexes 0 and 2. Flags are only ever set to true here, never cleared.
                if (favoritePlaylist != null && favoritePlaylist.songs.size() > 0) {
                    for (int i = 0; i < favoritePlaylist.songs.size(); i++) {
                        for (int j = 0; j < response.getData().getSongs_info().size(); j++) {
                            if (favoritePlaylist.songs.get(i).youtube_id.equals(response.getData().getSongs_info().get(j).youtube_id)) {
                                response.getData().getSongs_info().get(j).favorite = true;
                            }
                        }
                    }
                }

                // The playable playlist takes the remote name and cover, uses playlistId as
                // albumId, and gets all loaded songs inserted at index 0.
                playlist = new PlayList2();
                playlist.name = response.getData().getPlaylist_name();
                playlist.albumId = playlistId;
                playlist.cover = response.getData().getPlaylist_cover();
                playlist.addSong(response.getData().getSongs_info(), 0);
                playlist.prepare();

                // Attached here rather than in onViewCreated, so the header appears only after
                // both the remote and the local read have succeeded.
                songAdapter.addHeaderView(headerView);
                songAdapter.bindHeader(getContext(), response, listType);
            }
        });
    }

    CallbackManager callbackManager;

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Starts with an empty list; this fragment handles both whole-row clicks and clicks on
        // views inside a row.
        songAdapter = new PlaylistSongAdapter(new ArrayList<Song>());
        songAdapter.setOnItemClickListener(this);
        songAdapter.setOnItemChildClickListener(this);
        return songAdapter;
    }

    /**
     * editMode turns row selection and the add bar on or off. favoritesOnly picks which songs the
     * adapter shows and how a tapped row maps to playlist.playingIndex.
     */
    boolean editMode = false;
    boolean favoritesOnly = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iiry) { //Yêu thích playlist
            // Flipped before toggleFavorite, which applies the new value rather than toggling
            // again.
            isFavorite = !isFavorite;
            if (isFavorite) {
                Analytics.logPlaylistAction(sourceFrom + "", "2", "", playlistId, "");
            } else {
                Analytics.logPlaylistAction(sourceFrom + "", "6", "", playlistId, "");
            }
            toggleFavorite();
        } else if (v.getId() == R.id.iozq) {
            // The adapter switches row selection, and updateEditMode switches the header label,
            // the add bar and the select-all box.
            editMode = !editMode;
            songAdapter.setEditMode(editMode);
            updateEditMode(editMode);


        } else if (v.getId() == R.id.ikvb) { //add play list
            // Selected songs are copied into a temporary PlayList2 at index 0 and offered to
            // AddSongPopup with no single song. With no selection, a toast is shown instead.
            PlayList2 tmpPlayList = new PlayList2();
            if (songAdapter != null && songAdapter.getSelectedSongs() != null && songAdapter.getSelectedSongs().size() > 0) {
                tmpPlayList.addSong(songAdapter.getSelectedSongs(), 0);
                showAddSongDialog(null, tmpPlayList);
            } else {
                ToastUtils.show(getActivity(), StringResources.getInstance().getString(15));
            }
        } else if (v.getId() == R.id.ipoh) {
            Analytics.logPlaylistAction(sourceFrom + "", "1", "", playlistId, "");
            // Play all always starts at index 0 of the full playlist, whatever the filter shows,
            // and needs playlist from onDataLoaded.
            playlist.playingIndex = 0;
            PlayerLauncher.playAll(getContext(), playlist, 0, sourceFrom, true, 111, 1, null);
        } else if (v.getId() == R.id.ifwe) {
            favoritesOnly = !favoritesOnly;
            // Shows only the songs marked favourite, or all of them again.
            List<Song> shown = new ArrayList<>();
            // Filters from playlist.songs rather than from the adapter's current list, so each
            // toggle starts again from every loaded song in its original order.
            for (Song song : playlist.songs) {
                if (!favoritesOnly || song.favorite) shown.add(song);
            }
            songAdapter.setData(shown);
        }
    }

    /**
     * Leaving edit mode unchecks a checked select-all box, which runs its listener from onCreate
     * and so calls songAdapter.selectAll(false).
     */
    private void updateEditMode(boolean isEdit) {
        if (isEdit) {
            Analytics.logPlaylistAction(sourceFrom + "", "3", "", playlistId, "");
        } else {
            Analytics.logPlaylistAction(sourceFrom + "", "7", "", playlistId, "");
        }
        // In edit mode the favourite label is swapped for another string; it returns to the usual
        // label when edit mode ends.
        favoriteText.setText(isEdit ? StringResources.getInstance().getString(589) : StringResources.getInstance().getString(345));
        rl_add_to_playlist.setVisibility(isEdit ? View.VISIBLE : View.GONE); //add play list
        if (selectAllCheckBox != null) {
            if (!isEdit) {
                selectAllCheckBox.setChecked(false);
            }
            selectAllCheckBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When logged out, the change is stored locally and shown at once. When logged in, the server
     * call decides, and the icon changes only on success.
     */
    private void toggleFavorite() {
        if (!isLoggedIn) {
            // Saved before any repository call, so the local flag stands even if a repository
            // write then fails.
            SharedPrefs.put(getActivity(), "FAVORITE_ALBUM" + playlistId, isFavorite);
            ((ImageView) headerView.findViewById(R.id.ibxa))
                    .setImageResource(isFavorite ? R.drawable.v25refresh_aspect : R.drawable.o10brittle_position);
            if (isFavorite) {
                ToastUtils.show(getActivity(), StringResources.getInstance().getString(368));

                // Favouriting stores the playlist built in onDataLoaded in the local repository
                // and posts the saved result as a PlayListUpdatedEvent; errors are only logged.
                AppRepository.getInstance().create(playlist)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList2>() {


                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                DebugLog.log(e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList2 playList) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                            }

                            @Override
                            public void onStart() {

                            }
                        });

            } else {
                // Unfavouriting first saves the playlist through create and, in its onNext,
                // deletes the playlist field. The posted event carries the delete's result, and
                // errors in either step are not shown to the user.
                ToastUtils.show(getActivity(), StringResources.getInstance().getString(579));
                //remove selected album from favorite songs list
                AppRepository.getInstance().create(playlist)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList2>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                DebugLog.log(e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList2 playList) {
                                // PlaylistDetailFragment.this.playlist is the field, not the
                                // playList that create just returned.
                                AppRepository.getInstance().delete(PlaylistDetailFragment.this.playlist)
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
                                            public void onNext(PlayList2 playList) {
                                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                                            }

                                            @Override
                                            public void onStart() {

                                            }
                                        });
                            }

                            @Override
                            public void onStart() {

                            }
                        });

            }
        } else {
            // The server path; isFavorite already holds the requested state.
            if (isFavorite) {
                addToFavorites(playlistId);
            } else {
                removeFromFavorites(playlistId);
            }
        }
    }

    /**
     * add to fav playlist
     */
    public void addToFavorites(String subject_id) {
        // A 200 status confirms the change: the icon is updated and "FAV_OR_UNFAV_PLAYLIST" is
        // posted on RxBus. Any other status, or a failed call, flips isFavorite back so the next
        // tap retries the same change. The icon was never changed, so it still matches. E.g.
        // false, tap gives true, status 500 gives false again.
        DataSource.userAddCollections(subject_id, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                // With a missing response or body, isFavorite is flipped back and no message is
                // shown.
                if (response == null || response.body() == null) {
                    isFavorite = !isFavorite;
                    return;
                }
                if (response.body().getStatus() == 200) {
                    ToastUtils.show(getActivity(), StringResources.getInstance().getString(368));
                    ((ImageView) headerView.findViewById(R.id.ibxa))
                            .setImageResource(isFavorite ? R.drawable.v25refresh_aspect : R.drawable.o10brittle_position);
                    RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                } else {
                    ToastUtils.show(getActivity(), StringResources.getInstance().getString(585));
                    isFavorite = !isFavorite;
                }

            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtils.show(getActivity(), StringResources.getInstance().getString(585));
            }


        });
    }

    /**
     * remove from fav playlist
     */
    public void removeFromFavorites(String subject_id) {
        // Mirrors addToFavorites for removal with its own error string, so a failure restores
        // isFavorite to true.
        DataSource.userDelCollections(subject_id, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response == null || response.body() == null) {
                    isFavorite = !isFavorite;
                    return;
                }
                if (response.body().getStatus() == 200) {
                    ToastUtils.show(getActivity(), StringResources.getInstance().getString(579));
                    ((ImageView) headerView.findViewById(R.id.ibxa))
                            .setImageResource(isFavorite ? R.drawable.v25refresh_aspect : R.drawable.o10brittle_position);
                    RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");

                } else {
                    isFavorite = !isFavorite;
                    ToastUtils.show(getActivity(), StringResources.getInstance().getString(543));
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtils.show(getActivity(), StringResources.getInstance().getString(543));
            }

        });
    }

    List<Song> selectedSongs = new ArrayList<>();

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list, and only Song entries are handled.
        Object object = adapter.getData().get(position);

        if (object instanceof Song) {
            switch (view.getId()) {
                case R.id.ipbc: //Audio menu popup click
                    Analytics.logPlaylistAction(sourceFrom + "", "5", ((Song) object).getYoutube_id(), "", position + "");
                    showSongPopup((Song) object);
                    break;
                case R.id.iiyq:
                    if (((CheckBox) view).isChecked()) {
                        selectedSongs.add(((Song) object));
                    } else {
                        selectedSongs.remove(object);
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items that are not songs are ignored.
        Song song = (adapter.getItem(position) instanceof Song) ? (Song) adapter.getItem(position) : null;
        if (song == null) {
            return;
        }
        Analytics.logPlaylistAction(sourceFrom + "", "4", song.getYoutube_id(), playlistId, position + "");

        // The adapter position is the index of the song to start in playlist, unless the
        // favourites filter is on, when the song is looked up in playlist.
        playlist.playingIndex = favoritesOnly ? playlist.songs.indexOf(song) : position;
        // Play starts at playingIndex. E.g. songs [A, B, C] with B and C favourite and the filter
        // on show [B, C]; tapping row 1 (C) sets playingIndex to indexOf(C), which is 2.
        PlayerLauncher.play(getContext(), playlist, sourceFrom, 111, 1, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on to the CallbackManager given to each SongMenuPopup2, which onViewCreated
        // created.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onRetry() {
    }

    public void refreshSongs() {
    }

    private void noOp() {
    }

    public void showSongPopup(Song song) {

        // The banner is hidden while the song menu is open and shown again by the dismiss listener
        // below.
        AdManager.getInstance().hideBanner();

        final SongMenuPopup2 popup = new SongMenuPopup2(getActivity(), callbackManager, song, 111, 3);
        popup.setListener(new SongMenuPopup2.SongMenuListener() {
            @Override
            public void onDismissRequest(boolean openActivity) {
                // Dismisses only while still showing, so a second request does nothing.
                if (popup.isShowing()) {
                    popup.dismiss();
                }

            }

            @Override
            public void onRefresh() {
                refreshSongs();
            }

            @Override
            public void onReload() {
                onRetry();
            }
        });

        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showAd();
            }
        });

        if (!popup.isShowing())
            popup.show();

    }

    private void showAddSongDialog(Song song, PlayList2 playList) {

        // song is null when called from the add bar; the songs then come from playList.
        AddSongPopup popup = new AddSongPopup(getActivity(), song, playList);
        if (!popup.isShowing()) {
            popup.show();
        }
    }

}
