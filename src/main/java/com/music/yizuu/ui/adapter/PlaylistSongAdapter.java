package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.Song;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * The songs of a playlist. In edit mode each row shows a check box and the checked songs make
 * the selection.
 */
public class PlaylistSongAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {
    private final List<Song> selected = new ArrayList<>();
    private boolean editMode;
    private View header;
    private int type;
    private SongClickListener songClickListener;
    private Map<String, DownloadItem> downloads = new HashMap<>();

    public PlaylistSongAdapter(List<Song> data) {
        super(R.layout.item_playlist_song, data);
    }

    public PlaylistSongAdapter(Context context, List<Song> data) {
        this(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Song item) {
        helper.setText(R.id.playlist_song_name, item.song_name == null ? "" : item.song_name);
        helper.setText(R.id.playlist_song_artist, item.artist_name == null ? "" : item.artist_name);
        CheckBox box = helper.getView(R.id.iiyq);
        box.setVisibility(editMode ? View.VISIBLE : View.GONE);
        box.setChecked(selected.contains(item));
        box.setOnClickListener(v -> {
            if (((CheckBox) v).isChecked()) {
                if (!selected.contains(item)) selected.add(item);
            } else {
                selected.remove(item);
            }
            if (songClickListener != null) songClickListener.onChildClick(v, item, position(helper));
        });
        helper.getView(R.id.ihyx).setSelected(item.youtube_id != null && downloads.containsKey(item.youtube_id));
        if (songClickListener != null) {
            helper.itemView.setOnClickListener(v -> songClickListener.onItemClick(v, item, position(helper)));
            helper.getView(R.id.iabv).setOnClickListener(v -> songClickListener.onChildClick(v, item, position(helper)));
            helper.getView(R.id.ihyx).setOnClickListener(v -> songClickListener.onChildClick(v, item, position(helper)));
            return;
        }
        helper.addOnClickListener(R.id.ipbc);
        helper.addOnClickListener(R.id.iabv);
        helper.addOnClickListener(R.id.ipqi);
    }

    private int position(BaseViewHolder helper) {
        return helper.getLayoutPosition() - getHeaderLayoutCount();
    }

    public interface SongClickListener {
        void onChildClick(View view, Song song, int position);

        void onItemClick(View view, Song song, int position);
    }

    public void setOnSongClickListener(SongClickListener listener) {
        this.songClickListener = listener;
    }

    /** The same under the names the album screens call. */
    public void setSongClickListener(SongClickListener listener) {
        setOnSongClickListener(listener);
    }

    /** The selected songs themselves (the album screens clear and count them). */
    public List<Song> getSelected() {
        return selected;
    }

    public void setAllSelected(boolean all) {
        selectAll(all);
    }

    /** The playlist the rows belong to (the rows show nothing of it). */
    public void setAlbumId(String albumId) {
    }

    public void setDownloads(Map<String, DownloadItem> downloads) {
        setDownloadedMap(downloads);
    }

    public void setSelectMode(boolean all) {
        selectAll(all);
    }

    public void setDownloadMap(Map<String, DownloadItem> downloads) {
        setDownloadedMap(downloads);
    }

    public List<Song> getItems() {
        return getSongs();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSongs(List<Song> songs) {
        setData(songs);
    }

    public List<Song> getSongs() {
        return getData();
    }

    public void setAllChecked(boolean all) {
        selectAll(all);
    }

    /** The finished downloads by video id: their rows show the download mark. */
    public void setDownloadedMap(Map<String, DownloadItem> downloads) {
        this.downloads = downloads;
    }

    @Override
    public void setData(List<Song> songs) {
        selected.clear();
        super.setData(songs == null ? new ArrayList<Song>() : songs);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) selected.clear();
        notifyDataSetChanged();
    }

    public void selectAll(boolean all) {
        selected.clear();
        if (all) selected.addAll(getData());
        notifyDataSetChanged();
    }

    public List<Song> getSelectedSongs() {
        return new ArrayList<>(selected);
    }

    @Override
    public int addHeaderView(View header) {
        this.header = header;
        return super.addHeaderView(header);
    }

    /** Shows the served playlist: its songs as the rows, its name and song count in the header. */
    public void bindHeader(Context context, PlaylistResponse2 response, int listType) {
        if (response == null || response.getData() == null) return;
        PlaylistResponse2.DataBean data = response.getData();
        setData(data.getSongs_info());
        TextView title = header == null ? null : (TextView) header.findViewById(R.id.playlist_header_title);
        if (title == null) return;
        title.setText((data.getPlaylist_name() == null ? "" : data.getPlaylist_name()) + " (" + getData().size() + ")");
    }
}
