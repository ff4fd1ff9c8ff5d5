/*
 * Manages the device playlists screen: it loads the stored playlists, lets the user create one
 * through an input dialog and reloads when a "PLAYLIST_LOCAL_REFRESH" event arrives on RxBus. Both
 * the load path and the create path end by passing the repository's playlist list to
 * PlayListView.showPlayLists. Repository work runs on the io scheduler, and results are delivered
 * on the main thread.
 */
package com.music.yizuu.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.music.yizuu.data.AppRepository;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.view.PlayListView;
import com.music.yizuu.ui.widget.InputDialog;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalPlayListPresenter extends BasePresenter<PlayListView> {
    private Activity activity;
    private String logTag = "dlj-Playlistpresenter";

    public LocalPlayListPresenter(Activity activity, PlayListView view) {

        super(view);
        this.activity = activity;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The bus subscription is added in onViewAttached, not in the constructor, so refresh
        // events are handled only once this hook has run.
        addSubscription(RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        LogUtil.debug(logTag, "======="+object.toString());
                        // Only the exact string "PLAYLIST_LOCAL_REFRESH" triggers a reload; other
                        // events are logged and ignored.
                        if (object.equals("PLAYLIST_LOCAL_REFRESH")) {
                            loadPlayListDevice();

                        }
                    }

                }));
    }


    public void showCreatePlayListDialog(){
        if (activity == null) {
            return;
        }
        InputDialog dialog = new InputDialog(activity);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInputView is cast to EditText, so the dialog's input view must be an
                // EditText; the name is trimmed, and an empty result keeps the dialog open and
                // shows string 112 as a toast.
                String name = ((EditText) dialog.getInputView()).getText().toString().trim();
                if (!TextUtils.isEmpty(name)){
                    // The playlist is created with a null second argument, and the dialog is
                    // dismissed right after subscribing, before the insert finishes, so an error
                    // appears as a toast with the exception message after the dialog is gone.
                    addSubscription(AppRepository.getInstance().createAndInsertPlayList(name,null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<LocalPlayList>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.debug("=dlj=","LocalPlayListPresenter=error1="+e.getMessage());
                                    ToastUtil.show(activity,e.getMessage()+"");
                                }

                                @Override
                                public void onNext(List<LocalPlayList> playLists) {
                                    if (view != null){
                                        view.showPlayLists(playLists);
                                    }

                                }
                            }));

                    dialog.dismiss();
                }else {
                    ToastUtil.show(activity,StringResources.getInstance().getString(112));
                }
            }
        });

        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 本地设备的播放列表
     */
    public void loadPlayListDevice(){
        // Failures are only logged, so the view keeps its previous list.
        addSubscription(AppRepository.getInstance().getPlayListDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalPlayList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debug("=dlj=","LocalPlayListPresenter=error2="+e.getMessage());
                    }

                    @Override
                    public void onNext(List<LocalPlayList> playLists) {
                        if (view != null){
                            view.showPlayLists(playLists);
                        }
                    }
                }));
    }

}
