// Stand-in for the billing connection listener (obfuscated f_2: a setup finished, b disconnected).
package com.android.billingclient.api;

public interface f_2 {
    void a(h billingResult);

    void b();
}
