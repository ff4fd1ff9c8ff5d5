/*
 * Shows a paged grid of movies fetched from the home-list API, with pull-to-refresh, load more and
 * a retry button. ButterKnife binds the fragment's views in onCreateView and releases them in
 * onDestroyView. onActivityCreated then reads the saved source preference, builds the grid and
 * starts the first request. A shared page counter drives every request: refresh and retry reset it
 * to 1, load more raises it, and a failed later page lowers it again. Each answer either replaces
 * the list (page 1) or appends to it, then hands the whole list and the response's vreg value to
 * the adapter.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.MovieResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.mvc.utils.JsonUtils;
import com.music.yizuu.ui.adapter.MovieAdapter;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.SharedPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound view fields are null before onCreateView and after onDestroyView, which is why the request
 * callbacks check ly_progress before touching any view.
 */
public class MovieListFragment extends BaseInitialFragment implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rcyv)
    RecyclerView rcyv;
    @BindView(R.id.ly_progress)
    View ly_progress;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.ly_no_data)
    View ly_no_data;
    @BindView(R.id.ll_adcontainer)
    LinearLayout ll_adcontainer;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * A single list handed to the adapter through updateData; it is cleared only when page 1
     * succeeds, so later pages accumulate in it.
     */
    private List<MovieResponse.wwbtech_MainMovieReviewBean2> movieList;
    private MovieAdapter adapter;
    /**
     * One-based page for the next request; loadData sends it, and the callbacks compare against it
     * to spot answers that arrive too late.
     */
    private int page = 1;
    private String source;
    Unbinder unbinder;
    /**
     * Number of items asked for with each page.
     */
    private int pageSize = 30;
    /**
     * Once the close icon is tapped this stays true for the life of this fragment instance.
     */
    private boolean adClosed = false;
    /**
     * The vreg value from the latest non-empty response, passed to the adapter together with the
     * list.
     */
    private String reviewVersion;

    /**
     * Attaches an empty argument bundle, so getArguments() is non-null for this fragment.
     */
    public static MovieListFragment newInstance() {
        Bundle args = new Bundle();
        MovieListFragment fragment = new MovieListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f26nt_movie, container, false);

        // Binding must happen here, before onActivityCreated, because initViews and loadData use
        // the bound views; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty or missing preference leaves source unchanged, which is null on a new fragment.
        String stringPref = (String) SharedPrefs.get(getContext(), "source", "");
        if (!TextUtils.isEmpty(stringPref)) {
            source = stringPref;
        }

        // initViews must run first, because loadData's callbacks use movieList and adapter, which
        // initViews creates.
        initViews();
        loadData();
    }

    private void initViews() {
        movieList = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Load more starts switched off, so until it is enabled only pull-to-refresh makes the
        // layout start a request.
        smartRefreshLayout.setEnableLoadMore(false);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen item views cached instead of rebinding them on scroll.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        // Three columns, with one movie per cell.
        GridLayoutManager manager = new GridLayoutManager(sourceType, 3);
        rcyv.setLayoutManager(manager);

        adapter = new MovieAdapter(sourceType);
        rcyv.setAdapter(adapter);

        // Only sets the flag; this listener hides nothing itself.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adClosed = true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateView never ran; unbinding nulls every bound field, and the request
        // callbacks rely on that.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void onResumeExtra() {
    }

    /**
     * Shows the progress view and hides retry while the request runs. The page asked for decides
     * whether the result replaces or extends the list; an answer that comes after another page
     * was asked for (a refresh during a load more) is dropped.
     */
    private void loadData() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);

        final int requestedPage = page;
        ApiClient.requestHomeList(page, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String responseBodyString) {
                // A null ly_progress means the view was unbound after the request started, so the
                // callback touches no view.
                if (ly_progress == null || requestedPage != page) {
                    return;
                }
                ly_progress.setVisibility(View.GONE);
                ly_no_data.setVisibility(View.GONE);
                finishRefresh();
                // Passing true only ends the load-more animation; setNoMoreData is not called.
                finishLoading(true);
                // Page 1 clears the list before parsing, so a page-1 answer with no items leaves
                // the grid empty behind the no-data view.
                if (page == 1) {
                    movieList.clear();
                }

                MovieResponse movieResponse = JsonUtils.fromJson(responseBodyString, MovieResponse.class);

                // Only a non-empty infolist updates vreg and the adapter; an empty later page
                // changes nothing on screen.
                if (movieResponse != null && movieResponse.data.infolist != null && movieResponse.data.infolist.size() > 0) {
                    reviewVersion = movieResponse.data.vreg;
                    appendMovies(movieResponse.data.infolist);
                    refreshAdapter();
                    if (page == 2 && adClosed) {
                    }
                } else {
                    if (page == 1) {
                        ly_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String responseBodyString) {
                if (ly_progress == null || requestedPage != page) {
                    return;
                }
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoading(true);

                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }

                // A failed later page keeps the items already shown and is asked for again by the
                // next load more. Only a failed first page shows the no-data view.
                if (page == 1) {
                    ly_no_data.setVisibility(View.VISIBLE);
                } else {
                    page--;
                }
            }
        });
    }

    private void appendMovies(List<MovieResponse.wwbtech_MainMovieReviewBean2> movies) {
        movieList.addAll(movies);
    }


    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * The flag works inversely: only false marks the layout as having no more data, and both
     * callers pass true.
     */
    private void finishLoading(boolean noMoreData) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!noMoreData) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * Hands over the full accumulated list each time and redraws every item, not only the newly
     * added ones.
     */
    private void refreshAdapter() {
        adapter.updateData(movieList, reviewVersion);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before loadData so that the request and the stale-answer check both see the new
        // value.
        page++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 also makes any later-page answer still in flight stale.
        page = 1;
        loadData();
    }

    @OnClick(R.id.btn_retry)
    public void retryClick() {
        // Retry always restarts from page 1, even after a later page failed, so a successful retry
        // clears and reloads the whole list.
        page = 1;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty hook here, run on each resume.
        onResumeExtra();
    }

    @Override
    public void updateTexts() {
        // Reads both strings from AppContextHolder on every call, so calling it again reapplies
        // the current texts; the views must already be bound.
        tv_progress.setText(AppContextHolder.getString(R.string.text_loading));
        btnRetry.setText(AppContextHolder.getString(R.string.retry));
    }
}
