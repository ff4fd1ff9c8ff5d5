// Stand-in for the Display.io (brandio) ads controller (obfuscated members: G getInstance,
// T isInitialized, i0 setEventListener, R initialize, h0 setMediationPlatform flag). It never
// initialises and loads nothing.
package com.brandio.ads;

import android.content.Context;

import com.brandio.ads.listeners.d_2;

public class Controller {

    private static final Controller instance = new Controller();

    public static Controller G() {
        return instance;
    }

    public boolean T() {
        return false;
    }

    public void i0(d_2 listener) {
    }

    public void R(Context context, g_2 settings, String appId) {
    }

    public void h0(boolean value) {
    }
}
