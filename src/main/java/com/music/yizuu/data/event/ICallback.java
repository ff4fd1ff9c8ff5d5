package com.music.yizuu.data.event;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of a DataSource request. It reports how long the request took to a listener, if one is
 * set.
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
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        reportTime();
    }

    private void reportTime() {
        if (listener != null) {
            listener.onResponseTime(System.currentTimeMillis() - startMillis);
        }
    }
}
