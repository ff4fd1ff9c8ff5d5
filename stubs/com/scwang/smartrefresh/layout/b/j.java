// Stands for RefreshLayout of SmartRefreshLayout 1.x under an obfuscated name (b.j), the type
// the listeners d.b and d.d_2 receive.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface j extends RefreshLayout {
}
