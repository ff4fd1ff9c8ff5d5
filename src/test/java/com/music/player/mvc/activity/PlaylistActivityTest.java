/*
 * Opens the playlist category screen for the home module served by the local backend and waits for
 * its grid to fill. It then checks that the first cell's title is the served playlist and that
 * tapping the cell starts the playlist list screen.
 */
package com.music.player.mvc.activity;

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

/** A playlist category lists its module's playlists in a grid; a tap opens that list's screen. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void categoryGridOpensATappedPlaylistList() throws Exception {
        // The extra carries the category as JSON, with module_key and playlist_key both set to
        // home.
        Intent intent = new Intent().putExtra(PlaylistActivity.jsonDataKey,
                "{\"name\":\"Home\",\"secname\":\"home\",\"open_mode_value\":\"1\",\"module_key\":\"home\",\"playlist_key\":\"home\"}");
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.ifhh);
        for (int i = 0; i < 6000 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Measuring and laying out the grid at 1080 by 1920 makes RecyclerView bind rows, so
        // getChildAt(0) returns the first cell rather than null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals("Chill Morning", ((TextView) grid.getChildAt(0).findViewById(R.id.ijpb)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.ioou).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistListActivity.class.getName(), next.getComponent().getClassName());
    }
}
