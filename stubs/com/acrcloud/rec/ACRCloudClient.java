// Stand-in for the ACRCloud SDK's recognition client ACRCloudClient (initWithConfig, startRecognize,
// release). There is no recognition service here: a started recognition ends at once with a result
// that matches nothing (a non-zero status code).
package com.acrcloud.rec;

import android.os.Handler;
import android.os.Looper;

public class ACRCloudClient {
    static final String NO_RESULT = "{\"status\":{\"code\":1,\"msg\":\"no result\"}}";

    private ACRCloudConfig config;

    public boolean initWithConfig(ACRCloudConfig config) {
        this.config = config;
        return config.acrcloudListener instanceof IACRCloudListener;
    }

    public boolean startRecognize() {
        if (config == null) return false;
        final IACRCloudListener listener = (IACRCloudListener) config.acrcloudListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(new ACRCloudResult(NO_RESULT)));
        return true;
    }

    public void release() {
        config = null;
    }
}
