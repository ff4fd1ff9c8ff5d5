/*
 * onCreate runs a fixed sequence: window flag and action bar first, then the layout and
 * ButterKnife binding, then the title, then the presenter, view, init and data hooks, the four
 * text hooks, and last the event subscription. Permission results pass through one shared
 * listener, which forwards them to the PermissionCallback set most recently. RxJava 1
 * subscriptions and RxJava 2 disposables go into two containers that are created on first use.
 * Both containers are ended in onDestroy, together with the single reused progress dialog.
 */
package com.music.yizuu.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.util.ActivityUtil;
import com.music.yizuu.util.PermissionUtil;

import com.music.yizuu.data.newnet.ApiCallback2;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: sets the layout from getLayoutId() (or getLayoutResId()), binds its
 * views, runs the subclass's init and text hooks, and ends its subscriptions in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showProgressDialog and reused afterwards, so each later call replaces
     * the message of the same dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Stays null until the first non-null subscription is added; onDestroy checks for null before
     * unsubscribing.
     */
    private CompositeSubscription subscriptions;
    private CompositeDisposable disposables;
    private PermissionCallback permissionCallback;
    /**
     * The same instance goes to both the request and the result handling. It reads
     * permissionCallback only when a result arrives, so a later requestPermission or
     * setPermissionCallback replaces the earlier callback, and only the latest one hears.
     */
    private final PermissionUtil.PermissionResultListener permissionListener = new PermissionUtil.PermissionResultListener() {
        @Override
        public void onResult(int requestCode) {
            if (permissionCallback != null) {
                permissionCallback.onGranted(requestCode);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.init(this);
        // Added before setContentView, as part of the window set-up.
        if (isLockScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        ActionBar actionBar = getSupportActionBar();
        // The bar is hidden if either isToolbarHidden returns true or hasActionBar returns false.
        if (actionBar != null && (isToolbarHidden() || !hasActionBar())) {
            actionBar.hide();
        }
        int layoutId = getLayoutId();
        // With 0, no content view is set and ButterKnife.bind is skipped, so the views of a
        // subclass that sets its own layout are not bound here.
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        String title = getTitleText();
        // getTitleText takes precedence and getToolbarTitle is the fallback; when both are null,
        // the activity's title is left as it is.
        if (title == null) title = getToolbarTitle();
        if (title != null) setToolbarTitle(title);
        initPresenter();
        initView();
        onInit();
        initData();
        // The subclasses fill their texts under one of these names.
        setViewText();
        setTextLabels();
        refreshLabels();
        initTexts();
        // addSubscription ignores null, so the default subscribeEvents adds nothing.
        addSubscription(subscribeEvents());
    }

    /** Asks for storage; the callback hears once it is granted (at once when it is held already). */
    public void requestPermission(PermissionCallback callback) {
        permissionCallback = callback;
        // The fixed request code 2 is passed, and the outcome reaches the callback through
        // permissionListener.
        PermissionUtil.requestPermission(this, 2, permissionListener);
    }

    /** Sets the callback that hears the next granted permission. */
    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    public void requestWriteStorage(PermissionCallback callback) {
        requestPermission(callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // System results go to the same listener used for the request, so the callback stored at
        // request time hears them.
        PermissionUtil.handlePermissionResult(this, requestCode, permissions, grantResults, permissionListener);
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    /**
     * The screen's name for statistics, under the names the subclasses give it.
     */
    protected String pageName() {
        return getClass().getSimpleName();
    }

    protected String getPageName() {
        return pageName();
    }

    protected String getScreenName() {
        return pageName();
    }

    protected String getTitleText() {
        return null;
    }

    protected String getToolbarTitle() {
        return null;
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void onInit() {
    }

    protected void initData() {
    }

    protected void setViewText() {
    }

    protected void setTextLabels() {
    }

    protected void refreshLabels() {
    }

    protected void initTexts() {
    }

    /**
     * The subscription to the events this screen listens to; ended in onDestroy.
     */
    protected Subscription subscribeEvents() {
        return null;
    }

    public boolean isLockScreen() {
        return false;
    }

    public boolean isToolbarHidden() {
        return false;
    }

    protected boolean hasActionBar() {
        return true;
    }

    public boolean enableSlideClose() {
        return true;
    }

    public boolean isAdEnabled() {
        return true;
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void setTitleText(String title) {
        setToolbarTitle(title);
    }

    protected void setFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    protected void addSubscription(Subscription subscription) {
        // Returning before the container exists keeps it null when every subscription is null.
        if (subscription == null) return;
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    protected void startActivityTask(Subscription subscription) {
        addSubscription(subscription);
    }

    protected <T> void addSubscription(Flowable<T> request, ApiCallback2<T> callback) {
        addRequest(request, callback);
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /** Runs a backend request in the background and hands its answer to the callback on the main thread. */
    public <T> void addRequest(Flowable<T> request, ApiCallback2<T> callback) {
        // subscribeWith returns the callback itself, and that object is what gets stored, so
        // disposing it in onDestroy cancels a request that is still running.
        addDisposable(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(callback));
    }

    /**
     * Shows a progress dialog with the given text; 0 shows it without text.
     */
    public ProgressDialog showProgressDialog(int messageRes) {
        // Showing a dialog on a finishing or destroyed activity fails, so this returns the current
        // dialog, which may be null, without showing it.
        if (isFinishing() || isDestroyed()) return progressDialog;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // A message resource of 0 clears any earlier text instead of calling getString, which
        // would fail for id 0.
        progressDialog.setMessage(messageRes == 0 ? null : getString(messageRes));
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading(int messageRes) {
        showProgressDialog(messageRes);
    }

    public void showLoading() {
        showProgressDialog(0);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog is not left attached to a window that is going away.
        dismissProgressDialog();
        if (subscriptions != null) {
            // Unsubscribing ends the composite for good, so a subscription added to it afterwards
            // is unsubscribed at once.
            subscriptions.unsubscribe();
        }
        if (disposables != null) {
            // Disposing cancels every pending request added through addRequest, so none of their
            // callbacks run after the screen is gone.
            disposables.dispose();
        }
        super.onDestroy();
    }
}
