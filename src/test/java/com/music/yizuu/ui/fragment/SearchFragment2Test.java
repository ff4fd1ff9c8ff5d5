/*
 * Exercises the search screens of SearchActivity and its fragments against LocalBackend, which
 * starts once for the class. The shows helper polls the activity's window for a text for up to
 * about 60 s while idling the main looper. Most assertions go through it because the results
 * arrive from network answers. The tests cover typing that brings suggestions and then a search,
 * kept as a SearchRecord and shown as a history tag. They also cover refusing an empty query, the
 * three result pages in download mode, the page count after the view is rebuilt, the combined
 * results fragment, and a tap on an ad row.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.SearchRecord;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.SearchActivity;
import com.music.yizuu.util.PrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragment2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    /** Idles the main looper until the text shows (or ~60 s); tells whether it shows. */
    private static boolean shows(Activity activity, String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // Each round idles, sleeps 10 ms and then searches again, so text set by a late callback
        // is still found. findViewsWithText matches views whose text contains the given text.
        for (int i = 0; i < 6000 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    private static SearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // No search word extra, so the activity opens on its landing page.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void aTypedWordSuggestsThenSearchesAndIsKeptInTheHistory() throws Exception {
        SearchActivity activity = open();
        EditText box = activity.findViewById(R.id.ihyf);
        // Typed letter by letter: the first letter brings the suggestions page up.
        box.setText("a");
        // Idling after the first letter lets the suggestions page come up before the longer text
        // is set.
        ShadowLooper.idleMainLooper();
        box.setText("ana");
        // The served songs of Ana Vell are suggested while typing.
        assertTrue(shows(activity, "Morning Lights"));
        box.setText("river");
        // Calling onEditorAction with IME_ACTION_SEARCH acts like pressing the keyboard's search
        // key in the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The tabbed results of the new word: its songs first.
        assertTrue(shows(activity, "River Road"));
        List<SearchRecord> history = LiteOrmHelper.getInstance().query(SearchRecord.class);
        // The last stored record must be the word just searched.
        assertEquals("river", history.get(history.size() - 1).word);
        // Clearing the box brings the landing page back, with the word as its history's tag.
        box.setText("");
        ViewGroup tags = null;
        // Up to 500 idles without sleeping. The tag view is looked up again each round because the
        // landing page may come back as a new view.
        for (int i = 0; i < 500 && (tags == null || tags.getChildCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            tags = activity.findViewById(R.id.ifcw);
        }
        ArrayList<View> tag = new ArrayList<>();
        // Matching is by contained text, so the test then checks that the first match's text is
        // exactly "river".
        tags.findViewsWithText(tag, "river", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("river", ((TextView) tag.get(0)).getText().toString());
    }

    @Test
    public void anEmptyQueryIsRefused() throws Exception {
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.ihyf)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        // The toast must show the R.string.empty resource text.
        assertEquals(activity.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        // The refused query must leave the search history empty.
        assertTrue(LiteOrmHelper.getInstance().query(SearchRecord.class).isEmpty());
    }

    @Test
    public void inDownloadModeTheResultsHaveTheirPlaylistAndRadioPages() throws Exception {
        // Download mode, as the served config of the download layout sets it.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchWord", "road");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(shows(activity, "River Road"));
        ViewPager pages = activity.findViewById(R.id.iczy);
        // Songs, playlists and radio stations of the word.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        assertTrue(shows(activity, "Road Trip"));
        // Swiped to the third page and back, the songs page shows its songs again.
        pages.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        pages.setCurrentItem(0);
        assertTrue(shows(activity, "River Road"));
    }

    @Test
    public void theSearchOfEverythingShowsTheSongsAndPlaylistsOfTheWord() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchResultFragment2.newInstance("0", "road", 1, 1)).commitNow();
        // "River Road" is a served song of the word, "Country Roads" a served playlist.
        assertTrue(shows(activity, "River Road"));
        RecyclerView sections = activity.findViewById(R.id.djXZ);
        // RecyclerView binds only rows near the visible area, so scrolling to the last section
        // makes the playlist section bind.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        assertTrue(shows(activity, "Country Roads"));
    }

    @Test
    public void theResultPagesStayThreeWhenTheirViewIsMadeAgain() throws Exception {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchWord", "road");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(shows(activity, "River Road"));
        // The activity's fragment in R.id.ifhp hosts a child manager; the child fragment in the
        // same container id is the results page.
        FragmentManager children = activity.getSupportFragmentManager().findFragmentById(R.id.ifhp).getChildFragmentManager();
        Fragment results = children.findFragmentById(R.id.ifhp);
        // The results page leaves and comes back as the same fragment, which makes its view again.
        children.beginTransaction().detach(results).commitNow();
        children.beginTransaction().attach(results).commitNow();
        ViewPager pages = results.getView().findViewById(R.id.iczy);
        // After the view is rebuilt, the pager still holds three pages, not more or fewer.
        assertEquals(3, pages.getAdapter().getCount());
    }

    @Test
    public void aTapOnTheAdRowOfTheSongResultsPlaysNothing() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchFragment.newInstance("0", "river", 2)).commitNow();
        assertTrue(shows(activity, "River Road"));
        RecyclerView list = activity.findViewById(R.id.ikzv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The one song of the word, then the ad placeholder.
        int adRow = adapter.getHeaderLayoutCount() + adapter.getData().size() - 1;
        list.findViewHolderForAdapterPosition(adRow).itemView.performClick();
        // A fixed 3 s of sleeping and idling gives any work started by the tap time to launch an
        // activity before the check.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // getNextStartedActivity returns null when no activity start was recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
