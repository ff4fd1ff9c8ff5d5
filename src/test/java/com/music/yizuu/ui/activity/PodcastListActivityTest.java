/*
 * Opens PodcastListActivity for category 404 against LocalBackend and waits for its rows. It then
 * taps the first podcast's dKcm icon and checks that AppRepository stores a subscription to that
 * podcast.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.PodcastSub;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PodcastListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void genrePodcastsAreShownAndTheIconSubscribes() throws Exception {
        Intent start = new Intent().putExtra(PodcastListActivity.EXTRA_ID, "404").putExtra(PodcastListActivity.EXTRA_TITLE, "Talk");
        PodcastListActivity activity = Robolectric.buildActivity(PodcastListActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.dhnY);
        // Waits at most about 60 seconds for the header plus the two podcasts.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // the header row and the two podcasts of category 404
        assertEquals(3, list.getAdapter().getItemCount());
        // Lays out the list at 1080 by 1920 pixels, so the view holder at position 1 exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the first podcast, after the header row.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dKcm).performClick();
        List<PodcastSub> subs = null;
        for (int i = 0; i < 6000 && (subs == null || subs.isEmpty()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            // Read again after each idle, since the subscription may be stored only after the
            // tap's work finishes.
            subs = AppRepository.getInstance().getPodcastSubList().toBlocking().first();
        }
        // If the wait runs out with nothing stored, get(0) throws and the test fails.
        assertEquals("951", subs.get(0).id);
    }
}
