/*
 * Lists the songs of a server playlist in one row layout, marking rows whose song is among the
 * finished downloads and, in edit mode, showing a checkbox on each row. A selection is kept in two
 * places that move together: checkedStates, keyed by row index counted after the headers, and
 * selectedSongs, which holds the Song objects; both the checkbox listener and selectAll update
 * both. The constructor reads the finished downloads (status 8) from the database into
 * downloadedIds, and setDownloadedMap and its aliases replace that map. bindPlaylistHeader fills a
 * header the screen has already added, then sets the songs.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:RecyclerView 多布局
 * The songs of a server playlist. A screen either takes the child clicks of the rows, or hands a
 * SongClickListener that gets the row and its controls.
 */

public class PlaylistSongAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Only TYPE_ZERO gets a row layout; bindPlaylistHeader reuses all four values as the category
     * that picks the header cover.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    private boolean editMode = false;
    private boolean selectMode;
    /**
     * Row index (adapter position less the header count) to checked state; selectAll writes an
     * entry for every index instead of removing any.
     */
    Map<Integer, Boolean> checkedStates = new HashMap<>();

    public void setEditMode(boolean enabled) {
        editMode = enabled;
        notifyDataSetChanged();
    }

    /** The album screens' select-all box: every row selected, or none. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectAll(selectMode);
    }

    /**
     * Keyed by video id less its last three characters, while convertSong looks up the song's
     * youtube_id as it is.
     */
    private Map<String, DownloadItem> downloadedIds = new HashMap<>();
    private List<Song> selectedSongs = new ArrayList<>();

    private SongClickListener songClickListener;

    public interface SongClickListener {
        void onChildClick(View view, Song song, int position);

        void onItemClick(View view, Song song, int position);
    }

    public PlaylistSongAdapter(Context context, List data) {
        this(data);
    }

    public PlaylistSongAdapter(List data) {
        super(data);
        addItemType(TYPE_ZERO, R.layout.w10news_maggot);

        //load download songs ids
        List<DownloadItem> items = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class)
                .whereEquals("downStatus", 8));
        if (items != null) {

            for (DownloadItem downloadItem : items) {
                String id = downloadItem.getYoutubeId();
                if (downloadItem.getDownStatus() == 8 && !TextUtils.isEmpty(id)) {
                    // For a 14-character id, end is 11 and the key is the first 11 characters; an
                    // id of three characters or fewer gives end of 0 or less and is skipped.
                    int end = id.length() - 3;
                    if (end > 0 && id.length() > end) {
                        downloadedIds.put(id.substring(0, end), downloadItem);
                    }
                }
            }
        }
    }

    //HeaderView
    public void bindPlaylistHeader(Context context, PlaylistResponse2 playlistResponse, int category) {
        if (context == null) {
            return;
        }
        // The header layout must already hold the playlist header views, so the screen adds its
        // header before calling this.
        View headView = getHeaderLayout();
        ImageView playlistCover = headView.findViewById(R.id.iblw);
        TextView playlistIntro = headView.findViewById(R.id.iiwf);
        playlistIntro.setText(playlistResponse.getData().getPlaylist_desc());

        // Categories 1 and 2 show bundled pictures, 0 and 3 load the playlist's own cover, and any
        // other value leaves the cover untouched.
        switch (category) {
            case TYPE_ONE:
                ImageLoader.loadRes(context, playlistCover, R.drawable.d8parallax_incense);
                break;
            case TYPE_TWO:
                ImageLoader.loadRes(context, playlistCover, R.drawable.d8innately_width);
                break;
            case TYPE_ZERO:
            case TYPE_THREE:
                ImageLoader.loadUrl(context, playlistCover, playlistResponse.getData().getPlaylist_cover());
                break;
            default:
                break;
        }
        // The songs replace the rows only after the header is filled.
        this.setData(playlistResponse.getData().getSongs_info());
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        Song song = (Song) item;
        convertSong(holder, song);
    }

    protected void convertSong(BaseViewHolder holder, final Song item) {
        int currentPos = holder.getAdapterPosition();
        // Numbers count from 1 after the headers: with one header, adapter position 1 shows "1".
        holder.setText(R.id.ijbh, "" + (currentPos + 1 - this.getHeaderLayoutCount()));
        holder.setText(R.id.iqbc, item.getSong_name());
        holder.setText(R.id.ingh, item.getArtist_name());
        holder.getView(R.id.ipbc).setVisibility(editMode ? View.GONE : View.VISIBLE);
        holder.getView(R.id.iiyq).setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.ijbh).setVisibility(editMode ? View.GONE : View.VISIBLE);

        // The download control shows when DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS is on, and never
        // for a song without a youtube_id.
        boolean showDown = PrefUtil.getBoolean(App.getAppContext(), "DOWNLOAD_MODE", false);
        showDown = (boolean) SharedPrefs.get(mContext, "PRIORITY_SWITCH_STATUS", false) ? true : showDown;
        showDown = TextUtils.isEmpty(item.youtube_id) ? false : showDown;
        ImageView iconView = holder.getView(R.id.ipqi);
        holder.getView(R.id.igcc);
        holder.getView(R.id.ipqi).setVisibility(showDown ? View.VISIBLE : View.GONE);
        // Type 3 songs get the downloaded icon and no igcc view, whatever the download map holds.
        if (item.getType() == 3) {
            iconView.setImageResource(R.drawable.k22cruise_inactive);
            holder.getView(R.id.igcc).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.igcc).setVisibility(showDown ? View.VISIBLE : View.GONE);
            //find item id in downloaded list
            if (downloadedIds.get(item.youtube_id) != null) {
                iconView.setImageResource(R.drawable.k22cruise_inactive);
            } else {
                iconView.setImageResource(R.drawable.n23innately_default);
            }
            // With DOWN_PlayListNew_RED set, igcc is hidden even where download mode would show
            // it; a hidden igcc stays hidden.
            boolean showReCPlaylistDot = PrefUtil.getBoolean(mContext, "DOWN_PlayListNew_RED", false);
            if (holder.getView(R.id.igcc).getVisibility() == View.VISIBLE) {
                if (showReCPlaylistDot) {
                    holder.getView(R.id.igcc).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.igcc).setVisibility(View.VISIBLE);
                }
            }
        }


        CheckBox checkBox = holder.getView(R.id.iiyq);
        // The row index rides on the tag because a recycled checkbox keeps its view while its row
        // changes.
        checkBox.setTag(holder.getLayoutPosition() - this.getHeaderLayoutCount());
        // Set before the setChecked at the end, so restoring the state fires this row's listener
        // with this song, not the listener of the song the view showed before.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int radiaoId = Integer.parseInt(buttonView.getTag().toString());
                if (isChecked) {
                    LogUtil.log("radiaoId==>" + radiaoId);
                    checkedStates.put(radiaoId, isChecked);
                    if (!selectedSongs.contains(item)) {
                        selectedSongs.add(item);
                    }
                } else {
                    checkedStates.remove(radiaoId);
                    if (selectedSongs.contains(item)) {
                        selectedSongs.remove(item);
                    }
                }
            }
        });
        //control item click
        holder.addOnClickListener(R.id.ipbc);
        // These ids reach the quick adapter's own child-click listener, whether or not a
        // SongClickListener is set.
        holder.addOnClickListener(R.id.iabv);
        holder.addOnClickListener(R.id.ipqi);
        holder.addOnClickListener(R.id.iiyq);
        // A screen's SongClickListener then takes the row and the controls it names.
        if (songClickListener != null) {
            // The position is fixed at bind time; rows that move without a rebind report their old
            // index.
            final int position = holder.getLayoutPosition() - this.getHeaderLayoutCount();
            View.OnClickListener childClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    songClickListener.onChildClick(v, item, position);
                }
            };
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    songClickListener.onItemClick(v, item, position);
                }
            });
            holder.getView(R.id.iabv).setOnClickListener(childClick);
            holder.getView(R.id.ihyx).setOnClickListener(childClick);
            checkBox.setOnClickListener(childClick);
        }
        // Rows with no entry are unchecked, so a recycled checkbox never carries another row's
        // tick.
        if (checkedStates != null && checkedStates.containsKey(holder.getLayoutPosition() - this.getHeaderLayoutCount())) {
            checkBox.setChecked(checkedStates.get(holder.getLayoutPosition() - this.getHeaderLayoutCount()));
        } else {
            checkBox.setChecked(false);
        }
    }

    public List<Song> getSelectedSongs() {
        return selectedSongs;
    }

    public void selectAll(boolean selected) {
        if (selected) {
            // Selecting all copies every song into the selection and marks each index true.
            selectedSongs.clear();
            selectedSongs.addAll(getData());
            for (int i = 0; i < getData().size(); i++) {
                checkedStates.put(i, selected);
            }
        } else {
            // Deselecting writes false for each index, so later binds still restore an unchecked
            // box.
            selectedSongs.clear();
            for (int i = 0; i < getData().size(); i++) {
                checkedStates.put(i, selected);
            }
        }


        // Rebinding every row is what shows the new states, since each bind re-reads
        // checkedStates.
        notifyDataSetChanged();
    }

    public void bindHeader(Context context, PlaylistResponse2 playlistResponse, int category) {
        bindPlaylistHeader(context, playlistResponse, category);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Song> getData() {
        // The unchecked cast assumes every item is a Song, as convert does.
        return super.getData();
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
        // This is the adapter's own list, not a copy: clearing it empties the selection but leaves
        // checkedStates as it was.
        return selectedSongs;
    }

    /** The playlist the rows belong to (the rows show nothing of it). */
    public void setAlbumId(String albumId) {
    }

    public void setDownloadMap(Map<String, DownloadItem> downloads) {
        setDownloadedMap(downloads);
    }

    public List<Song> getItems() {
        return getSongs();
    }

    /** The kind of list shown (1 the favourite songs); the rows look the same for every kind. */
    public void setType(int type) {
    }

    public void setSongs(List<Song> songs) {
        setData(songs);
    }

    public List<Song> getSongs() {
        return getData();
    }

    public void setAllSelected(boolean all) {
        selectAll(all);
    }

    public void setAllChecked(boolean all) {
        selectAll(all);
    }

    /** The finished downloads, keyed as the constructor keys them (the video id less its last three characters). */
    public void setDownloadedMap(Map<String, DownloadItem> downloads) {
        // The given map is held as it is and rows read it on their next bind; nothing is notified
        // here.
        this.downloadedIds = downloads;
    }

    public void setDownloadedSongs(Map<String, DownloadItem> downloads) {
        setDownloadedMap(downloads);
    }

    public void setDownloads(Map<String, DownloadItem> downloads) {
        setDownloadedMap(downloads);
    }
}
