/*
 * Opens the video screen for one video built from JSON. The tests check its related list and the
 * keep/unkeep toggle, both in the local table and, once a user session is saved, in the backend's
 * per-user list. waitFor is the shared poll: up to 6000 rounds of a 10 ms sleep and a main-looper
 * drain, about 60 seconds, returning the final check so callers can assert on it. keep() opens the
 * options dialog and taps its first option, and a second call on the same video undoes the first.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.dbtable.YtbFavVideo;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.server.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class YoutubeVideoActivityTest {

    private static boolean waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The check runs once more after the loop, so a condition that became true in the last
        // round still counts.
        return done.getAsBoolean();
    }

    private static int favourites() {
        // Counts the rows in the local favourite table, which is where a signed-out keep is
        // stored.
        return LiteOrmHelper.getInstance().query(YtbFavVideo.class).size();
    }

    private static YoutubeVideoActivity open() throws Exception {
        // The backend is started here rather than in a class hook, and every test calls open()
        // first.
        LocalBackend.start();
        VideoListResponse.DataBean video = new Gson().fromJson("{\"video_id\":501,\"type\":1,\"youtube_id\":"
                + "\"yz000000003\",\"name\":\"Neon Skies (live)\",\"category\":\"music\"}", VideoListResponse.DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoActivity.class)
                .putExtra(YoutubeVideoActivity.EXTRA_VIDEO_BEAN, video);
        return Robolectric.buildActivity(YoutubeVideoActivity.class, intent).setup().get();
    }

    /** The header's favourite control opens the options; their first one keeps the video. */
    private static void keep(YoutubeVideoActivity activity) {
        activity.findViewById(R.id.daXu).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // The dialog's content root holds one group of option rows; child 0 of that group is the
        // keep option.
        ViewGroup rows = (ViewGroup) options.findViewById(android.R.id.content);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
    }

    @Test
    public void showsTheRelatedVideosAndTheFavouriteToggles() throws Exception {
        YoutubeVideoActivity activity = open();
        // "Midnight Train (video)" is the other served video of the category "music".
        ArrayList<View> found = new ArrayList<>();
        assertTrue(waitFor(() -> {
            found.clear();
            RecyclerView list = activity.findViewById(R.id.deYP);
            // Scrolling to the last position makes the list bind its later rows; findViewsWithText
            // only sees views that are attached.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.findViewsWithText(found, "Midnight Train (video)", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        ((RecyclerView) activity.findViewById(R.id.deYP)).scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        for (int tap = 1; tap <= 2; tap++) {
            keep(activity);
            // Each tap toggles the favourite: tap 1 must leave one row and tap 2 must remove it,
            // so the count goes 0, then 1, then 0.
            int expected = tap == 1 ? 1 : 0;
            assertTrue(waitFor(() -> favourites() == expected));
        }
        assertEquals(0, favourites());
    }

    @Test
    public void signedInTheVideoIsKeptInTheServersListAndTheSecondTapTakesItOff() throws Exception {
        YoutubeVideoActivity activity = open();
        // The session is saved after the screen opens, so it is already in place when the first
        // tap happens.
        UserSession.save("u5", "fav", new UserInfo());
        // The backend's base URL is read from a system property, and uid chooses whose list is
        // read.
        URL list = new URL(System.getProperty(BaseUrl.PROPERTY) + "api/user/videos?uid=u5");
        for (int tap = 1; tap <= 2; tap++) {
            keep(activity);
            boolean kept = tap == 1;
            // Tap 1 must add id 501 to the served list and tap 2 must take it off; the JSON is
            // matched as plain text.
            assertTrue(waitFor(() -> served(list).contains("\"id\":\"501\"") == kept));
        }
        assertEquals(0, favourites());
    }

    @Test
    public void signedInARelatedVideosOptionsKeepThatVideoNotThePlayedOne() throws Exception {
        YoutubeVideoActivity activity = open();
        // Uses a different uid from the previous test, so this list holds only what this test
        // keeps.
        UserSession.save("u6", "fav", new UserInfo());
        URL list = new URL(System.getProperty(BaseUrl.PROPERTY) + "api/user/videos?uid=u6");
        RecyclerView rows = activity.findViewById(R.id.deYP);
        ArrayList<View> found = new ArrayList<>();
        assertTrue(waitFor(() -> {
            found.clear();
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            rows.findViewsWithText(found, "Midnight Train (video)", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        // The related row's options keep the related video (502), not the one played (501).
        rows.findContainingItemView(found.get(0)).findViewById(R.id.dkoE).performClick();
        ViewGroup options = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) options.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(waitFor(() -> served(list).contains("\"id\":\"502\"")));
        // Keeping the related video must not also keep the video being played.
        assertTrue(!served(list).contains("\"id\":\"501\""));
    }

    public static String served(URL url) {
        // Reads the whole body as UTF-8. An IOException becomes an AssertionError because a
        // BooleanSupplier lambda cannot throw checked exceptions.
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
