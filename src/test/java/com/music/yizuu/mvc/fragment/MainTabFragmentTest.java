/*
 * Hosts the main tab fragment in a bare activity and checks its tab count. It then finds the
 * trending page among the child fragments and waits for its list to hold three served songs. A tap
 * on the second row must leave DataSource.playList named Trending Now with playingIndex 1.
 */
package com.music.yizuu.mvc.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainTabFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void trendingPageShowsTheServedSongsAndATapPlaysThem() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainTabFragment tabs = new MainTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        // Region en-US: seven pages, without the Country page.
        assertEquals(7, ((TabLayout) tabs.getView().findViewById(R.id.igwx)).getTabCount());
        RecyclerView list = null;
        // Each round scans the child fragments again, since the trending page's view may not exist
        // yet. The loop ends once its list has at least three items, or after about 60 s.
        for (int i = 0; i < 6000 && (list == null || list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                if (page instanceof TrendingFragment && page.getView() != null) {
                    list = page.getView().findViewById(R.id.ifhh);
                }
            }
        }
        assertEquals(3, list.getAdapter().getItemCount());
        // Layout at 1080 by 1920 creates view holders; without them
        // findViewHolderForAdapterPosition(1) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Trending Now", DataSource.playList.name);
        assertEquals(1, DataSource.playList.playingIndex);
    }
}
