/*
 * Hosts a tabbed pager of local music, video, folder and download pages. onCreate reads intent
 * extras and playback settings, then initViewPager adds the music page and scans for local videos
 * on an IO thread. The scan result on the main thread picks the tab title array and whether video
 * and folder pages are added, then appends two download pages, sets the adapter and picks the
 * start page. After the pager is built, a download-file pass runs and a pending scan-count dialog
 * may be shown. Every Rx subscription is registered through addSubscription from MvpActivity.
 */
package com.music.yizuu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.presenter.ContextPresenter;
import com.music.yizuu.view.RefreshView;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.DownFile;
import com.music.yizuu.mvp.other.MvpActivity;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.ui.dialogs.ScanResultDialog;
import com.music.yizuu.ui.fragment.LocalMusicFragment;
import com.music.yizuu.util.UIHelper;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.SharedPrefs;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalTabActivity extends MvpActivity<ContextPresenter> implements RefreshView,
		ViewPager.OnPageChangeListener {

	/**
	 * Intent extra keys read in onCreate: the first sends the pager to its last page, and the
	 * second gives the start page when no videos are found.
	 */
	public static final String EXTRA_GO_DEVICE = "GO_DEVICE";
	public static final String EXTRA_GO_PAGE = "GO_PAGE";


	@BindView(R.id.dDkU)
	Toolbar toolbar;
	
	@BindView(R.id.dfbZ)
	ImageView ivBack;
	@BindView(R.id.ddEN)
	TextView tvTitle;
	@BindView(R.id.dplr)
	TabLayout tabLayout;
	@BindView(R.id.dAIK)
	ViewPager viewPager;
	@BindView(R.id.dOxL)
	RelativeLayout rlDoing;
	@BindView(R.id.dLLB)
	TextView tvDoingNum;


    /**
     * Pages in pager order: music first, then video and folder when videos exist, then the two
     * download pages, giving 3 or 5 entries.
     */
    ArrayList<Fragment> fragments;

	/**
	 * Set by addTabs and used both for the TabLayout tabs and as the adapter's page titles.
	 */
	String[] tabTitles;

	/**
	 * Set in onCreate from three settings and passed to showScanResult.
	 */
	boolean preferDownloadMode = false;

	public boolean goDevice=false;
	public int goPage = 0;


	/**
	 * Runs a two-stage scan: local video files are loaded on an IO thread, then grouped into
	 * DownFile entries by filterDownFiles, with each stage delivered on the main thread. Entries
	 * are matched by name against two localized strings and their file counts read. The empty
	 * onError handlers swallow failures from either stage.
	 */
	private void checkDownloadedFiles(){

		addSubscription(AppRepository.getInstance().getLocalVideos(this)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Subscriber<List<File>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(List<File> localvideoFiles) {
						// A null list from the first stage skips the grouping stage entirely.
						if(localvideoFiles!=null) {
							addSubscription(AppRepository.getInstance().filterDownFiles(LocalTabActivity.this,localvideoFiles)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new rx.Subscriber<List<DownFile>>() {
										@Override
										public void onCompleted() {
										}

										@Override
										public void onError(Throwable e) {
										}

										@Override
										public void onNext(List<DownFile> downFiles) {
											if(downFiles!=null){
												for (int j = 0; j < downFiles.size(); j++) {
													// Null entries are skipped, and getFiles is
													// null-checked before its size is read.
													if(downFiles.get(j)!=null){
														if(downFiles.get(j).getName().equals(StringResources.getInstance().getString(138))){
															if(downFiles.get(j).getFiles()!=null){
																int downNumb = downFiles.get(j).getFiles().size();

															}
														}else if(downFiles.get(j).getName().equals(StringResources.getInstance().getString(461))){
															if(downFiles.get(j).getFiles()!=null){
																int downLoadingNumb = downFiles.get(j).getFiles().size();

															}
														}
													}
												}
											}
										}
									}));
						}

					}
				}));
	}
	
	private void refreshTaskBadge(){
		// A missing preference reads as 0. For example, 3 shows the badge, while 0 or -1 hides it.
		int num = PrefsUtil.getInt(ResourceUtil.getContext(), "TASK_POINT", 0);
		tvDoingNum.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Each call appends tabs and nothing removes earlier ones. tabTitles is assigned even when
	 * tabLayout is null, because the adapter still needs the titles.
	 */
	private void addTabs(boolean addVideo) {
		if(addVideo) {
			tabTitles = getResources().getStringArray(R.array.tab_local1);
		}else{
			tabTitles = getResources().getStringArray(R.array.tab_local2);
		}

		if (tabLayout != null) {
			for (int i = 0; i < tabTitles.length; i++) {
				tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
			}
		}
	}

    /**
     * Puts the music page first, then builds the rest of the pager only once the asynchronous
     * video scan reports back, so the adapter is not set until then.
     */
    private void initViewPager() {
        LocalMusicFragment localMusicFragment = LocalMusicFragment.newInstance();
	    fragments.add(localMusicFragment);
	    // The adapter is set only inside onNext, which a failed scan reaches with no list. If the
	    // scan emits nothing, the pager stays empty apart from the music fragment held in the list.
	    addSubscription(AppRepository.getInstance().getLocalVideos(this)
			    .subscribeOn(Schedulers.io())
			    .observeOn(AndroidSchedulers.mainThread())
			    .subscribe(new rx.Subscriber<List<File>>() {
				    @Override
				    public void onCompleted() {
				    }

				    @Override
				    public void onError(Throwable e) {
					    // The error path reuses onNext, so size stays 0 and the two-title branch
					    // without video or folder pages is taken.
					    onNext(null);
				    }

				    @Override
				    public void onNext(List<File> localvideoFiles) {
					    // For example, 4 video files give size 4: addTabs(true) runs, the pager
					    // holds music, video, folder and the two download pages (5 in all), and it
					    // opens on page 1.
					    int size = 0;
					    if(localvideoFiles==null){
						    size = 0;
					    }else{
						    size = localvideoFiles.size();
					    }

					    if(size>0){
						    addTabs(true);
						    Bundle args = new Bundle();
						    args.putString("openSourse", "ccwge");
						    Fragment localVideoFragment = pageByName("com.music.yizuu.ui.fragment.DownloadListFragment", args);
						    fragments.add(localVideoFragment);
						    Fragment folderFragment = pageByName("com.music.yizuu.ui.fragment.FolderListFragment", new Bundle());
						    fragments.add(folderFragment);
					    }else {//没有视频
						    addTabs(false);
					    }

					    // Null arguments are passed straight to setArguments, so these pages get
					    // no argument bundle.
					    Fragment downloadingFragment = pageByName("com.music.yizuu.ui.fragment.DownloadListFragment2", null);
					    fragments.add(downloadingFragment);
					    Fragment downloadedFragment = pageByName("com.music.yizuu.ui.fragment.DownloadManageFragment", null);
					    fragments.add(downloadedFragment);

					    MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
							    fragments, Arrays.asList(tabTitles));
					    viewPager.setAdapter(pagerAdapter);
					    viewPager.addOnPageChangeListener(LocalTabActivity.this);
					    // A limit equal to the page count (3 or 5) keeps every page's fragment
					    // alive while swiping.
					    viewPager.setOffscreenPageLimit(fragments.size());
					    if (tabLayout != null) {
						    tabLayout.setupWithViewPager(viewPager);
					    }
					    // goDevice wins and opens the last page (index 2 or 4). Otherwise found
					    // videos open page 1, and no videos open goPage, which ViewPager clamps
					    // into range.
					    if(!goDevice){
						    if(size > 0){
							    viewPager.setCurrentItem(1);
						    }else{
							    viewPager.setCurrentItem(goPage);
						    }

					    }else{
						    viewPager.setCurrentItem(fragments.size()-1);
					    }

					    // Runs only after the adapter is set, so the download pass and dialog
					    // follow pager setup.
					    checkDownloadedFiles();
					    showScanResult(preferDownloadMode);
				    }
			    }));
    }

	/**
	 * The video, folder and download pages are screens that join the build later, so they are
	 * made by class name; until a class is there its page stays blank.
	 */
	private Fragment pageByName(String className, Bundle args) {
		// FragmentFactory.instantiate throws Fragment.InstantiationException when the class cannot
		// be loaded or built, so a plain Fragment takes its place. The same args are attached to
		// either result.
		Fragment fragment;
		try {
			fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
		} catch (Fragment.InstantiationException e) {
			fragment = new Fragment();
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.r1length_backward;
	}

	@Override
	protected String getToolbarTitle() {
		return null;
	}


	private void showScanResult(boolean preferDownloadMode){
		// -1 is the default and the reset value, so only a positive stored count shows the dialog.
		int scanSize = PrefsUtil.getInt(this, "SCAN_SIZE", -1);
		if(scanSize > 0){
			StatsReporter2.reportScan(1);
			// The count is reset before the dialog is shown, so each scan result is reported and
			// shown once.
			PrefsUtil.putInt(this, "SCAN_SIZE", -1);
			RxBus.getInstance().post("REFRESH_SCAN");

			ScanResultDialog scanResultDialog = new ScanResultDialog(this,
					StringResources.getInstance().getString(111), StringFormatter.format(StringResources.getInstance().getString(577), ""+scanSize), StringResources.getInstance().getString(210));
			scanResultDialog.setScanResultListener(new ScanResultDialog.ScanResultListener() {
				@Override
				public void onConfirm() {
					// size-2 is the downloading page: index 3 of 5 pages or index 1 of 3.
					viewPager.setCurrentItem(fragments.size()-2);
				}
			});
			scanResultDialog.show();
		}
	}

	@Override
	protected void setupTexts() {
		
	}

	@Override
	protected ContextPresenter createPresenter() {
		return new ContextPresenter(this, this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The task badge is re-read from preferences whenever another screen returns a result.
		refreshTaskBadge();
	}

	@OnClick({R.id.dfbZ})
	public void onBackClick(View v){
		switch (v.getId()) {
			case R.id.dfbZ: finish(); break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before initViewPager, whose scan callback reads them when choosing
		// the start page.
		goDevice = getIntent().getBooleanExtra(EXTRA_GO_DEVICE, false);
		goPage = getIntent().getIntExtra(EXTRA_GO_PAGE, 0);

		tvTitle.setText(StringResources.getInstance().getString(567));

		// Prefer download mode when chosen in settings or when the DOWNLOAD_MODE flag is set.
		int settingPosition = (int)SharedPrefs.get(this, "PLAY_BACK_CHOOSE", 1);
		if(settingPosition == 0){
			preferDownloadMode = true;
		} else if(PrefsUtil.getBoolean(App.getInstance().getApplicationContext(), "DOWNLOAD_MODE", false)){
			preferDownloadMode = true;
		}

		boolean status = (boolean)SharedPrefs.get(this, "PRIORITY_SWITCH_STATUS", false);
		if(status){
			preferDownloadMode = true;
		}

		// Created before initViewPager, which adds the music page to it straight away.
		fragments = new ArrayList<>(3);
		initViewPager();

		//download
		StatsReporter.logEvent("download", "download", false, false);
		refreshTaskBadge();
		// The tasks row is hidden whatever the badge count is.
		rlDoing.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
	    DebugLog.log( "=====position" + position);
	// Only page 1 with a three-entry title array reruns the download-file pass.
	if(position!=0){
		if(position==1){
			if(tabTitles.length==3){
				checkDownloadedFiles();
			}
		}
	}

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick(R.id.dOxL)
	public void onTasksClick(){
		UIHelper.openFeedbackActivity(this);
		tvDoingNum.setVisibility(View.GONE);
	}
}
