/*
 * Shows a full-width, animated sheet at the bottom of the screen with actions for one playlist
 * item, whose name appears at the top. onCreate hides the save and play rows, which leaves rename
 * and delete as the visible choices. The binding sends every row's tap to onActionClick, which
 * switches on the view id. Rename opens RenameDialog2 and forwards the confirmed name to the
 * PlaylistActionListener, while delete notifies it directly. The listener comes from setListener,
 * not the constructor.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class PlaylistActionDialog extends BaseDialog {

    @BindView(R.id.ihzz)
    LinearLayout vRename;
    @BindView(R.id.ikwl)
    LinearLayout vDelete;
    @BindView(R.id.icav)
    LinearLayout ll_save;
    @BindView(R.id.iocs)
    LinearLayout vYtb;
    @BindView(R.id.ijie)
    TextView tvname;
    @BindView(R.id.ieeh)
    TextView tvDescRename;
    @BindView(R.id.igax)
    TextView tv_desc_delete;
    @BindView(R.id.ijsn)
    LinearLayout ll_play;

    private String title;
    private final int itemPosition;
    private final int itemType;
    private final String trackName;
    /**
     * Must be set through setListener before the rename or delete row is tapped, because
     * onActionClick calls it directly.
     */
    PlaylistActionListener listener;

    public PlaylistActionDialog(Context context, String title, String trackName, int itemType, int itemPosition) {
        super(context, R.style.NoBackGroundDialog);
        this.title = title;
        this.itemType = itemType;
        this.itemPosition = itemPosition;
        this.trackName = trackName;
        // Window features have to be requested before the content view is set, so this runs in the
        // constructor, ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void updateTexts() {
        tvDescRename.setText(StringResources.getInstance().getString(535));
        tv_desc_delete.setText(StringResources.getInstance().getString(661));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both rows are hidden on every create, but their click bindings stay in place.
        ll_save.setVisibility(View.GONE);
        ll_play.setVisibility(View.GONE);
        // The same trackName is also handed to the rename dialog.
        tvname.setText(trackName);


    }


    @OnClick({R.id.ijsn, R.id.icav, R.id.ikwl, R.id.ihzz})
    public void onActionClick(View view) {
        // Only the four ids bound in the binding class reach this switch; an id with no case does
        // nothing and leaves the dialog open.
        switch (view.getId()) {
            case R.id.icav:
                break;
            case R.id.ihzz:
                // Asks for the new name; the listener renames the item.
                new RenameDialog2(context, StringResources.getInstance().getString(535), trackName, new RenameDialog2.RenameListener() {
                    @Override
                    public void onConfirm(String name) {
                        listener.onRenameRequested(name);
                    }

                    @Override
                    public void onDismissed(String name) {
                    }
                }).show();
                // This sheet closes right after the rename dialog is shown; the rename callback
                // still reaches listener through this instance.
                dismiss();
                break;
            case R.id.ijsn:
                dismiss();
                break;
            case R.id.ikwl:
                // The listener is told before the sheet is dismissed.
                listener.onDeleteRequested();
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // Same Activity cast as the other dialogs: a finishing Activity means nothing is shown.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        // Applied after super.show(), once the window is available, together with the size and
        // gravity below.
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the width is changed: it takes the whole screen width, and the height stays as the
        // window already had it.
        lp.width = ScreenUtil.getScreenWidth(context);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public void setListener(PlaylistActionListener listener) {
        this.listener = listener;
    }

    public interface PlaylistActionListener {

        void onItemChosen(RadioFavorite favorite);

        void onDeleteRequested();

        /** The item is to be renamed to name; the lists that can't be renamed leave it. */
        default void onRenameRequested(String name) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.o14request_forward;
    }
}
