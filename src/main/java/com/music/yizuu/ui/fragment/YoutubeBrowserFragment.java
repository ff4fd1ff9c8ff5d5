/*
 * Runs a WebView browser over mobile YouTube pages and, each time a page title arrives, sorts the
 * page url into playlist, watch-in-list, trending or single-watch and shows a download button plus
 * an action dialog. A choice in the dialog sets requestMode and then either acts at once on the
 * video id cut from the url, or fetches the page HTML with Jsoup on a background thread, sends it
 * to ApiClient, and passes the returned song list to play, queue or save helpers. The fields
 * pageUrl, pageTitle, regexConfig and requestMode carry state between the title callback, the
 * dialogs and the network callbacks, so handleUrl must run before any dialog action reads them. A
 * failed fetch is retried up to five more times before a retry dialog appears.
 */
package com.music.yizuu.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.RegexConfig;
import com.music.yizuu.data.bean.PlaylistResponse;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.data.bean.Song;
import com.music.player.mvc.activity.SearchGuideActivity;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.n.SyncBeans;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.ContainerActivity;
import com.music.yizuu.ui.dialogs.SongActionDialog;
import com.music.yizuu.ui.dialogs.RetryDialog;
import com.music.yizuu.ui.dialogs.TrackOptionsDialog;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.ui.widget.MyRemoveButton;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ServiceUtils;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.PlaylistHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

/**
 * Views are bound by ButterKnife in onCreateView and released in onDestroyView, so bound fields
 * are null outside that window and callbacks check isAdded() or null first.
 */
public class YoutubeBrowserFragment extends BaseFragment {

    @BindView(com.music.yizuu.R.id.iefv)
    WebView webview;

    @BindView(com.music.yizuu.R.id.iapr)
    LinearLayout ly_progress;

    @BindView(com.music.yizuu.R.id.iozk)
    ImageView browserBack;
    @BindView(com.music.yizuu.R.id.ibqa)
    ImageView browserForward;
    @BindView(com.music.yizuu.R.id.incr)
    ImageView browserHelp;
    @BindView(com.music.yizuu.R.id.iqei)
    ImageView browserHome;
    @BindView(com.music.yizuu.R.id.ihzg)
    ImageView browserRefresh;

    /**
     * Taken from the host activity's layout rather than this fragment's, so initWebView only works
     * once the activity's views exist.
     */
    private ClearEditText searchInput;
    /**
     * Read back from the arguments and used only as a field in the search analytics reports.
     */
    private int wordType;

    /**
     * Stores wordType in the arguments bundle so it survives fragment recreation.
     * onActivityCreated reads it with getArguments() without a null check, so the fragment has to
     * be created through this factory.
     */
    public static YoutubeBrowserFragment newInstance(int wordType) {
        YoutubeBrowserFragment fragment = new YoutubeBrowserFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_WORD_TYPE", wordType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wordType = getArguments().getInt("ARG_WORD_TYPE");

        if (getContext() != null) {
            // The stored default "-1" matches the field's own default, and only a non-empty stored
            // value replaces it.
            String storedSource = (String) SharedPrefs.get(getContext(), "source", "-1");
            if (!TextUtils.isEmpty(storedSource)) {
                source = storedSource;
            }
        }

        initWebView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return com.music.yizuu.R.layout.c5cudgel_user;
    }

    private String baseSearchUrl;


    /**
     * Builds homeUrl from the search keyword, configures the WebView and its two clients, loads
     * the first page, and wires the back key, download button and retry button. When no keyword
     * exists, homeUrl stays null, nothing is loaded and the home button does nothing.
     */
    private void initWebView() {
        iv_download.setVisibility(View.GONE);
        searchInput = getActivity().findViewById(com.music.yizuu.R.id.ihyf);
        if (!TextUtils.isEmpty(MainActivity.headLink)) {
            String[] temp = MainActivity.headLink.split("%@");
            if (temp.length == 1) {
                baseSearchUrl = temp[0];
            }
        }

        // Text in the activity's search box wins over any keyword already held. The keyword is
        // URL-encoded and then appended to the base url.
        String strActionUrl = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(strActionUrl)) {
            searchKeyword = strActionUrl;
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            if (!TextUtils.isEmpty(baseSearchUrl)) {
                // Example: the keyword "lo fi" is encoded by Uri.encode as "lo%20fi" before it is
                // appended to the base url.
                homeUrl = baseSearchUrl + Uri.encode(searchKeyword);
            } else {
                homeUrl = searchUrlPrefix + Uri.encode(searchKeyword);
            }
        }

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
        // Load progress drives the progress bar and the back/forward icons. Title arrival is the
        // trigger for classifying the page.
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView callbacks can still arrive after the fragment is detached, when
                // getActivity() is null and the bound views may be gone.
                if (!isAdded()) {
                    return;
                }

                if (seek_bar != null) {
                    // The bar hides at 100. pauseBrowser and resumeBrowser later read this same
                    // progress value to decide whether the page has finished loading.
                    if (newProgress == 100) {
                        seek_bar.setVisibility(View.GONE);
                    } else {
                        seek_bar.setVisibility(View.VISIBLE);
                    }
                    seek_bar.setProgress(newProgress);
                    // Refreshed on every progress tick, because back/forward availability changes
                    // while a navigation is loading.
                    updateNavButtons();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!isAdded()) {
                    return;
                }

                String shownTitle = title;
                // Example: "Song name - YouTube" becomes "Song name " with the trailing space
                // kept. A title that is only "- YouTube" becomes empty, and handleUrl treats an
                // empty title as not ready, so the button stays hidden.
                if (title.contains("- YouTube")) {
                    shownTitle = title.replace("- YouTube", "");
                }
                // Shared with the dialogs, the Song objects built from the current page and the
                // retry path, so it always reflects the most recent title.
                pageTitle = shownTitle;

                FragmentActivity act = getActivity();
                if (act instanceof ContainerActivity) {
                    ((ContainerActivity) act).tv_title.setText(pageTitle);
                }

                if (!isAdded()) return;
                Log.d("onReceivedTitle", pageTitle);
                // The url is classified here, after the title is known, because handleUrl needs
                // pageTitle. isClicked is false, so a single-watch dialog is not shown again for a
                // url it was already shown for.
                String newUrl = view.getUrl();
                loadPage(newUrl, false);
                handleYoutubeUrl(newUrl);
            }
        });

        webview.setWebViewClient(new BrowserWebViewClient());

        // The error flag is cleared before loading so that onPageFinished shows the retry button
        // only for an error raised by this load.
        if (!TextUtils.isEmpty(homeUrl)) {
            loadError = false;
            webview.loadUrl(BaseUrl.page(homeUrl));
            // The home url is recorded at the front of history. This is the only place history is
            // written.
            history.add(0, homeUrl);
        }

        // The back key goes back within the page history instead of leaving the screen. Returning
        // true consumes the event. The download button is hidden because the previous page is
        // classified again when its title arrives.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_download.setVisibility(View.GONE);
                                webview.goBack();
                            }
                        });
                        return true;
                    }
                }
                return false;
            }
        });

        // Classifies the current page again with isClicked true, which forces the single-watch
        // dialog to show even when its url has not changed.
        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(pageUrl, true);
            }
        });

        // Clears the error flag before reloading, so the button stays hidden after this load
        // unless a new tracked network error sets the flag again.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview != null) {
                    loadError = false;
                    webview.reload();
                    btn_retry.setVisibility(View.GONE);
                }
            }
        });
    }

    // The page hosts are reached through the base URL setting, so the pages' urls start so.
    private String searchUrlPrefix = BaseUrl.page("https://m.youtube.com/results?search_query=");
    /**
     * Urls are matched with contains(), so handleUrl tests watch-plus-list urls before plain watch
     * urls. A watch url carrying "&list=" would otherwise be treated as a single video.
     */
    private String watchUrlPrefix = BaseUrl.page("https://m.youtube.com/watch?v=");
    private String playlistUrlPrefix = BaseUrl.page("https://m.youtube.com/playlist?list=");
    /**
     * Its presence in a watch url marks that video as part of a playlist.
     */
    private String listParam = "&list=";
    private String trendingUrlPrefix = BaseUrl.page("https://m.youtube.com/feed/trending?bp=");

    /**
     * Null until a search keyword exists. The home button checks for this before reloading.
     */
    private String homeUrl;
    private String searchKeyword;
    /**
     * Analytics source code. It keeps "-1" unless a non-empty value is stored in preferences.
     */
    private String source = "-1";

    /**
     * Updated only by handleUrl, and only while downloads are enabled. Starting as "" keeps
     * getVideoId from failing: indexOf("=") is -1, so substring(0, 0) returns "".
     */
    private String pageUrl = "";

    // Value of the first query parameter of the current page url (the video id on watch pages)
    private String getVideoId() {
        // Takes the text between the first '=' and the first '&'. Example:
        // "...watch?v=abc&list=PL1" gives "abc". When '&' comes before the first '=' or right
        // after it, the rest of the url after '=' is taken instead.
        if (pageUrl.contains("&") && pageUrl.indexOf("&") > pageUrl.indexOf("=") + 1) {
            return pageUrl.substring(pageUrl.indexOf("=") + 1, pageUrl.indexOf("&"));
        }
        return pageUrl.substring(pageUrl.indexOf("=") + 1, pageUrl.length());
    }

    /**
     * Adds the current video to the user's list and reports it. After that, a second report
     * carries whether the download button is visible (1) or not (2).
     */
    private void reportPageStats() {
        // Requires at least one character after the first '='. An empty pageUrl gives 0 > 0, so
        // nothing is queued.
        if (pageUrl != null && pageUrl.length() > pageUrl.indexOf("=") + 1) {
            String youtubeId = getVideoId();
            addSongToQueue(youtubeId);
            Analytics.report("7", youtubeId, "");
        }

        if (iv_download != null) {
            Analytics.report(reportType, statIntA, statIntB, 2, iv_download.getVisibility() == View.VISIBLE ? 1 : 2);
        }
    }

    /**
     * Every navigation and every explicit retry gives the fetch its full budget of 5 retries
     * before the url is classified.
     */
    private void loadPage(String newUrl, boolean isClicked) {
        retryCount = 5;
        handleUrl(newUrl, isClicked);
    }

    private int reportType = TYPE_REPORT_NAV;

    /**
     * Loads the regex set and then decides, from which prefix the url contains, whether the
     * download button is shown and which dialog opens. A null or empty url is ignored.
     */
    private void handleUrl(String newUrl, boolean isClick) {
        if (TextUtils.isEmpty(newUrl)) return;

        regexConfig = ConfigManager.getInstance().regexConfig;
        // Remote configuration is used only when it supplies list_id_reg. Otherwise the whole set
        // is built from the local defaults below, because the dialogs and fetchSongList read these
        // fields without null checks.
        if (regexConfig == null || regexConfig.list_id_reg == null) {
            regexConfig = new RegexConfig();
            regexConfig.list_id_reg = listIdRegex;
            regexConfig.trending_reg = trendingRegex;
            regexConfig.song_title_ytb = titleThenIdRegex;
            regexConfig.song_ytb_title = idThenTitleRegex;
            regexConfig.youtube_mix = youtubeMixRegex;
            regexConfig.playlist_init_data = playlistInitDataRegex;
        }

        if (iv_download != null) {
            // When downloading is switched off, the button is hidden and pageUrl keeps its
            // previous value.
            if (!DataSource.isDowbload()) {
                iv_download.setVisibility(View.GONE);
                return;
            }

            pageUrl = newUrl;
            // list page
            if (newUrl.contains(playlistUrlPrefix)) {
                if (pageTitle.equals("- YouTube") || pageTitle.isEmpty()) {
                    iv_download.setVisibility(View.GONE);
                    return;
                }
                iv_download.setVisibility(View.VISIBLE);
                showDownloadDialog(0);
            }
            // watch & list page
            else if (newUrl.contains(watchUrlPrefix) && newUrl.contains(listParam)) {
                if (pageTitle.equals("- YouTube") || pageTitle.isEmpty()) {
                    iv_download.setVisibility(View.GONE);
                    return;
                }
                iv_download.setVisibility(View.VISIBLE);
                showDownloadDialog(1);
            }
            // trending list page
            else if (newUrl.contains(trendingUrlPrefix)) {
                if (pageTitle.equals("- YouTube") || pageTitle.isEmpty()) {
                    iv_download.setVisibility(View.GONE);
                    return;
                }
                iv_download.setVisibility(View.VISIBLE);
                showDownloadDialog(2);
            }
            // watch page
            else if (newUrl.contains(watchUrlPrefix)) {
                if (pageTitle.equals("- YouTube") || pageTitle.isEmpty()) {
                    iv_download.setVisibility(View.GONE);
                    return;
                }
                // Called before the button is made visible, because showDownloadButton reports and
                // starts the pulse animation only on the change from hidden to visible.
                showDownloadButton();
                iv_download.setVisibility(View.VISIBLE);
                // Shows the single-video dialog once per distinct watch url, unless the user
                // tapped the button. Example: a second title callback for the same url does not
                // open it again.
                if (!lastDownloadedUrl.equals(newUrl) || isClick) {
                    lastDownloadedUrl = newUrl;
                    showPlaylistActionDialog();
                }
            } else {
                iv_download.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the last watch url the single-video dialog was shown for. Starts as "" so the first
     * watch page always qualifies.
     */
    private String lastDownloadedUrl = "";

    /**
     * The guard makes the report and the animation happen only on the change from hidden to
     * visible. Polling starts only while progressPolling is still true, and it is turned off after
     * one full animation cycle.
     */
    private void showDownloadButton() {
        if (iv_download.getVisibility() != View.VISIBLE) {
            iv_download.setVisibility(View.VISIBLE);

            if (iv_download != null) {
                Analytics.report(reportType, statIntA, statIntB, 1, iv_download.getVisibility() == View.VISIBLE ? 1 : 2);
            }

            if (progressPolling) {
                pollProgress();
            }
        }
    }

    /**
     * Reports the dialog impression with the list id taken from pageUrl, or "0" when there is
     * none. A playlist page (type 0) reports "0" as the video id. Errors in reporting are
     * swallowed so they cannot stop the dialog from showing. Each callback reports its own detail
     * code, using action 3 for playlist pages and 2 otherwise, then sets requestMode through a
     * helper.
     */
    private void showDownloadDialog(final int type) {
        try {
            ArrayList<String> matches = findAllMatches(regexConfig.list_id_reg, pageUrl);
            if (type == 0) {
                Analytics.reportClick(3, "0",
                        matches != null && matches.size() > 0 ? matches.get(0) : "0",
                        "5");
            } else {
                Analytics.reportClick(2, getVideoId(),
                        matches != null && matches.size() > 0 ? matches.get(0) : "0",
                        "5");
            }
        } catch (Exception e) {
        }
        new SongActionDialog(getActivity(), pageTitle, type, new SongActionDialog.SongActionListener() {
            @Override
            public void onDownloadThisSong2() {
                // Goes through reportStatsAction, which adds only the current video from the url
                // to the user's list and does not fetch the playlist.
                ArrayList<String> matches = findAllMatches(regexConfig.list_id_reg, pageUrl);
                reportStats(type == 0 ? 3 : 2, 1, matches != null && matches.size() > 0 ?
                        matches.get(0) : "0");
                reportStatsAction(type);
            }

            @Override
            public void onDownloadThisList2() {
                ArrayList<String> matches = findAllMatches(regexConfig.list_id_reg, pageUrl);
                reportStats(type == 0 ? 3 : 2, 5, matches != null && matches.size() > 0 ?
                        matches.get(0) : "0");
                // Fetches the whole list and appends it to the user's list through PlaylistHelper.
                fetchForQueue(type);
            }

            @Override
            public void onPlayThisList2() {
                ArrayList<String> matches = findAllMatches(regexConfig.list_id_reg, pageUrl);
                reportStats(type == 0 ? 3 : 2, 6, matches != null && matches.size() > 0 ?
                        matches.get(0) : "0");
                fetchForPlay(type);
            }

            @Override
            public void onSavePlayList2() {
                ArrayList<String> matches = findAllMatches(regexConfig.list_id_reg, pageUrl);
                reportStats(type == 0 ? 3 : 2, 7, matches != null && matches.size() > 0 ?
                        matches.get(0) : "0");
                // Fetches the whole list and hands it to ShareUtil.savePlaylist under the list's
                // name.
                fetchForDownload(type);
            }

            @Override
            public void onAddNext2() {
                ArrayList<String> matches = findAllMatches(regexConfig.list_id_reg, pageUrl);
                reportStats(type == 0 ? 3 : 2, 3, matches != null && matches.size() > 0 ?
                        matches.get(0) : "0");
                playCurrentSongAction(type);
            }

            @Override
            public void onCloseClicked() {
                ArrayList<String> matches = findAllMatches(regexConfig.list_id_reg, pageUrl);
                reportStats(type == 0 ? 3 : 2, 4, matches != null && matches.size() > 0 ?
                        matches.get(0) : "0");
            }
        }).show();
    }

    /**
     * The type argument is not used. This action plays or inserts only the current video.
     */
    private void playCurrentSongAction(final int type) {
        requestMode = REQUEST_MODE_ADD_PLAY;
        playCurrentSong();
    }

    /**
     * requestMode is set before the fetch because the asynchronous callback reads it to decide
     * what to do with the result. A second action started before the first returns therefore
     * changes how the first result is handled.
     */
    private void fetchForDownload(final int type) {
        requestMode = REQUEST_MODE_DOWNLOAD;
        fetchSongList(type);
    }

    private void fetchForPlay(final int type) {
        requestMode = REQUEST_MODE_PLAY;
        fetchSongList(type);
    }

    private void fetchForQueue(final int type) {
        requestMode = REQUEST_MODE_ADD_QUEUE;
        fetchSongList(type);
    }

    private void reportStatsAction(final int type) {
        requestMode = REQUEST_MODE_POST;
        reportPageStats();
    }

    /**
     * Shared retry budget. From 5, one attempt plus five retries are made, so the retry dialog
     * appears after the sixth failure. It is reset by loadPage and by any non-empty response.
     */
    private int retryCount = 5;

    /**
     * Runs on the UI thread, also for each retry. The isAdded() check stops retries once the
     * fragment is detached.
     */
    private void fetchSongList(final int type) {
        if (!isAdded()) return;

        if (ly_progress != null) {
            ly_progress.setVisibility(View.VISIBLE);
        }

        // Jsoup's blocking network call cannot run on the main thread, so the page is fetched on a
        // background thread.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final String result;
                try {
                    // maxBodySize(0) lets Jsoup read the whole body without a size limit, and the
                    // timeout of 600000 ms is ten minutes.
                    String bodyText = Jsoup.connect(BaseUrl.page(pageUrl))
                            .header("Accept-Encoding", "gzip, deflate")
                            .userAgent("Mozilla/5.0 (Linux; Android 9; SM-G960F Build/PPR1.180610.011; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.157 Mobile Safari/537.36")
                            .maxBodySize(0)
                            .timeout(600000)
                            .get()
                            .html();

                    // Extracts the page's embedded initial data JSON when the pattern matches.
                    String match = findFirstMatch(regexConfig.playlist_init_data, bodyText);
                    // playlist_init_data
                    result = !TextUtils.isEmpty(match) ? match : bodyText;

                    ApiClient.get(result, pageUrl, new ResponseCallback() {
                        @Override
                        public void onSuccess(int code, String data) {
                            // Maps requestMode to 1 for play, 2 for queue, 3 for download and 0
                            // for anything else.
                            Analytics.report(
                                    "success",
                                    requestMode == REQUEST_MODE_PLAY ? 1 :
                                            requestMode == REQUEST_MODE_ADD_QUEUE ? 2 :
                                                    requestMode == REQUEST_MODE_DOWNLOAD ? 3 : 0,
                                    pageUrl);
                            PlaylistResponse response = JsonUtils.fromJson(data, PlaylistResponse.class);

                            // An empty or unparsable list is final. The progress view is hidden
                            // and an error toast is shown on the UI thread, with no retry.
                            if (response == null || response.data == null
                                    || response.data.song_list == null || response.data.song_list.size() < 1) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ly_progress != null) {
                                            ly_progress.setVisibility(View.GONE);
                                        }
                                        Analytics.reportError();
                                        ToastUtils.show(StringResources.getInstance().getString(118));
                                    }
                                });
                                return;
                            }

                            retryCount = 5;

                            // download
                            if (requestMode == REQUEST_MODE_DOWNLOAD) {
                                ly_progress.setVisibility(View.GONE);
                                downloadSongList(response);
                            }

                            // play
                            if (requestMode == REQUEST_MODE_PLAY) {
                                ly_progress.setVisibility(View.GONE);
                                playSongList(response);
                            }

                            // add queue
                            if (requestMode == REQUEST_MODE_ADD_QUEUE) {
                                ly_progress.setVisibility(View.GONE);
                                addSongListToQueue(response);
                            }

                            System.out.println();
                        }

                        @Override
                        public void onFailed(int code, String errorMsg) {
                            // Example with a budget of 5: attempts run at 5, 4, 3, 2, 1 and 0, and
                            // only the failure at 0 shows the dialog.
                            if (retryCount == 0) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ly_progress != null) {
                                            ly_progress.setVisibility(View.GONE);
                                        }
                                        Analytics.reportError();
                                        showRetryDialog(requestMode);
                                    }
                                });
                            } else {
                                // Retries by calling fetchSongList again, which shows progress and
                                // starts another background fetch.
                                retryCount--;
                                fetchSongList(type);
                                System.out.println();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Jsoup or regex exceptions use the same budget as a server failure. The retry
                    // is posted to the UI thread because fetchSongList first touches the progress
                    // view.
                    if (retryCount == 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ly_progress != null) {
                                    ly_progress.setVisibility(View.GONE);
                                }
                                Analytics.reportError();
                                showRetryDialog(requestMode);
                            }
                        });
                    } else {
                        retryCount--;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fetchSongList(type);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Picks the message for the failed mode. Other modes get an empty message. Retry reloads the
     * WebView's current url through loadPage with isClick true, which refills the retry budget and
     * shows the page's dialog again rather than fetching directly.
     */
    private void showRetryDialog(int requestMode) {
        if (!isAdded()) return;

        String retryMsg = "";
        if (requestMode == REQUEST_MODE_DOWNLOAD) {
            retryMsg = StringResources.getInstance().getString(202);
        }
        if (requestMode == REQUEST_MODE_PLAY) {
            retryMsg = StringResources.getInstance().getString(201);
        }
        if (requestMode == REQUEST_MODE_ADD_QUEUE) {
            retryMsg = StringResources.getInstance().getString(199);
        }

        new RetryDialog(getActivity(), retryMsg, new RetryDialog.RetryListener() {
            @Override
            public void onRetry2() {
                String url = webview.getUrl();
                loadPage(url, true);
            }

            @Override
            public void onCloseClicked() {
            }
        }).show();
    }

    /**
     * Turns the fetched ytitle/yid pairs into a PlayList and chooses how to play it.
     */
    private void playSongList(PlaylistResponse response) {
        if (response.data.song_list != null && response.data.song_list.size() > 0) {
            PlayList playList = new PlayList();
            List<Song> songs = new ArrayList<>();
            for (PlaylistResponse.PlaylistDataBean2 bean2 : response.data.song_list) {
                playList.addSong(new Song(bean2.ytitle, "", "", "", bean2.yid));
            }
            playList.prepare();
            int playBackChoose = (int) SharedPrefs.get(AppContextHolder.getContext(), "PLAY_BACK_CHOOSE", -1);
            boolean isDownload = false;
            if (PrefUtil.getBoolean(AppContextHolder.getContext(), "DOWNLOAD_MODE", false) ||
                    (boolean) SharedPrefs.get(AppContextHolder.getContext(), "PRIORITY_SWITCH_STATUS", false)) {
                isDownload = true;
            }
            // If PLAY_BACK_CHOOSE is non-zero and neither DOWNLOAD_MODE nor PRIORITY_SWITCH_STATUS
            // is set, the new list is launched directly. If either flag is set, the list is merged
            // into the running player when the background service is up, otherwise it is launched
            // fresh.
            if (playBackChoose != 0) {
                if (!isDownload) {
                    PlayerLauncher.launch(getContext(), playList, 22, 104, 1, null);
                } else if (ServiceUtils.isServiceRunning(AppContextHolder.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                    if (DataSource.playList != null) {
                        // Inserts the new songs right after the one playing. Example: playingIndex
                        // 3 puts the first new song at index 4.
                        DataSource.playList.addSong(playList.songs, DataSource.playList.playingIndex + 1);
                    }
                    PlayQueue ensureQueue = SyncBeans.initPlayList(playList);
                    // The queue is saved under "play_queue_youtube" before launching, so the
                    // player side can pick it up by that key.
                    DataHolder.getInstance().save("play_queue_youtube", ensureQueue);
                    PlayerLauncher.launchQueue(getContext(), ensureQueue, 1, 104);
                } else {
                    PlayerLauncher.launch(getContext(), playList, 22, 104, 1, null);
                }
            } else {
                // With PLAY_BACK_CHOOSE equal to 0, the download flags are ignored and only
                // whether the background player is running decides between merging and a fresh
                // launch.
                if (ServiceUtils.isServiceRunning(AppContextHolder.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                    PlayQueue ensureQueue = SyncBeans.initPlayList(playList);
                    if (DataSource.playList != null) {
                        DataSource.playList.addSong(playList.songs, DataSource.playList.playingIndex + 1);
                    }
                    DataHolder.getInstance().save("play_queue_youtube", ensureQueue);
                    PlayerLauncher.launchQueue(getContext(), ensureQueue, 1, 104);
                } else {
                    PlayerLauncher.launch(getContext(), playList, 22, 104, 1, null);
                }
            }
        }
    }

    /**
     * Converts the fetched songs and passes them to ShareUtil with the playlist name. The listener
     * hides the progress view on failure, success and finish, and failure also shows the error
     * toast.
     */
    private void downloadSongList(PlaylistResponse response) {
        List<Song> songlist = new ArrayList<>();
        for (PlaylistResponse.PlaylistDataBean2 bean2 : response.data.song_list) {
            songlist.add(new Song(bean2.ytitle, "", "", "", bean2.yid));
        }

        ShareUtil.savePlaylist(getActivity(), songlist, response.data.pl_name, new ShareUtil.BatchDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure() {
                ly_progress.setVisibility(View.GONE);
                ToastUtils.show(StringResources.getInstance().getString(118));
            }

            @Override
            public void onSuccess() {
                ly_progress.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                ly_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reports a dialog choice with the current video id. Exceptions are swallowed so analytics
     * never interrupts the chosen action.
     */
    private void reportStats(int action, int type, String listId) {
        try {
            Analytics.reportDetail(action, getVideoId(), listId, type, "5");
        } catch (Exception e) {
        }
    }

    /**
     * Compiles the pattern on every call and returns group 1 of the last match found, or "" when
     * there is no match. A pattern without a group 1 throws, which fetchSongList catches and
     * counts as a failed attempt.
     */
    private String findFirstMatch(String regex, String body) {
        Matcher matcher = Pattern.compile(regex).matcher(body);

        String match = "";
        while (matcher.find()) {
            MatchResult matchResult = matcher.toMatchResult();
            match = matchResult.group(1);
            System.out.println();
        }
        return match;
    }

    /**
     * Returns group 1 of every match, in order. With the default list_id_reg, which is anchored at
     * the end, a single url yields at most one id.
     */
    private ArrayList<String> findAllMatches(String regex, String body) {
        Matcher matcher = Pattern.compile(regex).matcher(body);

        ArrayList<String> matches = new ArrayList<>();
        while (matcher.find()) {
            MatchResult matchResult = matcher.toMatchResult();
            matches.add(matchResult.group(1));
        }
        return matches;
    }

    /**
     * Single-video dialog for plain watch pages: download adds the video to the user's list, play
     * starts it, and add-next inserts it into the current play list.
     */
    private void showPlaylistActionDialog() {
        try {
            Analytics.reportClick(1, getVideoId(),
                    "0", "5");
        } catch (Exception e) {
        }

        new TrackOptionsDialog(getActivity(), pageTitle, new TrackOptionsDialog.TrackOptionsListener() {
            @Override
            public void onDownload() {
                reportChoice(1);
                reportPageStats();
            }

            @Override
            public void onPlay() {
                reportChoice(2);
                playVideo();
            }

            @Override
            public void onAddNext() {
                reportChoice(3);
                playCurrentSong();
            }

            @Override
            public void onClose() {
                reportChoice(4);
            }
        }).show();
    }

    /**
     * Reports which option was picked on the single-video dialog, with the video id from the url
     * and "0" as the list id.
     */
    private void reportChoice(int type) {
        try {
            Analytics.reportDetail(1, getVideoId(),
                    "0", type, "5");
        } catch (Exception e) {
        }
    }

    /**
     * Inserts the current video after the playing song when a play list with songs exists.
     * Otherwise it starts a new one-song player list.
     */
    private void playCurrentSong() {
        if (pageUrl == null || pageUrl.length() <= pageUrl.indexOf("=") + 1) {
            return;
        }

        Song song = new Song(pageTitle, "", "", "", getVideoId());
        PlayList2 playingPlaylist = DataSource.playList;
        if (playingPlaylist != null && playingPlaylist.songs != null && playingPlaylist.songs.size() > 0) {
            // Valid insert positions are 0 to size inclusive, so inserting at the end is allowed.
            // Example: size 4 with playingIndex 3 inserts at 4.
            int prepareIndex = playingPlaylist.playingIndex + 1;
            if (DataSource.playList.songs == null || (prepareIndex < 0 || prepareIndex > DataSource.playList.songs.size())) {
                ToastUtils.show(getActivity(), StringResources.getInstance().getString(211));
                return;
            }
            DataSource.playList.addSong(song, prepareIndex);
            playSong(song);
            ToastUtils.show(getActivity(), StringResources.getInstance().getString(681));
        } else {
            String youtube_id = song.getYoutube_id();
            String song_name = song.getSong_name();
            // For the new list, the title is repeated in the first, second and fourth constructor
            // arguments.
            Song newSong = new Song(song_name, song_name, "", song_name, youtube_id);
            PlayList currPlayList = new PlayList(newSong);
            currPlayList.prepare();
            ToastUtils.show(getActivity(), StringResources.getInstance().getString(681));
            PlayerLauncher.launch(getActivity(), currPlayList, -2, 0, 1, null);
        }
    }

    /**
     * Acts only when the song has an id and the background player service is running. It saves a
     * one-song queue under the shared key and hands it to the player without opening the player
     * screen.
     */
    private void playSong(Song song) {
        if (song != null && !TextUtils.isEmpty(song.getYoutube_id()) &&
                ServiceUtils.isServiceRunning(getActivity(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
            PlayQueue ensureQueue = SyncBeans.initPlayList(new PlayList2(song));
            DataHolder.getInstance().save("play_queue_youtube", ensureQueue);
            PlayerLauncher.launchQueueOnly(getActivity(), ensureQueue);
        }
    }

    /**
     * Plays only the current video. The id is cut from pageUrl the same way getVideoId does it,
     * and the branching follows playSongList, except that a single song is inserted after the
     * playing index.
     */
    private void playVideo() {
        if (pageUrl == null || pageUrl.length() <= pageUrl.indexOf("=") + 1) {
            return;
        }

        String youtubeId;
        if (pageUrl.contains("&") &&
                pageUrl.indexOf("&") > pageUrl.indexOf("=") + 1) {
            youtubeId = pageUrl.substring(
                    pageUrl.indexOf("=") + 1,
                    pageUrl.indexOf("&"));
        } else {
            youtubeId = pageUrl.substring(
                    pageUrl.indexOf("=") + 1,
                    pageUrl.length());
        }


        Song song = new Song("" + pageTitle, "", "", "", youtubeId);
        PlayList playList = new PlayList(song);
        playList.name = song.song_name;
        playList.prepare();

        int playBackChoose = (int) SharedPrefs.get(AppContextHolder.getContext(), "PLAY_BACK_CHOOSE", -1);
        boolean isDownload = false;
        if (PrefUtil.getBoolean(AppContextHolder.getContext(), "DOWNLOAD_MODE", false) ||
                (boolean) SharedPrefs.get(AppContextHolder.getContext(), "PRIORITY_SWITCH_STATUS", false)) {
            isDownload = true;
        }

        if (playBackChoose != 0) {
            if (!isDownload) {
                PlayerLauncher.launch(getContext(), playList, 22, 104, 1, null);
            } else if (ServiceUtils.isServiceRunning(AppContextHolder.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                if (DataSource.playList != null) {
                    DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                }
                PlayQueue ensureQueue = SyncBeans.initPlayList(playList);
                DataHolder.getInstance().save("play_queue_youtube", ensureQueue);
                PlayerLauncher.launchQueue(getContext(), ensureQueue, 1, 104);
            } else {
                PlayerLauncher.launch(getContext(), playList, 22, 104, 1, null);
            }
        } else {
            if (ServiceUtils.isServiceRunning(AppContextHolder.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                PlayQueue ensureQueue = SyncBeans.initPlayList(playList);
                if (DataSource.playList != null) {
                    DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                }
                DataHolder.getInstance().save("play_queue_youtube", ensureQueue);
                PlayerLauncher.launchQueue(getContext(), ensureQueue, 1, 104);
            } else {
                PlayerLauncher.launch(getContext(), playList, 22, 104, 1, null);
            }
        }
    }


    /**
     * Same launch rules as playVideo, with three differences: the only flag read is BUSINESS_MODE,
     * the launch codes are 23 and 105, and the song is titled "Youtube" while the list is named
     * after pageTitle.
     */
    private void playVideoId(String youtubeId) {
        Song song = new Song("Youtube", "", "", "", youtubeId);
        PlayList playList = new PlayList(song);
        playList.name = pageTitle;
        playList.prepare();

        boolean isDownload = (boolean) SharedPrefs.get(AppContextHolder.getContext(), "BUSINESS_MODE", false);

        int playBackChoose = (int) SharedPrefs.get(AppContextHolder.getContext(), "PLAY_BACK_CHOOSE", -1);
        if (playBackChoose != 0) {
            if (!isDownload) {
                PlayerLauncher.launch(getContext(), playList, 23, 105, 1, null);
            } else if (ServiceUtils.isServiceRunning(AppContextHolder.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                if (DataSource.playList != null) {
                    DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                }
                PlayQueue ensureQueue = SyncBeans.initPlayList(playList);
                DataHolder.getInstance().save("play_queue_youtube", ensureQueue);
                PlayerLauncher.launchQueue(getContext(), ensureQueue, 1, 105);
            } else {
                PlayerLauncher.launch(getContext(), playList, 23, 105, 1, null);
            }
        } else {
            if (ServiceUtils.isServiceRunning(AppContextHolder.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                PlayQueue ensureQueue = SyncBeans.initPlayList(playList);
                if (DataSource.playList != null) {
                    DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                }
                DataHolder.getInstance().save("play_queue_youtube", ensureQueue);
                PlayerLauncher.launchQueue(getContext(), ensureQueue, 1, 105);
            } else {
                PlayerLauncher.launch(getContext(), playList, 23, 105, 1, null);
            }
        }
    }

    /**
     * Example: "m.youtube.com/watch?v=abc&list=PL12345678" captures "PL12345678" (10 to 50
     * characters). The trailing lookahead rejects a url in which "start_radio" appears after the
     * list id.
     */
    private String listIdRegex = "youtube\\.com/.*?[&\\?]list=([a-zA-Z0-9_-]{10,50})((?!start_radio).)*$";
    /**
     * Group 1 is an 11-character video id taken from an href, and group 2 is the next title
     * attribute within 200 characters.
     */
    private String trendingRegex = "href=\"/watch.{1}v=(.{11})\".{1,200}?title=\"(.*?)\"";
    /**
     * Two patterns cover both orders of the data-title and data-video-id attributes. Each captures
     * an 11-character id.
     */
    private String titleThenIdRegex = "data-title=\"(.*?)\".{0,100}?data-video-id=\"(.{11})\"";
    private String idThenTitleRegex = "data-video-id=\"(.{11})\".{0,100}?data-title=\"(.*?)\"";
    private String youtubeMixRegex = "videoId.{0,3}:.{1,3}([a-zA-Z0-9_\\\\-]{11}).{1,1000}?playlistPanelVideoRenderer.{1,100}?simpleText.{3,4}\\\\\\\"(.{1,300})?.{6}longBylineText";
    /**
     * Matches window, one character, "ytInitialData" in quotes, one character and " = ". Group 1
     * is the rest of that line. Example: window["ytInitialData"] = {...}; captures {...};.
     */
    private String playlistInitDataRegex = "window.{1}\\\"ytInitialData\\\".{1} = (.*)";

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper. Message 1
     * plays one pulse on the visible download button and schedules the next. A hidden button ends
     * the chain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (iv_download == null || iv_download.getVisibility() != View.VISIBLE) {
                    return;
                }
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    iv_download.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.s8mine_inhale));
                }
                pollProgress();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Trace: five pulses 150 ms apart raise progressTicks to 5. The next call resets the counter
     * and sends one more pulse after 6000 ms, clearing progressPolling. Five further 150 ms pulses
     * then reach 5 again, and with progressPolling false nothing more is scheduled, so there are
     * eleven pulses in all.
     */
    private void pollProgress() {
        if (progressTicks >= 5) {
            progressTicks = 0;
            if (progressPolling) {
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);

                        progressPolling = false;
                    }
                }, 6000);
            }
        } else {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    progressTicks++;
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }, 150);
        }
    }

    private boolean loading;

    LinkedHashMap<String, String> paramMap;

    private String extraText;

    /**
     * Page load progress. A value of 100 is what pauseBrowser and resumeBrowser treat as a
     * finished load.
     */
    @BindView(R.id.iaoc)
    ProgressBar seek_bar;


    /**
     * Null until the first title arrives. It holds the title with the "- YouTube" suffix removed.
     */
    private String pageTitle;

    @BindView(R.id.ipia)
    MyRemoveButton iv_download;

    /**
     * Set only by the error callbacks, and only for three network failures. onPageFinished reads
     * it to show or hide the retry button.
     */
    private boolean loadError = false;

    @BindView(R.id.igvp)
    Button btn_retry;

    /**
     * One-shot flag. Once a full pulse cycle ends it stays false, so later button appearances do
     * not animate.
     */
    private boolean progressPolling = true;
    private int progressTicks = 0;

    Unbinder unbinder;
    /**
     * Null until handleUrl runs for the first time. Every dialog action and fetch reads its
     * fields.
     */
    private RegexConfig regexConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views to the root view returned by the base class. The Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (webview != null) {
            webview.stopLoading();
            webview.destroy();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Acts only after the current page has fully loaded: it pauses the WebView and broadcasts an
     * intent with the fixed action string.
     */
    public void pauseBrowser() {
        if (webview == null) return;

        if (seek_bar != null) {
            if (seek_bar.getProgress() == 100) {
                webview.onPause();
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.music.yizuu.youtobe.CHONGQI");
                    getActivity().sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * The search report is sent even when the WebView is gone. The WebView is resumed only when
     * its page had finished loading.
     */
    public void resumeBrowser() {
        Analytics.report(source, REPORTTYPE_SEARCH, "0", 2, searchKeyword, "null", 2, wordType);

        if (webview == null) return;

        if (seek_bar != null) {
            if (seek_bar.getProgress() == 100) {
                webview.onResume();
            }
        }
    }

    /**
     * Wraps the video in a one-song list and passes it to PlaylistHelper with code 8, the same
     * code used for whole lists.
     */
    private void addSongToQueue(String youtubeId) {
        Song song = new Song(pageTitle, "", "", "", youtubeId);
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        PlaylistHelper.addSongs(getActivity(), songs, 8);
    }

    private void addSongListToQueue(PlaylistResponse response) {
        List<Song> songlist = new ArrayList<>();
        for (PlaylistResponse.PlaylistDataBean2 bean2 : response.data.song_list) {
            songlist.add(new Song(bean2.ytitle, "", "", "", bean2.yid));
        }
        PlaylistHelper.addSongs(getActivity(), songlist, 8);
    }

    @Override
    public void onDestroy() {
        // Drops pending pulse messages so no animation messages are handled after destruction.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    ;

    private String logTag = "setPointEvent";

    /**
     * Finds the "v=" and "list=" keys, cuts each value at the next '&' and reports event "5" with
     * the video id and list id, using "" for a missing one. Example:
     * ".../watch?v=abc&list=PL1&index=2" reports "abc" and "PL1". A url with neither key is only
     * logged.
     */
    private void handleYoutubeUrl(String uri) {
        Logger.log(logTag, "--- uri ---:" + uri);
        int videoStart = uri.indexOf("v=");
        int listStart = uri.indexOf("list=");
        String part;
        if (videoStart == -1 && listStart == -1) {
            Logger.log(logTag, "no has!");
        } else if (videoStart == -1) {
            part = uri.substring(listStart, uri.length());
            int end = part.indexOf("&");
            if (end != -1) {
                part = part.substring(0, end);
            }
            String youtubeId = stripVideoId("");
            String listId = stripListId(part);

            Logger.log(logTag, "youtubeId=[" + youtubeId + "], listId=[" + listId + "]");
            Analytics.report("5", youtubeId, listId);
        } else if (listStart == -1) {
            part = uri.substring(videoStart, uri.length());
            int end = part.indexOf("&");
            if (end != -1) {
                part = part.substring(0, end);
            }
            String youtubeId = stripVideoId(part);
            String listId = stripListId("");

            Logger.log(logTag, "youtubeId=[" + youtubeId + "], listId=[" + listId + "]");
            Analytics.report("5", youtubeId, listId);
        } else if (videoStart < listStart) {
            String videoPart = uri.substring(videoStart, listStart);
            String listPart = uri.substring(listStart, uri.length());

            int videoEnd = videoPart.indexOf("&");
            int listEnd = listPart.indexOf("&");

            if (videoEnd != -1) {
                videoPart = videoPart.substring(0, videoEnd);
            }
            if (listEnd != -1) {
                listPart = listPart.substring(0, listEnd);
            }

            String youtubeId = stripVideoId(videoPart);
            String listId = stripListId(listPart);

            Logger.log(logTag, "youtubeId=[" + youtubeId + "], listId=[" + listId + "]");
            Analytics.report("5", youtubeId, listId);
        } else if (videoStart > listStart) {
            String videoPart = uri.substring(videoStart, uri.length());
            String listPart = uri.substring(listStart, videoStart);

            int videoEnd = videoPart.indexOf("&");
            int listEnd = listPart.indexOf("&");

            if (videoEnd != -1) {
                videoPart = videoPart.substring(0, videoEnd);
            }
            if (listEnd != -1) {
                listPart = listPart.substring(0, listEnd);
            }

            String youtubeId = stripVideoId(videoPart);
            String listId = stripListId(listPart);

            Logger.log(logTag, "youtubeId=[" + youtubeId + "], listId=[" + listId + "]");
            Analytics.report("5", youtubeId, listId);
        }
    }

    /**
     * Callers pass a part that begins with "v=", so dropping the key's length leaves the value.
     * Empty input gives "".
     */
    private String stripVideoId(String part) {
        if (TextUtils.isEmpty(part)) {
            return "";
        }

        int keyStart = part.indexOf("v=");
        if (keyStart != -1) {
            part = part.substring("v=".length(), part.length());
            return part;
        }

        return part;
    }

    /**
     * Same as stripVideoId, for a part that begins with "list=".
     */
    private String stripListId(String part) {
        if (TextUtils.isEmpty(part)) {
            return "";
        }

        int keyStart = part.indexOf("list=");
        if (keyStart != -1) {
            part = part.substring("list=".length(), part.length());
            return part;
        }

        return part;
    }

    @OnClick(R.id.iozk)
    public void onBrowserBackClick() {
        if (webview == null) return;

        if (webview.canGoBack()) {
            if (iv_download != null) {
                iv_download.setVisibility(View.GONE);
            }
            webview.goBack();
        }
    }

    @OnClick(R.id.ibqa)
    public void onBrowserForwardClick() {
        if (webview == null) return;

        if (webview.canGoForward()) {
            if (iv_download != null) {
                iv_download.setVisibility(View.GONE);
            }
            webview.goForward();
        }
    }

    @OnClick(R.id.ihzg)
    public void onBrowserRefreshClick() {
        if (webview != null) {
            loadError = false;
            webview.reload();
            btn_retry.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iqei)
    public void onBrowserHomeClick() {
        if (webview == null || TextUtils.isEmpty(homeUrl)) return;

        if (iv_download != null) {
            iv_download.setVisibility(View.GONE);
        }
        webview.loadUrl(BaseUrl.page(homeUrl));
    }

    @OnClick(R.id.incr)
    public void onBrowserHelpClick() {
        showGuideIfNeeded(true);
    }


    /**
     * Swaps each arrow icon between its enabled and disabled image according to canGoBack and
     * canGoForward.
     */
    private void updateNavButtons() {
        if (webview == null) return;

        if (webview.canGoBack()) {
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

    /**
     * Decides whether the retry button shows when a page finishes, based on errors flagged during
     * that load.
     */
    public class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            if (!isAdded()) return;
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isAdded()) return;
            super.onPageFinished(view, url);

            // loadError holds whatever the error callbacks flagged since the last reset by a
            // retry, refresh or initial load.
            if (loadError) {
                btn_retry.setVisibility(View.VISIBLE);
            } else {
                btn_retry.setVisibility(View.GONE);
            }
        }

        /**
         * This overload runs on API 23 and later and is called for failed subresources as well as
         * the main page. A search failure is reported only when a keyword exists, and reporting
         * errors are swallowed.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                if (!TextUtils.isEmpty(searchKeyword)) {
                    Analytics.report(source, REPORTTYPE_SEARCH, "0", 2, searchKeyword, error.toString(), 2, wordType);
                }
            } catch (Exception e) {
            }
            super.onReceivedError(view, request, error);
            String errorText = error.getDescription().toString();
            // Only these three connection errors count as a load failure that shows the retry
            // button.
            if (errorText.contains("net::ERR_CONNECTION_ABORTED") || errorText.contains("net::ERR_ADDRESS_UNREACHABLE")
                    || errorText.contains("net::ERR_INTERNET_DISCONNECTED")) {
                loadError = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (description.contains("net::ERR_CONNECTION_ABORTED") || description.contains("net::ERR_ADDRESS_UNREACHABLE")
                    || description.contains("net::ERR_INTERNET_DISCONNECTED")) {
                loadError = true;
            }
        }
    }

    /**
     * These values are shared between the dialog helpers and the fetch callback. POST and ADD_PLAY
     * never reach fetchSongList, and the other three select the handling of the fetched list.
     */
    private static final int REQUEST_MODE_ADD_QUEUE = 2;
    private static final int REQUEST_MODE_PLAY = 3;
    private static final int REQUEST_MODE_ADD_PLAY = 5;
    private static final int REQUEST_MODE_DOWNLOAD = 4;
    private static final int REQUEST_MODE_POST = 1;
    private int requestMode = 0;
    private static final int REPORTTYPE_SEARCH = 6;
    private static final int TYPE_REPORT_NAV = 2;

    private List<String> history = new ArrayList<>();

    private int statIntA = 0;
    private int statIntB = 0;

    /**
     * When actively is false, the guide opens only while the YOUTOBE_GUIDE_SEARCH_FIRST preference
     * is still false.
     */
    public void showGuideIfNeeded(boolean actively) {
        if (getActivity() == null) return;

        if (actively) {
            openYoutubeGuide();
        } else {
            boolean searchYoutobe = (boolean) SharedPrefs.get(App.getAppContext(),
                    "YOUTOBE_GUIDE_SEARCH_FIRST", false);
            if (!searchYoutobe) {
                openYoutubeGuide();
            }
        }
    }

    /**
     * Starts the guide screen with custom enter and exit animations. The caller has already
     * checked that the activity is present.
     */
    private void openYoutubeGuide() {
        Intent intent = new Intent(getActivity(), SearchGuideActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.f16callback_command, R.anim.m1point_wisest);
    }
}
