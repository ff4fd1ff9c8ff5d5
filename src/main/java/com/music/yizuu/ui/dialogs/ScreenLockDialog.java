/*
 * Shows three text lines and two buttons whose clicks arrive as RxView streams throttled to one
 * per three seconds. When the dialog sits on an Activity, the turn-off button stores 2 under
 * "USER_SELF_SHOW_LOCK", finishes that activity and then dismisses the dialog. The cancel button
 * only dismisses. Both subscriptions are handed to addDisposable.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.music.yizuu.R;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ScreenLockDialog extends BaseDialog {
    @BindView(R.id.ilhn)
    Button btnCancel;
    @BindView(R.id.ilyk)
    Button btnTurnOff;
    @BindView(R.id.iljw)
    TextView tvTitle;
    @BindView(R.id.igho)
    TextView tvTitle2;
    @BindView(R.id.icxy)
    TextView tvTitle3;

    public ScreenLockDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public void applyText() {
        tvTitle.setText(StringResources.getInstance().getString(302));
        // The looked-up text is used as a format string, with the app name as its one argument.
        tvTitle2.setText(String.format(StringResources.getInstance().getString(486), AppContextHolder.getString(R.string.app_name)));
        tvTitle3.setText(StringResources.getInstance().getString(487));
        btnCancel.setText(StringResources.getInstance().getString(589));
        btnTurnOff.setText(StringResources.getInstance().getString(413));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must have bound the buttons already, because RxView.clicks needs the view
        // right here.
        super.onCreate(savedInstanceState);

        // throttleFirst lets the first click through and ignores further clicks for the next 3
        // seconds.
        addDisposable(RxView.clicks(btnTurnOff).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Outside an Activity nothing is saved or finished, but the dialog is still
                // dismissed below.
                if (context instanceof Activity) {
                    SharedPrefs.put(context, "USER_SELF_SHOW_LOCK", 2);
                    ((Activity) context).finish();
                }
                // Dismiss runs only while the dialog is still showing.
                if (isShowing())
                    dismiss();
            }
        }));

        addDisposable(RxView.clicks(btnCancel).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (isShowing())
                    dismiss();
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.g19recovery_ivar;
    }
}
