/*
 * Shows search suggestions for text typed into an editor that uses this fragment as its text
 * watcher. afterTextChanged records latestKeyword, then either asks DataSource.getThinkWords for
 * suggestions or clears the list when the text is empty. A response is applied only if its keyword
 * still equals latestKeyword, so replies to older keystrokes are dropped. Taps on suggestions are
 * forwarded to the listener given through setItemClickListener. The results list is created
 * together with the adapter and shared with it.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.ThinkWordsBean;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.ui.adapter.ThinkWordsAdapter;
import com.music.yizuu.ui.adapter.OnItemClickListener;
import com.music.yizuu.ui.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ThinkWordsFragment extends BaseFragment implements OnItemClickListener<ThinkWordsBean.GossipBean.ResultsBean>, SimpleTextWatcher {

    @BindView(R.id.iagy)
    RecyclerView mListView;

    ThinkWordsAdapter adapter;
    /**
     * Created in initRecyclerView and handed to the adapter; it stays null until then, which is
     * why every use is null-checked.
     */
    List<ThinkWordsBean.GossipBean.ResultsBean> results;
    OnItemClickListener<ThinkWordsBean.GossipBean.ResultsBean> itemClickListener;
    /**
     * The most recent text seen by afterTextChanged, used to discard responses for earlier
     * keywords.
     */
    String latestKeyword;

    public static ThinkWordsFragment newInstance() {
        return new ThinkWordsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void refreshTexts() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.n11timeout_body;
    }

    private void initRecyclerView() {
        // Setup is skipped when the list view is not bound or the fragment is not attached;
        // results and adapter then stay null, and text changes update nothing on screen.
        if (null == mListView || !isAdded())
            return;
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The capacity of 10 only presizes the list; it does not limit the number of suggestions.
        results = new ArrayList<>(10);
        adapter = new ThinkWordsAdapter(getActivity(), results);
        adapter.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
    }

    private void searchThinkWords(final String keyword) {
        DataSource.getThinkWords(keyword, new ICallback<ThinkWordsBean>() {
            @Override
            public void onResponse(Call<ThinkWordsBean> call, Response<ThinkWordsBean> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && null != response.body()) {
                    ThinkWordsBean result = response.body();
                    // Typing "ab" then "abc" starts two requests; if the "ab" reply arrives after
                    // latestKeyword became "abc", it is ignored.
                    if (keyword.equals(latestKeyword) && null != results && null != result && null != result.getGossip()) {
                        List<ThinkWordsBean.GossipBean.ResultsBean> resultList = result.getGossip().getResults();
                        // An empty or null suggestion list leaves the previous suggestions on
                        // screen.
                        if (null != resultList && resultList.size() > 0) {
                            // the typed keyword itself is shown as the first suggestion
                            ThinkWordsBean.GossipBean.ResultsBean resultsBean = new ThinkWordsBean.GossipBean.ResultsBean();
                            resultsBean.setKey(keyword);
                            resultList.add(0, resultsBean);
                            // results is refilled with the same items, but the adapter is given
                            // resultList itself rather than results.
                            results.clear();
                            results.addAll(resultList);
                            if (null != adapter)
                                adapter.setData(resultList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ThinkWordsBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        latestKeyword = editable.toString();
        // Empty text sends no request and clears the shown suggestions instead.
        if (editable.toString().length() > 0) {
            searchThinkWords(editable.toString());
        } else {
            if (null != results && null != adapter) {
                results.clear();
                adapter.setData(results);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(int position, ThinkWordsBean.GossipBean.ResultsBean resultsBean, View itemView) {
        // With no listener set, taps on suggestions do nothing.
        if (null != itemClickListener)
            itemClickListener.onItemClick(position, resultsBean, itemView);
    }

    public void setItemClickListener(OnItemClickListener<ThinkWordsBean.GossipBean.ResultsBean> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The suggestions are cleared on detach, so a reattached fragment starts with an empty
        // list.
        if (null != results && null != adapter) {
            results.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
