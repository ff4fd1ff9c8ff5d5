/*
 * Checks the search word fragments against LocalBackend: suggestions in ThinkWordsFragment,
 * trending tags in SearchFragment3 and history tags in SearchHomeFragment. The show helper adds a
 * fragment to a fresh FragmentActivity with commitNow, so the fragment's view exists when it
 * returns. The waitFor helper polls a condition, sleeping 10 ms and idling the main looper each
 * round, for up to 6000 rounds. It returns without failing, so the assertions that follow report
 * the result.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.server.LocalBackend;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchWordsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    /**
     * Generic so each caller gets back its own fragment type without a cast.
     */
    private static <F extends Fragment> F show(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void typedTextShowsItselfThenTheServersMatchingWords() throws Exception {
        ThinkWordsFragment fragment = show(ThinkWordsFragment.newInstance());
        RecyclerView list = fragment.getView().findViewById(R.id.iagy);
        // afterTextChanged is called directly, as the box's TextWatcher would call it after an
        // edit.
        fragment.afterTextChanged(new SpannableStringBuilder("ana"));
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A manual measure and layout make the list create its rows, which getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Ana Vell sings two of the served songs; nothing else matches.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("ana", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Morning Lights", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void trendingWordsShowAsTags() throws Exception {
        SearchFragment3 fragment = show(SearchFragment3.newInstance());
        TagFlowLayout tags = fragment.getView().findViewById(R.id.icjl);
        waitFor(() -> tags.getChildCount() > 0);
        assertEquals(3, tags.getChildCount());
        // Three served trending words, with "road trip" second.
        assertEquals("road trip", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    @Test
    public void suggestionsOfClearedTextDoNotComeBack() throws Exception {
        ThinkWordsFragment fragment = show(ThinkWordsFragment.newInstance());
        RecyclerView list = fragment.getView().findViewById(R.id.iagy);
        fragment.afterTextChanged(new SpannableStringBuilder("ana"));
        // The box is cleared before the answer for "ana" arrives.
        fragment.afterTextChanged(new SpannableStringBuilder(""));
        // A fixed 3 s of idling gives a late answer for "ana" time to land before the check.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The late answer for "ana" must be dropped, and the empty text itself is not listed.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingAHistoryWordKeepsTheNewestFirst() throws Exception {
        for (String word : new String[]{"jazz", "road", "neon"}) {
            // The words are inserted as jazz, road, neon; blocking on first() waits for each
            // insert before the next.
            AppRepository.getInstance().insertSearchHistory(word).toBlocking().first();
        }
        SearchHomeFragment fragment = show(SearchHomeFragment.newInstance());
        TagFlowLayout tags = fragment.getView().findViewById(R.id.ifcw);
        // Newest first, so "neon" comes first and "road" sits at index 1.
        assertEquals("neon", ((TextView) tags.getChildAt(0)).getText().toString());
        // A long press on "road" deletes it.
        tags.getChildAt(1).performLongClick();
        ShadowLooper.idleMainLooper();
        // After "road" is deleted, two tags remain, still newest first.
        assertEquals(2, tags.getChildCount());
        assertEquals("neon", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("jazz", ((TextView) tags.getChildAt(1)).getText().toString());
    }
}
