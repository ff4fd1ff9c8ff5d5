/*
 * loadPlaylists runs loadPlayListDevice and createPlaylist opens the create dialog; nothing else
 * is added to the parent.
 */
package com.music.yizuu.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.music.yizuu.mvp.view.LocalPlaylistView;
import com.music.yizuu.presenter.LocalPlayListPresenter;

/**
 * LocalPlayListPresenter under the names LocalPlaylistFragment calls.
 */
public class LocalPlaylistPresenter2 extends LocalPlayListPresenter {

    public LocalPlaylistPresenter2(Context context, LocalPlaylistView view) {
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        super((Activity) context, view);
    }

    public void loadPlaylists() {
        loadPlayListDevice();
    }

    public void createPlaylist() {
        showCreatePlayListDialog();
    }
}
