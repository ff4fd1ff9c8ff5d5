/*
 * Receives Firebase Cloud Messaging callbacks and writes a debug log line for each one after
 * passing it to the base service. The token callbacks j and k also log the token they receive. A
 * helper turns a message's string data map into a PushMessage.
 */
package com.music.yizuu.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.music.yizuu.data.bean.PushMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Copies each of the five known keys into the PushMessage only when it is present, so absent
     * keys leave the bean's defaults. "type" is read as an int, so a non-numeric value throws. On
     * a JSONException the fields set so far are kept and that message is returned, and null comes
     * back only if the failure happens before the PushMessage exists.
     */
    private PushMessage parseRemoteData(Map<String, String> data) {
        PushMessage message = null;
        try {
            JSONObject obj = new JSONObject(data);
            message = new PushMessage();
            if (obj.has("flag")) {
                message.setFlag(obj.getString("flag"));
            }
            if (obj.has("pid")) {
                message.setPid(obj.getString("pid"));
            }
            if (obj.has("sid")) {
                message.setSid(obj.getString("sid"));
            }
            if (obj.has("songname")) {
                message.setSongname(obj.getString("songname"));
            }
            if (obj.has("type")) {
                message.setType(obj.getInt("type"));
            }
        } catch (JSONException ex) {
        }
        return message;
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("MyFirebase", "Refreshed token: ");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("MyFirebase", "Refreshed token: ");
    }

    @Override
    public void j(String token) {
        super.j(token);
        Log.d("MyFirebase", "Refreshed token: " + token);
    }

    @Override
    public void k(String token) {
        super.k(token);
        Log.d("MyFirebase", "Refreshed token: " + token);
    }
}
