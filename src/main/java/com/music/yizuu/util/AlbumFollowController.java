package com.music.yizuu.util;

import android.app.Activity;
import android.widget.TextView;

import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The follow (save) control of an online playlist: tells whether the playlist is among the
 * user's saved playlists, shows it in a TextView and stores a change where the playlist screens
 * keep it (the per-album flag and the saved lists of a guest, the server's collections of a
 * signed-in user). Its callers name the same members three ways.
 */
public class AlbumFollowController {
    private final Activity activity;
    private final TextView view;
    private final PlayList2 playList;
    public boolean followed;

    public AlbumFollowController(Activity activity, TextView view, PlayList2 playList) {
        this.activity = activity;
        this.view = view;
        this.playList = playList;
    }

    /** Reads the stored state and shows it. */
    public void load() {
        followed = (boolean) SharedPrefs.get(activity, "FAVORITE_ALBUM" + playList.albumId, false);
        updateView();
    }

    public void init() {
        load();
    }

    public void bind() {
        load();
    }

    public void updateView() {
        if (view != null) {
            view.setSelected(followed);
            view.setText(StringResources.getInstance().getString(followed ? 237 : 410));
        }
    }

    public void updateFollowView() {
        updateView();
    }

    /** Stores the shown state. */
    public void syncState() {
        SharedPrefs.put(activity, "FAVORITE_ALBUM" + playList.albumId, followed);
        if (App.appPrefs.getBoolean("IS_LOGIN", false)) {
            ICallback<StatusResponse> callback = new ICallback<StatusResponse>() {
                @Override
                public void onResponse(retrofit2.Call<StatusResponse> call, retrofit2.Response<StatusResponse> response) {
                    super.onResponse(call, response);
                    RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                }
            };
            if (followed) {
                DataSource.userAddCollections(playList.albumId, callback);
            } else {
                DataSource.userDelCollections(playList.albumId, callback);
            }
            return;
        }
        (followed ? AppRepository.getInstance().create(playList) : AppRepository.getInstance().delete(playList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayList2>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PlayList2 stored) {
                        RxBus.getInstance().post(new PlayListUpdatedEvent(stored));
                    }
                });
    }

    public void syncFollowState() {
        syncState();
    }

    public void saveState() {
        syncState();
    }
}
