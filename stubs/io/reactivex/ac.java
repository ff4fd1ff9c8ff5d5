// Stands for io.reactivex.Observer under its short obfuscated name ac: onSubscribe gets the
// subscription as the obfuscated Disposable b.
package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.b;

public abstract class ac<T> implements Observer<T> {

    public abstract void onSubscribe(b d);

    @Override
    public final void onSubscribe(Disposable d) {
        onSubscribe(d instanceof b ? (b) d : new b() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        });
    }
}
