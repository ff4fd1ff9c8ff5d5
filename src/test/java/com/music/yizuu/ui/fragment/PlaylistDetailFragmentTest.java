/*
 * Tests of PlaylistDetailFragment against LocalBackend, which is started once for the whole class.
 * They cover served playlists "201" and "202", the unknown "999", favouriting, following tied to
 * the signed-in account, and playback with the favourites filter on. open hosts a new fragment in
 * a new activity with the id in its arguments. loaded adds a wait until the list holds four items:
 * the header row and three songs. Results are awaited by polling the main looper with 10 ms
 * sleeps.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.FavoritePlaylistLoader;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    /**
     * Each call builds its own activity, and commitNow makes the fragment's view exist by the time
     * this returns.
     */
    private static PlaylistDetailFragment open(String id) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        Bundle args = new Bundle();
        args.putString(PlaylistDetailFragment.KEY_ID, id);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The opened playlist once its header row and its three songs are listed. */
    private static PlaylistDetailFragment loaded(String id) throws Exception {
        PlaylistDetailFragment fragment = open(id);
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        // The loop stops at four items or after about 60 s; it returns either way, so a short list
        // is caught by the caller's assertions.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return fragment;
    }

    /** Whether the header's follow icon shows the playlist followed. */
    private static boolean followed(PlaylistDetailFragment fragment) {
        // The icon is looked up from the window's root view, not from the fragment's own view.
        ImageView icon = fragment.getView().getRootView().findViewById(R.id.ibxa);
        // Followed means the drawable was created from R.drawable.v25refresh_aspect; any other
        // drawable counts as not followed.
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.v25refresh_aspect;
    }

    @Test
    public void detailShowsTheServedSongsOfThePlaylist() throws Exception {
        PlaylistDetailFragment fragment = loaded("201");
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        // Four items are the header row plus the playlist's three songs.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Morning Lights", ((Song) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(0)).song_name);
    }

    @Test
    public void favouritedPlaylistIsKeptWhereTheLibraryReadsIt() throws Exception {
        PlaylistDetailFragment fragment = loaded("202");
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getHeaderLayout().findViewById(R.id.iiry).performClick();
        // The saved list is read again every round, so a list saved after the click is picked up.
        List<PlayList2> saved = FavoritePlaylistLoader.getFavoritePlaylists();
        for (int i = 0; i < 6000 && saved.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            saved = FavoritePlaylistLoader.getFavoritePlaylists();
        }
        assertEquals("202", saved.get(0).albumId);
        assertEquals(3, saved.get(0).songs.size());
    }

    @Test
    public void unknownPlaylistShowsTheErrorView() throws Exception {
        // open is used instead of loaded because an unknown playlist never reaches four items; the
        // test waits on the error view instead.
        PlaylistDetailFragment fragment = open("999");
        View error = fragment.getView().findViewById(R.id.ioel);
        for (int i = 0; i < 6000 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void signedInAFollowedPlaylistShowsFollowedToThatAccountOnly() throws Exception {
        // The session for u9 is saved before the playlist loads, so the follow is made under that
        // account.
        UserSession.save("u9", "fav9", new UserInfo());
        PlaylistDetailFragment fragment = loaded("202");
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getHeaderLayout().findViewById(R.id.iiry).performClick();
        boolean kept = false;
        // Each round builds a fresh fragment through loaded, which polls on its own, until the
        // icon shows the playlist as followed.
        for (int i = 0; i < 6000 && !kept; i++) {
            kept = followed(loaded("202"));
        }
        assertTrue(kept);
        // Switching the session to u10 and reloading must show the playlist as not followed, which
        // ties the follow to u9 alone.
        UserSession.save("u10", "fav10", new UserInfo());
        assertFalse(followed(loaded("202")));
    }

    @Test
    public void aSongTappedWithTheFavouritesFilterOnIsTheOnePlayed() throws Exception {
        Host.bindServices();
        // The playlist's third song, Paper Hearts, is a favourite.
        AppRepository.getInstance().setSongAsFavorite(new PlayList2(new Song("Paper Hearts", "", "", "Ana Vell", "yz000000004")), true)
                .toBlocking().first();
        PlaylistDetailFragment fragment = loaded("201");
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter();
        // ifwe turns on the favourites filter. The data shrinks to one song right after the click,
        // with no wait, so the filter works synchronously.
        adapter.getHeaderLayout().findViewById(R.id.ifwe).performClick();
        assertEquals(1, adapter.getData().size());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        DataSource.playList = null;
        // Position 1 is the only filtered song, since position 0 is the header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 6000 && DataSource.playList == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Paper Hearts", DataSource.playList.getCurrentSong().song_name);
    }
}
