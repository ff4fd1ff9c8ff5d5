// Stand-in for the JPush SDK's JCommonService (push): there is no push server here, so the
// service binds nothing and receives nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
