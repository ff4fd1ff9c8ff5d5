// Stands for io.reactivex.functions.Consumer under its obfuscated name c.g (the older naming).
package io.reactivex.c;

import io.reactivex.functions.Consumer;

public interface g<T> extends Consumer<T> {
}
