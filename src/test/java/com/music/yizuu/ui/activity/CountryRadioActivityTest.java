package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountryRadioActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    private static String station(RecyclerView sections, int section) {
        RecyclerView row = sections.getChildAt(section).findViewById(R.id.ifhh);
        return ((TextView) row.getChildAt(0).findViewById(R.id.iljw)).getText().toString();
    }

    @Test
    public void countryRadioHomeShowsTheCountrysSectionsAndStations() throws Exception {
        CountryRadioActivity activity = Robolectric.buildActivity(CountryRadioActivity.class).setup().get();
        RecyclerView sections = activity.findViewById(R.id.ifhh);
        for (int i = 0; i < 500 && sections.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("United States", activity.toolbar_title2.getText().toString());
        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("Harbor FM", station(sections, 0));
        assertEquals("Bay Talk", station(sections, 1));
    }
}
