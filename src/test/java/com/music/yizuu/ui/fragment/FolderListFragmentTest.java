/*
 * Checks the Library's folder page against media rows served by MediaRows: two songs in a Tunes
 * folder. The test waits for the folder row's name and triggers a rescan through EventBus. It
 * waits until the library DAO returns a new row object, then opens the folder's menu and saves the
 * folder as a playlist. Finally it checks that the saved playlist holds both songs.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ll.db.greendao.LocalMusicDao;
import com.music.yizuu.ll.db.greendao.LocalPlayListDao;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.ui.activity.LocalScanActivityTest.MediaRows;
import com.music.yizuu.ui.activity.LocalTabActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FolderListFragmentTest {

    @Test
    public void theFolderPageListsTheFolderOfScannedSongsAndSavesThemAsAPlaylist() throws Exception {
        // Two songs of one folder on the device, the first found also as a video (which brings the folder page).
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tunes/tone.mp3");
        // Only the first file is created on disk; the second exists only as a media row.
        song.getParentFile().mkdirs();
        song.createNewFile();
        // Both semicolon-joined paths sit in Tunes, so the page shows a single folder named Tunes.
        MediaRows.path = song.getPath() + ";" + new File(song.getParentFile(), "two.mp3");
        Robolectric.setupContentProvider(MediaRows.class, "media");
        Host.bindServices();
        LocalTabActivity activity = Robolectric.buildActivity(LocalTabActivity.class).setup().get();
        TextView name = null;
        // Polls up to about 60 seconds until a FolderListFragment with a list shows a row name.
        for (int i = 0; i < 6000 && name == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof FolderListFragment && ((FolderListFragment) page).listView != null) {
                    // Finds the first row's name view inside the list; if several fragments match,
                    // the last one seen is used.
                    name = ((FolderListFragment) page).listView.findViewById(R.id.iljw);
                }
            }
        }
        assertEquals("Tunes", name.getText().toString());

        // The songs page scans the device again (done once the library gives the rows it wrote, not
        // the ones known before); then the folder, saved as a playlist (its dialog closes once saved), holds its songs.
        LocalMusicDao library = LocalLibraryManager.getInstance().getLocalMusicDao();
        // Keeps the row object loaded before the rescan. The wait compares identity, so it ends
        // when loadAll returns a different object for the first row.
        LocalMusic known = library.loadAll().get(0);
        EventBus.getDefault().post("REFRESH_SCAN_DATABASE");
        // This loop does not idle the main looper, so it ends early only if the rescan writes its
        // rows off the main thread.
        for (int i = 0; i < 6000 && library.loadAll().get(0) == known; i++) {
            Thread.sleep(10);
        }
        ((View) name.getParent().getParent()).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.ijsn).performClick();
        LocalPlayListDao playLists = LocalLibraryManager.getInstance().getPlayListDao();
        // Polls until the menu is no longer showing, up to about 60 seconds.
        for (int i = 0; i < 6000 && menu.isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        LocalPlayList saved = playLists.loadAll().get(0);
        // The first saved playlist must link both songs of the folder.
        assertEquals(2, LocalLibraryManager.getInstance().getLocalMusicDao().queryLocalPlayListLocalMusics(saved.getId()).size());
    }
}
