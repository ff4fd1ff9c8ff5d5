/*
 * Inserts two local songs into the shared local library, then opens the batch pick screen for all
 * local songs. It selects every song, saves the selection as a new playlist named "Evening"
 * through two dialogs, and checks the repository's device playlists. The steps must run in order:
 * the songs must be stored before the screen loads, and the looper must be idled between taps so
 * each tap's posted work runs before the next.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalSongPickActivityTest {

    @Test
    public void aPlaylistSavedFromSelectAllIsADevicePlaylistWithTheSongs() throws Exception {
        // Both songs are stored before the screen is built, so its first load can already list two
        // rows; the wait below stops only at two.
        LocalLibraryManager.getInstance().getLocalMusicDao().insert(new LocalMusic(null, null, "tone.mp3", "/music/tone.mp3", 1000, 10, 0, null));
        LocalLibraryManager.getInstance().getLocalMusicDao().insert(new LocalMusic(null, null, "bell.mp3", "/music/bell.mp3", 1000, 10, 0, null));
        // The local songs' batch screen, as the songs tab opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSongPickActivity.class)
                .putExtra(LocalSongPickActivity.EXTRA_IS_ALL_LOCAL, true);
        LocalSongPickActivity activity = Robolectric.buildActivity(LocalSongPickActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.daoI);
        // Polls at most 6000 times, 10 ms apart (about 60 s). Each idle runs what background
        // loading posted back to the main thread.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Clicks are debounced until the next frame, so the looper runs between taps.
        activity.findViewById(R.id.dfSM).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.dOQi).performClick();
        ShadowLooper.idleMainLooper();
        // The second tap shows a dialog, and tapping iexi in it opens another one. getLatestDialog
        // on the next line then returns that second dialog, the one with the name field.
        ShadowDialog.getLatestDialog().findViewById(R.id.iexi).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dGxV)).setText("Evening");
        name.findViewById(R.id.dKLW).performClick();
        // Saving ends with the screen finishing. This waits up to about 60 s for that before
        // asserting it.
        for (int i = 0; i < 6000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // The device playlist list reads these.
        List<LocalPlayList> device = AppRepository.getInstance().getPlayListDevice().toBlocking().first();
        // toBlocking().first() blocks until the repository emits its first list. The new playlist
        // is expected at index 0, holding both inserted songs.
        assertEquals("Evening", device.get(0).getName());
        assertEquals(2, device.get(0).getLocalMusics().size());
    }
}
