/*
 * Puts two songs into the shared static favourites playlist in DataSource, starts the favourites
 * screen under Robolectric, and checks that the adapter behind its list holds exactly those two
 * entries.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The favourites screen starts its song list by class name and shows the kept songs. */
@RunWith(RobolectricTestRunner.class)
public class FavoritePlaylistActivityTest {

    @Test
    public void favouriteSongsAreListed() {
        // The favourites playlist is a static field, so it is emptied first; then only the two
        // songs added here make up the expected count of 2.
        DataSource.favoritePlayList.songs.clear();
        DataSource.favoritePlayList.addSong(new Song("Morning Lights", "", "", "Ana Vell", "yz000000001"));
        DataSource.favoritePlayList.addSong(new Song("Road Song", "", "", "Ben Ko", "yz000000002"));
        FavoritePlaylistActivity activity = Robolectric.buildActivity(FavoritePlaylistActivity.class).setup().get();
        // Runs work the screen posted to the main looper during setup, so the adapter has its data
        // before the count is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.ikzv);
        assertEquals(2, ((BaseQuickAdapter) list.getAdapter()).getData().size());
    }
}
