/*
 * Builds the library screen: download, recent, favorite, playlist, cloud and radio counts, two
 * expandable playlist lists, and rows that open other screens. Most refresh methods read data on a
 * background thread with ThreadUtils.runOnBackground and post the text back with runOnUiThread.
 * The data source depends on login state: UserSession, keyed by the "PERSONAL_UID" preference,
 * when logged in, and FavoritePlaylistLoader when not. onActivityCreated creates the observer and
 * registers the RxBus stream and the local broadcast receiver. onResume sets isResumed and calls
 * refreshAll, onStop clears isResumed, and onDestroy unregisters the receiver. Shared state
 * includes the isResumed gate, the red-dot flags, the favoriteSongs cache and the static
 * DataSource playlists.
 */
package com.music.yizuu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import com.music.yizuu.base.BaseFragment;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PointEvent;
import com.music.yizuu.data.bean.RadioFavListResponse;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.event.FavoriteChangeEvent;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.data.event.PodcastSubUpdatedEvent;
import com.music.yizuu.data.event.VotEvent;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.ll.LocalMusic;
import com.music.player.mvc.activity.DownloadAudioActivity;
import com.music.player.mvc.activity.DownloadPageActivity;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.mvc.observer.DataObserver;
import com.music.yizuu.mvc.model.CreatePlaylistResponse;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.mvc.model.FavoriteSong;
import com.music.yizuu.mvc.model.LocalPlaylist;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.FavoritePlaylistLoader;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.ui.activity.CloudMusicActivity;
import com.music.yizuu.ui.activity.PageActivity;
import com.music.yizuu.ui.activity.PageType;
import com.music.yizuu.ui.activity.CountryRadioActivity;
import com.music.yizuu.ui.activity.PlaylistDetailActivity;
import com.music.yizuu.ui.activity.PlaylistDetailActivity2;
import com.music.yizuu.ui.activity.DownloadMoviesActivity;
import com.music.yizuu.ui.activity.PlayerHostActivity;
import com.music.yizuu.ui.adapter.PlaylistAdapter5;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.ui.widget.InputDialog;
import com.music.yizuu.ui.widget.MyListView;
import com.music.yizuu.ui.widget.MyScrollView;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.NetworkUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.view.CircleImageView;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener, so one onClick dispatches every row tap by view id. getLayoutId
 * and refreshTitles override hooks declared in BaseFragment, and subscriptions are handed to the
 * inherited addSubscription.
 */
public class LibraryFragment extends BaseFragment implements View.OnClickListener {
    public static final String ALBUM_ID_KEY = "ALBUMID";

    /**
     * Banner slot, filled in onResume and again whenever setUserVisibleHint reports the fragment
     * as visible.
     */
    @BindView(R.id.ibfo)
    LinearLayout adContainer;
    /**
     * Tapping this row calls openDownloadAudio, which also hides the audio red dot at once.
     */
    @BindView(R.id.ibrj)
    RelativeLayout rl_down_audio;
    @BindView(R.id.ilxi)
    RelativeLayout rl_device_music;
    @BindView(R.id.iezf)
    RelativeLayout rl_pro_info;
    /**
     * Tapping this row calls openDownloadVideo, which hides the video red dot in the same way.
     */
    @BindView(R.id.icik)
    RelativeLayout rl_down_video;
    /**
     * Shown or hidden once in setClickListeners from the "MOVIE_TYPE" preference, which defaults
     * to true.
     */
    @BindView(R.id.icyh)
    RelativeLayout rl_down_my_movies;
    @BindView(R.id.ikgv)
    RelativeLayout rl_last_played;
    /**
     * Its id is routed to openSettings in onClick, which clears tv_dot_down_my_connect.
     */
    @BindView(R.id.illp)
    RelativeLayout rl_last_playlists;
    @BindView(R.id.iqfz)
    LinearLayout ll_login;
    @BindView(R.id.inhi)
    RelativeLayout rl_cloud_music;
    @BindView(R.id.igfl)
    RelativeLayout rl_favorites;
    @BindView(R.id.iogy)
    LinearLayout ll_online_fav_playlist;
    @BindView(R.id.icgw)
    RelativeLayout rl_radio_fav;
    @BindView(R.id.ihaf)
    MyListView lv_onlineFav;
    @BindView(R.id.ienr)
    RelativeLayout rl_me_create_song;
    @BindView(R.id.icbz)
    LinearLayout ll_into_profile;

    @BindView(R.id.ilia)
    TextView recent_size;
    @BindView(R.id.iniy)
    TextView textView_radio;
    @BindView(R.id.iisj)
    TextView radio_fav_size;

    @BindView(R.id.ikoz)
    TextView tvCreateSongNumber;
    @BindView(R.id.iewb)
    TextView tvFavoriteSongNumber;
    @BindView(R.id.ilnv)
    ImageView favoritesIcon;
    @BindView(R.id.inew)
    TextView favoritesSize;
    @BindView(R.id.ifbq)
    TextView tv_cloud_music_size;
    @BindView(R.id.iaqr)
    CircleImageView civ_user_head;
    @BindView(R.id.ikfh)
    TextView tvDownsize;

    /**
     * Shown when the "saveplaylist" preference is true at creation, or when a PointEvent with a
     * point arrives. openSettings hides it and writes the preference back to false.
     */
    @BindView(R.id.iari)
    TextView tv_dot_down_my_connect;
    @BindView(R.id.iken)    //下载音频红点
    TextView tv_dot_down_audio;
    @BindView(R.id.incf)
    TextView tv_dot_down_video;
    /**
     * Mirrors the "TV_DOWN_SAVE_RED_DOT" preference each time refreshDownloadDot runs.
     */
    @BindView(R.id.iklp)
    TextView tv_dot_down_my_movies;
    /**
     * Badge holding the number of failed audio downloads, passed through truncateCount so that it
     * never shows more than two characters.
     */
    @BindView(R.id.iocp)
    TextView tv_dot_down_audio_size;
    /**
     * Same badge for failed video downloads.
     */
    @BindView(R.id.icoa)
    TextView tv_dot_down_video_size;
    @BindView(R.id.ipku)   //"已下载数目"
    TextView tv_down_audio_size;
    @BindView(R.id.inlj)
    TextView tv_down_video_size;
    @BindView(R.id.ickc)
    TextView tv_down_my_movies_name;
    @BindView(R.id.ifby)
    TextView tv_down_my_movies_size;
    @BindView(R.id.ihhq)
    ImageView iv_down_video;
    @BindView(R.id.igeo)
    TextView tv_down_video_name;
    @BindView(R.id.ibpp)
    TextView tv_down_audio_name;
    @BindView(R.id.iiej)
    TextView tv_user_name;

    @BindView(R.id.ijul)
    MyScrollView scroll_view;
    @BindView(R.id.ibof)
    TextView tvCreateSong;
    @BindView(R.id.iayw)
    TextView title_create;
    @BindView(R.id.iles)
    TextView tv_me_favorite_song_tip;
    @BindView(R.id.icil)
    TextView tvDownloadTitle;

    //data
    private DataObserver dataObserver;
    /**
     * Kept from onAttach. Used to build intents and to read and write preferences.
     */
    private Context context;
    private AppRepository appRepository;
    /**
     * True only between onResume and onStop. Nearly every refresh method returns early while it is
     * false, so an event that arrives while the screen is stopped has no effect until the
     * refreshAll in the next onResume.
     */
    private boolean isResumed = false;

    //红点显示控制
    private boolean audioDotHiddenByUser = false;
    /**
     * Set when the user opens the audio or the video download screen. It keeps the plain dot
     * hidden until a refresh finds failed downloads of that kind, which resets it to false.
     */
    private boolean videoDotHiddenByUser = false;
    /**
     * Starts true, and while true the plain red dot is never made visible. Only a refresh with
     * isClicked true that finds failed downloads of that kind clears it.
     */
    private boolean firstAudioDotPending = true;
    private boolean firstVideoDotPending = true;

    private long lastUpdateTime = 0L;
    private boolean hasLoaded = true;

    /**
     * Written by the background task in refreshPlaylistCount and read by the UI runnable it posts.
     * The total starts at 1 before favorite and created playlists are added.
     */
    int playlistCount = 1;

    @BindView(R.id.igky)
    MyListView lv_create;
    @BindView(R.id.incs)
    LinearLayout ll_my_playlist_head;
    @BindView(R.id.iobu)
    ImageView iv_favorite_song_select_type;
    @BindView(R.id.iefz)
    ImageView iv_create_song_select_type;   //我创建显示状态图标

    private List<LocalPlaylist> createPlaylists = new ArrayList<>();
    /**
     * Replaced as a whole, with clear then addAll, only on the UI thread inside
     * refreshFavoritesCount. openFavorites turns it into Song objects for logged-in users.
     */
    private List<FavoriteSong> favoriteSongs = new ArrayList<>();
    @BindView(R.id.iezo)
    TextView textView_playlist;

    /**
     * Registered with localReceiver in onActivityCreated. Each of these ten actions has a branch
     * in handleBroadcast, so a new action needs both an entry here and a branch there.
     */
    private String[] LOCAL_BROADCAST_ACTIONS = {
            "User_Login_Success",
            "User_SignUp_Success",
            "SaveToDb_Mydl",
            "SaveToDb_CollectFavorate",
            "RxReflesh",
            "User_Head_info",
            "SaveToDb_CollectOnlineFavAndCreate",
            "User_SignOut",
            "CollectCreatePlaylist",
            "CollectOnlineFavPlaylist"
    };
    @BindView(R.id.infj)
    TextView tv_play_list;
    @BindView(R.id.ihjx)
    TextView tv_last_play;
    @BindView(R.id.ipuy)
    TextView tv_cloud_m;
    @BindView(R.id.ilyv)
    TextView tv_my_title;
    @BindView(R.id.ikhy)
    TextView tv_login;

    /**
     * Keeps the host context in a field, because click handlers and preference reads use it rather
     * than calling getContext each time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the static labels from StringResources by index. The movies row switches between two
     * strings depending on ConfigManager.isMovieEnabled, and the rest are fixed.
     */
    @Override
    protected void refreshTitles() {
        if (ConfigManager.getInstance().isMovieEnabled()){
            tv_down_my_movies_name.setText(StringResources.getInstance().getString(9));
        }else{
            tv_down_my_movies_name.setText(StringResources.getInstance().getString(124));
        }
        tv_play_list.setText(StringResources.getInstance().getString(185));
        textView_radio.setText(StringResources.getInstance().getString(123));
        tv_me_favorite_song_tip.setText(StringResources.getInstance().getString(150));
        tv_cloud_m.setText(StringResources.getInstance().getString(24));
        tv_my_title.setText(StringResources.getInstance().getString(44));
        tvCreateSong.setText(StringResources.getInstance().getString(96));
        title_create.setText(StringResources.getInstance().getString(46));
        tv_last_play.setText(StringResources.getInstance().getString(477));
    }

    /**
     * Wires the top-section click listeners. It runs after the view is created, so the bound views
     * it uses are already present. The playlist-section listeners are wired later, in
     * setupLocalPlaylistClicks.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickListeners(view);
    }

    /**
     * Called once per activity creation. It sets up everything the later refreshes depend on: the
     * observer, the repository, the RxBus subscription, the broadcast receiver and the list click
     * handlers.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The observer must exist before refreshPlaylistCount runs. That method calls
        // dataObserver.notifyChanged() in a background task, and onResume, which comes later,
        // triggers it.
        dataObserver = new DataObserver(new DataObserver.Callback() {
            @Override
            public void onChanged() {
                refreshPlaylistCount();
            }
        });

        // Stored for addLocalPlaylist, which inserts new local playlists through it.
        this.appRepository = AppRepository.getInstance();

        // The RxBus subscription is handed to the inherited addSubscription, and this class keeps
        // no other reference to it.
        addSubscription(subscribeEvents());

        // The receiver stays registered until onDestroy, so broadcasts still reach handleBroadcast
        // while the screen is stopped. Most handlers then return early on isResumed, but
        // resetCounts has no such check and still runs.
        BroadcastUtils.register(LOCAL_BROADCAST_ACTIONS, localReceiver);

        setupLocalPlaylistClicks();

        // Restores the connect dot after a restart. The preference is set when a PointEvent
        // arrives and cleared by openSettings.
        if ((boolean) SharedPrefs.get(context, "saveplaylist", false)) {
            tv_dot_down_my_connect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isResumed has to be set before refreshAll, because almost every helper refreshAll calls
     * returns immediately while it is false.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Passing false means no library statistics are reported, and failed-download dots leave
        // their first-pending flags untouched.
        refreshAll(false);
        AdManager.getInstance().showBanner(adContainer);
    }


    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }


    /**
     * The view parameter is not read. Every listener goes to this fragment's onClick. The radio
     * favorite count is also loaded once here, before onResume refreshes it again.
     */
    private void setClickListeners(View view) {
        tv_login.setOnClickListener(this);
        rl_down_audio.setOnClickListener(this);
        rl_down_video.setOnClickListener(this);
        rl_down_my_movies.setOnClickListener(this);
        rl_last_playlists.setOnClickListener(this);
        rl_pro_info.setOnClickListener(this);
        rl_cloud_music.setOnClickListener(this);
        if  ((boolean) SharedPrefs.get(context, "MOVIE_TYPE", true)){
            rl_down_my_movies.setVisibility(View.VISIBLE);
        }else{
            rl_down_my_movies.setVisibility(View.GONE);
        }
        updateRadioFavCount();
    }

    /**
     * When logged in, the list is fetched with ApiClient and a failure leaves the label as it was.
     * When logged out, the list comes from NetworkUtil. Both paths format string 403 with the size
     * as text.
     */
    private void updateRadioFavCount() {
        if (UserSession.isLoggedIn()){
            ApiClient.getRadioFavorites(UserSession.getUid(), new ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    RadioFavListResponse favResponse = JsonUtils.fromJson(response, RadioFavListResponse.class);
                    // A null parse result, null data or an empty list all show "0". For example,
                    // three favorites format the string with "3".
                    if (favResponse == null || favResponse.data == null || favResponse.data.size() <= 0) {

                        radio_fav_size.setText(String.format(StringResources.getInstance().getString(403), "0"));
                    } else {
                        radio_fav_size.setText(String.format(StringResources.getInstance().getString(403), favResponse.data.size() + ""));
                    }
                }

                @Override
                public void onFailed(int statusCode, String response) {

                }
            });
        }else {

            ArrayList list = NetworkUtil.getRadioFavorites();
            if (list == null || list.size() <= 0) {

                radio_fav_size.setText(String.format(StringResources.getInstance().getString(403), "0"));
            } else {
                radio_fav_size.setText(String.format(StringResources.getInstance().getString(403), (list.size() + "")));
            }
        }
    }

    /**
     * Returns without wiring anything once the fragment is detached.
     */
    private void setupLocalPlaylistClicks() {
        if (!isAdded()) {
            return;
        }

        rl_last_played.setOnClickListener(this);
        rl_device_music.setOnClickListener(this);
        rl_radio_fav.setOnClickListener(this);
        rl_me_create_song.setOnClickListener(this);
        rl_favorites.setOnClickListener(this);
        // Both expand toggles start selected, so the first header tap in toggleCreateList or
        // toggleFavoriteList turns selected to false and hides the list.
        iv_create_song_select_type.setSelected(true);
        ll_my_playlist_head.setOnClickListener(this);
        iv_favorite_song_select_type.setSelected(true);
        ll_online_fav_playlist.setOnClickListener(this);

    }

    /**
     * Runs every count refresh. onResume passes false; with true, library statistics are also
     * reported and the flag reaches updateDownloadSizes, where it controls the first-dot gating.
     */
    public void refreshAll(boolean isClicked) {
        if (!isAdded()) {
            return;
        }

        refreshDownloadCounts(isClicked);
        refreshDownloadCountRx();


        updateRadioFavCount();
        refreshUserInfo();

        // Update library counts
        refreshCloudMusicCount();
        refreshPlaylistCount();

        // Update download notification dots
        refreshDownloadDot();

        // Only a refresh with isClicked true reports library statistics.
        if (isClicked) {
            refreshExtras();
            loadLibraryCounts(isClicked);
        }
    }

    /**
     * Reads the preference on the calling thread and has no isResumed check, so it also updates
     * while the screen is stopped.
     */
    private void refreshDownloadDot() {
        boolean hasNew = PrefUtil.getBoolean(context, "TV_DOWN_SAVE_RED_DOT", false);

        if (hasNew){
            tv_dot_down_my_movies.setVisibility(View.VISIBLE);
        }else{
            tv_dot_down_my_movies.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the fragment to be added, resumed and bound. It shows the avatar and name only when
     * download mode or the priority switch is on; otherwise it hides the login, profile and cloud
     * rows.
     */
    private void refreshUserInfo() {
        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }

        // Returns silently if any of the five views is not bound yet.
        if (ll_login == null
                || rl_pro_info == null
                || civ_user_head == null
                ||tv_user_name == null
                || rl_cloud_music == null) {
            return;
        }

        UserInfo userInfo = UserSession.getCurrentUser();
        // The same two flags, read through two different preference helpers, also choose the
        // labels in refreshDownloadCounts.
        boolean isDownloadMode = PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean downloadSwitchStatus = (Boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", false);

        if (isDownloadMode || downloadSwitchStatus) {  //打开下载模式或者优先搜索开关
            if (userInfo != null) {
                ImageLoader.load(civ_user_head, userInfo.user_face, R.drawable.d13titles_time);
                tv_user_name.setText(userInfo.user_name);
            }
        } else {
            // No code in this class sets these three rows back to VISIBLE.
            ll_login.setVisibility(View.GONE);
            rl_pro_info.setVisibility(View.GONE);
            rl_cloud_music.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the calling thread. When logged out it leaves the label unchanged; resetCounts is
     * what sets it to "0".
     */
    private void refreshCloudMusicCount() {
        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }

        if (tv_cloud_music_size == null) {
            return;
        }

        boolean isLogin = UserSession.isLoggedIn();
        if (isLogin) {
            // The uid falls back to an empty string when the preference is missing, and that empty
            // uid is passed on to UserSession as is.
            String uid = PrefUtil.getString(App.getContext(), "PERSONAL_UID", "");
            List<DownloadedVideo> list = UserSession.getCloudSongs(uid);

            tv_cloud_music_size.setText(String.format(StringResources.getInstance().getString(403), list.size() + ""));
        }
    }

    /**
     * Reports six counts off the UI thread: favorite playlists, created playlists, history,
     * favorite songs, subscriptions and radios. The first argument is 2 for a logged-in user and 1
     * otherwise.
     */
    private void loadLibraryCounts(boolean isClicked) {
        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }

        // The same flag is checked in refreshAll, so this third guard only matters for other
        // callers.
        if (!isClicked) {
            return;
        }

        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                boolean isLogin = UserSession.isLoggedIn();
                if (isLogin) {

                    String uid = PrefUtil.getString(App.getContext(), "PERSONAL_UID", "");

                    int favoritePlaylistCount = UserSession.getOnlineFavoritePlaylists(uid).size();
                    int historyCount = UserSession.getHistory(uid).size();
                    int favoriteSongCount = UserSession.getOnlineFavoriteSongs(uid).size();
                    List<LocalPlaylist> createdPlaylists = UserSession.getLocalPlaylists(uid);
                    Analytics.reportLibraryStats(2, favoritePlaylistCount,
                            createdPlaylists.size(), historyCount, favoriteSongCount, UserSession.getSubscriptions(uid).size(), UserSession.getRadios(uid).size());
                } else {
                    int favoritePlaylistCount = FavoritePlaylistLoader.getFavoritePlaylistCount();
                    int historyCount = FavoritePlaylistLoader.getHistoryCount();
                    int favoriteSongCount = FavoritePlaylistLoader.getFavoriteSongCount();
                    Analytics.reportLibraryStats(1, favoritePlaylistCount, FavoritePlaylistLoader.getCreatedPlaylistCount(),
                            historyCount, favoriteSongCount, FavoritePlaylistLoader.getSubscriptionCount(), FavoritePlaylistLoader.getRadioCount());

                }

            }
        });
    }

    /**
     * Sets the row labels on the UI thread, then reads the downloads in the background and posts
     * the results to updateDownloadSizes. isClicked is carried into the posted runnable unchanged.
     */
    private void refreshDownloadCounts(boolean isClicked) {

        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }

        if (tv_down_audio_name != null && tv_down_video_name != null) {
            boolean isDownloadMode = PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false);
            boolean downloadSwitchStatus = (Boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", false);
            if (isDownloadMode || downloadSwitchStatus) {
                tv_down_audio_name.setText(StringResources.getInstance().getString(149));
                tv_down_audio_name.setText(StringResources.getInstance().getString(52));
                tv_down_video_name.setText(StringResources.getInstance().getString(74));
            } else {
                tv_down_audio_name.setText(StringResources.getInstance().getString(52));
                tv_down_video_name.setText(StringResources.getInstance().getString(74));
            }
        }

        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // A single getAll read feeds all four filters, so every count comes from the same
                // snapshot of the downloads.
                final List<DownloadItem> downList = DownloadRepository.getAll();
                final List<DownloadItem> downMusicList = DownloadRepository.filterAudio(downList);
                final List<DownloadItem> downVideoList = DownloadRepository.filterVideo(downList);
                final List<DownloadItem> errorMusicList = DownloadRepository.filterFailedAudio(downList);
                final List<DownloadItem> errorVideoList = DownloadRepository.filterFailedVideo(downList);

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDownloadSizes(isClicked, downMusicList, downVideoList, errorMusicList, errorVideoList);
                    }
                });
            }
        });
    }

    /**
     * Takes the four lists from one snapshot and updates the size labels and both sets of red
     * dots.
     */
    private void updateDownloadSizes(boolean isClicked, List<DownloadItem> downMusicList, List<DownloadItem> downVideoList, List<DownloadItem> errorMusicList, List<DownloadItem> errorVideoList) {
        // Checked again because the fragment may have been stopped or detached between the
        // background read and this UI post.
        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }
        if (tv_down_audio_size != null && tv_down_video_size != null) {
            //扫描酷完成
            boolean isFinish = PrefUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", false);
            // The size labels stay hidden until the scan-finished preference is true, however many
            // downloads exist.
            if (isFinish) {
                if (downMusicList.size() == 0) {
                    tv_down_audio_size.setVisibility(View.GONE);
                } else {
                    tv_down_audio_size.setVisibility(View.VISIBLE);
                    tv_down_audio_size.setText(String.format(StringResources.getInstance().getString(403), downMusicList.size() + ""));
                }

                if (downVideoList.size() == 0) {
                    tv_down_video_size.setVisibility(View.GONE);
                } else {
                    tv_down_video_size.setVisibility(View.VISIBLE);
                    tv_down_video_size.setText(String.format(StringResources.getInstance().getString(403), downVideoList.size() + ""));
                }
            } else {
                tv_down_audio_size.setVisibility(View.GONE);
                tv_down_video_size.setVisibility(View.GONE);
            }
        }

        // 音频红点
        if (tv_dot_down_audio != null && tv_dot_down_audio_size != null) {
            // Three cases. With no downloads, both dot views are hidden. With downloads but no
            // failures, the plain dot may be shown and the badge is hidden. With failures, the
            // badge shows the failed count and the plain dot is hidden.
            if (downMusicList.size() == 0) {
                tv_dot_down_audio.setVisibility(View.GONE);
                tv_dot_down_audio_size.setVisibility(View.GONE);
            } else {
                if (errorMusicList.size() == 0) {
                    //点击不显示红点
                    if (!audioDotHiddenByUser && !firstAudioDotPending) {
                        tv_dot_down_audio.setVisibility(View.VISIBLE);
                    }
                    tv_dot_down_audio_size.setVisibility(View.GONE);
                } else {
                    //首次不显示红点
                    if (isClicked) {
                        firstAudioDotPending = false;
                    }
                    // Any failure re-arms the plain dot, so it can appear again once the failures
                    // clear, even if the user had opened the audio screen.
                    audioDotHiddenByUser = false;
                    tv_dot_down_audio.setVisibility(View.GONE);
                    tv_dot_down_audio_size.setVisibility(View.VISIBLE);
                    tv_dot_down_audio_size.setText(truncateCount(errorMusicList.size() + ""));
                }
            }
        }

        // 视频红点
        if (tv_dot_down_video != null && tv_dot_down_video_size != null) {
            if (downVideoList.size() == 0) {
                tv_dot_down_video.setVisibility(View.GONE);
                tv_dot_down_video_size.setVisibility(View.GONE);
            } else {
                if (errorVideoList.size() == 0) {
                    if (!videoDotHiddenByUser && !firstVideoDotPending) {
                        tv_dot_down_video.setVisibility(View.VISIBLE);
                    }
                    tv_dot_down_video_size.setVisibility(View.GONE);
                } else {
                    if (isClicked) {
                        firstVideoDotPending = false;
                    }
                    videoDotHiddenByUser = false;
                    tv_dot_down_video.setVisibility(View.GONE);
                    tv_dot_down_video_size.setVisibility(View.VISIBLE);
                    tv_dot_down_video_size.setText(truncateCount(errorVideoList.size() + ""));
                }
            }
        }
    }

    /**
     * Returns the text unchanged when it has at most two characters. For example, "7" and "99"
     * stay as they are, while "100" becomes "...".
     */
    private String truncateCount(String count) {
        //超过2位数字显示"..."
        return count.length() > 2 ? "..." : count;
    }

    /**
     * Public entry point for playlist and recent refreshes, called from events, broadcasts and
     * onResume. It starts two separate background tasks whose order is not fixed, and reads the
     * movie count synchronously in between.
     */
    public void refreshPlaylistCount() {
        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }

        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The shared DataSource lists are reloaded in this same task, right after the
                // observer is notified.
                dataObserver.notifyChanged();
                // Reloads the shared recent and favorite playlists together with the observer, in
                // the same background task.
                DataSource.recentPlayList = FavoritePlaylistLoader.getRecentPlayList();
                DataSource.favoritePlayList = FavoritePlaylistLoader.getFavoritePlayList();
            }
        });

        // Starts a third background reload of DataSource.recentPlayList, separate from the one
        // above.
        refreshRecentCount();

        // Read on the calling thread and shown as "( n )", for example "( 4 )" for four movies.
        tv_down_my_movies_size.setText("( " + DownloadService.getInstance().getMovieCount() + " )");


        //对播放列表数目进行更新
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                boolean login = UserSession.isLoggedIn();
                if (login) {
                    //如果已经登录
                    List<LocalPlaylist> favoritePlaylists = UserSession.getOnlineFavoritePlaylists(PrefUtil.getString(App.getContext(), "PERSONAL_UID", ""));
                    List<LocalPlaylist> createdPlaylists = UserSession.getLocalPlaylists(PrefUtil.getString(App.getContext(), "PERSONAL_UID", ""));
                    // A null list adds nothing to the total. With 2 favorite and 3 created
                    // playlists the label reads "( 6 )"; with none it reads "( 1 )".
                    int totalPlayList = 1;
                    if (favoritePlaylists != null) {
                        totalPlayList += favoritePlaylists.size();
                    }
                    if (createdPlaylists != null) {
                        totalPlayList += createdPlaylists.size();
                    }
                    // The shared field is written here and read later on the UI thread. If two
                    // refreshes overlap, the label shows whichever value was written last before
                    // the runnable ran.
                    playlistCount = totalPlayList;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView_playlist.setText("( " + playlistCount + " )");
                        }
                    });
                } else {
                    //如果没有登录
                    List<PlayList2> favoritePlaylists = FavoritePlaylistLoader.getFavoritePlaylists();
                    List<PlaylistRecord> createdPlaylists = FavoritePlaylistLoader.getLocalPlaylists();
                    int totalPlayList = 1;
                    if (favoritePlaylists != null) {
                        totalPlayList += favoritePlaylists.size();
                    }
                    if (createdPlaylists != null) {
                        totalPlayList += createdPlaylists.size();
                    }
                    playlistCount = totalPlayList;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView_playlist.setText("( " + playlistCount + " )");
                        }
                    });
                }
            }
        });
    }

    /**
     * Converts either source into PlayList2 off the UI thread, then hands the list to
     * showCreatePlaylists together with the login state.
     */
    private void loadCreatePlaylists() {
        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }

        if (tvCreateSongNumber == null) {
            return;
        }
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                boolean login = UserSession.isLoggedIn();
                if (login) {
                    //如果已经登录
                    List<LocalPlaylist> createSongPlayList = UserSession.getLocalPlaylists(PrefUtil.getString(App.getContext(), "PERSONAL_UID", ""));
                    List<PlayList2> playlists = new ArrayList<>();
                    for (LocalPlaylist list : createSongPlayList) {
                        PlayList2 p = new PlayList2();
                        // Logged-in rows map the auto-increment id to id and the server
                        // playlist_id to albumId.
                        p.id = list.id_auto_increment;
                        p.numOfSongs = list.songs_cnts;
                        p.name = list.name;
                        p.cover = list.cover;
                        p.albumId = list.playlist_id;
                        playlists.add(p);
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCreatePlaylists(true, playlists);
                        }
                    });
                } else {
                    //如果没有登录
                    List<PlaylistRecord> createSongPlayList = FavoritePlaylistLoader.getLocalPlaylists();
                    List<PlayList2> playlists = new ArrayList<>();
                    for (PlaylistRecord list : createSongPlayList) {
                        PlayList2 p = new PlayList2();
                        p.id = list.getId();
                        p.numOfSongs = list.getSongNumber();
                        p.name = list.getName();
                        p.cover = list.getCover();
                        // Logged-out rows have no server id, so the local id, converted to text,
                        // serves as albumId.
                        p.albumId = list.getId() + "";
                        playlists.add(p);
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCreatePlaylists(false, playlists);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a fresh adapter and click listener on every call. The listener captures this list and
     * the login state, so a later reload replaces both.
     */
    private void showCreatePlaylists(boolean isLogin, final List<PlayList2> createPlayList) {
        if (!isAdded()) return;

        // The count includes one extra, so three created playlists show "( 4 )".
        int count = createPlayList.size() + 1;
        tvCreateSongNumber.setText("( " + count + " )");
        final PlaylistAdapter5 createAdapter = new PlaylistAdapter5(context, PlaylistAdapter5.TYPE_CREATE, createPlayList);
        createAdapter.setCreateMode(true);
        lv_create.setAdapter(createAdapter);

        lv_create.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same as 0 <= position < size. Out-of-range positions are logged instead of indexed.
                if (0 <= position && position <= createPlayList.size() - 1) {
                    // The first analytics argument follows login state: 2 when logged in, 1 when
                    // not.
                    if (isLogin) {
                        Analytics.reportLibraryClick(2, 8);
                    } else {
                        Analytics.reportLibraryClick(1, 8);
                    }
                    PlayList2 playlist = createPlayList.get(position);
                    // Records the tapped playlist as current before opening it, so the detail
                    // screen starts with it already set.
                    ShareUtil.setCurrentPlaylist(playlist.id + "", playlist.name + "", false, false);
                    createAdapter.notifyDataSetChanged();
                    openPlaylist(getContext(), playlist.name, 9, playlist.cover, playlist.albumId + "");

                }else{
                    Logger.error("My Library --> 自建条目点击，" + " 出现异常！position:"
                            + position + ", createPlayList.size():" + createPlayList.size());
                }
            }
        });
    }

    /**
     * Mirrors loadCreatePlaylists. Logged-out favorites are already PlayList2 objects and are
     * passed through without mapping.
     */
    private void loadFavoritePlaylists() {
        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }

        if (tvFavoriteSongNumber == null) {
            return;
        }

        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                boolean login = UserSession.isLoggedIn();
                if (login) {
                    //如果已经登录
                    List<LocalPlaylist> favoritePlaylists = UserSession.getOnlineFavoritePlaylists(PrefUtil.getString(App.getContext(), "PERSONAL_UID", ""));
                    List<PlayList2> playlists = new ArrayList<>();
                    for (LocalPlaylist list : favoritePlaylists) {
                        PlayList2 p = new PlayList2();
                        p.id = list.id_auto_increment;
                        p.numOfSongs = list.songs_cnts;
                        p.name = list.name;
                        p.cover = list.cover;
                        p.albumId = list.playlist_id;
                        playlists.add(p);
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFavoritePlaylists(playlists);
                        }
                    });
                } else {
                    //如果没有登录
                    final List<PlayList2> favoritePlaylists = FavoritePlaylistLoader.getFavoritePlaylists();

                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFavoritePlaylists(favoritePlaylists);
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike showCreatePlaylists, the count has no extra entry: two favorites show "( 2 )".
     */
    private void showFavoritePlaylists(final List<PlayList2> onlineFavPlayList) {
        if (!isAdded()) return;

        tvFavoriteSongNumber.setText("( " + onlineFavPlayList.size() + " )");
        final PlaylistAdapter5 favoriteAdapter = new PlaylistAdapter5(context, PlaylistAdapter5.TYPE_ONLINE_FAV, onlineFavPlayList);
        lv_onlineFav.setAdapter(favoriteAdapter);

        lv_onlineFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same bounds rule as the created list: only 0 to size - 1 is indexed, anything
                // else is logged.
                if (0 <= position && position <= onlineFavPlayList.size() - 1) {
                    PlayList2 playlist = onlineFavPlayList.get(position);
                    ShareUtil.setCurrentPlaylist(playlist.albumId, playlist.name, false, false);
                    favoriteAdapter.notifyDataSetChanged();
                    // An empty or null cover chooses the launcher call without a cover. Both calls
                    // pass the same fixed 0 and 4.
                    if (TextUtils.isEmpty(playlist.cover)) {
                        PlayerLauncher.openOnlinePlaylist(getActivity(), playlist.name, playlist.albumId, 0, 4);
                    }else {
                        PlayerLauncher.openOnlinePlaylistWithCover(getActivity(), playlist.name, playlist.albumId, 0, playlist.cover, 4);
                    }

                }else{
                    Logger.error("My Library --> 在线fav条目点击，" + " 出现异常！position:"
                            + position + ", onlineFavPlayList.size():" + onlineFavPlayList.size());
                }
            }
        });
    }

    /**
     * The detail screen receives the album id under "key_id", the title, and the cover under
     * "COVER_IMG".
     */
    private void openPlaylist(Context context, String title, int type, String cover, String albumId) {
        Intent intent = new Intent(context, PlaylistDetailActivity.class);
        intent.putExtra("key_id", albumId);
        intent.putExtra("title", title);
        intent.putExtra("COVER_IMG", cover);
        context.startActivity(intent);
    }

    /**
     * Reloads the shared DataSource.recentPlayList in the background and shows its song count.
     */
    private void refreshRecentCount() {
        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }

        if (recent_size == null) {
            return;
        }

        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                DataSource.recentPlayList = FavoritePlaylistLoader.getRecentPlayList();
                // A null playlist or null song list counts as 0. For example, 12 recent songs
                // format string 403 with "12".
                final int mRecentSongCount = DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null
                        ? DataSource.recentPlayList.songs.size() : 0;

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the background read ran, so
                        // this is checked again before the label is touched.
                        if (isAdded())
                            recent_size.setText(String.format(StringResources.getInstance().getString(403), mRecentSongCount + ""));
                    }
                });
            }
        });
    }

    /**
     * For logged-in users this also refills favoriteSongs, which openFavorites reads later. A
     * user who opens favorites before this has run gets an empty list.
     */
    private void refreshFavoritesCount() {
        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }

        if (favoritesIcon == null || favoritesSize == null) {
            return;
        }
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {

                // loadedFavorites stays null on the logged-out path, so favoriteSongs is only
                // replaced for logged-in users.
                int mFavoritesSongCount = 0;
                List<FavoriteSong> loadedFavorites = null;
                String loadedCover = null;

                // The cover comes from the last song, index count - 1: with 5 favorites,
                // index 4. It is built here from the same list that was counted.
                boolean isLogin = UserSession.isLoggedIn();
                if (isLogin) {
                    List<FavoriteSong> onlineFavoriteSongs =
                            UserSession.getOnlineFavoriteSongs(PrefUtil.getString(App.getContext(), "PERSONAL_UID", ""));
                    loadedFavorites = onlineFavoriteSongs;
                    mFavoritesSongCount = onlineFavoriteSongs.size();
                    if (mFavoritesSongCount != 0) {
                        loadedCover = "https://i.ytimg.com/vi/" + onlineFavoriteSongs.get(mFavoritesSongCount - 1).youtube_id + "/hqdefault.jpg";
                    }

                } else {
                    // The logged-out path also refreshes the shared DataSource.favoritePlayList,
                    // which openFavorites copies from.
                    DataSource.favoritePlayList = FavoritePlaylistLoader.getFavoritePlayList();
                    mFavoritesSongCount = DataSource.favoritePlayList != null
                            && DataSource.favoritePlayList.songs != null ? DataSource.favoritePlayList.songs.size() : 0;
                    if (mFavoritesSongCount != 0) {
                        Song song = DataSource.favoritePlayList.songs.get(mFavoritesSongCount - 1);
                        loadedCover = "https://i.ytimg.com/vi/" + song.getYoutube_id() + "/hqdefault.jpg";
                    }
                }

                final int finalMFavoritesSongCount = mFavoritesSongCount;
                final List<FavoriteSong> finalLoadedFavorites = loadedFavorites;
                final String finalCover = loadedCover;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because the views may have been unbound
                        // while the list loaded.
                        if (!isAdded() || favoritesIcon == null || favoritesSize == null) {
                            return;
                        }
                        if (finalLoadedFavorites != null) {
                            favoriteSongs.clear();
                            favoriteSongs.addAll(finalLoadedFavorites);
                        }
                        favoritesSize.setText(String.format(StringResources.getInstance().getString(403), finalMFavoritesSongCount + ""));

                        // With zero favorites the icon is not reloaded and keeps whatever image it
                        // had.
                        if (finalMFavoritesSongCount != 0) {
                            ImageLoader.load(context, favoritesIcon, finalCover);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the name dialog. The positive button creates the playlist remotely when logged in and
     * locally otherwise, and the negative button only reports and closes.
     */
    private void showCreatePlaylistDialog() {
        final InputDialog dialog = new InputDialog(getActivity());

        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name of only spaces counts as empty. The dialog then
                // stays open with a toast.
                final String name = ((EditText) dialog.getInputView()).getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Analytics.reportCreatePlaylist("2", "1", "1", name);
                    ToastUtils.show("input is empty");
                } else {
                    if (UserSession.isLoggedIn()) {
                        createPlaylist(name);
                    } else {
                        PlayList2 playList = new PlayList2();
                        playList.favorite = false;
                        playList.name = name;
                        addLocalPlaylist(playList);
                        Analytics.reportCreatePlaylist("2", "1", "2", name);
                    }
                    // The dialog closes before either creation path has finished. Success or
                    // failure is shown later, by toast or by a count refresh.
                    dialog.dismiss();
                }
            }
        });

        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.reportCreatePlaylist("2", "2", "1", "");
                dialog.dismiss();
            }
        });

        dialog.show();
        Analytics.reportCreatePlaylistDialog("1");
    }

    /**
     * Shows a loading dialog, asks the server to create the playlist for the stored uid, and
     * dismisses the dialog in both callbacks.
     */
    private void createPlaylist(final String name) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
        loadingDialog.show();


        final String currentUid = PrefUtil.getString(App.getContext(), "PERSONAL_UID", "");
        ApiClient.createPlaylist(currentUid, name, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String resp) {
                dismissDialog(loadingDialog);
                final CreatePlaylistResponse response = JsonUtils.fromJson(resp, CreatePlaylistResponse.class);
                // Success requires a parsed response with a non-empty playlist_id. Anything else,
                // including unparseable text, is treated as failure.
                if (response != null && response.data != null && !TextUtils.isEmpty(response.data.playlist_id)) {
                    ToastUtils.show(StringResources.getInstance().getString(40));
                    Analytics.reportCreatePlaylist("2", "1", "2", name);
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            // The collection is saved before the broadcast is sent, so the
                            // loadCreatePlaylists it triggers reads the new row. That reload still
                            // returns early if the fragment is not resumed.
                            UserSession.saveCollection(currentUid, name, response.data.playlist_id);
                            BroadcastUtils.send("CollectCreatePlaylist");
                        }
                    });
                } else {
                    ToastUtils.show(StringResources.getInstance().getString(121));
                    Analytics.reportCreatePlaylist("2", "1", "1", name);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissDialog(loadingDialog);
                Analytics.reportCreatePlaylist("2", "1", "1", name);
                ToastUtils.show(StringResources.getInstance().getString(121));
            }
        });
    }

    /**
     * Dismisses only a dialog that is still showing, since the callbacks may arrive after it was
     * closed.
     */
    private void dismissDialog(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The new record has an empty cover and the song count of the passed PlayList2. onNext
     * refreshes the playlist count; onError tells the user the playlist was not made (string 121).
     */
    private void addLocalPlaylist(PlayList2 playList) {
        PlaylistRecord record = new PlaylistRecord();
        record.setName(playList.name);
        record.setSongNumber(playList.numOfSongs);
        record.setCover("");

        // The insert runs on the io scheduler and the callbacks on the main thread. The
        // subscription is tracked through addSubscription.
        addSubscription(appRepository
                .createLocalSongNew(record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlaylistRecord>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(StringResources.getInstance().getString(121));
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(PlaylistRecord playlistRecord) {
                        onRecordAdded(playlistRecord);
                    }

                    public void onRecordAdded(PlaylistRecord record) {
                        refreshPlaylistCount();
                    }

                }));
    }

    /**
     * A null title falls back to the app_name_bold resource. Songs and a cover are only attached
     * when the list is non-empty, and the cover is taken from the last song.
     */
    private void openSongList(Context context, String title, ArrayList<Song> songs, int type, int service, String albumId) {
        String shownTitle = title == null ? AppContextHolder.getString(R.string.app_name_bold) : title;
        Intent intent = new Intent(context, PlaylistDetailActivity2.class);
        intent.putExtra("key_id", albumId);
        intent.putExtra("KEY_type", service);
        intent.putExtra("title", shownTitle);

        if (songs != null && songs.size() > 0) {
            // An ArrayList matches the Serializable overload of putExtra, so every Song must be
            // serializable when the intent is sent.
            intent.putExtra("KEY_PLAY_LIST", songs);
            intent.putExtra("COVER_IMG", "https://i.ytimg.com/vi/" + songs.get(songs.size() - 1).youtube_id + "/hqdefault.jpg");
        }
        context.startActivity(intent);
    }

    /**
     * Shows the number of tracks returned for playlist id 1 on the download row. The list hides
     * when it is empty, and errors are only logged.
     */
    public void refreshDownloadCountRx() {
        if (!isAdded()) {
            return;
        }

        if (!isResumed) {
            return;
        }

        if (tvDownloadTitle == null) {
            return;
        }
        // The title is set synchronously, before the query, so it appears even if the query fails.
        tvDownloadTitle.setText(StringResources.getInstance().getString(567));
        addSubscription(AppRepository.getInstance()
                .queryPlayListMusic(1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {
                        Logger.debug("dlj-", "=onCompleted=");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("dlj-", "=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(List<LocalMusic> localMusicList) {
                        onMusicLoaded(localMusicList);
                    }

                    public void onMusicLoaded(List<LocalMusic> musicList) {
                        if (tvDownsize != null) {
                            // An empty result hides the label; otherwise, for example, 5 tracks
                            // format string 403 with "5".
                            if (musicList.size() == 0) {
                                tvDownsize.setVisibility(View.GONE);
                            } else {
                                tvDownsize.setVisibility(View.VISIBLE);
                                tvDownsize.setText(String.format(StringResources.getInstance().getString(403), musicList.size() + ""));
                            }
                        }
                    }
                }));
    }

    // 点击，favoriteSong是否展开
    private void toggleFavoriteList() {
        if (UserSession.isLoggedIn()) {
            Analytics.reportLibraryClick(2, 12);
        } else {
            Analytics.reportLibraryClick(1, 12);
        }

        // Toggles from the current state. The first tap hides the list, because
        // setupLocalPlaylistClicks started it selected.
        boolean isSelect = !iv_favorite_song_select_type.isSelected();
        iv_favorite_song_select_type.setSelected(isSelect);
        if (isSelect) {
            lv_onlineFav.setVisibility(View.VISIBLE);
        } else {
            lv_onlineFav.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the song list from the cache matching the login state and opens it in
     * PlaylistDetailActivity2 with service 1 and an empty album id.
     */
    private void openFavorites() {
        if (!isAdded()) {
            return;
        }
        ShareUtil.setCurrentPlaylist("favorite", "favorite", false, false);
        ShareUtil.setCurrentPlaylist("", "column_fav_video", false, false);

        ArrayList<Song> songList = new ArrayList<>();
        if (UserSession.isLoggedIn()) {
            Analytics.reportLibraryClick(2, 7);
            //如果登录
            for (FavoriteSong fs : favoriteSongs) {
                songList.add(new Song(fs.song_name, fs.album_name, fs.order + "", fs.artist_name, fs.youtube_id));
            }
        } else {
            Analytics.reportLibraryClick(1, 7);
            // A null shared playlist or song list opens the screen with no songs, and then
            // openSongList attaches no cover.
            if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
                songList.addAll(DataSource.favoritePlayList.songs);
            }
        }
        openSongList(getContext(), StringResources.getInstance().getString(229), songList, 7, 1, "");

    }

    // 点击，自建条目是否展开
    private void toggleCreateList() {
        // Besides the list, this also shows or hides the create-playlist row and the favorites
        // row.
        boolean isSelect = !iv_create_song_select_type.isSelected();
        iv_create_song_select_type.setSelected(isSelect);
        if (isSelect) {
            lv_create.setVisibility(View.VISIBLE);
            rl_me_create_song.setVisibility(View.VISIBLE);
            rl_favorites.setVisibility(View.VISIBLE);
        } else {
            lv_create.setVisibility(View.GONE);
            rl_me_create_song.setVisibility(View.GONE);
            rl_favorites.setVisibility(View.GONE);
        }
    }

    private void openDownloadAudio() {
        // The flag is set before the activity starts, so later refreshes keep the plain dot hidden
        // until failed audio downloads appear.
        audioDotHiddenByUser = true;
        tv_dot_down_audio.setVisibility(View.GONE);

        Intent i = new Intent(context, DownloadAudioActivity.class);
        context.startActivity(i);
        Analytics.reportEntryClick("4", "2");

        if (UserSession.isLoggedIn()) {
            Analytics.reportLibraryClick(2, 4);
        } else {
            Analytics.reportLibraryClick(1, 4);
        }
    }

    private void openDownloadVideo() {
        // Same as openDownloadAudio, for the video dot.
        videoDotHiddenByUser = true;
        tv_dot_down_video.setVisibility(View.GONE);

        Intent i = new Intent(context, DownloadPageActivity.class);
        context.startActivity(i);
        Analytics.reportEntryClick("5", "2");

        if (UserSession.isLoggedIn()) {
            Analytics.reportLibraryClick(2, 5);
        } else {
            Analytics.reportLibraryClick(1, 5);
        }
    }

    private void openRecent() {
        if (!isAdded()) {
            return;
        }

        PlayerLauncher.openRecentlyPlayed(getActivity());
    }


    /**
     * Opens local device music. It is reached from the device-music row, whose id is routed here
     * by onClick.
     */
    private void openConnect() {
        if (UserSession.isLoggedIn()) {
            Analytics.reportLibraryClick(2, 13);
        } else {
            Analytics.reportLibraryClick(1, 13);
        }
        PlayerLauncher.openLocalMusic(context);
        Analytics.reportEntryClick("2", "2");
    }

    //打开radio页面
    private void openRadio() {

        if (UserSession.isLoggedIn()) {
            Analytics.reportLibraryClick(2, 18);
        } else {
            Analytics.reportLibraryClick(1, 18);
        }

        Intent intent = new Intent(getActivity(), CountryRadioActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Sets the cloud, favorites and playlist labels to "0" and empties both lists with fresh
     * adapters. It has no isResumed check, so it also runs on login, sign-up and sign-out
     * broadcasts while the screen is stopped.
     */
    private void resetCounts() {
        if (!isAdded()) {
            return;
        }

        if (tv_cloud_music_size != null) {
            tv_cloud_music_size.setText(String.format(StringResources.getInstance().getString(403), "0"));
        }

        if (favoritesSize != null) {
            favoritesSize.setText(String.format(StringResources.getInstance().getString(403), "0"));
        }

        if (tvCreateSongNumber != null) {

            tvCreateSongNumber.setText(String.format(StringResources.getInstance().getString(403), "0"));

        }
        final PlaylistAdapter5 createAdapter = new PlaylistAdapter5(context, PlaylistAdapter5.TYPE_CREATE, new ArrayList<PlayList2>());
        lv_create.setAdapter(createAdapter);


        if (tvFavoriteSongNumber != null) {

            tvFavoriteSongNumber.setText(String.format(StringResources.getInstance().getString(403), "0"));
        }
        final PlaylistAdapter5 favoriteAdapter = new PlaylistAdapter5(context, PlaylistAdapter5.TYPE_ONLINE_FAV, new ArrayList<PlayList2>());
        lv_onlineFav.setAdapter(favoriteAdapter);
    }

    private void checkScanSize() {
        // A missing preference reads as -1, so only a stored positive size gets past this check,
        // and then it only logs.
        if (PrefUtil.getInt(App.getInstance().getApplicationContext(), "SCAN_SIZE", -1) > 0) {
            Log.d("Other", " 222222   true");

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Subscribes a Flowable on the io scheduler and delivers results on the Android main thread,
     * using RxJava 2 types rather than the RxJava 1 types used elsewhere here.
     */
    public <T> void subscribeAsync(Flowable<T> flowable, org.reactivestreams.Subscriber<T> subscriber) {
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Handles RxBus events on the main thread: type checks come first, then equality with string
     * keys. Matched keys with empty branches, and the "islogin" string, are consumed without any
     * action.
     */
    private Subscription subscribeEvents() {
        return RxBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof PlayListUpdatedEvent) {
                            refreshPlaylistCount();
                        } else if (event instanceof PodcastSubUpdatedEvent) {
                        } else if (event instanceof FavoriteChangeEvent) {
                            refreshFavoritesCount();
                        } else if (event instanceof RefreshEvent) {
                            // The save of the recent playlist is not awaited. The reload in
                            // refreshRecentCount runs as a separate task, so the two may finish in
                            // either order.
                            AppRepository.getInstance().update(DataSource.recentPlayList)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe();

                            refreshRecentCount();
                        } else if (event instanceof VotEvent) {
                            refreshPlaylistCount();
                        } else if (event.equals("my_aa")) {
                            refreshPlaylistCount();
                        } else if (event.equals("home")) {
                            refreshRecentCount();
                        } else if (!event.equals("islogin")) {
                            if (event.equals("delfav")) {
                                refreshRecentCount();
                            } else if (event.equals("SYNC_OR_LOGIN_SUCCESS") ||
                                    event.equals("FAV_OR_UNFAV_PLAYLIST") ||
                                    event.equals("REFRESH_MYLOCAL")) {
                            } else if (event.equals("RX_RED_POINT")) {
                                Logger.info("-------------RX_RED_POINT");
                            } else if (event.equals("REFRESH_SCAN")) {
                                checkScanSize();
                            } else if (event.equals("DOWN_POINT")) {
                                Logger.info("-------------DOWN_POINT");
                            } else if (event instanceof PointEvent) {
                                // Only a PointEvent that reports a point changes anything. The
                                // preference keeps the dot across restarts until openSettings
                                // clears it.
                                if (tv_dot_down_my_connect != null && ((PointEvent) event).isHasPoint()) {
                                    tv_dot_down_my_connect.setVisibility(View.VISIBLE);
                                    SharedPrefs.put(context, "saveplaylist", true);
                                }
                            }
                        }
                    }
                })
                .subscribe(RxBus.emptyAction());
    }

    /**
     * The action string is the constant's receiver in each comparison, so a null action matches no
     * branch.
     */
    private void handleBroadcast(Context context, Intent intent) {
        if (!isAdded()) return;
        if ("User_Login_Success".equals(intent.getAction())) {
            //登录成功
            resetCounts();
            // Login and sign-up clear the counts first and then mark the session as needing a
            // sync.
            refreshUserInfo();
            UserSession.setNeedSync(true);
        } else if ("User_SignUp_Success".equals(intent.getAction())) {
            resetCounts();
            UserSession.setNeedSync(true);

            refreshUserInfo();
        } else if ("User_SignOut".equals(intent.getAction())) {
            //退出登录
            resetCounts();
            refreshUserInfo();
            // Sign-out also recounts playlists, which switches the source to the logged-out
            // loader.
            refreshPlaylistCount();

        } else if ("RxReflesh".equals(intent.getAction())) {
            refreshPlaylistCount();
        } else if ("User_Head_info".equals(intent.getAction())) {
            refreshUserInfo();
        } else if ("SaveToDb_Mydl".equals(intent.getAction())) {
            refreshCloudMusicCount();
        } else if ("SaveToDb_CollectFavorate".equals(intent.getAction())) {
            refreshFavoritesCount();
        } else if ("SaveToDb_CollectOnlineFavAndCreate".equals(intent.getAction())) {
            // Both lists are reloaded independently, each in its own background task.
            loadCreatePlaylists();
            loadFavoritePlaylists();
        } else if ("CollectCreatePlaylist".equals(intent.getAction())) {
            loadCreatePlaylists();
        } else if ("CollectOnlineFavPlaylist".equals(intent.getAction())) {
            loadFavoritePlaylists();
        }


    }

    /**
     * A plain BroadcastReceiver that passes every action to handleBroadcast.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("[Aaks] 收到本地广播: " + intent.getAction());
            handleBroadcast(context, intent);
        }
    };

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reaches the fragment after this
        // point.
        BroadcastUtils.unregister(localReceiver);
        super.onDestroy();
    }

    /**
     * Each case id is the id bound to a row field above; ids with no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibrj:
                openDownloadAudio();
                break;

            case R.id.icik:
                openDownloadVideo();
                break;

            case R.id.ikgv:
                openRecent();
                break;

            case R.id.igfl:
                openFavorites();
                break;

            case R.id.illp:
                openSettings();
                break;

            case R.id.icyh:
                openDownloadFile();
                break;
            case R.id.inhi:
                // The cloud-music row opens CloudMusicActivity.
                Intent cloud = new Intent(context, CloudMusicActivity.class);
                context.startActivity(cloud);

                if (UserSession.isLoggedIn()) {
                    Analytics.reportLibraryClick(2, 3);
                } else {
                    Analytics.reportLibraryClick(1, 3);
                }
                break;
            case R.id.ikhy:
                // The login text view opens the login screen with the argument "2".
                if (UserSession.isLoggedIn()) {
                    Analytics.reportLibraryClick(2, 1);
                } else {
                    Analytics.reportLibraryClick(1, 1);
                }
                PlayerLauncher.openLogin(context, "2");
                break;

            case R.id.iogy:
                toggleFavoriteList();
                break;

            case R.id.ilxi:
                openConnect();
                break;

            case R.id.icgw:
                openRadio();
                break;

            case R.id.incs:
                toggleCreateList();
                break;
            case R.id.ienr:
                if (UserSession.isLoggedIn()) {
                    Analytics.reportLibraryClick(2, 11);
                } else {
                    Analytics.reportLibraryClick(1, 11);
                }

                showCreatePlaylistDialog();
                break;

            case R.id.iezf:

                // The profile row opens PageActivity with the PROFILE page value.
                Intent intent = new Intent(getActivity(), PageActivity.class);
                intent.putExtra("BUNDLE_KEY_PAGE", PageType.PROFILE.getValue());
                context.startActivity(intent);
                if (UserSession.isLoggedIn()) {
                    Analytics.reportLibraryClick(2, 2);
                } else {
                    Analytics.reportLibraryClick(1, 2);
                }

                break;
            default:
                break;
        }
    }

    private void openDownloadFile() {
        if (UserSession.isLoggedIn()) {
            Analytics.reportLibraryClick(2, 20);
        } else {
            Analytics.reportLibraryClick(1, 20);
        }
        // 跳转到下载管理界面
        Intent intent = new Intent(getActivity(), DownloadMoviesActivity.class);
        getActivity().startActivity(intent);
        // Only the preference is cleared here; the movies dot view itself updates the next time
        // refreshDownloadDot runs, on onResume.
        PrefUtil.putBoolean(context, "TV_DOWN_SAVE_RED_DOT", false);

    }

    /**
     * Clears the connect dot and its preference together, then starts PlayerHostActivity.
     */
    private void openSettings() {
        if (tv_dot_down_my_connect != null) {
            tv_dot_down_my_connect.setVisibility(View.GONE);
            SharedPrefs.put(context, "saveplaylist", false);
        }
        PlayerHostActivity.start(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Shows the banner again each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            AdManager.getInstance().showBanner(adContainer);
        }
    }


    private void refreshExtras() {
    }

    private void clearExtras() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f16added_storage;
    }
}
