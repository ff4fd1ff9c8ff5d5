/*
 * Specialises AddToPlaylistDialog. It loads the device playlists, builds the create dialog, and
 * replaces the adapter's click handler after super.onCreate. The two ways of adding, a tapped
 * playlist (id with no name) and the create row (typed name with a null id), both end in save.
 * save calls savePlayListMusic off the main thread and closes through finish, which tells the
 * listener first and dismisses only if the dialog is still showing.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ui.adapter.OnItemClickListener;
import com.music.yizuu.ui.widget.InputDialog;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The add-to-playlist sheet for the device playlists (the local library that the device playlist
 * list reads): a tapped playlist gets the picked songs, and the create row asks for a name and
 * makes a playlist holding them. The list is told to reload (PLAYLIST_LOCAL_REFRESH), and the
 * listener hears whether the songs were saved.
 */
public class SavePlaylistDialog extends AddToPlaylistDialog {

    public interface AddToPlaylistListener {
        void onComplete(boolean isAddSuccess);
    }

    /**
     * Kept here as well as in the parent, because save sends exactly these songs.
     */
    private final List<LocalMusic> songs;
    private AddToPlaylistListener listener;

    public SavePlaylistDialog(Context context, List<LocalMusic> songs, boolean autoAdd) {
        super(context, songs, autoAdd);
        this.songs = songs;
    }

    public void setListener(AddToPlaylistListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so playlistAdapter is ready and this handler is the one in
        // effect even if the parent set another.
        playlistAdapter.setOnItemClickListener(new OnItemClickListener<LocalPlayList>() {
            @Override
            public void onItemClick(int position, LocalPlayList playList, View view) {
                // An existing playlist is picked by id, so the name is null.
                save(playList.getId(), null);
            }
        });
    }

    @Override
    public void loadPlaylists() {
        // Registered through addSubscription so the dialog holds the running load.
        addSubscription(AppRepository.getInstance().getPlayListDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LocalPlayList>>() {
                    @Override
                    public void call(List<LocalPlayList> playLists) {
                        for (LocalPlayList playList : playLists) {
                            // The adapter's count comes from the loaded songs. For example, a
                            // playlist holding three LocalMusic entries shows 3. getLocalMusics
                            // must not return null here.
                            playList.setSongNumber(playList.getLocalMusics().size());
                        }
                        // This runs on the main thread because of observeOn, which the adapter
                        // update needs.
                        playlistAdapter.setData(playLists);
                    }
                }));
    }

    @Override
    public void showCreatePlaylistDialog() {
        final InputDialog inputDialog = new InputDialog(mContext);
        inputDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trim turns "  Rock " into "Rock" and makes a name of only spaces count as
                // empty.
                String name = ((EditText) inputDialog.getInputView()).getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(mContext, StringResources.getInstance().getString(112));
                    // The input dialog stays open after an empty name, so the user can type again.
                    return;
                }
                inputDialog.dismiss();
                // A new playlist has no id yet, so only the name is passed.
                save(null, name);
            }
        });
        inputDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }

    /**
     * Each caller here sets exactly one of playListId and name.
     */
    private void save(Long playListId, String name) {
        addSubscription(AppRepository.getInstance().savePlayListMusic(playListId, name, songs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalPlayList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(mContext, StringResources.getInstance().getString(154));
                        // A failure still ends the flow: the listener hears false and the sheet
                        // closes.
                        finish(false);
                    }

                    @Override
                    public void onNext(List<LocalPlayList> playLists) {
                        // Posted before the listener runs, so any screen listening for
                        // PLAYLIST_LOCAL_REFRESH reloads even if the listener navigates away.
                        RxBus.getInstance().post("PLAYLIST_LOCAL_REFRESH");
                        ToastUtils.show(mContext, StringResources.getInstance().getString(67));
                        finish(true);
                    }
                }));
    }

    private void finish(boolean saved) {
        if (listener != null) {
            listener.onComplete(saved);
        }
        // The save can finish after the sheet was already closed. The check skips dismissing in
        // that case while still informing the listener.
        if (isShowing()) {
            dismiss();
        }
    }
}
