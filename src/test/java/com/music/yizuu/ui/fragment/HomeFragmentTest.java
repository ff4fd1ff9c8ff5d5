/*
 * Attaches HomeFragment to a bare activity with the local backend running. It checks the two tab
 * labels and that the pager opens on the second tab. It then checks that tapping the third grid
 * cell starts CoverDetailActivity with that cell's id.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The home tabs: the podcasts and the recommended playlists, opened on the playlists. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void opensOnTheServedPlaylistsAndATapOpensOne() throws Exception {
        // Starts the backend inside the test, since the class has no class-level setup.
        LocalBackend.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        TabLayout tabs = host.findViewById(R.id.ipws);
        ViewPager pager = host.findViewById(R.id.iojg);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Podcasts", tabs.getTabAt(0).getText().toString());
        assertEquals("Playlists", tabs.getTabAt(1).getText().toString());
        // Page index 1 is the Playlists tab.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof RecommendPlaylistFragment);
        RecyclerView grid = host.findViewById(R.id.dhnY);
        // Waits up to about 60 seconds for at least three cells, so the third one can be tapped.
        for (int i = 0; i < 6000 && grid.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its child views;
        // before layout, getChildAt has nothing to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertTrue(grid.getAdapter().getItemCount() > 2);
        grid.getChildAt(2).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("CoverDetailActivity"));
        // key_id must carry the served id behind the third cell.
        assertEquals("202", opened.getStringExtra("key_id"));
    }
}
