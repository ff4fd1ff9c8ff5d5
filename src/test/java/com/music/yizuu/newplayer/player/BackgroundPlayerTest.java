/*
 * Runs a Robolectric test that starts a local backend once for the class and builds a two-item
 * queue whose items both point at a clip on that backend. The queue is handed to the launcher from
 * a throwaway activity, and the service intent that records is used to build and start the
 * background player service by hand. The player taken from the service's binder is played while
 * the main looper is advanced, until the queue index leaves zero. The test passes when playback
 * has reached the second item.
 */
package com.music.yizuu.newplayer.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.music.yizuu.newplayer.playlist.SelfPlayQueue;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.PlayerLauncher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.schabi.newpipe.extractor.stream.StreamInfo;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayerTest {
    /**
     * Base URL returned by the local backend; it is set once before any test runs and prefixed to
     * each item's media path.
     */
    private static String base;

    @BeforeClass
    public static void server() throws Exception {
        base = LocalBackend.start();
    }

    @Test
    public void queueStartedThroughLauncherPlaysOnToNextItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<StreamInfo> infos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            StreamInfo info = new StreamInfo();
            info.name = "clip" + i;
            info.url = base + "media/clip.wav?s=1";
            infos.add(info);
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric only records the service start, so the next line reads the recorded intent
        // instead of a running service.
        PlayerLauncher.playQueue(screen, new SelfPlayQueue(0, infos), 0, 0);
        Intent start = shadowOf(app).getNextStartedService();
        // The binder cast on the next line expects onBind to return a PlayerServiceBinder for this
        // intent.
        BackgroundPlayer service = Robolectric.buildService(BackgroundPlayer.class, start).create().startCommand(0, 1).get();
        PlayerController player = ((PlayerServiceBinder) service.onBind(start)).getPlayerInstance();
        player.play();
        // Up to 3000 rounds, each sleeping 20 ms of real time and advancing the main looper 100
        // ms, so at most about a minute of wall time; the loop stops once the index moves off 0.
        for (int i = 0; i < 3000 && player.getPlayQueue().getIndex() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Index 1 and the title clip1 show the player reached the second entry by itself, with no
        // skip call.
        assertEquals(1, player.getPlayQueue().getIndex());
        assertEquals("clip1", player.currentItem.getTitle());
    }
}
