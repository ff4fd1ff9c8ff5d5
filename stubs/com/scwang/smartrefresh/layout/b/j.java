// Thin alias: RefreshLayout of SmartRefreshLayout 1.x (obfuscated name), the layout interface of
// scwang90's refresh-layout-kernel 2.1.0.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface j extends RefreshLayout {
}
