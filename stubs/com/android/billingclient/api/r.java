// Stand-in for the product details query (obfuscated r; c newBuilder, a the builder with
// b skus, c type, a build).
package com.android.billingclient.api;

import java.util.List;

public class r {

    public static a c() {
        return new a();
    }

    public static class a {
        public a b(List<String> skus) {
            return this;
        }

        public a c(String type) {
            return this;
        }

        public r a() {
            return new r();
        }
    }
}
