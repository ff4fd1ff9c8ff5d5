// Stand-in for the ACRCloud SDK's device-id provider (obfuscated d_2): the app hands in its ids,
// which the stand-in client never sends anywhere.
package com.acrcloud.rec;

public interface d_2 {
    String a();

    String b();

    String c();

    default String d() {
        return null;
    }

    default String getDeviceId() {
        return "";
    }
}
