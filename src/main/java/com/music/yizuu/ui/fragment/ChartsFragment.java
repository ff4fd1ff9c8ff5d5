/*
 * Shows a charts screen: a list whose header features the top three hot songs and whose body holds
 * chart sections with an ad row between them. onActivityCreated builds the list and header, then
 * starts a network request through DataSource. The request's callback either passes the data to
 * showCharts, which fills the header, splits the charts into sections and caches the raw data, or
 * passes a message to showError, which shows it as a toast. The retry button, the loading view and
 * the adapter's item list are shared state: the retry button is hidden at the start of each
 * attempt and shown again only while the adapter holds no sections.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.ChartResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.NetworkUtils;
import com.music.yizuu.mvc.utils.CacheUtils;
import com.music.yizuu.ui.adapter.ChartsSectionAdapter;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChartsFragment extends SubscriptionFragment {
    @BindView(R.id.ioel)View error;
    @BindView(R.id.igvp)Button btn_retry;

    @BindView(R.id.iovp)View loading;
    @BindView(R.id.ibwv)RecyclerView mListView;

    /**
     * Created in initViews with chartItems as its backing list; each successful load replaces its
     * contents through setItems.
     */
    ChartsSectionAdapter chartAdapter;
    ArrayList<ChartResponse.DataBean> chartItems;

    /**
     * Inflated once in initViews and filled later by showHotSongs; it stays null when the list
     * view is not bound, which makes showHotSongs return early.
     */
    View headerView;
    TextView firstSongName;
    TextView secondSongName;
    TextView thirdSongName;
    TextView updateTimeText;
    ImageView coverImage;

    public static ChartsFragment newInstance() {
        Bundle args = new Bundle();
        ChartsFragment fragment = new ChartsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.y15token_start;
    }

    @Override
    protected void hideContent(){

    }

    /**
     * initViews must run before loadCharts, because loadCharts and its callbacks use the retry
     * button and the adapter that initViews sets up.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadCharts();
    }

    private void initViews(){
        // A retry simply starts a new load; loadCharts hides the button again at its start.
        if (btn_retry != null) {
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCharts();
                }
            });
        }

        chartItems = new ArrayList<>();
        chartAdapter = new ChartsSectionAdapter(getActivity(), chartItems);

        if (mListView != null){
            mListView.setLayoutManager(new LinearLayoutManager(getContext()));
            mListView.setAdapter(chartAdapter);
            // Inflated without a parent; it reaches the list only through
            // chartAdapter.addHeaderView below.
            headerView = getActivity().getLayoutInflater().inflate
                    (R.layout.b1border_credential, null, false);
            ((TextView)headerView.findViewById(R.id.ilef)).setText(StringResources.getInstance().getString(422));
            ((TextView)headerView.findViewById(R.id.ihbi)).setText(StringResources.getInstance().getString(685));
            ((TextView)headerView.findViewById(R.id.ifcl)).setText(StringResources.getInstance().getString(500));

            chartAdapter.addHeaderView(headerView);
        }
    }

    /**
     * Needs at least three songs; with fewer, or with a null list, it returns and the header keeps
     * the placeholder texts set in initViews. For example, two songs leave the header unchanged,
     * while five songs fill it from indexes 0 to 2 and ignore the rest.
     */
    private void showHotSongs(final ChartResponse.DataBean.HotSongsBean hotSongs){
        if (headerView == null || hotSongs == null ||
                hotSongs.getSongs() == null || hotSongs.getSongs().size() < 3){
            return;
        }
        firstSongName = headerView.findViewById(R.id.icxr);
        secondSongName = headerView.findViewById(R.id.ilaf);
        thirdSongName = headerView.findViewById(R.id.ikzz);
        // This is the same view that initViews filled with a placeholder string; here it is
        // overwritten with the server's update text.
        updateTimeText = headerView.findViewById(R.id.ifcl);
        coverImage = headerView.findViewById(R.id.igqo);
        // The song texts are set only while the fragment is attached; the tags, update text and
        // cover below are set in either case.
        if (isAdded()){
            // The "" + prefix turns a null song name into the text "null" instead of passing null
            // to String.format.
            firstSongName.setText(String.format(StringResources.getInstance().getString(548),
                    "" + hotSongs.getSongs().get(0).getName()));
            secondSongName.setText(String.format(StringResources.getInstance().getString(545),
                    "" + hotSongs.getSongs().get(1).getName()));
            thirdSongName.setText(String.format(StringResources.getInstance().getString(546),
                    "" + hotSongs.getSongs().get(2).getName()));
        }
        // Each name view carries its song id as its tag, so the id can be read back from the view
        // later.
        firstSongName.setTag(hotSongs.getSongs().get(0).getId());
        secondSongName.setTag(hotSongs.getSongs().get(1).getId());
        thirdSongName.setTag(hotSongs.getSongs().get(2).getId());
        updateTimeText.setText("" + hotSongs.getUpdate_str());
        ImageLoader.load(getActivity(), coverImage, hotSongs.getCover());
        // A tap anywhere on the header opens the hot songs playlist by its id. The isAdded check
        // keeps getActivity, which returns null once the fragment is detached, from being used
        // after detaching.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()){
                    Analytics.logEvent(17, "", StringResources.getInstance().getString(422), false, "");
                    PlayerLauncher.openPlaylist(getActivity(), StringResources.getInstance()
                            .getString(422), "" + hotSongs.getId(), -1, 16);
                }
            }
        });
        if (chartAdapter != null){
            chartAdapter.addHeaderView(headerView);
        }
    }

    /**
     * Runs on every attempt, including retries. With no connection it reports an error without
     * showing the loading view. Otherwise it shows loading and waits for the asynchronous
     * callback, which ends in showCharts or showError.
     */
    private void loadCharts(){
        btn_retry.setVisibility(View.GONE);
        if (!NetworkUtils.isConnected()){
            String error = StringResources.getInstance().getString(334);
            showError(error);
            return;
        }
        showLoading();
        DataSource.getChartDatas(new ICallback<ChartResponse>() {
            @Override
            public void onResponse(Call<ChartResponse> call, Response<ChartResponse> response) {
                super.onResponse(call, response);
                // An answer that comes after the tab was removed (the main screen's mode switch) is dropped.
                if (!isAdded()) return;
                // A non-success HTTP status and a successful reply with no body are both reported
                // with the response's status message.
                if (response.isSuccessful()){
                    ChartResponse body = response.body();
                    if (body != null){
                        showCharts(body.getData());
                    }else {
                        showError(response.message());
                    }
                }else {
                    showError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ChartResponse> call, Throwable t) {
                super.onFailure(call, t);
                // The "" + prefix keeps a null exception message from reaching showError as null;
                // it becomes the text "null".
                showError("" + t.getMessage());
            }
        });
    }

    /**
     * Builds the same header and sections as showCharts, but from a JSON string of one DataBean,
     * which is the form showCharts stores under "home_charts". Any parse or build exception is
     * swallowed. The retry button is then shown or hidden depending on whether the adapter ended
     * up with items.
     */
    private void parseCharts(String json){
        try{
            ChartResponse.DataBean data = JsonUtils.fromJson(json, ChartResponse.DataBean.class);
            if (data != null && data.getHot_songs() != null && data.getHot_songs().size() > 0){
                showHotSongs(data.getHot_songs().get(0));
            }
            if (data != null && data.getGlobal_charts() != null){
                List<ChartResponse.DataBean> charts = chartAdapter.getItems();
                if (charts != null){
                    charts.clear();
                }
                List<ChartResponse.DataBean> chartItems = new ArrayList<>();
                // Nine or more charts give a section of the first nine, an ad row of type 2, and a
                // section of the rest. So 14 charts become 9, ad, 5, and exactly 9 charts leave
                // the last section empty. Fewer than nine charts give one section followed by the
                // ad row.
                if (data.getGlobal_charts().size() >= 9){
                    ChartResponse.DataBean chartBeanOne = new ChartResponse.DataBean();
                    chartBeanOne.setType(1);
                    chartBeanOne.setGlobal_charts(new ArrayList<>
                            (data.getGlobal_charts()
                            .subList(0, 9)));
                    chartItems.add(chartBeanOne);

                    ChartResponse.DataBean chartBeanAd = new ChartResponse.DataBean();
                    chartBeanAd.setType(2);
                    chartItems.add(chartBeanAd);

                    ChartResponse.DataBean chartBeanTwo = new ChartResponse.DataBean();
                    chartBeanTwo.setType(1);
                    chartBeanTwo.setGlobal_charts(new ArrayList<>
                            (data.getGlobal_charts()
                            .subList(9, data.getGlobal_charts().size())));
                    chartItems.add(chartBeanTwo);
                }else {
                    ChartResponse.DataBean chartBeanOne = new ChartResponse.DataBean();
                    chartBeanOne.setType(1);
                    chartBeanOne.setGlobal_charts(new ArrayList<>
                            (data.getGlobal_charts()));
                    chartItems.add(chartBeanOne);

                    ChartResponse.DataBean chartBeanAd = new ChartResponse.DataBean();
                    chartBeanAd.setType(2);
                    chartItems.add(chartBeanAd);
                }
                chartAdapter.setItems(chartItems);
            }
        }catch (Exception ignore) {
        }
        updateRetryVisibility();
    }

    /**
     * Shows the retry button while the adapter is missing or has no sections, and hides it
     * otherwise. As a result, an error after a successful load leaves the charts on screen without
     * a retry button.
     */
    private void updateRetryVisibility() {
        if (btn_retry != null) {
            if (chartAdapter != null) {
                List<ChartResponse.DataBean> charts = chartAdapter.getItems();
                if (charts == null || charts.size() == 0) {
                    btn_retry.setVisibility(View.VISIBLE);
                } else {
                    btn_retry.setVisibility(View.GONE);
                }
            } else {
                btn_retry.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called only from the network callback, after the fragment has been checked as attached. Hot
     * songs are shown whenever they are present, even if the chart list is missing. Null data or a
     * null chart list ends in showEmpty.
     */
    private void showCharts(ChartResponse.DataBean data){
        Analytics.logEvent(1, "", StringResources.getInstance().getString(485));
        hideLoading();
        if (data != null && data.getHot_songs() != null && data.getHot_songs().size() > 0){
            showHotSongs(data.getHot_songs().get(0));
        }
        if (data != null && data.getGlobal_charts() != null){
            // The adapter's current list is emptied in place before the new sections are handed
            // over.
            List<ChartResponse.DataBean> charts = chartAdapter.getItems();
            if (charts != null){
                charts.clear();
            }
            List<ChartResponse.DataBean> chartItems = new ArrayList<>();
            // Same split as in parseCharts: for example, 20 charts become a section of 9, an ad
            // row, and a section of 11.
            if (data.getGlobal_charts().size() >= 9){
                ChartResponse.DataBean chartBeanOne = new ChartResponse.DataBean();
                chartBeanOne.setType(1);
                chartBeanOne.setGlobal_charts(new ArrayList<>
                        (data.getGlobal_charts()
                                .subList(0, 9)));
                chartItems.add(chartBeanOne);

                ChartResponse.DataBean chartBeanAd = new ChartResponse.DataBean();
                chartBeanAd.setType(2);
                chartItems.add(chartBeanAd);

                ChartResponse.DataBean chartBeanTwo = new ChartResponse.DataBean();
                chartBeanTwo.setType(1);
                chartBeanTwo.setGlobal_charts(new ArrayList<>
                        (data.getGlobal_charts()
                                .subList(9, data.getGlobal_charts().size())));
                chartItems.add(chartBeanTwo);
            }else {
                ChartResponse.DataBean chartBeanOne = new ChartResponse.DataBean();
                chartBeanOne.setType(1);
                chartBeanOne.setGlobal_charts(new ArrayList<>
                        (data.getGlobal_charts()));
                chartItems.add(chartBeanOne);

                ChartResponse.DataBean chartBeanAd = new ChartResponse.DataBean();
                chartBeanAd.setType(2);
                chartItems.add(chartBeanAd);
            }
            chartAdapter.setItems(chartItems);
            if (mListView != null){
                mListView.setVisibility(View.VISIBLE);
            }
            try {
                // Stores the unsplit server data, not the built sections. A failure to serialize
                // or store is ignored and does not affect what is shown.
                CacheUtils.put("home_charts", JsonUtils.toJson(data));
            } catch (Exception e) {

            }
        }else {
            showEmpty();
        }
    }

    /**
     * Logs the message, hides loading and shows it as a toast; the retry button reappears only if
     * the list has no sections yet.
     */
    private void showError(String error){
        Analytics.logEvent(4, error, StringResources.getInstance().getString(485));
        hideLoading();
        ToastUtils.show(getActivity(), "" + error);
        updateRetryVisibility();
    }


    public void hideLoading(){
        if (loading != null){
            loading.setVisibility(View.GONE);
        }
    }

    protected void showLoading(){
        if (loading != null){
            loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike showError, this hides the list itself and always offers retry.
     */
    protected void showEmpty(){
        if (loading != null){
            loading.setVisibility(View.GONE);
        }
        if (mListView != null){
            mListView.setVisibility(View.GONE);
        }
        if (btn_retry != null){
            btn_retry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only logs an analytics event; it changes no view state.
     */
    public void reportView() {
        Analytics.logEvent(16, "", "", false, "");
    }
}
