/*
 * Starts DownloadFileService with a new-task intent whose FileInfo points at a backend URL, then
 * polls the LiteOrm download table until the task's row reaches status 8. One task serves a real
 * audio clip and must leave its file in the app's files directory. The other serves a web page as
 * a song; its mp3 encoding fails, and the file must still be kept at its stored address with a
 * matching size.
 */
package com.music.yizuu.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    /** Waits up to a minute for the task's one row to be finished (8), letting the main thread run. */
    private static List<DownloadItem> finishedRows(String youtubeId) throws InterruptedException {
        List<DownloadItem> rows = null;
        for (int i = 0; i < 6000; i++) {
            rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", youtubeId));
            // Stops early only once exactly one row exists and it is finished. Otherwise the last
            // query result is returned after about 60 s.
            if (rows.size() == 1 && rows.get(0).downStatus == 8) {
                break;
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return rows;
    }

    @Test
    public void aNewTaskDownloadsTheServedClipAndStoresItAsFinished() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The URL is built from the yizuu.baseUrl system property, which is read after startServer
        // has started the backend.
        FileInfo info = new FileInfo("clip.wav", System.getProperty("yizuu.baseUrl") + "media/clip.wav?s=3", dir.getPath());
        info.youtubeId = "yz000000001mp3";
        info.type = 1;
        Intent intent = new Intent(DownloadFileService.NEW_TASK_ACTION).putExtra("fileInfo", info);
        // Robolectric records started services without running them, so the test creates the
        // service and delivers the start command itself.
        Robolectric.buildService(DownloadFileService.class, intent).create().startCommand(0, 1);
        List<DownloadItem> rows = finishedRows(info.youtubeId);
        assertEquals(8, rows.get(0).downStatus);
        // The expected name drops the trailing mp3 of the youtubeId and puts =ytb before the file
        // name: yz000000001mp3 and clip.wav give yz000000001=ytbclip.wav.
        assertTrue(new File(dir, "yz000000001=ytbclip.wav").length() > 20000);
    }

    @Test
    public void aSongTheEncoderCannotReadIsKeptUnderItsStoredName() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The stream is a page, not audio: the mp3 encoding fails.
        FileInfo info = new FileInfo("song.mp3", System.getProperty("yizuu.baseUrl") + "page/policy.invalid/privacy.html", dir.getPath());
        info.youtubeId = "yz000000003mp3";
        info.type = 0;
        Robolectric.buildService(DownloadFileService.class, new Intent(DownloadFileService.NEW_TASK_ACTION).putExtra("fileInfo", info)).create().startCommand(0, 1);
        List<DownloadItem> rows = finishedRows(info.youtubeId);
        assertEquals(8, rows.get(0).downStatus);
        assertTrue("the stored song has no file", new File(rows.get(0).address).length() > 0);
        // The stored total size must equal the kept file's length in bytes.
        assertEquals(new File(rows.get(0).address).length(), rows.get(0).totalSize);
    }
}
