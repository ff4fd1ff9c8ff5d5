/*
 * Checks SongSearchFragment against the local backend. Its grid first fills with 8 served songs,
 * and typing a word narrows the grid to matching titles. A load-more request after the last page
 * leaves the count at 8. Each test attaches a fresh fragment to a bare FragmentActivity and polls
 * the main looper until the grid has items.
 */
package com.music.yizuu.ui.x;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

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
public class SongSearchFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void typedWordNarrowsTheServedSongsToMatchingTitles() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SongSearchFragment fragment = SongSearchFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView grid = fragment.getView().findViewById(R.id.djXZ);
        // Up to 6000 rounds of 10 ms, about a minute. Each round idles the main looper so the
        // served songs reach the adapter; an empty grid at the limit fails the count of 8.
        for (int i = 0; i < 6000 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(8, grid.getAdapter().getItemCount());
        ((EditText) fragment.getView().findViewById(R.id.dfVr)).setText("ROAD");
        // The count is read right after setText, with no looper idling, so the narrowing must
        // happen synchronously on the text change.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void loadingMoreAfterTheLastPageAddsNoRepeatedSongs() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SongSearchFragment fragment = SongSearchFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView grid = fragment.getView().findViewById(R.id.djXZ);
        View progress = fragment.getView().findViewById(R.id.dErR);
        for (int i = 0; i < 6000 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Calls the load-more callback directly with the fragment's own refresh layout, instead of
        // scrolling the grid.
        fragment.onLoadMore(fragment.smartRefreshLayout);
        // Waits while the progress view stays visible, up to about a minute. If the view is never
        // shown, the loop exits at once.
        for (int i = 0; i < 6000 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Still 8: the extra request must add nothing, neither new songs nor repeats of the ones
        // already shown.
        assertEquals(8, grid.getAdapter().getItemCount());
    }
}
