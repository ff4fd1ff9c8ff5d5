/*
 * Checks what App.onCreate leaves behind under Robolectric: the singleton instance, a positive
 * ONLINETIME in the default preferences, a notification channel named after the app, the local
 * library database file, and a play mode that can be saved and read back.
 */
package com.music.yizuu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.music.yizuu.R;
import com.music.yizuu.localplayer.library.LocalLibraryInitializer;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateRunsTheAppsInitialisation() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.getInstance());
        // packageName_preferences is the file behind the default SharedPreferences, so this reads
        // the value stored there during startup.
        long onlineTime = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getLong("ONLINETIME", 0);
        assertTrue(onlineTime > 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(app.getString(R.string.app_name)));
        assertTrue(app.getDatabasePath(LocalLibraryManager.DB_NAME).exists());
        LocalLibraryInitializer.savePlayMode(2);
        assertEquals(2, LocalLibraryInitializer.getPlayMode());
    }
}
