/*
 * Runs downloads as a service that keeps an in-memory map of tasks keyed by youtubeId, rebuilt
 * from LiteOrm rows on creation and changed by the intent actions handled in onStartCommand. Each
 * action sets task statuses, saves them through DownloadStateStore and usually calls
 * startPendingDownloads, which hands every status-1 task that FileDownloader accepts to
 * FileDownloader.start with the shared downloadCallback. That callback throttles progress reports
 * to bound clients and EventBus, and on a verified finish it renames or converts the file, marks
 * its database row done and syncs a record for a logged-in user. A foreground notification counts
 * the unfinished rows, and the service stops itself once the map is empty.
 */
package com.music.yizuu.e;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.MydlSyncBean;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.MydlSyncResult;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.db.CloudDbHelper;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.ui.activity.DownloadsActivity;
import com.music.yizuu.ui.notifications.NotificationHelper;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.AudioConverter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DateFormatter;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadFileService extends Service {
    /**
     * Intent actions compared with equals in onStartCommand; MSG_ACTION, NOT_WORK_ACTION and
     * DOWNLOAD_END_ACTION are also used as actions of broadcasts this service sends.
     */
    public static final String NEW_TASK_ACTION = "ACTION_NEW_TASK";
    public static final String STOP_OR_START_ACTION = "STOP_OR_START";
    public static final String MSG_ACTION = "ACTION_MSG";
    public static final String ALL_STOP_ACTION = "ALL_STOP";
    public static final String NETWORK_STOP_ACTION = "NETWORK_STOP";
    public static final String ALL_START_ACTION = "ALL_START";
    /**
     * Differs from ALL_START_ACTION in that paused (300) tasks are restarted too, and one
     * list-wide message replaces the per-task messages.
     */
    public static final String ALL_START2_ACTION = "ALL_START2";
    public static final String DELETE_ACTION = "DELETE";
    public static final String DELETE_LIST_ACTION = "ACTION_DELETE_LIST";
    public static final String BEGIN_ACTION = "BEGIN";
    public static final String NOT_WORK_ACTION = "NOTWORK";
    public static final String DOWNLOAD_END_ACTION = "com.emiao.down.DOWNLOAD_END";
    public static final String ALL_PAUSE_ACTION = "ACTION_ALL_PAUSE";
    public static final String SHOW_NOTIFICATION_ACTION = "ACTION_SHOW_Notification";
    public static final String CLOSE_NOTIFICATION_ACTION = "ACTION_close_Notification";

    public static long downloadCounter = 0;


    /**
     * client 端。
     */
    private Messenger clientMessenger;
    /**
     * Assigned in buildNotification, so it stays null until the first notification is built;
     * removeNotification checks for that.
     */
    private NotificationManager notificationManager;
    /**
     * A message with what 2 registers its replyTo as the client that sendStatusMessage talks to; a
     * later registration replaces the earlier one, and all other messages are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                clientMessenger = msg.replyTo;
            }
        }
    };
    /**
     * Tasks keyed by youtubeId. Insertion order decides which waiting task startPendingDownloads
     * offers to FileDownloader first, and putting an existing key again keeps its original
     * position.
     */
    private LinkedHashMap<String, FileInfo> fileInfoMap = new LinkedHashMap<>();


    /**
     * The same id is used for startForeground, notify and cancel, so each new notification
     * replaces the previous one.
     */
    private int notificationId = 2;

    @Override
    @SuppressLint("WrongConstant")
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding gives the client a Messenger on messageHandler; the client must send what 2 with
        // its own replyTo before it receives any status messages.
        return new Messenger(messageHandler).getBinder();
    }


    /**
     * 从数据库恢复未完成的下载任务，不立即开始下载
     */
    @Override
    public void onCreate() {

        // Only rebuilds the map; nothing starts until an action reaches startPendingDownloads.
        super.onCreate();
        ArrayList<DownloadItem> items = LiteOrmHelper.getInstance().query(DownloadItem.class);
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                DownloadItem item = items.get(i);
                // Rows of type 3 that have not reached status 8 are restored; other rows are left
                // out of the map.
                if (item.type == 3 && item.downStatus !=8) {
                    FileInfo info = new FileInfo();
                    info.name = item.fileName;
                    info.url = item.downUrl;
                    info.path = item.getAddress2();
                    info.youtubeId = item.getYoutubeId();
                    info.isAudio = item.isAudio();
                    // A paused row (300) stays paused; every other status becomes 1, so a row
                    // saved as running (2) when the process died is treated as waiting and started
                    // by the next pass of startPendingDownloads.
                    if (item.downStatus != 300) {
                        info.status =1;
                    } else {
                        info.status = item.downStatus;
                    }
                    info.videoType = item.getVideoType();
                    info.type = item.videoFormat;
                    // Keyed by youtubeId, so two rows with the same id leave only the later one in
                    // the map.
                    fileInfoMap.put(info.youtubeId, info);
                }
            }
        }
    }

    /**
     * Set at the very end of onDestroy.
     */
    boolean destroyed = false;

    /**
     * 延时调用
     */
    private void scheduleDelayedCheck() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
            	   Analytics.reportPeriodic();
                scheduleDelayedCheck();
                }

            }
        }, 8 * 3600 * 1000);
    }

    /**
     * Built by buildNotification and kept, with notificationBuilder, as the last notification
     * shown.
     */
    private Notification notification = null;
    private NotificationCompat.Builder notificationBuilder = null;
    private int initialTotal = 0;//通知栏初始化数值，防止用户暂停下载会跳变
    /**
     * Incremented in onFinished only while the service is in the foreground, and shown next to
     * totalCount in the notification text.
     */
    private int completedCount = 0;//完成的任务
    private int totalCount = 0;//所有任务

    /**
     * The function to build the notification shows in notification bar.
     * 设置通知栏
     *
     * @return Notification
     */
    private Notification buildNotification() {
        // Every row is read on each build. Finished rows (type 6 or status 8) and paused rows
        // (300) are skipped, so rows of types 6 and 3 with statuses 8, 300, 2 and 1 give a
        // totalCount of 2.
        final ArrayList<DownloadItem> downloadItems = LiteOrmHelper.getInstance().query(DownloadItem.class);
        // showForegroundNotification sets isForeground before calling here, so through that path
        // the count is always recomputed.
        if (isForeground) {
            totalCount = 0;
            for (int i = 0; i < downloadItems.size(); i++) {
                DownloadItem item = downloadItems.get(i);
                // 已完成和暂停的任务不计数
                if (item.type == 6 || item.downStatus == 8
                        || item.downStatus == 300) {
                    continue;
                }
                totalCount++;
            }
            if (initialTotal == 0) {
                initialTotal = totalCount;
            }
        }

        Intent notificationIntent = new Intent(this, DownloadsActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction("NOTIFY_TO_DOWNLOADDING");
        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier PendingIntent of this kind,
        // so a tap always opens DownloadsActivity with this action and the single-top flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        String channelName = AppContextHolder.getString(R.string.app_name);
        // The format string comes from StringResources key 157 and takes the two counts in this
        // order.
        String contentText = String.format(StringResources.getInstance().getString(157), totalCount, completedCount);
        notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification must name a channel; creating a channel that already
        // exists with the same id only updates its name, so repeating this on every build is
        // harmless, and the null sound keeps the progress notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "2";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            // The builder is kept in a field so the text can later be changed on it.
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setChannelId(CHANNEL_ID)
                    .setContentTitle(StringResources.getInstance().getString(171))

                    .setContentIntent(pendingIntent)
                    .setContentText(contentText)


                    .setAutoCancel(false)
                    .setOngoing(true)//常驻通知栏
                    .setSmallIcon(R.drawable.r13added_bourbons).build();
            notification = notificationBuilder.build();
        } else {

            // Before Android O there are no channels, so importance is given through setPriority
            // instead.
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(StringResources.getInstance().getString(171))
                    .setContentIntent(pendingIntent)
                    .setContentText(contentText)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(false)
                    .setOngoing(true)//常驻通知栏
                    .setSmallIcon(R.drawable.r13added_bourbons)
                    .build();
        }
        return notification;
    }

    /**
     * 更新状态栏显示
     */
    private void updateNotification() {
        if (notification != null && notificationBuilder != null) {
            final ArrayList<DownloadItem> downloadItems = LiteOrmHelper.getInstance().query(DownloadItem.class);
            int aliveCount = 0;
            for (int i = 0; i < downloadItems.size(); i++) {
                DownloadItem item = downloadItems.get(i);
                // 已完成和暂停的任务不计数
                if (item.type == 6 || item.downStatus == 8
                        || item.downStatus == 300) {
                    continue;
                }
                aliveCount++;
            }
            notificationBuilder.setContentText(String.format(StringResources.getInstance().getString(157), aliveCount, totalCount - aliveCount));
            // The foreground notification's id, so this replaces it.
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 删除状态栏显示
     */
    private void removeNotification() {
        // On Android O and later the notification was attached with startForeground, so
        // stopForeground(true) both leaves the foreground and removes it; earlier versions only
        // posted it with notify, so it is cancelled by id.
        if (notificationManager != null) {
            isForeground = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            } else {
                notificationManager.cancel(notificationId);
            }
        }
    }

    boolean isForeground = false;
    /**
     * Passed to FileDownloader.start for every task; both methods look the task up in fileInfoMap
     * by youtubeId.
     */
    private DownloadTask.DownloadCallback downloadCallback = new DownloadTask.DownloadCallback() {

        @Override
        public void onProgress(String youtubeId, long fileSize, long downFileSize, long speed) {
            FileInfo fileInfo = fileInfoMap.get(youtubeId);
            // Tasks deleted or cleared from the map are ignored here, including callbacks that
            // arrive after onDestroy.
            if (fileInfo == null)
                return;
            fileInfo.totalSize = fileSize;
            fileInfo.loadingLength = downFileSize;
            // Speed adds up over the callbacks of one reporting window and is reset to 0 after
            // each report, so the reported figure is the sum of the per-callback speeds since the
            // last report.
            fileInfo.speed = fileInfo.speed + speed;
            // Float percentage cut down to an int: 25,000 of 100,000 bytes gives 25.
            fileInfo.progress = (int) (((float) downFileSize / (float) fileSize) * 100f);

            long currentTime = new Date().getTime();
            // The first callback of a task only starts the timing window and drops its speed;
            // reporting begins with later callbacks.
            if (fileInfo.currentTime == 0) {
                fileInfo.currentTime = currentTime;
                fileInfo.speed = 0;
            } else {
                long elapsed = currentTime - fileInfo.currentTime;
                // Reports at most about once a second: with the window stamped at t and callbacks
                // at t+400 and t+1200, only the second one reports and then restarts the window at
                // t+1200.
                if (elapsed > 1000) {
                    Log.e("downloadingtag", "==========" + "speed " + fileInfo.speed
                            + "    fileInfo.progress " + fileInfo.progress + "    fileInfo.downedLen " + downFileSize);
                    // Receivers get a separate object holding a snapshot, so later callbacks
                    // changing the live entry do not alter a message already sent; isAudio,
                    // videoType and type are not copied.
                    FileInfo feedbackFileInfo = new FileInfo();
                    feedbackFileInfo.speed = fileInfo.speed;
                    feedbackFileInfo.totalSize = fileInfo.totalSize;
                    feedbackFileInfo.loadingLength = fileInfo.loadingLength;
                    feedbackFileInfo.progress = fileInfo.progress;
                    feedbackFileInfo.status = fileInfo.status;
                    feedbackFileInfo.url = fileInfo.url;
                    feedbackFileInfo.youtubeId = fileInfo.youtubeId;
                    feedbackFileInfo.name = fileInfo.name;
                    feedbackFileInfo.path = fileInfo.path;
                    saveProgress(feedbackFileInfo);
                    // Sent with code 16 through the bound client and EventBus.
                    sendStatusMessage(feedbackFileInfo, 16);
                    fileInfo.currentTime = currentTime;
                    fileInfo.speed = 0;
                }
            }
        }

        @Override
        public void onFinished(String youtubeId, int success, String errorinfo) {
            // The downloader entry is stopped before anything else so its slot is free when the
            // startPendingDownloads calls below run.
            FileDownloader.stop(youtubeId);

            FileInfo fileInfo = fileInfoMap.get(youtubeId);
            if (fileInfo == null)
                return;

            // Code 0 only counts as finished when the reported total, the downloaded count and the
            // length of the file on disk all agree; for example 5,000,000, 5,000,000 and 5,000,000
            // gives status 8, while a file of 4,900,000 bytes gives 300.
            if (success == 0) {
                if (fileInfo.totalSize != 0 && fileInfo.loadingLength != 0 && fileInfo.totalSize == fileInfo.loadingLength) {
                    // The file still has its download-time path here; moveToCache later renames it
                    // to the completed path.
                    File file = new File(fileInfo.getDownloadFilePath());
                    long fileLength = file.length();
                    if (fileInfo.totalSize == fileLength && fileLength >= fileInfo.totalSize) {
                        // 下载完成
                        fileInfo.status = 8;
                        saveThumbnail(fileInfo);
                        if (file.exists()) {
                            // 保存完成时，下载进度过滤
                            if (fileInfo.loadingLength < 50) {
                                fileInfo.status = 1;
                                DownloadStateStore.getInstance(DownloadFileService.this).save(fileInfo);
                                startPendingDownloads();
                                return;
                            }
                            // tracker
                            String vid = DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId);
                            Analytics.trackDownload("" + vid, "success",
                                    FileUtils.formatSize(App.getAppContext(), fileInfo.totalSize),
                                    fileInfo.isAudio ? 1 : 2, fileInfo.videoType, 0);
                            // Renames the file and, for some types, converts it; its callbacks end
                            // in onDownloadFinished.
                            moveToCache(fileInfo);
                        }

                        DataHolder.getInstance().removeTaskDownMap(youtubeId);
                        // 发送下载完成的广播
                        sendBroadcastWithObject(DOWNLOAD_END_ACTION, youtubeId);

                        // The finished task leaves the map before the next pass, so that pass does
                        // not consider it; if the map is now empty, startPendingDownloads calls
                        // stopSelf.
                        fileInfoMap.remove(youtubeId);// 下载完成，删除下载map
                        startPendingDownloads();
                        if (isForeground) {
                            completedCount++;
                            // Rebuilds the notification so the new completedCount and the
                            // recounted rows show at once.
                            showForegroundNotification();
                            if (fileInfoMap.size() == 0) {
                                stopSelf();
                            }
                        }
                    } else {
                        // 文件大小不符，标记为暂停状态
                        fileInfo.status = 300;
                        DownloadStateStore.getInstance(DownloadFileService.this).save(fileInfo);
                        startPendingDownloads();
                    }
                } else {
                    // 任务出错，重新定位到 初始化状态
                    fileInfo.status = 1;
                    DownloadStateStore.getInstance(DownloadFileService.this).save(fileInfo);
                    startPendingDownloads();
                }


            } else if (success == 2) {
                fileInfo.status = 500;
                DownloadStateStore.getInstance(DownloadFileService.this).save(fileInfo);
                sendStatusMessage(fileInfo, 8);// 与部分 View知会
            } else if (success == 3) {

                fileInfo.status = 500;
                DownloadStateStore.getInstance(DownloadFileService.this).save(fileInfo);
                sendStatusMessage(fileInfo, 8);

                String vid = DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId);
                Analytics.trackDownload("" + vid, "下载异常：" + errorinfo,
                        FileUtils.formatSize(App.getAppContext(), fileInfo.totalSize), fileInfo.isAudio ? 1 : 2, fileInfo.videoType, 0);

            } else if (success == 4) {
                fileInfo.status = 16;
                fileInfo.errorinfo = errorinfo;
                // "No space left on device" is the message the platform gives for a full disk, and
                // only that case is saved together with its error text.
                if (!TextUtils.isEmpty(errorinfo) && errorinfo.contains("No space left on device"))
                    DownloadStateStore.getInstance(DownloadFileService.this).saveWithError(fileInfo, errorinfo);
                else
                    DownloadStateStore.getInstance(DownloadFileService.this).save(fileInfo);
                // Code 4 leaves the task at 16 with its error kept on the entry, and no other task
                // is started here.
                sendStatusMessage(fileInfo, 17);


                String vid = DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId);
                Analytics.trackDownload("" + vid, "下载异常：" + errorinfo,
                        FileUtils.formatSize(App.getAppContext(), fileInfo.totalSize), fileInfo.isAudio ? 1 : 2, fileInfo.videoType, 0);
            } else if (success == 1) {
                // Code 1 pauses the task (300) without starting another one.
                fileInfo.status = 300;
                DownloadStateStore.getInstance(DownloadFileService.this).save(fileInfo);
                sendStatusMessage(fileInfo, 7);
            }
            // 更新我的下载item状态
            DownloadManager2.getInstance().refresh();
        }

        // The row lookup and update run off the callback thread. Only the first row with this
        // youtube_id is changed, and a task without a row is skipped without error.
        public void saveProgress(final FileInfo fileInfo) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    List<DownloadItem> items = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", fileInfo.youtubeId));
                    if (items != null && items.size() > 0) {
                        DownloadItem downloadItem = items.get(0);
                        downloadItem.setProgress(fileInfo.progress);
                        downloadItem.setByte_downed(fileInfo.loadingLength);
                        downloadItem.setBytes_total(fileInfo.totalSize);
                        LiteOrmHelper.getInstance().update(downloadItem, ConflictAlgorithm.Replace);
                    }
                }
            });
        }

    };

    /**
     * 把消息发送到主界面
     *
     * @param fileInfo 下载的文件信息
     * @param status   下载的状态
     */
    private void sendStatusMessage(FileInfo fileInfo, int status) {
        // Each call builds a new Message with arg1 fixed at 1001, and the same object goes to the
        // bound client and to EventBus; list-wide refreshes pass a null fileInfo. If the send to
        // the client throws, the EventBus post is skipped and the exception is only printed.
        try {
            Message message = new Message();
            message.what = status;
            message.obj = fileInfo;
            message.arg1 = 1001;
            if (clientMessenger != null) {
                clientMessenger.send(message);
            }

            EventBus.getDefault().post(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送广播
     */
    private void sendBroadcastWithObject(String flag, Serializable obj) {
        // The payload travels under the extra key "obj", so receivers must read it with that key.
        Intent broadCastOut = new Intent();
        broadCastOut.setAction(flag);
        broadCastOut.putExtra("obj", obj);
        sendBroadcast(broadCastOut);
    }

    /**
     * 接收activity发过来的消息或者广播
     */
    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent incomeIntent, int flags, int startId) {
        // Every start command, whatever its action, first promotes the service to the foreground
        // and rebuilds the notification counts.
        showForegroundNotification();
        if (incomeIntent != null && incomeIntent.getAction() != null) {
            // Read for every action; NEW_TASK, STOP_OR_START and DELETE read fields of it
            // directly.
            FileInfo fileInfo = (FileInfo) incomeIntent.getSerializableExtra("fileInfo");
            if (incomeIntent.getAction().equals(NEW_TASK_ACTION)) {
                // A task without id, name or path is not added; senders are told through a
                // MSG_ACTION broadcast instead.
                if (TextUtils.isEmpty(fileInfo.youtubeId) || TextUtils.isEmpty(fileInfo.name) || TextUtils.isEmpty(fileInfo.path)) {
                    sendBroadcastWithObject(MSG_ACTION, "无效下载地址");
                } else {
                    addTask(fileInfo);
                    SharedPrefs.put(App.getAppContext(), "is_first_download", true);
                }
            } else if (incomeIntent.getAction().equals(STOP_OR_START_ACTION)) {
                // 点击下载/暂停下载item可能为没有地址的item
                FileInfo toHandleFileInfo = fileInfoMap.get(fileInfo.youtubeId);
                if (toHandleFileInfo != null) {
                    if (toHandleFileInfo.status != 2) {
                        if (toHandleFileInfo.status == 1) {
                            // 暂停，断点续传状态
                            toHandleFileInfo.status = 300;
                            sendStatusMessage(toHandleFileInfo, 7);
                        } else {
                            // 初始化或失败，断点续传状态
                            if (FileDownloader.hasFreeSlot()) {
                                toHandleFileInfo.status = 1;
                                sendStatusMessage(toHandleFileInfo, 6);
                            } else {
                                toHandleFileInfo.status = 1;
                                sendStatusMessage(toHandleFileInfo, 6);
                            }
                            startPendingDownloads();
                        }
                    } else {
                        // 停止正在进行的下载
                        FileDownloader.stop(toHandleFileInfo.youtubeId);
                        toHandleFileInfo.status = 300;
                        startPendingDownloads();
                    }
                    // Saved after any of the three changes above, so a restart of the service
                    // restores the new status.
                    DownloadStateStore.getInstance(this).save(toHandleFileInfo);
                } else {
                    // fileInfo 是由列表传入的（点击下载/暂停下载按钮），没有 fileInfo.status
                    fileInfo.status = 300;
                    fileInfoMap.put(fileInfo.youtubeId, fileInfo);
                    startPendingDownloads();
                }
            } else if (incomeIntent.getAction().equals(ALL_STOP_ACTION)) {
                // With downloadType "500" every task not paused becomes 500 and gets message 8;
                // any other value pauses them all (300). Each task is then stopped and saved
                // either way.
                String downloadType = incomeIntent.getStringExtra("downloadType");
                // 这个HashMap是要复制一份的。
                LinkedHashMap<String, FileInfo> currentTask = new LinkedHashMap<>();
                currentTask.putAll(fileInfoMap);

                for (FileInfo info : currentTask.values()) {
                    if (downloadType.equals(500 + "")) {
                        if (info.status != 300) {
                            info.status = 500;
                            sendStatusMessage(info, 8);
                        }
                    } else {
                        info.status = 300;
                    }
                    FileDownloader.stop(info.youtubeId);
                    DownloadStateStore.getInstance(this).save(info);
                }
                // 全停刷新视图
                sendStatusMessage(null, 1793);
                fileInfoMap.putAll(currentTask);
            } else if (incomeIntent.getAction().equals(ALL_START_ACTION)) {

                // A null downloadType makes the action do nothing.
                String downloadType = incomeIntent.getStringExtra("downloadType");
                LinkedHashMap<String, FileInfo> currentTask = new LinkedHashMap<>();

                if (downloadType != null && fileInfoMap != null) {
                    currentTask.putAll(fileInfoMap);
                    for (FileInfo info : currentTask.values()) {
                        // With "500", tasks at 500 or 800 go back to waiting with message 8 but
                        // are not saved here; with any other value, every task that is neither
                        // running nor paused becomes waiting, is saved and gets message 6.
                        if (downloadType.equals(500 + "")) {// 取消，立即通知
                            if (info.status == 500 || info.status == 800) {
                                info.status = 1;
                                sendStatusMessage(info, 8);
                            }
                        } else {
                            // 全开
                            if (info.status == 2 || info.status == 300) {

                            } else {
                                info.status = 1;
                                DownloadStateStore.getInstance(this).save(info);
                                sendStatusMessage(info, 6);
                            }
                        }
                    }

                    fileInfoMap.putAll(currentTask);// 修改后
                    // Starts as many of the now-waiting tasks as FileDownloader accepts.
                    startPendingDownloads();
                }
            } else if (incomeIntent.getAction().equals(ALL_START2_ACTION)) {

                String downloadType = incomeIntent.getStringExtra("downloadType");
                LinkedHashMap<String, FileInfo> currentTask = new LinkedHashMap<>();

                if (downloadType != null && fileInfoMap != null) {
                    currentTask.putAll(fileInfoMap);
                    for (FileInfo info : currentTask.values()) {
                        if (downloadType.equals(500 + "")) {// 取消，立即通知
                            if (info.status == 500 || info.status == 800) {
                                info.status = 1;
                                sendStatusMessage(info, 8);
                            }
                        } else {
                            // 全开
                            if (info.status == 2) {

                            } else {
                                info.status = 1;
                                DownloadStateStore.getInstance(this).save(info);
                            }
                        }
                    }
                    // 全开刷新视图
                    sendStatusMessage(null, 769);

                    fileInfoMap.putAll(currentTask);// 修改后
                    startPendingDownloads();
                }
            } else if (incomeIntent.getAction().equals(DELETE_ACTION)) {
                // The entry leaves the map on this thread, so later callbacks for it are ignored;
                // the stop and the cleanup then run in the background. The database row and the
                // file are not touched here.
                fileInfoMap.remove(fileInfo.youtubeId);
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        DataHolder.getInstance().removeTaskDownMap(fileInfo.youtubeId);
                        FileDownloader.stop(fileInfo.youtubeId);
                        DownloadManager2.getInstance().refresh();
                    }
                });

            } else if (incomeIntent.getAction().equals(DELETE_LIST_ACTION)) {
                // Same as DELETE_ACTION for each entry of a list; all entries leave the map before
                // the single background job stops them.
                final List<FileInfo> fileInfos = (List<FileInfo>) incomeIntent.getSerializableExtra("fileInfos");
                for (int i = 0; i < fileInfos.size(); i++) {
                    fileInfoMap.remove(fileInfos.get(i).youtubeId);
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < fileInfos.size(); i++) {
                            FileInfo fi = fileInfos.get(i);
                            DataHolder.getInstance().removeTaskDownMap(fi.youtubeId);
                            FileDownloader.stop(fi.youtubeId);
                        }
                        DownloadManager2.getInstance().refresh();
                    }
                });
            } else if (incomeIntent.getAction().equals(BEGIN_ACTION)) {
                /** 正常下载，顺序执行 */
                startPendingDownloads();
            } else if (incomeIntent.getAction().equals(NOT_WORK_ACTION)) {
                /** 没有网络 */
                LinkedHashMap<String, FileInfo> currentTask = new LinkedHashMap<>();
                // Every task is stopped and saved; paused ones keep 300 and all others get 800,
                // which ALL_START with downloadType "500" later turns back into 1.
                currentTask.putAll(fileInfoMap);
                for (FileInfo info : currentTask.values()) {
                    if (info.status != 300) {
                        // 说明当前其实不是暂停状态
                        // 无网络状态
                        info.status = 800;
                    }
                    FileDownloader.stop(info.youtubeId);
                    DownloadStateStore.getInstance(this).save(info);
                }

                fileInfoMap.putAll(currentTask);
                sendStatusMessage(null, 9);
                sendBroadcastWithObject(NOT_WORK_ACTION, "当前无可用网络连接");
            } else if (incomeIntent.getAction().equals(ALL_PAUSE_ACTION)) {
                /**
                 * 全局暂停下载
                 */

                LinkedHashMap<String, FileInfo> currentTask = new LinkedHashMap<>();
                // Every task is stopped; tasks that were not paused are set to 1 rather than 300,
                // so the next startPendingDownloads pass, such as a BEGIN action, starts them
                // again.
                currentTask.putAll(fileInfoMap);
                for (FileInfo info : currentTask.values()) {
                    if (info.status != 300) {
                        // 说明当前其实不是暂停状态
                        info.status = 1;
                    }
                    FileDownloader.stop(info.youtubeId);
                    DownloadStateStore.getInstance(this).save(info);
                }
                fileInfoMap.putAll(currentTask);
            } else if (incomeIntent.getAction().equals(SHOW_NOTIFICATION_ACTION)) {
                showForegroundNotification();
            } else if (incomeIntent.getAction().equals(CLOSE_NOTIFICATION_ACTION)) {
                stopSelf();
            }
        }
        // Runs after every action, and also for a null intent, so a start that leaves the map
        // empty ends the service.
        if (fileInfoMap == null || fileInfoMap.size() < 1) {
            stopSelf();
        }
        // Returns the default of Service, which asks the system to recreate the service after it
        // is killed, calling this method again with a null intent.
        return super.onStartCommand(incomeIntent, flags, startId);
    }

    /**
     * 显示新的通知栏
     */
    private void showForegroundNotification() {
        // From Android O the notification is attached with startForeground; before that it is only
        // posted with notify and the service itself is not moved to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isForeground = true;
            startForeground(notificationId, buildNotification());
        } else {
            isForeground = true;
            Notification noti = buildNotification();
            notificationManager.notify(notificationId, noti);
        }
    }

    /**
     * 添加任务到任务列表
     *
     * @param fileInfo 下载中的文件信息
     */
    private void addTask(FileInfo fileInfo) {
        // Whatever status arrives, the task is reset to waiting, saved and offered a slot; an id
        // already in the map has its entry replaced but keeps its place in the queue.
        if (fileInfo != null) {
            fileInfo.status = 1;
            fileInfoMap.put(fileInfo.youtubeId, fileInfo);
            DownloadStateStore.getInstance(this).save(fileInfo);
            startPendingDownloads();
        } else
            stopSelf();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onDestroy() {
        super.onDestroy();
        // The map is copied and cleared first, so callbacks that arrive while the downloads stop
        // find no entry and return early.
        LinkedHashMap<String, FileInfo> currentTask = new LinkedHashMap<>();
        currentTask.putAll(fileInfoMap);
        fileInfoMap.clear();
        if (currentTask.size() > 0) {
            for (FileInfo info : currentTask.values()) {
                // Only running tasks are turned back to waiting and saved, so onCreate later
                // restores them as ready to start; waiting and paused tasks were already saved
                // with their status.
                if (info.status == 2) {
                    info.status = 1;
                    DownloadStateStore.getInstance(this).save(info);
                    FileDownloader.stop(info.youtubeId);
                }
            }
        }
        removeNotification();
        destroyed = true;
    }

    /**
     * 循环遍历所有的任务，将处于初始状态的任务启动下载
     */
    private void startPendingDownloads() {
        // With nothing left to run, the service stops itself here; onFinished and STOP_OR_START
        // depend on this.
        if (fileInfoMap == null || fileInfoMap.size() < 1) {
            stopSelf();
            return;
        }

        // The loop walks a copy in insertion order, so earlier tasks are offered a slot first.
        LinkedHashMap<String, FileInfo> currentTask = new LinkedHashMap<>();
        currentTask.putAll(fileInfoMap);

        for (FileInfo info : currentTask.values()) {
            // 初始状态可以立即启动
            if (info.status == 1) {
                // FileDownloader.canStart decides per task; a task it refuses stays at 1 and is
                // offered again on the next pass.
                boolean db = FileDownloader.canStart(info.youtubeId);
                if (db) {
                    // The task is marked running (2) and saved before the start, as the download
                    // may end before this thread goes on; later passes skip it, and onDestroy
                    // turns 2 back into 1.
                    info.status = 2;
                    DownloadStateStore.getInstance(this).save(info);
                    FileDownloader.start(info.youtubeId, info.url, info.getDownloadFilePath(), downloadCallback);
                    // 开始下载后，添加封面图到本地
                    saveThumbnail(info);
                } else {
                    // A refused task that FileDownloader still runs is stopped, so it does not go
                    // on while marked waiting.
                    db = FileDownloader.isRunning(info.youtubeId);
                    if (db)
                        FileDownloader.stop(info.youtubeId);
                }
            }
        }

        fileInfoMap.putAll(currentTask);
    }

    /**
     * 保存封面
     * @param fileInfo 保存封面的文件信息
     */
    private void saveThumbnail(FileInfo fileInfo) {
        // A task with an empty path or id gets no thumbnail.
        if (fileInfo.path.isEmpty() || fileInfo.youtubeId.isEmpty())
            return;
        //add thumbnail
        String fileThumbName = fileInfo.path + "/hqdefault.jpg";
        File savedFile = new File(fileThumbName);
        //如果此视频缩略图文件不存在
        if (!savedFile.exists()) {
            String thumbUrl = DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId);
            // The image is saved on the io scheduler and the result is delivered on the main
            // thread; success and failure are only logged.
            AppRepository.getInstance().saveImageToLocal(thumbUrl, fileInfo.path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onNext(Object o) {
                    onImageSaved((File) o);
                }

                @Override
                public void onCompleted() {
                    LogUtil.log("=========complate===>down image ok");
                }

                @Override
                public void onError(Throwable throwable) {
                    LogUtil.log("=========onError===>down image error" + throwable.getMessage());
                }

                public void onImageSaved(File savedFile) {
                    if (savedFile != null) {
                        LogUtil.log("=========onNext===>down image ok=>" + savedFile.getName());
                    }
                }
            });
        }
    }

    /**
     * 移动下载的文件到缓存文件夹
     * @param fileInfo 移动文件信息
     */
    private void moveToCache(final FileInfo fileInfo) {
        //保存完成时，下载进度过滤
        LogUtil.log("Other 保存完成时，下载进度过滤   " + fileInfo.progress);

        // The rename result is not checked; the completed path is used from here on either way.
        File file = new File(fileInfo.getDownloadFilePath());
        file.renameTo(new File(fileInfo.getCompletedFilePath()));
        String filePath = fileInfo.getCompletedFilePath();
        // The topic subscription is tried on each completion until a successful one has stored the
        // flag.
        if (!(boolean) SharedPrefs.get(AppContextHolder.getContext(), "ADD_MV_SUCCESS_TOPIC", false)) {
            subscribeToTopic("behavs_dlsucc");
        }

        // For type 4 a file whose extension contains mp4 is converted to an mp3 next to it, so
        // "/x/song.mp4" gives "/x/song.mp3".
        if (fileInfo.type == 4) {
            String ext = filePath.substring(filePath.lastIndexOf("."), filePath.length());
            if (!TextUtils.isEmpty(ext) && ext.contains("mp4")) {
                final String outFile = filePath.substring(0, filePath.lastIndexOf(".")) + ".mp3";
                AudioConverter.convert(fileInfo.getCompletedFilePath(), outFile, new AudioConverter.ConvertCallback() {
                    @Override
                    public void onSuccess() {
                        onDownloadFinished(fileInfo, outFile);
                    }

                    @Override
                    public void onFailure() {
                        // On a failed conversion an mp3 already on disk is still used; otherwise
                        // the unconverted file is recorded.
                        if (new File(outFile).exists()) {
                            onDownloadFinished(fileInfo, outFile);
                        } else {
                            onDownloadFinished(fileInfo, fileInfo.getCompletedFilePath());
                        }
                    }
                });
            } else {
                onDownloadFinished(fileInfo, filePath);
            }
        } else if (fileInfo.type == 0) {
            // For type 0 the completed file is renamed to .mp4 and converted back to the .mp3
            // name, so "a.mp3" becomes "a.mp4" and then a new "a.mp3"; replace changes every
            // ".mp3" in the path, not only the last one.
            final String mp3File = fileInfo.getCompletedFilePath();
            File toFile = new File(mp3File);
            final String mp4File = mp3File.replace(".mp3", ".mp4");
            toFile.renameTo(new File(mp4File));
            AudioConverter.convert(mp4File, mp3File, new AudioConverter.ConvertCallback() {
                @Override
                public void onSuccess() {
                    onDownloadFinished(fileInfo, mp3File);
                }

                @Override
                public void onFailure() {
                    if (new File(mp3File).exists()) {
                        onDownloadFinished(fileInfo, mp3File);
                    } else {
                        // With no mp3 produced, the mp4 is renamed back so the file still lies at
                        // the completed path that is recorded.
                        new File(mp4File).renameTo(new File(mp3File));
                        onDownloadFinished(fileInfo, fileInfo.getCompletedFilePath());
                    }
                }
            });
        } else {
            // Other types are recorded at the completed path with no conversion.
            onDownloadFinished(fileInfo, filePath);
        }
    }

    /**
     * 订阅一个topic
     * @param topic 主题
     */
    private void subscribeToTopic(String topic) {

        // Only an empty topic returns early here.
        if (topic != null && topic.isEmpty()) {
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        boolean success = task.isSuccessful();
                        if (success) {
                            // The flag is set only on success, so a failed subscription is tried
                            // again on the next completion.
                            SharedPrefs.put(AppContextHolder.getContext(), "ADD_MV_SUCCESS_TOPIC", true);
                        }
                        Log.d("subscription_theme", "ADD_MV_SUCCESS_TOPIC");
                    }
                });
    }

    /**
     * 下载完成
     * @param fileInfo 下载中的文件信息
     * @param filePath 下载文件路径
     */
    private void onDownloadFinished(FileInfo fileInfo, String filePath) {
        // Only the first row with this youtube_id is updated; with no row, the notification and
        // the row changes are skipped but the status, sync, message and refresh below still
        // happen.
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        List<DownloadItem> items = liteOrm.query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", fileInfo.youtubeId));
        if (items != null && items.size() > 0) {
            DownloadItem downloadItem = items.get(0);
            // Type 6 and status 8 are the values that buildNotification skips and onCreate leaves
            // out, so the row no longer counts as an active task.
            downloadItem.type = 6;
            downloadItem.downStatus = 8;
            // The file now stands under its final (cache) name, so the lists may open it.
            downloadItem.hasRenamed = true;
            // The size the lists show is that of the finished file (the mp3 once encoded).
            downloadItem.totalSize = new File(filePath).length();
            downloadItem.setRead(true);
            // Only type 4 may end under a new extension, so only its stored address is replaced
            // with the final path.
            if (fileInfo.type == 4) {
                downloadItem.setAddress(filePath);
            }

            liteOrm.update(downloadItem, ConflictAlgorithm.Replace);
            Analytics.trackDownloadComplete();
            // 下载完成后，发起一个通知
            NotificationHelper.getInstance(this).showDownloadComplete(downloadItem.fileName,
                    downloadItem.id, downloadItem.address2, downloadItem);
        }
        // 更新下载状态
        fileInfo.status = 8;
        // 同步到我的下载记录
        syncMydlAdd(fileInfo);
        // 通知视图刷新。handleMessage 接收。
        sendStatusMessage(fileInfo, 5);

        //线视图统计
        if (!fileInfo.isAudio) {
            String vid = DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId);
            shareLine(vid, fileInfo.url);
        }
        DownloadManager2.getInstance().refresh();
    }

    /**
     * 线上统计
     */
    private void shareLine(final String vid, final String url) {
        // The report is sent with a fixed type of 2; the replies and any exception are ignored.
        Log.d("shareLine--", url);
        try {
            ApiClient.reportShareLine(vid, url, 2, new ResponseCallback() {
                @Override
                public void onSuccess(int code, String message) {
                    System.out.println();
                }

                @Override
                public void onFailed(int code, String message) {
                    System.out.println();
                }
            });
        } catch (Exception e) {
            System.out.println();
        }
    }

    /**
     * 添加 我的下载记录
     */
    private void syncMydlAdd(final FileInfo fileInfo) {
        // Nothing is synced unless a user is logged in.
        if (UserSession.isLoggedIn()) {
            // The uid is captured before the request, so the saved record belongs to the user who
            // was logged in when the sync began.
            final String uid = UserSession.getUid();
            ArrayList<MydlSyncBean> dataList = new ArrayList<>();
            MydlSyncBean syncBean = new MydlSyncBean();
            syncBean.title = FileUtils.getFileTitle(fileInfo.name);
            syncBean.yid = DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId);
            syncBean.video_type = fileInfo.videoType;
            syncBean.artist = "";
            syncBean.path = "";
            syncBean.definition = "HD";
            syncBean.size = FileUtils.formatSize(App.getInstance(), fileInfo.totalSize);
            syncBean.date = DateFormatter.format(new Date().getTime());

            dataList.add(syncBean);
            DataSource.syncMydlOperAdd(uid, dataList, new ICallback<MydlSyncResult>() {
                @Override
                public void onResponse(Call<MydlSyncResult> call, Response<MydlSyncResult> response) {
                    super.onResponse(call, response);
                    // A missing response, body, data or pkid list, or an empty list, ends the
                    // handling without saving anything.
                    if (response == null || response.body() == null || response.body().data == null ||
                            response.body().data.pkid == null) {
                        return;
                    }
                    if (response.body().data.pkid.size() == 0) {
                        return;
                    }
                    // Only the first returned bean is saved; its fields, not the local ones, fill
                    // the record.
                    MydlSyncBean syncBean = response.body().data.pkid.get(0);
                    final DownloadedVideo video = new DownloadedVideo();
                    video.uid = uid;
                    video.artist = syncBean.artist;
                    video.date = syncBean.date;
                    video.definition = "HD";
                    video.id = syncBean.id;
                    // path holds an image address built from the returned yid, not a path to the
                    // local file.
                    video.path = "https://i.ytimg.com/vi/" + syncBean.yid + "/hqdefault.jpg";
                    video.size = syncBean.size;
                    video.title = syncBean.title;
                    video.video_type = syncBean.video_type;
                    video.ytbid = syncBean.yid;
                    //保存记录到数据库
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            CloudDbHelper.save(video);
                            //通知"我的下载"——"我的下载记录"页面刷新数据
                            BroadcastUtils.send("SaveToDb_Mydl");
                        }
                    });
                }

                @Override
                public void onFailure(Call<MydlSyncResult> call, Throwable t) {
                    super.onFailure(call, t);
                    // A failed sync is only shown as a toast, and no retry is made.
                    ToastUtils.show("onFailure");
                }
            });
        }
    }
}
