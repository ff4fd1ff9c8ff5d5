/*
 * Checks that each row of LibraryFragment starts its own activity, and that DownloadAudioActivity
 * lists one stored finished song. The helper opened clicks a row and returns the class name of the
 * activity that click started.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.player.mvc.activity.DownloadAudioActivity;
import com.music.player.mvc.activity.DownloadPageActivity;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.CloudMusicActivity;
import com.music.yizuu.ui.activity.DownloadMoviesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The older library screen: its rows open the download and cloud pages; the audio page lists the songs. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {

    /**
     * Each call consumes one started activity from the shadow's queue, so the rows are checked one
     * call at a time, in order.
     */
    private static String opened(FragmentActivity host, int row) {
        host.findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirPagesAndTheAudioPageListsTheDownloadedSongs() throws Exception {
        LocalBackend.start();
        DownloadItem song = new DownloadItem();
        // youtube_id and fileName share one value.
        song.youtube_id = song.fileName = "song1";
        // Status 8 together with isAudio matches how the other tests store a finished song.
        song.downStatus = 8;
        song.isAudio = true;
        // The address names a file that the test never creates.
        song.address = "/sdcard/Music/song1.mp3";
        LiteOrmHelper.getInstance().save(song);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LibraryFragment()).commitNow();
        assertEquals(DownloadAudioActivity.class.getName(), opened(host, R.id.ibrj));
        assertEquals(DownloadPageActivity.class.getName(), opened(host, R.id.icik));
        assertEquals(DownloadMoviesActivity.class.getName(), opened(host, R.id.icyh));
        assertEquals(CloudMusicActivity.class.getName(), opened(host, R.id.inhi));

        // The audio page is built directly rather than through the row's intent, and its list
        // loads from the stored row.
        DownloadAudioActivity audio = Robolectric.buildActivity(DownloadAudioActivity.class).setup().get();
        RecyclerView songs = audio.findViewById(R.id.ifhh);
        // Polls up to about 60 seconds until the list shows any row.
        for (int i = 0; i < 6000 && songs.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, songs.getAdapter().getItemCount());
    }
}
