package com.music.yizuu.data.newnet;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of a RequestSources request: the body, parsed into the bean this class's type
 * argument names, goes to onSuccess; an error to onFailure; onFinish follows either.
 */
public abstract class ApiCallback2<T> extends DisposableSubscriber<T> {

    public abstract void onSuccess(T model);

    public void onFailure(String message) {
    }

    public void onFinish() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(T value) {
        onSuccess(value instanceof Http.Body ? (T) ((Http.Body) value).as(this, ApiCallback2.class) : value);
    }

    @Override
    public void onError(Throwable t) {
        onFailure(String.valueOf(t.getMessage()));
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
