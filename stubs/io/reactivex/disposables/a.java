// Stands for io.reactivex.disposables.CompositeDisposable under its obfuscated name a (the real
// class is final, so this hands on to one): b() adds, e() clears.
package io.reactivex.disposables;

public class a implements Disposable {
    private final CompositeDisposable composite = new CompositeDisposable();

    public boolean b(Disposable disposable) {
        return composite.add(disposable);
    }

    public void e() {
        composite.clear();
    }

    @Override
    public void dispose() {
        composite.dispose();
    }

    @Override
    public boolean isDisposed() {
        return composite.isDisposed();
    }
}
