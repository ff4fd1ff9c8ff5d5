/*
 * Hosts a ViewPager of download-related child fragments and reacts to page changes, permission
 * results and bus events. onViewCreated reads the requested page index from the arguments, then
 * builds the pager only if either of two boolean preferences is set. Building the pager attaches
 * the download list fragment and asks the presenter to load download files. While resumed, the
 * fragment listens on RxBus for a permission request event and drops that listener in onPause. A
 * granted permission may post a scan-start event and, while the SCAN_FIRST_TIME2 preference is
 * unset or true, scans local music and stores the found count for showScanResultDialog to read.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.DownloadPresenter3;
import com.music.yizuu.mvp.view.DownloadView3;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.ui.activity.GeneralSubActivity;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.ui.dialogs.ScanResultDialog;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.LogUtil;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadPagerFragment extends BaseFragment implements DownloadView3, ViewPager.OnPageChangeListener {

  /**
   * Bundle key written by newInstance and read back in onViewCreated.
   */
  public static final String PAGE_INDEX_KEY = "PAGE_INDEX";

  @BindView(R.id.inyr) TabLayout tabLayout;
  @BindView(R.id.ikyi) ViewPager viewPager;
  /**
   * Page the caller asked for, compared with the selected position in onPageSelected; stays 0 when
   * no arguments were set.
   */
  int pageIndex = 0;
  /**
   * Titles handed to the adapter; the array holds one entry, so the tabTitles.length == 3 test in
   * onPageSelected does not pass with it.
   */
  String[] tabTitles = { "download" };
  ArrayList<Fragment> fragments;

  private DownloadListFragment2 downloadFragment;
  private LocalMusicFragment musicListFragment;
  private FolderListFragment secondaryFragment;

  private PagerAdapter pagerAdapter;

  /**
   * Reset to false in onDestroyView so each new view starts unhandled; read as part of the
   * onPageSelected condition.
   */
  private boolean pageHandled = false;

  /**
   * Only held between onResume and onPause, so bus events reach this fragment only while it is
   * resumed.
   */
  private Subscription busSubscription;

  @Override
  protected BasePresenter createPresenter() {
    // Delegates to the protected newPresenter, which a subclass can override to supply another
    // presenter.
    return newPresenter();
  }

  /**
   * The index goes through setArguments rather than a field, so it survives when the framework
   * recreates the fragment.
   */
  public static DownloadPagerFragment newInstance(int index) {
    Bundle args = new Bundle();
    args.putInt(PAGE_INDEX_KEY, index);

    DownloadPagerFragment carPlayFragment = new DownloadPagerFragment();
    carPlayFragment.setArguments(args);
    return carPlayFragment;
  }

  protected DownloadPresenter3 newPresenter() {
    return new DownloadPresenter3(getActivity(), this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.e12network_delete;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getArguments() != null) {
      // getInt yields 0 when the key is absent.
      this.pageIndex = getArguments().getInt(PAGE_INDEX_KEY);
    }

    // Rebuilt for every new view; the 3 is only the initial capacity, not a limit.
    fragments = new ArrayList(3);
    ShareUtil.mark("download", "download", false, false);

    initTabs();
  }

  @Override public void onResume() {
    super.onResume();

    // Events are delivered on the main thread; only the string "download_sd_permiss" triggers a
    // permission request, with request code 2.
    busSubscription = RxBus.getInstance().toObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Action1<Object>() {
          @Override public void call(Object object) {

            if (object.equals("download_sd_permiss")) {
              PermissionChecker.requestPermission(DownloadPagerFragment.this, 2, permissionCallback);
            }
          }
        })
        .subscribe(RxBus.defaultSubscriber());
  }

  @Override public void onPause() {
    super.onPause();
    if (busSubscription != null) {
      busSubscription.unsubscribe();
      busSubscription = null;
    }
  }

  @Override
  protected void onPageHidden() {

  }

  private void initTabs() {
    checkDownloadMode();
  }

  private void checkDownloadMode() {
    // Both preferences default to false; when both are false no adapter is set and the presenter
    // is not asked to load files.
    boolean isDownloadMode = PrefUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);
    boolean isPriority = PrefUtil.getBoolean(getActivity(), "PRIORITY_SWITCH_STATUS", false);

    if (isDownloadMode || isPriority) {
      setupViewPager();
      LogUtil.print("Other     -----  111111111111111");
    }
  }

  private void setupViewPager() {

    if (downloadFragment == null) {
      downloadFragment = DownloadListFragment2.newInstance();
    }

    // Each call appends the same fragment instance. The adapter is created once per view, and
    // later calls only notify it.
    fragments.add(downloadFragment);
    if (pagerAdapter == null && isAdded()) {
      pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
      viewPager.setAdapter(pagerAdapter);
    } else if (pagerAdapter == null) {
      pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
      viewPager.setAdapter(pagerAdapter);
    } else {
      pagerAdapter.notifyDataSetChanged();
    }
    viewPager.addOnPageChangeListener(this);
    // Keeps every page alive off screen; with one fragment the limit is 1.
    viewPager.setOffscreenPageLimit(fragments.size());
    viewPager.setCurrentItem(0);

    refreshPresenter();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    pageHandled = false;
    // Cleared so that setupViewPager on the next view builds a fresh adapter for the new ViewPager
    // instead of notifying one bound to the destroyed view.
    pagerAdapter = null;
    DebugLog.log("dlj=frag=", "Agkv==onDestroyView");
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    LogUtil.print("=====position" + position);
    // While the download flag is set, page 0 posts "download_editall" and any other page posts
    // "download_editall_no".
    if (DataSource.isDowbload()) {
      if (position == 0) {
        RxBus.getInstance().post("download_editall");
      } else {
        RxBus.getInstance().post("download_editall_no");
      }
    }
    Log.d("Other", "download_sd_permiss" + getActivity());
    // When opened at index 1, showing page 0 requests the permission directly; otherwise, inside
    // GeneralSubActivity, page 0 only posts an event.
    if (pageIndex == 1 && position == 0) {
      PermissionChecker.requestPermission(this, 2, permissionCallback);
    } else if (position == 0 && getActivity() instanceof GeneralSubActivity) {
      RxBus.getInstance().post("download_sd_permiss_new");
    }

    // The whole test holds only when both position and pageIndex are 1 and pageHandled is false.
    if (position == pageIndex && !pageHandled && position != 0 && position == 1) {
      downloadFragment.handlePageShown();
      if (tabTitles.length == 3) {
        refreshPresenter();
      }
    }

    // Analytics pages are numbered from 1, so position 0 is logged as 1.
    Analytics.logPageSelect(1 + position, 1);
  }

  @Override
  public void onPageShown() {

  }

  private void refreshPresenter() {
    ((DownloadPresenter3) presenter).loadDownloadFiles();
  }

  @Override public void onScanFilesLoaded(List<File> files) {

    if (files != null) {
      // Filtering runs on the io scheduler and results arrive on the main thread.
      AppRepository.getInstance().filterDownFiles(getActivity(), files).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable e) {

        }

        @Override public void onNext(Object o) {
          // The raw Subscriber receives Object, so the list type is asserted here; any other type
          // throws ClassCastException.
          List<DownFile> listFilterFileBean = (List<DownFile>) o;
          handleFolders(listFilterFileBean);
        }

        public void handleFolders(List<DownFile> listFilterFileBean) {

          if (listFilterFileBean != null) {

            for (int i = 0; i < listFilterFileBean.size(); i++) {
              if (listFilterFileBean.get(i) != null) {

                // Folder names are matched against two strings looked up by index in
                // StringResources.
                if (listFilterFileBean.get(i).getName().equals(StringResources.getInstance().getString(138))) {
                  if (listFilterFileBean.get(i).getFiles() != null) {
                    listFilterFileBean.get(i).getFiles().size();
                  }
                } else if (listFilterFileBean.get(i).getName().equals(StringResources.getInstance().getString(461))) {
                  if (listFilterFileBean.get(i).getFiles() != null) {
                    listFilterFileBean.get(i).getFiles().size();
                  }
                }
              }
            }
          }
        }
      });
    }
  }

  private void showScanResultDialog(boolean isFilterFragment) {
    // A value of -1 (the default) or 0 means there is no pending scan result, so no dialog is
    // shown.
    int scanSize = PrefUtil.getInt(getActivity(), "SCAN_SIZE", -1);
    if (scanSize > 0) {
      Analytics.logScanDialog(1);
      // Reset before the dialog is shown, so each scan result triggers the dialog once.
      PrefUtil.putInt(getActivity(), "SCAN_SIZE", -1);
      RxBus.getInstance().post("REFRESH_SCAN");
      ScanResultDialog dialog = new ScanResultDialog(getActivity(), StringResources.getInstance().getString(111),
          String.format(StringResources.getInstance().getString(577), scanSize + ""), StringResources.getInstance().getString(210));
      dialog.setScanResultListener(new ScanResultDialog.ScanResultListener() {

        @Override public void onConfirm() {
          // Moves to the second-to-last page; with three pages that is index 1.
          viewPager.setCurrentItem(fragments.size() - 2);
        }
      });
      dialog.show();
    }
  }

  @Override
  public void onShowDownloads() {
    showLoading(0);
  }

  @Override
  public void onRefreshList() {
    hideLoading();
  }

  @Override
  public void onMessage(String query) {

  }

  @Override
  public void onFileListLoaded(List<File> fileList) {
  }

  /**
   * Shared by the direct permission requests and by onRequestPermissionsResult, so both paths run
   * the same follow-up.
   */
  private PermissionChecker.PermissionCallback permissionCallback = new PermissionChecker.PermissionCallback() {
    @Override
    public void onPermissionGranted(int requestCode) {
      Log.d("Other", "requestCode = " + requestCode);
      // The scan-start event is posted only when LOCAL_OR_SQLITE is false or absent.
      if (!PrefUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
        EventBus.getDefault().post("onDownLoadListScanStart");
      }
      // Defaults to true, so the first grant on a fresh install starts a scan.
      if (PrefUtil.getBoolean(getActivity(), "SCAN_FIRST_TIME2", true)) {

        scanLocalMusic();
      }
    }
  };

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Results are forwarded to PermissionChecker, which calls permissionCallback.
    PermissionChecker.handlePermissionResult(getActivity(), requestCode, permissions, grantResults, permissionCallback);
  }

  private void scanLocalMusic() {
    // The flag is cleared before the scan starts, so a second grant during the scan does not start
    // another.
    PrefUtil.putBoolean(App.getAppContext(), "SCAN_FIRST_TIME2", false);
    AppRepository.getInstance().scanAndCreatePlayList(1, App.getAppContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {

      }

      @Override public void onNext(Object o) {
        List<LocalMusic> list = (List<LocalMusic>) o;
        onScanned(list);
      }

      public void onScanned(List<LocalMusic> list) {
        // A null list is stored as size 0, which showScanResultDialog treats as nothing to report.
        int size = 0;
        if (list != null) {
          size = list.size();
        }

        PrefUtil.putInt(App.getAppContext(), "SCAN_SIZE", size);
        // Posted only after the count is saved, so listeners reading SCAN_SIZE see the new value.
        RxBus.getInstance().post("REFRESH_SCAN");
      }
    });
  }
}
