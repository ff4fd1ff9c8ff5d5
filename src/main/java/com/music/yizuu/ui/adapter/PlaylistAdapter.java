/*
 * Lists local playlists with their song count, an overflow menu and a row click forwarded to a
 * listener. The menu offers rename and delete, and each runs through AppRepository on the io
 * scheduler and returns on the main thread. Rename swaps in the playlist list the repository emits
 * and redraws the renamed row. Delete waits for a confirmation dialog, removes the row by its
 * bound position and closes the dialog once the call finishes or fails. The row whose name equals
 * resource string 385 has no menu.
 */
package com.music.yizuu.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ui.dialogs.RenameDialog2;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.PlaylistHelper;
import com.music.yizuu.util.StringResources;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaylistAdapter extends BaseAdapter<LocalPlayList> {
    OnItemClickListener<LocalPlayList> listener;
    /**
     * Holds the latest delete confirmation so its callbacks can dismiss it; each confirmDelete
     * replaces it.
     */
    Dialog dialog;
    public PlaylistAdapter(Context context, List<LocalPlayList> sourceList) {
        super(context, R.layout.j19nicholas_keys, sourceList);
    }

    @Override
    public void convert(ViewHolder viewHolder, LocalPlayList devicePlaylist, int i) {

        viewHolder.setText(R.id.iiow, "" + devicePlaylist.getName());

        if (devicePlaylist != null) {
            List<LocalMusic> localMusics = devicePlaylist.getLocalMusics();
            // A null song list counts as 0, and the count is passed as a string into format
            // resource 574.
            viewHolder.setText(R.id.inew, String.format(StringResources.getInstance().getString(574), (localMusics == null ? 0 : localMusics.size()) + ""));
        }
        // An exact, case-sensitive name match. Visibility is set on both branches so a recycled
        // row never keeps the previous state.
        if (devicePlaylist.getName().equals(StringResources.getInstance().getString(385))){
            viewHolder.getView(R.id.iohe).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.iohe).setVisibility(View.VISIBLE);
        }

        viewHolder.setOnClickListener(R.id.iohe, new View.OnClickListener() {


            @Override
            public void onClick(final View v) {
                Analytics.trackPopup(3);
                // Anchored to the tapped menu view, opening at its bottom end.
                final PopupMenu popupMenu = new PopupMenu(context, v, Gravity.BOTTOM | Gravity.END);
                popupMenu.inflate(R.menu.t14barrier_politics);
                final MenuItem renameItem = popupMenu.getMenu().findItem(R.id.iapw);
                final MenuItem deleteItem = popupMenu.getMenu().findItem(R.id.iafc);
                // The menu titles come from string resources rather than the menu file.
                renameItem.setTitle(StringResources.getInstance().getString(535));
                deleteItem.setTitle(StringResources.getInstance().getString(661));

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.iapw) {
                            // The dialog starts with the current name. The new name goes into
                            // the in-memory object only once the repository call succeeds.
                            RenameDialog2 renameDialog = new RenameDialog2(context, StringResources.getInstance().getString(535), devicePlaylist.getName() + "", new RenameDialog2.RenameListener() {
                                @Override
                                public void onConfirm(String newName) {
                                    renamePlaylist(devicePlaylist, newName + "", i);
                                }

                                @Override
                                public void onDismissed(String text) {

                                }
                            });
                            if (!renameDialog.isShowing()) {
                                renameDialog.show();
                            }
                        } else if (itemId == R.id.iafc) {
                            // The delete later removes the row at the position captured when this
                            // row was bound.
                            confirmDelete(i, devicePlaylist.getId());
                        }
                        // Returning true marks every menu click as handled.
                        return true;
                    }
                });


                popupMenu.show();
            }


        });

        viewHolder.setOnClickListener(R.id.ifhy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Row clicks are dropped while no listener is set.
                if (listener != null) {
                    listener.onItemClick(i, devicePlaylist, v);
                }
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setListener(OnItemClickListener<LocalPlayList> listener) {
        this.listener = listener;
    }


    /**
     * Errors are only logged. The name is written back to the object only on success.
     */
    private void renamePlaylist(final LocalPlayList localPlaylist, final String newName, int position) {
        // Nothing runs until subscribe. The call takes the playlist id and the new name, and the
        // callbacks below run on the main thread.
        AppRepository.getInstance().renamePlayListDevices(localPlaylist.getId(), newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalPlayList>>() {
                    @Override
                    public void onCompleted() {
                        DebugLog.log("==dlj==","onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.log("==dlj==","db_error:"+e.getMessage());
                    }

                    @Override
                    public void onNext(List<LocalPlayList> localPlaylists) {
                        localPlaylist.setName(newName);
                        refresh(localPlaylists);
                    }

                    // Replaces all adapter data with the emitted list but notifies only the
                    // renamed position.
                    public void refresh(List<LocalPlayList> localPlaylists) {
                        data.clear();
                        data.addAll(localPlaylists);
                        notifyItemChanged(position);
                    }
                });
    }



    private void confirmDelete(final int position, final long playlistId) {

        // Three string resources fill the dialog. The first listener confirms and starts the
        // delete; the second only dismisses.
        dialog = PlaylistHelper.showDialog(context,
                StringResources.getInstance().getString(132),
                StringResources.getInstance().getString(589),
                StringResources.getInstance().getString(597),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays open while the delete runs on the io scheduler.
                        AppRepository.getInstance().deletePlayListDevices(playlistId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<List<LocalPlayList>>() {
                                    @Override
                                    public void onCompleted() {
                                        // RxJava delivers onNext before onCompleted, so the row is
                                        // gone before the dialog closes.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed delete closes the dialog and leaves the row in
                                        // place.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNext(List<LocalPlayList> localPlaylists) {
                                        refresh(localPlaylists);
                                    }

                                    // Ignores the emitted list and removes only the row at the
                                    // captured position through the base adapter.
                                    public void refresh(List<LocalPlayList> localPlaylists) {
                                        removeItem(position);
                                    }
                                });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

    }

}
