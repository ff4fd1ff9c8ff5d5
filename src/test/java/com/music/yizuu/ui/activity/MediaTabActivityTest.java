/*
 * Opens the media tab screen against the local backend, taps dEuQ and checks that the pager's
 * current page is a ChartFragment.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.examine.ChartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTabActivityTest {

    @Test
    public void theAudioTabShowsTheMusicCharts() throws Exception {
        LocalBackend.start();
        MediaTabActivity screen = Robolectric.buildActivity(MediaTabActivity.class).setup().get();
        screen.findViewById(R.id.dEuQ).performClick();
        ViewPager pager = screen.findViewById(R.id.dkxj);
        // getItem asks the adapter for the fragment at the current position. Only its type is
        // checked.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof ChartFragment);
    }
}
