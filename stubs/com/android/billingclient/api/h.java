// Stand-in for the billing result (obfuscated h; b is the response code, 0 meaning OK).
package com.android.billingclient.api;

public class h {

    private final int responseCode;

    h(int responseCode) {
        this.responseCode = responseCode;
    }

    public int b() {
        return responseCode;
    }
}
