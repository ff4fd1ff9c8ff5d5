package com.music.yizuu.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.yizuu.R;

/**
 * Offered on the first download from the player: download now, or close.
 */
public class FirstDownloadDialog extends Dialog {

    public interface Listener {
        void onDownload();

        void onClose();
    }

    public FirstDownloadDialog(Context context, final Listener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView download = new TextView(context);
        download.setText(R.string.player_download);
        download.setOnClickListener(v -> {
            listener.onDownload();
            dismiss();
        });
        content.addView(download);
        setContentView(content);
        setOnCancelListener(dialog -> listener.onClose());
    }
}
