/*
 * Saves three DownloadMovie rows, two with downStatus 4 and one with 3, and checks that
 * SelectionFragment lists only the two with status 4. In edit mode, picking the first cell and
 * clicking R.id.igha removes it from the grid and from the database. Clicking R.id.ioqo and then
 * R.id.igha removes the last listed one, and the host activity finishes.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.db.LiteOrmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The downloaded movies grid lists the finished downloads; in edit mode a picked one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class SelectionFragmentTest {

    @Test
    public void pickedDownloadIsDeleted() {
        for (int status : new int[]{4, 4, 3}) {
            DownloadMovie movie = new DownloadMovie();
            // Each id is "m" plus the number of rows already saved, so the ids come out as m0, m1
            // and m2 on an empty table.
            movie.setMovie_id("m" + LiteOrmHelper.getInstance().query(DownloadMovie.class).size());
            movie.title = "Movie " + status;
            movie.downStatus = status;
            LiteOrmHelper.getInstance().save(movie);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectionFragment fragment = SelectionFragment.newInstance("");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView grid = fragment.getView().findViewById(R.id.ifhh);
        // Only the two rows with status 4 are listed; the status 3 row is left out.
        assertEquals(2, grid.getAdapter().getItemCount());
        fragment.setEditMode(true);
        // A manual measure and layout create the grid's cells, so the first one can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        fragment.getView().findViewById(R.id.igha).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        // The table goes from three rows to two: the deleted download is gone, and the status 3
        // row is untouched.
        assertEquals(2, LiteOrmHelper.getInstance().query(DownloadMovie.class).size());
        // deleting the last download closes the screen
        fragment.getView().findViewById(R.id.ioqo).performClick();
        fragment.getView().findViewById(R.id.igha).performClick();
        // Deleting the last listed download finishes the host activity.
        assertTrue(activity.isFinishing());
    }
}
