/*
 * Shows a paged, filterable list of movies or TV series: each request sends four filter ids and a
 * page number, the answer fills both the list sections and four horizontal rows of filter choices.
 * initViews must run before loadData, since loadData and its callbacks use the adapters, panels
 * and items list it creates. The filter rows exist twice, once as the list header and once as a
 * panel that can be opened over the list after the header scrolls away, and both copies use the
 * same four adapters. Refresh, load-more, retry and each filter tap set pageNo and the ids, then
 * call loadData, whose answer rebuilds or extends items.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.data.bean.FilterItem;
import com.music.yizuu.data.bean.HomeSectionBean;
import com.music.yizuu.data.bean.MovieOrTVScreenResponse;
import com.music.yizuu.data.bean.SearchMovieResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.adapter.HomeAdapter;
import com.music.yizuu.ui.adapter.SearchMovieAdapter;
import com.music.yizuu.ui.adapter.SeriesAdapter;
import com.music.yizuu.util.StringResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影和电视剧的列表页
 * 筛选条件：分类、排序、pub、genre。
 */
public class MovieListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.iewj)
    TextView tv_filter;
    @BindView(R.id.iosx)
    RelativeLayout ll_filter;
    @BindView(R.id.igvp)
    Button btnRetry;
    @BindView(R.id.icov)
    View ly_no_data;
    @BindView(R.id.iapr)
    View ly_progress;
    private HomeAdapter movieAdapter;
    /**
     * Last parsed answer; bindFilters reads the filter lists from it.
     */
    private MovieOrTVScreenResponse.MovieOrTVScreenBean1 screenData;
    private SeriesAdapter typeAdapter; // 上方筛选：分类
    private SeriesAdapter orderAdapter; // 上方筛选：排序
    private SeriesAdapter pubAdapter; // 上方筛选：pub
    private SeriesAdapter genreAdapter; // 上方筛选：genre
    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Sections handed to movieAdapter: an answer for page 1 rebuilds them, answers for later pages
     * extend them.
     */
    private List<HomeSectionBean> items;
    /**
     * Read from the arguments; only the value 2 changes anything here, by selecting the "tv" type
     * id.
     */
    private int pageType;
    RecyclerView filterTypeList;   // ijfc - 上方筛选：分类列表
    RecyclerView filterOrderList;  // ihaj - 上方筛选：排序列表
    RecyclerView filterPubList;    // ilcp - 上方筛选：pub 列表
    RecyclerView filterGenreList;  // ijlf - 上方筛选：genre 列表
    RecyclerView stickyTypeList;   // ijfc - 浮动筛选：分类列表
    RecyclerView stickyOrderList;  // ihaj - 浮动筛选：排序列表
    RecyclerView stickyPubList;    // ilcp - 浮动筛选：pub 列表
    RecyclerView stickyGenreList;  // ijlf - 浮动筛选：genre 列表
    LinearLayout topFilterPanel;
    LinearLayout stickyFilterPanel;
    private View topPanelView;
    private View stickyPanelView;
    /**
     * These four ids go into every request; order, pub and genre keep their defaults until a
     * filter is tapped, and typeId is set again in initViews.
     */
    private String typeId = ""; // 筛选类型的 id
    private String orderId = "1";
    private String pubId = "100";
    private String genreId = "100";

    /**
     * Current page, counted from 1; a failed load-more lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 30;

    public static MovieListFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        MovieListFragment fragment = new MovieListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only showTitle is stored, and this class never reads it, so pageType stays at the
     * Bundle.getInt default of 0 and the type id becomes "".
     */
    public static MovieListFragment newInstance(boolean showTitle) {
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showTitle);
        MovieListFragment fragment = new MovieListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getTabType() {
        return pageType;
    }

    /**
     * Position of the chosen entry in the type filter row, 0 when none is chosen yet.
     */
    public int getSelectedTab() {
        // Null until initViews has run, so a call before then reports 0.
        if (typeAdapter == null) return 0;
        List<FilterItem> types = typeAdapter.getData();
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isselect) return i;
        }
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // pageType must be read before initViews, which derives typeId from it, and loadData
            // must come after initViews, which creates the views and adapters it uses.
            pageType = getArguments().getInt("pageType");
        }
        initViews();
        loadData(false);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 筛选面板的view
        topPanelView = LayoutInflater.from(getActivity()).inflate(R.layout.y19origin_counter, null);
        // Two inflations of one layout give two separate view trees, because a view can have only
        // one parent: the first becomes the list header, the second is added to and removed from
        // ll_filter.
        stickyPanelView = LayoutInflater.from(getActivity()).inflate(R.layout.y19origin_counter, null);

        // 顶部筛选面板
        filterTypeList = topPanelView.findViewById(R.id.ijfc);
        filterOrderList = topPanelView.findViewById(R.id.ihaj);
        filterPubList = topPanelView.findViewById(R.id.ilcp);
        filterGenreList = topPanelView.findViewById(R.id.ijlf);

        TextView tvType = topPanelView.findViewById(R.id.ipjo);
        TextView tvOrder = topPanelView.findViewById(R.id.ipji);
        TextView tvPub = topPanelView.findViewById(R.id.ipjk);
        TextView tvGenre = topPanelView.findViewById(R.id.ipkb);

        tvType.setText(StringResources.getInstance().getString(430));
        tvOrder.setText(StringResources.getInstance().getString(406));
        tvPub.setText(StringResources.getInstance().getString(576));
        tvGenre.setText(StringResources.getInstance().getString(432));

        // 浮动筛选面板
        stickyTypeList = stickyPanelView.findViewById(R.id.ijfc);
        stickyOrderList = stickyPanelView.findViewById(R.id.ihaj);
        stickyPubList = stickyPanelView.findViewById(R.id.ilcp);
        stickyGenreList = stickyPanelView.findViewById(R.id.ijlf);

        TextView stickyTvType = stickyPanelView.findViewById(R.id.ipjo);
        TextView stickyTvOrder = stickyPanelView.findViewById(R.id.ipji);
        TextView stickyTvPub = stickyPanelView.findViewById(R.id.ipjk);
        TextView stickyTvGenre = stickyPanelView.findViewById(R.id.ipkb);

        stickyTvType.setText(StringResources.getInstance().getString(430));
        stickyTvOrder.setText(StringResources.getInstance().getString(406));
        stickyTvPub.setText(StringResources.getInstance().getString(576));
        stickyTvGenre.setText(StringResources.getInstance().getString(432));

        topFilterPanel = topPanelView.findViewById(R.id.ihff);
        stickyFilterPanel = stickyPanelView.findViewById(R.id.ihff);

        // The sticky copy is visible from the start, so whether it shows depends only on being
        // attached to ll_filter; the header copy stays hidden until the first successful answer.
        stickyFilterPanel.setVisibility(View.VISIBLE);

        // pageType 2 gives "tv"; 0, 1, 3 and any other value give "".
        if (pageType != 1 && pageType != 3) {
            typeId = pageType == 2 ? "tv" : "";
        } else {
            typeId = "";
        }

        items = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rcyv.setLayoutManager(manager);
        // The adapter gets typeId as it stands now; later filter taps change the field but are not
        // passed to the adapter here.
        movieAdapter = new HomeAdapter(getActivity(), typeId);
        // The filter panel is list position 0, which the scroll listener relies on.
        movieAdapter.setHeaderView(topPanelView);
        movieAdapter.setSections(items);
        rcyv.setAdapter(movieAdapter);

        // 筛选项的适配器，两个面板共用
        typeAdapter = new SeriesAdapter(getContext());
        // A choice made in either panel changes the same data, so both panels show it.
        orderAdapter = new SeriesAdapter(getContext());
        pubAdapter = new SeriesAdapter(getContext());
        genreAdapter = new SeriesAdapter(getContext());

        filterTypeList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        filterOrderList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        filterPubList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        filterGenreList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        filterTypeList.setAdapter(typeAdapter);
        filterOrderList.setAdapter(orderAdapter);
        filterPubList.setAdapter(pubAdapter);
        filterGenreList.setAdapter(genreAdapter);

        stickyTypeList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        stickyOrderList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        stickyPubList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        stickyGenreList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        stickyTypeList.setAdapter(typeAdapter);
        stickyOrderList.setAdapter(orderAdapter);
        stickyPubList.setAdapter(pubAdapter);
        stickyGenreList.setAdapter(genreAdapter);

        // 添加点击事件
        // 分类筛选
        typeAdapter.setOnItemSelectedListener(new SeriesAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FilterItem item) {
                // Each filter listener restarts at page 1 and calls loadData(true), so the answer
                // rebuilds items from scratch and the list jumps to the top; the other three ids
                // keep their values.
                pageNo = 1;
                typeId = item.id;
                loadData(true);
            }
        });

        // 排序筛选
        orderAdapter.setOnItemSelectedListener(new SeriesAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FilterItem item) {
                orderId = item.id;
                pageNo = 1;
                loadData(true);
            }
        });

        // pub 筛选
        pubAdapter.setOnItemSelectedListener(new SeriesAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FilterItem item) {
                pubId = item.id;
                pageNo = 1;
                loadData(true);
            }
        });

        // genre 筛选
        genreAdapter.setOnItemSelectedListener(new SeriesAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FilterItem item) {
                genreId = item.id;
                pageNo = 1;
                loadData(true);
            }
        });

        // 影视点击回调
        movieAdapter.setItemClickListener(new HomeAdapter.OnMovieSelectedListener() {
            @Override
            public void onMovieSelected(SearchMovieResponse.SearchMovieDetailBean2 item) {
            }
        });

        rcyv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Position 0 is the header panel, so a first visible position of 1 or more
                    // means the header has scrolled fully out; tv_filter is only made visible here
                    // and is hidden again by a tap on ll_filter.
                    if (firstVisibleItemPosition >= 1) {
                        tv_filter.setVisibility(View.VISIBLE);
                        ll_filter.setVisibility(View.VISIBLE);
                    } else {
                        ll_filter.setVisibility(View.GONE);
                    }
                    // Runs on every scroll callback, so an opened sticky panel closes as soon as
                    // the list moves.
                    ll_filter.removeView(stickyPanelView);

                }
            }
        });
        // 添加视图
        ll_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing first avoids the IllegalStateException that addView throws for a view
                // that already has a parent, as on a second tap.
                ll_filter.removeView(stickyPanelView);
                ll_filter.addView(stickyPanelView);
                tv_filter.setVisibility(View.GONE);
            }
        });


    }

    /**
     * 获取筛选列表的数据
     * An answer that comes after another page was asked for (a refresh or a new filter during a
     * load-more) is dropped.
     */
    private void loadData(final boolean isScrollToPosition) {
        // Captured so each callback can compare it with pageNo when the answer arrives.
        final int requestedPage = pageNo;
        // Static fields shared with SearchMovieAdapter are set to the current filter ids before
        // each request.
        SearchMovieAdapter.trackSource = orderId;
        SearchMovieAdapter.trackChannel = pubId;
        SearchMovieAdapter.trackPage = genreId;
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);

        ApiClient.requestScreenList(orderId, typeId, genreId, pubId, pageNo, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String json) {
                if (requestedPage != pageNo) return;
                // The header filter panel becomes visible only here, after an answer for the
                // current page.
                topFilterPanel.setVisibility(View.VISIBLE);
                ly_progress.setVisibility(View.GONE);
                finishRefresh();
                finishLoadMore(true);
                // Clearing before parsing makes a refresh, retry or filter tap replace the list
                // rather than extend it.
                if (pageNo == 1) items.clear();
                MovieOrTVScreenResponse resp = JsonUtils.fromJson(json, MovieOrTVScreenResponse.class);
                if (resp == null || resp.data == null) return;
                screenData = resp.data;
                if (resp.data.data_type.equals("1")) {
                    bindFilters(screenData.data_type);
                } else {
                    bindFilters(screenData.data_type);
                }
                // An empty page 1 shows the no-data view; an empty later page keeps the list as it
                // is, and showItems(null) still refreshes all adapters so the filter rows show the
                // new selection.
                if (resp.data.minfo == null || resp.data.minfo.size() <= 0) {
                    if (pageNo == 1) {
                        ly_no_data.setVisibility(View.VISIBLE);
                    } else {
                        ly_no_data.setVisibility(View.GONE);
                    }
                    showItems(null);
                    return;
                }
                ly_no_data.setVisibility(View.GONE);
                // Every movie is tagged 1 when the answer's data_type is "1", and 2 otherwise.
                if (screenData.data_type.equals("1")) {
                    for (SearchMovieResponse.SearchMovieDetailBean2 searchMovieDetailBean2 : resp.data.minfo) {
                        searchMovieDetailBean2.data_type = 1;
                    }
                } else {
                    for (SearchMovieResponse.SearchMovieDetailBean2 searchMovieDetailBean2 : resp.data.minfo) {
                        searchMovieDetailBean2.data_type = 2;
                    }
                }

                showItems(resp.data.minfo);
                // True only for filter taps and retry, so refresh and load-more keep the scroll
                // position.
                if (isScrollToPosition) {
                    rcyv.scrollToPosition(0);
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                if (requestedPage != pageNo) return;
                // unbind sets these bound fields to null, and an answer can arrive after that.
                if (btnRetry != null) btnRetry.setVisibility(View.VISIBLE);
                if (ly_progress != null) ly_progress.setVisibility(View.GONE);
                // Both spinners end, and the list is not marked complete: the failed page is asked
                // for again by the next load-more.
                finishRefresh();
                finishLoadMore(true);
                // Example: load-more raises pageNo to 3, the request fails, pageNo drops to 2, and
                // the next onLoadMore raises it to 3 again; page 1 is never lowered.
                int currentPageNum = pageNo;
                if (currentPageNum > 1) pageNo = currentPageNum - 1;
                System.out.println();
            }
        });
    }

    /**
     * 设置筛选条件的选中状态
     */
    private void bindFilters(String data_type) {
        // data_type "1" takes the lists from filter, any other value from filter_tt.
        MovieOrTVScreenResponse.MovieOrTVScreenBean2 data;
        if (data_type.equals("1")) {
            data = screenData.filter;
        } else {
            data = screenData.filter_tt;
        }
        // 遍历筛选数据中的 type 列表 即筛选项中的【类型】部分
        for (FilterItem anOffice : data.type) {
            if (anOffice.id.equals(typeId)) {
                anOffice.isselect = true;
            }
        }
        for (FilterItem anOffice : data.orderby) {
            if (anOffice.id.equals(orderId)) {
                anOffice.isselect = true;
            }
        }
        for (FilterItem anOffice : data.pub) {
            if (anOffice.id.equals(pubId)) {
                anOffice.isselect = true;
            }
        }
        for (FilterItem anOffice : data.genre) {
            if (anOffice.id.equals(genreId)) {
                anOffice.isselect = true;
            }
        }
        // 设置数据
        typeAdapter.setData(data.type);
        orderAdapter.setData(data.orderby);
        pubAdapter.setData(data.pub);
        genreAdapter.setData(data.genre);
    }

    /**
     * 设置包含影视条目的列表数据
     */
    private void showItems(List<SearchMovieResponse.SearchMovieDetailBean2> movies) {
        // With null only the notifications below run, so the sections stay unchanged.
        if (movies != null) {
            if (pageNo == 1) {
                // Example with 30 movies on page 1: a type-7 section with movies 0 to 8, a type-2
                // row, then a type-7 section with the other 21, leaving items with 3 entries.
                if (movies.size() >= 9) {

                    HomeSectionBean firstResults = new HomeSectionBean();
                    firstResults.type = 7;
                    firstResults.SearchData = new ArrayList<>();
                    firstResults.SearchData.addAll(movies.subList(0, 9));
                    items.add(firstResults);

                    HomeSectionBean containerRow = new HomeSectionBean();
                    containerRow.type = 2;
                    items.add(containerRow);

                    // 其余结果
                    HomeSectionBean moreResults = new HomeSectionBean();
                    moreResults.type = 7;
                    moreResults.SearchData = new ArrayList<>();
                    moreResults.SearchData.addAll(movies.subList(9, movies.size()));
                    items.add(moreResults);
                } else {
                    // Fewer than 9 movies give two entries: one type-7 section with all of them,
                    // then the type-2 row.
                    HomeSectionBean results = new HomeSectionBean();
                    results.type = 7;
                    results.SearchData = new ArrayList<>();
                    results.SearchData.addAll(movies);
                    items.add(results);

                    HomeSectionBean containerRow = new HomeSectionBean();
                    containerRow.type = 2;
                    items.add(containerRow);

                }
            } else {
                // With three entries the later page joins the third section; example: pages of 30
                // make it 21, then 51. After a short page 1 (two entries) page 2 adds a third
                // section, and page 3 then joins it.
                if (items.size() == 3) {
                    items.get(2).SearchData.addAll(movies);
                } else {
                    HomeSectionBean results = new HomeSectionBean();
                    results.type = 7;
                    results.SearchData = new ArrayList<>();
                    results.SearchData.addAll(movies);
                    items.add(results);
                }
            }
        }
        movieAdapter.setSections(items);
        movieAdapter.notifyDataSetChanged();

        typeAdapter.notifyDataSetChanged();
        orderAdapter.notifyDataSetChanged();
        pubAdapter.notifyDataSetChanged();
        genreAdapter.notifyDataSetChanged();
    }

    /**
     * 完成刷新布局
     */
    private void finishRefresh() {
        // The null checks cover answers that arrive after unbind has cleared the layout field.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 完成加载布局
     */
    private void finishLoadMore(boolean success) {
        // Every call in this class passes true, so setNoMoreData is not reached from here.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!success) smartRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.w17point_lock;
    }

    /***
     * 加载失败后点击重连
     */
    @OnClick(R.id.igvp)
    public void retryClick() {
        // Called through the click listener that MovieListFragment_ViewBinding sets on the retry
        // button; it restarts at page 1 and returns to the top.
        pageNo = 1;
        loadData(true);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNo is raised before the request, and onFailed lowers it again for pages above 1.
        pageNo = pageNo + 1;
        loadData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Unlike retry, a pull-to-refresh restarts at page 1 without scrolling to the top.
        pageNo = 1;
        loadData(false);
    }
}
