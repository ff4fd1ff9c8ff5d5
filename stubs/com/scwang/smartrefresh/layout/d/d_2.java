// Stands for OnRefreshListener of SmartRefreshLayout 1.x under an obfuscated name (d.d, onRefresh
// is E0).
package com.scwang.smartrefresh.layout.d;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.b.j;

public interface d_2 {

    void E0(@NonNull j refreshLayout);
}
