/*
 * Exercises PlaylistDetailActivity2 and AlbumActivity against LocalBackend. It covers a signed-in
 * account's favourites list, removing rows in edit mode, a row's heart, an album's save button,
 * the history row's "more", and removing songs from an own playlist. The helpers build the state
 * the screens read: a session in UserSession, recent songs in DataSource.recentPlayList, and rows
 * in the LiteOrm database. data and favFlag read the server's side back after a screen acts. Waits
 * use await from CloudMusicActivityTest or idle the main looper directly.
 */
package com.music.yizuu.ui.activity;

import static com.music.yizuu.ui.activity.CloudMusicActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.FavStatusResponse;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.cloudsync.CloudSync;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailActivity2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the class's tests; every server call below reaches it.
        LocalBackend.start();
    }

    @Test
    public void signedInFavouritesShowTheServedPlaylistSongs() throws Exception {
        // The account's favourites are the served playlist 201; nothing is stored yet.
        UserSession.save("u1", "201", new UserInfo());
        // KEY_ID "fav" with KEY_TYPE 1 asks for the favourites list, which the session saved above
        // ties to playlist 201.
        Intent intent = new Intent(App.getAppContext(), PlaylistDetailActivity2.class)
                .putExtra(PlaylistDetailActivity2.KEY_ID, "fav").putExtra(PlaylistDetailActivity2.KEY_TYPE, 1);
        PlaylistDetailActivity2 activity = Robolectric.buildActivity(PlaylistDetailActivity2.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.inag);
        // Waits at most about 60 seconds; the served playlist 201 has three songs, so the wait
        // ends at three rows.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row is the first served song.
        assertEquals("Morning Lights", ((PlaylistSongAdapter) list.getAdapter()).getSongs().get(0).song_name);
    }

    /** The data of the server's answer to the call. */
    private static JsonObject data(Consumer<ResultCallback> call) throws Exception {
        // Success and failure both put their text here, so either one ends the wait. A failure
        // message is then parsed as JSON as well.
        AtomicReference<String> answer = new AtomicReference<>();
        call.accept(new ResultCallback() {
            public void onSuccess(int code, String body) { answer.set(body); }
            public void onFailure(int code, String message) { answer.set(message); }
        });
        await(() -> answer.get() != null);
        // Only the answer's "data" object is returned; callers read fields such as uid, songs_info
        // or playlists from it.
        return JsonParser.parseString(answer.get()).getAsJsonObject().getAsJsonObject("data");
    }

    /** A signed-up account, signed in, with two songs favourited from the player; its Favorites' id. */
    private static String signedInWithTwoFavourites(String email) throws Exception {
        // Each test passes its own email, so each one signs up a separate account whose Favorites
        // start empty.
        JsonObject user = data(keep -> ApiClient.signUp(1, email, "tune2play", 0, "", "", "", keep));
        // The sign-up data gives the user id and the id of the account's Favorites playlist.
        String uid = user.get("uid").getAsString(), favPlid = user.get("fav_plid").getAsString();
        // Saving these signs the account in on the device for the calls and screens that follow.
        UserSession.save(uid, favPlid, new UserInfo());
        // Two songs favourited from the player, one after the other: after each the favourites kept
        // on the device are pulled anew, and the next waits for that pull.
        DataSource.userSongFavOperation(favPlid, 1, "101", "yz000000001", "Morning Lights", "190", "10", new ICallback<StatusResponse>());
        await(() -> UserSession.getOnlineFavoriteSongs(uid).size() == 1);
        DataSource.userSongFavOperation(favPlid, 1, "102", "yz000000002", "Road Song", "200", "10", new ICallback<StatusResponse>());
        await(() -> UserSession.getOnlineFavoriteSongs(uid).size() == 2);
        return favPlid;
    }

    /** The favourite flag the player's heart reads for the song. */
    private static int favFlag(String songId, String youtubeId) throws Exception {
        // Holds the body once the answer is delivered; the wait below ends on it.
        AtomicReference<FavStatusResponse> flag = new AtomicReference<>();
        DataSource.isSongFavStatus(songId, youtubeId, new ICallback<FavStatusResponse>() {
            @Override
            public void onResponse(Call<FavStatusResponse> call, Response<FavStatusResponse> response) { flag.set(response.body()); }
        });
        await(() -> flag.get() != null);
        // Only the first entry of the answer's data is read. The tests expect 1 for a favourite
        // and 0 otherwise.
        return flag.get().getData().get(0).getFav_flag();
    }

    @Test
    public void signedInRemoveFromListTakesTheSongsOutOfTheAccountsFavourites() throws Exception {
        // uid is read after the helper signed in, so it is the new account's id.
        String favPlid = signedInWithTwoFavourites("fav@example.com"), uid = UserSession.getUid();
        Intent intent = new Intent(App.getAppContext(), PlaylistDetailActivity2.class)
                .putExtra(PlaylistDetailActivity2.KEY_ID, "fav").putExtra(PlaylistDetailActivity2.KEY_TYPE, 1);
        PlaylistDetailActivity2 activity = Robolectric.buildActivity(PlaylistDetailActivity2.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.inag);
        // The two songs favourited in the helper.
        await(() -> list.getAdapter().getItemCount() == 2);
        // Edit, select all, "Remove from list".
        activity.findViewById(R.id.iozq).performClick();
        // Idling lets edit mode take effect, so the select-all box inns is there to be checked.
        ShadowLooper.idleMainLooper();
        ((CheckBox) activity.findViewById(R.id.inns)).setChecked(true);
        // ijol is the "Remove from list" action. Rows go only after the change is made, hence the
        // wait.
        activity.findViewById(R.id.ijol).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        // Read from the server, not the screen: the account's Favorites are empty too.
        assertEquals(0, data(keep -> ApiClient.fetchPlaylistDetail(favPlid, keep)).getAsJsonArray("songs_info").size());
        // The account's Favorites only: no playlist "0" was made.
        assertEquals(1, data(keep -> ApiClient.fetchUserPlaylists(uid, keep)).getAsJsonArray("playlists").size());
        // The player's heart no longer shows it as a favourite.
        assertEquals(0, favFlag("101", "yz000000001"));
    }

    @Test
    public void albumScreensRemoveFromListTakesTheFavouritesOutToo() throws Exception {
        String favPlid = signedInWithTwoFavourites("album@example.com");
        // The screen lists the favourites kept on the device, as the account's sync keeps them.
        CloudSync.pullFavorites(true);
        // pullFavorites(true) completes asynchronously, and the wait ends once both favourites are
        // stored on the device for this account.
        await(() -> UserSession.getLocalSongs(UserSession.getUid()).size() == 2);
        // AlbumActivity gets an empty id with type 1 for the favourites.
        Intent intent = new Intent(App.getAppContext(), AlbumActivity.class)
                .putExtra(AlbumActivity.KEY_ID_EXTRA, "").putExtra(AlbumActivity.KEY_TYPE_EXTRA, 1);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        PlaylistSongAdapter list = (PlaylistSongAdapter) ((RecyclerView) activity.findViewById(R.id.inag)).getAdapter();
        // The same edit, select-all and remove steps follow as on PlaylistDetailActivity2, with
        // the same view ids.
        await(() -> list.getSongs().size() == 2);
        activity.findViewById(R.id.iozq).performClick();
        ShadowLooper.idleMainLooper();
        ((CheckBox) activity.findViewById(R.id.inns)).setChecked(true);
        activity.findViewById(R.id.ijol).performClick();
        await(() -> list.getSongs().isEmpty());
        assertEquals(0, list.getSongs().size());
        // The server's Favorites are emptied from this screen as well.
        assertEquals(0, data(keep -> ApiClient.fetchPlaylistDetail(favPlid, keep)).getAsJsonArray("songs_info").size());
    }

    @Test
    public void signedInARowsHeartPutsTheSongInTheAccountsFavouritesAndASecondTapTakesItOut() throws Exception {
        String favPlid = signedInWithTwoFavourites("heart@example.com"), uid = UserSession.getUid();
        // The recent list holds only "Neon Skies", which is not among the two favourites, so the
        // first tap adds it.
        DataSource.recentPlayList = new PlayList2();
        DataSource.recentPlayList.addSong(new Song("Neon Skies", "", "", "Kaito", "yz000000003"));
        // KEY_ID "recent" with KEY_TYPE 0 opens the screen over DataSource.recentPlayList.
        Intent recent = new Intent(App.getAppContext(), PlaylistDetailActivity2.class)
                .putExtra(PlaylistDetailActivity2.KEY_ID, "recent").putExtra(PlaylistDetailActivity2.KEY_TYPE, 0);
        PlaylistDetailActivity2 screen = Robolectric.buildActivity(PlaylistDetailActivity2.class, recent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.inag);
        // Lets the list bind its rows, so the holder at position 0 exists.
        ShadowLooper.idleMainLooper();
        // ihyx is the row's heart.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ihyx).performClick();
        // Its loading dialog shows on the screen, and closes once the server answered.
        await(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog's base context is this very screen, so the dialog was shown on it and not on
        // some other context.
        assertSame(screen, ((ContextWrapper) loading.getContext()).getBaseContext());
        await(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        // Kept on the device, beside the two from the player, once the server took it.
        await(() -> UserSession.getLocalSongs(uid).size() == 3);
        Intent favourites = new Intent(App.getAppContext(), PlaylistDetailActivity2.class)
                .putExtra(PlaylistDetailActivity2.KEY_ID, "fav").putExtra(PlaylistDetailActivity2.KEY_TYPE, 1);
        PlaylistSongAdapter listed = (PlaylistSongAdapter) ((RecyclerView) Robolectric.buildActivity(PlaylistDetailActivity2.class, favourites)
                .setup().get().findViewById(R.id.inag)).getAdapter();
        // A new favourites screen, which reads the device's list afresh.
        await(() -> listed.getSongs().size() == 3);
        assertEquals(3, listed.getSongs().size());
        // Added last, after the two favourited from the player.
        assertEquals("Neon Skies", listed.getSongs().get(2).song_name);
        // The account's Favorites on the server hold it, and no other playlist was made.
        assertEquals("Neon Skies", data(keep -> ApiClient.fetchPlaylistDetail(favPlid, keep)).getAsJsonArray("songs_info")
                .get(2).getAsJsonObject().get("song_name").getAsString());
        // Still one playlist: the heart used the account's Favorites.
        assertEquals(1, data(keep -> ApiClient.fetchUserPlaylists(uid, keep)).getAsJsonArray("playlists").size());
        // The player's heart shows it as a favourite.
        assertEquals(1, favFlag("", "yz000000003"));
        // Lets the first tap's updates finish before the same heart is tapped again.
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ihyx).performClick();
        // The second tap takes the song out, leaving the two from the player.
        await(() -> UserSession.getLocalSongs(uid).size() == 2);
        PlaylistSongAdapter relisted = (PlaylistSongAdapter) ((RecyclerView) Robolectric.buildActivity(PlaylistDetailActivity2.class, favourites)
                .setup().get().findViewById(R.id.inag)).getAdapter();
        // Lets the reopened screen load its rows before they are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, relisted.getSongs().size());
        // The server's Favorites are back to two songs.
        assertEquals(2, data(keep -> ApiClient.fetchPlaylistDetail(favPlid, keep)).getAsJsonArray("songs_info").size());
    }

    @Test
    public void anAlbumSavedBeforeIsTakenOutByItsSaveButton() throws Exception {
        DataSource.recentPlayList = new PlayList2();
        DataSource.recentPlayList.addSong(new Song("Road Song", "", "", "Ben Ko", "yz000000002"));
        // Album "a7" of type 0; the saved check below looks for a stored PlayList2 with that album
        // id.
        Intent intent = new Intent(App.getAppContext(), AlbumActivity.class)
                .putExtra(AlbumActivity.KEY_ID_EXTRA, "a7").putExtra(AlbumActivity.KEY_TYPE_EXTRA, 0);
        // Queries the stored PlayList2 entries on each call, so it sees saves and removals as they
        // happen.
        BooleanSupplier saved = () -> LiteOrmHelper.getInstance().query(PlayList2.class).stream()
                .anyMatch(p -> "a7".equals(p.albumId));
        AlbumActivity first = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // Tapping iiry saves the album.
        first.findViewById(R.id.iiry).performClick();
        // Saved once its button shows the saved icon.
        ImageView icon = first.findViewById(R.id.ibxa);
        // Once saved, the button's icon is built from v14footer_animation.
        await(() -> icon.getDrawable() != null
                && Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.v14footer_animation);
        assertTrue(saved.getAsBoolean());
        // Opened again, the saved album's button takes it out of the saved lists.
        Robolectric.buildActivity(AlbumActivity.class, intent).setup().get().findViewById(R.id.iiry).performClick();
        // The second screen reads the album as saved, so the same button now removes it.
        await(() -> !saved.getAsBoolean());
        assertFalse(saved.getAsBoolean());
    }

    @Test
    public void theHistoryRowsMoreOpensTheRecentlyPlayedSongs() {
        // Two recent songs, with "Harbor Lights" added second.
        DataSource.recentPlayList = new PlayList2();
        DataSource.recentPlayList.addSong(new Song("Road Song", "", "", "Ben Ko", "yz000000002"));
        DataSource.recentPlayList.addSong(new Song("Harbor Lights", "", "", "Ana Vell", "yz000000003"));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // What the home feed's history row does on "more".
        PlayerLauncher.launch(home, 0, 0);
        // In Robolectric the launch only records an Intent; it is read back here and started by
        // hand below.
        Intent recent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity2.class.getName(), recent.getComponent().getClassName());
        PlaylistDetailActivity2 activity = Robolectric.buildActivity(PlaylistDetailActivity2.class, recent).setup().get();
        // Lets the screen bind its rows before the adapter is read.
        ShadowLooper.idleMainLooper();
        PlaylistSongAdapter adapter = (PlaylistSongAdapter) ((RecyclerView) activity.findViewById(R.id.inag)).getAdapter();
        assertEquals(2, adapter.getSongs().size());
        // The song added last is listed first.
        assertEquals("Harbor Lights", adapter.getSongs().get(0).song_name);
    }

    /**
     * The own playlist of two online songs, the first played lately, opened on the screen as type 3,
     * its rows all removed in edit mode; the playlist as stored afterwards.
     */
    private static <T extends Activity> PlaylistRecord ownPlaylistAfterRemoving(Class<T> screen, String idKey, String typeKey) {
        // A song number of 2 matches the two rows saved below.
        PlaylistRecord own = new PlaylistRecord();
        own.setSongNumber(2);
        // Saving fills own.id, which the rows and the intent then use.
        LiteOrmHelper.getInstance().save(own);
        DataSource.recentPlayList = new PlayList2();
        for (String youtubeId : new String[]{"yz000000001", "yz000000002"}) {
            LocalSong row = new LocalSong();
            row.songId = own.id;
            row.type = 1;
            row.youtubeId = youtubeId;
            LiteOrmHelper.getInstance().save(row);
            // Only the first song, yz000000001, goes into the recent list, with its row's id, at
            // position 0; the second stays only in the playlist.
            if (DataSource.recentPlayList.songs.isEmpty()) {
                Song played = new Song("Morning Lights", "", "", "Ana Vell", youtubeId);
                played.setId(row.id);
                DataSource.recentPlayList.addSong(played, 0);
            }
        }
        // The id is the playlist's id as a string; type 3 opens it as an own playlist.
        Intent intent = new Intent(App.getAppContext(), screen).putExtra(idKey, "" + own.id).putExtra(typeKey, 3);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.findViewById(R.id.iozq).performClick();
        ShadowLooper.idleMainLooper();
        ((CheckBox) activity.findViewById(R.id.inns)).setChecked(true);
        // The finally block idles the looper even if the click throws.
        try {
            activity.findViewById(R.id.ijol).performClick();
        } finally {
            // butterknife lets the next click through once the main looper has run.
            ShadowLooper.idleMainLooper();
        }
        // Returns the first stored PlaylistRecord, read back from the database so that its stored
        // count and cover are seen. The tests expect the record saved above to be the only one.
        return LiteOrmHelper.getInstance().query(PlaylistRecord.class).get(0);
    }

    @Test
    public void removingFromAnOwnPlaylistStoresTheSongsLeft() {
        PlaylistRecord own = ownPlaylistAfterRemoving(PlaylistDetailActivity2.class, PlaylistDetailActivity2.KEY_ID, PlaylistDetailActivity2.KEY_TYPE);
        // One song is left in the stored count.
        assertEquals(1, own.getSongNumber());
        // On this screen the stored cover is yz000000002's image in the hqdefault size.
        assertEquals("https://i.ytimg.com/vi/yz000000002/hqdefault.jpg", own.getCover());
    }

    @Test
    public void removingFromAnOwnPlaylistOnTheAlbumScreenStoresTheSongsLeft() {
        PlaylistRecord own = ownPlaylistAfterRemoving(AlbumActivity.class, AlbumActivity.KEY_ID_EXTRA, AlbumActivity.KEY_TYPE_EXTRA);
        assertEquals(1, own.getSongNumber());
        // The album screen stores the same song's cover in the mqdefault size.
        assertEquals("https://i.ytimg.com/vi/yz000000002/mqdefault.jpg", own.getCover());
    }
}
