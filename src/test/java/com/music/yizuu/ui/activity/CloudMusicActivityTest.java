/*
 * Exercises the cloud music screen end to end. A fresh account is signed up and given one synced
 * song through ApiClient, and the session is saved the way sign-in leaves it. The settings page's
 * cloud row then opens the screen, whose row menu deletes the song from the list and from the
 * session's cloud songs. A second test makes each page's view again and checks that each
 * batch-operation broadcast starts one activity. Answers from background calls reach the test
 * through an AtomicReference polled by await.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.music.yizuu.R;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.model.DownloadedVideo;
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

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CloudMusicActivityTest {

    /**
     * Checks the condition up to 6000 times with 10 ms sleeps, about a minute, running the main
     * looper each time. It returns without failing on timeout, leaving the following assertion to
     * report it.
     */
    static void await(BooleanSupplier done) throws Exception {
        // The main thread runs what it was handed first: a butterknife click's re-enabling is
        // posted there, and a test that ends before it runs leaves the next test's taps dropped.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theSettingsCloudRowListsTheAccountsCloudSongsAndItsMenuDeletesOne() throws Exception {
        LocalBackend.start();
        AtomicReference<String> answer = new AtomicReference<>();
        // Both outcomes store a string, so a set answer means the call has ended either way.
        ResultCallback keep = new ResultCallback() {
            public void onSuccess(int code, String body) { answer.set(body); }
            public void onFailure(int code, String message) { answer.set(message); }
        };
        ApiClient.signUp(1, "cy@example.com", "tune2play", 0, "", "", "", keep);
        await(() -> answer.get() != null);
        // The sign-up answer's "data" object holds the uid and fav_plid used below.
        JsonObject user = JsonParser.parseString(answer.get()).getAsJsonObject().getAsJsonObject("data");
        String uid = user.get("uid").getAsString();
        DownloadedVideo song = new DownloadedVideo();
        song.title = "Cloud Song";
        song.ytbid = "yt7";
        song.video_type = "mp3";
        // Cleared so the next await waits for the sync's own answer instead of passing at once on
        // the sign-up's.
        answer.set(null);
        ApiClient.syncDownloadRecords(uid, Collections.singletonList(song), keep);
        await(() -> answer.get() != null);
        // signed in as the sign-in screens leave it: the account stored, its data synced
        UserSession.save(uid, user.get("fav_plid").getAsString(), new UserInfo());
        UserSession.setNeedSync(true);
        // Waits until the current user's isSuccess_SaveToDb_Mydl flag turns true, before any
        // screen is opened.
        await(() -> UserSession.getCurrentUser().isSuccess_SaveToDb_Mydl);

        Intent settings = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", PageType.SETTING.getValue());
        PageActivity page = Robolectric.buildActivity(PageActivity.class, settings).setup().get();
        page.findViewById(R.id.inhi).performClick();
        // The settings row's tap only records the intent, so the cloud screen is built from that
        // recorded intent.
        CloudMusicActivity cloud = Robolectric.buildActivity(CloudMusicActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView songs = cloud.findViewById(R.id.ifhh);
        await(() -> songs.getAdapter().getItemCount() > 0);
        songs.measure(0, 0);
        // Laid out 600 high, enough for the single row to be child 0.
        songs.layout(0, 0, 1080, 600);
        assertEquals("Cloud Song", ((TextView) songs.getChildAt(0).findViewById(R.id.iljw)).getText().toString());

        songs.getChildAt(0).findViewById(R.id.iabv).performClick();
        // The menu dialog's content view holds the ListView as its first child; item 1 is the
        // delete entry this test relies on.
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(menu).performItemClick(1);
        // The list empties asynchronously, so the test waits for the adapter before checking the
        // uid's cloud songs in the session.
        await(() -> songs.getAdapter().getItemCount() == 0);
        assertEquals(0, songs.getAdapter().getItemCount());
        assertTrue(UserSession.getCloudSongs(uid).isEmpty());
    }

    @Test
    public void aCloudPageWhoseViewIsMadeAgainAnswersEachMenuBroadcastOnce() throws Exception {
        LocalBackend.start();
        CloudMusicActivity cloud = Robolectric.buildActivity(CloudMusicActivity.class).setup().get();
        // A pager detaches a page and attaches it again, which makes the page's view anew.
        FragmentManager manager = cloud.getSupportFragmentManager();
        // commitNow detaches and attaches each fragment at once, so its view is destroyed and made
        // again before the broadcasts are sent.
        for (Fragment page : manager.getFragments()) {
            manager.beginTransaction().detach(page).commitNow();
            manager.beginTransaction().attach(page).commitNow();
        }
        BroadcastUtils.send("CloudMusic_BatchOperation_audio");
        BroadcastUtils.send("CloudMusic_BatchOperation_Video");
        // Runs the queued receivers. Each of the two broadcasts should start one
        // BatchOperationActivity, and the third getNextStartedActivity being null shows there was
        // no extra start.
        ShadowLooper.idleMainLooper();
        assertEquals(BatchOperationActivity.class.getName(), shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BatchOperationActivity.class.getName(), shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(cloud).getNextStartedActivity());
    }
}
