/*
 * Shows a movie's details beside an embedded web page that searches for the movie's trailer.
 * Launch extras carry the id, title and search text. onCreate reads them, then initViews sets up
 * the views, the web page and the subscribe button's look, then loadMovieDetail fetches the
 * details. Its callback stores movieDetail and fills in the description, tags, date and cast row.
 * The subscribe button stays hidden until that callback binds, so addToDownloads works on a loaded
 * movieDetail: it toggles the movie in DownloadService and redraws the button. The web back and
 * forward icons follow the page history on each progress change.
 */
package com.music.yizuu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.bean.CastItem;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.MovieDetailResponse;
import com.music.yizuu.data.bean.MovieListResponse;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.adapter.MovieCoverAdapter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.view.NestedScrollWebView;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailActivity extends BaseActivity {

    @BindView(R.id.ibac)
    ImageView iv_sub;
    @BindView(R.id.iefv)
    NestedScrollWebView webview;
    @BindView(R.id.ijqr)
    ImageView iv_icon_play;
    @BindView(R.id.ihpj)
    TextView toolbar_title;
    @BindView(R.id.iflk)
    TextView tv_date;
    @BindView(R.id.ijyq)
    TextView tv_description;
    @BindView(R.id.ijxg)
    TextView tv_gennes;
    @BindView(R.id.iczn)
    ImageView iv_back;

    @BindView(R.id.iozk)
    ImageView browserBack;
    @BindView(R.id.ibqa)
    ImageView browserForward;

    @BindView(R.id.ibov)
    TextView tv_subscribe;
    @BindView(R.id.iejz)
    TextView tv_offiicial_trailer;
    @BindView(R.id.ilpi)
    RecyclerView rl_rec;

    private MovieCoverAdapter castAdapter;
    /**
     * Default search prefix; initViews may replace it from MainActivity.headLink before the first
     * load.
     */
    private String searchUrlPrefix = "https://m.youtube.com/results?search_query=";

    private String movieId;
    private String searchText;
    private String movieTitle;
    /**
     * Stays null until the detail request succeeds; addToDownloads reads its cover and title.
     */
    private MovieDetailResponse movieDetail;

    private int screenWidth;

    /**
     * Cast entries collected from the detail response and handed to castAdapter; an empty list
     * hides the cast row.
     */
    private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> castList = new ArrayList<>();

    /**
     * The extras written here under "title", "mId" and "searchText" are the keys onCreate reads
     * back, so both must change together.
     */
    public static void start(Context context, String md5Id, String title, String searchText) {

        final Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("mId", md5Id);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    /** A series of a list (listKind, category "2"): the series page (Aaye), with its seasons and episodes. */
    public static void start(Context context, String movieId, String title, String listKind, String category) {
        // Of the parameters, only movieId and title are passed on; listKind and category do not
        // reach the call.
        Aaye.start(context, movieId, 10, title, 1, "", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.s14gaspard_tube;
    }

    @Override
    protected void setViewText() {

    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras must be read before initViews, which uses movieTitle for the toolbar and
        // searchText for the web search URL.
        searchText = getIntent().getStringExtra("searchText");
        movieTitle = getIntent().getStringExtra("title");
        movieId = getIntent().getStringExtra("mId");

        initViews();
        // Comes after initViews because the detail callback writes into the views and castAdapter
        // that initViews creates.
        loadMovieDetail();

        Analytics.reportMovieDetail(movieId, movieTitle);
    }

    private void initViews() {
        tv_subscribe.setText(StringResources.getInstance().getString(292));
        toolbar_title.setText(movieTitle);
        tv_offiicial_trailer.setText(StringResources.getInstance().getString(628));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Hidden until bindDetail shows it, so the button cannot be clicked before movieDetail is
        // set.
        tv_subscribe.setVisibility(View.GONE);
        tv_subscribe.setOnClickListener(view -> {
            addToDownloads();
        });
        tv_offiicial_trailer.setOnClickListener(view -> {

        });

        screenWidth = ScreenUtil.getScreenWidth(this);


        iv_icon_play.setVisibility(View.INVISIBLE);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_rec.setLayoutManager(manager);
        castAdapter = new MovieCoverAdapter(this);
        rl_rec.setAdapter(castAdapter);

        WebSettings settings = webview.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.supportMultipleWindows();
        settings.setAllowContentAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // Progress callbacks fire repeatedly during each page load, which keeps the back and
        // forward icons in step with the history as pages change.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateNavigationButtons();
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webview.setWebViewClient(new WebViewClient());

        // A single-part head link replaces the default search URL prefix
        if (!TextUtils.isEmpty(MainActivity.headLink)) {
            // String.split drops trailing empty parts. For example, "abc" and "abc%@" both give
            // one part and become the prefix, while "a%@b" gives two parts and leaves the default.
            String[] blends = MainActivity.headLink.split("%@");
            if (blends.length == 1) {
                searchUrlPrefix = blends[0];
            }
        }

        // Uri.encode escapes the spaces and any reserved characters, so "Up" becomes
        // "Up%20official%20trailer%20". A null searchText would be concatenated as the text
        // "null".
        String url = searchUrlPrefix + Uri.encode(searchText + " official trailer ");
        webview.loadUrl(BaseUrl.page(url));

        refreshSubscribeState();
    }

    /**
     * The selected state, label, text colour and icon all come from whether DownloadService
     * currently holds movieId. The method runs once at start-up and again after every toggle.
     */
    private void refreshSubscribeState() {
        boolean subscribed = DownloadService.getInstance().isAdded(movieId);
        tv_subscribe.setSelected(subscribed);

        if (subscribed) {
            tv_subscribe.setText(StringResources.getInstance().getString(471));
            tv_subscribe.setTextColor(getResources().getColor(R.color.clz));
            iv_sub.setImageDrawable(getResources().getDrawable(R.drawable.t3dotage_fired));
        } else {
            tv_subscribe.setText(StringResources.getInstance().getString(292));
            tv_subscribe.setTextColor(getResources().getColor(R.color.cgx));
            iv_sub.setImageDrawable(getResources().getDrawable(R.drawable.s21decreases_scoundrel));
        }
    }

    /**
     * toggle either adds or removes the movie, so the state is queried afterwards to learn which
     * happened. An add reports 1, raises the red-dot flag and posts "DOWN_POINT" on RxBus; a
     * removal only reports 2.
     */
    private void addToDownloads() {
        try {
            DownloadMovie downLoadMovie = new DownloadMovie();
            // videofrom 0 marks an entry added from this screen; the same field is set on every
            // DownloadMovie built here.
            downLoadMovie.videofrom = 0;
            downLoadMovie.setMovie_id(movieId);
            downLoadMovie.downPosterUrl = movieDetail.data.cover;
            downLoadMovie.title = movieDetail.data.title;
            DownloadService.getInstance().toggle(downLoadMovie);

            // The movie id is read back from the bean rather than the field, but it is the same
            // movieId set above.
            if (DownloadService.getInstance().isAdded(downLoadMovie.getMovie_id())) {
                Analytics.reportSubscribe(1);

                PrefUtil.putBoolean(this, "TV_DOWN_SAVE_RED_DOT", true);
                RxBus.getInstance().post("DOWN_POINT");
            } else {
                Analytics.reportSubscribe(2);
            }

            refreshSubscribeState();
        } catch (Exception e) {

        }
    }

    private void loadMovieDetail() {
        ApiClient.getMovieDetail(movieId, "PlayerActivity_release", new ResponseCallback() {
            @Override
            public void onSuccess(int status, String respJson) {
                // movieDetail is assigned before binding so the subscribe button, made visible by
                // bindDetail, finds the data it needs.
                movieDetail = JsonUtils.fromJson(respJson, MovieDetailResponse.class);
                bindDetail(movieDetail);
            }

            @Override
            public void onFailed(int status, String message) {

            }
        });
    }

    private void bindDetail(final MovieDetailResponse detailData) {
        tv_subscribe.setVisibility(View.VISIBLE);
        String desc = detailData.data.description;
        String publish = detailData.data.pub_date;
        String tags = detailData.data.tags;
        // Empty or null fields leave whatever text the layout already holds instead of blanking
        // it.
        if (!TextUtils.isEmpty(desc)) {
            tv_description.setText(desc);
        }

        if (!TextUtils.isEmpty(tags)) {
            tv_gennes.setText(StringResources.getInstance().getString(669) + ": " + tags);
        }

        if (!TextUtils.isEmpty(publish)) {
            tv_date.setText(StringResources.getInstance().getString(576) + ": " + publish);
        }
        // data_2 can hold several modules. Only those keyed "cast_info" with non-null data
        // contribute, and each one's entries are appended in order.
        List<CastItem> castItems = detailData.data_2;
        if (castItems != null && castItems.size() > 0) {
            for (CastItem castItem : castItems) {
                if (castItem.getData() != null && TextUtils.equals(castItem.getModule_key(), "cast_info")) {
                    castList.addAll(castItem.getData());
                }
            }
        }

        // castAdapter is created in initViews, which runs before the request is made, so this
        // branch normally runs.
        if (castAdapter != null) {
            castAdapter.setMovies(castList);
            castAdapter.notifyDataSetChanged();
        }

        // The row is only ever hidden here, never shown again, because it starts visible from the
        // layout.
        if (castList.size() < 1) {
            rl_rec.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the progress callback, which can run while the view is being torn down, hence
     * the null check.
     */
    private void updateNavigationButtons() {
        if (webview == null) return;

        if (webview.canGoBack()) {
            // Each button has two icon states, one when history exists in that direction and one
            // when it does not.
            browserBack.setImageResource(R.mipmap.i17crash_oakland);
        } else {
            browserBack.setImageResource(R.mipmap.p20first_history);
        }

        if (webview.canGoForward()) {
            browserForward.setImageResource(R.mipmap.z9frontiers_next);
        } else {
            browserForward.setImageResource(R.mipmap.e3chunk_user);
        }
    }

    @OnClick(R.id.iozk)
    public void onBrowserBackClick() {
        if (webview == null) return;
        // canGoBack guards the call, so a tap with no history does nothing instead of leaving the
        // page.
        if (webview.canGoBack()) {
            webview.goBack();
        }
    }

    @OnClick(R.id.ibqa)
    public void onBrowserForwardClick() {
        if (webview == null) return;
        // Mirrors the back handler: without forward history the tap is ignored.
        if (webview.canGoForward()) {
            webview.goForward();
        }
    }

    /**
     * Reloads whatever page is current, which may no longer be the initial search URL.
     */
    // Was R.id.ivPlayerBrowserRefresh; the binding (like YoutubeFragment's) wires the refresh button as ihzg.
    @OnClick(R.id.ihzg)
    public void onBrowserRefreshClick() {
        if (webview != null) {
            // Reload keeps the current history entry, so the back and forward icons are unchanged
            // until the next progress callback.
            webview.reload();
        }
    }
}
