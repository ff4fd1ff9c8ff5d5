/*
 * Checks PlaylistSearchActivity over two songs passed in its Intent. Typing a keyword filters the
 * list. A filtered row's heart and tap must act on that row's song, not on the song at the same
 * position in the full list.
 */
package com.music.yizuu.ui.activity;

import static com.music.yizuu.ui.activity.CloudMusicActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlaylistSearchActivityTest {

    /** The screen over two songs, "Morning Lights" and "Road Song". */
    private static PlaylistSearchActivity twoSongs() {
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(new Song("Morning Lights", "", "", "Ana Vell", "yz000000001"));
        songs.add(new Song("Road Song", "", "", "The Lanterns", "yz000000002"));
        // The playlist id "7" and the song list travel in the Intent, in this order.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlaylistSearchActivity.class)
                .putExtra(PlaylistSearchActivity.PLAYLIST_ID_KEY, "7")
                .putExtra(PlaylistSearchActivity.PLAY_LIST_KEY, songs);
        return Robolectric.buildActivity(PlaylistSearchActivity.class, open).setup().get();
    }

    /** Its list once the keyword is typed in the search box. */
    private static RecyclerView searchFor(PlaylistSearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.ihyf)).setText(keyword);
        // Idling lets the text change filter the list before it is read.
        ShadowLooper.idleMainLooper();
        return screen.findViewById(R.id.inag);
    }

    @Test
    public void theHeartOfAFilteredRowMarksThatRowsSong() throws Exception {
        PlaylistSearchActivity screen = twoSongs();
        RecyclerView list = screen.findViewById(R.id.inag);
        // The songs are taken before filtering: "Road Song" is at position 1 in the full list but
        // at 0 once "road" filters it.
        Song morning = ((PlaylistSongAdapter) list.getAdapter()).getSongs().get(0);
        Song road = ((PlaylistSongAdapter) list.getAdapter()).getSongs().get(1);
        searchFor(screen, "road").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ihyx).performClick();
        // Waits for either flag, so a heart that marked the wrong song also ends the wait and then
        // fails below.
        await(() -> road.favorite || morning.favorite);
        assertTrue(road.favorite);
        assertFalse(morning.favorite);
    }

    @Test
    public void aFilteredRowTappedWhileASongPlaysPlaysTheTappedSong() throws Exception {
        // A prepared play list with a third song makes another song already play.
        PlayList playing = new PlayList(new Song("Neon Skies", "", "", "Kaito", "yz000000003"));
        playing.prepare();
        DataSource.playList = playing;
        RecyclerView list = searchFor(twoSongs(), "road");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap replaces DataSource.playList, so the wait watches for a new reference.
        await(() -> DataSource.playList != playing);
        assertEquals("Road Song", DataSource.playList.getCurrentSong().song_name);
    }
}
