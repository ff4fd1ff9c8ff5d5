/*
 * Shows a fixed video web page in a WebView, loading it only once the fragment is visible to the
 * user. If it becomes visible before its view exists, setUserVisibleHint sets a flag, and
 * onViewCreated loads the page after initWebView has configured the WebView. initWebView attaches
 * the presenter, then enables JavaScript, sets UTF-8 text, a transparent background and a desktop
 * user agent, and installs web clients that do nothing.
 */
package com.music.yizuu.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.VideoWebPresenter;
import com.music.yizuu.mvp.view.VideoWebView;
import com.music.yizuu.mvp.other.BaseFragment;

public class VideoWebFragment extends BaseFragment implements VideoWebView {
    @BindView(R.id.ignn)
    WebView webView;
    private static final String VIDEO_URL = "http://media.example/h5_video/?page=1";
    // Set when the fragment is made visible before its view exists; the view then loads on creation.
    private boolean loadOnViewCreated;

    @Override
    protected int getLayoutId() {
        return R.layout.i10started_offset;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void showState(boolean showLoading, boolean hiddenError, boolean showEmpty) {

    }

    public static VideoWebFragment newInstance() {
        return new VideoWebFragment();
    }

    /**
     * Protected, so a subclass can supply another presenter. createPresenter delegates here, using
     * the base class's context.
     */
    protected VideoWebPresenter newPresenter() {
        return new VideoWebPresenter(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
        // Loads here only when the fragment was shown before this view existed; otherwise
        // setUserVisibleHint does the loading.
        if (loadOnViewCreated) {
            webView.loadUrl(BaseUrl.page(VIDEO_URL));
        }

    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initWebView() {
        ((VideoWebPresenter) presenter).attachView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Alpha 0 makes the WebView transparent, so the layout behind it shows until the page
        // paints.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Replaces the WebView's default agent with a fixed desktop-browser string for every
        // request.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; Win64; x64; rv:21.0.0) Gecko/20121011 Firefox/21.0.0");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // For example, visible with no WebView yet gives true and defers the load; visible with a
        // WebView loads at once and leaves the flag false.
        loadOnViewCreated = isVisibleToUser && webView == null;
        if (isVisibleToUser && webView != null) {
            // Page hosts are reached through the base URL setting.
            webView.loadUrl(BaseUrl.page(VIDEO_URL));
        }
    }

    private void releaseWebView() {
    }
}
