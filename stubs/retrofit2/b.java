// Stands for retrofit2.Call under its short obfuscated name b: a Call that hands on to a real one.
package retrofit2;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;

public interface b<T> extends Call<T> {

    static <T> b<T> of(final Call<T> call) {
        if (call instanceof b) {
            return (b<T>) call;
        }
        return new b<T>() {
            public Response<T> execute() throws IOException { return call.execute(); }
            public void enqueue(Callback<T> callback) { call.enqueue(callback); }
            public boolean isExecuted() { return call.isExecuted(); }
            public void cancel() { call.cancel(); }
            public boolean isCanceled() { return call.isCanceled(); }
            public Call<T> clone() { return of(call.clone()); }
            public Request request() { return call.request(); }
            public Timeout timeout() { return call.timeout(); }
        };
    }
}
