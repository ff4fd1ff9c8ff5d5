/*
 * Drives the Library screen's download list page against local data. One test downloads a served
 * clip through DownloadFileService; the others store finished and unfinished rows straight into
 * the database. The helper openListPage builds LocalTabActivity, moves its pager to the download
 * list page and polls until the page's songs group holds the expected rows. Each test then taps a
 * child row directly and checks the started player or the queue left in DataSource.playList. The
 * third test reaches the same songs through the Video tab's DownloadListFragment, which appears
 * once the media provider lists the downloaded video.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ExpandableListAdapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.newplayer.player.BackgroundPlayerActivity;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.LocalScanActivityTest.MediaRows;
import com.music.yizuu.ui.activity.LocalTabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // Starts the local backend once for the class; the clip below is fetched from the
        // yizuu.baseUrl system property.
        LocalBackend.start();
    }

    @Test
    public void aClipDownloadedByTheServiceShowsOnTheDownloadListPage() throws Exception {
        // The URL joins the yizuu.baseUrl property with a media path, and the file is saved in the
        // app's files directory.
        FileInfo info = new FileInfo("clip.wav", System.getProperty("yizuu.baseUrl") + "media/clip.wav?s=3",
                RuntimeEnvironment.getApplication().getFilesDir().getPath());
        info.youtubeId = "yz000000002mp3";
        info.isAudio = true;
        info.type = 1;
        // The task travels as the fileInfo extra of a NEW_TASK_ACTION intent. startCommand runs it
        // with flags 0 and start id 1.
        Intent intent = new Intent(DownloadFileService.NEW_TASK_ACTION).putExtra("fileInfo", info);
        Robolectric.buildService(DownloadFileService.class, intent).create().startCommand(0, 1);
        // Waits up to about 60 seconds (6000 polls of 10 ms) until the database holds a row with
        // downStatus 8, the status this class gives finished rows.
        for (int i = 0; i < 6000 && LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class)
                .whereIn("downStatus", 8)).isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Asks the helper to wait until group 1 holds one song row.
        DownloadListFragment2 listPage = openListPage(1);
        ExpandableListAdapter list = listPage.listView.getExpandableListAdapter();
        // Group 1 holds the downloaded songs.
        assertEquals(1, list.getChildrenCount(1));
        assertEquals(8, ((DownloadItem) list.getChild(1, 0)).downStatus);
        // Tapping the finished song starts playback.
        listPage.onChildClick(listPage.listView, null, 1, 0, 0);
        // The activity started by the tap must be the background player.
        assertEquals(BackgroundPlayerActivity.class.getName(), Shadows.shadowOf(listPage.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOnADownloadedSongQueuesTheFinishedSongsAsThePageListsThem() throws Exception {
        // Four rows: two finished songs, one finished video, and an unfinished song with status 2
        // that gets no file.
        store(1, "Harbor Lights.mp3", true, 8);
        store(2, "Quiet Pines.mp3", true, 8);
        store(3, "City Tour.mp4", false, 8);
        store(4, "Half Done.mp3", true, 2);
        // Three song rows are awaited, because the unfinished song is listed in the songs group
        // while the video is not.
        DownloadListFragment2 listPage = openListPage(3);
        // The songs group lists the latest first: Half Done, Quiet Pines, Harbor Lights.
        assertEquals("Quiet Pines.mp3", ((DownloadItem) listPage.listView.getExpandableListAdapter().getChild(1, 1)).fileName);
        // Taps child 1, Quiet Pines. The unfinished Half Done and the video are left out of the
        // queue.
        listPage.onChildClick(listPage.listView, null, 1, 1, 0);
        List<String> queue = new ArrayList<>();
        // Collects the queued song names in queue order.
        for (Song song : DataSource.playList.songs) queue.add(song.song_name);
        assertEquals(Arrays.asList("Quiet Pines.mp3", "Harbor Lights.mp3"), queue);
        assertEquals("Quiet Pines.mp3", DataSource.playList.getCurrentSong().song_name);
    }

    @Test
    public void aTapOnASongOfTheVideoTabQueuesThePagesSongsFromTheTappedOne() throws Exception {
        store(1, "Harbor Lights.mp3", true, 8);
        store(2, "Quiet Pines.mp3", true, 8);
        store(3, "City Tour.mp4", false, 8);
        // The device's media list holds the downloaded video, so Library opens on its "Video" tab.
        MediaRows.path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "City Tour.mp4").getPath();
        // Registers MediaRows as the content provider for the "media" authority.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        Host.bindServices();
        LocalTabActivity activity = Robolectric.buildActivity(LocalTabActivity.class).setup().get();
        DownloadListFragment videoPage = null;
        // A wall-clock deadline of 60 seconds bounds the wait.
        long giveUp = System.currentTimeMillis() + 60000;
        // Loops until a DownloadListFragment with more than one group shows at least two songs in
        // group 1, or the deadline passes.
        while ((videoPage == null || videoPage.listView.getExpandableListAdapter().getChildrenCount(1) < 2) && System.currentTimeMillis() < giveUp) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                // Only a page whose adapter has a second group counts; if several match, the last
                // one seen is kept.
                if (page instanceof DownloadListFragment && ((DownloadListFragment) page).listView.getExpandableListAdapter().getGroupCount() > 1) {
                    videoPage = (DownloadListFragment) page;
                }
            }
        }
        // Group 1 holds the songs: Quiet Pines, Harbor Lights. Tap Harbor Lights.
        assertEquals("Harbor Lights.mp3", ((DownloadItem) videoPage.listView.getExpandableListAdapter().getChild(1, 1)).fileName);
        // Clears the shared play list, so the wait below sees only what this tap sets.
        DataSource.playList = null;
        videoPage.onChildClick(videoPage.listView, null, 1, 1, 0);
        // This wait sleeps without idling the main looper, so it ends early only if the play list
        // is set from another thread.
        for (giveUp = System.currentTimeMillis() + 60000; DataSource.playList == null && System.currentTimeMillis() < giveUp; ) {
            Thread.sleep(10);
        }
        assertNotNull("the tap played nothing", DataSource.playList);
        List<String> queue = new ArrayList<>();
        for (Song song : DataSource.playList.songs) queue.add(song.song_name);
        // Both finished songs are queued in page order, and the tapped second one is current.
        assertEquals(Arrays.asList("Quiet Pines.mp3", "Harbor Lights.mp3"), queue);
        assertEquals("Harbor Lights.mp3", DataSource.playList.getCurrentSong().song_name);
    }

    /** A stored download; a finished one has its file. */
    private static void store(long id, String fileName, boolean isAudio, int downStatus) throws Exception {
        DownloadItem item = new DownloadItem();
        item.id = id;
        // The youtube_id joins a fixed prefix, the id and an mp3 or mp4 suffix, so each stored row
        // gets its own value.
        item.youtube_id = "yz00000001" + id + (isAudio ? "mp3" : "mp4");
        item.fileName = fileName;
        item.title = fileName;
        item.address = new File(RuntimeEnvironment.getApplication().getFilesDir(), fileName).getPath();
        item.isAudio = isAudio;
        item.downStatus = downStatus;
        // Only finished rows are marked renamed and get an empty file at their address in the
        // files directory.
        item.hasRenamed = downStatus == 8;
        if (downStatus == 8) {
            new File(item.address).createNewFile();
        }
        LiteOrmHelper.getInstance().save(item);
    }

    /** Opens Library's download list page and waits until its songs group holds that many rows. */
    private static DownloadListFragment2 openListPage(int songs) throws Exception {
        // Binds the app's services before the activity is built.
        Host.bindServices();
        LocalTabActivity activity = Robolectric.buildActivity(LocalTabActivity.class).setup().get();
        ExpandableListAdapter list = null;
        DownloadListFragment2 listPage = null;
        long giveUp = System.currentTimeMillis() + 60000;
        // Keeps polling while there is no adapter, fewer than two groups, or fewer than the
        // requested song rows in group 1, up to 60 seconds.
        while ((list == null || list.getGroupCount() < 2 || list.getChildrenCount(1) < songs) && System.currentTimeMillis() < giveUp) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                // Only a page whose listView is already set is used.
                if (page instanceof DownloadListFragment2 && ((DownloadListFragment2) page).listView != null) {
                    // The download list is the page before the last; it loads once it is shown.
                    ViewPager pager = activity.findViewById(R.id.dAIK);
                    // count - 2 is the second-to-last page; with five pages, for example, this
                    // selects item 3.
                    pager.setCurrentItem(pager.getAdapter().getCount() - 2);
                    listPage = (DownloadListFragment2) page;
                    list = listPage.listView.getExpandableListAdapter();
                }
            }
        }
        // Returns null if the page never appeared before the deadline.
        return listPage;
    }
}
