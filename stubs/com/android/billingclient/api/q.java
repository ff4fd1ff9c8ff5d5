// Stand-in for a product's details (obfuscated q); the stand-in client returns none.
package com.android.billingclient.api;

public class q {
}
