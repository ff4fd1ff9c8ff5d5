/*
 * Turns the system's download-complete broadcast into a local "DownloadCloud_Refresh" broadcast,
 * and also offers a progress-polling loop. pollProgress asks AppRepository for a download's
 * current progress on an IO thread, then on the main thread either reschedules itself four seconds
 * later through DownloadHandler or removes a finished item from the shared download map. The
 * handler re-enters pollProgress only while the weakly held context is still alive.
 */
package com.music.yizuu.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.bean.DownloadItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**下载完成广播处理，并轮询下载进度*/
public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Held weakly so delayed handler messages do not keep the context alive; each handler case
     * stops polling once get() returns null.
     */
    private WeakReference<Context> contextRef;
    /**
     * Created lazily inside the subscriber callbacks, which observeOn runs on the main thread, so
     * the no-argument Handler binds to the main looper.
     */
    private DownloadHandler downloadHandler;
    /**
     * Tag ids in insertion order; a what == 1 message polls the last one added.
     */
    private List<Long> downTagIds = new ArrayList<>();//多首同时下载
    /**
     * Shared map from the DataHolder singleton, keyed by download tag id, so removals made here
     * are seen by every other user of that map.
     */
    private Map<Long, DownloadItem> downVideoBeanMap = DataHolder.getInstance().getDownVideoBeanMap();

    private class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 picks the item by the latest tag id; message 2 carries the item itself in
            // msg.obj.
            switch (msg.what) {
                case 1:
                    Context context = contextRef.get();
                    if (context == null) {
                        return;
                    }
                    if (downVideoBeanMap.size() > 0) {
                        DownloadItem downVideoBean = downVideoBeanMap.get(downTagIds.get(downTagIds.size() - 1));
                        pollProgress(context, downVideoBean);
                    }

                    break;
                case 2:
                    Context mContext = contextRef.get();
                    if (mContext == null) {
                        return;
                    }
                    // Item queued by the previous polling round.
                    DownloadItem downVideoBean = (DownloadItem) msg.obj;
                    pollProgress(mContext, downVideoBean);
                    break;
            }

        }
    }


    public void pollProgress(Context context, DownloadItem downVideoBean) {
        // A lookup that takes longer than 2 seconds reaches onError as a timeout, which schedules
        // a retry.
        AppRepository.getInstance().getCurrentProgress(context, downVideoBean).timeout(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DownloadItem>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any failure, timeouts included, retries the same item after 4000 ms, so repeated
                // errors keep the loop going.
                Message message = new Message();
                message.what = 2;
                message.obj = downVideoBean;
                if (downloadHandler == null) downloadHandler = new DownloadHandler();
                downloadHandler.sendMessageDelayed(message, 4 * 1000);
            }

            @Override
            public void onNext(DownloadItem data) {
                // The status comes from the bean passed in, while the next round is queued with
                // the freshly returned item.
                if (downVideoBean.getDownStatus() == DownloadManager.STATUS_RUNNING) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = data;
                    if (downloadHandler == null) downloadHandler = new DownloadHandler();
                    downloadHandler.sendMessageDelayed(message, 4 * 1000);
                } else if (downVideoBean.getDownStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                    // A successful download is dropped from the shared map; any status other than
                    // running or successful ends polling without removing the entry.
                    downVideoBeanMap.remove(downVideoBean.getDownTagId());
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions delivered to this receiver are ignored.
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            LocalBroadcastHelper.sendLocalBroadcast("DownloadCloud_Refresh");
        }
    }
}
