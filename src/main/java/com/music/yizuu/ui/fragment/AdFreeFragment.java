/*
 * Runs the ad-removal screen, where the user can buy one of three Google Play subscriptions, watch
 * a rewarded video, or follow invite progress. onViewCreated loads invite counts, wires
 * pull-to-refresh and registers the rewarded-ad listener, while onResume either starts a billing
 * connection or, once billingReady is set, re-reads owned subscriptions. Billing runs through
 * callbacks: a successful connection queries product details, bindProductPrice stores each
 * SkuDetails as its row's tag, a row click launches the purchase flow with that tag, and new
 * purchases are acknowledged and then passed to refreshSubscriptionState. That method sets the
 * app-wide subscribed flag in AdConfig2 and shows the matching "subscribed" marks and title.
 */
package com.music.yizuu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.ads.RewardedAdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.InviteInfo;
import com.music.yizuu.ui.activity.InviteActivity;
import com.music.yizuu.ui.dialogs.MessageDialog;
import com.music.yizuu.ui.widget.ProgressLineView;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.SharedPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class AdFreeFragment extends BaseFragment {

    @BindView(R.id.dEaw)
    ProgressLineView progressLine;
    @BindView(R.id.dIhd)
    TextView tvITitle;
    @BindView(R.id.dAhq)
    TextView tvInvite;
    @BindView(R.id.dHKZ)
    TextView tvAllFull;

    @BindView(R.id.dpvy)
    TextView tvWatchVideo;
    @BindView(R.id.dhFL)
    TextView tv_title;
    @BindView(R.id.dhIo)
    LinearLayout ly_month;
    @BindView(R.id.dkfF)
    LinearLayout ly_month2;
    @BindView(R.id.dfUr)
    LinearLayout ly_year;
    @BindView(R.id.dFTL)
    LinearLayout ly_restore;
    @BindView(R.id.dmGk)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.dEba)
    LinearLayout banner_container;
    @BindView(R.id.dNgy)
    TextView tv_month_m;
    @BindView(R.id.ddIG)
    TextView tv_month_m2;
    @BindView(R.id.dkyl)
    TextView tv_year_m;
    @BindView(R.id.dLwN)
    TextView tv_month_s2;
    @BindView(R.id.dNhV)
    TextView tv_month_s;
    @BindView(R.id.dkWx)
    TextView tv_year_s;
    @BindView(R.id.dHVX)
    View rl_invite;

    /**
     * Replaced by every initBilling call and null before the first one; purchase rows only carry a
     * SkuDetails tag after a connected client returned details, so the launch branches in
     * onViewClicked run with a non-null client.
     */
    private BillingClient billingClient;
    /**
     * Set true only in a successful setup callback and false again on disconnect; onResume and the
     * restore click use it to choose between re-reading purchases and opening a new connection.
     */
    private boolean billingReady = false;
    /**
     * Set by the completed callback, then read and cleared by the closed callback, so the reward
     * dialog appears only for an ad watched to completion.
     */
    private boolean rewardEarned;
    @Override
    protected int getLayoutId() {
        return R.layout.a8updated_loop;
    }

    @Override
    protected void initData() {

    }



    /**
     * Acknowledges a purchased subscription that Play has not yet seen acknowledged; on a response
     * code of 0 (OK) the subscription marks are refreshed without messages. Purchases in any other
     * state, or already acknowledged, cause no call.
     */
    private void acknowledgePurchase(Purchase purchase) {
      AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0)
                {
                    refreshSubscriptionState(false);
                }
                System.out.println();
            }
        };
        // 1 = purchased; only unacknowledged purchases need acknowledging
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        }
    }


    /**
     * Builds a billing client and connects it. On a successful setup, flags it ready and asks for
     * details of the three subscription products; when they arrive, it fills the price rows and
     * refreshes the subscription state. Purchases made later arrive through purchasesListener.
     */
    private void initBilling() {
        PurchasesUpdatedListener purchasesListener =
                new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Code 0 is OK and 1 is user-cancelled; only a successful update that
                        // carries a list gets its purchases acknowledged, while cancellations and
                        // errors change nothing.
                        if (billingResult.getResponseCode() == 0 && purchases != null) {
                            for (Purchase purchase : purchases) {
                                acknowledgePurchase(purchase);
                            }
                        } else if (billingResult.getResponseCode() == 1) {
                            System.out.println();
                        } else {
                            System.out.println();
                        }
                    }
                };

        // The billing library refuses to build a client unless enablePendingPurchases is called
        // first.
        billingClient = BillingClient.newBuilder(getActivity())
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build();


        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    billingReady = true;
                    // Reads the subscriptions Play already has cached for this account, without a
                    // network round trip.
                    Purchase.PurchasesResult res = billingClient.queryPurchases("subs");
                    if (res != null) {
                        List<Purchase> purchaseList = res.getPurchasesList();
                        if (purchaseList != null && purchaseList.size() > 0) {
                            for (int i = 0; i < purchaseList.size(); i++) {
                                Purchase history = purchaseList.get(i);
                                String productId = history.getSkus().get(0);
                            }
                        }
                    }
                    System.out.println();

                    // The returned list need not follow this order, which is why bindProductPrice
                    // matches each result by its SKU rather than by index.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(ResourceUtil.getString(R.string.adfree_year_id));
                    skuList.add(ResourceUtil.getString(R.string.adfree_month_id));
                    skuList.add(ResourceUtil.getString(R.string.adfree_month_id2));

                    SkuDetailsParams.Builder params =
                            SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType("subs");
                    billingClient.querySkuDetailsAsync(
                            params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> productDetailsList)
                                {
                                    if (productDetailsList != null && productDetailsList.size() > 0) {
                                        for (int i = 0; i < productDetailsList.size(); i++) {
                                            SkuDetails productDetails = productDetailsList.get(i);
                                            bindProductPrice(productDetails,i);
                                        }
                                        // With fewer than three products returned, the second
                                        // monthly row is hidden whichever product is missing; a
                                        // null or empty list leaves every row visible and
                                        // untagged.
                                        if (productDetailsList.size() < 3) {
                                            ly_month2.setVisibility(View.GONE);
                                        }
                                    }
                                    // Runs even when no details came back, so the marks and title
                                    // still reflect owned subscriptions.
                                    refreshSubscriptionState(false);
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // With billingReady false, the next onResume or restore click builds and connects
                // a new client.
                System.out.println();
                billingReady = false;
            }
        });
    }


    private void initViews(){
        // Each pull re-requests invite progress; both callbacks of loadInviteProgress end the
        // refresh animation.
        swipeRefresh.setOnRefreshListener(layout -> {
            // 下拉刷新
            loadInviteProgress();
        });
        // Only a true result makes the invite row visible; otherwise it keeps the visibility set
        // by the layout.
        if(DataSource.isDowbload()) {
            rl_invite.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches invite counts and picks one of three displays. If cur_cnts reaches cnts, it shows
     * the "full" text and stores INVITE_FRIEND_FULL_NEW as true. If cur_cnts is zero, it hides all
     * three views. Otherwise it shows the bar and "(current/total)", so 2 of 5 shows "(2/5)". A
     * total of 0 with current 0 falls into the "full" branch, since 0 >= 0 is tested first.
     */
    private void loadInviteProgress() {
        ApiClient.getInviteInfo(new ResultCallback() {
            @Override
            public void onFailure(int code, String body) {
                // The response can arrive after unbind has set the view fields to null, hence the
                // checks here and on progressLine below.
                if(swipeRefresh!=null) {
                    swipeRefresh.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(int code, String body) {
                if(swipeRefresh!=null) {
                    swipeRefresh.finishLoadMore();
                }
                InviteInfo res = JsonUtils.fromJson(body, InviteInfo.class);
                if (res != null && res.getData() != null && progressLine != null) {
                    int total = res.getData().getCnts();
                    int current = res.getData().getCur_cnts();
                    if (current >= total) {
                        progressLine.setVisibility(View.GONE);
                        tvInvite.setVisibility(View.GONE);
                        tvAllFull.setVisibility(View.VISIBLE);

                        PrefsUtil.putBoolean(getContext(), "INVITE_FRIEND_FULL_NEW", true);
                    } else if (current == 0) {
                        progressLine.setVisibility(View.GONE);
                        tvInvite.setVisibility(View.GONE);
                        tvAllFull.setVisibility(View.GONE);
                    } else {
                        // Both flags are reset only in this in-between case; the zero case leaves
                        // stored preferences untouched.
                        PrefsUtil.putBoolean(getContext(), "INVITE_FRIEND_FULL_NEW", false);
                        PrefsUtil.putBoolean(getContext(), "IS_SHOW_GUIDE_INVITE_DIALOG", false);
                        tvAllFull.setVisibility(View.GONE);

                        progressLine.setVisibility(View.VISIBLE);
                        progressLine.setProgress(total, current);
                        tvInvite.setVisibility(View.VISIBLE);
                        tvInvite.setText("(" + current + "/" + total + ")");
                    }
                }
            }
        });
    }

    /**
     * Always clears the app-wide subscribed flag; the toast and the stats event happen only when
     * the caller asked for messages, which only the restore click does.
     */
    private void handleNotSubscribed(boolean showMessage) {
        if (showMessage) {
            ToastUtils.showShort(ResourceUtil.getString(R.string.Not_subscribed));
            StatsReporter2.logSubscription("", 2, 2);
        }
        AdConfig2.getInstance().setSubscribed(false);
    }

    /**
     * Matches the product's SKU against the three configured IDs, writes "title price" into that
     * row and tags the row with the SkuDetails for the click handler. A SKU matching none of the
     * three is ignored, leaving every row as it was.
     */
    private void bindProductPrice(SkuDetails productDetails, int id) {


        String buy_name = productDetails.getTitle();
        String buy_price = productDetails.getPrice();
        String productId = productDetails.getSku();
        if (TextUtils.equals(productId,ResourceUtil.getString(R.string.adfree_month_id))) {
            tv_month_m.setText(buy_name + " " + buy_price);

            ly_month.setTag(productDetails);
        } else if (TextUtils.equals(productId,ResourceUtil.getString(R.string.adfree_year_id))) {
            tv_year_m.setText(buy_name + " " + buy_price);
            ly_year.setTag(productDetails);
        } else if (TextUtils.equals(productId,ResourceUtil.getString(R.string.adfree_month_id2))){
            tv_month_m2.setText(buy_name + " " + buy_price);
            ly_month2.setTag(productDetails);
        }
    }

    /**
     * Hides all three marks, then shows one again for each owned subscription. Any non-empty
     * purchase list counts as subscribed, and a null or empty one as not subscribed. With no
     * client yet, the app-wide flag keeps its previous value, and the title below still follows
     * it. showMessages is true only for the restore click, which adds toasts and stats events.
     */
    private void refreshSubscriptionState(boolean showMessages) {

        tv_month_s.setVisibility(View.GONE);
        tv_month_s2.setVisibility(View.GONE);
        tv_year_s.setVisibility(View.GONE);

         BillingClient billingClient2 = billingClient;

        if (billingClient2 != null) {
            Purchase.PurchasesResult res= billingClient2.queryPurchases("subs");
            if (res != null) {
                List<Purchase> purchaseList = res.getPurchasesList();
                if (purchaseList != null && purchaseList.size() > 0) {
                    AdConfig2.getInstance().setSubscribed(true);
                    if (showMessages) {
                        ToastUtils.showShort(ResourceUtil.getString(R.string.prodcat_sub_success));
                    }

                    for (int i = 0; i < purchaseList.size(); i++) {
                        Purchase history = purchaseList.get(i);
                        // Only the first SKU of each purchase is compared, so a purchase holding
                        // several SKUs marks just one row.
                        String productId = history.getSkus().get(0);
                        if (showMessages) {
                            StatsReporter2.logSubscription(productId,1,2);
                        }

                        if (TextUtils.equals(productId,ResourceUtil.getString(R.string.adfree_month_id))) {
                            tv_month_s.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.equals(productId,ResourceUtil.getString(R.string.adfree_year_id))) {
                            tv_year_s.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.equals(productId,ResourceUtil.getString(R.string.adfree_month_id2))) {
                            tv_month_s2.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    handleNotSubscribed(showMessages);
                }

            } else {
                handleNotSubscribed(showMessages);
            }
        }
        if (AdConfig2.getInstance().isSubscribed()) {
            tv_title.setText(ResourceUtil.getString(R.string.all_ads_removed));
        } else {
            tv_title.setText(ResourceUtil.getString(R.string.all_ads_removed_on));
        }
    }

    /**
     * One handler serves six views. Each purchase row launches the Play flow with its tagged
     * SkuDetails, whose result later reaches purchasesListener; the returned response code here is
     * not used. A row without a tag means no details were loaded, so a new connection is started
     * and a message is shown instead.
     */
    @OnClick({R.id.dfUr, R.id.dhIo, R.id.dkfF, R.id.dpvy, R.id.dFTL, R.id.dHVX})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dpvy:
                StatsReporter2.logClick(4);
                showRewardedVideo();
                break;
            case R.id.dfUr:
                Object tag3 = ly_year.getTag();
                if (tag3 != null && tag3 instanceof SkuDetails) {
                    SkuDetails productDetails = (SkuDetails) tag3;
                    billingClient.launchBillingFlow(getActivity(),
                            BillingFlowParams.newBuilder()
                                    .setSkuDetails(productDetails)
                                    .build()).getResponseCode();

                } else {
                    initBilling();
                    ToastUtils.showShort(ResourceUtil.getString(R.string.no_login_google_text));
                }

                break;
            case R.id.dhIo:
                Object tag = ly_month.getTag();
                if (tag != null && tag instanceof SkuDetails) {
                    SkuDetails productDetails = (SkuDetails) tag;
                    billingClient.launchBillingFlow(getActivity(),
                            BillingFlowParams.newBuilder()
                                    .setSkuDetails(productDetails)
                                    .build()).getResponseCode();

                } else {
                    initBilling();
                    ToastUtils.showShort(ResourceUtil.getString(R.string.no_login_google_text));
                }

                break;
            case R.id.dkfF:
                Object tag2 = ly_month2.getTag();
                if (tag2 != null && tag2 instanceof SkuDetails) {
                    SkuDetails productDetails = (SkuDetails) tag2;
                    billingClient.launchBillingFlow(getActivity(),
                            BillingFlowParams.newBuilder()
                                    .setSkuDetails(productDetails)
                                    .build()).getResponseCode();

                } else {
                    initBilling();
                    ToastUtils.showShort(ResourceUtil.getString(R.string.no_login_google_text));
                }

                break;
            // Restoring only re-reads purchases on a ready client; otherwise it reconnects, and
            // the refresh then runs once product details arrive.
            case R.id.dFTL:
                // 恢复购买
                if (billingReady) {
                    refreshSubscriptionState(true);
                } else {
                    initBilling();
                    ToastUtils.showShort(ResourceUtil.getString(R.string.no_login_google_text));
                }
                break;
            case R.id.dHVX:
                StatsReporter2.logClick(6);
                // Switches to the second tab only when hosted by a live InviteActivity; in any
                // other host the click only logs.
                if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof InviteActivity) {
                    ((InviteActivity) getActivity()).selectTab(1);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadInviteProgress();
        initViews();
        initRewardedAd();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            StatsReporter2.logVisibility();
            BannerAdManager.getInstance().showTopBanner(banner_container);
            loadInviteProgress();
        }
        try {
            if ((AdConfig2.getInstance().interstitialCount == 1 && isVisibleToUser) || AdConfig2.getInstance().isPreloaded()) {
                if (tvITitle != null) {
                    tvITitle.setText(ResourceUtil.getString(R.string.invite_friends_or_watch_a_video3));
                    tvWatchVideo.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * The first resume connects. Later resumes re-read purchases while the connection holds, and
     * build a new client after a disconnect.
     */
    @Override
    public void onResume() {
        super.onResume();
        BannerAdManager.getInstance().showTopBanner(banner_container);
        if (billingReady) {
            refreshSubscriptionState(false);
        } else {
            initBilling();
        }
    }

    /**
     * Registers this screen's rewarded-ad callbacks with the shared RewardedAdManager and starts
     * loading an ad right away.
     */
    private void initRewardedAd() {
        MoPubRewardedAdListener listener =new MoPubRewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(@NonNull String adUnitId) {

            }

            @Override
            public void onRewardedAdLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoLoadFailure:"+errorCode.toString());
                // Retries 5000 ms after a failed load on the main thread, skipping the retry if an
                // ad became available meanwhile.
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID")) {
                            RewardedAdManager.getInstance().loadAd();
                        }
                    }
                },5000L);
            }

            @Override
            public void onRewardedAdStarted(@NonNull String s) {
                Log.d("initListerAd", "onRewardedAdStarted=="+s);
            }

            @Override
            public void onRewardedAdShowError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initListerAd", "onRewardedAdShowError=="+errorCode.toString());
            }

            @Override
            public void onRewardedAdClicked(@NonNull String s) {
                Log.d("initListerAd", "onRewardedAdClicked=="+s);
            }

            @Override
            public void onRewardedAdCompleted(@NonNull Set<String> set, @NonNull MoPubReward reward) {
                Log.d("initRewarded", "onRewardedVideoCompleted..");
                rewardEarned =true;
                // Stores the completion moment in milliseconds since the epoch under
                // ADTIME_REWARDED_VIDEOS_END_TIME.
                SharedPrefs.put(App.getAppContext(), "ADTIME_REWARDED_VIDEOS_END_TIME",new Date().getTime());
            }

            @Override
            public void onRewardedAdClosed(@NonNull String adUnitId) {
                RewardedAdManager.rewardedShowing=false;
                Log.d("initRewarded", "onRewardedVideoClosed..");
                if(getActivity()==null || getActivity().isFinishing()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.music.yizuu.youtobe.CHONGQI");
                ResourceUtil.getContext().sendBroadcast(intent); // 发送广播
                if(rewardEarned) {
                    // Minutes come from the stored ADTIME_TIME_NEW4 float (default 0) times 60,
                    // cast to int so the fraction is dropped: 0.5 gives "30" and 0.26 gives "15".
                    String mins = ""+((int) ((float) SharedPrefs.get(App.getAppContext(), "ADTIME_TIME_NEW4", 0f)*60));

                    if(getActivity()!=null && !getActivity().isFinishing()) {
                        new MessageDialog(getActivity(), StringFormatter.format(
                                StringResources.getInstance().getString(448), mins), null)
                                .show();
                    }
                }
                rewardEarned =false;
                RewardedAdManager.getInstance().loadAd();
            }
        };
        RewardedAdManager.getInstance().addListener(listener);
        RewardedAdManager.getInstance().loadAd();

    }

    /**
     * The ad event is logged only when an ad is ready, but showAd is requested either way.
     */
    private void showRewardedVideo() {
        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID")) {
            StatsReporter2.logAdEvent(3);
        }
        RewardedAdManager.getInstance().showAd();
    }

    @Override
    public void refreshTexts() {
        tvAllFull.setText(StringResources.getInstance().getString(517));
        tvWatchVideo.setText(StringResources.getInstance().getString(314));
        tvITitle.setText(ResourceUtil.getString(R.string.invite_friends_or_watch_a_video3));

        if (AdConfig2.getInstance().isSubscribed()) {
            tv_title.setText(ResourceUtil.getString(R.string.all_ads_removed));
        } else {
            tv_title.setText(ResourceUtil.getString(R.string.all_ads_removed_on));
        }
        tv_month_s.setText(" ("+ResourceUtil.getString(R.string.prodcat_sub_success)+")");
        tv_month_s2.setText(" ("+ResourceUtil.getString(R.string.prodcat_sub_success)+")");
        tv_year_s.setText(" ("+ResourceUtil.getString(R.string.prodcat_sub_success)+")");
    }
}
