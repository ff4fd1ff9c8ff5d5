/*
 * Shows a centered prompt for a new name, filled in with the trimmed text passed to
 * setInitialName. It reports either the typed text or a cancel to its Listener, then closes. Call
 * setInitialName and setListener before the dialog is shown, because onCreate trims the initial
 * name and both buttons call the listener without a null check. Two further methods send show and
 * close actions to DownloadFileService.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ScreenUtil;

public class RenameDialog extends BaseDialog {

    private Listener listener;

    @BindView(R.id.iljw)
    TextView tv_title;
    @BindView(R.id.igfz)
    TextView tv_yes;
    @BindView(R.id.iexv)
    TextView tv_cloae;
    @BindView(R.id.ikxp)
    EditText ed_name;

    private String initialName;

    public RenameDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.n10name_finished;

    }

    @Override
    public void applyLocalizedText() {
        tv_yes.setText(StringResources.getInstance().getString(619));
        tv_cloae.setText(StringResources.getInstance().getString(589));
        tv_title.setText(StringResources.getInstance().getString(553));
        ed_name.setHint(StringResources.getInstance().getString(553));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early when the edit field was not bound, leaving it empty.
        if(ed_name==null){
            return;
        }
        // A name that is blank after trimming leaves the field empty, so the hint shows instead.
        // For "  Song " the field gets "Song" with the cursor placed after its four characters.
        if(TextUtils.isEmpty(initialName.trim())){
            return;
        }
        ed_name.setText(initialName.trim());
        ed_name.setSelection(initialName.trim().length());
    }

    public void setInitialName(String initialName) {
        this.initialName = initialName;
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Integer math gives four fifths of the screen width: 1080 / 5 * 4 = 864. A width of 1081
        // also gives 864, because the division truncates before the multiplication.
        wl.width = ScreenUtil.getScreenWidth(context)/5*4;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.iexv)
    public void onClose() {
        listener.onCancel();
        dismiss();
    }

    @OnClick(R.id.igfz)
    public void onYes() {
        // The text is passed exactly as typed, without trimming, and it may be empty.
        listener.onConfirm(ed_name.getText().toString());
        dismiss();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showNotification() {
            Intent intent = new Intent(context, DownloadFileService.class);
            intent.setAction("ACTION_SHOW_Notification");
            // From API 26 onward the service is started with startForegroundService, which
            // requires the service to call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }

    }
    public void closeNotification() {
            Intent intent = new Intent(context, DownloadFileService.class);
            intent.setAction("ACTION_close_Notification");
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
    }
    /**
     * onConfirm receives the edited name, even though its parameter is called address.
     */
    public interface Listener {
        void onCancel();

        void onConfirm(String address);

    }

}
