/*
 * Robolectric tests for the library tab and its fragment. The first test signs up an account on
 * the local backend with raw form posts and makes two playlists there. It saves a device playlist
 * and a favourite through AppRepository, then opens MainActivity on pager page 2. It finds the
 * playlist by its text and climbs to the pull-to-refresh container. It then signs in through
 * LoginActivity and waits for CloudSync to report success. Finally it checks that the favourite
 * reached the server and that one pull lists all three playlists. The second test removes the
 * fragment right after adding it and lets the looper run for about 3 s.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.music.player.mvc.activity.LoginActivity;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.cloudsync.CloudSync;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MyLibraryFragmentTest {

    @Test
    public void mineTabShowsALocallySavedPlaylistAndSigningInBringsTheAccountsPlaylists() throws Exception {
        // This class has no class setup, so this test starts the backend itself.
        LocalBackend.start();
        Host.bindServices();
        // An account whose playlists Road trip and Study were made on another device.
        String uid = post("user/signup", "type=1&email=ann%40example.com&password=tune2play").get("uid").getAsString();
        // In the form body "+" stands for a space, so the account gets "Road trip" and "Study".
        post("user/playlist/create", "uid=" + uid + "&name=Road+trip");
        post("user/playlist/create", "uid=" + uid + "&name=Study");
        PlaylistRecord record = new PlaylistRecord();
        record.setName("Road Trip Mix");
        record.setCover("");
        // toBlocking().first() waits for the first result, so the playlist is stored before the
        // activity starts.
        AppRepository.getInstance().createLocalSongNew(record).toBlocking().first();
        // A song made favourite on the device, as the search results and favourites screens do.
        AppRepository.getInstance().setSongAsFavorite(new PlayList2(new Song("Morning Lights", "", "", "Ana Vell", "yz000000001")), true).toBlocking().first();
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent starts MainActivity as a launcher tap would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.dkxj)).setCurrentItem(2, false);
        // findViewsWithText adds to this list, so the loop ends on the first pass that finds the
        // text.
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 6000 && found.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            activity.getWindow().getDecorView().findViewsWithText(found, "Road Trip Mix", View.FIND_VIEWS_WITH_TEXT);
        }
        // isShown is true only when the view and every parent are visible, so the playlist must
        // sit on the page on screen.
        assertTrue(found.get(0).isShown());
        View library = found.get(0);
        while (!(library instanceof SmartRefreshLayout)) library = (View) library.getParent();
        SmartRefreshLayout pull = (SmartRefreshLayout) library;

        // Signing in uploads the device's playlist and favourite; a pull then brings all three and ends.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.ijve)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.ikkw)).setText("tune2play");
        // The sign-in click begins the upload of the device's playlist and favourite.
        login.findViewById(R.id.ikhy).performClick();
        // The wait ends when CloudSync reports the playlist sync as done, or after about 60 s.
        for (int i = 0; i < 6000 && !CloudSync.isSyncCollectPlaylistSuccess(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The account's favourites are read as the playlist "fav" followed by the uid; its first
        // song must be the one saved on the device.
        assertEquals("Morning Lights", post("user/playlist", "uid=" + uid + "&playlist_id=fav" + uid)
                .getAsJsonArray("songs_info").get(0).getAsJsonObject().get("song_name").getAsString());
        // autoRefresh starts a pull from code, as a drag would.
        pull.autoRefresh();
        ListView created = pull.findViewById(R.id.igky);
        Set<String> names = new TreeSet<>();
        // The loop runs while the spinner is still on or fewer than three names show. The names
        // are rebuilt from the list's rows on each pass.
        for (int i = 0; i < 6000 && (pull.isRefreshing() || names.size() < 3); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            names.clear();
            // Each row's item is cast to PlayList2 to read its name.
            for (int row = 0; row < created.getCount(); row++) names.add(((PlayList2) created.getItemAtPosition(row)).name);
        }
        assertFalse(pull.isRefreshing());
        // A TreeSet sorts names by String order. "Road Trip Mix" comes before "Road trip" because
        // 'T' (84) is lower than 't' (116).
        assertEquals("[Road Trip Mix, Road trip, Study]", names.toString());
    }

    @Test
    public void leavingTheLibraryBeforeItsFavouritesAreCountedDoesNotCrash() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An empty argument is enough to build the fragment for this test.
        MyLibraryFragment fragment = MyLibraryFragment.newInstance("");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The user leaves at once: the views are unbound before the background count reports back.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // A fixed 300 × 10 ms, about 3 s, gives the background count time to report back after the
        // removal. An exception on the main looper would fail the test.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The fragment must stay removed after the late result arrives.
        assertFalse(fragment.isAdded());
    }

    private static JsonObject post(String name, String form) throws Exception {
        // Each path goes under "api/" at the base URL that the app's own requests use.
        HttpURLConnection request = (HttpURLConnection) new URL(BaseUrl.get() + "api/" + name).openConnection();
        // setDoOutput(true) turns the request into a POST with a body.
        request.setDoOutput(true);
        // The form is sent as UTF-8 bytes.
        request.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The whole body is read as UTF-8 and parsed, and only its "data" object is returned.
        return JsonParser.parseString(new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
    }
}
