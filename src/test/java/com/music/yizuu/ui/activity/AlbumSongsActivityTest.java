/*
 * Robolectric tests of AlbumSongsActivity opened with a key_id and KEY_type 3, against a local
 * backend started once for the class. One test saves a signed-in session and checks that served
 * playlist 201 shows three songs, starting with Morning Lights, and that UserSession keeps them.
 * The other stores a single LocalSong row without a session, removes it through the row's menu and
 * checks that the list and the database both end empty. Waits use either a poll of real sleeps and
 * looper runs or the shared await helper from CloudMusicActivityTest.
 */
package com.music.yizuu.ui.activity;

import static com.music.yizuu.ui.activity.CloudMusicActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlbumSongsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void aServedPlaylistShowsItsSongsAndKeepsThemForTheUser() throws Exception {
        // The signed-in user opens the served playlist 201.
        UserSession.save("u1", "201", new UserInfo());
        Intent intent = new Intent(App.getAppContext(), AlbumSongsActivity.class)
                .putExtra("key_id", "201").putExtra("KEY_type", 3);
        AlbumSongsActivity activity = Robolectric.buildActivity(AlbumSongsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.inag);
        // Polls up to 6000 rounds of a 10 ms sleep plus a main-looper run until the three served
        // songs appear.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Morning Lights", ((PlaylistSongAdapter) list.getAdapter()).getSongs().get(0).song_name);
        // The songs are kept on the device for the next open.
        assertEquals(3, UserSession.getPlaylistSongs("u1", "201").size());
    }

    @Test
    public void removingTheLastSongOfAGuestsOwnPlaylistEmptiesThePage() throws Exception {
        // A row stored in the local database with songId 77, the same id the screen is opened with
        // below.
        LocalSong row = new LocalSong();
        row.songId = 77;
        row.type = 1;
        row.youtubeId = "yz000000002";
        row.title = "Road Song";
        LiteOrmHelper.getInstance().save(row);
        Intent intent = new Intent(App.getAppContext(), AlbumSongsActivity.class)
                .putExtra("key_id", "77").putExtra("KEY_type", 3);
        AlbumSongsActivity activity = Robolectric.buildActivity(AlbumSongsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.inag);
        // Waits for the single stored song to show before its menu is opened.
        await(() -> list.getAdapter().getItemCount() == 1);
        // The row's menu button opens the song's menu, whose second line takes it out.
        list.findViewById(R.id.iabv).performClick();
        ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, 1, 1);
        // The list must empty after the menu choice.
        await(() -> list.getAdapter().getItemCount() == 0);
        // query returns every LocalSong row, so size 0 means the row was deleted from the
        // database, not only hidden from the list.
        assertEquals(0, LiteOrmHelper.getInstance().query(LocalSong.class).size());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
