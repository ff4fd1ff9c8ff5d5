package com.music.yizuu.mvp.other;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.ui.widget.stateview.StateView;

/**
 * A fragment with a presenter (from createPresenter(), getPresenter() or initPresenter()) and a
 * state layer over its view; the presenter's view is detached when the fragment's view goes.
 */
public abstract class BaseFragment<P extends BasePresenter> extends com.music.yizuu.base.BaseFragment {

    protected P presenter;
    protected Activity activityContext;
    protected final String logTag = getClass().getSimpleName();
    protected StateView stateView;
    // Other names the subclasses give the same state layer.
    protected StateView stateLayout;
    protected StateView pageState;
    protected StateView playModeInitialized;
    protected StateView view;
    private boolean firstVisible = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activityContext = getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        stateView = StateView.attach(view);
        stateLayout = stateView;
        pageState = stateView;
        playModeInitialized = stateView;
        this.view = stateView;
        super.onViewCreated(view, savedInstanceState);
        updateTitles();
    }

    /** Fills the screen's titles. */
    public void updateTitles() {
    }

    /** The screen's load that waits a moment (for what is being written). */
    protected void loadDelayed() {
    }

    /** showLoading and hideLoading under the names other pages call. */
    protected void showProgress(int messageRes) {
        showLoading(messageRes);
    }

    protected void hideProgress() {
        hideLoadingView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstVisible) {
            firstVisible = false;
            onFirstVisible();
        }
    }

    protected P createPresenter() {
        return getPresenter();
    }

    protected P getPresenter() {
        return initPresenter();
    }

    protected P initPresenter() {
        return null;
    }

    /**
     * Runs once, the first time the fragment is shown.
     */
    protected void onFirstVisible() {
    }

    protected void refreshData() {
    }

    /**
     * Sets up the screen's WebView, for the screens that show one.
     */
    protected void initWebView() {
    }

    protected void loadDownloads() {
    }

    protected void cancelLoading() {
    }

    protected void loadPage(int page) {
    }

    protected void loadMore() {
    }

    protected void requestPage() {
    }

    /** Asks for the given page of the screen's list (0 is a refresh). */
    protected void requestPage(int page) {
        loadPage(page);
    }

    /** Asks for the page after the last one shown. */
    protected void requestNextPage() {
        loadMore();
    }

    /** The screen's first load. */
    protected void loadData() {
    }

    /** Loads the screen again (after an error or a change). */
    public void reloadData() {
        loadData();
    }

    /** The first load of a screen that shows playlists. */
    protected void fetchPlaylists() {
    }

    /** Fills the loading texts, for the screens that show them. */
    protected void showLoadingText() {
    }

    /** Takes the loading state away and shows the content. */
    protected void hideLoadingView(int delay) {
        if (stateView != null) {
            stateView.showContent();
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
