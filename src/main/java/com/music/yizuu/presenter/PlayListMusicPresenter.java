/*
 * Shows and edits the songs of one stored playlist. loadPlayListMusic queries the repository by
 * playlist id and passes the songs to LocalSearchView.showSearchResults. removePlayListMusic
 * deletes the given songs and then reloads the same playlist. Both run the repository call on the
 * io scheduler and deliver results on the main thread.
 */
package com.music.yizuu.presenter;

import android.app.Activity;

import com.music.yizuu.data.AppRepository;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.view.LocalSearchView;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayListMusicPresenter extends BasePresenter<LocalSearchView> {
    private Activity activity;

    public PlayListMusicPresenter(Activity activity, LocalSearchView view) {
        super(view);
        this.activity = activity;

    }

    /**
     * 删除播放列表中的歌曲
     */
    public void removePlayListMusic(long playListId, List<LocalMusic> list){
        // After deletion, onNext triggers the reload for any Boolean emitted, true or false.
        // onCompleted shows string 579 and posts "REFRESH_SCAN_DATABASE" on the default greenrobot
        // EventBus, but only while a view is present. An error shows string 543 instead.
        addSubscription(AppRepository.getInstance().deletePlayListMusic(playListId,list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.showError(StringResources.getInstance().getString(579));
                            org.greenrobot.eventbus.EventBus.getDefault().post("REFRESH_SCAN_DATABASE");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError(StringResources.getInstance().getString(543));
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        loadPlayListMusic(playListId);

                    }
                }));
    }

    public void loadPlayListMusic(long id) {
        addSubscription(AppRepository.getInstance()
                .queryPlayListMusic(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.debug("dlj-","=onCompleted=");
                    }

                    // On error the view gets an empty list, while a null list from onNext is
                    // passed on as it is.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debug("dlj-","=onError="+e.getMessage());
                        if (view != null) {
                            view.showSearchResults(new ArrayList<LocalMusic>());
                        }
                    }

                    @Override
                    public void onNext(List<LocalMusic> localMusics) {
                        LogUtil.debug("dlj-","=onNext="+(localMusics == null?0: localMusics.size()));
                        if (view != null) {
                            view.showSearchResults(localMusics);
                        }
                    }
                }));
    }
}
