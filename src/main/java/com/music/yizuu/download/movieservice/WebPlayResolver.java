package com.music.yizuu.download.movieservice;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * The movie player's web source: finds the media its player page plays. The page is read and
 * searched (LinkResolver) instead of being run in the given WebView; its player source is a
 * stream of kind 1. release() drops a pending answer.
 */
public class WebPlayResolver extends LinkResolver {

    private static WebPlayResolver instance;

    public interface Callback {
        void onResolveType(int type);

        void onResolved(String url, int type);

        void onFailed(String message);
    }

    public static synchronized WebPlayResolver getInstance() {
        if (instance == null) {
            instance = new WebPlayResolver();
        }
        return instance;
    }

    public void resolve(WebView webView, String id, String method, String pageUrl, String referer, final Callback callback) {
        resolve(id, TextUtils.isEmpty(method) ? "GET" : method, pageUrl, referer, new LinkResolverListener() {
            @Override
            public void onResolved(String url) {
                callback.onResolveType(1);
                callback.onResolved(url, 1);
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(message);
            }

            @Override
            public void onStatus(int status) {
            }
        });
    }

    public void release() {
        cancel();
    }
}
