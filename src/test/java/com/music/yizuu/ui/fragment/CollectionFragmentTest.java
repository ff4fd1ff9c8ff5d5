/*
 * Saves two items through LiteOrm and shows CollectionFragment in a bare FragmentActivity. It then
 * checks the grid's count before and after a delete, together with the stored count that
 * CollectionManager reports.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.CollectionItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.CollectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The saved items grid shows what is kept; in edit mode a picked item is deleted. */
@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {

    @Test
    public void pickedSavedItemIsDeleted() {
        for (String title : new String[]{"Night Train", "Harbor Lights"}) {
            CollectionItem item = new CollectionItem();
            // The first letters, N and H, give the two items different ids.
            item.movieId = title.substring(0, 1);
            item.title = title;
            LiteOrmHelper.getInstance().save(item);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectionFragment fragment = CollectionFragment.newInstance("");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the fragment's posted load before the count is read.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = fragment.getView().findViewById(R.id.ifhh);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Edit mode is switched on before the tap, so the tap picks the item.
        fragment.setEditMode(true);
        grid.measure(0, 0);
        // A layout pass creates the child views that getChildAt returns.
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        fragment.getView().findViewById(R.id.igha).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        // The item must be gone from storage as well, not only from the adapter.
        assertEquals(1, CollectionManager.getInstance().getAllItems().size());
    }
}
