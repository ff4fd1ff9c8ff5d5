/*
 * A dialog listing target playlists that depend on sign-in state: the device's local playlist
 * records when signed out, or a server list fetched asynchronously when signed in. Tapping a row
 * adds every song that has a YouTube id, either as LocalSong rows plus a recount of the record, or
 * in one server request. Success shows a toast and closes the dialog, while a server failure
 * leaves it open.
 */
package com.music.yizuu.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.base.App;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.player.FavoritePlaylistLoader;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the signed-in user's playlists; tapping one adds the song (or the songs of the given list)
 * to it on the server. Signed out, it lists the device's own playlists (those of Mine) and adds
 * the songs there.
 */
public class AddSongPopup extends Dialog {
    /**
     * Holds the single song first, then the list's songs; either may be absent, and with both
     * absent it stays empty.
     */
    private final List<Song> songs = new ArrayList<>();
    /**
     * Filled when signed in, while records is filled when signed out; a row position indexes
     * whichever list matches the state.
     */
    private final List<PlaylistResponse2.DataBean.PlaylistsBean> playlists = new ArrayList<>();
    private final List<PlaylistRecord> records = new ArrayList<>();
    private final ArrayAdapter<String> names;

    public AddSongPopup(Context context, Song song, PlayList2 playList) {
        super(context);
        if (song != null) songs.add(song);
        if (playList != null && playList.songs != null) songs.addAll(playList.songs);
        ListView list = new ListView(context);
        names = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Sign-in state is read at tap time, and the row position indexes the list filled for
            // that state.
            if (UserSession.isLoggedIn()) addTo(playlists.get(position));
            else addToDevice(records.get(position));
        });
        setContentView(list);
        setTitle(StringResources.getInstance().getString(308));
        loadPlaylists();
    }

    /** from: the screen that opened it. */
    public AddSongPopup(Context context, Song song, PlayList2 playList, int from) {
        this(context, song, playList);
    }

    private String uid() {
        // Empty when no uid is stored.
        return PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
    }

    private void loadPlaylists() {
        // Signed out, the rows fill at once; signed in, they appear only when the response
        // arrives.
        if (!UserSession.isLoggedIn()) {
            records.addAll(FavoritePlaylistLoader.getLocalPlaylists());
            for (PlaylistRecord r : records) names.add(r.getName());
            return;
        }
        DataSource.onLoadUserInfoPlayList(uid(), "2", new ICallback<PlaylistResponse2>() {
            @Override
            public void onResponse(Call<PlaylistResponse2> call, Response<PlaylistResponse2> response) {
                super.onResponse(call, response);
                // A missing body, data or playlist list leaves the rows as they were.
                if (response == null || response.body() == null || response.body().getData() == null
                        || response.body().getData().getPlaylists() == null) return;
                // Both lists are cleared and refilled together so that row positions keep matching
                // playlists.
                playlists.clear();
                playlists.addAll(response.body().getData().getPlaylists());
                names.clear();
                for (PlaylistResponse2.DataBean.PlaylistsBean p : playlists) names.add(p.getName());
            }
        });
    }

    /** Stores each song as an online song of the device playlist and recounts the playlist. */
    private void addToDevice(PlaylistRecord record) {
        for (Song s : songs) {
            // Songs without a YouTube id are skipped, here and in addTo.
            if (TextUtils.isEmpty(s.youtube_id)) continue;
            List<LocalSong> earlier = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class)
                    .whereEquals("songId", record.id).whereAppendAnd().whereEquals("youtubeId", s.youtube_id));
            // Deletes only the first earlier row with the same playlist and YouTube id, then saves
            // a fresh one, so adding a song again does not duplicate it.
            if (!earlier.isEmpty()) LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class).andEquals("id", earlier.get(0).id));
            LocalSong row = new LocalSong();
            row.songId = record.id;
            row.type = 1;
            row.youtubeId = s.youtube_id;
            row.title = s.song_name;
            row.artistName = s.artist_name;
            LiteOrmHelper.getInstance().save(row);
        }
        // The count is recomputed from all rows whose songId is this record's id rather than
        // incremented, so replaced songs are not counted twice.
        record.setSongNumber(LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereEquals("songId", record.id)).size());
        LiteOrmHelper.getInstance().update(record, ConflictAlgorithm.Abort);
        ToastUtils.show(getContext(), StringResources.getInstance().getString(368));
        dismiss();
    }

    private void addTo(PlaylistResponse2.DataBean.PlaylistsBean playlist) {
        StringBuilder ids = new StringBuilder();
        StringBuilder titles = new StringBuilder();
        for (Song s : songs) {
            if (TextUtils.isEmpty(s.youtube_id)) continue;
            // A comma goes before each entry after the first, keeping ids and titles in step.
            if (ids.length() > 0) {
                ids.append(',');
                titles.append(',');
            }
            ids.append(s.youtube_id);
            // Commas in names become spaces so that titles split into as many parts as ids. For
            // example, names "x, y" and "z" for ids a and b give "x  y,z"; a null name becomes
            // empty.
            titles.append(s.song_name == null ? "" : s.song_name.replace(",", " "));
        }
        // If no song had an id, both lists are sent empty.
        ApiClient.addSongsToPlaylist(uid(), playlist.getPlaylist_id(), "0", ids.toString(), ids.toString(), titles.toString(), "0", new ResultCallback() {
            @Override
            public void onSuccess(int code, String body) {
                ToastUtils.show(getContext(), StringResources.getInstance().getString(368));
                dismiss();
            }

            @Override
            public void onFailure(int code, String message) {
                // The dialog stays open so another playlist can be chosen.
                ToastUtils.show(getContext(), StringResources.getInstance().getString(585));
            }
        });
    }
}
