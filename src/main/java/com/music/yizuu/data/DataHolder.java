package com.music.yizuu.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed from one screen to the next in memory, kept under a key until removed.
 */
public class DataHolder {

    private static DataHolder instance;
    private final Map<String, Object> data = new HashMap<>();
    private final Map<String, SearchPoint> searchPoints = new HashMap<>();
    private final Map<String, Object> taskDownMap = new HashMap<>();
    private String searchWord;
    // The system downloads being followed, by their DownloadManager id.
    private final Map<Long, com.music.yizuu.data.bean.DownloadItem> downVideoBeanMap = new java.util.concurrent.ConcurrentHashMap<>();

    public static synchronized DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public Map<Long, com.music.yizuu.data.bean.DownloadItem> getDownVideoBeanMap() {
        return downVideoBeanMap;
    }

    public synchronized void save(String key, Object value) {
        data.put(key, value);
    }

    /** What was saved under the key, or null. */
    public synchronized Object get(String key) {
        return data.get(key);
    }

    public synchronized void remove(String key) {
        data.remove(key);
    }

    /**
     * The counters of a search word, made on first use.
     */
    public synchronized SearchPoint getSearchPoint(String word) {
        SearchPoint point = searchPoints.get(word);
        if (point == null) {
            point = new SearchPoint(word);
            searchPoints.put(word, point);
        }
        return point;
    }

    public synchronized void removeSearchPointMap(String word) {
        searchPoints.remove(word);
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /**
     * Downloads started and not yet finished.
     */
    public synchronized int getTaskDownSize() {
        return taskDownMap.size();
    }

    public synchronized void removeTaskDownMap(String id) {
        taskDownMap.remove(id);
    }
}
