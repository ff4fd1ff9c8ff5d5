// Thin alias: RefreshLayout of SmartRefreshLayout 1.x under its plain name, the layout interface
// of scwang90's refresh-layout-kernel 2.1.0.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
