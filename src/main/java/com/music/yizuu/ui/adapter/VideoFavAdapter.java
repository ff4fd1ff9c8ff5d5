/*
 * Binds favorite videos into a BaseAdapter item layout with a name, a formatted view count and a
 * cover, and routes taps on two views of each row to one optional listener. Two helpers check a
 * video against the server favorite list for a logged-in user. One flips the favorite and swaps
 * the icon, and the other only sets the icon to match. Both run their requests through
 * subscribeRequest, which works off the main thread and delivers results back on it.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.FavListResponse;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.StringResources;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import org.reactivestreams.Subscriber;

public class VideoFavAdapter extends BaseAdapter<VideoListResponse.DataBean> {

    private OnItemClickListener<VideoListResponse.DataBean> clickListener;

    public VideoFavAdapter(Context context, List<VideoListResponse.DataBean> dataBeanList) {
        super(context, R.layout.i21response_aspect, dataBeanList);
    }

    @Override
    public void bindView(ViewHolder holder, final VideoListResponse.DataBean netBean, final int position) {
        //数据显示
        DebugLog.debug("sizzzzzzzzzzzzzzzz", position + "");
        // Null entries are skipped, leaving the recycled row with whatever it showed before.
        if (netBean != null) {

            // Appending to an empty string makes a null name show as the text null. The view count
            // is formatted by FileUtil.formatCount before it is placed into the localized
            // template.
            holder.setText(R.id.iagp, netBean.getName() + "")
                    .setText(R.id.ioxr, "" + AppContextHolder.format(StringResources.getInstance().getString(338),
                            FileUtil.formatCount(netBean.getBrowser_count())));

            ImageView ivImg = holder.getView(R.id.iaal);
            ImageLoader.loadCover(context, ivImg, netBean.getCover() + "", R.drawable.i1icon_insanely);
            // Both click targets report the same position and item, so the listener can tell them
            // apart only by the view passed in.
            holder.setOnClickListener(R.id.ioou, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position, netBean, view);
                    }
                }
            });
            holder.setOnClickListener(R.id.ihuo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position, netBean, view);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener<VideoListResponse.DataBean> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void bindViewWithPayloads(ViewHolder holder, VideoListResponse.DataBean item, int position, List<Object> payloads) {
        // Payloads are ignored, so a partial update redraws the whole row.
        bindView(holder, item, position);
    }

    private void toggleFavorite(int videoId, final ImageView icon) {
        // Nothing happens unless the stored IS_LOGIN flag is true.
        if (App.appPrefs.getBoolean("IS_LOGIN", false)) {
            subscribeRequest(RequestSources.videoFavList(), new ApiCallback2<FavListResponse>() {
                @Override
                public void onSuccess(FavListResponse model) {
                    handleFavList(model);
                }

                public void handleFavList(FavListResponse model) {
                    boolean isFavorite = false;
                    if (model != null) {
                        List<FavListResponse.DataBean> list = model.getData();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                // The scan stops at the first entry whose id equals videoId; a
                                // null response or a null list counts as not a favorite.
                                if (list.get(i).getId() == videoId) {
                                    isFavorite = true;
                                    break;
                                }
                            }
                        }

                    }
                    final boolean isFinalFavorite = isFavorite;
                    // The second request is sent only after the list arrives, and its flag is the
                    // inverse of the current state: 0 when the video is already a favorite, 1 when
                    // it is not. For example, with videoId 42 present in the list, the call sends
                    // 0.
                    subscribeRequest(RequestSources.videoFavOperation(videoId, isFavorite ? 0 : 1), new ApiCallback2<StatusResponse>() {
                        @Override
                        public void onSuccess(StatusResponse model) {
                            handleFavResult(model);
                        }

                        public void handleFavResult(StatusResponse model) {
                            // The icon shows the new state. A video that was a favorite gets the
                            // drawable refreshFavoriteState uses for not favorite, and a newly
                            // added one gets the favorite drawable and updates the current
                            // playlist through ShareUtil.
                            icon.setImageResource(isFinalFavorite ? R.drawable.o17placement_shadow : R.drawable.m7shovel_selected);
                            if (!isFinalFavorite) {
                                ShareUtil.setCurrentPlaylist("", "column_fav_video", true, true);
                            }
                        }

                        // A failed request leaves the icon unchanged.
                        @Override
                        public void onFailure(String errMsg) {
                        }

                        @Override
                        public void onFinish() {

                        }
                    });

                }


                @Override
                public void onFailure(String errMsg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
    private void refreshFavoriteState(int videoId, final ImageView icon) {
        if (App.appPrefs.getBoolean("IS_LOGIN", false)) {
            subscribeRequest(RequestSources.videoFavList(), new ApiCallback2<FavListResponse>() {
                @Override
                public void onSuccess(FavListResponse model) {
                    handleFavList(model);
                }

                public void handleFavList(FavListResponse model) {
                    // Runs the same scan as toggleFavorite, but it only sets the icon to the
                    // current state and sends no change.
                    boolean isFavorite = false;
                    if (model != null) {
                        List<FavListResponse.DataBean> list = model.getData();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId() == videoId) {
                                    isFavorite = true;
                                    break;
                                }
                            }
                        }
                    }
                    icon.setImageResource(isFavorite ? R.drawable.m7shovel_selected : R.drawable.o17placement_shadow);

                }

                @Override
                public void onFailure(String errMsg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    public <T> void subscribeRequest(Flowable<T> observable, Subscriber<T> observer) {
        // Requests are subscribed on the IO scheduler and observed on the Android main thread, so
        // callbacks can update views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
