package com.music.yizuu.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.util.StringResources;

/**
 * The menu of one song in a playlist screen: add it to a playlist, or take it out of the list.
 * The screens hear the menu under different names; each name hands on to the next, so the one a
 * screen overrides is reached.
 */
public class SongMenuDialog extends Dialog {
    private final Song song;
    private SongMenuListener listener;

    public SongMenuDialog(Context context, CallbackManager callbackManager, Song song, int source, int pageType, int from) {
        super(context);
        this.song = song;
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new String[]{StringResources.getInstance().getString(308), context.getString(R.string.song_menu_remove)}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onClose(false);
            if (position == 0) {
                if (listener != null) listener.onFirstAction();
                new AddSongPopup(getContext(), this.song, null).show();
            } else if (listener != null) {
                listener.onSongSelected(this.song);
            }
        });
        setContentView(list);
    }

    /** The menu of a song in a list opened for a search word (the word goes to no action here). */
    public SongMenuDialog(Context context, String searchWord, Song song, int source, int pageType) {
        this(context, (CallbackManager) null, song, source, pageType, 0);
    }

    public void setListener(SongMenuListener listener) {
        this.listener = listener;
    }

    public void setSongMenuListener(SongMenuListener listener) {
        setListener(listener);
    }

    public void setMenuListener(SongMenuListener listener) {
        setListener(listener);
    }

    public interface SongMenuListener {
        default void onClose(boolean update) {
            onDismissRequest(update);
        }

        default void onDismissRequest(boolean update) {
            onFinished(update);
        }

        default void onFinished(boolean update) {
            onMenuClosed(update);
        }

        default void onMenuClosed(boolean update) {
        }

        /** The song is to be taken out of the list. */
        default void onSongSelected(Song song) {
            onDelete();
        }

        /** Add-to-playlist was picked. */
        default void onFirstAction() {
            onPrimaryAction();
        }

        default void onSecondAction() {
            onSecondaryAction();
        }

        default void onDelete() {
            onRemove();
        }

        default void onRemove() {
        }

        default void onCancelled() {
        }

        default void onShown() {
        }

        default void onShow() {
        }

        default void onHide() {
        }

        default void onPrimaryAction() {
        }

        default void onSecondaryAction() {
        }

        default void onPlayNext() {
        }

        default void onAddToQueue() {
        }
    }
}
