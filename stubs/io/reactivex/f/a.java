// Stands for io.reactivex.schedulers.Schedulers under its obfuscated name f.a: b() is io().
package io.reactivex.f;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a {
    public static Scheduler b() {
        return Schedulers.io();
    }
}
