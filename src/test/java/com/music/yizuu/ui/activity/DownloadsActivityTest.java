package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadChangedEvent;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.e.FileDownloader;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PathUtil;
import com.shapps.mintubeapp.eventbus.RxBus;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {

    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Each stored download as its title and status. */
    private static List<String> titlesAndStatus() {
        List<String> rows = new ArrayList<>();
        for (DownloadItem item : DownloadManager2.getInstance().getItems()) {
            rows.add(item.title + " " + item.downStatus);
        }
        return rows;
    }

    /** A slow host: the first 8 KB of each clip at once, the rest once released. */
    private static HttpServer slowHost(CountDownLatch released) throws IOException {
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/clip", exchange -> {
            exchange.sendResponseHeaders(200, 24000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[8192]);
                out.flush();
                released.await(60, TimeUnit.SECONDS);
                out.write(new byte[24000 - 8192]);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        host.setExecutor(Executors.newCachedThreadPool());
        host.start();
        return host;
    }

    @Test
    public void theDownloadsPageListsPausesAllAndDeletesWithoutReloadingItself() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadItem item = new DownloadItem();
        item.youtube_id = "yz000000001mp4";
        item.fileName = "Clip";
        item.videoFormat = 1;
        DownloadManager2.getInstance().addTask(item, app);
        Host.runStartedService(DownloadFileService.NEW_TASK_ACTION);
        for (int i = 0; i < 6000 && DownloadManager2.getInstance().getItems().get(0).downStatus != 8; i++) {
            Thread.sleep(10);
        }
        File file = new File(DownloadManager2.getInstance().getItems().get(0).address);
        final int[] changes = {0};
        RxBus.getInstance().toObservable().subscribe(event -> changes[0] += event instanceof DownloadChangedEvent ? 1 : 0);
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.dggL);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 0; i++) {
            idle(1);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // Once loaded, the page stays still: it tells nobody the downloads changed.
        changes[0] = 0;
        idle(30);
        assertEquals(0, changes[0]);
        // Pause all reaches the download service.
        activity.findViewById(R.id.dbHC).performClick();
        Host.runStartedService(DownloadFileService.ALL_STOP_ACTION);
        activity.findViewById(R.id.dbHC).performClick();
        Host.runStartedService(DownloadFileService.ALL_START2_ACTION);
        // The row's delete control forgets the download and deletes its file.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dLDM).performClick();
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 1; i++) {
            idle(1);
        }
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(file.exists());
    }

    @Test
    public void aDownloadDeletedWhilePausedStaysGoneOnResumeAllAndTheOtherFinishes() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String youtubeId : new String[]{"yz000000002mp4", "yz000000006mp4"}) {
            DownloadItem item = new DownloadItem();
            item.youtube_id = youtubeId;
            item.videoFormat = 1;
            DownloadManager2.getInstance().addTask(item, app);
        }
        // River Road and Golden Hour are handed to the service, which has not run them yet (the
        // local server's clips would finish before a pause could reach them): they wait in their rows.
        for (int handedOn = 0, i = 0; i < 6000 && handedOn < 2; i++) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null) {
                Thread.sleep(10);
            } else if (DownloadFileService.NEW_TASK_ACTION.equals(started.getAction())) {
                handedOn++;
            }
        }
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.dggL);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 2; i++) {
            idle(1);
        }
        // Pause all starts the service, which takes both up from their rows and pauses them.
        activity.findViewById(R.id.dbHC).performClick();
        Service service = Host.runStartedService(DownloadFileService.ALL_STOP_ACTION);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int position = 0; position < 2; position++) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if ("River Road".equals(((TextView) row.findViewById(R.id.youtube_download_title)).getText().toString())) {
                row.findViewById(R.id.dLDM).performClick();
            }
        }
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 2; i++) {
            idle(1);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // The running service takes what the app sent it meanwhile, as a device hands it on; a
        // removal ends in the background, telling the downloads changed.
        AtomicInteger changes = new AtomicInteger();
        RxBus.getInstance().toObservable().subscribe(event -> changes.addAndGet(event instanceof DownloadChangedEvent ? 1 : 0));
        int removals = 0;
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            removals += DownloadFileService.DELETE_ACTION.equals(sent.getAction()) ? 1 : 0;
            service.onStartCommand(sent, 0, 2);
        }
        for (int i = 0; i < 6000 && changes.get() < removals; i++) {
            Thread.sleep(10);
        }
        // Resume all: Golden Hour downloads and finishes; River Road stays gone.
        activity.findViewById(R.id.dbHC).performClick();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        for (int i = 0; i < 6000 && !(FileDownloader.isIdle() && DownloadManager2.getInstance().getItems().stream()
                .anyMatch(item -> item.youtube_id.equals("yz000000006mp4") && item.downStatus == 8)); i++) {
            idle(1);
        }
        List<String> rows = new ArrayList<>();
        for (DownloadItem item : DownloadManager2.getInstance().getItems()) {
            rows.add(item.youtube_id + " " + item.downStatus);
        }
        assertEquals(Arrays.asList("yz000000006mp4 8"), rows);
        String[] riverRoadFiles = new File(DownloadManager2.getInstance().getItems().get(0).address2)
                .list((folder, name) -> name.startsWith("yz000000002"));
        assertEquals(0, riverRoadFiles.length);
    }

    @Test
    public void aDownloadDeletedWhilePausedHalfwayLeavesNoPartOfItsFile() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The rest of the clip only once the download is paused.
        CountDownLatch paused = new CountDownLatch(1);
        HttpServer slowHost = slowHost(paused);
        DownloadItem item = new DownloadItem();
        item.youtube_id = "yz000000007mp4";
        item.title = "Midnight Train";
        item.fileName = "Midnight Train";
        item.downUrl = "http://127.0.0.1:" + slowHost.getAddress().getPort() + "/clip";
        item.videoFormat = 1;
        DownloadManager2.getInstance().addTask(item, app);
        Service service = Host.runStartedService(DownloadFileService.NEW_TASK_ACTION);
        File folder = new File(PathUtil.getDownloadDir(app));
        File part = new File(folder, "yz000000007=ytbMidnight Train.mp4.octmp");
        for (int i = 0; i < 6000 && part.length() == 0; i++) {
            Thread.sleep(10);
        }
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.dggL);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 0; i++) {
            idle(1);
        }
        // Pause all: the download stops at its next read and tells the downloads changed.
        activity.findViewById(R.id.dbHC).performClick();
        AtomicInteger changes = new AtomicInteger();
        RxBus.getInstance().toObservable().subscribe(event -> changes.addAndGet(event instanceof DownloadChangedEvent ? 1 : 0));
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        paused.countDown();
        for (int i = 0; i < 6000 && changes.get() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(true, part.exists());
        // Its row deleted on the page: no part of its file is left.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dLDM).performClick();
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 1; i++) {
            idle(1);
        }
        slowHost.stop(0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, folder.list((parent, name) -> name.startsWith("yz000000007")).length);
    }

    @Test
    public void afterARestartEachUnfinishedDownloadRunsOnceAndAPausedOneStaysPaused() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The rows an ended run left, as the app and its service store them: Blue Harbor running,
        // Paper Hearts waiting, Slow Orbit paused by the user.
        String[][] left = {{"yz000000008", "Blue Harbor", "2"}, {"yz000000004", "Paper Hearts", "1"}, {"yz000000005", "Slow Orbit", "300"}};
        String folder = PathUtil.getDownloadDir(app);
        for (int i = 0; i < left.length; i++) {
            DownloadItem item = new DownloadItem();
            item.id = i + 1;
            item.youtube_id = left[i][0] + "mp4";
            item.title = left[i][1];
            item.fileName = left[i][1] + ".mp4";
            item.downUrl = System.getProperty("yizuu.baseUrl") + "media/clip.wav?s=3";
            item.address2 = folder;
            item.address = folder + "/" + left[i][0] + "=ytb" + item.fileName;
            item.videoFormat = 1;
            item.type = 3;
            item.downStatus = Integer.parseInt(left[i][2]);
            LiteOrmHelper.getInstance().save(item);
        }
        // Morning Lights' song, stored by DownloadManager2 while it read the video page: never
        // handed on, with no stream url and no title yet.
        DownloadItem asked = new DownloadItem();
        asked.id = 4;
        asked.youtube_id = "yz000000001mp3";
        asked.isAudio = true;
        asked.address2 = folder;
        asked.downStatus = 1;
        LiteOrmHelper.getInstance().save(asked);
        // The app starts again (its start turns download mode on and resumes the downloads); the
        // device runs the download service with what the app sends it.
        Host.bindServices();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        List<String> expected = Arrays.asList("Blue Harbor 8", "Paper Hearts 8", "Slow Orbit 300", "Morning Lights 8");
        List<String> rows = new ArrayList<>();
        Service service = null;
        for (int i = 0; i < 6000 && !(FileDownloader.isIdle() && rows.equals(expected)); i++) {
            Intent sent = shadowOf(app).getNextStartedService();
            if (sent == null || !DownloadFileService.class.getName().equals(sent.getComponent().getClassName())) {
                idle(1);
            } else if (service == null) {
                service = Robolectric.buildService(DownloadFileService.class, sent).create().startCommand(0, 1).get();
            } else {
                service.onStartCommand(sent, 0, 2);
            }
            rows = titlesAndStatus();
        }
        assertEquals(expected, rows);
        assertTrue(new File(folder, "yz000000008=ytbBlue Harbor.mp4").length() > 20000);
        assertTrue(new File(folder, "yz000000004=ytbPaper Hearts.mp4").length() > 20000);
        assertTrue(new File(folder, "yz000000001=ytbMorning Lights.mp3").length() > 20000);
        assertEquals(3, new File(folder).list((parent, name) -> name.startsWith("yz")).length);
    }

    @Test
    public void twoDownloadsAskedForBeforeTheServiceIsUpDoNotStopEachOther() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The rest of each clip once both asks reached the service.
        CountDownLatch asked = new CountDownLatch(1);
        HttpServer slowHost = slowHost(asked);
        for (String[] song : new String[][]{{"yz000000009mp4", "Blue Harbor"}, {"yz000000003mp4", "Paper Hearts"}}) {
            DownloadItem item = new DownloadItem();
            item.youtube_id = song[0];
            item.title = song[1];
            item.fileName = song[1];
            item.downUrl = "http://127.0.0.1:" + slowHost.getAddress().getPort() + "/clip";
            item.videoFormat = 1;
            DownloadManager2.getInstance().addTask(item, app);
        }
        // The service comes up with the first ask, taking both stored rows up, and runs them.
        Service service = Host.runStartedService(DownloadFileService.NEW_TASK_ACTION);
        File part = new File(PathUtil.getDownloadDir(app), "yz000000003=ytbPaper Hearts.mp4.octmp");
        Intent second = null;
        for (int i = 0; i < 6000 && (second == null || part.length() == 0); i++) {
            second = second != null ? second : shadowOf(app).getNextStartedService();
            Thread.sleep(10);
        }
        service.onStartCommand(second, 0, 2);
        asked.countDown();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 6000 && !(FileDownloader.isIdle() && rows.equals(Arrays.asList("Blue Harbor 8", "Paper Hearts 8"))); i++) {
            idle(1);
            rows = titlesAndStatus();
        }
        slowHost.stop(0);
        assertEquals(Arrays.asList("Blue Harbor 8", "Paper Hearts 8"), rows);
    }
}
