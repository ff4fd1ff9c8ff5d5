/*
 * Builds one row per PlayList2 for a ListView-style adapter, reusing convertView and setting every
 * field again on each call. Tapping a row's edit mark opens PlaylistActionDialog, whose delete or
 * rename answer runs change. change either calls the server and then updates the signed-in user's
 * cache, or edits the local database on a background thread; both paths post PlayListUpdatedEvent
 * on the UI thread. The adapter never edits its own playlists list or calls notifyDataSetChanged,
 * so rows change only when new data is supplied from outside.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.PlayList2;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.ui.dialogs.PlaylistActionDialog;
import com.shapps.mintubeapp.eventbus.RxBus;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;

import java.util.List;

/**
 * The library's playlist rows: cover, name and song count. TYPE_CREATED (TYPE_CREATE) lists the
 * user's own playlists, TYPE_FAVORITE (TYPE_ONLINE_FAV) the saved online ones; each shows its own
 * placeholder when a playlist has no cover. Editable rows carry the edit mark, which offers to
 * rename or delete the playlist.
 */
public class PlaylistAdapter5 extends BaseAdapter {
    public static final int TYPE_CREATED = 1;
    /**
     * Alias with the same value, so either name selects the user's own playlists.
     */
    public static final int TYPE_CREATE = TYPE_CREATED;
    public static final int TYPE_FAVORITE = 2;
    public static final int TYPE_ONLINE_FAV = TYPE_FAVORITE;

    private final Context context;
    private final int type;
    private final List<PlayList2> playlists;
    /**
     * Starts false, hiding the edit mark until setEditable or setCreateMode turns it on; neither
     * call redraws rows already shown.
     */
    private boolean editable;

    public PlaylistAdapter5(Context context, int type, List<PlayList2> playlists) {
        this.context = context;
        this.type = type;
        this.playlists = playlists;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setCreateMode(boolean createMode) {
        setEditable(createMode);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView never reaches getItem on it.
        return playlists == null ? 0 : playlists.size();
    }

    @Override
    public PlayList2 getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the playlist, when the
        // data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflates only when no recycled view is offered; every field below is then set on
            // each call so a reused row keeps nothing from its previous playlist.
            view = LayoutInflater.from(context).inflate(R.layout.my_playlist_item, parent, false);
        }
        PlayList2 playList = getItem(position);
        ((TextView) view.findViewById(R.id.my_playlist_name)).setText(playList.name);
        ((TextView) view.findViewById(R.id.my_playlist_count)).setText(
                String.format(StringResources.getInstance().getString(574), "" + playList.numOfSongs));
        view.findViewById(R.id.my_playlist_edit).setVisibility(editable ? View.VISIBLE : View.GONE);
        // The click listener is replaced on each bind, capturing this row's playlist and position.
        view.findViewById(R.id.my_playlist_edit).setOnClickListener(v -> showActions(playList, position));
        ImageView cover = view.findViewById(R.id.my_playlist_cover);
        // Any type other than TYPE_CREATED, TYPE_FAVORITE included, gets the saved-playlist
        // placeholder.
        int placeholder = type == TYPE_CREATED ? R.drawable.my_playlist_cover : R.drawable.my_saved_cover;
        // An empty cover skips the loader and shows the placeholder directly; otherwise the loader
        // is given the placeholder as well.
        if (TextUtils.isEmpty(playList.cover)) {
            cover.setImageResource(placeholder);
        } else {
            ImageLoader.load(context, cover, playList.cover, placeholder);
        }
        return view;
    }

    /** The edit mark's actions: rename or delete the user's playlist. */
    private void showActions(final PlayList2 playList, int position) {
        // The playlist's name fills both name arguments, along with this adapter's type and the
        // row position.
        PlaylistActionDialog dialog = new PlaylistActionDialog(context, playList.name, playList.name, type, position);
        dialog.setListener(new PlaylistActionDialog.PlaylistActionListener() {
            @Override
            public void onItemChosen(RadioFavorite favorite) {
            }

            @Override
            public void onDeleteRequested() {
                // A null name is what tells change to delete rather than rename.
                change(playList, null);
            }

            @Override
            public void onRenameRequested(String name) {
                change(playList, name);
            }
        });
        dialog.show();
    }

    /**
     * Renames the playlist (a name given) or deletes it where it is kept: on the server and the
     * account's cache for a signed-in user, else the PlaylistRecord and its LocalSong rows. The
     * library reloads on the PlayListUpdatedEvent.
     */
    private void change(final PlayList2 playList, final String name) {
        // A signed-in user's playlist is changed on the server first; the account cache is touched
        // only after the server reports success.
        if (UserSession.isLoggedIn()) {
            final String uid = UserSession.getUid();
            ResultCallback done = new ResultCallback() {
                @Override
                public void onSuccess(int code, String body) {
                    // The cache write runs off the UI thread, and the event is posted back on the
                    // UI thread once that write finishes.
                    ThreadUtils.runInBackground(() -> {
                        if (name == null) {
                            UserDataCache.removeUserPlaylist(uid, playList.albumId);
                        } else {
                            UserDataCache.updatePlaylistInfo(uid, name, playList.albumId);
                        }
                        ThreadUtils.runOnUiThread(() -> RxBus.getInstance().post(new PlayListUpdatedEvent(playList)));
                    });
                }

                @Override
                public void onFailure(int code, String message) {
                    // On failure the cache stays as it was and no event is posted; only the
                    // message from string 121 is shown.
                    ToastUtils.show(StringResources.getInstance().getString(121));
                }
            };
            if (name == null) {
                ApiClient.deletePlaylist(uid, playList.albumId, done);
            } else {
                ApiClient.updatePlaylistName(uid, playList.albumId, name, done);
            }
            return;
        }
        ThreadUtils.runInBackground(() -> {
            // Every PlaylistRecord whose id equals the playlist's id is handled; if none match,
            // nothing is changed, though the event is still posted.
            List<PlaylistRecord> records = LiteOrmHelper.getInstance().query(
                    QueryBuilder.create(PlaylistRecord.class).whereEquals("id", playList.id));
            for (PlaylistRecord record : records) {
                if (name == null) {
                    // Deleting removes the LocalSong rows whose songId equals the record's id,
                    // then the record itself.
                    LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class).andEquals("songId", record.id));
                    LiteOrmHelper.getInstance().delete(record);
                } else {
                    record.setName(name);
                    // A rename writes the new name back through save.
                    LiteOrmHelper.getInstance().save(record);
                }
            }
            // Posted after the loop, on the UI thread, whether or not any record matched.
            ThreadUtils.runOnUiThread(() -> RxBus.getInstance().post(new PlayListUpdatedEvent(playList)));
        });
    }
}
