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
import com.music.yizuu.e.FileInfo;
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

    /** titlesAndStatus once no download runs and it gives the expected rows (up to 60 s). */
    private static List<String> awaitRows(List<String> expected) throws Exception {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 6000 && !(FileDownloader.isIdle() && rows.equals(expected)); i++) {
            idle(1);
            rows = titlesAndStatus();
        }
        return rows;
    }

    /** A video download of the title, its clip served by the host. */
    private static DownloadItem hostedClip(String youtubeId, String title, HttpServer host) {
        DownloadItem item = new DownloadItem();
        item.youtube_id = youtubeId;
        item.title = title;
        item.fileName = title;
        item.downUrl = "http://127.0.0.1:" + host.getAddress().getPort() + "/clip";
        item.videoFormat = 1;
        return item;
    }

    /** The next intents the app sends to its services, once it has sent them (up to 60 s). */
    private static List<Intent> sent(int count) throws Exception {
        List<Intent> sent = new ArrayList<>();
        for (int i = 0; i < 6000 && sent.size() < count; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next == null) {
                Thread.sleep(10);
            } else {
                sent.add(next);
            }
        }
        return sent;
    }

    /**
     * The device gives the download service what the app sends it, in order (the first brings it
     * up), until no download runs and the stored rows are the expected ones (up to 60 s): gives
     * titlesAndStatus then, and adds the ids handed to the service to handedOn.
     */
    private static List<String> deliverUntil(List<String> expected, List<String> handedOn) throws Exception {
        List<String> rows = new ArrayList<>();
        Service service = null;
        for (int i = 0; i < 6000 && !(FileDownloader.isIdle() && rows.equals(expected)); i++) {
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (sent == null || !DownloadFileService.class.getName().equals(sent.getComponent().getClassName())) {
                idle(1);
            } else {
                if (DownloadFileService.NEW_TASK_ACTION.equals(sent.getAction())) {
                    handedOn.add(((FileInfo) sent.getSerializableExtra("fileInfo")).youtubeId);
                }
                if (service == null) {
                    service = Robolectric.buildService(DownloadFileService.class, sent).create().startCommand(0, 1).get();
                } else {
                    service.onStartCommand(sent, 0, 2);
                }
            }
            rows = titlesAndStatus();
        }
        return rows;
    }

    /** A slow host: the first 8 KB of each clip at once, the rest once released; counts the fetches. */
    private static HttpServer slowHost(CountDownLatch released, AtomicInteger fetches) throws IOException {
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/clip", exchange -> {
            fetches.incrementAndGet();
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

    /**
     * A front to the local server that holds each video page until released; the rest it sends on
     * to the server. The app's base url setting points at it.
     */
    private static HttpServer heldPages(String backend, CountDownLatch released) throws IOException {
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().startsWith("/page/")) {
                    released.await(60, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().add("Location", backend + exchange.getRequestURI().toString().substring(1));
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
        });
        front.setExecutor(Executors.newCachedThreadPool());
        front.start();
        System.setProperty("yizuu.baseUrl", "http://127.0.0.1:" + front.getAddress().getPort() + "/");
        return front;
    }

    @Test
    public void downloadsDeletedWhileTheirPageIsReadOrWhileTheyWaitStayGoneAndTheOtherFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CountDownLatch released = new CountDownLatch(1);
        HttpServer front = heldPages(LocalBackend.start(), released);
        // Three songs asked for: Neon Skies' video page is read (held), the others wait their turn.
        for (String[] song : new String[][]{{"yz000000003mp3", "Neon Skies"}, {"yz000000005mp3", "Slow Orbit"}, {"yz000000002mp3", "River Road"}}) {
            DownloadItem item = new DownloadItem();
            item.youtube_id = song[0];
            item.title = song[1];
            item.isAudio = true;
            DownloadManager2.getInstance().addTask(item, app);
        }
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.dggL);
        // Neon Skies and Slow Orbit are deleted on the page.
        for (int left = 3; left > 1; left--) {
            for (int i = 0; i < 6000 && list.getAdapter().getItemCount() != left; i++) {
                idle(1);
            }
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dLDM).performClick();
        }
        released.countDown();
        List<String> handedOn = new ArrayList<>();
        List<String> rows = deliverUntil(Arrays.asList("River Road 8"), handedOn);
        front.stop(0);
        assertEquals(Arrays.asList("River Road 8"), rows);
        assertEquals(Arrays.asList("yz000000002mp3"), handedOn);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("yz000000002=ytbRiver Road.mp3"), Arrays.asList(new File(PathUtil.getDownloadDir(app)).list((parent, name) -> name.matches("yz00000000[235].*"))));
    }

    @Test
    public void songsAskedForRightAfterTheDownloadFolderIsScannedLeaveEveryScannedSongStored() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sixty songs in the download folder, stored by the library scan.
        for (int i = 0; i < 60; i++) {
            new File(PathUtil.getDownloadDir(app), "Song " + i + ".mp3").createNewFile();
        }
        DownloadManager2.getInstance().scan(app, new DownloadManager2.ScanCallback() {
        });
        // A list's eight songs downloaded right after: each is stored beside the sixty.
        List<DownloadItem> songs = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            DownloadItem item = new DownloadItem();
            item.youtube_id = "yz00000000" + i + "mp3";
            item.isAudio = true;
            songs.add(item);
        }
        DownloadManager2.getInstance().addTasks(songs, app);
        assertEquals(68, DownloadManager2.getInstance().getItems().size());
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
            idle(1);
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
        // The rest of each clip once the downloads are paused.
        CountDownLatch paused = new CountDownLatch(1);
        AtomicInteger fetches = new AtomicInteger();
        HttpServer slowHost = slowHost(paused, fetches);
        for (String[] song : new String[][]{{"yz000000002mp4", "River Road"}, {"yz000000006mp4", "Golden Hour"}}) {
            DownloadManager2.getInstance().addTask(hostedClip(song[0], song[1], slowHost), app);
        }
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.dggL);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 2; i++) {
            idle(1);
        }
        // Both handed on, pause all is tapped before the download service runs; the device then
        // gives the service what the app sent, in order (the first brings it up) while the host
        // holds the clips.
        List<Intent> sent = sent(2);
        activity.findViewById(R.id.dbHC).performClick();
        sent.add(shadowOf(app).getNextStartedService());
        AtomicInteger changes = new AtomicInteger();
        RxBus.getInstance().toObservable().subscribe(event -> changes.addAndGet(event instanceof DownloadChangedEvent ? 1 : 0));
        Service service = Robolectric.buildService(DownloadFileService.class, sent.get(0)).create().startCommand(0, 1).get();
        service.onStartCommand(sent.get(1), 0, 2);
        service.onStartCommand(sent.get(2), 0, 3);
        // Both are paused: once the host gives the rest, each fetch ends and tells it; none is
        // stored finished with a cut file.
        paused.countDown();
        for (int i = 0; i < 6000 && changes.get() < 2; i++) {
            idle(1);
        }
        assertEquals(Arrays.asList("River Road 300", "Golden Hour 300"), titlesAndStatus());
        // River Road is deleted on the page; the removal ends in the service's background.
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
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 4);
        for (int i = 0; i < 6000 && changes.get() < 3; i++) {
            idle(1);
        }
        // Resume all: Golden Hour downloads again and finishes whole; River Road stays gone.
        activity.findViewById(R.id.dbHC).performClick();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 5);
        List<String> rows = awaitRows(Arrays.asList("Golden Hour 8"));
        slowHost.stop(0);
        assertEquals(Arrays.asList("Golden Hour 8"), rows);
        assertEquals(3, fetches.get());
        File folder = new File(DownloadManager2.getInstance().getItems().get(0).address2);
        assertEquals(24000, new File(DownloadManager2.getInstance().getItems().get(0).address).length());
        assertEquals(Arrays.asList("yz000000006=ytbGolden Hour.mp4"), Arrays.asList(folder.list((parent, name) -> name.startsWith("yz000000002") || name.startsWith("yz000000006"))));
    }

    @Test
    public void aDownloadDeletedWhilePausedHalfwayLeavesNoPartOfItsFile() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The rest of the clip only once the download is paused.
        CountDownLatch paused = new CountDownLatch(1);
        HttpServer slowHost = slowHost(paused, new AtomicInteger());
        DownloadManager2.getInstance().addTask(hostedClip("yz000000007mp4", "Midnight Train", slowHost), app);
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
            idle(1);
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
        assertEquals(expected, deliverUntil(expected, new ArrayList<>()));
        assertTrue(new File(folder, "yz000000008=ytbBlue Harbor.mp4").length() > 20000);
        assertTrue(new File(folder, "yz000000004=ytbPaper Hearts.mp4").length() > 20000);
        assertTrue(new File(folder, "yz000000001=ytbMorning Lights.mp3").length() > 20000);
        assertEquals(3, new File(folder).list((parent, name) -> name.startsWith("yz")).length);
    }

    @Test
    public void threeDownloadsAskedForBeforeTheServiceIsUpEachRunOnceAndFinishWhole() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A host that gives each clip whole at once, counting the fetches.
        AtomicInteger fetches = new AtomicInteger();
        HttpServer host = slowHost(new CountDownLatch(0), fetches);
        List<String> expected = Arrays.asList("Morning Lights 8", "Paper Hearts 8", "Neon Skies 8");
        for (int i = 0; i < expected.size(); i++) {
            DownloadManager2.getInstance().addTask(hostedClip("yz00000001" + i + "mp4", expected.get(i).replace(" 8", ""), host), app);
        }
        // All three are handed on before the device runs the download service; it gives the
        // service each in order (the first brings it up), here the next once its downloads ended.
        List<Intent> sent = sent(3);
        Service service = null;
        for (Intent next : sent) {
            for (int i = 0; i < 6000 && !FileDownloader.isIdle(); i++) {
                idle(1);
            }
            if (service == null) {
                service = Robolectric.buildService(DownloadFileService.class, next).create().startCommand(0, 1).get();
            } else {
                service.onStartCommand(next, 0, 2);
            }
        }
        List<String> rows = awaitRows(expected);
        host.stop(0);
        // Each ran once to its whole file, and no part file is left.
        assertEquals(3, fetches.get());
        assertEquals(expected, rows);
        for (DownloadItem item : DownloadManager2.getInstance().getItems()) {
            assertEquals(24000, new File(item.address).length());
            assertFalse(new File(item.address + ".octmp").exists());
        }
    }

    @Test
    public void aDownloadAskedForAfterPauseAllBeforeTheServiceRunsRunsOnceAndThePausedOneStaysPaused() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The rest of each clip once the app has sent everything below.
        CountDownLatch sentAll = new CountDownLatch(1);
        AtomicInteger fetches = new AtomicInteger();
        HttpServer slowHost = slowHost(sentAll, fetches);
        // Morning Lights is asked for and handed on, pause all is tapped on the downloads page, then
        // Paper Hearts is asked for: all before the device runs the download service.
        DownloadManager2.getInstance().addTask(hostedClip("yz000000013mp4", "Morning Lights", slowHost), app);
        List<Intent> sent = sent(1);
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.dggL);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 0; i++) {
            idle(1);
        }
        activity.findViewById(R.id.dbHC).performClick();
        sent.add(shadowOf(app).getNextStartedService());
        DownloadManager2.getInstance().addTask(hostedClip("yz000000014mp4", "Paper Hearts", slowHost), app);
        sent.addAll(sent(1));
        // The device gives the service each in order, the first bringing it up.
        Service service = Robolectric.buildService(DownloadFileService.class, sent.get(0)).create().startCommand(0, 1).get();
        service.onStartCommand(sent.get(1), 0, 2);
        service.onStartCommand(sent.get(2), 0, 3);
        sentAll.countDown();
        // Morning Lights stays paused; Paper Hearts, handed on after the pause, runs once to its
        // whole file.
        List<String> expected = Arrays.asList("Morning Lights 300", "Paper Hearts 8");
        List<String> rows = awaitRows(expected);
        slowHost.stop(0);
        assertEquals(expected, rows);
        assertEquals(2, fetches.get());
        File folder = new File(PathUtil.getDownloadDir(app));
        assertEquals(24000, new File(folder, "yz000000014=ytbPaper Hearts.mp4").length());
        assertEquals(1, folder.list((parent, name) -> name.startsWith("yz000000014")).length);
    }
}
