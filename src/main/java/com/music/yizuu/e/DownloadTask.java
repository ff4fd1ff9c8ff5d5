package com.music.yizuu.e;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One file download on its own thread: reads the url into the path, reporting the bytes read
 * about every 64 KB, then onFinished with 0 for success, 1 when stopped and 2 with the error.
 * The callback hears both on the main thread, where the services run.
 */
public class DownloadTask extends Thread {

    public interface DownloadCallback {
        void onProgress(String youtubeId, long fileSize, long downFileSize, long speed);

        void onFinished(String youtubeId, int success, String errorinfo);
    }

    /**
     * The same callback as the movie downloads hear it: onStatus with the end code (0, 2). A
     * download stopped by its caller is not reported: the caller set its status at the stop.
     */
    public interface DownloadListener extends DownloadCallback {
        void onStatus(String id, int status, String message);

        @Override
        default void onFinished(String id, int success, String errorinfo) {
            if (success != 1) {
                onStatus(id, success, errorinfo);
            }
        }
    }

    private final String youtubeId;
    private final String url;
    private final String path;
    private final DownloadCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    volatile boolean stopped;

    public DownloadTask(String youtubeId, String url, String path, DownloadCallback callback) {
        this.youtubeId = youtubeId;
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        int result = 0;
        String error = null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            long total = c.getContentLengthLong();
            long done = 0;
            long sinceReport = 0;
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; !stopped && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    sinceReport += n;
                    if (sinceReport >= 65536 || done == total) {
                        final long read = done, speed = sinceReport;
                        main.post(() -> callback.onProgress(youtubeId, total, read, speed));
                        sinceReport = 0;
                    }
                }
            } finally {
                c.disconnect();
            }
            if (stopped) {
                result = 1;
            }
        } catch (Exception e) {
            result = 2;
            error = String.valueOf(e.getMessage());
        }
        final int end = result;
        final String why = error;
        main.post(() -> {
            FileDownloader.remove(youtubeId, this);
            callback.onFinished(youtubeId, end, why);
        });
    }
}
