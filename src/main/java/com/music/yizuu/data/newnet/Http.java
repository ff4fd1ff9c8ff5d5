package com.music.yizuu.data.newnet;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The Retrofit client of DataSource and RequestSources, on the base URL setting (BaseUrl), with
 * callbacks on the main thread.
 */
public final class Http {

    public static final Gson GSON = new Gson();

    /** The HTTP client of every backend call: each URL goes through the base URL setting. */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(BaseUrl.page(request.url().toString())).build());
            })
            .build();

    private static ApiService service;
    private static String serviceBase;

    private Http() {
    }

    public static synchronized ApiService service() {
        String base = BaseUrl.get();
        if (service == null || !base.equals(serviceBase)) {
            Handler main = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(CLIENT)
                    .callbackExecutor(main::post)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            serviceBase = base;
        }
        return service;
    }

    /** name/value pairs as a map of texts; a value that is not a text or number goes as JSON. */
    public static Map<String, String> params(Object... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            map.put((String) pairs[i], value == null ? ""
                    : value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                    ? value.toString() : GSON.toJson(value));
        }
        return map;
    }

    /** The type argument a callback's class gives to its generic base class, or fallback. */
    public static Type typeOf(Object callback, Class<?> base, Type fallback) {
        for (Class<?> c = callback.getClass(); c != null && c != base; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && base.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : fallback;
            }
        }
        return fallback;
    }

    /** A response body not yet parsed: the subscriber parses it into the type it names. */
    public static final class Body {
        final String text;
        final Type fallback;

        Body(String text, Type fallback) {
            this.text = text;
            this.fallback = fallback;
        }

        /** The body parsed into the type argument the subscriber gives its base class. */
        public Object as(Object subscriber, Class<?> base) {
            return parse(text, typeOf(subscriber, base, fallback));
        }
    }

    /** Parses body text into type; a String type takes the text as it is. */
    public static Object parse(String text, Type type) {
        return type == String.class ? text : GSON.fromJson(text, type);
    }
}
