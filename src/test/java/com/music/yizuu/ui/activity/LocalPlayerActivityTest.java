/*
 * Checks the local-file player screen and what hangs off it. An audio view intent must resolve to
 * the main screen, the player must show the file's name, and its notification must lead back
 * through the main screen to the player. A closed playlist popup and a closed player screen must
 * no longer react to removal events or track changes. The tone and openPlayer helpers prepare the
 * first three tests, while the last test drives the play service alone with its stop action.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.event.RemoveLocalEvent;
import com.music.yizuu.ll.PlayService;
import com.music.yizuu.localplayer.LocalPlayerController;
import com.music.yizuu.localplayer.Music;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.popwindow.PlayListPopup;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalPlayerActivityTest {

    @Test
    public void aLocalFilePlaysOnTheLocalPlayerWhoseNotificationOpensItAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = tone(app);
        // An audio file opened from another app comes to the launcher screen.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg");
        // This only checks which activity the package manager resolves the view intent to; the
        // player screen itself is built directly below.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        LocalPlayerActivity player = openPlayer(app, song).get();
        // The title view shows the name without its extension, while the notification checked
        // below carries the full name tone.mp3.
        assertEquals("tone", ((TextView) player.findViewById(R.id.dmcD)).getText().toString());

        // The local player's notification shows the track; tapping it opens the player screen.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first notification Robolectric recorded; the test takes it to be the local
        // player's.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("tone.mp3", notification.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent records an activity start instead of launching a screen, so
        // the started intent is read back from the application.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("navigate_localplaying", main.getAction());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent next;
        // Building the main screen with that intent makes it start further activities. The loop
        // pops recorded starts until one targets LocalPlayerActivity or none remain.
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && !LocalPlayerActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(LocalPlayerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aClosedPlayListPopupNoLongerTakesRemoveEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = tone(app);
        LocalPlayerActivity player = openPlayer(app, song).get();
        // The tap opens the popup that the activity keeps in playListPopup, and idling lets it
        // finish showing before the field is read.
        player.findViewById(R.id.dBUx).performClick();
        ShadowLooper.idleMainLooper();
        PlayListPopup popup = player.playListPopup;
        // Only whole-list onChanged calls are counted, so a nonzero count after closing means the
        // closed popup still redrew its list.
        AtomicInteger redraws = new AtomicInteger();
        ((RecyclerView) popup.getContentView().findViewById(R.id.igqe)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        redraws.incrementAndGet();
                    }
                });
        // The ifuy click is taken as closing the popup, and idling runs the close before the
        // removal event is posted.
        popup.getContentView().findViewById(R.id.ifuy).performClick();
        ShadowLooper.idleMainLooper();
        // Posts a removal of an empty Song at position 0 on the shared bus. A count of 0
        // afterwards shows that the closed popup did not redraw its list for it.
        RxBus.getInstance().post(new RemoveLocalEvent(new Song(), 0, false));
        ShadowLooper.idleMainLooper();
        assertEquals(0, redraws.get());
    }

    @Test
    public void aClosedPlayerScreenNoLongerFollowsTheLocalPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = tone(app);
        ActivityController<LocalPlayerActivity> screen = openPlayer(app, song);
        // Runs the screen through pause, stop and destroy, as closing it would, before the shared
        // controller changes track.
        screen.pause().stop().destroy();

        // The player goes on after the screen is closed; the closed screen is no longer told of it.
        Music next = new Music();
        next.setTitle("other.mp3");
        next.setPath(song.getPath());
        // Plays a second track on the controller singleton. The assertion passes only if the
        // destroyed screen kept the old title "tone" and did not take "other.mp3".
        LocalPlayerController.getInstance().play(next);
        assertEquals("tone", ((TextView) screen.get().findViewById(R.id.dmcD)).getText().toString());
    }

    /** Starts the local server and the services, and makes an empty audio file to open. */
    /** The play service that the screens bind stops itself on its stop action. */
    @Test
    public void theStopActionEndsThePlayService() {
        // The service is created and given one start command with flags 0 and start id 1.
        // isStoppedBySelf is true only if that command made it stop itself.
        Intent stop = new Intent(RuntimeEnvironment.getApplication(), PlayService.class).setAction("com.music.yizuu.ACTION_STOP");
        PlayService service = Robolectric.buildService(PlayService.class, stop).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Setup shared by the player tests. mkdirs comes first because createNewFile throws when the
     * Tunes folder does not exist. The empty file's path is what the tests open and later reuse
     * for the second track.
     */
    private static File tone(Application app) throws Exception {
        LocalBackend.start();
        Host.bindServices();
        File song = new File(app.getFilesDir(), "Tunes/tone.mp3");
        song.getParentFile().mkdirs();
        song.createNewFile();
        return song;
    }

    private static ActivityController<LocalPlayerActivity> openPlayer(Application app, File song) {
        // setup runs create, start and resume. Idling afterwards runs work the screen posted, so
        // its title and notification exist when a test reads them.
        ActivityController<LocalPlayerActivity> screen = Robolectric.buildActivity(LocalPlayerActivity.class, new Intent(app, LocalPlayerActivity.class)
                .putExtra(LocalPlayerActivity.EXTRA_PATH_LOCAL, song.getPath())
                .putExtra(LocalPlayerActivity.EXTRA_PATH_TYPE, 0)).setup();
        ShadowLooper.idleMainLooper();
        // Returns the controller instead of the activity, so a test can drive later lifecycle
        // steps, as the closed-screen test does.
        return screen;
    }
}
