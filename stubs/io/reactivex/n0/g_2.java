// Stands for io.reactivex.functions.Consumer under its obfuscated name (n0.g, kept apart from
// other g's as g_2).
package io.reactivex.n0;

import io.reactivex.functions.Consumer;

public interface g_2<T> extends Consumer<T> {
}
