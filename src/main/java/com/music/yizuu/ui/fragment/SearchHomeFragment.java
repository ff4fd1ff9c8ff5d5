/*
 * Builds the search landing page: a history section showing up to 10 stored search records, newest
 * first, and a cloud of hot-search tags filled from a network request. When the view is created,
 * the history is built and read from DownloadService right away, and the hot tags arrive later
 * through an ApiClient callback. A click on a hot tag or a history tag logs an analytics event,
 * writes a type into the static SearchFragment.searchType and into the DataHolder search point,
 * and then hands the keyword to the listener set with setSearchListener. Deleting one record or
 * clearing all of them goes through DownloadService, and the section is then rebuilt from what
 * storage returns.
 */
package com.music.yizuu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.bean.HotSearchResponse;
import com.music.yizuu.data.bean.SearchHistoryItem;
import com.music.yizuu.data.bean.SearchRecord;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.adapter.HotTagAdapter;
import com.music.yizuu.ui.adapter.SearchHistoryAdapter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHomeFragment extends BaseFragment {
    /**
     * The same list object is passed to SearchHistoryAdapter when it is created. loadHistory and
     * removeHistoryItem later clear and refill it in place and then call historyAdapter.refresh().
     */
    List<SearchRecord> historyItems;
    SearchHistoryAdapter historyAdapter;

    /**
     * Stays null until setSearchListener is called. While it is null, a tag click only logs
     * analytics and sets no search type.
     */
    private SearchKeywordListener listener;
    @BindView(R.id.ifcw)
    TagFlowLayout flowLayout;

    @BindView(R.id.ielg)
    LinearLayout llHistory;

    @BindView(R.id.igrj)
    TagFlowLayout flow_layout_hot;

    @BindView(R.id.ievq)
    TextView tv_h_title;

    @BindView(R.id.ioee)
    TextView tv_history;

    public static SearchHomeFragment newInstance() {
        return new SearchHomeFragment();
    }

    @Override
    protected void initText() {
        tv_h_title.setText(StringResources.getInstance().getString(330));
        tv_history.setText(StringResources.getInstance().getString(284));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.l20welcomed_tube;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initHistory must run first because it creates historyItems and historyAdapter, which
        // every later history update uses. The hot-search request is asynchronous, so the history
        // can appear before the hot tags.
        initHistory();
        loadHotSearch();
    }

    /**
     * On success the body is parsed as HotSearchResponse, and a null parse result shows nothing.
     * On failure the server message is shown as a toast.
     */
    private void loadHotSearch() {
        ApiClient.getHotSearch(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                HotSearchResponse hotSearchResponse = JsonUtils.fromJson(response, HotSearchResponse.class);
                if (hotSearchResponse != null) {
                    showHotSearch(hotSearchResponse);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                showError(msg);
            }
        });
    }

    private void showHotSearch(HotSearchResponse response) {
        // The answer can arrive after the search box has put the results in this page's place.
        if (response != null && isAdded()) {
            List<HotSearchResponse.MovieSearchHotBean2> movieSearchHot = response.data.trending;
            // With fewer than 3 trending entries no adapter is set, so the hot flow layout keeps
            // whatever it showed before.
            if (movieSearchHot != null && movieSearchHot.size() >= 3) {
                ArrayList<String> stringList = new ArrayList<>();
                // At most the first 10 keywords are kept. For example, 15 entries give entries
                // 0..9, 7 entries give all 7, and 2 entries never reach this point.
                if (movieSearchHot.size() >= 10) {
                    for (int i = 0; i < 10; i++) {
                        stringList.add(movieSearchHot.get(i).key_word);
                    }
                } else {
                    for (int i = 0; i < movieSearchHot.size(); i++) {
                        stringList.add(movieSearchHot.get(i).key_word);
                    }
                }
                HotTagAdapter tagAdapter = new HotTagAdapter(getActivity(), stringList);
                tagAdapter.setListener(new HotTagAdapter.HotTagListener() {
                    @Override
                    public void onTagClick(String keyword) {
                        // The search is logged before the listener check, so it is counted even
                        // when no listener is set.
                        Analytics.logSearch(5, keyword + "", -1, 3);
                        if (listener != null) {

                            // Both types are written before onKeywordClick, so whatever handles
                            // the keyword can already read them. Hot tags use searchType 3 and
                            // point type 3, while history tags use 5 and 2.
                            SearchFragment.searchType = 3;
                            DataHolder.getInstance().getSearchPoint(keyword).setType(3);
                            listener.onKeywordClick(keyword + "");
                        }
                    }

                    @Override
                    public void onItemClick(SearchHistoryItem response) {

                    }
                });
                flow_layout_hot.setAdapter(tagAdapter);
            }
        }
    }

    /**
     * The isAdded check matters because the callback can arrive after the fragment has left its
     * activity, and getActivity() is then null. The concatenation turns a null message into the
     * text "null".
     */
    private void showError(String msg) {
        if (isAdded()) {
            ToastUtils.show(getActivity(), msg + "");
        }
    }

    /**
     * The adapter is attached to flowLayout before loadHistory fills the list, so the first
     * refresh already has a view to draw into.
     */
    private void initHistory() {
        historyItems = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter(getActivity(), historyItems);
        historyAdapter.setCallback(new SearchHistoryAdapter.HistoryCallback() {
            @Override
            public void onTagClick(String text) {
                Analytics.logSearch(6, text + "", -1, 1);
                if (listener != null) {
                    SearchFragment.searchType = 5;
                    DataHolder.getInstance().getSearchPoint(text).setType(2);
                    listener.onKeywordClick(text);
                }
            }

            @Override
            public void onDeleteClick(SearchRecord data) {
                removeHistoryItem(data);
            }
        });
        flowLayout.setAdapter(historyAdapter);
        loadHistory();
    }

    /**
     * Refreshes only if the delete succeeded. It reloads the stored history, keeps the 10 most
     * recent records newest first, and hides the section when none remain.
     */
    private void removeHistoryItem(SearchRecord item) {
        if (DownloadService.getInstance().deleteSearchHistory(item)) {
            List<SearchRecord> videos = DownloadService.getInstance().getSearchHistory();
            if (historyItems != null && (videos != null && videos.size() > 0)) {
                setHistoryVisible(true);
                historyItems.clear();
                Collections.reverse(videos);
                if (videos.size() >= 10) {
                    for (int i = 0; i < 10; i++) {
                        historyItems.add(videos.get(i));
                    }
                } else {
                    historyItems.addAll(videos);
                }
                historyAdapter.refresh();
            } else {
                setHistoryVisible(false);
            }
            // Unlike the list update above it, the success toast is shown only while the fragment
            // is attached.
            if (isAdded()) {
                ToastUtils.show(getActivity(), StringResources.getInstance().getString(282));
            }
        }
    }

    /**
     * The stored order is reversed so the record stored last comes first, and then at most 10 are
     * kept. For example, 12 records r1..r12 become r12..r1, and r12..r3 are shown. A null or empty
     * result hides both the header and the tag layout.
     */
    private void loadHistory() {
        List<SearchRecord> videos = DownloadService.getInstance().getSearchHistory();
        if (videos != null && videos.size() > 0) {
            setHistoryVisible(true);
            historyItems.clear();
            Collections.reverse(videos);
            if (videos.size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    historyItems.add(videos.get(i));
                }
            } else {
                historyItems.addAll(videos);
            }

            historyAdapter.refresh();
        } else {
            setHistoryVisible(false);
        }
    }

    /**
     * The toast text depends on whether the clear succeeded. The history is reloaded either way,
     * so the section shows what storage really holds and is hidden if it is empty.
     */
    private void clearAllHistory() {
        if (DownloadService.getInstance().clearSearchHistory()) {
            ToastUtils.show(getActivity(), StringResources.getInstance().getString(398));
        } else {
            ToastUtils.show(getActivity(), StringResources.getInstance().getString(343));
        }
        loadHistory();
    }

    public void setSearchListener(SearchKeywordListener listener) {
        this.listener = listener;
    }

    public interface SearchKeywordListener {
        void onKeywordClick(String text);
    }

    /**
     * The header row and the tag layout are always shown or hidden together.
     */
    private void setHistoryVisible(boolean visible) {
        if (visible) {
            llHistory.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The generated binding routes clicks on R.id.ippo here. That is the only case handled, and it
     * clears the whole history.
     */
    @OnClick({R.id.ippo})
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ippo:
                clearAllHistory();
                break;
        }
    }
}
