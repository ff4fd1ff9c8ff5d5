/*
 * Runs the coin and reward screen for a PlayerView2. It keeps the shown coin totals and timed perk
 * states in step with preferences, drives per-second countdowns for the vip and humor perks, and
 * handles a rewarded video ad from the Google Mobile Ads SDK. Coin changes travel as the string
 * event REFRES_COINS on RxBus; the constructor subscribes to it, and refreshCoins rereads
 * preferences and pushes every value to the view. The ad instance is shared state:
 * releaseRewardedAd destroys it and fetches a fresh one through resetAdState, while
 * clearSubscriptions destroys it with no replacement.
 */
package com.music.yizuu.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownConfig;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.view.PlayerView2;
import com.music.yizuu.ui.dialogs.EarnCoinsDialog;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.TimeFormatUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.DebugLog;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as its own RewardedVideoAdListener, so each ad callback below runs on this presenter.
 */
public class RewardPresenter extends BasePresenter<PlayerView2> implements RewardedVideoAdListener {

    private Activity activity;
    /**
     * Handles of the running VIP and humor countdowns. Starting a new countdown disposes the old
     * ticker through these fields, and so does reaching zero.
     */
    Disposable vipDisposable;
    Disposable humorDisposable;
    /**
     * Null until resetAdState fetches an instance, and set back to null whenever the ad is
     * destroyed; showRewardedVideo checks for null before use.
     */
    private RewardedVideoAd rewardedVideoAd;

    public RewardPresenter(Activity activity, PlayerView2 view) {
        super(view);
        this.activity = activity;
        // Subscribing here means REFRES_COINS events are handled from construction on.
        subscribeCoinRefresh();
    }

    /**
     * RxJava 1 subscription observed on the main thread, because refreshCoins updates the view;
     * any other object posted to RxBus is ignored. The subscription is passed to subscribeOnIo
     * together with RxBus.getSubscriptions().
     */
    private void subscribeCoinRefresh() {
        Subscription sub = RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o.equals("REFRES_COINS")) {
                            refreshCoins();
                        }
                    }
                });
        subscribeOnIo(sub, RxBus.getSubscriptions());
    }

    /**
     * Gets the SDK's rewarded video instance for the activity and registers this presenter for its
     * callbacks; it is reached only through resetAdState.
     */
    private void loadRewardedAd() {
        if (activity != null) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardedVideoAd.setRewardedVideoAdListener(this);
        }
    }

    /**
     * Destroys the current ad and at once prepares a replacement through resetAdState; called when
     * the ad closes, rewards or fails to load. Nothing happens when no instance is held.
     */
    private void releaseRewardedAd() {
        if (rewardedVideoAd != null) {
            if (activity != null) {
                rewardedVideoAd.destroy(activity);
            }
            rewardedVideoAd = null;
            resetAdState();
        }
    }

    /**
     * Tears the ad down on disposal without calling resetAdState, so no replacement instance is
     * fetched once the subscriptions are cleared.
     */
    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        if (rewardedVideoAd != null) {
            if (activity != null) {
                rewardedVideoAd.destroy(activity);
            }
            rewardedVideoAd = null;
        }
    }

    /**
     * Central refresh: it grants the starting coins once, resets the daily counter on a new day,
     * expires perks and sends all values to the view. Called from the RxBus event, from onRewarded
     * and from the earn-coins dialog listener.
     */
    public void refreshCoins() {
        if (activity == null) {
            return;
        }
        String curDay = TimeFormatUtil.formatDate(System.currentTimeMillis());
        // GIVE_PRESENT guards the first_give_coins grant so it is added on only one refresh. It is
        // checked before CURRENT_COINS is read, so the total shown already includes the grant.
        boolean gp = PrefsUtil.getBoolean(activity, "GIVE_PRESENT", false);
        if (!gp) {
            StatsReporter.addCoins(activity, ResourceUtil.getInteger(R.integer.first_give_coins));
            PrefsUtil.putBoolean(activity, "GIVE_PRESENT", true);
        }
        int cc = PrefsUtil.getInt(activity, "CURRENT_COINS", 0);
        int tc = PrefsUtil.getInt(activity, "TODAY_COINS", 0);
        boolean r5s = PrefsUtil.getBoolean(activity, "RATE_5_STAR", false);
        boolean vipStart = PrefsUtil.getBoolean(activity, "VIP_GETED", false);
        boolean humorStart = PrefsUtil.getBoolean(activity, "HUMOR_GETED", false);
        String td = PrefsUtil.getString(activity, "TODAY_TIME", curDay);
        long vts = PrefsUtil.getLong(activity, "VIP_START_TIME", 0);
        long hts = PrefsUtil.getLong(activity, "HUMOR_START_TIME", 0);
        // On a new day both the stored counter and the local tc are reset, so the view shows 0
        // today coins in this same call rather than yesterday's count.
        if (!td.equals(curDay)) {
            PrefsUtil.putString(activity, "TODAY_TIME", curDay);
            PrefsUtil.putInt(activity, "TODAY_COINS", 0);
            tc = 0;
        }
        // A perk counts as expired once the hours since its start, per millisToHours, reach the
        // resource limit; for example, a vip limit of 24 with 30 hours elapsed clears VIP_GETED
        // and sends vipStart as false.
        if (vipStart) {
            long ret = System.currentTimeMillis() - vts;
            long l = TimeFormatUtil.millisToHours(ret);
            int h = ResourceUtil.getInteger(R.integer.vip_24_hours);
            if (l >= h) {
                vipStart = false;
                PrefsUtil.putBoolean(activity, "VIP_GETED", false);
            }
        }
        if (humorStart) {
            long ret1 = System.currentTimeMillis() - hts;
            int h1 = ResourceUtil.getInteger(R.integer.humor_hours);
            if (TimeFormatUtil.millisToHours(ret1) >= h1) {
                humorStart = false;
                PrefsUtil.putBoolean(activity, "HUMOR_GETED", false);
            }
        }
        if (view != null) {
            view.updatePlaybackState(cc, tc, r5s, vipStart, vts, humorStart, hts);
        }
    }

    /**
     * Throttled click that makes the view non-clickable on the first click; nothing in this
     * presenter makes it clickable again.
     */
    public void debounceClick(final View view) {
        if (activity == null) {
            return;
        }
        Disposable disposable = RxView.clicks(view).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                view.setClickable(false);
            }
        });
        trackDisposable(disposable);
    }

    /**
     * Marks the view as playing once an ad is ready; resetAdState sets it back to false when the
     * ad is released.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        DebugLog.log("onRewardedVideoAdLoaded");
        if (view != null) {
            view.setPlaying(true);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        DebugLog.log("onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        DebugLog.log("onRewardedVideoStarted");
    }

    /**
     * Closing the ad releases it, which also prepares the next instance.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        DebugLog.log("onRewardedVideoAdClosed");
        releaseRewardedAd();
    }

    /**
     * Grants a random coin reward, while the SDK's own reward type and amount are only logged.
     * randomInt draws using the reward_coins_max and reward_coins_min resources. The amount is
     * reported and added, refreshCoins pushes the new totals, and the amount is formatted into the
     * message. With no activity or view it returns before adding any coins.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        DebugLog.log("onRewarded! currency: " + rewardItem.getType() + "  amount: " + rewardItem.getAmount());
        if (activity == null || view == null) {
            return;
        }
        int max = ResourceUtil.getInteger(R.integer.reward_coins_max);
        int min = ResourceUtil.getInteger(R.integer.reward_coins_min);
        int random = StatsReporter.randomInt(max, min);
        StatsReporter2.reportCoinsEarned(5, random);
        StatsReporter.addCoins(activity, random);
        refreshCoins();
        String show = StringResources.getInstance().getString(698);
        view.showError(StringFormatter.format(show, random));
        releaseRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        DebugLog.log("onRewardedVideoAdLeftApplication");
    }

    /**
     * A failed load also goes through releaseRewardedAd, so a new instance is fetched rather than
     * leaving the field null.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        DebugLog.log("onRewardedVideoAdFailedToLoad" + i);
        releaseRewardedAd();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Shows the humor time left in the given TextView and updates it every second. interval runs
     * on the io scheduler and its first tick comes after one second, so the text is unchanged for
     * that first second. observeOn moves onNext to the main thread, where the TextView can be
     * changed.
     */
    public void startHumorCountdown(final TextView view, final long startTime) {
        Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long seconds) throws Exception {
                        // milliseconds left until the humor period expires
                        long humorDurationMillis = TimeFormatUtil.hoursToMillis(ResourceUtil.getInteger(R.integer.humor_hours));
                        // For example, a duration of 3,600,000 ms and a start 3,000,000 ms ago
                        // leave 600,000 ms; once now - startTime passes the duration the value
                        // drops to zero or below.
                        return humorDurationMillis - (System.currentTimeMillis() - startTime);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only one humor countdown runs at a time: a new subscription disposes the
                        // previous one before taking its place in humorDisposable.
                        if (humorDisposable != null && !humorDisposable.isDisposed()) {
                            humorDisposable.dispose();
                        }
                        humorDisposable = d;
                        trackDisposable(d);
                    }

                    @Override
                    public void onNext(Long seconds) {
                        // The value here is the milliseconds left, computed in map. At zero or
                        // below the perk is cleared in preferences and the text is emptied and
                        // hidden. REFRES_COINS is then posted so refreshCoins updates the view
                        // through the RxBus subscription, and disposing stops any further ticks.
                        if (seconds <= 0) {
                            PrefsUtil.putBoolean(activity, "HUMOR_GETED", false);
                            PrefsUtil.putLong(activity, "HUMOR_START_TIME", 0);
                            view.setText("");
                            view.setVisibility(View.GONE);
                            RxBus.getInstance().post("REFRES_COINS");
                            if (humorDisposable != null && !humorDisposable.isDisposed()) {
                                humorDisposable.dispose();
                            }
                        } else {
                            String leftTime = StringResources.getInstance().getString(621);
                            // Dividing by 1000 gives whole seconds, so 600,000 ms becomes 600, and
                            // formatSeconds renders that value into the message.
                            leftTime = StringFormatter.format(leftTime, TimeFormatUtil.formatSeconds(seconds / 1000));
                            view.setText(leftTime + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * MARQUEE ellipsizing scrolls only while the TextView is selected, hence setSelected(true); a
     * repeat limit of -1 makes it scroll without end.
     */
    public void enableMarquee(TextView tv) {
        if (tv != null) {
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setMarqueeRepeatLimit(-1);
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
            tv.setSelected(true);
        }
    }

    /**
     * Opens a fresh EarnCoinsDialog on each throttled click; its coin-change listener calls
     * refreshCoins, so the totals shown here follow changes made in the dialog.
     */
    public void showRewardDialog(final View view) {
        Disposable disposable = RxView.clicks(view).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                if (activity != null) {
                    EarnCoinsDialog dialog =
                            new EarnCoinsDialog(activity);
                    dialog.setOnCoinsChangedListener(new EarnCoinsDialog.OnCoinsChangedListener() {
                        @Override
                        public void onCoinsChanged() {
                            refreshCoins();
                        }
                    });
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });
        trackDisposable(disposable);
    }

    /**
     * VIP counterpart of startHumorCountdown. It uses the vip_24_hours resource, vipDisposable,
     * the VIP_GETED and VIP_START_TIME keys and its own message string.
     */
    public void startVipCountdown(final TextView view, final long startTime) {
        Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long seconds) throws Exception {
                        // milliseconds left until the VIP period expires
                        long vipDurationMillis = TimeFormatUtil.hoursToMillis(ResourceUtil.getInteger(R.integer.vip_24_hours));
                        return vipDurationMillis - (System.currentTimeMillis() - startTime);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A new VIP countdown disposes any running one, so only one VIP ticker
                        // updates the TextView.
                        if (vipDisposable != null && !vipDisposable.isDisposed()) {
                            vipDisposable.dispose();
                        }
                        vipDisposable = d;
                        trackDisposable(d);
                    }

                    @Override
                    public void onNext(Long seconds) {
                        // Same expiry steps as the humor countdown, on the VIP keys; the posted
                        // REFRES_COINS makes refreshCoins report vipStart as false.
                        if (seconds <= 0) {
                            PrefsUtil.putBoolean(activity, "VIP_GETED", false);
                            PrefsUtil.putLong(activity, "VIP_START_TIME", 0);
                            view.setText("");
                            view.setVisibility(View.GONE);
                            RxBus.getInstance().post("REFRES_COINS");
                            if (vipDisposable != null && !vipDisposable.isDisposed()) {
                                vipDisposable.dispose();
                            }
                        } else {
                            String leftTime = StringResources.getInstance().getString(235);
                            leftTime = StringFormatter.format(leftTime, TimeFormatUtil.formatSeconds(seconds / 1000));
                            view.setText(leftTime + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Disables the view on the first throttled click and shows the ad only when an instance exists
     * and reports isLoaded; otherwise nothing is shown and the view stays disabled.
     */
    public void showRewardedVideo(final View view) {
        Disposable disposable = RxView.clicks(view).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                view.setEnabled(false);
                boolean adLoaded = rewardedVideoAd != null && rewardedVideoAd.isLoaded();
                if (adLoaded) {
                    rewardedVideoAd.show();
                }
            }
        });
        trackDisposable(disposable);
    }

    /**
     * Sets the view's playing state to false and fetches a new ad instance. Both steps are skipped
     * when no view is attached, which leaves rewardedVideoAd null after a release.
     */
    public void resetAdState() {
        if (view != null) {
            view.setPlaying(false);
            loadRewardedAd();
        }
    }

    /**
     * Same decision as LegacyRewardPresenter.updateDownloadVisibility, for a TextView and without
     * touching the player controls. A stored PLAY_BACK_CHOOSE of 0 shows it; otherwise a cached
     * DOWNLOAD_MODE of true shows it, and if neither holds, the remote DownConfig decides.
     */
    public void updateDownloadIcon(final TextView tv) {
        if (activity == null) {
            return;
        }
        int PLAY_BACK_CHOOSE = (int) SharedPrefs.get(activity, "PLAY_BACK_CHOOSE", -1);
        if (PLAY_BACK_CHOOSE != 0) {
            boolean DOWNLOAD_MODE = PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false);
            if (DOWNLOAD_MODE) {
                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                }
            } else {
                // A 'download_icon' entry with value 1 shows the view and caches DOWNLOAD_MODE, so
                // later calls skip the request. Any other value hides the view, as do an
                // unsuccessful response, a null body, a failed call or an empty data list. A list
                // with no entry for that module leaves the visibility unchanged.
                DataSource.getDownConfig(new ICallback<DownConfig>() {
                    @Override
                    public void onResponse(Call<DownConfig> call,
                                           Response<DownConfig> response) {
                        super.onResponse(call, response);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                DownConfig config = response.body();
                                if (config != null && config.getData() != null && config.getData().size() > 0) {
                                    for (int i = 0; i < config.getData().size(); i++) {
                                        if (config.getData().get(i).getModule() != null && config.getData().get(i).getModule()
                                                .equals("download_icon")) {
                                            DownConfig.DataBean module = config.getData().get(i);
                                            if (module != null && module.getValue() == 1) {
                                                if (tv != null) {
                                                    tv.setVisibility(View.VISIBLE);
                                                }
                                                PrefsUtil.putBoolean(activity, "DOWNLOAD_MODE", true);
                                            } else {
                                                if (tv != null) {
                                                    tv.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (tv != null) {
                                        tv.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (tv != null) {
                                    tv.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (tv != null) {
                                tv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DownConfig> call, Throwable t) {
                        super.onFailure(call, t);
                        if (tv != null) {
                            tv.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else if (PLAY_BACK_CHOOSE == 0) {
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
            }
        } else if (PLAY_BACK_CHOOSE == 1) {
            if (tv != null) {
                tv.setVisibility(View.GONE);
            }
        } else {
            if (tv != null) {
                tv.setVisibility(View.GONE);
            }
        }
    }
}
