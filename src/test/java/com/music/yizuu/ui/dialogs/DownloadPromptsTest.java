/*
 * Checks two confirmation dialogs. Leaving the main screen while a download is waiting must ask
 * about downloading in the background, and the dialog's igfz control then lets the screen finish.
 * The settings page's clear-cache question must show the app's own title and OK text.
 */
package com.music.yizuu.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.PageActivity;
import com.music.yizuu.ui.activity.PageType;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// Butterknife's debounce is a static flag that the main looper resets: the test that taps a
// debounced view runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class DownloadPromptsTest {

    @Test
    public void leavingWhileADownloadWaitsAsksAboutDownloadingInTheBackground() throws Exception {
        LocalBackend.start();
        Host.bindServices();
        DownloadItem waiting = new DownloadItem();
        waiting.youtube_id = "yz000000001mp3";
        // A saved item with downStatus 1 is the waiting download that the back press must notice.
        waiting.downStatus = 1;
        LiteOrmHelper.getInstance().save(waiting);
        Application app = RuntimeEnvironment.getApplication();
        // Built from the package's launch intent, the way a start from the launcher would build
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Lets the startup work posted during setup run before the back press.
        ShadowLooper.idleMainLooper();
        main.onBackPressed();
        // The back press must show this dialog instead of finishing at once.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof DownloadBackgroundDialog);
        ShadowLooper.idleMainLooper();
        asked.findViewById(R.id.igfz).performClick();
        ShadowLooper.idleMainLooper();
        // isFinishing turns true once finish() has run, which the confirm tap must cause.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theClearCacheQuestionShowsItsTexts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", PageType.SETTING.getValue());
        PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        page.findViewById(R.id.iqbl).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        // Both texts are compared with the app's string resources rather than literals, so the
        // check does not depend on the locale.
        assertEquals(page.getString(R.string.settings_clear_cache), ((TextView) asked.findViewById(R.id.iljw)).getText().toString());
        assertEquals(page.getString(R.string.main_ok), ((TextView) asked.findViewById(R.id.igfz)).getText().toString());
    }
}
