// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (push): there is no push
// service here, so no message or token ever arrives. j(token) and k(token) are the obfuscated
// names of the token callbacks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDeletedMessages() {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void j(String token) {
    }

    public void k(String token) {
    }
}
