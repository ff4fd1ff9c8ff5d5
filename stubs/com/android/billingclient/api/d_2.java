// Stand-in for the billing client under its obfuscated name d_2 (h newBuilder, l startConnection,
// k querySkuDetailsAsync, j queryPurchases). It connects at once, knows no products and holds no
// purchases: the user is unpaid.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;

public class d_2 {

    public static Builder h(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder c(p listener) {
            return this;
        }

        public Builder b() {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }

    public void l(f_2 listener) {
        listener.a(new h(0));
    }

    public void k(r params, s listener) {
        listener.c(new h(0), new ArrayList<q>());
    }

    public m.b j(String skuType) {
        return new m.b(new ArrayList<m>());
    }
}
