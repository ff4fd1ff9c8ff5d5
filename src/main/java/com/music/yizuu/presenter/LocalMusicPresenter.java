/*
 * Loads every locally stored music entry from AppRepository off the main thread and hands the list
 * to the MusicListView. Work happens only when local is true. Errors and completion are only
 * logged, so after a failure the view keeps whatever it showed before.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.data.AppRepository;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.view.MusicListView;
import com.music.yizuu.util.LogUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalMusicPresenter extends BasePresenter<MusicListView> {

    public LocalMusicPresenter(MusicListView view) {
        super(view);
    }

    public void loadLocalMusic(boolean local, String type) {
        if (local) {
            // The query runs on the io scheduler and results arrive on the main thread, so
            // showMusics is called on the UI thread; the subscription is kept through
            // addSubscription.
            addSubscription(AppRepository.getInstance()
                    .queryAllLocalMusic()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<LocalMusic>>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.debug("dlj", "=DeviceStoragePresenter=onCompleted=");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.debug("dlj", "=DeviceStoragePresenter=onError=" + e.getMessage());
                        }

                        @Override
                        public void onNext(List<LocalMusic> localMusics) {
                            // A null list is logged as size 0 but still passed to the view as
                            // null.
                            LogUtil.debug("dlj", "=DeviceStoragePresenter=onNext=" + (localMusics == null ? 0 : localMusics.size()));
                            if (view != null) {
                                view.showMusics(localMusics);
                            }

                        }


                    }));
        }

    }


}
