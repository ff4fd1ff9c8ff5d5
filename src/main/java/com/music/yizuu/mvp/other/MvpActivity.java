/*
 * Binds a presenter to the activity's lifetime and routes BaseActivity's initView and initTexts
 * hooks to the subclass hooks initViews and setupTexts. After the base onCreate it attaches a
 * state layer to the activity and registers the subscription from subscribeLoginEvents, so a
 * subclass overrides only the hooks it needs.
 */
package com.music.yizuu.mvp.other;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.ui.widget.stateview.StateView;

import rx.Subscription;

/**
 * A screen with a presenter: createPresenter() (or providePresenter()) makes it before the layout
 * is set up, and its view is detached in onDestroy.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P presenter;
    protected StateView mStateView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Made before super.onCreate, so any setup the base class runs there already finds the
        // presenter.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        mStateView = StateView.attach(this, true);
        addSubscription(subscribeLoginEvents());
    }

    protected P createPresenter() {
        return providePresenter();
    }

    protected P providePresenter() {
        return null;
    }

    protected Subscription subscribeLoginEvents() {
        return null;
    }

    protected void setupTexts() {
    }

    protected void initViews() {
    }

    protected void initToolBar(String title) {
        setToolbarTitle(title);
    }

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void initTexts() {
        setupTexts();
    }

    @Override
    protected void onDestroy() {
        // The presenter stays null unless a subclass overrides providePresenter or
        // createPresenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
