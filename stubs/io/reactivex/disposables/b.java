// Stands for io.reactivex.disposables.Disposable under its obfuscated name b.
package io.reactivex.disposables;

public interface b extends Disposable {
}
