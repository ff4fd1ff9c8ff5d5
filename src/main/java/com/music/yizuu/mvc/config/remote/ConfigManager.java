package com.music.yizuu.mvc.config.remote;

import com.music.yizuu.data.bean.AdInfoBean;
import com.music.yizuu.data.bean.RegexConfig;

import java.util.List;

/**
 * Process-wide copy of the remote config's fields, filled when the config is fetched.
 */
public class ConfigManager {

    private static ConfigManager instance;

    public int xcdAvailable;
    public AdInfoBean playlistReg;
    public long bannerAdSecs;
    public long mbannerSecs;
    public int mreward;
    public List<String> myd;
    public RegexConfig regexConfig;
    private boolean brandAd;
    private List<List<String>> whaleRegular;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void setBrandAd(boolean brandAd) {
        this.brandAd = brandAd;
    }

    public boolean isAdsEnabled() {
        return brandAd;
    }

    /** Whether the remote config turns on the rewarded-video entry (mreward 1). */
    public boolean isRewardEntryEnabled() {
        return mreward == 1;
    }

    public boolean isLoggedIn() {
        return com.music.yizuu.cache.user.UserDataCache.isLoggedIn();
    }

    public void setWhaleRegular(List<List<String>> whaleRegular) {
        this.whaleRegular = whaleRegular;
    }
}
