package com.music.yizuu.mvc.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.core.ui.LoadingDialog;

/**
 * Base of the mvc fragments: BaseFragment's set-up, with the attached context kept as mContext.
 */
public abstract class BaseInitialFragment extends BaseFragment {

    protected Context mContext;
    protected final String logTag = getClass().getSimpleName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void showLoading() {
        showLoading(0);
    }

    /** The loading indicator, under the names the download pages call it by. */
    public void showLoadingView() {
        showLoading();
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
    }

    /** The dialog shown while the download folder is scanned. */
    protected LoadingDialog createLoadingDialog() {
        return new LoadingDialog(getActivity());
    }

    /** Loads the fragment's data again; the fragments that show data override it. */
    public void refreshData() {
    }

    /** Fills the loading and retry texts, for the fragments that show them. */
    public void showLoadingText() {
    }

    /** Fills the fragment's texts once its view is made (the fragments name it updateTexts or updateText). */
    public void updateTexts() {
        updateText();
    }

    public void updateText() {
    }

    @Override
    protected void applyStrings() {
        updateTexts();
        refreshLabels();
    }

    /** The same, under the name the cloud video list gives it. */
    public void refreshLabels() {
    }

    /** Shows the page's title, for the fragments that have one. */
    public void updateTitle() {
    }

    /** Told when the fragment's page is no longer the one shown. */
    public void onPageHidden() {
    }

    /** A pull to refresh or a load of more has begun, for the fragments that follow it. */
    public void onLoadStart() {
    }

    /** The first time the fragment is shown; the fragments name it onFirstVisible. */
    @Override
    protected void onLazyLoad() {
        onFirstVisible();
    }

    protected void onFirstVisible() {
    }

    /** The first load of a fragment that loads lazily. */
    protected void onLazyInit() {
    }
}
