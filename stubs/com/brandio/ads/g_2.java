// Stand-in for Display.io's init settings (obfuscated g_2: e, d set consent values); it holds nothing.
package com.brandio.ads;

import com.brandio.ads.consent.CompliantState;

public class g_2 {

    public void e(boolean value) {
    }

    public void d(CompliantState state) {
    }
}
