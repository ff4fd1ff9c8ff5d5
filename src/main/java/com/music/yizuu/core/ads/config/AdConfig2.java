/*
 * Holds ad settings in a process-wide singleton. Other code writes the public fields directly, and
 * private flags are exposed through getters and setters. The subscription flag is not kept in a
 * field: isSubscribed and setSubscribed read and write SUBSCRIBED_TYPE in SharedPrefs, so the
 * value persists across restarts. The two activate methods compare a stored code with a fixed unit
 * string and, on a match, write the mode flags that InterstitialAdManager reads. The preload and
 * reset methods only log and record a timestamp.
 */
package com.music.yizuu.core.ads.config;

import android.app.Activity;
import android.text.TextUtils;

import com.music.yizuu.base.App;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.data.bean.AdInfoBean;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;

import java.util.List;

public class AdConfig2 {

    private static volatile AdConfig2 instance;
    public AdInfoBean adInfo;
    public int adClickCount;
    public String placeId;

    /**
     * activateDownloadMode compares this with downloadAdCode, and activateMovieMode compares
     * movieAdUnit with movieAdCode.
     */
    public String downloadAdUnit = "25715*175";
    public String movieAdUnit = "25717*177";
    public String downloadAdCode;
    public String movieAdCode;

    public List<List<String>> groups;
    public List<String> keywords;
    private String tag = AdConfig2.class.getSimpleName();
    public long interstitialInterval = 900L;
    public long videoInterval = 180L;

    public int interstitialCount = 0;
    public int videoCount = 0;

    public ConfigResponse.DataBean.Tab9Bean tab9Bean;

    private boolean backgroundAdEnabled = false;

    private boolean adShown = false;

    /**
     * Returns false unconditionally.
     */
    public boolean isAdDisabled() {
        return false;
    }

    private boolean adRequested = false;

    private boolean preloaded = false;

    private boolean adSuspended = false;

    // 重试计数
    private int interstitialRetryCount = 0;
    private int videoRetryCount = 0;


    private long interstitialLoadTime;

    private long videoLoadTime;

    private AdConfig2() {}

    public static AdConfig2 getInstance() {
        if (instance == null) {
            synchronized (AdConfig2.class) {
                if (instance == null) {
                    instance = new AdConfig2();
                }
            }
        }
        return instance;
    }

    /**
     * 记录插屏广告（即Interstitial）的加载时间
     */
    private void preloadInterstitialAd(final Activity activity) {
        // With a null activity nothing is logged or recorded.
        if(activity==null){
            return;
        }
        LogUtils.info(tag, "...preloadInterstitialAd...");


        // Time in milliseconds since the epoch.
        interstitialLoadTime = System.currentTimeMillis();
    }

    /**
     * 记录视频广告的加载时间
     */
    private void preloadVideoAd(final Activity activity) {
        if(activity==null){
            return;
        }
        LogUtils.info(tag, "...preloadVideoAd...");

        videoLoadTime = System.currentTimeMillis();
    }




    public boolean isPreloaded() {
        return preloaded;
    }

    public ConfigResponse.DataBean.Tab9Bean getTab9Bean() {
        return tab9Bean;
    }

    public void setTab9Bean(ConfigResponse.DataBean.Tab9Bean tab9Bean) {
        this.tab9Bean = tab9Bean;
    }

    public List<List<String>> getGroups() {
        return groups;
    }

    public void setGroups(List<List<String>> groups) {
        this.groups = groups;
    }



    /**
     * 初始化品牌广告
     *
     */
    public void initBrandAd(Activity context) {
        // A null activity skips both the log line and preloadInterstitialAd.
        if(context==null){
            return;
        }

        LogUtils.info(tag, "BrandAD...initAd...");
        preloadInterstitialAd(context);

    }


    public boolean isAdShown() {
        return adShown;
    }

    public boolean isMttEnabled() {
        // Reads MTT_TYPE through App.currentActivity as the context. Only a stored 1 gives true,
        // and the default is 0.
        return (Integer) SharedPrefs.get(App.currentActivity,"MTT_TYPE",0) == 1;
    }

    // 下载码与放置ID都匹配时开启下载模式
    public boolean activateDownloadMode(String str) {
        // TextUtils.equals treats two nulls as equal. Example: downloadAdCode "25715*175" and
        // placeId equal to str sets DOWNLOAD_MODE, which showInterstitial reads as one of its show
        // conditions.
        if (TextUtils.equals(this.downloadAdCode, this.downloadAdUnit) && TextUtils.equals(this.placeId, str)) {
            PrefsUtil.putBoolean(ResourceUtil.getContext(),"DOWNLOAD_MODE",true);
            AdConfig2.getInstance().setPreloaded(true);
            SharedPrefs.put(ResourceUtil.getContext(),"MOVIE_TYPE",true);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Same match rule as activateDownloadMode, but it sets only the preloaded flag and MOVIE_TYPE,
     * not DOWNLOAD_MODE.
     */
    public boolean activateMovieMode(String str) {
        if (TextUtils.equals(this.movieAdCode, this.movieAdUnit) && TextUtils.equals(this.placeId, str)) {
            AdConfig2.getInstance().setPreloaded(true);
            SharedPrefs.put(ResourceUtil.getContext(),"MOVIE_TYPE",true);
            return true;
        } else {
            return false;
        }

    }



    public boolean isBackgroundAdEnabled() {
        return backgroundAdEnabled;
    }

    /**
     * Read from prefs on each call, with a default of false. BannerAdManager and
     * InterstitialAdManager show nothing while it is true.
     */
    public boolean isSubscribed(){
        return (Boolean) SharedPrefs.get(ResourceUtil.getContext(), "SUBSCRIBED_TYPE", false);
    }



    /**
     * The counter is reset even when activity is null. In that case preloadInterstitialAd leaves
     * the recorded time unchanged.
     */
    public void resetInterstitial(Activity activity) {
        interstitialRetryCount = 0;
        preloadInterstitialAd(activity);
    }

    public void resetVideo(Activity activity) {
        videoRetryCount = 0;
        preloadVideoAd(activity);
    }






    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    public void setBackgroundAdEnabled(boolean backgroundAdEnabled) {
        this.backgroundAdEnabled = backgroundAdEnabled;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setAdSuspended(boolean adSuspended) {
        this.adSuspended = adSuspended;
    }

    /**
     * Written to prefs, so isSubscribed sees the new value right away.
     */
    public void setSubscribed(boolean subscribed) {
        SharedPrefs.put(ResourceUtil.getContext(), "SUBSCRIBED_TYPE", subscribed);
    }
}
