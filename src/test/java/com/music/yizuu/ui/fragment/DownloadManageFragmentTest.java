/*
 * Checks that a download queued through DownloadManager2 and run by DownloadFileService ends up in
 * the download manager page's completed group. The test waits for the manager's first item to
 * reach status 8, then attaches DownloadManageFragment and waits for its groups to load.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.music.yizuu.Host;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.DownloadManager2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadManageFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void aFinishedDownloadOfAServedClipIsListedAsCompleted() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DownloadItem item = new DownloadItem();
        item.youtube_id = "yz000000001mp3";
        item.isAudio = true;
        item.fileName = "Clip";
        // Queues the item with the activity as context. The Host helper then starts the service
        // with NEW_TASK_ACTION.
        DownloadManager2.getInstance().addTask(item, activity);
        Host.runStartedService(DownloadFileService.NEW_TASK_ACTION);
        // Polls the manager's first item for up to about 60 seconds; get(0) relies on the task
        // added above being listed.
        for (int i = 0; i < 6000 && DownloadManager2.getInstance().getItems().get(0).downStatus != 8; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        DownloadManageFragment fragment = DownloadManageFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ExpandableListView list = fragment.listView;
        // Waits until the adapter has any group, taken as the sign that the page's list has
        // loaded.
        for (int i = 0; i < 6000 && list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Group 0 holds the completed downloads.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // Group 2 must stay empty, so the finished item is not listed there as well.
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(2));
    }
}
