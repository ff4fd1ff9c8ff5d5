/*
 * Shows ChartsFragment in a bare FragmentActivity, waits for the sections from the local backend,
 * then checks the list's rows, the first chart's name and a tag in the header. A second test binds
 * one chart-grid holder twice and checks that its inner list holds the two charts, not four.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.adapter.ChartsSectionAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChartsFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void chartsScreenShowsTheServedChartsAndHotSongs() throws Exception {
        RecyclerView list = shownCharts();
        ChartsSectionAdapter adapter = (ChartsSectionAdapter) list.getAdapter();
        // Header, one grid of the two charts, then the ad row.
        assertEquals(3, adapter.getItemCount());
        assertEquals("Top Hits", adapter.getDatas().get(0).getGlobal_charts().get(0).getName());
        // The tag is compared with a String, so it must be the text "101" and not a number.
        assertEquals("101", adapter.getHeaderView().findViewById(R.id.icxr).getTag());
    }

    /** A chart grid's holder bound again, as when the list is scrolled back to it, shows its two charts once. */
    @Test
    public void aReboundChartGridShowsItsChartsOnce() throws Exception {
        RecyclerView list = shownCharts();
        ChartsSectionAdapter adapter = (ChartsSectionAdapter) list.getAdapter();
        // Position 1 is the grid row; the holder is created and bound outside the RecyclerView,
        // the way a recycled holder gets bound again.
        RecyclerView.ViewHolder grid = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(grid, 1);
        // The second bind repeats the first; if binding appended the charts, the inner count would
        // be 4 instead of 2.
        adapter.bindViewHolder(grid, 1);
        assertEquals(2, ((RecyclerView) grid.itemView.findViewById(R.id.ifhh)).getAdapter().getItemCount());
    }

    /** Shows the charts screen and waits for its sections; gives its list. */
    private static RecyclerView shownCharts() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChartsFragment fragment = ChartsFragment.newInstance();
        // commitNow adds the fragment at once, so getView() is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.ibwv);
        // Polls for up to about 60 seconds until the adapter holds the served sections.
        for (int i = 0; i < 6000 && ((ChartsSectionAdapter) list.getAdapter()).getDatas().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }
}
