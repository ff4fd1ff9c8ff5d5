package com.music.yizuu.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;

/**
 * The app's numbered texts. They come from the text file the app downloads and stores (see
 * MainActivity.reloadResources): one entry a line, "number=text". A number the file does not hold
 * gives empty text.
 */
public class StringResources {

    private static StringResources instance;

    private final SparseArray<String> texts = new SparseArray<>();
    private boolean loaded;

    // Layout and feature switches; nothing in the app sets them yet, so they stay off.
    private static boolean movieFirst;
    private static boolean headerEnabled;
    private static boolean limited;
    private static boolean adsDisabled;

    public static synchronized StringResources getInstance() {
        if (instance == null) {
            instance = new StringResources();
        }
        return instance;
    }

    public static boolean isMovieFirst() {
        return movieFirst;
    }

    public static boolean isHeaderEnabled() {
        return headerEnabled;
    }

    public static boolean isLimited() {
        return limited;
    }

    public static boolean isAdsDisabled() {
        return adsDisabled;
    }

    /**
     * Reads the stored file once; later calls keep what was read.
     */
    public synchronized void load() {
        if (!loaded) {
            reload();
        }
    }

    /**
     * Reads the stored file again, dropping the texts held before.
     */
    public synchronized void reload() {
        texts.clear();
        loaded = true;
        File file = storedFile(ResourceUtil.getContext());
        if (file == null) return;
        String body = FileUtil.readText(file);
        if (TextUtils.isEmpty(body)) return;
        for (String line : body.split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq <= 0) continue;
            try {
                texts.put(Integer.parseInt(line.substring(0, eq).trim()), line.substring(eq + 1).replace("\\n", "\n"));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public synchronized String getString(int number) {
        load();
        String text = texts.get(number);
        return text == null ? "" : text;
    }

    // The same place MainActivity.reloadResources writes the downloaded body to.
    static File storedFile(Context context) {
        if (context == null) return null;
        String deviceId = DeviceIdUtil.getDeviceId(context);
        return new File(PathUtil.getRootDir() + File.separator + deviceId + File.separator,
                deviceId + DeviceUtil.getLocaleCode() + ".txt");
    }
}
