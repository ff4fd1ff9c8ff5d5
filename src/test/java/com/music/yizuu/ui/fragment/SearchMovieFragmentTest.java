package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchMovieFragmentTest {

    /** The movie search (MainActivity's search on the movie tabs) shows the served titles of the word. */
    @Test
    public void movieSearchShowsTheTitlesOfTheWord() throws Exception {
        LocalBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("MOVIE_SEARCH", true).putExtra("searchWord", "lantern");
        Activity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            activity.getWindow().getDecorView().findViewsWithText(found, "Lantern Street", View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(1, found.size());
        found.clear();
        activity.getWindow().getDecorView().findViewsWithText(found, "Star Harbor", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, found.size());
    }
}
