package com.music.yizuu.mvc.config.remote;

import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.data.bean.AdInfoBean;
import com.music.yizuu.data.bean.ConfigResponse;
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
    private List<List<String>> whaleRegular;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** The config's brand_ad switch, the one AdConfig2 keeps from the config MainActivity loads. */
    public void setBrandAd(boolean brandAd) {
        AdConfig2.getInstance().setBackgroundAdEnabled(brandAd);
    }

    public boolean isAdsEnabled() {
        return AdConfig2.getInstance().isBackgroundAdEnabled();
    }

    /** Whether the rewarded-video entries are hidden: in the switched (preloaded) layout, as AdFreeFragment hides them. */
    public boolean shouldHideRewardVideo() {
        return AdConfig2.getInstance().isPreloaded();
    }

    /** Whether the remote config turns on the rewarded-video entry (mreward 1). */
    public boolean isRewardEntryEnabled() {
        return mreward == 1;
    }

    /** Whether the config turned the movies on (MOVIE_TYPE, set from it by MainActivity). */
    public boolean isMovieEnabled() {
        return (Boolean) com.music.yizuu.util.SPUtils.get(com.music.yizuu.base.App.getInstance(), "MOVIE_TYPE", Boolean.FALSE);
    }

    public boolean isLoggedIn() {
        return com.music.yizuu.cache.user.UserDataCache.isLoggedIn();
    }

    /** Whether this install bought the VIP subscription (recorded by the purchase flow). */
    public boolean isVip() {
        return com.music.yizuu.util.PrefsUtil.getBoolean(com.music.yizuu.util.ResourceUtil.getContext(), "GP_VIP_USER", false);
    }

    public void setWhaleRegular(List<List<String>> whaleRegular) {
        this.whaleRegular = whaleRegular;
    }

    /** The config's movie sources (tab9), as AdConfig2 keeps them from the config MainActivity loads. */
    public ConfigResponse.DataBean.Tab9Bean getTab9() {
        return AdConfig2.getInstance().getTab9Bean();
    }
}
