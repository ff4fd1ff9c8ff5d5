/*
 * Shows the user's invite progress and offers a rewarded video. loadInviteInfo fetches invite
 * counts from ApiClient on creation, on pull-to-refresh and whenever the fragment becomes visible.
 * The result switches the view between a progress bar, a "full" label or nothing.
 * initRewardedVideo registers a listener on the shared RewardedAdManager: completion sets
 * rewardGranted and stores a timestamp, and closing broadcasts an action, shows a dialog if a
 * reward was earned, resets the flag and preloads the next ad. onDestroyView removes that listener
 * again.
 */
package com.music.yizuu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.data.bean.InviteInfo;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.ads.RewardedAdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.ui.activity.InviteActivity;
import com.music.yizuu.ui.dialogs.MessageDialog;
import com.music.yizuu.ui.widget.ProgressLineView;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Date;
import java.util.Set;

public class InviteRewardFragment extends BaseFragment {

    @BindView(R.id.ibcn)
    ProgressLineView progressLine;
    @BindView(R.id.ibif)
    TextView tvITitle;
    @BindView(R.id.icfn)
    TextView tvInvite;
    @BindView(R.id.ious)
    TextView tvAllFull;
    @BindView(R.id.iool)
    TextView tvWatchVideo;
    @BindView(R.id.iljw)
    TextView tv_title;
    @BindView(R.id.iali)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.ibfo)
    LinearLayout banner_container;
    /**
     * Set by onRewardedVideoCompleted and read then cleared in onRewardedVideoClosed, so the
     * reward dialog appears at most once per completed video; a video closed early shows no
     * dialog.
     */
    private boolean rewardGranted;

    @Override
    public void refreshTexts() {
        // Texts come from StringResources by numeric key rather than from Android string
        // resources, and are reapplied whenever refreshTexts is called.
        tvAllFull.setText(StringResources.getInstance().getString(517));
        tvWatchVideo.setText(StringResources.getInstance().getString(314));
        tvITitle.setText(StringResources.getInstance().getString(459));
        tv_title.setText(StringResources.getInstance().getString(233));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x17succeed_durations;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch is asynchronous; its callback null-checks the bound views because they may
        // already be unbound when it returns.
        loadInviteInfo();
        initSwipeRefresh();
        initRewardedVideo();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadInviteInfo();
    }

    private void initSwipeRefresh() {
        // onRefresh ignores its RefreshLayout argument and just reloads; both ApiClient callbacks
        // call finishRefresh, so the spinner stops on success and on failure.
        swipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    private void initRewardedVideo() {
        RewardedAdManager.getInstance().setListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {

            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoLoadFailure:" + errorCode.toString());
                // retry loading after a delay unless an ad is already available
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID")) {
                            RewardedAdManager.getInstance().loadAd();
                        }
                    }
                }, 5000);

            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                Log.d("initRewarded", "onRewardedVideoStarted..");

            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoPlaybackError..");

            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                Log.d("initRewarded", "onRewardedVideoClicked..");

            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                // Cleared before the activity check so the showing flag is reset even when the
                // screen is already gone.
                RewardedAdManager.isShowing = false;
                Log.d("initRewarded", "onRewardedVideoClosed..");
                // When the activity is missing or finishing, the broadcast, the dialog and the
                // next preload are all skipped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Intent mIntentAlarm = new Intent();
                mIntentAlarm.setAction("com.music.yizuu.youtobe.CHONGQI");
                AppContextHolder.getContext().sendBroadcast(mIntentAlarm);
                if (rewardGranted) {
                    // The stored value is a Float, defaulting to 0f; it is multiplied by 60 and
                    // truncated, so 1.5f gives "90" and a missing key gives "0", which is inserted
                    // into string 448.
                    String add = "" + (int) ((Float) SharedPrefs.get(App.getInstance(), "ADTIME_TIME_NEW4", 0f) * 60);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        new MessageDialog(getActivity(), String.format(StringResources.getInstance().getString(448), add), null).show();
                    }
                }

                // The flag is reset after the dialog so the next video starts unrewarded, and the
                // next ad is preloaded so a later tap finds one ready.
                rewardGranted = false;
                RewardedAdManager.getInstance().loadAd();
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                Log.d("initRewarded", "onRewardedVideoCompleted..");
                rewardGranted = true;
                // Stores the current time in epoch milliseconds.
                SharedPrefs.put(App.getInstance(), "ADTIME_REWARDED_VIDEOS_END_TIME", new Date().getTime());
            }
        });
        // The first ad is preloaded as soon as the listener is in place, so its callbacks reach
        // this fragment.
        RewardedAdManager.getInstance().loadAd();

    }

    private void loadInviteInfo() {
        ApiClient.getInviteInfo(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message) {
                // The refresh is finished before the view check so the spinner stops even if the
                // progress view is gone.
                if (swipeRefresh != null) swipeRefresh.finishRefresh();
                if (progressLine == null) return;
                // The raw message string is parsed into InviteInfo; only the two counts under
                // getData() are used.
                InviteInfo inviteInfo = JsonUtils.fromJson(message, InviteInfo.class);
                if (inviteInfo.getData() != null) {
                    int cnts = inviteInfo.getData().getCnts();
                    int cur_cnts = inviteInfo.getData().getCur_cnts();
                    // The full case is tested first, so cnts 0 with cur_cnts 0 also counts as
                    // full. With cnts 5: cur_cnts 5 shows the full label and stores true; cur_cnts
                    // 0 hides all three views and leaves the prefs untouched; cur_cnts 2 draws a
                    // 2-of-5 bar, shows "(2/5)" and stores false in both prefs.
                    if (cur_cnts >= cnts) {
                        progressLine.setVisibility(View.GONE);
                        tvInvite.setVisibility(View.GONE);
                        tvAllFull.setVisibility(View.VISIBLE);
                        PrefUtil.putBoolean(getContext(), "INVITE_FRIEND_FULL_NEW", true);
                    } else if (cur_cnts == 0) {
                        progressLine.setVisibility(View.GONE);
                        tvInvite.setVisibility(View.GONE);
                        tvAllFull.setVisibility(View.GONE);
                    } else {
                        PrefUtil.putBoolean(getContext(), "INVITE_FRIEND_FULL_NEW", false);
                        PrefUtil.putBoolean(getContext(), "IS_SHOW_GUIDE_INVITE_DIALOG", false);
                        tvAllFull.setVisibility(View.GONE);
                        progressLine.setVisibility(View.VISIBLE);
                        progressLine.setProgress(cnts, cur_cnts);
                        tvInvite.setVisibility(View.VISIBLE);
                        tvInvite.setText("(" + cur_cnts + "/" + cnts + ")");
                    }
                }

            }

            @Override
            public void onFailed(int code, String message) {
                if (swipeRefresh != null) swipeRefresh.finishRefresh();
            }
        });
    }

    /**
     * Both views route here, and the switch on the clicked view's id picks the action. The invite
     * share opens only when the host is InviteActivity and is not finishing.
     */
    @OnClick({R.id.iplb, R.id.iool})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iplb:
                Analytics.logClick(6);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (getActivity() instanceof InviteActivity) {
                        ((InviteActivity) getActivity()).showInviteShare(1);
                    }
                }
                break;
            case R.id.iool:
                Analytics.logClick(4);
                showRewardedVideo();
                break;
        }

    }

    private void showRewardedVideo() {
        // Analytics are logged only when a video is already cached, but showAd is called in both
        // cases.
        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID")) {
            Analytics.logRewardedVideo(3);
        }
        RewardedAdManager.getInstance().showAd();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.logPageShow();
            AdManager.getInstance().showBanner(banner_container);
            loadInviteInfo();
        }
        try {
            if ((isVisibleToUser && ConfigManager.getInstance().mreward == 1)
                    || (ConfigManager.getInstance().shouldHideRewardVideo())) {
                if (tv_title != null) {
                    tv_title.setText(StringResources.getInstance().getString(233));
                    tvWatchVideo.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is shown here and also each time the fragment becomes visible.
        AdManager.getInstance().showBanner(banner_container);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view is torn down, so the shared manager no longer
        // calls into this fragment's views.
        RewardedAdManager.getInstance().setListener(null);
        super.onDestroyView();
    }
}
