/*
 * Manages coin spending for two timed perks, vip and humor, and the visibility of a download view
 * for a PlayerControlView. loadUserState reads perk flags, start times and the stored day from
 * PrefsUtil. It clears any perk whose elapsed hours reach its resource limit, resets the daily
 * coin count on a new day and passes both perk modes to the view. The two click handlers attach
 * throttled click streams that try a coin spend and then either confirm it or open
 * NotEnoughCoinsDialog. updateDownloadVisibility picks the download view's visibility from saved
 * preferences or from a remote DownConfig.
 */
package com.music.yizuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownConfig;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.view.PlayerControlView;
import com.music.yizuu.ui.dialogs.NotEnoughCoinsDialog;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.TimeFormatUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.SharedPrefs;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class LegacyRewardPresenter extends BasePresenter<PlayerControlView> {

    /**
     * Context for every preference read and write and for building dialogs; only
     * updateDownloadVisibility returns early when it is null, the other methods use it without a
     * check.
     */
    private Activity activity;


    public LegacyRewardPresenter(Activity activity, PlayerControlView view) {
        super(view);
        this.activity = activity;
    }

    /**
     * Called from both click handlers when the coin spend returns false; a new dialog instance is
     * built on each call.
     */
    public void showExpandDialog() {
        Dialog d = new NotEnoughCoinsDialog(activity);
        if (!d.isShowing()) {
            d.show();
        }
    }

    /**
     * Reconciles stored perk state with the current time and tells the view which perks are
     * active. An expired perk is cleared both in preferences and in the local flag, so
     * view.setModes receives the updated values in the same call.
     */
    public void loadUserState() {
        String curDay = TimeFormatUtil.formatDate(System.currentTimeMillis());
        PrefsUtil.getInt(activity, "CURRENT_COINS", 0);
        PrefsUtil.getInt(activity, "TODAY_COINS", 0);
        PrefsUtil.getBoolean(activity, "RATE_5_STAR", false);
        boolean vipGeted = PrefsUtil.getBoolean(activity, "VIP_GETED", false);
        boolean humorGeted = PrefsUtil.getBoolean(activity, "HUMOR_GETED", false);
        // TODAY_TIME defaults to today's date string, so on a first run the comparison below
        // matches and no reset happens.
        String td = PrefsUtil.getString(activity, "TODAY_TIME", curDay);
        long vts = PrefsUtil.getLong(activity, "VIP_START_TIME", 0);
        long hts = PrefsUtil.getLong(activity, "HUMOR_START_TIME", 0);
        // When the stored day differs from today, for example a date left from yesterday, the
        // stored day moves to today and TODAY_COINS goes back to 0, so the daily count restarts
        // once per day.
        if (!td.equals(curDay)) {
            PrefsUtil.putString(activity, "TODAY_TIME", curDay);
            PrefsUtil.putInt(activity, "TODAY_COINS", 0);
        }
        // Elapsed time since VIP_START_TIME, converted by millisToHours, is compared with the
        // vip_24_hours resource; for example, with a limit of 24 and 25 elapsed, 25 >= 24 clears
        // VIP_GETED in preferences and in the local flag.
        if (vipGeted) {
            long ret = System.currentTimeMillis() - vts;
            long l = TimeFormatUtil.millisToHours(ret);
            int h = ResourceUtil.getInteger(R.integer.vip_24_hours);
            if (l >= h) {
                PrefsUtil.putBoolean(activity, "VIP_GETED", false);
                vipGeted = false;
            }
        }
        // Same expiry rule for the humor perk, using HUMOR_START_TIME and the humor_hours
        // resource.
        if (humorGeted) {
            long ret = System.currentTimeMillis() - hts;
            long l = TimeFormatUtil.millisToHours(ret);
            int h = ResourceUtil.getInteger(R.integer.humor_hours);
            if (l >= h) {
                PrefsUtil.putBoolean(activity, "HUMOR_GETED", false);
                humorGeted = false;
            }
        }
        // The view may be null, so the modes are passed only when one is attached.
        if (view != null) {
            view.setModes(vipGeted, humorGeted);
        }
    }

    /**
     * Wires the VIP purchase button. throttleFirst lets the first click through and drops further
     * clicks for 3 seconds, so a quick double tap runs the spend once. The parameter named view
     * shadows the presenter's view field, hence LegacyRewardPresenter.this.view for the message.
     */
    public void onVipExpendClick(final View view) {

        Disposable disposable = RxView.clicks(view).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {

                // spendCoins receives the expend_vip cost and the flags true, false, and its
                // boolean result picks the branch. On true the button is disabled, the exchange
                // (type 1, result 1) and the spent amount are reported, and then the message is
                // shown through the view.
                if (StatsReporter.spendCoins(activity, ResourceUtil.getInteger(R.integer.expend_vip), true, false)) {
                    view.setEnabled(false);
                    StatsReporter2.reportExchange(1, 1);
                    StatsReporter2.reportCoinsSpent(1, ResourceUtil.getInteger(R.integer.expend_vip));
                    String show = StringResources.getInstance().getString(352);
                    LegacyRewardPresenter.this.view.showError(show);
                } else {
                    view.setEnabled(true);
                    StatsReporter2.reportExchange(1, 2);
                    StatsReporter2.reportNotEnoughCoins(3);
                    showExpandDialog();
                }

            }
        });
        // Registers the click subscription through trackDisposable so its handle is kept after
        // this method returns.
        trackDisposable(disposable);
    }

    /**
     * Shows or hides the download view. PLAY_BACK_CHOOSE defaults to -1, so with no stored choice
     * the value is not 0, and the cached DOWNLOAD_MODE or the remote config decides; a stored 0
     * shows the view directly.
     */
    public void updateDownloadVisibility(final View download) {
        if (activity == null) {
            return;
        }
        int PLAY_BACK_CHOOSE = (int) SharedPrefs.get(activity, "PLAY_BACK_CHOOSE", -1);
        if (PLAY_BACK_CHOOSE != 0) {
            // DOWNLOAD_MODE is only ever set to true in this class. Once the config has enabled
            // the icon, later calls skip the network request and also make the player controls
            // visible.
            boolean DOWNLOAD_MODE = PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false);
            if (DOWNLOAD_MODE) {
                if (download != null) {
                    download.setVisibility(View.VISIBLE);
                }
                view.setControlsVisible(true);
            } else {
                // Remote path: each 'download_icon' entry sets the visibility. Value 1 shows the
                // view and caches DOWNLOAD_MODE, while any other value hides it. An unsuccessful
                // response, a null body or an empty data list hides it too. If the list has
                // entries but none for that module, visibility stays as it was, and this path
                // never calls setControlsVisible.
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
                                                PrefsUtil.putBoolean(activity, "DOWNLOAD_MODE", true);
                                                if (download != null) {
                                                    download.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                if (download != null) {
                                                    download.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (download != null) {
                                        download.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (download != null) {
                                    download.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (download != null) {
                                download.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DownConfig> call, Throwable t) {
                        super.onFailure(call, t);
                        if (download != null) {
                            download.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else if (PLAY_BACK_CHOOSE == 0) {
            if (download != null) {
                download.setVisibility(View.VISIBLE);
            }
        } else if (PLAY_BACK_CHOOSE == 1) {
            if (download != null) {
                download.setVisibility(View.GONE);
            }
        } else {
            if (download != null) {
                download.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as the VIP handler for the humor perk, with the expand_humor cost, the flags
     * false, true, and report type 2. The button is disabled before the spend and enabled again
     * only when the spend returns false.
     */
    public void onHumorExpendClick(final View view) {

        Disposable disposable = RxView.clicks(view).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                view.setEnabled(false);
                if (StatsReporter.spendCoins(activity, ResourceUtil.getInteger(R.integer.expand_humor), false, true)) {
                    view.setEnabled(false);
                    StatsReporter2.reportExchange(2, 1);
                    StatsReporter2.reportCoinsSpent(2, ResourceUtil.getInteger(R.integer.expand_humor));
                    String show = StringResources.getInstance().getString(322);
                    LegacyRewardPresenter.this.view.showError(show);
                } else {
                    view.setEnabled(true);
                    StatsReporter2.reportExchange(2, 2);
                    StatsReporter2.reportNotEnoughCoins(4);
                    showExpandDialog();
                }
            }
        });
        trackDisposable(disposable);
    }
}
