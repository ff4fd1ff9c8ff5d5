// Stands for OnRefreshListener of SmartRefreshLayout 1.x under an obfuscated name (c.d).
package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;

public interface d {

    void onRefresh(@NonNull j refreshLayout);
}
