/*
 * Main-thread end of an add-to-favourites save. It reports onSuccess(200, 1) to the caller's
 * callback, then toasts string resource 67 for type 1 or 579 for type 0. Any other type gets no
 * toast.
 */
package com.music.yizuu.cloudsync;

import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;

class FavPlaylistSaveDone implements Runnable {
    final FavPlaylistSaveTask parent;

    FavPlaylistSaveDone(FavPlaylistSaveTask favPlaylistSaveTask) {
        this.parent = favPlaylistSaveTask;
    }

    @Override
    public void run() {
        // Reaches the caller's callback through FavPlaylistSaveTask and FavPlaylistSaveCallback,
        // whose constructors stored these references.
        this.parent.callback.callback.onSuccess(200, 1);
        int type= this.parent.callback.type;
        if (type==1){
            ToastUtil.show(this.parent.callback.context,StringResources.getInstance().getString(67));
        }else if (type==0){
            ToastUtil.show(this.parent.callback.context,StringResources.getInstance().getString(579));
        }
    }
}
