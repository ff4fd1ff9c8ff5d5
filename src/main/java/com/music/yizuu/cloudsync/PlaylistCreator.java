/*
 * Starts a create-playlist request by showing a loading dialog and sending the name and stored
 * user id through ApiClient. The CreateCallback it builds owns that dialog and closes it with the
 * shared static dismissDialog.
 */
package com.music.yizuu.cloudsync;

import android.content.Context;
import android.text.TextUtils;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ObjectResultCallback;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;

public class PlaylistCreator {

    /**
     * Accepts null and skips a dialog that is already hidden, so a second call does nothing.
     */
    static void dismissDialog(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void requestCreatePlaylist(Context context, String text, final ObjectResultCallback callback) {
        if (context == null) return;

        if (TextUtils.isEmpty(text)) return;

        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ResourceUtil.getString(R.string.text_loading));
        loadingDialog.show();

        // An unset PERSONAL_UID gives an empty id, and the request is still sent with it.
        String userId = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        ApiClient.createPlaylist(userId, text, new CreateCallback(this, loadingDialog, text, userId));
    }
}
