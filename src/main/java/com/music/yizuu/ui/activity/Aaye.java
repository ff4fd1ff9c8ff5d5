/*
 * Shows a TV series detail screen: it reads the series id and context from the launching intent,
 * fetches the series detail through ApiClient and fills the header. A scheduled background task
 * then downloads the series' source page, pulls season ids and titles out with remotely configured
 * regular expressions, fetches one season's episode page and has ApiClient turn it into the
 * episode list. The fields detail, seasonIds, seasonTitles, selectedSeasonId and apiBase are
 * shared state written by these callbacks and read by the click handlers. Favorites, history and
 * most analytics therefore only work once loadDetail has succeeded.
 */
package com.music.yizuu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.bean.MovieFavorite;
import com.music.yizuu.data.bean.CollectionItem;
import com.music.yizuu.data.bean.EpisodeListResponse;
import com.music.yizuu.data.bean.MovieDetailResponse;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.ui.adapter.SeasonAdapter;
import com.music.yizuu.ui.adapter.EpisodeAdapter2;
import com.music.yizuu.ui.popwindow.AnchoredPopup;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.view.ListViewForScrollView;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class Aaye extends BaseActivity {


    @BindView(R.id.igvp)
    Button btn_retry;

    private EpisodeAdapter2 episodeAdapter;
    /**
     * Stays null until loadDetail parses a response, and is also set to null when parsing fails;
     * most readers sit inside try blocks, so an early tap silently does nothing.
     */
    private MovieDetailResponse detail;
    @BindView(R.id.iook)
    ProgressBar control_progress_bar;

    @BindView(R.id.ieqw)
    ImageView ib_save_favorite;


    /**
     * Set either by the season popup or by loadSeasons, and sent with every reportEvent call.
     */
    String currentSeasonTitle = "";

    /**
     * Taken from the "Source" extra, defaulting to 0, and passed on to analytics and the player.
     */
    private int source;
    private String movieListId;
    @BindView(R.id.iczn)
    ImageView iv_back;
    @BindView(R.id.ijqr)
    ImageView iv_icon_play;
    @BindView(R.id.inva)
    LinearLayout ly_save_favorite;
    @BindView(R.id.ichk)
    LinearLayout ly_season_select;
    @BindView(R.id.ijul)
    ScrollView scroll_view;
    /**
     * seasonIds and seasonTitles are read with the same index, so the two configured patterns must
     * yield matches in the same order and count; either list is null when its pattern is not
     * configured.
     */
    private List<String> seasonIds;
    private List<String> seasonTitles;
    private String movieId;
    private String title;
    private String selectedSeasonId;
    private int movieType;
    private EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 selectedEpisode;
    private String artist;
    @BindView(R.id.ihpj)
    TextView toolbar_title;
    @BindView(R.id.ijgp)
    LinearLayout ly_header_all;
    @BindView(R.id.ikzj)
    TextView tv_rate_num;
    @BindView(R.id.ifqb)
    TextView tv_type;
    @BindView(R.id.ijee)
    TextView tv_des_no_eps;
    @BindView(R.id.ikns)
    TextView tv_stars;
    @BindView(R.id.ioli)
    TextView tv_county;
    @BindView(R.id.ijyq)
    TextView tv_description;
    @BindView(R.id.icab)
    TextView tv_Season_now;

    @BindView(R.id.ikcn)
    ImageView iv_bg_cover;
    @BindView(R.id.igqo)
    ImageView iv_cover;
    @BindView(R.id.iazf)
    ListViewForScrollView listview;
    @BindView(R.id.iirj)
    LinearLayout ly_no_data_num;
    @BindView(R.id.ioqx)
    LinearLayout tv_more_info;
    /**
     * Holds scheme and host from loadDetail until loadSeasons overwrites it with the configured
     * season_api; when it is empty or null, a hard-coded fallback endpoint is used for episodes.
     */
    private String apiBase = "";


    @Override
    protected void setViewText() {

        tv_des_no_eps.setText(StringResources.getInstance().getString(285));
    }



    /**
     * The extra keys written here must match the ones onCreate reads, including the capitalised
     * "Source" key.
     */
    public static void start(Context context, String movieId, int source, String title,
                             int movieType, String artist, String movielist_id) {
        Intent intent = new Intent(context, Aaye.class);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("Source", source);
        intent.putExtra("title", title);
        intent.putExtra("movie_type", movieType);
        intent.putExtra("movielist_id", movielist_id);
        intent.putExtra("artist", artist);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing int extras fall back to 0, and missing string extras come back null.
        movieId = getIntent().getStringExtra("movie_id");
        source = getIntent().getIntExtra("Source", 0);
        movieType = getIntent().getIntExtra("movie_type", 0);
        title = getIntent().getStringExtra("title");
        movieListId = getIntent().getStringExtra("movielist_id");
        artist = getIntent().getStringExtra("artist");
        // The adapter must exist before bindListeners installs the list click handler; loadDetail
        // comes last because it switches the progress and retry views.
        initViews();
        bindListeners();
        Analytics.reportSeriesDetailEvent(source, movieId, title, "", "", movieType, artist,
                movieListId);
        loadDetail();
    }


    private void bindListeners() {
        iv_back.setOnClickListener(v -> {
            finish();
            reportEvent(1, null);
        });

        ly_save_favorite.setOnClickListener(v -> toggleFavorite());

        iv_icon_play.setOnClickListener(v -> {
            playVideo();
            reportEvent(8, null);
        });
        ly_season_select.setOnClickListener(v -> {
            showSeasonPopup(0, ly_season_select);
        });

        btn_retry.setOnClickListener(v -> {
            loadDetail();
        });

        listview.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter is only filled from loadEpisodes, which runs after detail has been
            // fetched, so detail.data is normally present here.
            selectedEpisode = episodeAdapter.getEpisodes().get(position);
            List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> episodes = episodeAdapter.getEpisodes();
            PlayerLauncher.playTvSeries(this, toolbar_title.getText().toString(), selectedEpisode.title,
                    detail.data.cover,
                    selectedEpisode.slink, movieId, selectedEpisode.sid,
                    selectedSeasonId, source, episodes, detail.data.source);
            // The clicked episode's sid is stored as the history entry's listId.
            saveHistory(selectedEpisode.sid);
            reportEvent(10, selectedEpisode.title);
        });

        // Expands the collapsed description: no ellipsis, no single-line limit, and the "more"
        // control is hidden so it cannot be tapped twice.
        tv_more_info.setOnClickListener(v -> {
            tv_description.setEllipsize(null);
            tv_description.setSingleLine(false);
            tv_more_info.setVisibility(View.GONE);
            Analytics.reportSeriesDetailEvent(movieId, toolbar_title.getText().toString(), source, 17,
                    "", "", 1, 0
                    , "", "", "");
        });
    }

    /**
     * Despite its name, it only reports a share through StatsReporter, with type "tv" and code 3,
     * and only once the title is known; any exception is swallowed.
     */
    private void playVideo() {
        try {
            if (detail != null && detail.data != null && detail.data.title != null) {
                StatsReporter.share(this, "tv", movieId, detail.data.title,3);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a history record with videofrom 2 and the given episode id. If detail is still null,
     * the resulting exception is swallowed and nothing is saved.
     */
    private void saveHistory(String eid) {
        try {
            CollectionItem entity = new CollectionItem();
            entity.movieId = movieId;

            entity.postUrl = detail.data.cover;
            entity.title = detail.data.title;
            entity.rate = detail.data.rate;

            entity.videofrom = 2;
            entity.listId = eid;
            CollectionManager.getInstance().save(entity);
        } catch (Exception e) {

        }
    }


    /**
     * The favorite key is movieId + "TV" + videofrom, so movie "42" becomes "42TV2". The state is
     * toggled first and then read back, and the icon's selected state mirrors that result.
     * Becoming a favorite also sets the TV_DOWN_SAVE_RED_DOT preference and posts "DOWN_POINT" on
     * RxBus.
     */
    private void toggleFavorite() {
        try {
            MovieFavorite favorite = new MovieFavorite();
            favorite.videofrom = 2;
            favorite.movieId = movieId + "TV" + favorite.videofrom;
            favorite.postUrl = detail.data.cover;
            favorite.title = detail.data.title;
            DownloadService.getInstance().toggleFavorite(favorite);
            boolean is_red_marked = DownloadService.getInstance().isFavorite(favorite.movieId);
            if (is_red_marked) {
                reportEvent(7, null);
                PrefUtil.putBoolean(this, "TV_DOWN_SAVE_RED_DOT", true);
                RxBus.getInstance().post("DOWN_POINT");
            } else {
                reportEvent(9, null);
            }

            ib_save_favorite.setSelected(is_red_marked);

        } catch (Exception e) {

        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.k3type_effect;
    }

    @Override
    protected String pageName() {
        return null;
    }


    private void initViews() {


        // A placeholder title from the string table is shown until bindDetail replaces it with the
        // real title.
        toolbar_title.setText(StringResources.getInstance().getString(164));
        ly_header_all.setBackgroundColor(getResources().getColor(R.color.chw));
        iv_icon_play.setImageDrawable(getResources().getDrawable(R.drawable.z21voice_handler));
        episodeAdapter = new EpisodeAdapter2(this);
        listview.setAdapter(episodeAdapter);
        // Hidden until loadSeasons finds at least one season title.
        ly_season_select.setVisibility(View.INVISIBLE);
    }

    /**
     * Inflates a list of seasonTitles inside an AnchoredPopup attached to v. Picking a row updates
     * the current title and id and calls loadSeasons with that position. loadSeasons downloads the
     * source page again and picks the id by index, so positions must still line up with the fresh
     * lists.
     */
    private void showSeasonPopup(int pos, View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.l5playback_middle, null);
        PopupWindow popupWindow = new AnchoredPopup(pos, popView, v).show();
        ListView lv_category = popView.findViewById(R.id.iaby);
        SeasonAdapter adapter = new SeasonAdapter(this);
        lv_category.setAdapter(adapter);
        adapter.setTitles(seasonTitles);

        lv_category.setOnItemClickListener((parent, view, position, id) -> {
            currentSeasonTitle = seasonTitles.get(position);
            selectedSeasonId = seasonIds.get(position);
            loadSeasons(position);
            popupWindow.dismiss();
            reportEvent(12, null);
        });
    }


    /**
     * Shows the progress bar and hides retry before the request; retry calls this method again.
     */
    private void loadDetail() {

        control_progress_bar.setVisibility(View.VISIBLE);
        btn_retry.setVisibility(View.GONE);
        ApiClient.getMovieDetail(movieId, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String responseBody) {
                detail = JsonUtils.fromJson(responseBody, MovieDetailResponse.class);
                if (detail != null && detail.data != null && !TextUtils.isEmpty(detail.data.source_link)) {
                    // Keeps only scheme and host, joined with "://"; loadSeasons later replaces
                    // this value.
                    apiBase = Uri.parse(detail.data.source_link).getScheme() + "://" + Uri.parse(detail.data.source_link).getHost();
                }
                if (detail != null && detail.data != null) {
                    bindDetail(detail);
                }
                // Called even when parsing gave no detail; the background task then fails on
                // detail.data and its catch shows the retry button.
                loadSeasons(-1);
            }

            @Override
            public void onFailed(int statusCode, String errorMessage) {
                System.out.println();
                // A failed request stops the spinner and offers retry; the header keeps whatever
                // it showed before.
                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }
        });
    }

    // seasonIndex -1 selects the last season found on the source page
    private void loadSeasons(int seasonIndex) {
        // The progress bar is shown on the calling thread; the network work below runs through
        // ThreadUtils.runScheduled, so every view update inside is posted back with
        // runOnMainThread.
        control_progress_bar.setVisibility(View.VISIBLE);
        ThreadUtils.runScheduled(new Runnable() {
            @Override
            public void run() {
                try {
                    // The remote config supplies three keys: season_id and season_title (regexes)
                    // and season_api (episode endpoint prefix).
                    HashMap<String, String> tt_mflx = ConfigManager.getInstance().getTab9().tt_mflx;
                    // httpRequest returns "" on failure. The patterns then match nothing, and
                    // seasonIds.get below throws, landing in the catch that shows retry.
                    String seriesPage = httpRequest("GET", detail.data.source_link);
                    seasonIds = extractMatches(tt_mflx.get("season_id"), seriesPage);
                    seasonTitles = extractMatches(tt_mflx.get("season_title"), seriesPage);
                    apiBase = tt_mflx.get("season_api");
                    // An explicit index comes from the season popup; -1 comes from loadDetail.
                    if (seasonIndex != -1) {
                        selectedSeasonId = seasonIds.get(seasonIndex);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_Season_now.setText(seasonTitles.get(seasonIndex));
                                currentSeasonTitle = seasonTitles.get(seasonIndex);
                                ly_season_select.setVisibility(View.VISIBLE);
                            }
                        });

                        // The season id is appended straight to apiBase. Without it, this branch
                        // uses a different hard-coded fallback endpoint from the -1 branch.
                        final String episodesPage = !TextUtils.isEmpty(apiBase) ?
                                httpRequest("GET", apiBase + selectedSeasonId) : httpRequest("GET", "https://myflixer.com/ajax/v2/season/episodes/" + selectedSeasonId);
                        loadEpisodes(seasonIds.get(seasonIndex), episodesPage);

                    } else {
                        // With three seasons found, index 2 is used, which is the last one on the
                        // page. The UI step below re-checks seasonTitles' size because it can be
                        // empty even when ids were found.
                        selectedSeasonId = seasonIds.get(seasonIds.size() - 1);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (seasonTitles.size() > 0) {
                                    tv_Season_now.setText(seasonTitles.get(seasonTitles.size() - 1));
                                    currentSeasonTitle = seasonTitles.get(seasonTitles.size() - 1);
                                    ly_season_select.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        final String episodesPage = !TextUtils.isEmpty(apiBase) ?
                                httpRequest("GET", apiBase + selectedSeasonId) : httpRequest("GET", "https://myflixer.to/ajax/season/episodes/" + selectedSeasonId);
                        loadEpisodes(seasonIds.get(seasonIds.size() - 1), episodesPage);
                    }
                } catch (Exception e) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            control_progress_bar.setVisibility(View.GONE);
                            btn_retry.setVisibility(View.VISIBLE);
                        }
                    });
                    System.out.println();
                }
            }
        });
    }


    /**
     * The season id and the raw episode page are handed to ApiClient.getSeasonEpisodes, whose
     * callback body is parsed as an EpisodeListResponse. If parsing yields null, the code reports
     * it as a failure.
     */
    private void loadEpisodes(String sesidId, String responseBody) {

        ApiClient.getSeasonEpisodes(sesidId, responseBody, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String responseBody) {
                EpisodeListResponse response = JsonUtils.fromJson(responseBody, EpisodeListResponse.class);
                if (response == null) {
                    onFailed(statusCode, null);
                    return;
                }
                // The no-data panel is shown when the list is null or empty and hidden from one
                // item up.
                if (response.data != null && response.data.size() >= 1) {
                    ly_no_data_num.setVisibility(View.GONE);
                } else {
                    ly_no_data_num.setVisibility(View.VISIBLE);
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter gets the list as returned, possibly null; the episode count
                        // sent to analytics treats null as 0.
                        episodeAdapter.setEpisodes(response.data);
                        episodeAdapter.notifyDataSetChanged();

                        int episodeCount = response.data != null ? response.data.size() : 0;
                        // The season count reported is seasonTitles' size, or 0 when there are no
                        // titles.
                        if (seasonTitles != null && seasonTitles.size() > 0) {
                            Analytics.reportSeriesDetailEvent(source, movieId, detail.data.title, "", "", 3, episodeCount, seasonTitles.size());

                        } else {
                            Analytics.reportSeriesDetailEvent(source, movieId, detail.data.title, "", "", 3, episodeCount, 0);
                        }
                        // On success, the progress bar is hidden only here, after the list has
                        // been refreshed.
                        control_progress_bar.setVisibility(View.GONE);
                    }
                });

                System.out.println();
            }

            @Override
            public void onFailed(int statusCode, String errorMessage) {
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Builds one analytics event: a null eid is sent as "", and the season count is 0 without
     * titles. Before detail is loaded, the lookup of detail.data.title throws and the event is
     * dropped silently.
     */
    private void reportEvent(int action, String eid) {
        try {
            int season_count = 0;
            if (seasonTitles != null && seasonTitles.size() > 0) {
                season_count = seasonTitles.size();

            }
            if (eid != null) {
                Analytics.reportSeriesDetailEvent(movieId, detail.data.title, source, action,
                        "", eid, 3, 2,
                        currentSeasonTitle, episodeAdapter.getCount(), season_count);

            } else {
                Analytics.reportSeriesDetailEvent(movieId, detail.data.title, source, action,
                        "", "", 3, 2
                        , currentSeasonTitle, episodeAdapter.getCount(), season_count);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Each label is prefixed with a string-table entry and ": ". The description starts collapsed
     * to three lines, ending in an ellipsis.
     */
    private void bindDetail(MovieDetailResponse detail) {
        toolbar_title.setText(detail.data.title);
        tv_rate_num.setText("IMDB: " + detail.data.rate);
        tv_type.setText(StringResources.getInstance().getString(432) + ": " + detail.data.tags);
        tv_stars.setText(StringResources.getInstance().getString(611) + ": " + detail.data.stars);
        tv_county.setText(StringResources.getInstance().getString(678) + ": " + detail.data.country);
        tv_description.setText(detail.data.description);
        tv_description.setEllipsize(TextUtils.TruncateAt.END);
        tv_description.setMaxLines(3);
        // Posted so the check runs after layout, when getLayout is usually non-null. If the last
        // displayed line has ellipsized characters, the text overflowed three lines, and the
        // "more" control is shown.
        tv_description.post(new Runnable() {
            @Override
            public void run() {
                // show the "more" button only when the last visible line is ellipsized
                Layout layout = tv_description.getLayout();
                if (layout != null) {
                    int lines = tv_description.getLineCount();
                    if (lines > 0) {
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            tv_more_info.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // The same cover URL fills both the blurred background and the foreground poster.
        ImageLoader.load(this, iv_bg_cover, detail.data.cover, 0);
        ImageLoader.load(this, iv_cover, detail.data.cover, 0);
    }


    /**
     * The URL is passed through BaseUrl.page before connecting. maxBodySize(0) lifts Jsoup's body
     * size limit, and the timeout is 10 seconds. Any method other than "POST" is sent as a GET,
     * and any exception returns "", which callers treat as a page with no matches.
     */
    public String httpRequest(String method, String url) {

        try {
            if (method.equals("POST")) {
                return Jsoup.connect(BaseUrl.page(url))
                        .maxBodySize(0)
                        .timeout(10000)
                        .post()
                        .html();
            }
            return Jsoup.connect(BaseUrl.page(url))
                    .maxBodySize(0)
                    .timeout(10000)
                    .get()
                    .html();
        } catch (Exception e) {
            return "";
        }
    }


    // collects the first capture group of every match, or null when no pattern is configured
    private List<String> extractMatches(String regex, String input) {
        // A null result makes the caller's later get or size call throw, and the catch in
        // loadSeasons turns that into the retry state.
        if (regex == null || regex.isEmpty()) {
            return null;
        }
        // Only capture group 1 of each match is kept, in page order. A pattern like id="(\d+)" on
        // a page with two such attributes yields two ids. A pattern without a group makes group(1)
        // throw.
        List<String> matches = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            matches.add(matcher.toMatchResult().group(1));
            System.out.println();
        }
        return matches;
    }
}
