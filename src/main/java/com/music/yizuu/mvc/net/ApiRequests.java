package com.music.yizuu.mvc.net;

import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;

/**
 * Radio search, as RadioSearchFragment calls it: the backend's radio list filtered by the word.
 */
public class ApiRequests {
    public static void searchRadio(Object word, Object page, Object pageSize, Object country, ResponseCallback cb) {
        ApiClient.fetchRadios(word, page, pageSize, country, cb);
    }
}
