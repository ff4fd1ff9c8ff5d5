/*
 * Wraps a single MoPub interstitial in a process-wide singleton and decides when it may appear.
 * loadInterstitial creates the ad with an activity and requests it. The listener retries failed
 * loads after a delay and reloads after each dismissal, which then runs onAdClosed to resume the
 * active player and send a broadcast. showInterstitial is the entry point for callers. It first
 * carries out any navigation described by a ShowAdEvent, then checks several stored prefs and a
 * minimum interval before posting the show to the main thread. isInterstitialReady stays false
 * until loadInterstitial has been called, so no interstitial can be shown before that.
 */
package com.music.yizuu.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.music.yizuu.base.App;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.event.ShowAdEvent;
import com.music.yizuu.localplayer.LocalPlayerController;
import com.music.yizuu.newplayer.player.BackgroundPlayerActivity;
import com.music.yizuu.ui.activity.LocalPlayerActivity;
import com.music.yizuu.util.MainHandler;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.UIHelper;

import java.util.Date;

public class InterstitialAdManager {
    private String tag = InterstitialAdManager.class.getSimpleName();
    private MoPubInterstitial interstitial;
    /**
     * Set to 0 whenever a new load is requested. The failure retry runs while the count is at most
     * 5, so after a reset the retries go 0→1 … 5→6: six delayed reloads in all.
     */
    private int retryCount = 0;
    /**
     * Set true in onAdClosed and set back to false when showInterstitial declines to show.
     */
    public static boolean adClosed = false;
    /**
     * Stored as the show time plus 30 s. The interval check then measures from that later point.
     * With the default 30000 ms interval, the next show can pass only about 60 s after the last
     * one.
     */
    public long lastShowTime;
    /**
     * Both player flags are refreshed from prefs on each showInterstitial call. onAdClosed reads
     * them to decide which player to resume.
     */
    private boolean localPlayerOn;
    private boolean newPlayerOn;
    /**
     * The event of the last accepted show; it may be null. onAdClosed resumes the local player
     * only when this is null, and clears it afterwards.
     */
    private ShowAdEvent pendingEvent;
    /**
     * Read as one of the show conditions. showInterstitial sets it back to true whenever it
     * declines to show.
     */
    public static boolean canShow = true;
    /**
     * Recomputed on every showInterstitial call from the stored rewarded-video time. It is false
     * while that period is still running.
     */
    private boolean timeAllowed = true;
    /**
     * Saved by loadInterstitial and cleared by destroyInterstitial. onAdClosed sends its broadcast
     * through it only when it is set.
     */
    private Activity activity;


    private static volatile InterstitialAdManager instance;

    private InterstitialAdManager() {

    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }


    /**
     * The period in hours comes from ADTIME_TIME_NEW4 (default 4.0). With no stored time (0), the
     * reward counts as expired. Example: with 4 hours and a time stored 5 hours ago, 18,000,000 ms
     * ≥ 14,400,000 ms, so it returns true.
     */
    public static boolean isRewardExpired(Context context) {
        float val = (float) SharedPrefs.get(context, "ADTIME_TIME_NEW4", 4.0f);
        long timestamp = (long) SharedPrefs.get(context, "ADTIME_REWARDED_VIDEOS_END_TIME", (long) 0);
        if (timestamp == 0) {
            return true;
        } else {
            long currentTime = new Date().getTime();
            // The hour limit is a float, so the elapsed time is compared as a float.
            return currentTime - timestamp >= (val * 1000 * 60 * 60);
        }
    }

    /**
     * Runs after each dismissal. The new player is resumed only when its flag is on, a player
     * exists and it is paused. The broadcast goes through the saved activity as a regular system
     * broadcast, not a local one.
     */
    public void onAdClosed() {

        if((newPlayerOn && App.getInstance().getPlayer() != null)
                && !App.getInstance().getPlayer().isPlaying()){
            App.getInstance().getPlayer().play();
        }

        if(activity!=null){
            Intent intent = new Intent();
            intent.setAction("com.music.yizuu.youtobe.CHONGQI");
            activity.sendBroadcast(intent);
        }

        // The local player is resumed only when the closed ad was shown without an event. When an
        // event was given, showInterstitial has already opened another screen.
        if(localPlayerOn
                && LocalPlayerController.getInstance() != null
                && pendingEvent == null
                && !LocalPlayerController.getInstance().isPlaying()){
            LocalPlayerController.getInstance().play();
        }
        adClosed = true;

        // Cleared so the next close is judged only by its own show.
        pendingEvent = null;
    }


    /**
     * After this, isInterstitialReady is false and no interstitial can be shown until
     * loadInterstitial is called again.
     */
    public void destroyInterstitial() {
        activity =null;
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }


    /**
     * A null activity is ignored. The MoPubInterstitial is built only on the first call, with that
     * call's activity. Later calls only update the stored activity and request another load.
     */
    public void loadInterstitial(Activity activity) {
        if(activity==null){
            return;
        }

        this.activity =activity;

        if (interstitial == null) {
            interstitial = new MoPubInterstitial(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID"); // Enter the Ad Unit ID for your MoPub interstitial here.

            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    LogUtils.info(tag,"onInterstitialLoaded");
                    // Reads the field, not the callback argument. The success broadcast goes out
                    // only when the ad reports ready.
                    if (InterstitialAdManager.this.interstitial.isReady()) {
                        LogUtils.info(tag,"isReady..");
                        LocalBroadcastHelper.sendLocalBroadcast("AD_Mopub_Interstitial_Load_Success");
                    }else{
                        LogUtils.info(tag,"onInterstitialLoaded but not Ready..");
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    Log.i(tag, "onInterstitialFailed:" + errorCode.toString());
                    // 广告加载失败后，延迟重试，重试次数有上限
                    ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 6 s after a failure on the main thread. The null check lets
                            // destroyInterstitial during that wait cancel the retry.
                            if (InterstitialAdManager.this.interstitial != null && retryCount <= 5) {
                                retryCount++;
                                InterstitialAdManager.this.interstitial.load();
                            }
                        }
                    }, 6 * 1000);
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    LogUtils.info(tag,"onInterstitialShown");
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    LogUtils.info(tag,"onInterstitialClicked");
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    LogUtils.info(tag,"onInterstitialDismissed");
                    // Resets the retry budget and starts loading the next ad right after
                    // dismissal, so one can be ready for the next show.
                    if (InterstitialAdManager.this.interstitial != null) {
                        retryCount = 0;
                        InterstitialAdManager.this.interstitial.load();
                    }
                    onAdClosed();
                }
            });
        }
        // Runs on every call, including the one that created the interstitial.
        interstitial.load();
    }


    public boolean isInterstitialReady() {
        return interstitial != null && interstitial.isReady();
    }


    /**
     * Returns true when a show has been posted, false otherwise. When an event is given, its
     * navigation runs before any ad check, whatever the outcome. When there is no event and a
     * rewarded ad is playing, the method returns at once.
     */
    public boolean showInterstitial(final Context context, ShowAdEvent event) {
        newPlayerOn = PrefsUtil.getBoolean(context, "IS_NEW_PLAYER_ON", false);
        localPlayerOn = PrefsUtil.getBoolean(context, "IS_LOCAL_PLAYER_ON", false);
        boolean inviteFriendFull = PrefsUtil.getBoolean(context, "INVITE_FRIEND_FULL_NEW", false);
        // The interval in seconds comes from ADTIME_TIME_NEW3, and 0 means the 30 s default.
        // Example: a stored 45 gives 45000 ms.
        int val = (int) SharedPrefs.get(context, "ADTIME_TIME_NEW3", 0);
        float val2 = (float) SharedPrefs.get(context, "ADTIME_TIME_NEW4", 4.0f);
        long timestamp = (long) SharedPrefs.get(context, "ADTIME_REWARDED_VIDEOS_END_TIME", (long) 0);
        boolean adDisabled = AdConfig2.getInstance().isSubscribed();
        // 未配置时默认间隔30秒
        int interval;
        if (val == 0) {
            interval = 30000;
        } else {
            interval = val * 1000;
        }
        // Same rule as isRewardExpired. Example: with 4 hours and a time stored 1 hour ago,
        // 3,600,000 < 14,400,000, so timeAllowed is false.
        if (timestamp != 0) {
            long currentTime = new Date().getTime();
            float x = val2 * 1000 * 60 * 60;
            if (currentTime - timestamp >= x) {
                timeAllowed = true;
            } else {
                timeAllowed = false;
            }
        } else {
            timeAllowed = true;
        }
        // An ad is considered only when download mode or the priority switch is on.
        boolean b = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isPriority = (boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", false);
        boolean intVal = false;
        if (b || isPriority) {
            intVal = true;
        }
        if (event == null) {
            if (RewardedAdManager.isShowing) {
                return false;
            } else {
                // With no event, a load is started when the ad exists but is not ready.
                if (interstitial != null && !isInterstitialReady()) {
                    retryCount = 0;
                    interstitial.load();
                }
            }
        } else {

            // Each if matches one showType value and opens the screen for it. Types 7, 9, 11, 12,
            // 14, 15 and 16 start from the context argument, the rest from event.getContext(). A
            // value matched by no if, such as 8 or 13, opens nothing.
            if(event.getShowType()==1){
                //FILE_SHOW
                UIHelper.playPlaylistActivity(event.getContext(),event.getPlayList(),event.getSource(),event.isShuffed(),event.getType(),event.getSource1(),event.getPage_type(), event.getPlaylist_id());
            }
            if(event.getShowType()==2){
                //NORMAL
                Intent i = new Intent(event.getContext(), LocalPlayerActivity.class);
                event.getContext().startActivity(i);
            }
            if(event.getShowType()==3){
                //BACKGROUND
                Intent intent = new Intent(event.getContext(), BackgroundPlayerActivity.class);
                intent.putExtra("MAIN_COME_FROM2", event.getSource1());
                intent.putExtra("MAIN_COME_PAGE_TYPE", event.getPage_type());
                event.getContext().startActivity(intent);
            }
            if(event.getShowType()==4){
                //LOCAL_ITEM
                Intent intent = new Intent();
                intent.setClass(event.getContext(), LocalPlayerActivity.class);
                intent.putExtra("PATH_LOCAL", event.getPath());
                intent.putExtra("PATH_TYPE", event.getType());
                event.getContext().startActivity(intent);
            }
            if(event.getShowType()==5){
                //DOWNLOADLIST
                Intent i = new Intent(event.getContext(), LocalPlayerActivity.class);
                i.putExtra("PATH_LOCAL", event.getPath());
                i.putExtra("PATH_TYPE", event.getType());
                event.getContext().startActivity(i);
            }
            if(event.getShowType()==6){
                //FILE_SHOW_LOCAL
                Intent i = new Intent(event.getContext(), LocalPlayerActivity.class);
                i.putExtra("PATH_LOCAL", event.getPath());
                i.putExtra("PATH_TYPE", 1);
                i.putExtra("PATH_PLAYLIST", event.getPlaylistId());
                event.getContext().startActivity(i);
            }
            if(event.getShowType()==7){
                //PLAYERDETAIL
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE", event.gettitle());
                bundle.putString("key_id", event.getid());
                bundle.putInt("KEY_type", event.getType());
                bundle.putInt("SOURCE_FROM", event.getSource());
                bundle.putString("COVER_IMG", event.getimgs());
                Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.CoverDetailActivity");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            event.getShowType();
            if(event.getShowType()==9){
                //ONDEMAND?PLAYLIST
                UIHelper.startPlayerOrAdd(context, event.getPlayQueue(),event.getSource1(),event.getPage_type());
            }
            if(event.getShowType()==10){
                //ONLINEPLAYLIST
                UIHelper.startPlayerActivity(event.getContext(), event.getPlayQueue(), event.getType(), event.getSource(), event.getSource1(), event.getPage_type());
            }
            if(event.getShowType()==11){
                //ONLINEPLAYLIST
                UIHelper.playRadioPlaylist(context, event.getPlayList(), event.getRadio(), event.getType()
                        , event.getIndex(), event.getSource1(), event.getPage_type());
            }
            if(event.getShowType()==12){
                //PLAYMOVIELIST
                UIHelper.openVideoPlayerPage(context, event.getMovieId(),
                        event.gettitle(), event.getType(), event.getSource(), event.getName(), event.getMlistId(),false);

            }

            if(event.getShowType()==14){
                //PLAYTVLIST
                UIHelper.openSeriesPlayer(context, event.getTVtitle(), event.gettitle(), event.getCover(), event.getPath(),
                        event.getMovieId(), event.getWatch_id(), event.getSeason_id(), event.getSource(), event.getBeanlist(), false, 0,
                        event.getTtsource());
            }
            if(event.getShowType()==15){
                //SERIESMOVIE
                UIHelper.openMovieGroup(context, event.getPath(), event.gettitle(), "0");

            }
            if(event.getShowType()==16){
                //ARTIST_DETAIL
                UIHelper.openArtistDetail(context, event.getid(), event.gettitle(), event.getCover());
            }
        }
        // This also covers calls with an event, after their navigation has already run.
        if (RewardedAdManager.isShowing) {
            return false;
        }
        // Background-ad path. It does not need a ready interstitial and does not call show. The
        // posted task only moves lastShowTime forward, but the call still counts as a show and
        // returns true.
        if (intVal && timeAllowed && System.currentTimeMillis() - lastShowTime > interval && canShow && !inviteFriendFull && !adDisabled && AdConfig2.getInstance().isBackgroundAdEnabled()) {
            MainHandler.get(context).post(new Runnable() {
                @Override
                public void run() {
                    AdConfig2.getInstance().isAdDisabled();
                    lastShowTime = System.currentTimeMillis() + 30 * 1000;
                }
            });
            pendingEvent = event;
            return true;
        }
        // Normal path. Same checks as above, but it needs a ready interstitial instead of the
        // background-ad flag.
        if (intVal && timeAllowed && System.currentTimeMillis() - lastShowTime > interval && isInterstitialReady() && canShow && !inviteFriendFull && !adDisabled) {

            MainHandler.get(context).post(new Runnable() {
                @Override
                public void run() {
                    // The interstitial is checked again because destroyInterstitial may run before
                    // this posted task does.
                    if (interstitial != null) {
                        interstitial.show();
                        lastShowTime = System.currentTimeMillis() + 30 * 1000;
                    }
                }
            });
            pendingEvent = event;
            return true;
        } else {
            // No show this time, so both static flags are reset for the next call.
            canShow = true;
            adClosed = false;
        }
        // 如果当前插屏广告未准备好，则加载广告
        if (interstitial != null && !isInterstitialReady()) {
            // Resets the retry budget before reloading, so a failure after this gets all six
            // retries.
            retryCount = 0;
            interstitial.load();
        }
        return false;
    }
}
