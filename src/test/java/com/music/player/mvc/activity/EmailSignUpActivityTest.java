/*
 * Robolectric test against LocalBackend, which is started once for the class. It fills the fields
 * R.id.ijve, R.id.inhs and R.id.iean and clicks R.id.ilja. It waits until UserSession reports a
 * login and the activity is finishing. Then it logs in again through ApiClient with the same
 * credentials and expects code 200.
 */
package com.music.player.mvc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.music.yizuu.R;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EmailSignUpActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void signingUpStoresTheAccountAndSignsIn() throws Exception {
        EmailSignUpActivity activity = Robolectric.buildActivity(EmailSignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ijve)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.inhs)).setText("tune2play");
        ((EditText) activity.findViewById(R.id.iean)).setText("tune2play");
        activity.findViewById(R.id.ilja).performClick();
        // Waits up to about a minute in 10 ms steps, idling the main looper so callbacks posted
        // there can run.
        for (int i = 0; i < 6000 && !UserSession.isLoggedIn(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(UserSession.isLoggedIn());
        assertTrue(activity.isFinishing());

        // An AtomicInteger lets the callback, which may run on another thread, hand its code back;
        // 0 tells the polling loop that no answer has come yet.
        AtomicInteger code = new AtomicInteger();
        ApiClient.login(2, "ann@example.com", "tune2play", 0, "", "", "", new ResponseCallback() {
            public void onSuccess(int c, String body) { code.set(c); }
            public void onFailed(int c, String msg) { code.set(c); }
        });
        for (int i = 0; i < 6000 && code.get() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(200, code.get());
    }
}
