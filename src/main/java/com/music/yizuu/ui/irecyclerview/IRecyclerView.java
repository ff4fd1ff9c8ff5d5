package com.music.yizuu.ui.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose pull-to-refresh and load-more can be switched off.
 */
public class IRecyclerView extends RecyclerView {

    private boolean refreshEnabled;
    private boolean loadMoreEnabled;

    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIAdapter(Adapter adapter) {
        setAdapter(adapter);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }
}
