/*
 * Drives one download all the way from a search result to a stored MP3 file. It starts the
 * backend, binds services through Host and grants storage permissions. Launching MainActivity
 * reads the served config, which sets the DOWNLOAD_MODE pref. SearchActivity then opens with the
 * word "neon", the row's download button is clicked, and MP3 is picked in the popup. The service
 * started with NEW_TASK_ACTION is run through Host. The test polls the LiteOrm database for the
 * DownloadItem keyed "yz000000003mp3" until its downStatus is 8, then checks the file name, the
 * notification, the file header, the missing .mp4 and the stored title and size.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.SearchActivity;
import com.music.yizuu.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchDownloadTest {

    @Test
    public void aSearchedSongDownloadsThroughTheServiceAsAnEncodedMp3() throws Exception {
        LocalBackend.start();
        Host.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's start reads the served config, which turns download mode on.
        Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The search below depends on download mode, so the test waits up to about 60 s for the
        // pref to be set.
        for (int i = 0; i < 6000 && !PrefsUtil.getBoolean(app, "DOWNLOAD_MODE", false); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Activity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("searchWord", "neon")).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Results come from the network, so each round idles the looper and searches the whole
        // window again.
        for (int i = 0; i < 6000 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            search.getWindow().getDecorView().findViewsWithText(found, "Neon Skies", View.FIND_VIEWS_WITH_TEXT);
        }
        View row = found.get(0);
        // The loop climbs from the matching text view to the RecyclerView's direct child, the row,
        // so the row's download button can be found by id.
        for (ViewParent p = row.getParent(); !(p instanceof RecyclerView); p = p.getParent()) {
            row = (View) p;
        }
        row.findViewById(R.id.ihyx).performClick();
        // The format popup: pick MP3, then download.
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        // The most recently added window view is taken to be the format popup that the click just
        // opened.
        View popup = windows.get(windows.size() - 1);
        popup.findViewById(R.id.igzv).performClick();
        // Idles so the MP3 pick is handled before the download button is clicked.
        ShadowLooper.idleMainLooper();
        popup.findViewById(R.id.ijoa).performClick();
        // Robolectric records started services without running them, so the download service is
        // run explicitly here.
        Host.runStartedService(DownloadFileService.NEW_TASK_ACTION);
        List<DownloadItem> rows = null;
        // rows stays null until a record exists, which guards rows.get(0). The loop ends at
        // downStatus 8 or after 6000 rounds.
        for (int i = 0; i < 6000 && (rows == null || rows.get(0).downStatus != 8); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", "yz000000003mp3"));
            // An empty query result is turned into null so the loop keeps polling.
            rows = rows.isEmpty() ? null : rows;
        }
        assertEquals("Neon Skies.mp3", rows.get(0).fileName);
        assertFalse(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications().length == 0);
        // The served clip is a WAV; the stored file is an MPEG audio stream (ID3 tag or frame sync).
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(rows.get(0).address)) {
            in.read(head);
        }
        // ISO-8859-1 maps each byte to one char, so the three header bytes compare directly with
        // "ID3".
        assertEquals(true, new String(head, "ISO-8859-1").equals("ID3") || (head[0] & 0xFF) == 0xFF);
        // The record carries the title and the size of its one file (the fetched audio is consumed by the encoding).
        File mp3 = new File(rows.get(0).address);
        // The .mp4 path is the .mp3 path with its extension swapped; that file must no longer
        // exist.
        assertFalse(new File(mp3.getPath().replace(".mp3", ".mp4")).exists());
        assertEquals("Neon Skies", rows.get(0).title);
        // The stored total size must equal the length of the single MP3 file on disk.
        assertEquals(mp3.length(), rows.get(0).totalSize);
    }
}
