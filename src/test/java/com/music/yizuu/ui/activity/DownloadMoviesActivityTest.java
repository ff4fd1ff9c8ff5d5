package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.data.bean.DownloadItem3;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.EpisodeListResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadMovieFileService;
import com.music.yizuu.e.DownloadTask;
import com.music.yizuu.e.FileDownloader;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.dialogs.PlaylistActionDialog;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.UIHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DownloadMoviesActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    private static void idle() throws Exception {
        Thread.sleep(10);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /** The next download task that a download button handed to the download service. */
    private static Intent nextTask() throws Exception {
        Intent task = null;
        for (int i = 0; i < 6000 && task == null; i++) {
            idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && DownloadMovieFileService.NEW_TASK_ACTION.equals(started.getAction())) {
                task = started;
            }
        }
        return task;
    }

    /** Runs the download task that a download button handed to the download service. */
    private static void runDownloadTask() throws Exception {
        Robolectric.buildService(DownloadMovieFileService.class, nextTask()).create().startCommand(0, 1);
    }

    /** The offline movies page's list of downloads, once the page shows it. */
    private static RecyclerView downloadsOf(DownloadMoviesActivity list) throws Exception {
        RecyclerView sections = list.findViewById(R.id.ifhh);
        for (int i = 0; i < 6000 && sections.getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        sections.measure(0, 0);
        sections.layout(0, 0, 1080, 4000);
        RecyclerView downloads = sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ifhh);
        downloads.measure(0, 0);
        downloads.layout(0, 0, 1080, 2000);
        return downloads;
    }

    /** The Quiet Valley's player's download button: the movie's link goes to the download service. */
    private static void askMovie() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.openVideoPlayerPage(from, "601", "The Quiet Valley", 1, 9, "", "", false);
        MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The player once it shows the movie's detail (its header is in the list once the detail comes).
        android.widget.TextView date;
        for (int i = 0; i < 6000 && ((date = player.findViewById(R.id.dFlD)) == null || date.getText().length() == 0); i++) {
            idle();
        }
        player.findViewById(R.id.dhTD).performClick();
    }

    @Test
    public void aMovieDownloadedFromThePlayerIsListedPlayedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        askMovie();
        runDownloadTask();
        File file = finishedMovie();
        assertTrue(file.length() > 0);

        Host.bindServices();
        DownloadMoviesActivity list = Robolectric.buildActivity(DownloadMoviesActivity.class).setup().get();
        RecyclerView downloads = downloadsOf(list);
        assertEquals(1, downloads.getAdapter().getItemCount());
        android.view.View cell = downloads.findViewHolderForAdapterPosition(0).itemView;
        // A finished download plays in the movie player.
        cell.findViewById(R.id.icfc).performClick();
        assertEquals(MoviePlayerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Its menu deletes the row and the file.
        cell.findViewById(R.id.iabv).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ikwl).performClick();
        for (int i = 0; i < 6000 && file.exists(); i++) {
            idle();
        }
        assertTrue(!file.exists());
        assertTrue(movieRows().isEmpty());
    }

    /** The stored rows of The Quiet Valley's download. */
    private static List<DownloadMovie> movieRows() {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class).whereIn("movie_id", "601"));
    }

    /** The file of The Quiet Valley's download, once it has finished. */
    private static File finishedMovie() throws Exception {
        List<DownloadMovie> rows = null;
        for (int i = 0; i < 6000 && (rows == null || rows.get(0).type != 6); i++) {
            idle();
            rows = movieRows();
        }
        return new File(rows.get(0).getAddress());
    }

    /** The Quiet Valley's tile opens the series player; its download button has the movie fetched whole from the link it plays. */
    @Test
    public void aMovieDownloadedFromThePlayerItsTileOpensIsFetchedWhole() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showAdAndOpenRadio(from, "601", "", "", 10, 1, "", 2, "", "");
        TvSeriesPlayerActivity player = Robolectric.buildActivity(TvSeriesPlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Player playing = ((PlayerView) player.findViewById(R.id.dCZn)).getPlayer();
        for (int i = 0; i < 6000 && playing.getCurrentMediaItem() == null; i++) {
            idle();
        }
        player.findViewById(R.id.dhTD).performClick();
        runDownloadTask();
        assertTrue(finishedEpisode("601@@601@@TV@@mp4").length() > 20000);
    }

    /** An episode's player's download button: the episode's link goes to the download service. */
    private static void askEpisode(String episodeId, String title) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> episodes = new ArrayList<>();
        EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 episode = new EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2();
        episode.sid = episodeId;
        episode.title = title;
        episode.slink = "https://series.example/watch/" + episodeId;
        episodes.add(episode);
        UIHelper.openSeriesPlayer(from, "Harbor Lights", title, "", episode.slink, "701", episodeId, "1",
                2, episodes, false, 0, "");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.iegf).performClick();
    }

    private static File downloadEpisode(String episodeId, String title) throws Exception {
        askEpisode(episodeId, title);
        runDownloadTask();
        File file = finishedEpisode(episodeId + "@@701@@TV@@mp4");
        assertTrue(file.length() > 0);
        return file;
    }

    /** The file of an episode's download (tvId its key), once the download has finished. */
    private static File finishedEpisode(String tvId) throws Exception {
        List<DownloadItem3> rows = null;
        for (int i = 0; i < 6000 && (rows == null || rows.isEmpty() || rows.get(0).type != 6); i++) {
            idle();
            rows = CollectionManager.getInstance().queryEpisodes(tvId);
        }
        return new File(rows.get(0).getAddress());
    }

    /** The shown row of a list whose title view (titleId) reads title. */
    private static android.view.View rowTitled(RecyclerView rows, int titleId, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View row = rows.getChildAt(i);
            if (title.equals(((android.widget.TextView) row.findViewById(titleId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * A front to the local server that the app's base url points at: each media clip's first 8 KB
     * at once and the rest once the latch released holds when it is asked for is let go, each page
     * with its links pointed at the front, and the rest sent on to the server. Each clip asked for
     * is added to fetched.
     */
    private static HttpServer heldMedia(String backend, AtomicReference<CountDownLatch> released, List<String> fetched) throws IOException {
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + front.getAddress().getPort() + "/";
        front.createContext("/", exchange -> {
            String asked = exchange.getRequestURI().toString().substring(1);
            if (!asked.startsWith("media/") && !asked.startsWith("page/")) {
                exchange.getResponseHeaders().add("Location", backend + asked);
                exchange.sendResponseHeaders(307, -1);
                exchange.close();
                return;
            }
            CountDownLatch held = released.get();
            if (asked.startsWith("media/clip")) {
                fetched.add(asked);
            }
            byte[] body;
            try (InputStream in = new URL(backend + asked).openStream()) {
                body = in.readAllBytes();
            }
            if (asked.startsWith("page/")) {
                body = new String(body, StandardCharsets.UTF_8).replace(backend, base).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                int first = asked.startsWith("media/") ? 8192 : body.length;
                out.write(body, 0, first);
                out.flush();
                if (first < body.length) {
                    held.await(60, TimeUnit.SECONDS);
                }
                out.write(body, first, body.length - first);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        front.setExecutor(Executors.newCachedThreadPool());
        front.start();
        System.setProperty("yizuu.baseUrl", base);
        return front;
    }

    /** Lets the front's held clips go, stops it and points the app back at the local server. */
    private static void closeFront(HttpServer front, CountDownLatch released) throws IOException {
        released.countDown();
        front.stop(0);
        System.setProperty("yizuu.baseUrl", LocalBackend.start());
    }

    /** The folder of a download, once its part file is written; null if it never is. */
    private static File partWritten(List<? extends DownloadMovie> rows) {
        File folder = rows.isEmpty() ? null : new File(rows.get(0).path);
        File[] files = folder == null ? null : folder.listFiles((dir, name) -> name.endsWith(".octmp"));
        return files != null && files.length == 1 && files[0].length() >= 8192 ? folder : null;
    }

    /**
     * The Quiet Valley and the episodes (Episode 1, 2, ... in order) asked for, with storage
     * granted, and handed to one download service.
     */
    private static ServiceController<DownloadMovieFileService> askedAndRunning(String... episodes) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        askMovie();
        ServiceController<DownloadMovieFileService> service = Robolectric.buildService(DownloadMovieFileService.class, nextTask()).create().startCommand(0, 1);
        for (int i = 0; i < episodes.length; i++) {
            askEpisode(episodes[i], "Episode " + (i + 1));
            service.withIntent(nextTask()).startCommand(0, i + 2);
        }
        return service;
    }

    /** The folders of The Quiet Valley's and Episode 1's downloads, once their part files are written. */
    private static File[] partsWritten() throws Exception {
        File movie = null, episode = null;
        for (int i = 0; i < 6000 && (movie == null || episode == null); i++) {
            idle();
            movie = partWritten(movieRows());
            episode = partWritten(CollectionManager.getInstance().queryEpisodes("801@@701@@TV@@mp4"));
        }
        return new File[]{movie, episode};
    }

    @Test
    public void aMovieAndAnEpisodeDeletedWhileTheyDownloadLeaveNoPartFileOrFolderAndTheOtherFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch released = new CountDownLatch(1);
        HttpServer front = heldMedia(LocalBackend.start(), new AtomicReference<>(released), Collections.synchronizedList(new ArrayList<>()));
        try {
            ServiceController<DownloadMovieFileService> service = askedAndRunning("801", "802");
            File[] parts = partsWritten();
            File movie = parts[0], episode = parts[1];
            PrefsUtil.putBoolean(app, "DOWNLOAD_MODE", true);

            Host.bindServices();
            ActivityController<DownloadMoviesActivity> screen = Robolectric.buildActivity(DownloadMoviesActivity.class).setup();
            DownloadMoviesActivity list = screen.get();
            RecyclerView downloads = downloadsOf(list);
            rowTitled(downloads, R.id.iljw, "Harbor Lights").findViewById(R.id.icfc).performClick();
            DownloadListActivity page = Robolectric.buildActivity(DownloadListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            // The movie's menu deletes it while it downloads.
            rowTitled(downloads, R.id.iljw, "The Quiet Valley").findViewById(R.id.iabv).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ikwl).performClick();
            idle();
            // So does Episode 1's delete button on the series' page.
            RecyclerView episodes = page.findViewById(R.id.ifhh);
            episodes.measure(0, 0);
            episodes.layout(0, 0, 1080, 2000);
            rowTitled(episodes, R.id.ihyj, "Episode 1").findViewById(R.id.igff).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ikwl).performClick();
            // The service gets the deletes.
            for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
                if (DownloadMovieFileService.DELETE_ACTION.equals(sent.getAction())) {
                    service.withIntent(sent).startCommand(0, 4);
                }
            }
            for (int i = 0; i < 1000 && (movie.exists() || episode.exists()); i++) {
                idle();
            }
            released.countDown();
            assertTrue(finishedEpisode("802@@701@@TV@@mp4").length() > 20000);
            assertTrue(!movie.exists() && !episode.exists());
            assertTrue(movieRows().isEmpty());
            assertTrue(CollectionManager.getInstance().queryEpisodes("801@@701@@TV@@mp4").isEmpty());
            screen.pause().stop().destroy();
        } finally {
            closeFront(front, released);
        }
    }

    @Test
    public void aMovieAndAnEpisodeCutOffByTheAppsEndFinishAtItsNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<CountDownLatch> released = new AtomicReference<>(new CountDownLatch(1));
        List<String> fetched = Collections.synchronizedList(new ArrayList<>());
        HttpServer front = heldMedia(LocalBackend.start(), released, fetched);
        try {
            askedAndRunning("801");
            partsWritten();
            // The app's end: its downloads stop where they are, their rows and part files stay.
            FileDownloader.stop("601");
            FileDownloader.stop("801@@701@@TV@@mp4");
            released.getAndSet(new CountDownLatch(1)).countDown();
            for (int i = 0; i < 6000 && !FileDownloader.isIdle(); i++) {
                idle();
            }
            System.setProperty("yizuu.baseUrl", LocalBackend.start());

            // The next start, with nothing asked (it turns download mode on and makes itself
            // again), in a new process (the ad switch is off): the device runs the download
            // service it starts.
            AdConfig2.getInstance().setPreloaded(false);
            Host.bindServices();
            Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            int before = fetched.size();
            Host.runStartedService(DownloadMovieFileService.BEGIN_ACTION);
            // Both are held again, then let go at the same moment: each is fetched once, whole.
            for (int i = 0; i < 6000 && fetched.size() < before + 2; i++) {
                idle();
            }
            released.get().countDown();
            assertTrue(finishedEpisode("801@@701@@TV@@mp4").length() > 20000);
            assertTrue(finishedMovie().length() > 20000);
            assertEquals(before + 2, fetched.size());
        } finally {
            closeFront(front, released.get());
        }
    }

    @Test
    public void aMoviePausedFromItsRowStaysPausedAfterItsFetchEndsAndTheNextStartUntilResumed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<CountDownLatch> released = new AtomicReference<>(new CountDownLatch(1));
        List<String> fetched = Collections.synchronizedList(new ArrayList<>());
        HttpServer front = heldMedia(LocalBackend.start(), released, fetched);
        try {
            ServiceController<DownloadMovieFileService> service = askedAndRunning();
            for (int i = 0; i < 6000 && partWritten(movieRows()) == null; i++) {
                idle();
            }
            // Its row on the offline movies page pauses it while it downloads.
            Host.bindServices();
            ActivityController<DownloadMoviesActivity> list = Robolectric.buildActivity(DownloadMoviesActivity.class).setup();
            rowTitled(downloadsOf(list.get()), R.id.iljw, "The Quiet Valley").findViewById(R.id.icfc).performClick();
            list.pause().stop().destroy();
            for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
                if (DownloadMovieFileService.STOP_OR_START_ACTION.equals(sent.getAction())) {
                    service.withIntent(sent).startCommand(0, 2);
                }
            }
            int asked = fetched.size();
            // The stopped fetch ends once the front gives the rest; the pause holds.
            released.get().countDown();
            for (int i = 0; i < 6000 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof DownloadTask); i++) {
                idle();
            }
            idle();
            assertEquals(300, movieRows().get(0).downStatus);

            // The next start does not start it again (a new process: the ad switch is off).
            AdConfig2.getInstance().setPreloaded(false);
            Host.bindServices();
            Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            for (int i = 0; i < 6000 && !PrefsUtil.getBoolean(app, "DOWNLOAD_MODE", false); i++) {
                idle();
            }
            for (int i = 0; i < 100; i++) {
                idle();
            }
            for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
                assertNotEquals(DownloadMovieFileService.BEGIN_ACTION, sent.getAction());
            }
            assertEquals(300, movieRows().get(0).downStatus);
            assertEquals(asked, fetched.size());

            // Resumed from its row, it finishes whole.
            ActivityController<DownloadMoviesActivity> again = Robolectric.buildActivity(DownloadMoviesActivity.class).setup();
            rowTitled(downloadsOf(again.get()), R.id.iljw, "The Quiet Valley").findViewById(R.id.icfc).performClick();
            Host.runStartedService(DownloadMovieFileService.STOP_OR_START_ACTION);
            assertTrue(finishedMovie().length() > 20000);
            again.pause().stop().destroy();
        } finally {
            closeFront(front, released.get());
        }
    }

    @Test
    public void anEpisodesDeleteButtonOnTheSeriesPageDeletesThatEpisode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File first = downloadEpisode("801", "Episode 1");
        File second = downloadEpisode("802", "Episode 2");
        // Download mode, as the served config of the download layout sets it.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true);

        Host.bindServices();
        DownloadMoviesActivity list = Robolectric.buildActivity(DownloadMoviesActivity.class).setup().get();
        RecyclerView downloads = downloadsOf(list);
        assertEquals(1, downloads.getAdapter().getItemCount());
        // The series' cell opens its downloaded page.
        downloads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icfc).performClick();
        DownloadListActivity page = Robolectric.buildActivity(DownloadListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView episodes = page.findViewById(R.id.ifhh);
        assertEquals(2, episodes.getAdapter().getItemCount());
        episodes.measure(0, 0);
        episodes.layout(0, 0, 1080, 2000);
        android.view.View row = rowTitled(episodes, R.id.ihyj, "Episode 1");
        // Episode 1's delete button opens the dialog, whose delete removes that episode.
        row.findViewById(R.id.igff).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlaylistActionDialog && dialog.isShowing());
        dialog.findViewById(R.id.ikwl).performClick();
        // The main thread runs what the tap posted (the dialog's clicks are enabled again).
        idle();
        for (int i = 0; i < 6000 && first.exists(); i++) {
            idle();
        }
        assertTrue(!first.exists());
        assertTrue(CollectionManager.getInstance().queryEpisodes("801@@701@@TV@@mp4").isEmpty());
        assertTrue(second.length() > 0);
        assertEquals(1, CollectionManager.getInstance().queryEpisodes("802@@701@@TV@@mp4").size());
        assertEquals(1, episodes.getAdapter().getItemCount());
        episodes.measure(0, 0);
        episodes.layout(0, 0, 1080, 2000);
        android.view.View kept = episodes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Episode 2", ((android.widget.TextView) kept.findViewById(R.id.ihyj)).getText().toString());
        // A tap elsewhere on the row plays the episode.
        kept.performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
