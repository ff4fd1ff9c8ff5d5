// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData under its short obfuscated name
// com.google.firebase.j.c: c() is getLink().
package com.google.firebase.j;

import android.net.Uri;

public class c {

    private final Uri link;

    public c(Uri link) {
        this.link = link;
    }

    public Uri c() {
        return link;
    }
}
