package com.music.yizuu.ads;

/**
 * Keeps the top banner loaded for the player screens (see BannerAdManager).
 */
public class AdBannerTool {

    private static final AdBannerTool INSTANCE = new AdBannerTool();

    public static AdBannerTool getInstance() {
        return INSTANCE;
    }

    public void load() {
        BannerAdManager.getInstance().loadTopBanner();
    }

    public void refreshBanner() {
        load();
    }
}
