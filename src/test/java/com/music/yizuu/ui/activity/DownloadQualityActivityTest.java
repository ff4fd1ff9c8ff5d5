/*
 * Robolectric tests that drive the download quality screen against the local backend started by
 * LocalBackend. The open helper builds the screen for a video id and waits until its loading
 * dialog closes. Each test then taps quality and download controls and confirms the AlertDialog
 * when one appears. Results are checked through LiteOrm rows keyed by the video id plus "mp4", and
 * through the requests held by the shadow DownloadManager.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.server.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadQualityActivityTest {

    /** The screen for the video id, once the served page's formats loaded (the progress shows meanwhile). */
    private static DownloadQualityActivity open(String videoId) throws Exception {
        // The backend is started before the activity is built, so the page the screen requests
        // while it sets up has a server to answer it.
        LocalBackend.start();
        DownloadQualityActivity activity = Robolectric.buildActivity(DownloadQualityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DownloadQualityActivity.class).putExtra(DownloadQualityActivity.YOUTUBE_ID_EXTRA, videoId)).setup().get();
        // Up to 6000 rounds of 10 ms, about 60 s. The sleep gives background threads time to post
        // their results, and idleMainLooper runs them. If the dialog never closes, the helper
        // returns anyway and the caller's asserts fail.
        for (int i = 0; i < 6000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void thePickedQualityIsDownloadedByTheSystemDownloadManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadQualityActivity activity = open("yz000000001");
        // The served page has one format: the higher quality.
        activity.findViewById(R.id.iakp).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm dialog may appear only after background work, so the loop below waits up to
        // 60 s for an AlertDialog to become the latest dialog.
        activity.findViewById(R.id.ignl).performClick();
        // Off Wi-Fi the screen asks first.
        for (int i = 0; i < 6000 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The stored row's youtube_id is the video id with "mp4" appended, so yz000000001 is found
        // as yz000000001mp4.
        assertTrue(activity.isFinishing());
        List<DownloadItem> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", "yz000000001mp4"));
        assertEquals(1, rows.size());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The row's downTagId is used as the DownloadManager request id. Its URI must be the
        // yizuu.baseUrl property plus the served media path, with the video id in the query.
        assertEquals(System.getProperty("yizuu.baseUrl") + "media/clip.wav?s=3&id=yz000000001",
                shadowOf(shadowOf(dm).getRequest(rows.get(0).downTagId)).getUri().toString());
    }

    @Test
    public void ordinaryPickedWhileTheFormatsLoadGivesWayToTheOneServedWhichIsDownloaded() throws Exception {
        LocalBackend.start();
        // Only create() runs here, so the click below lands before the screen is started and
        // before its formats arrive.
        ActivityController<DownloadQualityActivity> screen = Robolectric.buildActivity(DownloadQualityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DownloadQualityActivity.class).putExtra(DownloadQualityActivity.YOUTUBE_ID_EXTRA, "yz000000001")).create();
        // The user picks ordinary while the formats load; the served page has only the higher one.
        screen.get().findViewById(R.id.icnn).performClick();
        screen.start().resume().visible();
        for (int i = 0; i < 6000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The checkbox ikxe must end unchecked even though a pick was made during loading, because
        // the served page offers only the higher format.
        assertFalse("ordinary stays checked", ((CheckBox) screen.get().findViewById(R.id.ikxe)).isChecked());
        screen.get().findViewById(R.id.ignl).performClick();
        // The wait is shorter here, 500 rounds or about 5 s, since the formats have already
        // loaded.
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("the download tap fetched nothing", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", "yz000000001mp4")).size());
    }

    @Test
    public void aVideoIdTheServerDoesNotHoldEnqueuesNothing() throws Exception {
        DownloadQualityActivity activity = open("zzzzzzzzzzz");
        // No such video: no format, so the download button is off and a tap on it fetches nothing.
        assertFalse(activity.findViewById(R.id.ignl).isClickable());
        activity.findViewById(R.id.ignl).performClick();
        ShadowLooper.idleMainLooper();
        // No AlertDialog means the confirm step was never reached, and no row exists for the id
        // plus "mp4".
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", "zzzzzzzzzzzmp4")).isEmpty());
    }
}
