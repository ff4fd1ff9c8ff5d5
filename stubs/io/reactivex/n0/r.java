// Stands for io.reactivex.functions.Predicate under its obfuscated name n0.r.
package io.reactivex.n0;

import io.reactivex.functions.Predicate;

public interface r<T> extends Predicate<T> {
}
