/*
 * Taps the turn-off control of the lock-screen dialog, then checks the stored choice and that both
 * the host activity and the dialog close.
 */
package com.music.yizuu.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.music.yizuu.R;
import com.music.yizuu.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockDialogTest {

    @Test
    public void turnOffStoresTheChoiceAndClosesTheLockScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenLockDialog dialog = new ScreenLockDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.ilyk).performClick();
        ShadowLooper.idleMainLooper();
        // The value is read with a default of 0, so getting 2 shows the tap wrote the key.
        assertEquals(2, SharedPrefs.get(activity, "USER_SELF_SHOW_LOCK", 0));
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
