/*
 * Checks the country radio home for the device's country: its title, five sections whose inner
 * rows hold stations, topics and genres, and that a genre tap opens a station list with one row.
 * The two helpers reach a section's inner list and read its first item's title.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountryRadioActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    /**
     * Scrolls the section into view and runs the main looper so its holder exists before row looks
     * it up. The result is the iljw text of the inner list's first child.
     */
    private static String station(RecyclerView sections, int section) {
        sections.scrollToPosition(section);
        ShadowLooper.idleMainLooper();
        return ((TextView) row(sections, section).getChildAt(0).findViewById(R.id.iljw)).getText().toString();
    }

    private static RecyclerView row(RecyclerView sections, int section) {
        // The inner list shares the id ifhh with the outer list; searching from the item view
        // finds the inner one.
        return sections.findViewHolderForAdapterPosition(section).itemView.findViewById(R.id.ifhh);
    }

    @Test
    public void countryRadioHomeShowsTheCountrysSectionsAndStations() throws Exception {
        CountryRadioActivity activity = Robolectric.buildActivity(CountryRadioActivity.class).setup().get();
        RecyclerView sections = activity.findViewById(R.id.ifhh);
        // Waits, up to 6000 rounds of 10 ms, for at least five sections.
        for (int i = 0; i < 6000 && sections.getAdapter().getItemCount() < 5; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("United States", activity.toolbar_title2.getText().toString());
        assertEquals(5, sections.getAdapter().getItemCount());
        assertEquals("Harbor FM", station(sections, 0));
        assertEquals("Bay Talk", station(sections, 1));

        // The country's topics and genres: a tapped genre lists its stations.
        assertEquals("Road Trip", station(sections, 3));
        assertEquals("Rock", station(sections, 4));
        RecyclerView genres = row(sections, 4);
        // Taps the first genre of section 4, Rock.
        genres.getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        RadioListActivity list = Robolectric.buildActivity(RadioListActivity.class, opened).setup().get();
        RecyclerView rows = list.findViewById(R.id.djXZ);
        // The station list's adapter may still be null, so it is checked before its count.
        for (int i = 0; i < 6000 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
