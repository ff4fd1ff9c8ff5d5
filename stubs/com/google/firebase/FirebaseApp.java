// Stand-in for Firebase core (com.google.firebase:firebase-common): no Firebase project is
// reachable here, so initialising only records that it was asked for.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
