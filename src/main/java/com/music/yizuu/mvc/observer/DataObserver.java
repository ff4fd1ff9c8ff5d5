package com.music.yizuu.mvc.observer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.db.LiteOrmHelper;

/**
 * Watches the app's store: notifyChanged() checks whether anything was written to it since the
 * last check and, if so, tells the callback on the main thread. The first check only takes note.
 */
public class DataObserver {

    public interface Callback {
        void onChanged();
    }

    private final Callback callback;
    private long lastChanges = -1;

    public DataObserver(Callback callback) {
        this.callback = callback;
    }

    public void notifyChanged() {
        long changes = readChanges();
        boolean changed;
        synchronized (this) {
            changed = lastChanges != -1 && changes != lastChanges;
            lastChanges = changes;
        }
        if (changed) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onChanged();
                }
            });
        }
    }

    private static long readChanges() {
        SQLiteDatabase db = LiteOrmHelper.getDatabase();
        Cursor cursor = db.rawQuery("SELECT total_changes()", null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
