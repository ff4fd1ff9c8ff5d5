// Stands for org.reactivestreams.Subscriber under its short obfuscated name org.c.c.
package org.c;

public interface c<T> extends org.reactivestreams.Subscriber<T> {
}
