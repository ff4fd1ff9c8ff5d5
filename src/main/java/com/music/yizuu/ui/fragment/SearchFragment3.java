/*
 * Shows hot words from DataSource as tags and passes a tapped tag on to a listener set by the
 * host, with analytics events around it. After the activity is created it requests the words once:
 * a successful response builds a HotWordAdapter whose clicks come back to onHotWordClick, while an
 * error response or a failed call shows its message as a toast. initViews fills the three header
 * labels from StringResources.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.HotWordResult;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.ui.adapter.SearchHistoryAdapter;
import com.music.yizuu.ui.adapter.HotWordAdapter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class SearchFragment3 extends BaseLayoutFragment implements HotWordAdapter.OnHotWordClickListener {


    @BindView(R.id.icjl)
    TagFlowLayout mTagsLayout;
    @BindView(R.id.ibsf)
    TextView mTvClear;
    @BindView(R.id.iiok)
    TextView tv_trend;
    @BindView(R.id.ioee)
    TextView tv_history;
    @BindView(R.id.ikzv)
    RecyclerView mRecyclerview;
    @BindView(R.id.ielg)
    LinearLayout mLlHistory;

    private SearchHistoryAdapter historyAdapter;
    ArrayList<String> historyList;
    /**
     * Receives forwarded hot-word taps. It is set only through setListener and is null until then.
     */
    private HotWordAdapter.OnHotWordClickListener listener;


    public static SearchFragment3 newInstance() {
        Bundle args = new Bundle();
        SearchFragment3 fragment = new SearchFragment3();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.x8quartile_enrage;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadHotwords();
    }

    private void loadHotwords() {
        DataSource.getHotword(new ICallback<HotWordResult>() {
            @Override
            public void onResponse(Call<HotWordResult> call, Response<HotWordResult> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    // A null body or any other exception while building the adapter is caught and
                    // printed. The tag layout is left unchanged and no toast is shown.
                    try {
                        HotWordResult hotWordRes = response.body();
                        HotWordAdapter adapter = new HotWordAdapter(hotWordRes.data, getContext());
                        adapter.setOnHotWordClickListener(SearchFragment3.this);
                        mTagsLayout.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-success HTTP response shows the response's status message.
                    showError(response.message());

                }
            }

            @Override
            public void onFailure(Call<HotWordResult> call, Throwable t) {
                super.onFailure(call, t);
                showError(t.getLocalizedMessage());
            }
        });
    }

    @Override
    protected void initViews() {
        // Label texts are looked up in StringResources by numeric key.
        tv_trend.setText(StringResources.getInstance().getString(359));
        tv_history.setText(StringResources.getInstance().getString(284));
        mTvClear.setText(StringResources.getInstance().getString(424));

    }

    public void setListener(HotWordAdapter.OnHotWordClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the fragment has no context, for example once it is detached, or when the
     * message is null or empty.
     */
    private void showError(String msg) {
        if (getContext() == null) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(getContext(), "" + msg);
        }
    }

    @Override
    public void onHotWordClick(String hotWord) {
        // Any exception, including one from a null listener, is caught and its stack trace
        // printed. The second event is sent only when forwarding returned normally.
        try {
            Analytics.sendEvent("2", "" + hotWord);
            listener.onHotWordClick(hotWord);
            Analytics.sendEvent("4", "", "");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
