/*
 * Shows paged playlist search results in a pull-to-refresh list. onCreate reads the search word
 * and a stored source id, and onActivityCreated builds the adapter and requests the first page.
 * Each request sends the current page and search word to DataSource, and the callback passes the
 * response to showPlayList and the loading, content and empty view toggles. The page field is
 * shared: refresh resets it to 1, load-more increments it, and showPlayList uses it to choose
 * between replacing and appending. dataState records whether the first page had results, for
 * trackSearch.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlayListItemsResponse;
import com.music.yizuu.data.bean.PlayListResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.ui.adapter.PlayListAdapter;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchPlayListFragment extends BaseLayoutFragment implements
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {

  Unbinder unbinder;
  @BindView(R.id.ikzv)
  RecyclerView mRecyclerview;
  @BindView(R.id.ijlc)
  SwipeRefreshLayout mSwipeLayout;
  @BindView(R.id.ijna)
  RelativeLayout mLayoutLoading;
  @BindView(R.id.ioel)
  View error;
  PlayListAdapter adapter;
  /**
   * Stays "-1" unless onCreate finds a non-empty "source" preference; only trackSearch reads it.
   */
  private String sourceId = "-1";
  public String searchWord;
  private int wordType;
  /**
   * One-based page number, where 1 means the adapter's data is replaced rather than extended.
   */
  private int page = 1;
  private final static String ARG_WORD_TYPE = "ARG_WORD_TYPE";
  public static final String SEARCH_WORD_KEY = "SEARCH_WORD";
  private int pageSize = 20;
  ArrayList<PlayListItemsResponse.ItemsBean> playList;
  /**
   * 0 until a first page arrives, then 1 when it had items or 2 when it had none.
   */
  private int dataState;

  public static SearchPlayListFragment newInstance(String word) {

    Bundle args = new Bundle();
    args.putString(SEARCH_WORD_KEY, word);
    SearchPlayListFragment fragment = new SearchPlayListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Also stores wordType; with newInstance the key is absent and getInt yields 0.
   */
  public static SearchPlayListFragment newInstanceWithType(String word,
      int wordType) {

    Bundle args = new Bundle();
    args.putString(SEARCH_WORD_KEY, word);
    args.putInt(ARG_WORD_TYPE, wordType);
    SearchPlayListFragment fragment = new SearchPlayListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      searchWord = getArguments().getString(SEARCH_WORD_KEY);
      wordType = getArguments().getInt(ARG_WORD_TYPE);
    }

    if (getContext() != null) {
      // This local shadows the field, so an empty stored value leaves the field at "-1".
      String sourceId = (String) SharedPrefs
          .get(getContext(), "source", "-1");
      if (!TextUtils.isEmpty(sourceId)) {
        this.sourceId = sourceId;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    // The @BindView fields are filled here, before initList touches them in onActivityCreated.
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Resets to the first page so a recreated view starts a fresh search instead of continuing an
    // old page count.
    page = 1;
    initList();
  }

  private void initList() {
    mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new PlayListAdapter(getContext(), new ArrayList<>(), searchWord);
    adapter.setHeaderFooterEmpty(true, true);
    adapter.setOnItemClickListener(this);
    adapter.setOnPlayItemClickListener(
        (view, position, playListBean) -> {
          // Sharing is skipped once the fragment is detached, or when the row lacks a non-zero id,
          // a name or a cover.
          if (!isAdded()) {
            return;
          }
          if (playListBean != null && playListBean.getId() != 0
              && playListBean.getName() != null
              && playListBean.getCover() != null) {
            ShareUtil.share(getActivity(), true,
                playListBean.getId() + ""
                , playListBean.getCover(),
                playListBean.getName() + ""
            );
          }
        }
    );
    adapter.setEnableLoadMore(true);
    mRecyclerview.setAdapter(adapter);
    // The adapter calls onLoadMoreRequested when the list scrolls to its end.
    adapter.setOnLoadMoreListener(this, mRecyclerview);
    adapter.setEmptyView(R.layout.j7items_until);
    mSwipeLayout.setOnRefreshListener(this);
    showLoading();
    loadPlayList();
  }

  private void loadPlayList() {

    // Re-reading the activity's search box makes refresh and load-more use the text currently
    // typed; if the box is absent, the word from the arguments is kept.
    ClearEditText mEtSearch = getActivity()
        .findViewById(R.id.ihyf);

    if (mEtSearch != null) {
      searchWord = mEtSearch.getText()
          .toString();
    }

    DataSource.searchPlayList(page, searchWord, new ICallback<PlayListResponse>() {
      @Override
      public void onResponse(Call<PlayListResponse> call,
          Response<PlayListResponse> response) {
        super.onResponse(call, response);
        // Both progress indicators are stopped before the outcome is checked, so neither stays
        // spinning after an HTTP error.
        if (mSwipeLayout != null) {
          mSwipeLayout.setRefreshing(false);
        }
        if (adapter != null) {
          adapter.loadMoreComplete();
        }
        if (response.isSuccessful()) {
          if (response.body() != null) {
            if (response.body().getData() != null) {
              response.body().getData().getPlay_list();
            }
            // An HTTP error or null body goes to showEmpty, which keeps results that are already
            // shown when a later page fails.
            showContent();
            showPlayList(response.body());
          } else {
            showEmpty();
          }
        } else {
          showEmpty();
        }
      }

      @Override
      public void onFailure(Call<PlayListResponse> call,
          Throwable t) {
        super.onFailure(call, t);
        // Once detached, no view state is touched.
        if (isDetached()) {
          return;
        }
        showEmpty();
        if (mSwipeLayout != null) {
          mSwipeLayout.setRefreshing(false);
        }
        if (adapter != null) {
          adapter.loadMoreComplete();
          // loadMoreEnd stops further automatic page requests after a network failure.
          adapter.loadMoreEnd();
        }
      }
    });
  }

  private void showPlayList(PlayListResponse playList) {
    // Missing data is treated as an empty page.
    List<PlayListResponse.DataBean.PlayListBean> list = playList.getData() != null
        ? playList.getData().getPlay_list() : new ArrayList<>();

    // insert an ad placeholder after the fifth item, or at the end
    if (list.size() > 0) {
      PlayListResponse.DataBean.PlayListBean adModel =
          new PlayListResponse.DataBean.PlayListBean();
      adModel.setCover("AD");
      // With 12 items the marker lands at index 5, making 13 rows; with 3 items it becomes the
      // fourth row.
      if (list.size() > 5) {
        list.add(5, adModel);
      } else {
        list.add(adModel);
      }
    }

    // Page 1 replaces the rows and sets dataState, so an empty first page gives dataState 2.
    if (page == 1) {
      adapter.setData(list);
      if (playList.getData() != null && list.size() > 0) {
        dataState = 1;
      } else {
        dataState = 2;
      }
    } else {
      adapter.addData(list);
    }

    if (adapter != null) {
      adapter.loadMoreComplete();

      // The marker is only added to non-empty lists, so size 0 here means the server returned
      // nothing and paging stops; for example, an empty page 3 ends load-more.
      if (playList.getData() == null || list.size() == 0) {
        adapter.loadMoreEnd();
      }
    }
  }

  @Override
  public void onLoadMoreRequested() {
    page++;
    loadPlayList();
  }

  @Override
  public void onRefresh() {
    // Resetting to page 1 makes showPlayList replace the rows instead of appending duplicates.
    mSwipeLayout.setRefreshing(true);
    page = 1;
    loadPlayList();
  }

  private void addSearchHeader() {
    // Before initList creates the adapter, there is nowhere to attach the header.
    if (adapter == null) {
      return;
    }
    final LayoutInflater inflater = LayoutInflater
        .from(getContext());
    final View mHeader = inflater.inflate(
        R.layout.o2platform_finished,
        null);
    LinearLayout llSearch = mHeader.findViewById(R.id.ibgr);
    adapter.addHeaderView(mHeader);
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    Object row = adapter.getData().get(position);
    // Only playlist rows start playback; any other row type is ignored.
    if (row instanceof PlayListResponse.DataBean.PlayListBean) {
      final PlayListResponse.DataBean.PlayListBean item =
          (PlayListResponse.DataBean.PlayListBean) row;

      if (getActivity() == null) {
        return;
      }
      if (getActivity() != null) {
        // String concatenation turns a null name or cover into "null" rather than passing null.
        PlayerLauncher.openPlaylist(getActivity(),
            item.getName() + "",
            item.getId() + "", -1, item.getCover() + "",
            17);
      }
      // The click is logged with the search word currently held, which loadPlayList may have
      // refreshed from the search box.
      Analytics.logPlaylistClick(4, item.getId() + "",
          searchWord);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.m11disable_gentlest;
  }

  @Override
  protected void onViewReady() {

  }

  /**
   * Shown before the first request, hiding both the list and the error view.
   */
  protected void showLoading() {
    if (mLayoutLoading != null) {
      mLayoutLoading.setVisibility(View.VISIBLE);
    }
    if (mRecyclerview != null) {
      mRecyclerview.setVisibility(View.GONE);
    }
    if (error != null) {
      error.setVisibility(View.GONE);
    }
  }

  /**
   * The list is hidden, and the error view appears, only when the adapter holds no data.
   */
  protected void showEmpty() {
    if (mLayoutLoading != null) {
      mLayoutLoading.setVisibility(View.GONE);
    }
    // With no adapter the list is hidden, but the error view keeps its current visibility.
    if (mRecyclerview != null && (adapter == null || adapter.getData().isEmpty())) {
      mRecyclerview.setVisibility(View.GONE);
    }
    if (error != null) {
      if (adapter != null && adapter.getData().isEmpty()) {
        error.setVisibility(View.VISIBLE);
      }
    }
  }

  protected void showContent() {
    if (mLayoutLoading != null) {
      mLayoutLoading.setVisibility(View.GONE);
    }
    if (mRecyclerview != null) {
      mRecyclerview.setVisibility(View.VISIBLE);
    }
    if (error != null) {
      error.setVisibility(View.GONE);
    }
  }

  public void trackSearch() {
    // Reports dataState as it stands, so a call before the first page arrives sends 0.
    Analytics.logSearch(sourceId, 2, "0", dataState, searchWord,
        "null", 2
        , 1);
  }

}
