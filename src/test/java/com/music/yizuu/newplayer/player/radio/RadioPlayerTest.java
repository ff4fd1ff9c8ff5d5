package com.music.yizuu.newplayer.player.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.fragment.RadioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest {

    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aTappedStationPlaysInTheRadioPlayer() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RadioFragment()).commitNow();
        RecyclerView stations = tab.findViewById(R.id.ifhh);
        for (int i = 0; i < 500 && stations.getChildCount() == 0; i++) {
            idle(1);
        }
        stations.getChildAt(0).performClick();

        Intent start = shadowOf(app).getNextStartedService();
        BackgroundRadioPlayer service = Robolectric.buildService(BackgroundRadioPlayer.class, start).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BackgroundRadioPlayer.class),
                new ComponentName(app, BackgroundRadioPlayer.class), service.onBind(start));
        RadioPlayerActivity screen = Robolectric.buildActivity(RadioPlayerActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        RadioPlayer player = ((RadioPlayerServiceBinder) service.onBind(start)).getPlayerInstance();
        player.startStream();
        for (int i = 0; i < 300 && player.getExoPlayer().getCurrentPosition() == 0; i++) {
            idle(1);
        }

        assertFalse(screen.isFinishing());
        assertEquals("Harbor FM", player.getPlayQueue().getItem().getTitle());
        assertTrue(player.getPlayQueue().getItem().getUrl().startsWith("http://127.0.0.1:"));
        assertTrue(player.getExoPlayer().getCurrentPosition() > 0);
        assertEquals("911", RadioPlayer.currentRadio.id);
    }
}
