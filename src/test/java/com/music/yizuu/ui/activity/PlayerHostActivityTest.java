/*
 * Opens PlayerHostActivity against LocalBackend and checks that its list shows the served
 * playlists, starting with "Chill Morning".
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;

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
public class PlayerHostActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void hostShowsTheServedPlaylists() throws Exception {
        PlayerHostActivity activity = Robolectric.buildActivity(PlayerHostActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.djXZ);
        // The adapter may be set only after the data arrives, so both a missing adapter and an
        // empty one keep the loop waiting, for up to about 60 seconds.
        for (int i = 0; i < 6000 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Robolectric does no layout pass here by itself. Measuring and laying out at 1000 by 2000
        // pixels creates the row views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView first = list.getChildAt(0).findViewById(R.id.tag_playlist_name);
        assertEquals("Chill Morning", first.getText().toString());
    }
}
