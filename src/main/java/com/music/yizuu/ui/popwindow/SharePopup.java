package com.music.yizuu.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a song in a list: download it, share it or add it to a playlist. The screen hears
 * which one was chosen.
 */
public class SharePopup extends Dialog {

    /**
     * The screens implement these under two sets of names (onDownloadClicked, onShareClicked,
     * onAddToPlaylistClicked); each name the menu calls hands on to the other's.
     */
    public interface OnShareListener {
        default void onDownload(boolean download) {
            onDownloadClicked();
        }

        default void onShare() {
            onShareClicked();
        }

        default void onAddToPlaylist() {
            onAddToPlaylistClicked();
        }

        default void onDelete() {
        }

        default void onDownloadClicked() {
        }

        default void onShareClicked() {
        }

        default void onAddToPlaylistClicked() {
        }

        default void onFavoriteChanged(boolean favorite) {
        }
    }

    private final Activity activity;
    private final CallbackManager callbackManager;
    private final Song song;
    private final int from;
    private final int type;
    private OnShareListener listener;
    private int source;
    private String searchWord;
    private ShareParams shareParams;
    private int shareType;
    private String shareText;

    public SharePopup(Activity activity, CallbackManager callbackManager, Song song, int from, int type) {
        super(activity);
        this.activity = activity;
        this.callbackManager = callbackManager;
        this.song = song;
        this.from = from;
        this.type = type;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(song == null ? "" : song.getSong_name());
        content.addView(title);
        addAction(content, R.string.player_download, 0);
        addAction(content, R.string.player_share, 1);
        addAction(content, R.string.player_add_to_playlist, 2);
        setContentView(content);
    }

    private void addAction(LinearLayout content, int text, final int action) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(0, 24, 0, 24);
        view.setOnClickListener(v -> onAction(action));
        content.addView(view);
    }

    private void onAction(int action) {
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        if (action == 0) {
            DialogUtil.showDownloadDialog(activity, songs, from);
            if (listener != null) listener.onDownload(true);
        } else if (action == 1) {
            StatsReporter.share(activity, "song", song.getYoutube_id(), song.getSong_name(), source);
            if (listener != null) listener.onShare();
        } else {
            new AddSongPopup(activity, song, null).show();
            if (listener != null) listener.onAddToPlaylist();
        }
        dismiss();
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public void setShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    /** Where the menu was opened from (isFromHome) and the song's video id. */
    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /** What is shared (1: a song of the search results), for the usage report. */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /** The text shared with the song (the searched word). */
    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}
