package com.music.yizuu.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed from one screen to the next in memory, kept under a key until removed.
 */
public class DataHolder {

    private static DataHolder instance;
    private final Map<String, Object> data = new HashMap<>();

    public static synchronized DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public synchronized void save(String key, Object value) {
        data.put(key, value);
    }

    public synchronized void remove(String key) {
        data.remove(key);
    }
}
