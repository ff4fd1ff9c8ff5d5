/*
 * Hosts PodcastGenreFragment for index 0 while LocalBackend is serving, and waits for two header
 * sections. It checks the genre section and its podcasts, then taps the first podcast. The test
 * then fetches the page WebPageActivity was given over a plain URL connection, and also the audio
 * of each episode on it. Episodes are matched with a regex, so the served markup must follow
 * exactly the h2-then-audio pattern below.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.player.mvc.activity.WebPageActivity;
import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PodcastGenreFragmentTest {

    @Test
    public void theGenresShowTheirPodcastsAndATappedOneListsItsEpisodesWithTheirAudio() throws Exception {
        LocalBackend.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PodcastGenreFragment.newInstance(0)).commitNow();
        LinearLayout sections = ((IRecyclerView) host.findViewById(R.id.iaik)).getHeaderContainer();
        // The header sections are added over time, so the loop polls until there are at least two,
        // for up to about 60 s.
        for (int i = 0; i < 6000 && sections.getChildCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // the subscriptions' section (none yet), then the genre Talk
        assertEquals(2, sections.getChildCount());
        assertEquals("Talk", ((TextView) sections.getChildAt(1).findViewById(R.id.ifuo)).getText().toString());
        RecyclerView podcasts = sections.getChildAt(1).findViewById(R.id.ibln);
        // The inner list needs a measure and layout before getChildAt can return its rows.
        podcasts.measure(0, 0);
        podcasts.layout(0, 0, 1080, 600);
        assertEquals(2, podcasts.getAdapter().getItemCount());
        assertEquals("Small Talks", ((TextView) podcasts.getChildAt(0).findViewById(R.id.ijpb)).getText().toString());

        podcasts.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Small Talks", opened.getStringExtra(WebPageActivity.EXTRA_TITLE));
        // the page shows the podcast's own feed: its episodes, each playing its own audio
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, opened).setup().get();
        // The shadow WebView records the URL it was given but renders nothing, so the test
        // downloads that URL itself.
        String feed = new String(read(shadowOf((WebView) page.findViewById(R.id.iefv)).getLastLoadedUrl()), StandardCharsets.UTF_8);
        // Group 1 is an episode's h2 title and group 2 is the src of the audio that follows it.
        // Each call to find moves on to the next episode in feed order.
        Matcher episode = Pattern.compile("<h2>([^<]+)</h2><audio controls src=\"([^\"]+)\"").matcher(feed);
        assertTrue(episode.find());
        assertEquals("Pilot", episode.group(1));
        byte[] audio = read(episode.group(2));
        assertEquals("RIFF", new String(audio, 0, 4, StandardCharsets.US_ASCII));
        // The expected length is 44 + 4 × 8000 = 32044 bytes.
        assertEquals(44 + 4 * 8000, audio.length);
        assertTrue(episode.find());
        assertEquals("Second Cup", episode.group(1));
        // A third find failing proves the feed holds exactly two episodes.
        assertFalse(episode.find());
    }

    private static byte[] read(String url) throws Exception {
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
