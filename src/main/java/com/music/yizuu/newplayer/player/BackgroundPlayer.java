/*
 * Plays audio in an Android service and keeps an ongoing custom notification in step with the
 * player's title, uploader, thumbnail, progress, play state and repeat mode. onCreate builds the
 * notification first. It then creates the inner player controller and a binder around it,
 * registers a screen-off receiver that can open a lock-screen activity, and listens on an event
 * bus for sleep-timer start and stop events. Start intents and notification button broadcasts go
 * to the inner controller, whose playback callbacks rebuild the remote views and post the
 * notification again. The service and controller share the remote views, the builder, the lock
 * manager and several preference keys; onClose tears all of it down and stops the service.
 */
package com.music.yizuu.newplayer.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.music.yizuu.R;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.newplayer.player.event.PlayerEventListener;
import com.music.yizuu.n.player.helper.LockManager;
import com.music.yizuu.n.player.helper.PlayerHelper;
import com.music.yizuu.n.player.playback.DeferredMediaSource;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.util.ExoCacheTool;
import com.music.yizuu.n.util.ListHelper;
import com.music.yizuu.util.PlaybackNotifier;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;
import com.shapps.mintubeapp.eventbus.RxBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The service is both started (onStartCommand forwards intents) and bound (onBind hands out the
 * binder around the controller); one controller instance lives from onCreate until onClose.
 */
public final class BackgroundPlayer extends Service {
    private static final String TAG = "BackgroundPlayer";
    /**
     * Because this is true, every guarded Log.d call in this class is emitted.
     */
    private static final boolean DEBUG = true;

    private NotificationManager notificationManager;
    private LockManager lockManager;

    /**
     * Sent by the notification's close button; the controller's receiver clears the player-on
     * flag, closes the service and marks the static playing flag false.
     */
    public static final String ACTION_CLOSE = "com.music.yizuu.player.BackgroundPlayer.CLOSE";

    // Opens the player controls from the notification
    public static final String ACTION_OPEN_CONTROLS = "com.music.yizuu.player.BackgroundPlayer.OPEN_CONTROLS";

    /**
     * Sent by the play/pause button; the receiver toggles playback and then copies isPlaying into
     * the static playing flag.
     */
    public static final String ACTION_PLAY_PAUSE = "com.music.yizuu.player.BackgroundPlayer.PLAY_PAUSE";

    /**
     * Sent by the repeat button; the receiver calls onRepeatClicked, and onRepeatModeChanged then
     * rebuilds the notification so the icon follows the new mode.
     */
    public static final String ACTION_REPEAT = "com.music.yizuu.player.BackgroundPlayer.REPEAT";

    /**
     * Sent by the previous button; handled by onPlayPrevious, which also asks for a progress
     * update.
     */
    public static final String ACTION_PLAY_PREVIOUS
            = "com.music.yizuu.player.BackgroundPlayer.ACTION_PLAY_PREVIOUS";
    /**
     * Sent by the next button; handled by onPlayNext, which also asks for a progress update.
     */
    public static final String ACTION_PLAY_NEXT
            = "com.music.yizuu.player.BackgroundPlayer.ACTION_PLAY_NEXT";
    /**
     * Added to the controller's filter and routed to onVideoPlayChongQi; none of the buttons wired
     * in setupNotification sends it.
     */
    public static final String ACTION_PLAY_CHONGQI
            = "com.music.yizuu.youtobe.CHONGQI";

    /**
     * One id serves for startForeground, notify and cancel, so every post replaces the same
     * notification. It is also the request code of every button PendingIntent; those stay distinct
     * because each Intent carries a different action.
     */
    private static final int NOTIFICATION_ID = 123789;

    /**
     * Name of the ImageView method that RemoteViews.setInt calls by reflection, chosen by SDK
     * level; setControlsOpacity passes it for the button alpha.
     */
    private final String setAlphaMethodName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? "setImageAlpha" : "setAlpha";

    /**
     * Compact and expanded layouts of the notification; resetNotification replaces both objects,
     * so older references stop affecting what is shown.
     */
    private RemoteViews notRemoteView;
    private RemoteViews bigNotRemoteView;
    /**
     * Builder posted by updateNotification and startForeground; it is rebuilt together with the
     * two remote views.
     */
    private NotificationCompat.Builder notBuilder;

    /**
     * Set in onCreate and nulled in onClose; setRemoteViewsData skips all content while it is
     * null.
     */
    private BasePlayerImpl basePlayerImpl;
    /**
     * Returned from onBind; after onClose it is null, so a bind after closing receives no binder.
     */
    private IBinder mBinder;
    /**
     * False while the screen is off, so progress ticks still reach the bound listener but skip
     * rebuilding the notification.
     */
    private boolean shouldUpdateOnProgress;
    /**
     * Created lazily by addSubscription and unsubscribed in onDestroy.
     */
    private  CompositeSubscription mSubscriptions;
    private int nowPosition = -1;
    @Override
    public void onCreate() {
        Logger.logLifecycle("onCreate");
        if (DEBUG) Log.d(TAG, "onCreate() called");

        resetNotification();

        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        lockManager = new LockManager(this);
        // On Android O and above the channel is created and the service enters the foreground at
        // once; below O the first startForeground comes from handleIntent.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
            // The channel has high importance, but the vibration pattern {0} and a null sound keep
            // it silent.
            NotificationChannel channel = new NotificationChannel("123","aa",NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null,null);
            notificationManager.createNotificationChannel(channel);
            // Only this first builder gets channel "123"; builders made later by
            // createNotification carry the app_name string as their channel id.
            notBuilder.setChannelId("123");


            startForeground(NOTIFICATION_ID, notBuilder.build());
        }

        // The controller is set up before the binder that wraps it, so a client binding after
        // onCreate always receives a ready controller.
        basePlayerImpl = new BasePlayerImpl(this);
        basePlayerImpl.setup();
        mBinder = new PlayerServiceBinder(basePlayerImpl);

        // Starts true on the assumption that the screen is on; onScreenOnOff updates it from
        // screen broadcasts.
        shouldUpdateOnProgress = true;
        initScreenLockUi();
        // PlaybackNotifier is attached here and detached in onDestroy; updateMetadata feeds it
        // titles and durations in between.
        PlaybackNotifier.getInstance().attach(this);

        // The bus subscription is kept in mSubscriptions so that onDestroy can drop it. Events are
        // compared with equals against string constants, so events of other types fall through
        // without effect.
        addSubscription(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Sleep timer start / stop events. A player closed for the radio (whose
                        // screen stores milliseconds) leaves a start to the radio service.
                        if (o.equals("TIME_SLEEP_TIME_START") && basePlayerImpl != null) {
                            // A start re-reads TIME_SLEEP and restarts the countdown; it is
                            // ignored once the controller has been nulled by onClose.
                            setSleepTimeDown();
                        } else if (o.equals("TIME_SLEEP_TIME_STOP")) {
                            // A stop only cancels the countdown; the preferences keep whatever the
                            // last tick wrote.
                            if(sleepDisposed != null &&
                                    !sleepDisposed.isDisposed()) {
                                sleepDisposed.dispose();
                            }
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber()));
    }
    /**
     * Null subscriptions are ignored, and the composite is created on first use.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (this.mSubscriptions == null) {
            this.mSubscriptions = new CompositeSubscription();
        }
        this.mSubscriptions.add(subscription);
    }
    /**
     * Unsubscribing the composite ends every bus subscription; in RxJava 1, anything added
     * afterwards is unsubscribed immediately.
     */
    public void onUnsubscribe() {
        if (this.mSubscriptions != null) {
            this.mSubscriptions.unsubscribe();
        }
    }
    /**
     * Handle of the running countdown; the bus stop event, a restart, an error, completion and
     * resetTimer all dispose it.
     */
    Disposable sleepDisposed;
    /**
     * Number of one-second ticks for the current countdown, read from TIME_SLEEP when it starts.
     */
    long time;
    /**
     * Any running countdown is cancelled first, so at most one is active. Example: TIME_SLEEP 300
     * gives take(300), ticks 0 to 299, and onNext writes 300, 299 and so on down to 1. onComplete
     * then runs after about 300 seconds.
     */
    public void setSleepTimeDown() {
        if(sleepDisposed != null && !sleepDisposed.isDisposed()) {
            sleepDisposed.dispose();
        }
        time = PrefUtil.getLong(this,"TIME_SLEEP", -1L);
        // A missing pref yields -1; zero or negative values end here, after the old countdown was
        // already disposed.
        if(time <= 0) {
            return;
        }
        // Ticks come from the io scheduler, but observeOn moves every callback to the main thread,
        // so the preference writes and the pause call run there.
        Observable
                .interval(1, TimeUnit.SECONDS, Schedulers.io())
                .take(time)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs at subscribe time, before the first tick, so the handle
                        // is in place before anything else can dispose it.
                        sleepDisposed = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The remaining seconds are saved on each tick, so other screens can read
                        // the countdown from preferences.
                        PrefUtil.putLong(BackgroundPlayer.this,"TIME_SLEEP", time - aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the countdown stops and TIME_SLEEP keeps the last value
                        // written.
                        Logger.log("dlj====sleepTimeonError");
                        if (sleepDisposed != null && !sleepDisposed.isDisposed()){
                            sleepDisposed.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Completion clears timer_flag and writes -100 to TIME_SLEEP, a value
                        // distinct from the 0 that resetTimer writes.
                        PrefUtil.putInt(BackgroundPlayer.this,"timer_flag", 0);
                        PrefUtil.putLong(BackgroundPlayer.this,"TIME_SLEEP",-100L);
                        Logger.log("dlj====sleepTimeonComplete");
                        if (sleepDisposed != null && !sleepDisposed.isDisposed()){
                            sleepDisposed.dispose();
                        }
                        // The controller's play/pause handler runs at expiry only when has_stop is
                        // false, which is also the default.
                        if(!PrefUtil.getBoolean(BackgroundPlayer.this, "has_stop", false)) {
                            if(basePlayerImpl != null) {
                                basePlayerImpl.onVideoPlayPause();
                            }
                        }
                    }
                });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logLifecycle("onStartCommand");
        if (DEBUG) {
            Log.d(TAG, "onStartCommand() called with: intent = [" + intent + "], " +
                    "flags = [" + flags + "], startId = [" + startId + "]");
        }
        // A null intent, or one arriving after onClose, is ignored; otherwise handleIntent also
        // puts the service back in the foreground.
        if (basePlayerImpl != null && intent != null) {
            basePlayerImpl.handleIntent(intent);
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it for
        // memory.
        return Service.START_NOT_STICKY;
    }

    /**
     * Called from the open-controls broadcast with the application context, which is not an
     * Activity.
     */
    public void openControl(Context context) {
        final Intent intent = PlayerLauncher.getControlsIntent(context);
        // Below N, setFlags replaces the intent's flags with NEW_TASK, which a non-activity
        // context needs to start an activity; on N and above the intent is used as returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
        // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the opened controls are
        // visible.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    //////////////////////////////////////////////////////////////////////////
    private void onScreenOnOff(boolean on) {
        if (DEBUG) {
            Log.d(TAG, "onScreenOnOff() called with: " +
                    "on = [" + on + "]");
        }
        shouldUpdateOnProgress = on;

        // Asking for a progress update right away lets the notification catch up as soon as the
        // screen turns back on.
        basePlayerImpl.triggerProgressUpdate();
    }

    //////////////////////////////////////////////////////////////////////////
    ////////////////////Notifications/////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    private void resetNotification() {
        notBuilder = createNotification();
    }

    /**
     * Both layouts get the same buttons and content; the package name is written out rather than
     * taken from the context.
     */
    private NotificationCompat.Builder createNotification() {
        notRemoteView = new RemoteViews("com.music.yizuu", R.layout.f0delay_operations);
        bigNotRemoteView = new RemoteViews("com.music.yizuu", R.layout.a9font_openwork);

        setupNotification(notRemoteView);
        setupNotification(bigNotRemoteView);

        // The channel id argument is the app_name string. setOngoing keeps the notification from
        // being swiped away, and public visibility shows it in full on the lock screen.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, AppContextHolder.getString(R.string.app_name))
                .setOngoing(true)
                .setSmallIcon(R.drawable.r13added_bourbons)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCustomContentView(notRemoteView)
                .setCustomBigContentView(bigNotRemoteView);

        // Priority MAX affects ordering on versions that predate channels; from O onward the
        // channel importance governs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        return builder;
    }

    /**
     * Each button sends an implicit broadcast with only an action set; it reaches the receiver
     * whose filter setupBroadcastReceiver fills.
     */
    private void setupNotification(RemoteViews remoteViews) {
        remoteViews.setOnClickPendingIntent(R.id.igsn, PendingIntent.getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_PLAY_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.iaww, PendingIntent.getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT));

        // Tapping the thumbnail opens the player controls
        remoteViews.setOnClickPendingIntent(R.id.invv, PendingIntent.getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_OPEN_CONTROLS), PendingIntent.FLAG_UPDATE_CURRENT));

        remoteViews.setOnClickPendingIntent(R.id.ijji, PendingIntent.getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_REPEAT), PendingIntent.FLAG_UPDATE_CURRENT));

        remoteViews.setOnClickPendingIntent(R.id.ibxx, PendingIntent.getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_PLAY_PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.ikoc, PendingIntent.getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_PLAY_NEXT), PendingIntent.FLAG_UPDATE_CURRENT));

        // Text, thumbnail and repeat icon are filled last, once the click intents are wired.
        setRemoteViewsData(remoteViews);
    }

    /**
     * Nothing happens until both the views and the controller exist.
     */
    private void setRemoteViewsData(final RemoteViews remoteViews) {
        if (remoteViews == null || basePlayerImpl == null)
            return;

        // A thumbnail string without "http" is treated as a local file path; any other non-null
        // value is loaded as a URL. Both loads are scaled to 100 by 100 and run asynchronously.
        if (basePlayerImpl.getPlayQueue() != null) {
            if (basePlayerImpl.getVideoThumbnail() != null && !basePlayerImpl.getVideoThumbnail().contains("http")) {
                String logoUrl = new File(basePlayerImpl.getVideoThumbnail()).getAbsolutePath();
                Glide.with(this).load(logoUrl)
                        .apply(new RequestOptions()
                                .override(100, 100))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The bitmap lands in these views without posting, so it shows
                                // only at the next updateNotification, and only if
                                // resetNotification has not replaced the views in between.
                                remoteViews.setImageViewBitmap(R.id.iavo, ((BitmapDrawable) resource).getBitmap());
                            }

                        });
            } else if (basePlayerImpl.getVideoThumbnail() != null) {
                Glide.with(this).load(basePlayerImpl.getVideoThumbnail())
                        .apply(new RequestOptions()
                                .override(100, 100))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                remoteViews.setImageViewBitmap(R.id.iavo, ((BitmapDrawable) resource).getBitmap());
                            }

                        });
            }
        }

        // Title, uploader and repeat icon are set whether or not a play queue exists.
        remoteViews.setTextViewText(R.id.icxb, basePlayerImpl.getVideoTitle());
        remoteViews.setTextViewText(R.id.ilys, basePlayerImpl.getUploaderName());
        setRepeatModeIcon(remoteViews, basePlayerImpl.getRepeatMode());
    }

    /**
     * Synchronized on the service because several player callbacks post through it. -1 keeps the
     * current play button image; any other value is set as the play button image in both views
     * before posting.
     */
    private synchronized void updateNotification(int drawableId) {
        if (notBuilder == null) return;
        if (drawableId != -1) {
            if (notRemoteView != null)
                notRemoteView.setImageViewResource(R.id.igsn, drawableId);
            if (bigNotRemoteView != null)
                bigNotRemoteView.setImageViewResource(R.id.igsn, drawableId);
        }
        // An exception from notify is swallowed, so a failed post cannot break the playback
        // callback that asked for it.
        if (notificationManager != null && notBuilder != null) {
            try {
                notificationManager.notify(NOTIFICATION_ID, notBuilder.build());
            }catch (Exception e) {
            }
        }
    }

    /**
     * Applies one alpha from 0 to 255 to the play/pause, next and previous buttons in both
     * layouts, through the method named in setAlphaMethodName.
     */
    private void setControlsOpacity(@IntRange(from = 0, to = 255) int opacity) {
        if (notRemoteView != null)
            notRemoteView.setInt(R.id.igsn, setAlphaMethodName, opacity);
        if (bigNotRemoteView != null)
            bigNotRemoteView.setInt(R.id.igsn, setAlphaMethodName, opacity);

        if (notRemoteView != null)
            notRemoteView.setInt(R.id.ikoc, setAlphaMethodName, opacity);
        if (bigNotRemoteView != null)
            bigNotRemoteView.setInt(R.id.ikoc, setAlphaMethodName, opacity);

        if (notRemoteView != null)
            notRemoteView.setInt(R.id.ibxx, setAlphaMethodName, opacity);
        if (bigNotRemoteView != null)
            bigNotRemoteView.setInt(R.id.ibxx, setAlphaMethodName, opacity);
    }

    /**
     * Maps the ExoPlayer repeat mode to its icon; any other value leaves the icon unchanged.
     */
    private void setRepeatModeIcon(final RemoteViews remoteViews, final int repeatMode) {
        switch (repeatMode) {
            case Player.REPEAT_MODE_OFF:
                remoteViews.setInt(R.id.ijji, "setImageResource", R.drawable.exo_controls_repeat_off);
                break;
            case Player.REPEAT_MODE_ONE:
                remoteViews.setInt(R.id.ijji, "setImageResource", R.drawable.exo_controls_repeat_one);
                break;
            case Player.REPEAT_MODE_ALL:
                remoteViews.setInt(R.id.ijji, "setImageResource", R.drawable.exo_controls_repeat_all);
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////
    ////////////////////Service Lifecycle/////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logLifecycle("onBind");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logLifecycle("onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Logger.logLifecycle("onDestroy");
        if (DEBUG) Log.d(TAG, "destroy() called");
        // The field is initialised at declaration and registered in onCreate, so it is always
        // non-null here.
        if (mScreenActionReceiver != null) {
            unregisterReceiver(mScreenActionReceiver);
        }
        resetTimer();
        onUnsubscribe();
        onClose();
        PlaybackNotifier.getInstance().detach(this);
    }

    /**
     * Clears the timer completely: 0 seconds, flag off and has_stop false, so a later start begins
     * fresh.
     */
    private void resetTimer() {
        if (sleepDisposed != null && !sleepDisposed.isDisposed()){
            sleepDisposed.dispose();
        }
        PrefUtil.putLong(this,"TIME_SLEEP", 0L);
        PrefUtil.putInt(this,"timer_flag", 0);
        PrefUtil.putBoolean(this,"has_stop", false);
    }

    /**
     * Can run more than once, for instance from ACTION_CLOSE, from shutdown and again from
     * onDestroy. Each step checks for null, and the fields are nulled afterwards, so later calls
     * only cancel and stop again.
     */
    private void onClose() {
        if (DEBUG) Log.d(TAG, "onClose() called");

        if (lockManager != null) lockManager.releaseWifiAndCpu();

        if (basePlayerImpl != null) {
            // The listener learns of the stop before the controller is destroyed, while the player
            // still exists.
            basePlayerImpl.stopActivityBinding();
            basePlayerImpl.destroy();
        }

        if (notificationManager != null)
            notificationManager.cancel(NOTIFICATION_ID);

        mBinder = null;
        basePlayerImpl = null;
        lockManager = null;

        // Removing the foreground notification and calling stopSelf ends the started state; the
        // service is destroyed once no clients remain bound.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Id whose play URL was uploaded most recently; it stops shareLine from sending the same id
     * twice in a row.
     */
    private String nowPlayingYoutubeId = "";

    /**
     * Uploads only when the id matches DeferredMediaSource.ResolveYoutubeId, differs from the last
     * uploaded id and the URL contains "http". The id is recorded before the request returns, so a
     * failed upload is not retried for that id. Exceptions are caught and ignored.
     */
    private void shareLine(String youtubeID, String url) {
        try {
            if (youtubeID.equals(DeferredMediaSource.ResolveYoutubeId) && !youtubeID.equals(nowPlayingYoutubeId)) {
                if (url.contains("http")) {
                    Log.d("shareLine--", url);
                    nowPlayingYoutubeId = youtubeID;
                    ApiClient.uploadPlayUrl(youtubeID, url, 1, new ResponseCallback() {
                        @Override
                        public void onSuccess(int code, String msg) {
                            Log.d("onUpdateProgress---cu", "success==" + youtubeID + "==url==" + url);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            Log.d("onUpdateProgress---cu", "onFailed==" + youtubeID);
                        }
                    });
                }
            }
        } catch (Exception e) {
            System.out.println();
        }
    }

    /**
     * The class is inner rather than static, so it reaches the service fields directly. It also
     * checks a weak reference and returns early in most callbacks once that reference is cleared.
     */
    public class BasePlayerImpl extends PlayerController {

        private WeakReference<BackgroundPlayer> reference;
        BasePlayerImpl(BackgroundPlayer service) {
            super(service);
            reference=new WeakReference<>(service);
        }

        @Override
        public void handleIntent(Intent intent) {
            super.handleIntent(intent);

            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;

            resetNotification();
            if (bigNotRemoteView != null) {
                bigNotRemoteView.setProgressBar(R.id.iaxo, 100, 0, false);
            }
            if (notRemoteView != null) {
                notRemoteView.setProgressBar(R.id.iaxo, 100, 0, false);
            }
            backgroundPlayer.startForeground(NOTIFICATION_ID, notBuilder.build());
        }

        @Override
        public void initThumbnail(final String url) {
            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;
            resetNotification();
            updateNotification(-1);
            super.initThumbnail(url);
        }

        @Override
        public void onThumbnailReceived(Bitmap thumb) {
            super.onThumbnailReceived(thumb);

            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;

            if (thumb != null) {
                resetNotification();

                if (notRemoteView != null) {
                    notRemoteView.setImageViewBitmap(R.id.iavo, thumb);
                }
                if (bigNotRemoteView != null) {
                    bigNotRemoteView.setImageViewBitmap(R.id.iavo, thumb);
                }

                updateNotification(-1);
            }
        }

        @Override
        public void onPrepared(boolean playWhenReady) {
            super.onPrepared(playWhenReady);
            // Volume is reset to full each time a source is prepared.
            simpleExoPlayer.setVolume(1f);
        }

        @Override
        public void onShuffleClicked() {
            super.onShuffleClicked();

            updatePlayback();
        }

        @Override
        public void onUpdateProgress(int currentProgress, int duration, int bufferPercent, String filePath) {
            updateProgress(currentProgress, duration, bufferPercent, filePath);
            PlayQueueItem streamItem = null;
            try {
                streamItem = getPlayQueue().getItem();
                if (!TextUtils.isEmpty(DeferredMediaSource.ResolveYoutubePlayUrl)) {
                    Uri playUri = Uri.parse(DeferredMediaSource.ResolveYoutubePlayUrl);
                    String playScheme = playUri.getScheme();
                    if (!TextUtils.isEmpty(DeferredMediaSource.ResolveYoutubePlayUrl) && DeferredMediaSource.ResolveYoutubePlayUrl.contains("http")) {
                        if (currentProgress > 3000) {
                            shareLine(streamItem.getId(), DeferredMediaSource.ResolveYoutubePlayUrl);
                        }
                    }
                }
            } catch (Exception e) {

            }
            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;

            if (!backgroundPlayer.shouldUpdateOnProgress) return;
            resetNotification();

            if (bigNotRemoteView != null) {
                // Using the duration as the bar's max shows the ratio directly; example: 90000 of
                // 180000 fills half. The expanded view also gets "current / duration" text.
                bigNotRemoteView.setProgressBar(R.id.iaxo, duration, currentProgress, false);
                bigNotRemoteView.setTextViewText(R.id.iila, PlayerHelper.getTimeString(currentProgress) + " / " + PlayerHelper.getTimeString(duration));
            }
            if (notRemoteView != null) {
                notRemoteView.setProgressBar(R.id.iaxo, duration, currentProgress, false);
            }

            updateNotification(-1);
        }

        @Override
        public void onPlayPrevious() {
            super.onPlayPrevious();
            // The progress update refreshes the bar and the listener without waiting for the next
            // tick.
            triggerProgressUpdate();
        }

        @Override
        public void onPlayNext() {
            super.onPlayNext();
            // The progress update refreshes the bar and the listener without waiting for the next
            // tick.
            triggerProgressUpdate();
        }

        @Override
        public void destroy() {
            super.destroy();

            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;

            if (backgroundPlayer.notRemoteView != null)
                backgroundPlayer.notRemoteView.setImageViewBitmap(R.id.iavo, null);
            if (backgroundPlayer.bigNotRemoteView != null)
                backgroundPlayer.bigNotRemoteView.setImageViewBitmap(R.id.iavo, null);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            super.onPlaybackParametersChanged(playbackParameters);
            // Speed and pitch changes are passed to the bound listener.
            updatePlayback();
        }

        @Override
        public void onRepeatModeChanged(int i) {
            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer != null){
                backgroundPlayer.resetNotification();
                backgroundPlayer.updateNotification(-1);
            }
            updatePlayback();
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            System.out.print("");
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            super.onPositionDiscontinuity(reason);
        }

        @Override
        public void sync(@NonNull final PlayQueueItem item, @Nullable final StreamInfo info) {
            super.sync(item, info);

            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer != null){
                backgroundPlayer.resetNotification();
                backgroundPlayer.updateNotification(-1);
            }
            updateMetadata();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public MediaSource sourceOf(final PlayQueueItem item, final StreamInfo info) {
            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return null;

            final int index = ListHelper.getDefaultVideoFormat(info.getVideoStreams());
            if (index<0) {
                if (!item.isPodcast() && item.getUrl().isEmpty()) {
                    return null;
                } else {
                    // The casts expect SharedPrefs.get to return the boxed type of its default
                    // value.
                    int musicType=(int)SharedPrefs.get(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
                    boolean cacheType2 = (boolean) SharedPrefs.get(AppContextHolder.getContext(), "MUSIC_TYPE2", true);
                    if(musicType ==1&&cacheType2) {
                        // Example: with the defaults and an item URL ending ".mp4", this test
                        // fails and the item URL is played. For any other item URL, the item's url
                        // is overwritten with the info URL, which is then played.
                        if (info.getUrl() != null && !item.getUrl().contains("mp4")) {
                            item.url = info.getUrl();
                            if (info.getUrl().contains("http")) {
                                ExoCacheTool.updateCacheData(info.getId(), info.getUrl());
                            }
                            return buildMediaSource(info.getUrl(), null);
                        } else {
                            if (item.getUrl().contains("http")) {
                                ExoCacheTool.updateCacheData(info.getId(), item.getUrl());
                            }
                            return buildMediaSource(item.getUrl(), null);
                        }
                    }else{
                        // In this branch the cache is keyed with the item URL, but the source is
                        // built from the info URL.
                        if (item.getUrl().contains("http")) {
                            ExoCacheTool.updateCacheData(info.getId(), item.getUrl());
                        }
                        return buildMediaSource(info.getUrl(), null);
                    }

                }
            } else {
                VideoStream v = ListHelper.getVideoStream(info);
                DeferredMediaSource.ResolveYoutubePlayUrl = v.url;
                ExoCacheTool.updateCacheData(info.getId(), v.url);
                return buildMediaSource(v.url, null);
            }
        }

        @Override
        public void shutdown() {
            super.shutdown();

            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;

            backgroundPlayer.onClose();
        }

        //////////////////////////////////////////////////////////////////////////
        ////////////////////Activity Bindings/////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////


        public void setActivityListener(PlayerEventListener listener) {

            BackgroundPlayer backgroundPlayer= reference.get();
            if (backgroundPlayer!=null) {
                activityListener = listener;
            }
            updateMetadata();
            updatePlayback();
            triggerProgressUpdate();
        }

        /**
         * The listener is cleared only if it is the current one, so a late unbind from an older
         * client cannot detach a newer one.
         */
        public void removeActivityListener(PlayerEventListener listener) {
            BackgroundPlayer backgroundPlayer= reference.get();
            if (backgroundPlayer==null)return;

            if (activityListener == listener) {
                activityListener = null;
            }
        }

        /**
         * Also records the current item for sharing, and passes the cleaned title and duration to
         * PlaybackNotifier when a title and player exist.
         */
        private void updateMetadata() {
            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;
            if (activityListener != null && currentItem != null) {
                activityListener.onMetadataUpdate(currentItem);
            }
            if(currentItem != null) {
                ShareUtil.setCurrentItem(currentItem);
                if(currentItem.getTitle() != null) {
                    if(simpleExoPlayer != null) {
                        PlaybackNotifier.getInstance().update(backgroundPlayer, DownloadManager2.getInstance().cleanTitle(currentItem.getTitle()), simpleExoPlayer.getDuration());
                    }
                }
            }
        }

        /**
         * Sends state, repeat mode, shuffle and playback parameters only when a listener, a player
         * and a queue all exist.
         */
        private void updatePlayback() {
            if (reference.get() == null)return;
            if (activityListener != null && simpleExoPlayer != null && playQueue != null) {
                activityListener.onPlaybackUpdate(currentState, getRepeatMode(), playQueue.isShuffled(), getPlaybackParameters());
            }
        }

        private void updateProgress(int currentProgress, int duration, int bufferPercent, String filePath) {
            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;
            if (activityListener != null) {
                activityListener.onProgressUpdate(currentProgress, duration, bufferPercent, filePath);
            }
        }

        /**
         * Called from onClose; the listener is told the service stopped and is then dropped.
         */
        private void stopActivityBinding() {

            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;

            if (activityListener != null) {
                activityListener.onServiceStopped();
                activityListener = null;
            }
        }
        //////////////////////////////////////////////////////////////////////////
        ////////////////////player Broadcast receiver//////////////////////////////
        //////////////////////////////////////////////////////////////////////////

        @Override
        protected void setupBroadcastReceiver(IntentFilter intentFilter) {
            super.setupBroadcastReceiver(intentFilter);

            intentFilter.addAction(ACTION_CLOSE);
            intentFilter.addAction(ACTION_PLAY_PAUSE);

            intentFilter.addAction(ACTION_OPEN_CONTROLS);
            intentFilter.addAction(ACTION_REPEAT);

            intentFilter.addAction(ACTION_PLAY_PREVIOUS);
            intentFilter.addAction(ACTION_PLAY_NEXT);

            intentFilter.addAction(ACTION_PLAY_CHONGQI);

            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        }

        @Override
        public void onBroadcastReceived(Intent intent) {
            super.onBroadcastReceived(intent);

            if (intent == null || intent.getAction() == null)
                return;
            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;
            Log.d("BasePlayer", "onBroadcastReceived() called with: intent = [" + intent + "]");

            switch (intent.getAction()) {
                case ACTION_CLOSE:
                    // Clearing IS_NEW_PLAYER_ON before closing stops the screen-off receiver from
                    // opening the lock screen for a closed player.
                    PrefUtil.putBoolean(backgroundPlayer,"IS_NEW_PLAYER_ON", false);
                    backgroundPlayer.onClose();
                    PlayerController.musicplayerIsPlaying = false;
                    break;
                case ACTION_PLAY_PAUSE:
                    onVideoPlayPause();
                    // The static flag is read after the toggle, so it reflects the new state.
                    PlayerController.musicplayerIsPlaying = isPlaying();
                    break;
                case ACTION_PLAY_CHONGQI:
                    onVideoPlayChongQi();
                    break;
                case ACTION_OPEN_CONTROLS:
                    backgroundPlayer.openControl(BackgroundPlayer.this.getApplicationContext());
                    break;
                case ACTION_REPEAT:
                    onRepeatClicked();
                    break;
                case ACTION_PLAY_NEXT:
                    onPlayNext();
                    break;
                case ACTION_PLAY_PREVIOUS:
                    onPlayPrevious();
                    break;
                case Intent.ACTION_SCREEN_ON:
                    backgroundPlayer.onScreenOnOff(true);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    backgroundPlayer.onScreenOnOff(false);
                    break;
            }
            // Runs after every broadcast that passes the checks, whether or not an action matched.
            System.gc();
        }

        //////////////////////////////////////////////////////////////////////////
        ////////////////////Player event listener/////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////

        @SuppressWarnings("SuspiciousNameCombination")
        @Override
        public void changeState(int state) {
            // Each state change is forwarded to the bound listener.
            super.changeState(state);

            updatePlayback();
        }

        @Override
        public void onBlocked() {
            super.onBlocked();

            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;

            // The notification is posted again without changing the play button image.
            backgroundPlayer.updateNotification(-1);
        }

        @Override
        public void onPlaying() {
            super.onPlaying();

            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;

            // The playing image is shown, IS_NEW_PLAYER_ON is set so screen-off can show the lock
            // screen, and Wi-Fi and CPU locks are held during playback.
            backgroundPlayer.updateNotification(R.drawable.x22text_manual);
            PrefUtil.putBoolean(backgroundPlayer, "IS_NEW_PLAYER_ON", true);
            backgroundPlayer.lockManager.acquireWifiAndCpu();
        }

        @Override
        public void onPaused() {
            super.onPaused();

            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;

            // The paused image is shown and the progress loop is stopped so no ticks arrive while
            // paused; the locks are released.
            backgroundPlayer.updateNotification(R.drawable.i13eggnog_boundary);
            if (isProgressLoopRunning()) stopProgressLoop();
            backgroundPlayer.lockManager.releaseWifiAndCpu();
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            BackgroundPlayer backgroundPlayer=reference.get();
            if (backgroundPlayer==null)return;
            backgroundPlayer.resetNotification();
            if (backgroundPlayer.bigNotRemoteView != null) {
                // Fresh views show a full bar (100 of 100) and the completion image, and the locks
                // are released.
                backgroundPlayer.bigNotRemoteView.setProgressBar(R.id.iaxo, 100, 100, false);
            }
            if (backgroundPlayer.notRemoteView != null) {
                backgroundPlayer.notRemoteView.setProgressBar(R.id.iaxo, 100, 100, false);
            }

            backgroundPlayer.updateNotification(R.drawable.r13virtue_more);
            backgroundPlayer.lockManager.releaseWifiAndCpu();
        }

        /**
         * Loading changes need no notification change.
         */
        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onSeekProcessed() {
        }
    }

    /**
     * Registered by the service itself in onCreate, separately from the controller's receiver; it
     * decides whether to open the lock-screen activity when the screen turns off.
     */
    private BroadcastReceiver mScreenActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                //play video screen lock
                int useSelfShowLock = (int) SharedPrefs.get(context, "USER_SELF_SHOW_LOCK", 1);
                int lockType = (int) SharedPrefs.get(context, "PLAY_BACK_CHOOSE", 1);
                boolean modelShowLock = lockType == 0 ? true : false;
                boolean showLock;
                // USER_SELF_SHOW_LOCK 1 or -1 (default 1) shows the lock screen, and 2 hides it.
                // Any other value defers to PLAY_BACK_CHOOSE, where 0 means show. Example: 0 and 0
                // shows it; 0 and 1 does not.
                if (useSelfShowLock == 1 || useSelfShowLock == -1) {
                    showLock = true;
                } else if (useSelfShowLock == 2) {
                    showLock = false;
                } else {
                    showLock = modelShowLock;
                }
                // The lock screen also needs IS_NEW_PLAYER_ON, which onPlaying sets and the close
                // action clears.
                boolean isNewPlayerOn = PrefUtil.getBoolean(context, "IS_NEW_PLAYER_ON", false);
                if (showLock && isNewPlayerOn) {
                    Intent lockIntent = new Intent(context, MyLockScreenActivity.class);
                    // NEW_TASK is required because the activity is started from a service rather
                    // than from an activity.
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(lockIntent);
                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            }
        }
    };

    /**
     * Registers the screen on/off receiver.
     */

    private void initScreenLockUi() {
        // Screen on and off broadcasts reach only receivers registered at runtime. This one is
        // registered once in onCreate and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mScreenActionReceiver, intentFilter);
    }
}
