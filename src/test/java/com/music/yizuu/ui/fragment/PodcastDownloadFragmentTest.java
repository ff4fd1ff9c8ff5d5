/*
 * Stores two download records, one with videofrom 2 and one with 1, and hosts
 * PodcastDownloadFragment. It checks that only the first one is listed, and that clicking ingu
 * removes it from the list and from DownloadManager2 while the other record stays.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.util.DownloadManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PodcastDownloadFragmentTest {

    /**
     * Writes one download record straight to LiteOrm. Its numeric id comes from the id string's
     * hashCode, and its address is a path named after the id inside the app's files directory;
     * only the path is built, no file is written.
     */
    private static DownloadItem download(String id, boolean audio, int from) {
        DownloadItem item = new DownloadItem();
        item.youtube_id = id;
        item.fileName = id;
        item.id = id.hashCode();
        item.downStatus = 8;
        item.isAudio = audio;
        item.videofrom = from;
        item.address = new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".mp3").getPath();
        LiteOrmHelper.getInstance().save(item);
        return item;
    }

    @Test
    public void theDownloadedEpisodesAreListedAndDeleteChosenRemovesThem() throws Exception {
        download("ep961", true, 2);
        download("song1mp3", true, 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PodcastDownloadFragment.newInstance()).commitNow();
        // Robolectric's paused main looper is advanced by 3 seconds, which runs anything posted
        // with a delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView list = host.findViewById(R.id.inag);
        // the header row, then the one downloaded episode
        assertEquals(2, list.getAdapter().getItemCount());

        host.findViewById(R.id.ingu).performClick();
        // Idling runs the removal the click posted before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // One item left, song1mp3, shows that the delete reached only the listed episode.
        assertEquals(1, DownloadManager2.getInstance().getItems().size());
        assertTrue(DownloadManager2.getInstance().getItems().get(0).youtube_id.equals("song1mp3"));
    }
}
