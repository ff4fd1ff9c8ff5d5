/*
 * Drives the radio feature end to end under Robolectric against a local backend. Each test first
 * calls playFirstStation, which shows the radio fragment, taps its first station, builds the
 * background radio service from the recorded intent, registers it for binding and opens the player
 * screen. Tests then poll with idle until the state they expect appears. They cover playback of
 * the tapped station, the favourite heart for guests and signed-in users, deleting a favourite
 * from the list screen, and a one-minute sleep timer. The player field is written by the helper
 * and read by the tests, so the helper must run first.
 */
package com.music.yizuu.newplayer.player.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.music.yizuu.ui.activity.YoutubeVideoActivityTest.served;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.CountryRadioActivity;
import com.music.yizuu.ui.activity.RadioListActivity;
import com.music.yizuu.util.LoginChecker;
import com.music.yizuu.ui.fragment.RadioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest {

    /**
     * Each round sleeps 10 ms of real time so background work can finish, then advances the main
     * looper 50 ms to run what it posted; callers cap their loops at 6000 rounds, about a minute
     * of sleeping.
     */
    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Null until playFirstStation sets it from the service's binder.
     */
    private RadioPlayer player;

    /** Taps the radio tab's first station and runs the radio service and screen it starts. */
    private RadioPlayerActivity playFirstStation() throws Exception {
        // Called in each test through this helper; its return value is not used here.
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RadioFragment()).commitNow();
        RecyclerView stations = tab.findViewById(R.id.ifhh);
        // Waits for the station list to fill; getChildAt(0) below would be null if the loop ran
        // out first.
        for (int i = 0; i < 6000 && stations.getChildCount() == 0; i++) {
            idle(1);
        }
        stations.getChildAt(0).performClick();

        Intent start = shadowOf(app).getNextStartedService();
        BackgroundRadioPlayer service = Robolectric.buildService(BackgroundRadioPlayer.class, start).create().startCommand(0, 1).get();
        // Maps a bindService call for BackgroundRadioPlayer to this service's binder, so the
        // player screen binds to the same instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BackgroundRadioPlayer.class),
                new ComponentName(app, BackgroundRadioPlayer.class), service.onBind(start));
        player = ((RadioPlayerServiceBinder) service.onBind(start)).getPlayerInstance();
        // Repeat one: the host plays the clip at once, and the station is to stay on.
        player.onRepeatClicked();
        // Built from the activity start the station tap recorded, after the service is registered
        // so the screen's bind can succeed.
        return Robolectric.buildActivity(RadioPlayerActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aTappedStationPlaysInTheRadioPlayer() throws Exception {
        RadioPlayerActivity screen = playFirstStation();
        // Playback counts as started once the ExoPlayer position moves past 0.
        for (int i = 0; i < 6000 && player.getExoPlayer().getCurrentPosition() == 0; i++) {
            idle(1);
        }

        assertFalse(screen.isFinishing());
        assertEquals("Harbor FM", player.getPlayQueue().getItem().getTitle());
        assertTrue(player.getPlayQueue().getItem().getUrl().startsWith("http://127.0.0.1:"));
        assertTrue(player.getExoPlayer().getCurrentPosition() > 0);
        // currentRadio is read through the class, not this player instance.
        assertEquals("911", RadioPlayer.currentRadio.id);
        // The screen bound before buffering, and one opened while it plays, leave it playing.
        assertTrue(player.isPlaying());
        Robolectric.buildActivity(RadioPlayerActivity.class, screen.getIntent()).setup();
        idle(2);
        assertTrue(player.isPlaying());
    }

    @Test
    public void theHeartKeepsTheStationInTheFavouritesListWhereItsMenuDeletesIt() throws Exception {
        RadioPlayerActivity screen = playFirstStation();
        // Taps the heart; the loop waits until the button shows as selected.
        screen.findViewById(R.id.dOzL).performClick();
        for (int i = 0; i < 6000 && !screen.favouriteButton.isSelected(); i++) {
            idle(1);
        }

        // A fresh radio home screen; its section list must have at least two rows before the first
        // section's more link is tapped, and the test treats that first section as the favourites.
        CountryRadioActivity home = Robolectric.buildActivity(CountryRadioActivity.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.ifhh);
        for (int i = 0; i < 6000 && sections.getChildCount() < 2; i++) {
            idle(1);
        }
        sections.getChildAt(0).findViewById(R.id.radio_section_more).performClick();
        RadioListActivity favourites = Robolectric.buildActivity(RadioListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = favourites.findViewById(R.id.djXZ);
        // The adapter may still be unset when the screen opens, so the check guards against null
        // before reading the count.
        for (int i = 0; i < 6000 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            idle(1);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Harbor FM", ((TextView) list.getChildAt(0).findViewById(R.id.iljw)).getText().toString());

        // Opens the row's menu, then clicks a view in the latest dialog to delete the entry.
        list.getChildAt(0).findViewById(R.id.ifjq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ikwl).performClick();
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() > 0; i++) {
            idle(1);
        }
        assertEquals(0, list.getAdapter().getItemCount());
        // After the delete no saved station remains, while getRadioList still returns one entry.
        assertTrue(LoginChecker.getSavedRadios().isEmpty());
        assertEquals(1, LoginChecker.getRadioList().size());
    }

    @Test
    public void signedInAKeptStationsHeartShowsFilledOnReopenAndATapTakesItOut() throws Exception {
        // A session for r41 is saved before the screen opens, so the heart uses the signed-in path
        // and the backend's favourites for that uid.
        UserSession.save("r41", "fav", new UserInfo());
        RadioPlayerActivity screen = playFirstStation();
        // Favourites URL for r41 on the base held in the BaseUrl system property; served returns
        // its body as text for the polls below.
        URL kept = new URL(System.getProperty(BaseUrl.PROPERTY) + "api/radio/favorites?uid=r41");
        screen.findViewById(R.id.dOzL).performClick();
        // Polls until the backend's list holds station 911.
        for (int i = 0; i < 6000 && !served(kept).contains("\"id\":\"911\""); i++) {
            idle(1);
        }

        // A reopened screen must show the heart selected without another tap.
        RadioPlayerActivity again = Robolectric.buildActivity(RadioPlayerActivity.class, screen.getIntent()).setup().get();
        for (int i = 0; i < 6000 && !again.favouriteButton.isSelected(); i++) {
            idle(1);
        }
        assertTrue(again.favouriteButton.isSelected());
        again.findViewById(R.id.dOzL).performClick();
        for (int i = 0; i < 6000 && again.favouriteButton.isSelected(); i++) {
            idle(1);
        }
        assertFalse(again.favouriteButton.isSelected());
        // The second tap must also drop 911 from the backend's list, not just clear the button.
        assertFalse(served(kept).contains("\"id\":\"911\""));
    }

    @Test
    public void aStationPickedToStopAfterOneMinuteStopsThen() throws Exception {
        RadioPlayerActivity screen = playFirstStation();
        for (int i = 0; i < 6000 && !player.isPlaying(); i++) {
            idle(1);
        }
        // Opens the sleep-timer dialog; the test sets the NumberPicker at child index 1 of the
        // dialog's view to 1.
        screen.findViewById(R.id.dmRo).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1)).setValue(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the timer must not stop playback at once.
        assertTrue(player.isPlaying());

        // Advancing only the main looper clock by 61 seconds, one past the chosen minute, must be
        // enough for playback to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(player.isPlaying());
    }
}
