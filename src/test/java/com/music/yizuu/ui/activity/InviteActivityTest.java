/*
 * Follows one path end to end against a local HTTP backend. First an invite code is posted. Then
 * the main screen, the settings page and the remove-ads screen are each built from the intent the
 * screen before it started. With no store reachable, the remove-ads screen must show the count
 * (1/5), stay unsubscribed, and answer a plan tap with a sign-in toast. Its invite page must then
 * open a share dialog that carries the served invite message.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.dialogs.InviteShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    /**
     * Polls the condition up to 6000 times, sleeping 10 ms and draining the main looper each
     * round, which is about a minute at most. It returns the final check instead of failing, so
     * the caller asserts on the result.
     */
    private static boolean await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    @Test
    public void theSettingsAdFreeRowOpensARemoveAdsScreenThatStaysUnpaidAndSharesTheInvite() throws Exception {
        // The backend is started before services are bound and before any screen is built, and the
        // invite post below goes to the base address it returns.
        String base = LocalBackend.start();
        Host.bindServices();
        // A friend entered this install's invite code.
        HttpURLConnection post = (HttpURLConnection) new URL(base + "api/invite/active").openConnection();
        // setDoOutput makes this a request with a body. The form field is written and the stream
        // closed before the response code is read, and reading that code is what completes the
        // request.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("code=YZ1234".getBytes());
        }
        // A 200 confirms that the backend accepted the code before any screen asks it for invite
        // data.
        assertEquals(200, post.getResponseCode());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The served config turns download mode and the ads (brand_ad) on.
        assertTrue(await(() -> AdConfig2.getInstance().isBackgroundAdEnabled()));
        main.findViewById(R.id.debY).performClick();
        // Robolectric records started activities instead of launching them, so each screen is
        // built from the intent its predecessor queued.
        Activity settings = Robolectric.buildActivity(PageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ilkc).getVisibility());
        settings.findViewById(R.id.ikba).performClick();
        Activity removeAds = Robolectric.buildActivity(InviteActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        // No store answers here: unpaid, and a plan tap only asks to sign in to the store.
        TextView invited = removeAds.findViewById(R.id.dAhq);
        // The invited count arrives asynchronously, so the test waits for it to read exactly (1/5)
        // instead of reading it once.
        assertTrue(await(() -> "(1/5)".equals(invited.getText().toString())));
        assertEquals(removeAds.getString(R.string.all_ads_removed_on), ((TextView) removeAds.findViewById(R.id.dhFL)).getText().toString());
        removeAds.findViewById(R.id.dfUr).performClick();
        assertEquals(removeAds.getString(R.string.no_login_google_text), ShadowToast.getTextOfLatestToast());
        assertFalse(AdConfig2.getInstance().isSubscribed());

        // The invite row leads to the invite page, whose button shares the served invite.
        ShadowLooper.idleMainLooper();
        removeAds.findViewById(R.id.dHVX).performClick();
        // Index 1 of the pager is the page this tap is expected to switch to.
        assertEquals(1, ((ViewPager) removeAds.findViewById(R.id.invite_pager)).getCurrentItem());
        ShadowLooper.idleMainLooper();
        removeAds.findViewById(R.id.iplb).performClick();
        // The share dialog shows only after asynchronous work, so the test waits until the latest
        // dialog is an InviteShareDialog.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof InviteShareDialog));
        ArrayList<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // findViewsWithText matches views whose text contains the string, ignoring case. The check
        // therefore passes when the message holds this prefix, even if a value follows para1=.
        dialog.getWindow().getDecorView().findViewsWithText(found, "Join me\nhttps://example.invalid/invite?para1=", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }
}
