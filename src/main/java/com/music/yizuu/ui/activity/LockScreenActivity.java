/*
 * Shows a full-screen overlay above the keyguard with a clock, a background image and media
 * buttons. Window flags are set before super.onCreate; after it, a handler starts the clockTicker
 * runnable, which reposts itself every 300 ms until onDestroy removes it. The activity also
 * observes the RxBus on the main thread, and its button clicks post integers on that same bus. The
 * back key is consumed, and the more button opens a ScreenLockDialog.
 */
package com.music.yizuu.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.ui.dialogs.ScreenLockDialog;
import com.music.yizuu.ui.widget.MyTextView;
import com.music.yizuu.util.HandlerFactory;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LockScreenActivity extends BaseActivity {

    @BindView(R.id.iivu)
    TextView mTime;

    @BindView(R.id.insi)
    TextView mDate;

    @BindView(R.id.ibwi)
    MyTextView clide_to_unlock;

    @BindView(R.id.ibps)
    ImageView ivNextMusic;

    @BindView(R.id.ilfw)
    ImageView ivPreMusic;

    @BindView(R.id.iiep)
    ImageView ivPauseMusic;

    @BindView(R.id.iljf)
    RelativeLayout rlControl;

    @BindView(R.id.ihvc)
    ImageView ivBkg;

    @BindView(R.id.ikce)
    ImageView ivMore;

    @BindView(R.id.iook)
    ProgressBar progressBar;

    @BindView(R.id.ioiw)
    LinearLayout llLockTime;

    @BindView(R.id.inuh)
    RelativeLayout mediaViewPlaceholder;



    private Handler handler;
    private RelativeLayout mediaView;
    private View unusedView;

    /**
     * Formats the current time with the pattern "HH:mm-EEE MMM d" in English and splits at the
     * dash: the part before it goes to mTime, the weekday, month and day after it go to mDate.
     * English names hold no dash, so the split gives exactly two parts.
     */
    Runnable clockTicker = new Runnable() {
        @Override
        public void run() {
            String date =
                    new SimpleDateFormat("HH:mm-EEE MMM d", Locale.ENGLISH).format(new Date());
            String[] splitted = date.split("-");

            mTime.setText(splitted[0]);
            mDate.setText(splitted[1]);
            // Re-arming every 300 ms makes a minute change show up within that delay; the loop
            // only stops when onDestroy removes the callback.
            handler.postDelayed(clockTicker, 300);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.k7concern_overlay;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    public boolean isLockScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // FLAG_SHOW_WHEN_LOCKED lets the window appear above the keyguard, and
        // FLAG_DISMISS_KEYGUARD dismisses a keyguard that needs no credentials.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        super.onCreate(savedInstanceState);

        Analytics.reportLockScreenShown();

        // load our full screen bg
        ImageLoader.loadResource(this, ivBkg, R.drawable.r10morsels_cosmetics);

        // The first tick is posted only after super.onCreate, so mTime and mDate are already set
        // when it runs.
        handler = HandlerFactory.create(this);
        handler.post(clockTicker);

        mediaView = findViewById(R.id.inuh);

          // Every RxBus event is delivered on the main thread and handed to
          // RxBus.defaultSubscriber(); the subscription is registered through addSubscription.
          addSubscription(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                       @Override
                       public void call(Object o) {
                       }
                   })
                .subscribe(RxBus.defaultSubscriber()));
    }

    @OnClick(R.id.ikce)
    public void onMoreClickListener(){
        Analytics.reportLockScreenEvent(7);
        // A new dialog is built on each click, so isShowing is false here and show runs every
        // time.
        ScreenLockDialog dialog = new ScreenLockDialog(this);
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    protected void setViewText() {
        clide_to_unlock.setText(StringResources.getInstance().getString(626));

    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(clockTicker);
        }
        super.onDestroy();
    }


    @OnClick({R.id.iljf, R.id.ilfw, R.id.ibps, R.id.iiep})
    public void onClickController(View view) {
        // The iljf and iiep clicks post nothing; ibps posts 3 and ilfw posts 1 on the same RxBus
        // this activity observes in onCreate, so its own subscription receives them too.
        switch (view.getId()) {
            case R.id.ibps:
                RxBus.getInstance().post(Integer.valueOf(3));
                break;
            case R.id.iiep:
                break;
            case R.id.ilfw:
                RxBus.getInstance().post(Integer.valueOf(1));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key does not leave the lock screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        // Every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean enableSlideClose() {
        return true;
    }

    public void showNativeAd() {

    }


}
