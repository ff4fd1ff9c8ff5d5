package com.music.yizuu.presenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the subscriptions to end when the view detaches.
 */
public abstract class BasePresenter<V> {
    private CompositeSubscription subscriptions;
    public V view;

    public BasePresenter(V mView) {
        // Runs onViewAttached from this constructor, before any subclass fields are initialised.
        attachView(mView);
    }

    protected void addSubscription(Subscription subScription) {
        // Null is ignored; the holder is created on first use.
        if (subScription == null) return;
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.a(subScription);
    }
    private io.reactivex.disposables.a disposables;

    public void addDisposable(io.reactivex.disposables.b sub) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.a();
        }
        disposables.b(sub);
    }

    /**
     * Same as addDisposable.
     */
    public void trackDisposable(io.reactivex.disposables.b sub) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.a();
        }
        disposables.b(sub);
    }

    public void attachView(V mView) {
        view = mView;
        onViewAttached();
    }

    public void detachView() {
        // The view is cleared first, then the held subscriptions.
        view = null;
        clearSubscriptions();
    }

    protected void onViewAttached() {

    }

    public void clearSubscriptions() {
        if (subscriptions != null && subscriptions.d()) {
            subscriptions.unsubscribe();
        }
        if(disposables != null){
            disposables.e();
        }
    }

    public void subscribeOnIo(Observable observable, Subscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.a(
            observable
                .M4(Schedulers.io())
                .Y2(AndroidSchedulers.c())
                .H4(subscriber));
    }

    /**
     * Nothing here is kept, so clearSubscriptions has no handle on this subscription.
     */
    public <T> void subscribe2(io.reactivex.i<T> observable, g.c.c<T> cVar) {
        observable
                .D5(io.reactivex.r0.a.c())
                .D3(io.reactivex.l0.e.a.b())
                .subscribe(cVar);

    }
}
