// Stands for org.reactivestreams.Subscriber under its short obfuscated name g.c.c.
package g.c;

public interface c<T> extends org.reactivestreams.Subscriber<T> {
}
