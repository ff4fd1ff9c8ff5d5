// Stand-in for the app's wrapper of Google Sign-In (GoogleSignInClient and its sign-in screen).
// Google sign-in never signs anyone in: nobody is signed in, signIn opens nothing, and a result
// carries no account.
package com.music.yizuu.util;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleSignInHelper {

    public static GoogleSignInHelper create(Activity activity) {
        return new GoogleSignInHelper();
    }

    public boolean isSignedIn() {
        return false;
    }

    public void signOut() {
    }

    public void signIn(int requestCode) {
    }

    public GoogleSignInAccount getAccount(Intent data) {
        return null;
    }
}
