package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.ui.activity.LocalScanActivityTest.MediaRows;
import com.music.yizuu.ui.activity.LocalTabActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FolderListFragmentTest {

    @Test
    public void theFolderPageListsTheFolderOfAScannedSong() throws Exception {
        // One file on the device, found both as a song and as a video (which brings the folder page).
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tunes/tone.mp3");
        song.getParentFile().mkdirs();
        song.createNewFile();
        MediaRows.path = song.getPath();
        Robolectric.setupContentProvider(MediaRows.class, "media");
        Host.bindServices();
        LocalTabActivity activity = Robolectric.buildActivity(LocalTabActivity.class).setup().get();
        TextView name = null;
        for (int i = 0; i < 300 && name == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof FolderListFragment && ((FolderListFragment) page).listView != null) {
                    name = ((FolderListFragment) page).listView.findViewById(R.id.iljw);
                }
            }
        }
        assertEquals("Tunes", name.getText().toString());
    }
}
