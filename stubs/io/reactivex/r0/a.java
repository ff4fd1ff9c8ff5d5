// Stands for io.reactivex.schedulers.Schedulers under its obfuscated name r0.a: c() is io().
package io.reactivex.r0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a {

    public static Scheduler c() {
        return Schedulers.io();
    }
}
