package com.music.yizuu.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments: inflates getLayoutId() (or getLayoutResId()), binds its views,
 * runs the subclass's init and text hooks once the view is made, calls onLazyLoad the first time
 * the fragment is shown, and ends its subscriptions and bindings when the view goes.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected Context context;
    protected final String tag = getClass().getSimpleName();
    private Unbinder unbinder;
    private CompositeSubscription subscriptions;
    private CompositeDisposable disposables;
    private ProgressDialog progressDialog;
    private boolean lazyLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        // The subclasses fill their texts under one of these names.
        initText();
        initTexts();
        refreshTexts();
        refreshTitles();
        applyLabels();
        applyStrings();
        addSubscription(createSubscription());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded && !isHidden()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !lazyLoaded && isResumed()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageHidden();
    }

    /**
     * Runs each time the fragment stops being shown.
     */
    protected void onPageHidden() {
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initView() {
    }

    protected void initData() {
        onInitData();
    }

    /** initData under the name other fragments give it. */
    protected void onInitData() {
    }

    protected void initText() {
    }

    protected void initTexts() {
    }

    protected void refreshTexts() {
    }

    protected void refreshTitles() {
    }

    protected void applyLabels() {
    }

    protected void applyStrings() {
    }

    /**
     * Runs once, the first time the fragment is shown.
     */
    protected void onLazyLoad() {
    }

    /**
     * The subscription to the events this fragment listens to; ended with its view.
     */
    protected Subscription createSubscription() {
        return null;
    }

    /**
     * Whether the fragment handled the back key itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected boolean isActive() {
        return isAdded() && activity != null && !activity.isFinishing();
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription == null) return;
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Shows a progress dialog with the given text; 0 shows it without text.
     */
    protected void showLoading(int messageRes) {
        if (!isActive()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(messageRes == 0 ? null : getString(messageRes));
        progressDialog.show();
    }

    public void hideLoading() {
        hideLoadingView();
    }

    /** showLoading under the name other pages call. */
    protected void showLoadingView(int messageRes) {
        showLoading(messageRes);
    }

    /** hideLoading under the name other pages call (a page's own hideLoading may call it). */
    protected void hideLoadingView() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        if (subscriptions != null) {
            subscriptions.clear();
        }
        if (disposables != null) {
            disposables.clear();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /** Asks for the storage permission; the callback hears the request code once it is granted. */
    protected void requestPermission(final com.music.yizuu.callback.PermissionCallback callback) {
        com.music.yizuu.util.PermissionChecker.requestPermission(this, App.REQUEST_CODE_PERMISSION, callback::onPermissionResult);
    }
}
