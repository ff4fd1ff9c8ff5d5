/*
 * Registers a content provider under the authority media whose rows come from a path string, so
 * the scan screen's audio query has one known file to find. The test grants storage permissions,
 * opens the scan screen and waits until it holds a fragment. It then expects that fragment to be
 * LocalMusicFragment and the local music store to hold the file under its name.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;

import com.music.yizuu.Host;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.ui.fragment.LocalMusicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalScanActivityTest {

    /** The device's media store, holding one song. */
    public static class MediaRows extends ContentProvider {
        /**
         * A semicolon-separated list of paths; query builds one row per entry, so the default
         * value yields a single row.
         */
        public static String path = "/sdcard/Music/tone.mp3";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow whatever projection the caller asks for. DATA gets the path,
            // DISPLAY_NAME gets its last segment (tone.mp3 here), and every other column gets "1".
            // Selection, arguments and order are ignored, so each query returns all rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : MediaRows.path.split(";")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals(MediaStore.Audio.Media.DATA) ? path
                            : projection[i].equals(MediaStore.Audio.Media.DISPLAY_NAME) ? new File(path).getName() : "1";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * onCreate reports success, and the write methods change nothing, returning null or zero
         * rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void firstOpenScansTheMediaStoreIntoTheLocalList() throws Exception {
        // Registered before the screen starts, so queries under the media authority reach
        // MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        Host.bindServices();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocalScanActivity activity = Robolectric.buildActivity(LocalScanActivity.class).setup().get();
        // Waits up to 3000 rounds of 20 ms, about a minute, for a first fragment, draining the
        // main looper each round so work posted to the main thread can finish.
        for (int i = 0; i < 3000 && activity.getSupportFragmentManager().getFragments().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(LocalMusicFragment.class, activity.getSupportFragmentManager().getFragments().get(0).getClass());
        // The stored name must equal the DISPLAY_NAME that MediaRows derived from its path.
        assertEquals("tone.mp3", LocalLibraryManager.getInstance().getLocalMusicDao().loadAll().get(0).getName());
    }
}
