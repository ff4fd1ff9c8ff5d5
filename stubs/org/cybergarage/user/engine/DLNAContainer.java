// Stand-in for the Cybergarage DLNA library's device list (casting): no device is ever found, so
// the list stays empty.
package org.cybergarage.user.engine;

public class DLNAContainer {

    private static final DLNAContainer INSTANCE = new DLNAContainer();

    public static DLNAContainer getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
