/*
 * Runs both recognition screens, MusicRecognitionFragment and RecognizeFragment, against the local
 * backend and expects each to report "not found". The helper listen swaps a page into the host
 * activity, waits, taps its start view and returns the text of its result view. The second test
 * taps the same page again and counts the dialogs shown.
 */
package com.music.yizuu.ui.x;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.fragment.RecognizeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MusicRecognitionFragmentTest {

    private static String listen(AppCompatActivity host, Fragment page, int start, int result) throws Exception {
        // replace rather than add, so a second call on the same host leaves only the newest page
        // in the content frame.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        // RecognizeFragment asks the served config (tab4) whether recognition may run.
        for (int i = 0; i < 50; i++) {
            // Unlike the other polling loops, this one has no exit condition. It always waits the
            // full 50 rounds, about half a second.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        page.requireView().findViewById(start).performClick();
        // Runs whatever the click posted to the main looper before the result text is read.
        ShadowLooper.idleMainLooper();
        return ((TextView) page.requireView().findViewById(result)).getText().toString();
    }

    @Test
    public void bothRecognitionScreensListenAndRecogniseNothing() throws Exception {
        LocalBackend.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertEquals("not found", listen(host, new MusicRecognitionFragment(), R.id.dHKw, R.id.dCBG));
        assertEquals("not found", listen(host, new RecognizeFragment(), R.id.ilfq, R.id.ihib));
    }

    @Test
    public void aSecondTapListensAgain() throws Exception {
        LocalBackend.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MusicRecognitionFragment page = new MusicRecognitionFragment();
        assertEquals("not found", listen(host, page, R.id.dHKw, R.id.dCBG));
        // The same page is tapped a second time directly, without listen, so there is no fragment
        // swap and no config wait before this tap.
        page.requireView().findViewById(R.id.dHKw).performClick();
        ShadowLooper.idleMainLooper();
        // Each finished recognition shows its result dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
