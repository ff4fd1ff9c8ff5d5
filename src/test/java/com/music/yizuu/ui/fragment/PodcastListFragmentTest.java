/*
 * Checks that PodcastListFragment lists the stored podcast subscriptions and reloads them when a
 * PodcastSubUpdatedEvent is posted on RxBus. One subscription exists before the fragment is shown;
 * a second is saved afterwards and the event is then posted. waitForRows polls until the ListView
 * has an adapter with enough rows, and then asserts the exact count.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.PodcastSub;
import com.music.yizuu.data.event.PodcastSubUpdatedEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PodcastListFragmentTest {

    private static void subscribe(String id) {
        PodcastSub sub = new PodcastSub();
        sub.id = id;
        sub.name = "Podcast " + id;
        // The save blocks until it finishes, so the record is stored before the fragment or the
        // event reads it.
        AppRepository.getInstance().createPodcastSub(sub).toBlocking().first();
    }

    private static void waitForRows(ListView list, int rows) throws Exception {
        // The null check comes first because the adapter may not be set yet. Polling stops once
        // there are at least as many rows as asked for, and the equality assertion then rejects
        // any extra rows.
        for (int i = 0; i < 6000 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(rows, list.getAdapter().getCount());
    }

    @Test
    public void subscribedPodcastsAreListedAndReloadedOnUpdate() throws Exception {
        subscribe("951");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PodcastListFragment fragment = new PodcastListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForRows(fragment.mListView, 1);
        subscribe("952");
        // The second row can only appear if the fragment reloads when this event arrives; the
        // payload is null.
        RxBus.getInstance().post(new PodcastSubUpdatedEvent(null));
        waitForRows(fragment.mListView, 2);
    }
}
