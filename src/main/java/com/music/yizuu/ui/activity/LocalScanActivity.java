/*
 * Hosts the local-music screen: it gates on storage permission, runs a one-time device scan, and
 * otherwise shows a LocalMusicFragment. checkPermissionAndScan is the single entry point, called
 * from onCreate, from the RxBus listener, and again after every scan result or error. The stored
 * "SCAN_FIRST_TIME2" flag is the state shared between these paths. scanLocalMusic clears it before
 * the scan starts, so every later pass through the gate takes the fragment branch. The scan runs
 * on the io scheduler, and its result is delivered on the main thread.
 */
package com.music.yizuu.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseMainActivity;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ui.fragment.LocalMusicFragment;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.PermissionUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalScanActivity extends BaseMainActivity {

    @BindView(R.id.ihpj)
    TextView tv_title;
    @BindView(R.id.iboc)
    Toolbar toolbar;
    private String openSource;


    @Override
    protected int getLayoutResId() {
        return R.layout.j17progress_maggot;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title text is looked up from StringResources by numeric key, not from an Android
        // string resource.
        tv_title.setText(StringResources.getInstance().getString(567));
        // A tap anywhere on the toolbar, not only on a navigation icon, closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalScanActivity.this.finish();
            }
        });

        // This runs after super.onCreate, which is where the @BindView fields are filled, so
        // tv_title and toolbar are usable above.
        checkPermissionAndScan();
    }

    private void checkPermissionAndScan() {

        // Without write-storage permission it asks for it with request code 2 and returns. Nothing
        // is scanned or shown until the gate is entered again.
        if (!PermissionChecker.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermission(this, 2, null);
            return;
        }

        // The flag defaults to true, so a fresh install scans. Once scanLocalMusic stores false,
        // every later call goes to the else branch.
        if (PrefUtil.getBoolean(this, "SCAN_FIRST_TIME2", true)) {
            setPageState(0);
            scanLocalMusic();
        } else {
            // The bundle key is spelled "openSourse" and must match whatever LocalMusicFragment
            // reads.
            Bundle bundle = new Bundle();
            bundle.putString("openSourse", openSource);
            LocalMusicFragment fragment = LocalMusicFragment.newInstanceWithArgs(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the replace go through even if it runs after the
            // activity's state was saved, for example when a scan result arrives late.
            ft.replace(R.id.ifno, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Listens on the app-wide RxBus on the main thread. Only the exact string "REFRESH_SCAN"
     * re-runs the gate; any other event is ignored.
     */
    @Override
    protected Subscription getInitialSubscription() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // Calls equals on the event itself, so each posted event must be non-null.
                        if (object.equals("REFRESH_SCAN")) {
                            checkPermissionAndScan();
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Starts the scan. Its result comes back through the anonymous Subscriber, which always ends
     * by re-entering checkPermissionAndScan.
     */
    private void scanLocalMusic() {
        // The flag is cleared before the scan, not after it succeeds. A failed scan therefore
        // falls through to the fragment on the retry in onError instead of looping into another
        // scan.
        PrefUtil.putBoolean(App.getAppContext(), "SCAN_FIRST_TIME2", false);
        // Scanning runs off the main thread on Schedulers.io, and callbacks return on the main
        // thread. The subscription is handed to addSubscription.
        addSubscription(AppRepository.getInstance().scanAndCreatePlayList(1, App.getAppContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LocalScanActivity.this.hideLoading();
                        // Because the flag is already false here, this shows the fragment rather
                        // than rescanning.
                        LocalScanActivity.this.checkPermissionAndScan();
                    }

                    @Override
                    public void onNext(Object object) {
                        // The raw Subscriber receives Object, so the result is cast unchecked to
                        // List<LocalMusic>.
                        onScanResult((List<LocalMusic>) object);
                    }

                    public void onScanResult(List<LocalMusic> list) {
                        // Stores the number of songs found, and 0 when the list is null, under
                        // "SCAN_SIZE".
                        PrefUtil.putInt(App.getAppContext(), "SCAN_SIZE", list == null ? 0 : list.size());

                        // Broadcasts to every RxBus listener, this activity's own
                        // getInitialSubscription included. If that listener is active, it also
                        // calls checkPermissionAndScan, in addition to the direct call below.
                        RxBus.getInstance().post("REFRESH_SCAN");
                        LocalScanActivity.this.hideLoading();
                        LocalScanActivity.this.checkPermissionAndScan();
                    }
                }));
    }
}
