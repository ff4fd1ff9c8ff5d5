package com.music.yizuu.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.Song;

/**
 * The player's menu for the current song: add to playlist (18), download (19), share (22) and
 * watch the video (24), and the lyrics. The screen hears the chosen action.
 */
public class MoreActionDialog extends Dialog {
    public static final int ACTION_ADD_TO_PLAYLIST = 18;
    public static final int ACTION_DOWNLOAD = 19;
    public static final int ACTION_SHARE = 22;
    public static final int ACTION_VIDEO = 24;

    public interface MoreActionListener {
        void onAction(int action);

        void onLyricsClick();
    }

    private final TextView titleView;
    private final TextView downloadView;
    private MoreActionListener listener;

    public MoreActionDialog(Context context, Song song, String albumArt, String youtubeId, CallbackManager callbackManager) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        content.addView(titleView);
        addAction(content, R.string.player_add_to_playlist, ACTION_ADD_TO_PLAYLIST);
        downloadView = addAction(content, R.string.player_download, ACTION_DOWNLOAD);
        addAction(content, R.string.player_share, ACTION_SHARE);
        addAction(content, R.string.player_watch_video, ACTION_VIDEO);
        TextView lyrics = new TextView(context);
        lyrics.setText(R.string.player_lyrics);
        lyrics.setPadding(0, 24, 0, 24);
        lyrics.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLyricsClick();
            }
            dismiss();
        });
        content.addView(lyrics);
        setContentView(content);
        updateSong(song, albumArt, youtubeId);
    }

    private TextView addAction(LinearLayout content, int text, final int action) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(0, 24, 0, 24);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(action);
            }
            dismiss();
        });
        content.addView(view);
        return view;
    }

    public void updateSong(Song song, String albumArt, String youtubeId) {
        titleView.setText(song == null ? "" : song.getSong_name());
        downloadView.setText(R.string.player_download);
    }

    public void bindSong(Song song, String albumArt, String youtubeId) {
        updateSong(song, albumArt, youtubeId);
    }

    public void setListener(MoreActionListener listener) {
        this.listener = listener;
    }

    public void setActionListener(MoreActionListener listener) {
        setListener(listener);
    }

    /**
     * After a download is queued the entry says so.
     */
    public void refresh() {
        downloadView.setText(R.string.player_downloading);
    }

    public void onDownloadQueued() {
        refresh();
    }
}
