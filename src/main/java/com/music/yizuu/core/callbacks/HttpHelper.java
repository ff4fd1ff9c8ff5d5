package com.music.yizuu.core.callbacks;

import android.util.Log;

import com.music.yizuu.data.newnet.BaseUrl;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP checks run on a worker thread.
 */
public class HttpHelper {

    /**
     * Opens url (through the base URL setting) with a HEAD request and answers its size and type as
     * JSON ({"code", "contentLength", "contentType"}), or null when it can't be reached or fails.
     */
    public static String testConnectionWithTag(String tag, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(BaseUrl.page(url)).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.d(tag, "testConnection " + url + " -> " + code);
                return null;
            }
            String type = connection.getContentType();
            return "{\"code\":" + code + ",\"contentLength\":" + connection.getContentLengthLong()
                    + ",\"contentType\":\"" + (type == null ? "" : type) + "\"}";
        } catch (Exception e) {
            Log.d(tag, "testConnection " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
