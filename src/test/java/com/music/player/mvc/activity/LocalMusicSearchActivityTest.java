/*
 * Robolectric tests of LocalMusicSearchActivity over empty files created in the download
 * directory. openSearchOver() creates the files, calls DownloadManager2's scan and sets two
 * preference flags. It then opens DownloadPageActivity, clicks R.id.ibxy and starts the search
 * from the intent that click produced. Each test types into R.id.ihyf and checks the row count of
 * R.id.ifhh and the visibility of R.id.iana. Tapped rows are checked through the PlayQueue stored
 * in DataHolder under "play_queue_youtube".
 */
package com.music.player.mvc.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.PrefUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicSearchActivityTest {

    @Test
    public void typingFiltersTheDownloadedSongsAndATappedResultPlays() throws Exception {
        LocalMusicSearchActivity activity = openSearchOver("Lovely Day.mp3", "Rain.mp3");
        RecyclerView list = activity.findViewById(R.id.ifhh);
        assertEquals(2, list.getAdapter().getItemCount());

        ClearEditText query = activity.findViewById(R.id.ihyf);
        // The test expects the query to be trimmed and matched without case, so of the two names
        // only "Lovely Day.mp3" stays.
        query.setText(" LOVE ");
        assertEquals(1, list.getAdapter().getItemCount());
        // R.id.iana is expected to be visible while the query has text and gone once it is
        // cleared.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iana).getVisibility());

        query.setText("");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iana).getVisibility());

        // A tapped result plays that file, in the queue of all the songs.
        query.setText("rain");
        // Idling the looper lets the filtered list lay out its row before getChildAt(0) is tapped.
        ShadowLooper.idleMainLooper();
        PlayQueue queue = tapAndWaitForQueue(list.getChildAt(0));
        assertEquals(2, queue.size());
        assertEquals(new File(PathUtil.getDownloadDir(RuntimeEnvironment.getApplication()), "Rain.mp3").getPath(),
                queue.getItem().getUrl());
    }

    @Test
    public void theSearchListsOnlyTheDownloadedSongsAndATappedResultPlaysInItsQueue() throws Exception {
        LocalMusicSearchActivity activity = openSearchOver("City Lights.mp3", "Rain.mp3", "City Tour.mp4", "Night Market.mp4");
        RecyclerView list = activity.findViewById(R.id.ifhh);
        // Two of the four files are .mp4, so only the two .mp3 files are expected as rows.
        assertEquals(2, list.getAdapter().getItemCount());

        // "city" finds the song only, and its tap plays it in the queue of the songs.
        ((ClearEditText) activity.findViewById(R.id.ihyf)).setText("city");
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        PlayQueue queue = tapAndWaitForQueue(list.getChildAt(0));
        assertEquals(2, queue.size());
        assertEquals(new File(PathUtil.getDownloadDir(RuntimeEnvironment.getApplication()), "City Lights.mp3").getPath(),
                queue.getItem().getUrl());
    }

    @Test
    public void aSongDeletedFromTheResultsStaysGoneWhenTheSearchChanges() throws Exception {
        LocalMusicSearchActivity activity = openSearchOver("Lovely Day.mp3", "Rain.mp3");
        RecyclerView list = activity.findViewById(R.id.ifhh);
        // Clicking R.id.igff in the first row is expected to remove that song from the results,
        // leaving one row.
        list.getChildAt(0).findViewById(R.id.igff).performClick();
        assertEquals(1, list.getAdapter().getItemCount());

        // Both names hold an "a": only the song left may show.
        ((ClearEditText) activity.findViewById(R.id.ihyf)).setText("a");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Stores the files as the library scan does and opens the search from the downloaded songs page. */
    private static LocalMusicSearchActivity openSearchOver(String... fileNames) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The storage permission is granted up front, so code that checks for it goes ahead.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String name : fileNames) {
            // The files are empty; the tests look only at their names and paths.
            new File(PathUtil.getDownloadDir(app), name).createNewFile();
        }
        // The library scan the screen starts on its first open has stored the files.
        DownloadManager2.getInstance().scan(app, new DownloadManager2.ScanCallback() {
        });
        // Both flags are written before any screen opens, so the screens read them already set to
        // true on their first start.
        PrefUtil.putBoolean(app, "DOWNLOAD_SaoMiaoKU_Scaning", true);
        PrefUtil.putBoolean(app, "DOWNLOAD_SaoMiaoKU_Finish", true);

        // The downloaded songs page's search button opens the search.
        DownloadPageActivity page = Robolectric.buildActivity(DownloadPageActivity.class).setup().get();
        page.findViewById(R.id.ibxy).performClick();
        // The search is built from the intent that the page's click started, so it gets whatever
        // extras the page puts in.
        LocalMusicSearchActivity activity = Robolectric.buildActivity(LocalMusicSearchActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.ifhh);
        // Waits up to about a minute, idling the main looper every 10 ms, until at least two rows
        // appear.
        for (int i = 0; i < 6000 && (list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    /** Taps the row and waits for the queue it plays (a queue an earlier test played is dropped first). */
    private static PlayQueue tapAndWaitForQueue(View row) throws Exception {
        // Without this, a queue left by an earlier test would end the poll at once with the wrong
        // queue.
        DataHolder.getInstance().remove("play_queue_youtube");
        row.performClick();
        PlayQueue queue = null;
        for (int i = 0; i < 6000 && queue == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            queue = (PlayQueue) DataHolder.getInstance().get("play_queue_youtube");
        }
        // Returns null if nothing is stored within about a minute; the caller's queue.size() then
        // throws a NullPointerException and the test fails.
        return queue;
    }
}
