package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
public class CategoryListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void genresOfTheCountryAreShownAndATapOpensTheirStations() throws Exception {
        Intent start = new Intent().putExtra("mordataType", 2).putExtra("mordataTitle", "Genres").putExtra("morPage", 3);
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class, start).setup().get();
        RecyclerView grid = activity.findViewById(R.id.ifhh);
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // type 2 asks for category type 1: the two genres, not the topic
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("502", opened.getStringExtra("mordataId"));
        assertEquals(3, opened.getIntExtra("morPage", 0));
    }
}
