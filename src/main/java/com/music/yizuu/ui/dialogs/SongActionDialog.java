/*
 * Shows a centred action menu, four fifths of the screen wide, for a song and its list. It offers
 * play list, save list, add next, download song, download list and close. Each button handler
 * calls the matching SongActionListener method and then dismisses; a null listener just dismisses.
 * The constructor's type is read once in onCreate: any value other than 1 hides the download-song
 * and add-next rows and emphasises the download-list label. The back key and outside touches are
 * blocked.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class SongActionDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    @BindView(R.id.iljw)
    TextView tvDesc;

    @BindView(R.id.inxv)
    TextView tvThisSong;

    @BindView(R.id.igvj)
    TextView tvPlayThisList;

    @BindView(R.id.ilsl)
    TextView tvAddNext;

    @BindView(R.id.ieec)
    TextView tvSavePlayList;

    @BindView(R.id.ijbr)
    TextView tv_download_this_list;

    @BindView(R.id.ibji)
    LinearLayout ly_download_this_song;
    @BindView(R.id.iaci)
    View ly_add_next;
    @BindView(R.id.ifuy)
    TextView tv_close;

    /**
     * May be null; every handler checks it before calling.
     */
    private SongActionListener listener;
    private String description;
    /**
     * Only compared with 1 in bindDescription during onCreate, so changing it later leaves the
     * rows as they are.
     */
    private int type;
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public SongActionDialog(Context context, String description, int type, SongActionListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
        this.description = description;
        this.type = type;
    }

    @Override
    public void updateTexts() {
        // Sets six labels; the description and the download-song row's text are not among them.
        tvThisSong.setText(StringResources.getInstance().getString(177));
        tvPlayThisList.setText(StringResources.getInstance().getString(186));
        tvSavePlayList.setText(StringResources.getInstance().getString(396));
        tvAddNext.setText(StringResources.getInstance().getString(17));
        tv_download_this_list.setText(StringResources.getInstance().getString(173));
        tv_close.setText(StringResources.getInstance().getString(589));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        bindDescription();
    }

    private void bindDescription() {
        tvDesc.setText(description);
        // For example, type 1 keeps every row visible, while type 0 or 2 hides two rows and draws
        // the download-list text bold in the cfv colour.
        if (type != 1) {
            ly_download_this_song.setVisibility(View.GONE);
            ly_add_next.setVisibility(View.GONE);
            // Fake bold is set on the label's paint, so the text is drawn bold without switching
            // typeface.
            tv_download_this_list.getPaint().setFakeBoldText(true);
            tv_download_this_list.setTextColor(AppContextHolder.getColor(R.color.cfv));
        }
    }

    @Override
    public void show() {
        // The Activity cast needs an Activity context; a finishing Activity gets no dialog.
        if (((Activity)context).isFinishing()){
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A 1080 px screen gives 216 * 4 = 864 px; any remainder from the division is dropped.
        lp.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Reachable only when type is 1, because a GONE row receives no taps.
     */
    @OnClick(R.id.ibji)
    public void onDownloadThisSong() {
        if (listener != null) {
            listener.onDownloadThisSong2();
        }
        dismiss();
    }

    @OnClick(R.id.ijbr)
    public void onDownloadThisList() {
        if (listener != null) {
            listener.onDownloadThisList2();
        }
        dismiss();
    }

    @OnClick(R.id.igvj)
    public void onPlayThisList() {
        if (listener != null) {
            listener.onPlayThisList2();
        }
        dismiss();
    }

    @OnClick(R.id.ieec)
    public void onSavePlayList() {
        if (listener != null) {
            listener.onSavePlayList2();
        }
        dismiss();
    }

    /**
     * The click target is the ly_add_next container, which is also hidden when type is not 1.
     */
    @OnClick(R.id.iaci)
    public void onAddNext() {
        if (listener != null) {
            listener.onAddNext2();
        }
        dismiss();
    }

    @OnClick(R.id.ifuy)
    public void onClose() {
        if (listener != null) {
            listener.onCloseClicked();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.t24cellular_retry;
    }


    /**
     * Each callback fires once per tap, before dismiss, and takes no arguments, so the receiver
     * must already know which song and list the dialog was opened for.
     */
    public interface SongActionListener {

        void onDownloadThisSong2();

        void onDownloadThisList2();

        void onPlayThisList2();

        void onSavePlayList2();

        void onAddNext2();

        void onCloseClicked();

    }

    // Consumes every key, so the back key cannot dismiss the dialog.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
