package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem3;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.EpisodeListResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadMovieFileService;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.dialogs.PlaylistActionDialog;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.UIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    /** Runs the download task that a download button handed to the download service. */
    private static void runDownloadTask() throws Exception {
        Intent task = null;
        for (int i = 0; i < 6000 && task == null; i++) {
            idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && DownloadMovieFileService.NEW_TASK_ACTION.equals(started.getAction())) {
                task = started;
            }
        }
        Robolectric.buildService(DownloadMovieFileService.class, task).create().startCommand(0, 1);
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

    @Test
    public void aMovieDownloadedFromThePlayerIsListedPlayedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.openVideoPlayerPage(from, "601", "The Quiet Valley", 1, 9, "", "", false);
        MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The player once it shows the movie's detail.
        for (int i = 0; i < 6000 && ((android.widget.TextView) player.findViewById(R.id.dFlD)).getText().length() == 0; i++) {
            idle();
        }
        // The player's download button: the movie's link goes to the download service.
        player.findViewById(R.id.dhTD).performClick();
        runDownloadTask();
        List<DownloadMovie> rows = null;
        for (int i = 0; i < 6000 && (rows == null || rows.get(0).type != 6); i++) {
            idle();
            rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class).whereIn("movie_id", "601"));
        }
        File file = new File(rows.get(0).getAddress());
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
        assertTrue(LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class).whereIn("movie_id", "601")).isEmpty());
    }

    private static File downloadEpisode(String episodeId, String title) throws Exception {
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
        // The player's download button: the episode's link goes to the download service.
        player.findViewById(R.id.iegf).performClick();
        runDownloadTask();
        List<DownloadItem3> rows = null;
        for (int i = 0; i < 6000 && (rows == null || rows.isEmpty() || rows.get(0).type != 6); i++) {
            idle();
            rows = CollectionManager.getInstance().queryEpisodes(episodeId + "@@701@@TV@@mp4");
        }
        File file = new File(rows.get(0).getAddress());
        assertTrue(file.length() > 0);
        return file;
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
        android.view.View row = episodes.findViewHolderForAdapterPosition(0).itemView;
        if (!"Episode 1".equals(((android.widget.TextView) row.findViewById(R.id.ihyj)).getText().toString())) {
            row = episodes.findViewHolderForAdapterPosition(1).itemView;
        }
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
