package com.music.yizuu.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * One shared timer: start() calls back on the main thread count times, delayMs apart (the first
 * after delayMs); cancel() stops it.
 */
public class DelayedTask {
    private static Disposable disposable;

    public interface Callback {
        void doNext(long number);
    }

    public static void start(long delayMs, int count, final Callback callback) {
        cancel();
        disposable = Observable.interval(delayMs, TimeUnit.MILLISECONDS).take(count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> callback.doNext(number));
    }

    public static void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
