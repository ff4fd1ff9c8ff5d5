/*
 * Base fragment for a list screen that shows one of three states: a loading view, a RecyclerView
 * or an error view. Once the activity exists it asks the subclass to load data through loadData
 * and passes the shared callback. That callback switches the visible state and then forwards the
 * result to the subclass's onDataLoaded or onLoadFailed hook. Subclasses supply the adapter and
 * may override the layout manager and whether load-more paging is on.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.R;
import com.music.yizuu.util.StringResources;

public abstract class BaseListFragment<T> extends BaseLayoutFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /** The search word a list was opened for, which its song menus are given (none by default). */
    protected String searchWord;
    Unbinder unbinder;
    @BindView(R.id.ijlc)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.ikzv)
    RecyclerView recyclerView;
    @BindView(R.id.iovp)
    View loading;
    @BindView(R.id.ioel)
    View error;
    @BindView(R.id.icrx)
    TextView tv_create_n;
    @BindView(R.id.igha)
    TextView tv_delete;
    @BindView(R.id.ijkl)
    TextView tv_addto;
    /**
     * One callback is handed to every loadData call, so the first load and each retry report
     * through the same path. Success always shows the list first. Failure uses the adapter's item
     * count to choose between the list and the error view.
     */
    protected DataCallback callback = new DataCallback<T>() {
        @Override
        public void onDataLoaded(final T data) {
            showContent();
            BaseListFragment.this.onDataLoaded(data);
        }

        @Override
        public void onLoadFailed(final String errorMsg) {
            showEmptyOrContent();
            BaseListFragment.this.onLoadFailed(errorMsg);
        }
    };
    private BaseQuickAdapter adapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null, which is why the show methods check
        // each view before touching it.
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    protected void initViews(View rootView) {
        showLoading();

        // Pull-to-refresh starts disabled, so a subclass that wants it must enable it again.
        mSwipeLayout.setEnabled(false);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData(callback);
            }
        });
        adapter = createAdapter();
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // The fragment registers as the load-more listener only when a subclass returns an adapter
        // and overrides isLoadMoreEnabled to return true. The class is abstract and does not
        // implement the listener method itself, so subclasses provide it.
        if (adapter != null && isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(this, recyclerView);
        }
        // These three labels are looked up by numeric index in StringResources, not from Android
        // string resources.
        tv_create_n.setText(StringResources.getInstance().getString(35));
        tv_delete.setText(StringResources.getInstance().getString(661));
        tv_addto.setText(StringResources.getInstance().getString(308));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load once the activity exists; a tap on the error view repeats this
        // same call.
        loadData(callback);
    }

    protected void showContent() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    protected void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps existing items visible when the adapter has any, and shows the error view only when it
     * has none. For example, a failed refresh over 10 loaded items hides loading and leaves the
     * list up, while a failure with 0 items hides the list and shows the error view. With no
     * adapter set, the list stays visible and the error view hidden.
     */
    protected void showEmptyOrContent() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
        } else if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (error != null) {
            if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() <= 0) {
                error.setVisibility(View.VISIBLE);
            } else {
                error.setVisibility(View.GONE);
            }
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected abstract BaseQuickAdapter createAdapter();

    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return com.music.yizuu.R.layout.t25size_retry;
    }

    protected abstract void loadData(DataCallback callback);

    protected abstract void onDataLoaded(T data);

    protected abstract void onLoadFailed(String errorMsg);

    /**
     * Result channel between a subclass's loader and this fragment; only onDataLoaded and
     * onLoadFailed must be implemented, and the other names forward to them.
     */
    interface DataCallback<T> {
        void onDataLoaded(T data);

        void onLoadFailed(String errorMsg);

        // The subclasses report under these names too.
        default void onSuccess(T data) {
            onDataLoaded(data);
        }

        default void onFailure(String errorMsg) {
            onLoadFailed(errorMsg);
        }

        default void onFailed(String errorMsg) {
            onLoadFailed(errorMsg);
        }

        default void onLoaded(T data) {
            onDataLoaded(data);
        }
    }
}
