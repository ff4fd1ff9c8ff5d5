/*
 * Checks that the discovery feed, loaded from the local backend, lays out its rows in the served
 * order. The fragment is attached to a bare activity with "movie" as its argument. The test then
 * polls the main looper until the adapter holds six rows and checks the view types at two
 * positions.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the local backend once for the class, before any fragment asks it for the feed.
        LocalBackend.start();
    }

    @Test
    public void feedPutsTheBannerFirstAndOneDividerAfterTheSecondServedEntry() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryFragment fragment = DiscoveryFragment.newInstance("movie");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.ifhh);
        // Polls up to 6000 times, 10 ms apart, which is about 60 seconds. Idling the main looper
        // lets posted callbacks add their rows, and the loop stops early once six rows exist.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 6; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // banner (first served entry), title + content, the divider after the second entry, title + content
        assertEquals(6, list.getAdapter().getItemCount());
        // Type 4 at position 0 is the banner and type 2 at position 3 is the divider, counting
        // banner, title, content, divider from position 0.
        assertEquals(4, list.getAdapter().getItemViewType(0));
        assertEquals(2, list.getAdapter().getItemViewType(3));
    }
}
