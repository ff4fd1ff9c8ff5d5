// Stand-in for the purchases-updated listener (obfuscated p; d receives the update).
package com.android.billingclient.api;

import java.util.List;

public interface p {
    void d(h billingResult, List<m> purchases);
}
