/*
 * Adds SearchPlayListFragment for the word "chill" against LocalBackend and waits until its
 * adapter holds two items. It lays the list out by hand so the first row exists, then clicks that
 * row's follow control. It polls FavoritePlaylistLoader until a playlist with albumId "201"
 * appears. The same row's R.id.ieuu view must then be selected.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.mvc.player.FavoritePlaylistLoader;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The playlists page of a search lists the served playlists that match; following one saves it. */
@RunWith(RobolectricTestRunner.class)
public class SearchPlayListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void matchingPlaylistIsListedAndFollowingSavesIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchPlayListFragment fragment = SearchPlayListFragment.newInstance("chill");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        // The fragment's adapter field is read directly; polling stops at two items or after about
        // 60 s.
        for (int i = 0; i < 6000 && fragment.adapter.getData().size() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The one matching playlist, then the ad row put after it.
        assertEquals(2, fragment.adapter.getData().size());
        // Measuring with zero specs and laying out at 1080 by 1920 gives the list a size, so it
        // creates the child rows that getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Chill Morning", ((TextView) row.findViewById(R.id.iljw)).getText().toString());
        row.findViewById(R.id.ifof).performClick();
        boolean saved = false;
        for (int i = 0; i < 6000 && !saved; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            // |= keeps saved true once any favourite playlist has albumId "201", which ends the
            // loop.
            for (PlayList2 p : FavoritePlaylistLoader.getFavoritePlaylists()) saved |= "201".equals(p.albumId);
        }
        assertTrue(saved);
        // The row keeps the same view, and its R.id.ieuu view must now be selected.
        assertTrue(row.findViewById(R.id.ieuu).isSelected());
    }
}
