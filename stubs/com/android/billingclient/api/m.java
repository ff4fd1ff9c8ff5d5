// Stand-in for a purchase (obfuscated m; j is its product id) and the purchases query result
// (m.b; b is the list).
package com.android.billingclient.api;

import java.util.List;

public class m {

    private final String sku;

    m(String sku) {
        this.sku = sku;
    }

    public String j() {
        return sku;
    }

    public static class b {
        private final List<m> purchases;

        b(List<m> purchases) {
            this.purchases = purchases;
        }

        public List<m> b() {
            return purchases;
        }
    }
}
