package com.music.yizuu.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.util.StringResources;

/**
 * The menu of one song in a list: add it to a playlist. The listener hears when the menu wants
 * to close.
 */
public class SongMenuPopup2 extends Dialog {
    private final Song song;
    private SongMenuListener listener;
    private int fromType;
    private String searchWord;
    private ShareParams params;

    public SongMenuPopup2(Context context, CallbackManager callbackManager, Song song, int source, int pageType) {
        super(context);
        this.song = song;
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new String[]{StringResources.getInstance().getString(308)}));
        list.setOnItemClickListener((parent, view, position, id) -> addToPlaylist());
        setContentView(list);
    }

    private void addToPlaylist() {
        if (listener != null) listener.onDismissRequest(false);
        new AddSongPopup(getContext(), this.song, null).show();
    }

    /** The menu of a row that can be deleted (the cloud lists): its listener hears the delete. */
    public interface OnMenuListener {
        void onDismiss(boolean isRefresh);

        void onPlay();

        void onAddToPlaylist();

        void onDelete();
    }

    /** The same menu under the names the cloud video list gives it. */
    public interface OnActionListener {
        void onAddToPlaylist();

        void onPlay(boolean isPlayNow);

        void onShare();

        void onDelete();
    }

    public void setOnMenuListener(OnMenuListener menuListener) {
        offerDelete(menuListener::onDelete);
    }

    public void setOnActionListener(OnActionListener actionListener) {
        offerDelete(actionListener::onDelete);
    }

    /** Adds the delete row below add-to-playlist. */
    private void offerDelete(Runnable delete) {
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new String[]{
                StringResources.getInstance().getString(308), getContext().getString(R.string.song_menu_delete)}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                addToPlaylist();
            } else {
                delete.run();
            }
        });
        setContentView(list);
    }

    /** Where the menu was opened from (isFromHome) and the song's video id. */
    public void setParams(ShareParams params) {
        this.params = params;
    }

    public void setListener(SongMenuListener listener) {
        this.listener = listener;
    }

    /** Where the menu was opened from (1: the search results), for the usage report. */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /** The word searched when the menu was opened from the search results. */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /**
     * The screens implement these under several sets of names (onResult, onAction, onCancel,
     * onComplete, onFinish); each name the menu calls hands on to the others'.
     */
    public interface SongMenuListener {
        default void onDismissRequest(boolean openActivity) {
            onResult(openActivity);
        }

        default void onRefresh() {
            onComplete();
        }

        default void onReload() {
            onCancel();
        }

        default void onResult(boolean status) {
            onAction(status);
        }

        default void onAction(boolean openActivity) {
        }

        default void onCancel() {
        }

        default void onComplete() {
            onFinish();
        }

        default void onFinish() {
        }
    }
}
