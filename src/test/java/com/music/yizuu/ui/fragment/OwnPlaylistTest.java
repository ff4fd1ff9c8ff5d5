/*
 * Robolectric tests that drive the guest's own-playlist flows from the UI down to the stored
 * records. Each test writes its starting data through AppRepository and LiteOrmHelper, builds the
 * screen, clicks through it, and then checks both the views and the database. Tests that talk to
 * the server call LocalBackend.start and Host.bindServices before any activity is built. Results
 * are not ready right after a click, so the tests poll: sleep 10 ms, idle the main looper, look
 * again. The dialog test instead routes RxJava's IO scheduler into a list so its background steps
 * run one by one, in a fixed order, on the test thread.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.PlaylistSongsActivity;
import com.music.yizuu.ui.dialogs.AddToPlaylistDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * On the Mine tab a guest's own playlist opens with its songs, and its edit mark renames it; songs
 * added to it through the add-to-playlist dialog are all counted.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnPlaylistTest {

    /**
     * Looks for a view in the activity's window that carries the given text. Each round sleeps 10
     * ms and idles the main looper so posted UI updates land, for at most 6000 rounds, about 60 s.
     * If nothing ever matches, found.get(0) throws IndexOutOfBoundsException, and that is how a
     * missing view fails the test.
     */
    private static View find(Activity activity, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 6000 && found.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return found.get(0);
    }

    /** Runs the queued worker tasks one at a time, each answered on the main thread before the next. */
    private static void runOneByOne(List<Runnable> tasks) {
        // The emptiness check runs before every task, so a task that queues more work while
        // running also gets its new tasks run by this same loop.
        while (!tasks.isEmpty()) {
            // Taking index 0 keeps the tasks in the order they were queued, and the idle after
            // each one lets its main-thread follow-up finish before the next task starts.
            tasks.remove(0).run();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Saves an own playlist of the given name holding one song, Harbor Lights. */
    private static PlaylistRecord playlistWithHarborLights(String name) {
        PlaylistRecord record = new PlaylistRecord();
        record.setName(name);
        record.setCover("");
        // The record emitted by the repository replaces the local one, because its id is what
        // links the song saved below.
        record = AppRepository.getInstance().createLocalSongNew(record).toBlocking().first();
        LocalSong song = new LocalSong();
        // The song points at its playlist only through songId holding the playlist's id.
        song.songId = record.id;
        song.title = "Harbor Lights";
        song.youtubeId = "yz000000003";
        song.setType(1);
        LiteOrmHelper.getInstance().save(song);
        return record;
    }

    @Test
    public void ownPlaylistOpensWithItsSongsAndIsRenamed() throws Exception {
        // The server and services come first, because the activities built below load from them.
        LocalBackend.start();
        Host.bindServices();
        PlaylistRecord record = playlistWithHarborLights("Road Trip Mix");
        Context app = RuntimeEnvironment.getApplication();
        // Built from the package's launch intent, MainActivity starts as it would from the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ((ViewPager) main.findViewById(R.id.dkxj)).setCurrentItem(2, false);
        // The grandparent of the matched text view is taken as the list row; performItemClick with
        // position 0 and id 0 then fires the ListView's item-click listener as a tap on the first
        // row.
        View row = (View) find(main, "Road Trip Mix").getParent().getParent();
        ((ListView) main.findViewById(R.id.igky)).performItemClick(row, 0, 0);
        // Robolectric only records the intent the tap tried to start, so the test builds
        // PlaylistSongsActivity from that intent itself.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistSongsActivity.class.getName(), opened.getComponent().getClassName());
        PlaylistSongsActivity songs = Robolectric.buildActivity(PlaylistSongsActivity.class, opened).setup().get();
        // One item is expected: Harbor Lights, the only song saved for this playlist.
        assertEquals(1, ((RecyclerView) songs.findViewById(R.id.inag)).getAdapter().getItemCount());

        // The row's edit mark opens a dialog; clicking ihzz in it opens a second dialog, which is
        // why getLatestDialog is read again afterwards.
        row.findViewById(R.id.my_playlist_edit).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.ihzz).performClick();
        ShadowLooper.idleMainLooper();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.iiai)).setText("Night Drive Mix");
        rename.findViewById(R.id.ilax).performClick();
        // This waits until the UI shows the new name, and only then reads the store;
        // query(...).get(0) assumes this playlist is the first stored one.
        find(main, "Night Drive Mix");
        assertEquals("Night Drive Mix", LiteOrmHelper.getInstance().query(PlaylistRecord.class).get(0).getName());
    }

    @Test
    public void twoSongsAddedThroughTheDialogAreBothCounted() throws Exception {
        PlaylistRecord record = new PlaylistRecord();
        record.setName("Road Mix");
        // Here the record is created without a cover and without any songs.
        AppRepository.getInstance().createLocalSongNew(record).toBlocking().first();
        List<LocalMusic> picked = new ArrayList<>();
        for (String id : new String[]{"yz000000001", "yz000000002"}) {
            LocalMusic music = new LocalMusic();
            music.setName("Song " + id);
            music.setDefExtra(id + "mp3");
            music.setLocalPath("/sdcard/Music/" + id + ".mp3");
            picked.add(music);
        }
        // The first song's answer closes the dialog before the second song is saved.
        List<Runnable> tasks = new ArrayList<>();
        // The scheduler's executor only appends each task to the list, so nothing scheduled on IO
        // runs until runOneByOne pulls it. The default IO scheduler passed in is ignored.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(tasks::add));
        try {
            // As the save-playlist screen opens it for the picked songs.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            AddToPlaylistDialog dialog = new AddToPlaylistDialog(host, picked, false);
            dialog.show();
            // This drains the work queued when the dialog was shown, so its views are filled in
            // before ifhy is clicked.
            runOneByOne(tasks);
            dialog.findViewById(R.id.ifhy).performClick();
            runOneByOne(tasks);
        } finally {
            // The reset sits in finally so later tests get the normal schedulers back even when an
            // assertion or click throws.
            RxJavaHooks.reset();
        }
        // Expecting 2 checks that the second song is still counted after the first song's answer
        // has already closed the dialog.
        assertEquals(2, LiteOrmHelper.getInstance().query(PlaylistRecord.class).get(0).getSongNumber());
    }

    @Test
    public void aSongTappedInTheFilteredListPlaysWhenNothingHasPlayedYet() throws Exception {
        LocalBackend.start();
        Host.bindServices();
        PlaylistRecord record = playlistWithHarborLights("Coast Mix");
        // The id goes in as a string, built with "" + record.id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlaylistSongsActivity.class)
                .putExtra(PlaylistSongsActivity.EXTRA_KEY_ID, "" + record.id)
                .putExtra(PlaylistSongsActivity.EXTRA_TITLE, "Coast Mix");
        PlaylistSongsActivity songs = Robolectric.buildActivity(PlaylistSongsActivity.class, open).setup().get();
        RecyclerView list = songs.findViewById(R.id.inag);
        ((EditText) songs.findViewById(R.id.ihyf)).setText("harbor");
        ShadowLooper.idleMainLooper();
        // Clearing playList is what "nothing has played yet" means here, and it is also the signal
        // the wait below watches for.
        DataSource.playList = null;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The loop waits up to about 60 s for the tap to set a play list; if none comes, the
        // assertion below fails with a NullPointerException.
        for (int i = 0; i < 6000 && DataSource.playList == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Harbor Lights", DataSource.playList.getCurrentSong().song_name);
    }
}
