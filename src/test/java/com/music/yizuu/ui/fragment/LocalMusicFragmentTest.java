/*
 * Drives the Library song tab, LocalMusicFragment, over a media store that lists one file in
 * Tunes. One test renames the song through its row menu and then shares it, checking the file on
 * disk, the row title and the shared URI. The other grants storage only after the tab opens, then
 * checks that a pause and resume shows the folder list. songInTunes prepares the file, the
 * provider and the bound services for both tests.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.ui.activity.LocalScanActivityTest.MediaRows;
import com.music.yizuu.ui.activity.LocalTabActivity;
import com.music.yizuu.util.PrefUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicFragmentTest {

    /** One song file in the folder Tunes, which the device's media store lists; the app's services bound. */
    private static File songInTunes() throws Exception {
        // The file lives under the app's files directory, in a Tunes subfolder that mkdirs
        // creates.
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tunes/tone.mp3");
        song.getParentFile().mkdirs();
        song.createNewFile();
        // MediaRows serves this single path as the media store's row.
        MediaRows.path = song.getPath();
        Robolectric.setupContentProvider(MediaRows.class, "media");
        Host.bindServices();
        return song;
    }

    @Test
    public void theTrackMenuRenamesTheSongFileAndSharesItAsAFile() throws Exception {
        File song = songInTunes();
        // Write storage is granted before the activity is built.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalTabActivity activity = Robolectric.buildActivity(LocalTabActivity.class).setup().get();
        LocalMusicFragment songs = null;
        // Waits until the song tab exists and its list holds a row with the R.id.iecg view.
        for (int i = 0; i < 6000 && (songs == null || songs.listDevice.findViewById(R.id.iecg) == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof LocalMusicFragment) {
                    // If several fragments match, the last one seen is used.
                    songs = (LocalMusicFragment) page;
                }
            }
        }

        // The menus' clicks are debounced until the next frame, so the looper runs between taps.
        songs.listDevice.findViewById(R.id.iecg).performClick();
        // ihzz in the row's menu opens the rename dialog once the looper has run.
        ShadowDialog.getLatestDialog().findViewById(R.id.ihzz).performClick();
        ShadowLooper.idleMainLooper();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.iiai)).setText("Song Two");
        // Confirms the new name; idling the looper lets the rename finish.
        rename.findViewById(R.id.ilax).performClick();
        ShadowLooper.idleMainLooper();
        // The file keeps its .mp3 extension although only "Song Two" was typed.
        File renamed = new File(song.getParentFile(), "Song Two.mp3");
        assertTrue(renamed.exists());
        // The row title now shows the new file name.
        assertEquals("Song Two.mp3", ((TextView) songs.listDevice.findViewById(R.id.iljw)).getText().toString());

        songs.listDevice.findViewById(R.id.iecg).performClick();
        ShadowLooper.idleMainLooper();
        // igry in the menu starts the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.igry).performClick();
        // The started activity is a chooser whose EXTRA_INTENT wraps the send intent.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a file URI for the renamed file, not the old path.
        assertEquals(Uri.fromFile(renamed), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void storageGrantedAfterTheTabOpensShowsTheSavedFolderList() throws Exception {
        songInTunes();
        // PlayModelType is stored as 1 before the tab is built, so the tab starts with that saved
        // value.
        PrefUtil.putInt(RuntimeEnvironment.getApplication(), "PlayModelType", 1);
        ActivityController<LocalTabActivity> controller = Robolectric.buildActivity(LocalTabActivity.class).setup();
        LocalMusicFragment songs = null;
        // Storage is not granted yet; this loop waits only for the song tab to exist.
        for (int i = 0; i < 6000 && songs == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
                if (page instanceof LocalMusicFragment) {
                    songs = (LocalMusicFragment) page;
                }
            }
        }

        // Storage is granted while the tab is away (the system's permission screen), then it resumes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pause then resume stands in for returning from the permission screen; the folder list
        // must appear on this resume without a fresh start.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // Measuring and laying out the list at 1080 by 1920 builds its rows, so they can be
        // searched.
        songs.listDevice.measure(0, 0);
        songs.listDevice.layout(0, 0, 1080, 1920);
        TextView folder = songs.listDevice.findViewById(R.id.local_folder_name);
        // A missing folder view yields null, so the assertion reports a mismatch rather than
        // throwing NullPointerException.
        assertEquals("Tunes", folder == null ? null : folder.getText().toString());
    }
}
