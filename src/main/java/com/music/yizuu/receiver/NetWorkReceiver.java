/*
 * On each network broadcast, reads the connection type and forwards it to the download service,
 * which is named by class string. Type 1 sends action ALL_START, type 2 sends NOTWORK with
 * downloadType 800, and type 0 does nothing.
 */
package com.music.yizuu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.music.yizuu.util.ClipboardHelper;

/**
 * 网络状态监听
 **/
public class NetWorkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context mContext, Intent intent) {
        int type = ClipboardHelper.getNetworkType(mContext);
        switch (type) {
            case 1:// 非手机网络
                // Any exception from starting the service, such as a background-start restriction,
                // is swallowed so the receiver itself never fails.
                try {
                    Intent downIntent = new Intent().setClassName(mContext, "com.music.yizuu.e.DownloadFileService");
                    downIntent.setAction("ALL_START");
                    downIntent.putExtra("downloadType", "ALL_STOP");
                    // From Android 8.0 (API 26) a background start needs startForegroundService,
                    // after which the service must call startForeground promptly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.startForegroundService(downIntent);
                    } else {
                        mContext.startService(downIntent);
                    }
                } catch (Exception e) {
                }
                break;
            case 2: //手机网络
                try {
                    Intent downIntent = new Intent().setClassName(mContext, "com.music.yizuu.e.DownloadFileService");
                    // This branch puts an int extra, while the other puts a String under the same
                    // key, so the service must read it with the type that matches the action.
                    downIntent.putExtra("downloadType", 800);
                    downIntent.setAction("NOTWORK");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.startForegroundService(downIntent);
                    } else {
                        mContext.startService(downIntent);
                    }
                } catch (Exception e) {
                }
                break;
            case 0:// 无网络状态
                break;
        }
    }
}
