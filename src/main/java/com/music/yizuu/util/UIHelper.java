/*
 * Routes the app's screens and playback from static calls. Navigation methods build explicit
 * intents, by class or by class-name string, with the extras each screen reads. Playback methods
 * turn a PlayList, local songs, downloads or a radio into a PlayQueue, store it in DataHolder
 * under play_queue_youtube, start BackgroundPlayer or BackgroundRadioPlayer and then open the
 * matching player activity. With the DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS flag on, several of
 * them instead hand a ShowAdEvent carrying the same data to InterstitialAdManager. Shared state
 * lives in the SharedPrefs MUSIC_TYPE flags, DataSource statics and a playlistJson.txt file that
 * startPlayerService writes and resumeCurrentPlayback reads back.
 */
package com.music.yizuu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.reflect.TypeToken;
import com.music.player.mvc.activity.WebPageActivity;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.ads.InterstitialAdManager;
import com.music.yizuu.ads.RewardedAdManager;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.cache.user.FavoriteRepository;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.bean.NoticeList;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.bean.EpisodeListResponse;
import com.music.yizuu.data.bean.EpisodeRef;
import com.music.yizuu.data.bean.PlayMode;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.MovieDetailResponse3;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.event.ShowAdEvent;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.localplayer.library.LocalLibraryInitializer;
import com.music.yizuu.mvc.model.FavoriteSong;
import com.music.yizuu.n.SyncBeans;
import com.music.yizuu.newplayer.player.BackgroundPlayer;
import com.music.yizuu.newplayer.player.BackgroundPlayerActivity;
import com.music.yizuu.newplayer.player.PlayerController;
import com.music.yizuu.newplayer.player.radio.BackgroundRadioPlayer;
import com.music.yizuu.newplayer.player.radio.RadioPlayer;
import com.music.yizuu.newplayer.player.radio.RadioPlayerActivity;
import com.music.yizuu.newplayer.playlist.ExternalPlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.util.PlayServiceIntents;
import com.music.yizuu.ui.activity.LocalSongPickActivity;
import com.music.yizuu.ui.activity.MovieDetailActivity;
import com.music.yizuu.ui.activity.MoviePlayerActivity;
import com.music.yizuu.ui.activity.PageType;
import com.music.yizuu.ui.activity.YoutubeVideoActivity;
import com.music.yizuu.ui.activity.LocalTabActivity;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.DownloadsActivity;
import com.music.yizuu.ui.activity.TvSeriesPlayerActivity;
import com.music.yizuu.ui.activity.FavoritePlaylistActivity;
import com.music.yizuu.ui.activity.PlaylistDetailActivity;
import com.music.yizuu.ui.activity.PlaylistDetailActivity2;
import com.music.yizuu.ui.activity.GeneralSubActivity;
import com.music.yizuu.util.badge.BadgeUtil;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.user.engine.DLNAContainer;
import org.cybergarage.user.service.DLNAService;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UIHelper {

    /**
     * Compared with the caller's exact runtime class name by openMainFromContext and
     * openMainWithData. Only a caller of exactly this class is finished after MainActivity is
     * started; a subclass does not match.
     */
    private static final String HOST_ACTIVITY = "com.music.yizuu.ui.activity.HostActivity";

    /**
     * Sets MUSIC_TYPE to 1 and MUSIC_TYPE2 to true, then goes through showPlayAdThenPlay with type
     * 0 and no shuffle. The third argument lands in source, not type. For example,
     * resumeCurrentPlayback passes 4 here, so its event carries source 4 and type 0.
     */
    public static void playPlaylist(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE", 1);
        SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", true);
        showPlayAdThenPlay(context, playList, 0, source, false, source1, page_type,playlistId);
    }

    /**
     * Never starts playback itself: every branch passes a ShowAdEvent with showType 1 and all the
     * play arguments to InterstitialAdManager. The event is built on the caller's thread, but the
     * prefs checks and the ad call run in a runnable on the main thread.
     */
    public static void showPlayAdThenPlay(Context context, PlayList playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", Boolean.TRUE);
        ShowAdEvent event = new ShowAdEvent();
        event.setShowType(1);
        event.setPlayList(playList);
        event.setType(type);
        event.setSource(source);
        event.setSource1(source1);
        event.setPage_type(page_type);
        event.setPlaylist_id(playlistId);
        event.setShuffed(shuffed);
        event.setContext(context);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 0 = normal mode, 1 = download mode or priority switch on
                int mode = !PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false)
                        && !(Boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", false) ? 0 : 1;
                // PLAY_BACK_CHOOSE defaults to -1, so an unset value takes this first branch; only
                // a stored 0 skips the mode check and shows the ad with a report. Worked case:
                // both flags off and PLAY_BACK_CHOOSE unset give mode 0 and -1 != 0. MUSIC_TYPE2
                // then flips back to false, MUSIC_TYPE goes to 0, and the ad is shown with no
                // report.
                if ((Integer) SharedPrefs.get(context, "PLAY_BACK_CHOOSE", -1) != 0) {
                    if (mode == 0) {
                        // Undoes the MUSIC_TYPE2 true written just above and in playPlaylist; only
                        // this normal-mode branch resets these two flags.
                        SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", Boolean.FALSE);
                        SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE", 0);
                        // The boolean result is not checked on this branch, so
                        // StatsReporter2.reportAd is not called for normal mode.
                        InterstitialAdManager.getInstance().showInterstitial(context, event);
                    } else if (InterstitialAdManager.getInstance().showInterstitial(context, event)) {
                        StatsReporter2.reportAd(3);
                    }
                } else if (InterstitialAdManager.getInstance().showInterstitial(context, event)) {
                    StatsReporter2.reportAd(3);
                }
            }
        });
    }

    /**
     * Same routing as showAdAndOpenRadio, but the stream player gets the cover with empty title
     * and md5 values.
     */
    public static void showAdAndOpenStream(Context context, String youtube_id, String title, int source, int from, String cover,
                                           int position, String url, String playLink) {
        // Both player services are told to close by broadcast before any new screen opens, so
        // earlier music or radio playback is asked to stop first.
        context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundPlayer.CLOSE"));
        context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundRadioPlayer.CLOSE"));
        // A from value of 2 opens StreamPlayerActivity directly. Any other value records the play
        // with StatsReporter2 and opens TvSeriesPlayerActivity with only the id and source.
        if(from==2)
            openStreamPlayer(context, youtube_id, "", cover, "", position, source, url, playLink);
        else {
            // Here cover fills the slot where showAdAndOpenRadio passes md5_key.
            StatsReporter2.reportPlay(source, youtube_id, cover, "", "", position, url, playLink);
            TvSeriesPlayerActivity.start(context, youtube_id, source);
        }
    }
    /**
     * Builds the queue from downloaded items, converted to local songs by
     * LocalMusicFactory.toLocalSongs with 0 as its second argument. The queue is built on the
     * caller's thread; only the mode check and the choice between ad and player run on the main
     * thread. source reaches only the direct path, because the event carries source1 and page_type
     * but not source.
     */
    public static void playDetailQueue(Context context, String title, int type, long playlistId, int source, int source1, int page_type,List<DownloadItem> downloadItems) {
        // Types 4 and 5 clear MUSIC_TYPE2, and any other type sets it. For example, type 5 writes
        // false, and in normal mode startPlayerActivity then opens the player screen without
        // saving the queue or starting the service, because it skips type 5.
        if(type != 4 && type != 5)
            SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", Boolean.TRUE);
        else
            SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", Boolean.FALSE);

        PlayQueue queue = SyncBeans.getPlayList(title, type, playlistId, LocalMusicFactory.toLocalSongs(downloadItems, 0));
        ShowAdEvent event =new ShowAdEvent();
        event.setContext(context);
        event.setPath(title);
        event.setType(type);
        event.setSource1(source1);
        event.setShowType(10);
        event.setPlayQueue(queue);
        event.setPage_type(page_type);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The cast unboxes what SharedPrefs.get returns for PRIORITY_SWITCH_STATUS, so
                // that value must be a Boolean.
                if(PrefsUtil.getBoolean(context,"DOWNLOAD_MODE",false) || (boolean) SharedPrefs.get(context,"PRIORITY_SWITCH_STATUS",false)){
                    if(InterstitialAdManager.getInstance().showInterstitial(context,event))
                        StatsReporter2.reportAd(3);
                }else {
                    startPlayerActivity(context,queue,type,source,source1,page_type);
                }
            }
        });

    }

    /**
     * Makes the same ad-or-player decision as playDetailQueue, but on the calling thread and for a
     * queue the caller already built. from becomes both the event source and the MAIN_COME_FROM
     * extra.
     */
    public static void showPlayQueueAd(Context context, PlayQueue queue, int type, int from, int source1, int page_type) {

        ShowAdEvent event =new ShowAdEvent();
        event.setContext(context);
        event.setType(type);
        event.setSource(from);
        event.setSource1(source1);
        event.setShowType(10);
        event.setPlayQueue(queue);
        event.setPage_type(page_type);
        if(PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false) || (boolean) SharedPrefs.get(context,"PRIORITY_SWITCH_STATUS",false)){
            if(InterstitialAdManager.getInstance().showInterstitial(context, event))
                StatsReporter2.reportAd(3);
        }else {
            startPlayerActivity(context, queue, type, from, source1,page_type);
        }
    }
    /**
     * Reopens whatever was last playing. A running music service is checked before a running radio
     * service; with neither, the queue saved in playlistJson.txt is rebuilt. fromResume is set to
     * true on every path, including the one that only shows a toast.
     */
    public static void resumeCurrentPlayback(Context context, int source1, int page_type) {
        BackgroundPlayerActivity.fromResume = true;
        if (ServiceUtils.isServiceRunning(context, "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
            PrefsUtil.getBoolean(App.getInstance(),"DOWNLOAD_MODE",false);

            // When DataSource.isDowbload() is true, the stored musicType is restored and
            // MUSIC_TYPE_GO_BACK is set; otherwise MUSIC_TYPE goes to 0 and MUSIC_TYPE2 to false.
            // playPlaylist then writes MUSIC_TYPE 1 and MUSIC_TYPE2 true over these values, and
            // showPlayAdThenPlay may reset them in normal mode.
            if(DataSource.isDowbload()){
                SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE", BackgroundPlayerActivity.musicType);
                SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", true);
                SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE_GO_BACK", true);
            }else {
                SharedPrefs.put(ResourceUtil.getContext(),"MUSIC_TYPE2",false);
                SharedPrefs.put(ResourceUtil.getContext(),"MUSIC_TYPE", 0);
            }

            // A null playlist is passed, so the event carries no songs and nothing here rebuilds
            // or replaces the running queue.
            playPlaylist(context, null, 4, source1, page_type,null);
        } else if (ServiceUtils.isServiceRunning(context, "com.music.yizuu.newplayer.player.radio.BackgroundRadioPlayer")) {
            // Passes a null radio and an empty code. playRadioStation then saves no radio and
            // builds a PlayList with no songs, and in normal mode playRadioPlaylist only opens
            // RadioPlayerActivity with TYPE 4.
            playRadioStation(context, null, "", 4, 0, source1, page_type);
        } else {
            // MUSIC_PLAYING_INDEX defaults to 0 and is passed on as stored, without being compared
            // to the list size.
            int index = (Integer) SharedPrefs.get(ResourceUtil.getContext(), "MUSIC_PLAYING_INDEX", 0);
            List<PlayQueueItem> playQueueItemList = readPlaylistJson();
            // buildPlayList returns null when the file is missing, unreadable or holds an empty
            // list; otherwise it also sets DataSource.playList.
            PlayList playList = buildPlayList(index, playQueueItemList);
            if (playList != null) {
                SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE", BackgroundPlayerActivity.musicType);
                SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", true);
                SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE_GO_BACK", true);
                playPlaylist(context, playList, 4, source1, page_type,null);
            } else {
                // Shown only when no saved queue could be rebuilt; nothing else runs on this path.
                ToastUtil.show(context, StringResources.getInstance().getString(152));
            }
        }
    }
    /**
     * FeedbackActivity serves several pages. BUNDLE_KEY_PAGE picks the PageType, and
     * BUNDLE_KEY_ARGS carries a nested Bundle with that page's arguments. openPlaylistPage, the
     * two settings openers and openPrivacyPolicy use the same layout.
     */
    public static void openTagDetail(Context context, String tag, String tagId) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE", tag);
        bundle.putString("KEY_TAGID", tagId);

        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.FeedbackActivity");
        intent.putExtra("BUNDLE_KEY_PAGE", PageType.TAGDETAIL.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        context.startActivity(intent);
    }
    /**
     * Passes every argument through to playTvSeries in the same order.
     */
    public static void openTvSeries(Context context, String tvTitle, String title, String cover, String path, String movieId, String watchId, String seasonId
            ,int from, List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> list, String playLink) {
        playTvSeries(context, tvTitle, title, cover, path, movieId, watchId, seasonId, from, list, playLink);
    }
    /**
     * When interstitialCount is nonzero, the series player opens at once. When it is zero, a
     * showType 14 event carrying the episode data goes to the interstitial manager in download
     * mode or with the priority switch on; otherwise the series player opens at once too.
     */
    public static void playTvSeries(Context context, String tvTitle, String title, String cover, String path, String movieId, String watchId, String seasonId
            ,int from, List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> list, String playLink ) {
        // interstitialCount is read from the AdConfig2 singleton on each call, so a change to it
        // takes effect on the next call.
        if(AdConfig2.getInstance().interstitialCount==0)
        {
            ShowAdEvent event = new ShowAdEvent();
            event.setContext(context);
            event.setShowType(14);
            event.setMovieId(movieId);
            event.setWatch_id(watchId);
            event.setSeason_id(seasonId);
            event.setPath(path);
            event.setSource(from);
            event.settitle(title);
            event.setTVtitle(tvTitle);
            event.setCover(cover);
            event.setBeanlist(list);
            event.setTtsource(playLink);
            if(PrefsUtil.getBoolean(context,"DOWNLOAD_MODE",false) || (Boolean) SharedPrefs.get(context,"PRIORITY_SWITCH_STATUS",false)){
                if(InterstitialAdManager.getInstance().showInterstitial(context,event))
                    StatsReporter2.reportAd(3);
            }else {
                openSeriesPlayer(context,tvTitle,title,cover,path,movieId,watchId,seasonId,from,list,false,0,playLink);
            }
        }else {
            // The series player opens at once, with performClick false and position 0.
            openSeriesPlayer(context,tvTitle,title,cover,path,movieId,watchId,seasonId,from,list,false,0,playLink);
        }
    }
    /**
     * The extra key is the camel-case "pageType", unlike the BUNDLE_KEY names used for
     * FeedbackActivity.
     */
    public static void openFollowActivity(Context activity,int pageType) {
        Intent intent = new Intent().setClassName(activity, "com.music.yizuu.ui.activity.FollowActivity");
        intent.putExtra("pageType", pageType);
        activity.startActivity(intent);
    }

    //打开主界面
    public static void openMainIndex(Context context, int index) {
        // Only GO_MAIN_INDEX is set; unlike openMainAtIndex, MAIN_COME_FROM is not added.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("GO_MAIN_INDEX", index);
        context.startActivity(intent);
    }
    /**
     * Starts MainActivity with MAIN_COME_FROM 1, then finishes the caller. startActivity only
     * queues the launch, so finishing right after does not cancel it.
     */
    public static void openMainAndFinish(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("MAIN_COME_FROM", 1);
        activity.startActivity(intent);
        activity.finish();
    }
    public static void openMainFromContext(Context activity) {
        // The intent is built against the application instance but started from the given context.
        // For example, a call from a HostActivity finishes that activity after the launch request;
        // a call from any other activity leaves the caller open.
        Activity hostActivity = null;
        if (activity instanceof Activity && HOST_ACTIVITY.equals(activity.getClass().getName()))
            hostActivity = (Activity) activity;
        Intent goHome = new Intent(App.getInstance(), MainActivity.class);
        goHome.putExtra("MAIN_COME_FROM",1);
        activity.startActivity(goHome);
        if (hostActivity != null)
            hostActivity.finish();
    }
    //打开主界面一
    public static void openMainAtIndex(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("MAIN_COME_FROM",1);
        intent.putExtra("GO_MAIN_INDEX", index);
        context.startActivity(intent);
    }
    //打开通知界面
    public static void openNotificationActivity(Context context) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.NotificationActivity");
        context.startActivity(intent);
    }
    //打开帮助页面
    public static void openHelpActivity(Context context) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.HelpActivity");
        context.startActivity(intent);
    }

    /**
     * Clears the stored name and icon and marks the user logged out, then posts "islogin" on RxBus
     * so subscribers can react. FacebookSdk.sdkInitialize runs before AccessToken is read, and the
     * Facebook logout happens only when a current token exists.
     */
    public static void logoutUser(){
        App.appPrefs.putString("USER_NAME","");
        App.appPrefs.putString("USER_ICON","");
        App.appPrefs.putBoolean("IS_LOGIN",false);
        RxBus.getInstance().post("islogin");
        FacebookSdk.sdkInitialize(App.getInstance().getApplicationContext());
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }
    //打开主界面带参数
    public static void openMainWithData(Context context, Bundle data, Uri videoUri) {
        // Uses the same host rule as openMainFromContext. The extras in data are merged after
        // MAIN_COME_FROM, so a MAIN_COME_FROM key inside data overrides the 1. videoUri becomes
        // the intent data, and either argument may be null and is then skipped.
        Activity hostActivity = null;
        if (context instanceof Activity && HOST_ACTIVITY.equals(context.getClass().getName()))
            hostActivity = (Activity) context;
        Intent goHome = new Intent(App.getInstance(), MainActivity.class);
        goHome.putExtra("MAIN_COME_FROM",1);
        if(data!=null)
            goHome.putExtras(data);
        if(videoUri!=null) {
            goHome.setData(videoUri);
        }
        context.startActivity(goHome);
        if (hostActivity != null)
            hostActivity.finish();
    }

    //通用详情界面-带封面
    public static void openFolderDetail(Context context,String title,String key_id,int type,String cover_img,int from){
        // A null title falls back to the app_name_bold string, while an empty string is kept.
        // openDetailWithCover, openPlaylistPage, openPlaylistDetail and openQueueList apply the
        // same rule.
        if (title == null)
            title = ResourceUtil.getString(R.string.app_name_bold);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE", title);
        bundle.putString("key_id",key_id);
        bundle.putInt("KEY_type",type);
        bundle.putInt("SOURCE_FROM",from);
        bundle.putString("COVER_IMG",cover_img);
        // Uses the same bundle as openDetailWithCover; only the target, FolderDetailActivity,
        // differs. openDetailNoCover reaches here with an empty cover.
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.FolderDetailActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    //打开推荐视频的流媒体详情
    public static void openMovieDetail(Context context,String title,MovieDetailResponse3 info,MovieDetailResponse3.MovieTVSeriesMyflixerDetailBean4 bean4,String
            movie_id,int type){
        MovieDetailActivity.start(context,movie_id,title,null);
    }
    /**
     * Builds the same intent as openYoutubeVideo. The bean goes in through putSerializable, so
     * VideoListResponse.DataBean must be Serializable for this overload to apply.
     */
    public static void openYoutubeVideoInfo(Context context, VideoListResponse.DataBean dataBean) {
        Intent intent = new Intent(context, YoutubeVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("YTB_VIDEO_BEAN", dataBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    //通用详情界面-带封面
    public static void openDetailWithCover(Context context,String title,String key_id,int type,String cover_img,int from){
        if (title == null)
            title = ResourceUtil.getString(R.string.app_name_bold);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE", title);
        bundle.putString("key_id",key_id);
        bundle.putInt("KEY_type",type);
        bundle.putInt("SOURCE_FROM",from);
        bundle.putString("COVER_IMG",cover_img);
        // CoverDetailActivity gets the same keys as FolderDetailActivity. openDetailPage,
        // openPlaylist and openArtistPlaylist all land here.
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.CoverDetailActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * A given radio becomes RadioPlayer.currentRadio at once. It is also saved through
     * LoginChecker.saveRadio on a scheduled background task, whose failures are only logged.
     * MUSIC_TYPE2 is then set false, and a one-song PlayList is built for the event: its name and
     * song title come from radio_name, cover holds code, and playingIndex is index.
     */
    public static void playRadioStation(Context context, RadioFavorite info, String code, int from, int index, int source1, int page_type) {
        if(info!=null)
        {
            RadioPlayer.currentRadio = info;
            ThreadUtils.runScheduled(new Runnable() {
                @Override
                public void run() {
                    try {
                        LoginChecker.saveRadio(info);
                    } catch (Exception e) {
                        Log.e("TestFile", "Error on write File:" + e);
                    }
                }
            });
        }

        SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", false);
        PlayList playList = new PlayList();
        List<Song> songs = new ArrayList<>();
        // The try block fills the playlist only for a non-null radio; with a null radio, the event
        // gets a fresh PlayList with no songs assigned.
        try {

            if(info!=null)
            {
                playList.name = info.radio_name;
                playList.cover = code;
                playList.playMode = PlayMode.LIST;
                playList.favorite = false;
                playList.playingIndex = index;
                playList.numOfSongs = 1;
                Song song = new Song(info.radio_name, "", "", "", "");
                song.setType(2);
                songs.add(song);
                playList.songs = songs;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Besides the playlist, the event carries the radio and index, the same arguments the
        // direct path hands to playRadioPlaylist.
        ShowAdEvent event =new ShowAdEvent();
        event.setShowType(11);
        event.setPlayList(playList);
        event.setType(from);
        event.setContext(context);
        event.setPlayList(playList);
        event.setRadio(info);
        event.setSource1(source1);
        event.setIndex(index);
        event.setPage_type(page_type);
        if(PrefsUtil.getBoolean(context,"DOWNLOAD_MODE",false) || (boolean) SharedPrefs.get(context,"PRIORITY_SWITCH_STATUS",false)){
            if(InterstitialAdManager.getInstance().showInterstitial(context,event))
                StatsReporter2.reportAd(3);
        }else {
            playRadioPlaylist(context, playList, info, from,index,source1, page_type);
        }
    }
    /**
     * where is the start position handed to SyncBeans.initEpisodesList. The queue is stored in
     * DataHolder under play_queue_youtube before the radio service starts. startRadioService gets
     * a null queue, so the holder is the only place this method puts the queue. With a null radio,
     * nothing is stored or started and only RadioPlayerActivity opens.
     */
    public static void playRadioPlaylist(Context context, PlayList playList,RadioFavorite radio, int type,int where, int source1, int page_type) {
        if(radio!=null)
        {
            DataSource.playList = playList;
            playList.playMode = PlayMode.LIST;
            PlayQueue queue=SyncBeans.initEpisodesList(radio,where);
            DataHolder.getInstance().save("play_queue_youtube", queue);
            startRadioService(context, null, false);
            Intent intent = new Intent(context, RadioPlayerActivity.class);
            intent.putExtra("MAIN_COME_FROM2",source1);
            intent.putExtra("MAIN_COME_PAGE_TYPE",page_type);
            intent.putExtra("TYPE", type);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context, RadioPlayerActivity.class);
            intent.putExtra("TYPE", type);
            intent.putExtra("MAIN_COME_FROM2",source1);
            intent.putExtra("MAIN_COME_PAGE_TYPE",page_type);
            context.startActivity(intent);
        }

    }

    /**
     * Tells the music player to close before the radio service starts. From API 26 the service is
     * started with startForegroundService, which on those versions requires the service to call
     * startForeground soon after. setPlayReady chooses the auto-play intent over the plain player
     * intent; the one call in this class passes false.
     */
    private static void startRadioService(Context context, PlayQueue queue, boolean setPlayReady) {
        context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundPlayer.CLOSE"));
        if (setPlayReady)
            if (Build.VERSION.SDK_INT >= 26)
                context.startForegroundService(PlayServiceIntents.getAutoPlayIntent(context, BackgroundRadioPlayer.class, queue));
            else
                context.startService(PlayServiceIntents.getAutoPlayIntent(context, BackgroundRadioPlayer.class, queue));
        else if (Build.VERSION.SDK_INT >= 26)
            context.startForegroundService(PlayServiceIntents.getPlayerIntent(context, BackgroundRadioPlayer.class, queue));
        else
            context.startService(PlayServiceIntents.getPlayerIntent(context, BackgroundRadioPlayer.class, queue));
    }
    /**
     * The intent keys are plain title, id and icon; openDetailDefault maps its key_id and
     * cover_img onto id and icon.
     */
    public static void openArtistDetail(Context context, String title, String id, String icon) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.ArtistDetailActivity");
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("icon", icon);
        context.startActivity(intent);
    }

    public static void openSeriesPlayer(Context context, String tvTitle, String title, String cover, String path, String movieId, String watchId, String seasonId
            ,int from, List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> list, boolean performClick, int pos, String playLink) {
        // A null context does nothing, and both player services are closed first. pos goes in as
        // currentProgress and performClick as isFirstShowVideo. The list is cast to Serializable,
        // so its runtime class must implement Serializable; a null list is put as null.
        if (context != null) {
            context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundPlayer.CLOSE"));
            context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundRadioPlayer.CLOSE"));
            // The episode player is VideoPlayerActivity; these are the extras its start() puts.
            Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.VideoPlayerActivity");
            intent.putExtra("link", path);
            intent.putExtra("watch_id", watchId);
            intent.putExtra("tv_id", movieId);
            intent.putExtra("title", title);
            intent.putExtra("TVtitle", tvTitle);
            intent.putExtra("season_id", seasonId);
            intent.putExtra("cover", cover);
            intent.putExtra("Source", from);
            intent.putExtra("currentProgress", pos);
            intent.putExtra("isFirstShowVideo", performClick);
            intent.putExtra("beanlist", (java.io.Serializable) list);
            intent.putExtra("ttsource", playLink);
            context.startActivity(intent);
        }
    }
    /**
     * Sends the append intent from PlayServiceIntents to the music service. Unlike
     * startPlayerService, it writes no JSON file, sends no radio close broadcast and leaves
     * PlayerController.playerStarted unchanged.
     */
    public static void startQueuedPlayer(Context context, PlayQueue queue) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(PlayServiceIntents.getAppendIntent(context, BackgroundPlayer.class, queue));
        } else {
            context.startService(PlayServiceIntents.getAppendIntent(context, BackgroundPlayer.class, queue));
        }
    }
    /**
     * The old queue is removed from DataHolder first, on every path, so a null playList opens the
     * player screen with no stored queue. If SyncBeans.initPlayList returns null, the method
     * returns after that removal without opening anything. Otherwise the queue, shuffled if asked,
     * is stored, the play source is set to 2, the service starts without auto-play, and the screen
     * opens with MAIN_COME_FROM.
     */
    public static void playPlaylistActivity(Context context, PlayList playList, int source, boolean shuffed, int type, int source1, int page_type,String playlist_id){
        DataHolder.getInstance().remove("play_queue_youtube");
        if(playList!=null) {
            DataSource.playList = playList;
            PlayQueue playQueue = SyncBeans.initPlayList(playList);
            if (playQueue == null)
                return;
            if (shuffed) {
                playQueue.shuffle();
            }
            DataHolder.getInstance().save("play_queue_youtube", playQueue);
            LocalLibraryInitializer.setPlaySource(2);
            startPlayerService(context,playQueue,false);
            Intent intent = new Intent(context, BackgroundPlayerActivity.class);
            intent.putExtra("TYPE", type);
            intent.putExtra("MAIN_COME_FROM2",source1);
            intent.putExtra("MAIN_COME_PAGE_TYPE",page_type);
            intent.putExtra("MAIN_COME_FROM",source);
            intent.putExtra("MAIN_COME_PLAYLIST_ID",playlist_id);
            context.startActivity(intent);
        }
        else {
            Intent intent = new Intent(context, BackgroundPlayerActivity.class);
            intent.putExtra("TYPE", type);
            intent.putExtra("MAIN_COME_FROM2",source1);
            intent.putExtra("MAIN_COME_PAGE_TYPE",page_type);
            intent.putExtra("MAIN_COME_PLAYLIST_ID",playlist_id);
            context.startActivity(intent);
        }
    }

    /**
     * Puts the songs into the nested bundle under KEY_PLAY_LIST as a Serializable for
     * FeedbackActivity's PLAYLIST page; null songs are stored as null.
     */
    public static void openPlaylistPage(Context context,String title, ArrayList<Song> songs, int from) {
        if (title == null)
            title = ResourceUtil.getString(R.string.app_name_bold);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE", title);
        bundle.putSerializable("KEY_PLAY_LIST",songs);
        bundle.putInt("SOURCE_FROM",from);
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.FeedbackActivity");
        intent.putExtra("BUNDLE_KEY_PAGE", PageType.PLAYLIST.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        context.startActivity(intent);
    }
    public static void castToDlna(Activity activity, String playUrl, String movieName, String movieId) {
        // A null activity does nothing. The DLNA container is cleared, then DLNAService is
        // started, before DlnaActivity opens with the URL, name and id.
        if (activity != null) {
            DLNAContainer.getInstance().clear();
            Intent intent = new Intent(activity, DLNAService.class);
            activity.startService(intent);

            intent = new Intent().setClassName(activity, "com.music.yizuu.ui.activity.DlnaActivity");
            intent.putExtra("playUrl", playUrl);
            intent.putExtra("movieName", movieName);
            intent.putExtra("movieId", movieId);
            activity.startActivity(intent);
        }
    }
    /**
     * type is used only to build the queue from local music; the showType 9 event carries no type.
     * The direct path goes through startPlayerOrAdd, which sends TYPE 0.
     */
    public static void playLocalMusic(Context context, List<LocalMusic> list, int type, int source1, int page_type){
        PlayQueue queue = SyncBeans.getPlayStorageList(list,type);
        ShowAdEvent event =new ShowAdEvent();
        event.setContext(context);
        event.setShowType(9);
        event.setPlayQueue(queue);
        event.setSource1(source1);
        event.setPage_type(page_type);
        if(PrefsUtil.getBoolean(context,"DOWNLOAD_MODE",false) || (boolean) SharedPrefs.get(context,"PRIORITY_SWITCH_STATUS",false)){
            if(InterstitialAdManager.getInstance().showInterstitial(context,event))
                StatsReporter2.reportAd(3);
        }else {
            startPlayerOrAdd(context, queue,source1, page_type);
        }
    }
    /**
     * A non-null queue replaces whatever DataHolder held, starts the music service without
     * auto-play and opens the player with TYPE 0. A null queue only opens the player and leaves
     * the stored queue and the service as they were.
     */
    public static void startPlayerOrAdd(Context context, PlayQueue queue,int source1, int page_type) {
        if(queue!=null) {
            DataHolder.getInstance().remove("play_queue_youtube");
            DataHolder.getInstance().save("play_queue_youtube", queue);
            startPlayerService(context, queue, false);
            Intent intent = new Intent(context, BackgroundPlayerActivity.class);
            intent.putExtra("TYPE", 0);
            intent.putExtra("MAIN_COME_FROM2",source1);
            intent.putExtra("MAIN_COME_PAGE_TYPE",page_type);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context, BackgroundPlayerActivity.class);
            intent.putExtra("TYPE", 0);
            intent.putExtra("MAIN_COME_FROM2",source1);
            intent.putExtra("MAIN_COME_PAGE_TYPE",page_type);
            context.startActivity(intent);
        }
    }
    /**
     * Both player services are told to close before CategoryActivity opens.
     */
    public static void openCategoryActivity(Context context, String title, String category) {
        context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundPlayer.CLOSE"));
        context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundRadioPlayer.CLOSE"));
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.CategoryActivity");
        intent.putExtra("title", title);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. The
     * NOTIFY_TO_MSG_BOX action is the only thing on the intent that marks this request.
     */
    public static void openMessageBox(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("NOTIFY_TO_MSG_BOX");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Uses NEW_TASK so it can start from a non-activity context; openSettings picks this one when
     * the context is not an Activity.
     */
    public static void openSettingsNewTask(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE", context.getResources().getString(R.string.action_settings));

        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.FeedbackActivity");
        intent.putExtra("BUNDLE_KEY_PAGE", PageType.SETTING.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Opens the same page as openSettingsNewTask, but from an activity and without the NEW_TASK
     * flag.
     */
    public static void openSettingsFromActivity(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE", activity.getResources().getString(R.string.action_settings));

        Intent intent = new Intent().setClassName(activity, "com.music.yizuu.ui.activity.FeedbackActivity");
        intent.putExtra("BUNDLE_KEY_PAGE", PageType.SETTING.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        activity.startActivity(intent);
    }
    public static void openMainNewTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Closes both player services first. A from value of 2 opens StreamPlayerActivity with the
     * title, the thumbnail as cover and md5_key; any other value records the play and opens
     * TvSeriesPlayerActivity. openSeriesDetail and openStreamingDetailPrefetch pass straight
     * through to this method.
     */
    public static void showAdAndOpenRadio(Context context, String youtubeId, String snippetTitle, String snippetThumbnailsUrl, int source, int from, String md5_key, int position,String url,String playerUrl) {
        context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundPlayer.CLOSE"));
        context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundRadioPlayer.CLOSE"));
        if(from==2)
            openStreamPlayer(context, youtubeId, snippetTitle, snippetThumbnailsUrl, md5_key, position, source, url, playerUrl);
        else {
            StatsReporter2.reportPlay(source, youtubeId, md5_key, "", "", position, url, playerUrl);
            TvSeriesPlayerActivity.start(context, youtubeId, source);
        }
    }

    /**
     * The list and a cover are added only for a non-empty list; the cover is a thumbnail URL built
     * from the last song's youtube_id. For example, songs a, b, c give a cover from c's id, while
     * an empty or null list adds neither extra.
     */
    private static void openPlaylistDetail(Context context, String title, ArrayList<Song> songs, int from, int type, String key_id) {
        if (title == null)
            title = ResourceUtil.getString(R.string.app_name_bold);
        Intent intent = new Intent(context, FavoritePlaylistActivity.class);
        intent.putExtra("key_id",key_id);
        intent.putExtra("KEY_type",type);
        intent.putExtra("title",title);
        if(songs!=null&&songs.size()>0)
        {
            intent.putExtra("KEY_PLAY_LIST",songs);
            String coverImg = "https://i.ytimg.com/vi/"+songs.get(songs.size()-1).youtube_id+"/hqdefault.jpg" ;
            intent.putExtra("COVER_IMG",coverImg);
        }
        context.startActivity(intent);
    }
    /**
     * type and from go under the plain keys "type" and "from".
     */
    public static void openChannelActivity(Activity context,int type,int from) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.ChannelActivity");
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
    /**
     * type is fixed at 1; openWebCover makes the same call.
     */
    public static void openMovieGroup(Context context, String name, String cover, String url) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.MovieListActivity2");
        intent.putExtra("name", name);
        intent.putExtra("cover", cover);
        intent.putExtra("type", 1);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    /**
     * The title and URL go under the WebPageActivity constants; openPodcast and openLyricsPage
     * reach here.
     */
    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(WebPageActivity.EXTRA_TITLE,title);
        intent.putExtra(WebPageActivity.EXTRA_URL,url);
        context.startActivity(intent);
    }
    /**
     * Builds the same intent as openYoutubeVideoInfo.
     */
    public static void openYoutubeVideo(Context context, VideoListResponse.DataBean dataBean) {
        Intent intent = new Intent(context, YoutubeVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("YTB_VIDEO_BEAN", dataBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Starts MainActivity in a new task with the NOTIFY_TO_PLAYER action. The playlist rides as an
     * extra and fragmentId goes under TYPE.
     */
    public static void openPlayerNotify(Context context,PlayList playList,int fragmentId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("NOTIFY_TO_PLAYER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PLAYLIST",playList);
        intent.putExtra("TYPE", fragmentId);
        context.startActivity(intent);
    }
    /**
     * Opens SearchActivity in a new task with the caller's source, the same intent as
     * openSearchActivity.
     */
    public static void openRemoteActivity(Context context, int from) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.SearchActivity");
        intent.putExtra("source",from);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * MUSIC_TYPE2 is cleared before PlaylistDetailActivity opens. The name is concatenated with an
     * empty string, so a null title arrives as the text "null". isUserPlaylist and isMusicLibrary
     * go under IS_FOLDER and IS_SHOWDELETE.
     */
    public static void openPlaylistEditor(Context activity, String title, long playlistId, boolean isUserPlaylist, boolean isMusicLibrary,int show_come_from2) {
        SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", false);
        Intent intent = new Intent(activity, PlaylistDetailActivity.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        intent.putExtra("MAIN_COME_FROM2",show_come_from2);
        intent.putExtra("PLAYLIST_NAME",""+title);
        intent.putExtra("IS_FOLDER",isUserPlaylist);
        intent.putExtra("IS_SHOWDELETE",isMusicLibrary);
        activity.startActivity(intent);
    }
    /**
     * Uses fixed flags: IS_FOLDER false and IS_SHOWDELETE true.
     */
    public static void openPlaylistById(Context activity,String title,long id,int show_come_from2) {
        openPlaylistEditor(activity,title,id,false,true,show_come_from2);
    }
    public static void openWebCover(Context context, String name, String cover, String url) {
        openMovieGroup(context,name,cover,url);
    }

    /**
     * The id goes under the key youtubeid.
     */
    public static void openYoutubePlayer(Context context, String id) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.YoutubePlayerActivity");
        intent.putExtra("youtubeid",id);
        context.startActivity(intent);
    }
    public static void openDownloadActivity(Context context) {
        context.startActivity(new Intent(context,DownloadsActivity.class));
    }
    public static void openFavoriteListActivity(Context context) {
        context.startActivity(new Intent().setClassName(context, "com.music.yizuu.ui.activity.FavoriteListActivity"));
    }

    /**
     * Sets NEW_TASK plus source, the same intent as openRemoteActivity.
     */
    public static void openSearchActivity(Context activity,int type) {
        Intent intent = new Intent().setClassName(activity, "com.music.yizuu.ui.activity.SearchActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source",type);
        activity.startActivity(intent);
    }

    public static void openWelcomeActivity(Context context) {
        context.startActivity(new Intent().setClassName(context, "com.music.yizuu.ui.activity.WelcomeActivity"));
    }
    /**
     * The keys here are key_title and key_id, not BUNDLE_KEY_TITLE.
     */
    public static void openListDetail(Context context, String title, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putString("key_id", id);
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.ListDetailActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * openSearchSourceActivity passes its source straight through to here.
     */
    public static void openExitableActivity(Context context, String source) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.mvc.activity.ExitableActivityA");
        intent.putExtra("source", source);
        context.startActivity(intent);
    }
    /**
     * Opens the movie player page first, with page_type passed as its type and download false. A
     * rewarded-ad load is then posted to the handler from MainHandler, so the load runs later from
     * that handler's queue rather than inside this call.
     */
    public static void openWebPageAndPrefetch(Activity context, String title, String url, int from, int page_type, String cover, String id) {
        openVideoPlayerPage(context,title,url,from,page_type,cover,id,false);
        MainHandler.get(context).post(new Runnable() {
            @Override
            public void run() {
                RewardedAdManager.getInstance().load();
            }
        });
    }
    public static void openVideoPlayerPage(Context context, String title, String url, int from, int type, String cover,String watch_id,boolean download) {
        // A null context does nothing. Both players are closed first, and the trailing three false
        // flags and the empty string go to MoviePlayerActivity.launch unchanged.
        if (context != null) {
            context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundPlayer.CLOSE"));
            context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundRadioPlayer.CLOSE"));
            MoviePlayerActivity.launch(context,title,url,from,type,cover,watch_id,download,false,false,false,"");
        }
    }
    public static void openStreamingDetailPrefetch(Context context, String youtubeId, String snippetTitle, String snippetThumbnailsUrl, int source, int from, String md5_key, int position,String url,String playerUrl) {

        // Follows the same order as openWebPageAndPrefetch: the screen request goes out first,
        // then the rewarded-ad load is posted.
        showAdAndOpenRadio(context, youtubeId, snippetTitle, snippetThumbnailsUrl, source, from, md5_key, position, url, playerUrl);
        MainHandler.get(context).post(new Runnable() {
            @Override
            public void run() {
                RewardedAdManager.getInstance().load();
            }
        });
    }

    public static void noOpSelect(Context context, String id, String title, String stream, String thumb, String channel, String duration,boolean isAudio) {}

    public static void openDetailPage(Context context, String title, String key_id, int type, int from) {
        // Same as openDetailWithCover with an empty cover.
        openDetailWithCover(context,title,key_id,type,"",from);
    }
    public static void openFeedbackActivity(Context context) {
        context.startActivity(new Intent().setClassName(context, "com.music.yizuu.ui.activity.UserFeedbackActivity"));
    }
    public static void openDetailNoCover(Context context,String title,String key_id,int type,int from){
        // Same as openFolderDetail with an empty cover.
        openFolderDetail(context,title,key_id,type,"",from);
    }

    public static void openDetailDefault(Context context,String title,String key_id,String cover_img){
        openArtistDetail(context,title,key_id,cover_img);
    }
    /**
     * info must be non-null, since info.id is read first. With an id, the item is marked audio and
     * gets the id plus "mp3", so "abc" becomes "abcmp3"; with a null id, neither is set. The
     * stream info is saved only when DownloadManager2 accepted the task, and that acceptance is
     * the return value.
     */
    public static boolean downloadStream(Context context,StreamInfo info){
        DownloadItem video =new DownloadItem();
        if(info.id != null){
            String target_id = info.id+"mp3";
            video.setAudio(true);
            video.setYoutubeId(target_id);
        }
        video.setFileName(info.name);
        video.setIsfree(false);
        video.setVideofrom(0);
        video.videoFormat = 0;
        video.type = 2;
        boolean ret = DownloadManager2.getInstance().addTask(video,context);
        if(ret)
        {
            DownloadManager2.getInstance().saveStreamInfo(info,0);
        }
        return ret;
    }
    /**
     * Builds the same item as downloadStream, without setting type 2 and without saving stream
     * info; the result is addTask's.
     */
    public static boolean downloadWithId(Context context, String videoId, String title, CallbackManager callbackManager, int type, String thDownloadUrl2) {
        DownloadItem video =new DownloadItem();
        boolean result = false;
        if(videoId != null){
            String target_id = videoId+"mp3";
            video.setAudio(true);
            video.setYoutubeId(target_id);
        }
        video.setFileName(title);
        video.setIsfree(false);
        video.setVideofrom(0);
        video.videoFormat = 0;
        result = DownloadManager2.getInstance().addTask(video,context);
        return result;
    }

    /**
     * Builds the same item again, but queues it through addAudioTask instead of addTask.
     */
    public static boolean downloadAudioFile(Context context, String musicUrl, String title, CallbackManager callbackManager){
        DownloadItem video =new DownloadItem();
        if(musicUrl != null){
            String target_id = musicUrl+"mp3";
            video.setAudio(true);
            video.setYoutubeId(target_id);
        }
        video.setFileName(title);
        video.setIsfree(false);
        video.setVideofrom(0);
        video.videoFormat = 0;
        return DownloadManager2.getInstance().addAudioTask(video,context);
    }
    /**
     * Builds the same item as downloadWithId and queues it with addTask.
     */
    public static boolean downloadVideoFile(Context context, String musicUrl, String title, CallbackManager callbackManager){
        boolean result = false;
        DownloadItem video =new DownloadItem();
        if(musicUrl != null){
            String target_id = musicUrl+"mp3";
            video.setAudio(true);
            video.setYoutubeId(target_id);
        }
        video.setFileName(title);
        video.setIsfree(false);
        video.setVideofrom(0);
        video.videoFormat = 0;
        result = DownloadManager2.getInstance().addTask(video,context);
        return result;
    }

    /**
     * Opens FeedbackActivity's POLICY page, titled with the app_name string.
     */
    public static void openPrivacyPolicy(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE", context.getResources().getString(R.string.app_name));

        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.FeedbackActivity");
        intent.putExtra("BUNDLE_KEY_PAGE", PageType.POLICY.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        context.startActivity(intent);
    }
    public static void openAboutActivity(Context context) {
        context.startActivity(new Intent().setClassName(context, "com.music.yizuu.ui.activity.AboutActivity"));
    }
    /**
     * Returns the intent without starting it. NEW_TASK lets a non-activity holder start it, and
     * the only routing data is the navigate_nowplaying action. The four builders below differ only
     * in their action string.
     */
    public static Intent buildNowPlayingIntent(Context context) {
        return new Intent(context, MainActivity.class)
                .setAction("navigate_nowplaying")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    public static Intent buildNowRadioIntent(Context context) {
        return new Intent(context, MainActivity.class)
                .setAction("navigate_now_radio_playing")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    public static Intent buildRadioIntent(Context context) {
        return new Intent(context, MainActivity.class)
                .setAction("navigate_radio_nowplaying")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    public static Intent buildLocalPlayingIntent(Context context) {
        return new Intent(context, MainActivity.class)
                .setAction("navigate_localplaying")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    public static Intent buildPodcastIntent(Context context) {
        return new Intent(context, MainActivity.class)
                .setAction("navigate_podcast_nowplaying")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    public static void openFavoriteFragmentHost(Context context){
        // The host gets the fragment's class name as a string under key_class and a title from
        // StringResources.
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.FavoriteFragmentHost");
        intent.putExtra("key_class","com.music.yizuu.ui.fragment.FavoriteFragment");
        intent.putExtra("key_title",StringResources.getInstance().getString(567));
        context.startActivity(intent);
    }
    public static void openSecondFragmentHost(Context context){
        Intent intent = new Intent(context, GeneralSubActivity.class);
        intent.putExtra("key_class","com.music.yizuu.ui.fragment.SecondFragment");
        // The title index depends on the same two flags that send playback through the ad manager.
        if(PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false) || (boolean) SharedPrefs.get(context,"PRIORITY_SWITCH_STATUS",false)){
            intent.putExtra("key_title",StringResources.getInstance().getString(14));
        }else {
            intent.putExtra("key_title",StringResources.getInstance().getString(567));
        }
        context.startActivity(intent);
    }

    /**
     * The queue is saved on a scheduled background task, so the file may still hold the previous
     * queue when this returns. Write errors, including a null queue, are only logged. The radio
     * player is then told to close, playerStarted is set, and the music service starts with the
     * auto-play or plain player intent. Each caller in this class passes a non-null queue.
     */
    public static void startPlayerService(Context context, PlayQueue info, boolean autoPlay) {
        //Write file
        ThreadUtils.runScheduled(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path is the external storage root, a separator, the package_name string
                    // with "data" appended without a separator, then playlistJson.txt.
                    // readPlaylistJson and deletePlaylistJsonFile build the same path.
                    String json = JsonUtils.toJson(info.getStreams());
                    FileUtil.writeText(json, Environment.getExternalStorageDirectory() + File.separator + ResourceUtil.getString(R.string.package_name) + "data", "playlistJson.txt");
                } catch (Exception e) {
                    Log.e("TestFile", "Error on write File:" + e);
                }
            }
        });

        context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundRadioPlayer.CLOSE"));
        PlayerController.playerStarted = true;
        if (autoPlay)
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(PlayServiceIntents.getAutoPlayIntent(context, BackgroundPlayer.class, info));
            } else {
                context.startService(PlayServiceIntents.getAutoPlayIntent(context, BackgroundPlayer.class, info));
            }
        else if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(PlayServiceIntents.getPlayerIntent(context, BackgroundPlayer.class, info));
        } else {
            context.startService(PlayServiceIntents.getPlayerIntent(context,BackgroundPlayer.class, info));
        }
    }

    /**
     * A null queue or type 5 only opens the player screen: nothing is stored, no service starts,
     * and MAIN_COME_FROM is left out. Otherwise the queue replaces the stored one before the
     * service starts.
     */
    public static void startPlayerActivity(Context context, PlayQueue info, int type, int source, int source1, int page_type) {
        if (info != null && type!=5 ) {
            DataHolder.getInstance().remove("play_queue_youtube");
            DataHolder.getInstance().save("play_queue_youtube", info);
            startPlayerService(context,info,false);
            Intent intent = new Intent(context, BackgroundPlayerActivity.class);
            intent.putExtra("TYPE", type);
            intent.putExtra("MAIN_COME_FROM",source);
            intent.putExtra("MAIN_COME_FROM2",source1);
            intent.putExtra("MAIN_COME_PAGE_TYPE",page_type);
            context.startActivity(intent);
        }
        else {
            Intent intent = new Intent(context, BackgroundPlayerActivity.class);
            intent.putExtra("TYPE", type);
            intent.putExtra("MAIN_COME_FROM2",source1);
            intent.putExtra("MAIN_COME_PAGE_TYPE",page_type);
            context.startActivity(intent);
        }
    }
    /**
     * Sends a showType 5 event with path and type; the ad result is not reported and nothing else
     * happens here.
     */
    public static void showPathAd(Context context, String path, int type) {
        ShowAdEvent event =new ShowAdEvent();
        event.setContext(context);
        event.setPath(path);
        event.setType(type);
        event.setShowType(5);
        InterstitialAdManager.getInstance().showInterstitial(context,event);
    }

    /**
     * Sends a showType 6 event with the path and playlist id; the ad result is not checked.
     */
    public static void showPlaylistAd(Context context, String path, long playlistId) {
        ShowAdEvent event = new ShowAdEvent();
        event.setContext(context);
        event.setShowType(6);
        event.setPath(path);
        event.setPlaylistId(playlistId);
        InterstitialAdManager.getInstance().showInterstitial(context, event);
    }

    /**
     * Tells the music player to close before the showType 4 event goes to the ad manager.
     */
    public static void closePlayerAndShowAd(Context context, String path, int type) {
        context.sendBroadcast(new Intent("com.music.yizuu.player.BackgroundPlayer.CLOSE"));
        ShowAdEvent event = new ShowAdEvent();
        event.setContext(context);
        event.setPath(path);
        event.setType(type);
        event.setShowType(4);
        InterstitialAdManager.getInstance().showInterstitial(context, event);
    }

    public static void openLocalFolder(Context context, boolean isLocalFolder, String path) {
        Intent intent = new Intent(context, LocalSongPickActivity.class);
        intent.putExtra("IS_ALL_LOCAL",isLocalFolder);
        intent.putExtra("PATH_FOLDER",path);
        context.startActivity(intent);
    }

    /**
     * The music service is started with the play-now intent before the showType 3 ad event, so
     * playback is requested whatever the ad call returns.
     */
    public static void startPlayerAndAd(Context context, PlayQueue queue, int page_type, int source1) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(PlayServiceIntents.getPlayNowIntent(context, BackgroundPlayer.class, queue));
        } else {
            context.startService(PlayServiceIntents.getPlayNowIntent(context,BackgroundPlayer.class, queue));
        }
        ShowAdEvent event =new ShowAdEvent();
        event.setShowType(3);
        event.setPage_type(page_type);
        event.setContext(context);
        event.setSource1(source1);
        InterstitialAdManager.getInstance().showInterstitial(context,event);
    }


    /**
     * Reads the file that startPlayerService writes. Any exception, such as a missing file or
     * malformed JSON, gives null, and the cast to List<PlayQueueItem> is unchecked.
     */
    private static List<PlayQueueItem> readPlaylistJson() {
        List<PlayQueueItem> infoItems;
        try {
            String path = Environment.getExternalStorageDirectory() + File.separator + ResourceUtil.getString(R.string.package_name)+"data";
            String filePath = path+ File.separator+"playlistJson.txt";
            String result = FileUtil.readText(new File(filePath));
            infoItems = (List<PlayQueueItem>) JsonUtils.fromJsonList(result,new TypeToken<List<PlayQueueItem>>() {}.getType());
        } catch (Exception e) {
            infoItems = null;
        }
        return infoItems;
    }
    /**
     * Uses the same path; a missing file is left alone, and the result of delete is not checked.
     */
    public static void deletePlaylistJsonFile(){
        String path = Environment.getExternalStorageDirectory() + File.separator + ResourceUtil.getString(R.string.package_name)+"data";
        String filePath = path+ File.separator+"playlistJson.txt";
        File myFile = new File(filePath);
        if (myFile.exists())
            myFile.delete();
    }

    /**
     * Does nothing unless the saved file holds at least one item. buildPlayList is called only to
     * set DataSource.playList, and its return value is dropped. The queue is an anonymous subclass
     * of ExternalPlayQueue starting at the stored index and kept in DataHolder. The service is
     * started only while IS_NEW_PLAYER_ON is false, with playerStarted reset first.
     */
    public static void playSavedQueue(Context context) {
        List<PlayQueueItem> playQueueItemList = readPlaylistJson();
        if (playQueueItemList != null && playQueueItemList.size() > 0) {
            int index = (Integer) SharedPrefs.get(ResourceUtil.getContext(), "MUSIC_PLAYING_INDEX", 0);
            buildPlayList(index, playQueueItemList);
            ExternalPlayQueue queue = new ExternalPlayQueue(index,playQueueItemList) {};
            DataHolder.getInstance().save("play_queue_youtube", queue);
            if(!PrefsUtil.getBoolean(context,"IS_NEW_PLAYER_ON",false)){
                PlayerController.playerStarted = false;
                startNewPlayer(context,queue);
            }
        }
    }

    /**
     * resumeReady is cleared before the plain player intent is sent. startPlayerService is not
     * used, so no JSON file is written and no radio close broadcast goes out.
     */
    public static void startNewPlayer(Context context,PlayQueue info) {
        PlayerController.resumeReady = false;
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(PlayServiceIntents.getPlayerIntent(context, BackgroundPlayer.class, info));
        } else {
            context.startService(PlayServiceIntents.getPlayerIntent(context,BackgroundPlayer.class, info));
        }
    }
    //打开本地歌单
    public static void openLibraryPage(Context context, int gotoPage) {
        // GO_PAGE picks the page; openLibrary passes 0.
        Intent intent = new Intent(context, LocalTabActivity.class);
        intent.putExtra("GO_PAGE", gotoPage);
        context.startActivity(intent);
    }
    //打开本地手机
    public static void openLibraryDevice(Context context,boolean autoScan){
        Intent intent = new Intent(context, LocalTabActivity.class);
        intent.putExtra("GO_DEVICE", autoScan);
        context.startActivity(intent);
    }
    /**
     * Each saved item becomes a type 1 Song holding only its title and id. For example, three
     * items with index 1 give numOfSongs 3 and playingIndex 1. A non-empty list also replaces
     * DataSource.playList, while a null or empty one returns null and leaves it untouched.
     */
    private static PlayList buildPlayList(int index, List<PlayQueueItem> playQueueItemList) {
        if (playQueueItemList != null && playQueueItemList.size() > 0) {
            PlayList playList= new PlayList();
            List<Song> songs=new ArrayList<>();
            for(int i=0;i<playQueueItemList.size();i++){
                PlayQueueItem playQueueItem=playQueueItemList.get(i);
                Song song =new Song(playQueueItem.getTitle(),"","","",playQueueItem.getId());
                song.setType(1);
                songs.add(song);
            }
            playList.playingIndex=index;
            playList.songs=songs;
            playList.numOfSongs=songs.size();
            DataSource.playList=playList;
            return playList;
        } else
            return null;
    }
    /**
     * FRAG_TAG is fixed at 0.
     */
    public static void openHomeTabActivity(Context context){
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.HomeTabActivity");
        intent.putExtra("FRAG_TAG", 0);
        context.startActivity(intent);
    }

    /**
     * Same as openPlaylistDetail except for the target, PlaylistDetailActivity2; playlistType
     * fills the KEY_type extra.
     */
    private static void openQueueList(Context context, String title, ArrayList<Song> songs, int from, int playlistType, String key_id) {
        if (title == null)
            title = ResourceUtil.getString(R.string.app_name_bold);
        Intent intent = new Intent(context, PlaylistDetailActivity2.class);
        intent.putExtra("key_id",key_id);
        intent.putExtra("KEY_type",playlistType);
        intent.putExtra("title",title);
        if(songs!=null&&songs.size()>0)
        {
            intent.putExtra("KEY_PLAY_LIST",songs);
            String coverImg = "https://i.ytimg.com/vi/"+songs.get(songs.size()-1).youtube_id+"/hqdefault.jpg";
            intent.putExtra("COVER_IMG",coverImg);
        }
        context.startActivity(intent);
    }

    /**
     * Opens search in a new task with a preset word under searchWord.
     */
    public static void openSearchWithWord(Context context,int from, String word) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.SearchActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source",from);
        intent.putExtra("searchWord",word);
        context.startActivity(intent);
    }
    /**
     * The fragment must be attached, since its activity is the package context for the intent. The
     * extra key is EpisodeRef.DataBean's simple name, "DataBean", and the result returns to the
     * fragment under requestCode.
     */
    public static void openSelectForResult(Fragment fragment,int currentPlay, int requestCode) {
        Intent intent = new Intent().setClassName(fragment.getActivity(), "com.music.yizuu.ui.activity.EpisodeSelectActivity");
        intent.putExtra(EpisodeRef.DataBean.class.getSimpleName(),currentPlay);
        fragment.startActivityForResult(intent,requestCode);
    }
    //打开新歌曲
    public static void openNewSongsActivity(Context context) {
        context.startActivity(new Intent().setClassName(context, "com.music.yizuu.ui.activity.NewSongsActivity"));
    }

    public static void openRecentActivity(Context context) {
        context.startActivity(new Intent().setClassName(context, "com.music.yizuu.ui.activity.RecentActivity"));
    }

    /**
     * Uses fixed extras: playlist_id "0", musicType 1 and source 2.
     */
    public static void openSearchResults(Context context, String input) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.SearchResultActivity");
        intent.putExtra("search_string",input);
        intent.putExtra("playlist_id","0");
        intent.putExtra("musicType", 1);
        intent.putExtra("source", 2);
        context.startActivity(intent);
    }
    /**
     * Works like playDetailQueue, but the queue comes from SyncBeans.getPlayList by id and
     * everything runs on the caller's thread. from sets MUSIC_TYPE2 the same way, false for 4 or
     * 5. It is also the type given to startPlayerActivity, so from 5 opens the player without a
     * queue.
     */
    public static void playQueueAndShow(Context context, String id, int from, long playlistId, int source, int source1, int page_type) {
        PlayQueue queue = null;

        if(from!=4 && from!=5)
            SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", Boolean.TRUE);
        else
            SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE2", Boolean.FALSE);

        queue = SyncBeans.getPlayList(id, from, playlistId);
        ShowAdEvent event =new ShowAdEvent();
        event.setContext(context);
        event.setPath(id);
        event.setType(from);
        event.setSource1(source1);
        event.setShowType(10);
        event.setPlayQueue(queue);
        event.setPage_type(page_type);

        if(PrefsUtil.getBoolean(context,"DOWNLOAD_MODE",false) || (boolean) SharedPrefs.get(context,"PRIORITY_SWITCH_STATUS",false)){
            if(InterstitialAdManager.getInstance().showInterstitial(context,event))
                StatsReporter2.reportAd(3);
        }else {
            startPlayerActivity(context,queue,from,source,source1,page_type);
        }
    }

    public static void openFavoritesList(Context context) {
        // Logs two events, then fills the list on a scheduled background task. A logged-in user
        // gets the distinct favorite videos for PERSONAL_UID; otherwise the locally stored
        // favorite playlist is loaded, and it is also written to DataSource.favoritePlayList. The
        // list reaches openPlaylistDetail only through a main-thread task posted after filling
        // ends, so the two threads never use it at the same time.
        StatsReporter.logEvent("favorite","favorite", false, false);
        StatsReporter.logEvent("", "column_fav_video", false, false);
        ArrayList<Song> list=new ArrayList<>();
        ThreadUtils.runScheduled(new Runnable() {
            @Override
            public void run() {
                if(UserDataCache.isLoggedIn()){
                    List<FavoriteSong> favoriteSongs = UserDataCache.getDistinctVideos(PrefsUtil.getString(App.getAppContext(),"PERSONAL_UID",""));
                    StatsReporter2.reportPageEnter(2,7);
                    for (FavoriteSong favoriteSong:favoriteSongs) {
                        // The order number is turned into a string and fills the third Song
                        // argument.
                        Song song = new Song(favoriteSong.song_name,favoriteSong.album_name,favoriteSong.order+"",favoriteSong.artist_name,favoriteSong.youtube_id);
                        list.add(song);
                    }
                }else {
                    DataSource.favoritePlayList = FavoriteRepository.load();
                    if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null && DataSource.favoritePlayList.songs.size() > 0) {
                    }
                    StatsReporter2.reportPageEnter(1,7);
                    if(DataSource.favoritePlayList!=null&&DataSource.favoritePlayList.songs!=null){
                        list.addAll(DataSource.favoritePlayList.songs);
                    }
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        openPlaylistDetail(context,StringResources.getInstance().getString(229),list,7,1,"");
                    }
                });

            }
        });


    }

    public static void openRecentList(Context context) {
        // Page entry is reported before the list is built, with a different first argument for
        // logged-in users.
        if(UserDataCache.isLoggedIn()){
            StatsReporter2.reportPageEnter(2,6);
        }else {
            StatsReporter2.reportPageEnter(1,6);
        }
        // The recent songs are copied, so the reorder never touches DataSource.recentPlayList.
        // Lists of two songs or fewer keep their order; longer ones go through
        // FileUtil.reorderList, whose result is cast to ArrayList for openQueueList.
        List<Song> list =new ArrayList<>();
        if(DataSource.recentPlayList!=null&&DataSource.recentPlayList.songs!=null)
        {
            list.addAll(DataSource.recentPlayList.songs);
        }

        List<Song> items = new ArrayList<>();
        items.addAll(list);
        if(items.size()>2)
            items = FileUtil.reorderList(items);
        UIHelper.openQueueList(context,StringResources.getInstance().getString(477),(ArrayList<Song>) items, 7,
                0,"");
    }

    public static void openLocalFragmentHost(Context context) {
        // Hosts LocalPlaylistFragment in GeneralSubActivity, named by its class string.
        Intent intent = new Intent(context,GeneralSubActivity.class);
        intent.putExtra("key_class","com.music.yizuu.ui.fragment.LocalPlaylistFragment");
        intent.putExtra("key_title",StringResources.getInstance().getString(283));
        context.startActivity(intent);
    }

    /**
     * Fetches notices on the io scheduler, then counts those whose unread is 1 on the main thread.
     * The count is capped at 99, so 150 unread gives 99, and a null or empty list gives 0. A
     * failed fetch is only logged and does not change the badge.
     */
    public static void refreshNoticeBadge() {
        AppRepository.getInstance().noticeList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<NoticeList.DataBean>>() {
            @Override
            public void call(List<NoticeList.DataBean> dataBeans) {
                int unreadCount = 0;
                if(dataBeans!=null&&dataBeans.size()>0) {
                    int size = dataBeans.size();
                    for (int i = 0; i < size; i++) {
                        if (dataBeans.get(i).getUnread() == 1)
                            unreadCount++;
                    }
                }
                if(unreadCount>99)
                    unreadCount = 99;
                BadgeUtil.setBadgeCount(App.getInstance().getApplicationContext(),unreadCount);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("UIHelper", "noticeList failed: " + throwable);
            }
        });
    }

    public static void openSettings(Context context) {
        // Activity contexts open settings in their own task; other contexts go through
        // openSettingsNewTask with FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            openSettingsFromActivity((Activity) context);
        } else {
            openSettingsNewTask(context);
        }
    }

    public static void openSearch(Context context) {
        // Plain search with source 3 and no NEW_TASK flag, unlike openSearchActivity.
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.SearchActivity");
        intent.putExtra("source", 3);
        context.startActivity(intent);
    }

    /** Opens the search screen on its movie results; page tells which tab the search came from. */
    public static void openMovieSearch(Context context, int page) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.SearchActivity");
        intent.putExtra("source", page);
        intent.putExtra("MOVIE_SEARCH", true);
        context.startActivity(intent);
    }

    /** Shows the first-run guide (player/mvc/activity/GuideActivity) once. */
    public static void showStartupPage(Context context) {
        if (PrefsUtil.getBoolean(context, "SHOW_STARTUP_GUIDE", true)) {
            // The flag is cleared before the guide starts, so it stays cleared even if the launch
            // fails.
            PrefsUtil.putBoolean(context, "SHOW_STARTUP_GUIDE", false);
            context.startActivity(new Intent().setClassName(context, "com.music.player.mvc.activity.GuideActivity"));
        }
    }

    public static void openPlayingPage(Context context, int source1, int page_type) {
        // openPlayer does the same; both only resume through resumeCurrentPlayback.
        resumeCurrentPlayback(context, source1, page_type);
    }

    public static void openPlayer(Context context, int source1, int page_type) {
        resumeCurrentPlayback(context, source1, page_type);
    }

    public static void playPlayList(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        // Same as startPlayer: the third argument reaches showPlayAdThenPlay as source, with type
        // 0.
        playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    public static void startPlayer(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    public static void playPlayListAt(Context context, PlayList playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        // Same as openPlaylistPlayer: all arguments go unchanged to showPlayAdThenPlay.
        showPlayAdThenPlay(context, playList, type, source, shuffed, source1, page_type, playlistId);
    }

    public static void playQueue(Context context, PlayQueue queue, int source1, int page_type) {
        // Same as startQueuePlayer: both go through startPlayerOrAdd.
        startPlayerOrAdd(context, queue, source1, page_type);
    }

    public static void startQueuePlayer(Context context, PlayQueue queue, int source1, int page_type) {
        startPlayerOrAdd(context, queue, source1, page_type);
    }

    public static void playDownloadedFile(Context context, String path, int type, long id, int source, int source1, int page_type, List<DownloadItem> items) {
        // source matters only if playDetailQueue takes its direct player path.
        playDetailQueue(context, path, type, id, source, source1, page_type, items);
    }

    private static void openStreamPlayer(Context context, String youtubeId, String title, String cover, String md5Key, int position, int source, String url, String playerUrl) {
        // Called only by the two stream openers when from is 2. The source goes under "Source"
        // with a capital S, like the other player screens here.
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.StreamPlayerActivity");
        intent.putExtra("youtube_id", youtubeId);
        intent.putExtra("title", title);
        intent.putExtra("cover", cover);
        intent.putExtra("md5_key", md5Key);
        intent.putExtra("position", position);
        intent.putExtra("Source", source);
        intent.putExtra("url", url);
        intent.putExtra("playLink", playerUrl);
        context.startActivity(intent);
    }

    /** The movie detail page (ui/activity/Aaye), with the extras its start() puts. */
    public static void openMovieDetail(Context context, String movieId, String title, int movieType, int source, String artist, String movielistId) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.Aaye");
        intent.putExtra("movie_id", movieId);
        intent.putExtra("Source", source);
        intent.putExtra("title", title);
        intent.putExtra("movie_type", movieType);
        intent.putExtra("movielist_id", movielistId);
        intent.putExtra("artist", artist);
        context.startActivity(intent);
    }

    public static void openSeriesDetail(Context context, String id, String title, String thumb, int source, int from, String md5Key, int position, String url, String playerUrl) {
        // from decides between the stream player and the series player in showAdAndOpenRadio.
        showAdAndOpenRadio(context, id, title, thumb, source, from, md5Key, position, url, playerUrl);
    }

    public static void openTvShow(Context context, String id, String title) {
        // Opens TvSeriesPlayerActivity with source 0.
        TvSeriesPlayerActivity.start(context, id, 0);
    }

    /** PodcastListActivity reads the category id and title under key_id and key_title. */
    public static void openPodcastGenre(Context context, String name, String id) {
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.PodcastListActivity");
        intent.putExtra("key_id", id);
        intent.putExtra("key_title", name);
        context.startActivity(intent);
    }

    /** No podcast page is in the app; the feed opens in the web page. */
    public static void openPodcast(Context context, String feedUrl, String author, String id, String name, String desc, String cover, boolean subscribed) {
        openWebPage(context, name, feedUrl);
    }

    public static void openDownloadEdit(Context context) {
        context.startActivity(new Intent().setClassName(context, "com.music.yizuu.ui.activity.DownloadEditActivity"));
    }

    /** The login pages read where they were opened from under "source". */
    public static void openLogin(Context context, String source) {
        Intent intent = new Intent().setClassName(context, "com.music.player.mvc.activity.LoginEntryActivity");
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void openSearchSourceActivity(Context context, String source) {
        openExitableActivity(context, source);
    }

    public static void openPlaylistPlayer(Context context, PlayList playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        // Same as playPlayListAt.
        showPlayAdThenPlay(context, playList, type, source, shuffed, source1, page_type, playlistId);
    }

    public static void openPlaylist(Context context, String title, String key_id, int type, String cover_img, int from) {
        // openArtistPlaylist makes the identical call.
        openDetailWithCover(context, title, key_id, type, cover_img, from);
    }

    public static void openArtistPlaylist(Context context, String title, String key_id, int type, String cover_img, int from) {
        openDetailWithCover(context, title, key_id, type, cover_img, from);
    }

    public static void openTvPlayer(Activity activity, String playUrl, String movieName, String movieId) {
        // openTvScreen makes the same call to castToDlna.
        castToDlna(activity, playUrl, movieName, movieId);
    }

    public static void openTvScreen(Activity activity, String playUrl, String movieName, String movieId) {
        castToDlna(activity, playUrl, movieName, movieId);
    }

    /** Plays a stream the app could not play itself in the web player page. */
    public static void openWebPlayer(Context context, String url, String title, String id) {
        Intent intent = new Intent(context, com.music.player.mvc.activity.WebPageActivity.class);
        intent.putExtra(com.music.player.mvc.activity.WebPageActivity.EXTRA_URL, url);
        intent.putExtra(com.music.player.mvc.activity.WebPageActivity.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    public static void openQueuePlayer(Context context, PlayQueue queue) {
        // Goes through the append-intent path of startQueuedPlayer.
        startQueuedPlayer(context, queue);
    }

    public static void openLibrary(Context context) {
        // Opens the local library at page 0.
        openLibraryPage(context, 0);
    }

    public static void openDownloads(Context context) {
        // openDownloadPage does the same.
        openDownloadActivity(context);
    }

    public static void openDownloadPage(Context context) {
        openDownloadActivity(context);
    }

    public static void openLyricsPage(Context context, String title, String url) {
        // Lyrics open in the generic web page screen.
        openWebPage(context, title, url);
    }
}
