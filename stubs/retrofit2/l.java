// Stands for retrofit2.Response under its short obfuscated name l: hands on to a real Response
// with the members named as callers call them (a = body, g = isSuccessful).
package retrofit2;

public final class l<T> {
    private final Response<T> response;

    public l(Response<T> response) {
        this.response = response;
    }

    public T a() {
        return response.body();
    }

    public boolean g() {
        return response.isSuccessful();
    }
}
