/*
 * Shows podcast genres in a three-column list and reports once when its pager page is selected.
 * Genre data is requested through the presenter (loadData, reloadData or the retry button) and
 * comes back in onUserLoaded. That method clears the list headers, adds a header for the user's
 * own podcasts via showGenreList, then adds one header per genre with a nested three-column grid.
 * The user-podcast section is filled asynchronously by loadPodcastList, whose callback updates
 * genreAdapter and the headerView field. The fragment is registered on EventBus between onCreate
 * and onDestroy, so a string event can restart that load.
 */
package com.music.yizuu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.GenreResponse;
import com.music.yizuu.data.bean.PodcastInfo;
import com.music.yizuu.data.bean.RecommendResponse;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.mvp.UserView;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.presenter.PodcastPagePresenter;
import com.music.yizuu.ui.adapter.GenreGridAdapter;
import com.music.yizuu.ui.adapter.OnItemClickListener;
import com.music.yizuu.ui.adapter.RecommendAdapter;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.ui.irecyclerview.OnLoadMoreListener;
import com.music.yizuu.ui.irecyclerview.OnRefreshListener;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PodcastGenreFragment extends BaseFragment implements ViewPager.OnPageChangeListener, UserView, OnLoadMoreListener, OnRefreshListener {

    /**
     * Outer list; genre sections are added to it as header views, while the RecommendAdapter set
     * in initRecycler starts empty and is only notified.
     */
    @BindView(R.id.iaik)
    IRecyclerView listView;

    @BindView(R.id.igvp)
    Button btnRetry;

    RecommendAdapter adapter;

    public static final String pageIndexKey = "PAGE_INDEX";

    /**
     * Pager position of this page, 1 unless newInstance supplied PAGE_INDEX; onPageSelected
     * compares the selected position against it.
     */
    int pageIndex = 1;

    private static final String mainVipKey = "MAIN_VIP";

    private Context context;
    /**
     * Header holding the user-podcast grid; showGenreList writes it and the loadPodcastList
     * callback reads it, making it visible when entries exist and GONE when none do.
     */
    private View headerView;

    private GenreGridAdapter genreAdapter;

    OnPodcastsChangedListener listener;
    /**
     * User podcasts shown in the first header; seeded in the constructor and rebuilt in
     * onUserLoaded.
     */
    private List<GenreResponse.DataBean.GenresDataBean> genres;

    /**
     * Starts the user-podcast load at construction, before any view or genreAdapter exists.
     * Entries that arrive before initRecycler still reach the grid, because genres is the same
     * list object later passed to GenreGridAdapter there.
     */
    public PodcastGenreFragment() {
        genres = loadPodcastList();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.o25first_start;
    }


    /**
     * Stores the pager position under PAGE_INDEX; onViewCreated reads it back into pageIndex.
     */
    public static PodcastGenreFragment newInstance(int pageIndex) {
        Bundle args = new Bundle();
        args.putInt(PodcastGenreFragment.pageIndexKey, pageIndex);
        PodcastGenreFragment fragment = new PodcastGenreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; between the two, onEvent receives String posts
        // even while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context and pageIndex are set before initRecycler, which passes context to
        // GenreGridAdapter.
        context = getActivity();
        if (null != getArguments()) {
            pageIndex = getArguments().getInt(PodcastGenreFragment.pageIndexKey);
        }

        initRecycler();

        loadData();
    }

    private void initRecycler() {
        // The outer grid is configured only when the bound list and activity exist; genreAdapter
        // below is created regardless of that check.
        if (listView != null && activity != null) {
            listView.setLayoutManager(new GridLayoutManager(activity, 3));
            listView.setRefreshEnabled(true);
            // Refresh is on and load-more is off; a pull-to-refresh lands in onRefresh.
            listView.setLoadMoreEnabled(false);
            listView.setOnRefreshListener(this);
            ArrayList<RecommendResponse.DataBean.RecommandInfoBean> list = new ArrayList<>();
            adapter = new RecommendAdapter(activity, list);
            listView.setIAdapter(adapter);
        }

        genreAdapter = new GenreGridAdapter(context, genres);
    }


    /**
     * Called by createPresenter; loadData, reloadData and retryClick cast presenter back to
     * PodcastPagePresenter.
     */
    protected PodcastPagePresenter newPresenter() {
        return new PodcastPagePresenter(activity, this);
    }

    /**
     * Hides retry and asks the presenter for genres; the answer comes back through onUserLoaded or
     * showError.
     */
    @Override
    protected void loadData() {
        if (btnRetry != null) {
            btnRetry.setVisibility(View.GONE);
        }

        if (presenter != null) {
            ((PodcastPagePresenter) presenter).loadPodcastPage();
        }
    }

    @Override
    public void onRefresh() {
        requestPage(0);
    }

    @Override
    public void onLoadMore() {
        requestNextPage();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The debug line is written once per view: pageReported is set here and cleared in
        // onDestroyView, so selecting the same page again logs nothing until the view is rebuilt.
        if (position == pageIndex && !pageReported) {
            pageReported = true;
            DebugLog.debug("dlj=frag=", "NewHomeFragment");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void reloadData() {
        if (presenter != null) {
            btnRetry.setVisibility(View.GONE);
            ((PodcastPagePresenter) presenter).loadPodcastPage();
        }
    }

    private boolean pageReported = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to hidden is logged, with argument 1; becoming visible logs nothing.
        if (!isVisibleToUser) {
            Analytics.logPageHidden(1);
        }
    }

    @Override
    public void showLoading() {


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        pageReported = false;
        DebugLog.debug("dlj=frag=", "NewHomeFragment==onDestroyView");
    }

    @Override
    public void onUserLoaded(GenreResponse genres) {
        // The refresh spinner stops for both outcomes. A non-empty response rebuilds every
        // section; a null response, null getData() or an empty list shows the retry button
        // instead.
        listView.setRefreshing(false);
        if (genres != null && genres.getData() != null && genres.getData().size() > 0) {
            resetHeaders();
            // Old headers and footers are removed first, so repeated loads such as a refresh do
            // not stack duplicate sections.
            listView.getHeaderContainer().removeAllViews();
            listView.getFooterContainer().removeAllViews();

            // A non-null genres field is swapped for a new empty list before refilling. addAll
            // copies only the entries the new loadPodcastList call holds at this moment; entries
            // it receives later reach the grid through genreAdapter.setData.
            if (this.genres != null) {
                this.genres = new ArrayList<>();
            }
            this.genres.addAll(loadPodcastList());
            // The user-podcast header is added before any genre header.
            showGenreList(this.genres);
            if (genres != null && genres.getData() != null && activity != null) {

                for (GenreResponse.DataBean genreData : genres.getData()) {
                    // Genres with a null or empty podcast list get no header.
                    if (genreData.getGenres_data() != null && genreData.getGenres_data().size() > 0) {

                        // Each genre gets its own inflated header and its own GenreGridAdapter;
                        // genreData is captured by both click listeners.
                        View headerView = LayoutInflater.from(activity).inflate(R.layout.i18current_colour, null, false);
                        headerView.findViewById(R.id.ilij).setVisibility(View.INVISIBLE);
                        ((TextView) headerView.findViewById(R.id.ifuo)).setText(genreData.getGenres_name());
                        headerView.findViewById(R.id.icku).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (activity != null) {
                                    // A click on the header's icku view logs type 2 with empty
                                    // podcast fields; an item click below logs type 1 with the
                                    // podcast id and name.
                                    Analytics.logGenreClick(genreData.getGenres_id() + "", 2, genreData.getGenres_name(), "", "");
                                    PlayerLauncher.openGenre(activity, genreData.getGenres_name(), genreData.getGenres_id() + "");
                                }
                            }
                        });

                        RecyclerView recyclerView = headerView.findViewById(R.id.ibln);
                        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

                        GenreGridAdapter adapter = new GenreGridAdapter(activity, genreData.getGenres_data());
                        adapter.setItemClickListener(new OnItemClickListener<GenreResponse.DataBean.GenresDataBean>() {
                            @Override
                            public void onItemClick(int position, GenreResponse.DataBean.GenresDataBean data, View view) {
                                if (activity != null) {
                                    Analytics.logGenreClick(genreData.getGenres_id() + "", 1, genreData.getGenres_name(), data.getPdcst_id() + "", data.getPdcst_name());
                                    PlayerLauncher.openPodcast(PodcastGenreFragment.this.getActivity(), data.getFeedurl(), data.getAuthorname(), data.getPdcst_id() + "", data.getPdcst_name(), "", data.getBigcover(), false);
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        listView.addHeaderView(headerView);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        } else {
            showRetry();
        }
    }

    /**
     * Builds the user-podcast header around the shared genreAdapter, falling back to getActivity
     * and the application context when those fields are null. An empty list still gets a header,
     * but it starts GONE until the loadPodcastList callback makes it VISIBLE. The data argument
     * only decides whether a header is built and its starting visibility; the grid shows whatever
     * genreAdapter holds.
     */
    private void showGenreList(List<GenreResponse.DataBean.GenresDataBean> data) {
        if (activity == null) {
            activity = getActivity();
        }
        if (context == null) {
            context = App.getContext();
        }
        if (data != null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.i18current_colour, null, false);
            if (data.size() == 0) {
                headerView.setVisibility(View.GONE);
            }
            headerView.findViewById(R.id.ilij).setVisibility(View.INVISIBLE);
            ((TextView) headerView.findViewById(R.id.ifuo)).setText(StringResources.getInstance().getString(610));
            // The header title and this click both use resource string 610, passed as the genre
            // name with an empty genre id.
            headerView.findViewById(R.id.icku).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        PlayerLauncher.openGenre(activity, StringResources.getInstance().getString(610), "");
                    }
                }
            });

            RecyclerView recyclerView = headerView.findViewById(R.id.ibln);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // Item clicks in this section open the podcast without the analytics call used in the
            // genre sections.
            genreAdapter.setItemClickListener(new OnItemClickListener<GenreResponse.DataBean.GenresDataBean>() {
                @Override
                public void onItemClick(int position, GenreResponse.DataBean.GenresDataBean data, View view) {
                    if (activity != null) {
                        PlayerLauncher.openPodcast(PodcastGenreFragment.this.getActivity(), data.getFeedurl(), data.getAuthorname(), data.getPdcst_id() + "", data.getPdcst_name(), "", data.getBigcover(), false);
                    }
                }
            });

            recyclerView.setAdapter(genreAdapter);
            listView.addHeaderView(headerView);
        }
        adapter.notifyDataSetChanged();
    }

    private void resetHeaders() {
    }

    /**
     * Returns a list at once and fills it later: the repository query runs on the io scheduler and
     * onNext is delivered on the main thread, so a caller cannot rely on the list being filled at
     * return. onError does nothing, which leaves the list empty.
     */
    private List<GenreResponse.DataBean.GenresDataBean> loadPodcastList() {
        final List<GenreResponse.DataBean.GenresDataBean> genreList = new ArrayList<>();
        AppRepository.getInstance().getPodcastSubList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<? extends PodcastInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<? extends PodcastInfo> podcastInfos) {
                        bindPodcasts(podcastInfos);
                    }

                    // Each PodcastInfo becomes a GenresDataBean. A null author becomes an empty
                    // string; an empty id leaves pdcst_id unset, and a non-empty id is parsed with
                    // Long.valueOf.
                    void bindPodcasts(List<? extends PodcastInfo> list) {
                        for (PodcastInfo info : list) {
                            GenreResponse.DataBean.GenresDataBean userPodcast = new GenreResponse.DataBean.GenresDataBean();
                            userPodcast.setPdcst_name(info.name);
                            userPodcast.setAuthorname(info.authorname == null ? "" : info.authorname);
                            userPodcast.setBigcover(info.cover);
                            userPodcast.setFeedurl(info.url);
                            if (!TextUtils.isEmpty(info.id)) {
                                userPodcast.setPdcst_id(Long.valueOf(info.id));
                            }
                            userPodcast.setSmallcover(info.url);
                            // Entries are added while the size is 0 through 5, so at most 6 are
                            // kept; for example, ten subscriptions yield the first six.
                            if (genreList.size() <= 5) {
                                genreList.add(userPodcast);
                            }
                        }

                        // genreAdapter and headerView may not exist yet when this runs, for
                        // example when the load began in the constructor.
                        if (genreAdapter != null) {
                            if (genreList.size() > 0 && headerView != null) {
                                headerView.setVisibility(View.VISIBLE);
                            } else if (headerView != null) {
                                headerView.setVisibility(View.GONE);
                            }
                            genreAdapter.setData(genreList);
                        }
                    }
                });
        return genreList;
    }

    @Override
    public void showError(String msg) {
        // The retry button is shown first; a toast follows only for a non-empty message while
        // activity is set.
        showRetry();
        if (!TextUtils.isEmpty(msg) && activity != null)
            ToastUtils.show(activity, "" + msg);
    }

    @Override
    public void onLoadFinished() {

    }

    private void showRetry() {
        if (btnRetry != null) {
            btnRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound by PodcastGenreFragment_ViewBinding; repeats the steps of loadData.
     */
    @OnClick(R.id.igvp)
    public void retryClick() {
        if (btnRetry != null) {
            btnRetry.setVisibility(View.GONE);
        }
        if (presenter != null) {
            ((PodcastPagePresenter) presenter).loadPodcastPage();
        }
    }

    /**
     * Clears the SCAN_FIRST_TIME2 preference before scanning. On the main thread it then stores
     * the result size under SCAN_SIZE (0 for a null result) and posts REFRESH_SCAN on RxBus. Scan
     * errors are swallowed, so in that case neither value is written.
     */
    private void scanLocalMusic() {
        if (context == null) {
            context = App.getContext();
        }
        PrefUtil.putBoolean(context, "SCAN_FIRST_TIME2", false);

        AppRepository.getInstance().scanAndCreatePlayList(1, context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<LocalMusic> localMusics) {
                        onScanResult(localMusics);
                    }

                    void onScanResult(List<LocalMusic> list) {
                        PrefUtil.putInt(context, "SCAN_SIZE", list == null ? 0 : list.size());
                        RxBus.getInstance().post("REFRESH_SCAN");
                    }
                });
    }

    public void setListener(OnPodcastsChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any String posted on the default EventBus arrives here, and only onPodcastList restarts
     * loadPodcastList. Its returned list is discarded; results reach the screen through
     * genreAdapter and headerView.
     */
    @Subscribe
    public void onEvent(String e) {
        if (e.equals("onPodcastList")) {
            loadPodcastList();
        }
    }

    public interface OnPodcastsChangedListener {
        void onPodcastsChanged();
    }
}
