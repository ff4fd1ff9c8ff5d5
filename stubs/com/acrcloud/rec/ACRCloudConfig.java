// Stand-in for the ACRCloud music recognition SDK's ACRCloudConfig (no recognition service can be
// had here), with the fields the app sets: host, access key and secret, the listener, the device
// ids (e, d_2), the three *Auto values, the recorder settings and the context. The stand-in client
// (ACRCloudClient) recognises nothing.
package com.acrcloud.rec;

import android.content.Context;

public class ACRCloudConfig {
    public String host;
    public String accessKey;
    public String accessSecret;
    public Object acrcloudListener;
    public d_2 e;
    public String hostAuto;
    public String accessKeyAuto;
    public String accessSecretAuto;
    public RecorderConfig recorderConfig = new RecorderConfig();
    public Context context;

    /** The recorder settings: channels, sample rate, and whether volume callbacks are made. */
    public static class RecorderConfig {
        public int channels;
        public int rate;
        public boolean isVolumeCallback;
    }
}
