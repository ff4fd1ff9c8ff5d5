/*
 * Drives a CoinsView for the home page: it fetches the page through DataSource and routes the
 * result to the view. Each outcome is reported to StatsReporter2, with code 1 for a status-200
 * body and code 2 on every failure path. The constructor also subscribes to the RxBus stream, so a
 * RefreshEvent posted while the presenter lives makes the view show showLoading2. loadHomePage
 * calls hideLoading before the request and showLoading once any answer or failure returns.
 * openPlaylist packs song data into a bundle and opens the playlist screen.
 */
package com.music.yizuu.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.HomePageResponse;
import com.music.yizuu.data.bean.SongSource;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.ui.activity.FeedbackActivity;
import com.music.yizuu.ui.activity.PageType;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.StatsReporter2;
import com.shapps.mintubeapp.eventbus.RxBus;
import com.shapps.mintubeapp.event.RefreshEvent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**获取首页数据*/
public class HomePresenter2 extends BasePresenter<CoinsView> {
    /**
     * Bundle key under which openPlaylist stores the album id; it is public, so other classes can
     * read the value from the args bundle with the same key.
     */
    public static final String ALBUM_ID_KEY = "ALBUMID";

    private Context context;

    public HomePresenter2(Context context, CoinsView coinsView) {
        super(coinsView);
        this.context = context;
        // Refresh handling starts in the constructor, so no separate start call is needed.
        this.subscribeRefresh();
    }

    /**订阅刷新事件*/
    private void subscribeRefresh() {
        subscribeOnIo(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.c())//切换到主线程
                .g1(new Action1<Object>() {//call方法中为刷新事件
                    @Override
                    public void call(Object event) {
                        // Any other event type on the bus is ignored.
                        if (event instanceof RefreshEvent) {//刷新事件
                            if(view != null) {
                                view.showLoading2();
                            }
                        }
                    }
                }), RxBus.defaultSubscriber());
    }

    /**** 跳转播放列表页*/
    public void openPlaylist(Context context, String title, ArrayList<Song> songs,
                             int sourceFrom, SongSource songSource, String albumId) {

        // A null title falls back to the app_name_bold string. songSource must not be null,
        // because its ordinal is read below.
        if (title == null) {
            title = ResourceUtil.getString(R.string.app_name_bold);
        }

        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", title);
        args.putSerializable("KEY_PLAY_LIST", songs);
        args.putInt("SOURCE_FROM", sourceFrom);
        // The source is stored as its ordinal under the SongSource class's simple name, so
        // reordering the SongSource constants changes what a stored value means.
        args.putInt(SongSource.class.getSimpleName(), songSource.ordinal());
        args.putString(ALBUM_ID_KEY, albumId);

        // The playlist is shown through FeedbackActivity: the PLAYLIST page value goes under
        // BUNDLE_KEY_PAGE and the args bundle is nested under BUNDLE_KEY_ARGS.
        Intent intent = new Intent(context, FeedbackActivity.class);//播放列表所在界面
        intent.putExtra("BUNDLE_KEY_PAGE", PageType.PLAYLIST.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivity(intent);
    }

    /**获取首页数据*/
    public void loadHomePage(){
        // Without a context nothing is requested and the view is not touched.
        if (context == null) {
            return;
        }
        if (view != null) {
            view.hideLoading();
        }
        DataSource.getHomeNewPage(new ICallback<HomePageResponse>() {

            @Override
            public void onFailure(Call<HomePageResponse> call, Throwable t) {//数据获取失败
                super.onFailure(call, t);
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of passing null.
                StatsReporter2.report(2,"" + t.getMessage());
                if (view != null) {
                    view.showLoading();
                    view.showMessage("");
                }
            }

            @Override
            public void onResponse(Call<HomePageResponse> call, Response<HomePageResponse> response) {//收到响应
                super.onResponse(call, response);
                if(view!=null) {
                    // showLoading runs for every response, before any status check, matching the
                    // hideLoading call made before the request.
                    view.showLoading();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {//获取到的数据不为空
                        HomePageResponse body = response.body();
                        // HTTP success is not enough: the body status must be 200 before
                        // showUserInfo runs. Any other status is reported with code 2 and its own
                        // number, and the body's msg is shown only when it is non-empty.
                        if (body.getStatus() == 200) {
                            StatsReporter2.report(1,""+body.getStatus());
                            if(view != null) {
                                view.showUserInfo(body);
                            }
                        } else {
                            StatsReporter2.report(2,""+body.getStatus());
                            String data = body.getMsg();
                            if(view != null && !TextUtils.isEmpty(data)) {
                                view.showMessage("" + data);
                            }
                        }
                    } else {//返回数据为空
                        // An HTTP success without a body is reported as body_null and shows an
                        // empty message.
                        StatsReporter2.report(2,"body_null");
                        if(view != null) {
                            view.showMessage("");
                        }
                    }
                } else {//请求失败
                    StatsReporter2.report(2,"response_failed");
                    if(view != null) {
                        view.showMessage("");
                    }
                }
            }
        });
    }

}
