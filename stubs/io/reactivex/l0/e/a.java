// Stands for io.reactivex.android.schedulers.AndroidSchedulers under its obfuscated name l0.e.a:
// b() is mainThread().
package io.reactivex.l0.e;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a {

    public static Scheduler b() {
        return AndroidSchedulers.mainThread();
    }
}
