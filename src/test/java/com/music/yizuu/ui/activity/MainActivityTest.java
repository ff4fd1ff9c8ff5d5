package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.music.player.mvc.activity.LoginActivity;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.SearchResponse;
import com.music.yizuu.data.newnet.Http;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.DeviceIdUtil;
import com.music.yizuu.util.DeviceUtil;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test is the app's first start in a new process: no mode was switched on before (the
     * tests of this class share one JVM, and AdConfig2 keeps that switch in a static).
     */
    @Before
    public void newProcess() {
        AdConfig2.getInstance().setPreloaded(false);
    }

    @After
    public void normalMode() {
        System.clearProperty("yizuu.backendMode");
        // A tap posts the enabling of the next tap (a static of the click listener): let it run
        // before the next test's new process drops what is posted.
        ShadowLooper.idleMainLooper();
    }

    private ActivityController<MainActivity> main;

    private void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        launch(intent);
    }

    private void launch(Intent intent) throws Exception {
        LocalBackend.start();
        Host.bindServices();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Idles the main looper until the server's config has been taken in and the screen shows the
     * text (or ~60 s), and gives the screen. In download mode MainActivity then fetches its
     * numbered strings and makes itself again: the text is awaited once that has been done.
     */
    private Activity awaitConfig(String text) throws Exception {
        boolean before = false;
        for (int i = 0; i < 6000; i++) {
            ShadowLooper.idleMainLooper();
            boolean now = !PrefsUtil.getString(main.get(), "DOWNLOAD_Resolution", "").isEmpty()
                    && (text == null || (stringsStored() && shows(main.get(), text)));
            if (now && before) {
                break;
            }
            before = now;
            Thread.sleep(10);
        }
        return main.get();
    }

    private static boolean stringsStored() {
        String id = DeviceIdUtil.getDeviceId(RuntimeEnvironment.getApplication());
        return new File(PathUtil.getRootDir() + File.separator + id, id + DeviceUtil.getLocaleCode() + ".txt").exists();
    }

    /** Idles the main looper until the text shows (or ~60 s); tells whether it shows. */
    private static boolean appears(Activity activity, String text) throws Exception {
        for (int i = 0; i < 6000 && !shows(activity, text); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return shows(activity, text);
    }

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void opensWithItsTabsAndTheServedHomeSections() throws Exception {
        launch();
        // "Fresh Picks" is a section title of backend.json's "home".
        Activity activity = awaitConfig("Fresh Picks");
        assertTrue(DataSource.isDowbload());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dbZe).getVisibility());
        assertNotNull(((ViewPager) activity.findViewById(R.id.dkxj)).getAdapter());
        assertTrue(shows(activity, "Fresh Picks"));
    }

    @Test
    public void examineSwitchShowsTheExamineBottomBar() throws Exception {
        System.setProperty("yizuu.backendMode", "examine");
        launch();
        Activity activity = awaitConfig(null);
        assertEquals("1*1", PrefsUtil.getString(activity, "DOWNLOAD_Resolution", ""));
        assertFalse(DataSource.isDowbload());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dkIh).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dbZe).getVisibility());
    }

    @Test
    public void inExamineModeTheAccountIconShowsAndOpensTheSignIn() throws Exception {
        System.setProperty("yizuu.backendMode", "examine");
        launch();
        View account = awaitConfig(null).findViewById(R.id.doqO);
        assertTrue(account.isShown());
        // The first start opened the guide: the screen the tap opens is the next one.
        shadowOf(main.get()).clearNextStartedActivities();
        account.performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aHomeTopicsMoreOpensItsPlaylist() throws Exception {
        launch();
        Activity activity = awaitConfig("Fresh Picks");
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Fresh Picks", View.FIND_VIEWS_WITH_TEXT);
        // The topic row's "More" (open_mode 1, playlist 201 of backend.json).
        ((View) found.get(0).getParent()).findViewById(R.id.iakf).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoverDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CoverDetailActivity.class, started).setup().get();
        RecyclerView list = detail.findViewById(R.id.ikzv);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The header row, then the playlist's three songs.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(shows(detail, "Morning Lights"));
    }

    @Test
    public void theSearchBarsWordReachesTheResults() throws Exception {
        launch();
        // The bar scrolls backend.json's "trending" words, "Morning Lights" first.
        Activity activity = awaitConfig("Morning Lights");
        activity.findViewById(R.id.dIPX).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        // The fragment's list once it shows the first results.
        RecyclerView list = null;
        for (int i = 0; i < 6000 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            list = search.findViewById(R.id.ikzv);
        }
        java.util.List<?> songs = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Only the one song of that name (and the ad slot after it), not all eight.
        assertEquals(2, songs.size());
        assertEquals("Morning Lights", ((SearchResponse.SearchYoutubeBeanNew2) songs.get(0)).name);
    }

    @Test
    public void theMovieSearchListsMovies() throws Exception {
        launch();
        Activity activity = awaitConfig("Fresh Picks");
        activity.findViewById(R.id.dDXR).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        // The user types a word and presses the keyboard's search key.
        android.widget.EditText box = search.findViewById(R.id.ihyf);
        box.setText("star");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // "Star Harbor" is a movie of backend.json, no song; "The Quiet Valley" holds no "star".
        assertTrue(appears(search, "Star Harbor"));
        assertFalse(shows(search, "The Quiet Valley"));
    }

    @Test
    public void theHomeTabIsToldItIsShownSoItsGuideComesUp() throws Exception {
        launch();
        awaitConfig("Fresh Picks");
        // HomeFragment shows the guide 8 s after its page-1 build, only while visible to the user.
        ShadowLooper.idleMainLooper(9, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.music.yizuu.ui.dialogs.GuideDialog);
    }

    @Test
    public void onTheMeTabTheBellShowsAndOpensTheNoticesEachTime() throws Exception {
        launch();
        Activity activity = awaitConfig("Fresh Picks");
        activity.findViewById(R.id.dLoC).performClick();
        for (int tap = 0; tap < 2; tap++) {
            ShadowLooper.idleMainLooper();
            View bell = activity.findViewById(R.id.dLLB);
            assertTrue(bell.isShown());
            assertTrue(bell.getWidth() > 0);
            activity.findViewById(R.id.dJgu).performClick();
            // The tap hides the count; the bell stays for the next tap.
            assertEquals(View.GONE, activity.findViewById(R.id.dOIY).getVisibility());
            Intent back = shadowOf(activity).getNextStartedActivity();
            assertEquals("NOTIFY_TO_MSG_BOX", back.getAction());
            main.newIntent(back);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(NoticeListActivity.class.getName(), started.getComponent().getClassName());
            // Back from the notices.
            main.pause().stop().restart().resume();
        }
    }

    @Test
    public void eachStartCountsTheNoticesPublishedSinceTheLastAndTheMessageBoxListsTheNewestFirst() throws Exception {
        launch();
        assertEquals("2", awaitCount());
        // The app is closed and started again; what it stored stays.
        main.pause().stop().destroy();
        launch();
        Activity again = awaitConfig("Fresh Picks");
        // Its notices question (asked before the home rows) has been answered and the answer handled.
        for (int i = 0; i < 6000 && Http.CLIENT.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, again.findViewById(R.id.dOIY).getVisibility());
        // A notice is published; the next start counts it and the message box lists it first.
        java.lang.reflect.Field served = LocalBackend.class.getDeclaredField("data");
        served.setAccessible(true);
        JsonArray notices = ((JsonObject) served.get(null)).getAsJsonArray("notices");
        JsonObject notice = JsonParser.parseString("{\"id\":\"3\",\"title\":\"Podcasts\",\"text\":\"Podcasts are here\",\"push_time\":\"1720000000\"}").getAsJsonObject();
        synchronized (LocalBackend.class) {
            notices.add(notice);
        }
        try {
            main.pause().stop().destroy();
            launch();
            assertEquals("1", awaitCount());
            for (int i = 0; i < 6000 && AppRepository.getInstance().noticeList().toBlocking().single().size() < 3; i++) {
                Thread.sleep(10);
            }
            RecyclerView list = Robolectric.buildActivity(NoticeListActivity.class).setup().get().findViewById(R.id.iiiw);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < 6000 && list.getChildCount() < 3; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(((TextView) list.getChildAt(i).findViewById(R.id.ipvr)).getText().toString());
            }
            assertEquals(Arrays.asList("Podcasts are here", "Radio is here: tune in", "New charts every week are out"), rows);
        } finally {
            synchronized (LocalBackend.class) {
                notices.remove(notice);
            }
        }
    }

    /** The notice bell's count once the start shows it. */
    private String awaitCount() throws Exception {
        View count = awaitConfig("Fresh Picks").findViewById(R.id.dOIY);
        for (int i = 0; i < 6000 && count.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ((TextView) count).getText().toString();
    }

    @Test
    public void aVideoFileOpenedWithTheAppPlays() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.parse("file:///sdcard/Movies/clip.mp4"), "video/mp4");
        // The system offers the app for the file.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        launch(view);
        Intent started = shadowOf(awaitConfig("Fresh Picks")).getNextStartedActivity();
        assertEquals("com.music.yizuu.newplayer.player.BackgroundPlayerFullScreenActivity", started.getComponent().getClassName());
        assertEquals("/sdcard/Movies/clip.mp4", started.getStringExtra("path"));
    }

    @Test
    public void inMusicModeEachOfTheFiveHomeTilesOpensItsPage() throws Exception {
        System.setProperty("yizuu.backendMode", "music");
        launch();
        Activity activity = awaitConfig("Fresh Picks");
        activity.findViewById(R.id.ipsp).performClick();
        for (int i = 0; i < 6000 && com.music.yizuu.mvc.config.remote.ConfigManager.getInstance().myd == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The fourth tile opens the served playlist page, the fifth the "road trip" results.
        int[] tiles = {R.id.ipsp, R.id.ipso, R.id.ipsc, R.id.iprs, R.id.iprq};
        String[] pages = {"https://m.youtube.com/", "https://m.youtube.com/feed/trending", "https://m.youtube.com/results?search_query=music",
                "https://m.youtube.com/playlist?list=201", "https://m.youtube.com/results?search_query=road+trip"};
        for (int i = 0; i < tiles.length; i++) {
            ShadowLooper.idleMainLooper();
            activity.findViewById(tiles[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(ContainerActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("baseUrl"));
        }
    }

    @Test
    public void aGuideTileBeyondTheServedPagesOpensNothing() throws Exception {
        launch();
        Activity activity = awaitConfig("Fresh Picks");
        // The served config lists three guide pages, not five; this process has fetched none yet.
        java.lang.reflect.Field served = LocalBackend.class.getDeclaredField("data");
        served.setAccessible(true);
        JsonArray myd = ((JsonObject) served.get(null)).getAsJsonObject("modes").getAsJsonObject("download")
                .getAsJsonObject("data").getAsJsonArray("myd");
        JsonArray all = myd.deepCopy();
        com.music.yizuu.mvc.config.remote.ConfigManager.getInstance().myd = null;
        synchronized (LocalBackend.class) {
            myd.remove(4);
            myd.remove(3);
        }
        try {
            activity.findViewById(R.id.ipsp).performClick();
            for (int i = 0; i < 6000 && com.music.yizuu.mvc.config.remote.ConfigManager.getInstance().myd == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            while (shadowOf(activity).getNextStartedActivity() != null) {
            }
            activity.findViewById(R.id.iprq).performClick();
            org.junit.Assert.assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            synchronized (LocalBackend.class) {
                myd.add(all.get(3));
                myd.add(all.get(4));
            }
        }
    }

    @Test
    public void theHomeBannerAndGuideTilesOpenTheirItems() throws Exception {
        launch();
        Activity activity = awaitConfig("Fresh Picks");
        // The banner's first page is backend.json's "Morning Lights".
        ((ViewPager) activity.findViewById(R.id.ibhy)).getChildAt(0).performClick();
        assertEquals("Morning Lights", shadowOf(activity).getNextStartedActivity().getStringExtra("searchWord"));
        // A guide tile fetches the config while its myd list is missing, and then opens its page.
        View tile = activity.findViewById(R.id.ipsp);
        tile.performClick();
        for (int i = 0; i < 6000 && com.music.yizuu.mvc.config.remote.ConfigManager.getInstance().myd == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        tile.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.youtube.com/", page.getStringExtra("baseUrl"));
        // The invite row shares the served invite text and link.
        activity.findViewById(R.id.iaer).performClick();
        android.app.Dialog dialog = null;
        for (int i = 0; i < 6000 && !(dialog instanceof com.music.yizuu.ui.dialogs.InviteShareDialog); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "Join me\nhttps://example.invalid/invite?para1=", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }
}
