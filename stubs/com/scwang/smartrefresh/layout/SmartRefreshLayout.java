// Thin alias: SmartRefreshLayout 1.x under its old package, handing on to scwang90's
// refresh-layout-kernel 2.1.0 (com.scwang.smart.refresh.layout.SmartRefreshLayout).
// The short names are the obfuscated member names the callers use.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.d.b;
import com.scwang.smartrefresh.layout.d.d_2;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements j,
        com.scwang.smartrefresh.layout.api.RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setOnRefreshListener */
    public j i0(d_2 listener) {
        setOnRefreshListener(listener);
        return this;
    }

    /** setOnLoadMoreListener */
    public j e0(b listener) {
        setOnLoadMoreListener(listener);
        return this;
    }

    /** finishRefresh */
    public j N() {
        finishRefresh();
        return this;
    }

    /** finishLoadMore */
    public j p() {
        finishLoadMore();
        return this;
    }

    /** setNoMoreData */
    public j a(boolean noMoreData) {
        setNoMoreData(noMoreData);
        return this;
    }

    /** autoRefresh */
    public boolean X() {
        return autoRefresh();
    }

    /** setOnRefreshListener */
    public j a(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        setOnRefreshListener(listener);
        return this;
    }

    /** setOnLoadMoreListener */
    public j a(com.scwang.smartrefresh.layout.c.b listener) {
        setOnLoadMoreListener(listener);
        return this;
    }

    /** finishRefresh */
    public j c() {
        finishRefresh();
        return this;
    }

    /** finishLoadMore */
    public j d() {
        finishLoadMore();
        return this;
    }

    /** setNoMoreData */
    public j t(boolean noMoreData) {
        setNoMoreData(noMoreData);
        return this;
    }
}
