/*
 * Shows a dialog with one action view, throttled to one click every three seconds. If Instagram is
 * installed, a click sends a bundled drawable to it through a share chooser; otherwise it shows a
 * toast. In both cases the dialog is then dismissed if still showing. The ShareListener, if set,
 * is told only when the share intent was started. The click subscription goes to addDisposable
 * from the parent dialog.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.music.yizuu.R;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.ScreenUtil;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ShareInstagramDialog extends BaseDialog {


    @BindView(R.id.iljw)
    TextView tvTitle;
    @BindView(R.id.iogo)
    TextView tvMsg;
    @BindView(R.id.ioog)
    TextView tvGoIni;

    public ShareInstagramDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addDisposable(RxView
                .clicks(tvGoIni)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // The check runs on every click, so installing or removing Instagram while
                        // the dialog is open is picked up.
                        if (isInstagramInstalled(context)) {
                            shareToInstagram(context);
                            if (listener != null) {
                                listener.onShare();
                            }
                        } else {
                            ToastUtils.show(context, StringResources.getInstance().getString(380));
                        }


                        if (isShowing()) {
                            dismiss();
                        }

                    }
                }));
    }

    /**
     * setPackage limits the chooser to Instagram's package. EXTRA_STREAM carries a URI that
     * ScreenUtil builds from the drawable id and this app's package name.
     */
    private void shareToInstagram(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");


        intent.putExtra(Intent.EXTRA_STREAM, ScreenUtil.getResourceUri(R.drawable.p24redirect_uses, context.getPackageName()));

        intent.setPackage("com.instagram.android");

        // No FLAG_ACTIVITY_NEW_TASK is set, so context is expected to be an Activity for
        // startActivity to succeed.
        context.startActivity(Intent.createChooser(intent, "Share to"));
    }

    private boolean isInstagramInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            // getApplicationInfo throws NameNotFoundException when the package manager does not
            // know the package. That is the only case read as not installed.
            packageManager.getApplicationInfo("com.instagram.android", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void applyStrings() {

    }

    public ShareListener getListener() {
        return listener;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    ShareListener listener;

    public interface ShareListener {
        public void onShare();
    }

    @Override
    public int getLayoutId() {
        return R.layout.x2frontiers_status;
    }
}
