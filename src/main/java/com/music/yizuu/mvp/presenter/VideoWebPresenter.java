package com.music.yizuu.mvp.presenter;

import android.content.Context;

import com.music.yizuu.mvp.view.VideoWebView;
import com.music.yizuu.presenter.BasePresenter;

/**
 * The presenter of a web video page; attachView() (again) binds the page it was made for.
 */
public class VideoWebPresenter extends BasePresenter<VideoWebView> {

    private final VideoWebView webView;

    public VideoWebPresenter(Context context, VideoWebView view) {
        super(view);
        webView = view;
    }

    public void attachView() {
        attachView(webView);
    }
}
