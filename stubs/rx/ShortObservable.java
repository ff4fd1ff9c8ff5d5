// Stands for rx.Observable (RxJava 1.3.8, served) as the code calls it by short (obfuscated) member
// names: a = observeOn, d = subscribeOn, c = doOnNext, b = subscribe (with a Subscriber, or with
// the error action alone); in the other naming M4 = subscribeOn, Y2 = observeOn, H4 = subscribe, C = subscribe with no handler. It hands each call on to the real Observable.
package rx;

import rx.functions.Action1;
import rx.functions.Actions;

public class ShortObservable<T> extends Observable<T> {

    private ShortObservable(final Observable<T> source) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    public static <T> ShortObservable<T> of(Observable<T> source) {
        return source instanceof ShortObservable ? (ShortObservable<T>) source : new ShortObservable<>(source);
    }

    public ShortObservable<T> a(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    public ShortObservable<T> d(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    public ShortObservable<T> c(Action1<? super T> onNext) {
        return of(doOnNext(onNext));
    }

    public Subscription b(Subscriber<? super T> subscriber) {
        return subscribe(subscriber);
    }

    public Subscription b(Action1<Throwable> onError) {
        return subscribe(Actions.empty(), onError);
    }

    public ShortObservable<T> M4(Scheduler scheduler) {
        return d(scheduler);
    }

    public ShortObservable<T> Y2(Scheduler scheduler) {
        return a(scheduler);
    }

    public Subscription H4(Subscriber<? super T> subscriber) {
        return subscribe(subscriber);
    }

    public Subscription C() {
        return subscribe();
    }
}
