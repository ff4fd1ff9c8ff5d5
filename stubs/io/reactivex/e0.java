// Stands for io.reactivex.Single under its short obfuscated name e0: a Single that hands on to a
// real one, with just, subscribeOn, observeOn and doOnError under the names callers call
// (j0, O0, u0, M), and in the older naming subscribeOn, observeOn and subscribe as b, a and a.
package io.reactivex;

import io.reactivex.functions.Consumer;

public class e0<T> extends Single<T> {
    private final SingleSource<T> source;

    public e0(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }

    public static <T> e0<T> j0(T item) {
        return new e0<>(Single.just(item));
    }

    public e0<T> O0(Scheduler scheduler) {
        return new e0<>(subscribeOn(scheduler));
    }

    public e0<T> u0(Scheduler scheduler) {
        return new e0<>(observeOn(scheduler));
    }

    public e0<T> M(Consumer<? super Throwable> onError) {
        return new e0<>(doOnError(onError));
    }

    public e0<T> b(Scheduler scheduler) {
        return O0(scheduler);
    }

    public e0<T> a(Scheduler scheduler) {
        return u0(scheduler);
    }

    public io.reactivex.disposables.Disposable a(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return subscribe(onSuccess, onError);
    }
}
