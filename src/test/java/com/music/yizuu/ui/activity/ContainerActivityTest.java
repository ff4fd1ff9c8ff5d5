/*
 * Opens the in-app browser on a watch page with download mode set in prefs. Once a title arrives
 * through the WebChromeClient, the action dialog's play button should put the video into
 * DataSource's play list. A download tap before any title should show the ClickHintDialog instead.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.dialogs.ClickHintDialog;
import com.music.yizuu.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    @Test
    public void aVideoPageOffersItsActionsAndPlaysTheVideo() throws Exception {
        LocalBackend.start();
        // Download mode, as the served config of the download layout sets it.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true);
        // The v= parameter, yz000000003, is the id that the play list's first song must carry.
        String page = "https://m.youtube.com/watch?v=yz000000003";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("baseUrl", page).putExtra("source", "1");
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.iefv);
        // The WebView loads the address that BaseUrl.page makes of the page, not the page itself.
        assertEquals(BaseUrl.page(page), shadowOf(web).getLastLoadedUrl());
        // The page's title arrives: a video page offers download, play, play next and close.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Neon Skies - YouTube");
        // The latest dialog is the one the title made show; ihrp is its play action.
        Dialog actions = ShadowDialog.getLatestDialog();
        assertTrue(actions.isShowing());
        actions.findViewById(R.id.ihrp).performClick();
        // The null check comes first because the list may not exist yet. The loop gives the play
        // up to 6000 rounds of 10 ms to fill the list.
        for (int i = 0; i < 6000 && (DataSource.playList == null || DataSource.playList.songs.isEmpty()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("yz000000003", DataSource.playList.songs.get(0).youtube_id);
    }

    @Test
    public void theDownloadButtonTappedBeforeThePageHasATitleShowsItsHint() throws Exception {
        LocalBackend.start();
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("baseUrl", "https://m.youtube.com/watch?v=yz000000003").putExtra("source", "1");
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        // The page is still loading, with no title yet, when the user taps the download button.
        activity.findViewById(R.id.ipia).performClick();
        // The hint dialog, not the action dialog, shows, since no title has come.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClickHintDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
