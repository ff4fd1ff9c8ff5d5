package com.music.yizuu.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Remembers what the player shows now: the title and its duration, so a later start can tell
 * what played last. A repeat of the same title is not written again.
 */
public class HistoryRecorder {
    private static final HistoryRecorder INSTANCE = new HistoryRecorder();

    public static HistoryRecorder getInstance() {
        return INSTANCE;
    }

    public void record(Context context, String title, long duration) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (!title.equals(PrefsUtil.getString(context, "LAST_PLAYED_TITLE", ""))) {
            PrefsUtil.putString(context, "LAST_PLAYED_TITLE", title);
        }
        if (duration > 0) {
            PrefsUtil.putLong(context, "LAST_PLAYED_DURATION", duration);
        }
    }
}
