// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in Google account's details.
// Google sign-in never signs anyone in here, so no instance is ever handed to the app.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    public String getId() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
