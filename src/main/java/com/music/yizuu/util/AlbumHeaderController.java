package com.music.yizuu.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlayList;

/**
 * The play-all control of an album header: tells whether the album is the one playing, starts it
 * (its songs, or its page when they are not loaded yet) and marks the control.
 */
public class AlbumHeaderController {
    private final Activity activity;
    private final TextView button;
    private final PlayList playList;
    public boolean isPlaying;

    public AlbumHeaderController(Activity activity, TextView button, PlayList playList) {
        this.activity = activity;
        this.button = button;
        this.playList = playList;
    }

    public void init() {
        isPlaying = DataSource.playList != null && !TextUtils.isEmpty(playList.albumId)
                && TextUtils.equals(DataSource.playList.albumId, playList.albumId);
        updateButton();
    }

    public void updatePlayState() {
        if (!isPlaying || activity == null) {
            return;
        }
        if (playList.songs != null && !playList.songs.isEmpty()) {
            UIHelper.playPlayList(activity, playList, 22, 104, 1, playList.albumId);
        } else {
            UIHelper.openArtistPlaylist(activity, playList.name, playList.albumId, 0, playList.cover, -1);
        }
    }

    public void updateButton() {
        if (button != null) {
            button.setSelected(isPlaying);
        }
    }
}
