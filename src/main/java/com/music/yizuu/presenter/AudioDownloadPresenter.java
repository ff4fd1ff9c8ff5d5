/*
 * Manages the list of downloaded audio entries whose getVideofrom() is 2 for a DownloadListView:
 * loading, renaming and deleting them. Each repository change runs through AppRepository on the io
 * scheduler, with results observed on AndroidSchedulers.c(). Removals end by calling
 * loadAudioList, so the view is redrawn from the repository rather than patched in memory.
 * Deleting removes the record and, when the file still exists, its whole parent folder. The held
 * Activity supplies the context for queries, dialogs and toasts, and most methods return at once
 * when it is null.
 */
package com.music.yizuu.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.DownVideoBean;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.view.DownloadListView;
import com.music.yizuu.ui.dialogs.SongMenuDialog;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.MusicFileParser;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioDownloadPresenter extends BasePresenter<DownloadListView> {
    public static final String TAG = "DownloadFragPresenter";
    /**
     * Context for queries, dialogs and toasts; every public method except removeAndReload returns
     * early when it is null.
     */
    private Activity activity;

    public AudioDownloadPresenter(Activity activity, DownloadListView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
    }

    /**
     * 清除数据和删除文件
     */
    public void deleteAudio(DownVideoBean data) {
        if (activity == null) {
            return;
        }
        // The record is removed first, so it is dropped even if the file below is already gone;
        // the list is reloaded once the removal has run.
        removeAndReload(data);
        File file = new File(data.getAddress());

        // When the file no longer exists, the method stops here.
        if (!file.exists()) return;
        // The whole parent directory is deleted, not just the file, so anything stored beside it
        // is removed too.
        String parent = file.getParent();
        boolean delete = FileUtil.deleteFolder(parent);
        // The toast depends only on whether deleteFolder reported success; the record removal has
        // already been started either way.
        if (delete) {
            ToastUtil.show(activity, StringResources.getInstance().getString(579));
        } else {
            ToastUtil.show(activity, StringResources.getInstance().getString(543));
        }
    }

    /**
     * Fetches all download records and keeps only audio entries whose getVideofrom() is 2, newest
     * first. For example, [A audio/2, V video, B audio/2, C audio/1] keeps [A, B], which is then
     * reversed to [B, A]. Null records are skipped, and a null or empty result shows an empty
     * list.
     */
    public void loadAudioList() {
        if (activity == null) {
            return;
        }
        addSubscription(AppRepository.getInstance()
                .getDownloads(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.c())
                .subscribe(new Subscriber<List<DownVideoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view receives null rather than an empty list, so
                        // showDownloads has to accept both.
                        if (view != null) view.showDownloads(null);
                    }

                    @Override
                    public void onNext(List<DownVideoBean> downloadList) {
                        List<DownVideoBean> audios = new ArrayList<>();
                        if (downloadList != null && downloadList.size() > 0) {
                            for (int i = 0; i < downloadList.size(); i++) {
                                if (downloadList.get(i) != null) {
                                    DownVideoBean d = downloadList.get(i);
                                    if (d.isAudio() && d.getVideofrom() == 2) {
                                        audios.add(d);
                                    }
                                }
                            }
                        }
                        Collections.reverse(audios);//让新下载的排列在前面
                        if (view != null) {
                            view.showDownloads(audios);
                        }
                    }
                }));
    }

    /**
     * Removes the record of each audio and deletes the parent folder of each file that still exists,
     * skipping missing ones. A null or empty list only shows a toast.
     */
    public void deleteAudios(List<DownVideoBean> audios) {
        if (activity == null) {
            return;
        }
        if (audios != null && audios.size() > 0) {
            // The list is reloaded once every removal has run.
            final int[] remaining = {audios.size()};
            for (int i = 0; i < audios.size(); i++) {
                DownVideoBean audio = audios.get(i);
                addSubscription(AppRepository.getInstance()
                        .removeDownVideo(audio)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.c())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (--remaining[0] == 0) loadAudioList();
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (--remaining[0] == 0) loadAudioList();
                            }
                        }));
                // Folder deletion runs at once on the calling thread while the record removal
                // above is still pending. A missing file is skipped, but its record is still
                // removed.
                File file = new File(audio.getAddress());
                if (!file.exists()) continue;
                String parent = file.getParent();
                FileUtil.deleteFolder(parent);
            }
        } else {
            // This is the same message confirmDeleteAll shows for an empty list.
            ToastUtil.show(activity, StringResources.getInstance().getString(372));
        }
    }

    /**
     * 降整个记录从数据列表中移除
     */
    public void removeAndReload(DownVideoBean data) {
        // There is no activity check here, since no context is needed. Both success and error call
        // loadAudioList, so the view is refreshed even when the removal fails.
        addSubscription(AppRepository.getInstance()
                .removeDownVideo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.c())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadAudioList();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        loadAudioList();
                    }
                }));
    }

    /**
     * 修改音频文件名
     */
    public void renameAudio(DownVideoBean data) {
        if (activity == null) return;
        final File oldFile = new File(data.getAddress());
        if (oldFile.exists()) {
            String oldName = oldFile.getName();
            // The name is split at its last dot: "track.v2.mp3" gives title "track.v2" and ext
            // ".mp3", and a name with no dot gives the whole name as title and an empty ext.
            int extIdx = oldName.lastIndexOf(".");
            if (extIdx < 0) extIdx = oldName.length();
            final String title = oldName.substring(0, extIdx);
            final String ext = oldName.substring(extIdx);
            final File parent = oldFile.getParentFile();
            // The title without its extension is passed to the dialog; when the file is missing,
            // no dialog is shown at all.
            DialogUtil.showConfirm(activity,
                    StringResources.getInstance().getString(535),
                    title + "",
                    StringResources.getInstance().getString(598),
                    StringResources.getInstance().getString(589),
                    new DialogUtil.DialogListener() {
                        @Override
                        public void onConfirm(String s) {
                            // The entered text gets the old extension back and stays in the same
                            // directory.
                            final File newFile = new File(parent, s + ext);
                            // renameTo reports failure through its return value, so the bean is
                            // changed only after the file has really moved.
                            if (oldFile.renameTo(newFile)) {
                                data.setAddress(newFile.getPath());
                                data.setFileName(newFile.getName());
                                // The stored title is the new file name plus PathUtil.getSuffix(),
                                // the same form DownloadFragPresenter uses.
                                data.setTitle(newFile.getName() + PathUtil.getSuffix());
                                // No result of this update is handled here, and the reload below
                                // does not wait for it.
                                AppRepository.getInstance()
                                        .updateDownVideo(data)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.c())
                                        .F4();
                                ToastUtil.show(activity, StringResources.getInstance().getString(431));
                            } else {
                                ToastUtil.show(activity, StringResources.getInstance().getString(552));
                            }
                            // The list is reloaded whether or not the rename succeeded.
                            loadAudioList();
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Cancelling only closes the dialog; the file and the record stay as
                            // they are.
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Parses the file's tags into a LocalMusic and opens a SongMenuDialog for it; nothing happens
     * when the file is missing. The dialog's rename and delete requests ignore the path they carry
     * and act on the bean through renameAudio and deleteAudio.
     */
    public void showAudioTagDialog(final DownVideoBean data, int posFrom) {
        if (activity == null) {
            return;
        }
        File file = new File(data.getAddress());
        if (!file.exists()) return;
        LocalMusic music = MusicFileParser.parse(file);
        SongMenuDialog dialog = new SongMenuDialog(activity, music, true, posFrom, 6);
        dialog.setListener(new SongMenuDialog.FileActionListener() {
            @Override
            public void onRenameRequested(String path) {
                AudioDownloadPresenter.this.renameAudio(data);
            }

            @Override
            public void onDeleteRequested(String path) {
                AudioDownloadPresenter.this.deleteAudio(data);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Asks for confirmation before calling deleteAudios. The negative button has no listener, so
     * it only closes the dialog, and a null or empty list shows a toast without any dialog.
     */
    public void confirmDeleteAll(final List<DownVideoBean> audios) {
        if (activity == null) {
            return;
        }
        if (audios != null && audios.size() > 0) {
            new AlertDialog.Builder(activity)
                    .setTitle(StringResources.getInstance().getString(664))
                    .setMessage(StringResources.getInstance().getString(644))
                    .setPositiveButton(StringResources.getInstance().getString(598),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    deleteAudios(audios);
                                }
                            })
                    .setNegativeButton(StringResources.getInstance().getString(589), null).show();
        } else {
            ToastUtil.show(activity, StringResources.getInstance().getString(372));
        }
    }
}
