package com.shapps.mintubeapp.eventbus;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: post() hands an event to every current observer of toObservable().
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return instance;
    }

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Events toObservable() {
        return new Events(bus);
    }

    /**
     * The bus's stream, also under the obfuscated names older callers chain: a is observeOn, c is
     * doOnNext, b is subscribe.
     */
    public static class Events extends Observable<Object> {
        private final Observable<Object> source;

        Events(Observable<Object> source) {
            super(subscriber -> source.unsafeSubscribe(subscriber));
            this.source = source;
        }

        public Events a(Scheduler scheduler) {
            return new Events(source.observeOn(scheduler));
        }

        public Events c(Action1<Object> action) {
            return new Events(source.doOnNext(action));
        }

        public Subscription b(Subscriber<Object> subscriber) {
            return source.subscribe(subscriber);
        }

        public Subscription b(Action1<Object> onNext) {
            return source.subscribe(onNext);
        }
    }

    /** A do-nothing end action for subscribe(), as errorAction. */
    public static <T> Action1<T> emptyAction() {
        return errorAction();
    }

    /** An end action for subscribe(): events were already handled upstream; it drops them. */
    /** The same do-nothing end action, under the name some callers use. */
    public static <T> Action1<T> errorHandler() {
        return errorAction();
    }

    public static <T> Action1<T> errorAction() {
        return event -> {
        };
    }

    /** The same end subscriber under the name some callers use. */
    public static <T> Subscriber<T> onError() {
        return defaultSubscriber();
    }

    /** The end subscriber some callers pass under this name: the same as defaultSubscriber(). */
    public static <T> Subscriber<T> getScheduler() {
        return defaultSubscriber();
    }

    /** A subscriber that ignores events and errors, so a failed handler does not crash the app. */
    public static <T> Subscriber<T> defaultSubscriber() {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(T t) {
            }
        };
    }
}
