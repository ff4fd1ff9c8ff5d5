// Stands for com.jakewharton.rxbinding2.view.RxView (rxbinding 2.2.0) under its short obfuscated
// name a.o: d is clicks, and the stream it gives has throttleFirst and subscribe under the names
// callers call (m, j). Hands on to the real RxView.
package com.jakewharton.rxbinding2.a;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class o {

    public static Stream<Object> d(View view) {
        return new Stream<>(RxView.clicks(view));
    }

    public static class Stream<T> extends Observable<T> {
        private final ObservableSource<T> source;

        Stream(ObservableSource<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            source.subscribe(observer);
        }

        public Stream<T> m(long window, TimeUnit unit) {
            return new Stream<>(throttleFirst(window, unit));
        }

        public Disposable j(Consumer<? super T> onNext) {
            return subscribe(onNext);
        }
    }
}
