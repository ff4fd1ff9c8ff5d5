/*
 * Checks that opening the search guide stores YOUTOBE_GUIDE_SEARCH_FIRST as true in SharedPrefs,
 * and that a click on the ioou view finishes the activity.
 */
package com.music.player.mvc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.music.yizuu.R;
import com.music.yizuu.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchGuideActivityTest {

    @Test
    public void guideIsMarkedSeenAndItsBackAreaClosesIt() {
        SearchGuideActivity activity = Robolectric.buildActivity(SearchGuideActivity.class).setup().get();
        // The default false makes the assertion fail if setup did not write the flag.
        assertEquals(true, SharedPrefs.get(activity, "YOUTOBE_GUIDE_SEARCH_FIRST", false));
        activity.findViewById(R.id.ioou).performClick();
        assertTrue(activity.isFinishing());
    }
}
