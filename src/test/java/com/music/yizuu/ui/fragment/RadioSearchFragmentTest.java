/*
 * Checks that RadioSearchFragment for the word "jazz", fed by LocalBackend, lists exactly one
 * station, titled "City Jazz". It polls for up to about 60 s, sleeping and idling the main looper,
 * until the adapter has data.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.adapter.RadioMultiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RadioSearchFragmentTest {

    @Test
    public void theSearchedWordListsTheMatchingStations() throws Exception {
        LocalBackend.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RadioSearchFragment.newInstance("jazz")).commitNow();
        RecyclerView list = activity.findViewById(R.id.ikzv);
        RadioMultiAdapter stations = (RadioMultiAdapter) list.getAdapter();
        for (int i = 0; i < 6000 && stations.getData().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // One more idle lets the RecyclerView lay out a row for the newly set data, which
        // getChildAt(0) below needs.
        ShadowLooper.idleMainLooper();
        // This fragment's data holds only the station, with no ad slot item after it.
        assertEquals(1, stations.getData().size());
        assertEquals("City Jazz", ((TextView) list.getChildAt(0).findViewById(R.id.iljw)).getText().toString());
    }
}
