/*
 * Starts LocalBackend once, then opens EventListActivity with an event's JSON under jsonDataKey
 * and polls until the grid R.id.ifhh holds one playlist. It lays the grid out to reach the row and
 * checks its name. A tap on the row must start CoverDetailActivity with key_id "203". A second
 * test opens the screen with no extra and checks that it finishes and survives destroy().
 */
package com.music.player.mvc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** An event's screen lists the playlists of its module from the backend; a tap opens the playlist. */
@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void eventShowsItsModulesPlaylists() throws Exception {
        Intent intent = new Intent().putExtra(EventListActivity.jsonDataKey,
                "{\"name\":\"Picks\",\"module_key\":\"recommend\",\"playlist_key\":\"recommend\",\"api_value\":\"1\"}");
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.ifhh);
        // getAdapter() is called in the loop condition, so setup() must already have set the
        // adapter for the poll to run.
        for (int i = 0; i < 6000 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        // Measuring and laying out in a 1080x1920 box makes the RecyclerView create its row views;
        // getChildAt(0) is null before a layout.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals("Night Drive", ((TextView) grid.getChildAt(0).findViewById(R.id.recommend_playlist_name)).getText().toString());
        grid.getChildAt(0).performClick();
        // getNextStartedActivity() returns the intent the tap started, without launching that
        // activity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.music.yizuu.ui.activity.CoverDetailActivity", opened.getComponent().getClassName());
        assertEquals("203", opened.getStringExtra("key_id"));
    }

    @Test
    public void anEventOpenedWithoutItsDataClosesWithoutACrash() {
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class, new Intent()).setup().destroy().get();
        assertTrue(activity.isFinishing());
    }
}
