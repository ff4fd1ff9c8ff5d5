/*
 * Runs a full-screen player for media files on the device. onCreate reads a path, a source type
 * and a playlist id from the intent and picks one of four loaders. Each loader builds a PlayList
 * of Song entries; for audio it also copies them as Music into the shared LocalMediaManager list
 * and the library store, then passes a start position to initPlayer. Audio goes through the
 * singleton LocalPlayerController, which calls back into this activity to move the seek bar, the
 * pause button and the disc, while video paths only change the title and layout through playPath.
 * The isLocalMode flag, set by the loaders, decides which branch most clicks, popup callbacks and
 * mode switches take, and the last played path is kept under LOCAL_PLAY_POSITION as the fallback
 * when the intent has no path.
 */
package com.music.yizuu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayMode;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.RemoveLocalEvent;
import com.music.yizuu.localplayer.LocalMediaManager;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.localplayer.LocalPlayerController;
import com.music.yizuu.localplayer.LocalPlayerHelper;
import com.music.yizuu.localplayer.Music;
import com.music.yizuu.localplayer.OnPlayerEventListener;
import com.music.yizuu.localplayer.PlayModeEnum;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.localplayer.library.LocalLibraryInitializer;
import com.music.yizuu.ui.adapter.LocalFileAdapter;
import com.music.yizuu.ui.popwindow.PlayListPopup;
import com.music.yizuu.ui.widget.LocalDiscView;
import com.music.yizuu.util.Utility;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.MusicFileParser;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.TimeFormatUtil;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.DensityUtils;
import com.shapps.mintubeapp.eventbus.RxBus;

import gdut.bsx.share2.Share2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as its own seek bar listener, player event listener, disc listener and controller
 * playback callback, so playback state reaches the screen through the overridden callbacks further
 * down rather than through calls from outside.
 */
public class LocalPlayerActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, OnPlayerEventListener, LocalDiscView.PlayInfoListener, LocalPlayerController.PlaybackCallback {

    private static final String bannerAdLogTag = "initBannerAd==";

    /**
     * True while the user drags the seek bar; onProgressUpdate stops moving the thumb meanwhile so
     * player ticks do not pull it away from the finger.
     */
    private boolean isSeeking;
    /**
     * Seek bar value last written to tvCurrent; onProgressChanged compares against it, and
     * updatePlaybackUi resets it to 0 for each new track.
     */
    private int lastProgress;
    /**
     * Static, so one timer slot is shared by every instance of this activity; startProgressTimer
     * cancels whatever is there before replacing it.
     */
    protected static Timer timer;
    private int pendingCount = 0;
    private int tempCounter = 0;
    ProgressTask progressTask;

    @BindView(R.id.dgsg)
    RelativeLayout framBanner;

    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;
    private Ad ad;
    private View bannerView;
    /**
     * Current queue as Song entries; it stays null until a loader delivers one, and the popup,
     * previous/next, mode switch and the save in onDestroy each check for null first.
     */
    PlayList playList;
    protected Handler handler;
    /**
     * Created in onCreate and fed every activity result in onActivityResult.
     */
    CallbackManager callbackManager;
    @BindView(R.id.dDci)
    ImageView ivPauseView;

    @BindView(R.id.dkgL)
    ImageView ivBackblur;

    @BindView(R.id.dppI)
    ImageView ivPerView;

    @BindView(R.id.dGJB)
    ImageView ivNextView;

    @BindView(R.id.dpij)
    LocalDiscView discView;
    @BindView(R.id.dmcD)
    TextView tvName;
    @BindView(R.id.dFoI)
    TextView tvCurrent;
    @BindView(R.id.dbQX)
    TextView tvTotal;
    @BindView(R.id.dccY)
    SeekBar mSeekBar;
    @BindView(R.id.dBVm)
    ImageView ivPlayType;
    @BindView(R.id.dBUx)
    ImageView ivPlayList;
    @BindView(R.id.dcAg)
    RelativeLayout rlVideoCtn;
    @BindView(R.id.dIkC)
    ImageView ivFullScreen;
    ArrayList<File> fileList;

    /**
     * While true, applyPlayMode sets the icon without a toast or a click stat; both mode-switch
     * paths for non-local lists set it false before calling applyPlayMode.
     */
    boolean isFirstPlay = true;
    /**
     * Source selector from EXTRA_PATH_TYPE. onCreate overwrites this initial 0 with the intent
     * value and a default of -1, and -1 or any other unknown value falls through to
     * playFromGlobalList.
     */
    private int pathType = 0;
    /**
     * Read from EXTRA_PATH_PLAYLIST with a default of 0; it is used when pathType is 1, where it
     * goes to loadPlayListMusic.
     */
    private long playlistId = -1;
    /**
     * Path the screen was opened with. Every loader replaces an empty one with the saved
     * LOCAL_PLAY_POSITION path, and then uses it to find the starting index.
     */
    private String localPath;
    /**
     * Path of the item now shown; updateCurrentPath keeps it current and the share button sends
     * this file.
     */
    private String currentPath;
    private ImageView ivShare;
    boolean autoPlay = true;
    /**
     * Set by the previous and next buttons and by remote event 3. The disc's NEXT and LAST
     * callbacks move the controller only if it is still set 500 ms later, and they clear it, so a
     * disc change without such a request does not skip a track.
     */
    private boolean pendingTrackChange = false;
    public static final String EXTRA_PATH_LOCAL = "PATH_LOCAL";
    public static final String EXTRA_PATH_TYPE = "PATH_TYPE";
    public static final String EXTRA_PATH_PLAYLIST = "PATH_PLAYLIST";
    /**
     * Written by onResume, onPause, onStop and onDestroy to record whether the screen is in front.
     */
    boolean isPaused = false;
    /**
     * True when audio plays through LocalPlayerController. The video branch of the list loaders
     * sets it false, and then clicks and popup callbacks work on the PlayList directly.
     */
    private boolean isLocalMode = false;
    @BindView(R.id.dnTD)
    RelativeLayout rlRootAdCtn;
    @BindView(R.id.dOWF)
    ImageView ivClose;
    @BindView(R.id.dCLW)
    LinearLayout llAdCtn;
    @BindView(R.id.dOpM)
    LinearLayout llNativeAdCtn;
    @BindView(R.id.dMoi)
    RelativeLayout rl_ad_view;
    boolean adClosed = false;
    /**
     * Set by each loader when the intent had no path. initPlayer then shows the saved track
     * without telling the controller to play; a popup selection clears it.
     */
    boolean pathIsEmpty;
    PlayListPopup playListPopup;

    /**
     * Cycles the stored controller mode from LOOP to SHUFFLE to SINGLE and back to LOOP, shows a
     * toast naming the new mode, saves it and refreshes the icon. This is the local-mode
     * counterpart of applyPlayMode.
     */
    private void switchPlayMode() {
        PlayModeEnum playMode = PlayModeEnum.valueOf(LocalLibraryInitializer.getPlayMode());
        switch (playMode) {
            case LOOP:
                playMode = PlayModeEnum.SHUFFLE;
                ToastUtil.show(this, StringResources.getInstance().getString(72));
                break;
            case SHUFFLE:
                playMode = PlayModeEnum.SINGLE;
                ToastUtil.show(this, StringResources.getInstance().getString(662));
                break;
            case SINGLE:
                playMode = PlayModeEnum.LOOP;
                ToastUtil.show(this, StringResources.getInstance().getString(327));
                break;
        }
        // Saving before updatePlayModeIcon matters, because the icon reads the mode back from
        // storage rather than from the local variable.
        LocalLibraryInitializer.savePlayMode(playMode.value());
        updatePlayModeIcon();
    }

    private void showPausedState() {
        refreshControls();
    }

    private void showPlayingState() {
        refreshControls();
    }


    /**
     * Called from updateCurrentPath and updatePlaybackUi, so the container follows every change of
     * the shown path.
     */
    private void adjustVideoLayout(String path) {

        if (path != null && Utility.getFileType(path) == Utility.FileType.VIDEO) {
            // A video gets a full-width, 200 dp tall container with 30 px
            // side margins, and the disc is hidden.
            RelativeLayout.LayoutParams lp_video = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 200.0F));
            lp_video.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp_video.setMargins(30, 0, 30, 0);
            rlVideoCtn.setLayoutParams(lp_video);
            discView.setVisibility(View.INVISIBLE);
            ivFullScreen.setVisibility(View.VISIBLE);
        } else {
            // Any non-video or null path shrinks the container to 1 by 1 px but keeps it centred
            // in the layout, shows the disc again and hides the full-screen button.
            RelativeLayout.LayoutParams lp_video = new RelativeLayout.LayoutParams(1, 1);
            lp_video.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlVideoCtn.setLayoutParams(lp_video);
            discView.setVisibility(View.VISIBLE);
            ivFullScreen.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the first index whose absolute path equals localPath, or 0 when the list is null,
     * empty or has no match. For example, paths a, b, c with localPath b give 1, and localPath d
     * gives 0.
     */
    private int findPlayingIndex(List<Song> songList) {
        if (songList != null && songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getAbsPath().equals(localPath)) {
                    LogUtil.print("dlj==index=" + i);
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Uses the stored int directly as the image level. applyPlayMode sets levels 0, 1 and 2 for
     * LIST, SHUFFLE and SINGLE, which matches the int-to-mode mapping in showPlayListPopup.
     */
    private void updatePlayModeIcon() {
        int mode = LocalLibraryInitializer.getPlayMode();
        LogUtil.log("=dlj=", "play_mode=" + mode);
        ivPlayType.setImageLevel(mode);
    }

    /**
     * Shows a PlayMode for the non-local path. The toast and the click stat are skipped while
     * isFirstPlay is true, so the first apply from a loader is silent.
     */
    private void applyPlayMode(PlayMode playMode) {
        if (!isFirstPlay) {
            StatsReporter2.logPlayerClick(4, isLocalMode ? 2 : 1);
        }

        switch (playMode) {
            case LIST:
                ivPlayType.setImageLevel(0);
                if (!isFirstPlay) {
                    ToastUtil.show(this, StringResources.getInstance().getString(327));
                }
                break;
            case SHUFFLE:
                ivPlayType.setImageLevel(1);
                if (!isFirstPlay) {
                    ToastUtil.show(this, StringResources.getInstance().getString(72));
                }
                break;
            case SINGLE:
                ivPlayType.setImageLevel(2);
                if (!isFirstPlay) {
                    ToastUtil.show(this, StringResources.getInstance().getString(662));
                }
                break;
        }
    }

    /**
     * Points the disc and the controller at one entry of the shared music list, then records it as
     * the current path and the saved LOCAL_PLAY_POSITION and refreshes the icon and playback UI.
     */
    private void initPlayer(int position) {

        LogUtil.log("=dlj=", "initPlayer=" + position);
        if ((LocalMediaManager.getInstance().getMusicList() == null && LocalMediaManager.getInstance().getMusicList().size() < position) || position < 0) {
            return;
        }
        // The disc receives the requested position as given, even when the index used for playback
        // below falls back to 0.
        if (discView != null)
            discView.setMusicList(LocalMediaManager.getInstance().getMusicList(), position);
        LogUtil.log("=dlj=", "initPlayer=2");
        Music music = null;
        if (LocalMediaManager.getInstance().getMusicList() != null && LocalMediaManager.getInstance().getMusicList().size() > 0) {

            int pos = position;
            // An index at or past the end falls back to the first entry; for example, position 5
            // in a 3-item list plays item 0.
            if (LocalMediaManager.getInstance().getMusicList().size() <= pos) {
                pos = 0;
            }
            music = LocalMediaManager.getInstance().getMusicList().get(pos);
        }

        // When the screen was opened without a path, the restored track is only shown and the
        // controller is not asked to play it.
        if (!pathIsEmpty && music != null) {
            LogUtil.log("=dlj=", "initPlayer=3");
            LocalPlayerController.getInstance().play(music);

        }
        if (music != null) {
            updateCurrentPath("" + music.getPath());
            // Persisting the path here lets a later open without a path resume on this track.
            SharedPrefs.put(this, "LOCAL_PLAY_POSITION", music.getPath());
            updatePlayModeIcon();
            if (music != null) {
                updatePlaybackUi(music);
            } else {
                updatePlaybackUi(LocalPlayerController.getInstance().getPlayingMusic());
            }
        }
    }

    /**
     * Used by the non-local branch. It records the path and fixes the layout, then shows the file
     * name without its extension; for example, /a/clip.mp4 becomes clip. Nothing in it asks a
     * player to start.
     */
    private void playPath(String path) {
        updateCurrentPath(path);
        File file = new File(path);
        String name = file.getName();
        if (!TextUtils.isEmpty(name)) {
            name = FileUtil.removeExtension(name);
        }
        tvName.setText("" + name);
    }

    private void applyPlaylistMode(PlayList playList) {
        applyPlayMode(playList.getPlayMode());
    }

    public void resetPlaybackState() {
    }


    /**
     * Treats a null, finishing or destroyed activity as gone. isDestroyed is asked only from API
     * 17, which added it, so older devices rely on isFinishing alone.
     */
    public static boolean isActivityDestroyed(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Loader for pathType 2. It fetches the local play list around localPath on the io scheduler
     * and handles the result on the main thread. An error closes the screen, and a null or empty
     * result changes nothing.
     */
    private Subscription loadLocalPlayList() {
        pathIsEmpty = TextUtils.isEmpty(localPath);
        if (pathIsEmpty) {
            // An empty intent path falls back to the last played path saved by initPlayer.
            localPath = (String) SharedPrefs.get(this, "LOCAL_PLAY_POSITION", "");
        }
        return AppRepository.getInstance().getLocalPlayList(localPath, this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onNext(PlayList item) {
                if (item != null && item.getSongs() != null && item.getSongs().size() > 0) {
                    playList = item;
                    List<Song> songList = item.getSongs();
                    int pos = 0;
                    // The start is the entry that matches localPath. With no path, the saved
                    // LOCAL_PLAY_POSITION is matched instead and kept in currentPath, and no match
                    // keeps index 0.
                    if (!TextUtils.isEmpty(localPath)) {
                        for (int i = 0; i < songList.size(); i++) {
                            if (songList.get(i).getAbsPath().equals(localPath)) {
                                pos = i;
                                break;
                            }
                        }
                    } else {
                        currentPath = (String) SharedPrefs.get(LocalPlayerActivity.this, "LOCAL_PLAY_POSITION", "");
                        for (int i = 0; i < songList.size(); i++) {
                            if (songList.get(i).getAbsPath().equals(currentPath)) {
                                pos = i;
                                break;
                            }
                        }
                    }
                    if (songList != null && songList.size() > 0) {
                        LogUtil.log("=dlj=", "size2=" + songList.size());
                        // If either path is a video, the whole list takes the non-local branch,
                        // which tracks the path and the list's own PlayMode instead of the
                        // controller.
                        if ((localPath != null && Utility.getFileType(localPath) == Utility.FileType.VIDEO)
                                || (currentPath != null && Utility.getFileType(currentPath) == Utility.FileType.VIDEO)) {

                            isLocalMode = false;
                            if (localPath != null) {
                                currentPath = localPath;
                            }
                            playList.setPlayingIndex(pos);
                            Song video = playList.getSongs().get(pos);
                            playPath(video.getAbsPath());
                            applyPlaylistMode(playList);

                        } else {
                            isLocalMode = true;
                            playList.setPlayingIndex(pos);
                            // The audio branch replaces both the shared music list and the library
                            // store with the converted list, so the controller and the disc read
                            // the same entries.
                            List<Music> musics = MusicFileParser.toMusicList(songList, localPath);
                            LocalMediaManager.getInstance().getMusicList().clear();
                            LocalMediaManager.getInstance().getMusicList().addAll(musics);
                            LocalLibraryManager.getInstance().getMusicStore().clear();
                            LocalLibraryManager.getInstance().getMusicStore().saveAll(musics);
                            // init runs only when nothing is playing, so reopening the screen
                            // while audio plays does not call it again.
                            if (!LocalPlayerController.getInstance().isPlaying()) {
                                LocalPlayerController.getInstance().init(LocalPlayerActivity.this);
                            }
                            if (pos < 0 || pos > LocalMediaManager.getInstance().getMusicList().size()) return;
                            // Registers for player callbacks and takes over seek bar events after
                            // the list is in place and before the first track is set up.
                            LocalPlayerController.getInstance().addPlayerListener(LocalPlayerActivity.this);
                            mSeekBar.setOnSeekBarChangeListener(LocalPlayerActivity.this);

                            initPlayer(pos);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadLocalPlayList for pathTypes 3 to 5. The type is passed on to
     * getLocalPlayList3, and playingIndex is written directly before the video/audio branch as
     * well as inside it.
     */
    private Subscription loadPlayListWithType() {
        pathIsEmpty = TextUtils.isEmpty(localPath);
        if (pathIsEmpty) {
            localPath = (String) SharedPrefs.get(this, "LOCAL_PLAY_POSITION", "");
        }
        return AppRepository.getInstance().getLocalPlayList3(localPath, pathType, this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onNext(PlayList item) {
                synchronized (item) {
                    if (item != null && item.getSongs() != null && item.getSongs().size() > 0) {
                        playList = item;
                        List<Song> songList = item.getSongs();
                        int pos = 0;
                        if (!TextUtils.isEmpty(localPath)) {
                            for (int i = 0; i < songList.size(); i++) {
                                if (songList.get(i).getAbsPath().equals(localPath)) {
                                    pos = i;
                                    break;
                                }
                            }
                        } else {
                            currentPath = (String) SharedPrefs.get(LocalPlayerActivity.this, "LOCAL_PLAY_POSITION", "");
                            for (int i = 0; i < songList.size(); i++) {
                                if (songList.get(i).getAbsPath().equals(currentPath)) {
                                    pos = i;
                                    break;
                                }
                            }
                        }
                        if (playList != null)
                            playList.playingIndex = pos;
                        if (songList != null && songList.size() > 0) {
                            LogUtil.log("=dlj=", "size2=" + songList.size());
                            if ((localPath != null && Utility.getFileType(localPath) == Utility.FileType.VIDEO)
                                    || (currentPath != null && Utility.getFileType(currentPath) == Utility.FileType.VIDEO)) {

                                isLocalMode = false;
                                if (localPath != null) {
                                    currentPath = localPath;
                                }
                                playList.setPlayingIndex(pos);
                                Song video = playList.getSongs().get(pos);
                                playPath(video.getAbsPath());
                                applyPlaylistMode(playList);

                            } else {
                                isLocalMode = true;
                                playList.setPlayingIndex(pos);
                                List<Music> musics = MusicFileParser.toMusicList(songList, localPath);
                                LocalMediaManager.getInstance().getMusicList().clear();
                                LocalMediaManager.getInstance().getMusicList().addAll(musics);
                                LocalLibraryManager.getInstance().getMusicStore().clear();
                                LocalLibraryManager.getInstance().getMusicStore().saveAll(musics);
                                if (!LocalPlayerController.getInstance().isPlaying()) {
                                    LocalPlayerController.getInstance().init(LocalPlayerActivity.this);
                                }
                                if (pos < 0 || pos > LocalMediaManager.getInstance().getMusicList().size()) return;
                                LocalPlayerController.getInstance().addPlayerListener(LocalPlayerActivity.this);
                                mSeekBar.setOnSeekBarChangeListener(LocalPlayerActivity.this);

                                initPlayer(pos);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * For pathType 0, wraps localPath alone into a one-song list and plays index 0 through the
     * controller. For pathType 1, it loads the stored playlist playlistId through
     * loadPlayListMusic instead, and that delivers its result later on the main thread.
     */
    private void playSingleFile() {
        pathIsEmpty = TextUtils.isEmpty(localPath);
        if (pathIsEmpty) {
            localPath = (String) SharedPrefs.get(this, "LOCAL_PLAY_POSITION", "");
        }

        if (pathType == 0) {
            isLocalMode = true;
            playList = new PlayList();
            List<Song> singleSongList = new ArrayList<>(1);
            Song song = new Song();
            File file = new File(localPath);
            song.setAbsPath(localPath);
            // The file name comes from the path's last segment; the empty-string prefix turns a
            // null name into the text null rather than passing null.
            song.setFileName("" + file.getName());
            singleSongList.add(song);
            playList.setSongs(singleSongList);
            playList.setPlayingIndex(0);
            List<Music> musics = MusicFileParser.toMusicList(singleSongList, localPath);
            LocalMediaManager.getInstance().getMusicList().clear();
            LocalMediaManager.getInstance().getMusicList().addAll(musics);
            LocalLibraryManager.getInstance().getMusicStore().clear();
            LocalLibraryManager.getInstance().getMusicStore().saveAll(musics);
            if (!LocalPlayerController.getInstance().isPlaying()) {
                LocalPlayerController.getInstance().init(this);
            }
            LocalPlayerController.getInstance().addPlayerListener(this);
            mSeekBar.setOnSeekBarChangeListener(LocalPlayerActivity.this);

            initPlayer(0);
        } else if (pathType == 1) {
            loadPlayListMusic(playlistId);
        }
    }

    /**
     * Fallback for any other pathType. It rebuilds the PlayList from the shared music list as it
     * already stands, without replacing it, and it closes the screen when neither the intent nor
     * the saved preference supplies a path.
     */
    private void playFromGlobalList() {
        pathIsEmpty = TextUtils.isEmpty(localPath);
        if (pathIsEmpty) {
            localPath = (String) SharedPrefs.get(this, "LOCAL_PLAY_POSITION", "");
        }

        if (TextUtils.isEmpty(localPath)) {
            finish();
            return;
        }
        isLocalMode = true;
        playList = new PlayList();
        List<Song> songList = MusicFileParser.toSongList(LocalMediaManager.getInstance().getMusicList());
        playList.setSongs(songList);
        playList.setPlayingIndex(findPlayingIndex(songList));
        if (!LocalPlayerController.getInstance().isPlaying()) {
            LocalPlayerController.getInstance().init(this);
        }
        LocalPlayerController.getInstance().addPlayerListener(this);
        mSeekBar.setOnSeekBarChangeListener(LocalPlayerActivity.this);
        initPlayer(playList.playingIndex);
        // Starts the disc animation right away, since this path may reuse a track the controller
        // is already playing.
        discView.play();
    }

    private void skipToNext() {
        LocalPlayerController.getInstance().next();
    }

    /**
     * Non-local next: asks the PlayList for its next song and only shows that path; the order is
     * left to the PlayList.
     */
    private void playNextSong() {
        if (playList != null) {
            playPath(playList.next().getAbsPath());
        }
    }

    /**
     * Refreshes the title, seek bar, labels and pause button for a new track. It first clears the
     * read flag on a DownloadItem whose address equals the path, then reads the real duration from
     * the file, so the seek bar max and the total label use that value.
     */
    private void updatePlaybackUi(Music music) {
        if (music == null) {
            return;
        }

        // Only the first matching row is considered; if no row matches, the flag step is skipped.
        List<DownloadItem> res = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereEquals("address", String.valueOf(music.getPath())));

        if (res != null && res.size() > 0) {
            DownloadItem downloadItem = res.get(0);
            if (downloadItem.isRead()) {
                downloadItem.setRead(false);
                LiteOrmHelper.getInstance().update(downloadItem, ConflictAlgorithm.Replace);
            }
        }


        MediaMetadataRetriever media = new MediaMetadataRetriever();
        LogUtil.log("=dlj=", "===sync=getAbsPath=" + music.getPath() + "===");
        try {
            media.setDataSource(music.getPath());
            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            LogUtil.log("=dlj=", "===sync=duration=" + duration + "===");
            // A file without a duration key yields null, which Long.valueOf rejects; the catch
            // then leaves the Music with its earlier duration.
            music.setDuration(Long.valueOf(duration));
        } catch (Exception e) {

        } finally {
            // release() declares IOException from API 29 (it was thrown on unchecked before).
            try {
                media.release();
            } catch (java.io.IOException ignored) {
            }
        }


        // The empty-string prefix keeps a null path from reaching the file-type check as null.
        adjustVideoLayout("" + music.getPath());
        String name = "" + music.getTitle();
        // Strips the extension from the title, so song.mp3 becomes song. A title with no dot, or
        // with only a leading dot such as .mp3, is shown unchanged, and in that case the disc's
        // current song id is not updated.
        int end = name.lastIndexOf(".");
        if (end > 0) {
            name = name.substring(0, end);
            tvName.setText("" + name);
            discView.setCurrentSongId((int) music.getSongId());
        } else {
            tvName.setText(name);
        }
        mSeekBar.setProgress((int) LocalPlayerController.getInstance().getCurrentPosition());
        mSeekBar.setSecondaryProgress(0);
        mSeekBar.setMax((int) music.getDuration());
        lastProgress = 0;
        // The elapsed label is reset to a fixed string, and lastProgress to 0, so the first move
        // of 1000 or more in onProgressChanged writes a real time.
        tvCurrent.setText(StringResources.getInstance().getString(624));
        tvTotal.setText(TimeFormatUtil.formatDuration(music.getDuration()));
        updateCurrentPath("" + music.getPath());
        // Preparing counts as playing, so the button shows the playing state while the next track
        // loads.
        if (LocalPlayerController.getInstance().isPlaying() || LocalPlayerController.getInstance().isPreparing()) {
            ivPauseView.setSelected(true);
        } else {
            ivPauseView.setSelected(false);
        }
    }

    /**
     * Non-local previous step. With no PlayList yet it only shows a toast.
     */
    private void playPreviousSong() {
        if (playList != null) {
            playPath(playList.last().getAbsPath());
        } else {
            ToastUtil.show(this, StringResources.getInstance().getString(53));
        }
    }

    /**
     * Sets the disc and controls from the controller's state before calling playPause, so the disc
     * starts or stops in step with the press; playPause then toggles the controller.
     */
    private void togglePlayPause() {

        if (LocalPlayerController.getInstance().isPlaying()) {
            discView.pause();
            showPausedState();
        } else {
            showPlayingState();
            discView.play();
        }
        LocalPlayerController.getInstance().playPause();
    }

    /**
     * Layout first, then the path, so adjustVideoLayout decides the container size from the new
     * path even before currentPath changes.
     */
    private void updateCurrentPath(String path) {
        adjustVideoLayout(path);
        currentPath = path;
        refreshControls();
    }

    private void skipToPrevious() {
        LocalPlayerController.getInstance().prev();
    }

    private void refreshControls() {
    }

    /**
     * Opens the list popup over playList. The stored mode int 0, 1 or 2 maps to LIST, SHUFFLE or
     * SINGLE, and any other value keeps LIST. The result is written to playList.playMode so the
     * popup opens showing the current mode.
     */
    private void showPlayListPopup() {
        if (playList == null) return;
        int play_mode = LocalLibraryInitializer.getPlayMode();
        PlayMode playMode = PlayMode.LIST;
        switch (play_mode) {
            case 0:
                playMode = PlayMode.LIST;
                break;
            case 1:
                playMode = PlayMode.SHUFFLE;
                break;
            case 2:
                playMode = PlayMode.SINGLE;
        }
        playList.playMode = playMode;
        playListPopup = new PlayListPopup(this, playList, new LocalFileAdapter.FileActionListener() {
            @Override
            public Song getCurrentSong() {
                // In non-local mode it returns the Song at the playing index, or null when the
                // index is unset or outside the list. In local mode it builds a new Song that
                // holds only the controller's playing path, which is all onRemove compares.
                if (!isLocalMode) {
                    if (playList == null || playList.playingIndex == -1 || playList.getSongs() == null
                            || playList.getSongs().size() <= playList.getPlayingIndex()) return null;
                    return playList.getSongs().get(playList.getPlayingIndex());
                } else {
                    Song curSong = new Song();
                    if (LocalPlayerController.getInstance().getPlayingMusic() != null)
                        curSong.setAbsPath(LocalPlayerController.getInstance().getPlayingMusic().getPath());
                    return curSong;
                }
            }

            @Override
            public int getPlayingIndex() {
                return playList.getPlayingIndex();
            }

            @Override
            public boolean onRemove(int position, Song song) {
                // Whether the song is the one playing must be worked out before removeSong,
                // because afterwards the index may point at another entry.
                if (playList.getSongs().contains(song)) {
                    //如果此歌曲正在播放
                    boolean isCurSong = getCurrentSong() == null || getCurrentSong().getAbsPath() == null
                            ? false : getCurrentSong().getAbsPath().equals(song.getAbsPath());

                    playList.removeSong(song);

                    //通知移除该歌曲
                    RxBus.getInstance().post(new RemoveLocalEvent(song, position, isCurSong));

                    // If the playing index now lies past the shortened list, the screen closes;
                    // for example, removing the only song leaves size 0 with index 0.
                    if (playList == null || playList.getSongs() == null || playList.getSongs().size() <= playList.getPlayingIndex()) {
                        finish();
                        return true;
                    }
                    song = playList.getSongs().get(playList.getPlayingIndex());
                    // Non-local mode shows the song now at the playing index; local mode removes
                    // the same position from the controller's list.
                    if (!isLocalMode) {

                        playPath(song.getAbsPath());
                    } else {
                        LocalPlayerController.getInstance().remove(position);
                    }

                    return true;
                }
                return false;
            }

            @Override
            public void onSelect(int position, Song music) {
                if (playList != null)
                    playList.playingIndex = position;
                if (!isLocalMode) {

                    playPath(music.getAbsPath());
                } else {
                    pathIsEmpty = false;
                    initPlayer(position);
                }
                if (playListPopup != null)
                    playListPopup.dismiss();
            }
        });
        playListPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        playListPopup.setListener(new PlayListPopup.PlayListListener() {
            // Called when the popup's mode control is used. It advances the controller's stored
            // mode in local mode, or the PlayList's mode otherwise, and returns the new PlayMode
            // so the popup can show it.
            @Override
            public PlayMode getPlayMode() {

                if (isLocalMode) {
                    switchPlayMode();
                    int mode = LocalLibraryInitializer.getPlayMode();
                    PlayMode playMode = PlayMode.LIST;
                    switch (mode) {
                        case 0:
                            playMode = PlayMode.LIST;
                            break;
                        case 1:
                            playMode = PlayMode.SHUFFLE;
                            break;
                        case 2:
                            playMode = PlayMode.SINGLE;
                    }
                    return playMode;
                } else {
                    playList.playMode = PlayMode.switchNextMode(playList.playMode);
                    isFirstPlay = false;
                    applyPlayMode(playList.playMode);

                    return playList.getPlayMode();
                }
            }

            @Override
            public void onClear() {
                finish();
            }
        });
        playListPopup.show();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.s14brittle_animation;
    }

    /**
     * Replaces any running timer with a new one that runs a fresh ProgressTask right away and then
     * every 300 ms.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        timer = new Timer();
        progressTask = new ProgressTask();
        timer.schedule(progressTask, 0, 300);
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why startProgressTimer always builds a
     * new one. The fields are not nulled, and cancelling a second time has no effect.
     */
    public void cancelProgressTimer() {
        if (timer != null) {
            timer.cancel();
        }

        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * Listens on the app-wide RxBus on the main thread. Event 1 plays the previous PlayList song,
     * and event 3 sets pendingTrackChange and plays the next one. Event 2 and other objects,
     * including the RemoveLocalEvent posted by this screen's own popup, fall through without
     * effect.
     */
    public void subscribeRemoteEvents() {
        startActivityTask(RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            public void call(Object result) {
                if (result.equals(1)) {
                    playPreviousSong();
                } else if (result.equals(3)) {
                    pendingTrackChange = true;
                    playNextSong();
                } else if (result.equals(2)) {

                }
            }
        }).subscribe(RxBus.defaultSubscriber()));
    }

    public class ProgressTask extends TimerTask {
        @Override
        public void run() {
        }
    }

    /**
     * Each click logs a stat code with 1 for non-local and 2 for local playback. Local previous
     * and next go through the disc, whose LAST or NEXT callback then moves the controller 500 ms
     * later because pendingTrackChange was set here first; non-local ones step the PlayList
     * directly.
     */
    @OnClick({R.id.dDci, R.id.dGJB, R.id.dppI, R.id.dIkC, R.id.dOWF})
    public void onControlClick(View view) {
        switch (view.getId()) {
            case R.id.dppI:
                pendingTrackChange = true;
                StatsReporter2.logPlayerClick(5, !isLocalMode ? 1 : 2);
                if (!isLocalMode) {
                    playPreviousSong();
                } else {
                    discView.last();
                }
                break;
            case R.id.dDci:
                StatsReporter2.logPlayerClick(7, !isLocalMode ? 1 : 2);
                // Play/pause acts only in local mode; a non-local list gets the stat but no state
                // change.
                if (!isLocalMode) {

                } else {
                    togglePlayPause();
                }
                break;
            case R.id.dGJB:
                pendingTrackChange = true;
                StatsReporter2.logPlayerClick(6, !isLocalMode ? 1 : 2);
                if (!isLocalMode) {
                    playNextSong();
                } else {
                    discView.next();
                }
                break;
            case R.id.dIkC:
                if (!isLocalMode) {
                }
                break;
            // Closing the ad removes the views from its container and hides the close button, but
            // leaves adClosed as it was, unlike the listener set in onCreate.
            case R.id.dOWF:
                if (framBanner != null) {
                    rl_ad_view.removeAllViews();
                    ivClose.setVisibility(View.GONE);
                }
                break;
        }
    }

    @OnClick(R.id.dtOz)
    public void onClickBack(View view) {
        StatsReporter2.logPlayerClick(1, isLocalMode ? 2 : 1);
        finish();
    }

    /**
     * The list button opens the popup. The mode button advances the PlayList mode for non-local
     * lists, and only when a mode is already set, or the controller's stored mode for local
     * playback.
     */
    @OnClick({R.id.dBVm, R.id.dBUx})
    public void onTypeAndListClick(View view) {
        switch (view.getId()) {
            case R.id.dBUx:
                StatsReporter2.logPlayerClick(10, isLocalMode ? 2 : 1);
                showPlayListPopup();
                break;
            case R.id.dBVm:
                if (!isLocalMode) {
                    if (playList != null) {
                        if (playList.playMode != null) {
                            playList.playMode = PlayMode.switchNextMode(playList.playMode);
                            isFirstPlay = false;
                            applyPlayMode(playList.playMode);
                        }
                    }
                } else {
                    switchPlayMode();
                }
                break;
        }
    }

    /**
     * Only defers to super and never calls setIntent, so a new intent sent to a running instance
     * neither changes the path nor reloads the list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * The translucent status flag is set before super.onCreate so it is in place when the layout
     * is built. A close broadcast then goes out for the background player, the intent extras are
     * read, and the loader is picked by pathType.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        sendBroadcast(new Intent("com.music.yizuu.player.BackgroundPlayer.CLOSE"));
        callbackManager = CallbackManager.Factory.create();

        nativeAdLayout = new NativeAdLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdLayout.setLayoutParams(layoutParams);

        StatsReporter.logEvent("download", "download", false, false);
        handler = new Handler();
        if (ivBackblur != null)
            ImageLoader.loadBlurPlaceholder(this, ivBackblur, R.drawable.a11execution_inlaid);
        fileList = new ArrayList<>();
        localPath = getIntent().getStringExtra(EXTRA_PATH_LOCAL);
        pathType = getIntent().getIntExtra(EXTRA_PATH_TYPE, -1);
        playlistId = getIntent().getLongExtra(EXTRA_PATH_PLAYLIST, 0);
        ivShare = findViewById(R.id.dPMx);
        // Rx loaders are registered with startActivityTask, while the two plain loaders run
        // synchronously right here.
        if (pathType == 2) {
            startActivityTask(loadLocalPlayList());
        } else if (pathType == 0 || pathType == 1) {
            playSingleFile();
        } else if (pathType == 4 || pathType == 3 || pathType == 5) {
            startActivityTask(loadPlayListWithType());
        } else {
            playFromGlobalList();
        }

        // These registrations come after the loader call, so playSingleFile and playFromGlobalList
        // set up their first track before the disc's info listener and the playback callback are
        // attached.
        subscribeRemoteEvents();
        discView.setPlayInfoListener(this);
        LocalPlayerController.getInstance().setPlaybackCallback(this);
        // After the permission request returns, shares currentPath as a file of any type through
        // the system share sheet, with a title from string resources; an empty path does nothing.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission(new PermissionCallback() {
                    @Override
                    public void onResult(int code) {
                        if (currentPath != null && !TextUtils.isEmpty(currentPath)) {
                            new Share2.Builder(LocalPlayerActivity.this).setContentType("*/*").setShareFileUri(gdut.bsx.share2.FileUtil.getFileUri(LocalPlayerActivity.this, null, new File(currentPath)))
                                    .setTitle(StringResources.getInstance().getString(331))
                                    .build().shareBySystem();
                        }
                    }
                });

            }
        });
        // Unlike the close case in onControlClick, this listener also records adClosed.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (framBanner != null) {
                    adClosed = true;
                    rl_ad_view.removeAllViews();
                    ivClose.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores 2 under RECENT_PLAYER each time the screen returns to the front.
        SharedPrefs.put(this, "RECENT_PLAYER", 2);
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Moves the thumb unless the user is dragging, and always forwards the position and the
     * playing track's duration to LocalPlayerHelper.
     */
    @Override
    public void onProgressUpdate(int currentPosition) {

        if (!isSeeking) {
            mSeekBar.setProgress(currentPosition);
        }
        LocalPlayerHelper.getInstance().updateProgress(currentPosition, (int) LocalPlayerController.getInstance().getPlayingMusic().getDuration());

    }

    /**
     * Treats the value as a percentage of the seek bar max. With a max of 240000 and a value of
     * 50, the secondary progress becomes 120000; a value of 0 is ignored.
     */
    @Override
    public void onBufferingUpdate(int loadedUrlTotalTime) {
        if (loadedUrlTotalTime != 0)
            mSeekBar.setSecondaryProgress(mSeekBar.getMax() * loadedUrlTotalTime / 100);
    }

    /**
     * Rewrites the elapsed label only when progress has moved at least 1000 from the last written
     * value, in either direction. Starting from 5000, a value of 5800 is skipped and 6100 is
     * shown.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == mSeekBar) {
            if (Math.abs(progress - lastProgress) >= 1000) {
                tvCurrent.setText(TimeFormatUtil.formatProgress(progress));
                lastProgress = progress;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == mSeekBar) {
            isSeeking = true;
        }
    }

    /**
     * Seeks only while the controller is playing or paused; otherwise the thumb snaps back to 0,
     * since there is no track to move within.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == mSeekBar) {
            isSeeking = false;
            if (!LocalPlayerController.getInstance().isPlaying() && !LocalPlayerController.getInstance().isPausing()) {
                seekBar.setProgress(0);
                return;
            }
            int progress = seekBar.getProgress();
            LocalPlayerController.getInstance().seekTo(progress);
        }
    }

    /**
     * Posts onDownLoadListBack on EventBus and saves the PlayList in the background, then tears
     * down the timer, the player listener, the popup and the helper.
     */
    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().post("onDownLoadListBack");
        if (playList != null) {
            // The save subscription is not registered with startActivityTask, so it keeps running
            // after the activity is gone, and its result is ignored.
            AppRepository.getInstance().saveLocalPlayList(playList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }
        super.onDestroy();
        isPaused = true;
        cancelProgressTimer();
        // The controller outlives the screen, so the screen stops listening to it here.
        LocalPlayerController.getInstance().removePlayerListener(this);
        if (playListPopup != null) {
            playListPopup.dismiss();
            playListPopup = null;
        }
        LocalPlayerHelper.getInstance().release();


    }

    /**
     * Loader for pathType 1. It queries the stored playlist pid, converts its entries to Song and
     * Music, replaces the shared list and the store, and plays the entry that matches localPath,
     * or entry 0 when none matches. An error closes the screen.
     */
    public void loadPlayListMusic(long pid) {

        startActivityTask(AppRepository.getInstance().queryPlayListMusic(pid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalMusic>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onNext(List<LocalMusic> localMusics) {
                isLocalMode = true;
                playList = new PlayList();
                List<Song> songList = MusicFileParser.fromLocalMusic(localMusics);
                playList.setSongs(songList);
                playList.setPlayingIndex(findPlayingIndex(songList));
                List<Music> musics = MusicFileParser.toMusicList(songList, localPath);
                LocalMediaManager.getInstance().getMusicList().clear();
                LocalMediaManager.getInstance().getMusicList().addAll(musics);
                LocalLibraryManager.getInstance().getMusicStore().clear();
                LocalLibraryManager.getInstance().getMusicStore().saveAll(musics);
                if (!LocalPlayerController.getInstance().isPlaying()) {
                    LocalPlayerController.getInstance().init(LocalPlayerActivity.this);
                }
                LocalPlayerController.getInstance().addPlayerListener(LocalPlayerActivity.this);
                mSeekBar.setOnSeekBarChangeListener(LocalPlayerActivity.this);
                initPlayer(playList.playingIndex);
            }
        }));
    }

    /**
     * Mirrors the disc's state into the IS_LOCAL_PLAYER_ON preference on PLAY, PAUSE and STOP.
     * NEXT and LAST wait 500 ms and move the controller only if pendingTrackChange is still set,
     * clearing it so a single press moves one track.
     */
    @Override
    public void onMusicStatusChanged(LocalDiscView.MusicChangedStatus type) {
        switch (type) {
            case PLAY:
                PrefsUtil.putBoolean(LocalPlayerActivity.this, "IS_LOCAL_PLAYER_ON", true);
                break;
            case PAUSE:
                PrefsUtil.putBoolean(LocalPlayerActivity.this, "IS_LOCAL_PLAYER_ON", false);
                break;
            case NEXT:
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingTrackChange) {
                            skipToNext();
                            pendingTrackChange = false;
                        }
                    }
                }, 500);
                break;
            case LAST:
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingTrackChange) {
                            skipToPrevious();
                            pendingTrackChange = false;
                        }
                    }
                }, 500);
                break;

            case STOP:
                PrefsUtil.putBoolean(LocalPlayerActivity.this, "IS_LOCAL_PLAYER_ON", false);
                break;
        }
    }

    /**
     * Passes a changed list to the disc only when it is non-empty and the position is below its
     * size; for example, 3 entries with position 3 are ignored.
     */
    @Override
    public void onMusicListChanged(List<Music> musics, int position) {
        if (musics != null && musics.size() > 0 && musics.size() > position) {

            discView.setMusicList(musics, position);
        }
    }

    /**
     * Sets the pause button, the disc and the helper's icon together when the controller starts,
     * whatever started it.
     */
    @Override
    public void onPlayerStart() {
        ivPauseView.setSelected(true);
        discView.play();
        LocalPlayerHelper.getInstance().setPlayIcon(R.drawable.g20brittle_forward);
    }

    @Override
    public void onPlayerPause() {
        ivPauseView.setSelected(false);
        LocalPlayerHelper.getInstance().setPlayIcon(R.drawable.u2feller_remind);
    }

    /**
     * After refreshing the UI, looks for hqdefault.jpg next to the track's file and, if it exists
     * and the screen is still alive, uses it as the blurred background; otherwise the previous
     * background stays.
     */
    @Override
    public void onMusicChange(Music music) {
        updatePlaybackUi(music);
        if (ivBackblur != null) {
            File file = new File("" + music.getPath());
            if (file.exists()) {
                file = new File(file.getParent() + "/hqdefault.jpg");
                if (file.exists() && !isActivityDestroyed(this)) {
                    ImageLoader.loadBlurImage(this, ivBackblur, file, R.drawable.a11execution_inlaid);
                }
            }
        }
    }

    @Override
    public void onInfoChanged(String musicName, String musicAuthor) {
    }

    @Override
    public void onCoverChanged(String cover) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPaused = true;
    }

    public void loadNativeAd() {
        nativeAd.loadAd();
    }

    /**
     * Passes every result on to the callback manager created in onCreate after the base class has
     * seen it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
