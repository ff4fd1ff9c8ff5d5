/*
 * Rates through the dialog twice on one activity. Three stars must open the in-app feedback page
 * and close the dialog, and five stars must start a view intent.
 */
package com.music.yizuu.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.music.yizuu.ui.activity.PageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RateAppDialogTest {

    @Test
    public void threeStarsLeadToTheFeedbackPageAndFiveToTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateAppDialog dialog = new RateAppDialog(activity);
        dialog.show();
        dialog.ratingBar.setRating(3);
        dialog.btnRate.performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // second dialog's intent.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());

        // A fresh dialog is needed because the first one closed after rating.
        RateAppDialog again = new RateAppDialog(activity);
        again.show();
        again.ratingBar.setRating(5);
        again.btnRate.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }
}
