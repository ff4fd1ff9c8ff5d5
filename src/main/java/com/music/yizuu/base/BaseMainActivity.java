/*
 * Abstract base for AppCompat screens that shares the FragmentActivity base's setup of window
 * flags, layout, view binding, StateView, activityStack and PlayService binding. It adds a
 * home-key broadcast receiver, an optional SlidingLayout, toolbar helpers and a final initViews
 * hook. Its permission listener ignores the result code; it always posts a dialog event and may
 * start a scan of local music, which runs once, controlled by a stored flag. The scan result count
 * is saved and refresh events go out on both RxBus and EventBus. onDestroy unbinds the service,
 * unregisters the receiver, releases both subscription containers and leaves activityStack.
 */
package com.music.yizuu.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.PlayService;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.ui.widget.SlidingLayout;
import com.music.yizuu.ui.widget.stateview.StateView;
import com.music.yizuu.util.ActivityUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.PermissionUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;
import com.shapps.mintubeapp.eventbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseMainActivity extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback
{

    private static long lastTime;
    /**
     * Separate static list from the one in BaseFragmentActivity; guarded the same way by locking
     * on the list in onCreate and onDestroy.
     */
    public static List<Activity> activityStack = new LinkedList<Activity>();
    private CompositeSubscription subscriptions;
    /**
     * Points at this activity only between onResume and onPause, and is null otherwise.
     */
    private Activity resumedActivity;
    protected StateView stateView;
    private CompositeDisposable disposables;

    public LoadingDialog loadingDialog;
    private boolean isLoaded = false;
    protected PlayService playService;
    private ServiceConnection serviceConnection;
    private Toolbar toolbar;

    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy, so it
     * only listens while this activity exists.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // The system puts the cause of the close into the "reason" extra; only the
                // home-key value leads to handleHomeKey.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键
                    Log.d("HOME_CL", "1");
                    handleHomeKey();
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    //表示长按home键，显示最近使用的程序列表
                }
            }
        }
    };

    private void handleHomeKey() {
        // A stored value of -1 is the default, returned when PLAY_BACK_CHOOSE has never been
        // saved.
        int playBackChoose = (int) SharedPrefs.get(this, "PLAY_BACK_CHOOSE", -1);
        if (playBackChoose == -1) {
            boolean bussinessMode = (boolean) SharedPrefs.get(getApplicationContext(), "BUSINESS_MODE", false);
            if (bussinessMode) {

            }
        }
    }

    private boolean isHomeKeyPressed = false;

    /**
     * Inflated with a null parent, so the width and height come from the MATCH_PARENT and
     * WRAP_CONTENT params given to addView; the view is appended after the layout's existing
     * children.
     */
    public void addCellularPlayerView(LinearLayout linearLayout) {
        View view = LayoutInflater.from(this).inflate(R.layout.d14cellular_player, null);
        linearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @return initial Subscription
     */
    @Nullable
    protected Subscription getInitialSubscription()
    {
        return null;
    }

    /**
     * Runs for any permission result code. LOCAL_OR_SQLITE unset or false posts
     * onDownLoadListScanStart, and SCAN_FIRST_TIME2 unset or true starts the local scan.
     */
    public PermissionUtil.PermissionResultListener permissionResultListener = new PermissionUtil.PermissionResultListener() {
        @Override
        public void onResult(int requestCode) {
            RxBus.getInstance().post("dialog_permission_download");
            if (!PrefsUtil.getBoolean(BaseMainActivity.this, "LOCAL_OR_SQLITE", false)) {
                EventBus.getDefault().post("onDownLoadListScanStart");
            }
            if (PrefsUtil.getBoolean(BaseMainActivity.this, "SCAN_FIRST_TIME2", true)) {
                scanLocalMusic();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        // Hands the system result to PermissionUtil with the listener above, so the listener's
        // work runs when PermissionUtil reports back.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionResultListener);
    }

    private void scanLocalMusic() {
        // The flag is cleared before the scan starts, so a later permission result does not scan
        // again even if this scan fails or never delivers.
        PrefsUtil.putBoolean(App.getInstance(), "SCAN_FIRST_TIME2", false);
        // The repository scan runs on the io scheduler and results arrive on the main thread;
        // completion and errors are ignored.
        AppRepository.getInstance().scanAndCreatePlayList(1, App.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(List<LocalMusic> localMusics) {
                        // Stores the number of songs found, using 0 when the list is null.
                        PrefsUtil.putInt(App.getInstance(), "SCAN_SIZE", localMusics == null ? 0 : localMusics.size());
                        // The same refresh event goes out on both buses so listeners on either one
                        // are notified.
                        RxBus.getInstance().post("REFRESH_SCAN");
                        EventBus.getDefault().post("REFRESH_SCAN");
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // As in the other base class, window flags go in before super.onCreate and the content
        // view.
        if (isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        // Here the StateView is attached before the initial subscription is added, the reverse of
        // BaseFragmentActivity's order.
        initStateView();

        // 设置【订阅】
        addSubscription(getInitialSubscription());

        ActivityUtil.init(this);
        synchronized (activityStack) {
            activityStack.add(this);
        }

        // Requires the matching unregisterReceiver in onDestroy.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        if (isSlidingEnabled()) {
            // Attached only when a subclass enables sliding, with the side given by
            // isSlidingOnLeft.
            new SlidingLayout(this, isSlidingOnLeft()).attachTo(this);
        }

        bindPlayService();
        // Called last, after views, StateView and toolbar-free setup are ready; playService is
        // usually still null here because binding completes later.
        initViews();

    }

    protected abstract void initViews();

    public boolean isSlidingEnabled()
    {
        return false;
    }

    public boolean isSlidingOnLeft()
    {
        return false;
    }

    protected void initStateView()
    {
        stateView = StateView.attach(this, isStateViewEnabled()); // initStateLayout
        stateView.setEmptyResource(R.layout.q24view_grumpily); // empty
        stateView.setRetryResource(R.layout.p11text_super); // retry
        stateView.setLoadingResource(R.layout.j20label_increased); // loading
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener()
        {
            @Override
            public void onRetryClick()
            {
                onStateRetry();
            }
        });
    }

    /** Shows one state of the page: 0 loading, 1 content, 2 empty, 3 load error. */
    public void setPageState(int state) {
        // Any value other than 0, 2 or 3, including 1 or a negative number, falls through to
        // showing content; stateView must exist, so this is only usable after onCreate.
        if (state == 0) {
            stateView.showLoading();
        } else if (state == 2) {
            stateView.showEmpty();
        } else if (state == 3) {
            stateView.showLoadError();
        } else {
            stateView.showContent();
        }
    }

    public void hideLoading() {
        stateView.showContent();
    }

    protected boolean isFullscreen()
    {
        return false;
    }

    protected abstract int getLayoutResId();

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

    public void dismissDialog() {
        if (isActivityAlive()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    protected boolean isCancelableDialog() {
        return true;
    }

    public LoadingDialog showLoadingDialog(@StringRes int message)
    {
        if (isActivityAlive()) {
            // A new dialog replaces loadingDialog on every call, and any earlier one is
            // dismissed first.
            dismissDialog();
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(isCancelableDialog());
            loadingDialog.setCanceledOnTouchOutside(isCancelableDialog());

            // As in the other base class, 0 selects the default text_loading string and any other
            // id is shown through setMessageRes.
            if (message == 0) {
                loadingDialog.setText(ResourceUtil.getString(R.string.text_loading));
            } else {
                loadingDialog.setMessageRes(message);
            }
            loadingDialog.show();
        }

        // Returns the earlier dialog, or null, when the activity is not alive.
        return loadingDialog;
    }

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
        // Every fragment the manager holds gets the result after the activity; an exception stops
        // the loop and is only printed.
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
        if (serviceConnection != null) unbindService(serviceConnection);
        super.onDestroy();
        // The receiver is unregistered after super.onDestroy, pairing with the registration in
        // onCreate.
        unregisterReceiver(homeKeyReceiver);

        if (null != subscriptions) {
            // clear unsubscribes the current members but keeps the composite usable, unlike
            // unsubscribe in BaseFragmentActivity.
            subscriptions.clear();
        }

        releaseDisposables();

        synchronized (activityStack) {
            activityStack.remove(this);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The up button behaves exactly like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    private boolean isActivityAlive()
    {
        // isDestroyed exists only from API 17; before that only isFinishing is checked.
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
        resumedActivity = null;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumedActivity = BaseMainActivity.this;
        MobclickAgent.onResume(this);
    }

    /* ----------  增加 RxJava 的 Subscription 订阅 ---------- */

    protected void addSubscription(Subscription subscription)
    {
        // Null is ignored; the composite is created on first use.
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
    public <T> void subscribeIoMain(Flowable<T> observable, org.reactivestreams.Subscriber<T> subscriber) {
        // Fully qualified RxJava 2 schedulers are used because this file imports the RxJava 1 ones
        // under the same simple names.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 释放订阅事务
     */
    public void releaseDisposables() {
        if (disposables != null) {
            // Unlike clear, dispose leaves the container disposed, so any Disposable passed to
            // addDisposable afterwards is disposed at once instead of kept.
            disposables.dispose();
        }
    }

    protected ActionBar setupActionBar(Toolbar toolbar)
    {
        // The toolbar is kept in a field, and the up arrow it enables is handled by
        // onOptionsItemSelected as a back press.
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        return actionBar;
    }

    public void replaceFragment(Fragment fragment, int resId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(resId, fragment);
        // Allowing state loss lets the replace run even after onSaveInstanceState without
        // throwing, at the cost that the change may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same name match over running services as in BaseFragmentActivity; false when none match.
     */
    protected boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected void onServiceBound() {

    }

    public Toolbar initToolbar(String title) {
        // The toolbar is looked up by id; when it is absent, the flags below still apply to
        // whatever action bar was set before.
        Toolbar mToolbar = findViewById(R.id.dEhR);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The title is written into a TextView inside the toolbar, and the action bar's own
            // title is hidden below so the text does not appear twice.
            TextView mTitle = mToolbar.findViewById(R.id.dkMX);
            mTitle.setText(title);
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
        }
        return mToolbar;
    }

    public Toolbar initToolbarWithBack(String title) {
        Toolbar mToolbar = findViewById(R.id.dEhR);
        if (mToolbar != null) {
            // Differs from initToolbar only by the navigation icon and by turning the up button
            // on.
            mToolbar.setNavigationIcon(R.drawable.v17token_tube);
            setSupportActionBar(mToolbar);
            TextView mTitle = mToolbar.findViewById(R.id.dkMX);
            mTitle.setText(title);
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }

        return mToolbar;
    }

    private void bindPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        serviceConnection = new MainPlayConnection();
        // BIND_AUTO_CREATE creates the service when needed; the binding holds until onDestroy
        // unbinds.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private class MainPlayConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on PlayService returning a PlayBinder; onServiceBound runs only
            // after playService is set.
            playService = ((PlayService.PlayBinder) service).getService();
            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; playService is not cleared when the service disconnects.
            Log.e(MainPlayConnection.class.getSimpleName(), "service disconnected");
        }
    }
}
