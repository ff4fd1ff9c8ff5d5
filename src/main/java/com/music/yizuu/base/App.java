/*
 * Application subclass that, in onCreate, publishes itself through static getters, then sets up
 * preferences, analytics, stream extraction, image loading, a global RxJava error handler, and the
 * ad and local-media libraries in a fixed order. A lifecycle callback counts started activities to
 * detect each return to the foreground, where it may show a delayed interstitial ad and report a
 * pending permission result. The static appContext, instance and appPrefs (plus its aliases) are
 * shared app-wide and stay null until onCreate runs. The player controller and a weakly held radio
 * player are handed in through setters.
 */
package com.music.yizuu.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.music.yizuu.R;
import com.music.yizuu.ads.InterstitialAdManager;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.localplayer.LocalMediaManager;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.localplayer.library.LocalLibraryInitializer;
import com.music.yizuu.newplayer.DownloaderFactory;
import com.music.yizuu.newplayer.player.PlayerController;
import com.music.yizuu.newplayer.player.radio.RadioPlayer;
import com.music.yizuu.newplayer.util.ExceptionUtils;
import com.music.yizuu.ui.services.LockService;
import com.music.yizuu.util.AppPreferences;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.PermissionUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.List;

import org.schabi.newpipe.extractor.NewPipe;
import org.xutils.x;

public class App extends Application {

    /**
     * Tag for the warning logged when the Firebase instance-id lookup fails.
     */
    private String logTag = App.class.getSimpleName();

    public static final int REQUEST_CODE_PERMISSION = 0x1111;

    private static Context appContext;
    /**
     * Created in initPreferences during onCreate, so it is null for any code that runs earlier.
     */
    public static AppPreferences appPrefs;
    /** appPrefs under the names other screens read it by. */
    public static AppPreferences sharedPrefs, preferences, prefs;
    private static App instance;
    private PlayerController player;
    private WeakReference<RadioPlayer> radioPlayerRef;
    /**
     * Read together with playerReady by the delayed interstitial check, which shows an ad only
     * when this is false and playerReady is true.
     */
    public static boolean isSuspended;


    private String tunerChannel = "GP_TUNER";
    private String adSdkId = "YOUR_SDK_ID";
    private String installId = "YOUR_INSTALL_ID";
    private int maxRetries = 3;
    public static Activity currentActivity;
    public static boolean playerReady;
    /**
     * Number of activities currently between onStart and onStop; a change from 0 to 1 marks a
     * return to the foreground.
     */
    private static int startedActivityCount;
    private void setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            // Decides via ExceptionUtils.containsAny whether the error involves I/O, socket or
            // interrupt exceptions, which are dropped instead of crashing.
            private boolean isIgnorable(
                    @io.reactivex.annotations.NonNull Throwable throwable) {
                return (ExceptionUtils.containsAny(throwable, IOException.class, SocketException.class, InterruptedException.class, InterruptedIOException.class));
            }

            @SuppressLint("LongLogTag")
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                Log.e("com.music.yizuu", "RxJavaPlugins.ErrorHandler called with -> : throwable = [" + throwable.getClass().getName() + "]");
                // Errors that could not be delivered to a subscriber arrive wrapped, so the cause
                // is unwrapped first; for example, an UndeliverableException around a
                // SocketException becomes the SocketException and is then ignored.
                if (throwable instanceof UndeliverableException) {
                    throwable = throwable.getCause();
                }
                if (throwable instanceof CompositeException) {
                    // 如果是组合异常，其中任一可忽略即返回
                    CompositeException compositeException = (CompositeException) throwable;
                    List<Throwable> exceptions = compositeException.getExceptions();
                    for (Throwable ex : exceptions) {
                        if (isIgnorable(ex)) {
                            return;
                        }
                    }
                }
                if (isIgnorable(throwable)) {
                    return;
                }
                // Anything not ignorable is passed to the thread's uncaught-exception handler, so
                // real bugs still surface as they would without this handler.
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
            }
        });
    }

    /**
     * Alias of getAppContext; both return null before onCreate has run.
     */
    public static Context getContext() {
        return getAppContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static App getInstance() {
        return instance;
    }

    private void initPreferences() {
        appPrefs = AppPreferences.create(this);
        // All four static names point at the same AppPreferences object, so a write through one is
        // visible through the others.
        sharedPrefs = preferences = prefs = appPrefs;
    }

    private void initAnalytics() {
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Writes to appPrefs, which is why initPreferences must run before this method.
        appPrefs.putLong("ONLINETIME", System.currentTimeMillis());
        FirebaseApp.initializeApp(this);
        // Asynchronous; on success the token is stored under FCM_REGID, and on failure only a
        // warning is logged and nothing is stored.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    Log.w(logTag, "getInstanceId failed", exception);
                    return;
                }
                String deviceToken = task.getResult().getToken();
                PrefsUtil.putString(appContext, "FCM_REGID", deviceToken);
            }
        });
        FirebaseAnalytics.getInstance(this);
    }

    private void initLibraries() {
        NewPipe.init(DownloaderFactory.create());
        createNotificationChannel();
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        // Installs the process-wide RxJavaPlugins error handler.
        setupRxErrorHandler();

    }

    private void startLockService() {
        // From Android O on, a service started while the app may be in the background must go
        // through startForegroundService, and the service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LockService.class));
        } else {
            startService(new Intent(this, LockService.class));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can be
        // loaded during startup.
        MultiDex.install(this);
    }

    /**
     * Uses reflection to stop the runtime daemon that kills the process when a finalizer runs too
     * long; any failure, such as a missing class or field, is caught and only printed.
     */
    public void disableFinalizerWatchdog() {
        try {
            Class watchdogClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method stopMethod = watchdogClass.getSuperclass().getDeclaredMethod("stop");
            stopMethod.setAccessible(true);
            Field instanceField = watchdogClass.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            stopMethod.invoke(instanceField.get(null));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public PlayerController getPlayer() {
        return player;
    }

    /**
     * Only onActivityStarted and onActivityStopped do work; the other callbacks are empty.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;
            // Runs only on the 0-to-1 transition: launching gives 0 to 1 and fires, but switching
            // from activity A to B gives 1, 2, then back to 1 when A stops, so it does not fire.
            if (startedActivityCount == 1) {
                if (PrefsUtil.getBoolean(appContext, "DOWNLOAD_MODE", false) || (Boolean) SharedPrefs.get(appContext, "PRIORITY_SWITCH_STATUS", false)) {
                    // The 500 ms delay means isSuspended and playerReady are checked when the
                    // runnable runs, not when the activity starts; a successful show is reported
                    // as download-mode event 2.
                    ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isSuspended && playerReady) {
                                boolean ready=InterstitialAdManager.getInstance().showInterstitial(appContext, null);
                                if (ready){
                                    StatsReporter2.reportDownloadMode(2);
                                }
                            }
                        }
                    }, 500);
                }
                //从后台到前台
                DebugLog.log("后台->前台");
                // A nonzero value marks a pending permission request and its source; 0 means
                // nothing to report.
                int activateForm=(int) SharedPrefs.get(getInstance(),"DOWN_IS_PERMISSION",0);
                if (activateForm==0){
                    return;
                }
                boolean hasPermission= PermissionUtil.checkPermission(activity, 2);
                if (!hasPermission){
                    // The second argument is 1 when the permission is still missing and 2 when it
                    // was granted.
                    StatsReporter2.reportPermission(activateForm,1,2);
                }else {
                    StatsReporter2.reportPermission(activateForm,2,2);
                }
                // Reset to 0 so the same result is reported only once.
                SharedPrefs.put(appContext,"DOWN_IS_PERMISSION",0);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            //前台到后台
            startedActivityCount--;
            // Reaching 0 means no activity is started, which is treated as the app going to the
            // background.
            if (startedActivityCount == 0) {
                DebugLog.log("前台->后台");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Finds the current process name by matching its pid against the running processes; returns
     * null when context is null or no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other init so the static getters and ResourceUtil-based calls below can
        // use the context.
        appContext = this;
        instance = this;


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        x.Ext.init(this);
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        // From Android P on, WebView data cannot be shared between processes, so each non-default
        // process gets its own data directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this); //获取进程名称
            if (!getPackageName().equals(processName)) { //判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName); //设置 webView 所需的进程名称
            }
        }

        // Order matters: preferences first, then analytics, which writes to them, then the
        // libraries.
        initPreferences();
        initAnalytics();
        initLibraries();

        // A failure here is swallowed so the rest of startup still runs.
        try {
            LocalLibraryManager.getInstance().init(this);
        } catch (Exception ex) {
        }
        AppLovinSdk.initializeSdk(appContext);



        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        LocalLibraryInitializer.initialize(this);

        LocalMediaManager.getInstance().init(this);

        initEmptyHook();


    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN and higher levels mean the UI is no longer visible; this only logs.
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            Log.i("bo", "APP遁入后台");
        }
    }

    public void createNotificationChannel() {
        // Notification channels exist only from Android O on, so older versions skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String appName = ResourceUtil.getString(R.string.app_name);
        String channelName = ResourceUtil.getString(R.string.app_name);
        String channelDescription = ResourceUtil.getString(R.string.notification_channel_description);
        // The app name serves as both channel id and visible name; IMPORTANCE_LOW posts
        // notifications without sound.
        NotificationChannel channel = new NotificationChannel(appName, channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(channelDescription);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    public void setPlayer(PlayerController player) {
        this.player = player;
    }

    public void setRadioPlayer(RadioPlayer radioPlayer) {
        // Held weakly, so App does not keep the radio player alive after its owner releases it.
        radioPlayerRef = new WeakReference<>(radioPlayer);
    }

    private void initEmptyHook(){
    }
}
