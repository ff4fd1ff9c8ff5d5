package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.util.AppContextHolder;

/**
 * Shows the agreement page in a WebView. The address is taken from the Agreement string resource,
 * reached through the base URL setting.
 */
public class AgreementFragment extends BaseFragment {


    @BindView(R.id.ieoc)
    WebView web;

    @Override
    protected int getLayoutId() {
        return R.layout.g3cobwebs_reward;
    }

    @Override
    protected void initTexts() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // web must already be bound when loadAgreement runs.
        loadAgreement();
    }

    public void loadAgreement() {
        web.loadUrl(BaseUrl.page(AppContextHolder.getString(R.string.Agreement)));
    }
}
