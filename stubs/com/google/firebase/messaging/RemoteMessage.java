// Stand-in for Firebase Cloud Messaging's RemoteMessage (push): a message that never arrives here.
package com.google.firebase.messaging;

public class RemoteMessage {
}
