/*
 * Collects a feedback description and an email address and submits them through DataSource. The
 * description and the feedback category can be pre-filled from extras on the hosting activity's
 * intent, which onViewCreated reads once. The submit click checks that both fields are filled,
 * sends the request and closes the activity without waiting for the reply. The outcome is reported
 * only through app-wide toasts.
 */
package com.music.yizuu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.FeedbackResult;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.mvc.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Response;

public class FeedbackFragment extends BaseFragment {

    @BindView(R.id.ijar)
    EditText mEtDesc;
    @BindView(R.id.ilpq)
    EditText mEtEmail;
    @BindView(R.id.ipwj)
    TextView tv_remove_ads;

    /**
     * Category sent with the feedback; taken from the "fb_type" extra and left at 0 when the extra
     * is absent or the intent is null.
     */
    private int feedbackType;

    @Override
    protected int getLayoutId() {
        return R.layout.j4contained_grumpily;
    }

    @Override
    protected void refreshTexts() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Extras are read from the activity that hosts this fragment, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            String text = intent.getStringExtra("text");
            feedbackType = intent.getIntExtra("fb_type", 0);
            // The description is overwritten only when the "text" extra is non-empty, so an empty
            // extra leaves whatever the layout provides.
            if (!TextUtils.isEmpty(text)) mEtDesc.setText(text);
        }
        initView();
    }

    @OnClick({R.id.iehb})
    public void onViewClicked() {
        // Description is checked before email; the first empty field shows its toast and stops the
        // submission, so nothing is sent.
        if (TextUtils.isEmpty(mEtDesc.getText())) {
            ToastHelper.show(getContext(), getString(R.string.please_enter_your_advice));
            return;
        }

        if (TextUtils.isEmpty(mEtEmail.getText())) {
            ToastHelper.show(getContext(), getString(R.string.please_enter_your_email));
            return;
        }

        // Email is passed before the description in this call's argument order.
        DataSource.onFeedBackNew(feedbackType, mEtEmail.getText().toString() + "", mEtDesc.getText().toString() + "",
                new ICallback<FeedbackResult>() {
                    @Override
                    public void onResponse(Call<FeedbackResult> call, Response<FeedbackResult> response) {
                        super.onResponse(call, response);

                        // Success needs both a parsed body and a status of 200 inside it; a null
                        // body or any other status shows no toast at all.
                        if (response.body() != null && response.body().getStatus() == 200) {
                            LogUtil.log("feedback success");
                            // Uses the application-context helpers rather than the fragment's
                            // context, which still work after the activity below has been
                            // finished.
                            ToastUtils.show(AppContextHolder.getString(R.string.submit_feedback));
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedbackResult> call, Throwable t) {
                        super.onFailure(call, t);
                        LogUtil.log("feedback failed");
                        ToastUtils.show(AppContextHolder.getString(R.string.submit_feedback_failed));
                    }
                });
        // Runs right after the request is queued, so the screen closes before either callback
        // fires.
        getActivity().finish();

    }

    protected void initView() {

    }

}
