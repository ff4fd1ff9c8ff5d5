package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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
public class SearchHomeFragmentTest {

    @Test
    public void searchTabShowsTheServedHotWords() throws Exception {
        LocalBackend.start();
        Host.bindServices();
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(com.music.yizuu.ui.activity.MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ((ViewPager) activity.findViewById(R.id.dkxj)).setCurrentItem(1, false);
        // "road trip" is a word of backend.json's "hotwords".
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            activity.getWindow().getDecorView().findViewsWithText(found, "road trip", View.FIND_VIEWS_WITH_TEXT);
        }
        assertTrue(found.size() > 0);
    }
}
