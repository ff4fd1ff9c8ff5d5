/*
 * Offers a button that logs a click, dismisses the dialog if it is still showing and starts
 * PlayerLauncher with the value 3. Clicks are throttled to one per three seconds. The click
 * subscription is handed to addDisposable from the parent dialog. applyStrings sets only the
 * cancel button's label.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.music.yizuu.R;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GetFreeDialog extends BaseDialog {

    @BindView(R.id.inzf)
    Button btnGetFree;
    @BindView(R.id.ilhn)
    Button btnCancel;

    public GetFreeDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public void applyStrings() {
        btnCancel.setText(StringResources.getInstance().getString(589));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // throttleFirst lets the first click through and drops the rest for 3 seconds. Clicks at 0
        // s, 1 s and 3.5 s fire at 0 s and 3.5 s.
        addDisposable(RxView
                .clicks(btnGetFree)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Analytics.reportGetFreeClick(1);

                        // The launch below runs whether or not the dialog was still showing.
                        if (isShowing()) {
                            dismiss();
                        }

                        PlayerLauncher.start(context, 3);
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.d8list_password;
    }
}
