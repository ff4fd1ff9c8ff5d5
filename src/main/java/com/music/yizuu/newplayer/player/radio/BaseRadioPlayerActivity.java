/*
 * An abstract player screen that binds to a playback service, takes the RadioPlayer exposed by the
 * service binder and mirrors that player's state in its views. onCreate looks up the views,
 * subscribes to RxBus events, registers a broadcast receiver and binds the service from
 * createServiceIntent. When the connection arrives, the player's own layout is moved into
 * playerContainer, setupViews wires the playlist, seek bar, buttons and menus, and the subclass's
 * bindPlayerUi runs. Player callbacks then drive the seek bar, play/pause and mode icons, title
 * and history. The static BackgroundPlayerActivity.pendingAutoPlay flag is shared with other
 * screens: it is cleared by track and play/pause presses, by a delayed reset and by onDestroy.
 */
package com.music.yizuu.newplayer.player.radio;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.music.yizuu.R;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.bean.FavouriteResponse;
import com.music.yizuu.data.event.VotEvent;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.newplayer.player.BackgroundPlayerActivity;
import com.music.yizuu.newplayer.player.PlayerController;
import com.music.yizuu.newplayer.player.event.PlayerEventListener;
import com.music.yizuu.newplayer.player.format.PlayerTextFormatter;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.playlist.PlayQueueItemBinder;
import com.music.yizuu.newplayer.playlist.PlayQueueItemHolder;
import com.music.yizuu.newplayer.util.TimeFormatter;
import com.music.yizuu.ui.widget.DiscView;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.HistoryRecorder;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.LoginChecker;
import com.music.yizuu.util.PermissionUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * One onClick handles every wired button by comparing view ids, while the player event and seek
 * bar callbacks keep the views in step with the bound RadioPlayer.
 */
public abstract class BaseRadioPlayerActivity extends AppCompatActivity
        implements PlayerEventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Broadcast action that the StartReceiver registered in onCreate listens for; any broadcast
     * with it shows the loading bar.
     */
    public static String actionStartPro = "ACTION_START_PRO";

    /**
     * Menu group ids; each of the rate and speed builders removes only its own group before adding
     * items again, so rebuilding never duplicates entries.
     */
    private static final int MENU_GROUP_REMOVE = 47;
    private static final int MENU_GROUP_RATE = 61;
    private static final int MENU_GROUP_SPEED = 97;

    /**
     * Set from the service binder in onServiceConnected and set to null by unbindPlayer, so it is
     * null before the first connection and after unbinding.
     */
    protected RadioPlayer radioPlayer;
    /**
     * Set in onPause; the next onResume sees it, recreates the activity, rebinds the service and
     * clears it.
     */
    protected boolean paused;
    /**
     * Time in ms of the last playlist-button press that refreshed the adapter's downloads, used
     * for the one-second throttle.
     */
    private long lastClickTime;
    /**
     * True means no delayed reset from scheduleBackgroundReset is armed, or an armed one should do
     * nothing.
     */
    private boolean pendingBackgroundReset = true;
    /**
     * True while the user drags the seek bar, so onProgressUpdate leaves the thumb and current
     * time where the user put them.
     */
    private boolean isSeeking;
    private boolean pendingFlag;
    private int lastIndex;
    /**
     * True between onResume and onStop; onPlaybackError uses it to choose between a retry dialog
     * and skipping to the next item.
     */
    public boolean inForeground = false;
    /**
     * Set to this in onCreate; the orientation checks read the configuration through it.
     */
    protected Context activityContext;
    private View rootView;

    private ImageButton playlistButton;
    private ImageButton shuffleButton;
    private PopupMenu rateMenu;
    private PopupMenu speedMenu;

    /**
     * Message what == 1 calls setControlsHidden(true), which hides the controls, and only in
     * landscape. The handler uses the looper of the thread that creates the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                setControlsHidden(true);
        }
    };

    protected View bannerView;
    public ImageView thumbnailView;
    protected ImageView coverImage;
    protected ImageView logoView;
    protected ImageView secondaryImage;
    protected View topBarView;
    protected RelativeLayout headerLayout;
    protected RelativeLayout videoContainer;
    protected RelativeLayout playerContainer;
    public DiscView discView;
    View shareDot;
    protected RelativeLayout overlayLayout;
    protected View contentBar;
    protected View controlBar;
    protected View listPanel;
    protected RelativeLayout queueLayout;
    /**
     * The params taken from the layout are kept so they can be put back; the disc, banner, full,
     * share, logo and control-bar-full params are built in onCreate. This class creates all of
     * them but never applies any itself.
     */
    protected RelativeLayout.LayoutParams headerParams;
    protected RelativeLayout.LayoutParams discParams;
    protected RelativeLayout.LayoutParams bannerParams;
    protected RelativeLayout.LayoutParams bannerFixedParams;
    protected RelativeLayout.LayoutParams queueParams;
    protected RelativeLayout.LayoutParams fullParams;
    protected RelativeLayout.LayoutParams listPanelParams;
    protected RelativeLayout.LayoutParams contentBarParams;
    protected RelativeLayout.LayoutParams logoParams;
    protected RelativeLayout.LayoutParams controlBarParams;
    protected RelativeLayout.LayoutParams shareParams;
    protected RelativeLayout.LayoutParams controlBarFullParams;

    /**
     * Clicks on these request landscape or portrait and then call onOrientationRequested with the
     * matching flag.
     */
    protected ImageView exitFullscreenButton;
    protected ImageView enterFullscreenButton;

    private ImageButton repeatButton;
    protected ImageButton previousButton;
    protected ImageButton playPauseButton;
    protected ImageButton nextButton;

    public ImageView moreButton;
    public ImageButton moreMenuButton;
    public ImageView favouriteButton;
    public TextView titleView;
    private TextView descriptionView;
    protected ProgressBar loadingBar;
    private TextView currentTimeView;
    private SeekBar progressBar;
    private TextView durationView;
    private TextView seekTimeView;
    private LinearLayout scrollLayout;
    public RecyclerView playlistView;
    private ItemTouchHelper touchHelper;

    /**
     * True when videoContainer is visible, which setMediaType sets for Video and clears for Audio;
     * onSaveInstanceState stores 1 in that case and 0 otherwise.
     */
    public boolean isAudioMode() {
        return videoContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * The last callback passed to requestPermission; each request replaces it, and
     * permissionListener invokes it.
     */
    private PermissionCallback permissionCallback;

    /**
     * Replaced by connectPlayer before each rebind; isBound mirrors the result of the last
     * bindService call.
     */
    private ServiceConnection serviceConnection;
    private boolean isBound;
    /**
     * Both are created in onCreate and released in onDestroy.
     */
    private StartReceiver startReceiver;
    private Subscription busSubscription;

    /**
     * Called after setupViews once the service has connected and the player passed the null
     * checks.
     */
    public abstract void bindPlayerUi();

    /**
     * Called by unbindPlayer after unbindService but before radioPlayer is set to null, so the
     * player is still reachable here.
     */
    public abstract void releasePlayer();

    /**
     * 不同的页面实现不同的serviceIntent
     */
    public abstract Intent createServiceIntent();

    public abstract String getPageName();

    /**
     * Used as the log tag for the connect and disconnect messages.
     */
    public abstract String getLogTag();

    /**
     * Passed to LoginChecker.checkFavourite for logged-out users; the result selects or deselects
     * favouriteButton.
     */
    public interface BooleanCallback {
        void onResult(final Boolean t);
    }

    /**
     * The isBound guard makes repeated calls harmless, for example onServiceStopped followed by
     * onDestroy. The order matters: releasePlayer runs while radioPlayer is still set, and the
     * field is cleared only afterwards.
     */
    private void unbindPlayer() {
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
            releasePlayer();
            radioPlayer = null;
        }
    }

    /**
     * 界面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding comes first, so the subclass releases the player before the bus and receiver
        // are torn down; the null checks cover each of those.
        unbindPlayer();

        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }

        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
        }

        // BackgroundPlayerActivity.pendingAutoPlay is cleared whenever this activity is destroyed.
        BackgroundPlayerActivity.pendingAutoPlay = false;
    }

    /**
     * The toolbar home action closes the screen; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook called from onClick when moreMenuButton is pressed; empty here.
     */
    protected void onMoreClicked() {
    }

    protected void onQueueItemChanged(final PlayQueueItem ci) {
    }

    /**
     * 准备回到列表页面
     */
    @Override
    public void onServiceStopped() {
        // Reached when the player reports that its service stopped: the binding is released before
        // the screen closes.
        unbindPlayer();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause so onResume rebuilds the screen and its service binding.
        paused = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int process, boolean fromUser) {
        // Only user drags update the labels. Progress is in ms, so dragging to 125000 passes 125
        // seconds to TimeFormatter for both the current-time label and the floating seek label.
        if (fromUser) {
            String seekTime = TimeFormatter.formatTime(process / 1000);
            currentTimeView.setText(seekTime);
            seekTimeView.setText(seekTime);
        }
    }

    /**
     * 判断权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Delegates to PermissionUtil with permissionListener, which then forwards the result to
        // the stored permissionCallback.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                permissionListener);
    }

    @Override
    public void onProgressUpdate(int progress, int duration, int bufferPercent, String url) {
        radioPlayer.getPlayQueue().getItem();
        // Buffered progress is only shown for remote sources
        if (url != null && url.contains("http")) {
            // The buffered bar scales the bar's max by the percentage: with a max of 200000 and 40
            // %, the secondary progress is 80000. The max used here is the one set by the previous
            // update.
            progressBar.setSecondaryProgress((int) (progressBar.getMax() * (bufferPercent / 100.0F)));
        } else {
            progressBar.setSecondaryProgress(0);
        }
        String timeString = TimeFormatter.formatTime(duration / 1000);

        Log.d("triggerProgressUpdate", " triggerProgressUpdate = " + timeString);
        progressBar.setMax(duration);
        durationView.setText(timeString);

        // While the user is dragging, the duration still updates but the thumb and current-time
        // label are left alone.
        if (!isSeeking) {
            progressBar.setProgress(progress);
            currentTimeView.setText(TimeFormatter.formatTime(progress / 1000));
        }
    }

    /**
     * Only in landscape, each call queues one more what == 1 message 5000 ms later; earlier
     * messages are not removed, so every press leads to its own hide.
     */
    public void scheduleAutoHide() {
        if (activityContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Message msg = hideHandler.obtainMessage(1);
            hideHandler.sendMessageDelayed(msg, 5000);
        }
    }

    /**
     * Audio shows the disc, hides the video container and locks portrait; Video swaps the two
     * views but leaves the orientation as it is.
     */
    public void setMediaType(MedioType mediaType) {
        if (mediaType == MedioType.Audio) {
            discView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            discView.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    public enum MedioType {Audio, Video;}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Showing seekTimeView lets onProgressChanged display the drag position; isSeeking stops
        // player updates from moving the thumb meanwhile.
        isSeeking = true;
        seekTimeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar's progress is in ms, so the player seeks to that position; the label and flag
        // are reset even when no player is bound.
        if (radioPlayer != null && radioPlayer.basePlayer != null) {
            radioPlayer.basePlayer.seekTo(seekBar.getProgress());
        }

        seekTimeView.setVisibility(View.GONE);
        isSeeking = false;

    }

    /**
     * 通用popup
     */
    private void showItemMenu(PlayQueueItem item, View v) {
        // Builds a one-item popup whose only entry removes the item from the queue.
        PopupMenu menu = new PopupMenu(this, v);
        MenuItem remove = menu.getMenu().add(MENU_GROUP_REMOVE, 0, 0, StringResources.getInstance().getString(569));
        remove.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The index is looked up at click time, so the removal uses the item's position
                // when the entry is chosen rather than when the popup opened; -1 means it is no
                // longer queued.
                int index = radioPlayer.getPlayQueue().indexOf(item);

                if (index != -1) {
                    radioPlayer.getPlayQueue().remove(index);
                    // The disc removes the same position and receives the queue's current index
                    // after the removal.
                    discView.removeItem(index,
                            radioPlayer.getPlayQueue().getIndex());
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * 更新 MARIQUEE层
     */
    @Override
    public void onMetadataUpdate(PlayQueueItem ci) {
        // Arms the delayed pendingAutoPlay reset before the views are updated.
        scheduleBackgroundReset();
        if (ci != null) {
            if (ci.getTitle() != null) {
                // The title is formatted, shown and passed to the history recorder together with
                // the player's duration.
                updateTitle(DownloadManager2.getInstance().formatTitle(ci.getTitle()), radioPlayer.getExoPlayer().getDuration());
            }
            if (ci.getDescription() != null) {
                descriptionView.setText(ci.getDescription());
            }
            // The list is scrolled only when the queue's current index is 0.
            if (radioPlayer.playQueue.getIndex() == 0) {
                scrollToCurrent();
            }
        }
    }

    /**
     * The pendingBackgroundReset flag keeps only one delayed reset pending at a time. After 8000
     * ms (8 s) the runnable clears BackgroundPlayerActivity.pendingAutoPlay, but only if pendingBackgroundReset
     * is still false. The previous, mode and next buttons set it back to true, so a press inside
     * the 8 s window turns the pending runnable into a no-op.
     */
    private void scheduleBackgroundReset() {
        if (pendingBackgroundReset && BackgroundPlayerActivity.pendingAutoPlay) {
            pendingBackgroundReset = false;
            // new Handler() binds to the calling thread's looper, so the reset runs on that
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pendingBackgroundReset) {
                        pendingBackgroundReset = true;
                        BackgroundPlayerActivity.pendingAutoPlay = false;
                    }
                }
            }, 8000L);
        }
    }

    /**
     * SPEED MENU
     */
    private void buildSpeedMenu() {
        // The menu exists only after setupListeners, so before that the call does nothing.
        if (speedMenu == null) {
            return;
        }
        // Clearing the group first keeps a rebuild from stacking a second set of entries.
        speedMenu.getMenu().removeGroup(MENU_GROUP_SPEED);
        for (int i = 0; i < RadioPlayer.PLAYBACK_SPEEDS.length; i++) {
            // Each listener captures its own final speed, so every entry sets the value it shows;
            // the entry id is the array index.
            final float speed = RadioPlayer.PLAYBACK_SPEEDS[i];
            String formattedSpeed = PlayerTextFormatter.formatSpeed(speed);
            MenuItem item = speedMenu.getMenu().add(MENU_GROUP_SPEED, i, 0, formattedSpeed);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    radioPlayer.setPlaybackSpeed(speed);
                    return true;
                }
            });
        }
    }

    /**
     * Works like buildSpeedMenu, but over PLAYBACK_RATES with setPlaybackRate, in the rate group.
     */
    private void buildRateMenu() {
        if (rateMenu == null) {
            return;
        }

        rateMenu.getMenu().removeGroup(MENU_GROUP_RATE);

        for (int i = 0; i < RadioPlayer.PLAYBACK_RATES.length; i++) {
            final float rate = RadioPlayer.PLAYBACK_RATES[i];
            String formattedPitch = PlayerTextFormatter.formatRate(rate);
            MenuItem item = rateMenu.getMenu().add(MENU_GROUP_RATE, i, 0, formattedPitch);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    radioPlayer.setPlaybackRate(rate);
                    return true;
                }
            });
        }
    }

    /**
     * 更新播放模式
     */
    protected void updatePlaybackState(int state) {
        // Playing, paused and completed each get their own icon, and only these three re-enable
        // the button and hide the loading bar.
        if (state == PlayerController.STATE_PLAYING) {
            playPauseButton.setImageResource(R.drawable.n22menu_animated);
        } else if (state == PlayerController.STATE_PAUSED) {
            playPauseButton.setImageResource(R.drawable.d21platform_rendered);
        } else if (state == PlayerController.STATE_COMPLETED) {
            playPauseButton.setImageResource(R.drawable.l25indicator_dialog);
        }

        // Any other state keeps the current icon and disables the play/pause
        // button. For http items it also shows the loading bar. The method then returns before the
        // button is re-enabled.
        if (state != PlayerController.STATE_PLAYING && state != PlayerController.STATE_PAUSED && state != PlayerController.STATE_COMPLETED) {
            playPauseButton.setClickable(false);
            if (radioPlayer != null && radioPlayer.currentItem != null
                    && radioPlayer.currentItem.getUrl() != null
                    && radioPlayer.currentItem.getUrl().contains("http")) {
                loadingBar.setVisibility(View.VISIBLE);
            }
            return;
        }

        playPauseButton.setClickable(true);
        playPauseButton.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);

        int music_type = (int) SharedPrefs.get(ResourceUtil.getAppContext(), "MUSIC_TYPE", 1);
        boolean music_type2 = (boolean) SharedPrefs.get(ResourceUtil.getAppContext(), "MUSIC_TYPE2", true);
        // MUSIC_TYPE2 defaults to true; when set, the thumbnail is hidden for items whose URL does
        // not end in ".mp3".
        if (music_type2) {
            radioPlayer.getPlayQueue().getItem().getType();

            PlayQueueItem queueItem = radioPlayer.currentItem;
            int musicTypeIndex = queueItem.musicType;
            try {
                String getUrl = queueItem.getUrl();
                // The suffix is taken from the last dot: "song.m4a" gives ".m4a", which hides the
                // thumbnail. A URL without a dot makes lastIndexOf return -1 and substring throw,
                // and a null URL also throws; the catch then leaves the thumbnail as it was.
                String lastString = getUrl.substring(getUrl.lastIndexOf("."), getUrl.length());
                if (!lastString.equals(".mp3")) {
                    thumbnailView.setVisibility(View.GONE);
                }
            } catch (Exception ingore) {

            }
        }
    }

    /**
     * The three repeat modes each set a repeat icon, and any other value keeps the current
     * one. Shuffle is shown by opacity: 255 is opaque, and 77 is about 30 % (77/255).
     */
    private void updateModeIcons(int repeatMode, boolean shuffled) {
        switch (repeatMode) {
            case Player.REPEAT_MODE_OFF:
                repeatButton.setImageResource(R.drawable.c23paused_center);
                break;
            case Player.REPEAT_MODE_ONE:
                repeatButton.setImageResource(R.drawable.j10officers_from);
                break;
            case Player.REPEAT_MODE_ALL:
                repeatButton.setImageResource(R.drawable.o14updated_number);
                break;
        }

        int shuffleButtonAlpha = shuffled ? 255 : 77;
        // setImageAlpha needs API 16; older versions fall back to the int setAlpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            shuffleButton.setImageAlpha(shuffleButtonAlpha);
        } else {
            shuffleButton.setAlpha(shuffleButtonAlpha);
        }
    }

    /**
     * The guard covers calls that come before the service connects or before setupRecyclerView has
     * run.
     */
    private void scrollToCurrent() {
        if (playlistView != null && radioPlayer != null) {
            playlistView.scrollToPosition(radioPlayer.getPlayQueue().getIndex());
        }
    }

    /**
     * 初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        activityContext = this;

        setContentView(R.layout.s1ignored_weakens);

        // Most views are found under rootView; the rest are looked up on the activity directly.
        rootView = findViewById(R.id.dcWC);
        videoContainer = rootView.findViewById(R.id.dpGV);
        playerContainer = rootView.findViewById(R.id.dInu);
        overlayLayout = rootView.findViewById(R.id.dDzH);
        favouriteButton = rootView.findViewById(R.id.dOzL);
        moreButton = rootView.findViewById(R.id.dmRo);
        thumbnailView = rootView.findViewById(R.id.dGys);
        coverImage = rootView.findViewById(R.id.dNYo);

        playerContainer.setOnClickListener(this);

        discView = findViewById(R.id.dpij);//圆界面
        shareDot = findViewById(R.id.dBLh);

        coverImage = findViewById(R.id.dNYo);
        logoView = findViewById(R.id.dPMx);
        // The logo starts invisible.
        logoView.setVisibility(View.INVISIBLE);

        secondaryImage = findViewById(R.id.deFZ);

        topBarView = findViewById(R.id.dBYg);
        headerLayout = findViewById(R.id.dIEw);
        headerParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();

        // The disc params take half the width and four fifths of the height: on a 1080 x 1920
        // screen that is 540 x 1536, centred in the parent.
        int height = ResourceUtil.getScreenHeight(this);
        int width = ResourceUtil.getScreenWidth(this);
        discParams = new RelativeLayout.LayoutParams(width / 2, height * 4 / 5);
        discParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        bannerView = findViewById(R.id.dHQj);
        bannerParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        // The banner keeps its height from the layout but gets a 300 dp width.
        bannerFixedParams = new RelativeLayout.LayoutParams(ResourceUtil.dp2px(this, 300.0F), bannerParams.height);

        exitFullscreenButton = findViewById(R.id.djej);
        exitFullscreenButton.setOnClickListener(this);
        enterFullscreenButton = findViewById(R.id.djnn);
        enterFullscreenButton.setOnClickListener(this);

        queueLayout = findViewById(R.id.dGvA);
        queueParams = (RelativeLayout.LayoutParams) queueLayout.getLayoutParams();
        fullParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        listPanel = findViewById(R.id.dMYA);
        listPanelParams = (RelativeLayout.LayoutParams) listPanel.getLayoutParams();
        // The share params keep the list panel's height, wrap their width, align right and have a
        // 5 dp right margin.
        shareParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, listPanelParams.height);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        shareParams.setMargins(0, 0, ResourceUtil.dp2px(this, 5.0F), 0);

        contentBar = findViewById(R.id.dEiO);
        contentBarParams = (RelativeLayout.LayoutParams) contentBar.getLayoutParams();
        // The logo params keep the content bar's height and sit at the bottom; setMargins takes
        // pixels, so the bottom margin is 5 px.
        logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentBarParams.height);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.setMargins(0, 0, 0, 5);

        controlBar = findViewById(R.id.dlxm);
        controlBarParams = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
        controlBarFullParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, controlBarParams.height);
        controlBarFullParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        scrollLayout = rootView.findViewById(R.id.daut);
        titleView = rootView.findViewById(R.id.dDBR);
        descriptionView = rootView.findViewById(R.id.dFIq);

        repeatButton = rootView.findViewById(R.id.dLno);
        previousButton = rootView.findViewById(R.id.dgBO);
        playPauseButton = rootView.findViewById(R.id.dBtQ);
        nextButton = rootView.findViewById(R.id.dmWW);
        shuffleButton = rootView.findViewById(R.id.djxD);

        moreMenuButton = rootView.findViewById(R.id.dnmD);
        playlistButton = rootView.findViewById(R.id.dkyV);

        loadingBar = rootView.findViewById(R.id.dDOS);

        currentTimeView = rootView.findViewById(R.id.dKXt);
        progressBar = rootView.findViewById(R.id.desY);
        durationView = rootView.findViewById(R.id.dgnV);
        seekTimeView = rootView.findViewById(R.id.dipQ);

        // Hides the share dot at once if the preference already says so.
        updateShareDot();

        // Events are handled on the main thread; only VotEvent triggers a share-dot refresh and
        // every other event is ignored.
        busSubscription = RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof VotEvent) {
                            updateShareDot();
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());

        // Only the binding starts here; the playlist, seek bar and button wiring waits for
        // onServiceConnected, because it needs the player.
        serviceConnection = createServiceConnection();
        bindPlayer();

        // The receiver stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionStartPro);

        startReceiver = new StartReceiver();
        registerReceiver(startReceiver, filter);
    }

    private void updateShareDot() {
        // A missing preference counts as true, so the dot stays visible.
        boolean showShareDot = PrefsUtil.getBoolean(this, "SHOW_SHARE_DOT", true);
        // The dot is only ever hidden here, never shown again
        if (!showShareDot && shareDot != null) {
            shareDot.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh connection is made for every bind, and connectPlayer replaces the stored one.
     */
    private ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Log.d(getLogTag(), "Player service is connected");

                // Any other binder type leaves radioPlayer unchanged, and the checks below then
                // decide whether the screen continues.
                if (iBinder instanceof RadioPlayerServiceBinder) {
                    RadioPlayerServiceBinder localBinder = (RadioPlayerServiceBinder) iBinder;
                    radioPlayer = localBinder.getPlayerInstance();

                    if (radioPlayer != null) {
                        FrameLayout playerLayout = radioPlayer.getPlayerLayout();
                        if (playerLayout != null) {
                            // A view can have only one parent, so the player's layout is detached
                            // from its old container first; otherwise addView would throw.
                            ViewGroup playerParent = (ViewGroup) playerLayout.getParent();
                            if (playerParent != null && playerParent instanceof ViewGroup) {
                                playerParent.removeView(playerLayout);
                            }

                            // Clearing the container makes the player layout its only child, so
                            // index 0 is that layout when it is sized to fill the container.
                            playerContainer.removeAllViews();
                            playerContainer.addView(playerLayout);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            playerContainer.getChildAt(0).setLayoutParams(layoutParams);

                        }
                    }
                }

                // Without a player, queue, adapter or ExoPlayer the screen cannot work, so it
                // unbinds and closes before any wiring happens.
                if (radioPlayer == null
                        || radioPlayer.getPlayQueue() == null
                        || radioPlayer.getQueueAdapter() == null
                        || radioPlayer.getExoPlayer() == null) {
                    Log.d("unbind_tag", "6666666666666666-------");
                    unbindPlayer();
                    finish();
                    return;
                }

                if (radioPlayer.getPlayQueue() != null && radioPlayer.getPlayQueue().getItem() != null) {
                    String title = radioPlayer.getPlayQueue().getItem().getTitle();
                    updateTitle(DownloadManager2.getInstance().formatTitle(title), radioPlayer.getExoPlayer().getDuration());
                }
                // setupViews needs the player's queue adapter, so it runs only after the checks;
                // the subclass hook runs last.
                setupViews();
                bindPlayerUi();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Log.d(getLogTag(), "Player service is disconnected");
            }
        };
    }

    /**
     * Every call passes the text and duration to HistoryRecorder, even when titleView is null.
     */
    private void updateTitle(String text, long duration) {
        if (titleView != null) {
            titleView.setText(text);
        }
        HistoryRecorder.getInstance().record(this, text, duration);
    }

    /**
     * Runs on every successful connection, so listeners are set again and the rate and speed menus
     * are built anew each time.
     */
    private void setupViews() {
        setupRecyclerView();
        setupMarquee();
        setupSeekBar();
        setupListeners();
    }

    /**
     * The adapter belongs to the player, so the list shows the service's queue.
     */
    protected void setupRecyclerView() {
        playlistView = findViewById(R.id.dgdW);
        playlistView.setLayoutManager(new LinearLayoutManager(this));
        playlistView.setAdapter(radioPlayer.getQueueAdapter());

        playlistView.setClickable(true);
        playlistView.setLongClickable(true);

        // The touch helper is created only once per activity instance, so later connections do not
        // attach a second one.
        if (touchHelper == null) {
            touchHelper = new ItemTouchHelper(createTouchCallback());
            touchHelper.attachToRecyclerView(playlistView);
        }

        PlayQueueItemBinder.PlayQueueItemListener listener = createQueueListener();
        radioPlayer.getQueueAdapter()
                .setListener(listener);
    }

    /**
     * Allows vertical drags only, with swiping off; long-press dragging is also off, so a drag
     * starts only through onHolderTouch.
     */
    private ItemTouchHelper.SimpleCallback createTouchCallback() {
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves between different view types are refused.
                if (viewHolder.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                int position = viewHolder.getLayoutPosition();
                int target2 = target.getLayoutPosition();
                LogUtil.debug("dlj=====3", position + "==" + target2);
                // The queue is reordered between the two layout positions, and returning true
                // accepts the move.
                radioPlayer.getPlayQueue().move(position, target2);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {


            }


            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        };
        return callback;
    }

    /**
     * Every handler acts only while the playlist is visible.
     */
    private PlayQueueItemBinder.PlayQueueItemListener createQueueListener() {
        return new PlayQueueItemBinder.PlayQueueItemListener() {
            @Override
            public void onItemClick(PlayQueueItem item, View v) {
                if (playlistView.getVisibility() == View.VISIBLE) {
                    LogUtil.debug("dlj=====2", item.getTitle() + "");
                    int indSt = radioPlayer.playQueue.indexOf(item);
                    // Tapping the item that is already current only toggles the list. Tapping
                    // index 3 while index 1 plays scrolls to 3, selects it in the player and on
                    // the disc, refreshes playback, calls onTrackStarted and then toggles the
                    // list.
                    if (indSt != radioPlayer.playQueue.getIndex()) {
                        playlistView.scrollToPosition(indSt);
                        radioPlayer.onSelected(item);
                        discView.selectItem(indSt);

                        refreshPlayback();
                        onTrackStarted();
                    }
                    onListToggled();
                }
            }

            @Override
            public void onItemLongClick(PlayQueueItem item, View v) {
                int index = radioPlayer.getPlayQueue().indexOf(item);
                // The long-press menu is offered only for items still in the queue.
                if (playlistView.getVisibility() == View.VISIBLE && index != -1) {
                    showItemMenu(item, v);
                }
            }

            @Override
            public void onIconClick(PlayQueueItem item, View v) {
                if (playlistView.getVisibility() == View.VISIBLE) {
                    // playItem runs when permissionListener reports a result for this request.
                    requestPermission(new PermissionCallback() {
                        @Override
                        public void onPermissionResult(int requestCode) {
                            playItem(item);
                        }
                    });
                }
            }

            @Override
            public void onHolderTouch(PlayQueueItemHolder holder) {
                // This is the only place a drag starts, since long-press dragging is off.
                if (playlistView.getVisibility() == View.VISIBLE) {
                    if (touchHelper != null) {
                        touchHelper.startDrag(holder);
                    }
                }
            }
        };
    }


    /**
     * Hook that runs after a permission result for an item's icon; empty here.
     */
    protected void playItem(PlayQueueItem item) {

    }

    /**
     * Hook called after a playlist item is selected; empty here.
     */
    public void onTrackStarted() {

    }

    /**
     * If playing, onPlayPause pauses first. Either way, buffering lies outside the three icon states,
     * so updatePlaybackState disables the play/pause button and may show the loading bar. The thumbnail is
     * shown again here, and a later updatePlaybackState may hide it for a non-".mp3" URL.
     */
    public void refreshPlayback() {
        if (radioPlayer.isPlaying()) {
            radioPlayer.onPlayPause();
            updatePlaybackState(PlayerController.STATE_BUFFERING);
        } else {
            updatePlaybackState(PlayerController.STATE_BUFFERING);
        }
        if (radioPlayer != null && radioPlayer.getPlayQueue() != null && radioPlayer.getPlayQueue().getItem() != null && radioPlayer.getPlayQueue().getItem().getTitle() != null) {
            updateTitle(DownloadManager2.getInstance().formatTitle(radioPlayer.getPlayQueue().getItem().getTitle()), radioPlayer.getExoPlayer().getDuration());
        }
        if (radioPlayer.currentItem != null) {
            descriptionView.setText(radioPlayer.currentItem.getTitle());
        }

        thumbnailView.setVisibility(View.VISIBLE);
    }

    /**
     * Hook called on playlist-button presses and after a playlist item is tapped; empty here.
     */
    protected void onListToggled() {

    }

    private void setupSeekBar() {
        // Tapping the duration label returns a landscape screen to portrait through onClick.
        durationView.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    private void setupMarquee() {
        scrollLayout.setOnClickListener(this);
        // A TextView's marquee only scrolls while the view is selected.
        titleView.setSelected(true);
        descriptionView.setSelected(true);
    }

    private void setupListeners() {
        repeatButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        moreMenuButton.setOnClickListener(this);
        playlistButton.setOnClickListener(this);

        favouriteButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The rate menu is anchored to moreMenuButton and the speed menu to playlistButton.
        rateMenu = new PopupMenu(this, moreMenuButton);
        speedMenu = new PopupMenu(this, playlistButton);

        buildRateMenu();
        buildSpeedMenu();

        loadFavouriteState();
    }

    /**
     * Logged-in users get the server's answer for the current media id: fav != 0 selects the
     * button, while missing data deselects it. A failed request leaves the button as it was.
     * Logged-out users get the answer from LoginChecker.
     */
    private void loadFavouriteState() {
        if (UserDataCache.isLoggedIn()) {
            String uid = UserDataCache.getCurrentUid();
            String url = RadioPlayer.currentMedia.id;
            ApiClient.queryFavourite(uid, url, new ResultCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    FavouriteResponse favouriteResponse = JsonUtils.fromJson(response, FavouriteResponse.class);
                    if (favouriteResponse != null && favouriteResponse.data != null) {
                        favouriteButton.setSelected(favouriteResponse.data.fav != 0);
                    } else {
                        favouriteButton.setSelected(false);
                    }
                }

                @Override
                public void onFailure(int statusCode, String err) {
                    System.out.println();
                }
            });
        } else {
            LoginChecker.checkFavourite(new BooleanCallback() {
                @Override
                public void onResult(Boolean t) {
                    favouriteButton.setSelected(t);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving the screen.
        if (activityContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored; after that, the first matching id decides the action.
        if (view == null) {
            return;
        }
        // Any exception thrown by a handler is caught and its message shown as a long toast, so a
        // failed action does not crash the screen.
        try {



            // The player toggles its repeat mode first, then the subclass hook runs.
            if (view.getId() == repeatButton.getId()) {
                if (radioPlayer != null) {
                    radioPlayer.onRepeatClicked();
                }
                onRepeatClicked();
            } else if (view.getId() == previousButton.getId()) {
                // A track change clears BackgroundPlayerActivity.pendingAutoPlay and sets
                // pendingBackgroundReset to true, so any reset still pending from
                // scheduleBackgroundReset does nothing.
                BackgroundPlayerActivity.pendingAutoPlay = false;
                pendingBackgroundReset = true;
                // Queues a landscape hide after the press.
                scheduleAutoHide();

                if (radioPlayer != null && playlistView != null) {
                    radioPlayer.onPlayPrevious();
                    playlistView.scrollToPosition(radioPlayer.playQueue.getIndex());
                }

                onTrackChanged();

                onPreviousClicked();
                // The title and description are read again after the move, so they show the new
                // current item.
                updateTitle(DownloadManager2.getInstance().formatTitle(radioPlayer.getPlayQueue().getItem().getTitle()), radioPlayer.getExoPlayer().getDuration());
                if (radioPlayer.currentItem != null) {
                    descriptionView.setText(radioPlayer.currentItem.getTitle());
                }
            } else if (view.getId() == playPauseButton.getId()) {
                BackgroundPlayerActivity.pendingAutoPlay = false;
                pendingBackgroundReset = true;
                scheduleAutoHide();

                if (radioPlayer != null) {
                    radioPlayer.onPlayPause();
                    // The static playingState is stored after the toggle, so it holds the new
                    // state.
                    RadioPlayer.playingState = radioPlayer.isPlaying();
                }
                onPlayPauseClicked();
            } else if (view.getId() == nextButton.getId()) {

                BackgroundPlayerActivity.pendingAutoPlay = false;
                pendingBackgroundReset = true;
                scheduleAutoHide();

                int come_from = getIntent().getIntExtra("MAIN_COME_FROM", 4);
                String music_hot_name = getIntent().getStringExtra("SEARCH_KEYWORD");
                // When the screen was opened from a search, a next press adds to that keyword's
                // next-track count.
                if (music_hot_name != null && music_hot_name.length() > 0) {
                    DataHolder.getInstance().getSearchPoint(music_hot_name).setNext_music_numAdd();
                }

                if (radioPlayer != null && playlistView != null) {
                    radioPlayer.onPlayNext();
                    playlistView.scrollToPosition(radioPlayer.playQueue.getIndex());
                }

                onTrackChanged();

                onNextClicked();
                updateTitle(DownloadManager2.getInstance().formatTitle(radioPlayer.getPlayQueue().getItem().getTitle()), radioPlayer.getExoPlayer().getDuration());
                if (radioPlayer.currentItem != null) {
                    descriptionView.setText(radioPlayer.currentItem.getTitle());
                }

            } else if (view.getId() == shuffleButton.getId()) {
            } else if (view.getId() == moreMenuButton.getId()) {
                onMoreClicked();
            } else if (view.getId() == playlistButton.getId()) {
                scrollToCurrent();
                onListToggled();

                // Visibility is read after onListToggled, so it reflects any change the subclass
                // made; downloads are then refreshed at most once per second.
                boolean visible = playlistView.getVisibility() == View.VISIBLE;
                if (playlistView != null && visible) {
                    long cur = System.currentTimeMillis();
                    // Throttle adapter refreshes to once per second
                    if (cur - lastClickTime > 1000) {
                        lastClickTime = cur;
                        if (radioPlayer != null && radioPlayer.getQueueAdapter() != null) {
                            radioPlayer.getQueueAdapter().refreshDownloads();
                        }
                    }
                }
            } else if (view.getId() == scrollLayout.getId()) {
                scrollToCurrent();
            } else if (view.getId() == playerContainer.getId()) {
                // Tapping the player shows the controls when the control bar is hidden and hides
                // them otherwise; in portrait setControlsHidden does nothing.
                if (isListHidden()) {
                    setControlsHidden(false);
                } else {
                    setControlsHidden(true);
                }
            } else if (view.getId() == discView.getId()) {
            } else if (view.getId() == enterFullscreenButton.getId()) {
                // Landscape is requested only from portrait, but the hook is told about the
                // request either way.
                if (activityContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                onOrientationRequested(true);
            } else if (view.getId() == exitFullscreenButton.getId()) {
                if (activityContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                onOrientationRequested(false);
            } else if (view.getId() == durationView.getId()) {
                if (activityContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception e) {
            ToastUtils.showLong(e.getMessage());
        }
    }

    public void onOrientationRequested(boolean isLandscape) {

    }

    protected void onNextClicked() {

    }

    private void onLoadFailed(int index, String oldURL, String newURL) {}

    protected void onPreviousClicked() {

    }

    /**
     * 载入数据源
     */
    private class StartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    protected void onTrackChanged() {

    }

    protected void onPlayPauseClicked() {

    }

    /**
     * The icon state is applied first, then repeat and shuffle icons, the title with history, and
     * a scroll to the current item.
     */
    @Override
    public void onPlaybackUpdate(int state, int repeatMode, boolean shuffled, PlaybackParameters parameters) {
        updatePlaybackState(state);
        // When STATE_BUFFERING arrives while the player is not playing, onPlayPause starts playback.
        if (state == PlayerController.STATE_BUFFERING && !radioPlayer.isPlaying()) {
            radioPlayer.onPlayPause();
        }

        Log.d("dlj==", "repeatMode=" + repeatMode + "=shuffled=" + shuffled);

        updateModeIcons(repeatMode, shuffled);
        onPlaybackParamsChanged(parameters);
        if (radioPlayer.getPlayQueue() != null && radioPlayer.getPlayQueue().getItem() != null) {
            // Here the raw title goes to updateTitle, without formatTitle.
            updateTitle(radioPlayer.getPlayQueue().getItem().getTitle(), radioPlayer.getExoPlayer().getDuration());
        }
        scrollToCurrent();
    }

    private void onPlaybackParamsChanged(PlaybackParameters parameters) {

    }

    protected void onRepeatClicked() {

    }

    /**
     * Has an effect only in landscape: hiding or showing the list panel, content bar, control bar,
     * banner and overlay together.
     */
    public void setControlsHidden(boolean hidden) {
        if (activityContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (hidden) {
                listPanel.setVisibility(View.GONE);
                contentBar.setVisibility(View.GONE);
                controlBar.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);
            } else {
                listPanel.setVisibility(View.VISIBLE);
                contentBar.setVisibility(View.VISIBLE);
                controlBar.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.VISIBLE);
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Judged by the control bar alone, which setControlsHidden toggles together with the other
     * bars.
     */
    public boolean isListHidden() {
        return controlBar.getVisibility() != View.VISIBLE;
    }


    /**
     * In the foreground a retry dialog is offered for remote items,
     * otherwise playback skips to the next item.
     */
    @Override
    public void onPlaybackError(ExoPlaybackException error) {
        if (inForeground) {
            // In the foreground, a local item gets neither a dialog nor a skip.
            if (radioPlayer.getPlayQueue().getItem().getUrl().contains("http")) {
                showPlaybackError(error);
            }
        } else {
            // The background path does what the next button does, without the pendingAutoPlay
            // handling, auto-hide or title refresh.
            int come_from = getIntent().getIntExtra("MAIN_COME_FROM", 4);
            String music_hot_name = getIntent().getStringExtra("SEARCH_KEYWORD");
            if (music_hot_name != null && music_hot_name.length() > 0) {
                DataHolder.getInstance().getSearchPoint(music_hot_name).setNext_music_numAdd();
            }

            if (radioPlayer != null && playlistView != null) {
                radioPlayer.onPlayNext();
                playlistView.scrollToPosition(radioPlayer.playQueue.getIndex());
            }

            onTrackChanged();

            onNextClicked();
        }
    }

    /**
     * A new connection is needed because unbindPlayer released the old one.
     */
    public void connectPlayer() {
        serviceConnection = createServiceConnection();
        bindPlayer();
    }

    /**
     * 权限监听
     */
    public PermissionUtil.PermissionResultListener permissionListener = new PermissionUtil.PermissionResultListener() {
        @Override
        public void onResult(int requestCode) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionResult(requestCode);
            }
            RxBus.getInstance().post("dialog_permission_download");
        }
    };

    /**
     * Uses request code 2; only the most recent callback is kept.
     */
    public void requestPermission(PermissionCallback callback) {
        permissionCallback = callback;
        PermissionUtil.requestPermission(this, 2, permissionListener);
    }

    /**
     * Retry hands the error to the player; the other button does nothing.
     */
    public void showPlaybackError(ExoPlaybackException error) {

        DialogUtil.showRetryDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (radioPlayer != null && error != null) {
                            radioPlayer.onRetry(error);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );
    }


    @Override
    protected void onResume() {
        super.onResume();
        PrefsUtil.getBoolean(activityContext, "IS_NEW_PLAYER_ON", false);
        // After a pause, the activity recreates itself and rebinds the service with a new
        // connection.
        if (paused) {
            recreate();
            unbindPlayer();
            connectPlayer();
            paused = false;
        }
        inForeground = true;
    }

    @Override
    protected  void onStop() {
        super.onStop();
        inForeground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outToSave) {
        super.onSaveInstanceState(outToSave);

        // Stores 1 under "musictype" when isAudioMode is true and 0 otherwise.
        if (!isAudioMode()) {
            outToSave.putInt("musictype", 0);
        } else {
            outToSave.putInt("musictype", 1);
        }
    }

    private void bindPlayer() {
        // isBound mirrors the result of bindService, so unbindPlayer acts only when the bind
        // succeeded.
        boolean bound = bindService(createServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            unbindService(serviceConnection);
        }
        isBound = bound;
    }
}
