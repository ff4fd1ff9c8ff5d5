/*
 * Plays served and device songs through the real BackgroundPlayer service under Robolectric. The
 * helpers open the favourites list of a saved session and tap its first song. They then build the
 * player service from the intent the tap started and register its binder so bindService reaches
 * that instance; tapFirstSong also opens the player screen. Tests drive playback through
 * broadcasts, screen views and the queue list, and poll with waitFor, which advances the main
 * looper's clock so delayed posts run. The served list holds Morning Lights, Slow Orbit and Paper
 * Hearts in that order.
 */
package com.music.yizuu.newplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.core.callbacks.ObjectResultCallback;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.playlist.PlayQueueItemHolder;
import com.music.yizuu.newplayer.util.ExoCacheTool;
import com.music.yizuu.server.LocalBackend;
import com.music.player.mvc.activity.EmailSignUpActivity;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.ui.activity.PageActivity;
import com.music.yizuu.ui.activity.PageType;
import com.music.yizuu.ui.activity.PlaylistDetailActivity2;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;
import com.music.yizuu.util.PermissionUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.UIHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayerActivityTest {
    /**
     * Base URL returned by LocalBackend.start, used to build the device songs' stream URLs.
     */
    private static String base;

    /**
     * Started once for the class, before the first test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        base = LocalBackend.start();
    }

    /**
     * Each round sleeps 10 ms and idles the main looper for 50 ms of its clock, so delayed
     * messages fire; 6000 rounds give about 60 s of real time. On timeout it returns quietly and
     * leaves the caller's assertion to fail.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Taps the first song of a served playlist and opens the player the tap starts, bound to its
     * service. The notification's repeat button is pressed first (repeat one): the host plays a
     * clip at once, and the song is to stay on.
     */
    static BackgroundPlayerActivity tapFirstSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tapFirstSongOnly();
        app.sendBroadcast(new Intent(BackgroundPlayer.ACTION_REPEAT));
        // The player screen is built from the activity intent the tap started. tapFirstSongOnly
        // only peeked at that intent, so it is still queued here.
        return Robolectric.buildActivity(BackgroundPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Taps the first song of the served favourites and runs the player service the tap starts. */
    static PlayerController tapFirstSongOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A saved session with uid u1 lets the favourites list load; the sign-up test later waits
        // for the uid to move away from u1.
        UserSession.save("u1", "201", new UserInfo());
        Intent open = new Intent(App.getAppContext(), PlaylistDetailActivity2.class)
                .putExtra(PlaylistDetailActivity2.KEY_ID, "fav").putExtra(PlaylistDetailActivity2.KEY_TYPE, 1);
        PlaylistDetailActivity2 list = Robolectric.buildActivity(PlaylistDetailActivity2.class, open).setup().get();
        RecyclerView songs = list.findViewById(R.id.inag);
        // Waits for at least three rows and a bound first holder, since the click needs a view.
        waitFor(() -> songs.getAdapter().getItemCount() >= 3 && songs.findViewHolderForAdapterPosition(0) != null);
        songs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Peeking leaves the activity intent queued for callers that open the player screen.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Robolectric only records started services, so the test builds BackgroundPlayer from the
        // recorded intent and runs its start command itself.
        Intent start = shadowOf(app).getNextStartedService();
        BackgroundPlayer service = Robolectric.buildService(BackgroundPlayer.class, start).create().startCommand(0, 1).get();
        // Registering the binder makes bindService calls for BackgroundPlayer reach this service
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundPlayer.class), service.onBind(start));
        return ((PlayerServiceBinder) service.onBind(start)).getPlayerInstance();
    }

    @Test
    public void aTappedSongStartsByItselfAndTheNextSongPlaysAfterIt() throws Exception {
        PlayerController player = tapFirstSongOnly();
        // The host plays a clip at once: each song ends and the next one plays, to the last.
        waitFor(() -> player.getPlayState() == PlayerController.STATE_COMPLETED);
        // With no repeat set, each clip ends and the next one plays until the third song, at index
        // 2, completes.
        assertEquals(2, player.getPlayQueue().getIndex());
        assertEquals("Paper Hearts", player.currentItem.getTitle());
    }

    @Test
    public void underRepeatAllTheQueueMovesOnToTheNextSong() throws Exception {
        PlayerController player = tapFirstSongOnly();
        // Repeat cycles off, one, all.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BackgroundPlayer.ACTION_REPEAT));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BackgroundPlayer.ACTION_REPEAT));
        waitFor(() -> player.getPlayQueue().getIndex() == 1);
        assertEquals("Slow Orbit", player.getPlayQueue().getItem().getTitle());
    }

    @Test
    public void onePressOfPlayAfterTheLastSongEndedPlaysItAgain() throws Exception {
        PlayerController player = tapFirstSongOnly();
        waitFor(() -> player.getPlayState() == PlayerController.STATE_COMPLETED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BackgroundPlayer.ACTION_PLAY_PAUSE));
        // Idling lets the broadcast reach the player before playWhenReady is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.exoPlayer.getPlayWhenReady());
        // The 3 s clip may play to its end again before a wait sees it playing: it must not pause.
        waitFor(() -> player.getPlayState() != PlayerController.STATE_BUFFERING);
        assertNotEquals(PlayerController.STATE_PAUSED, player.getPlayState());
    }

    @Test
    public void playedSongsAreRecentlyPlayedOnceEachNewestFirstWithTheirArtists() throws Exception {
        PlayerController player = tapFirstSongOnly();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This first screen is set up only so it is open while the songs play; its instance is not
        // kept.
        Robolectric.buildActivity(BackgroundPlayerActivity.class, open).setup();
        waitFor(() -> player.getPlayState() == PlayerController.STATE_COMPLETED);
        // The player screen opened again hears the playing song again.
        BackgroundPlayerActivity screen = Robolectric.buildActivity(BackgroundPlayerActivity.class, open).setup().get();
        UIHelper.openRecentList(screen);
        PlaylistDetailActivity2 recent = Robolectric.buildActivity(PlaylistDetailActivity2.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        List<Song> songs = ((PlaylistSongAdapter) ((RecyclerView) recent.findViewById(R.id.inag)).getAdapter()).getSongs();
        // The songs played in the order Morning Lights, Slow Orbit, Paper Hearts. The recent list
        // reverses that and holds each song once, although a second screen saw the last song
        // again.
        assertEquals("Paper Hearts/Mira Sol, Slow Orbit/Ana Vell, Morning Lights/Ana Vell",
                songs.stream().map(song -> song.song_name + "/" + song.artist_name).collect(Collectors.joining(", ")));
    }

    @Test
    public void aTappedSongPlaysByItselfAndItsNotificationButtonsDriveIt() throws Exception {
        BackgroundPlayerActivity screen = tapFirstSong();
        PlayerController player = screen.player;
        // The repeat-one press made by tapFirstSong keeps Morning Lights on, so its play state can
        // be read.
        waitFor(() -> player.getPlayState() == PlayerController.STATE_PLAYING);
        assertTrue(player.isPlaying());
        assertEquals("Morning Lights", player.currentItem.getTitle());
        // 123789 is the id under which the player's notification is looked up; its expanded view
        // must use the a9font_openwork layout.
        Notification shown = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123789);
        assertEquals(R.layout.a9font_openwork, shown.bigContentView.getLayoutId());

        screen.sendBroadcast(new Intent(BackgroundPlayer.ACTION_PLAY_PAUSE));
        waitFor(() -> player.getPlayState() == PlayerController.STATE_PAUSED);
        assertFalse(player.isPlaying());
        // A seek while paused (the screen's seek bar let go) buffers and stays paused.
        SeekBar seekBar = screen.findViewById(R.id.desY);
        seekBar.setProgress(1000);
        screen.onStopTrackingTouch(seekBar);
        waitFor(() -> player.getPlayState() == PlayerController.STATE_PAUSED);
        assertFalse(player.isPlaying());
        screen.sendBroadcast(new Intent(BackgroundPlayer.ACTION_PLAY_NEXT));
        // Next from the notification also resumes playback, so the wait needs both index 1 and the
        // playing state.
        waitFor(() -> player.getPlayQueue().getIndex() == 1 && player.getPlayState() == PlayerController.STATE_PLAYING);
        assertTrue(player.isPlaying());
        assertEquals(1, player.getPlayQueue().getIndex());
        // The screen's next button lands on the next song, playing.
        screen.findViewById(R.id.dgBO).performClick();
        waitFor(() -> player.getPlayState() == PlayerController.STATE_PLAYING && player.getPlayQueue().getIndex() != 1);
        // From index 1, the screen's next button lands on index 2, Paper Hearts.
        assertEquals("Paper Hearts", player.currentItem.getTitle());
        assertTrue(player.isPlaying());
    }

    @Test
    public void theQueueIsReorderedByDraggingARowAndShuffledByItsButton() throws Exception {
        BackgroundPlayerActivity screen = tapFirstSong();
        PlayerController player = screen.player;
        waitFor(() -> player.getPlayState() == PlayerController.STATE_PLAYING);
        PlayQueueItem first = player.getPlayQueue().getItem(0);
        // The dkyV view shows the queue list; waiting for a holder at position 2 makes sure three
        // rows are laid out before the touch.
        screen.findViewById(R.id.dkyV).performClick();
        RecyclerView rows = screen.playlistView;
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // Press the first row's title and drag it two rows down.
        View title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dnFL);
        int rowHeight = rows.getChildAt(0).getHeight();
        float x = title.getLeft() + 4;
        float y = title.getTop() + 4;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of 0.6 row height each bring the finger 2.4 rows down. Waiting for layout
        // after each move lets the list apply the swaps before the next one.
        for (int step = 1; step <= 4; step++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, y + step * rowHeight * 0.6f, 0));
            waitFor(() -> !rows.isLayoutRequested());
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 2.4f * rowHeight, 0));
        assertEquals(first, player.getPlayQueue().getItem(2));
        // The dragged row is the playing song, so the current item stays the same and the queue
        // index follows it to 2.
        assertEquals(first, player.currentItem);
        assertEquals(2, player.getPlayQueue().getIndex());

        screen.findViewById(R.id.djxD).performClick();
        assertTrue(player.getPlayQueue().isShuffled());
        // The playing song leads the shuffled queue.
        assertEquals(first, player.getPlayQueue().getItem(0));
        assertEquals(0, player.getPlayQueue().getIndex());
    }

    @Test
    public void playNextOnAQueueRowPutsItsSongRightAfterThePlayingOneAndKeepsTheRest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front for the device-song path.
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS_STORAGE);
        // A device song's row icon opens the queue popup while the screen plays music.
        SharedPrefs.put(app, "MUSIC_TYPE2", false);
        List<LocalMusic> songs = new ArrayList<>();
        for (String name : new String[]{"Blue Hour", "Night Drive", "Dawn Chorus"}) {
            // Each device song points at the backend clip URL; Blue Hour, at index 0, is the song
            // expected to play.
            songs.add(new LocalMusic(null, null, name, base + "media/clip.wav?s=3", 3000, 0, 0, name));
        }
        PlayerLauncher.launch(Robolectric.buildActivity(Activity.class).setup().get(), songs, 0, 0, 0);
        Intent start = shadowOf(app).getNextStartedService();
        BackgroundPlayer service = Robolectric.buildService(BackgroundPlayer.class, start).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundPlayer.class), service.onBind(start));
        // Repeat one keeps Blue Hour playing while the queue is changed.
        app.sendBroadcast(new Intent(BackgroundPlayer.ACTION_REPEAT));
        BackgroundPlayerActivity screen = Robolectric.buildActivity(BackgroundPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        PlayerController player = screen.player;
        waitFor(() -> player.getPlayState() == PlayerController.STATE_PLAYING);
        screen.findViewById(R.id.dkyV).performClick();
        RecyclerView rows = screen.playlistView;
        // Waits until row 2 is bound. Row 2 is Dawn Chorus; its status icon opens the popup dialog
        // read next, whose second child is Play next.
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        ((PlayQueueItemHolder) rows.findViewHolderForAdapterPosition(2)).statusIcon.performClick();
        ViewGroup popup = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        TextView playNext = (TextView) popup.getChildAt(1);
        assertEquals("Play next", playNext.getText().toString());
        // Clearing the recorded services leaves the one started by Play next as the next one to
        // read.
        shadowOf(app).clearStartedServices();
        playNext.performClick();
        // The intent is delivered by hand with start id 2, since Robolectric only records it.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Dawn Chorus goes right after Blue Hour, which plays on; the queue as it was follows.
        assertEquals("Blue Hour, Dawn Chorus, Night Drive, Dawn Chorus", player.getPlayQueue().getStreams().stream()
                .map(PlayQueueItem::getTitle).collect(Collectors.joining(", ")));
        // Play next only inserts, so playback stays on Blue Hour and keeps playing.
        assertEquals("Blue Hour", player.currentItem.getTitle());
        assertEquals(PlayerController.STATE_PLAYING, player.getPlayState());
    }

    @Test
    public void theSleepTimerSetFromTheMoreMenuStopsPlaybackWhenItsTimeIsUp() throws Exception {
        // The TestScheduler stands in for the io scheduler, so the sleep timer's delay passes only
        // when the test advances it.
        TestScheduler clock = new TestScheduler();
        try {
            BackgroundPlayerActivity screen = tapFirstSong();
            PlayerController player = screen.player;
            waitFor(() -> player.getPlayState() == PlayerController.STATE_PLAYING);
            // The song's stream resolves on the io scheduler too: the test's clock takes io once the song plays.
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
            // dgQJ opens the more menu, whose ipeb entry opens the sleep timer dialog.
            screen.findViewById(R.id.dgQJ).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ipeb).performClick();
            // The sleep timer dialog: ten minutes.
            ShadowDialog.getLatestDialog().findViewById(R.id.ikjl).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // 599 s is one second short of ten minutes, so playback must still be on; the next
            // second reaches 600 s and stops it.
            clock.advanceTimeBy(599, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(player.isPlaying());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            waitFor(() -> !player.isPlaying());
            assertFalse(player.isPlaying());
        } finally {
            // Resetting RxJavaPlugins in finally restores the real io scheduler even when an
            // assertion fails, so later tests do not run on the test clock.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void turningTheScreenOffWhilePlayingOpensTheLockScreenUnlessTheSettingIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackgroundPlayerActivity screen = tapFirstSong();
        waitFor(() -> screen.player.getPlayState() == PlayerController.STATE_PLAYING);
        // A value of 2 suppresses the lock screen and 1 opens it, as the two halves of this test
        // show.
        SharedPrefs.put(app, "USER_SELF_SHOW_LOCK", 2);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the screen-off broadcast started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        SharedPrefs.put(app, "USER_SELF_SHOW_LOCK", 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The second broadcast, with the setting at 1, starts MyLockScreenActivity.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLockScreenActivity.class.getName(), lock.getComponent().getClassName());
        MyLockScreenActivity lockScreen = Robolectric.buildActivity(MyLockScreenActivity.class, lock).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The lock screen shows the playing song's title.
        assertEquals("Morning Lights", ((TextView) lockScreen.findViewById(R.id.dDBR)).getText().toString());
    }

    @Test
    public void aStreamedSongLandsInThePlayersCache() throws Exception {
        BackgroundPlayerActivity screen = tapFirstSong();
        PlayerController player = screen.player;
        waitFor(() -> player.getPlayState() == PlayerController.STATE_PLAYING);
        // The playing song's id is the key checked in the cache below.
        String id = player.currentItem.getId();
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        boolean[] cached = new boolean[1];
        ObjectResultCallback check = new ObjectResultCallback() {
            @Override
            public void onSuccess(int statusCode, Object body) {
                cached[0] = true;
            }

            @Override
            public void onFailure(int statusCode, String message) {
            }
        };
        // Each round asks the cache again, since the stream may still be loading; the first
        // onSuccess ends the wait.
        waitFor(() -> {
            ExoCacheTool.checkPreload(id, check);
            return cached[0];
        });
        assertTrue(cached[0]);
    }

    /** The songs the favourites list shows, as a user opens it. */
    static List<Song> favourites() throws InterruptedException {
        Intent open = new Intent(App.getAppContext(), PlaylistDetailActivity2.class)
                .putExtra(PlaylistDetailActivity2.KEY_ID, "fav").putExtra(PlaylistDetailActivity2.KEY_TYPE, 1);
        PlaylistDetailActivity2 list = Robolectric.buildActivity(PlaylistDetailActivity2.class, open).setup().get();
        PlaylistSongAdapter songs = (PlaylistSongAdapter) ((RecyclerView) list.findViewById(R.id.inag)).getAdapter();
        // Loaded when its loading view is gone: an empty list is an answer too.
        View loading = list.findViewById(R.id.iovp);
        waitFor(() -> loading.getVisibility() == View.GONE);
        return songs.getSongs();
    }

    @Test
    public void signedInTheFavouriteControlKeepsTheSongOnTheServerSignedOutItOpensTheSongMenu() throws Exception {
        BackgroundPlayerActivity screen = tapFirstSong();
        waitFor(() -> screen.player.getPlayState() == PlayerController.STATE_PLAYING);
        // Signing up a new account through the form replaces the u1 session saved by tapFirstSong.
        EmailSignUpActivity signUp = Robolectric.buildActivity(EmailSignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.ijve)).setText("cy@example.com");
        ((EditText) signUp.findViewById(R.id.inhs)).setText("tune2play");
        ((EditText) signUp.findViewById(R.id.iean)).setText("tune2play");
        signUp.findViewById(R.id.ilja).performClick();
        // The uid moving away from u1 marks the sign-up as done.
        waitFor(() -> !"u1".equals(UserSession.getUid()));
        // The list opened once keeps the account's favourites on the device; the tap's song joins them.
        assertTrue(favourites().isEmpty());
        // dnmD is the player screen's favourite control; while signed in, it adds the playing song
        // to the account.
        screen.findViewById(R.id.dnmD).performClick();
        // Polls the session's online favourites for the new uid until the server's answer has been
        // stored.
        waitFor(() -> !UserSession.getOnlineFavoriteSongs(UserSession.getUid()).isEmpty());
        Song favourite = favourites().get(0);
        assertEquals("Morning Lights by Ana Vell", favourite.song_name + " by " + favourite.artist_name);

        PageActivity settings = Robolectric.buildActivity(PageActivity.class, new Intent(screen, PageActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", PageType.SETTING.getValue())).setup().get();
        // iowx starts sign-out, and logout_confirm confirms it in the dialog.
        settings.findViewById(R.id.iowx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_confirm).performClick();
        // A fresh player screen is built from the first screen's intent, so the control is tried
        // on a screen created after sign-out.
        BackgroundPlayerActivity again = Robolectric.buildActivity(BackgroundPlayerActivity.class, screen.getIntent()).setup().get();
        again.findViewById(R.id.dnmD).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Signed out, the favourites list shows none of the account's songs.
        assertTrue(favourites().isEmpty());
    }
}
