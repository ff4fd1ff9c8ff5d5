/*
 * Loads the scanned folders for a FolderView and turns a chosen folder into a playlist or a
 * play/save dialog. The folder scan and playlist creation run through AppRepository on the io
 * scheduler, with results delivered on the main thread. Their errors are only logged or ignored.
 * The menu methods build a FolderPlaylistDialog from the held Activity.
 */
package com.music.yizuu.presenter;

import android.app.Activity;

import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.HostFragment;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.ll.Folder;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.view.FolderView;
import com.music.yizuu.ui.dialogs.FolderPlaylistDialog;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.UIHelper;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FolderPresenter extends BasePresenter<FolderView> {
    private Activity activity;

    public FolderPresenter(Activity activity, FolderView view) {
        super(view);
        this.activity = activity;
    }

    public void loadFolders() {
        if (activity==null){
            return;
        }
        // Errors are only logged, so the view keeps whatever it showed before.
        addSubscription(AppRepository.getInstance()
                .scanFolders(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Folder>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.log("folder===", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log("folder===", "onError"+e.getMessage());
                    }

                    @Override
                    public void onNext(List<Folder> folders) {
                        if (view != null) view.showFolders(folders);
                    }
                }));
    }

    public void createPlaylistFromFolder(Folder folder, int posFrom) {
        if (activity==null){
            return;
        }
        // The editor opens only for a playlist with at least one song; a null or empty result, or
        // any error, does nothing.
        addSubscription(AppRepository.getInstance()
                .createPlayListFolder(folder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalPlayList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LocalPlayList data) {
                        if (data != null && data.getLocalMusics() != null && data.getLocalMusics().size()>0) {
                            // Concatenating the name with "" turns a null name into the text
                            // "null" instead of passing null.
                            UIHelper.openPlaylistEditor(activity, data.getName() + "", data.getId(), false, false, posFrom);
                        }
                    }
                }));
    }

    public void showFolderMenuInHost(HostFragment frag, Folder data, int posFrom) {
        if (data != null && data.getMusicList()!=null && data.getMusicList().size()>0) {
            // The folder's menu is its play/save dialog; it needs nothing of the host.
            FolderPlaylistDialog dialog = new FolderPlaylistDialog(activity, data, posFrom);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Like showFolderMenuInHost, this shows nothing for a null folder or one without songs, and it
     * does not check activity.
     */
    public void showFolderMenu(Folder data, int posFrom) {
        if (data != null && data.getMusicList()!=null && data.getMusicList().size()>0) {
            FolderPlaylistDialog dialog = new FolderPlaylistDialog(activity, data, posFrom);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * A tapped folder offers to play its songs or to save them as a playlist.
     */
    public void openFolder(SongInfo info, Folder data, int posFrom) {
        // No check on the folder or its songs is made here, and info is passed to the dialog along
        // with the folder.
        FolderPlaylistDialog dialog = new FolderPlaylistDialog(info, activity, data, posFrom);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
