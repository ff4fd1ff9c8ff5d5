// Stand-in for the ACRCloud SDK's recognition client under its other short names (a_2: a init,
// c start, i release). As a, it recognises nothing: a started recognition ends at once with a
// result that matches nothing.
package com.acrcloud.rec;

import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private ACRCloudConfig config;

    public boolean a(ACRCloudConfig config) {
        this.config = config;
        return config.d instanceof c_2;
    }

    public boolean c() {
        if (config == null) return false;
        final c_2 listener = (c_2) config.d;
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new b_2(a.NO_RESULT)));
        return true;
    }

    public void i() {
        config = null;
    }
}
