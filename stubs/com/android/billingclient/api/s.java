// Stand-in for the product details listener (obfuscated s; c receives the details).
package com.android.billingclient.api;

import java.util.List;

public interface s {
    void c(h billingResult, List<q> details);
}
