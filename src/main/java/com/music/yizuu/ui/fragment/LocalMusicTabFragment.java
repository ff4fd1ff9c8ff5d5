/*
 * Hosts the local music screen: a tab strip over a ViewPager holding a songs page, a folders page
 * and a playlist page, with each page change reported to analytics and passed on as bus messages.
 * When the activity is created it reads the start page and open source from its arguments, and it
 * builds tabs and pages only when the DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS preference is set;
 * otherwise the pager stays empty. Building the pages also asks the DownloadPresenter3 to load
 * files, and the presenter reports back through the DownloadView3 methods. A storage permission
 * request, triggered by a page selection or a "download_sd_permiss" bus message, leads on grant to
 * a one-time music scan that stores its result count in SCAN_SIZE.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownFile;
import com.music.yizuu.data.event.VotEvent;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.mvc.fragment.LocalSongsFragment;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.DownloadPresenter3;
import com.music.yizuu.mvp.view.DownloadView3;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.ui.activity.GeneralSubActivity;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.ui.dialogs.ScanResultDialog;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalMusicTabFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, DownloadView3 {
    /**
     * Child pages outlive the view: setupViewPager creates each one only while it is null, so a
     * rebuilt view reuses the same instances.
     */
    private LocalSongsFragment songsFragment;
    private FolderListFragment playlistsFragment;

    private LocalMusicFragment foldersFragment;
    private PagerAdapter pagerAdapter;

    /**
     * Argument key for the page index given to newInstance; read back into startPage.
     */
    public static final String EXTRA_PAGE_INDEX = "PAGE_INDEX";
    /**
     * Pages in pager order; a new list is made in onActivityCreated and setupViewPager appends to
     * it. Tab listeners index it by tab position, so it needs an entry for every tab.
     */
    ArrayList<Fragment> fragments;
    /**
     * Labels from one of two string arrays chosen in setupTabs; also handed to the adapter and
     * checked for length 3 in onPageSelected.
     */
    String[] tabTitles;
    @BindView(R.id.inyr)
    TabLayout tabLayout;
    @BindView(R.id.ikyi)
    ViewPager viewPager;
    /**
     * Defaults to 0 when there are no arguments. It decides whether selecting page 0 requests
     * permission directly or posts a bus message instead.
     */
    int startPage = 0;
    /**
     * A non-empty value switches the analytics source type from "1" to "2". It is also forwarded
     * to every child page under "openSourse". Bundle.getString returns null for a missing key, and
     * TextUtils.isEmpty treats that the same as empty.
     */
    private String openSource = "";
    /**
     * Held so that a resume can drop the previous bus subscription before subscribing again, and
     * so that onDestroy can release it.
     */
    private Subscription busSubscription;

    private boolean pageLoaded = false;
    /**
     * Last selected page index, 0 to 2, written by onPageSelected.
     */
    public int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.u9collection_original;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply another DownloadPresenter3;
        // loadPresenterData casts presenter to that type.
        return newPresenter();
    }

    protected DownloadPresenter3 newPresenter() {
        return new DownloadPresenter3(getActivity(), this);
    }

    /**
     * mode becomes startPage. For example, newInstance(1) makes selecting page 0 request storage
     * permission in place.
     */
    public static LocalMusicTabFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_PAGE_INDEX, mode);
        LocalMusicTabFragment fragment = new LocalMusicTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            startPage = getArguments().getInt(EXTRA_PAGE_INDEX);
            // Bundle.getString returns null if the key is absent, so openSource can be null after
            // this line.
            openSource = getArguments().getString("openSourse");
        }
        // A new list each time, so a recreated activity does not append pages to the old list.
        fragments = new ArrayList<>(3);
        ShareUtil.mark("download", "download", false, false);
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without this, each resume would add another live listener, and a single bus message
        // would be handled several times.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        busSubscription = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // Every bus object reaches this check; only the exact string triggers the
                        // permission request, with request code 2.
                        if (object.equals("download_sd_permiss")) {
                            PermissionChecker.requestPermission(LocalMusicTabFragment.this, 2, permissionCallback);
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }

    /**
     * isBuy picks tab_local1 when true and tab_local2 when false. Existing tabs are removed first
     * so that a repeat call does not duplicate labels.
     */
    private void setupTabs(boolean isBuy) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.removeAllTabs();
        if (isBuy) {
            tabTitles = App.getContext().getResources().getStringArray(R.array.tab_local1);
        } else {
            tabTitles = App.getContext().getResources().getStringArray(R.array.tab_local2);
        }
        if (tabLayout != null) {
            /*映射tabs名字与tab的映射*/
            for (int i = 0; i < tabTitles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
            }
        }
        //TabLayout tab的选中监听
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LocalMusicTabFragment.this.viewPager.setCurrentItem(tab.getPosition());
                fragments.get(tab.getPosition()).setUserVisibleHint(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                fragments.get(tab.getPosition()).setUserVisibleHint(false);
            }
        });
    }


    private void initTabs() {
        checkDownloadMode();
    }

    private void checkDownloadMode() {
        // Both preferences default to false, so unless one of them has been set, no tabs or pages
        // are created.
        boolean downloadMode = PrefUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);
        boolean priority_swicth = PrefUtil.getBoolean(getActivity(), "PRIORITY_SWITCH_STATUS", false);
        if (downloadMode || priority_swicth) {
            setupTabs(true);
            setupViewPager();
            LogUtil.log("Other     -----  111111111111111");
        }
    }


    /**
     * Page order songs(0), folders(1), playlists(2) must match the analytics ids "1".."3", the
     * folder refresh on page 2 and the fragments.size() - 2 jump in showScanResult. Existing child
     * instances are reused, and the adapter is created once per view, then only notified.
     */
    private void setupViewPager() {
        if (songsFragment == null) {
            songsFragment = new LocalSongsFragment();
            Bundle songsBundle = new Bundle();
            songsBundle.putString("openSourse", openSource);
            songsFragment.setArguments(songsBundle);
        }
        // fragments is new from onActivityCreated, so after these three adds it holds exactly
        // songs, folders and playlists.
        fragments.add(songsFragment);

        if (foldersFragment == null) {
            Bundle folderBundle = new Bundle();
            folderBundle.putString("openSourse", openSource);
            foldersFragment = LocalMusicFragment.newInstanceWithArgs(folderBundle);
        }
        fragments.add(foldersFragment);

        if (playlistsFragment == null) {
            Bundle playListBundle = new Bundle();
            playListBundle.putString("openSourse", openSource);
            playlistsFragment = FolderListFragment.newInstance(playListBundle);
        }
        fragments.add(playlistsFragment);

        // pagerAdapter is cleared in onDestroyView, so a rebuilt view gets a new adapter bound to
        // its new ViewPager, while a second call on the same view only refreshes the existing one.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getChildFragmentManager(),
                    fragments, tabTitles);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.addOnPageChangeListener(this);
        // With three pages the limit is 3, so every child stays alive when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        if (tabLayout != null) {
            // setupWithViewPager fills the tab strip from the adapter's page titles and keeps tab
            // and pager selection in step.
            tabLayout.setupWithViewPager(viewPager);
        }
        // The pager always opens on songs; startPage does not choose the first page shown here.
        viewPager.setCurrentItem(0);
        loadPresenterData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forces the next setupViewPager to create a new adapter, because the old one belongs to
        // the destroyed ViewPager.
        pageLoaded = false;
        pagerAdapter = null;
        DebugLog.log("dlj=frag=", "Agkv==onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription may already have been released, so it is unsubscribed only while still
        // active.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }

        RxBus.getInstance().post(new VotEvent());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // "1" for an open without a source, "2" when openSource has text.
        String sourceType = "1";
        if (!TextUtils.isEmpty(openSource)) {
            sourceType = "2";
        }
        if (position == 0) {
            currentPage = 0;
            Analytics.reportLocalTabShow("1", sourceType);
        } else if (position == 1) {
            currentPage = 1;
            Analytics.reportLocalTabShow("2", sourceType);
        } else if (position == 2) {
            currentPage = 2;
            Analytics.reportLocalTabShow("3", sourceType);
        }
        LogUtil.log("=====position" + position);
        // Only when DataSource.isDowbload() is true: page 0 posts "download_editall" and any other
        // page posts "download_editall_no", so listeners can tell whether the songs page is shown.
        if (DataSource.isDowbload()) {
            if (position == 0)
                RxBus.getInstance().post("download_editall");
            else
                RxBus.getInstance().post("download_editall_no");
        }
        Log.d("Other", "download_sd_permiss" + getActivity());
        // For example, with startPage 1, selecting page 0 requests permission here. With any other
        // start page, the request is only passed on as "download_sd_permiss_new", and only when
        // the host is a GeneralSubActivity.
        if (startPage == 1) {
            if (position == 0) {
                PermissionChecker.requestPermission(this, 2, permissionCallback);
            }
        } else {
            if (position == 0 && getActivity() instanceof GeneralSubActivity) {
                RxBus.getInstance().post("download_sd_permiss_new");
            }
        }

        if (position == 2) {
            EventBus.getDefault().post("folder_refersh");
        }
        // Reloads presenter data only if the selected page is the start page, that page is 1,
        // there are three tab titles and pageLoaded is false.
        if (position == startPage && !pageLoaded) {
            if (position != 0) {
                if (position == 1 && tabTitles.length == 3) {
                    loadPresenterData();
                }
            }
        }

        // The position is reported 1-based, so page 2 is reported as 3.
        Analytics.reportTabSelected((position + 1), 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showLoading() {
        showLoadingView(0);
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }


    /**
     * The cast holds because createPresenter returns newPresenter's DownloadPresenter3.
     */
    private void loadPresenterData() {
        ((DownloadPresenter3) presenter).loadFiles();
    }

    @Override
    public void showDownloadedFiles(List<File> downs) {
    }

    @Override
    public void showUnfinishedFiles(List<File> unfinish) {
        // A null list is ignored. Filtering runs on the io scheduler and results arrive on the
        // main thread, and an error ends the stream with no action.
        if (unfinish != null) {
            AppRepository.getInstance()
                    .filterDownFiles(getActivity(), unfinish)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<DownFile>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<DownFile> result) {
                            if (result != null) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i) == null)
                                        continue;

                                    if (result.get(i).getName().equals(StringResources.getInstance().getString(138))) {
                                        if (result.get(i).getFiles() != null) {
                                            result.get(i).getFiles().size();
                                        }
                                    } else if (result.get(i).getName().equals(StringResources.getInstance().getString(461))) {
                                        if (result.get(i).getFiles() != null) {
                                            result.get(i).getFiles().size();
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void showPath(String path) {
    }

    @Override
    public void showEmpty() {
    }

    /**
     * Shows a dialog only after scanMusic has stored a positive count, and resets SCAN_SIZE to -1
     * first so the same scan is announced once. Confirming moves to fragments.size() - 2, which is
     * 1 with three pages.
     */
    private void showScanResult(boolean forIpod) {
        int scanSize = PrefUtil.getInt(getActivity(), "SCAN_SIZE", -1);
        // not scan yet
        if (scanSize <= 0) {
            return;
        }
        Analytics.reportScanDialog(1);
        PrefUtil.putInt(getActivity(), "SCAN_SIZE", -1);
        RxBus.getInstance().post("REFRESH_SCAN");

        String title = StringResources.getInstance().getString(111);
        // The count is turned into text before formatting, e.g. 25 becomes "25".
        String message = String.format(StringResources.getInstance().getString(577), scanSize + "");
        String ok = StringResources.getInstance().getString(210);
        ScanResultDialog dialog = new ScanResultDialog(getActivity(), title, message, ok);
        dialog.setScanResultListener(new ScanResultDialog.ScanResultListener() {
            @Override
            public void onConfirm() {
                viewPager.setCurrentItem(fragments.size() - 2);
            }
        });
        dialog.show();
    }

    /**
     * Shared by the direct request paths and by onRequestPermissionsResult, so a grant is handled
     * the same way whichever route asked.
     */
    private PermissionChecker.PermissionCallback permissionCallback = new PermissionChecker.PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            Log.d("Other", "requestCode = " + requestCode);
            // Posts the scan-start message on EventBus unless LOCAL_OR_SQLITE is set.
            if (!PrefUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
                EventBus.getDefault().post("onDownLoadListScanStart");
            }
            // SCAN_FIRST_TIME2 defaults to true, so the first grant scans. scanMusic then clears
            // the flag, so later grants skip the scan.
            boolean scanFirstTime = PrefUtil.getBoolean(getActivity(), "SCAN_FIRST_TIME2", true);
            if (scanFirstTime) {
                scanMusic();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to PermissionChecker so that permissionCallback runs on a
        // grant.
        PermissionChecker.handlePermissionResult(getActivity(), requestCode, permissions, grantResults, permissionCallback);
    }

    private void scanMusic() {
        // The flag is cleared before the scan starts, so a scan that fails is not tried again on a
        // later grant.
        PrefUtil.putBoolean(App.getContext(), "SCAN_FIRST_TIME2", false);
        AppRepository.getInstance()
                .scanAndCreatePlayList(1, App.getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<LocalMusic> musics) {
                        // A null result is stored as 0. REFRESH_SCAN then tells listeners that a
                        // new count is ready for showScanResult.
                        PrefUtil.putInt(App.getContext(), "SCAN_SIZE", (musics == null ? 0 : musics.size()));
                        RxBus.getInstance().post("REFRESH_SCAN");
                    }
                });

    }
}
