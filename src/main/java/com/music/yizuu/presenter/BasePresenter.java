/*
 * Holds a view reference for presenters and tracks RxJava 1 subscriptions and RxJava 2 disposables
 * so they can be cancelled together. The constructor attaches the view, which fires the
 * onViewAttached hook; detachView drops the view and cancels what was tracked. The subscribeOnIo
 * overloads run work on the io scheduler and deliver results on the Android main thread.
 */
package com.music.yizuu.presenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V> {
    private CompositeSubscription subscriptions;
    /**
     * Null after detachView, so callbacks that arrive later must check it before use.
     */
    public V view;

    public BasePresenter(V mView) {
        // onViewAttached runs from this constructor, before any subclass field initialisers have
        // run.
        attachView(mView);
    }

    protected void addSubscription(Subscription subScription) {
        // Null subscriptions are ignored; the composite is created lazily on first add.
        if (subScription == null) return;
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subScription);
    }
    private io.reactivex.disposables.CompositeDisposable disposables;

    public void addDisposable(io.reactivex.disposables.Disposable sub) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(sub);
    }

    /**
     * Does the same as addDisposable.
     */
    public void trackDisposable(io.reactivex.disposables.Disposable sub) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(sub);
    }

    public void attachView(V mView) {
        view = mView;
        onViewAttached();
    }

    public void detachView() {
        view = null;
        clearSubscriptions();
    }

    protected void onViewAttached() {

    }

    public void clearSubscriptions() {
        // An empty composite is left as it is; disposables are cleared, which disposes them and
        // keeps the container usable.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
        if(disposables != null){
            disposables.clear();
        }
    }

    public void subscribeOnIo(Observable observable, Subscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // The returned Subscription is tracked, so detachView cancels it.
        subscriptions.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public <T> void subscribeOnIo(io.reactivex.Flowable<T> observable, org.reactivestreams.Subscriber<T> subscriber) {
        // Subscribes directly, so nothing from this call is added to disposables.
        observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
}
