/*
 * Opens LocalPlaylistDetailFragment on three playlists: one stored with a local file, a favourite
 * stored as LocalSong rows plus a PlayList2 with YouTube ids, and one served by the local backend
 * while signed in. The helper open attaches the fragment with ALBUMID and an optional SongSource,
 * then waits for its rows. Each test taps through onItemClick directly. startedService polls for
 * the service the tap starts, and the test checks its play_queue extra or DataSource.playList. The
 * second test first deletes a song in edit mode.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.newplayer.player.BackgroundPlayer;
import com.music.yizuu.newplayer.playlist.SongListPlayQueue;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.PrefUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalPlaylistDetailFragmentTest {

    @Test
    public void aSavedPlaylistShowsItsLocalSongAndATapPlaysItsQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "Tunes/tone.mp3");
        file.getParentFile().mkdirs();
        // Creates an empty file at the song's address.
        file.createNewFile();
        PlaylistRecord record = new PlaylistRecord();
        record.setName("Mix");
        // Saving gives the record its id, which the song then takes as its songId to link to it.
        LiteOrmHelper.getInstance().save(record);
        LocalSong song = new LocalSong();
        song.setTitle("tone");
        // This song is type 2 with a file address; the favourite songs below are type 1 with
        // YouTube ids.
        song.setType(2);
        song.setSongId(record.getId());
        song.setAddress(file.getPath());
        LiteOrmHelper.getInstance().save(song);
        PrefUtil.putBoolean(app, "DOWNLOAD_MODE", true);

        // The adapter counts one row beyond its songs, so a playlist of one song is awaited as two
        // rows; source 0 leaves SongSource unset.
        LocalPlaylistDetailFragment fragment = open("" + record.getId(), 0, 2);
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);

        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertEquals("tone", ((Song) adapter.getItem(0)).getSong_name());
        fragment.onItemClick(adapter, null, 0);
        Intent service = startedService(app);
        SongListPlayQueue queue = (SongListPlayQueue) service.getSerializableExtra("play_queue");
        // The queue's first item plays from the file's local path.
        assertEquals(file.getPath(), queue.getItem(0).getUrl());
    }

    @Test
    public void aTapAfterDeletingTheFirstSongOfAFavouritePlaylistPlaysTheTappedSong() throws Exception {
        PlaylistRecord record = new PlaylistRecord();
        record.setName("Fav");
        LiteOrmHelper.getInstance().save(record);
        PlayList2 kept = new PlayList2();
        // albumId is the record id as a string, which links the PlayList2 to the LocalSong rows.
        kept.albumId = "" + record.getId();
        for (String id : new String[]{"aaa", "bbb", "ccc"}) {
            LocalSong row = new LocalSong();
            row.setTitle(id);
            row.setType(1);
            row.setYoutubeId(id);
            row.setSongId(record.getId());
            LiteOrmHelper.getInstance().save(row);
            kept.songs.add(new Song(id, "", "", "", id));
        }
        // The PlayList2 holds the same three songs as the LocalSong rows, in the order aaa, bbb,
        // ccc.
        LiteOrmHelper.getInstance().save(kept);

        // Three songs plus the extra row make four rows.
        LocalPlaylistDetailFragment fragment = open(kept.albumId, 2, 4);
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        // Ticks the first song in edit mode and deletes it.
        fragment.editView.performClick();
        ShadowLooper.idleMainLooper();
        // Layout creates the row views, so a checkbox can be reached.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.iiyq)).setChecked(true);
        // ijkf deletes the ticked songs.
        fragment.getView().findViewById(R.id.ijkf).performClick();
        // Waits until the count drops to three: two songs plus the extra row.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() > 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertEquals("bbb", ((Song) adapter.getItem(0)).getYoutube_id());
        fragment.onItemClick(adapter, null, 0);
        // Waits up to about 60 seconds for playingIndex 0; the next line checks that the song at
        // that index is bbb, not aaa.
        for (int i = 0; i < 6000 && DataSource.playList.playingIndex != 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("bbb", DataSource.playList.songs.get(DataSource.playList.playingIndex).getYoutube_id());
        // The player is launched after the list is set: it is let start here, not in the next test.
        assertEquals(BackgroundPlayer.class.getName(), startedService(RuntimeEnvironment.getApplication()).getComponent().getClassName());
    }

    @Test
    public void aSignedInTapOnAServedPlaylistsSongPlaysThatPlaylistsQueue() throws Exception {
        // Starts the local backend, which serves playlist 201 here.
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // IS_LOGIN set in App.appPrefs marks the user as signed in.
        App.appPrefs.putBoolean("IS_LOGIN", true);
        PrefUtil.putBoolean(app, "DOWNLOAD_MODE", true);

        // Source 2 with the served id 201; four rows are three songs plus the extra row.
        LocalPlaylistDetailFragment fragment = open("201", 2, 4);
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);

        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Taps the second song, at position 1.
        fragment.onItemClick(adapter, null, 1);
        Intent service = startedService(app);
        SongListPlayQueue queue = (SongListPlayQueue) service.getSerializableExtra("play_queue");
        assertEquals(3, queue.size());
        // The queue holds all three served songs, and the item at its current index has the tapped
        // song's YouTube id.
        assertEquals(((Song) adapter.getItem(1)).getYoutube_id(), queue.getItem(queue.getIndex()).getId());
    }

    /** Shows the playlist (source 0 leaves the argument unset) and waits for its rows. */
    private static LocalPlaylistDetailFragment open(String albumId, int source, int rows) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalPlaylistDetailFragment fragment = new LocalPlaylistDetailFragment();
        Bundle args = new Bundle();
        args.putString("ALBUMID", albumId);
        // SongSource is put into the arguments only for a nonzero source.
        if (source != 0) args.putInt("SongSource", source);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        // Polls up to about 60 seconds until the adapter holds the requested number of rows.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < rows; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return fragment;
    }

    /**
     * Polls up to about 60 seconds, idling the looper, and returns null if no service started.
     * Each read consumes one started service from the shadow's queue.
     */
    private static Intent startedService(Application app) throws Exception {
        Intent service = null;
        for (int i = 0; i < 6000 && service == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            service = Shadows.shadowOf(app).getNextStartedService();
        }
        return service;
    }
}
