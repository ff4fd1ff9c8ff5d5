package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.adapter.RadioMultiAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RadioSearchFragment2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void radioSearchShowsTheMatchingStationsAndAnAdSlot() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RadioSearchFragment2.newInstance("jazz")).commitNow();
        RecyclerView list = activity.findViewById(R.id.ikzv);
        for (int i = 0; i < 6000 && list.getChildCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, ((RadioMultiAdapter) list.getAdapter()).getData().size());
        assertEquals("City Jazz", ((TextView) list.getChildAt(0).findViewById(R.id.iljw)).getText().toString());
        assertEquals(1, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void aFailedNextPageKeepsTheShownStations() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RadioSearchFragment2.newInstance("jazz")).commitNow();
        // The first page is on its way; the network is lost before the next page is asked for.
        String baseUrl = System.getProperty(BaseUrl.PROPERTY);
        System.setProperty(BaseUrl.PROPERTY, "http://127.0.0.1:1/");
        try {
            RecyclerView list = activity.findViewById(R.id.ikzv);
            RadioMultiAdapter adapter = (RadioMultiAdapter) list.getAdapter();
            // The next page's failure ends load-more, which takes its row away.
            for (int i = 0; i < 6000 && (adapter.getData().isEmpty() || adapter.getItemCount() != adapter.getData().size()); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, adapter.getData().size());
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            System.setProperty(BaseUrl.PROPERTY, baseUrl);
        }
    }
}
