/*
 * Plays one local file full screen with a SimpleExoPlayer and its own controls instead of the
 * PlayerView's: initData builds the player from the "path" extra, starts it, and wires back,
 * play/pause, retry and the seek bar. A main-thread task refreshes the seek bar and time texts
 * every second until onDestroy stops it and releases the player; buffering and errors toggle the
 * spinner and the retry button.
 */
package com.music.yizuu.newplayer.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.newplayer.util.TimeFormatter;
import com.music.yizuu.view.videogesture.ShowChangeLayout;
import com.music.yizuu.view.videogesture.VideoGestureRelativeLayout;

import java.io.File;

/**
 * Full-screen player for a video file on the device, opened with its "title" and "path".
 */
public class BackgroundPlayerFullScreenActivity extends BaseActivity implements Player.Listener {

    RelativeLayout rl_playerview_container;
    PlayerView player_view;
    RelativeLayout rl_control;
    ImageView iv_back;
    ImageView iv_back2;
    TextView tv_title2;
    View view_progress_bar;
    ProgressBar control_progress_bar;
    Button btn_retry;
    LinearLayout ly_button;
    ImageView startOrStop;
    TextView progressCurrentTime;
    SeekBar progressSeekBar;
    TextView end_time;
    ImageView iv_screen_da;
    VideoGestureRelativeLayout ly_VG;
    ShowChangeLayout scl;
    ImageView ivScreenLock;
    ImageView tv_down;
    RelativeLayout rl_native_all;
    LinearLayout ll_ad_stop_view;
    ImageView iv_native_close;

    SimpleExoPlayer player;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms from initData's first post on; positions are milliseconds and
     * TimeFormatter gets whole seconds, e.g. 65400 ms as 65.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // getDuration is negative until the length is known, so the bar's maximum stays 0
            // until then.
            long duration = Math.max(0, player.getDuration());
            progressSeekBar.setMax((int) duration);
            progressSeekBar.setProgress((int) player.getCurrentPosition());
            progressCurrentTime.setText(TimeFormatter.format(player.getCurrentPosition() / 1000));
            end_time.setText(TimeFormatter.format(duration / 1000));
            progressHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_background_player_full_screen;
    }

    @Override
    protected void initData() {
        tv_title2.setText(getIntent().getStringExtra("title"));
        player = new SimpleExoPlayer.Builder(this).build();
        // The listener is added before prepare so the first buffering state already shows the
        // spinner.
        player.addListener(this);
        player_view.setPlayer(player);
        player_view.setUseController(false);
        // The "path" extra must be set: new File(null) throws.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(getIntent().getStringExtra("path")))));
        player.prepare();
        player.setPlayWhenReady(true);
        progressHandler.post(progressTask);

        iv_back.setOnClickListener(v -> finish());
        ly_button.setOnClickListener(v -> {
            // Flips playWhenReady, then picks the icon from the new value.
            player.setPlayWhenReady(!player.getPlayWhenReady());
            startOrStop.setImageResource(player.getPlayWhenReady() ? R.drawable.g20brittle_forward : R.drawable.u2feller_remind);
        });
        btn_retry.setOnClickListener(v -> {
            // After an error the player is idle; prepare loads the same media item again.
            btn_retry.setVisibility(View.GONE);
            player.prepare();
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in the progress task also calls this, with fromUser false; only a
                // drag by the user seeks, otherwise every tick would seek.
                if (fromUser) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        control_progress_bar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        control_progress_bar.setVisibility(View.GONE);
        btn_retry.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        // The task is removed before release so it never reads the released player.
        progressHandler.removeCallbacks(progressTask);
        player.release();
        super.onDestroy();
    }
}
