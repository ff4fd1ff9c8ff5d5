/*
 * Reads the device's video files through AppRepository on the IO scheduler and delivers them on
 * the main thread, with showLoading before the read and hideLoading after it when a view is
 * attached. Results reach the page unchanged through showUnfinishedFiles; a failed read shows the
 * empty state instead. The subscription is registered with addSubscription.
 */
package com.music.yizuu.mvp.presenter;

import android.app.Activity;

import com.music.yizuu.data.AppRepository;
import com.music.yizuu.mvp.view.DownloadView3;
import com.music.yizuu.presenter.BasePresenter;

import java.io.File;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the device's media files for the download pages, as LocalTabActivity does for its tabs,
 * and hands them to the page to group.
 */
public class DownloadPresenter3 extends BasePresenter<DownloadView3> {

    private final Activity activity;

    public DownloadPresenter3(Activity activity, DownloadView3 view) {
        super(view);
        this.activity = activity;
    }

    public void loadFiles() {
        // Without an activity nothing is read and the view gets no loading state.
        if (activity == null) {
            return;
        }
        if (view != null) {
            view.showLoading();
        }
        addSubscription(AppRepository.getInstance().getLocalVideos(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // A failure still clears the loading state before showing empty.
                            view.hideLoading();
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onNext(List<File> files) {
                        if (view != null) {
                            view.hideLoading();
                            // An empty list is passed on as it is; this branch never calls
                            // showEmpty.
                            view.showUnfinishedFiles(files);
                        }
                    }
                }));
    }

    /** loadFiles under the name DownloadPagerFragment calls. */
    public void loadDownloadFiles() {
        loadFiles();
    }
}
