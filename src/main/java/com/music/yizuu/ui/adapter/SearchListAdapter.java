/*
 * RecyclerView adapter of search song results in s4origin_until rows. Each bind sets name, artist
 * and cover (with a mipmap fallback passed to ImageLoader) and shows igcc only when downloadedMap
 * holds the song's youtube_id. It wires three taps to ListItemListener: the row plays, ihyx
 * downloads and iabv opens the menu. The holder caches nothing, so views are found on every bind.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SearchResponse.SearceAllSearchYoutubeBean;
import com.music.yizuu.util.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * The songs of the search of everything: a tap plays the song, its controls download it or open
 * its menu; a song already downloaded shows so.
 */
public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ListItemListener {
        void onSongPlayClicked(SearceAllSearchYoutubeBean item);

        void onSongDownloadClicked(SearceAllSearchYoutubeBean item);

        void onSongMenuClicked(SearceAllSearchYoutubeBean item);
    }

    private final Context context;
    private final List<SearceAllSearchYoutubeBean> songs;
    /**
     * Keyed by youtube_id and read at each bind, so changes show once rows rebind; it must not be
     * null.
     */
    private final Map<String, DownloadItem> downloadedMap;
    private final ListItemListener listener;

    public SearchListAdapter(Context context, List<SearceAllSearchYoutubeBean> songs, Map<String, DownloadItem> downloadedMap, ListItemListener listener) {
        this.context = context;
        this.songs = songs;
        this.downloadedMap = downloadedMap;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.s4origin_until, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SearceAllSearchYoutubeBean song = songs.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.iagp)).setText(song.name);
        ((TextView) row.findViewById(R.id.ilbv)).setText(song.artist_name);
        ImageLoader.load(context, (ImageView) row.findViewById(R.id.igqo), song.cover, R.mipmap.t5unleashed_bawled);
        // Visibility is set both ways so a recycled row never keeps another song's downloaded
        // mark.
        row.findViewById(R.id.igcc).setVisibility(downloadedMap.containsKey(song.youtube_id) ? View.VISIBLE : View.GONE);
        // listener is final, so either every row gets all three handlers or none does.
        if (listener != null) {
            row.setOnClickListener(v -> listener.onSongPlayClicked(song));
            row.findViewById(R.id.ihyx).setOnClickListener(v -> listener.onSongDownloadClicked(song));
            row.findViewById(R.id.iabv).setOnClickListener(v -> listener.onSongMenuClicked(song));
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}
