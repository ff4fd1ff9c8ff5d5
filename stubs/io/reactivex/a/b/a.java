// Stands for io.reactivex.android.schedulers.AndroidSchedulers under its obfuscated name a.b.a
// (the older naming): a() is mainThread().
package io.reactivex.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a {

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
