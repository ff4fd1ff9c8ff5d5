package com.music.yizuu.util;

import android.content.Context;
import android.view.View;

import com.music.yizuu.ui.dialogs.RetryDialog;

/**
 * The app's common dialogs.
 */
public class DialogUtil {

    public interface DownloadCallback {
        void onStart();
    }

    public interface DialogListener {
        void onConfirm(String text);
    }

    /**
     * The retry dialog: the first listener runs on retry, the second on close.
     */
    public static void showRetryDialog(Context context, final View.OnClickListener onRetry, final View.OnClickListener onClose) {
        showRetry(context, "", onRetry, onClose);
    }

    public static void showErrorDialog(Context context, View.OnClickListener onRetry, View.OnClickListener onClose) {
        showRetryDialog(context, onRetry, onClose);
    }

    public static void showConfirmDialog(Context context, View.OnClickListener onRetry, View.OnClickListener onClose) {
        showRetryDialog(context, onRetry, onClose);
    }

    private static void showRetry(Context context, String description, final View.OnClickListener onRetry, final View.OnClickListener onClose) {
        new RetryDialog(context, description, new RetryDialog.RetryListener() {
            @Override
            public void onRetry2() {
                if (onRetry != null) onRetry.onClick(null);
            }

            @Override
            public void onCloseClicked() {
                if (onClose != null) onClose.onClick(null);
            }
        }).show();
    }
}
