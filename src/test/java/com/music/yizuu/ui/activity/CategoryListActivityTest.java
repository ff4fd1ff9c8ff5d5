/*
 * Drives the genre list screen against a local backend under Robolectric. One test points the base
 * url at a port that nothing answers, waits for the retry view and taps it. The other waits for
 * the served genres, taps one and follows the started intent into the station list. Both start the
 * screen with the same three extras and poll the main looper until rows arrive.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    /**
     * Runs once before any test of the class, so both tests share one backend.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    /** The list once its rows came, laid out. */
    private static RecyclerView filled(RecyclerView list) throws Exception {
        // Polls up to 6000 rounds of 10 ms, about a minute, letting the background load work and
        // then running what it posted to the main thread. A timeout falls through silently, and
        // the caller's count assertion reports it.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Measuring and laying out at 1080 by 1920 creates the view holders; without them
        // findViewHolderForAdapterPosition finds none.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aFailedLoadIsLoadedAgainByTheRetryButton() throws Exception {
        // Nothing listens on port 1: the first load fails and the retry button shows.
        System.setProperty(BaseUrl.PROPERTY, "http://127.0.0.1:1/");
        Intent start = new Intent().putExtra("mordataType", 2).putExtra("mordataTitle", "Genres").putExtra("morPage", 3);
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class, start).setup().get();
        android.view.View retry = activity.findViewById(R.id.igvp);
        // Waits the same way until the failed load makes the retry view visible, so the tap below
        // is not made before the first load has ended.
        for (int i = 0; i < 6000 && retry.getVisibility() != android.view.View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Called again before the tap, so the retry's load is expected to get the same two genres
        // that the other test gets.
        LocalBackend.start();
        retry.performClick();
        assertEquals(2, filled(activity.findViewById(R.id.ifhh)).getAdapter().getItemCount());
    }

    @Test
    public void genresOfTheCountryAreShownAndATapOpensTheirStations() throws Exception {
        Intent start = new Intent().putExtra("mordataType", 2).putExtra("mordataTitle", "Genres").putExtra("morPage", 3);
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class, start).setup().get();
        RecyclerView grid = filled(activity.findViewById(R.id.ifhh));
        // type 2 asks for category type 1: the two genres, not the topic
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 is the second genre. Its started intent carries the genre id "502" and passes
        // the morPage extra 3 on unchanged.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("502", opened.getStringExtra("mordataId"));
        assertEquals(3, opened.getIntExtra("morPage", 0));
        // The genre "News" lists its stations of the device's country (US): Bay Talk, not Nord Info.
        RadioListActivity stations = Robolectric.buildActivity(RadioListActivity.class, opened).setup().get();
        RecyclerView rows = filled(stations.findViewById(R.id.djXZ));
        assertEquals(1, rows.getAdapter().getItemCount());
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        rows.findViewsWithText(found, "Bay Talk", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
