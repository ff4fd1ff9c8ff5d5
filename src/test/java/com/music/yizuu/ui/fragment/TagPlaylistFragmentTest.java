/*
 * Checks that TagPlaylistFragment, given the tag id "chill" in its arguments and attached to a
 * bare FragmentActivity, fills its list from the local backend with exactly one playlist, "Chill
 * Morning". LocalBackend is started once for the class, and the test polls the main looper until
 * the adapter has data.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.R;
import com.music.yizuu.mvc.model.PlaylistItem;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TagPlaylistFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void tagScreenShowsOnlyThePlaylistsOfItsTag() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TagPlaylistFragment fragment = new TagPlaylistFragment();
        Bundle args = new Bundle();
        args.putString(TagPlaylistFragment.TAG_ID_KEY, "chill");
        fragment.setArguments(args);
        // commitNow runs the transaction synchronously, so getView is already non-null on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Polls up to 6000 times with 10 ms sleeps, about a minute in all. Each round idles the
        // main looper so that posted results reach the adapter. The loop stops as soon as data
        // arrives. If the list is still empty at the limit, the size assertion fails.
        for (int i = 0; i < 6000 && adapter.getData().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, adapter.getData().size());
        assertEquals("Chill Morning", ((PlaylistItem) adapter.getItem(0)).name);
    }
}
