/*
 * Scans local video files through AppRepository on the io scheduler and delivers the list to a
 * FileView on the main thread, in two variants. loadLocalVideos passes the list to
 * showScannedFiles and errors to showMessage. loadLocalVideoFiles passes the list to showFiles and
 * does nothing on error. The context is held weakly, so once it has been collected both methods
 * return without querying.
 */
package com.music.yizuu.presenter;

import android.content.Context;

import com.music.yizuu.data.AppRepository;
import com.music.yizuu.view.FileView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**本地视频播放列表*/
public class LocalVideoPresenter extends BasePresenter<FileView> {

    /**
     * Weak, so the presenter does not keep the context alive; each call reads it again and stops
     * when it has been cleared.
     */
    private WeakReference<Context> contextRef;

    public LocalVideoPresenter(Context context, FileView fileView) {
        super(fileView);
        contextRef = new WeakReference<>(context);
    }

    public void loadLocalVideos() {

        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // Registered through addSubscription so the base presenter keeps hold of it.
        addSubscription(AppRepository.getInstance().getLocalVideos(context)
                .subscribeOn(Schedulers.io())// 子线程
                .observeOn(AndroidSchedulers.mainThread())// UI 线程
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onNext(List<File> localVideos) {
                        if(view != null) {
                            view.showScannedFiles(localVideos);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if(view != null) {
                            // The error's message is passed to the view as is, including when it
                            // is null.
                            view.showMessage(error.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    public void loadLocalVideoFiles() {

        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // Same query as loadLocalVideos; only the view method and the error handling differ.
        addSubscription(AppRepository.getInstance().getLocalVideos(context)
                .subscribeOn(Schedulers.io())// 子线程
                .observeOn(AndroidSchedulers.mainThread())// UI 线程
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped here, so on failure the view receives no call at all.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<File> files) {
                    if(view != null) {
                        view.showFiles(files);
                    }
                    }
                }));
    }
}
