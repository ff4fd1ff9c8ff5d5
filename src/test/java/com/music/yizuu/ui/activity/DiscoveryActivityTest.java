/*
 * Checks that the discovery page lists the served tags and that tapping a playlist cell starts an
 * activity for that playlist's id.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void servedTagsAreListedAndAPlaylistCellOpensThatPlaylist() throws Exception {
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ikzv);
        // Up to 6000 rounds of 10 ms, with the main looper run each time, until rows arrive.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        // Layout creates the holders. Position 0's ifyh view reads "Road Trip", and its tap puts
        // key_id "202" into the started intent.
        list.layout(0, 0, 1080, 2000);
        TextView second = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ifyh);
        assertEquals("Road Trip", second.getText().toString());
        second.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("202", opened.getStringExtra("key_id"));
    }
}
