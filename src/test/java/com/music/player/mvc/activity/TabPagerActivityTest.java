/*
 * Saves three downloads through LiteOrm, one video and two audio, then opens the downloads picker
 * and counts each tab's rows. The first tab must show one row and, after a click on ikli switches
 * tabs, the second must show two; a click on iczn then finishes the screen.
 */
package com.music.player.mvc.activity;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The downloads picker: the downloaded videos on the first tab, the downloaded songs on the second. */
@RunWith(RobolectricTestRunner.class)
public class TabPagerActivityTest {

    /**
     * Builds a row keyed by the id with status 8, the value the download service test waits for as
     * finished. The id's hashCode fills the numeric id field.
     */
    private static void download(String id, boolean audio) {
        DownloadItem item = new DownloadItem();
        item.youtube_id = id;
        item.fileName = id;
        item.id = id.hashCode();
        item.downStatus = 8;
        item.isAudio = audio;
        item.address = "/sdcard/Music/" + id;
        LiteOrmHelper.getInstance().save(item);
    }

    /**
     * Returns the row count of a tab page's list, polling for up to about 60 s until it is
     * non-zero, since the page may fill its adapter only after a main-looper pass.
     */
    private static int rows(Fragment page) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.ifhh);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return list.getAdapter().getItemCount();
    }

    @Test
    public void eachTabListsItsDownloads() throws Exception {
        download("clip1", false);
        download("song1", true);
        download("song2", true);
        TabPagerActivity activity = Robolectric.buildActivity(TabPagerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.inku);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, rows(activity.getSupportFragmentManager().getFragments().get(0)));
        activity.findViewById(R.id.ikli).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, rows(activity.getSupportFragmentManager().getFragments().get(1)));
        activity.findViewById(R.id.iczn).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
