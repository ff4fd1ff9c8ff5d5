/*
 * Reads the system screen brightness setting through the content resolver of the context passed
 * in, returning 255 when the setting is absent.
 */
package com.music.yizuu.view.videogesture;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system screen brightness.
 */
public class BrightnessHelper {
    private final ContentResolver resolver;

    public BrightnessHelper(Context context) {
        this.resolver = context.getContentResolver();
    }

    /** The system brightness, 0 to 255. */
    public int getBrightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
