// Thin alias: OnLoadMoreListener of SmartRefreshLayout 1.x (obfuscated name, onLoadMore is v0),
// handing on to refresh-layout-kernel 2.1.0's OnLoadMoreListener.
package com.scwang.smartrefresh.layout.d;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.b.j;

public interface b extends OnLoadMoreListener {

    void v0(@NonNull j refreshLayout);

    @Override
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        v0((j) refreshLayout);
    }
}
