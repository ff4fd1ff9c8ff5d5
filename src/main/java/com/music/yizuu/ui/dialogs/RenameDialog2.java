/*
 * Shows a dialog with a title and a text field prefilled with a name, and reports the trimmed text
 * through a RenameListener. Either constructor stores the title, the starting text and the
 * listener. onCreate then pushes the title and text into the bound views and puts the caret at the
 * end. The confirm control passes non-empty text to onConfirm. The cancel control always passes
 * the current text, empty or not, to onDismissed and then dismisses.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;

public class RenameDialog2 extends BaseDialog {

    @BindView(R.id.iiai)
    EditText edtText;
    @BindView(R.id.iljw)
    TextView tvTitle;
    @BindView(R.id.ihqk)
    TextView tvPositive;
    private String content;
    /**
     * May be null; cancel then only dismisses, and confirm with text does nothing.
     */
    private RenameListener callback;
    String title;


    /**
     * Resolves the title string resource at construction, so context must already be usable here.
     */
    public RenameDialog2(Context context, @StringRes int resId, String defaultName, RenameListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.content = defaultName;
        this.title = context.getString(resId);
        this.callback = listener;
    }

    /**
     * Takes the title as literal text rather than a resource id; trim becomes the title and old
     * becomes the starting text.
     */
    public RenameDialog2(Context context, String trim, String old, RenameListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.content = old;
        this.title = trim;
        this.callback = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.s9author_rendered;
    }

    @Override
    public void bindTexts() {
        tvPositive.setText(StringResources.getInstance().getString(384));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText(title);
        edtText.setText(content);
        edtText.requestFocus();
        // A selection at the text length puts the caret after the last character, for example at
        // index 5 for "Track".
        edtText.setSelection(edtText.length());
    }


    @OnClick({
            R.id.ilax,
            R.id.iefp,
    })
    public void onRenameClick(View view) {
        // Trimming means input made only of spaces counts as empty in the confirm branch.
        String title = edtText.getText().toString().trim();

        switch (view.getId()) {
            case R.id.iefp:
                if (callback != null) {
                    callback.onDismissed(title);
                }
                dismiss();
                break;
            case R.id.ilax:
                // Empty text, for example "   " after trimming, shows a toast and leaves the
                // dialog open. dismiss sits inside the listener check, so with no listener the
                // dialog also stays open.
                if (!TextUtils.isEmpty(title)) {
                    if (callback != null) {
                        callback.onConfirm(title);
                        dismiss();
                    }
                } else {
                    ToastUtils.showToast(context, StringResources.getInstance().getString(280));
                }
                break;
            default:
                break;
        }
    }

    public interface RenameListener {
        void onConfirm(String title);

        void onDismissed(String title);
    }

}
