/*
 * Lists the songs of a playlist under a header that shows a cover and a description, and supports
 * an edit mode with checkboxes for picking songs. Selection is held twice: checkedMap maps a
 * song's index, not counting headers, to its checked state, and selectedSongs holds the chosen
 * Song objects. Checkbox changes, selectAll, bindHeader and setSongs all update both structures
 * together. bindSongItem restores each recycled row from checkedMap. Only TYPE_PLAYLIST_COVER is
 * registered as an item layout. The other type constants only choose the header image in
 * bindHeader.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongListAdapter extends BaseMultiItemQuickAdapter {
    public static final int TYPE_PLAYLIST_COVER = 0;
    public static final int TYPE_BANNER_FIRST = 1;
    public static final int TYPE_BANNER_SECOND = 2;
    public static final int TYPE_PLAYLIST_COVER_ALT = 3;
    private boolean editMode = false;
    /**
     * Keyed by song index, where index 0 is the first song under the headers. A missing key means
     * the song is not checked.
     */
    Map<Integer, Boolean> checkedMap = new HashMap<>();
    private List<Song> selectedSongs = new ArrayList<>();
    private boolean forceCheck;

    public SongListAdapter(Context context) {
        this(new ArrayList<Song>());
    }

    /**
     * Every item in data must be a Song, because convert casts each item to Song.
     */
    public SongListAdapter(List data) {
        super(data);
        addItemType(TYPE_PLAYLIST_COVER, R.layout.y0gaspard_selected);
    }

    /**
     * In edit mode the checkbox is shown in place of the row's other control. The rebind applies
     * this to every visible row.
     */
    public void setEditMode(boolean low) {
        this.editMode = low;
        notifyDataSetChanged();
    }

    public void setForceCheck(boolean forceCheck) {
        this.forceCheck = forceCheck;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        Song song = (Song) item;
        bindSongItem(helper, song);
    }


    /**
     * Fills an existing header view, so a header layout must have been added before this is
     * called. Loading a new playlist also clears any earlier selection before the songs are
     * replaced.
     */
    public void bindHeader(Context context, PlaylistResponse2 playlistResponse2, int type) {
        if (null == context) return;
        View layout = getHeaderLayout();
        ImageView cover = layout.findViewById(R.id.iblw);
        TextView desc = layout.findViewById(R.id.iiwf);
        desc.setText(playlistResponse2.getData().getPlaylist_desc());
        // Banner types use bundled drawables, and both cover types load the playlist's own cover.
        // Any other type leaves the image unchanged.
        switch (type) {
            case TYPE_BANNER_FIRST:
                ImageLoader.loadDrawable(context, cover, R.drawable.d8parallax_incense);
                break;
            case TYPE_BANNER_SECOND:
                ImageLoader.loadDrawable(context, cover, R.drawable.d8innately_width);
                break;
            case TYPE_PLAYLIST_COVER:
            case TYPE_PLAYLIST_COVER_ALT:
                ImageLoader.loadImage(context, cover, playlistResponse2.getData().getPlaylist_cover());
                break;
        }
        checkedMap.clear();
        selectedSongs.clear();
        setData(playlistResponse2.getData().getSongs_info());
    }

    protected void bindSongItem(BaseViewHolder holder, final Song song) {
        // Shows a 1-based number counted after the headers. With one header, the first song sits
        // at adapter position 1 and shows "1".
        holder.setText(R.id.ijbh, "" + (holder.getAdapterPosition() + 1 - getHeaderLayoutCount()));
        holder.setText(R.id.iqbc, song.getSong_name());
        holder.setText(R.id.ingh, song.getArtist_name());
        holder.getView(R.id.ipbc).setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.getView(R.id.iiyq).setVisibility(!editMode ? View.GONE : View.VISIBLE);
        // The extra view is shown when either of the two stored flags is true.
        boolean isPaying = PrefUtil.getBoolean(App.getAppContext(), "DOWNLOAD_MODE", false);
        isPaying = (boolean) SharedPrefs.get(mContext, "PRIORITY_SWITCH_STATUS", false) || isPaying;
        holder.getView(R.id.ipqi).setVisibility(isPaying ? View.VISIBLE : View.GONE);
        CheckBox item = holder.getView(R.id.iiyq);
        // The tag holds the row's song index, so the shared listener can read back which entry of
        // checkedMap to change.
        item.setTag(holder.getLayoutPosition() - getHeaderLayoutCount());
        // The listener is attached before the checked state is restored below. The restoring
        // setChecked call therefore runs it with this row's index and song, and this keeps
        // checkedMap and selectedSongs in line with the stored state.
        item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int radioId = Integer.parseInt(compoundButton.getTag().toString());
                if (isChecked) {
                    //当前项被勾选上
                    LogUtil.log("radiaoId==>" + radioId);
                    checkedMap.put(radioId, isChecked);
                    if (!selectedSongs.contains(song)) {
                        selectedSongs.add(song);
                    }
                } else {
                    checkedMap.remove(radioId);
                    if (selectedSongs.contains(song)) {
                        selectedSongs.remove(song);
                    }
                }
            }
        });
        // Registers these child views with the library's child-click mechanism, so their taps
        // reach the adapter's item-child click listener.
        holder.addOnClickListener(R.id.iabv);
        holder.addOnClickListener(R.id.ipqi);
        holder.addOnClickListener(R.id.iiyq);


        // A recycled checkbox keeps its previous state, so every bind sets it explicitly, either
        // from checkedMap or to false.
        if (null != checkedMap && checkedMap.containsKey(holder.getLayoutPosition() - getHeaderLayoutCount())) {
            // 这个地方要考虑到viewholder的复用性，不能直接设置布尔值
            item.setChecked(checkedMap.get(holder.getLayoutPosition() - getHeaderLayoutCount()));
        } else {
            item.setChecked(false);

        }
    }

    public List<Song> getSelectedSongs() {
        return selectedSongs;
    }


    /**
     * Both branches give checkedMap an entry for every index from 0 to size minus 1. selectedSongs
     * becomes either every song or none, and the refresh makes each row's checkbox match.
     */
    public void selectAll(boolean checked) {
        if (checked) {
            selectedSongs.clear();
            selectedSongs.addAll(getData());
            //将所有的都true并且更新界面
            for (int i = 0; i < getData().size(); i++) {
                checkedMap.put(i, checked);
            }

        } else {
            selectedSongs.clear();
            for (int i = 0; i < getData().size(); i++) {
                checkedMap.put(i, checked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Resets the selection before replacing the data, because old indexes in checkedMap would
     * otherwise point at different songs.
     */
    public void setSongs(List<Song> songs) {
        checkedMap.clear();
        selectedSongs.clear();
        setData(songs);
    }

    /** Where the list was opened from (the screen's source type); kept for its reports. */
    public void setSourceType(int sourceType) {
    }

    public void setParam(String param) {
    }

    public void setChartType(int chartType) {
    }
}
