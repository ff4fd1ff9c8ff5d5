// Stands for io.reactivex.Flowable under its short obfuscated name i: a Flowable that hands on to
// a real one, with subscribeOn and observeOn under the names callers call (D5 and c, D3 and a),
// toObservable as U6.
package io.reactivex;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public class i<T> extends Flowable<T> {
    private final Publisher<T> source;

    public i(Publisher<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(s);
    }

    public i<T> D5(Scheduler scheduler) {
        return new i<>(subscribeOn(scheduler));
    }

    public i<T> D3(Scheduler scheduler) {
        return new i<>(observeOn(scheduler));
    }

    public i<T> c(Scheduler scheduler) {
        return D5(scheduler);
    }

    public i<T> a(Scheduler scheduler) {
        return D3(scheduler);
    }

    public Observable<T> U6() {
        return toObservable();
    }
}
