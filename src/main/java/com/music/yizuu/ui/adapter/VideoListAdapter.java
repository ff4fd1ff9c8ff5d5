/*
 * Binds video rows with a name, a view-count line with an optional rating, a length and a cover,
 * and passes taps on one view to the item-click listener. Two favorite helpers act only when the
 * "IS_LOGIN" preference is true. Each fetches the user's favorite list and looks for the video id:
 * refreshFavoriteState sets the icon from the result, and toggleFavoriteOn sends an operation that
 * inverts the state, then updates the icon when the reply status is 200. Requests go through
 * subscribeRequest, which runs them on the IO scheduler and delivers results on the main thread.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.FavListResponse;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.FileUtil;

import org.reactivestreams.Subscriber;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoListAdapter extends BaseAdapter<VideoListResponse.DataBean> {
    private ItemClickListener<VideoListResponse.DataBean> listener;

    public VideoListAdapter(Context context, List<VideoListResponse.DataBean> data) {
        super(context, R.layout.a25visible_command, data);
    }

    @Override
    public void convert(ViewHolder holder, final VideoListResponse.DataBean item, final int position) {
        // A null item returns early, so a recycled holder keeps whatever it showed before.
        if (item == null) return;

        holder.setText(R.id.iagp, "" + item.getName());
        // String 338 is a format filled with the formatted browser count. String 351 is appended,
        // filled with the rate, only when the rate is non-empty.
        String show = "" + String.format(StringResources.getInstance().getString(338),
                FileUtil.formatCount(item.getBrowser_count()));
        if (!TextUtils.isEmpty(item.getRate())) {
            show += String.format(StringResources.getInstance().getString(351), item.getRate());
        }
        holder.setText(R.id.ioxr, show);
        holder.setText(R.id.inve, item.getLength());
        ImageView img = holder.getView(R.id.iaal);
        ImageLoader.loadWithPlaceholder(context, img, "" + item.getCover(), R.drawable.i1icon_insanely);
        holder.setOnClickListener(R.id.ihgv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // The position is the one given at bind time, captured by the listener.
                    listener.onItemClick(position, item,v);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener<VideoListResponse.DataBean> listener){
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder viewHolder, VideoListResponse.DataBean item, int position, List<Object> payloads) {
        convert(viewHolder,item,position);
    }

    private void toggleFavoriteOn(final int videoId, final ImageView icon) {
        if (App.appPrefs.getBoolean("IS_LOGIN", false)) {
            subscribeRequest(RequestSources.videoFavList(), new ApiCallback2<FavListResponse>() {

                @Override
                public void onSuccess(FavListResponse result) {
                    handleFavList(result);
                }

                @Override
                public void onFailure(String message) {}

                @Override
                public void onFinish() {}

                public void handleFavList(FavListResponse result) {
                    // The flag becomes 1 only when the reply status is 200 and the list contains
                    // the id. A failed or empty fetch leaves it at 0, so the next request inverts
                    // from "not a favorite".
                    int isFav = 0;
                    if (result != null && result.getStatus() == 200) {
                        List<FavListResponse.DataBean> favs = result.getData();
                        if (favs != null) {
                            for(int i = 0; i < favs.size(); i++) {
                                if (favs.get(i).getId() == videoId) {
                                    isFav = 1;
                                    break;
                                }
                            }
                        }
                    }

                    final int favoriteFlag = isFav;
                    // The second argument is 1 - flag, the opposite of the current state: 1 when
                    // the id was not in the list and 0 when it was.
                    subscribeRequest(RequestSources.videoFavOperation(videoId, 1 - favoriteFlag), new ApiCallback2<StatusResponse>(){

                        @Override
                        public void onSuccess(StatusResponse result) {
                            handleFavOperation(result);
                        }

                        @Override
                        public void onFailure(String message) {}

                        @Override
                        public void onFinish() {}

                        public void handleFavOperation(StatusResponse result) {
                            if (result != null && result.getStatus() == 200) {
                                // A former favorite gets the icon that refreshFavoriteState shows
                                // for a non-favorite, and the other case gets the opposite icon.
                                // The stats event is reported only when the flag was 0.
                                icon.setImageResource(favoriteFlag != 0 ? R.drawable.o17placement_shadow : R.drawable.m7shovel_selected);

                                if (favoriteFlag == 0) {
                                    StatsReporter.reportEvent("", "column_fav_video", true, true);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private void refreshFavoriteState(final int videoId, final ImageView icon) {
        if (App.appPrefs.getBoolean("IS_LOGIN", false)) {
            subscribeRequest(RequestSources.videoFavList(), new ApiCallback2<FavListResponse>(){

                @Override
                public void onSuccess(FavListResponse result) {
                    handleFavList(result);
                }

                @Override
                public void onFailure(String message) {}

                @Override
                public void onFinish() {}

                public void handleFavList(FavListResponse result) {
                    int isFav = 0;
                    // Unlike toggleFavoriteOn, the status is not checked here; any non-null result
                    // with data is scanned.
                    if (result != null) {
                        List<FavListResponse.DataBean> favs = result.getData();
                        if (favs != null) {
                            for (int i = 0; i < favs.size(); i++) {
                                if (favs.get(i).getId() == videoId) {
                                    isFav = 1;
                                    break;
                                }
                            }
                        }
                    }

                    // The icons match toggleFavoriteOn's choice after a successful operation, so
                    // both helpers show the same icon for the same state.
                    icon.setImageResource(isFav != 0 ? R.drawable.m7shovel_selected : R.drawable.o17placement_shadow);

                }
            });
        }
    }

    /**
     * subscribeOn starts the request on the IO scheduler, and observeOn delivers callbacks on the
     * main thread, so the icon updates in the callbacks run on the UI thread.
     */
    public <T> void subscribeRequest(Flowable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
