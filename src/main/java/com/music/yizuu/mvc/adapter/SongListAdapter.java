/*
 * Lists the songs of a playlist with a thumbnail built from each YouTube id and handles taps on
 * each row. Tapping a row copies all songs into a PlayList2 and launches the player at the tapped
 * index. Taps on the favourite icon go to the OnSongItemActionListener, and taps on the menu area
 * toggle the favourite through AppRepository only while both the download-mode and priority
 * preferences are off. Each bind reads those preferences again, so a changed setting appears once
 * rows are bound again.
 */
package com.music.yizuu.mvc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.mvc.model.PlaylistInfo2;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SongInfo> songs;
    private LayoutInflater inflater;
    private OnSongItemActionListener itemListener;
    private PlaylistInfo2 playlistInfo;
    private List<String> youtubeIds = new ArrayList<>();
    private String playlistId;

    public SongListAdapter(Context context, List<SongInfo> songs, OnSongItemActionListener itemListener) {
        this.context = context;
        this.songs = songs;
        this.itemListener = itemListener;
    }

    public void setPlaylistInfo(PlaylistInfo2 playlistInfo) {
        this.playlistInfo = playlistInfo;
    }

    /** The ids of the songs already downloaded (without their 3-character suffix). */
    public void setYoutubeIds(List<String> youtubeIds) {
        this.youtubeIds = youtubeIds;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public int getItemCount() {
        // songs must be non-null; the list reference passed to the constructor is used directly.
        return songs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        View view = inflater.inflate(R.layout.j1tempers_shadow, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SongInfo song = songs.get(position);

        SongViewHolder songHolder = (SongViewHolder) holder;
        // song_name, album_name and artist_name must be non-null, because each is trimmed.
        songHolder.titleText.setText(song.song_name.trim());
        songHolder.subtitleText.setText(song.album_name.trim() + " " + song.artist_name.trim());
        // Thumbnail URL built from the song's YouTube id on the i.ytimg.com image host.
        String cover = "https://i.ytimg.com/vi/" + song.yid + "/mqdefault.jpg";
        ImageLoader.load(context, songHolder.coverImage, cover);

        boolean downloadMode = PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean priorityMode = ((Boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", false)).booleanValue();
        // Either switch turns the menu area on; the new badge shows while isFirstNewDownClick is
        // still at its default of true, and nothing in this class sets it to false.
        if (downloadMode || priorityMode) {
            songHolder.menuLayout.setVisibility(View.VISIBLE);
            if (PrefUtil.getBoolean(context, "isFirstNewDownClick", true)) {
                songHolder.newBadge.setVisibility(View.VISIBLE);
            } else {
                songHolder.newBadge.setVisibility(View.GONE);
            }

        } else {
            //设置显示图标
            songHolder.newBadge.setVisibility(View.GONE);
            songHolder.downloadIcon.setImageResource(R.drawable.y14should_aspect);
        }
    }

    /**
     * Builds a playlist of every song, not just the tapped one, with each song's order turned into
     * a string, and then sets playingIndex to the tapped position so playback starts there. The
     * playlist name falls back to an empty string when no PlaylistInfo2 or name is set.
     */
    private void playSong(int playingIndex) {
        Analytics.trackEvent(47, "", "", false, songs.get(playingIndex).yid);

        List<Song> list = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            SongInfo entry = songs.get(i);
            list.add(new Song(entry.song_name, entry.album_name, "" + entry.order, entry.artist_name, entry.yid));
        }
        PlayList2 playList2 = new PlayList2();
        playList2.addSong(list, 0);

        if (playlistInfo != null && playlistInfo.playlist_name != null) {
            playList2.name = playlistInfo.playlist_name;
        } else {
            playList2.name = "";
        }
        playList2.playingIndex = playingIndex;
        playList2.prepare();
        PlayerLauncher.launchPlayer(context, playList2, 3, 103, 1, null);
    }


    /**
     * Wraps the one song in a single-entry PlayList2 and asks the repository to set its favourite
     * state to the opposite of the current flag. The work runs on the IO scheduler, and the result
     * is delivered on the main thread.
     */
    private void toggleFavorite(final int position) {
        final SongInfo song = songs.get(position);
        final Song songItem = new Song(song.song_name, song.album_name, "" + song.order, song.artist_name, song.yid);
        List<Song> songList = new ArrayList<>();
        songList.add(songItem);
        final PlayList2 playList2 = new PlayList2();
        playList2.addSong(songList, 0);
        AppRepository.getInstance()
                .setSongAsFavorite(playList2, !song.isFavoutite)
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
                    public void onNext(PlayList2 model) {
                        // The local flag flips only when the repository emits, so an error leaves
                        // it and the UI unchanged. The updated playlist is then posted on RxBus so
                        // that other screens can refresh.
                        if (!song.isFavoutite) {
                            song.isFavoutite = true;
                            ToastUtils.show(context, StringResources.getInstance().getString(147));
                        } else {
                            song.isFavoutite = false;
                            ToastUtils.show(context, StringResources.getInstance().getString(4));
                        }
                        // eventbus
                        RxBus.getInstance().post(new PlayListUpdatedEvent(model));
                    }
                });
    }

    private class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout container;
        ImageView coverImage;
        TextView titleText;
        TextView subtitleText;
        RelativeLayout menuLayout;
        ImageView downloadIcon;
        View newBadge;
        ImageView favoriteIcon;

        public SongViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ilei);
            coverImage = itemView.findViewById(R.id.ikqj);
            titleText = itemView.findViewById(R.id.iagp);
            subtitleText = itemView.findViewById(R.id.ijpb);
            menuLayout = itemView.findViewById(R.id.ihyx);
            downloadIcon = itemView.findViewById(R.id.ipqi);
            newBadge = itemView.findViewById(R.id.iaas);
            favoriteIcon = itemView.findViewById(R.id.iabv);

            bindClickListeners();
        }

        private void bindClickListeners() {
            container.setOnClickListener(this);
            menuLayout.setOnClickListener(this);
            favoriteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id; getLayoutPosition gives the row's current
            // position in the list.
            switch (view.getId()) {
                case R.id.iabv:
                    itemListener.onSubItemClick(view, getLayoutPosition());
                    break;

                case R.id.ihyx:
                    // 如果没有开启下载模式或者优先开关
                    boolean downloadMode = PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false);
                    boolean priorityMode = ((Boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", false)).booleanValue();
                    // While either mode is on, a menu tap does nothing in this adapter.
                    if (downloadMode || priorityMode) {

                    } else {
                        toggleFavorite(getLayoutPosition());
                    }
                    break;

                case R.id.ilei:
                    playSong(getLayoutPosition());
                    break;
            }
        }
    }

    /**
     * Receives favourite-icon taps along with the row's layout position.
     */
    public interface OnSongItemActionListener {
        void onSubItemClick(View button, int position);
    }
}
