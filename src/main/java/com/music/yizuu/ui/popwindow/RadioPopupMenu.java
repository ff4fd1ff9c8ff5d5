package com.music.yizuu.ui.popwindow;

import android.app.Activity;

import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.ui.dialogs.RadioMenuDialog;

/**
 * The menu of one station in a radio list: the radio menu (RadioMenuDialog) for it, with its play
 * and delete results handed to the listener.
 */
public class RadioPopupMenu {

    public interface OnPopupActionListener {
        void onPlay();

        void onToggle(boolean playing);

        void onDelete();
    }

    private final RadioMenuDialog dialog;
    private OnPopupActionListener listener;

    public RadioPopupMenu(Activity activity, RadioFavorite radio, int source) {
        dialog = new RadioMenuDialog(activity, radio, 0, source);
        dialog.setListener(new RadioMenuDialog.ActionListener() {
            @Override
            public void onResult(Boolean result) {
                if (listener != null && result) listener.onDelete();
            }

            @Override
            public void onRadioChanged(RadioFavorite radio) {
                if (listener != null) listener.onPlay();
            }
        });
    }

    public void setOnPopupActionListener(OnPopupActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
