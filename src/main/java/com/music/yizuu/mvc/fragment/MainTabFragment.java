/*
 * Builds the home screen's swipeable tab pager and keeps it in step with two stored switches, the
 * server-reported region and the rewarded-ad entry. setupTabs and setupPages fill two parallel
 * lists (titles and page fragments), and the pages are then bound to the ViewPager and TabLayout.
 * The shared currentMode decides the third page, and regionSpanish decides whether an extra
 * country page is inserted. fetchRegionInfo loads the region once, persists it and subscribes to
 * Firebase messaging topics. The page-change listener dispatches per-tab statistics by matching
 * the selected title, and updateRewardView shows the rewarded-ad state based on a stored cooldown.
 */
package com.music.yizuu.mvc.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.mvc.model.RegionInfo;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.fragment.CountryRadioFragment;
import com.music.yizuu.ui.fragment.LocalMusicFragment;
import com.music.yizuu.ui.fragment.ChartsFragment;
import com.music.yizuu.ui.fragment.YoutubeFragment;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MainTabFragment extends BaseInitialFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout adRewardLayout;
    private TextView adRewardTitle;
    private TextView adRewardStatus;

    private MainPagerAdapter pagerAdapter;
    private LocalMusicFragment localMusicFragment;
    private TopTracksFragment topTracksFragment;
    private NewReleaseFragment newReleaseFragment;
    private CountryRadioFragment countryRadioFragment;
    private TrendingFragment trendingFragment;
    private YoutubeFragment youtubeFragment;
    private PlaylistsFragment playlistsFragment;
    private ChartsFragment chartsFragment;
    private CountryFragment countryFragment;

    /**
     * Titles are resolved once, when the fragment is constructed; onPageSelected identifies pages
     * by comparing these strings, so the first matching branch wins if two of them are equal.
     */
    private String tabTitleAlt = StringResources.getInstance().getString(82);
    private String tabTitleDefault = StringResources.getInstance().getString(365);
    private String tabTitleSecond = StringResources.getInstance().getString(400);
    private String tabTitleRecent = StringResources.getInstance().getString(455);
    private String tabTitleFirst = StringResources.getInstance().getString(567);
    private String tabTitleFifth = StringResources.getInstance().getString(491);
    private String tabTitleSixth = StringResources.getInstance().getString(677);
    private String tabTitleSeventh = StringResources.getInstance().getString(485);
    private String tabTitleEighth = StringResources.getInstance().getString(36);

    /**
     * tabTitles and pageFragments are filled in the same order, so index i of each describes the
     * same page; the adapter and onPageSelected both rely on that alignment.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    /**
     * Only the distinction between these two codes matters; currentMode starts as normal until
     * refreshTabMode reads the stored switches.
     */
    private int modeDownload = 101, modeNormal = 102, currentMode = modeNormal;

    /**
     * Page index reapplied after every rebuild in setupPages; the default of 1 opens on the second
     * tab, the top-tracks page.
     */
    private int currentPage = 1;
    /**
     * Set only after a region response parses successfully; while false, each visible refresh
     * requests the region again.
     */
    private boolean regionLoaded = false;
    /**
     * True only when the reported region equals "es-US" ignoring case; it is read at the next tab
     * and page rebuild, not when it changes.
     */
    private boolean regionSpanish = false;


    private boolean pendingFlag = false;

    /**
     * True between onResume (when either stored switch is on) and onPause.
     */
    private boolean resumed = false;
    private boolean unusedFlag = false;
    /**
     * Recomputed by updateRewardView from the stored cooldown; it starts true.
     */
    private boolean rewardAvailable = true;

    @Override
    public void refreshData() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.n1bakers_count, container, false);
        tabLayout = mainView.findViewById(R.id.igwx);
        viewPager = mainView.findViewById(R.id.ihoi);
        adRewardLayout = mainView.findViewById(R.id.iigr);
        adRewardTitle = mainView.findViewById(R.id.iiiy);
        adRewardStatus = mainView.findViewById(R.id.ihev);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tabs are built before the region is known, so the first layout never has the country
        // page; the listener is attached last, after setupPages has given the ViewPager an
        // adapter.
        refreshTabMode();
        fetchRegionInfo();
        setupPageListener();
    }

    /**
     * Either rebuilds the tabs, when the region is already known, or requests it once; a failed
     * request leaves regionLoaded false so refreshOnVisible will try again.
     */
    private void fetchRegionInfo() {
        if (!isAdded()) {
            return;
        }
        if (this.regionLoaded) {

            refreshTabMode();
        } else {
            if(this.mContext == null){
                return;
            }
            // The callback updates only fields and preferences; it does not rebuild the tabs
            // itself.
            ApiClient.request(1, 10, new ResponseCallback() {
                @Override
                public void onSuccess(int status, String response) {
                    // An unparseable response yields null and changes no state.
                    RegionInfo userInfoWrapper = JsonUtils.fromJson(response, RegionInfo.class);
                    if (userInfoWrapper != null) {
                        regionLoaded = true;
                        if ("es-US".equalsIgnoreCase(userInfoWrapper.region)) {
                            regionSpanish = true;
                        } else {
                            regionSpanish = false;
                        }
                        // Each value is stored only when non-empty, so a blank field keeps the
                        // previously saved value.
                        if (!TextUtils.isEmpty(userInfoWrapper.region))
                            PrefUtil.putString(mContext, "n_region", userInfoWrapper.region);
                        if (!TextUtils.isEmpty(userInfoWrapper.ip_2_country))
                            PrefUtil.putString(mContext, "n_ip_2_country", userInfoWrapper.ip_2_country);

                        String lang = Locale.getDefault().getLanguage();
                        // Three topics, for example channel "#abc" gives "abc", locale language
                        // "en" gives "en", and region "es-US" gives "mc_es_US"; a null channel or
                        // region becomes an empty or bare "mc_" name.
                        subscribeTopic(ScreenUtil.getChannel() == null ? "" : ScreenUtil.getChannel().replace("#", ""));
                        subscribeTopic(lang);
                        subscribeTopic("mc_" + (userInfoWrapper.region == null ? "" : userInfoWrapper.region.replace("-", "_")));
                    }
                }

                @Override
                public void onFailed(int status, String errorMsg) {
                }
            });
        }
    }

    /**
     * Subscribes this device to one messaging topic; an empty name is skipped, and the outcome is
     * only logged.
     */
    private void subscribeTopic(String ipCode) {
        if(ipCode != null && ipCode.isEmpty()) {
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(ipCode).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                String msg = task.isSuccessful() ? "" : "失败了";
                Log.d(tag, msg);
            }
        });
    }

    /**
     * Download mode is chosen when either stored switch is on; titles are built before pages
     * because the adapter created in setupPages reads tabTitles.
     */
    private void refreshTabMode() {
        if (!isAdded()) {
            return;
        }
        boolean download = PrefUtil.getBoolean(App.getInstance(), "DOWNLOAD_MODE", false);
        boolean adtime = (boolean) SharedPrefs.get(App.getInstance(), "PRIORITY_SWITCH_STATUS",false);
        if (!download && !adtime) {
            currentMode = modeNormal;
        } else {
            currentMode = modeDownload;
        }
        setupTabs();
        setupPages();
    }

    /**
     * Can only hide the reward entry: it hides it when both switches are off, or when a switch is
     * on but the remote config disables the entry; it never makes it visible.
     */
    public void updateAdVisibility() {
        if (!isAdded()) {
            return;
        }
        boolean download = PrefUtil.getBoolean(App.getInstance(), "DOWNLOAD_MODE", false);
        boolean adtime = (boolean) SharedPrefs.get(App.getInstance(), "PRIORITY_SWITCH_STATUS",false);
        boolean n_tab = ConfigManager.getInstance().isRewardEntryEnabled();
        if (adRewardLayout != null) {
            if (download || adtime) {
                if (!n_tab) {
                    adRewardLayout.setVisibility(View.GONE);
                }
            } else {
                adRewardLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called when the tab becomes visible; it rebuilds pages only if the stored switches now imply
     * a different mode, and otherwise leaves the pager untouched.
     */
    public void refreshOnVisible() {
        if (!isAdded()) {
            return;
        }
        onRefreshStart();
        if (regionLoaded) {
            int mode = modeNormal;
            boolean download = PrefUtil.getBoolean(mContext, "DOWNLOAD_MODE", false);
            boolean adtime = (boolean) SharedPrefs.get(mContext, "PRIORITY_SWITCH_STATUS",false);
            if (download || adtime) {
                mode = modeDownload;
            }
            // Mode unchanged: only the reward entry visibility is re-evaluated, and the method
            // returns without reaching the code at its end.
            if (currentMode == mode) {
                if (currentMode == modeDownload) {
                    onPageSelectedHook();
                }
                boolean n_tb = ConfigManager.getInstance().isRewardEntryEnabled();
                if (adRewardLayout != null) {
                    if (download || adtime) {
                        if (!n_tb) {
                            adRewardLayout.setVisibility(View.GONE);
                        }
                    } else {
                        adRewardLayout.setVisibility(View.GONE);
                    }
                }
                return;
            }
            // Mode changed, for example a switch turned on while in normal mode, so tabs and pages
            // are recreated and the pager returns to currentPage.
            refreshTabMode();
        } else {
            fetchRegionInfo();
        }

        // Reached after a rebuild or a region request; applies the same hide-only rule as
        // updateAdVisibility.
        boolean download = PrefUtil.getBoolean(App.getInstance(), "DOWNLOAD_MODE", false);
        boolean adtime = (boolean) SharedPrefs.get(App.getInstance(), "PRIORITY_SWITCH_STATUS",false);
        boolean n_tc = ConfigManager.getInstance().isRewardEntryEnabled();
        if (adRewardLayout != null) {
            if (download || adtime) {
                if (!n_tc) {
                    adRewardLayout.setVisibility(View.GONE);
                }
            } else {
                adRewardLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Produces seven titles, or eight with the country tab, in the exact order setupPages adds
     * fragments.
     */
    private void setupTabs() {
        if (!isAdded()) {
            return;
        }
        if (tabLayout == null) {
            return;
        }
        // Existing tabs are dropped here and recreated from the adapter titles by
        // setupWithViewPager in setupPages.
        tabLayout.removeAllTabs();
        tabTitles.clear();
        tabTitles.add(tabTitleFirst);
        tabTitles.add(tabTitleRecent);
        int mType = (int) SharedPrefs.get(AppContextHolder.getContext(), "WEBVIEW_TYPE",0);
        // Third slot: the alternate title only in download mode with WEBVIEW_TYPE 1, the default
        // title otherwise; setupPages makes the same decision for the page.
        if (currentMode == modeDownload) {
            if (mType == 1) {
                tabTitles.add(tabTitleAlt);
            } else {
                tabTitles.add(tabTitleDefault);
            }
        } else {
            tabTitles.add(tabTitleDefault);
        }
        tabTitles.add(tabTitleFifth);
        // Inserted at index 4, shifting the remaining four titles one place to the right.
        if (regionSpanish) {
            String tabCountry = "Country";
            tabTitles.add(tabCountry);
        }
        tabTitles.add(tabTitleEighth);
        tabTitles.add(tabTitleSixth);
        tabTitles.add(tabTitleSeventh);
    }

    /**
     * Creates a fresh fragment for every page on each call and replaces the adapter, so the
     * ViewPager shows the new set.
     */
    private void setupPages() {
        if (!isAdded()) {
            return;
        }
        pageFragments.clear();
        // Cleared first so a non-null youtubeFragment means the current page set really contains
        // the web page; onPageSelected relies on this.
        youtubeFragment = null;
        Bundle value = new Bundle();
        value.putString("openSourse", "");
        localMusicFragment = LocalMusicFragment.newInstanceWithArgs(value);
        pageFragments.add(localMusicFragment);
        topTracksFragment = new TopTracksFragment();
        pageFragments.add(topTracksFragment);

        // Must mirror the branch in setupTabs, otherwise titles and pages fall out of alignment.
        int mType = (int) SharedPrefs.get(AppContextHolder.getContext(), "WEBVIEW_TYPE",0);
        if (currentMode == modeDownload) {
            if (mType == 1) {

                youtubeFragment = YoutubeFragment.create();
                pageFragments.add(youtubeFragment);
            } else {

                trendingFragment = new TrendingFragment();
                pageFragments.add(trendingFragment);
            }
        } else {

            trendingFragment = new TrendingFragment();
            pageFragments.add(trendingFragment);
        }

        playlistsFragment = new PlaylistsFragment();
        pageFragments.add(playlistsFragment);
        if (regionSpanish) {
            countryFragment = new CountryFragment();
            pageFragments.add(countryFragment);
        }

        countryRadioFragment = new CountryRadioFragment();
        pageFragments.add(countryRadioFragment);
        newReleaseFragment = new NewReleaseFragment();
        pageFragments.add(newReleaseFragment);
        chartsFragment = ChartsFragment.newInstance();
        pageFragments.add(chartsFragment);

        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), pageFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
        // Restores the last selected index without animation; ViewPager clamps an index beyond the
        // new page count.
        viewPager.setCurrentItem(currentPage, false);
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selection can fire before tabs exist; with no titles, nothing is recorded.
                if (tabTitles == null || tabTitles.size() == 0) {
                    return;
                }
                currentPage = position;
                // The title decides which page-specific statistics call runs, for example the
                // playlists title triggers reportStats.
                String titled = tabTitles.get(position);
                if (tabTitleRecent.equals(titled)) {
                    if (topTracksFragment != null) {
                        topTracksFragment.showSupportPage();
                    }
                } else if (tabTitleFifth.equals(titled)) {
                    if (playlistsFragment != null) {
                        playlistsFragment.reportStats();
                    }
                } else if (tabTitleSixth.equals(titled)) {
                    if (newReleaseFragment != null) {
                        newReleaseFragment.reportStatistics();
                    }
                } else if (tabTitleSeventh.equals(titled)) {
                    if (chartsFragment != null) {
                        chartsFragment.reportView();
                    }
                } else if (tabTitleAlt.equals(titled)) {
                    Analytics.logEvent(41, "", "", false, "");
                } else if (tabTitleSecond.equals(titled)) {
                    Analytics.logEvent(49, "", "", false, "");
                } else if (tabTitleEighth.equals(titled)) {
                    Analytics.logEvent(50, "", "", false, "");
                } else if (tabTitleFirst.equals(titled)) {
                    Analytics.logEvent(51, "", "", false, "");
                }
                // Without the country tab, index 4 is the country radio page; with it, index 4 is
                // the inserted country page.
                if (position == 4) {
                    if (countryRadioFragment != null) {
                        countryRadioFragment.trackCountry();
                    }
                }

                // Only when the web page exists: it resumes while its tab is selected and pauses
                // on any other selection.
                if (youtubeFragment != null) {
                    if (tabTitleAlt.equals(titled)) {
                        onPageSelectedHook();
                        youtubeFragment.resumeWebView();
                    } else {
                        youtubeFragment.pauseWebView();
                    }
                }
            }
        });
        // Keeps up to six pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(6);
    }

    private void onPageSelectedHook() {

    }

    private void onRefreshStart() {

    }

    /**
     * With both switches off the reward entry is hidden; otherwise its contents are refreshed for
     * the current cooldown and ad state.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean download = PrefUtil.getBoolean(App.getInstance(), "DOWNLOAD_MODE", false);

        boolean adtime = (boolean) SharedPrefs.get(App.getInstance(), "PRIORITY_SWITCH_STATUS",false);
        if (!download && !adtime) {
            adRewardLayout.setVisibility(View.GONE);
        } else {
            if (adRewardLayout != null) {
                resumed = true;
                updateRewardView();
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void onTabChanged(int tab) {


    }

    /**
     * Needs all three reward views; the entry looks active only when a rewarded video is loaded
     * and the cooldown has passed.
     */
    private void updateRewardView() {
        if (!isAdded()) {
            return;
        }

        if (adRewardLayout == null || adRewardTitle == null || adRewardStatus == null) {
            return;
        }
        // Cooldown in hours, and the time of the last reward in epoch milliseconds; 0 means no
        // reward has been recorded.
        float adtimeTime = (float) SharedPrefs.get(App.getInstance(), "ADTIME_TIME_NEW4",0F);
        long lastRewardTime = (long) SharedPrefs.get(App.getInstance(), "ADTIME_REWARDED_VIDEOS_END_TIME",0L);
        if (lastRewardTime != 0) {
            long curr = new Date().getTime();
            // Hours become milliseconds: a 2.0 cooldown is 7,200,000 ms, so a reward 3,600,000 ms
            // ago keeps rewardAvailable false.
            if (curr - lastRewardTime >= adtimeTime * 1000.0F * 60.0F * 60.0F) {
                rewardAvailable = true;
            } else {
                rewardAvailable = false;
            }
        } else {
            rewardAvailable = true;
        }
        boolean hasReward = MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID");
        if (hasReward && rewardAvailable) {
            adRewardLayout.setBackgroundColor(App.getInstance().getResources().getColor(R.color.cla));
            adRewardTitle.setText(StringResources.getInstance().getString(474));
            adRewardStatus.setTextColor(App.getInstance().getResources().getColor(R.color.cla));
            adRewardStatus.setVisibility(View.VISIBLE);
        } else {
            adRewardLayout.setBackgroundColor(App.getInstance().getResources().getColor(R.color.ccf));
            String title = StringResources.getInstance().getString(474);
            String tips = AppContextHolder.getString(R.string.loadings);
            // Inactive state: with a video loaded (only the cooldown is pending) the status stays
            // visible; with none loaded the title gains the loading text and the status is hidden.
            if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID")) {
                adRewardTitle.setText(title);
                adRewardStatus.setVisibility(View.VISIBLE);
            } else {
                adRewardTitle.setText(title + "  (" + tips + ")");
                adRewardStatus.setVisibility(View.GONE);
            }
            adRewardStatus.setTextColor(App.getInstance().getResources().getColor(R.color.ccf));
        }
    }
}
