/*
 * Radio station lists served by LocalBackend, which starts once for the class. A RadioFragment in
 * a new activity lists the stations for the device's country. After a country is chosen in
 * RadioCountryActivity, a RadioFragment built afterwards in another activity must list that
 * country's stations. Both screens use the list id ifhh, and stations and waitFor poll until
 * enough rows are laid out.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.RadioCountryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    private static RecyclerView stations(FragmentActivity activity, int count) throws Exception {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RadioFragment()).commitNow();
        return waitFor(activity.findViewById(R.id.ifhh), count);
    }

    private static RecyclerView waitFor(RecyclerView list, int count) throws Exception {
        // The loop counts laid-out child views, not adapter items, so name can read rows by child
        // index; it waits only while there are fewer than count.
        for (int i = 0; i < 6000 && list.getChildCount() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    /**
     * row is a child index among the visible rows, not an adapter position.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.iljw)).getText().toString();
    }

    @Test
    public void radioTabShowsTheTopStationsOfTheDevicesCountry() throws Exception {
        RecyclerView list = stations(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Harbor FM", name(list, 0));
        assertEquals("City Jazz", name(list, 1));
    }

    @Test
    public void choosingACountryShowsItsStations() throws Exception {
        RadioCountryActivity picker = Robolectric.buildActivity(RadioCountryActivity.class).setup().get();
        RecyclerView countries = waitFor(picker.findViewById(R.id.ifhh), 2);
        ((TextView) picker.findViewById(R.id.ihyf)).setText("germ");
        // With count 1, waitFor returns at once if any row is shown, so the assertion below relies
        // on the "germ" filter already having been applied by then.
        countries = waitFor(countries, 1);
        assertEquals(1, countries.getAdapter().getItemCount());
        // Tapping the single matching country is the choice the next fragment has to reflect.
        countries.getChildAt(0).performClick();

        RecyclerView list = stations(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Nord Info", name(list, 0));
    }
}
