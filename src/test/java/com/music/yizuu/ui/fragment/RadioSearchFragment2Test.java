package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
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
}
