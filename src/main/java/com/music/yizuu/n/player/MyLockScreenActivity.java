/*
 * Shows a music controller on the lock screen, above the keyguard. It binds to the
 * BackgroundPlayer service and mirrors the current queue item and playback state. onCreate starts
 * a clock loop, binds the service and starts native ad loading. When the connection arrives,
 * ServiceConnectionObj stores the player, registers this activity as its listener and fills in
 * title, artist and artwork. Player callbacks then refresh the metadata and the play/pause icon.
 * The previous, pause and next clicks drive the player and try to show an ad. onDestroy stops the
 * clock, releases the ad loader and unbinds, which also removes the player listener.
 */
package com.music.yizuu.n.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.mvc.ads.manager.AdManager2;
import com.music.yizuu.mvc.ads.manager.AdPolicy;
import com.music.yizuu.n.player.event.PlayerEventListener;
import com.music.yizuu.n.playlist.PlayQueueItem;
import com.music.yizuu.ui.dialogs.ScreenLockDialog;
import com.music.yizuu.ui.popwindow.AnchoredPopup;
import com.music.yizuu.ui.widget.MyTextView;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.BitmapUtils;
import com.music.yizuu.util.HandlerFactory;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tc.com.tc.TcashThumbnailGravity;

public class MyLockScreenActivity extends BaseActivity implements PlayerEventListener {

    private static String TAG = "MyLockScreenActivity";

    /**
     * Player taken from the service binder. It is null until a connection succeeds and null again
     * after unbind, so each use checks it first.
     */
    protected BasePlayer player;

    @BindView(R.id.ibps)
    ImageView ivNextMusic;
    @BindView(R.id.ilfw)
    ImageView ivPreMusic;
    @BindView(R.id.iiep)
    ImageView ivPauseMusic;
    @BindView(R.id.ikce)
    ImageView ivMore;
    @BindView(R.id.ilyz)
    ImageView ivClose;
    @BindView(R.id.ihvc)
    ImageView ivBkg;
    @BindView(R.id.insi)
    TextView mDate;
    @BindView(R.id.iivu)
    TextView mTime;
    @BindView(R.id.iook)
    ProgressBar progressBar;
    @BindView(R.id.ijiu)
    RelativeLayout framBanner;
    @BindView(R.id.iljf)
    RelativeLayout rlControl;

    @BindView(R.id.invr)
    TextView song_name;
    @BindView(R.id.ijpc)
    TextView singer_name;

    private Handler mHandler;
    /**
     * True only between a successful bindService and the next unbind. It keeps unbindService from
     * being called a second time.
     */
    private boolean serviceBound;
    private ServiceConnection serviceConnection;
    private Context context;

    @BindView(R.id.ijaj)
    MyTextView tv_clide_to_unlock;

    @Override
    protected void setViewText() {
        tv_clide_to_unlock.setText(StringResources.getInstance().getString(626));
    }

    private Ad mAdInfo;
    boolean isFirstShow = true;

    @BindView(R.id.ibhl)
    ImageView iv_setting;


    @BindView(R.id.ikfr)
    LinearLayout ll_ad_view;
    private NativeAdLayout adParent;
    private View adView;

    private boolean isClostAd = false;
    /**
     * Set by the first successful native load, so only that load shows an ad at once. Later loads
     * just replace mNativeAd.
     */
    private boolean isFirstHadShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The translucent status bar is applied on API 19 and later. FLAG_SHOW_WHEN_LOCKED lets
        // the window appear above the keyguard, and FLAG_DISMISS_KEYGUARD dismisses a non-secure
        // keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        context = this;
        // Global flag that stays raised while this activity lives. onDestroy sets it back to
        // false.
        App.callbackManager = true;

        Analytics.init();
        mHandler = HandlerFactory.create(this);

        // Starts the clock loop at once. updateRunnable reposts itself, so it keeps running until
        // onDestroy removes it.
        mHandler.post(updateRunnable);

        serviceConnection = getServiceConnection();

        bind();

        adParent = new NativeAdLayout(this);
        adParent.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initAd();

        // Empties the ad container and hides the close icon, only when framBanner is bound. A
        // later showAD call can render an ad again and make the icon visible again.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (framBanner != null) {
                    isclosetype = true;
                    ll_ad_view.removeAllViews();
                    ivClose.setVisibility(View.GONE);
                }
            }
        });


        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Hides the navigation bar in immersive mode so the controller fills the screen. A user
        // swipe can still bring the bar back.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);


    }


    private MoPubNative moPubNative;
    private NativeAd mNativeAd;
    private AdapterHelper adapterHelper;

    private void initAd() {
        // Creates the native loader through AdManager2. The listener keeps the newest loaded ad in
        // mNativeAd and calls showAD only for the first load.
        moPubNative = AdManager2.getInstance().createNative(context, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {

                Log.i(TAG, "onNativeLoad ..");
                mNativeAd = nativeAd;

                if (!isFirstHadShow) {
                    isFirstHadShow = true;

                    showAD();
                }

            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // A failed load is only logged. mNativeAd keeps any earlier ad, so showAD can
                // still render it.
                Log.i(TAG, "Native ad failed to load with error: " + errorCode.toString());
            }
        });

        // The policy refresh and loader registration come after the listener is attached.
        AdPolicy.getInstance().refresh(new Class[0]);
        AdManager2.getInstance().registerNative(moPubNative);


    }

    /**
     * Tries to render the stored native ad into ll_ad_view. It runs on the first load and after
     * each previous, pause or next click.
     */
    private void showAD() {


        //加载广告

        if (!AdPolicy.getInstance().shouldShow(MyLockScreenActivity.this, TcashThumbnailGravity.TOP_LEFT,
                100, 250)) {
            // Reached only when AdPolicy.shouldShow returns false for this activity with TOP_LEFT
            // gravity and 100 by 250. The AdapterHelper is created once and reused for every later
            // render.
            if (adapterHelper == null) {
                adapterHelper = new AdapterHelper(context, 0, 3);
            }

            // If no ad has loaded yet, nothing is rendered and the close icon is left as it was.
            // The loader is still registered again below.
            if (mNativeAd != null) {
                ivClose.setVisibility(View.VISIBLE);
                AdManager2.getInstance().renderAd(ll_ad_view, mNativeAd, adapterHelper);
            }

            AdManager2.getInstance().registerNative(moPubNative);

        }

        //刷新广告
        AdPolicy.getInstance().refresh(new Class[0]);
    }


    private void bind() {
        // BIND_AUTO_CREATE creates the BackgroundPlayer service if needed. The player itself
        // arrives later in onServiceConnected, not from this call.
        boolean bound = bindService(getBindIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            unbindService(serviceConnection);
        }
        serviceBound = bound;
    }

    private void unbind() {
        // Acts only once per successful bind. The activity listener is removed while player is
        // still set, and only then is the reference dropped. Called from onDestroy, from
        // onServiceStopped and from a failed connection check.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            stopPlayerListener();
            player = null;
        }
    }

    public Intent getBindIntent() {
        return new Intent(this, BackgroundPlayer.class);
    }

    public void stopPlayerListener() {
        // Listener registration exists only on BackgroundPlayer.BasePlayerImpl, so a null player
        // or any other player type is skipped.
        if (player != null && player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).removeActivityListener(this);
        }
    }

    class ServiceConnectionObj implements ServiceConnection {

        /**
         * Holds the activity weakly, so a callback that arrives after the activity has been
         * collected returns without doing anything.
         */
        private WeakReference<MyLockScreenActivity> reference;

        ServiceConnectionObj(MyLockScreenActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        public String getTag() {
            return TAG;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(getTag(), "Player service is connected");
            MyLockScreenActivity activity = reference.get();
            if (activity == null) return;

            // Any other binder type leaves player as it was. If that is null, the check below
            // unbinds.
            if (service instanceof PlayerServiceBinder) {
                activity.player = ((PlayerServiceBinder) service).getPlayerInstance();
            }

            // A player without a queue, a queue adapter or an inner player from getPlayer() counts
            // as unusable. The service is then unbound instead of listened to.
            if (activity.player == null
                    || activity.player.getPlayQueue() == null
                    || activity.player.getPlayQueueAdapter() == null
                    || activity.player.getPlayer() == null) {
                activity.unbind();
            } else {
                // Once listening starts, the current item is shown at once rather than waiting for
                // the next metadata callback.
                activity.startPlayerListener();
                if (activity.player.getPlayQueue() != null && activity.player.getPlayQueue().getItem() != null) {
                    PlayQueueItem item = activity.player.getPlayQueue().getItem();
                    initData(item);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect is only logged. player and serviceBound keep their values.
            Log.d(getTag(), "Player service is disconnected");
        }
    }

    public void startPlayerListener() {
        if (player != null && player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).setActivityListener(this);
        }
    }

    private ServiceConnection getServiceConnection() {
        return new ServiceConnectionObj(this);
    }

    @OnClick(R.id.ikce)
    public void onMoreClickListener() {
        Analytics.logEvent(7);
        ScreenLockDialog dialog = new ScreenLockDialog(this);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t7title_page;
    }

    @Override
    protected void onDestroy() {
        // The ad loader is unregistered before it is destroyed. Removing updateRunnable stops the
        // clock from touching the views after destruction.
        AdManager2.getInstance().unregisterNative(moPubNative);
        App.callbackManager = false;
        mHandler.removeCallbacks(updateRunnable);
        super.onDestroy();
        // Unbinding here also removes this activity as the player's activity listener.
        unbind();

        if (moPubNative != null) {
            moPubNative.destroy();
        }
    }

    @OnClick({R.id.ilfw, R.id.iiep, R.id.ibps, R.id.ibhl, R.id.ihvc})
    public void onClickController(View view) {

        // Previous, pause and next each log an Analytics event, act on the player when one is
        // bound, then call showAD even with no player. The background image id is accepted but
        // does nothing.
        switch (view.getId()) {
            case R.id.ihvc:
                break;
            case R.id.ilfw:

                Analytics.logEvent(1);
                if (player != null)
                    player.onPlayPrevious();

                showAD();

                break;
            case R.id.iiep:
                Analytics.logEvent(3);
                if (player != null) {
                    player.onVideoPlayPause();
                    // The shared static flag is synced right after the toggle, from the player's
                    // own isPlaying.
                    BasePlayer.musicplayerIsPlaying = player.isPlaying();
                }
                showAD();

                break;
            case R.id.ibps:
                Analytics.logEvent(2);
                if (player != null) {
                    player.onPlayNext();
                }
                showAD();

                break;

            case R.id.ibhl:
                showPop(0, iv_setting);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Back is swallowed on the lock screen
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCoder, event);
    }

    @Override
    public void onPlaybackUpdate(int state, int repeatMode, boolean isShuffled, PlaybackParameters parameters) {
        // Only the state is used. Repeat mode, shuffle and playback parameters are ignored on this
        // screen.
        onStateChanged(state);
    }

    /**
     * Progress updates are ignored. progressBar is used here only as the indicator for states
     * other than 124, 126 and 128.
     */
    @Override
    public void onProgressUpdate(int currentProgress, int duration, int bufferPercent, String cacheWatermarkText) {

    }

    @Override
    public void onMetadataUpdate(PlayQueueItem item) {
        initData(item);
    }

    /**
     * Fills title, uploader and artwork from the item, and a null item changes nothing. An empty
     * title or uploader hides its text view rather than showing blank text.
     */
    private void initData(PlayQueueItem item) {

        if (item != null) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                // A title containing .mp3, .mp4 or .Mp4 is cut at its last dot, so song.mp3
                // becomes song. Other titles are shown whole.
                if (item.getTitle().contains(".mp3")) {
                    String removeMp3 = item.getTitle().substring(0, item.getTitle().lastIndexOf("."));
                    song_name.setText(removeMp3);
                } else if (item.getTitle().contains(".mp4") || item.getTitle().contains(".Mp4")) {
                    String removeMp3 = item.getTitle().substring(0, item.getTitle().lastIndexOf("."));
                    song_name.setText(removeMp3);
                } else {
                    song_name.setText(item.getTitle());
                }
                song_name.setVisibility(View.VISIBLE);
            } else {
                song_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getUploader())) {
                singer_name.setText(item.getUploader());
                singer_name.setVisibility(View.VISIBLE);
            } else {
                singer_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
                // A thumbnail string containing http is replaced by an i.ytimg.com URL built from
                // the item id. Otherwise artwork comes from BitmapUtils.loadBitmap on
                // item.getUrl() with sizes 300 and 300. If that returns null, the thumbnail string
                // is read as a local file. An empty thumbnail leaves the previous image.
                if (item.getThumbnailUrl().contains("http")) {
                    String url = "https://i.ytimg.com/vi/" + item.getId() + "/mqdefault.jpg";
                    ImageLoader.load(this, ivBkg, url, R.drawable.u22foresee_ivar);
                } else {

                    Bitmap bitmapByPath = BitmapUtils.loadBitmap(item.getUrl(), 300, 300);
                    if (bitmapByPath != null) {
                        ImageLoader.load(this, ivBkg, bitmapByPath, R.drawable.u22foresee_ivar);
                    } else {
                        ImageLoader.load(this, ivBkg, new File(item.getThumbnailUrl()), R.drawable.u22foresee_ivar);
                    }
                }
            }
        }
    }

    @Override
    public void onServiceStopped() {
        // A stopped player service ends the binding the same way onDestroy does.
        unbind();
    }

    @Override
    public boolean isLockScreen() {
        return true;
    }

    private void showPop(int gravity, View anchor) {
        View popView = LayoutInflater.from(this).inflate(R.layout.x18cheeks_expected, null);
        AnchoredPopup window = new AnchoredPopup(gravity, popView, anchor);
        window.show();

        View on = popView.findViewById(R.id.iopz);
        ImageView iv_on_image = (ImageView) popView.findViewById(R.id.iolk);
        View off = popView.findViewById(R.id.ikap);

        TextView tv_title = (TextView) popView.findViewById(R.id.iovl);
        tv_title.setText(StringResources.getInstance().getString(97));

        ImageView iv_off_image = (ImageView) popView.findViewById(R.id.iioi);

        // The stored preference defaults to 1. A value of 1 marks the on row and any other value
        // marks off. Tapping on stores 1 and tapping off stores 2, and each tap swaps the two
        // check images at once.
        int screenLockStatus = (int) SharedPrefs.get(this, "USER_SELF_SHOW_LOCK", 1);

        if (screenLockStatus == 1) {
            iv_on_image.setVisibility(View.VISIBLE);
            iv_off_image.setVisibility(View.INVISIBLE);
        } else {
            iv_off_image.setVisibility(View.VISIBLE);
            iv_on_image.setVisibility(View.INVISIBLE);
        }

        on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_on_image.setVisibility(View.VISIBLE);
                iv_off_image.setVisibility(View.INVISIBLE);
                SharedPrefs.put(MyLockScreenActivity.this, "USER_SELF_SHOW_LOCK", 1);
            }
        });

        off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_off_image.setVisibility(View.VISIBLE);
                iv_on_image.setVisibility(View.INVISIBLE);
                SharedPrefs.put(MyLockScreenActivity.this, "USER_SELF_SHOW_LOCK", 2);
            }
        });

    }

    @Override
    public void onPlayBackError(ExoPlaybackException error) {

    }


    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Formats time and date in one string and splits it at the dash. The part before is
            // HH:mm, such as 09:30, and the part after is the short weekday, month and day. The
            // English locale keeps the names the same whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm-EEE MMM d", Locale.ENGLISH);
            String[] date = sdf.format(new Date()).split("-");
            mTime.setText(date[0]);
            mDate.setText(date[1]);
            // Reposts every 300 ms so a minute change shows promptly. onDestroy removes the
            // pending post.
            mHandler.postDelayed(updateRunnable, 300);
        }
    };

    protected void onStateChanged(final int state) {
        // Each of the states 124, 126 and 128 gets its own play/pause icon. Any other value keeps
        // the previous icon.
        switch (state) {
            case 124:
                ivPauseMusic.setImageResource(R.drawable.u20live_pages);
                break;
            case 126:
                ivPauseMusic.setImageResource(R.drawable.x10refresh_choices);
                break;
            case 128:
                ivPauseMusic.setImageResource(R.drawable.r13virtue_more);
                break;
        }

        // Those three states make the button visible and clickable and hide the progress bar.
        // Every other state makes the button invisible but still taking its space, and shows the
        // progress bar instead.
        if (state == 124 || state == 126 || state == 128) {
            ivPauseMusic.setClickable(true);
            ivPauseMusic.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            ivPauseMusic.setClickable(false);
            ivPauseMusic.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean enableSlideClose() {
        return true;
    }

    @Override
    protected String pageName() {
        return null;
    }

    boolean isclosetype = false;

}
