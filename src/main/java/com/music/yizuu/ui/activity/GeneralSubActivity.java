/*
 * Hosts one fragment, chosen by the class name and title passed through start, in a window drawn
 * under a transparent status bar with a title bar and a top banner. onCreate builds the fragment
 * from the intent extras and sets up the bar: no title hides it, one fragment class gets the
 * edit-all button and a permission request, and every other class gets the right button. A granted
 * permission may post a scan-start event and, the first time only, scan local music, store the
 * count and post REFRESH_SCAN on RxBus. An RxBus message can request the same permission again,
 * and the isGeneralSubAct preference marks when this screen is resumed.
 */
package com.music.yizuu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseMainActivity;
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.cache.user.ViewStyler;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.UIHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.shapps.mintubeapp.eventbus.RxBus;

public class GeneralSubActivity extends BaseMainActivity {
    /**
     * Both keys equal the literal extra names written by start and read back in onCreate.
     */
    public static final String KEY_CLASS = "key_class";
    public static final String KEY_TITLE = "key_title";
    @BindView(R.id.dnqM)
    LinearLayout adContainer;
    private String className;
    @BindView(R.id.diOB)
    ImageView imvRight;
    @BindView(R.id.dfbZ)
    ImageView ivBack;
    @BindView(R.id.dBrz)
    ImageView ivEditAll;
    @BindView(R.id.dLGv)
    RelativeLayout rlBar;
    @BindView(R.id.dgkQ)
    TextView title;
    private String titleText;
    /**
     * The same callback serves the request in onCreate, the request triggered by the bus, and the
     * result routed through onRequestPermissionsResult.
     */
    private PermissionChecker.PermissionCallback permissionCallback = new PermissionChecker.PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // LOCAL_OR_SQLITE defaults to false, so the scan-start event is posted unless that
            // flag has been set.
            if (!PrefsUtil.getBoolean(GeneralSubActivity.this, "LOCAL_OR_SQLITE", false)) {
                EventBus.getDefault().post("onDownLoadListScanStart_me");
            }
            // SCAN_FIRST_TIME2 defaults to true and scanLocalMusic sets it false, so only the
            // first grant after a fresh install starts a scan.
            if (PrefsUtil.getBoolean(GeneralSubActivity.this, "SCAN_FIRST_TIME2", true)) {
                GeneralSubActivity.this.scanLocalMusic();
            }
        }
    };

    private void showFragment(Bundle bundle, String targetFragmentName) {
        // getExtras can be null when the intent carries no extras; the container then stays empty.
        if (bundle == null || TextUtils.isEmpty(targetFragmentName)) {
            return;
        }
        // Adds the openSourse key to the intent's extras bundle, which becomes the new fragment's
        // arguments along with key_title and key_class.
        bundle.putString("openSourse", "cijnk");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Instantiates the fragment by its fully qualified class name, so the name passed to start
        // must match an existing fragment class.
        Fragment fragment = Fragment.instantiate(this, targetFragmentName, bundle);
        transaction.replace(R.id.diGQ, fragment);
        // Committing while allowing state loss lets this succeed even after the state has been
        // saved, at the risk of the change being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void setupRightButton() {
        ViewStyler.applyStyle(this.imvRight);
        this.imvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title goes in as both the first and the second argument, followed by fixed
                // codes.
                StatsReporter2.reportEvent(GeneralSubActivity.this.titleText, GeneralSubActivity.this.titleText, "2", "2", "", "", "");
                UIHelper.resumeCurrentPlayback(GeneralSubActivity.this, 102, 1);
            }
        });
    }

    private void loadBannerAd() {
        BannerAdManager.getInstance().showTopBanner(this.adContainer);
    }

    /**
     * For example, start(ctx, "Songs", "some.pkg.SomeFragment") opens this activity showing that
     * fragment under the title Songs.
     */
    public static void start(Context context, String title, String clazz) {
        Intent intent = new Intent(context, GeneralSubActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_class", clazz);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires feature requests before any content is added, which is why this runs
        // first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Draw behind a transparent status bar
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // setStatusBarColor only takes effect with translucent status cleared and system bar
            // backgrounds drawn by the window, so these three calls go together.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // With these flags the content extends under the status bar, and the layout has to
            // leave room for it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        this.titleText = getIntent().getStringExtra("key_title");
        this.className = getIntent().getStringExtra("key_class");
        // The fragment is shown even when the title is empty and the bar is later hidden.
        showFragment(getIntent().getExtras(), this.className);
        if (!TextUtils.isEmpty(this.titleText)) {
            this.ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeneralSubActivity.this.onBackPressed();
                }
            });
            this.title.setText(this.titleText);
            // Only an exact match on this class name swaps the right button for the edit-all
            // button and asks for permission 2, and only while LOCAL_OR_SQLITE is still false.
            if (this.className.equals("com.music.yizuu.ui.fragment.cfuuo")) {
                this.imvRight.setVisibility(View.GONE);
                this.ivEditAll.setVisibility(View.VISIBLE);
                if (!PrefsUtil.getBoolean(this, "LOCAL_OR_SQLITE", false)) {
                    PermissionChecker.requestPermission(this, 2, this.permissionCallback);
                }
            } else {
                this.imvRight.setVisibility(View.VISIBLE);
                this.ivEditAll.setVisibility(View.GONE);
                setupRightButton();
            }
        } else {
            // A missing or empty title hides the whole bar, including the back button, which then
            // never gets a listener.
            this.rlBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Together with onResume this keeps isGeneralSubAct true only while the screen is in the
        // foreground.
        PrefsUtil.putBoolean(this, "isGeneralSubAct", false);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to the shared callback, which runs its work when the permission is
        // granted.
        PermissionChecker.handlePermissionResult(this, requestCode, permissions, grantResults, this.permissionCallback);
    }

    @Override
    protected void onResume() {
        // The top banner is requested again on every resume, before super.onResume runs.
        loadBannerAd();
        super.onResume();
        PrefsUtil.putBoolean(this, "isGeneralSubAct", true);
    }

    @OnClick(R.id.dBrz)
    public void openRecent() {
        UIHelper.openRecentActivity(this);
    }

    private void scanLocalMusic() {
        // The flag is cleared before the scan starts, so later grants skip the scan whatever its
        // outcome.
        PrefsUtil.putBoolean(App.getInstance(), "SCAN_FIRST_TIME2", false);
        // The scan runs on the io scheduler with the application context, and its result is
        // delivered on the main thread.
        AppRepository.getInstance().scanAndCreatePlayList(1, App.getInstance()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalMusic>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<LocalMusic> localMusicList) {
                // A null result is stored as a size of 0.
                PrefsUtil.putInt(App.getInstance(), "SCAN_SIZE", localMusicList == null ? 0 : localMusicList.size());
                // Listeners of REFRESH_SCAN on the bus can reload once the count has been stored.
                RxBus.getInstance().post("REFRESH_SCAN");
            }
        });
    }

    @Override
    protected Subscription getInitialSubscription() {
        // Every bus event reaches this check on the main thread, and only the string
        // download_sd_permiss_new causes an action.
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o.equals("download_sd_permiss_new")) {
                    PermissionChecker.requestPermission(GeneralSubActivity.this, 2, GeneralSubActivity.this.permissionCallback);
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.m6epigram_insets;
    }

    @Override
    protected String getPageTitle() {
        // Returns no page title; the bar text comes from key_title in onCreate.
        return null;
    }

    @Override
    protected void initViews() {
    }
}
