/*
 * Embeds a WebView that browses YouTube mobile pages, starting at the trending feed or at a web
 * URL passed in the launching intent, and offers to queue, play or save what is on screen. Each
 * finished load or new title goes through loadTargetUrl into updateDownloadButton. That method
 * stores currentUrl, sorts the page by its v, list and bp query parameters, and opens either a
 * single-track dialog or a list dialog. List actions record a code in pendingAction, then
 * fetchPlaylistData downloads the page on a background thread, pulls embedded JSON out with
 * regexConfig patterns, parses it through ApiClient, and retries while retryLeft lasts. Views are
 * bound in onCreateView before onActivityCreated runs initWebView, and currentUrl and regexConfig
 * must be set by updateDownloadButton before any dialog action reads them.
 */
package com.music.yizuu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.player.mvc.activity.GuideActivity;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.n.SyncBeans;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.ui.activity.ContainerActivity;
import com.music.yizuu.ui.dialogs.ClickHintDialog;
import com.music.yizuu.ui.dialogs.SongActionDialog;
import com.music.yizuu.ui.dialogs.RetryDialog;
import com.music.yizuu.ui.dialogs.TrackOptionsDialog;
import com.music.yizuu.ui.widget.MyRemoveButton;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.UrlParser;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ServiceUtils;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.PlaylistHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class YoutubeFragment extends BaseFragment {


    /**
     * Default start page; initWebView replaces the per-instance homeUrl copy only when the intent
     * supplies an http or https URL.
     */
    public static String HOME_URL = "https://m.youtube.com/feed/trending";
    private String homeUrl = HOME_URL;
    LinkedHashMap<String, String> historyMap;
    /**
     * This and the other BindView fields are injected by ButterKnife in onCreateView and released
     * by unbind in onDestroyView, which is why the callbacks below null-check them before use.
     */
    @BindView(R.id.iefv)
    WebView webview;
    @BindView(R.id.iaoc)
    ProgressBar seek_bar;
    @BindView(R.id.incr)
    ImageView browserHelp;
    @BindView(R.id.iqei)
    ImageView browserHome;
    /**
     * Custom download icon. It is hidden when urlType is 1 or downloads are off, it pulses through
     * the handler, and a click re-runs the page check with isClick true.
     */
    @BindView(R.id.ipia)
    MyRemoveButton iv_download;
    /**
     * Loading overlay. It is shown while a playlist fetch runs and hidden by onReceivedTitle and
     * by every fetch or save outcome.
     */
    @BindView(R.id.iapr)
    LinearLayout ly_progress;
    /**
     * Title of the current page, refreshed on each progress and title event. It becomes the song
     * name for single tracks, and a missing, empty or bare "- YouTube" title makes
     * updateDownloadButton treat the page as not ready.
     */
    private String pageTitle;
    /**
     * While a video is fullscreen, the player view is placed here and the WebView is detached from
     * fl_webview; onHideCustomView puts it back.
     */
    @BindView(R.id.igix)
    FrameLayout fl_full_video;
    @BindView(R.id.ippj)
    RelativeLayout fl_webview;
    @BindView(R.id.iepn)
    LinearLayout ly_botton_control_view;
    @BindView(R.id.iozk)
    ImageView browserBack;
    @BindView(R.id.ibqa)
    ImageView browserForward;
    @BindView(R.id.ihzg)
    ImageView browserRefresh;
    /**
     * Shown by onPageFinished only when loadFailed was set by a connection-level error during that
     * load.
     */
    @BindView(R.id.igvp)
    Button btn_retry;

    /**
     * Read from the "url_type" argument; 0 when created through create(). The value 1 hides the
     * download icon and limits link navigation in YoutubeWebViewClient.
     */
    private int urlType;
    Unbinder butterUnbinder;

    private Activity activity;
    /**
     * Value of the intent's "source" extra, passed unchanged to every Analytics dialog log.
     */
    private String source;

    public static YoutubeFragment create() {
        return new YoutubeFragment();
    }

    /**
     * Only way to set urlType, because initWebView reads it back from the arguments Bundle under
     * the same "url_type" key.
     */
    public static YoutubeFragment newInstanceWithType(int urlType) {
        Bundle args = new Bundle();
        args.putInt("url_type", urlType);
        YoutubeFragment fragment = new YoutubeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x11figures_finished;
    }

    @Override
    protected void initView() {
    }

    /**
     * The activity field is assigned only after initWebView; until then onReceivedTitle returns
     * early because that field is null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
        activity = getActivity();

    }
    /**
     * The starting homeUrl is inserted at index 0 right after the first load is started.
     */
    private List<String> urlHistory = new ArrayList<>();


    /**
     * Picks the start URL, configures the WebView and its two clients, starts the first load and
     * wires the back key, the download icon and the retry button. It needs the ButterKnife-bound
     * views and the host activity's intent, so it must run after onCreateView.
     */
    private void initWebView() {
        Intent incomingIntent = getActivity().getIntent();
        String incomingUrl = incomingIntent.getStringExtra("baseUrl");

        source = getActivity().getIntent().getStringExtra("source");

        // A shared plain-text intent can carry a URL inside free text; the first URL that
        // UrlParser finds there replaces the baseUrl extra.
        String extraText = incomingIntent.getStringExtra(Intent.EXTRA_TEXT);
        String extraTitle = incomingIntent.getStringExtra(Intent.EXTRA_TITLE);
        if ("text/plain".equals(incomingIntent.getType())) {   //代表是分享的字符串
            ArrayList<String> urlList = UrlParser.extractUrls(extraText);
            if (null != urlList && urlList.size() > 0) {
                incomingUrl = urlList.get(0);
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            urlType = bundle.getInt("url_type");
        }
        // Only http or https URLs are accepted, so a null, empty or scheme-less value leaves
        // homeUrl at the trending feed.
        if (null != incomingUrl && incomingUrl.length() > 0 && isWebUrl(incomingUrl)) {
            homeUrl = incomingUrl;
        }

        // With urlType 1 the download icon is hidden before any page loads, so its later
        // visibility changes begin from GONE.
        if (urlType == 1) {
            iv_download.setVisibility(View.GONE);
        }

        // JavaScript and DOM storage are turned on for the mobile site. Caching is disabled both
        // by setAppCacheEnabled(false) and by LOAD_NO_CACHE, so each load goes to the network.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);

        // Tracks load progress and titles to drive the page check, and hosts fullscreen video by
        // moving views between the two containers.
        webview.setWebChromeClient(new WebChromeClient() {

            private View customView = null;
            // URL last handled at 100% progress, so repeated 100% reports for the same page do not
            // re-run loadTargetUrl.
            String lastUrl = "";

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pageTitle = view.getTitle();
                Log.d("showtitle", pageTitle + newProgress + "=====111111");
                if (seek_bar != null) {
                    // music.youtube.com pages are checked here once per URL at full progress.
                    // onReceivedTitle deliberately skips that host, so pages on it are handled
                    // only on this path.
                    if (newProgress == 100) {
                        seek_bar.setVisibility(View.GONE);// 加载完网页进度条消失
                        if (!TextUtils.equals(lastUrl, view.getUrl())) {
                            lastUrl = view.getUrl();
                            Log.d("onReceivedTitle", lastUrl);
                            if (lastUrl.contains("music.youtube.com")) {
                                pageTitle = view.getTitle();
                                loadTargetUrl(lastUrl, false);
                            }
                        }
                    } else {
                        seek_bar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                    }
                    seek_bar.setProgress(newProgress);// 设置进度值
                    // Runs on every progress tick so the back and forward icons follow history
                    // changes even before onPageFinished.
                    updateNavButtons();
                }


                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Title events can arrive after the fragment is detached or the activity is
                // finishing; touching views then would fail, so the event is dropped.
                if (!isAdded()) {
                    return;
                }
                if (activity == null || activity.isFinishing() || ly_progress == null) {
                    return;
                }
                ly_progress.setVisibility(View.GONE);

                {
                    // For example "Song name - YouTube" becomes "Song name " with its trailing
                    // space kept; that is why a title of exactly "- YouTube" still counts as empty
                    // in updateDownloadButton.
                    if (title.contains("- YouTube")) {
                        title = title.replace("- YouTube", "");
                    }
                    pageTitle = title;
                    Log.d("showtitle", pageTitle + "2222222");
                    Activity activity = getActivity();
                    if (activity instanceof ContainerActivity) {
                        ContainerActivity containerActivity = (ContainerActivity) activity;
                        // The header title is updated only when the home URL is a YouTube one, so
                        // other start pages keep the activity's own header.
                        if (homeUrl.contains("youtube")) {
                            containerActivity.tv_title.setText(pageTitle);
                        }
                    }
                    if (isAdded()) {
                        String url = view.getUrl();
                        // Browser error pages and music.youtube.com pages are skipped; the latter
                        // are handled in onProgressChanged.
                        if (!title.contains("Webpage not available") && !url.contains("music.youtube.com")) {
                            loadTargetUrl(url, false);
                        }
                    } else {
                        return;
                    }


                    super.onReceivedTitle(view, title);
                }
            }

            // Fullscreen video: the WebView is removed from its parent and the supplied player
            // view goes into fl_full_video, then enterFullscreen forces landscape and hides the
            // controls.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                ((ViewGroup) webview.getParent()).removeView(webview);
                fl_full_video.addView(view);
                fl_full_video.setVisibility(View.VISIBLE);
                customView = view;
                enterFullscreen();
            }

            // Restores only if a custom view was shown; the WebView is re-added to fl_webview, so
            // that layout has to be its original parent.
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView != null) {
                    fl_full_video.removeAllViews();
                    fl_webview.addView(webview);
                    fl_full_video.setVisibility(View.GONE);
                    customView = null;
                    exitFullscreen();
                }
            }


        });

        webview.setWebViewClient(new YoutubeWebViewClient());
        // Cleared before every load so that only errors raised during this load can make
        // onPageFinished show the retry button.
        loadFailed = false;
        webview.loadUrl(BaseUrl.page(homeUrl));

        urlHistory.add(0, homeUrl);

        // Back presses are consumed while the WebView has history; otherwise false lets the
        // activity handle back.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webview.canGoBack()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webview.goBack();
                                }
                            });
                            return true;
                        }
                    }

                }
                return false;
            }
        });

        // A manual tap re-checks the current page with isClick true, which forces the single-track
        // dialog even for a URL already offered and shows the hint dialog on pages that match
        // nothing.
        iv_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String url = webview.getUrl();
                loadTargetUrl(url, true);
            }
        });
        // Retries the failed page. loadFailed is cleared first, so a successful reload hides the
        // button again in onPageFinished.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webview != null) {
                    loadFailed = false;
                    webview.reload();
                    btn_retry.setVisibility(View.GONE);
                }
            }
        });
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public String getQueryParam(String url, String key) {
        Uri uri = Uri.parse(url);
        String param = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        return param;
    }

    /**
     * Extra attempts left for fetchPlaylistData. Starting at 2 it allows three fetches in total;
     * it is reset on every page check and after a successful parse.
     */
    private int retryLeft = 2;

    /**
     * Every page check gets a fresh retry budget before the download icon and dialogs are
     * re-evaluated.
     */
    private void loadTargetUrl(String url, boolean isClick) {
        retryLeft = 2;
        updateDownloadButton(url, isClick);
    }

    /**
     * The current pageTitle becomes the song name and the given id its video id; PlaylistHelper
     * receives a one-song list with the value 8.
     */
    private void addSongToQueue(String youtubeId) {
        Song song = new Song(pageTitle, "", "", "", youtubeId);
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        PlaylistHelper.addSongs(getActivity(), songs, 8);
    }

    /**
     * Turns each parsed entry into a Song (title from ytitle, id from yid) and hands the whole
     * list to PlaylistHelper in one call.
     */
    private void addPlaylistSongs(PlaylistResponse playlistResponse) {
        List<Song> mSongList = new ArrayList<>();
        for (PlaylistResponse.PlaylistDataBean2 playlistDataBean2 : playlistResponse.data.song_list) {
            Song song = new Song(playlistDataBean2.ytitle, "", "", "", playlistDataBean2.yid);
            mSongList.add(song);
        }
        PlaylistHelper.addSongs(getActivity(), mSongList, 8);
    }

    /**
     * Builds the same Song list as addPlaylistSongs and saves it under fileName through ShareUtil.
     * Each outcome hides the overlay, and success also broadcasts "CollectOnlineFavPlaylist".
     */
    private void savePlaylist(PlaylistResponse playlistResponse, String fileName) {

        List<Song> mSongList = new ArrayList<>();
        for (PlaylistResponse.PlaylistDataBean2 playlistDataBean2 : playlistResponse.data.song_list) {
            Song song = new Song(playlistDataBean2.ytitle, "", "", "", playlistDataBean2.yid);
            mSongList.add(song);
        }


        ShareUtil.savePlaylist(getActivity(), mSongList, fileName, new ShareUtil.BatchDownloadListener() {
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
                BroadcastUtils.send("CollectOnlineFavPlaylist");
            }

            @Override
            public void onFinished() {
                ly_progress.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Number of pulses sent in the current burst; scheduleDownloadCheck resets it to 0 after five.
     */
    private int retryCount = 0;

    /**
     * Pulse loop shared with the handler: each message animates the icon and calls back here. From
     * showDownloadButton this gives five pulses 150 ms apart, a single pulse after 10000 - 8 * 500
     * = 6000 ms (which clears hideDelayEnabled), five more pulses, and then it stops. The handler
     * ends the chain early if the icon is hidden.
     */
    private void scheduleDownloadCheck() {
        // 每150ms发送一次闪动消息，五次后再延迟发送一次
        if (retryCount >= 5) {
            retryCount = 0;
            if (hideDelayEnabled) {
                ThreadUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        hideDelayEnabled = false;
                    }
                }, 10000 - 8 * 500);
            }
        } else {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    retryCount++;
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }, 150);
        }

    }

    /**
     * Binds the BindView fields to the root view produced by BaseFragment; initWebView relies on
     * this having happened.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        butterUnbinder = ButterKnife.bind(YoutubeFragment.this, rootView);
        return rootView;
    }

    /**
     * The WebView is stopped and destroyed before the base class tears down the view and before
     * unbind releases the bound fields.
     */
    @Override
    public void onDestroyView() {
        if (webview != null) {
            webview.stopLoading();
            webview.destroy();
        }
        super.onDestroyView();
        butterUnbinder.unbind();
    }

    /**
     * Patterns used by the list dialog and playlist parsing. updateDownloadButton fills it from
     * ConfigManager or from the local defaults, so it is null until the first page check.
     */
    private RegexConfig regexConfig;
    /**
     * Kept so that a list dialog already on screen is not stacked with a second one.
     */
    private SongActionDialog downloadChoiceDialog;

    /**
     * Stores url as currentUrl and sorts it by query parameters: list only gives list dialog type
     * 0 (for example ".../playlist?list=PLx"), v with list gives type 1, bp gives type 2, and v
     * alone gives the single-track dialog. On any other page, or while the title is not ready,
     * only a tap shows the hint dialog. An empty url returns before anything else, including
     * loading regexConfig.
     */
    private void updateDownloadButton(final String url, boolean isClick) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        regexConfig = ConfigManager.getInstance().regexConfig;
        // When the remote config is missing or has no list pattern, a whole config is built from
        // the local patterns declared on this class, replacing every field together.
        if (regexConfig == null || TextUtils.isEmpty(regexConfig.list_id_reg)) {  //为null取本地配置
            RegexConfig conf = new RegexConfig();
            conf.list_id_reg = listIdRegex;
            conf.trending_reg = videoTitleRegex;
            conf.song_title_ytb = songTitleRegex;
            conf.song_ytb_title = videoIdTitleRegex;
            conf.youtube_mix = mixRegex;
            conf.playlist_init_data = playlistInitDataRegex;
            conf.ytmusic_init_data = ytmusicInitDataRegex;
            regexConfig = conf;
        }
        if (iv_download != null) {

            // When downloads are off, currentUrl is not updated, so later actions still see the
            // last page checked while downloads were on.
            if (DataSource.isDowbload()) {
                currentUrl = url;
                String videoId = getQueryParam(currentUrl, "v");
                String playlistId = getQueryParam(currentUrl, "list");
                String songplayId = getQueryParam(currentUrl, "bp");
                // A page without a usable title gives no dialogs; the icon only has its image
                // reset.
                if (pageTitle == null || pageTitle.equals("- YouTube") || pageTitle.isEmpty()) {
                    if (isClick) {
                        new ClickHintDialog(getActivity(), new ClickHintDialog.OnCloseListener() {
                            @Override
                            public void onClosed() {
                                reportStatsDetail(4, 4, "0");
                            }
                        }).show();
                        Analytics.logDialogShow(4, "0", "0", source);
                    }
                    iv_download.setSelectImage(R.drawable.f13stream_inlaid);
                } else {
                    // Order matters: a URL with both v and list must reach the type 1 branch and
                    // not the single-video branch, and bp takes precedence over v when list is
                    // absent.
                    if (TextUtils.isEmpty(videoId) && TextUtils.isEmpty(songplayId) && !TextUtils.isEmpty(playlistId)) {
                        iv_download.setVisibility(View.VISIBLE);
                        showQualityDialog(0); //播放列表弹窗
                    } else if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(playlistId)) {   //disc排行列表
                        iv_download.setVisibility(View.VISIBLE);
                        showQualityDialog(1);
                    } else if (!TextUtils.isEmpty(songplayId)) {
                        iv_download.setVisibility(View.VISIBLE);
                        showQualityDialog(2);
                    } else if (!TextUtils.isEmpty(videoId)) {  //普通的video单曲播放
                        showDownloadButton();
                        iv_download.setVisibility(View.VISIBLE);
                        // The single-track dialog opens once per URL from automatic events, but on
                        // every tap.
                        if (!lastDownloadUrl.equals(url) || isClick) {
                            lastDownloadUrl = url;
                            showChoiceDialog();
                        }
                    } else {
                        //其它页面点击图标
                        if (isClick) {
                            new ClickHintDialog(getActivity(), new ClickHintDialog.OnCloseListener() {
                                @Override
                                public void onClosed() {
                                    reportStatsDetail(4, 4, "0");
                                }
                            }).show();
                            Analytics.logDialogShow(4, "0", "0", source);
                        }
                        iv_download.setSelectImage(R.drawable.f13stream_inlaid);
                    }
                }
            } else {
                iv_download.setVisibility(View.GONE);
                iv_download.setSelectImage(R.drawable.f13stream_inlaid);
            }
        }
    }

    /**
     * Visibility is logged and pulsing started only when the icon actually changes from hidden to
     * visible; pulsing runs only while hideDelayEnabled is still true.
     */
    private void showDownloadButton() {
        if (iv_download.getVisibility() != View.VISIBLE) {
            iv_download.setVisibility(View.VISIBLE);
            if (iv_download != null) {
                Analytics.logDownloadButton(statType, statSubType, statExtra, 1, (iv_download.getVisibility() == View.VISIBLE ? 1 : 2));
            }
            if (hideDelayEnabled) {
                scheduleDownloadCheck();
            }
        }
    }

    /**
     * Does nothing while the fragment is not marked active by resumeWebView. Analytics failures
     * are swallowed so the dialog still opens.
     */
    private void showChoiceDialog() {
        if (!fragmentActive) return;
        try {
            Analytics.logDialogShow(1, getVideoId(), "0", source);
        } catch (Exception e) {
        }
        // The dialog maps its download choice to addCurrentToFavorites, play to playSong and
        // add-next to addToPlaylistOrPlay, logging a click code first for each.
        TrackOptionsDialog dialog = new TrackOptionsDialog(getActivity(), pageTitle, new TrackOptionsDialog.TrackOptionsListener() {
            @Override
            public void onDownload() {
                addCurrentToFavorites();
                reportStats(1);
            }

            @Override
            public void onPlay() {
                reportStats(2);
                playSong();
            }

            @Override
            public void onAddNext() {
                reportStats(3);
                addToPlaylistOrPlay();
            }

            @Override
            public void onClose() {
                reportStats(4);
            }
        });
        dialog.show();
    }

    /**
     * type comes from updateDownloadButton (0, 1 or 2). The logged list id is the first capture of
     * list_id_reg in currentUrl, or "0" when there is none. The analytics try block runs even when
     * a dialog is already showing.
     */
    private void showQualityDialog(int type) {
        if (!fragmentActive) return;

        try {
            ArrayList<String> ids = extractMatchesList(regexConfig.list_id_reg, currentUrl);
            if (type == 0) {
                Analytics.logDialogShow(3, "0", ids != null && ids.size() > 0 ? ids.get(0) : "0", source);
            } else {
                Analytics.logDialogShow(2, getVideoId(), ids != null && ids.size() > 0 ? ids.get(0) : "0", source);
            }
        } catch (Exception e) {
        }
        if (downloadChoiceDialog != null && downloadChoiceDialog.isShowing()) {
            return;
        }

        // Each action below logs the click with the same list id and then records a pendingAction
        // code through one of the choose methods.
        downloadChoiceDialog = new SongActionDialog(getActivity(), pageTitle, type, new SongActionDialog.SongActionListener() {
            @Override
            public void onDownloadThisSong2() {
                ArrayList<String> ids = extractMatchesList(regexConfig.list_id_reg, currentUrl);
                reportStatsDetail(type == 0 ? 3 : 2, 1, ids != null && ids.size() > 0 ? ids.get(0) : "0");
                //收藏
                chooseFavorite(type);
            }

            @Override
            public void onDownloadThisList2() {
                ArrayList<String> ids = extractMatchesList(regexConfig.list_id_reg, currentUrl);
                reportStatsDetail(type == 0 ? 3 : 2, 5, ids != null && ids.size() > 0 ? ids.get(0) : "0");
                //添加列表
                choosePlaylistAction(type);
            }

            @Override
            public void onPlayThisList2() {
                ArrayList<String> ids = extractMatchesList(regexConfig.list_id_reg, currentUrl);
                reportStatsDetail(type == 0 ? 3 : 2, 6, ids != null && ids.size() > 0 ? ids.get(0) : "0");
                chooseSaveSongs(type);
            }

            @Override
            public void onSavePlayList2() {
                ArrayList<String> ids = extractMatchesList(regexConfig.list_id_reg, currentUrl);
                reportStatsDetail(type == 0 ? 3 : 2, 7, ids != null && ids.size() > 0 ? ids.get(0) : "0");
                chooseDownload(type);
            }

            @Override
            public void onAddNext2() {
                ArrayList<String> ids = extractMatchesList(regexConfig.list_id_reg, currentUrl);
                reportStatsDetail(type == 0 ? 3 : 2, 3, ids != null && ids.size() > 0 ? ids.get(0) : "0");
                chooseAddToQueue(type);
            }

            @Override
            public void onCloseClicked() {
                ArrayList<String> ids = extractMatchesList(regexConfig.list_id_reg, currentUrl);
                reportStatsDetail(type == 0 ? 3 : 2, 4, ids != null && ids.size() > 0 ? ids.get(0) : "0");
            }
        });
        downloadChoiceDialog.show();
    }

    /**
     * pendingAction 5 works on the current video alone and needs no page fetch.
     */
    private void chooseAddToQueue(int type) {
        pendingAction = 5;
        addToPlaylistOrPlay();
    }


    /**
     * pendingAction 4 makes a successful fetch save the list through savePlaylist.
     */
    private void chooseDownload(int type) {
        pendingAction = 4;
        fetchPlaylistData(type);
    }

    /**
     * pendingAction 3 makes a successful fetch play the list through playPlaylist.
     */
    private void chooseSaveSongs(int type) {
        pendingAction = 3;
        fetchPlaylistData(type);
    }

    /**
     * pendingAction 2 makes a successful fetch add every song through addPlaylistSongs.
     */
    private void choosePlaylistAction(int type) {
        pendingAction = 2;
        fetchPlaylistData(type);
    }

    /**
     * pendingAction 1 works on the current video alone and needs no page fetch.
     */
    private void chooseFavorite(int type) {
        pendingAction = 1;
        addCurrentToFavorites();
    }

    /**
     * Action chosen in the list dialog. fetchPlaylistData's callbacks and showRetryDialog read it
     * to decide what to do with the parsed list and which hint to show.
     */
    private int pendingAction = 0;

    /**
     * Shows the overlay, then downloads currentUrl on a background thread and extracts the
     * initial-data JSON. For music.youtube.com URLs that have both v and list, the music playlist
     * page for that list id is fetched instead. The JSON, or the whole HTML when no pattern
     * matched, goes to ApiClient.parsePlaylist. Failures retry while retryLeft is above zero, so a
     * first failure with retryLeft 2 leads to two more attempts.
     */
    private void fetchPlaylistData(int type) {
        if (ly_progress != null) {
            ly_progress.setVisibility(View.VISIBLE);
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {

                    String pageHtml = fetchPage(currentUrl);
                    System.out.println();

                    String videoId = getQueryParam(currentUrl, "v");
                    String listId = getQueryParam(currentUrl, "list");
                    String jsonStr;
                    // The music host uses ytmusic_init_data, whose whole match is taken; other
                    // pages use playlist_init_data and take capture group 1, as extractFirstMatch
                    // decides.
                    if (currentUrl.contains("music.youtube.com")) {
                        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(listId)) {
                            pageHtml = fetchPage(musicPlaylistUrlPrefix + listId);
                        }
                        jsonStr = extractFirstMatch(regexConfig.ytmusic_init_data, pageHtml);
                    } else {
                        jsonStr = extractFirstMatch(regexConfig.playlist_init_data, pageHtml);
                    }
                    // When no pattern matched, the raw page is sent so the parser still receives
                    // input.
                    jsonStr = TextUtils.isEmpty(jsonStr) ? pageHtml : jsonStr;
                    ApiClient.parsePlaylist(jsonStr, currentUrl, new ResponseCallback() {
                        @Override
                        public void onSuccess(int code, String result) {
                            // The logged index maps pendingAction 3 to 1, 2 to 2, 4 to 3 and
                            // anything else to 0, matching the failure branches below.
                            Analytics.logParseResult("success", pendingAction == 3 ? 1 : pendingAction == 2 ? 2 : pendingAction == 4 ? 3 : 0, currentUrl);
                            PlaylistResponse playlistResponse = JsonUtils.fromJson(result, PlaylistResponse.class);
                            // A response counts as usable only with at least one song; a null or
                            // empty result shows the error toast on the UI thread.
                            if (playlistResponse != null && playlistResponse.data != null && playlistResponse.data.song_list != null && playlistResponse.data.song_list.size() >= 1) {
                                retryLeft = 2;
                                if (pendingAction == 4) {
                                    ly_progress.setVisibility(View.GONE);
                                    savePlaylist(playlistResponse, playlistResponse.data.pl_name);
                                }
                                if (pendingAction == 3) {
                                    ly_progress.setVisibility(View.GONE);
                                    playPlaylist(playlistResponse);
                                }
                                if (pendingAction == 2) {
                                    ly_progress.setVisibility(View.GONE);
                                    addPlaylistSongs(playlistResponse);
                                }
                                System.out.println();
                            } else {
                                ThreadUtils.runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ly_progress != null) {
                                            ly_progress.setVisibility(View.GONE);
                                        }
                                        Analytics.logParseFailed();
                                        ToastUtils.show(StringResources.getInstance().getString(118));
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailed(int code, String result) {
                            // Once the budget is spent, the overlay is hidden and the retry dialog
                            // shown on the UI thread; otherwise the fetch starts again straight
                            // from this callback.
                            if (retryLeft == 0) {
                                ThreadUtils.runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ly_progress != null) {
                                            ly_progress.setVisibility(View.GONE);
                                        }
                                        Analytics.logParseFailed();
                                        showRetryDialog(pendingAction);
                                    }
                                });
                                int index = 0;
                                if (pendingAction == 3) {
                                    index = 1;
                                } else if (pendingAction == 2) {
                                    index = 2;
                                } else if (pendingAction == 4) {
                                    index = 3;
                                }
                                Analytics.logParseResult(result, index, currentUrl);
                            } else {
                                retryLeft--;
                                fetchPlaylistData(type);
                                System.out.println();
                            }
                        }
                    });
                } catch (Exception ex) {
                    // Exceptions from fetching or matching, such as IOException or a timeout, use
                    // the same budget, but the retry is posted to the UI thread so
                    // fetchPlaylistData starts its own background task from there.
                    if (retryLeft == 0) {
                        int index = 0;
                        if (pendingAction == 3) {
                            index = 1;
                        } else if (pendingAction == 2) {
                            index = 2;
                        } else if (pendingAction == 4) {
                            index = 3;
                        }
                        Analytics.logParseResult(ex.getMessage(), index, currentUrl);
                        ThreadUtils.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (ly_progress != null) {
                                    ly_progress.setVisibility(View.GONE);
                                }
                                Analytics.logParseFailed();
                                showRetryDialog(pendingAction);
                            }
                        });
                    } else {
                        retryLeft--;
                        ThreadUtils.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                fetchPlaylistData(type);
                            }
                        });
                    }

                }

            }
        });
    }

    /**
     * The hint depends on pendingAction (4, 3 or 2), with an empty hint for other codes. Retry
     * does not refetch directly: it re-checks the WebView's current URL with isClick true, which
     * resets retryLeft and opens the dialogs again.
     */
    private void showRetryDialog(int pendingAction) {
        if (isAdded()) {
            String hint = "";
            if (pendingAction == 4) {
                hint += StringResources.getInstance().getString(202);
            }
            if (pendingAction == 3) {
                hint += StringResources.getInstance().getString(201);
            }
            if (pendingAction == 2) {
                hint += StringResources.getInstance().getString(199);
            }
            new RetryDialog(getActivity(), hint, new RetryDialog.RetryListener() {
                @Override
                public void onRetry2() {
                    String url = webview.getUrl();
                    loadTargetUrl(url, true);
                }

                @Override
                public void onCloseClicked() {

                }
            }).show();

        }
    }

    /**
     * The user agent is chosen from currentUrl, not from the url argument, so fetching the music
     * playlist prefix uses the music agent because currentUrl is on that host. maxBodySize(0)
     * lifts Jsoup's body size limit, and the timeout is 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    private String fetchPage(String url) throws IOException {
        String userAgent;
        if (currentUrl.contains("music.youtube.com")) {
            userAgent = USER_AGENT_MUSIC;
        } else {
            userAgent = USER_AGENT_NORMAL;
        }
        return Jsoup.connect(BaseUrl.page(url)).header("Accept-Encoding", "gzip, deflate").userAgent(userAgent).maxBodySize(0).timeout(10 * 60 * 1000).get().html();
    }

    /**
     * Each find overwrites res, so the result is the last match in the text, or "" when nothing
     * matches. The group used depends on currentUrl's host, as in fetchPlaylistData.
     */
    private String extractFirstMatch(String pattern, String text) {
        String res = "";
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        while (matcher.find()) {
            MatchResult matchResult = matcher.toMatchResult();
            if (currentUrl.contains("music.youtube.com")) {
                res = matchResult.group(0);
            } else {
                res = matchResult.group(1);
            }

            System.out.println();
        }
        return res;
    }

    /**
     * Returns null when pattern is null or empty, and otherwise a list of capture group 1 values.
     */
    private List<String> extractAllMatches(String pattern, String text) {
        if (pattern != null && !pattern.isEmpty()) {
            List<String> list = new ArrayList<>();
            Matcher matcher = Pattern.compile(pattern).matcher(text);
            matcher.find();
            while (matcher.find()) {
                MatchResult matchResult = matcher.toMatchResult();
                list.add(matchResult.group(1));
                System.out.println();
            }
            return list;
        }
        return null;
    }

    private ArrayList<String> extractMatchesList(String pattern, String text) {
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        ArrayList<String> list = new ArrayList<>();
        while (matcher.find()) {
            MatchResult matchResult = matcher.toMatchResult();
            list.add(matchResult.group(1));
        }
        return list;
    }

    /**
     * Logs a single-track dialog click; subType is the button code and failures are ignored.
     */
    private void reportStats(int subType) {
        try {
            Analytics.logDialogClick(1, getVideoId(), "0", subType, source);
        } catch (Exception e) {
        }
    }

    /**
     * Logs a list dialog click with the dialog code, button code and list id; failures are
     * ignored.
     */
    private void reportStatsDetail(int subType, int detailType, String params) {
        try {
            Analytics.logDialogClick(subType, getVideoId(), params, detailType, source);
        } catch (Exception e) {
        }
    }

    /**
     * The length check requires at least one character after the first "="; with no "=" at all,
     * indexOf gives -1 and any non-empty URL passes. If a non-empty play list exists, the song is
     * inserted right after the playing one; otherwise a new one-song list starts playing.
     */
    private void addToPlaylistOrPlay() {
        if (currentUrl != null && currentUrl.length() > currentUrl.indexOf("=") + 1) {

            String mp3Id = getVideoId();
            Song song = new Song(pageTitle, "", "", "", mp3Id);
            PlayList2 playList2 = DataSource.playList;
            if (playList2 != null && playList2.songs != null && playList2.songs.size() > 0) {
                // For example, with playingIndex 3 the song goes to position 4, which is accepted
                // only while the list holds at least 4 songs; otherwise a different toast is shown
                // and nothing is added.
                int position = playList2.playingIndex + 1;
                if (DataSource.playList.songs != null && position >= 0 && position <= DataSource.playList.songs.size()) {
                    DataSource.playList.addSong(song, position);
                    syncPlayQueue(song);
                    ToastUtils.show(getActivity(), StringResources.getInstance().getString(681));
                    return;
                }
                ToastUtils.show(getActivity(), StringResources.getInstance().getString(211));
                return;
            }
            String id = song.getYoutube_id();
            String name = song.getSong_name();
            Song newSong = new Song(name, name, "", name, id);
            PlayList playlist = new PlayList(newSong);
            playlist.prepare();

            ToastUtils.show(getActivity(), StringResources.getInstance().getString(681));
            PlayerLauncher.playList(getActivity(), playlist, -2, 0, 1, null);
        }
    }


    /**
     * Runs only while the BackgroundPlayer service is running. The queue built from this one song
     * is stored under "play_queue_youtube" and sent to the player.
     */
    private void syncPlayQueue(Song song) {
        if (song != null && !TextUtils.isEmpty(song.getYoutube_id()) && ServiceUtils.isServiceRunning(getActivity(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
            PlayQueue playQueue = SyncBeans.initPlayList(new PlayList2(song));
            DataHolder.getInstance().save("play_queue_youtube", playQueue);
            PlayerLauncher.updateQueue(getActivity(), playQueue);
        }
    }

    /**
     * Extracts the video id the same way as getVideoId. The song is merged into the running
     * player's queue when the BackgroundPlayer service is running and either PLAY_BACK_CHOOSE is 0
     * or mediaType is 1. Every other case starts a fresh playback of the one-song list.
     */
    private void playSong() {
        if (currentUrl == null || currentUrl.length() <= currentUrl.indexOf("=") + 1) {
            return;
        }
        String videoId = "";
        if (currentUrl.contains("&") && currentUrl.indexOf("&") > currentUrl.indexOf("=") + 1) {
            videoId = currentUrl.substring(currentUrl.indexOf("=") + 1, currentUrl.indexOf("&"));
        } else {
            videoId = currentUrl.substring(currentUrl.indexOf("=") + 1, currentUrl.length());
        }
        Song song = new Song("" + pageTitle, "", "", "", videoId);
        PlayList playlist = new PlayList(song);
        playlist.name = song.song_name;
        playlist.prepare();
        int playType = (int) SharedPrefs.get(AppContextHolder.getContext(), "PLAY_BACK_CHOOSE", -1);
        int mediaType = 0;
        // mediaType becomes 1 when either the DOWNLOAD_MODE or the PRIORITY_SWITCH_STATUS
        // preference is true.
        if (PrefUtil.getBoolean(AppContextHolder.getContext(), "DOWNLOAD_MODE", false) || (boolean) SharedPrefs.get(AppContextHolder.getContext(), "PRIORITY_SWITCH_STATUS", false)) {
            mediaType = 1;
        }
        if (playType != 0) {
            if (mediaType == 0) {
                PlayerLauncher.playList(getContext(), playlist, 22, 104, 1, null);
                return;
            } else if (ServiceUtils.isServiceRunning(AppContextHolder.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                if (DataSource.playList != null) {
                    DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                }
                PlayQueue playQueue = SyncBeans.initPlayList(playlist);
                DataHolder.getInstance().save("play_queue_youtube", playQueue);
                PlayerLauncher.playQueue(getContext(), playQueue, 1, 104);
                return;
            } else {
                PlayerLauncher.playList(getContext(), playlist, 22, 104, 1, null);
                return;
            }
        } else if (ServiceUtils.isServiceRunning(AppContextHolder.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
            PlayQueue playQueue = SyncBeans.initPlayList(playlist);
            if (DataSource.playList != null) {
                DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
            }
            DataHolder.getInstance().save("play_queue_youtube", playQueue);
            PlayerLauncher.playQueue(getContext(), playQueue, 1, 104);
            return;
        } else {
            PlayerLauncher.playList(getContext(), playlist, 22, 104, 1, null);
            return;
        }
    }

    /**
     * Converts the parsed entries into one PlayList and prepares it. Every branch below makes the
     * same PlayerLauncher.playList call, so the preferences read here do not change the outcome.
     */
    private void playPlaylist(PlaylistResponse playlistResponse) {
        if (playlistResponse.data.song_list == null || playlistResponse.data.song_list.size() <= 0) {
            return;
        }

        PlayList playlist = new PlayList();
        List<Song> songs = new ArrayList<>();
        for (PlaylistResponse.PlaylistDataBean2 playlistDataBean2 : playlistResponse.data.song_list) {
            // 转化为PlayList
            Song song = new Song(playlistDataBean2.ytitle, "", "", "", playlistDataBean2.yid);
            playlist.addSong(song);
        }
        playlist.prepare();
        int playType = (int) SharedPrefs.get(AppContextHolder.getContext(), "PLAY_BACK_CHOOSE", -1);
        int mediaType = 0;
        if (PrefUtil.getBoolean(AppContextHolder.getContext(), "DOWNLOAD_MODE", false) || (boolean) SharedPrefs.get(AppContextHolder.getContext(), "PRIORITY_SWITCH_STATUS", false)) {
            mediaType = 1;
        }
        if (playType != 0) {
            if (mediaType == 0) {
                PlayerLauncher.playList(getContext(), playlist, 22, 104, 1, null);
                return;
            } else {
                PlayerLauncher.playList(getContext(), playlist, 22, 104, 1, null);
                return;
            }
        } else {
            PlayerLauncher.playList(getContext(), playlist, 22, 104, 1, null);
            return;
        }
    }

    /**
     * URL last checked by updateDownloadButton while downloads were enabled; every dialog action
     * derives its video or list id from it.
     */
    private String currentUrl = "";

    /**
     * Sets statType to 1 before logging, so this and later download-button logs carry 1 instead of
     * the initial 2. The song is queued only when currentUrl has text after its first "=".
     */
    private void addCurrentToFavorites() {
        statType = 1;
        if (currentUrl != null && currentUrl.length() > currentUrl.indexOf("=") + 1) {
            String mp3Id = getVideoId();
            addSongToQueue(mp3Id);
            Analytics.logEvent("7", mp3Id, "");
        }
        if (iv_download != null) {
            Analytics.logDownloadButton(statType, statSubType, statExtra, 2, (iv_download.getVisibility() == View.VISIBLE ? 1 : 2));
        }
    }

    /**
     * Takes the text between the first "=" and the first "&" that follows it, whatever the
     * parameter name. For example ".../watch?v=abc123&list=PL1" gives "abc123",
     * ".../watch?v=abc123" gives "abc123" and ".../playlist?list=PL1" gives "PL1".
     */
    private String getVideoId() {
        String youtube_id = "";
        if (currentUrl.contains("&") && currentUrl.indexOf("&") > currentUrl.indexOf("=") + 1) {
            youtube_id = currentUrl.substring(currentUrl.indexOf("=") + 1, currentUrl.indexOf("&"));
        } else {
            youtube_id = currentUrl.substring(currentUrl.indexOf("=") + 1, currentUrl.length());
        }
        return youtube_id;
    }

    /**
     * Values passed to Analytics.logDownloadButton; only statType changes in this class.
     */
    private int statType = 2;
    private int statSubType = 0;
    private int statExtra = 0;

    /**
     * loadFailed is cleared so that the reload decides on its own whether the retry button shows.
     */
    @OnClick({R.id.ihzg})//刷新
    public void onBrowserRefreshClick() {
        if (webview != null) {
            loadFailed = false;
            webview.reload();
        }
    }

    /**
     * Forces the guide screen, whatever the stored first-show flag says.
     */
    @OnClick({R.id.incr})//帮助
    public void onBrowserHelpClick() {
        showGuideIfNeeded(true);
    }


    /**
     * Loads homeUrl again without adding to urlHistory.
     */
    @OnClick({R.id.iqei})//主页
    public void onBrowserHomeClick() {
        if (webview != null) {
            webview.loadUrl(BaseUrl.page(homeUrl));
        }
    }

    /**
     * Last URL offered in the single-track dialog; used to suppress repeats from automatic page
     * events.
     */
    private String lastDownloadUrl = "";

    /** 当前 Fragment 是否可见 */
    private boolean fragmentActive = false;

    /**
     * Marks the fragment inactive so no dialogs open. The WebView is paused and the broadcast sent
     * only when the page finished loading (progress 100).
     */
    public void pauseWebView() {
        fragmentActive = false;
        if (webview == null) {
            return;
        }
        if (seek_bar != null && seek_bar.getProgress() == 100) {
            webview.onPause();
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.setAction("com.music.yizuu.youtobe.CHONGQI");
                getActivity().sendBroadcast(intent);
            }
        }
    }

    /**
     * Marks the fragment active so dialogs may open; the WebView is resumed only when the current
     * page finished loading.
     */
    public void resumeWebView() {
        fragmentActive = true;
        if (webview == null) {
            return;
        }
        if (seek_bar != null && seek_bar.getProgress() == 100) {
            webview.onResume();
        }
    }

    /**
     * Opens the guide when forced, or when the "YOUTOBE_GUIDE_FIRST" preference is false or
     * absent.
     */
    public void showGuideIfNeeded(boolean forceShow) {
        if (getActivity() == null) return;
        if (forceShow) { //如果是强制展示
            openGuide();
        } else {
            if (!(boolean) SharedPrefs.get(App.getInstance(), "YOUTOBE_GUIDE_FIRST", false)) { // 如果以前没展示过
                openGuide();
            }
        }
    }

    /**
     * Starts GuideActivity and replaces the default transition with the two given animations.
     */
    private void openGuide() {
        Intent intent = new Intent(getActivity(), GuideActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.f16callback_command, R.anim.m1point_wisest);
    }

    @OnClick({R.id.iozk})//后退
    public void onBrowserBackClick() {
        if (webview == null) {
            return;
        }
        if (webview.canGoBack()) {
            webview.goBack();
        }
    }

    /**
     * For a host activity's back handling: steps back through the WebView history if there is any,
     * otherwise finishes the activity.
     */
    public void goBackOrFinish() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            getActivity().finish();
        }
    }

    @OnClick({R.id.ibqa})//前进
    public void onBrowserForwardClick() {
        if (webview == null) {
            return;
        }
        if (webview.canGoForward()) {
            webview.goForward();
        }
    }

    /**
     * Local fallback patterns used when the remote config lacks them. This one captures a 10 to 50
     * character list id and refuses URLs that contain "start_radio" after it.
     */
    private String listIdRegex = "youtube\\.com/.*?[&\\?]list=([a-zA-Z0-9_-]{10,50})((?!start_radio).)*$";
    /**
     * Captures an 11-character video id from a watch link, then the next title attribute within
     * 200 characters.
     */
    private String videoTitleRegex = "href=\"/watch.{1}v=(.{11})\".{1,200}?title=\"(.*?)\"";


    /**
     * Swaps each arrow between its enabled and disabled image according to the WebView history.
     */
    private void updateNavButtons() {
        if (webview == null) {
            return;
        }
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
     * The next two patterns pair a data-title with an 11-character data-video-id, in either order,
     * within 100 characters.
     */
    private String songTitleRegex = "data-title=\"(.*?)\".{0,100}?data-video-id=\"(.{11})\"";
    private String videoIdTitleRegex = "data-video-id=\"(.{11})\".{0,100}?data-title=\"(.*?)\"";
    /**
     * Escaped backslashes let these patterns match JSON text that appears inside a script string.
     */
    private String mixRegex = "videoId.{0,3}:.{1,3}([a-zA-Z0-9_\\\\-]{11}).{1,1000}?playlistPanelVideoRenderer.{1,100}?simpleText.{3,4}\\\\\\\"(.{1,300})?.{6}longBylineText";
    private String playlistInitDataRegex = "window.{1}\\\"ytInitialData\\\".{1} = (.*)";
    private String ytmusicInitDataRegex = "data:\\s*.{2,10}responseContext.*";
    /**
     * Message 1 drives the icon pulse. It stops the loop when the icon is gone or hidden, and
     * otherwise animates the icon and schedules the next step.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                if (iv_download == null) {
                    return;
                } else if (iv_download.getVisibility() != View.VISIBLE) {
                    return;
                }
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.s8mine_inhale);
                    iv_download.startAnimation(animation);
                }
                scheduleDownloadCheck();

            }
            super.handleMessage(message);
        }
    };
    /**
     * Set by either onReceivedError overload for connection-level failures and read in
     * onPageFinished.
     */
    private boolean loadFailed = false;
    /**
     * Browser identities sent by fetchPage; which one is used depends on whether currentUrl is on
     * music.youtube.com.
     */
    public static final String USER_AGENT_MUSIC = "Mozilla/5.0 (Linux; Android 8.1.0; PACM00 Build/O11019; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/62.0.3202.84 Mobile Safari/537.36";
    public static final String USER_AGENT_NORMAL = "Mozilla/5.0 (Linux; Android 9; SM-G960F Build/PPR1.180610.011; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.157 Mobile Safari/537.36";

    private String watchUrlPrefix = "https://m.youtube.com/watch?v=";
    private String playlistUrlPrefix = "https://m.youtube.com/playlist?list=";
    private String listParam = "&list=";
    private String trendingUrlPrefix = "https://m.youtube.com/feed/trending?bp=";
    /**
     * Used when a music.youtube.com watch URL also carries a list id, so the whole list page is
     * fetched.
     */
    private String musicPlaylistUrlPrefix = "https://music.youtube.com/playlist?list=";

    /**
     * Allows the long pause in the pulse loop once; after it is cleared, showDownloadButton no
     * longer starts pulsing.
     */
    private boolean hideDelayEnabled = true;

    /**
     * Handles navigation limits, the retry button and the nav icon refresh for page loads.
     */
    public class YoutubeWebViewClient extends WebViewClient {
        public YoutubeWebViewClient() {

        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.log("WebViewClient..onLoadResource..");
            // Resource loads for a detached fragment skip the base handling.
            if (!isAdded()) {
                return;
            }
            super.onLoadResource(view, url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.log("WebViewClient..shouldOverrideUrlLoading..");
            // With urlType 1, links are followed only while the current page belongs to one
            // particular host. Any other navigation is cancelled and the WebView steps back. For
            // all other types, returning false lets the WebView load the link itself.
            if (urlType == 1) {
                if (view.getUrl().contains("afdah.info")) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    ThreadUtils.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null && view.canGoBack()) {
                                view.goBack();
                            }
                        }
                    });
                    return true;
                }

            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log("WebViewClient..onPageStarted..");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log("WebViewClient..onPageFinished..");
            Logger.log("[onPageFinished..url]:" + url);
            // A detached fragment has no bound views, so the retry button and nav icons are left
            // alone.
            if (!isAdded()) {
                return;
            }
            super.onPageFinished(view, url);

            if (loadFailed) {
                btn_retry.setVisibility(View.VISIBLE);
            } else {
                btn_retry.setVisibility(View.GONE);
            }
            updateNavButtons();

        }

        /**
         * Only aborted, unreachable and offline connection errors mark the load as failed; other
         * errors leave the retry button hidden.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String msg = error.getDescription().toString();
            if (msg.contains("net::ERR_CONNECTION_ABORTED") || msg.contains("net::ERR_ADDRESS_UNREACHABLE") || msg.contains("net::ERR_INTERNET_DISCONNECTED")) {
                loadFailed = true;
            }
        }

        /**
         * Overload used by older platform versions; it applies the same three error checks to the
         * description string.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            String msg = description;
            if (msg.contains("net::ERR_CONNECTION_ABORTED") || msg.contains("net::ERR_ADDRESS_UNREACHABLE") || msg.contains("net::ERR_INTERNET_DISCONNECTED")) {
                loadFailed = true;
            }
        }
    }

    /**
     * Locks landscape and hides this fragment's bottom controls and, inside ContainerActivity, its
     * header.
     */
    private void enterFullscreen() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ly_botton_control_view.setVisibility(View.GONE);
        FragmentActivity  activity = getActivity();
        if ( activity instanceof ContainerActivity) {
            ((ContainerActivity) activity).ly_header_all.setVisibility(View.GONE);
        }
    }

    /**
     * Locks portrait and shows the controls and the header again.
     */
    private void exitFullscreen() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ly_botton_control_view.setVisibility(View.VISIBLE);
        FragmentActivity  activity = getActivity();
        if ( activity instanceof ContainerActivity) {
            ((ContainerActivity) activity).ly_header_all.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Drops pending pulse messages so the handler does not touch views after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sends the same broadcast as pauseWebView, but on every pause whatever the load progress.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction("com.music.yizuu.youtobe.CHONGQI");
            getActivity().sendBroadcast(intent);
        }
    }
}
