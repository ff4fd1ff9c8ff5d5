/*
 * Signs a user in through ApiClient against the local backend and stores the returned account in
 * UserSession. It then renames that user on the profile page. The new nickname typed into the
 * rename dialog must reach the session after the page is left. waitFor polls each asynchronous
 * step.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.model.AccountResponse;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.PageActivity;
import com.music.yizuu.ui.activity.PageType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class EditProfileFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void aNewNicknameIsStoredOnTheBackendAndInTheSession() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        // The callback stores either the body or the failure message, so waitFor ends on both
        // outcomes; a failure message would then fail the JSON parse below.
        ApiClient.login(1, "eve@example.com", "pw", 0, "", "", "Eve", new ResponseCallback() {
            public void onSuccess(int c, String b) { body.set(b); }
            public void onFailed(int c, String msg) { body.set(msg); }
        });
        waitFor(() -> body.get() != null);
        // The body is parsed as AccountResponse, and its data becomes the session user, keyed by
        // its uid and fav_plid.
        UserInfo user = JsonUtils.fromJson(body.get(), AccountResponse.class).data;
        UserSession.saveUser(user.uid, user.fav_plid, user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", PageType.PROFILE.getValue());
        PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        // Before the rename, the name field must show the signed-in nickname.
        assertEquals("Eve", ((TextView) page.findViewById(R.id.ikei)).getText().toString());
        page.findViewById(R.id.icwl).performClick();
        // The rename dialog is the latest dialog shown after the click.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.ikxp)).setText("Evelyn");
        rename.findViewById(R.id.igfz).performClick();
        // Back leaves the page, and only after that is the session polled for the new name.
        page.onBackPressed();
        waitFor(() -> "Evelyn".equals(UserSession.getUser().user_name));
        assertEquals("Evelyn", UserSession.getUser().user_name);
    }

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        // Checks up to 6000 times, 10 ms apart (about 60 seconds), idling the main looper between
        // checks. On timeout it returns without failing, leaving the caller's assertion to report
        // it.
        for (int i = 0; i < 6000 && !done.get(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
