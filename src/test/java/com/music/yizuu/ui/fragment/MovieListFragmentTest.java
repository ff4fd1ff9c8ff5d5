package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
public class MovieListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    /** The page's list once its first page is shown: header, then (fewer than nine titles) one grid section and the ad row. */
    private static RecyclerView open(FragmentActivity activity, int pageType) throws Exception {
        MovieListFragment fragment = MovieListFragment.newInstance(pageType);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.ifhh);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    @Test
    public void filterScreenShowsTheServersMoviesUnderItsFilterHeader() throws Exception {
        assertEquals(3, open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 1).getAdapter().getItemCount());
    }

    /** A second tap on the sticky filter bar while its panel is shown keeps the one panel open. */
    @Test
    public void aSecondTapOnTheStickyFilterBarKeepsItsPanel() throws Exception {
        RecyclerView list = open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 1);
        android.view.ViewGroup bar = list.getRootView().findViewById(R.id.iosx);
        bar.performClick();
        bar.performClick();
        assertEquals(2, bar.getChildCount()); // Its label and the one panel
    }

    /** A pull-to-refresh that fails (the connection is down) ends its spinner and offers the retry button. */
    @Test
    public void aFailedRefreshEndsItsSpinner() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        open(activity, 1);
        MovieListFragment fragment = (MovieListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        LocalBackend.stop();
        try {
            fragment.smartRefreshLayout.autoRefresh();
            for (int i = 0; i < 3000 && fragment.btnRetry.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, fragment.btnRetry.getVisibility());
            assertFalse(fragment.smartRefreshLayout.isRefreshing());
        } finally {
            LocalBackend.start();
        }
    }

    /** The next page's answer that comes in after a refresh was asked for (here one that fails) is not taken for the first page. */
    @Test
    public void aLoadMoreAnsweredAfterARefreshLeavesTheListAsItWas() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = open(activity, 1);
        MovieListFragment fragment = (MovieListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.onLoadMore(fragment.smartRefreshLayout);
        Thread.sleep(500); // The second page's answer waits on the main thread.
        LocalBackend.stop();
        try {
            fragment.onRefresh(fragment.smartRefreshLayout);
            for (int i = 0; i < 3000 && fragment.btnRetry.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(3, list.getAdapter().getItemCount());
        } finally {
            LocalBackend.start();
        }
    }

    /** The list laid out on a phone's screen: its titles' grid (row 1). */
    private static RecyclerView titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ifhh);
    }

    /** The TV tab lists the TV series only, and a tap on one opens it; its type filter's movies play. */
    @Test
    public void tvTabListsOnlyTheSeriesAndATapOpensIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = open(activity, 2);
        RecyclerView grid = titles(list);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("603", opened.getStringExtra("movie_id"));
        // The filter's type "Movies" (ClickThrottle drops a second title tap within 500 ms).
        ((RecyclerView) list.findViewById(R.id.ijfc)).findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < 6000 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            grid = titles(list);
        }
        Thread.sleep(500);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick(); // Latest: the 2021 title first
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.music.yizuu.ui.activity.TvSeriesPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("602", player.getStringExtra("movie_id"));
    }
}
