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
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;

import java.util.List;

/**
 * The library's playlist rows: cover, name and song count. TYPE_CREATED (TYPE_CREATE) lists the
 * user's own playlists, TYPE_FAVORITE (TYPE_ONLINE_FAV) the saved online ones; each shows its own
 * placeholder when a playlist has no cover. Editable rows carry the edit mark.
 */
public class PlaylistAdapter5 extends BaseAdapter {
    public static final int TYPE_CREATED = 1;
    public static final int TYPE_CREATE = TYPE_CREATED;
    public static final int TYPE_FAVORITE = 2;
    public static final int TYPE_ONLINE_FAV = TYPE_FAVORITE;

    private final Context context;
    private final int type;
    private final List<PlayList2> playlists;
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
        return playlists == null ? 0 : playlists.size();
    }

    @Override
    public PlayList2 getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.my_playlist_item, parent, false);
        }
        PlayList2 playList = getItem(position);
        ((TextView) view.findViewById(R.id.my_playlist_name)).setText(playList.name);
        ((TextView) view.findViewById(R.id.my_playlist_count)).setText(
                String.format(StringResources.getInstance().getString(574), "" + playList.numOfSongs));
        view.findViewById(R.id.my_playlist_edit).setVisibility(editable ? View.VISIBLE : View.GONE);
        ImageView cover = view.findViewById(R.id.my_playlist_cover);
        int placeholder = type == TYPE_CREATED ? R.drawable.my_playlist_cover : R.drawable.my_saved_cover;
        if (TextUtils.isEmpty(playList.cover)) {
            cover.setImageResource(placeholder);
        } else {
            ImageLoader.load(context, cover, playList.cover, placeholder);
        }
        return view;
    }
}
