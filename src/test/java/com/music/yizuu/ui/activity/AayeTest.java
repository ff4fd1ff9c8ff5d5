/*
 * Robolectric test of the series detail screen Aaye against a local backend started once for the
 * class. It launches MainActivity and polls until AdConfig2 holds its tab9 bean. It then asks
 * UIHelper to open detail for id 603 and builds Aaye from the intent that records. Once the
 * episode list has two rows it checks the season label, taps the second episode and expects a
 * VideoPlayerActivity start.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.UIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AayeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void seriesDetailListsTheEpisodesOfItsSeasonAndPlaysTheTappedOne() throws Exception {
        // The app's start loads the config that holds the series source's patterns.
        Host.bindServices();
        android.app.Activity from = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each round sleeps 10 ms for background loading, then runs the main looper's pending
        // tasks; up to 6000 rounds, about a minute.
        for (int i = 0; i < 6000 && AdConfig2.getInstance().getTab9Bean() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        UIHelper.openMovieDetail(from, "603", "Lantern Street", 1, 1, "", "");
        // Opening detail only records an activity start on from, so Aaye is built by hand from
        // that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Aaye activity = Robolectric.buildActivity(Aaye.class, intent).setup().get();
        ListView episodes = activity.findViewById(R.id.iazf);
        for (int i = 0; i < 6000 && episodes.getAdapter().getCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Season 1", ((TextView) activity.findViewById(R.id.icab)).getText().toString());
        assertEquals(2, episodes.getAdapter().getCount());
        // performItemClick needs a view, so the adapter's row view for position 1 is passed with
        // position and id 1.
        episodes.performItemClick(episodes.getAdapter().getView(1, null, episodes), 1, 1);
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
    }
}
