package com.music.yizuu.mvp.presenter;

import android.content.Context;

import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.mvp.view.DownloadView;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.util.DownloadManager2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Reads the stored downloads of DownloadManager2 and hands them to the view split by state:
 * finished (8), failed (16) and the rest, which are still downloading.
 */
public class DownloadPresenter extends BasePresenter<DownloadView> {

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
                        if (view == null) {
                            return;
                        }
                        List<DownloadItem> completed = new ArrayList<>();
                        List<DownloadItem> downloading = new ArrayList<>();
                        List<DownloadItem> failed = new ArrayList<>();
                        for (DownloadItem item : items) {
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
            if (item.downStatus != 8) {
                DownloadManager2.getInstance().remove(item);
            }
        }
        queryDownloads(true);
    }

    public void deleteDownload(DownloadItem item) {
        DownloadManager2.getInstance().remove(item);
        queryDownloads(true);
    }
}
