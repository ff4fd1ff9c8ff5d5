/*
 * Fragment hosting a WebView that browses YouTube mobile pages and, in download mode, offers a
 * floating button and option dialogs for the current page. Each received title goes through
 * resetAndRefresh and updateDownloadButton, which classify the URL as playlist, watch-in-list,
 * trending or single video and open PlaylistOptionsDialog or VideoOptionsDialog. Dialog choices
 * set pendingAction and either act on the current video at once or call fetchPlaylistData, whose
 * PlaylistFetchTask and PlaylistResponseCallback read currentUrl, regexConfig, retryCount and
 * pendingAction from this fragment and call back into it. The rest covers browser controls, player
 * hand-off, statistics reports and a short pulse animation on the button.
 */
package com.music.yizuu.ui.fragment;

import android.annotation.SuppressLint;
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
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.AdInfoBean;
import com.music.yizuu.data.bean.PlaylistResponse;
import com.music.yizuu.data.bean.Playlist;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.activity.SearchActivity;
import com.music.yizuu.newplayer.PlayQueueFactory;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.MovieListActivity2;
import com.music.yizuu.ui.dialogs.PlaylistOptionsDialog;
import com.music.yizuu.ui.dialogs.ErrorDialog;
import com.music.yizuu.ui.dialogs.VideoOptionsDialog;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.ui.widget.MyRemoveButton;
import com.music.yizuu.util.UIHelper;
import com.music.yizuu.util.PackageChecker;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class cfzua extends BaseFragment {
    @BindView(R.id.dHoU)
    ImageView browserBack;
    @BindView(R.id.dJhM)
    ImageView browserForward;
    @BindView(R.id.ddOy)
    ImageView browserHelp;
    @BindView(R.id.deiR)
    ImageView browserHome;
    @BindView(R.id.dgbO)
    ImageView browserRefresh;
    @BindView(R.id.dFHo)
    Button btn_retry;
    @BindView(R.id.desY)
    ProgressBar seek_bar;
    /**
     * Progress overlay shown while a playlist fetch runs; the success and failure paths in the
     * callback classes hide it again.
     */
    @BindView(R.id.dErR)
    LinearLayout ly_progress;
    @BindView(R.id.dLCp)
    WebView webview;
    /**
     * Floating action button over the page; visible only while updateDownloadButton recognises a
     * playlist, trending or video page in download mode, and hidden before back, forward and home
     * navigation.
     */
    @BindView(R.id.dLqz)
    MyRemoveButton iv_download;
    private ClearEditText searchInput;
    private String homeUrl;
    private String baseUrl;
    /**
     * Default search page for homeUrl when MainActivity.headLink gives no single base URL; the
     * other prefixes below are substring tests that updateDownloadButton uses to classify the
     * current page.
     */
    private String searchUrlPrefix = "https://m.youtube.com/results?search_query=";
    private String watchUrlPrefix = "https://m.youtube.com/watch?v=";
    private String playlistUrlPrefix = "https://m.youtube.com/playlist?list=";
    /**
     * Present in a watch URL whose video plays inside a list; together with watchUrlPrefix it
     * selects playlist mode 1 instead of the single-video dialog.
     */
    private String listParam = "&list=";
    private String trendingUrlPrefix = "https://m.youtube.com/feed/trending?bp=";

    private String searchKeyword;
    /**
     * Tag sent in the page-view report; onActivityCreated replaces whatever newInstance stored
     * with the intent's source extra.
     */
    private String sourceTag = "-1";
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment. Message 1 plays one pulse of the button animation and schedules the
     * next step, and the chain stops as soon as the button is gone or not visible.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (iv_download == null || iv_download.getVisibility() != View.VISIBLE)
                        return;
                    FragmentActivity ac = getActivity();
                    if(null != ac){
                        iv_download.startAnimation(AnimationUtils.loadAnimation(ac, R.anim.z3started_desc));
                    }
                    scheduleButtonAnimation();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set by YoutubeWebViewClient on connectivity errors and cleared when this fragment starts a
     * load or reload; onPageFinished reads it to decide whether btn_retry shows.
     */
    private boolean loadFailed = false;
    private int sourceType;
    private int wordType;
    LinkedHashMap<String, String> headers;

    /**
     * Last URL accepted by updateDownloadButton while download mode is on; PlaylistFetchTask
     * fetches it and the ID helpers parse it, so it can lag behind the WebView when download mode
     * is off.
     */
    String currentUrl = "";
    private String pageTitle;

    private int statType = 2;

    private String lastCheckedUrl = "";

    Unbinder unbinder;

    /**
     * Dialog choice in progress: 1 onDownload, 2 onDownloadPlaylist, 3 onPlayPlaylist, 4
     * onSavePlaylist, 5 onAddToQueue, 6 onPlayNext. PlaylistResponseCallback acts only on 2, 3 and
     * 4, and showFailureDialog picks its message from it.
     */
    int pendingAction = 0;

    /**
     * Retry budget shared by PlaylistFetchTask and PlaylistResponseCallback: each failure with a
     * count above zero decrements it and fetches again, so one request can run up to six times
     * before the failure dialog; resetAndRefresh and a successful response set it back to 5.
     */
    int retryCount = 5;

    /**
     * Regex set loaded in updateDownloadButton, with built-in fallbacks. It has to be assigned
     * before fetchPlaylistData, because PlaylistFetchTask reads playlist_init_data from it; the
     * playlist dialog is only opened from updateDownloadButton, which assigns it first.
     */
    AdInfoBean regexConfig;
    /**
     * 匹配地址栏播放列表 ID
     */
    private String listIdPattern = "youtube\\.com/.*?[&\\?]list=([a-zA-Z0-9_-]{10,50})((?!start_radio).)*$";

    /**
     * Fallback patterns copied into regexConfig when no remote set is present; each pairs an
     * 11-character video ID with a title in groups 1 and 2, in the order shown by its name.
     */
    private String trendingPattern = "href=\"/watch.{1}v=(.{11})\".{1,200}?title=\"(.*?)\"";

    private String songTitlePattern = "data-title=\"(.*?)\".{0,100}?data-video-id=\"(.{11})\"";

    private String titleSongPattern = "data-video-id=\"(.{11})\".{0,100}?data-title=\"(.*?)\"";

    private String youtubeMixPattern = "videoId.{0,3}:.{1,3}([a-zA-Z0-9_\\\\-]{11}).{1,1000}?playlistPanelVideoRenderer.{1,100}?simpleText.{3,4}\\\\\\\"(.{1,300})?.{6}longBylineText";

    /**
     * Captures everything after the ytInitialData assignment up to the end of that line, since '.'
     * does not cross line breaks.
     */
    private String playlistInitPattern = "window.{1}\\\"ytInitialData\\\".{1} = (.*)";

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        iv_download.setVisibility(View.GONE);
        searchInput = (ClearEditText) getActivity().findViewById(R.id.dkOU);
        // headLink may hold several values joined by "%@"; only a single-value string becomes the
        // search base URL, and anything else leaves baseUrl null so the default search prefix is
        // used.
        if (!TextUtils.isEmpty(MainActivity.headLink)) {
            String[] headLink = MainActivity.headLink.split("%@");
            if (headLink.length == 1) {
                baseUrl = headLink[0];
            }
        }

        String searchKeywordTemp = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKeywordTemp)) {
            searchKeyword = searchKeywordTemp;
        }

        // The keyword is URL-encoded before it is appended. With no keyword, homeUrl stays
        // null, nothing loads here, and the home button does nothing.
        if (!TextUtils.isEmpty(searchKeyword)) {
            if (!TextUtils.isEmpty(baseUrl)) {
                homeUrl = baseUrl + Uri.encode(searchKeyword);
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
        settings.setAllowContentAccess(true);// 是否可访问Content Provider的资源，默认值 true
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);  //支持自动加载图片

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(!isAdded()) return;
                if (null != seek_bar) {
                    if (newProgress == 100) {
                        seek_bar.setVisibility(View.GONE);
                    } else {
                        seek_bar.setVisibility(View.VISIBLE);
                    }
                    seek_bar.setProgress(newProgress);
                    updateBrowserButtons();
                }
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(!isAdded()) return;
                String temp = title;
                if (temp.contains("- YouTube")) {
                    temp = temp.replace("- YouTube", "");
                }
                pageTitle = temp;
                // 设置标题
                FragmentActivity ac = getActivity();
                if(ac instanceof MovieListActivity2){
                    MovieListActivity2 mac = (MovieListActivity2)ac;
                    mac.tv_title.setText(pageTitle);
                }
                if(!isAdded()) return;
                Log.d("onReceivedTitle", pageTitle);
                // resetAndRefresh gets isDirect false, so a repeated title for the same video does
                // not reopen its dialog; the URL comes from the WebView, not from currentUrl.
                String url = view.getUrl();

                // 更新下载按钮/菜单状态
                resetAndRefresh(url, false);
                reportUrlIds(url);
            }
        });

        webview.setWebViewClient(new YoutubeWebViewClient());//设置WebViewClient

        // loadFailed is cleared before the first load so only errors from it decide the retry
        // button in onPageFinished.
        if (!TextUtils.isEmpty(homeUrl)) {
            loadFailed = false;
            webview.loadUrl(homeUrl);//加载url
            history.add(0, homeUrl);
        }

        webview.setOnKeyListener(new View.OnKeyListener() {//按键监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only while the WebView has history; returning false
                // lets the activity handle it. The button is hidden because the previous page is
                // classified again when its title arrives.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {//返回键
                        if (webview.canGoBack()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_download.setVisibility(View.GONE);
                                    webview.goBack();//goBack()表示返回WebView的上一页面
                                }
                            });
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndRefresh(currentUrl, true);
            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the refresh button: the failure flag is cleared and the button hidden,
                // and onPageFinished shows it again only if the reload also fails.
                if (webview != null) {
                    loadFailed = false;
                    webview.reload();
                    btn_retry.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Only wordType goes into the arguments bundle; keyword and tag are set on fields directly,
     * and onActivityCreated later replaces sourceTag with the intent's source extra.
     */
    public static cfzua newInstance(String tag, String keyWord, int wordType) {
        cfzua fragmentYoutobe = new cfzua();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_WORD_TYPE", wordType);
        fragmentYoutobe.setArguments(bundle);
        fragmentYoutobe.searchKeyword = keyWord;
        fragmentYoutobe.wordType = wordType;
        fragmentYoutobe.sourceTag = tag;
        return fragmentYoutobe;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing source extra gives 0, so the tag becomes "0".
        sourceType = getActivity().getIntent().getIntExtra("source", 0);
        sourceTag = sourceType + "";
        wordType = getArguments().getInt("ARG_WORD_TYPE");
        initWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.i13cloister_choices;
    }

    @Override
    protected void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound here, before onActivityCreated calls initWebView; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (uiHandler != null) {
            // Drops queued animation messages; a runnable already posted through ThreadUtils may
            // still send one, which handleMessage ignores because the unbound iv_download is then
            // null.
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (webview != null) {
            // The WebView is stopped and destroyed before unbinding, while the webview field still
            // refers to it.
            webview.stopLoading();
            webview.destroy();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pauses the WebView and sends the broadcast only once the page has fully loaded (progress
     * 100); a page still loading keeps running and nothing is sent.
     */
    public void pauseWebView() {
        if (null == webview) {
            return;
        }
        if (null == seek_bar) {
            return;
        }
        if (seek_bar.getProgress() == 100) {
            webview.onPause();
            if (getActivity() != null) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.music.yizuu.youtobe.CHONGQI");
                getActivity().sendBroadcast(broadcastIntent);
            }
        }
    }

    /**
     * Mirrors pauseWebView: resumes only when the progress bar shows 100, the state in which
     * pauseWebView would have paused it.
     */
    public void resumeWebView() {
        if (webview == null) {
            return;
        }

        if (seek_bar== null) {
            return;
        }

        if (seek_bar.getProgress() == 100) {
            webview.onResume();
        }
    }

    @OnClick(R.id.dHoU)
    public void onBrowserBackClick() {
        // Hides the button before stepping back, as the back key does; without history nothing
        // happens.
        if (null == webview) {
            return;
        }
        if (webview.canGoBack()) {
            if (null != iv_download) {
                iv_download.setVisibility(View.GONE);
            }
            webview.goBack();
        }
    }

    @OnClick(R.id.dJhM)
    public void onBrowserForwardClick() {
        if (null == webview) {
            return;
        }
        if (webview.canGoForward()) {
            if (null != iv_download) {
                iv_download.setVisibility(View.GONE);
            }
            webview.goForward();
        }
    }

    @OnClick(R.id.dgbO)
    public void onBrowserRefreshClick() {
        // loadFailed is cleared so the result of this reload alone decides whether btn_retry
        // reappears.
        if (webview != null) {
            loadFailed = false;
            webview.reload();
            btn_retry.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ddOy)
    public void onBrowserHelpClick() {
        openSearchOrGuide(true);
    }

    @OnClick(R.id.deiR)
    public void onBrowserHomeClick() {
        // Does nothing when no keyword produced a homeUrl.
        if (webview != null) {
            if (!TextUtils.isEmpty(homeUrl)) {
                if (null != iv_download) {
                    iv_download.setVisibility(View.GONE);
                }
                loadFailed = false;
                webview.loadUrl(homeUrl);
            }

        }
    }

    /**
     * Adds the current video after the song now playing. The guard needs at least one character
     * after the first '=' in currentUrl; with no '=' indexOf gives -1, so any non-empty URL
     * passes. An empty shared playlist starts the video alone in a new player; otherwise it goes
     * in at playingIndex + 1, for example position 3 while index 2 plays, and type 1 opens
     * openPlayerWithQueue while other values use openPlayerForSong.
     */
    private void addSongToQueue(int type) {
        if (currentUrl != null && currentUrl.length() > (currentUrl.indexOf("=") + 1)) {

            String songId = getCurrentVideoId();

            Song song = new Song(pageTitle, "", "", "", songId);

            Playlist songs = DataSource.playList;
            if (songs == null || songs.songs == null || songs.songs.size() <= 0) {
                String thisSongId = song.getYoutube_id();
                String thisSongName = song.getSong_name();
                Song song1 = new Song(thisSongName, thisSongName, "", thisSongName, thisSongId);
                Playlist playList = new Playlist(song1);
                playList.prepare();
                ToastUtil.show(getActivity(), StringResources.getInstance().getString(681));
                UIHelper.startPlayer(getActivity(), playList, 0X0017, 105, 1, null);
            } else {

                boolean isStart = false;
                int count = songs.playingIndex + 1;
                List<Song> list1 = DataSource.playList.songs;
                if(null != list1){
                    // The insert position must lie from 0 to the list size inclusive, so appending
                    // after the last song is allowed; a playingIndex below -1 or at or beyond the
                    // size shows message 211 instead.
                    if(count >= 0 && count <= list1.size()){
                        isStart = true;
                    }
                }
                if(isStart){
                    DataSource.playList.addSong(song, count);
                    if(type == 1){
                        openPlayerWithQueue(song);
                    }else{
                        openPlayerForSong(song);
                    }
                    ToastUtil.show(getActivity(), StringResources.getInstance().getString(681));
                }else{
                    ToastUtil.show(getActivity(), StringResources.getInstance().getString(211));
                }
            }

        }
    }

    /**
     * Each page evaluation starts a fresh retry budget of 5 before updateDownloadButton may open a
     * dialog that leads to a fetch.
     */
    private void resetAndRefresh(String url, boolean isDirect) {
        retryCount = 5;
        updateDownloadButton(url, isDirect);
    }

    /**
     * Collects group 1 of every match in order; the regex must define a capturing group or
     * group(1) throws IndexOutOfBoundsException, and an empty list means no match.
     */
    private ArrayList<String> findAllMatches(String regex, String content) {
        Pattern pattern = Pattern.compile(regex);//编译正则表达式
        Matcher matcher = pattern.matcher(content);//获得Matcher对象，在指定字符串中实施正则表达式所执行的搜索
        ArrayList<String> result = new ArrayList<>();
        while (matcher.find()) {//开始搜索
            MatchResult matchResult = matcher.toMatchResult();
            String temp1 = matchResult.group(1);// 第一个()中的内容
            result.add(temp1);
        }
        return result;
    }

    /**
     * Expects a piece starting with "v=", as reportUrlIds cuts it, and drops the first two
     * characters: "v=abc123" gives "abc123". Text without "v=" comes back unchanged, and empty
     * text gives an empty string.
     */
    private String extractVideoId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.indexOf("v=") != -1) {
            return url.substring(2, url.length());
        }
        return url;
    }

    /**
     * Same for "list=": the first five characters are dropped, so "list=PL42" gives "PL42".
     */
    private String extractPlaylistId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.indexOf("list=") != -1) {
            return url.substring(5, url.length());
        }
        return url;
    }

    /**
     * Loops over every match and overwrites the result each time, so group 1 of the last match is
     * returned; with no match the result is an empty string, which PlaylistFetchTask takes as the
     * cue to send the whole page.
     */
    final String findFirstMatch(String regex, String content) {
        Pattern pattern = Pattern.compile(regex);//编译正则表达式
        Matcher matcher = pattern.matcher(content);//获得Matcher对象，在指定字符串中实施正则表达式所执行的搜索
        String result = "";
        while (matcher.find()) {//开始搜索
            MatchResult matchResult = matcher.toMatchResult();
            result = matchResult.group(1);// 第一个()中的内容
            System.out.println();
        }
        return result;
    }

    private String getCurrentVideoId() {
        String youtubeId;
        if (currentUrl.contains("&") && currentUrl.indexOf("&") > (currentUrl.indexOf("=") + 1)) {
            youtubeId = currentUrl.substring(currentUrl.indexOf("=") + 1, currentUrl.indexOf("&"));
        } else {
            youtubeId = currentUrl.substring(currentUrl.indexOf("=") + 1, currentUrl.length());
        }
        return youtubeId;
    }

    /**
     * Passes the current video to DialogUtil.downloadSongs through addVideoToPlaylist and reports
     * its ID with event "7", then reports the button state (1 visible, 2 otherwise) with action 2.
     * The ID part is skipped when nothing follows the first '='.
     */
    private void handleVideoAction() {
        if (currentUrl != null && currentUrl.length() > (currentUrl.indexOf("=") + 1)) {
            String songId = getCurrentVideoId();

            addVideoToPlaylist(songId);
            StatsReporter2.reportIds("7", songId, "");
        }
        int status = 2;
        if (null != iv_download) {
            if (iv_download.getVisibility() == View.VISIBLE) {
                status = 1;
            }
            StatsReporter2.reportDownloadButton(statType, statCategory, statDetail, 2, status);
        }
    }

    /**
     * Remembers network failures so the retry button shows once the page has finished.
     */
    public class YoutubeWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            if(!isAdded()) return;
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(!isAdded()) return;
            super.onPageFinished(view, url);
            if(loadFailed){
                btn_retry.setVisibility(View.VISIBLE);
            }else{
                btn_retry.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            String errDesc = error.getDescription().toString();
            if (errDesc.contains("net::ERR_CONNECTION_ABORTED")
                    || errDesc.contains("net::ERR_ADDRESS_UNREACHABLE")
                    || errDesc.contains("net::ERR_INTERNET_DISCONNECTED")) {
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (description.contains("net::ERR_CONNECTION_ABORTED")
                    || description.contains("net::ERR_ADDRESS_UNREACHABLE")
                    || description.contains("net::ERR_INTERNET_DISCONNECTED")) {
                loadFailed = true;
            }
        }
    }

    private void playYoutubeVideo(String youTobeId) {
        Song song = new Song("Youtube", "", "", "", youTobeId);
        Playlist playList = new Playlist(song);

        playList.name = pageTitle;
        playList.prepare();


        boolean businessMode = (boolean) SharedPrefs.get(ResourceUtil.getContext(), "BUSINESS_MODE", false);
        if (((int) SharedPrefs.get(ResourceUtil.getContext(), "PLAY_BACK_CHOOSE", -1)) != 0) {
            if (!businessMode) {
                UIHelper.startPlayer(getContext(), playList, 0X0017, 105, 1, null);
            } else {
                if (PackageChecker.isAvailable(ResourceUtil.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                    Playlist playList2 = DataSource.playList;
                    if (playList2 != null) {
                        int playingIndex = playList2.playingIndex + 1;
                        DataSource.playList.addSong(song, playingIndex);
                    }
                    PlayQueue playQueue = PlayQueueFactory.fromPlaylist(playList);
                    DataHolder.getInstance().save("play_queue_youtube", playQueue);
                    UIHelper.startQueuePlayer(getContext(), playQueue, 1, 105);
                } else {
                    UIHelper.startPlayer(getContext(), playList, 0X0017, 105, 1, null);
                }
            }
        } else {
            if (PackageChecker.isAvailable(ResourceUtil.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                PlayQueue playQueue = PlayQueueFactory.fromPlaylist(playList);

                Playlist playList2 = DataSource.playList;
                if (playList2 != null) {
                    int playingIndex = playList2.playingIndex + 1;
                    DataSource.playList.addSong(song, playingIndex);
                }

                DataHolder.getInstance().save("play_queue_youtube", playQueue);
                UIHelper.startQueuePlayer(getContext(), playQueue, 1, 105);
            } else {
                UIHelper.startPlayer(getContext(), playList, 0X0017, 105, 1, null);
            }
        }
    }

    /**
     * Turns each song_list entry into a Song holding its title and ID and hands the list to
     * StatsReporter.showSaveDialog; saving, failing and cancelling all hide the overlay, and a
     * failure also shows message 118, the same text as the empty-playlist case.
     */
    final void showSongListDialog(PlaylistResponse response) {
        List<Song> songs = new ArrayList<>();
        for (PlaylistResponse.PlaylistDataBean2 item : response.data.song_list) {
            Song song = new Song(item.ytitle, "", "", "", item.yid);
            songs.add(song);
        }
        StatsReporter.showSaveDialog(getActivity(), songs, new StatsReporter.SaveListener() {
            @Override
            public void onSaved() {
                ly_progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailed() {
                ly_progress.setVisibility(View.GONE);
                ToastUtils.showShort(StringResources.getInstance().getString(118));
            }

            @Override
            public void onCancelled() {
                ly_progress.setVisibility(View.GONE);
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * Builds a Playlist from song_list and picks a player. When PLAY_BACK_CHOOSE is not 0 and
     * neither DOWNLOAD_MODE nor PRIORITY_SWITCH_STATUS is on, the classic player starts with
     * 0X0016 and 104. Otherwise the queue player is used when PackageChecker reports
     * BackgroundPlayer as available, with the classic player as fallback.
     */
    final void playPlaylistSongs(PlaylistResponse response) {
        List<PlaylistResponse.PlaylistDataBean2> songsTemp = response.data.song_list;
        if (songsTemp != null && songsTemp.size() > 0) {
            Playlist playList = new Playlist();
            List<Song> songs = new ArrayList<>();
            for (PlaylistResponse.PlaylistDataBean2 item : response.data.song_list) {
                Song song = new Song(item.ytitle, "", "", "", item.yid);
                playList.addSong(song);
            }
            playList.prepare();

            int playBackChoose = (int) SharedPrefs.get(ResourceUtil.getContext(), "PLAY_BACK_CHOOSE", -1);
            boolean isDownloadMode = PrefsUtil.getBoolean(ResourceUtil.getContext(), "DOWNLOAD_MODE", false)
                    || (boolean) SharedPrefs.get(ResourceUtil.getContext(), "PRIORITY_SWITCH_STATUS", false);
            if (playBackChoose != 0) {
                if (!isDownloadMode) {
                    UIHelper.startPlayer(getContext(), playList, 0X0016, 104, 1, null);
                } else {
                    if (PackageChecker.isAvailable(ResourceUtil.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                        Playlist playList2 = DataSource.playList;
                        if (playList2 != null) {
                            int playingIndex = playList2.playingIndex + 1;
                            // With playingIndex 1 the fetched songs go in from position 2, right
                            // after the current song in the shared playlist, while the queue
                            // player itself gets only the fetched list.
                            playList2.addSong(playList.songs, playingIndex);
                        }
                        PlayQueue playQueue = PlayQueueFactory.fromPlaylist(playList);
                        DataHolder.getInstance().save("play_queue_youtube", playQueue);
                        UIHelper.startQueuePlayer(getContext(), playQueue, 1, 104);
                    } else {
                        UIHelper.startPlayer(getContext(), playList, 0X0016, 104, 1, null);
                    }
                }
            } else {
                if (PackageChecker.isAvailable(ResourceUtil.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                    PlayQueue playQueue = PlayQueueFactory.fromPlaylist(playList);

                    Playlist playList2 = DataSource.playList;
                    if (playList2 != null) {
                        int playingIndex = playList2.playingIndex + 1;
                        playList2.addSong(playList.songs, playingIndex);
                    }

                    DataHolder.getInstance().save("play_queue_youtube", playQueue);
                    UIHelper.startQueuePlayer(getContext(), playQueue, 1, 104);
                } else {
                    UIHelper.startPlayer(getContext(), playList, 0X0016, 104, 1, null);
                }
            }

        }
    }

    /**
     * Converts song_list to Song objects and passes them to DialogUtil.downloadSongs with code 8,
     * the call addVideoToPlaylist makes for one video; reached for pendingAction 2.
     */
    final void addSongsToPlaylist(final PlaylistResponse response) {
        List<Song> songs = new ArrayList<>();
        for (PlaylistResponse.PlaylistDataBean2 item : response.data.song_list) {
            Song song = new Song(item.ytitle, "", "", "", item.yid);
            songs.add(song);
        }
        DialogUtil.downloadSongs(getActivity(), songs, 8);
    }

    /**
     * The message follows the pending action: 4 gives text 202, 3 gives 201, 2 gives 199, and any
     * other value leaves it empty. Retry reads the WebView's current URL and re-runs page handling
     * with isDirect true, which reopens the options dialog for that page instead of fetching
     * directly.
     */
    final void showFailureDialog(int type) {
        if(!isAdded()) return;
        String msg =  "";
        if(type == 4){
            msg = StringResources.getInstance().getString(202);
        }
        if(type == 3){
            msg = StringResources.getInstance().getString(201);
        }
        if(type == 2){
            msg = StringResources.getInstance().getString(199);
        }
        new ErrorDialog(getActivity(), msg,
                new ErrorDialog.ErrorDialogListener() {
                    @Override
                    public void onRetry() {
                        String currentUrl = webview.getUrl();
                        resetAndRefresh(currentUrl, true);
                    }

                    @Override
                    public void onClose() {

                    }
                }).show();
    }

    /**
     * Classifies a page URL and shows the matching option; empty URLs are ignored. regexConfig is
     * refreshed from AdConfig2 on each call, falling back to the built-in patterns when no config
     * or no list_id_reg is present. Branch order matters: a watch URL containing &list= is tested
     * before the plain watch branch, or it would get the single-video dialog. A title that is
     * empty or exactly "- YouTube" hides the button, as the page is not ready.
     */
    private void updateDownloadButton(String currentUrl, boolean isDirect) {
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        regexConfig = AdConfig2.getInstance().adInfo;
        if (regexConfig == null || regexConfig.list_id_reg == null) {
            regexConfig = new AdInfoBean();
            regexConfig.list_id_reg = listIdPattern;
            regexConfig.trending_reg = trendingPattern;
            regexConfig.song_title_ytb = songTitlePattern;
            regexConfig.song_ytb_title = titleSongPattern;
            regexConfig.youtube_mix = youtubeMixPattern;
            regexConfig.playlist_init_data = playlistInitPattern;
        }
        if (iv_download != null) {
            // Outside download mode the button stays hidden and currentUrl is not updated.
            if (DataSource.isDowbload()) {
                this.currentUrl = currentUrl;
                // Dialog mode: 0 playlist page, 1 watch page inside a list, 2 trending feed; the
                // same mode later reaches PlaylistFetchTask.
                if (currentUrl.contains(playlistUrlPrefix)) {
                    if (pageTitle.equals("- YouTube") || pageTitle.isEmpty()) {
                        iv_download.setVisibility(View.GONE);
                    } else {
                        iv_download.setVisibility(View.VISIBLE);
                        showPlaylistOptionsDialog(0);
                    }
                } else if (currentUrl.contains(watchUrlPrefix) && currentUrl.contains(listParam)) {
                    if (pageTitle.equals("- YouTube") || pageTitle.isEmpty()) {
                        iv_download.setVisibility(View.GONE);
                    } else {
                        iv_download.setVisibility(View.VISIBLE);
                        showPlaylistOptionsDialog(1);
                    }
                } else if (currentUrl.contains(trendingUrlPrefix)) {
                    if (pageTitle.equals("- YouTube") || pageTitle.isEmpty()) {
                        iv_download.setVisibility(View.GONE);
                    } else {
                        iv_download.setVisibility(View.VISIBLE);
                        showPlaylistOptionsDialog(2);
                    }
                } else if (currentUrl.contains(watchUrlPrefix)) {
                    if (pageTitle.equals("- YouTube") || pageTitle.isEmpty()) {
                        iv_download.setVisibility(View.GONE);
                    } else {
                        showDownloadButton();
                        iv_download.setVisibility(View.VISIBLE);
                        // The single-video dialog opens once per URL: repeated titles for the same
                        // video are skipped unless the call came from a tap or a retry (isDirect).
                        if (!lastCheckedUrl.equals(currentUrl) || isDirect) {
                            lastCheckedUrl = currentUrl;
                            showVideoOptionsDialog();
                        }
                    }
                } else {
                    iv_download.setVisibility(View.GONE);
                }
            } else {
                iv_download.setVisibility(View.GONE);
            }
        }
    }

    private void reportPageView() {
        // Page-view report carrying the tag, keyword and wordType; setUserVisibleHint sends it
        // once per fragment.
        StatsReporter2.reportPage(sourceTag, 6, "0", 2, searchKeyword,  "null", 2, wordType, 0);
    }

    /**
     * Splits the URL into a video ID and a list ID and reports both with event "5", covering four
     * cases: only list=, only v=, v= before list=, and list= before v=. Each piece runs from its
     * key to the next '&' or the other key. For .../watch?v=abc&list=PL1&index=2 the pieces are
     * "v=abc&", cut to "v=abc", and "list=PL1&index=2", cut to "list=PL1", giving abc and PL1.
     * URLs with neither key are only logged.
     */
    private void reportUrlIds(String url) {
        LogUtils.info(logTag, "--- uri ---:" + url);
        int vIndex = url.indexOf("v=");

        int listIndex = url.indexOf("list=");
        if (vIndex == -1 && listIndex == -1) {
            LogUtils.info(logTag, "no has!");
            return;
        }

        String youtubeId = "";
        String listId = "";
        if (vIndex == -1) {
            String temp = url.substring(listIndex, url.length());
            int s1 = temp.indexOf("&");
            if (s1 != -1) {
                temp = temp.substring(0, s1);
            }
            // The missing side is passed as an empty string, so it is reported as "".
            youtubeId = extractVideoId("");
            listId = extractPlaylistId(temp);
            LogUtils.info(logTag, "youtubeId=[" + youtubeId + "], listId=[" + listId + "]");
            StatsReporter2.reportIds("5", youtubeId, listId);
            return;
        }
        if (listIndex == -1) {
            String temp = url.substring(vIndex, url.length());
            int s1 = temp.indexOf("&");
            if (s1 != -1) {
                temp = temp.substring(0, s1);
            }
            youtubeId = extractVideoId(temp);
            listId = extractPlaylistId("");
            LogUtils.info(logTag, "youtubeId=[" + youtubeId + "], listId=[" + listId + "]");
            StatsReporter2.reportIds("5", youtubeId, listId);
            return;
        }
        if (vIndex < listIndex) {
            String temp1 = url.substring(vIndex, listIndex);
            String temp2 = url.substring(listIndex, url.length());
            int s1 = temp1.indexOf("&");
            int s2 = temp2.indexOf("&");
            if (s1 != -1) {
                temp1 = temp1.substring(0, s1);
            }
            if (s2 != -1) {
                temp2 = temp2.substring(0, s2);
            }
            youtubeId = extractVideoId(temp1);
            listId = extractPlaylistId(temp2);
            LogUtils.info(logTag, "youtubeId=[" + youtubeId + "], listId=[" + listId + "]");
            StatsReporter2.reportIds("5", youtubeId, listId);
            return;
        }
        if (vIndex > listIndex) {
            String temp1 = url.substring(vIndex, url.length());
            // For ?list=PL1&v=abc the list piece is "list=PL1&", cut at '&' to "list=PL1", and the
            // video piece is "v=abc".
            String temp2 = url.substring(listIndex, vIndex);
            int s1 = temp1.indexOf("&");
            int s2 = temp2.indexOf("&");
            if (s1 != -1) {
                temp1 = temp1.substring(0, s1);
            }
            if (s2 != -1) {
                temp2 = temp2.substring(0, s2);
            }
            youtubeId = extractVideoId(temp1);
            listId = extractPlaylistId(temp2);
            LogUtils.info(logTag, "youtubeId=[" + youtubeId + "], listId=[" + listId + "]");
            StatsReporter2.reportIds("5", youtubeId, listId);
        }
    }

    /**
     * statType, statCategory and statDetail are fixed values sent with every download-button
     * report; none changes here.
     */
    private int statCategory = 0;
    private int statDetail = 0;
    private String logTag = "setPointEvent";

    /**
     * Switches the back and forward icons between their enabled and disabled images from the
     * WebView's history; called on every progress update.
     */
    private void updateBrowserButtons() {
        if(webview == null){
            return;
        }
        if (webview.canGoBack()) {
            browserBack.setImageResource(R.mipmap.l2gesture_choices);
        } else {
            browserBack.setImageResource(R.mipmap.a20brittle_subtitle);
        }
        if (webview.canGoForward()) {
            browserForward.setImageResource(R.mipmap.d14officers_showing);
        } else {
            browserForward.setImageResource(R.mipmap.j9message_frames);
        }
    }

    private List<String> history = new ArrayList<>();

    /**
     * pollCount counts quick pulses in the current burst; pollEnabled allows one delayed repeat
     * burst, after which nothing sets it true again.
     */
    private int pollCount = 0;
    private boolean pollEnabled = true;

    /**
     * Each 150 ms step bumps pollCount and posts message 1, whose handler animates the button and
     * calls back here. After five steps the count resets; while pollEnabled, one more message
     * comes 6 s later and clears pollEnabled, so the next five-step burst ends the chain. Any step
     * ends it early if the button is no longer visible.
     */
    private void scheduleButtonAnimation() {
        if (pollCount >= 5) {
            pollCount = 0;
            if (pollEnabled) {
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        uiHandler.sendMessage(message);

                        pollEnabled = false;
                    }
                }, 6000);
            }

            return;
        }
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                pollCount++;
                Message message = new Message();
                message.what = 1;
                uiHandler.sendMessage(message);
            }
        }, 150);
    }

    /**
     * Acts only when the button goes from hidden to visible: it reports the show with action 1
     * (status is 1 here, as the button was just made visible) and starts the animation while
     * pollEnabled holds, so once the repeat burst has cleared it later reveals no longer pulse.
     */
    private void showDownloadButton() {
        if (iv_download.getVisibility() != View.VISIBLE) {
            iv_download.setVisibility(View.VISIBLE);
            if (iv_download != null) {
                int status = 2;
                if (iv_download.getVisibility() == View.VISIBLE) {
                    status = 1;
                }
                StatsReporter2.reportDownloadButton(statType, statCategory, statDetail, 1, status);
            }
            if (pollEnabled) {
                scheduleButtonAnimation();
            }
        }
    }

    private void openSearchActivity() {
        // Opens SearchActivity with a custom enter and exit animation; openSearchOrGuide checks
        // getActivity before calling it.
        Intent intent1 = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent1);
        getActivity().overridePendingTransition(R.anim.y12popularly_bottom, R.anim.a2inviolate_forward);
    }

    /**
     * show video options
     */
    private void showVideoOptionsDialog() {
        // The show report is best effort: an exception while reading the ID or reporting is
        // swallowed so the dialog still opens. Click codes below: 1 download, 2 play, 3 add to
        // queue, 4 close.
        try {
            String anchorId = getCurrentVideoId();
            StatsReporter2.reportDialogShow(1, anchorId, "0", "5");
        } catch (Exception e) {
        }

        VideoOptionsDialog dialog = new VideoOptionsDialog(getActivity(), pageTitle, new VideoOptionsDialog.VideoOptionsListener() {
            @Override
            public void onDownload() {
                reportClick(1);
                handleVideoAction();
            }

            @Override
            public void onAddToQueue() {
                reportClick(3);
                addSongToQueue(0);
            }

            @Override
            public void onClose() {
                reportClick(4);
            }

            @Override
            public void onPlay() {
                reportClick(2);
                playCurrentVideo();
            }
        });
        dialog.show();
    }

    /**
     * Reports a click on the video dialog with the current video ID and the button's code;
     * failures are ignored like the show report.
     */
    private void reportClick(int anchor) {
        try {
            String anchorId = getCurrentVideoId();
            StatsReporter2.reportDialogClick(1, anchorId, "0", anchor, "5");
        } catch (Exception e) {
        }

    }

    /**
     * Plays the current video alone, with the ID cut from currentUrl as getCurrentVideoId does.
     * PLAY_BACK_CHOOSE not 0 with neither download switch on starts the classic player; otherwise,
     * when BackgroundPlayer is available, the video is also inserted after the playing song in the
     * shared playlist and the queue player starts, with the classic player as fallback.
     */
    private void playCurrentVideo() {
        if (currentUrl != null && currentUrl.length() > (currentUrl.indexOf("=") + 1)) {
            String songId = "";
            if (currentUrl.contains("&") && currentUrl.indexOf("&") > (currentUrl.indexOf("=") + 1)) {
                songId = currentUrl.substring(currentUrl.indexOf("=") + 1, currentUrl.indexOf("&"));
            } else {
                songId = currentUrl.substring(currentUrl.indexOf("=") + 1, currentUrl.length());
            }

            Song song = new Song(pageTitle + "", "", "", "", songId);
            Playlist singleList = new Playlist(song);

            singleList.name = song.song_name;
            singleList.prepare();

            int playBackChoose = (int) SharedPrefs.get(ResourceUtil.getContext(), "PLAY_BACK_CHOOSE", -1);
            boolean isDownloadMode = PrefsUtil.getBoolean(ResourceUtil.getContext(), "DOWNLOAD_MODE", false)
                    || (boolean) SharedPrefs.get(ResourceUtil.getContext(), "PRIORITY_SWITCH_STATUS", false);
            if (playBackChoose != 0) {
                if (isDownloadMode) {
                    if (PackageChecker.isAvailable(ResourceUtil.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                        Playlist playList = DataSource.playList;
                        if (playList != null) {
                            int playingIndex = playList.playingIndex + 1;
                            playList.addSong(song, playingIndex);
                        }
                        PlayQueue playQueue = PlayQueueFactory.fromPlaylist(singleList);
                        DataHolder.getInstance().save("play_queue_youtube", playQueue);
                        UIHelper.startQueuePlayer(getContext(), playQueue, 1, 104);
                    } else {
                        UIHelper.startPlayer(getContext(), singleList, 0X0016, 104, 1, null);
                    }
                } else {
                    UIHelper.startPlayer(getContext(), singleList, 0X0016, 104, 1, null);
                }
            } else {
                if (PackageChecker.isAvailable(ResourceUtil.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                    PlayQueue playQueue = PlayQueueFactory.fromPlaylist(singleList);
                    Playlist playList = DataSource.playList;
                    if (playList != null) {
                        int playingIndex = playList.playingIndex + 1;
                        playList.addSong(song, playingIndex);
                    }
                    DataHolder.getInstance().save("play_queue_youtube", playQueue);
                    UIHelper.startQueuePlayer(getContext(), playQueue, 1, 104);
                } else {
                    UIHelper.startPlayer(getContext(), singleList, 0X0016, 104, 1, null);
                }
            }
        }
    }

    /**
     * Reports the dialog as kind 3 on a playlist page (mode 0) or kind 2 otherwise, with the first
     * list ID matched by list_id_reg or "0". Each button repeats that lookup on currentUrl at
     * click time, reports its click code and runs its action; the three playlist actions go
     * through fetchPlaylistData and finish in PlaylistResponseCallback according to pendingAction.
     */
    private void showPlaylistOptionsDialog(int mode) {
        try {
            ArrayList<String> playlistIds = findAllMatches(regexConfig.list_id_reg, this.currentUrl);
            if(mode == 0){
                StatsReporter2.reportDialogShow(3,
                        "0",
                        (playlistIds != null && playlistIds.size() > 0)?playlistIds.get(0):"0",
                        "5");
            }else{
                StatsReporter2.reportDialogShow(2,
                        getCurrentVideoId(),
                        (playlistIds != null && playlistIds.size() > 0)?playlistIds.get(0):"0",
                        "5");
            }
        } catch (Exception e) {
        }

        PlaylistOptionsDialog dialog = new PlaylistOptionsDialog(getActivity(), pageTitle,mode, new PlaylistOptionsDialog.PlaylistOptionsListener() {
            @Override
            public void onAddToQueue() {
                ArrayList<String> playlistIds = findAllMatches(regexConfig.list_id_reg, currentUrl);
                reportVideoAction(mode == 0? 3: 2,3,(playlistIds != null && playlistIds.size() > 0)?playlistIds.get(0):"0");
                // Works on the ID that getCurrentVideoId cuts from currentUrl, not on the fetched
                // list.
                queueSongFromPage(mode);
            }

            @Override
            public void onPlayNext() {
                ArrayList<String> playlistIds = findAllMatches(regexConfig.list_id_reg, currentUrl);
                reportVideoAction(mode == 0? 3: 2,2,(playlistIds != null && playlistIds.size() > 0)?playlistIds.get(0):"0");
                addPlaylistAction(mode);
            }

            @Override
            public void onDownloadPlaylist() {
                ArrayList<String> playlistIds = findAllMatches(regexConfig.list_id_reg, currentUrl);
                reportVideoAction(mode == 0? 3: 2,5,(playlistIds != null && playlistIds.size() > 0)?playlistIds.get(0):"0");
                playVideoAction(mode);
            }

            @Override
            public void onSavePlaylist() {
                ArrayList<String> playlistIds = findAllMatches(regexConfig.list_id_reg, currentUrl);
                reportVideoAction(mode == 0? 3: 2,7,(playlistIds != null && playlistIds.size() > 0)?playlistIds.get(0):"0");
                showPlaylistAction(mode);
            }

            @Override
            public void onPlayPlaylist() {
                ArrayList<String> playlistIds = findAllMatches(regexConfig.list_id_reg, currentUrl);
                reportVideoAction(mode == 0? 3: 2,6,(playlistIds != null && playlistIds.size() > 0)?playlistIds.get(0):"0");
                fetchAudioAction(mode);
            }

            @Override
            public void onDownload() {
                ArrayList<String> playlistIds = findAllMatches(regexConfig.list_id_reg, currentUrl);
                reportVideoAction(mode == 0? 3: 2,1,(playlistIds != null && playlistIds.size() > 0)?playlistIds.get(0):"0");
                downloadCurrentVideo(mode);
            }

            @Override
            public void onClose() {
                ArrayList<String> playlistIds = findAllMatches(regexConfig.list_id_reg, currentUrl);
                reportVideoAction(mode == 0? 3: 2,4,(playlistIds != null && playlistIds.size() > 0)?playlistIds.get(0):"0");
            }
        });
        dialog.show();
    }

    /**
     * value3 is the dialog kind (3 playlist page, 2 otherwise) and value4 the button code;
     * exceptions are ignored.
     */
    private void reportVideoAction(int value3, int value4,String anchorId) {
        try {
            StatsReporter2.reportDialogClick(value3, getCurrentVideoId(), anchorId, value4, "5");
        } catch (Exception e) {
        }

    }

    /**
     * These helpers only record pendingAction before starting work; their type argument matters
     * only where it is passed on to fetchPlaylistData.
     */
    private void playVideoAction(int type) {
        pendingAction = 2;
        fetchPlaylistData(type);
    }

    private void fetchAudioAction(int type) {
        pendingAction = 3;
        fetchPlaylistData(type);
    }
    private void downloadCurrentVideo(int type){
        pendingAction = 1;
        handleVideoAction();
    }

    private void queueSongFromPage(int type) {
        pendingAction = 5;
        addSongToQueue(0);
    }

    private void showPlaylistAction(int type) {
        pendingAction = 4;
        fetchPlaylistData(type);
    }

    private void addPlaylistAction(int type) {
        pendingAction = 6;
        queueNextSong();
    }

    private void queueNextSong(){
        addSongToQueue(1);
    }

    private void addVideoToPlaylist(String id) {
        Song song = new Song(pageTitle, "", "", "", id);
        // 下载这个视频
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        DialogUtil.downloadSongs(getActivity(), songs, 8);
    }

    /**
     * Both helpers do nothing without a YouTube ID or when BackgroundPlayer is unavailable; this
     * one starts the queue player with code 120, while openPlayerForSong goes through
     * UIHelper.openQueuePlayer.
     */
    private void openPlayerWithQueue(Song song){
        if (song != null &&  !TextUtils.isEmpty(song.getYoutube_id())) {
            if (PackageChecker.isAvailable(getActivity(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                Playlist playList = new Playlist(song);
                PlayQueue queue = PlayQueueFactory.fromPlaylist(playList);
                DataHolder.getInstance().save("play_queue_youtube", queue);
                UIHelper.startQueuePlayer(getContext(), queue, 1, 120);
            }
        }
    }

    private void openPlayerForSong(Song song) {
        if (song != null &&  !TextUtils.isEmpty(song.getYoutube_id())) {
            if (PackageChecker.isAvailable(getActivity(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                Playlist playList = new Playlist(song);
                PlayQueue foldPlayQueue = PlayQueueFactory.fromPlaylist(playList);
                DataHolder.getInstance().save("play_queue_youtube", foldPlayQueue);
                UIHelper.openQueuePlayer(getActivity(), foldPlayQueue);
            }
        }
    }

    /**
     * Shows the overlay and schedules a PlaylistFetchTask through ThreadUtils.runScheduled;
     * retries come back through this method, so each attempt re-checks isAdded and stops once the
     * fragment is detached.
     */
    final void fetchPlaylistData(int type) {
        if(!isAdded()) return;
        if (ly_progress != null) {
            ly_progress.setVisibility(View.VISIBLE);
        }
        ThreadUtils.runScheduled(new PlaylistFetchTask(this, type));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // The page view is reported the first time the fragment becomes visible;
            // pageViewReported keeps later visibility changes from reporting again.
            if (getUserVisibleHint()) {// 界面可见了
                if (!pageViewReported) {
                    pageViewReported = true;
                    reportPageView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean pageViewReported = false;

    /**
     * true opens search; false opens it only while the YOUTOBE_GUIDE_SEARCH_FIRST preference is
     * unset or false.
     */
    public void openSearchOrGuide(boolean isShowSearch) {
        if (getActivity() == null) {
            return;
        }
        if (isShowSearch) {
            openSearchActivity();
        } else {
            Boolean state = (boolean) SharedPrefs.get(App.getAppContext(), "YOUTOBE_GUIDE_SEARCH_FIRST", false);
            if (!state) {
                openSearchActivity();
            }
        }

    }
}
