package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadChangedEvent;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.DownloadManager2;
import com.shapps.mintubeapp.eventbus.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {

    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void theDownloadsPageListsPausesAllAndDeletesWithoutReloadingItself() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadItem item = new DownloadItem();
        item.youtube_id = "yz000000001mp4";
        item.fileName = "Clip";
        item.videoFormat = 1;
        DownloadManager2.getInstance().addTask(item, app);
        Host.runStartedService(DownloadFileService.NEW_TASK_ACTION);
        for (int i = 0; i < 6000 && DownloadManager2.getInstance().getItems().get(0).downStatus != 8; i++) {
            Thread.sleep(10);
        }
        File file = new File(DownloadManager2.getInstance().getItems().get(0).address);
        final int[] changes = {0};
        RxBus.getInstance().toObservable().subscribe(event -> changes[0] += event instanceof DownloadChangedEvent ? 1 : 0);
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.dggL);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 0; i++) {
            idle(1);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // Once loaded, the page stays still: it tells nobody the downloads changed.
        changes[0] = 0;
        idle(30);
        assertEquals(0, changes[0]);
        // Pause all reaches the download service.
        activity.findViewById(R.id.dbHC).performClick();
        Host.runStartedService(DownloadFileService.ALL_STOP_ACTION);
        activity.findViewById(R.id.dbHC).performClick();
        Host.runStartedService(DownloadFileService.ALL_START2_ACTION);
        // The row's delete control forgets the download and deletes its file.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dLDM).performClick();
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 1; i++) {
            idle(1);
        }
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(file.exists());
    }
}
