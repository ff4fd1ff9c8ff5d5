package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.EpisodeListResponse;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.UIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    private static String playing(String episodeId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> episodes = new ArrayList<>();
        EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 episode = new EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2();
        episode.sid = episodeId;
        episode.title = "Episode 1";
        episode.slink = "https://series.example/watch/" + episodeId;
        episodes.add(episode);
        UIHelper.openSeriesPlayer(from, "Harbor Lights", "Episode 1", "", episode.slink, "701", episodeId, "1",
                2, episodes, false, 0, "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        Player player = ((com.google.android.exoplayer2.ui.PlayerView) activity.findViewById(R.id.igah)).getPlayer();
        for (int i = 0; i < 500 && player.getCurrentMediaItem() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        MediaItem item = player.getCurrentMediaItem();
        assertTrue(player.getPlayWhenReady());
        return item == null ? "" : item.playbackProperties.uri.toString();
    }

    @Test
    public void servedEpisodePlaysItsPlayLink() throws Exception {
        assertTrue(playing("801").contains("/media/clip.wav?s=3&id=801"));
    }

    @Test
    public void episodeWithoutLinksPlaysTheSourceOfItsPage() throws Exception {
        assertTrue(playing("899").matches("http://127\\.0\\.0\\.1:\\d+/media/clip\\.wav\\?s=3"));
    }
}
