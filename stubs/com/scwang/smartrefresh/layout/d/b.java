// Stands for OnLoadMoreListener of SmartRefreshLayout 1.x under an obfuscated name (d.b,
// onLoadMore is v0).
package com.scwang.smartrefresh.layout.d;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.b.j;

public interface b {

    void v0(@NonNull j refreshLayout);
}
