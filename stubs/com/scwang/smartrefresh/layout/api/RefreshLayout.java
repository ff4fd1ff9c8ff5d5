// Stands for RefreshLayout of SmartRefreshLayout 1.x (not served for AndroidX) under its plain
// name: the type the refresh and load-more listeners receive. SmartRefreshLayout in this folder
// is its one implementation.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
