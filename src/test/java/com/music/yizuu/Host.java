package com.music.yizuu;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * What Robolectric, as the app's host, must be told that a device does by itself: a bound
 * service hands its own binder to the caller. Each service of the manifest is created and its
 * binder registered, so bindService reaches the real service.
 */
public final class Host {

    private Host() {
    }

    @SuppressWarnings("unchecked")
    public static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo serviceInfo : info.services) {
            Class<? extends Service> type;
            try {
                type = (Class<? extends Service>) Class.forName(serviceInfo.name);
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            Intent intent = new Intent(app, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            IBinder binder = service.onBind(intent);
            if (binder != null) {
                Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                        intent, new ComponentName(app, type), binder);
            }
        }
    }

    /**
     * A device runs a service the app starts: waits (up to 60 s, as the app may start it from a
     * worker thread) for the started intent of the given action and runs it on a new service.
     */
    @SuppressWarnings("unchecked")
    public static Service runStartedService(String action) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 6000; i++) {
            Intent started = Shadows.shadowOf(app).getNextStartedService();
            if (started != null && action.equals(started.getAction())) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
            }
            if (started == null) {
                Thread.sleep(10);
            }
        }
        throw new AssertionError("no service started with " + action);
    }
}
