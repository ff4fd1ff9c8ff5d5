/*
 * Tests of the paged video list inside MainActivity, with the system property yizuu.backendMode
 * set to "examine" before the backend starts. One test taps a listed video and checks the intent
 * that would open it. The other stops the server in the middle of the list so that loading the
 * next page fails, then checks that the footer goes to ERROR and, after a retry, to THE_END. Both
 * wait for the row "Neon Skies (live)" by idling the main looper and sleeping 10 ms per round.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.YoutubeVideoActivity;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.ui.irecyclerview.footer.LoadMoreFooterView;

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
        // The property is a JVM-wide system property, so it is cleared after every test to keep it
        // from reaching later tests.
        System.clearProperty("yizuu.backendMode");
    }

    @Test
    public void theReviewLayoutsTrailerTabListsTheServedVideosAndOpensOne() throws Exception {
        // The property is set before LocalBackend.start and before the activity is built, so both
        // already see it.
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
        // The click is only recorded as a started intent; the video screen itself is never
        // launched.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeVideoActivity.class.getName(), started.getComponent().getClassName());
        // The chosen row's video travels as a serializable extra, and its youtube id is checked
        // against the served one.
        VideoListResponse.DataBean video = (VideoListResponse.DataBean) started.getSerializableExtra(YoutubeVideoActivity.EXTRA_VIDEO_BEAN);
        assertEquals("yz000000003", video.getYoutube_id());
    }

    /** The shown PagedVideoFragment among the fragments of the manager and their children. */
    private static PagedVideoFragment pagedVideoFragment(FragmentManager manager) {
        // The search is depth-first: a fragment is checked before its children, and the first
        // match wins. It returns null only when no fragment at any depth matches.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof PagedVideoFragment) return (PagedVideoFragment) fragment;
            PagedVideoFragment child = pagedVideoFragment(fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }

    @Test
    public void aLoadMoreThatFailsOffersARetryThatAsksAgain() throws Exception {
        System.setProperty("yizuu.backendMode", "examine");
        LocalBackend.start();
        Host.bindServices();
        Context app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 6000 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            activity.getWindow().getDecorView().findViewsWithText(found, "Neon Skies (live)", View.FIND_VIEWS_WITH_TEXT);
        }
        // The fragment is looked up only after the first row is visible, so its view and footer
        // already exist.
        PagedVideoFragment page = pagedVideoFragment(activity.getSupportFragmentManager());
        LoadMoreFooterView footer = (LoadMoreFooterView) ((IRecyclerView) page.getView().findViewById(R.id.inag)).getLoadMoreFooterView();
        // The connection drops as the user reaches the end of the list: the next page fails.
        LocalBackend.stop();
        // onLoadMore is called directly instead of scrolling to the end of the list.
        page.onLoadMore();
        // The loop waits only while the footer says LOADING, for up to about 30 s. If the status
        // is not LOADING when first checked, it stops at once and the assertion decides.
        for (int i = 0; i < 3000 && footer.getStatus() == LoadMoreFooterView.Status.LOADING; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(LoadMoreFooterView.Status.ERROR, footer.getStatus());
        // Back online, a tap on the footer asks again: the served list has no second page.
        LocalBackend.start();
        // Clicking the footer while it is in ERROR is what triggers the retry; the loop below
        // waits for the status to leave ERROR.
        footer.performClick();
        for (int i = 0; i < 3000 && footer.getStatus() == LoadMoreFooterView.Status.ERROR; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(LoadMoreFooterView.Status.THE_END, footer.getStatus());
    }
}
