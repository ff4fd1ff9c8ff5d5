package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;

import com.music.yizuu.server.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchResultFragment2Test {

    private static boolean shows(FragmentActivity activity, String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 1000 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    @Test
    public void theSearchOfEverythingShowsTheSongsAndPlaylistsOfTheWord() throws Exception {
        LocalBackend.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchResultFragment2.newInstance("0", "road", 1, 1)).commitNow();
        // "River Road" is a served song of the word, "Country Roads" a served playlist.
        assertTrue(shows(activity, "River Road"));
        RecyclerView sections = activity.findViewById(R.id.djXZ);
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        assertTrue(shows(activity, "Country Roads"));
    }
}
