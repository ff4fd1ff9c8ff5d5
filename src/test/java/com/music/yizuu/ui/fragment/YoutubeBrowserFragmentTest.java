package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.newplayer.player.BackgroundPlayer;
import com.music.yizuu.newplayer.player.PlayerController;
import com.music.yizuu.newplayer.player.PlayerServiceBinder;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.SearchActivity;
import com.music.yizuu.ui.popwindow.DownloadFormatPopup;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoutubeBrowserFragmentTest {

    /** The YouTube page tab of the results of "neon", in download mode. */
    private static WebView youtubeResultsPage() throws Exception {
        LocalBackend.start();
        // Download mode with the web page tab, as the served config of the download layout sets them.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true);
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "WEBVIEW_TYPE", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchWord", "neon");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ViewPager pages = activity.findViewById(R.id.iczy);
        for (int i = 0; i < 500 && pages == null; i++) {
            ShadowLooper.idleMainLooper();
            pages = activity.findViewById(R.id.iczy);
        }
        pages.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        return pages.findViewById(R.id.iefv);
    }

    @Test
    public void theYoutubeResultsPageOffersAVideoPagesActionsPlaysItAndAsksItsDownload() throws Exception {
        WebView web = youtubeResultsPage();
        assertEquals(BaseUrl.page("https://m.youtube.com/results?search_query=neon"), shadowOf(web).getLastLoadedUrl());
        // The user opens a video of the results: its page offers download, play, play next, close.
        web.loadUrl(BaseUrl.page("https://m.youtube.com/watch?v=yz000000003"));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Neon Skies - YouTube");
        Dialog actions = ShadowDialog.getLatestDialog();
        assertTrue(actions.isShowing());
        actions.findViewById(R.id.ihrp).performClick();
        for (int i = 0; i < 6000 && (DataSource.playList == null || DataSource.playList.songs.isEmpty()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("yz000000003", DataSource.playList.songs.get(0).youtube_id);
        // Its download choice asks audio or video for the video.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Neon Skies - YouTube");
        ShadowDialog.getLatestDialog().findViewById(R.id.ignl).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof DownloadFormatPopup);
        // Butterknife's click debounce is a static flag the main looper resets: let it, for the next test's taps.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDownloadPopupClosedUnusedDownloadsNothingWhenAPermissionIsLaterGranted() throws Exception {
        WebView web = youtubeResultsPage();
        // Neon Skies' download popup: audio picked, then closed without downloading.
        web.loadUrl(BaseUrl.page("https://m.youtube.com/watch?v=yz000000003"));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Neon Skies - YouTube");
        ShadowDialog.getLatestDialog().findViewById(R.id.ignl).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        first.getContentView().findViewById(R.id.igzv).performClick();
        ShadowLooper.idleMainLooper();
        first.dismiss();
        // River Road's popup: audio picked; then a permission result, which the player and the
        // main screen post on the bus, starts its download.
        web.loadUrl(BaseUrl.page("https://m.youtube.com/watch?v=yz000000002"));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "River Road - YouTube");
        ShadowDialog.getLatestDialog().findViewById(R.id.ignl).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.igzv).performClick();
        ShadowLooper.idleMainLooper();
        RxBus.getInstance().post("dialog_permission_download");
        ShadowLooper.idleMainLooper();
        List<String> asked = new ArrayList<>();
        for (DownloadItem item : DownloadManager2.getInstance().getItems()) asked.add(item.youtube_id);
        assertEquals(Arrays.asList("yz000000002mp3"), asked);
    }

    @Test
    public void aPlaylistPlayedFromItsPagePlaysInPageOrder() throws Exception {
        WebView web = youtubeResultsPage();
        DataSource.playList = new PlayList();
        // The user opens the Road Trip playlist's page and picks "play this list".
        web.loadUrl(BaseUrl.page("https://m.youtube.com/playlist?list=202"));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Road Trip - YouTube");
        ShadowDialog.getLatestDialog().findViewById(R.id.igvj).performClick();
        for (int i = 0; i < 6000 && DataSource.playList.songs.size() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<String> queue = new ArrayList<>();
        for (Song song : DataSource.playList.songs) queue.add(song.song_name);
        assertEquals(Arrays.asList("River Road", "Golden Hour", "Midnight Train"), queue);
        assertEquals("River Road", DataSource.playList.getCurrentSong().song_name);
    }

    @Test
    public void aPlaylistTheDataDoesNotHoldPlaysNothingAndSaysTheListIsEmpty() throws Exception {
        WebView web = youtubeResultsPage();
        DataSource.playList = new PlayList();
        int toasts = ShadowToast.shownToastCount();
        // The user opens the page of a playlist the data set doesn't hold and picks "play this list".
        web.loadUrl(BaseUrl.page("https://m.youtube.com/playlist?list=999"));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Lost List - YouTube");
        ShadowDialog.getLatestDialog().findViewById(R.id.igvj).performClick();
        long giveUp = System.currentTimeMillis() + 60_000;
        while (ShadowToast.shownToastCount() == toasts && DataSource.playList.songs.isEmpty() && System.currentTimeMillis() < giveUp) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.emptyList(), DataSource.playList.songs);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(StringResources.getInstance().getString(118), ShadowToast.getTextOfLatestToast());
    }

    /** The next start of the background player service the app asked for. */
    private static Intent startedPlayerService() throws Exception {
        for (int i = 0; i < 6000; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next == null) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            } else if (BackgroundPlayer.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("no BackgroundPlayer started");
    }

    @Test
    public void aPlaylistPlayedWhileASongPlaysGoesToTheRunningPlayer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WebView web = youtubeResultsPage();
        // Neon Skies, played from its video page, plays in the background player service.
        web.loadUrl(BaseUrl.page("https://m.youtube.com/watch?v=yz000000003"));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Neon Skies - YouTube");
        ShadowDialog.getLatestDialog().findViewById(R.id.ihrp).performClick();
        Intent first = startedPlayerService();
        BackgroundPlayer service = Robolectric.buildService(BackgroundPlayer.class, first).create().startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BackgroundPlayer.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        ShadowLooper.idleMainLooper();
        // Repeat one, so that the short clip of the song checked below stays on under load.
        PlayerController player = ((PlayerServiceBinder) service.onBind(first)).getPlayerInstance();
        player.onRepeatClicked();
        // The user opens the Road Trip playlist's page and picks "play this list": the running player takes it.
        web.loadUrl(BaseUrl.page("https://m.youtube.com/playlist?list=202"));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Road Trip - YouTube");
        ShadowDialog.getLatestDialog().findViewById(R.id.igvj).performClick();
        // A device delivers the new start to the service already running.
        service.onStartCommand(startedPlayerService(), 0, 2);
        for (int i = 0; i < 6000 && player.getPlayState() != PlayerController.STATE_PLAYING; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("River Road", player.currentItem.getTitle());
        assertEquals(PlayerController.STATE_PLAYING, player.getPlayState());
        // The app's list keeps the playing song, the list's songs inserted after it.
        List<String> queue = new ArrayList<>();
        for (Song song : DataSource.playList.songs) queue.add(song.song_name);
        assertEquals("yz000000003", DataSource.playList.songs.get(0).youtube_id);
        assertEquals(Arrays.asList("River Road", "Golden Hour", "Midnight Train"), queue.subList(1, queue.size()));
    }
}
