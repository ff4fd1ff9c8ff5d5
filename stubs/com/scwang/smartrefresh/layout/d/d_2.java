// Thin alias: OnRefreshListener of SmartRefreshLayout 1.x (obfuscated name, onRefresh is E0),
// handing on to refresh-layout-kernel 2.1.0's OnRefreshListener.
package com.scwang.smartrefresh.layout.d;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.b.j;

public interface d_2 extends OnRefreshListener {

    void E0(@NonNull j refreshLayout);

    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
        E0((j) refreshLayout);
    }
}
