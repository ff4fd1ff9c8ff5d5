package com.music.yizuu.e;

import java.util.HashMap;
import java.util.Map;

/**
 * The running downloads of DownloadFileService, by youtubeId; at most MAX_RUNNING at a time.
 */
public class FileDownloader {

    private static final int MAX_RUNNING = 3;
    private static final Map<String, DownloadTask> tasks = new HashMap<>();

    public static synchronized boolean hasFreeSlot() {
        return tasks.size() < MAX_RUNNING;
    }

    /** Whether a download of the id may start now: it is not running and a slot is free. */
    public static synchronized boolean canStart(String youtubeId) {
        return !tasks.containsKey(youtubeId) && hasFreeSlot();
    }

    /** No download runs. */
    public static synchronized boolean isIdle() {
        return tasks.isEmpty();
    }

    public static synchronized boolean isRunning(String youtubeId) {
        return tasks.containsKey(youtubeId);
    }

    public static synchronized void start(String youtubeId, String url, String path, DownloadTask.DownloadCallback callback) {
        DownloadTask task = new DownloadTask(youtubeId, url, path, callback);
        tasks.put(youtubeId, task);
        task.start();
    }

    public static synchronized void stop(String youtubeId) {
        DownloadTask task = tasks.remove(youtubeId);
        if (task != null) {
            task.stopped = true;
        }
    }

    static synchronized void remove(String youtubeId, DownloadTask task) {
        if (tasks.get(youtubeId) == task) {
            tasks.remove(youtubeId);
        }
    }
}
