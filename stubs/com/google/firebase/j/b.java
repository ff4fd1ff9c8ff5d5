// Stand-in for Firebase Dynamic Links (FirebaseDynamicLinks) under its short obfuscated name
// com.google.firebase.j.b: d() is getInstance(), b(Intent) is getDynamicLink(Intent). No link
// service here: the answer is always "no dynamic link" (a null result).
package com.google.firebase.j;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class b {

    private static final b INSTANCE = new b();

    public static b d() {
        return INSTANCE;
    }

    public Task<c> b(Intent intent) {
        return Tasks.forResult(null);
    }
}
