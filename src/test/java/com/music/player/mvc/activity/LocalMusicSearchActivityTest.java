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
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String name : new String[]{"Lovely Day.mp3", "Rain.mp3"}) {
            new File(PathUtil.getDownloadDir(app), name).createNewFile();
        }
        // The library scan the screen starts on its first open has stored the files.
        DownloadManager2.getInstance().scan(app, new DownloadManager2.ScanCallback() {
        });
        PrefUtil.putBoolean(app, "DOWNLOAD_SaoMiaoKU_Scaning", true);
        PrefUtil.putBoolean(app, "DOWNLOAD_SaoMiaoKU_Finish", true);

        // The downloaded songs page's search button opens the search.
        DownloadPageActivity page = Robolectric.buildActivity(DownloadPageActivity.class).setup().get();
        page.findViewById(R.id.ibxy).performClick();
        LocalMusicSearchActivity activity = Robolectric.buildActivity(LocalMusicSearchActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.ifhh);
        for (int i = 0; i < 6000 && (list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        ClearEditText query = activity.findViewById(R.id.ihyf);
        query.setText(" LOVE ");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iana).getVisibility());

        query.setText("");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iana).getVisibility());

        // A tapped result plays that file, in the queue of all the songs.
        query.setText("rain");
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();
        PlayQueue queue = null;
        for (int i = 0; i < 6000 && queue == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            queue = (PlayQueue) DataHolder.getInstance().get("play_queue_youtube");
        }
        assertEquals(2, queue.size());
        assertEquals(new File(PathUtil.getDownloadDir(app), "Rain.mp3").getPath(), queue.getItem().getUrl());
    }
}
