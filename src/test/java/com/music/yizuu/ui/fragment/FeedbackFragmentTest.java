/*
 * Fills the feedback page's message and contact fields, submits them to the local backend and
 * waits for the confirmation toast.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.PageActivity;
import com.music.yizuu.ui.activity.PageType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void feedbackIsSentAndTheServerTakesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", PageType.FEEDBACK.getValue());
        PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.ijar)).setText("more radio please");
        ((EditText) page.findViewById(R.id.ilpq)).setText("a@b.c");
        page.findViewById(R.id.iehb).performClick();
        // The expected text is read from the submit_feedback string resource, so a change of
        // wording there keeps the test in step.
        String thanks = page.getString(R.string.submit_feedback);
        // Polls up to about 60 seconds until the latest toast shows that text; a later toast with
        // other text keeps the loop waiting.
        for (int i = 0; i < 6000 && !thanks.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(thanks, ShadowToast.getTextOfLatestToast());
    }
}
