// Thin alias: OnLoadMoreListener of SmartRefreshLayout 1.x (obfuscated name, onLoadMore is a),
// handing on to refresh-layout-kernel 2.1.0's OnLoadMoreListener.
package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b extends OnLoadMoreListener {

    void a(@NonNull RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        a((RefreshLayout) refreshLayout);
    }
}
