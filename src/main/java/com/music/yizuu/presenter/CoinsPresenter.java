/*
 * Keeps a coin-gated screen in step with the locally stored coin balance and handles its confirm
 * and reward buttons. The constructor subscribes to the RxBus stream, so a "REFRES_COINS" event
 * re-runs refreshCoinsState. refreshCoinsState grants a one-time starting amount, reads the
 * balance and pushes three flags to the FlagsView. onConfirmClicked spends the expand_humor cost
 * through StatsReporter and shows NotEnoughCoinsDialog when that fails, while onRewardClicked
 * opens the main screen at index 3.
 */
package com.music.yizuu.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.music.yizuu.R;
import com.music.yizuu.view.FlagsView;
import com.music.yizuu.ui.dialogs.NotEnoughCoinsDialog;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.TimeFormatUtil;
import com.music.yizuu.util.UIHelper;
import com.shapps.mintubeapp.eventbus.RxBus;

import io.reactivex.functions.Consumer;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CoinsPresenter extends BasePresenter<FlagsView> {
    /**
     * Needed for preferences, dialogs and navigation; refreshCoinsState, the dialog helper and the
     * reward handler return early when it is null.
     */
    private Activity activity;

    public CoinsPresenter(Activity activity, FlagsView view) {
        super(view);
        this.activity = activity;
        // Subscribing here means a "REFRES_COINS" event posted at any time after construction
        // triggers a refresh.
        subscribeCoinsRefresh();
    }

    /**
     * 添加订阅
     */
    private void subscribeCoinsRefresh(){
        // Events are delivered on the scheduler from AndroidSchedulers.c(), and the subscription
        // is registered under RxBus.getTag().
        subscribeOnIo(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.c())
                .g1(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // equals is called on the posted object itself, so objects of any type are
                        // compared against the string, and only an equal value triggers a refresh.
                        if (object.equals("REFRES_COINS")){
                            refreshCoinsState();
                        }
                    }

                }),RxBus.getTag());
    }

    /**
     * 展示金币不够
     */
    private void showNotEnoughCoinsDialog() {
        // No dialog can be built without an Activity, so a null activity skips the warning without
        // any message.
        if (activity == null) {
            return;
        }
        // A new dialog is constructed on each call, so the isShowing check applies to this fresh
        // instance.
        NotEnoughCoinsDialog dialog = new NotEnoughCoinsDialog(activity);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void onViewClicked(View view) {
        trackDisposable(d.f.a.d.o.e(view).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {

                    }
                }));
    }

    /**
     * 刷新金币状态
     */
    public void refreshCoinsState(){
        if (activity == null) {
            return;
        }

        // The current time is saved before anything else, so it is recorded on every refresh that
        // has an activity.
        TimeFormatUtil.saveTimestamp(System.currentTimeMillis());

        // GIVE_PRESENT works as a once-only marker: the first call with it unset adds the
        // first_give_coins amount and then sets it, so later refreshes skip the grant.
        boolean hasReceived = PrefsUtil.getBoolean(activity, "GIVE_PRESENT",false);
        if (!hasReceived){
            StatsReporter.addCoins(activity,ResourceUtil.getInteger(R.integer.first_give_coins));
            PrefsUtil.putBoolean(activity, "GIVE_PRESENT",true);
        }
        // The balance is read after the possible grant has run.
        int count = PrefsUtil.getInt(activity, "CURRENT_COINS", 0);

        boolean status = StatsReporter.isAdRemoved(activity);
        boolean isVip = StatsReporter.isVipUser(activity);
        boolean isEnough = false;

        // Enough means the balance is at least the expand_humor cost; with a cost of 10, a balance
        // of 10 gives true and a balance of 9 gives false.
        if (count >= ResourceUtil.getInteger(R.integer.expand_humor)) {
            isEnough = true;
        }

        boolean rememberChecked = PrefsUtil.getBoolean(activity, "REMBER_HUMOR_EXPEND",false);
        // The first flag is true when the user is VIP or has ads removed; the affordability result
        // and the remembered checkbox state pass through unchanged.
        if (isVip || status) {
            view.setFlags(true,isEnough,rememberChecked);
        } else {
            view.setFlags(false,isEnough,rememberChecked);
        }

    }

    public  void onConfirmClicked(Button btnConfirm, CheckBox checkBox){
        trackDisposable(d.f.a.d.o.e(btnConfirm).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // The click is reported before any checks, so it is counted whether or not
                        // the spend succeeds.
                        StatsReporter2.reportClick(1);
                        boolean newIsChecked = checkBox.isChecked();
                        // The remember preference is only ever set to true here; an unchecked box
                        // leaves an earlier stored true in place.
                        if (newIsChecked) {
                            PrefsUtil.putBoolean(activity,"REMBER_HUMOR_EXPEND",true);
                        }

                        // tryConsumeCoins is asked to take the expand_humor cost; a false result
                        // means it could not, and the user is shown NotEnoughCoinsDialog instead.
                        if (!StatsReporter.tryConsumeCoins(activity, ResourceUtil.getInteger(R.integer.expand_humor),
                                false, true)) {
                            // 不够金币，弹出提示框
                            showNotEnoughCoinsDialog();
                        }

                    }
                }));
    }

    public void onRewardClicked(Button btnReward){

        trackDisposable(d.f.a.d.o.e(btnReward).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (activity == null) {
                            return;
                        }
                        // Opens the main screen at position 3.
                        UIHelper.openMainAtIndex(activity,3);
                    }
                }));
    }

}
