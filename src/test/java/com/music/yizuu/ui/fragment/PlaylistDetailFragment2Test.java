/*
 * Two tests of the playlist detail screens. In the first, a playlist is created and a song added
 * to it through ApiClient calls against LocalBackend, and PlaylistDetailFragment2 is then shown
 * for that playlist's id. In the second, two songs are stored as favourites, the first is deleted
 * in FavoritePlaylistActivity's edit mode, and a tap on the remaining row must play that song. The
 * server is started once for the whole class. Callbacks and UI changes are awaited by polling with
 * 10 ms sleeps and main-looper idles.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.FavoritePlaylistActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A playlist created on the server and given a song shows that song in its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailFragment2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    /**
     * Turns a callback-style request into a plain return value. The anonymous callback writes into
     * the one-element array, and the loop polls that slot for about 60 s. A failure comes back as
     * "failed " plus the message; if no callback arrives at all, the result is null.
     */
    private static String call(java.util.function.Consumer<ResultCallback> request) throws Exception {
        final String[] body = new String[1];
        request.accept(new ResultCallback() {
            @Override public void onSuccess(int code, String json) { body[0] = json; }
            @Override public void onFailure(int code, String message) { body[0] = "failed " + message; }
        });
        for (int i = 0; i < 6000 && body[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return body[0];
    }

    @Test
    public void createdPlaylistShowsTheSongAddedToIt() throws Exception {
        // The new playlist's id is read from data.playlist_id in the create response. A failed
        // call returns text that is not a JSON object, and the parsing here then throws.
        String id = JsonParser.parseString(call(cb -> ApiClient.createPlaylist("u7", "Road Mix", cb)))
                .getAsJsonObject().getAsJsonObject("data").get("playlist_id").getAsString();
        call(cb -> ApiClient.addSongsToPlaylist("u7", id, "0", "yz000000001", "yz000000001", "Morning Lights", "0", cb));

        // The login flag is set before the fragment is created.
        App.appPrefs.putBoolean("IS_LOGIN", true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is created by class name and given two arguments: SongSource 3 and ALBUMID
        // set to the server's playlist id.
        Fragment fragment = Fragment.instantiate(activity, "com.music.yizuu.ui.fragment.PlaylistDetailFragment2");
        Bundle args = new Bundle();
        args.putInt("SongSource", 3);
        args.putString("ALBUMID", id);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        // The wait is for two adapter items, yet the data's first item is the added song, so the
        // count includes one row beyond that song.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Morning Lights", ((Song) ((BaseQuickAdapter) list.getAdapter()).getItem(0)).song_name);
    }

    @Test
    public void aFavouriteTappedAfterAnotherWasDeletedIsTheOnePlayed() throws Exception {
        Host.bindServices();
        // Each favourite is saved blocking and in order, so both are stored before the activity
        // loads them.
        AppRepository.getInstance().setSongAsFavorite(new PlayList2(new Song("Morning Lights", "", "", "Ana Vell", "yz000000001")), true)
                .toBlocking().first();
        AppRepository.getInstance().setSongAsFavorite(new PlayList2(new Song("River Road", "", "", "Ben Ko", "yz000000002")), true)
                .toBlocking().first();
        FragmentActivity activity = Robolectric.buildActivity(FavoritePlaylistActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.ikzv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The song at data index 1 is remembered as the one that should survive the deletion of
        // the first song.
        String kept = ((Song) adapter.getItem(1)).song_name;
        // A manual measure and layout are needed so the RecyclerView creates view holders; without
        // them, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Edit, tick the first song, delete it.
        adapter.getHeaderLayout().findViewById(R.id.iizq).performClick();
        ShadowLooper.idleMainLooper();
        // Adapter position 1 is the first song's row, because the edit control sits in the header,
        // which comes before the songs.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iiyq).performClick();
        activity.findViewById(R.id.ijkf).performClick();
        for (int i = 0; i < 6000 && adapter.getData().size() != 1; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, adapter.getData().size());
        // The list is laid out again after the removal, so position 1 now holds the row of the
        // song that is left.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        DataSource.playList = null;
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 6000 && DataSource.playList == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(kept, DataSource.playList.getCurrentSong().song_name);
    }
}
