/*
 * Opens the more list screen with type 3 and the title "Topics", waits for its grid to fill from
 * the local backend, then checks the row count and the shown title.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class MoreListActivityTest {

    /**
     * Runs once before any test of the class, so the backend is started a single time for them
     * all.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void moreListShowsTheCategoriesOfItsType() throws Exception {
        Intent start = new Intent().putExtra("mordataType", 3).putExtra("mordataTitle", "Topics");
        MoreListActivity activity = Robolectric.buildActivity(MoreListActivity.class, start).setup().get();
        RecyclerView grid = activity.findViewById(R.id.djXZ);
        // Waits up to about 60 s for the first rows. The count of one is asserted only after data
        // has arrived.
        for (int i = 0; i < 6000 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // type 3 asks for category type 2: the one topic
        assertEquals(1, grid.getAdapter().getItemCount());
        // The header shows the mordataTitle extra unchanged.
        assertEquals("Topics", ((TextView) activity.findViewById(R.id.dhFL)).getText().toString());
    }
}
