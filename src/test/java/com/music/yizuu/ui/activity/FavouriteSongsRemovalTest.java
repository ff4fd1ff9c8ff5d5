package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.player.FavoritePlaylistLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A guest's favourite songs, removed through a row's menu or in edit mode, are gone from the stored
 * favourites; added through a row's menu to the guest's own playlist, they are in it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteSongsRemovalTest {

    /** The guest's favourites screen, holding the given songs. */
    private static PlaylistDetailActivity2 openFavourites(Song... songs) {
        PlayList2 liked = new PlayList2();
        for (Song song : songs) liked.addSong(song);
        AppRepository.getInstance().setSongAsFavorite(liked, true).toBlocking().first();
        Intent intent = new Intent(App.getAppContext(), PlaylistDetailActivity2.class)
                .putExtra(PlaylistDetailActivity2.KEY_ID, "").putExtra(PlaylistDetailActivity2.KEY_TYPE, 1);
        return Robolectric.buildActivity(PlaylistDetailActivity2.class, intent).setup().get();
    }

    /** Stores the given own playlist, empty, as "Road Mix"; the list of the favourites holding Morning Lights. */
    private static RecyclerView favouritesBeside(PlaylistRecord own) {
        own.setName("Road Mix");
        AppRepository.getInstance().createLocalSongNew(own).toBlocking().first();
        return openFavourites(new Song("Morning Lights", "", "", "Ana Vell", "yz000000001")).findViewById(R.id.inag);
    }

    /** The list of lines of the dialog last shown. */
    private static ListView lines() {
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void selectedFavouritesAreRemovedFromTheStore() throws Exception {
        PlaylistDetailActivity2 activity = openFavourites(new Song("Morning Lights", "", "", "Ana Vell", "yz000000001"),
                new Song("Road Song", "", "", "Ben Ko", "yz000000002"));
        RecyclerView list = activity.findViewById(R.id.inag);
        assertEquals(2, list.getAdapter().getItemCount());
        // A row's menu button opens the song's menu, whose second line removes it.
        list.findViewById(R.id.iabv).performClick();
        lines().performItemClick(null, 1, 1);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() > 1; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, FavoritePlaylistLoader.load().songs.size());
        activity.findViewById(R.id.iozq).performClick();
        // butterknife lets the next click through once the main looper has run.
        ShadowLooper.idleMainLooper();
        ((CheckBox) activity.findViewById(R.id.inns)).setChecked(true);
        activity.findViewById(R.id.ijol).performClick();
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() > 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, FavoritePlaylistLoader.load().songs.size());
    }

    @Test
    public void aGuestAddsAFavouriteToAnOwnPlaylist() {
        PlaylistRecord own = new PlaylistRecord();
        RecyclerView list = favouritesBeside(own);
        // The menu's first line opens the playlists to add the song to.
        list.findViewById(R.id.iabv).performClick();
        lines().performItemClick(null, 0, 0);
        assertEquals("Road Mix", lines().getAdapter().getItem(0));
        lines().performItemClick(null, 0, 0);
        LocalSong added = LiteOrmHelper.getInstance().query(LocalSong.class).get(0);
        assertEquals(own.id, added.songId);
        assertEquals("yz000000001", added.youtubeId);
    }

    @Test
    public void aFavouriteAddedTwiceIsInTheOwnPlaylistOnce() {
        RecyclerView list = favouritesBeside(new PlaylistRecord());
        for (int i = 0; i < 2; i++) {
            list.findViewById(R.id.iabv).performClick();
            lines().performItemClick(null, 0, 0);
            lines().performItemClick(null, 0, 0);
        }
        assertEquals(1, FavoritePlaylistLoader.getLocalPlaylists().get(0).getSongNumber());
        assertEquals(1, LiteOrmHelper.getInstance().query(LocalSong.class).size());
    }
}
