package com.music.yizuu.mvc.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.fragment.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TmpPagesTest {
    @Test
    public void pages() throws Exception {
        LocalBackend.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment[] fs = {new SongListFragment()};
        for (Fragment f : fs) activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        for (int i = 0; i < 300; i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
        for (Fragment f : fs) {
            System.out.println("PAGE " + f.getClass().getSimpleName() + " " + f.getView().findViewById(R.id.ibka).getVisibility());
        }
    }
}
