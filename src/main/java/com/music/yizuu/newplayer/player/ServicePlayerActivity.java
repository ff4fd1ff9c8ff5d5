/*
 * An abstract playback screen that binds to a player service, takes the PlayerController from the
 * returned binder, and drives the buttons, seek bar, queue list, speed and pitch popups and a
 * portrait/landscape layout from it. onCreate looks up the views, captures the portrait layout
 * params, builds the landscape ones, subscribes to RxBus, binds the service and registers a
 * broadcast receiver. When the service connects, the player's video layout is moved into
 * controlsContainer, attachPlayerView runs, and setupControls wires the listeners before
 * onPlayerBound. The controller then calls back through the PlayerEventListener methods, and this
 * class updates the UI from them. The player field is null until a valid connection and is reset
 * by disconnectPlayerService. The static BackgroundPlayerActivity.pendingAutoPlay flag works
 * together with isAutoPlayAllowed to time auto-play.
 */
package com.music.yizuu.newplayer.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.view.WindowManager;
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
import com.music.yizuu.base.App;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.event.VotEvent;
import com.music.yizuu.newplayer.player.event.PlayerEventListener;
import com.music.yizuu.newplayer.player.format.PlayerTextFormatter;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.playlist.PlayQueueItemBinder;
import com.music.yizuu.newplayer.playlist.PlayQueueItemHolder;
import com.music.yizuu.newplayer.util.TimeFormatter;
import com.music.yizuu.ui.widget.DiscView;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.HistoryRecorder;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.PermissionUtil;
import com.music.yizuu.util.SharedPrefs;
import com.shapps.mintubeapp.eventbus.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The activity listens to its own player events, seek bar and clicks. Most handlers dereference
 * player directly, so they must only run while the service is bound and onServiceConnected has
 * accepted the controller.
 */
public abstract class ServicePlayerActivity extends AppCompatActivity implements PlayerEventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * This dot is hidden by updateShareDot once the SHOW_SHARE_DOT preference is false.
     */
    View shareDotView;
    protected Context appContext;
    /**
     * The constructor and the portrait branch of onConfigurationChanged set this to 100. The start
     * of onConfigurationChanged sets it to 250, so a landscape change leaves it at 250.
     */
    public int portraitSpacing;
    /**
     * This is true between onResume and onStop. onPlayerError reads it to choose between showing a
     * retry dialog and moving on to another item.
     */
    public boolean isInForeground = false;
    public int landscapeSpacing;
    private PermissionCallback permissionCallback;
    /**
     * This starts false and is set to true by the repeat button click in onClick.
     */
    public boolean isPlayRequested;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private boolean isLandscapeMode;
    private int savedPosition;
    /**
     * This guards startAutoPlayTimer so that only one 8-second timer is pending at a time. The
     * next, play/pause and previous actions reset it to true.
     */
    private boolean isAutoPlayAllowed;
    /**
     * The same listener is passed both when a permission is requested and when its result arrives.
     * On a result it forwards the request code to the callback stored by requestPermission.
     */
    public PermissionUtil.PermissionResultListener permissionListener;

    /**
     * The activity is constructed on the main thread, so the no-argument Handler built here is
     * bound to the main looper and its delayed messages run on the UI thread.
     */
    public ServicePlayerActivity() {
        this.isPlayRequested = false;
        this.portraitSpacing = 100;
        this.landscapeSpacing = 250;
        // Message 1 is posted by scheduleControlsHide. Passing true to setControlsHidden hides
        // the landscape overlay.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    ServicePlayerActivity.this.setControlsHidden(true);
                }
            }
        };
        this.isAutoPlayAllowed = true;
        this.permissionListener = new PermissionUtil.PermissionResultListener() {
            @Override
            public void onResult(int requestCode) {
                // The stored callback receives the request code unchanged. It is the one from the
                // latest requestPermission call, because each call replaces it.
                if (ServicePlayerActivity.this.permissionCallback != null) {
                    ServicePlayerActivity.this.permissionCallback.onGranted(requestCode);
                }
                // This event string is posted on every result, whether or not a callback is
                // stored.
                RxBus.getInstance().post("dialog_permission_download");
            }
        };
    }

    /**
     * onPlaybackChanged calls this with the controller's repeat mode and shuffle flag. It
     * refreshes the repeat image and dims the shuffle button when shuffle is off.
     */
    private void updateRepeatIcon(final int repeatMode, final boolean shuffled) {
        // Values other than the three repeat modes leave the current image unchanged.
        switch (repeatMode) {
            case Player.REPEAT_MODE_OFF: {
                this.repeatButton.setImageResource(R.drawable.c23paused_center);
                break;
            }
            case Player.REPEAT_MODE_ONE: {
                this.repeatButton.setImageResource(R.drawable.j10officers_from);
                break;
            }
            case Player.REPEAT_MODE_ALL: {
                this.repeatButton.setImageResource(R.drawable.o14updated_number);
                break;
            }
        }
        // 255 is fully opaque. 77 is about 30 % opacity (77 / 255 ≈ 0.30), which marks shuffle as
        // off.
        final int alpha = shuffled ? 255 : 77;
        // ImageView.setImageAlpha exists from API 16. Older releases use the setAlpha(int)
        // overload, which also takes a value from 0 to 255.
        if (Build.VERSION.SDK_INT >= 16) {
            this.shuffleButton.setImageAlpha(alpha);
            return;
        }
        this.shuffleButton.setAlpha(alpha);
    }

    /**
     * The queue's current index is used as the adapter position, so the list and the queue must
     * keep the same order. Nothing happens before the playlist view and the player exist.
     */
    private void scrollToCurrent() {
        if (this.playlistView != null && this.player != null) {
            this.playlistView.scrollToPosition(this.player.getPlayQueue().getIndex());
        }
    }

    /**
     * Each call adds a record to HistoryRecorder, even when titleView is null. Every caller that
     * refreshes the title therefore also records the title and duration it passes.
     */
    private void updateTitle(String title, final long duration) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
        HistoryRecorder.getInstance().record(this, title, duration);
    }

    private void startAutoPlayTimer() {
        // This opens an 8-second window during which isAutoPlayAllowed is false, so repeated item
        // changes do not restart the timer. A next, previous or play/pause click sets the flag back to
        // true first, and the delayed runnable then leaves pendingAutoPlay alone.
        if (this.isAutoPlayAllowed && BackgroundPlayerActivity.pendingAutoPlay) {
            this.isAutoPlayAllowed = false;
            // This Handler is created on the calling thread. The callers reach it from
            // onItemChanged, so the runnable runs on that thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ServicePlayerActivity.this.isAutoPlayAllowed) {
                        ServicePlayerActivity.this.isAutoPlayAllowed = true;
                        BackgroundPlayerActivity.pendingAutoPlay = false;
                    }
                }
            }, 8000L);
        }
    }

    /**
     * The steps run in a fixed order. onPlayerUnbound runs while player still holds the
     * controller, so a subclass can detach from it, and player is cleared only afterwards. When
     * not bound, nothing happens.
     */
    private void disconnectPlayerService() {
        if (this.isBound) {
            this.unbindService(this.serviceConnection);
            this.isBound = false;
            this.onPlayerUnbound();
            this.player = null;
        }
    }

    private void bindPlayerService() {
        // BIND_AUTO_CREATE starts the service if it is not running.
        final boolean bound = this.bindService(this.createServiceIntent(), this.serviceConnection, Context.BIND_AUTO_CREATE);
        // The connection is released when binding fails. isBound is then false, so
        // disconnectPlayerService will not try to unbind it a second time.
        if (!bound) {
            this.unbindService(this.serviceConnection);
        }
        this.isBound = bound;
    }

    /**
     * This runs from onServiceConnected only after the player, its queue, adapter and ExoPlayer
     * have been checked, because initPlaylist reads the player's adapter. It runs again on every
     * new connection.
     */
    private void setupControls() {
        this.initPlaylist();
        this.setupMarquee();
        this.bindSeekBar();
        this.bindClickListeners();
    }

    /**
     * The popup menus are created here, before they are filled. buildSpeedMenu and buildPitchMenu
     * return early while their menu is still null. The pitch entries go into playlistMenu, which
     * is anchored on the playlist button.
     */
    private void bindClickListeners() {
        this.repeatButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.shuffleButton.setOnClickListener(this);
        this.speedButton.setOnClickListener(this);
        this.playlistButton.setOnClickListener(this);
        this.speedMenu = new PopupMenu(this, this.speedButton);
        this.playlistMenu = new PopupMenu(this, this.playlistButton);
        this.buildSpeedMenu();
        this.buildPitchMenu();
    }

    /**
     * A new popup with a single remove entry is built on every long click, anchored on the clicked
     * row.
     */
    private void showItemMenu(final PlayQueueItem playQueueItem, final View view) {
        final PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenu().add(MENU_GROUP_REMOVE, 0, 0, StringResources.getInstance().getString(569)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(final MenuItem menuItem) {
                // The item's index is looked up when the entry is clicked, not when the menu
                // opens. A reorder or removal in between is therefore taken into account, and -1
                // means the item has already left the queue.
                final int index = ServicePlayerActivity.this.player.getPlayQueue().indexOf(playQueueItem);
                if (index != -1) {
                    ServicePlayerActivity.this.player.getPlayQueue().remove(index);
                    // discView receives the removed position and the queue's current index after
                    // the removal, so both stay in step with the queue.
                    ServicePlayerActivity.this.discView.removeItem(index, ServicePlayerActivity.this.player.getPlayQueue().getIndex());
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The title area click scrolls the queue to the current item. Selecting the title and
     * description lets them scroll if their layout uses marquee ellipsizing.
     */
    private void setupMarquee() {
        this.titleArea.setOnClickListener(this);
        this.titleView.setSelected(true);
        this.descriptionView.setSelected(true);
    }

    /**
     * Removing the pitch group first makes a rebuild replace the entries instead of adding
     * duplicates. Each item id is its index into PLAYBACK_PITCHES.
     */
    private void buildPitchMenu() {
        if (this.playlistMenu == null) {
            return;
        }
        this.playlistMenu.getMenu().removeGroup(MENU_GROUP_PITCH);
        for (int index = 0; index < PlayerController.PLAYBACK_PITCHES.length; ++index) {
            // A new final local is created on each pass, so each menu listener keeps its own pitch
            // value rather than the last one in the loop.
            final float pitch = PlayerController.PLAYBACK_PITCHES[index];
            final String label = PlayerTextFormatter.formatPitch(pitch);
            this.playlistMenu.getMenu().add(MENU_GROUP_PITCH, index, 0, label).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(final MenuItem menuItem) {
                    ServicePlayerActivity.this.player.setPlaybackPitch(pitch);
                    return true;
                }
            });
        }
    }

    /**
     * This works the same way as buildPitchMenu, but for PLAYBACK_SPEEDS in the speed popup. A
     * click applies the chosen speed to the controller.
     */
    private void buildSpeedMenu() {
        if (this.speedMenu == null) {
            return;
        }
        this.speedMenu.getMenu().removeGroup(MENU_GROUP_SPEED);
        for (int index = 0; index < PlayerController.PLAYBACK_SPEEDS.length; ++index) {
            final float speed = PlayerController.PLAYBACK_SPEEDS[index];
            final String label = PlayerTextFormatter.formatSpeed(speed);
            this.speedMenu.getMenu().add(MENU_GROUP_SPEED, index, 0, label).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(final MenuItem menuItem) {
                    ServicePlayerActivity.this.player.setPlaybackSpeed(speed);
                    return true;
                }
            });
        }
    }

    /**
     * In landscape, a click on the duration label returns the screen to portrait through onClick.
     */
    private void bindSeekBar() {
        this.durationView.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * true clears FLAG_FULLSCREEN, showing the status bar, and false adds it. Portrait
     * passes true and landscape passes false.
     */
    private void setStatusBarVisible(final boolean visible) {
        if (visible) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private ItemTouchHelper.SimpleCallback createDragCallback() {
        // The drag directions are UP | DOWN, with no swipe directions. Drags start only through
        // onHolderTouch, because long-press dragging is disabled.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            public boolean isLongPressDragEnabled() {
                return false;
            }

            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
                // A move between rows of different view types is refused, so only rows of the same
                // kind trade places.
                if (source.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                // Layout positions are used directly as queue indices. For example, dragging row 1
                // over row 3 calls move(1, 3). Returning true reports the move to ItemTouchHelper.
                final int fromPosition = source.getLayoutPosition();
                final int toPosition = target.getLayoutPosition();
                LogUtil.debug("dlj=====3", fromPosition + "==" + toPosition);
                ServicePlayerActivity.this.player.getPlayQueue().move(fromPosition, toPosition);
                return true;
            }

            public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
            }
        };
    }

    /**
     * The listener is attached to the player's queue adapter by initPlaylist. Its callbacks do
     * nothing while the playlist view is not visible.
     */
    private PlayQueueItemBinder.PlayQueueItemListener createPlaylistListener() {
        return new PlayQueueItemBinder.PlayQueueItemListener() {
            @Override
            public void onIconClick(final PlayQueueItem playQueueItem, final View view) {
                if (ServicePlayerActivity.this.playlistView.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The download starts only after permission is granted. The callback is stored and
                // is then called through permissionListener when the permission result arrives.
                ServicePlayerActivity.this.requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted(final int requestCode) {
                        ServicePlayerActivity.this.downloadItem(playQueueItem);
                    }
                });
            }

            @Override
            public void onHolderTouch(final PlayQueueItemHolder playQueueItemHolder) {
                if (ServicePlayerActivity.this.playlistView.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (ServicePlayerActivity.this.dragHelper != null) {
                    ServicePlayerActivity.this.dragHelper.startDrag(playQueueItemHolder);
                }
            }

            @Override
            public void onItemClick(final PlayQueueItem playQueueItem, final View view) {
                if (ServicePlayerActivity.this.playlistView.getVisibility() != View.VISIBLE) {
                    return;
                }
                LogUtil.debug("dlj=====2", "" + playQueueItem.getTitle());
                final int index = ServicePlayerActivity.this.player.playQueue.indexOf(playQueueItem);
                // Clicking the item that is already current only collapses the list. For example,
                // with current index 2 and a click on index 5, playback is toggled, item 5 is
                // selected, and the list and disc both move to 5.
                if (index != ServicePlayerActivity.this.player.playQueue.getIndex()) {
                    // togglePlayPause pauses a playing track and shows the buffering state before
                    // the new item is selected.
                    ServicePlayerActivity.this.togglePlayPause();
                    ServicePlayerActivity.this.player.selectQueueItem(playQueueItem);
                    ServicePlayerActivity.this.playlistView.scrollToPosition(index);
                    ServicePlayerActivity.this.discView.setCurrentPosition(index);
                    ServicePlayerActivity.this.onItemPlayed();
                }
                ServicePlayerActivity.this.collapsePlaylist();
            }

            @Override
            public void onItemLongClick(final PlayQueueItem playQueueItem, final View view) {
                // The index is looked up first, so a long click on an item that is no longer in
                // the queue (index -1) opens no menu.
                final int index = ServicePlayerActivity.this.player.getPlayQueue().indexOf(playQueueItem);
                if (ServicePlayerActivity.this.playlistView.getVisibility() != View.VISIBLE || index == -1) {
                    return;
                }
                ServicePlayerActivity.this.showItemMenu(playQueueItem, view);
            }
        };
    }

    private ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                Log.d(ServicePlayerActivity.this.getLogTag(), "Player service is connected");
                // Only a PlayerServiceBinder supplies the controller. With any other binder,
                // player stays unset and the check below ends the activity.
                if (binder instanceof PlayerServiceBinder) {
                    ServicePlayerActivity.this.player = ((PlayerServiceBinder) binder).getPlayerInstance();
                    if (player != null) {
                        final FrameLayout videoLayout = ServicePlayerActivity.this.player.getVideoLayout();
                        if (videoLayout != null) {
                            // A View can have only one parent, and addView throws if the child is
                            // still attached elsewhere. The video layout is therefore detached
                            // from its old parent first.
                            final ViewGroup viewGroup = (ViewGroup) videoLayout.getParent();
                            if (viewGroup != null && viewGroup instanceof ViewGroup) {
                                viewGroup.removeView(videoLayout);
                            }
                            ServicePlayerActivity.this.controlsContainer.removeAllViews();
                            ServicePlayerActivity.this.controlsContainer.addView(videoLayout);
                            // removeAllViews ran just before, so child 0 is the video layout. It
                            // is made to fill the container.
                            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            ServicePlayerActivity.this.controlsContainer.getChildAt(0).setLayoutParams(layoutParams);
                        }
                        ServicePlayerActivity.this.attachPlayerView();
                        // The accepted controller is also stored on the App instance for code
                        // outside this activity.
                        App.getInstance().setPlayer(player);
                    }
                }
                // If any of the four pieces is missing, the activity unbinds and closes. The code
                // after this point, and setupControls, can therefore rely on all of them being
                // present.
                if (player == null || player.getPlayQueue() == null || player.getPlayQueueAdapter() == null || player.getSimpleExoPlayer() == null) {
                    Log.d("unbind_tag", "6666666666666666-------");
                    ServicePlayerActivity.this.disconnectPlayerService();
                    ServicePlayerActivity.this.finish();
                    return;
                } else {
                    // The title is cleaned by DownloadManager2 and shown together with the
                    // ExoPlayer's current duration.
                    if (player.getPlayQueue() != null && player.getPlayQueue().getItem() != null) {
                        ServicePlayerActivity.this.updateTitle(DownloadManager2.getInstance().cleanTitle(player.getPlayQueue().getItem().getTitle()), ServicePlayerActivity.this.player.getSimpleExoPlayer().getDuration());
                    }
                    ServicePlayerActivity.this.setupControls();
                    ServicePlayerActivity.this.onPlayerBound();
                    return;
                }
            }

            // Only a log line is written here. player and isBound keep their values, so cleanup
            // still goes through disconnectPlayerService.
            public void onServiceDisconnected(final ComponentName componentName) {
                Log.d(ServicePlayerActivity.this.getLogTag(), "Player service is disconnected");
            }
        };
    }

    /**
     * Any broadcast with startProAction shows the loading bar. The intent's extras are not read.
     */
    private class ProgressReceiver extends BroadcastReceiver {
        public void onReceive(final Context context, final Intent intent) {
            ServicePlayerActivity.this.loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * updateMediaView takes this value to switch between the disc view and the video container.
     */
    public enum MedioType {
        Audio,
        Video;
    }

    /**
     * While SHOW_SHARE_DOT is true (the default), the dot is left as the layout set it. This
     * method only ever hides it and never shows it again.
     */
    private void updateShareDot() {
        if (PrefsUtil.getBoolean(this, "SHOW_SHARE_DOT", true)) {
            return;
        }
        View dotView = this.shareDotView;
        if (dotView != null) {
            dotView.setVisibility(View.GONE);
        }
    }

    /**
     * When the service stops, the activity unbinds and closes.
     */
    @Override
    public void onServiceStopped() {
        this.disconnectPlayerService();
        this.finish();
    }

    /**
     * progress and max are in milliseconds and are divided by 1000 for display as seconds.
     * secondaryProgress is treated as a percentage.
     */
    @Override
    public void onProgressUpdate(final int progress, final int max, final int secondaryProgress,
                                 final String url) {
        this.player.getPlayQueue().getItem();
        // Buffer progress is shown only for http URLs. Local files, or a null URL, show no
        // secondary bar.
        if (url != null && url.contains("http")) {
            // The percentage is scaled by the seek bar's max as it stands before this call's
            // setMax. For example, a max of 200000 and a secondaryProgress of 40 give 80000.
            this.seekBar.setSecondaryProgress((int) (this.seekBar.getMax() * (secondaryProgress / 100.0f)));
        } else {
            this.seekBar.setSecondaryProgress(0);
        }
        final String durationText = TimeFormatter.formatTime(max / 1000);
        Log.d("triggerProgressUpdate", " triggerProgressUpdate = " + durationText);
        this.seekBar.setMax(max);
        this.durationView.setText(durationText);
        // While the user drags the thumb, the position and current-time label are not overwritten,
        // although the max and duration still update.
        if (!this.isSeeking) {
            this.seekBar.setProgress(progress);
            this.currentTimeView.setText(TimeFormatter.formatTime(progress / 1000));
        }
    }

    /**
     * The auto-play timer starts even when the item is null. The title, description and list
     * updates need a non-null item.
     */
    @Override
    public void onItemChanged(final PlayQueueItem playQueueItem) {
        this.startAutoPlayTimer();
        if (playQueueItem != null) {
            this.onItemSelected(playQueueItem);
            if (playQueueItem.getTitle() != null) {
                this.updateTitle(DownloadManager2.getInstance().cleanTitle(playQueueItem.getTitle()), this.player.getSimpleExoPlayer().getDuration());
            }
            if (playQueueItem.getDescription() != null) {
                this.descriptionView.setText(playQueueItem.getDescription());
            }
            // The list is scrolled here only when the new index is 0. onPlaybackChanged scrolls to
            // the current item on each of its calls.
            if (this.player.playQueue.getIndex() == 0) {
                this.scrollToCurrent();
            }
        }
    }

    /**
     * onPlaybackChanged and togglePlayPause call this with controller state constants. Subclasses
     * can call it too, because it is protected.
     */
    protected void applyPlaybackState(final int state) {
        switch (state) {
            case PlayerController.STATE_PLAYING: {
                this.playPauseButton.setImageResource(R.drawable.n22menu_animated);
                break;
            }
            case PlayerController.STATE_PAUSED: {
                this.playPauseButton.setImageResource(R.drawable.d21platform_rendered);
                break;
            }
            case PlayerController.STATE_COMPLETED: {
                this.playPauseButton.setImageResource(R.drawable.l25indicator_dialog);
                break;
            }
        }
        // Only the playing, paused and completed states re-enable the play/pause button and hide the
        // loading bar. Any other state, including buffering, leaves the play/pause icon unchanged.
        if (state == PlayerController.STATE_PLAYING || state == PlayerController.STATE_PAUSED || state == PlayerController.STATE_COMPLETED) {
            this.playPauseButton.setClickable(true);
            this.playPauseButton.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.GONE);
            ((Integer) SharedPrefs.get(ResourceUtil.getAppContext(), "MUSIC_TYPE", 1)).intValue();
            // The MUSIC_TYPE2 preference, true by default, enables the check below, which can hide
            // the artwork for the current item.
            if ((boolean) SharedPrefs.get(ResourceUtil.getAppContext(), "MUSIC_TYPE2", true)) {
                this.player.getPlayQueue().getItem().getType();
                final PlayQueueItem currentItem = this.player.currentItem;
                final int musicType = currentItem.musicType;
                try {
                    // The extension runs from the last '.' to the end. "song.mp3" keeps the
                    // artwork and "clip.mp4" hides it. A URL without a '.' makes substring throw,
                    // and a null URL throws too; both are caught, and the artwork is left
                    // unchanged.
                    final String url = currentItem.getUrl();
                    // only audio files ending in .mp3 keep the artwork visible
                    if (!url.substring(url.lastIndexOf("."), url.length()).equals(".mp3")) {
                        this.albumArt.setVisibility(View.GONE);
                        return;
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            // Every other state disables the button. The spinner and artwork are shown only for
            // http items, so local playback in these states shows no spinner.
            this.playPauseButton.setClickable(false);
            if (this.player != null && this.player.currentItem != null && this.player.currentItem.getUrl() != null && this.player.currentItem.getUrl().contains("http")) {
                this.loadingBar.setVisibility(View.VISIBLE);
                this.albumArt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This runs the previous-button action. It clears the auto-play window, restarts the landscape
     * hide timer, moves to the previous item through onPlayPrevious, and refreshes the list, hooks
     * and title.
     */
    public void restartPlayback() {
        BackgroundPlayerActivity.pendingAutoPlay = false;
        this.isAutoPlayAllowed = true;
        this.scheduleControlsHide();
        this.getIntent().getIntExtra("MAIN_COME_FROM", 4);
        final String keyword = this.getIntent().getStringExtra("SEARCH_KEYWORD");
        // A non-empty SEARCH_KEYWORD extra calls setNext_music_numAdd on the matching search point
        // from DataHolder.
        if (keyword != null && keyword.length() > 0) {
            DataHolder.getInstance().getSearchPoint(keyword).setNext_music_numAdd();
        }
        if (this.player != null && this.playlistView != null) {
            this.player.onPlayPrevious();
            this.playlistView.scrollToPosition(this.player.playQueue.getIndex());
        }
        this.onPlayStarted();
        this.refreshPlayback();
        // This line uses player outside the null check above, so it needs a bound player with a
        // current item.
        this.updateTitle(DownloadManager2.getInstance().cleanTitle(this.player.getPlayQueue().getItem().getTitle()), this.player.getSimpleExoPlayer().getDuration());
        if (this.player.currentItem != null) {
            this.descriptionView.setText(this.player.currentItem.getTitle());
        }
    }

    /**
     * onItemClick calls this hook after it switches to a different queue item.
     */
    public void onItemPlayed() {
    }

    /**
     * A new ServiceConnection is made for each bind. onResume can therefore reconnect after
     * disconnectPlayerService has released the old one.
     */
    public void connectPlayerService() {
        this.serviceConnection = this.createServiceConnection();
        this.bindPlayerService();
    }

    /**
     * The callback replaces any earlier one and is run by permissionListener when the result
     * comes. Request code 2 is passed to PermissionUtil.
     */
    public void requestPermission(final PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        PermissionUtil.requestPermission(this, 2, this.permissionListener);
    }

    public void togglePlayPause() {
        // Pausing happens only when playing, but both branches apply the buffering state.
        if (this.player.isPlaying()) {
            this.player.onPlayPause();
            this.applyPlaybackState(PlayerController.STATE_BUFFERING);
        } else {
            this.applyPlaybackState(PlayerController.STATE_BUFFERING);
        }
        // The title is refreshed only when the queue, its current item and that item's title are
        // all present.
        if (this.player != null && this.player.getPlayQueue() != null && this.player.getPlayQueue().getItem() != null && this.player.getPlayQueue().getItem().getTitle() != null) {
            this.updateTitle(DownloadManager2.getInstance().cleanTitle(this.player.getPlayQueue().getItem().getTitle()), this.player.getSimpleExoPlayer().getDuration());
        }
        if (this.player.currentItem != null) {
            this.descriptionView.setText(this.player.currentItem.getTitle());
        }
        // The artwork is shown after every toggle, whatever the item type.
        this.albumArt.setVisibility(View.VISIBLE);
    }

    protected void collapsePlaylist() {
    }

    protected void downloadItem(final PlayQueueItem playQueueItem) {
    }

    /**
     * The first button retries playback with the same error, if a player and an error exist. The
     * second button's listener does nothing.
     */
    public void showPlaybackErrorDialog(final ExoPlaybackException ex) {
        DialogUtil.showErrorDialog(this, new View.OnClickListener() {
            public void onClick(final View view) {
                if (ServicePlayerActivity.this.player != null && ex != null) {
                    ServicePlayerActivity.this.player.retryAfterError(ex);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });
    }

    /**
     * speedMenu is created in bindClickListeners, so this needs setupControls to have run.
     */
    protected void showSpeedMenu() {
        this.speedMenu.show();
    }

    public void updateMediaView(final MedioType medioType) {
        // Audio locks the screen to portrait; video shows its container without changing
        // orientation.
        if (medioType == MedioType.Audio) {
            this.discView.setVisibility(View.VISIBLE);
            this.videoContainer.setVisibility(View.GONE);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Any value other than Audio, null included, shows the video container and leaves the
        // orientation as it is.
        this.discView.setVisibility(View.GONE);
        this.videoContainer.setVisibility(View.VISIBLE);
    }

    public void scheduleControlsHide() {
        // This only acts in landscape: the overlay is hidden 5 s later. Each call
        // replaces any earlier pending message, so the delay counts from the latest call.
        if (this.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.handler.removeMessages(1);
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 5000L);
        }
    }

    /**
     * restartPlayback and the background branch of onPlayerError call this hook after they change
     * items.
     */
    protected void refreshPlayback() {
    }

    /**
     * onClick calls this hook after a play/pause toggle.
     */
    protected void rewindPlayback() {
    }

    /**
     * onClick calls this hook after the next item has started.
     */
    protected void onNextClick() {
    }

    /**
     * onClick calls this hook after the repeat button has been handled.
     */
    protected void onPlayClick() {
    }

    protected void onExtraControlClick() {
    }

    /**
     * onItemChanged calls this hook with the new item when the item is non-null, before the title
     * is updated.
     */
    protected void onItemSelected(final PlayQueueItem playQueueItem) {
    }

    /**
     * onPlaybackChanged calls this hook right after applyPlaybackState, with the same state.
     */
    protected void onPlayerStateChanged(final int state) {
    }

    /**
     * In the foreground, a dialog is shown only for http items, and errors on other items are
     * ignored. In the background, the code moves to another item the way restartPlayback does, but
     * without resetting auto-play or updating the title.
     */
    @Override
    public void onPlayerError(final ExoPlaybackException ex) {
        if (this.isInForeground) {
            if (this.player.getPlayQueue().getItem().getUrl().contains("http")) {
                this.showPlaybackErrorDialog(ex);
            }
            return;
        }
        this.getIntent().getIntExtra("MAIN_COME_FROM", 4);
        final String keyword = this.getIntent().getStringExtra("SEARCH_KEYWORD");
        if (keyword != null && keyword.length() > 0) {
            DataHolder.getInstance().getSearchPoint(keyword).setNext_music_numAdd();
        }
        if (this.player != null && this.playlistView != null) {
            this.player.onPlayPrevious();
            this.playlistView.scrollToPosition(this.player.playQueue.getIndex());
        }
        this.onPlayStarted();
        this.refreshPlayback();
    }

    /**
     * The next-button, restartPlayback and background-error paths call this hook once the item has
     * changed.
     */
    protected void onPlayStarted() {
    }

    /**
     * The player's queue adapter must be available. The drag helper is kept in dragHelper so that
     * onHolderTouch can start drags by hand.
     */
    protected void initPlaylist() {
        (this.playlistView = this.findViewById(R.id.dgdW)).setLayoutManager(new LinearLayoutManager(this));
        this.playlistView.setAdapter(this.player.getPlayQueueAdapter());
        this.playlistView.setClickable(true);
        this.playlistView.setLongClickable(true);
        this.player.getPlayQueueAdapter().setListener(this.createPlaylistListener());
        (this.dragHelper = new ItemTouchHelper(this.createDragCallback())).attachToRecyclerView(this.playlistView);
    }

    /**
     * In landscape, Back rotates to portrait and stays in the activity. Only a Back press in
     * portrait reaches the default handling.
     */
    public void onBackPressed() {
        if (this.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Clicks are dispatched by comparing view ids. An exception in any branch, such as a null
     * player where one is needed, is shown as a long toast instead of propagating.
     */
    @Override
    public void onClick(final View view) {
        if (view == null) {
            return;
        }
        try {
            if (view.getId() == this.repeatButton.getId()) {
                // This marks the press in isPlayRequested; the controller's repeat action is then
                // invoked.
                this.isPlayRequested = true;
                if (this.player != null) {
                    this.player.onRepeatClicked();
                }
                this.onPlayClick();
            } else if (view.getId() == this.nextButton.getId()) {
                // The same reset as in restartPlayback: the pending auto-play window is cancelled,
                // and a later item change can start a new one.
                BackgroundPlayerActivity.pendingAutoPlay = false;
                this.isAutoPlayAllowed = true;
                this.scheduleControlsHide();
                if (this.player != null && this.playlistView != null) {
                    this.player.onPlayNext();
                    this.playlistView.scrollToPosition(this.player.playQueue.getIndex());
                }
                this.onPlayStarted();
                this.onNextClick();
                this.updateTitle(DownloadManager2.getInstance().cleanTitle(this.player.getPlayQueue().getItem().getTitle()), this.player.getSimpleExoPlayer().getDuration());
                if (this.player.currentItem != null) {
                    this.descriptionView.setText(this.player.currentItem.getTitle());
                }
            } else if (view.getId() == this.playPauseButton.getId()) {
                BackgroundPlayerActivity.pendingAutoPlay = false;
                this.isAutoPlayAllowed = true;
                this.scheduleControlsHide();
                if (this.player != null) {
                    this.player.onPlayPause();
                    // The static lastPlayingState keeps the controller's playing state after the
                    // toggle.
                    PlayerController.lastPlayingState = this.player.isPlaying();
                }
                this.rewindPlayback();
            } else if (view.getId() == this.previousButton.getId()) {
                this.restartPlayback();
            } else if (view.getId() == this.shuffleButton.getId()) {
                if (this.player != null) {
                    this.player.onShuffleClicked();
                }
            } else {
                if (view.getId() == this.speedButton.getId()) {
                    this.showSpeedMenu();
                } else if (view.getId() == this.playlistButton.getId()) {
                    this.scrollToCurrent();
                    this.collapsePlaylist();
                    // Visibility is read after collapsePlaylist, so it reflects any change that
                    // the subclass hook made.
                    final boolean playlistShown = this.playlistView.getVisibility() == View.VISIBLE;
                    if (this.playlistView != null && playlistShown) {
                        // refresh the queue at most once per second while the playlist is shown
                        final long currentTimeMillis = System.currentTimeMillis();
                        // For example, clicks at 10.0 s and 10.6 s refresh once. A click at 11.2 s
                        // refreshes again, because it is more than 1000 ms after the last refresh
                        // at 10.0 s.
                        if (currentTimeMillis - this.lastPlaylistClickTime > 1000L) {
                            this.lastPlaylistClickTime = currentTimeMillis;
                            if (this.player != null && this.player.getPlayQueueAdapter() != null) {
                                this.player.getPlayQueueAdapter().refreshDownloads();
                            }
                        }
                    }
                } else if (view.getId() == this.titleArea.getId()) {
                    this.scrollToCurrent();
                } else if (view.getId() == this.controlsContainer.getId()) {
                    // The overlay is toggled according to controlsBar visibility.
                    // setControlsHidden has an effect only in landscape.
                    if (this.isControlsHidden()) {
                        this.setControlsHidden(false);
                    } else {
                        this.setControlsHidden(true);
                    }
                } else if (view.getId() != this.discView.getId()) {
                    if (view.getId() == this.enterFullscreenButton.getId()) {
                        // The screen rotates only when it is in portrait, but
                        // setFullscreenMode(true) is called in both orientations.
                        if (this.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        this.setFullscreenMode(true);
                    } else if (view.getId() == this.exitFullscreenButton.getId()) {
                        if (this.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        this.setFullscreenMode(false);
                    } else if (view.getId() == this.durationView.getId() && this.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        } catch (Exception ex) {
            ToastUtils.showLong(ex.getMessage());
        }
    }

    /**
     * Both branches swap the layout params captured or built in onCreate, so onCreate must have
     * run first. An exception in either branch is swallowed and can leave the layout partly
     * switched.
     */
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        final int orientation = configuration.orientation;
        Log.i("qwe", "onConfigurationChanged: " + orientation);
        try {
            // These values are set before the branch. The portrait branch restores 100 and 250, so
            // only a landscape change keeps 250 and 100.
            this.portraitSpacing = 250;
            this.landscapeSpacing = 100;
            // In landscape, the layout params built in onCreate are applied, the panels become
            // transparent, portrait-only buttons and the playlist are hidden, and
            // the window goes fullscreen.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("qwe", "-------------\u6a2a\u5c4f-------------");
                this.infoLayout.setVisibility(View.GONE);
                // The landscape params are the objects built once in onCreate and reused on every
                // rotation.
                this.topPanel.setLayoutParams(this.topLandscapeParams);
                this.bottomContainer.setLayoutParams(this.bottomLandscapeParams);
                this.discContainer.setLayoutParams(this.discLandscapeParams);
                this.lowerPanel.setLayoutParams(this.lowerParamsRight);
                this.topBar.setLayoutParams(this.topBarParamsBottom);
                this.controlsBar.setLayoutParams(this.controlsBarParamsCenter);
                this.topPanel.setBackgroundColor(Color.TRANSPARENT);
                this.lowerPanel.setBackgroundColor(Color.TRANSPARENT);
                this.topBar.setBackgroundColor(Color.TRANSPARENT);
                this.controlsBar.setBackgroundColor(Color.TRANSPARENT);
                this.albumArtImage.setVisibility(View.GONE);
                this.repeatButton.setVisibility(View.GONE);
                this.playlistButton.setVisibility(View.GONE);
                this.enterFullscreenButton.setVisibility(View.GONE);
                this.landscapeContainer.setVisibility(View.VISIBLE);
                if (this.playlistView != null) {
                    this.playlistView.setVisibility(View.GONE);
                }
                this.setStatusBarVisible(false);
            } else {
                this.portraitSpacing = 100;
                this.landscapeSpacing = 250;
                this.infoLayout.setVisibility(View.VISIBLE);
                Log.i("qwe", "-------------\u7ad6\u5c4f-------------");
                // The portrait params are the originals captured from the inflated layout in
                // onCreate, so this restores the layout to how it was first inflated.
                this.topPanel.setLayoutParams(this.topPortraitParams);
                this.bottomContainer.setLayoutParams(this.bottomPortraitParams);
                this.discContainer.setLayoutParams(this.discPortraitParams);
                this.lowerPanel.setLayoutParams(this.lowerPortraitParams);
                this.topBar.setLayoutParams(this.topPortraitBarParams);
                this.controlsBar.setLayoutParams(this.controlsPortraitParams);
                this.topPanel.setBackgroundColor(Color.BLACK);
                this.lowerPanel.setBackgroundColor(Color.BLACK);
                this.topBar.setBackgroundColor(Color.BLACK);
                this.controlsBar.setBackgroundColor(Color.BLACK);
                this.albumArtImage.setVisibility(View.VISIBLE);
                this.logoImage.setVisibility(View.VISIBLE);
                this.repeatButton.setVisibility(View.VISIBLE);
                this.playlistButton.setVisibility(View.VISIBLE);
                this.enterFullscreenButton.setVisibility(View.VISIBLE);
                this.lowerPanel.setVisibility(View.VISIBLE);
                this.topBar.setVisibility(View.VISIBLE);
                this.controlsBar.setVisibility(View.VISIBLE);
                this.topPanel.setVisibility(View.VISIBLE);
                this.landscapeContainer.setVisibility(View.GONE);
                this.setStatusBarVisible(true);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * true lets the options menu be displayed, but no items are added to it here.
     */
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    /**
     * bindPlayerService uses this intent for each bind.
     */
    public abstract Intent createServiceIntent();

    protected void onCreate(Bundle bundle) {
        // FEATURE_NO_TITLE must be requested before any content is set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // appContext is the activity itself, so orientation checks read this activity's current
        // configuration.
        this.appContext = this;
        this.setContentView(R.layout.j4redirect_requires);
        // rootView holds most of the controls. The views below are looked up in it or in the whole
        // content view.
        this.videoContainer = (this.rootView = this.findViewById(R.id.dcWC)).findViewById(R.id.dpGV);
        this.controlsContainer = this.rootView.findViewById(R.id.dInu);
        this.landscapeContainer = this.rootView.findViewById(R.id.dDzH);
        this.albumArt = this.rootView.findViewById(R.id.dGys);
        this.smallArt = this.rootView.findViewById(R.id.dNYo);
        this.controlsContainer.setOnClickListener(this);
        this.discView = this.findViewById(R.id.dpij);
        this.shareDotView = this.findViewById(R.id.dBLh);
        this.smallArt = this.findViewById(R.id.dNYo);
        this.infoLayout = this.findViewById(R.id.dEba);
        this.albumArtImage = this.findViewById(R.id.dPMx);
        this.logoImage = this.findViewById(R.id.deFZ);
        // The portrait params are taken from the layout before any rotation changes them, so
        // onConfigurationChanged can put them back.
        this.discPortraitParams = (RelativeLayout.LayoutParams) (this.discContainer = this.findViewById(R.id.dIEw)).getLayoutParams();
        final int height = ResourceUtil.getScreenHeight(this);
        final int width = ResourceUtil.getScreenWidth(this);
        // The landscape disc is half the screen width and four fifths of the height, centred
        // (CENTER_IN_PARENT). For example, a 1080x1920 screen gives 540x1536.
        this.discLandscapeParams = new RelativeLayout.LayoutParams(width / 2, height * 4 / 5);
        this.discLandscapeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.topPortraitParams = (RelativeLayout.LayoutParams) (this.topPanel = this.findViewById(R.id.dHQj)).getLayoutParams();
        // The top panel is 300 dp wide in landscape and keeps its portrait height.
        this.topLandscapeParams = new RelativeLayout.LayoutParams(ResourceUtil.dp2px(this, 300.0f), this.topPortraitParams.height);
        this.exitFullscreenButton = this.findViewById(R.id.djej);
        this.exitFullscreenButton.setOnClickListener(this);
        (this.enterFullscreenButton = this.findViewById(R.id.djnn)).setOnClickListener(this);
        this.bottomPortraitParams = (RelativeLayout.LayoutParams) (this.bottomContainer = this.findViewById(R.id.dGvA)).getLayoutParams();
        this.bottomLandscapeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.lowerPortraitParams = (RelativeLayout.LayoutParams) (this.lowerPanel = this.findViewById(R.id.dMYA)).getLayoutParams();
        (this.lowerParamsRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, this.lowerPortraitParams.height)).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.lowerParamsRight.setMargins(0, 0, ResourceUtil.dp2px(this, 5.0f), 0);
        this.topPortraitBarParams = (RelativeLayout.LayoutParams) (this.topBar = this.findViewById(R.id.dEiO)).getLayoutParams();
        (this.topBarParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.topPortraitBarParams.height)).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // setMargins takes pixels, so this bottom margin is 5 px rather than 5 dp.
        this.topBarParamsBottom.setMargins(0, 0, 0, 5);
        this.controlsPortraitParams = (RelativeLayout.LayoutParams) (this.controlsBar = this.findViewById(R.id.dlxm)).getLayoutParams();
        (this.controlsBarParamsCenter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.controlsPortraitParams.height)).addRule(RelativeLayout.CENTER_IN_PARENT);
        this.titleArea = this.rootView.findViewById(R.id.daut);
        this.titleView = this.rootView.findViewById(R.id.dDBR);
        this.descriptionView = this.rootView.findViewById(R.id.dFIq);
        this.repeatButton = this.rootView.findViewById(R.id.dLno);
        this.nextButton = this.rootView.findViewById(R.id.dgBO);
        this.playPauseButton = this.rootView.findViewById(R.id.dBtQ);
        this.previousButton = this.rootView.findViewById(R.id.dmWW);
        this.shuffleButton = this.rootView.findViewById(R.id.djxD);
        this.speedButton = this.rootView.findViewById(R.id.dnmD);
        this.playlistButton = this.rootView.findViewById(R.id.dkyV);
        this.loadingBar = this.rootView.findViewById(R.id.dDOS);
        this.currentTimeView = this.rootView.findViewById(R.id.dKXt);
        this.seekBar = this.rootView.findViewById(R.id.desY);
        this.durationView = this.rootView.findViewById(R.id.dgnV);
        this.seekTimeView = this.rootView.findViewById(R.id.dipQ);
        this.updateShareDot();
        // Events are handled on the main thread, and each VotEvent re-checks the share dot. The
        // subscription is kept so that onDestroy can end it.
        this.voteSubscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof VotEvent) {
                    ServicePlayerActivity.this.updateShareDot();
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
        // The service is bound here. player stays null until onServiceConnected accepts a
        // controller.
        this.serviceConnection = this.createServiceConnection();
        this.bindPlayerService();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ServicePlayerActivity.startProAction);
        // The receiver is kept in a field so that onDestroy can unregister it.
        this.registerReceiver(this.progressReceiver = new ProgressReceiver(), intentFilter);
    }

    /**
     * The service is unbound, the receiver unregistered and the RxBus subscription ended. The
     * static auto-play flag is cleared so that it does not carry over to another screen.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.disconnectPlayerService();
        if (this.progressReceiver != null) {
            this.unregisterReceiver(this.progressReceiver);
        }
        if (this.voteSubscription != null) {
            this.voteSubscription.unsubscribe();
        }
        BackgroundPlayerActivity.pendingAutoPlay = false;
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The Up button closes the activity.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.finish();
        return true;
    }

    /**
     * isPaused tells the next onResume to rebuild the activity and rebind the service.
     */
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser) {
            final String time = TimeFormatter.formatTime(progress / 1000);
            this.currentTimeView.setText(time);
            this.seekTimeView.setText(time);
        }
    }

    /**
     * Results go through PermissionUtil with the same listener that was used for the request, so
     * the stored callback can run.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this.permissionListener);
    }

    protected void onResume() {
        super.onResume();
        PrefsUtil.getBoolean(this.appContext, "IS_NEW_PLAYER_ON", false);
        if (this.isPaused) {
            // The static flag is set before recreate, so the new instance can see that it came
            // from a resume.
            BackgroundPlayerActivity.recreatedFromResume = true;
            // The rebind and the flag reset below still run on this instance after recreate
            // returns.
            this.recreate();
            this.disconnectPlayerService();
            this.connectPlayerService();
            this.isPaused = false;
        }
        this.isInForeground = true;
    }

    /**
     * The saved value is 1 when the video container is visible and 0 otherwise.
     */
    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (!this.isVideoMode()) {
            bundle.putInt("musictype", 0);
            return;
        }
        bundle.putInt("musictype", 1);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        this.isSeeking = true;
        this.seekTimeView.setVisibility(View.VISIBLE);
    }

    protected void onStop() {
        super.onStop();
        this.isInForeground = false;
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (this.player != null && this.player.exoPlayer != null) {
            this.player.exoPlayer.seekTo(seekBar.getProgress());
        }
        this.seekTimeView.setVisibility(View.GONE);
        this.isSeeking = false;
    }

    /**
     * The service connection calls this after setupControls, once the controller has been
     * validated.
     */
    public abstract void onPlayerBound();

    /**
     * disconnectPlayerService calls this while player still refers to the controller, just before
     * the field is cleared.
     */
    public abstract void onPlayerUnbound();

    @Override
    public void onPlaybackChanged(final int state, final int repeatMode, final boolean shuffled, final PlaybackParameters playbackParameters) {
        this.applyPlaybackState(state);
        this.onPlayerStateChanged(state);
        // When the state is buffering and the player is not playing, onPlayPause is invoked.
        if (state == PlayerController.STATE_BUFFERING && !this.player.isPlaying()) {
            this.player.onPlayPause();
        }
        Log.d("dlj==", "repeatMode=" + repeatMode + "=shuffled=" + shuffled);
        this.updateRepeatIcon(repeatMode, shuffled);
        this.onPlaybackParams(playbackParameters);
        if (this.player.getPlayQueue() != null && this.player.getPlayQueue().getItem() != null) {
            this.updateTitle(DownloadManager2.getInstance().cleanTitle(this.player.getPlayQueue().getItem().getTitle()), this.player.getSimpleExoPlayer().getDuration());
        }
        this.scrollToCurrent();
    }

    /**
     * This only has an effect in landscape. true sets the overlay panels to GONE and false makes
     * them VISIBLE again.
     */
    public void setControlsHidden(final boolean hidden) {
        if (this.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (hidden) {
                this.lowerPanel.setVisibility(View.GONE);
                this.topBar.setVisibility(View.GONE);
                this.controlsBar.setVisibility(View.GONE);
                this.topPanel.setVisibility(View.GONE);
                this.landscapeContainer.setVisibility(View.GONE);
            } else {
                this.lowerPanel.setVisibility(View.VISIBLE);
                this.topBar.setVisibility(View.VISIBLE);
                this.controlsBar.setVisibility(View.VISIBLE);
                this.topPanel.setVisibility(View.VISIBLE);
                this.landscapeContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleEvent(final int n, final String s, final String s2) {
    }

    /**
     * Only controlsBar is checked. setControlsHidden and the portrait branch of
     * onConfigurationChanged set it together with the other panels.
     */
    public boolean isControlsHidden() {
        return this.controlsBar.getVisibility() != View.VISIBLE;
    }

    /**
     * This follows updateMediaView, which shows the video container for anything other than Audio.
     * onSaveInstanceState reads it.
     */
    public boolean isVideoMode() {
        return this.videoContainer.getVisibility() == View.VISIBLE;
    }

    public abstract String getPlaylistTitle();

    /**
     * onServiceConnected calls this after the video layout has been moved into controlsContainer,
     * and before the title and controls are set up.
     */
    protected abstract void attachPlayerView();

    protected void onItemLongPress(PlayQueueItem playQueueItem){}

    /**
     * The fullscreen buttons call this after any rotation request, with true for enter and false
     * for exit.
     */
    public void setFullscreenMode(final boolean fullscreen) {
    }

    private void onPlaybackParams(final PlaybackParameters playbackParameters) {
    }

    /**
     * applyPlaybackState, togglePlayPause and the non-final buffering states show or hide this
     * artwork.
     */
    public ImageView albumArt;
    protected ImageView smallArt;

    /**
     * This tag is used for the service connection log lines.
     */
    public abstract String getLogTag();

    protected RelativeLayout videoContainer;
    protected RelativeLayout controlsContainer;
    protected RelativeLayout landscapeContainer;
    public DiscView discView;
    public LinearLayout infoLayout;
    protected ImageView albumArtImage;
    protected ImageView logoImage;
    protected RelativeLayout.LayoutParams topPortraitParams;
    protected RelativeLayout.LayoutParams topLandscapeParams;
    protected View topPanel;
    protected RelativeLayout discContainer;
    protected RelativeLayout.LayoutParams discPortraitParams;
    protected RelativeLayout.LayoutParams discLandscapeParams;
    protected ImageView exitFullscreenButton;
    protected ImageView enterFullscreenButton;
    protected RelativeLayout bottomContainer;
    protected RelativeLayout.LayoutParams bottomPortraitParams;
    protected RelativeLayout.LayoutParams bottomLandscapeParams;
    protected View lowerPanel;
    protected RelativeLayout.LayoutParams lowerPortraitParams;
    /**
     * This is set from bindService's result and cleared by disconnectPlayerService, so unbinding
     * happens at most once per bind.
     */
    private boolean isBound;
    private ServiceConnection serviceConnection;
    /**
     * This is null until onServiceConnected accepts a controller, and again after
     * disconnectPlayerService.
     */
    protected PlayerController player;
    /**
     * This is true only between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean isSeeking;
    protected RelativeLayout.LayoutParams lowerParamsRight;
    protected boolean isPaused;
    protected View topBar;
    private View rootView;
    protected RelativeLayout.LayoutParams topPortraitBarParams;
    protected RelativeLayout.LayoutParams topBarParamsBottom;
    protected View controlsBar;
    public RecyclerView playlistView;
    protected RelativeLayout.LayoutParams controlsPortraitParams;
    /**
     * initPlaylist sets this. Until then, onHolderTouch starts no drag.
     */
    private ItemTouchHelper dragHelper;
    protected RelativeLayout.LayoutParams controlsBarParamsCenter;
    private LinearLayout titleArea;
    private PopupMenu playlistMenu;
    private ImageButton playlistButton;
    public TextView titleView;
    private TextView descriptionView;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView durationView;
    private TextView seekTimeView;
    private ImageButton repeatButton;
    protected ImageButton nextButton;
    private ImageButton shuffleButton;
    protected ImageButton playPauseButton;
    protected ImageButton previousButton;
    public ImageButton speedButton;
    private PopupMenu speedMenu;
    protected ProgressBar loadingBar;
    private ProgressReceiver progressReceiver;
    private Subscription voteSubscription;
    /**
     * ProgressReceiver is registered for this action, and each matching broadcast shows the
     * loading bar.
     */
    public static String startProAction = "ACTION_START_PRO";
    public static String showDownloadExtra = "SHOW_DL";
    /**
     * This starts at 0, so the first playlist-button click with the list visible always refreshes
     * downloads.
     */
    private long lastPlaylistClickTime;
    /**
     * removeGroup depends on every item of a menu sharing one group.
     */
    private static final int MENU_GROUP_SPEED = 61;
    private static final int MENU_GROUP_PITCH = 97;
    /**
     * This is the group of the remove entry in the long-click menu, which is built fresh for each
     * long click.
     */
    private static final int MENU_GROUP_REMOVE = 47;
}
