package com.music.yizuu.core.callbacks;

import java.io.File;

/**
 * Result of a file download. Callers implement one of the two pairs of names.
 */
public abstract class FileCallback {
    public void onSuccess(File file) {
        onDownloaded(file);
    }

    public void onFailed(String message) {
        onDownloadFailed(message);
    }

    public void onDownloaded(File file) {
    }

    public void onDownloadFailed(String message) {
    }
}
