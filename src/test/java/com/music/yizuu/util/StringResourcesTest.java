/*
 * Writes a made-up strings file where the app reads it, reloads StringResources, and checks
 * lookups by number. The lookups cover a plain entry, an escaped \n turned into a real line break,
 * and a number with no entry giving the empty string.
 */
package com.music.yizuu.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StringResourcesTest {

    @Test
    public void readsTheStoredFileByNumberAndGivesEmptyTextForOthers() {
        // Stored where and as MainActivity stores the downloaded body.
        String deviceId = DeviceIdUtil.getDeviceId(RuntimeEnvironment.getApplication());
        FileUtil.writeText("7=first made-up text\n12=second\\nline\nnot a number=x\n",
                PathUtil.getRootDir() + File.separator + deviceId + File.separator,
                deviceId + DeviceUtil.getLocaleCode() + ".txt");

        // reload makes the singleton read the file just written, rather than whatever it held
        // before.
        StringResources.getInstance().reload();

        assertEquals("first made-up text", StringResources.getInstance().getString(7));
        assertEquals("second\nline", StringResources.getInstance().getString(12));
        assertEquals("", StringResources.getInstance().getString(8));
    }
}
