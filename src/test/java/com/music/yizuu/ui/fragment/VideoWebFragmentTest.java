/*
 * Checks that VideoWebFragment loads its video page into its WebView only once it is marked
 * visible, whether the visibility hint comes after its view exists or before. Both tests expect
 * BaseUrl.get() followed by the page path and ?page=1, read from Robolectric's shadow of the
 * WebView.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.music.yizuu.R;
import com.music.yizuu.data.newnet.BaseUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoWebFragmentTest {

    @Test
    public void loadsTheVideoPageThroughTheBaseUrlOnceShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoWebFragment fragment = VideoWebFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.getView().findViewById(R.id.ignn);
        // Null here shows that adding the fragment alone loads nothing; the load must wait for
        // setUserVisibleHint.
        assertNull(shadowOf(web).getLastLoadedUrl());
        fragment.setUserVisibleHint(true);
        assertEquals(BaseUrl.get() + "page/media.example/h5_video/?page=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loadsTheVideoPageWhenShownBeforeItsViewExists() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoWebFragment fragment = VideoWebFragment.newInstance();
        // A pager adapter marks its first page visible before the page's view is created.
        fragment.setUserVisibleHint(true);
        // The view is only created here, after the hint. The test therefore expects the fragment
        // to remember the earlier visibility and load the page once its view exists.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.getView().findViewById(R.id.ignn);
        assertEquals(BaseUrl.get() + "page/media.example/h5_video/?page=1", shadowOf(web).getLastLoadedUrl());
    }
}
