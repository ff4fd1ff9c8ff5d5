/*
 * Drives the episode player the way the series screen opens it. A one-episode list goes through
 * UIHelper.openSeriesPlayer, the recorded intent builds VideoPlayerActivity, and the tests poll
 * its ExoPlayer until a media item appears. Two tests check the link played for a served episode
 * and for one resolved from its page. The third taps the download control, runs the download
 * service by hand and checks the file it writes.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem3;
import com.music.yizuu.data.bean.EpisodeListResponse;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadMovieFileService;
import com.music.yizuu.server.LocalBackend;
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

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    private static VideoPlayerActivity open(String episodeId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A single episode whose sid is the requested id, so that episode is the only one the
        // player can start on.
        List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> episodes = new ArrayList<>();
        EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 episode = new EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2();
        episode.sid = episodeId;
        episode.title = "Episode 1";
        episode.slink = "https://series.example/watch/" + episodeId;
        episodes.add(episode);
        // The ids "701" and episodeId passed here reappear in the download key that the download
        // test queries.
        UIHelper.openSeriesPlayer(from, "Harbor Lights", "Episode 1", "", episode.slink, "701", episodeId, "1",
                2, episodes, false, 0, "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static String playing(String episodeId) throws Exception {
        VideoPlayerActivity activity = open(episodeId);
        Player player = ((com.google.android.exoplayer2.ui.PlayerView) activity.findViewById(R.id.igah)).getPlayer();
        for (int i = 0; i < 6000 && player.getCurrentMediaItem() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        MediaItem item = player.getCurrentMediaItem();
        // This is checked on every call, so both link tests also require playback to start by
        // itself.
        assertTrue(player.getPlayWhenReady());
        return item == null ? "" : item.playbackProperties.uri.toString();
    }

    @Test
    public void servedEpisodePlaysItsPlayLink() throws Exception {
        assertTrue(playing("801").contains("/media/clip.wav?s=3&id=801"));
    }

    @Test
    public void episodeWithoutLinksPlaysTheSourceOfItsPage() throws Exception {
        assertTrue(playing("899").matches("http://127\\.0\\.0\\.1:\\d+/media/clip\\.wav\\?s=3&id=899"));
    }

    @Test
    public void theEpisodeDownloadWritesTheEpisodesFile() throws Exception {
        // Both storage permissions are granted before the tap, so the download starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlayerActivity activity = open("801");
        activity.findViewById(R.id.iegf).performClick();
        Intent task = null;
        // Robolectric records startService instead of running the service; each round pops the
        // next recorded service intent, for up to about 60 seconds.
        for (int i = 0; i < 6000 && task == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The service is created and handed the intent by hand, with flags 0 and start id 1,
        // because Robolectric never starts it on its own.
        Robolectric.buildService(DownloadMovieFileService.class, task).create().startCommand(0, 1);
        List<DownloadItem3> rows = null;
        // Polls until the first row stored under the key has type 6, and only then reads the file.
        for (int i = 0; i < 6000 && (rows == null || rows.get(0).type != 6); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            // The key is built from episode 801, the id "701" given to openSeriesPlayer, then TV
            // and mp4, joined by @@.
            rows = CollectionManager.getInstance().queryEpisodes("801@@701@@TV@@mp4");
        }
        // File.length returns 0 for a file that does not exist, so a positive length shows the
        // file exists and has content.
        assertTrue(new File(rows.get(0).getAddress()).length() > 0);
    }
}
