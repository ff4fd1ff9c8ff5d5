package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;
import com.music.yizuu.util.PlayerLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailActivity2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void signedInFavouritesShowTheServedPlaylistSongs() throws Exception {
        // The account's favourites are the served playlist 201; nothing is stored yet.
        UserSession.save("u1", "201", new UserInfo());
        Intent intent = new Intent(App.getAppContext(), PlaylistDetailActivity2.class)
                .putExtra(PlaylistDetailActivity2.KEY_ID, "fav").putExtra(PlaylistDetailActivity2.KEY_TYPE, 1);
        PlaylistDetailActivity2 activity = Robolectric.buildActivity(PlaylistDetailActivity2.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.inag);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Morning Lights", ((PlaylistSongAdapter) list.getAdapter()).getSongs().get(0).song_name);
    }

    @Test
    public void theHistoryRowsMoreOpensTheRecentlyPlayedSongs() {
        DataSource.recentPlayList = new PlayList2();
        DataSource.recentPlayList.addSong(new Song("Road Song", "", "", "Ben Ko", "yz000000002"));
        DataSource.recentPlayList.addSong(new Song("Harbor Lights", "", "", "Ana Vell", "yz000000003"));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // What the home feed's history row does on "more".
        PlayerLauncher.launch(home, 0, 0);
        Intent recent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity2.class.getName(), recent.getComponent().getClassName());
        PlaylistDetailActivity2 activity = Robolectric.buildActivity(PlaylistDetailActivity2.class, recent).setup().get();
        ShadowLooper.idleMainLooper();
        PlaylistSongAdapter adapter = (PlaylistSongAdapter) ((RecyclerView) activity.findViewById(R.id.inag)).getAdapter();
        assertEquals(2, adapter.getSongs().size());
        assertEquals("Harbor Lights", adapter.getSongs().get(0).song_name);
    }
}
