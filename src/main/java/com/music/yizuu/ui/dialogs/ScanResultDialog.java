/*
 * Shows a title, HTML-formatted content and an action button, using the base dialog's default
 * theme. The go button calls the listener's onConfirm when one is set and then dismisses. The
 * close icon only dismisses. The texts come from the constructor and are applied in onCreate,
 * which overrides the default button label from bindTexts.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.StringResources;

public class ScanResultDialog extends BaseDialog {
    @BindView(R.id.iljw)
    TextView tvTitle;
    @BindView(R.id.ifkz)
    TextView tvContent;
    @BindView(R.id.ihpv)
    TextView tvGo;
    @BindView(R.id.ilyz)
    ImageView ivClose;
    ScanResultListener listener;
    String title;
    String content;
    String buttonText;

    public ScanResultDialog(Context context, String title, String content, String buttonText) {
        super(context);
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
    }

    @Override
    public void bindTexts() {
        // This label is replaced in onCreate by the constructor's buttonText.
        tvGo.setText(StringResources.getInstance().getString(210));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Concatenating with "" turns a null title into the visible text null.
        tvTitle.setText(title + "");
        // Html.fromHtml renders markup in the content, so "<b>Done</b>" shows Done in bold.
        tvContent.setText(Html.fromHtml(content + ""));
        tvGo.setText(buttonText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.r13callback_real;
    }

    @OnClick({R.id.ihpv, R.id.ilyz})
    public void onclickListener(View view) {
        // Both click targets share this handler, so the clicked view's id picks the action.
        switch (view.getId()) {
            case R.id.ihpv:
                // Without a listener the go button still closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.ilyz:
                dismiss();
                break;
        }
    }

    public void setScanResultListener(ScanResultListener listener) {
        this.listener = listener;
    }

    public interface ScanResultListener {
        void onConfirm();
    }
}
