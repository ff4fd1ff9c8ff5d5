// Stands for io.reactivex.Observable under its short obfuscated name w: an Observable that hands on
// to a real one, with interval, observeOn, filter and subscribe under the names callers call
// (I2, A3, J1, d5; in the older naming a, a, c, j), and interval on a scheduler, take and
// subscribeOn as a, f and c.
package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class w<T> extends Observable<T> {
    private final ObservableSource<T> source;

    public w(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public static w<Long> I2(long period, TimeUnit unit) {
        return new w<>(Observable.interval(period, unit));
    }

    public w<T> A3(Scheduler scheduler) {
        return new w<>(observeOn(scheduler));
    }

    public w<T> J1(Predicate<? super T> predicate) {
        return new w<>(filter(predicate));
    }

    public Disposable d5(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    public static w<Long> a(long period, TimeUnit unit) {
        return I2(period, unit);
    }

    public w<T> a(Scheduler scheduler) {
        return A3(scheduler);
    }

    public static w<Long> a(long period, TimeUnit unit, Scheduler scheduler) {
        return new w<>(Observable.interval(period, unit, scheduler));
    }

    public w<T> f(long count) {
        return new w<>(take(count));
    }

    public w<T> c(Scheduler scheduler) {
        return new w<>(subscribeOn(scheduler));
    }

    public w<T> c(Predicate<? super T> predicate) {
        return J1(predicate);
    }

    public Disposable j(Consumer<? super T> onNext) {
        return d5(onNext);
    }
}
