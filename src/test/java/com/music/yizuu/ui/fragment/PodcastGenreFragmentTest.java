package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class PodcastGenreFragmentTest {

    @Test
    public void theGenresShowTheirPodcastsAndATappedOneOpensItsFeed() throws Exception {
        LocalBackend.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PodcastGenreFragment.newInstance(0)).commitNow();
        LinearLayout sections = ((IRecyclerView) host.findViewById(R.id.iaik)).getHeaderContainer();
        for (int i = 0; i < 500 && sections.getChildCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // the subscriptions' section (none yet), then the genre Talk
        assertEquals(2, sections.getChildCount());
        assertEquals("Talk", ((TextView) sections.getChildAt(1).findViewById(R.id.ifuo)).getText().toString());
        RecyclerView podcasts = sections.getChildAt(1).findViewById(R.id.ibln);
        podcasts.measure(0, 0);
        podcasts.layout(0, 0, 1080, 600);
        assertEquals(2, podcasts.getAdapter().getItemCount());
        assertEquals("Small Talks", ((TextView) podcasts.getChildAt(0).findViewById(R.id.ijpb)).getText().toString());

        podcasts.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra(WebPageActivity.EXTRA_URL).matches("http://127\\.0\\.0\\.1:\\d+/media/pod\\?s=4"));
        assertEquals("Small Talks", opened.getStringExtra(WebPageActivity.EXTRA_TITLE));
    }
}
