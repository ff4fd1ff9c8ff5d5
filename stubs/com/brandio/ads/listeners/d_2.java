// Stand-in for Display.io's SDK event listener (obfuscated d_2: a on error, b on init done).
package com.brandio.ads.listeners;

import com.brandio.ads.exceptions.DIOError;

public interface d_2 {
    void a(DIOError error);

    void b();
}
