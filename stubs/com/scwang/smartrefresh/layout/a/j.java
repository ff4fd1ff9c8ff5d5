// Stands for RefreshLayout of SmartRefreshLayout 1.x under an obfuscated name (a.j), the type
// the listeners c.b and c.d receive.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface j extends RefreshLayout {
}
