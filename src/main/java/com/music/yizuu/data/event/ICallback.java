package com.music.yizuu.data.event;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of a DataSource request. It reports how long the request took to a listener, if one is
 * set. Callers override either the Call/Response pair or the retrofit2.b/l pair.
 */
public class ICallback<T> implements Callback<T> {

    public interface OnGetResponseTime {
        void onResponseTime(long millis);
    }

    private OnGetResponseTime listener;
    private final long startMillis = System.currentTimeMillis();

    public void setListener(OnGetResponseTime listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        reportTime();
        onResponse(retrofit2.b.of(call), new retrofit2.l<>(response));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        reportTime();
        onFailure(retrofit2.b.of(call), t);
    }

    public void onResponse(retrofit2.b<T> call, retrofit2.l<T> response) {
    }

    public void onFailure(retrofit2.b<T> call, Throwable t) {
    }

    private void reportTime() {
        if (listener != null) {
            listener.onResponseTime(System.currentTimeMillis() - startMillis);
        }
    }
}
