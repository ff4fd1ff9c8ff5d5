// Stand-in for the Casty casting library's Casty (obfuscated b): n() is create(activity), F() the
// finished instance, z() setOnConnectChangeListener, s() the player. Casting is a device: it finds
// none, so it never connects and the listener is never called.
package pl.droidsonroids.casty;

import android.app.Activity;

public class b {

    public interface e_2 {
        void onConnected();

        void onDisconnected();
    }

    private final c player = new c();

    public static b n(Activity activity) {
        return new b();
    }

    public b F() {
        return this;
    }

    public void z(e_2 listener) {
    }

    public c s() {
        return player;
    }
}
