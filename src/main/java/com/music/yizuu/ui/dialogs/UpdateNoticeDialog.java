/*
 * Presents a notice whose title, body and two button labels all come from a GdNstllBean, and
 * reacts to the notice's status. With status 2 the body text is recoloured and the cancel button
 * dismisses. With any other status the cancel button opens the notice link when shown from
 * MainActivity and otherwise does nothing. The update button always opens the link and leaves the
 * dialog up.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.AppLinksResponse;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.util.Constants;
import com.music.yizuu.util.ScreenUtil;

public class UpdateNoticeDialog extends BaseDialog implements DialogInterface.OnKeyListener {


    @BindView(R.id.ijzc)
    TextView tv_txt;
    @BindView(R.id.iljw)
    TextView tv_title;
    @BindView(R.id.iive)
    TextView tv_update;
    @BindView(R.id.iaju)
    TextView tv_cancel;
    private AppLinksResponse.DataBean.GdNstllBean notice;
    /**
     * This class keeps its own copy of the constructor context and uses it for colours, show and
     * opening links.
     */
    private Context context;

    public UpdateNoticeDialog(Context context, AppLinksResponse.DataBean.GdNstllBean notice) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.notice = notice;
    }

    @Override
    public void applyText() {
        // notice must be non-null; it is read again each time applyText runs.
        tv_txt.setText(notice.getText());
        tv_title.setText(notice.getTitle());
        tv_update.setText(notice.getUpdate());
        tv_cancel.setText(notice.getCancel());
        if (notice.getStatus() == 2) {
            tv_txt.setTextColor(context.getResources().getColor(R.color.cnl));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches are off and every key is consumed, so only the buttons can act; the only
        // dismiss in this class is on the status-2 cancel path.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }


    @Override
    public void show() {
        // The context must be an Activity because of this cast; nothing is shown while it is
        // finishing.
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Four fifths of the screen width after integer division, for example 1080 / 5 * 4 = 864.
        wl.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }


    @Override
    public int getLayoutId() {
        return R.layout.d11indefinite_unnerved;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    @OnClick({R.id.iive, R.id.iaju})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iive:
                // Opening the link does not dismiss the dialog, so the notice is still up when the
                // user returns.
                Constants.openLink(context, notice.getLink());
                break;
            case R.id.iaju:
                if (notice.getStatus() == 2) {
                    dismiss();
                } else {
                    // Outside MainActivity, a cancel tap with a status other than 2 has no effect.
                    if (context instanceof MainActivity) {
                        Constants.openLink(context, notice.getLink());
                    }
                }
                break;
        }
    }

}
