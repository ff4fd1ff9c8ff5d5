/*
 * Loads the discovery list from DataSource, shows it in a DiscoveryAdapter and routes taps on it.
 * loadData turns the network reply into onDataLoaded or onLoadFailed on the given callback, and
 * showDiscovery then appends the items and trending searches to adapter2, which createAdapter
 * builds and stores. A tap on a whole item opens its tag, and a tap on one of three child views
 * opens one of that item's playlists; each tap is reported to Analytics first. History and
 * trending-search events from the adapter are passed on to the listener given through setListener.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DiscoveryBean;
import com.music.yizuu.data.bean.DiscoveryBean.DataBean;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.ui.adapter.DiscoveryAdapter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 发现
 */
public class DiscoveryFragment extends BaseListFragment<DiscoveryBean>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {


    /**
     * Stored by createAdapter so that showDiscovery can append to it; showDiscovery relies on
     * createAdapter having already run.
     */
    private DiscoveryAdapter adapter2;
    /**
     * Outside receiver for the adapter's history and trending-search events; while it is null,
     * those events are dropped.
     */
    private DiscoveryAdapter.OnHistoryItemClickListener listener;

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    protected void loadData(DataCallback<DiscoveryBean> callback) {
        DataSource.getDiscovery(new ICallback<DiscoveryBean>() {
            @Override
            public void onResponse(Call<DiscoveryBean> call, Response<DiscoveryBean> response) {
                super.onResponse(call, response);
                // Success needs both e() true on the reply and a body status of 200. When e() is
                // false, or the body carries any other status, c() is passed on as the failure
                // message.
                if (response.e()) {
                    DiscoveryBean discovery = response.f();
                    if (discovery.status == 200)
                        callback.onDataLoaded(discovery);
                    else
                        callback.onLoadFailed(response.c());
                } else {
                    callback.onLoadFailed(response.c());
                }
            }

            @Override
            public void onFailure(Call<DiscoveryBean> call, Throwable e) {
                super.onFailure(call, e);
                // Network-level failures pass on the throwable's localized message, which may be
                // null.
                callback.onLoadFailed(e.getLocalizedMessage());
            }
        });
    }

    @Override
    protected void showDiscovery(DiscoveryBean data) {
        // Nothing is added for a null bean, a null list or an empty list, and in those cases the
        // trending searches are not shown either.
        if (data != null && data.data != null && data.data.size() > 0) {
            adapter2.addData(data.data);
            adapter2.showTrendingSearch(getActivity(), data.trending_search);
        }
    }

    @Override
    protected void showEmpty() {

    }

    @Override
    protected void onLoadFailed(String message) {
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter2 = new DiscoveryAdapter(getContext(), new ArrayList<>());
        // Each callback checks listener at the moment of the click, so setListener may be called
        // before or after the adapter is built.
        adapter2.setOnHistoryItemClickListener(new DiscoveryAdapter.OnHistoryItemClickListener() {
            @Override
            public void onHistoryClick(String keyword) {
                if(listener!=null){
                    listener.onHistoryClick(keyword);
                }
            }

            @Override
            public void onTrendingSearchClick(DiscoveryBean.TrendingSearchBean bean) {
                if(listener!=null){
                    listener.onTrendingSearchClick(bean);
                }
            }

            @Override
            public void onTrendingSearchSelect(DiscoveryBean.TrendingSearchBean bean) {
                if(listener!=null){
                    listener.onTrendingSearchSelect(bean);
                }

            }
        });
        adapter2.setOnItemClickListener(this);
        adapter2.setOnItemChildClickListener(this);
        return adapter2;
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object bean = adapter.getItem(position);
        if (bean instanceof DataBean) {

            // Whole-item taps are reported with type "2" and child taps with "1". Position and
            // tag_name are sent as strings, so a null tag_name is sent as the text "null".
            Analytics.reportDiscoveryClick("2", position + "", ((DataBean) bean).tag_name + "");
            PlayerLauncher.openTag(getContext(), ((DataBean) bean).tag_name, ((DataBean) bean).tag_id);

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object bean = adapter.getItem(position);
        if (bean instanceof DataBean) {
            Analytics.reportDiscoveryClick("1", position + "", ((DataBean) bean).tag_name + "");
            // Each child view maps to a fixed playlist index: ifyc opens playlists.get(0), ifyh
            // get(1) and ifxx get(2). For example, a tap on ifyh at position 4 reports "1", "4"
            // and opens the second playlist. The item must hold an entry at the index its tapped
            // view uses. Any other view id is still reported but opens nothing.
            switch (view.getId()) {

                case R.id.ifxx:
                    // Name, id as text and cover all come from the same playlist entry, while 0
                    // and -1 are the same for every case.
                    PlayerLauncher.openPlaylist(getContext(), ((DataBean) bean).playlists.get(2).playlist_name,
                            ((DataBean) bean).playlists.get(2).playlist_id + "", 0, ((DataBean) bean).playlists.get(2).playlist_cover, -1);
                    break;
                case R.id.ifyc:
                    PlayerLauncher.openPlaylist(getContext(), ((DataBean) bean).playlists.get(0).playlist_name,
                            ((DataBean) bean).playlists.get(0).playlist_id + "", 0, ((DataBean) bean).playlists.get(0).playlist_cover, -1);
                    break;
                case R.id.ifyh:
                    PlayerLauncher.openPlaylist(getContext(), ((DataBean) bean).playlists.get(1).playlist_name,
                            ((DataBean) bean).playlists.get(1).playlist_id + "", 0, ((DataBean) bean).playlists.get(1).playlist_cover, -1);
                    break;

            }
        }
    }

    /**
     * Can be replaced, or cleared with null, at any time, because the adapter callbacks read the
     * field on each click.
     */
    public void setListener(DiscoveryAdapter.OnHistoryItemClickListener listener) {
        this.listener = listener;
    }

}
