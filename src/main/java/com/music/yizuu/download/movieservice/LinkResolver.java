package com.music.yizuu.download.movieservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.data.newnet.Http;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds the media URL of an episode on its source page: the page is fetched and the first player
 * source ("file":"…", else "videoUrl":"…") is the answer. Listeners hear on the main thread; after
 * cancel(), or once another resolve() starts, the earlier listener hears nothing.
 */
public class LinkResolver {

    private static final Pattern[] SOURCES = {
            Pattern.compile("\"file\"\\s*:\\s*\"([^\"]+)\""),
            Pattern.compile("\"videoUrl\"\\s*:\\s*\"([^\"]+)\"")};

    public interface LinkResolverListener {
        void onResolved(String url);

        void onFailed(String message);

        void onStatus(int status);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Call call;
    /** The request whose listener may still hear; null after cancel(). */
    private volatile Object active;

    /**
     * id names the episode in messages; referer, when given, goes with the request.
     */
    public void resolve(final String id, String method, String pageUrl, String referer, final LinkResolverListener listener) {
        final Object pending = new Object();
        active = pending;
        Request.Builder request = new Request.Builder().url(BaseUrl.page(pageUrl)).method(method, null);
        if (!TextUtils.isEmpty(referer)) {
            request.header("Referer", referer);
        }
        call = Http.CLIENT.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                post(pending, () -> listener.onFailed(id + ": " + e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                final int status = response.code();
                final String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    post(pending, () -> listener.onFailed(id + ": " + e.getMessage()));
                    return;
                }
                response.close();
                post(pending, () -> {
                    listener.onStatus(status);
                    String url = status == 200 ? find(body) : null;
                    if (url == null) {
                        listener.onFailed(id + ": no source (" + status + ")");
                    } else {
                        listener.onResolved(url);
                    }
                });
            }
        });
    }

    public void cancel() {
        active = null;
        if (call != null) {
            call.cancel();
        }
    }

    static String find(String page) {
        for (Pattern p : SOURCES) {
            Matcher m = p.matcher(page);
            if (m.find()) {
                return m.group(1).replace("\\/", "/");
            }
        }
        return null;
    }

    private void post(Object request, Runnable r) {
        main.post(() -> {
            if (request == active) {
                r.run();
            }
        });
    }
}
