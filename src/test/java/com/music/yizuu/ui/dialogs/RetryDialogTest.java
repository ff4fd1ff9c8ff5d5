/*
 * Shows a RetryDialog with a description and checks that the retry control reports exactly once to
 * the listener and then closes the dialog.
 */
package com.music.yizuu.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RetryDialogTest {

    @Test
    public void showsBoundViewsAndRetryReportsThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array is used so the anonymous listener can change the count, since locals it
        // captures must be effectively final.
        final int[] retries = {0};
        RetryDialog dialog = new RetryDialog(activity, "made-up failure", new RetryDialog.RetryListener() {
            @Override
            public void onRetry2() {
                retries[0]++;
            }

            @Override
            public void onCloseClicked() {
            }
        });

        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("made-up failure", dialog.tvDesc.getText().toString());

        dialog.tv_retry.performClick();
        // Runs any work the click posted to the main thread before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(1, retries[0]);
        assertFalse(dialog.isShowing());
    }
}
