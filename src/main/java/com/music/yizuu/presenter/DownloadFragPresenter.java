/*
 * Feeds a SongListView with all download records, sorted into groups, and handles deleting and
 * renaming them. The public downloads list is the in-memory copy. loadDownloads replaces it from
 * AppRepository in reverse order, while delete, remove and rename edit it by matching id and then
 * call refreshList instead of querying again. refreshList sorts entries into videos, audios, and
 * audios whose getVideofrom() is 2, puts entries whose status is not 8 first in each, and hands
 * both the flat lists and the groups to the view. The dialog and popup helpers route rename and
 * delete choices back to renameDownload and deleteDownload for the bean they were built with.
 */
package com.music.yizuu.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.DownVideoBean;
import com.music.yizuu.data.bean.DownloadGroupBean;
import com.music.yizuu.data.bean.HostFragment;
import com.music.yizuu.view.SongListView;
import com.music.yizuu.ui.dialogs.FileActionDialog;
import com.music.yizuu.ui.popwindow.FileMenuPopup;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.FileUtil;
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

public class DownloadFragPresenter extends BasePresenter<SongListView> {
    public static final String TAG = "DownloadFragPresenter";
    /**
     * Context for queries, dialogs and toasts; every method except removeDownload and refreshList
     * returns at once when it is null.
     */
    private Activity activity;
    /**
     * Public, so it can be read from outside. It is rebuilt in place by loadDownloads and edited
     * by delete, remove and rename, always matched by id.
     */
    public List<DownVideoBean> downloads;
    /**
     * Holds the part of the old name that renameDownload keeps. It is a field because the dialog
     * callback reads it after the method has returned, and it is reset to empty at the start of
     * each rename.
     */
    private String ytbPrefix;

    public DownloadFragPresenter(Activity activity, SongListView view) {
        super(view);
        this.activity = activity;
        downloads = new ArrayList<>();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
    }

    public void deleteDownload(DownVideoBean data) {
        if (activity == null) {
            return;
        }
        // No result of the record removal is handled here; the folder deletion and the in-memory
        // update below go ahead without waiting.
        AppRepository.getInstance()
                .removeDownVideo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.c())
                .F4();
        // The whole parent folder of the file is deleted, and the toast reports the boolean that
        // deleteFolder returned.
        String parent = new File(data.getAddress()).getParent();
        boolean delete = FileUtil.deleteFolder(parent);
        if (delete) {
            ToastUtil.show(activity, StringResources.getInstance().getString(579));
        } else {
            ToastUtil.show(activity, StringResources.getInstance().getString(543));
        }
        // Iterating over a copy lets entries be removed from downloads inside the loop without a
        // ConcurrentModificationException. Every entry with the same id is removed, not just the
        // first.
        List<DownVideoBean> copyList = new ArrayList<>();
        copyList.addAll(downloads);

        for (DownVideoBean item : copyList) {
            if (item.id == data.id) {
                downloads.remove(item);
            }
        }
        // Passing false means showEmpty is not called, even when the last entry has just been
        // removed.
        refreshList(downloads, false);
    }

    /**
     * When emptyView is true, the loading indicator is shown first and showEmpty is called after
     * the lists are drawn; when it is false, the refresh skips both.
     */
    public void loadDownloads(boolean emptyView) {
        if (activity == null) {
            return;
        }
        // showLoading runs before the query, and hideLoading runs once a result or error arrives.
        if (emptyView && view != null) {
            view.showLoading();
        }
        addSubscription(AppRepository.getInstance().getDownloads(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.c())
                .subscribe(new Subscriber<List<DownVideoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) view.hideLoading();
                    }

                    @Override
                    public void onNext(List<DownVideoBean> downloadList) {
                        if (view != null) view.hideLoading();
                        if (downloads == null) downloads = new ArrayList<>();
                        downloads.clear();
                        // The list is refilled in place rather than replaced, so any outside
                        // reference to downloads sees the new content.
                        downloads.addAll(downloadList);
                        Collections.reverse(downloads);//让新下载的排列在前面
                        refreshList(downloads, emptyView);
                    }
                }));
    }

    /**
     * 降整个记录从数据列表中移除
     */
    public void removeDownload(DownVideoBean data) {
        // An unfinished download may leave a sibling file with the ".octmp" suffix. If that file
        // exists, its parent folder is deleted, and any exception is swallowed so the record
        // removal below still runs.
        try {//临时文件也要删除掉
            File tmp = new File(data.getAddress() + ".octmp");
            if (tmp.exists()) {
                String parent = tmp.getParent();
                FileUtil.deleteFolder(parent);
            }
        } catch (Exception e) {
        }
        // Only a successful removal drops the entry from downloads. On error, the list is left as
        // it was and the view is not told anything.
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
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        List<DownVideoBean> copyList = new ArrayList<>();
                        copyList.addAll(downloads);

                        for (DownVideoBean item : copyList) {
                            if (item.id == data.id) {
                                downloads.remove(item);
                            }
                        }
                        refreshList(downloads, false);
                    }
                }));
    }

    /**
     * Asks for a new name and renames the file on disk, keeping its extension. "song.mp3" gives
     * title "song" and ext ".mp3"; a name without a dot gives the whole name and an empty ext.
     */
    public void renameDownload(DownVideoBean data) {
        if (activity == null) return;
        final File oldFile = new File(data.getAddress());
        if (oldFile.exists()) {
            String oldName = oldFile.getName();
            int extIdx = oldName.lastIndexOf(".");
            if (extIdx < 0) extIdx = oldName.length();
            final String title = oldName.substring(0, extIdx);
            final String ext = oldName.substring(extIdx);
            final File parent = oldFile.getParentFile();

            //截获约定好的标志符之前的文字，截获数据原封不动复制好格式加在新名字前面,就是加个前缀
            ytbPrefix = "";
            // When the title contains "=ytb" followed by more text, everything up to and including
            // the first "=ytb" is kept as a prefix, and only the rest is offered for editing. For
            // "abc=ytbSong.mp3", sIndex is 3 + 4 = 7, the prefix is "abc=ytb" and the dialog shows
            // "Song"; entering "New" gives "abc=ytbNew.mp3".
            if (title != null && !TextUtils.isEmpty(title) && title.contains("=ytb")) {
                int sIndex = title.indexOf("=ytb");
                sIndex = sIndex + 4;
                // A title that ends right at the marker, such as "abc=ytb", fails this check and
                // falls through to the plain dialog, with an empty prefix and the full title.
                if (title.length() > sIndex) {
                    ytbPrefix = title.substring(0, sIndex);
                    String sTitle = title.substring(sIndex, title.length());
                    DialogUtil.showConfirm(activity,
                            StringResources.getInstance().getString(535),
                            sTitle + "",
                            StringResources.getInstance().getString(598),
                            StringResources.getInstance().getString(589),
                            new DialogUtil.DialogListener() {
                                @Override
                                public void onConfirm(String s) {
                                    // The file is checked again because it may have been moved or
                                    // deleted while the dialog was open.
                                    if (oldFile.exists()) {
                                        File newFile = new File(parent, ytbPrefix + s + ext);
                                        if (oldFile.renameTo(newFile)) {
                                            data.setAddress(newFile.getPath());
                                            data.setFileName(newFile.getName());
                                            data.setTitle(newFile.getName() + PathUtil.getSuffix());
                                            AppRepository.getInstance()
                                                    .updateDownVideo(data)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.c())
                                                    .F4();
                                            List<DownVideoBean> copyList = new ArrayList<>();
                                            copyList.addAll(downloads);

                                            // The copy holds the same bean objects as downloads,
                                            // so setting fields on a matching item updates the
                                            // list that refreshList draws; no entry is removed.
                                            for (DownVideoBean item : copyList) {
                                                if (item.id == data.id) {
                                                    item.setAddress(newFile.getPath());
                                                    item.setFileName(newFile.getName());
                                                    item.setTitle(newFile.getName() + PathUtil.getSuffix());
                                                }
                                            }
                                            // The view is redrawn from memory without waiting for
                                            // the repository update above.
                                            refreshList(downloads, false);
                                            ToastUtil.show(activity, StringResources.getInstance().getString(431));
                                        } else {
                                            ToastUtil.show(activity, StringResources.getInstance().getString(552));
                                        }
                                    }
                                }

                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    if (dialogInterface != null) {
                                        dialogInterface.dismiss();
                                    }
                                }
                            });
                    // Returning here keeps the plain dialog below from opening as well.
                    return;
                }
            }
            // In the plain case the full title is offered. ytbPrefix is still empty here, so the
            // new name is the entered text plus the old extension.
            DialogUtil.showConfirm(activity,
                    StringResources.getInstance().getString(535),
                    title + "",
                    StringResources.getInstance().getString(598),
                    StringResources.getInstance().getString(589),
                    new DialogUtil.DialogListener() {
                        @Override
                        public void onConfirm(String s) {
                            if (oldFile.exists()) {
                                File newFile = new File(parent, ytbPrefix + s + ext);
                                if (oldFile.renameTo(newFile)) {
                                    data.setAddress(newFile.getPath());
                                    data.setFileName(newFile.getName());
                                    data.setTitle(newFile.getName() + PathUtil.getSuffix());
                                    AppRepository.getInstance()
                                            .updateDownVideo(data)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.c())
                                            .F4();
                                    List<DownVideoBean> copyList = new ArrayList<>();
                                    copyList.addAll(downloads);

                                    for (DownVideoBean item : copyList) {
                                        if (item.id == data.id) {
                                            item.setAddress(newFile.getPath());
                                            item.setFileName(newFile.getName());
                                            item.setTitle(newFile.getName() + PathUtil.getSuffix());
                                        }
                                    }
                                    refreshList(downloads, false);
                                    ToastUtil.show(activity, StringResources.getInstance().getString(431));
                                } else {
                                    ToastUtil.show(activity, StringResources.getInstance().getString(552));
                                }
                            }
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Splits arrList into three groups for showSongs and passes the same three flat lists to
     * updateCategoryLists. Records with status 8 go into videos, audios or ytbAudios, chosen by
     * isAudio() and by whether getVideofrom() is 2. All other records go into the matching temp
     * list, which is then put in front. For example, an audio with status 8 and videofrom 1 lands
     * in audios, while an audio with status 3 and videofrom 2 lands in ytbTempAudios and ends up
     * first in ytbAudios.
     */
    private void refreshList(@Nullable List<DownVideoBean> arrList, boolean empty) {
        List<DownloadGroupBean> datas = new ArrayList<>();
        List<DownVideoBean> videos = new ArrayList<>();
        List<DownVideoBean> audios = new ArrayList<>();
        List<DownVideoBean> ytbAudios = new ArrayList<>();
        List<DownVideoBean> vTempList = new ArrayList<>();
        List<DownVideoBean> aTempList = new ArrayList<>();
        List<DownVideoBean> ytbTempAudios = new ArrayList<>();

        if (arrList != null && arrList.size() > 0) {
            for (int i = 0; i < arrList.size(); i++) {
                if (arrList.get(i) != null) {
                    DownVideoBean d = arrList.get(i);
                    if (d.getDownStatus() == 8) {//完成下载的歌曲
                        if (d.isAudio()) {//判断是视频还是音乐
                            if (d.getVideofrom() != 2)
                                audios.add(d);
                            else
                                ytbAudios.add(d);
                        } else {
                            videos.add(d);
                        }
                    } else {//临时下载的歌曲,
                        if (d.isAudio()) {//判断是视频还是音乐
                            if (d.getVideofrom() != 2)
                                aTempList.add(d);
                            else
                                ytbTempAudios.add(d);
                        } else {
                            vTempList.add(d);
                        }
                    }
                }
            }

            // For a non-empty arrList, all three groups are added even when one of them is empty;
            // their names come from string ids 138, 461 and 607.
            DownloadGroupBean groupData1 = new DownloadGroupBean();
            groupData1.setName(StringResources.getInstance().getString(138));
            // Temp entries end up first, in their order in arrList. For example,
            // temps [a, b] and videos [c] give [a, b, c].
            if (vTempList != null && vTempList.size() > 0) {//降最新下载的临时数据降在列表前面
                videos.addAll(0, vTempList);
            }
            groupData1.setDvbList(videos);
            datas.add(groupData1);

            DownloadGroupBean groupData2 = new DownloadGroupBean();
            groupData2.setName(StringResources.getInstance().getString(461));
            if (aTempList != null && aTempList.size() > 0) {//降最新下载的临时数据降在列表前面
                audios.addAll(0, aTempList);
            }
            groupData2.setDvbList(audios);
            datas.add(groupData2);

            DownloadGroupBean groupData3 = new DownloadGroupBean();
            groupData3.setName(StringResources.getInstance().getString(607));
            if (ytbTempAudios != null && ytbTempAudios.size() > 0) {//降最新下载的临时数据降在列表前面
                ytbAudios.addAll(0, ytbTempAudios);
            }
            groupData3.setDvbList(ytbAudios);
            datas.add(groupData3);
        }

        // For a null or empty arrList, datas has no groups and the view receives three empty
        // lists.
        if (view != null) view.updateCategoryLists(videos, audios, ytbAudios);
        if (view != null) {
            view.showSongs(datas);
            // showEmpty is called whenever empty is true, whatever the number of entries found.
            if (empty) view.showEmpty();
        }
    }

    /**
     * Opens a FileActionDialog for the bean. Rename starts only when the file at the given path
     * exists, delete goes straight to deleteDownload, and cancel does nothing.
     */
    public void showFileMenu(final DownVideoBean data, int posX, int posY) {
        if (activity == null) {
            return;
        }
        FileActionDialog dialog = new FileActionDialog(activity, data, true, posX, posY);
        dialog.setListener(new FileActionDialog.SongOptionsListener() {
            @Override
            public void onRename(String path) {
                File file = new File(path);
                if (file.exists()) {
                    DownloadFragPresenter.this.renameDownload(data);
                }
            }

            @Override
            public void onDelete(String path) {
                DownloadFragPresenter.this.deleteDownload(data);
            }

            @Override
            public void onCancel(String path) {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Works the same as showFileMenu, except that the dialog is also given the host fragment.
     */
    public void showFileMenuInHost(HostFragment frag, final DownVideoBean data, int posX, int posY) {
        if (activity == null) {
            return;
        }
        FileActionDialog dialog = new FileActionDialog(frag, activity, data, true, posX, posY);
        dialog.setListener(new FileActionDialog.SongOptionsListener() {
            @Override
            public void onRename(String path) {
                File file = new File(path);
                if (file.exists()) {
                    DownloadFragPresenter.this.renameDownload(data);
                }
            }

            @Override
            public void onDelete(String path) {
                DownloadFragPresenter.this.deleteDownload(data);
            }

            @Override
            public void onCancel(String path) {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 文件的删除和重命名
     */
    public void showPopMenu(final DownVideoBean data, int posX, int posY) {
        if (activity == null) {
            return;
        }
        // The popup is built from the bean's file. showPopMenu passes 0 as the fourth argument and
        // showPopMenuSecond passes 1, which is the only difference between the two methods.
        FileMenuPopup filePop = new FileMenuPopup(activity, new File(data.getAddress()), posX, 0, posY);
        filePop.setListener(new FileMenuPopup.PopupListener() {
            @Override
            public void onDelete(File file, int position) {
                DownloadFragPresenter.this.deleteDownload(data);
            }

            @Override
            public void onRename(File file, int position) {
                DownloadFragPresenter.this.renameDownload(data);
            }
        });
        filePop.show();
    }

    /**
     * The listener routing is the same as in showPopMenu. A missing file shows no rename dialog,
     * because renameDownload checks for the file itself.
     */
    public void showPopMenuSecond(final DownVideoBean data, int posX, int posY) {
        if (activity == null) {
            return;
        }
        FileMenuPopup filePop = new FileMenuPopup(activity, new File(data.getAddress()), posX, 1, posY);
        filePop.setListener(new FileMenuPopup.PopupListener() {
            @Override
            public void onDelete(File file, int position) {
                DownloadFragPresenter.this.deleteDownload(data);
            }

            @Override
            public void onRename(File file, int position) {
                DownloadFragPresenter.this.renameDownload(data);
            }
        });
        filePop.show();
    }

    /**
     * Works like showPopMenuSecond, with the host fragment also passed to the popup.
     */
    public void showPopMenuInHost(HostFragment frag, final DownVideoBean data, int posX, int posY) {
        if (activity == null) {
            return;
        }
        FileMenuPopup filePop = new FileMenuPopup(frag, activity, new File(data.getAddress()), posX, 1, posY);
        filePop.setListener(new FileMenuPopup.PopupListener() {
            @Override
            public void onDelete(File file, int position) {
                DownloadFragPresenter.this.deleteDownload(data);
            }

            @Override
            public void onRename(File file, int position) {
                DownloadFragPresenter.this.renameDownload(data);
            }
        });
        filePop.show();
    }
}
