package com.music.player.mvc.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.core.ui.LoadingDialog;

/**
 * Base of the mvc screens: BaseActivity's set-up, then the init hooks these screens use, in the
 * order onInitialize, onInitData, onPostInit, and their texts.
 */
public abstract class BaseInitialActivity extends BaseActivity {

    protected Context context;
    protected Context mContext;
    protected final String tag = getClass().getSimpleName();
    protected final String TAG = tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        context = this;
        mContext = this;
        super.onCreate(savedInstanceState);
        onInitialize();
        onInitData();
        onPostInit();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The subclasses bind their views in onCreate after super.onCreate, so their texts are
        // filled once onCreate has finished.
        updateTexts();
        setupTexts();
    }

    protected void onInitialize() {
    }

    protected void onInitData() {
    }

    protected void onPostInit() {
    }

    protected void updateTexts() {
    }

    protected void setupTexts() {
    }

    public void showLoading() {
        showLoading(0);
    }

    protected void showLoadingView(int messageRes) {
        showLoading(messageRes);
    }

    protected void hideLoadingView() {
        hideLoading();
    }

    /**
     * The local scan is still running: show the loading indicator until it is done.
     */
    protected void onScanInProgress() {
        showLoading();
    }
    /** The dialog shown while the local files are scanned. */
    protected LoadingDialog createScanDialog() {
        return new LoadingDialog(this);
    }

    protected LoadingDialog createWaitingDialog() {
        return createScanDialog();
    }

    /** Closes a dialog this screen showed, if it is still up. */
    protected void dismissDialog(android.app.Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
