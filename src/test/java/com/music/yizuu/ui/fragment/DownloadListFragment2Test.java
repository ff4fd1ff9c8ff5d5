package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListAdapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.newplayer.player.BackgroundPlayerActivity;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.LocalTabActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadListFragment2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void aClipDownloadedByTheServiceShowsOnTheDownloadListPage() throws Exception {
        FileInfo info = new FileInfo("clip.wav", System.getProperty("yizuu.baseUrl") + "media/clip.wav?s=3",
                RuntimeEnvironment.getApplication().getFilesDir().getPath());
        info.youtubeId = "yz000000002mp3";
        info.isAudio = true;
        info.type = 1;
        Intent intent = new Intent(DownloadFileService.NEW_TASK_ACTION).putExtra("fileInfo", info);
        Robolectric.buildService(DownloadFileService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 6000 && LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class)
                .whereIn("downStatus", 8)).isEmpty(); i++) {
            Thread.sleep(10);
        }
        Host.bindServices();
        LocalTabActivity activity = Robolectric.buildActivity(LocalTabActivity.class).setup().get();
        ExpandableListAdapter list = null;
        DownloadListFragment2 listPage = null;
        for (int i = 0; i < 6000 && (list == null || list.getGroupCount() < 2); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof DownloadListFragment2 && ((DownloadListFragment2) page).listView != null) {
                    // The download list is the page before the last; it loads once it is shown.
                    ViewPager pager = activity.findViewById(R.id.dAIK);
                    pager.setCurrentItem(pager.getAdapter().getCount() - 2);
                    listPage = (DownloadListFragment2) page;
                    list = listPage.listView.getExpandableListAdapter();
                }
            }
        }
        // Group 1 holds the downloaded songs.
        assertEquals(1, list.getChildrenCount(1));
        assertEquals(8, ((DownloadItem) list.getChild(1, 0)).downStatus);
        // Tapping the finished song starts playback.
        listPage.onChildClick(listPage.listView, null, 1, 0, 0);
        assertEquals(BackgroundPlayerActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
