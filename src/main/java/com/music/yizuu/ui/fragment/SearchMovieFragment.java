/*
 * Shows movie search results for one search word in a three-column grid inside a
 * SmartRefreshLayout. onActivityCreated reads the word from the arguments, sets up the views and
 * requests page 1. Each successful response with results is appended to movies and pushed to the
 * adapter, and an analytics event records whether results came back. The page field is shared by
 * the request, load-more, refresh and retry paths, and each sets it before calling loadMovies.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.music.yizuu.data.bean.SearchMovieResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.adapter.SearchMovieAdapter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.StringResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as both listeners of the refresh layout. onLoadMore loads the next page and onRefresh
 * reloads page 1.
 */
public class SearchMovieFragment extends BaseInitialFragment implements OnLoadMoreListener, OnRefreshListener {

  /**
   * Results accumulated across pages; the list is cleared when page 1 succeeds.
   */
  private List<SearchMovieResponse.SearchMovieDetailBean2> movies;

  private int page = 1;
  private int pageSize = 30;
  /**
   * The word stored under the "SEARCH_WORD" argument. It is used for the request, as the adapter's
   * keyword and in analytics.
   */
  private String searchWord;

  private SearchMovieAdapter adapter;

  public static SearchMovieFragment newInstance(String searchWord) {
    Bundle args = new Bundle();
    args.putString("SEARCH_WORD", searchWord);
    SearchMovieFragment fragment = new SearchMovieFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.v14open_referable, container, false);
    unbinder = ButterKnife.bind(this, inflate);
    return inflate;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Read before initViews, which passes the word to the adapter.
    if (getArguments() != null) {
      searchWord = getArguments().getString("SEARCH_WORD");
    }
    initViews();
    loadMovies();
  }

  @BindView(R.id.ifhh)
  RecyclerView rcyv;

  @BindView(R.id.icly)
  SmartRefreshLayout smartRefreshLayout;

  @BindView(R.id.iapr)
  View ly_progress;

  @BindView(R.id.ikbe)
  TextView tv_progress;

  @BindView(R.id.igal)
  TextView tv_send_report;
  @BindView(R.id.igvp)
  Button btnRetry;

  private void initViews() {
    movies = new ArrayList<>();

    // Both listeners are needed for refresh and load-more.
    smartRefreshLayout.setOnRefreshListener(this);
    smartRefreshLayout.setOnLoadMoreListener(this);

    rcyv.setFocusableInTouchMode(false);
    rcyv.setFocusable(false);
    rcyv.setHasFixedSize(true);
    rcyv.setNestedScrollingEnabled(false);
    rcyv.setItemViewCacheSize(300);
    rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
    GridLayoutManager manager = new GridLayoutManager(context, 3);
    rcyv.setLayoutManager(manager);
    adapter = new SearchMovieAdapter(activity);
    adapter.setKeyword(searchWord);
    rcyv.setAdapter(adapter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the bound views. The callbacks below test ly_progress for null so they skip
    // responses that arrive afterwards.
    unbinder.unbind();
  }

  Unbinder unbinder;

  private void loadMovies() {
    ly_progress.setVisibility(View.VISIBLE);
    btnRetry.setVisibility(View.GONE);
    // Only the word and the page are sent with the request.
    ApiClient.searchMovies(
        searchWord,
        page,
        new ResponseCallback() {
          @Override
          public void onSuccess(int code, String json) {
            if (ly_progress == null) {
              return;
            }
            ly_progress.setVisibility(View.GONE);
            finishRefresh();
            finishLoading(true);
            // Page 1 replaces earlier results; later pages append to them.
            if (page == 1) {
              movies.clear();
            }
            SearchMovieResponse movieResponse = JsonUtils.fromJson(json, SearchMovieResponse.class);
            // Only a non-empty mtt_list is added and shown. An empty or unparsed response leaves
            // the screen as it was but is still reported.
            if (movieResponse != null
                && movieResponse.data.mtt_list != null
                && movieResponse.data.mtt_list.size() > 0) {
              movies.addAll(movieResponse.data.mtt_list);
              refreshList();
              // Both reports pass the same values except the fourth argument, which is 1 when
              // results were added and 2 otherwise.
              Analytics.reportSearchResult(
                  "5",
                  8,
                  "0",
                  1,
                  searchWord,
                  "null",
                  2,
                  SearchFragment.searchType);
            } else {
              Analytics.reportSearchResult(
                  "5",
                  8,
                  "0",
                  2,
                  searchWord,
                  "null",
                  2,
                  SearchFragment.searchType);
            }
          }

          @Override
          public void onFailed(int code, String json) {
            // Done before the view check, so the counter is corrected even when the view is
            // already gone.
            if (page > 1) {
              page--;
            }
            if (ly_progress == null) {
              return;
            }
            ly_progress.setVisibility(View.GONE);
            finishRefresh();
            finishLoading(true);
            if (btnRetry != null) {
              btnRetry.setVisibility(View.VISIBLE);
            }
          }
        });
  }

  private void finishRefresh() {
    if (smartRefreshLayout != null) {
      smartRefreshLayout.finishRefresh();
    }
  }

  /**
   * Ends the load-more animation; with hasMore false it also marks that no more data exists.
   */
  private void finishLoading(boolean hasMore) {
    if (smartRefreshLayout != null) {
      smartRefreshLayout.finishLoadMore();
      if (!hasMore) {
        smartRefreshLayout.setNoMoreData(true);
      }
    }
  }

  private void refreshList() {
    adapter.setItems(movies);
    adapter.notifyDataSetChanged();
  }

  /**
   * Retry starts over from page 1.
   */
  @OnClick({R.id.igvp})
  public void retryClick() {
    page = 1;
    loadMovies();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // The page advances before the request and is rolled back on failure. The next load-more
    // asks for the same page again.
    page++;
    loadMovies();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    page = 1;
    loadMovies();
  }

  @Override
  public void updateTexts() {
    // The report label comes from StringResources entry 447, while the loading and retry labels
    // come from app string resources.
    tv_send_report.setText(StringResources.getInstance().getString(447));
    tv_progress.setText(AppContextHolder.getString(R.string.text_loading));
    btnRetry.setText(AppContextHolder.getString(R.string.retry));
  }
}
