/*
 * Offers two actions for one video: mark or unmark it as a favourite, or share it, under a title
 * built from the video's name. The save control starts toggleYtbFavorite, which takes one of two
 * paths chosen by a stored login flag. Without login it asks the local repository whether the
 * video is already a favourite, then deletes or inserts it, each step on an io thread with results
 * on the main thread. With login it fetches the server favourite list, checks it for the video id,
 * then sends one operation request. The share control shares the video's id and dismisses at once.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.FavListResponse;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.dbtable.YtbFavVideo;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareDialog extends BaseDialog {
    @BindView(R.id.icav)
    LinearLayout llSave;
    @BindView(R.id.igry)
    LinearLayout llShare;
    @BindView(R.id.ibhc)
    TextView tv_share_to;
    @BindView(R.id.ijvc)
    TextView tv_stf;
    @BindView(R.id.ijie)
    TextView tvTitle;
    /**
     * May be null; then the title keeps its layout text, saving does nothing, and sharing sends an
     * empty string.
     */
    VideoListResponse.DataBean dataBean;
    CallbackManager callbackManager;

    public ShareDialog(Context context, CallbackManager callbackManager, VideoListResponse.DataBean dataBean) {
        super(context, R.style.NoBackGroundDialog);
        this.dataBean = dataBean;
        this.callbackManager = callbackManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.h20stop_width;
    }


    @Override
    public void bindTexts() {
        tv_share_to.setText(StringResources.getInstance().getString(588));
        tv_stf.setText(StringResources.getInstance().getString(376));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dataBean != null){
            // Inserts the video name into the localized format string as its single argument.
            tvTitle.setText(String.format(StringResources.getInstance().getString(160), dataBean.getName()));
        }
    }

    @OnClick({
            R.id.icav,
            R.id.igry,
    })
    public void onClickListeners(View view) {
        switch (view.getId()) {
            case R.id.icav:
                if (dataBean != null){
                    // The favourite flow dismisses from its own callbacks, so this branch does not
                    // call dismiss itself.
                    toggleYtbFavorite(dataBean);
                }
                break;
            case R.id.igry:
                if (context != null) {
                    // Starting from an empty string keeps the url empty when there is no dataBean;
                    // a null youtube id would be concatenated as the text "null".
                    String url = "";
                    if (dataBean != null)
                        url += dataBean.getYoutube_id();
                    ShareUtil.share(context, "song", url, 1);
                }
                // Dismiss runs even when context is null and nothing was shared.
                dismiss();
                break;
            default:
                break;
        }
    }


    private void toggleYtbFavorite(VideoListResponse.DataBean videosDataBean) {
        // Returns before showing the loading state when there is no video or no youtube id.
        if (null == videosDataBean || TextUtils.isEmpty(videosDataBean.getYoutube_id())) {
            return;
        }
        showLoading(0);
        // The IS_LOGIN preference, read as false when absent, picks local storage or the server
        // list.
        if (!App.preferences.getBoolean("IS_LOGIN", false)) {
            // onNext below treats a non-null emission as the stored favourite record for this id,
            // and null as no record.
            Subscription subscription = AppRepository.getInstance().queueFavYtbVideo(videosDataBean.getYoutube_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            // Runs after onNext has only started the nested delete or insert;
                            // those hide loading again and dismiss when they complete.
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            DebugLog.logError("xyz======1==", e.getMessage());
                            hideLoading();
                        }

                        @Override
                        public void onNext(Object o) {
                            // Already a local favourite: remove it, otherwise add it
                            if (o != null) {
                                // The cast assumes the emission is a YtbFavVideo; any other
                                // non-null type throws ClassCastException.
                                YtbFavVideo ytbFavVideo = (YtbFavVideo) o;

                                // Deletes by the record's own id rather than by the youtube id.
                                Subscription deleteSubscription = AppRepository.getInstance().deleteFavYtbVideos(ytbFavVideo.getId())
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<List<YtbFavVideo>>() {
                                            @Override
                                            public void onCompleted() {
                                                hideLoading();
                                                dismiss();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                DebugLog.logError("xyz======2==", e.getMessage());
                                            }

                                            @Override
                                            public void onNext(List<YtbFavVideo> ytbFavVideos) {
                                                // hasReallyDelete becomes true when any returned
                                                // entry's youtube id equals this video's; an empty
                                                // or null list picks the other toast.
                                                boolean hasReallyDelete = false;
                                                if (ytbFavVideos != null && ytbFavVideos.size() > 0) {
                                                    for (int i = 0; i < ytbFavVideos.size(); i++) {
                                                        if (ytbFavVideos.get(i).getYoutubeid().equals(videosDataBean.getYoutube_id())) {
                                                            hasReallyDelete = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                ToastUtils.showToast(context, hasReallyDelete ? StringResources.getInstance().getString(304) : StringResources.getInstance().getString(395));
                                            }
                                        });
                                addSubscription(deleteSubscription);
                            } else {
                                // No record was found, so the video's data is inserted as a new
                                // local favourite.
                                Subscription insertSubscription = AppRepository.getInstance().insertFavYtbVideos(videosDataBean).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<YtbFavVideo>() {
                                            @Override
                                            public void onCompleted() {
                                                hideLoading();
                                                dismiss();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                DebugLog.logError("xyz======3==", e.getMessage());
                                                hideLoading();
                                                dismiss();
                                            }

                                            @Override
                                            public void onNext(YtbFavVideo ytbFavVideo) {
                                                // The toast and playlist update happen only when the
                                                // returned record carries this video's youtube id; a
                                                // null or mismatching record completes with no
                                                // message.
                                                if (ytbFavVideo != null &&
                                                        !TextUtils.isEmpty(ytbFavVideo.getYoutubeid()) &&
                                                        ytbFavVideo.getYoutubeid().equals(videosDataBean.getYoutube_id())) {
                                                    ShareUtil.setCurrentPlaylist("", "column_fav_video", false, true);
                                                    ToastUtils.showToast(ShareDialog.this.context, StringResources.getInstance().getString(316));
                                                }
                                            }
                                        });
                                addSubscription(insertSubscription);
                            }
                        }
                    });
            addSubscription(subscription);
        } else {
            // Captured as final for the anonymous callbacks. This path matches by numeric video
            // id, not by the youtube id checked at the top.
            final int videoId = videosDataBean.getVideo_id();
            //获取是否收藏过
            request(RequestSources.videoFavList(), new ApiCallback2<FavListResponse>() {
                @Override
                public void onFailure(String errorMsg) {
                    showLoading(0);
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public void onSuccess(FavListResponse model) {
                    // Scans the server list for an entry whose id equals videoId; a null model or
                    // null list leaves hasCollected false.
                    boolean hasCollected = false;
                    if (model != null) {
                        List<FavListResponse.DataBean> mDatas = model.getData();
                        if (mDatas != null) {
                            for (int i = 0; i < mDatas.size(); i++) {
                                if (mDatas.get(i).getId() == videoId) {
                                    hasCollected = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Copied into a final local so the inner callback can read it after this
                    // method returns.
                    final boolean alreadyCollected = hasCollected;
                    // Sends 0 when the video is already in the list and 1 when it is not; the same
                    // flag picks the toast text and whether the playlist is updated.
                    ShareDialog.this.request(RequestSources.videoFavOperation(videoId, alreadyCollected ? 0 : 1), new ApiCallback2<StatusResponse>() {
                        @Override
                        public void onFailure(String errorMsg) {

                        }

                        @Override
                        public void onFinish() {
                            // This inner onFinish is where the logged-in path hides loading and
                            // dismisses the dialog.
                            hideLoading();
                            dismiss();
                        }

                        @Override
                        public void onSuccess(StatusResponse model) {
                            ToastUtils.showToast(context, alreadyCollected ? StringResources.getInstance().getString(395) : StringResources.getInstance().getString(316));
                            // The playlist is updated only after adding, never after removing.
                            if (!alreadyCollected) {
                                ShareUtil.setCurrentPlaylist("", "column_fav_video", true, true);
                            }
                        }
                    });
                }
            });
        }

    }


    @Override
    public void show() {
        // Skips showing when the hosting Activity is finishing; context must be an Activity, or
        // the cast throws.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();

        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Uses the full screen width and anchors the window to the bottom edge, centred
        // horizontally.
        layoutParams.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
