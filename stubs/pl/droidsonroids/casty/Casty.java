// Stand-in for the Casty casting library's Casty: create(activity), F() the finished instance,
// setOnConnectChangeListener, getPlayer. Casting is a device: it finds none, so it never connects
// and the listener is never called.
package pl.droidsonroids.casty;

import android.app.Activity;

public class Casty {

    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }

    private final CastyPlayer player = new CastyPlayer();

    public static Casty create(Activity activity) {
        return new Casty();
    }

    public Casty F() {
        return this;
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
    }

    public CastyPlayer getPlayer() {
        return player;
    }
}
