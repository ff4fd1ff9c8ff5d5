/*
 * Robolectric tests for device playlists: one is made from the fragment's header dialog, and songs
 * are deleted in the detail screen's edit mode. The helper openWithThreeSongs writes a playlist,
 * three songs and their join rows through LocalLibraryManager's DAOs. It then starts
 * PlaylistDetailActivity with the new id and returns once the list holds three rows. Each test
 * waits for background work the same way: it sleeps 10 ms and idles the main looper, up to 6000
 * times. It then checks both the adapter's rows and the stored rows.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ll.MusicJoinPlayList;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.ui.activity.GeneralSubActivity;
import com.music.yizuu.ui.activity.PlaylistDetailActivity;
import com.music.yizuu.ui.adapter.LocalMusicAdapter;
import com.music.yizuu.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalPlaylistFragmentTest {

    /** Stores the playlist with the songs one, two and three and opens it once it lists them. */
    private static PlaylistDetailActivity openWithThreeSongs(LocalPlayList playList) throws InterruptedException {
        // The library singleton is shared with the activity, so rows written here are what the
        // screen loads later.
        LocalLibraryManager library = LocalLibraryManager.getInstance();
        // insert returns the row id, which is used both for the join rows and for the intent
        // extra.
        long playlistId = library.getPlayListDao().insert(playList);
        for (String name : new String[]{"one", "two", "three"}) {
            // The path is made from the playlist and song names, e.g. "Gym" and "one" give
            // "/Gym/one.mp3". Each song therefore gets its own path.
            long musicId = library.getLocalMusicDao().insert(new LocalMusic(null, null, name, "/" + playList.getName() + "/" + name + ".mp3", 1000, 10, 0, null));
            // The join row ties each song to the playlist; the wait below counts on all three
            // joins being stored.
            library.getMusicJoinPlayListDao().insert(new MusicJoinPlayList(null, playlistId, musicId));
        }
        // The id passed under EXTRA_PLAYLIST_ID tells the activity which playlist to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistDetailActivity.class)
                .putExtra(PlaylistDetailActivity.EXTRA_PLAYLIST_ID, playlistId);
        // setup() drives the activity through create, start and resume, so its load has begun by
        // the time this returns.
        PlaylistDetailActivity activity = Robolectric.buildActivity(PlaylistDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.dnNt);
        // The loop stops as soon as three rows show, or after about 60 s (6000 × 10 ms). On a
        // timeout the activity is still returned, and the caller's assertions then fail.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            // Idling the main looper runs the callbacks that background loads posted to it.
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void headerCreatesANamedDevicePlaylistThatTheListShowsAndOpens() throws Exception {
        // The device playlists are hosted by the page UIHelper.openLocalFragmentHost opens.
        Host.bindServices();
        // This bare activity only launches the host; the intent it starts is caught by its shadow.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UIHelper.openLocalFragmentHost(caller);
        // The host is built from the exact intent the caller started, so the extras set by
        // openLocalFragmentHost reach it.
        GeneralSubActivity activity = Robolectric.buildActivity(GeneralSubActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        // The cast fails with ClassCastException if the container holds any other fragment.
        LocalPlaylistFragment fragment = (LocalPlaylistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.diGQ);
        // The test expects the header's first child to open the name dialog that is fetched next.
        fragment.mLocalList.getHeaderContainer().getChildAt(0).performClick();
        // getLatestDialog returns the dialog shown most recently, here the one the header click
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dGxV)).setText("  Road Trip ");
        // The name was typed as "  Road Trip " and is expected back as "Road Trip", so the leading
        // and trailing spaces must be dropped when the playlist is saved.
        dialog.findViewById(R.id.dKLW).performClick();
        // The list stays empty until the save and reload end, so the wait ends on the first row.
        for (int i = 0; i < 6000 && fragment.adapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Road Trip", fragment.adapter.getData().get(0).getName());
        // The stored playlist's type must be 0.
        assertEquals(0, LocalLibraryManager.getInstance().getPlayListDao().loadAll().get(0).getType());
        // A tapped playlist opens its songs (the editor extras go to PlaylistDetailActivity).
        fragment.mLocalList.findViewById(R.id.ifhy).performClick();
        // getNextStartedActivity takes the oldest intent not yet read.
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default -1 makes a missing extra fail the comparison instead of matching by chance.
        assertEquals((long) fragment.adapter.getData().get(0).getId(), detail.getLongExtra("PLAYLIST_ID", -1));
    }

    @Test
    public void selectAllAndDeleteEmptiesADevicePlaylistForGood() throws Exception {
        // A null id leaves the choice of the id to the store; the id is read back from the intent
        // below.
        PlaylistDetailActivity activity = openWithThreeSongs(new LocalPlayList(null, "Gym", null, 0, null));
        Intent intent = activity.getIntent();
        // This id is kept to query the database after the delete and to reopen the same playlist.
        long playlistId = intent.getLongExtra(PlaylistDetailActivity.EXTRA_PLAYLIST_ID, -1);
        RecyclerView list = activity.findViewById(R.id.dnNt);
        // This click comes before the check box and delete clicks below, which depend on it.
        activity.findViewById(R.id.dcxS).performClick();
        // butterknife lets the next click through once the main looper has run.
        ShadowLooper.idleMainLooper();
        ((CheckBox) activity.findViewById(R.id.dlqc)).setChecked(true);
        // With the check box set, the delete covers all three songs.
        activity.findViewById(R.id.dpwL).performClick();
        // The delete's message shows once its io work has ended.
        for (int i = 0; i < 6000 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The screen and the store must both be empty, so the delete cannot have only hidden the
        // rows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, LocalLibraryManager.getInstance().getLocalMusicDao().queryLocalPlayListLocalMusics(playlistId).size());
        // Reopened, the screen has loaded once it hides the edit bar.
        PlaylistDetailActivity reopened = Robolectric.buildActivity(PlaylistDetailActivity.class, intent).setup().get();
        // A fresh activity built from the same intent shows whether the empty state holds after a
        // reload.
        for (int i = 0; i < 6000 && reopened.findViewById(R.id.dkqH).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Zero rows here means the songs were removed from the store, not just from the first
        // screen's adapter.
        assertEquals(0, ((RecyclerView) reopened.findViewById(R.id.dnNt)).getAdapter().getItemCount());
    }

    @Test
    public void deletingOneTickedSongKeepsTheOtherTwoOnScreen() throws Exception {
        // Not playlist 1, which the reload after a delete always got right.
        PlaylistDetailActivity activity = openWithThreeSongs(new LocalPlayList(5L, "Trio", null, 0, null));
        // The rows were inserted as one, two, three, and the last assertions rely on that order.
        RecyclerView list = activity.findViewById(R.id.dnNt);
        activity.findViewById(R.id.dcxS).performClick();
        // Without this idle, the click on the row below would be dropped.
        ShadowLooper.idleMainLooper();
        // Child 1 is the middle row, "two"; this ticks only that song.
        list.getChildAt(1).findViewById(R.id.iiyq).performClick();
        // Only the song ticked on the line above is deleted.
        activity.findViewById(R.id.dpwL).performClick();
        // The reload after the delete leaves edit mode, which hides the edit bar.
        for (int i = 0; i < 6000 && activity.findViewById(R.id.dkqH).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // After the reload the list's adapter is expected to be an EditAdapter; any other adapter
        // type makes this cast fail.
        LocalMusicAdapter.EditAdapter rows = (LocalMusicAdapter.EditAdapter) list.getAdapter();
        // The two unticked songs remain and keep their order, so "two" is the only one removed.
        assertEquals(2, rows.getItemCount());
        assertEquals("one", rows.getData().get(0).getName());
        assertEquals("three", rows.getData().get(1).getName());
    }
}
