/*
 * Checks which link the series and movie players hand to ExoPlayer once the local backend has
 * served their pages, opening each player from the intent its launcher starts. Robolectric records
 * started intents instead of launching them, so each test takes the intent off the queue and
 * builds the activity with it. Loading is asynchronous: the helpers poll the player's current
 * media item, sleeping 10 ms and draining the main looper each round, for up to 6000 rounds or
 * about 60 seconds. The backend is started once for the class, before any test runs.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.MovieTVSeriesDetailResponse;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.UIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TvSeriesPlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    /** Opens the player as a feed tap on a title does, and gives what it plays. */
    private static String playing(String id) throws Exception {
        // A bare activity acts only as the launcher, whose started intents Robolectric records.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showAdAndOpenRadio(from, id, "", "", 10, 1, "", 2, "", "");
        // Takes the recorded intent off the queue, so the player is built with exactly the extras
        // the helper wrote.
        Intent intent = shadowOf(from).getNextStartedActivity();
        TvSeriesPlayerActivity activity = Robolectric.buildActivity(TvSeriesPlayerActivity.class, intent).setup().get();
        Player player = ((PlayerView) activity.findViewById(R.id.dCZn)).getPlayer();
        // Draining the main looper each round runs the callbacks that background loading posts to
        // the main thread; without it those results would never be handled.
        for (int i = 0; i < 6000 && player.getCurrentMediaItem() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        MediaItem item = player.getCurrentMediaItem();
        // If the wait runs out this returns an empty string, so the caller's assertion fails
        // instead of throwing.
        return item == null ? "" : item.playbackProperties.uri.toString();
    }

    @Test
    public void seriesPlaysItsFirstEpisodesLink() throws Exception {
        assertTrue(playing("603").endsWith("/media/clip.wav?s=3&id=801"));
    }

    /** MoviePlayerActivity3, the series player nothing opens, from its own intent: the asked episode plays. */
    @Test
    public void theOtherSeriesPlayerPlaysTheAskedEpisode() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity below is built from the intent this call starts, so its extras are the ones
        // startTvEpisode writes.
        MoviePlayerActivity3.startTvEpisode(from, "603", "802", 1);
        MoviePlayerActivity3 activity = Robolectric.buildActivity(MoviePlayerActivity3.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Player player = ((PlayerView) activity.findViewById(R.id.igah)).getPlayer();
        for (int i = 0; i < 6000 && player.getCurrentMediaItem() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/clip.wav?s=3&id=802"));
    }

    /** A series kept as a download, opened on an episode that has no file of its own, streams. */
    @Test
    public void aDownloadedSeriesOpenedOnAnotherEpisodeStreams() throws Exception {
        DownloadMovie series = new DownloadMovie();
        series.setMovie_id("603@@TV");
        series.type = 6;
        series.setDownStatus(8);
        // The record is added before the player opens, so the player finds a kept record for
        // series 603 while it starts on episode 802.
        DownloadService.getInstance().addDownload(series, null);
        TvSeriesPlayerActivity activity = playingEpisode802();
        Player player = ((PlayerView) activity.findViewById(R.id.dCZn)).getPlayer();
        // Only the prefix id=80 is checked, so either id=801 or id=802 passes; what counts is that
        // the played link comes from the server and not from a local file.
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().contains("/media/clip.wav?s=3&id=80"));
    }

    @Test
    public void movieWithoutLinksPlaysTheSourceOfItsPage() throws Exception {
        assertTrue(playing("601").matches("http://127\\.0\\.0\\.1:\\d+/media/clip\\.wav\\?s=3&id=601"));
    }

    /** The episode's page can't be had (404) on the last retry left: the spinner goes and the retry button shows. */
    @Test
    public void anEpisodePageFailingOnTheLastRetryShowsTheRetryButton() throws Exception {
        TvSeriesPlayerActivity activity = playingEpisode802();
        // The bean is a non-static inner class, so it can only be created through an instance of
        // the enclosing response.
        MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode = new MovieTVSeriesDetailResponse().new MovieTVSeriesDetailBean2();
        episode.rq = "GET";
        // Points the episode request at a path on the backend that answers with 404.
        episode.api_url = LocalBackend.start() + "watch/none";
        // The spinner is made visible first, so the GONE check below shows that the failing task
        // hid it.
        activity.control_progress_bar.setVisibility(View.VISIBLE);
        // With a count of 1, this failure is the last retry left, which is the case that gives up
        // and shows the retry button.
        activity.retryCount = 1;
        // run() executes the task on the test thread; idling the main looper afterwards runs any
        // view changes it posted.
        new SourcePageTask(activity, episode).run();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.control_progress_bar.getVisibility());
        assertEquals(View.VISIBLE, activity.btn_retry.getVisibility());
    }

    /** Opens series 603 on episode 802 and waits until its player has a media item. */
    private static TvSeriesPlayerActivity playingEpisode802() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TvSeriesPlayerActivity.startWithEpisode(from, "603", "802", 1);
        TvSeriesPlayerActivity activity = Robolectric.buildActivity(TvSeriesPlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Player player = ((PlayerView) activity.findViewById(R.id.dCZn)).getPlayer();
        // Returns even when the wait runs out; each caller reads the media item itself.
        for (int i = 0; i < 6000 && player.getCurrentMediaItem() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }
}
