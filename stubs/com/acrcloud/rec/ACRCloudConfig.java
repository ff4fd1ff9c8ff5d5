// Stand-in for the ACRCloud music recognition SDK's ACRCloudConfig (no recognition service can be
// had here), under the short field names the app sets: a host, b access key, c access secret,
// d the listener (c or c_2), e the device ids (d_2), g/h/i extra values, l the recorder settings,
// n the context. The stand-in clients (a, a_2) recognise nothing.
package com.acrcloud.rec;

import android.content.Context;

public class ACRCloudConfig {
    public String a;
    public String b;
    public String c;
    public Object d;
    public d_2 e;
    public String g;
    public String h;
    public String i;
    public b l = new b();
    public Context n;

    /** The recorder settings: a channels, b sample rate, f the recorder's switch. */
    public static class b {
        public int a;
        public int b;
        public boolean f;
    }
}
