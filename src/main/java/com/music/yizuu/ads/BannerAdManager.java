/*
 * Keeps one top and one bottom MoPub banner view in a process-wide singleton. A banner view is
 * created the first time it is loaded or shown: it is inflated from a layout, given its ad unit
 * and given a listener. Later calls reuse the same view and only request a new ad. The show
 * methods move that single view into whichever container the caller passes, detaching it from any
 * earlier parent first. Nothing is shown while the subscription flag in AdConfig2 is set. The two
 * built-in listeners only log the callbacks.
 */
package com.music.yizuu.ads;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.core.task.LogUtils;

public class BannerAdManager {
    private String tag = BannerAdManager.class.getSimpleName();

    private MoPubView topBanner;
    private MoPubView bottomBanner;

    private int retryCount = 0;

    private static volatile BannerAdManager instance;
    private BannerAdManager() {}
    /**
     * Double-checked locking. The volatile field lets a thread that skips the lock still see a
     * fully built instance.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Logs every callback of the top banner and does nothing else, so a failed load is not retried
     * from here.
     */
    private BannerAdListener topBannerListener = new BannerAdListener(){
        @Override
        public void onBannerLoaded(MoPubView banner) {
            LogUtils.info(tag,"onBannerLoaded");

        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            LogUtils.info(tag,"onBannerFailed:"+errorCode.toString());
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            LogUtils.info(tag,"onBannerClicked");
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
            LogUtils.info(tag,"onBannerExpanded");
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
            LogUtils.info(tag,"onBannerCollapsed");
        }
    };
    private BannerAdListener bottomBannerListener = new BannerAdListener(){
        @Override
        public void onBannerLoaded(MoPubView banner) {
            LogUtils.info(tag,"onBannerLoaded");
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            LogUtils.info(tag,"onBannerFailed:"+errorCode.toString());
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            LogUtils.info(tag,"onBannerClicked");
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
            LogUtils.info(tag,"onBannerExpanded");
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
            LogUtils.info(tag,"onBannerCollapsed");
        }
    };

    /**
     * The first call inflates the view, sets its ad unit and attaches topBannerListener. Each
     * call, first or later, then asks the same view for a fresh ad.
     */
    public void loadTopBanner(){
        if(topBanner==null){
            topBanner = (MoPubView) View.inflate(App.getAppContext(), R.layout.v5observer_attributes, null);
            topBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID"); // Enter your Ad Unit ID from www.mopub.com
            topBanner.setBannerAdListener(topBannerListener);
        }
        topBanner.loadAd();
    }

    public void loadBottomBanner(){
        if(bottomBanner==null){
            bottomBanner = (MoPubView) View.inflate(App.getAppContext(), R.layout.v5observer_attributes, null);
            bottomBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID"); // Enter your Ad Unit ID from www.mopub.com
            bottomBanner.setBannerAdListener(bottomBannerListener);
        }
        bottomBanner.loadAd();
    }

    /**
     * The passed listener is used only when the bottom banner is created by this call. If the
     * banner already exists, loadBottomBanner or an earlier call has fixed its listener, and the
     * argument is ignored.
     */
    public void loadBottomBannerWithListener(BannerAdListener bannerAdListener){
        if(bottomBanner==null){
            bottomBanner = (MoPubView) View.inflate(App.getAppContext(), R.layout.v5observer_attributes, null);
            bottomBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID"); // Enter your Ad Unit ID from www.mopub.com
            bottomBanner.setBannerAdListener(bannerAdListener);
        }
        bottomBanner.loadAd();
    }


    /**
     * Returns without showing anything when subscribed or when adContainer is null. When the
     * banner does not exist yet, it is loaded and the method calls itself once. The second call
     * finds topBanner set and takes the else branch.
     */
    public void showTopBanner(ViewGroup adContainer) {
        if(AdConfig2.getInstance().isSubscribed()){
            return;
        }

        if (adContainer == null) {
            LogUtils.error(tag, "show()广告方法 moPubView的父容器adContainer为null");
            return;
        }

        if(topBanner==null){
            loadTopBanner();
            showTopBanner(adContainer);
        }else{
            // A View can have only one parent, so the banner is removed from its old container
            // first. Without this, addView into the new container would throw.
            if (topBanner.getParent() != null) {
                ((ViewGroup) topBanner.getParent()).removeView(topBanner);
            }
            // Clears whatever the container held before, so the banner becomes its only child.
            adContainer.removeAllViews();
            adContainer.addView(topBanner);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showBottomBanner(ViewGroup adContainer) {
        if(AdConfig2.getInstance().isSubscribed()){
            return;
        }

        if (adContainer == null) {
            LogUtils.error(tag, "show()广告方法 moPubView的父容器adContainer为null");
            return;
        }

        if(bottomBanner==null){
            loadBottomBanner();
            showBottomBanner(adContainer);
        }else{
            if (bottomBanner.getParent() != null) {
                ((ViewGroup) bottomBanner.getParent()).removeView(bottomBanner);
            }
            adContainer.removeAllViews();
            adContainer.addView(bottomBanner);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On first creation the listener is applied and display goes through showBottomBanner, which
     * also makes the container VISIBLE. When the banner already exists, the else branch re-parents
     * it but leaves the container's visibility as it was.
     */
    public void showBottomBannerWithListener(ViewGroup adContainer,BannerAdListener bannerAdListener) {
        if(AdConfig2.getInstance().isSubscribed()){
            return;
        }

        if (adContainer == null) {
            LogUtils.error(tag, "show()广告方法 moPubView的父容器adContainer为null");
            return;
        }

        if(bottomBanner==null){
            loadBottomBannerWithListener(bannerAdListener);
            showBottomBanner(adContainer);
        }else{
            if (bottomBanner.getParent() != null) {
                ((ViewGroup) bottomBanner.getParent()).removeView(bottomBanner);
            }
            adContainer.removeAllViews();
            adContainer.addView(bottomBanner);
        }
    }

    /**
     * Detaches and destroys the top banner, then drops the reference. The next loadTopBanner or
     * showTopBanner therefore inflates a new view.
     */
    public void destroyTopBanner(){
        if(topBanner!=null){
            if (topBanner.getParent() != null) {
                ((ViewGroup) topBanner.getParent()).removeView(topBanner);
            }
            topBanner.destroy();
            topBanner=null;
        }
    }

}
