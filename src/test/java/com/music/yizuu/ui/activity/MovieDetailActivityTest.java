/*
 * Opens the movie detail screen for movie 601 against the local backend once per class. It waits
 * until the description view shows the served text.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void detailShowsTheServedDescription() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
                .putExtra("mId", "601").putExtra("title", "The Quiet Valley");
        MovieDetailActivity activity = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        TextView description = activity.findViewById(R.id.ijyq);
        String served = "A farmer guards the last orchard of a quiet valley.";
        // contentEquals compares the view's CharSequence directly. The loop stops as soon as the
        // served text appears, or after about 60 s, and the assertion then reports whatever is
        // shown.
        for (int i = 0; i < 6000 && !served.contentEquals(description.getText()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(served, description.getText().toString());
    }
}
