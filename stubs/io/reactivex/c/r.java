// Stands for io.reactivex.functions.Predicate under its obfuscated name c.r (the older naming).
package io.reactivex.c;

import io.reactivex.functions.Predicate;

public interface r<T> extends Predicate<T> {
}
