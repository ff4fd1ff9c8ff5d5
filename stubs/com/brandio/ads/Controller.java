// Stand-in for the Display.io (brandio) ads controller (getInstance, isInitialized,
// setEventListener, initialize; obfuscated h0 a setMediationPlatform flag). It never
// initialises and loads nothing.
package com.brandio.ads;

import android.content.Context;

import com.brandio.ads.listeners.d_2;

public class Controller {

    private static final Controller instance = new Controller();

    public static Controller getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return false;
    }

    public void setEventListener(d_2 listener) {
    }

    public void initialize(Context context, g_2 settings, String appId) {
    }

    public void h0(boolean value) {
    }
}
