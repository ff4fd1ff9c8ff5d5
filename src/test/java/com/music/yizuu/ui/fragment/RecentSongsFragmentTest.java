package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.ui.adapter.SongListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The songs played are kept as the player keeps them (added to the recent list, which is
 * stored), and the recently played page lists them newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentSongsFragmentTest {

    @Test
    public void playedSongsAreListedNewestFirst() {
        // The list the app holds before it has read the stored one.
        DataSource.recentPlayList = new PlayList2();
        for (String name : new String[]{"Morning Lights", "Road Song", "Harbor Lights"}) {
            DataSource.recentPlayList.addSong(new Song(name, "", "", "Ana Vell", "yz" + name.length()));
            AppRepository.getInstance().update(DataSource.recentPlayList).toBlocking().first();
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecentSongsFragment fragment = RecentSongsFragment.create();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        SongListAdapter adapter = (SongListAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.ifhh)).getAdapter();
        assertEquals(3, adapter.getData().size());
        assertEquals("Harbor Lights", ((Song) adapter.getData().get(0)).song_name);
    }
}
