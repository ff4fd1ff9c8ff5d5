/*
 * Drives the invite screen: it fetches or reuses the user's invite code, checks how many invitees
 * have activated it, redeems a code the user types and offers several ways to copy or share the
 * code. The code is cached in preferences under "INVITE_CODE". loadInviteCode fills that entry and
 * loadInvitedCoins needs it, so the count lookup does nothing until a code is stored. Button
 * actions subscribe to each view's stream and pass the subscription to trackDisposable, and each
 * consumer reports an action number through StatsReporter2. Facebook sharing needs the host
 * activity to forward results through onActivityResult to the shared CallbackManager.
 */
package com.music.yizuu.presenter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.music.yizuu.base.App;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.InviteActiveResult;
import com.music.yizuu.data.bean.InviteCodeResult;
import com.music.yizuu.data.bean.InviteCoinsResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.view.PageView;
import com.music.yizuu.ui.dialogs.CopySuccessDialog;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;

import io.reactivex.functions.Consumer;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class InvitePresenter extends BasePresenter<PageView> {

    private Activity activity;
    /**
     * Created once per presenter and shared by shareToFacebook and onActivityResult, so share
     * results reach the callback registered in the share call.
     */
    CallbackManager callbackManager;

    public InvitePresenter(Activity activity, PageView view) {
        super(view);
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
    }

    public void copyInviteCode(View targetView,final String inviteCode) {
        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // The code is written to the system clipboard as text; prefixing with ""
                        // turns a null code into the text "null" rather than throwing.
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(""+inviteCode);
                        // The view's showError is used to display string 254 after the copy.
                        if (view != null){
                            view.showError(StringResources.getInstance().getString(254));
                        }
                        // Action 1 identifies this copy path; the other handlers report 2, 3, 4,
                        // 6, 7, 8, 9 and 10.
                        StatsReporter2.reportAction(1,""+inviteCode);
                    }
                }));
    }

    /**
     * 加载邀请的激活数
     */
    public void loadInvitedCoins(){
        if (activity == null) {
            return;
        }
        // Without a cached code there is nothing to query, so the whole request is skipped;
        // loadInviteCode must have stored a code first.
        String inviteCode = PrefsUtil.getString(activity, "INVITE_CODE","");
        if (!TextUtils.isEmpty(inviteCode)){
            DataSource.checkInvitedCoins(inviteCode, new ICallback<InviteCoinsResponse>() {
                @Override
                public void onFailure(Call<InviteCoinsResponse> call, Throwable t) {
                    // A network failure shows string 217, the same string shown after a successful
                    // response.
                    super.onFailure(call, t);
                    view.showError(StringResources.getInstance().getString(217));
                }

                @Override
                public void onResponse(Call<InviteCoinsResponse> call, Response<InviteCoinsResponse> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful()){
                        if (response != null){
                            InviteCoinsResponse coinsResponse = response.body();
                            if (coinsResponse != null && coinsResponse.getData() != null){
                                InviteCoinsResponse.DataBean data = coinsResponse.getData();
                                // Two counters come back: history_active_count is stored and
                                // shown, while coins_nows_active_count goes to updateCoins only
                                // when positive. For example, history 5 and now 2 store 5 under
                                // INVITE_CODE_ACTIVE, show page 5 and call updateCoins(true, 2); a
                                // now value of 0 skips the coin update.
                                int history_active_count = data.getHistory_active_count();
                                int coins_nows_active_count = data.getCoins_nows_active_count();
                                if (data != null && coins_nows_active_count > 0){
                                    StatsReporter.updateCoins(true, coins_nows_active_count);
                                }
                                PrefsUtil.putInt(activity,"INVITE_CODE_ACTIVE",history_active_count);
                                view.showPage(history_active_count);
                                view.showError(StringResources.getInstance().getString(217));
                            }

                        }
                    }


                }
            });
        }
    }
    /**
     * 激活邀请码
     */
    private void activateInviteCode(String inviteCode) {

        // The server reply decides the outcome: invite_result 1 sets ALREADY_INVITED and calls
        // view.onClear before showing the server message, while any other result only shows the
        // message.
        DataSource.inviteActive(inviteCode, new ICallback<InviteActiveResult>() {
            @Override
            public void onFailure(Call<InviteActiveResult> call, Throwable t) {
                // Network failures go to the base callback only; nothing is shown to the user.
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<InviteActiveResult> call, Response<InviteActiveResult> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    InviteActiveResult result = response.body();
                    // The server message is logged for every successful HTTP response, as "null"
                    // when the body is missing.
                    Log.d("activeInviteCode", ""+(result != null ? result.getMsg() : null));
                    if (result != null) {
                        if (result.getData() != null){
                            InviteActiveResult.DataBean data = result.getData();
                            if (data != null && data.getInvite_result() == 1){
                                PrefsUtil.putBoolean(activity,"ALREADY_INVITED",true);
                                view.onClear();
                                view.showError(""+result.getMsg());

                            }else {
                                view.showError(""+result.getMsg());
                            }
                            //修改用户渠道标识
                            if (data != null && data.getChannel_flag() == 1){
                                SharedPrefs.saveString(App.getInstance().getApplicationContext(),
                                        "CHANNEL_NAME", StringResources.getInstance().getString(641));
                            }

                        }else {
                            view.showError(""+result.getMsg());
                        }

                    }
                }else {
                    InviteActiveResult result = response.body();
                    if (result != null) {
                        view.showError(""+result.getMsg());
                    }
                }
            }

        });

    }

    /**
     * Call order on the view: hideLoading first, then showLoading once the title comes from the
     * cache or the request ends, whether it succeeds, fails or returns empty data.
     */
    public void loadInviteCode() {
        view.hideLoading();
        if (activity == null) {
            return;
        }
        String inviteCode = PrefsUtil.getString(activity, "INVITE_CODE", "");
        // A cached code is shown directly with no request, so only a load with no stored code asks
        // the server.
        if (!TextUtils.isEmpty(inviteCode)){
            view.showTitle(inviteCode);
            view.showLoading();

        }else {
            DataSource.getInviteCode(new ICallback<InviteCodeResult>() {
                @Override
                public void onFailure(Call<InviteCodeResult> call, Throwable t) {
                    super.onFailure(call, t);
                    if (view != null){
                        view.showLoading();
                        view.showTitle("error");
                    }

                }

                @Override
                public void onResponse(Call<InviteCodeResult> call, Response<InviteCodeResult> response) {
                    super.onResponse(call, response);
                    if (view != null){
                        view.showLoading();
                    }

                    // A missing or unsuccessful response shows the literal title "error"; the same
                    // fallback covers an empty data list and a blank code.
                    if (response == null || !response.isSuccessful()) {
                        if (view != null){
                            view.showTitle("error");
                        }
                        return;
                    }
                    InviteCodeResult result = response.body();
                    if (result != null && result.getData() != null && result.getData().size() > 0) {
                        // Only the first entry of the returned list is used, and it is cached only
                        // when non-empty, so a blank code leads to another request on the next
                        // load.
                        String inviteCode = result.getData().get(0).getInvite_code();
                        if (!TextUtils.isEmpty(inviteCode)) {
                            PrefsUtil.putString(activity, "INVITE_CODE", inviteCode);
                            if (view != null){
                                view.showTitle(inviteCode);
                            }
                        } else {
                            if (view != null){
                                view.showTitle("error");
                            }
                        }
                    } else {
                        if (view != null){
                            view.showTitle("error");
                        }
                    }
                }
            });
        }
    }

    public void shareToFacebook(View targetView,final String inviteCode) {
        // With a null activity the click stream is never subscribed, so the button does nothing
        // for this call.
        if (activity == null) {
            return;
        }
        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        StatsReporter2.reportAction(2,inviteCode);
                        // A success reported by the share listener shows a toast with string 296;
                        // a false result shows nothing.
                        StatsReporter.shareFacebook(activity, callbackManager,"https://at.umeng.com/onelink/LINK_ID", new StatsReporter.ShareListener() {
                            @Override
                            public void onShareResult(boolean result) {
                                if (result){
                                    ToastUtil.show(activity,StringResources.getInstance().getString(296));
                                }

                            }
                        });
                    }
                }));
    }

    public void shareToWhatsApp(View targetView,final String inviteCode) {
        if (activity == null) {
            return;
        }
        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // Reported as action 7 after the share call returns.
                        StatsReporter.shareWhatsApp(activity, inviteCode);
                        StatsReporter2.reportAction(7, inviteCode);
                    }
                }));
    }

    public void shareToTwitter(View targetView,final String inviteCode) {
        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // The share text comes from buildTwitterUrl, and action 8 is reported
                        // after shareTwitter returns.
                        String text = StatsReporter.buildTwitterUrl(inviteCode);
                        StatsReporter.shareTwitter(activity, text);
                        StatsReporter2.reportAction(8, inviteCode);
                    }
                }));

    }

    public void shareToLine(View targetView,final String inviteCode) {
        if (activity == null) {
            return;
        }
        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // Builds the text with buildLineText, hands it to openLine and reports
                        // action 4.
                        String text = StatsReporter.buildLineText(inviteCode);
                        StatsReporter.openLine(activity, text);
                        StatsReporter2.reportAction(4, inviteCode);
                    }
                }));
    }

    public void copyWithDialog(View targetView,final String inviteCode) {
        if (activity == null) {
            return;
        }

        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // Copies the formatted text from buildCopyText rather than the raw code
                        // used by copyInviteCode, then shows CopySuccessDialog, built new on each
                        // click.
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(StatsReporter.buildCopyText(inviteCode));
                        StatsReporter2.reportAction(3,inviteCode);
                        CopySuccessDialog copyDlg = new CopySuccessDialog(activity);
                        if (!copyDlg.isShowing()) {
                            copyDlg.show();
                        }
                    }
                }));
    }

    public void shareByLink(View targetView,final String inviteCode) {
        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // String 8 serves as a format template filled with the code, with a fixed
                        // link appended on a new line; the result goes to the clipboard and a
                        // toast with string 542 follows.
                        String text = StringFormatter.format(StringResources.getInstance().getString(8), inviteCode)
                                + " \n https://at.umeng.com/onelink/LINK_ID";
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(text);

                        StatsReporter2.reportAction(9, inviteCode);
                        ToastUtil.show(activity, StringResources.getInstance().getString(542));
                    }
                }));
    }

    public void shareViaIntent(View targetView,final String inviteCode) {
        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // Builds the same text as shareByLink and hands it to the system chooser
                        // as a plain-text ACTION_SEND intent titled with string 331, so the user
                        // picks the target app.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        String text = StringFormatter.format(StringResources.getInstance().getString(8), inviteCode)
                                + " \n https://at.umeng.com/onelink/LINK_ID";
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        activity.startActivity(Intent.createChooser(shareIntent, StringResources.getInstance().getString(331)));
                    }
                }));
    }

    public void copyToClipboard(View targetView,final String inviteCode) {
        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // Delegates to StatsReporter.copyText with the raw code and reports action
                        // 6.
                        StatsReporter.copyText(activity, inviteCode);
                        StatsReporter2.reportAction(6,inviteCode);
                    }
                }));
    }

    public void onRefreshClick(View targetView) {
        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // Re-runs the invited-count lookup, so it also does nothing while no code
                        // is cached.
                        loadInvitedCoins();
                    }
                }));
    }

    public void onInviteSubmit(final EditText editInviteCode, View targetView) {
        trackDisposable(d.f.a.d.o.e(targetView).M5(3, TimeUnit.SECONDS)
                .d5(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // Surrounding whitespace is trimmed; the attempt is reported as action 10
                        // even when the result is empty, but only non-empty codes reach
                        // activateInviteCode.
                        String code = editInviteCode.getText().toString().trim();
                        StatsReporter2.reportAction(10, code);
                        if (!TextUtils.isEmpty(code)) {
                            activateInviteCode(code);
                        }
                    }
                }));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The host activity's onActivityResult must call this for Facebook share results to reach
        // their listener.
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }

}
