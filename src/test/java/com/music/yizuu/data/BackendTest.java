/*
 * Calls the local backend through the app's two client layers, DataSource with Retrofit callbacks
 * and ApiClient with ResultCallback, and checks the parsed answers. These cover discovery content,
 * the download module switch, a 404 for an unknown movie reaching onFailure, and a created
 * playlist listed for its user.
 */
package com.music.yizuu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.data.bean.DiscoveryResponse;
import com.music.yizuu.data.bean.DownConfig;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /**
     * One backend serves all tests of the class and is started before the first one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    /**
     * Polls up to 6000 times at 10 ms, about 60 s, idling the main looper each round so callbacks
     * posted there can fill the reference. Returns null if none did.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 6000 && ref.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ref.get();
    }

    @Test
    public void trendingWordsOfDiscoveryComeFromTheServer() throws Exception {
        AtomicReference<DiscoveryResponse> got = new AtomicReference<>();
        DataSource.getDiscovery(new ICallback<DiscoveryResponse>() {
            @Override
            public void onResponse(Call<DiscoveryResponse> call, Response<DiscoveryResponse> response) {
                got.set(response.body());
            }
        });
        DiscoveryResponse body = await(got);
        assertEquals(200, body.status);
        assertEquals("Morning Lights", body.getTrending_search().get(0).getKey_word());
        assertEquals("Fresh Picks", body.data.get(0).title);
    }

    @Test
    public void downloadModuleIsOnInTheShippedMode() throws Exception {
        AtomicReference<DownConfig> got = new AtomicReference<>();
        DataSource.getDownConfig(new ICallback<DownConfig>() {
            @Override
            public void onResponse(Call<DownConfig> call, Response<DownConfig> response) {
                got.set(response.body());
            }
        });
        DownConfig.DataBean module = await(got).getData().get(0);
        assertEquals("download_icon", module.getModule());
        // A value of 1 is what the test takes as on for the download_icon module.
        assertEquals(1, module.getValue());
    }

    @Test
    public void unknownMovieReachesOnFailureWithTheServerCode() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        ApiClient.getMovieDetail("999", "PlayerActivity_release", new ResultCallback() {
            @Override
            public void onSuccess(int code, String body) {
                got.set("success " + code);
            }

            @Override
            public void onFailure(int code, String message) {
                got.set("failure " + code);
            }
        });
        // Only the code is recorded, so the assertion tells the failure path with 404 apart from
        // any success.
        assertEquals("failure 404", await(got));
    }

    @Test
    public void createdPlaylistIsListedForItsUser() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        // The list is fetched from inside the create callback, so it is requested only after the
        // server confirmed the new playlist.
        ApiClient.createPlaylist("77", "Gym", new ResultCallback() {
            public void onSuccess(int code, String body) {
                ApiClient.fetchUserPlaylists("77", new ResultCallback() {
                    public void onSuccess(int code, String list) { got.set(list); }
                    public void onFailure(int code, String message) { got.set(message); }
                });
            }
            public void onFailure(int code, String message) { got.set(message); }
        });
        // The message argument is evaluated first and does the waiting; the second call returns
        // the same stored text at once.
        assertTrue(await(got), await(got).contains("\"name\":\"Gym\""));
    }
}
