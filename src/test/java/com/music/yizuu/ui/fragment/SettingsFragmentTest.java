/*
 * Opens the settings page inside PageActivity under Robolectric, clicks the view ikvu, and checks
 * that the stored USER_SELF_SHOW_LOCK preference becomes 2.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.music.yizuu.R;
import com.music.yizuu.ui.activity.PageActivity;
import com.music.yizuu.ui.activity.PageType;
import com.music.yizuu.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void turningTheLockSwitchOffIsStored() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", PageType.SETTING.getValue());
        PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        page.findViewById(R.id.ikvu).performClick();
        // The expected 2 differs from the 1 handed to SharedPrefs.get, so the assertion can only
        // pass if the click changed the stored value.
        assertEquals(2, (int) SharedPrefs.get(page, "USER_SELF_SHOW_LOCK", 1));
    }
}
