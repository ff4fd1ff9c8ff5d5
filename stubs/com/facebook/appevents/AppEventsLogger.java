// Stand-in for the Facebook SDK's AppEventsLogger (analytics): events are dropped, nothing is sent.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}
