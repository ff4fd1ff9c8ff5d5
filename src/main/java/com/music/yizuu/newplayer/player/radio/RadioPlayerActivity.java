/*
 * Runs the full-screen player for the radio play queue. It drives a background player service
 * through the base class's `radioPlayer`, mirrors that player's queue into a disc view and a
 * playlist list, and offers a lyrics panel, a sleep timer, favourites, downloads and native ads.
 * The static `DataSource.playList` is the shared song model that `onCreate`, `onNewIntent` and
 * `getPageName` copy into `playlist`, while `onMetadataUpdate` keeps `currentItem` and the playing
 * index in step with the service. Almost every user action passes through `reportPlayerAction`,
 * which gathers intent extras, preferences and the current item into one stats call. Transport
 * actions also call `showNativeAd`, which renders the last loaded ad and requests the next one.
 */
package com.music.yizuu.newplayer.player.radio;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.CallbackManager;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.FavStatusResponse;
import com.music.yizuu.data.bean.LyricResponse;
import com.music.yizuu.data.bean.LyricSearchResponse;
import com.music.yizuu.data.bean.OperationResponse;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.bean.SleepTimeOption;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.VotEvent;
import com.music.yizuu.data.newnet.ApiCallback;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.BaseResponse;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.localplayer.LocalPlayerController;
import com.music.yizuu.localplayer.LocalPlayerHelper;
import com.music.yizuu.newplayer.player.PlayerController;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.newplayer.playlist.PlayQueueAdapter;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.ui.dialogs.PlayerMoreDialog;
import com.music.yizuu.ui.popwindow.PlayerPopup;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.TimeFormatUtil;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.UIHelper;
import com.shapps.mintubeapp.eventbus.RxBus;
import com.shapps.mintubeapp.event.RefreshEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import retrofit2.Call;
import retrofit2.Response;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Besides the base player screen, it listens to the disc pager so that swiping to another page
 * acts like pressing next or previous.
 */
public final class RadioPlayerActivity extends BaseRadioPlayerActivity implements ViewPager.OnPageChangeListener {

    /**
     * Its visibility sets the "player shown" flag in every stats report. `initPlayMode` hides it
     * in audio mode.
     */
    RelativeLayout playerContainer2;

    View downloadHint;

    LinearLayout bottomBar;

    RelativeLayout lyricsHeader;

    RelativeLayout emptyOverlay;

    RelativeLayout contentOverlay;

    ImageView adCloseButton;

    RelativeLayout lyricsContainer;

    TextView lyricsText;

    ImageView lyricsCloseButton;

    View lyricsPlaceholder;

    ImageButton downloadButton;

    /**
     * Copy of `DataSource.playList`, taken again in `onCreate`, `onNewIntent` and `getPageName`.
     * `onCreate` does no view setup while it is null or has no current song.
     */
    PlayList playlist;
    /**
     * Set only when next or previous is clicked.
     */
    private boolean isPlayClicked = false;

    private View shareView;
    /**
     * Read once in `onCreate` from the app's "IS_LOGIN" preference. It decides between the server
     * favourite-status path and the local path.
     */
    private boolean isLoggedIn = false;
    /**
     * Remembers which panel `onListToggled` last switched to. True means it last left the list for
     * the lyrics container.
     */
    private boolean isLyricsShown = false;
    boolean isAdDismissed = false;

    /**
     * Source code taken from the "MAIN_COME_FROM" extra, with a default of 4. It is sent as a
     * string in every stats report.
     */
    int comeFrom = 0;

    CompositeDisposable disposables;
    private int comeFrom2 = 0;
    private String playlistId;
    private RelativeLayout contentLayout;
    private int pageType;
    NativeAppInstallAd appInstallAd;
    private NativeAdLayout facebookAdLayout;
    private NativeAd nativeAd;
    private boolean isAdLoaded = false;
    View adHeader;
    /**
     * Lyrics panel state: -1 at start, 1 once lyrics text is shown in the panel, 2 once a lyrics
     * web page has been opened. `loadLyrics` reuses the shown text only while the state is 1.
     */
    private int lyricsState = -1;
    /**
     * Together with `lastSongTitle`, this is the cache key for lyrics. Both are written when a
     * lyrics request finishes and compared with the queue item's id and title.
     */
    private String lastSongId = "";
    private String lastSongTitle = "";
    private int lyricsLoadStatus = 0;
    private ObjectAnimator discAnimator;
    private AdapterHelper adapterHelper;
    private ObjectAnimator discReverseAnimator;
    boolean isSwitching = false;
    /**
     * Favourite flag for the current song in the user's first playlist. `fetchFavoriteStatus` sets
     * it from the server, and it is flipped only after a successful `togglePlaylistFavorite` call.
     */
    boolean isFavorite = false;
    /**
     * Video id used to build download requests. It is set from the queue item by
     * `syncPlaybackState` and by the more-menu download action.
     */
    String currentVideoId = "";
    /**
     * Holds the most recently shown loading dialog. Each show call creates a new dialog and
     * overwrites this reference, so `dismissLoadingDialog` reaches only the latest one.
     */
    public LoadingDialog loadingDialog;
    private CompositeSubscription subscriptions;
    private boolean isFavoriteChecked = false;
    int fromType;

    OrientationEventListener orientationListener;
    String lastCoverUrl = "";
    private int musicType;
    CallbackManager callbackManager;

    /**
     * Sleep-timer hour choices 0 to 24, which is 25 entries. They are rebuilt each time the timer
     * is opened.
     */
    List<SleepTimeOption> timeHours = new ArrayList<>(25);
    /**
     * Minute choices 0 to 60, which is 61 entries.
     */
    List<SleepTimeOption> timeMinutes = new ArrayList<>(61);
    /**
     * One minute list per hour row for the two-level picker. Every row is the same `timeMinutes`
     * list object.
     */
    List<List<SleepTimeOption>> timeMinuteTable = new ArrayList<>();

    OptionsPickerView timePicker;

    private LinearLayout nativeAdContainer;

    private Ad facebookAd;

    private Spinner timeSpinner;

    private RelativeLayout downloadLayout;

    private TextView downloadBadge;

    private DownloadBroadCastReceiver downloadReceiver;

    private ImageButton moreButton2;

    private PlayerMoreDialog moreDialog;

    private String searchWord;

    NativeContentAd contentAd;

    private String logTag = RadioPlayerActivity.class.getSimpleName();

    private PlayQueueItem currentItem;

    private MoPubNative mopubNative;

    /**
     * The user's first playlist after sorting. It is fetched lazily by `loadUserPlaylists` and
     * used as the target of song favouriting.
     */
    private PlaylistResponse2.DataBean.PlaylistsBean favoritePlaylist;

    /**
     * Read from the "MUSIC_TYPE2" preference with a default of true. It picks video or audio
     * presentation, cover loading and orientation following.
     */
    private boolean isVideoPlayMode;

    public static boolean isVideoMode = false;

    /**
     * Static so that other classes can read it. `initPlayMode` overwrites the default 3 with the
     * "MUSIC_TYPE" preference.
     */
    public static int mediaType = 3;

    PlayQueueAdapter playQueueAdapter;

    private ArrayList<VideoStream> videoStreams;

    /**
     * Static, so once the download button has switched playback to video, later presses in any
     * instance within the process only show a toast.
     */
    public static boolean hasSwitchedToVideo = false;

    /**
     * After the base class starts the item, the action is reported as 34 and the download hint is
     * marked as seen. Then an add-to-list dialog or a queue popup is shown, depending on item type
     * and play mode.
     */
    @Override
    protected void playItem(PlayQueueItem item) {
        super.playItem(item);
        reportPlayerAction(34);
        if (item != null) {
            // `updateDownloadHint` reads this preference and hides the download hint from then on.
            PrefsUtil.putBoolean(RadioPlayerActivity.this, "DOWN_CLICK_BEFORE", true);
        }

        if (item != null) {
            // Items of type 1 always get the add-songs dialog with a one-song list and source code
            // 6. This happens only when the item has an id.
            if (item.getType() == 1) {
                if (!TextUtils.isEmpty(item.getId())) {
                    Song song = new Song(item.getTitle(), "", "", item.getUploader(), item.getId());
                    List<Song> songs = new ArrayList<>();
                    songs.add(song);
                    DialogUtil.showAddSongs(RadioPlayerActivity.this, songs, 6);
                }
            } else {
                // The popup thumbnail falls back to an empty string when there is no playlist.
                String thumbUrl = "";
                if (playlist != null) {
                    thumbUrl = playlist.cover;
                }
                // In audio mode a non-type-1 item opens the queue popup. In video mode it gets the
                // same add-songs dialog as type 1.
                if (!isVideoPlayMode) {
                    showPlayQueuePopup(item.getId(), item.getTitle(), item, false, thumbUrl);
                } else {
                    Song song = new Song(item.getTitle(), "", "", item.getUploader(), item.getId());
                    List<Song> songs = new ArrayList<>();
                    songs.add(song);
                    DialogUtil.showAddSongs(RadioPlayerActivity.this, songs, 6);
                }

            }

        }

    }

    /**
     * Runs the flowable on the IO scheduler and delivers results on the main thread, so callbacks
     * may touch views directly. The subscription is not added to `disposables`.
     */
    public <T> void subscribeAsync(final Flowable<T> observable, final org.reactivestreams.Subscriber<T> subscriber) {
        observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * Acts only when the queue has a current item with an id. A guest gets the remove-songs dialog
     * for the playlist entry matching that id, with source code 6.
     */
    @Override
    protected void onMoreClicked() {
        super.onMoreClicked();
        if (radioPlayer != null && radioPlayer.playQueue != null && radioPlayer.playQueue.getItem() != null
                && radioPlayer.playQueue.getItem().getId() != null) {
            if (!isLoggedIn) {
                Song song = playlist.getCurrentSongNew(radioPlayer.playQueue.getItem().getId());

                List<Song> songList = new ArrayList<>();
                songList.add(song);
                DialogUtil.showRemoveSongs(this, songList, 6);
            }
        }
    }

    /**
     * Creates the composite on first use and ignores null. Everything added here is unsubscribed
     * together in `onDestroy`.
     */
    protected void addSubscription(Subscription s) {
        if (s == null) return;
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    /**
     * The order is base handling, stats code 6, ad refresh, and finally the disc advancing one
     * step.
     */
    @Override
    protected void onNextClicked() {
        super.onNextClicked();
        reportPlayerAction(6);
        showNativeAd();
        discView.skipToNext();
    }

    /**
     * Keeps the disc view's highlighted item in line with the queue's new current item.
     */
    @Override
    protected void onQueueItemChanged(PlayQueueItem current) {
        super.onQueueItemChanged(current);
        if (discView != null) {
            discView.setCurrentItem(current);
        }
    }

    /**
     * Runs whenever the service reports new metadata. It updates `currentItem`, repairs blank
     * queue titles, syncs the playlist `Song` and the more dialog, and sets the download button's
     * visibility. It then updates `DataSource`'s playing index before the base class and the cover
     * image see the change.
     */
    @Override
    public void onMetadataUpdate(PlayQueueItem metadata) {
        DebugLog.print("========onMetadataUpdate============");
        this.currentItem = metadata;
        // The list is touched only while it is visible. It scrolls to the current queue index so
        // the playing row stays in view.
        if (playlistView != null && playlistView.getVisibility() == View.VISIBLE && radioPlayer != null) {
            if (radioPlayer.getCurrentQueue() != null) {
                playlistView.scrollToPosition(radioPlayer.getCurrentQueue().getIndex());
                PlayQueueItem playQueueItem = radioPlayer.playQueue.getItem();
                String title = playQueueItem.getTitle();
                // Queue items that arrived without a title take the title and uploader from the
                // metadata, and the adapter is refreshed to show them.
                if (null == title || title.length() < 1) {
                    playQueueItem.setTitle(currentItem.getTitle());
                    playQueueItem.setUploader(currentItem.getUploader());
                    radioPlayer.getAdapter().notifyDataSetChanged();
                }
            }
        }
        // Looks up the playlist entry by the metadata id and overwrites its artist, name and id
        // with the metadata values.
        Song song = playlist.getCurrentSongNew(currentItem.getId());
        if (song != null) {
            song.setArtist_name(currentItem.getUploader());
            song.setSong_name(currentItem.getTitle());
            song.setYoutube_id(currentItem.getId());
            // The dialog is created once and then only updated, so later metadata never builds a
            // second dialog.
            if (moreDialog == null) {
                moreDialog = new PlayerMoreDialog(RadioPlayerActivity.this, song, "" + this.currentItem.getThumbnailUrl(), song.youtube_id, callbackManager);
            }
            moreDialog.updateSong(song, "" + this.currentItem.getThumbnailUrl(), song.youtube_id);
            // Download is offered only for non-type-2 songs whose id is non-empty and has no
            // slash. For example, "abc123" shows the button, while "dir/a.mp3" or an empty id
            // hides it.
            if (song.getType() != 2 && !TextUtils.isEmpty(song.getYoutube_id()) && !song.getYoutube_id().contains("/")) {
                if (downloadButton != null) {
                    downloadButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (downloadButton != null) {
                    downloadButton.setVisibility(View.GONE);
                }
            }
        }

        if (DataSource.playList != null && DataSource.playList.songs != null && metadata != null &&
                !TextUtils.isEmpty(metadata.getId())) {
            if (metadata.getId() != null) {
                // The loop does not stop at the first match, so with duplicate ids the last
                // matching index wins. For example, matches at 2 and 5 leave the playing index at
                // 5.
                for (int i = 0; i < DataSource.playList.songs.size(); i++) {
                    if (DataSource.playList.songs.get(i).getYoutube_id() != null &&
                            DataSource.playList.songs.get(i).getYoutube_id().equals(metadata.getId())) {
                        DataSource.playList.playingIndex = i;
                    }
                }
            }
        }

        // The base class runs only after `currentItem`, the dialog and the playing index have been
        // refreshed.
        super.onMetadataUpdate(metadata);

        if (radioPlayer != null) {
            // `loadCoverImage` returns at once when the URL equals the last one loaded, so
            // repeated metadata for one track does not reload the image.
            loadCoverImage(radioPlayer.getCoverUrl());
        }
    }

    /**
     * Points the playing index at the song of the given stream and records it as recently played.
     */
    private void updatePlayingIndex(StreamInfo info) {
        // Searches `playlist.songs` for the stream id and writes the matching index into
        // `DataSource.playList`. With duplicate ids, the last match wins.
        if (info != null && !TextUtils.isEmpty(info.id)) {
            for (int i = 0; i < playlist.songs.size(); i++) {
                if (info.id.equals(playlist.songs.get(i).getYoutube_id())) {
                    DataSource.playList.playingIndex = i;
                }
            }
        }
        if (playlist != null && playlist.getCurrentSong() != null && DataSource.recentPlayList != null) {
            try {
                // Only type-1 songs go into the recent list, and any exception from adding is
                // swallowed. The refresh event is posted in either case.
                if (playlist.getCurrentSong().getType() == 1) {
                    DataSource.recentPlayList.addSong(playlist.getCurrentSong());
                }
            } catch (Exception e) {
            }
            RxBus.getInstance().post(new RefreshEvent());
        }
    }

    /**
     * Does nothing without a current queue item. Otherwise it marks the download hint as seen,
     * offers the current item in the add-songs dialog when it has an id, and refreshes the hint so
     * it disappears at once.
     */
    private void queueCurrentSong(boolean replace) {
        if (radioPlayer != null) {
            if (radioPlayer.playQueue == null || radioPlayer.playQueue.getItem() == null) return;
            PrefsUtil.putBoolean(RadioPlayerActivity.this, "DOWN_CLICK_BEFORE", true);
            PlayQueueItem item = radioPlayer.playQueue.getItem();
            if (!TextUtils.isEmpty(item.getId())) {
                Song song = new Song(item.getTitle(), "", "", item.getUploader(), item.getId());
                List<Song> songs = new ArrayList<>();
                songs.add(song);
                DialogUtil.showAddSongs(this, songs, 6);
            }
            updateDownloadHint();
        }
    }

    /**
     * The base toggles playback, then the action is reported as 7 and the ad slot refreshed.
     */
    @Override
    protected void onPlayPauseClicked() {
        super.onPlayPauseClicked();
        reportPlayerAction(7);
        showNativeAd();
    }

    /**
     * Mirrors `onNextClicked` with stats code 5 and the disc stepping backwards.
     */
    @Override
    protected void onPreviousClicked() {
        super.onPreviousClicked();
        reportPlayerAction(5);
        showNativeAd();
        discView.skipToPrevious();
    }

    /**
     * `clear()` disposes every held disposable but leaves the composite usable, so `addDisposable`
     * can keep adding after this runs.
     */
    public void disposeDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Does nothing while the activity is finishing or destroyed, so no dialog is dismissed against
     * a window being torn down.
     */
    public void dismissLoadingDialog() {
        if (!isActivityAlive()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 在 API 17 以前是 isFainish
     * 在 API 17 以后增加了 isDestroy
     */
    private boolean isActivityAlive() {
        // On API 17 and above both flags must be clear, so an activity that is finishing but not
        // yet destroyed already counts as not alive.
        if (Build.VERSION.SDK_INT >= 17) {
            return !isDestroyed() && !isFinishing();
        }
        return !isFinishing();
    }

    /**
     * After the repeat mode changes, the disc view is reloaded with the queue's streams at the
     * current index.
     */
    @Override
    protected void onRepeatClicked() {
        super.onRepeatClicked();
        reportPlayerAction(4);
        if (discView != null && radioPlayer != null) {
            discView.setStreams(radioPlayer.getCurrentQueue().getStreams(), radioPlayer.getCurrentQueue().getIndex());
        }
    }

    @Override
    protected void onTrackChanged() {
    }

    /**
     * Each newly started track reports code 33 and refreshes the ad slot.
     */
    @Override
    public void onTrackStarted() {
        reportPlayerAction(33);
        showNativeAd();
    }

    /**
     * Refreshes the download hint once the service connection is set up.
     */
    @Override
    public void connectPlayer() {
        super.connectPlayer();
        updateDownloadHint();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swipe selections are forwarded so the pager drives the player.
     */
    @Override
    public void onPageSelected(int position) {
        navigateToPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Compares the selected page with the queue index. With index 3, page 4 clicks next and page 2
     * clicks previous. Page 3 does nothing, so moving the pager to the current index does not
     * trigger another skip.
     */
    private void navigateToPage(int position) {
        if (radioPlayer != null) {
            int index = radioPlayer.getCurrentQueue().getIndex();
            if (position > index) {
                if (nextButton != null) {
                    // `performClick` runs the button's click listener as if tapped, so the stats
                    // and ad steps of a normal tap happen as well.
                    nextButton.performClick();
                }
            } else if (position < index) {
                if (previousButton != null) {
                    previousButton.performClick();
                }
            }
        }
    }

    /**
     * Landscape requests are reported as 12 and portrait requests as 28.
     */
    @Override
    public void onOrientationRequested(boolean landscape) {
        super.onOrientationRequested(landscape);
        if (landscape) {
            reportPlayerAction(12);

        } else {
            reportPlayerAction(28);

        }
    }

    /**
     * Only the paused, playing and completed states are forwarded to the disc view. Any other
     * state changes nothing here beyond the base class.
     */
    @Override
    protected void updatePlaybackState(int state) {
        super.updatePlaybackState(state);
        switch (state) {
            case PlayerController.STATE_PAUSED:
                if (discView != null) {
                    discView.resume();
                }
                Log.d("==aaaa======", "111111111");
                break;
            case PlayerController.STATE_PLAYING:
                if (discView != null) {
                    discView.pause();
                }
                Log.d("==aaaa======", "222222222");

                break;
            case PlayerController.STATE_COMPLETED:
                Log.d("==aaaa======", "333333333");
                if (discView != null) {
                    discView.stop();
                }

                break;
        }

    }

    /**
     * Binds only when the service connection is the background player's control interface. It then
     * installs a ready listener that loads the queue into the disc view, syncs the stored play
     * state and positions the disc on the current index.
     */
    @Override
    public void bindPlayerUi() {
        if (radioPlayer == null) {
            return;
        }
        if (!(radioPlayer instanceof BackgroundRadioPlayer.BackgroundPlayerControl)) {
            return;
        }
        ((BackgroundRadioPlayer.BackgroundPlayerControl) radioPlayer).bindActivity(this);
        bindBackgroundPlayer();
        // When the player reports ready, the disc gets the full stream list, the current item and
        // a playback refresh. This listener is set again in `onCreate` with the same effect.
        radioPlayer.setPlayerReadyListener(new RadioPlayer.PlayerReadyListener() {
            @Override
            public void onPlayerReady() {
                if (discView != null && radioPlayer != null) {
                    discView.setStreams(radioPlayer.playQueue.getStreams(), radioPlayer.playQueue.getIndex());
                    discView.setCurrentItem(radioPlayer.playQueue.getItem());
                    refreshPlayback();
                }
            }
        });

        syncPlaybackState();
        if (discView != null && radioPlayer != null) {
            discView.setPosition(radioPlayer.getCurrentQueue().getIndex());
        }
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }


    /**
     * Undoes `bindPlayerUi` under the same type check, so a non-background player is left alone.
     */
    @Override
    public void releasePlayer() {
        if (radioPlayer == null) {
            return;
        }
        if (!(radioPlayer instanceof BackgroundRadioPlayer.BackgroundPlayerControl)) {
            return;
        }
        ((BackgroundRadioPlayer.BackgroundPlayerControl) radioPlayer).unbindActivity(this);
    }

    /**
     * Sends one stats event for an action code. It includes the intent extras, whether the video
     * container is visible, the current item id, the audio format preference, the media type and
     * the track title when one is known.
     */
    public void reportPlayerAction(int param) {
        int playerShown = 0;
        if (playerContainer2 != null) {
            if (playerContainer2.getVisibility() == View.VISIBLE) {
                playerShown = 1;
            }
        }

        String strId = "";

        if (currentItem != null) {
            // A null id still becomes the string "null" through concatenation. The id stays empty
            // only when there is no current item.
            strId = currentItem.getId() + "";
        }

        String audioWebm = PrefsUtil.getString(this, "audio_webm", "audio_webm");

        // Read again on every report, so a change to the "MUSIC_TYPE" preference shows up in the
        // next event without reopening the screen.
        musicType = (Integer) SharedPrefs.get(ResourceUtil.getContext(), "MUSIC_TYPE", 1);


        // Without a titled queue item the title argument is empty. The media argument is 2 when
        // "MUSIC_TYPE" is 0 and 1 otherwise. For example, container visible, type 0 and code 6
        // send shown=1 and media=2.
        if (radioPlayer == null || radioPlayer.getCurrentQueue() == null || radioPlayer.getCurrentQueue().getItem() == null
                || radioPlayer.getCurrentQueue().getItem().getTitle() == null) {
            if (musicType == 0) {
                StatsReporter2.reportPlay(comeFrom + "", param + "", (playerShown != 0) ? 1 : 2, strId, audioWebm, 2, fromType, comeFrom2, 1, "", playlistId);
            } else {
                StatsReporter2.reportPlay(comeFrom + "", param + "", (playerShown != 0) ? 1 : 2, strId, audioWebm, 1, fromType, comeFrom2, 1, "", playlistId);
            }

        } else {
            if (musicType == 0) {
                StatsReporter2.reportPlay(comeFrom + "", param + "", (playerShown != 0) ? 1 : 2, strId, audioWebm, 2, fromType, comeFrom2, 1, radioPlayer.getCurrentQueue().getItem().getTitle(), playlistId);
            } else {
                StatsReporter2.reportPlay(comeFrom + "", param + "", (playerShown != 0) ? 1 : 2, strId, audioWebm, 1, fromType, comeFrom2, 1, radioPlayer.getCurrentQueue().getItem().getTitle(), playlistId);
            }

        }
    }

    /**
     * The button's selected state is the only source of the current favourite state. Logged-in
     * users go through the server API, and guests update the local repository.
     */
    public void toggleRadioFavorite() {
        final boolean isFavorite = this.favouriteButton.isSelected();

        if (UserDataCache.isLoggedIn()) {
            if (isFavorite) {
                cancelRadioFavorite();
            } else {
                addRadioFavorite();
            }

        } else {
            // Guest path: the repository call runs on IO and its result arrives on the main
            // thread. There the toast, the stats code and the inverted button state are applied.
            // Errors are ignored, so the button keeps its old state.
            AppRepository.getInstance().setRadioFavorite(RadioPlayer.currentRadio, !isFavorite)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RadioFavorite>() {
                        @Override
                        public void onNext(RadioFavorite radioBean) {

                            if (isFavorite) {
                                ToastUtil.show(activityContext, StringResources.getInstance().getString(20));
                                reportPlayerAction(9);
                            } else {
                                ToastUtil.show(activityContext, StringResources.getInstance().getString(99));
                                reportPlayerAction(2);
                            }

                            favouriteButton.setSelected(!isFavorite);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }


    /**
     * The button is cleared only on a successful server reply, and failures leave it selected.
     */
    private void cancelRadioFavorite() {
        ApiClient.cancelFavorite(UserDataCache.getCurrentUid(), RadioPlayer.currentRadio.id, new ResultCallback() {
            @Override
            public void onSuccess(int code, String data) {
                favouriteButton.setSelected(false);
                ToastUtil.show(activityContext, StringResources.getInstance().getString(20));
                reportPlayerAction(9);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }

    /**
     * The button is selected only on success. The toast and stats code 2 match the guest add path.
     */
    private void addRadioFavorite() {
        ApiClient.addFavorite(UserDataCache.getCurrentUid(), RadioPlayer.currentRadio.id, new ResultCallback() {
            @Override
            public void onSuccess(int code, String data) {
                favouriteButton.setSelected(true);
                ToastUtil.show(activityContext, StringResources.getInstance().getString(99));
                reportPlayerAction(2);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }

    /**
     * The base class handles the tap first. Next and previous start the current item when the
     * player is not ready yet. Play/pause switches the disc view's mode, the favourite button
     * toggles the radio favourite, and the more button opens the sleep timer.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == nextButton.getId()) {

            isPlayClicked = true;
            if (radioPlayer != null && !radioPlayer.isReady()) {
                radioPlayer.playCurrent();
            }

        } else if (v.getId() == previousButton.getId()) {

            isPlayClicked = true;
            if (radioPlayer != null && !radioPlayer.isReady()) {
                radioPlayer.playCurrent();
            }

        } else if (v.getId() == playPauseButton.getId()) {

            discView.toggleMode();
        } else if (v.getId() == favouriteButton.getId()) {

            toggleRadioFavorite();

        } else if (v.getId() == moreButton.getId()) {
            buildTimeSleepData();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Local playback is stopped before the radio screen sets anything up, so the local and
        // radio players do not run together.
        LocalPlayerController.getInstance().stopPlayback();
        LocalPlayerHelper.getInstance().init();
        isLoggedIn = App.appPrefs.getBoolean("IS_LOGIN", false);
        callbackManager = CallbackManager.Factory.create();

        playlist = DataSource.playList;

        // With no playlist or current song, the method returns right after base setup. Every view
        // field below then stays null, and no listener, receiver or ad is set, so later code must
        // null-check these fields.
        if (playlist == null || playlist.getCurrentSong() == null) {
            return;
        }
        initOrientationListener();
        currentItem = null;
        // Intent extras are read once here with defaults 4, 0, null, 0 and 0. They feed every
        // stats report for the life of this instance.
        comeFrom = getIntent().getIntExtra("MAIN_COME_FROM", 4);
        comeFrom2 = getIntent().getIntExtra("MAIN_COME_FROM2", 0);
        playlistId = getIntent().getStringExtra("MAIN_COME_PLAYLIST_ID");
        pageType = getIntent().getIntExtra("MAIN_COME_PAGE_TYPE", 0);
        searchWord = DataHolder.getInstance().getSearchWord();
        fromType = getIntent().getIntExtra("TYPE", 0);

        contentLayout = findViewById(R.id.dcWC);

        lyricsText = findViewById(R.id.dkVq);
        lyricsPlaceholder = findViewById(R.id.dmlL);
        lyricsCloseButton = findViewById(R.id.daep);
        // Lets long lyrics scroll inside the text view.
        lyricsText.setMovementMethod(ScrollingMovementMethod.getInstance());

        lyricsContainer = findViewById(R.id.deOv);

        playerContainer2 = findViewById(R.id.dhTD);

        downloadHint = findViewById(R.id.dnMJ);
        nativeAdContainer = findViewById(R.id.dKNz);

        facebookAdLayout = new NativeAdLayout(this);
        facebookAdLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        downloadButton = findViewById(R.id.deFZ);
        moreMenuButton = findViewById(R.id.dnmD);
        bottomBar = findViewById(R.id.dfEu);
        downloadLayout = findViewById(R.id.dCmT);
        downloadBadge = findViewById(R.id.dpTY);
        adHeader = findViewById(R.id.dBHV);

        markMoreDotShown();

        lyricsHeader = findViewById(R.id.dnTD);

        emptyOverlay = findViewById(R.id.dlQi);
        contentOverlay = findViewById(R.id.dgsg);
        adCloseButton = findViewById(R.id.dOWF);


        // Closing the ad empties the ad container and hides the close button. The next
        // `showNativeAd` call shows both again when an ad is loaded.
        adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentOverlay != null) {
                    isAdDismissed = true;
                    nativeAdContainer.removeAllViews();
                    adCloseButton.setVisibility(View.GONE);
                }
            }
        });

        updateDownloadHint();

        discView = findViewById(R.id.dpij);

        moreButton2 = findViewById(R.id.dgQJ);

        // The badge starts at the pending download count from `DataHolder`. For example, 3 shows
        // "3" and 0 hides it. `DownloadBroadCastReceiver` counts down from this text.
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            downloadBadge.setVisibility(View.GONE);
        } else {
            downloadBadge.setVisibility(View.VISIBLE);
            downloadBadge.setText("" + DataHolder.getInstance().getTaskDownSize());
        }

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openDownloadPage(RadioPlayerActivity.this);
                StatsReporter2.reportTab(2, 3);
            }
        });

        // Clears the more-menu dot preference before opening the more dialog.
        moreButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtil.putBoolean(App.getInstance(), "SHOW_MORE_DOT", false);
                markMoreDotShown();
                onMoreClickListener();
            }
        });

        // In portrait the close button reports code 1 and finishes the screen. In landscape it
        // only requests portrait, so the first press leaves full screen instead of closing.
        findViewById(R.id.dfbZ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RadioPlayerActivity.this.activityContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (playerContainer2 != null) {
                        if (playerContainer2.getVisibility() == View.VISIBLE) {
                        } else {
                        }
                    }
                    String strId = "";
                    if (currentItem != null) {
                        strId = currentItem.getId() + "";
                    }

                    reportPlayerAction(1);
                    finish();
                }
                if (RadioPlayerActivity.this.activityContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    RadioPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });


        // A click listener makes the overlay clickable, so it takes taps that would otherwise
        // reach the views under it.
        emptyOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Share action: it reports code 8, posts a `VotEvent`, clears the share dot and records
        // the share with source 1 when the current song has an id. It also counts a share for the
        // active search word, if any.
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPlayerAction(8);

                RxBus.getInstance().post(new VotEvent());
                PrefsUtil.putBoolean(RadioPlayerActivity.this, "SHOW_SHARE_DOT", false);
                if (playlist != null && !TextUtils.isEmpty(playlist.getCurrentSong().youtube_id)) {
                    StatsReporter.share(RadioPlayerActivity.this, "song", playlist.getCurrentSong().youtube_id, 1, playlist.getCurrentSong().getSong_name());
                }
                if (searchWord != null && searchWord.length() > 0) {
                    DataHolder.getInstance().getSearchPoint(searchWord).setShare_music_numAdd();
                }
            }
        });

        initTimeSpinner();

        // Switches to video only once per process, and only when the current URL has no "http" and
        // contains ".mp3". For example, "/sdcard/a.mp3" switches and restarts the stream, while
        // any web URL or a later press shows a toast.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPlayerAction(17);
                if (!hasSwitchedToVideo && (radioPlayer != null && radioPlayer.getCurrentUrl() != null && !radioPlayer.getCurrentUrl().contains("http") && radioPlayer.getCurrentUrl().contains(".mp3"))) {
                    setMediaType(MedioType.Video);
                    hasSwitchedToVideo = true;
                    if (radioPlayer != null) {
                        radioPlayer.prepareStream();

                        radioPlayer.startStream();
                    }
                    // After the switch to video the screen is kept on, as it is for video mode in
                    // `initPlayMode`.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                } else {
                    ToastUtil.show(RadioPlayerActivity.this, StringResources.getInstance().getString(23));
                }
            }
        });

        initDiscAnimation();

        applyPlayBackChoice();

        // The event-bus subscription goes into the composite so that `onDestroy` ends it.
        addSubscription(subscribeEvents());

        Log.e(logTag, "onCreate");

        // Covers a player that is already connected at creation. It does the same disc reload that
        // `bindPlayerUi` installs later.
        if (radioPlayer != null) {
            radioPlayer.setPlayerReadyListener(new RadioPlayer.PlayerReadyListener() {
                @Override
                public void onPlayerReady() {
                    if (discView != null && radioPlayer != null) {
                        discView.setStreams(radioPlayer.getCurrentQueue().getStreams(), radioPlayer.getCurrentQueue().getIndex());
                        discView.setCurrentItem(radioPlayer.getCurrentQueue().getItem());
                        refreshPlayback();
                    }
                }
            });
        }

        // Closing lyrics goes back to the lyrics container with its placeholder and hides the list
        // as well as the text.
        lyricsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lyricsText.setVisibility(View.GONE);
                lyricsPlaceholder.setVisibility(View.VISIBLE);
                lyricsCloseButton.setVisibility(View.GONE);
                if (playlistView != null) {
                    playlistView.setVisibility(View.GONE);
                }

                lyricsContainer.setVisibility(View.VISIBLE);
            }
        });

        // Starts the first ad request. The first successful load is rendered at once through
        // `onNativeLoad`.
        loadNativeAd();

        // The more-menu button stays only for type-1 songs, and type-2 songs also lose the
        // download button.
        Song song = playlist.getCurrentSong();
        if (song.getType() != 1) {
            moreMenuButton.setVisibility(View.GONE);
        }

        if (song.getType() == 2) {
            downloadButton.setVisibility(View.GONE);
        }

        // Listens for download-end broadcasts to count the badge down. The receiver is
        // unregistered in `onDestroy`.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.emiao.down.DOWNLOAD_END");
        downloadReceiver = new DownloadBroadCastReceiver();

        registerReceiver(downloadReceiver, intentFilter);

        // Runs last because it reads `downloadButton` and `playerContainer2`, which are found
        // above.
        initPlayMode();

    }


    private void applyPlayBackChoice() {
        int choose = (Integer) SharedPrefs.get(this, "PLAY_BACK_CHOOSE", 1);
        if (choose == 0) {
            return;
        }

        boolean isFold = (boolean) SharedPrefs.get(getApplicationContext(), "BUSINESS_MODE", false);
        if (isFold) {

        }
    }


    private void initDiscAnimation() {
        startDiscRotation();
    }

    /**
     * Both animators are null-checked, so this is a no-op until they exist.
     */
    private void startDiscRotation() {
        if (discAnimator != null) {
            discAnimator.start();
        }
        if (discReverseAnimator != null) {
            discReverseAnimator.start();
        }
    }

    private void endDiscRotation() {
        if (discAnimator != null) {
            discAnimator.end();
        }

    }

    private void pauseDiscRotation() {
        if (discAnimator != null && discAnimator.isRunning()) {
            discAnimator.cancel();
            // restart later from the angle where the disc stopped
            float value = (Float) discAnimator.getAnimatedValue();
            // Restarts one full turn from the angle reached. For example, stopped at 130 degrees,
            // the next run goes from 130 to 490, so the disc does not jump back to 0.
            discAnimator.setFloatValues(value, value + 360.0F);
        }
        if (discReverseAnimator != null) {
            discReverseAnimator.start();
        }
    }

    /**
     * The main animator resumes forward, and the reverse animator runs backwards from its current
     * point.
     */
    private void resumeDiscRotation() {
        if (discAnimator != null) {
            discAnimator.start();
        }
        if (discReverseAnimator != null) {
            discReverseAnimator.reverse();
        }
    }

    /**
     * Follows the device's physical rotation, but only in video play mode with the player in audio
     * mode, and never while the playlist is shown.
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) return;
                boolean isVisble = false;
                if (playlistView != null) {
                    isVisble = (playlistView.getVisibility() == View.VISIBLE);
                }
                if (isVisble) {
                    return;
                }

                // Only narrow bands act: above 350 or below 10 means portrait, 81 to 99 means
                // reverse landscape, and 261 to 279 means landscape. 171 to 189 is only logged.
                // Angles in between, such as 45 or 120, change nothing.
                if ((orientation > 350) || (orientation < 10)) {
                    //转到正竖屏
                    if (isAudioMode() && isVideoPlayMode) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if ((orientation > 80) && (orientation < 100)) {
                    Log.d("morientation", "左");
                    if (isAudioMode() && isVideoPlayMode) {
                        //转到反向横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else if ((orientation > 170) && (orientation < 190)) {
                    Log.d("morientation", "上");
                } else if ((orientation > 260) && (orientation < 280)) {
                    Log.d("morientation", "右");
                    //转到正横屏
                    if (isAudioMode() && isVideoPlayMode) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };
        orientationListener.enable();
    }


    /**
     * Sets up video or audio presentation from the "MUSIC_TYPE2" preference. Audio mode forces
     * "MUSIC_TYPE" to 0 and hides the video container. The "MUSIC_TYPE" preference, with a default
     * of 1, is then copied into both `mediaType` and `musicType`.
     */
    private void initPlayMode() {
        isVideoPlayMode = (boolean) SharedPrefs.get(ResourceUtil.getContext(), "MUSIC_TYPE2", true);
        if (!isVideoPlayMode) {
            if (downloadButton != null) {
                downloadButton.setClickable(false);
                // This write happens only while `downloadButton` is non-null, so the preference is
                // forced only after the views were found.
                SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE", 0);
                playerContainer2.setVisibility(View.GONE);
            }
        }

        mediaType = musicType = (Integer) SharedPrefs.get(ResourceUtil.getContext(), "MUSIC_TYPE", 1);

        // Video mode keeps the screen on, and audio mode clears that flag.
        if (isVideoPlayMode) {
            setMediaType(MedioType.Video);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            setMediaType(MedioType.Audio);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Creates the native ad loader once. A successful load stores the ad. Only the first load
     * renders it at once, guarded by `isAdLoaded`, and later loads wait for the next
     * `showNativeAd` call.
     */
    private void loadNativeAd() {
        mopubNative = AdManager.getInstance().createNative(activityContext, "YOUR_MOPUB_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeFail(final NativeErrorCode errorCode) {
                Log.i(logTag, "Native ad failed to load with error: " + errorCode.toString());
            }

            @Override
            public void onNativeLoad(final NativeAd nativeAd) {
                Log.i(logTag, "onNativeLoad ..");
                RadioPlayerActivity.this.nativeAd = nativeAd;
                if(!isAdLoaded) {
                    isAdLoaded = true;
                    showNativeAd();
                }
            }
        });
        AdManager.getInstance().loadAd(mopubNative);
    }

    /**
     * Subscribers see no ads. Otherwise the stored ad, if any, is rendered with its close button,
     * and a new load is always requested so the next call has a fresh ad.
     */
    private void showNativeAd() {
        if (AdConfig2.getInstance().isSubscribed()) return;
        if (adapterHelper == null) {
            // The render helper is built once and reused for every render.
            adapterHelper = new AdapterHelper(activityContext, 0, 3);
        }
        if (nativeAd != null) {
            adCloseButton.setVisibility(View.VISIBLE);
            AdManager.getInstance().renderNative(nativeAdContainer, nativeAd, adapterHelper);
        }
        // The first `onNativeLoad` calls this method, which loads again. The `isAdLoaded` flag
        // keeps that second load from rendering through the same path.
        AdManager.getInstance().loadAd(mopubNative);
    }

    private void checkSongStatus() {
        if (!isLoggedIn) {
            if (playlist != null) {
                if (radioPlayer != null && radioPlayer.playQueue != null && radioPlayer.playQueue.getItem() != null) {
                    if (radioPlayer.playQueue.getItem().getType() == 1) {
                        ArrayList<Song> songList = LiteOrmHelper.getInstance().query(QueryBuilder.create(Song.class).whereIn("youtube_id", radioPlayer.playQueue.getItem().getId()));
                        if (songList.size() > 0) {
                            Song song = songList.get(0);
                            return;
                        }
                    }
                }
            }
        } else {
            // Logged-in users get the favourite flag from the server.
            fetchFavoriteStatus();
        }
    }


    private void initTimeSpinner() {
        currentItem = null;
        timeSpinner = findViewById(R.id.dCGl);
    }

    private void markMoreDotShown() {
        PrefsUtil.getBoolean(this, "SHOW_MORE_DOT", true);
    }

    private void showPlayQueuePopup(String youtubeid, String title, PlayQueueItem item, boolean newOneItem, String thumbUrl) {

        PlayerPopup playerPopup = new PlayerPopup(this, youtubeid, title, item, newOneItem, thumbUrl);
        playerPopup.setQueueListener(new PlayerPopup.QueuePopupListener() {
            @Override
            public void onQueueAction(int queue) {

            }
        });
        if (!playerPopup.isShowing()) {
            playerPopup.show();
        }

    }

    /**
     * Rebuilds the picker data from scratch on every open. Minutes 0 to 60 get the minute label
     * appended and hours 0 to 24 the hour label. One minute list is added per hour row, then the
     * picker is shown.
     */
    private void buildTimeSleepData() {
        timeMinutes.clear();
        timeHours.clear();
        timeMinuteTable.clear();
        for (int i = 0; i < 61; i++) {
            SleepTimeOption timeOption = new SleepTimeOption(i, i, i + StringResources.getInstance().getString(223));
            timeMinutes.add(timeOption);
        }
        for (int i = 0; i < 25; i++) {
            SleepTimeOption timeOption = new SleepTimeOption(i, i, i + StringResources.getInstance().getString(279));
            timeHours.add(timeOption);
            timeMinuteTable.add(timeMinutes);

        }

        showTimeSleepPicker();
    }

    /**
     * Builds a two-column picker whose selection is stored as a sleep time. The builder's chained
     * setters configure colours, text size, gravity and labels.
     */
    private void showTimeSleepPicker() {
        timePicker = new OptionsPickerView.Builder(this.activityContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                int hour = timeHours.get(options1).getTime();
                int minute = timeMinuteTable.get(options1).get(option2).getTime();
                // Zero hours and zero minutes is ignored, so no timer is stored or started.
                if (hour == 0 && minute == 0)
                    return;

                // The stored value is the sum of the hour and minute parts converted by
                // `TimeFormatUtil`. The event posted next tells listeners to start the timer.
                long time = TimeFormatUtil.hoursToMillis(hour) + TimeFormatUtil.minutesToMillis(minute);
                PrefsUtil.putLong(RadioPlayerActivity.this.activityContext, "TIME_SLEEP", time);
                RxBus.getInstance().post("TIME_SLEEP_TIME_START");
                showSleepTimeToast(hour, minute);
            }

        }).setTitleText("")
                .d(Color.WHITE)
                .i(Gravity.CENTER)
                .j(0xffcccccc)
                .a(0, 0)
                .d(Color.WHITE)
                .g(14)
                .e(Color.WHITE)
                .f(0xffcccccc)
                .b(ResourceUtil.getColor(R.color.afT))
                .a(ResourceUtil.getColor(R.color.afT))
                .k(ResourceUtil.getColor(R.color.afT))
                .d(false)
                .setLabels(
                        StringResources.getInstance().getString(279),
                        StringResources.getInstance().getString(223),
                        ""
                )
                .c(0x66000000)
                .build();

        // The second column is chosen per hour row from `timeMinuteTable`.
        timePicker.setPicker(timeHours, timeMinuteTable);
        timePicker.show();
    }

    /**
     * Builds the confirmation text. For example, 0h 15m gives "15 <minute label>", 2h 0m gives "2
     * <hour label>", and 1h 5m gives "1 <hour label> 5 <minute label>".
     */
    private void showSleepTimeToast(int hours, int minutes) {
        if (hours == 0 && minutes == 0) return;
        String hoursLabel = StringResources.getInstance().getString(279);
        String minutesLabel = StringResources.getInstance().getString(223);
        String successHint = StringResources.getInstance().getString(214);
        String time;
        if (hours == 0) {
            time = minutes + " " + minutesLabel;
        } else if (minutes == 0) {
            time = hours + " " + hoursLabel;
        } else {
            time = hours + " " + hoursLabel + " " + minutes + " " + minutesLabel;
        }
        // The time text comes before the success hint only when this resource string equals the
        // given locale folder name. Otherwise the hint comes first.
        if ("values-zh-rTW".equalsIgnoreCase(StringResources.getInstance().getString(633)))//zh-TW
            ToastUtils.showShort(time + " " + successHint);
        else
            ToastUtils.showShort(successHint + " " + time);
    }

    /**
     * Opens the more dialog for the current song. It needs a current queue item and a playlist.
     * The playlist's current `Song` is overwritten with the queue item's uploader, title and id
     * once metadata has arrived, and the dialog is built once and then updated.
     */
    private void onMoreClickListener() {
        if (radioPlayer == null || radioPlayer.playQueue == null || radioPlayer.playQueue.getItem() == null
                || playlist == null) return;
        Song song = playlist.getCurrentSong();
        if (currentItem != null) {
            song.setArtist_name(radioPlayer.playQueue.getItem().getUploader());
            song.setSong_name(radioPlayer.playQueue.getItem().getTitle());
            song.setYoutube_id(radioPlayer.playQueue.getItem().getId());
        }
        if (null == moreDialog) {
            moreDialog = new PlayerMoreDialog(RadioPlayerActivity.this, song, song.getAlbum_name(), song.youtube_id, callbackManager);
        }
        String albumName = song.getAlbum_name();
        // For type-2 songs the playlist cover takes the album name's place in the dialog.
        if (song.getType() == 2) {
            albumName = playlist.cover;
        }
        moreDialog.updateSong(song, albumName, song.youtube_id);
        // The listener is replaced on each open, so it always sees the latest song.
        moreDialog.setListener(new PlayerMoreDialog.PlayerMoreListener() {
            @Override
            public void onMenuAction(int action) {
                // Code 18 also counts a playlist add for the active search word. Codes 22, 19 and
                // 24 are reported under other codes, and any other code is reported as is.
                if (action == 18) {
                    if (searchWord != null && searchWord.length() > 0) {
                        DataHolder.getInstance().getSearchPoint(searchWord).setPlaylist_music_numAdd();
                    }
                    reportPlayerAction(action);

                } else if (action == 22) {
                    reportPlayerAction(26);

                    RxBus.getInstance().post(new VotEvent());
                    PrefsUtil.putBoolean(RadioPlayerActivity.this, "SHOW_SHARE_DOT", false);
                    if (playlist != null && !TextUtils.isEmpty(playlist.getCurrentSong().youtube_id)) {
                        // Shares from the menu use source 2. When the song has no id, the share is
                        // recorded with empty id and name.
                        StatsReporter.share(RadioPlayerActivity.this, "song", playlist.getCurrentSong().youtube_id, 2, playlist.getCurrentSong().getSong_name());
                    } else {
                        StatsReporter.share(RadioPlayerActivity.this, "song", "", 2, "");
                    }
                    if (searchWord != null && searchWord.length() > 0) {
                        DataHolder.getInstance().getSearchPoint(searchWord).setShare_music_numAdd();
                    }
                } else if (action == 19) {
                    reportPlayerAction(24);
                    // Queuing waits for the permission grant, then closes the dialog.
                    requestPermission(new PermissionCallback() {
                        @Override
                        public void onGranted(int permissionsCode) {
                            queueCurrentSong(false);
                            if (moreDialog != null) {
                                moreDialog.dismiss();
                            }
                        }
                    });

                } else if (action == 24) {
                    reportPlayerAction(26);
                    // The id is captured before the permission prompt, so the download targets the
                    // song that was current when the menu was used. It starts only for ids longer
                    // than one character, at quality 3.
                    final String id = radioPlayer.playQueue.getItem().getId();
                    requestPermission(new PermissionCallback() {
                        @Override
                        public void onGranted(int permissionsCode) {
                            if (id != null && id.length() > 1) {
                                currentVideoId = id;
                                startVideoDownload(3);
                            }

                        }
                    });

                } else {
                    reportPlayerAction(action);
                }

            }

            @Override
            public void onLyricsClick() {


                // Type-2 items show their description as HTML in the lyrics view. With an empty
                // description nothing happens. Other types load lyrics.
                if (song.getType() == 2) {
                    if (currentItem != null && !TextUtils.isEmpty(currentItem.getDescription())) {

                        lyricsText.setText(Html.fromHtml(currentItem.getDescription()));
                        lyricsState = 1;
                        lyricsText.setVisibility(View.VISIBLE);
                        lyricsPlaceholder.setVisibility(View.GONE);
                        lyricsCloseButton.setVisibility(View.VISIBLE);
                        if (playlistView != null) {
                            playlistView.setVisibility(View.GONE);
                        }
                        lyricsContainer.setVisibility(View.GONE);
                        dismissLoadingDialog();
                    }

                } else {
                    loadLyrics();
                }

            }

        });

        if (null != moreDialog && !moreDialog.isShowing()) {
            moreDialog.show();
        }
    }


    /**
     * Fallback when no lyrics text is found. It searches by the current title and opens the first
     * hit's URL in a web page. A missing or non-200 status, no hits or a hit without a result
     * shows the failure toast instead.
     */
    private void openLyricsWebPage() {
        if (currentItem != null && !TextUtils.isEmpty(currentItem.getTitle())) {
            subscribeAsync(RequestSources.getGenrusBean(currentItem.getTitle()), new com.music.yizuu.data.newnet.ApiCallback2<LyricSearchResponse>() {
                @Override
                public void onSuccess(LyricSearchResponse response) {

                    if (response == null || response.getMeta() == null || response.getMeta().getStatus() != 200) {
                        showLoadFailToast();
                    } else {
                        String url = "";
                        if (response.getResponse() == null || response.getResponse().getHits() == null ||
                                response.getResponse().getHits().size() <= 0) {
                            showLoadFailToast();
                        } else {
                            if (response.getResponse().getHits().get(0).getResult() != null) {
                                url = response.getResponse().getHits().get(0).getResult().getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    // State 2 keeps `loadLyrics` from treating the panel as
                                    // showing cached text.
                                    lyricsState = 2;
                                    UIHelper.openWebPage(RadioPlayerActivity.this, currentItem.getTitle(), url);
                                }
                            } else {
                                showLoadFailToast();
                            }

                        }
                    }

                }

                @Override
                public void onFailure(String message) {
                    showLoadFailToast();
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }
            });
        }

    }


    /**
     * Shows lyrics for the current queue item. It uses cached text when nothing has changed,
     * otherwise requests it and falls back to the web search.
     */
    private void loadLyrics() {

        if (radioPlayer == null || radioPlayer.playQueue == null || radioPlayer.playQueue.getItem() == null) {
            return;
        }

        // Ids containing a slash cannot be looked up, so they fail right away with a toast.
        if (radioPlayer != null && radioPlayer.playQueue != null && radioPlayer.playQueue.getItem() != null
                && radioPlayer.playQueue.getItem().getId() != null && radioPlayer.playQueue.getItem().getId().indexOf("/") != -1) {
            showLoadFailToast();
            return;
        }

        // When the last fetched id and title both match the queue item and text is showing, the
        // panel is revealed without a new request.
        if (lastSongTitle != null && lastSongId != null && radioPlayer.playQueue.getItem().getTitle() != null
                && radioPlayer.playQueue.getItem().getId() != null && lastSongTitle.equals(radioPlayer.playQueue.getItem().getTitle())
                && lastSongId.equals(radioPlayer.playQueue.getItem().getId())
                && lyricsState == 1) {


            lyricsText.setVisibility(View.VISIBLE);
            lyricsPlaceholder.setVisibility(View.GONE);
            lyricsCloseButton.setVisibility(View.VISIBLE);
            if (playlistView != null) {
                playlistView.setVisibility(View.GONE);
            }

            lyricsContainer.setVisibility(View.GONE);


        } else {

            // The loading dialog opened here is closed on success here, or by the fallback's
            // `onFinish`.
            showLoadingDialog(0);
            subscribeAsync(RequestSources.searchLrcBean(radioPlayer.playQueue.getItem().getId(), radioPlayer.playQueue.getItem().getTitle()), new com.music.yizuu.data.newnet.ApiCallback<BaseResponse<LyricResponse>>() {
                @Override
                public void onFailure(String errorMessage) {
                    openLyricsWebPage();
                }

                @Override
                public void onFinish() {
                    // The cache key is taken from `currentItem`, not the queue item, and is
                    // written whether the request succeeded or failed.
                    if (currentItem == null)
                        return;
                    lastSongId = currentItem.getId();
                    lastSongTitle = currentItem.getTitle();
                }

                @Override
                public void onSuccess(BaseResponse<LyricResponse> data) {
                    // A null body or an empty lyric counts as a miss and goes to the web search.
                    if (data == null || data.getData() == null || data.getData().getLyric() == null
                            || TextUtils.isEmpty(data.getData().getLyric())) {
                        openLyricsWebPage();
                        return;
                    }
                    String unescapeHtmlString = data.getData().getLyric();
                    lyricsText.setText(unescapeHtmlString);
                    lyricsState = 1;
                    lyricsText.setVisibility(View.VISIBLE);
                    lyricsPlaceholder.setVisibility(View.GONE);
                    lyricsCloseButton.setVisibility(View.VISIBLE);
                    if (playlistView != null) {
                        playlistView.setVisibility(View.GONE);
                    }

                    lyricsContainer.setVisibility(View.GONE);
                    dismissLoadingDialog();

                }
            });
        }
    }

    private void showLoadFailToast() {
        ToastUtils.showLong(StringResources.getInstance().getString(675));
    }

    /**
     * The hint shows until "DOWN_CLICK_BEFORE" is set by `playItem` or `queueCurrentSong`.
     */
    private void updateDownloadHint() {

        if (PrefsUtil.getBoolean(this, "DOWN_CLICK_BEFORE", false)) {
            if (downloadHint != null) {
                downloadHint.setVisibility(View.GONE);
            }
        } else {
            if (downloadHint != null) {
                downloadHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records the current queue item's id as the download target. It returns early when there is
     * no queue or item.
     */
    private void syncPlaybackState() {
        if (radioPlayer == null || radioPlayer.playQueue == null)
            return;
        if (radioPlayer.playQueue.getItem() != null) {
            currentVideoId = radioPlayer.playQueue.getItem().getId();
        } else {
            return;
        }
        int state = (int) SharedPrefs.get(RadioPlayerActivity.this, "PLAY_BACK_CHOOSE", -1);
        if (state != 0) {
            boolean isDownClicked = PrefsUtil.getBoolean(RadioPlayerActivity.this, "DOWNLOAD_MODE", false);
            if (isDownClicked) {
                return;
            }
            boolean isWifiChooseJustNow = (boolean) SharedPrefs.get(RadioPlayerActivity.this, "PRIORITY_SWITCH_STATUS", false);
        }
    }

    /**
     * Logged-in path only. The flag is the first entry's fav_flag and is non-zero for favourite.
     * It is stored both in `isFavorite` and on the playlist song. Failures are only logged and
     * leave the flag unchanged.
     */
    private void fetchFavoriteStatus() {
        if (radioPlayer == null || radioPlayer.playQueue == null || radioPlayer.playQueue.getItem() == null ||
                playlist == null || !isLoggedIn)
            return;
        final String youtubeid = radioPlayer.playQueue.getItem().getId();
        // The playlist entry for the current id supplies the server song id, and both ids are sent
        // as strings.
        String songId = "" + playlist.getCurrentSongNew(youtubeid).getId();

        DataSource.isSongFavStatus("" + songId, "" + youtubeid, new ICallback<FavStatusResponse>() {
            @Override
            public void onFailure(Call<FavStatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                DebugLog.print("" + t.getMessage());
            }

            @Override
            public void onResponse(Call<FavStatusResponse> call, Response<FavStatusResponse> rxResponse) {
                super.onResponse(call, rxResponse);
                if (rxResponse != null && rxResponse.body() != null) {
                    FavStatusResponse response = rxResponse.body();
                    if (response.getStatus() == 200 && response.getData() != null) {
                        List<FavStatusResponse.DataBean> dataBeans = response.getData();
                        if (dataBeans.size() > 0) {
                            isFavorite = dataBeans.get(0).getFav_flag() != 0;
                            playlist.getCurrentSongNew(youtubeid).favorite = isFavorite;
                        }
                    }
                }
            }

        });
    }

    /**
     * Builds the request for `currentVideoId` and hands it to the download manager with this
     * activity as context.
     */
    private void startVideoDownload(int videoDownQuality) {
        DownloadItem downloadRequest = buildDownloadRequest(videoDownQuality);
        DownloadManager2.getInstance().enqueue(downloadRequest, RadioPlayerActivity.this);
    }


    /**
     * Builds a download request from the title shown and `currentVideoId`, or returns null when
     * there is no id.
     */
    private DownloadItem buildDownloadRequest(int videoDownQuality) {
        DownloadItem downloadRequest = new DownloadItem();

        String fileName = titleView.getText().toString();

        if (currentVideoId != null) {

            String suffix = "";
            // Quality 0 means audio with suffix "mp3". Quality 3 means video with suffix "mp4" and
            // turns "mp3" in the file name into "mp4". Any other value adds no suffix and leaves
            // the audio flag unset.
            if (videoDownQuality == 0) {
                downloadRequest.setAudio(true);
                suffix = "mp3";
            } else if (videoDownQuality == 3) {
                downloadRequest.setAudio(false);
                suffix = "mp4";

                if (fileName.contains("mp3"))
                    fileName = fileName.replace("mp3", "mp4");

            }
            // The suffix is appended straight to the id. For example, "abc" at quality 3 becomes
            // "abcmp4".
            downloadRequest.setYoutubeId(currentVideoId + suffix);
            if (fileName != null) {
                downloadRequest.setFileName(fileName);
            } else {
                downloadRequest.setFileName("");
            }

            downloadRequest.setIsfree(false);
            downloadRequest.setVideofrom(0);
            downloadRequest.videoFormat = videoDownQuality;
            return downloadRequest;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this player as the most recent one each time the screen comes to the front.
        SharedPrefs.put(RadioPlayerActivity.this, "RECENT_PLAYER", 2);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the callback manager first, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Purchase result. A cancelled or failed flow is reported as a failure. A success is
        // parsed as JSON, and only the matching product id marks the user as VIP, updates this
        // screen and broadcasts the refresh event.
        if (requestCode == 1002) {

            LogUtil.d(logTag, "===requestCode===:" + requestCode);
            if (data == null) return;
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode != RESULT_OK) {
                StatsReporter2.reportPurchase(8, 2, "no", 1);
            } else {

                try {

                    JSONObject jo = new JSONObject(purchaseData);
                    LogUtil.d(logTag, "===activityResult:" + jo.optString("productId"));

                    String productId = jo.getString("productId");
                    if (productId.equals("youngtunes_pro_month")) {
                        StatsReporter2.reportPurchase(8, 1, "no", 1);
                        PrefsUtil.putBoolean(App.getInstance().getApplicationContext(), "GP_VIP_USER", true);

                        RadioPlayerActivity.this.onVipStateChanged(false);

                        RxBus.getInstance().post("GP_BUY_VIP_REFRESH");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        }

    }

    /**
     * While the activity is not alive, it returns the existing dialog, possibly null, without
     * showing anything. Otherwise a new dialog that can be cancelled by back or an outside touch
     * replaces it.
     */
    public LoadingDialog showLoadingMessage(CharSequence msg) {
        if (!isActivityAlive()) {
            return loadingDialog;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this);
        this.loadingDialog = loadingDialog;
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Same as `showLoadingMessage`, but a resource id of 0 uses the default loading text, as
     * `loadLyrics` does.
     */
    public LoadingDialog showLoadingDialog(@StringRes int msgRes) {
        if (!isActivityAlive()) {
            return loadingDialog;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this);
        this.loadingDialog = loadingDialog;
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        if (msgRes == 0) {
            loadingDialog.setText(ResourceUtil.getString(R.string.text_loading));
        } else {
            loadingDialog.setMessageRes(msgRes);
        }
        loadingDialog.show();
        return loadingDialog;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    /**
     * Hook run by `bindPlayerUi` after the activity is bound to the service.
     */
    public void bindBackgroundPlayer() {
    }

    /**
     * Tears down in one pass: animators, both disposable holders, the bus subscription, the ad
     * objects, the orientation listener, the native ad, an exit counter and the download receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (discAnimator != null) {
            discAnimator.cancel();
        }

        if (discReverseAnimator != null) {
            discReverseAnimator.cancel();
        }

        disposeDisposables();
        clearDisposables();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }


        if (contentAd != null) {

            contentAd.destroy();
        }
        if (appInstallAd != null) {

            appInstallAd.destroy();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }

        AdManager.getInstance().destroyNative(mopubNative);

        // Counts exits from this screen. For example, a stored 4 becomes 5, and it is saved only
        // when stats are not restricted.
        int exit = PrefsUtil.getInt(this, "EXIT_SINGLE_PLAY", 0);
        exit++;
        if (!StatsReporter.isRestricted()) {
            PrefsUtil.putInt(this, "EXIT_SINGLE_PLAY", exit);
        }

        // Null when `onCreate` returned early, so no receiver is unregistered that was never
        // registered.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }

    }

    /**
     * Rereads the shared playlist and refreshes the hint. The source extras from the first intent
     * stay in use for stats.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        playlist = DataSource.playList;
        if (playlist == null || playlist.getCurrentSong() == null) {
            return;
        }
        applyPlayBackChoice();
        Log.e(logTag, "New Intent");
        updateDownloadHint();
    }

    private void showNativeOrStartService() {
    }

    @Override
    public Intent createServiceIntent() {
        // The service this screen's base class binds to.
        return new Intent(this, BackgroundRadioPlayer.class);
    }

    /**
     * Only a true value re-initialises download mode.
     */
    public void onVipStateChanged(boolean isVip) {

        if(isVip) initDownloadMode();

    }

    public void initDownloadMode() {
        int choose = (Integer) SharedPrefs.get(App.getInstance().getApplicationContext(), "PLAY_BACK_CHOOSE", -1);
        if (choose == -1 || choose == 1) {
            boolean isDownloadEnable = PrefsUtil.getBoolean(App.getInstance().getApplicationContext(), "DOWNLOAD_MODE", false);
        }

    }


    /**
     * Video mode loads the cover into the thumbnail with a placeholder and remembers the URL. An
     * unchanged URL returns early. Audio mode hides the thumbnail.
     */
    public void loadCoverImage(String imageUrl) {

        if (lastCoverUrl != null && imageUrl != null && lastCoverUrl.equals(imageUrl)) {
            return;
        }

        if (isVideoPlayMode) {
            if (radioPlayer != null && radioPlayer.getCurrentQueue() != null) {
                int resId = R.drawable.i23linear_location;
                ImageLoader.load(RadioPlayerActivity.this, thumbnailView, imageUrl, resId);
                lastCoverUrl = imageUrl;
            }
            thumbnailView.setVisibility(View.VISIBLE);
        } else {
            thumbnailView.setVisibility(View.GONE);
        }

    }

    /**
     * Listens to the app-wide bus on the main thread. Both VIP refresh events update the VIP
     * state. The background-refresh event reloads the disc only while the screen is in the
     * foreground, and other events are ignored.
     */
    protected Subscription subscribeEvents() {
        return RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event.equals("GP_BUY_VIP_REFRESH")) {
                            RadioPlayerActivity.this.onVipStateChanged(false);

                        }else if (event.equals("GP_BUY_VIP_YEAR_REFRESH")) {
                            RadioPlayerActivity.this.onVipStateChanged(false);
                        } else if (event.equals("GP_MUSIC_BACK_REFRESH")) {
                            if (discView != null && radioPlayer != null && inForeground) {
                                discView.setStreams(radioPlayer.getCurrentQueue().getStreams(), radioPlayer.getCurrentQueue().getIndex());
                                discView.setCurrentItem(radioPlayer.getCurrentQueue().getItem());
                                refreshPlayback();
                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Rereads the shared playlist each time. It returns the playlist name when set, and the
     * default title when the name is empty or there is no current song.
     */
    @Override
    public String getPageName() {
        playlist = DataSource.playList;
        if (playlist != null && playlist.getCurrentSong() != null) {
            if (!TextUtils.isEmpty(playlist.name)) {
                return playlist.name;
            } else {
                return StringResources.getInstance().getString(578);
            }
        }
        return StringResources.getInstance().getString(578);
    }

    /**
     * After the base builds the list, the disc view gets the adapter's items at the current queue
     * index.
     */
    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        if (discView != null && radioPlayer != null) {
            discView.setStreams(radioPlayer.getAdapter().getQueueItems(), radioPlayer.getCurrentQueue().getIndex());
        }

    }


    /**
     * Logged-in users with a stored "LOGIN_TPID" fetch their playlists. The list is sorted, the
     * first one becomes the favourite target, and the song toggle is retried with it.
     */
    private void loadUserPlaylists() {
        if (isLoggedIn) {
            String tpid = (String) SharedPrefs.get(this, "LOGIN_TPID", "");
            String userId = (String) SharedPrefs.get(this, "LOGIN_USERID", "");

            if (!TextUtils.isEmpty(tpid)) {
                DataSource.onLoadUserInfoPlayList(userId, tpid, new ICallback<PlaylistResponse2>() {
                    @Override
                    public void onFailure(Call<PlaylistResponse2> call, Throwable t) {
                        super.onFailure(call, t);
                        DebugLog.print("" + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<PlaylistResponse2> call, Response<PlaylistResponse2> rxResponse) {
                        super.onResponse(call, rxResponse);
                        if (rxResponse != null && rxResponse.body() != null) {
                            PlaylistResponse2 response = rxResponse.body();
                            if (response.getStatus() == 200 && response.getData() != null && response.getData().getPlaylists() != null) {
                                Collections.sort(response.getData().getPlaylists());
                                if (response.getData().getPlaylists().size() > 0) {
                                    favoritePlaylist = response.getData().getPlaylists().get(0);
                                    togglePlaylistFavorite();
                                }
                            }
                        }
                    }

                });
            }
        }
    }


    /**
     * Adds or removes the current song in the favourite playlist. Without that playlist it loads
     * one first and returns; `loadUserPlaylists` calls back here once a non-empty list arrives.
     */
    private void togglePlaylistFavorite() {
        if (favoritePlaylist == null) {
            loadUserPlaylists();
            return;
        }

        if (playlist.getCurrentSong() == null)
            return;
        String youtubeid = playlist.getCurrentSong().getYoutube_id();
        int songId = playlist.getCurrentSong().getId();

        String songName = "";
        String duration = "";
        String views = "";
        // Only a song with id 0 sends its name, duration and view count along with the ids.
        if (songId == 0) {
            songName = playlist.getCurrentSong().getSong_name();
            duration = playlist.getCurrentSong().getDuration();
            views = playlist.getCurrentSong().getViews();
        }

        // Empty views become "0", and commas are dropped. For example, "1,234" is sent as "1234".
        if (TextUtils.isEmpty(views))
            views = "0";

        // The operation is 1 when the song is not yet a favourite and 0 when it is.
        DataSource.userSongFavOperation(favoritePlaylist.getPlaylist_id(), !isFavorite ? 1 : 0, "" + songId, youtubeid, songName, "" + StatsReporter.parseDuration(duration), views.replace(",", ""), new ICallback<OperationResponse>() {
            @Override
            public void onFailure(Call<OperationResponse> call, Throwable t) {
                super.onFailure(call, t);
                DebugLog.print("" + t.getMessage());
            }

            @Override
            public void onResponse(Call<OperationResponse> call, Response<OperationResponse> rxResponse) {
                super.onResponse(call, rxResponse);
                if (rxResponse != null && rxResponse.body() != null) {
                    OperationResponse response = rxResponse.body();
                    // On status 200 the flag flips and a toast and stats code follow. Adding also
                    // sends the push registration. Any other status shows the server's message and
                    // leaves the flag unchanged.
                    if (response.getStatus() == 200) {
                        isFavorite = !isFavorite;
                        if (isFavorite) {

                            ToastUtil.show(RadioPlayerActivity.this, StringResources.getInstance().getString(147));
                            reportPlayerAction(2);
                            savePlaylistRegistration(favoritePlaylist.getName() + "", favoritePlaylist.getPlaylist_id() + "", songId + "", youtubeid + "");
                        } else {
                            reportPlayerAction(9);
                            ToastUtil.show(RadioPlayerActivity.this, StringResources.getInstance().getString(4));

                        }
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        ToastUtil.show(RadioPlayerActivity.this, response.getMsg() + "");
                    }

                }
            }
        });


    }

    /**
     * Needs a stored push registration id and does nothing without one. The request carries the
     * playlist and song ids as strings, and its result is only logged.
     */
    private void savePlaylistRegistration(String playlistName, String playlistId, String songId, String youtubeId) {

        String regId = PrefsUtil.getString(RadioPlayerActivity.this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regId))
            return;

        LogUtil.d("saveRegId","=onSuccess=params=[regid:"+regId+"; pl_name="+playlistName+"; pl_id="+playlistId+"; songid="+songId+"; youtubeId="+youtubeId+"]");

        com.music.yizuu.data.newnet.RequestSources.<OperationResponse>saveRagidAndPlaylist(2, regId, playlistName, "" + playlistId, "" + songId, "" + youtubeId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiCallback2<OperationResponse>() {
            @Override
            public void onSuccess(OperationResponse response) {
                LogUtil.d("saveRegId","=onSuccess="+response.getStatus()+"="+response.getMsg());
            }

            @Override
            public void onFailure(String msg) {

                LogUtil.d("saveRegId","=onFailure="+msg);
            }

            @Override
            public void onFinish() {

            }
        });


    }

    /**
     * Cycles the area under the disc. A visible list switches to the lyrics container. A visible
     * container switches to the list. When neither is visible, the panel opposite to the last
     * switch is restored.
     */
    @Override
    protected void onListToggled() {
        super.onListToggled();
        reportPlayerAction(10);
        if (playlistView != null && playlistView.getVisibility() == View.VISIBLE) {
            LogUtil.d("onCircleAndListSwitch","onCircleAndListSwitch=1");
            if (playlistView != null) {
                playlistView.setVisibility(View.GONE);
            }
            if (lyricsContainer != null) {
                lyricsContainer.setVisibility(View.VISIBLE);
            }
            if (lyricsText != null) {
                lyricsText.setVisibility(View.GONE);
            }
            if (lyricsCloseButton != null) {
                lyricsCloseButton.setVisibility(View.GONE);
            }
            if (lyricsPlaceholder != null) {
                lyricsPlaceholder.setVisibility(View.VISIBLE);
            }
            isLyricsShown = true;

        } else if (lyricsContainer != null && lyricsContainer.getVisibility() == View.VISIBLE) {
            LogUtil.d("onCircleAndListSwitch","onCircleAndListSwitch=2");
            if (playlistView != null) {
                playlistView.setVisibility(View.VISIBLE);
            }
            if (lyricsContainer != null) {
                lyricsContainer.setVisibility(View.GONE);
            }

            isLyricsShown = false;

            if (lyricsText != null) {
                lyricsText.setVisibility(View.GONE);
            }

            if (lyricsPlaceholder != null) {
                lyricsPlaceholder.setVisibility(View.VISIBLE);
            }

            if (lyricsCloseButton != null) {
                lyricsCloseButton.setVisibility(View.GONE);
            }

        } else {
            // For example, after list to lyrics the flag is true. If the lyrics text then covered
            // both panels, this toggle brings back the list.
            LogUtil.d("onCircleAndListSwitch","onCircleAndListSwitch=3="+isLyricsShown);
            if (playlistView != null) {
                playlistView.setVisibility(isLyricsShown ? View.VISIBLE : View.GONE);
            }
            if (lyricsContainer != null) {
                lyricsContainer.setVisibility(isLyricsShown ? View.GONE : View.VISIBLE);
            }
            if (lyricsText != null) {
                lyricsText.setVisibility(View.GONE);
            }
            if (lyricsCloseButton != null) {
                lyricsCloseButton.setVisibility(View.GONE);
            }
            if (lyricsPlaceholder != null) {
                lyricsPlaceholder.setVisibility(View.VISIBLE);
            }

        }


        // The lyrics header is hidden after every toggle.
        if (lyricsContainer != null) {

            lyricsHeader.setVisibility(View.GONE);

        }
    }

    /**
     * Creates the composite on first use. Everything added here is cleared in `onDestroy`.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    /**
     * Counts the download badge down by one per broadcast. It acts only while the badge is
     * visible, so a hidden badge is never counted below zero.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && downloadBadge.getVisibility() == View.VISIBLE) {
                // The count is parsed from the badge's own text. For example, "2" becomes "1", and
                // "1" hides the badge.
                int downBadgeNum = Integer.valueOf(downloadBadge.getText().toString()) - 1;
                if (downBadgeNum == 0) {
                    downloadBadge.setVisibility(View.GONE);
                } else {
                    downloadBadge.setVisibility(View.VISIBLE);
                    downloadBadge.setText(downBadgeNum + "");
                }
            }

        }
    }

}
