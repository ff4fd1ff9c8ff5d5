// Stands for OnLoadMoreListener of SmartRefreshLayout 1.x under an obfuscated name (c.b, onLoadMore
// is a). Callers implement it as a(a.j) or as a(RefreshLayout); the layout calls a(a.j).
package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b {

    default void a(@NonNull j refreshLayout) {
        a((RefreshLayout) refreshLayout);
    }

    default void a(@NonNull RefreshLayout refreshLayout) {
    }
}
