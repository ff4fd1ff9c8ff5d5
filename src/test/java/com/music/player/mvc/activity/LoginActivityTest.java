/*
 * Drives sign-in against the local backend: an account and one download record are first created
 * on the server through ApiClient, then the sign-in form is filled and submitted. The call helper
 * makes each callback request blocking by polling until a callback stores its text. The later loop
 * polls UserSession the same way until the account's cloud songs reach the device, and the test
 * then expects both sign-in screens finishing and the server's song title in that list.
 */
package com.music.player.mvc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Returns the success body or the failure message, whichever callback fires first. Up to 6000
     * rounds of a 10 ms sleep plus a main-looper idle give about 60 s, after which it returns
     * null.
     */
    private static String call(java.util.function.Consumer<ResultCallback> request) throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        request.accept(new ResultCallback() {
            public void onSuccess(int code, String text) { body.set(text); }
            public void onFailure(int code, String message) { body.set(message); }
        });
        for (int i = 0; i < 6000 && body.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return body.get();
    }

    @Test
    public void signingInClosesTheSignInScreensAndSyncsTheAccountsCloudSongs() throws Exception {
        LocalBackend.start();
        Host.bindServices();
        // An account made on another device, whose downloads the server keeps.
        String uid = JsonParser.parseString(call(cb -> ApiClient.signUp(1, "bo@example.com", "tune2play", 0, "", "", "", cb)))
                .getAsJsonObject().getAsJsonObject("data").get("uid").getAsString();
        DownloadedVideo song = new DownloadedVideo();
        song.title = "Harbor Song";
        song.ytbid = "yt1";
        song.video_type = "mp3";
        // Stores the song as the account's download record on the server, so signing in has
        // something to sync.
        call(cb -> ApiClient.syncDownloadRecords(uid, Collections.singletonList(song), cb));

        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The entry screen is held so the test can check that a successful sign-in finishes it as
        // well as the form screen.
        LoginEntryActivity entry = Robolectric.buildActivity(LoginEntryActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.ijve)).setText("bo@example.com");
        ((EditText) login.findViewById(R.id.ikkw)).setText("tune2play");
        login.findViewById(R.id.ikhy).performClick();
        List<DownloadedVideo> cloud = Collections.emptyList();
        for (int i = 0; i < 6000 && cloud.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            // Cloud songs are read only once the session reports a signed-in user; before that the
            // empty list is kept and polling goes on.
            cloud = UserSession.isLoggedIn() ? UserSession.getCloudSongs(uid) : cloud;
        }

        assertTrue(login.isFinishing());
        assertTrue(entry.isFinishing());
        assertEquals("Harbor Song", cloud.get(0).title);
    }
}
