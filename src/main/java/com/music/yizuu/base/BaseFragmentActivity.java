/*
 * Abstract base for FragmentActivity screens that builds the window and content from subclass
 * hooks, then binds views, registers in the shared activityStack, attaches a StateView and binds
 * PlayService. Every permission request stores one PermissionCallback and routes the system result
 * through permissionResultListener, so whichever request ran last decides who hears any result.
 * RxJava 1 subscriptions and RxJava 2 disposables are gathered while the activity lives and
 * released in onDestroy. That method also unbinds the service and leaves the stack. One
 * loadingDialog field is shared by the two show methods and dismissDialog.
 */
package com.music.yizuu.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.music.yizuu.R;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.ll.PlayService;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.ui.widget.stateview.StateView;
import com.music.yizuu.util.ActivityUtil;
import com.music.yizuu.util.PermissionUtil;
import com.music.yizuu.util.ResourceUtil;
import com.shapps.mintubeapp.eventbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import org.reactivestreams.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base {@link FragmentActivity} which handles the back navigation automatically.
 */
public abstract class BaseFragmentActivity extends FragmentActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback
{

    /**
     * Static list shared by every instance: onCreate adds and onDestroy removes while holding the
     * list's own lock, so other code that walks it should lock on it as well.
     */
    public static List<Activity> activityStack = new LinkedList<Activity>();
    /**
     * Subscription 容器
     */
    private CompositeSubscription subscriptions;
    /**
     * Created lazily by addDisposable; releaseDisposables clears it, which disposes the current
     * members but keeps the container usable for later additions.
     */
    private CompositeDisposable disposables;
    protected StateView stateView;
    public LoadingDialog loadingDialog;
    /**
     * Null until PlayConnection.onServiceConnected runs, which happens after onCreate has
     * returned, so subclasses should reach it from onServiceBound rather than from onCreate.
     */
    protected PlayService playService;
    /**
     * Non-null once bindPlayService has run; onDestroy needs it to unbind.
     */
    private ServiceConnection serviceConnection;

    /**
     * A single slot: each requestPermission call overwrites it, so with two requests in flight the
     * last stored callback receives both results.
     */
    private PermissionCallback permissionCallback;

    /**
     * Passes the numeric code straight to PermissionUtil; what each of these codes selects is
     * decided there.
     */
    public void requestPermissionZero(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        PermissionUtil.requestPermission(this, 0, permissionResultListener);
    }

    /**
     * Caller-supplied permissions use request code 100; the result comes back through
     * onRequestPermissionsResult into permissionResultListener.
     */
    public void requestPermissionsCustom(PermissionCallback permissionCallback, String[] permissions) {
        this.permissionCallback = permissionCallback;
        PermissionUtil.requestPermissions(this, permissions, permissionResultListener, 100);
    }

    public void requestPermissionTen(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        PermissionUtil.requestPermissions(this, PermissionUtil.PERMISSIONS_TEN, permissionResultListener, 10);
    }

    public void requestPermissionTwelve(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        PermissionUtil.requestPermissions(this, PermissionUtil.PERMISSIONS_TWELVE, permissionResultListener, 12);
    }

    /**
     * Receives the code PermissionUtil reports; with no callback stored it falls back to posting
     * an event string on RxBus instead.
     */
    public PermissionUtil.PermissionResultListener permissionResultListener = new PermissionUtil.PermissionResultListener() {
        @Override
        public void onResult(int permissionCode) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionResult(permissionCode);
            } else {
                RxBus.getInstance().post("dialog_permission_download");
            }
        }
    };

    public void requestPermissionTwo(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        PermissionUtil.requestPermission(this, 2, permissionResultListener);
    }

    public void requestPermissionFour(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        PermissionUtil.requestPermission(this, 4, permissionResultListener);
    }

    public void requestPermissionSix(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        PermissionUtil.requestPermission(this, 6, permissionResultListener);
    }

    public void requestPermissionSeven(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        PermissionUtil.requestPermission(this, 7, permissionResultListener);
    }

    public void requestPermissionFive(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        PermissionUtil.requestPermission(this, 5, permissionResultListener);
    }

    /**
     * The system result is handed to PermissionUtil together with permissionResultListener, which
     * is how the stored callback is reached.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionResultListener);
    }

    /**
     * @return initial Subscription
     */
    @Nullable
    protected Subscription getInitialSubscription()
    {
        // addSubscription ignores null, so subclasses with no initial subscription need not
        // override this.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Window flags are set before super.onCreate and setContentView so they are in place when
        // the decor is built; translucent status is applied only on KITKAT and later.
        if (isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks the bound views up in
        // it.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        // 设置【订阅】
        addSubscription(getInitialSubscription());

        ActivityUtil.init(this);
        // Locked on the list itself, matching the removal in onDestroy.
        synchronized (activityStack) {
            activityStack.add(this);
        }

        // Runs after setContentView so the StateView attaches to the inflated content.
        initStateView();

        // Binding starts here, but playService is only assigned later, in the connection callback.
        bindPlayService();

    }

    protected void initStateView()
    {
        // isStateViewEnabled is passed through to attach; the three layouts below are shown for
        // the empty, retry and loading states.
        stateView = StateView.attach(this, isStateViewEnabled()); // initStateLayout
        stateView.setEmptyResource(R.layout.q24view_grumpily); // empty
        stateView.setRetryResource(R.layout.p11text_super); // retry
        stateView.setLoadingResource(R.layout.j20label_increased); // loading
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener()
        {
            @Override
            public void onRetryClick()
            {
                // A retry click only calls the onStateRetry hook, which does nothing unless a
                // subclass overrides it.
                onStateRetry();
            }
        });
    }

    protected abstract int getLayoutResId();

    protected boolean isFullscreen()
    {
        return false;
    }

    /**
     * Linear scan of the running services, matched by fully qualified class name; returns false
     * when none match or the list is empty.
     */
    protected boolean isServiceRunning(Class<? extends android.app.Service> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected abstract String getPageTitle();

    protected boolean isTranslucentStatus()
    {
        return false;
    }

    protected boolean isStateViewEnabled()
    {
        return false;
    }

    protected void onStateRetry()
    {
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Does nothing when the activity is finishing or destroyed, when no dialog exists, or when it
     * is already hidden.
     */
    public void dismissDialog() {
        if (isActivityAlive()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * One value drives both back-key cancelling and touch-outside cancelling in the show methods.
     */
    protected boolean isCancelableDialog() {
        return true;
    }

    public LoadingDialog showLoadingDialog(@StringRes int message)
    {
        if (isActivityAlive()) {
            // Each call dismisses a dialog that is still showing, then creates a new one and
            // overwrites loadingDialog.
            dismissDialog();
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(isCancelableDialog());
            loadingDialog.setCanceledOnTouchOutside(isCancelableDialog());

            // A resource id of 0 selects the default loading text; showLoadingDialog(0) shows
            // text_loading, while any other id goes to setMessageRes.
            if (message == 0) {
                loadingDialog.setText(ResourceUtil.getString(R.string.text_loading));
            } else {
                loadingDialog.setMessageRes(message);
            }
            loadingDialog.show();
        }

        // When the activity is not alive nothing is shown and the earlier dialog, or null if none
        // was ever made, is returned.
        return loadingDialog;
    }

    /**
     * Same steps as showLoadingDialog, but takes ready text instead of a string resource.
     */
    public LoadingDialog showMessageDialog(CharSequence message)
    {
        if (isActivityAlive()) {
            dismissDialog();
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(isCancelableDialog());
            loadingDialog.setCanceledOnTouchOutside(isCancelableDialog());

            loadingDialog.setMessage(message);
            loadingDialog.show();
        }

        return loadingDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // After the activity's own handling, the same result is passed to every fragment the
        // manager holds; an exception ends the loop at that fragment and is only printed.
        FragmentManager manager = this.getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            try {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);

                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unbinds before super.onDestroy; the null check covers a connection that was never
        // created.
        if (serviceConnection != null) unbindService(serviceConnection);
        super.onDestroy();

        if (null != subscriptions) {
            // Unsubscribing an RxJava 1 CompositeSubscription also makes it unsubscribe anything
            // added to it afterwards.
            subscriptions.unsubscribe();
        }
        releaseDisposables();

        synchronized (activityStack) {
            activityStack.remove(this);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's home/up button behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isActivityAlive()
    {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !(isDestroyed() || isFinishing());
        } else {
            return !isFinishing();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The analytics agent's onPause and onResume are called in matching lifecycle methods so
        // it can pair them.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /* ----------  增加 RxJava 的 Subscription 订阅 ---------- */

    protected void addSubscription(Subscription subscription)
    {
        // Null is ignored; the container is created on the first real subscription.
        if (subscription == null) return;

        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }

    /**
     * 添加【订阅】主在【Activity.onDestroy()】取消订阅
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Applies the schedulers to the flowable and subscribes the given subscriber.
     */
    public <T> void subscribeIoMain(Flowable<T> observable, Subscriber<T> subscriber) {
        // Upstream work runs on the io scheduler and events reach the subscriber on the main
        // thread; nothing here is added to disposables, so cancelling is left to the subscriber's
        // own Subscription.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 释放订阅事务
     */
    public void releaseDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Called on the main thread just after playService has been assigned; empty by default.
     */
    protected void onServiceBound() {

    }
    private void bindPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        serviceConnection = new PlayConnection();
        // BIND_AUTO_CREATE starts the service if it is not running, and the binding lasts until
        // onDestroy unbinds it.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    private class PlayConnection implements ServiceConnection
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on PlayService returning a PlayBinder from its bind call.
            playService = ((PlayService.PlayBinder) service).getService();
            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; playService keeps its last reference after a disconnect.
            Log.e(PlayConnection.class.getSimpleName(), "service disconnected");
        }
    }
}
