/*
 * Shows the names of the given songs in a plain ListView. A tap hands the whole list and the
 * tapped index to PlayerLauncher, closes the dialog unless keepOpen is set, then reports true to
 * the optional ResultCallback. The layout comes from getLayoutId through BaseDialog's onCreate,
 * and the list is filled only after that call.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.music.yizuu.R;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists songs to play: a tapped song plays the list from there and the caller is told true.
 */
public class PlayMusicListDialog extends BaseDialog {

    public interface ResultCallback {
        void onResult(boolean played);
    }

    /**
     * Must be non-null, because onCreate iterates it without a check.
     */
    private final List<LocalMusic> musics;
    private final boolean keepOpen;
    private ResultCallback resultCallback;

    /** keepOpen: the list stays on screen after a song starts. */
    public PlayMusicListDialog(Context context, List<LocalMusic> musics, boolean keepOpen) {
        super(context, R.style.NoBackGroundDialog);
        this.musics = musics;
        this.keepOpen = keepOpen;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseDialog's onCreate sets the layout from getLayoutId, so play_music_list can be found
        // only after this call.
        super.onCreate(savedInstanceState);
        // The names are built in the same order as musics, so a row's position is also that song's
        // index. For example, tapping the third row passes index 2.
        List<String> names = new ArrayList<>();
        for (LocalMusic music : musics) {
            names.add(music.getName());
        }
        ListView list = findViewById(R.id.play_music_list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full list goes to the launcher, not just the tapped song, so playback
                // continues from position through the rest of the list.
                PlayerLauncher.launch(context, musics, position, 0, 1);
                if (!keepOpen) {
                    dismiss();
                }
                // The callback only ever receives true, and only after a tap. Closing without
                // picking a song never calls it.
                if (resultCallback != null) {
                    resultCallback.onResult(true);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_play_music_list;
    }
}
