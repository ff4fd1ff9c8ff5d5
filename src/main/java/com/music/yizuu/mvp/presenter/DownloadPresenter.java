/*
 * Serves two kinds of download page from the one DownloadManager2 store. queryDownloads splits
 * items by status, loadDownloads(boolean) groups them into video, audio and other audio with
 * refresh start and end calls around the load, and the no-argument loadDownloads builds the
 * podcast episode list on the calling thread. Each delete or cancel removes from the store and
 * then reloads through the path its page uses, and the play methods launch only finished items
 * through PlayerLauncher.
 */
package com.music.yizuu.mvp.presenter;

import android.content.Context;

import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.mvp.view.DownloadView;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the stored downloads of DownloadManager2 and hands them to the view split by state:
 * finished (8), failed (16) and the rest, which are still downloading.
 */
public class DownloadPresenter extends BasePresenter<DownloadView> {

    /**
     * Used only to start the player from playItem and handleItem.
     */
    private final Context context;

    public DownloadPresenter(Context context, DownloadView view) {
        super(view);
        this.context = context;
    }

    public void queryDownloads(final boolean expand) {
        subscribeOnIo(Observable.fromCallable(() -> DownloadManager2.getInstance().getItems()),
                new Subscriber<List<DownloadItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<DownloadItem> items) {
                        // The view may already be detached when the read finishes; then the lists
                        // are dropped.
                        if (view == null) {
                            return;
                        }
                        List<DownloadItem> completed = new ArrayList<>();
                        List<DownloadItem> downloading = new ArrayList<>();
                        List<DownloadItem> failed = new ArrayList<>();
                        for (DownloadItem item : items) {
                            // Any status other than 8 and 16 lands in the downloading list.
                            if (item.downStatus == 8) {
                                completed.add(item);
                            } else if (item.downStatus == 16) {
                                failed.add(item);
                            } else {
                                downloading.add(item);
                            }
                        }
                        view.showDownloadLists(completed, downloading, failed);
                        if (expand) {
                            view.expandAllGroups();
                        }
                    }
                });
    }

    /** Removes every download that has not finished. */
    public void cancelAll() {
        for (DownloadItem item : DownloadManager2.getInstance().getItems()) {
            // Failed items (16) are removed along with those still running; only finished ones
            // stay.
            if (item.downStatus != 8) {
                DownloadManager2.getInstance().remove(item);
            }
        }
        // Reloads the status lists with every group expanded.
        queryDownloads(true);
    }

    public void deleteDownload(DownloadItem item) {
        DownloadManager2.getInstance().remove(item);
        queryDownloads(true);
    }

    /**
     * Hands the stored downloads to the list pages as three groups, always in this order: video
     * (string 138), audio (461) and other audio (607, the audio with videofrom 2); latest first.
     */
    public void loadDownloads(final boolean expand) {
        if (view != null) {
            // Paired with onRefreshEnd, which showGroups calls on success and the error handler
            // calls on failure.
            view.onRefreshStart();
        }
        addSubscription(Observable.fromCallable(() -> DownloadManager2.getInstance().getItems())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> showGroups(items, expand), e -> {
                    if (view != null) {
                        // On a failed read only the refresh ends; the lists already shown stay as
                        // they were.
                        view.onRefreshEnd();
                    }
                }));
    }

    private void showGroups(List<DownloadItem> items, boolean expand) {
        if (view == null) {
            return;
        }
        List<DownloadItem> videos = new ArrayList<>();
        List<DownloadItem> audios = new ArrayList<>();
        List<DownloadItem> otherAudios = new ArrayList<>();
        for (DownloadItem item : items) {
            // Any item that is not audio is a video, whatever its videofrom; videofrom decides
            // only among audio.
            if (!item.isAudio()) {
                videos.add(item);
            } else if (item.getVideofrom() == 2) {
                otherAudios.add(item);
            } else {
                audios.add(item);
            }
        }
        // Each group is shown in reverse of the order getItems returns; example: stored A, B, C
        // show as C, B, A.
        Collections.reverse(videos);
        Collections.reverse(audios);
        Collections.reverse(otherAudios);
        List<DownloadGroup> groups = new ArrayList<>();
        groups.add(group(138, videos));
        groups.add(group(461, audios));
        groups.add(group(607, otherAudios));
        // The view gets the three lists both directly and inside the groups; they are the same
        // list objects.
        view.onDataLoaded(videos, audios, otherAudios);
        view.setGroups(groups);
        if (expand) {
            view.expandAllGroups();
        }
        // Ends the refresh only after the groups and their expansion are set.
        view.onRefreshEnd();
    }

    public void loadData(boolean expand) {
        loadDownloads(expand);
    }

    private static DownloadGroup group(int nameId, List<DownloadItem> items) {
        DownloadGroup group = new DownloadGroup();
        // The group title is looked up by string id through StringResources.
        group.setName(StringResources.getInstance().getString(nameId));
        group.setDvbList(items);
        return group;
    }

    /** Plays a finished download: page type 2 as a video, any other as a song. */
    public void playItem(DownloadItem item, int source1, int pageType) {
        if (item.getDownStatus() == 8) {
            // Page type 2 launches with type 6, any other page with type 3; example: pageType 1
            // gives 3. Unfinished items do nothing.
            PlayerLauncher.launch(context, item.getAddress(), pageType == 2 ? 6 : 3, item.getId(), 0, source1, pageType);
        }
    }

    public void playFromGroup(SongInfo songInfo, DownloadItem item, int source1, int pageType) {
        playItem(item, source1, pageType);
    }

    /** Plays a finished download of the other audio group. */
    public void handleItem(DownloadItem item, int position, int source1) {
        if (item.getDownStatus() == 8) {
            // Type 4 and page 6 are fixed for this group; the caller's position is not passed on.
            PlayerLauncher.launch(context, item.getAddress(), 4, item.getId(), 0, source1, 6);
        }
    }

    public void playFromAlbum(SongInfo songInfo, DownloadItem item, int position, int source1) {
        handleItem(item, position, source1);
    }

    public void deleteItem(DownloadItem item) {
        DownloadManager2.getInstance().remove(item);
        // Reloads the grouped lists, unlike deleteDownload, which reloads the status lists.
        loadDownloads(true);
    }

    /** Removes the given downloads and their files, then reloads. */
    public void delete(List<DownloadItem> items) {
        for (DownloadItem item : items) {
            DownloadManager2.getInstance().remove(item);
        }
        loadDownloads(true);
    }

    public void removeItem(DownloadItem item) {
        deleteItem(item);
    }

    /**
     * The one-list page of the downloaded podcast episodes: the finished downloads of the other
     * audio (videofrom 2, played as type 4 as handleItem plays them), latest first.
     */
    public void loadDownloads() {
        // Reads the store directly on the calling thread, unlike loadDownloads(boolean), which
        // reads on the IO scheduler.
        List<DownloadItem> episodes = new ArrayList<>();
        for (DownloadItem item : DownloadManager2.getInstance().getItems()) {
            if (item.getDownStatus() == 8 && item.isAudio() && item.getVideofrom() == 2) {
                // Inserting at the front reverses the store's order; example: matching A, B, C
                // give C, B, A.
                episodes.add(0, item);
            }
        }
        if (view != null) {
            view.showDownloads(episodes);
            // onLoadComplete follows showDownloads every time, an empty list included.
            view.onLoadComplete();
        }
    }

    /** Plays a downloaded episode (the podcast page, type 4). */
    public void playItem(DownloadItem item, int source1) {
        handleItem(item, 0, source1);
    }

    public void deleteItems(List<DownloadItem> items) {
        // Walks a copy, so a remove that also changes the passed list cannot disturb the loop.
        for (DownloadItem item : new ArrayList<>(items)) {
            DownloadManager2.getInstance().remove(item);
        }
        // Reloads the episode list, not the groups.
        loadDownloads();
    }
}
