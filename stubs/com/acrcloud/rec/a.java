// Stand-in for the ACRCloud SDK's recognition client (obfuscated a: w init, K start, D release).
// There is no recognition service here: a started recognition ends at once with a result that
// matches nothing (a non-zero status code).
package com.acrcloud.rec;

import android.os.Handler;
import android.os.Looper;

public class a {
    static final String NO_RESULT = "{\"status\":{\"code\":1,\"msg\":\"no result\"}}";

    private ACRCloudConfig config;

    public boolean w(ACRCloudConfig config) {
        this.config = config;
        return config.d instanceof c;
    }

    public boolean K() {
        if (config == null) return false;
        final c listener = (c) config.d;
        new Handler(Looper.getMainLooper()).post(() -> listener.t(new b(NO_RESULT)));
        return true;
    }

    public void D() {
        config = null;
    }
}
