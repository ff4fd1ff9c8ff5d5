/*
 * Checks the search screens against LocalBackend. The main screen's search tab shows the served
 * hot words, and a tap opens SearchActivity with that word. SearchActivity then lists only the
 * songs matching its word. shows() is the shared wait: it idles, sleeps and searches the whole
 * window for the text.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** Idles the main looper until the text shows (or tries × 10 ms); tells whether it shows. */
    private static boolean shows(Activity activity, String text, int tries) throws Exception {
        // findViewsWithText adds matches to this list, and the loop stops at the first match.
        ArrayList<View> found = new ArrayList<>();
        // With tries set to 1 this is a single check, with no real wait.
        for (int i = 0; i < tries && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    @Test
    public void searchTabShowsTheServedHotWordsAndATapSearchesTheWord() throws Exception {
        // The search tab is the second tab when the movie tabs are off (the music mode).
        System.setProperty("yizuu.backendMode", "music");
        // Started inside the test, after the property is set, since this class has no
        // @BeforeClass.
        LocalBackend.start();
        Host.bindServices();
        Context app = RuntimeEnvironment.getApplication();
        // Built from the app's own launcher Intent.
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ((ViewPager) activity.findViewById(R.id.dkxj)).setCurrentItem(1, false);
        // "road trip" is a word of backend.json's "hotwords".
        assertTrue(shows(activity, "road trip", 6000));
        // The view is found again here because shows() keeps its list to itself.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "road trip", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The click only records the Intent, which is checked without SearchActivity being
        // started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("road trip", started.getStringExtra("searchWord"));
        // Cleared so that later tests run without the music mode.
        System.clearProperty("yizuu.backendMode");
    }

    @Test
    public void showsTheServedSongsOfTheWord() throws Exception {
        // Each test in this class starts LocalBackend itself.
        LocalBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchWord", "river");
        Activity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // "River Road" is a song of backend.json that matches "river"; "Morning Lights" does not.
        assertTrue(shows(activity, "River Road", 6000));
        // A single look: the results have already shown, so one pass is enough to see that
        // "Morning Lights" is absent.
        assertFalse(shows(activity, "Morning Lights", 1));
    }
}
