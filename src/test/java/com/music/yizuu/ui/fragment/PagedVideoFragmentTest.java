package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.music.yizuu.Host;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.YoutubeVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PagedVideoFragmentTest {

    @After
    public void normalMode() {
        System.clearProperty("yizuu.backendMode");
    }

    @Test
    public void theReviewLayoutsTrailerTabListsTheServedVideosAndOpensOne() throws Exception {
        System.setProperty("yizuu.backendMode", "examine");
        LocalBackend.start();
        Host.bindServices();
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 6000 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            activity.getWindow().getDecorView().findViewsWithText(found, "Neon Skies (live)", View.FIND_VIEWS_WITH_TEXT);
        }
        // A tap on the row opens the video screen with the row's video.
        ((View) found.get(0).getParent().getParent()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeVideoActivity.class.getName(), started.getComponent().getClassName());
        VideoListResponse.DataBean video = (VideoListResponse.DataBean) started.getSerializableExtra(YoutubeVideoActivity.EXTRA_VIDEO_BEAN);
        assertEquals("yz000000003", video.getYoutube_id());
    }
}
