/*
 * Checks the movie mode of SearchActivity, opened with the MOVIE_SEARCH extra, against
 * LocalBackend. Typing "e" and pressing search lists titles. The tap helper waits for a title,
 * climbs to its grid cell and clicks it. Tapping "Lantern Street" must start Aaye, and tapping
 * "The Quiet Valley" must start TvSeriesPlayerActivity with movie_id "601".
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.Aaye;
import com.music.yizuu.ui.activity.SearchActivity;
import com.music.yizuu.ui.activity.TvSeriesPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchMovieFragmentTest {

    /** Taps the grid cell that shows the title, once the search lists it. */
    private static void tap(Activity activity, String title) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // Polls for up to about 60 s, idling and then searching the window, because the search
        // answer arrives asynchronously.
        for (int i = 0; i < 6000 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        }
        View cell = found.get(0);
        // Climbs to the RecyclerView's direct child so the click reaches the cell's own listener
        // rather than its inner text view.
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
    }

    /** A word typed in the movie search's box lists its titles; a series opens its detail, a movie plays. */
    @Test
    public void aTappedSeriesOpensItsDetailAndATappedMoviePlays() throws Exception {
        LocalBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("MOVIE_SEARCH", true);
        Activity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText box = activity.findViewById(R.id.ihyf);
        box.setText("e");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(activity, "Lantern Street");
        // getNextStartedActivity removes the recorded start it returns, so the later read sees
        // only the second tap's start.
        assertEquals(Aaye.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // ClickThrottle drops a second tap within 500 ms.
        Thread.sleep(600);
        tap(activity, "The Quiet Valley");
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvSeriesPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("601", player.getStringExtra("movie_id"));
    }
}
