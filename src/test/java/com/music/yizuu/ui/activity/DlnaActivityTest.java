/*
 * Follows a cast from a player: castToDlna starts the TV list with the movie's title, and that
 * list's refresh button starts the DLNA service.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlnaActivityTest {

    @Test
    public void castingAMovieOpensTheTvListAndRefreshSearchesAgain() {
        // A plain Activity is the caller whose started intent is read back.
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.castToDlna(player, "http://127.0.0.1/movie.mp4", "Star Harbor", "602");
        Intent started = shadowOf(player).getNextStartedActivity();
        // The cast screen is built from the intent that castToDlna recorded.
        Activity cast = Robolectric.buildActivity(DlnaActivity.class, started).setup().get();
        assertEquals("Star Harbor", ((TextView) cast.findViewById(R.id.dcdD)).getText().toString());
        cast.findViewById(R.id.dAqK).performClick();
        assertEquals("org.cybergarage.user.service.DLNAService", shadowOf(cast).getNextStartedService().getComponent().getClassName());
    }
}
