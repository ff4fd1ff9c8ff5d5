/*
 * Starts the local backend and the app's services, then launches the main screen. It waits for the
 * served update notice dialog, checks its title and closes it. Next it clears the service starts
 * made during launch and sends a connectivity-change broadcast. The next started service must then
 * be the download service.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.dialogs.UpdateNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainStartNoticesTest {

    @Test
    public void aDownloadModeStartShowsTheServedUpdateNoticeAndHearsNetworkChanges() throws Exception {
        LocalBackend.start();
        Host.bindServices();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog notice = null;
        // The instanceof check is false while no dialog exists or another dialog is on top. The
        // loop keeps idling for up to about 60 s until the update notice is the latest dialog.
        for (int i = 0; i < 6000 && !(notice instanceof UpdateNoticeDialog); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            notice = ShadowDialog.getLatestDialog();
        }
        assertEquals("New version update", ((TextView) notice.findViewById(R.id.iljw)).getText().toString());
        notice.findViewById(R.id.iaju).performClick();
        assertFalse(notice.isShowing());

        // The network-change receiver hands a change on to the download service.
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each start from the queue as it reads it. Draining the
        // queue here makes the read after the broadcast return the receiver's start, not one from
        // launch.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services of the start itself
        }
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.music.yizuu.e.DownloadFileService", started.getComponent().getClassName());
        // Either action passes, and the actual action is the failure message.
        assertTrue(started.getAction(), "NOTWORK".equals(started.getAction()) || "ALL_START".equals(started.getAction()));
    }
}
