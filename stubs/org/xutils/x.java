// Stand-in for xUtils3's entry class (xutils 3.9.0 is not served): Ext.init only keeps the
// application; nothing else of xUtils is used.
package org.xutils;

import android.app.Application;

public final class x {

    private static Application app;

    public static class Ext {

        public static void init(Application application) {
            app = application;
        }
    }
}
