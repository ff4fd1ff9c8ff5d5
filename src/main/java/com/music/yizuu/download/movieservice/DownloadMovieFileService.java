/*
 * Keeps a queue of movie and episode downloads keyed by id, rebuilt from the LiteOrm tables in
 * onCreate and then driven by the intent actions handled in onStartCommand. startPendingDownloads
 * hands each waiting task (status 1) to the shared FileDownloader. downloadListener receives
 * status and progress callbacks and moves each task through its numeric states. Every state change
 * is saved through DownloadService.getInstance().update, sent to a bound client through a
 * Messenger, or sent out as a broadcast. A finished file is renamed to its completed path, its
 * rows are marked done and a success event is reported. While the service is in the foreground, an
 * ongoing notification shows how many downloads are pending and how many have finished.
 */
package com.music.yizuu.download.movieservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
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
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.DownloadItem3;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.e.DownloadTask;
import com.music.yizuu.e.FileDownloader;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadMovieFileService extends Service {

	/**
	 * onStartCommand compares each intent action against these constants. MSG_ACTION,
	 * NOT_WORK_ACTION and DOWNLOAD_END_ACTION are also used as the actions of broadcasts the
	 * service sends itself.
	 */
	public static final String NEW_TASK_ACTION = "ACTION_NEW_TASK";
	public static final String STOP_OR_START_ACTION = "STOP_OR_START";
	public static final String STOP_OR_START_TRY_ACTION = "ACTION_STOP_OR_START_TRY";
	public static final String MSG_ACTION = "ACTION_MSG";
	public static final String ALL_STOP_ACTION = "ALL_STOP";
	public static final String NETWORK_STOP_ACTION = "NETWORK_STOP";
	public static final String ALL_START_ACTION = "ALL_START";
	public static final String ALL_START2_ACTION = "ALL_START2";
	public static final String DELETE_ACTION = "DELETE";
	public static final String DELETE_LIST_ACTION = "ACTION_DELETE_LIST";
	public static final String BEGIN_ACTION = "BEGIN";
	public static final String NOT_WORK_ACTION = "NOTWORK";
	public static final String DOWNLOAD_END_ACTION = "com.emiao.down.DOWNLOAD_END";
	public static final String ALL_PAUSE_ACTION = "ACTION_ALL_PAUSE";
	public static final String SHOW_NOTIFICATION_ACTION = "ACTION_SHOW_Notification";
	public static final String CLOSE_NOTIFICATION_ACTION = "ACTION_close_Notification";

	/**
	 * Assigned inside buildNotification. stopNotification does nothing while this is null, which
	 * is the case until a notification has been built at least once.
	 */
	private NotificationManager notificationManager;
	/**
	 * Set only when a bound client sends a message with what == 2. sendMessage drops every update
	 * while this is null.
	 */
	private Messenger clientMessenger;
	/**
	 * The default Handler constructor ties this handler to the Looper of the thread that
	 * constructs the service.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 2 is acted on; other messages are ignored. A later what-2 message
			// replaces the earlier client, so only the most recent one receives updates.
			if (msg.what == 2) {
				clientMessenger = msg.replyTo;
			}
		}
	};

	/**
	 * Keyed by movieId, which holds a movie id or an episode tvId. LinkedHashMap keeps insertion
	 * order, so startPendingDownloads tries waiting tasks in the order they were added. A put with
	 * an existing key replaces the value but keeps that entry's position.
	 */
	private LinkedHashMap<String, FileMovieInfo> downloadTasks = new LinkedHashMap<>();
	/** The running downloads (FileDownloader's, shared with the music downloads). */
	private final FileDownloader downloader = new FileDownloader();
	/**
	 * The same id is used for startForeground and for the notify and cancel calls before Android
	 * O, so each refresh replaces the earlier notification.
	 */
	private int notificationId = 3;
	// 服务是否已经被销毁
	boolean destroyed = false;

	// 构建通知栏
	private Notification notification = null;
	private NotificationCompat.Builder notificationBuilder = null;
	/**
	 * pendingCount is recounted from the database on each build while in the foreground.
	 * finishedCount grows by one per completed download while in the foreground. Both fill the
	 * notification text.
	 */
	private int initialCount = 0;
	private int finishedCount = 0;
	private int pendingCount = 0;
	/**
	 * Set to true by showNotification and to false by stopNotification. It decides whether
	 * buildNotification recounts pending downloads and whether a completion is counted.
	 */
	boolean isForeground = false;

	public static long lastStartTime = 0;

	@Nullable
	@SuppressLint("WrongConstant")
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns the binder of a new Messenger around the same handler, so every
		// client's messages reach messageHandler.
		return new Messenger(messageHandler).getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only rows with type 3 and a downStatus other than 8 are loaded back into the queue. No
		// download is started here; starts happen when an onStartCommand action calls
		// startPendingDownloads.
		LiteOrm liteOrm = LiteOrmHelper.getInstance();
		ArrayList<DownloadMovie> queryMovies = liteOrm.query(DownloadMovie.class);
		ArrayList<DownloadItem3> queryTvs = liteOrm.query(DownloadItem3.class);
		if (queryMovies != null && queryMovies.size() > 0) {
			for (int i = 0; i < queryMovies.size(); i++) {
				DownloadMovie downLoadModel = queryMovies.get(i);
				if (downLoadModel.type == 3 && downLoadModel.downStatus != 8) {
					FileMovieInfo movieInfo = new FileMovieInfo();
					// The id prefix is added only once. For example, movie id 42 with fileName
					// "clip" becomes "42_Movie_clip", and the task name becomes
					// "42_Movie_clip.mp4" when videoType is "mp4". The changed fileName is not
					// written back to the database in this method.
					if (!downLoadModel.fileName.contains("_Movie_")) {
						downLoadModel.fileName = downLoadModel.getMovie_id() + "_Movie_" + downLoadModel.fileName;
					}
					movieInfo.name = downLoadModel.fileName + "." + downLoadModel.getVideoType();
					movieInfo.url = downLoadModel.downUrl;
					movieInfo.path = downLoadModel.path;
					movieInfo.movieId = downLoadModel.getMovie_id();
					// Every stored status except 300 is restored as 1 (waiting). A task that was
					// at 2 when the process ended therefore becomes startable again, while a task
					// at 300 stays out of the start pass.
					if (downLoadModel.downStatus != 300) {
						movieInfo.status = 1;
					} else {
						movieInfo.status = downLoadModel.downStatus;
					}
					movieInfo.videoType = downLoadModel.getVideoType();
					movieInfo.type = downLoadModel.videoFormat;
					// videoFrom separates the two sources: 0 for rows from the movie table, 1 for
					// rows from the episode table.
					movieInfo.videoFrom = 0;
					movieInfo.posterUrl = downLoadModel.downPosterUrl;
					downloadTasks.put(movieInfo.movieId, movieInfo);
				}
			}
		}

		if (queryTvs != null && queryTvs.size() > 0) {
			for (int i = 0; i < queryTvs.size(); i++) {
				DownloadItem3 downLoadModel = queryTvs.get(i);
				if (downLoadModel.type == 3 && downLoadModel.downStatus != 8) {
					FileMovieInfo movieInfo = new FileMovieInfo();
					// Episode names get the prefix listId&&tvId&&listTitle&& unless they already
					// contain "&&". For example, list 7, tv id "7@@3", title "S1" and fileName
					// "ep" give "7&&7@@3&&S1&&ep".
					if (!downLoadModel.fileName.contains("&&")) {
						downLoadModel.fileName = downLoadModel.getList_id() + "&&" + downLoadModel.getTvId() + "&&" + downLoadModel.listTitle + "&&" + downLoadModel.fileName;
					}
					movieInfo.name = downLoadModel.fileName + "." + downLoadModel.getVideoType();
					movieInfo.url = downLoadModel.downUrl;
					movieInfo.path = downLoadModel.path;
					// Episodes share the map with movies, keyed by tvId, so an episode whose id
					// equals a movie id replaces that movie's entry.
					movieInfo.movieId = downLoadModel.tvId;
					if (downLoadModel.downStatus != 300) {
						movieInfo.status = 1;
					} else {
						movieInfo.status = downLoadModel.downStatus;
					}
					movieInfo.videoType = downLoadModel.getVideoType();
					movieInfo.type = downLoadModel.videoFormat;
					movieInfo.videoFrom = 1;
					movieInfo.posterUrl = downLoadModel.downPosterUrl;
					downloadTasks.put(movieInfo.movieId, movieInfo);
				}
			}
		}
	}

	/**
	 * Re-posts itself every 8 * 3600 * 1000 = 28,800,000 ms (8 hours) and sends an active event
	 * each time. The chain ends at the first run after destroyed is set in onDestroy.
	 */
	private void scheduleCheck() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					Analytics.sendActiveEvent();
					scheduleCheck();
				}
			}
		}, 8 * 3600 * 1000L);
	}

	// 构建通知栏信息
	private Notification buildNotification() {
		// Both tables are queried on every build. A record counts as pending when its type is not
		// 6 (the type saveFinishedRecord gives completed rows) and its status is neither 8 nor
		// 300.
		LiteOrm liteOrm = LiteOrmHelper.getInstance();
		ArrayList<DownloadMovie> queryMovies = liteOrm.query(DownloadMovie.class);
		ArrayList<DownloadItem3> queryTvs = liteOrm.query(DownloadItem3.class);
		if (isForeground) {
			pendingCount = 0;
			for (int i = 0; i < queryMovies.size(); i++) {
				DownloadMovie model = queryMovies.get(i);
				if ((model.type != 6) && model.downStatus != 8 && model.downStatus != 300) {
					pendingCount++;
				}
			}
			for (int i = 0; i < queryTvs.size(); i++) {
				DownloadItem3 model = queryTvs.get(i);
				if ((model.type != 6) && model.downStatus != 8 && model.downStatus != 300) {
					pendingCount++;
				}
			}
			// initialCount takes the first non-zero pending count; while the count is 0 it is
			// simply reassigned on the next build.
			if (initialCount == 0) {
				initialCount = pendingCount;
			}
		}

		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setAction("NOTIFY_TO_DOWNLOADDING");
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0 for this
		// intent. SINGLE_TOP reuses a MainActivity already on top, which receives the
		// NOTIFY_TO_DOWNLOADDING action.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		String app_name = AppContextHolder.getString(R.string.app_name);
		// The format string receives pendingCount and then finishedCount, in that order.
		String contentStr = String.format(StringResources.getInstance().getString(157), pendingCount, finishedCount);
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android O a notification must name a channel. Channel "2" is created with its sound
		// cleared, so the rebuild after each finished download makes no sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ONE_ID = "2";
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
					app_name, NotificationManager.IMPORTANCE_DEFAULT);
			notificationChannel.setSound(null, null);
			notificationManager.createNotificationChannel(notificationChannel);
			notificationBuilder = new NotificationCompat.Builder(this);
			notificationBuilder.setChannelId(CHANNEL_ONE_ID)
					.setContentTitle(StringResources.getInstance().getString(171))
					.setContentIntent(pendingIntent)
					.setContentText(contentStr)
					.setAutoCancel(false)
					.setOngoing(true)
					.setSmallIcon(R.drawable.r13added_bourbons)
					.build();
			notification = notificationBuilder.build();
		} else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setContentTitle(StringResources.getInstance().getString(171))
					.setContentIntent(pendingIntent)
					.setContentText(contentStr)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(false)
					.setOngoing(true)
					.setSmallIcon(R.drawable.r13added_bourbons);
			notification = builder.build();
		}
		return notification;
	}

	/**
	 * 停止通知栏 Notifi
	 */
	private void stopNotification() {
		// Before Android O, the posted notification is cancelled by notificationId. From O,
		// stopForeground(true) leaves the foreground state and removes the notification in one
		// call.
		if (notificationManager != null) {
			isForeground = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				stopForeground(true);
			} else {
				notificationManager.cancel(notificationId);
			}
		}
	}

	/**
	 * 发送消息给绑定的客户端
	 *
	 * @param movieInfo
	 * @param what 消息类型
	 */
	private void sendMessage(FileMovieInfo movieInfo, int what) {
		// Updates are delivered only to the client registered through a what-2 message. If the
		// client's process is gone, send throws RemoteException, which is only printed. The codes
		// used in this file include 16 for throttled progress snapshots, 5 after a completed
		// record is saved, and 6, 7, 8, 9, 17, 769 and 1793 for the state changes in the action
		// and listener branches.
		if (clientMessenger == null)
			return;
		Message msg = new Message();
		msg.what = what;
		msg.obj = movieInfo;
		try {
			clientMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广播
	 *
	 * @param action
	 * @param object
	 */
	private void broadcastAction(String action, Serializable object) {
		// The payload travels under the extra "obj". The string messages and ids sent here are
		// Serializable Strings.
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("obj", object);
		this.sendBroadcast(intent);
	}

	@SuppressLint("WrongConstant")
	@Override // 开始服务
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Every start command first rebuilds the notification and, from Android O, calls
		// startForeground. This happens before any action is handled, including
		// CLOSE_NOTIFICATION_ACTION.
		showNotification();

		if (intent != null && intent.getAction() != null) {
			// Read for every action. The NEW_TASK, STOP_OR_START and DELETE branches dereference
			// it without a null check, so callers of those actions must supply it.
			final FileMovieInfo movieInfo = (FileMovieInfo) intent.getSerializableExtra("FileMovieInfo");

			if (intent.getAction().equals(NEW_TASK_ACTION)) {
				// A task needs a non-empty movieId, name and path. Otherwise an MSG_ACTION
				// broadcast carries the error text and nothing is queued.
				if (TextUtils.isEmpty(movieInfo.movieId) || TextUtils.isEmpty(movieInfo.name) || TextUtils.isEmpty(movieInfo.path)) {
					broadcastAction(MSG_ACTION, "无效下载地址");
				} else {
					addTask(movieInfo);
					SharedPrefs.put(App.getContext(), "is_first_download", true);
				}
			} else if (intent.getAction().equals(STOP_OR_START_ACTION)) {
				// Toggles a single task. If the request carries a different url, the stored task
				// takes it and is saved before its status changes.
				FileMovieInfo task = downloadTasks.get(movieInfo.movieId);
				if (task != null && task.url != null && !task.url.equals(movieInfo.url)) {
					task.url = movieInfo.url;
					DownloadService.getInstance().update(task);
				}
				if (task != null) {
					// A running task (2) is stopped and parked at 300, and the start pass that
					// follows lets the next waiting task take its place.
					if (task.status == 2) {
						downloader.stop(task.movieId);
						task.status = 300;
						if (downloadTasks.size() != 0) {
							startPendingDownloads();
						}
					} else if (task.status == 1) {
						task.status = 300;
						sendMessage(task, 7);
					} else {
						if (downloader.isIdle())
							task.status = 1;
						else
							task.status = 1;
						// Any other status, such as 300 or 500, returns to 1, and the start pass
						// that follows may start this task at once.
						sendMessage(task, 6);

						if (downloadTasks.size() != 0) {
							startPendingDownloads();
						}
					}
					DownloadService.getInstance().update(task);
				} else {
					// An id the service does not know is added parked at 300. The start pass
					// therefore does not start it, because only status 1 is started.
					movieInfo.status = 300;
					downloadTasks.put(movieInfo.movieId, movieInfo);
					if (downloadTasks.size() != 0) {
						startPendingDownloads();
					}
				}
			}  else if (intent.getAction().equals(STOP_OR_START_TRY_ACTION)) {
				// Only replaces the url of a queued task and saves it; the status is left
				// unchanged. For an unknown id, the null task throws inside the try and the
				// request is silently dropped.
				try {
					FileMovieInfo requested = (FileMovieInfo) intent.getSerializableExtra("FileMovieInfo");
					if (requested != null && requested.url != null ) {
						FileMovieInfo task = downloadTasks.get(requested.movieId);
						task.url = requested.url;
						DownloadService.getInstance().update(task);
					}
				} catch (Exception e) {

				}

			}  else if (intent.getAction().equals(ALL_STOP_ACTION)) {
				// With downloadType "500", every task not at 300 moves to 500 and is reported with
				// message 8. Any other value parks every task at 300. Either way each task's
				// download is stopped and saved, and one 1793 message follows.
				String downloadType = intent.getStringExtra("downloadType");
				// 暂停本地未缓存完成的视频
				LinkedHashMap<String, FileMovieInfo> tmpTasks = new LinkedHashMap<>();
				tmpTasks.putAll(downloadTasks);
				for (FileMovieInfo fileMovieInfo : tmpTasks.values()) {
					if (downloadType.equals("500")) {
						if (fileMovieInfo.status != 300) {
							fileMovieInfo.status = 500;
							sendMessage(fileMovieInfo, 8);
						}
					} else {
						fileMovieInfo.status = 300;
					}
					downloader.stop(fileMovieInfo.movieId);
					DownloadService.getInstance().update(fileMovieInfo);
				}
				sendMessage(null, 1793);
				downloadTasks.putAll(tmpTasks);
			} else if (intent.getAction().equals(ALL_START_ACTION)) {
				// With "500", tasks at 500 or 800 return to 1 and are reported with message 8,
				// without a save here. With other values, tasks at neither 2 nor 300 return to 1,
				// are saved and are reported with message 6. A null downloadType does nothing.
				String downloadType = intent.getStringExtra("downloadType");
				LinkedHashMap<String, FileMovieInfo> tmpTasks = new LinkedHashMap<>();
				if (downloadType != null && downloadTasks != null) {
					tmpTasks.putAll(downloadTasks);
					for (FileMovieInfo fileMovieInfo : tmpTasks.values()) {
						if (downloadType.equals("500")) {
							if (fileMovieInfo.status == 500 || fileMovieInfo.status == 800) {
								fileMovieInfo.status = 1;
								sendMessage(fileMovieInfo, 8);
							}
						} else {
							if (fileMovieInfo.status != 2 && fileMovieInfo.status != 300) {
								fileMovieInfo.status = 1;
								DownloadService.getInstance().update(fileMovieInfo);
								sendMessage(fileMovieInfo, 6);
							}
						}
					}
					downloadTasks.putAll(tmpTasks);
					if (downloadTasks.size() != 0) {
						startPendingDownloads();
					}
				}
			} else if (intent.getAction().equals(ALL_START2_ACTION)) {
				// Same as ALL_START_ACTION for "500". For other values, every task not at 2
				// returns to 1, including parked ones at 300. No per-task message is sent; one 769
				// message follows instead.
				String downloadType = intent.getStringExtra("downloadType");
				LinkedHashMap<String, FileMovieInfo> tmpTasks = new LinkedHashMap<>();
				if (downloadType != null && downloadTasks != null) {
					tmpTasks.putAll(downloadTasks);
					for (FileMovieInfo fileMovieInfo : tmpTasks.values()) {
						if (downloadType.equals("500")) {
							if (fileMovieInfo.status == 500 || fileMovieInfo.status == 800) {
								fileMovieInfo.status = 1;
								sendMessage(fileMovieInfo, 8);
							}
						}  else {
							if (fileMovieInfo.status != 2) {
								fileMovieInfo.status = 1;
								DownloadService.getInstance().update(fileMovieInfo);
							}
						}
					}
					sendMessage(null, 769);
					downloadTasks.putAll(tmpTasks);
					if (downloadTasks.size() != 0) {
						startPendingDownloads();
					}
				}
			} else if (intent.getAction().equals(DELETE_ACTION)) {
				// The entry is removed on the calling thread first, so listener callbacks that
				// arrive later for this id find no task and return early.
				downloadTasks.remove(movieInfo.movieId);
				ThreadUtils.runInBackground(new Runnable() {
					@Override
					public void run() {
						// Stops the task's download on a background thread.
						downloader.stop(movieInfo.movieId);
						DownloadService.getInstance().refresh();
					}
				});

			} else if (intent.getAction().equals(DELETE_LIST_ACTION)) {
				// The list arrives under "FileMovieInfos". The ids leave the queue at once, while
				// the DataHolder cleanup and the stop calls run in the background. The refresh
				// below may therefore run before those stops finish.
				final List<FileMovieInfo> fileInfos = (List<FileMovieInfo>) intent.getSerializableExtra("FileMovieInfos");

				for (int i = 0; i < fileInfos.size(); i++) {
					downloadTasks.remove(fileInfos.get(i).movieId);
				}
				ThreadUtils.runInBackground(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < fileInfos.size(); i++) {
							FileMovieInfo fileInfo = fileInfos.get(i);
							DataHolder.getInstance().removeTaskDownMap(fileInfo.movieId);
							downloader.stop(fileInfo.movieId);
						}
					}
				});
				DownloadService.getInstance().refresh();
			} else if (intent.getAction().equals(BEGIN_ACTION)) {
				// Starts whatever is waiting and does nothing else.
				startPendingDownloads();
			} else if (intent.getAction().equals(NOT_WORK_ACTION)) {
				// Every task not at 300 moves to 800, and every download is stopped and saved.
				// Message 9 and a NOT_WORK_ACTION broadcast follow. ALL_START_ACTION with "500"
				// later turns 800 back into 1.
				LinkedHashMap<String, FileMovieInfo> tmpTasks = new LinkedHashMap<>();
				tmpTasks.putAll(downloadTasks);
				for (FileMovieInfo fileMovieInfo : tmpTasks.values()) {
					if (fileMovieInfo.status != 300) {
						fileMovieInfo.status = 800;
					}
					downloader.stop(fileMovieInfo.movieId);
					DownloadService.getInstance().update(fileMovieInfo);
				}
				downloadTasks.putAll(tmpTasks);
				sendMessage(null, 9);
				broadcastAction(NOT_WORK_ACTION, "当前无可用网络连接");
			} else if (intent.getAction().equals(ALL_PAUSE_ACTION)) {
				// Running and other unparked tasks fall back to 1 and are stopped. No start pass
				// follows, so they wait for the next action that starts downloads.
				LinkedHashMap<String, FileMovieInfo> tmpTasks = new LinkedHashMap<>();
				tmpTasks.putAll(downloadTasks);
				for (FileMovieInfo fileMovieInfo : tmpTasks.values()) {
					if (fileMovieInfo.status != 300)
						fileMovieInfo.status = 1;
					downloader.stop(fileMovieInfo.movieId);
					DownloadService.getInstance().update(fileMovieInfo);
				}
				downloadTasks.putAll(tmpTasks);
			} else if (intent.getAction().equals(SHOW_NOTIFICATION_ACTION)) {
				// The notification was already rebuilt at the top of this method, so this rebuilds
				// and recounts it a second time.
				showNotification();
			} else if (intent.getAction().equals(CLOSE_NOTIFICATION_ACTION)) {
				// stopSelf leads to onDestroy, which resets running tasks and removes the
				// notification.
				stopSelf();
			}
		}

		// After any action, an empty queue ends the service, including a restart delivered with a
		// null intent.
		if (downloadTasks == null || downloadTasks.size() < 1) {
			stopSelf();
		}

		// Service's default return value asks the system to restart the service after it is
		// killed. Such a restart can arrive with a null intent, which the null check above
		// handles.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 显示Notification
	 */
	private void showNotification() {
		// isForeground is set before buildNotification so the pending count is recalculated.
		// Before Android O, notificationManager is assigned inside buildNotification, so the build
		// must run before notify.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			isForeground = true;
			startForeground(notificationId, buildNotification());
		} else {
			isForeground = true;
			Notification notification = buildNotification();
			notificationManager.notify(notificationId, notification);
		}
	}

	/**
	 * 加入下载队列
	 *
	 * @param fileMovieInfo
	 */
	private void addTask(FileMovieInfo fileMovieInfo) {
		// Status 0 becomes 1 (waiting); any other status is kept. A task added at 300, for
		// example, is queued but not started. An existing entry with the same movieId is replaced.
		if (fileMovieInfo != null) {
			if (fileMovieInfo.status == 0) {
				fileMovieInfo.status = 1;
			}
			downloadTasks.put(fileMovieInfo.movieId, fileMovieInfo);
			DownloadService.getInstance().update(fileMovieInfo);
			startPendingDownloads();
		} else {
			stopSelf();
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onDestroy() {
		// Running tasks (2) are saved back as waiting (1), so a later onCreate reloads them as
		// startable. Setting destroyed ends the scheduleCheck chain.
		super.onDestroy();
		// 正在下载的任务重置为等待
		LinkedHashMap<String, FileMovieInfo> tmpTasks = new LinkedHashMap<>();
		tmpTasks.putAll(downloadTasks);
		if (tmpTasks.size() > 0) {
			for (FileMovieInfo fileMovieInfo : tmpTasks.values()) {
				if (fileMovieInfo.status == 2) {
					fileMovieInfo.status = 1;
					DownloadService.getInstance().update(fileMovieInfo);
				}
			}
		}
		stopNotification();
		destroyed = true;
	}

	/**
	 * 下载器StartPendingDownloads
	 */
	private void startPendingDownloads() {
		// An empty queue stops the service instead of starting anything.
		if (downloadTasks == null || downloadTasks.size() < 1) {
			stopSelf();
			return;
		}
		LinkedHashMap<String, FileMovieInfo> tmpTasks = new LinkedHashMap<>();
		tmpTasks.putAll(downloadTasks);
		for (FileMovieInfo fileMovieInfo : tmpTasks.values()) {
			// Only waiting tasks (1) are started, and each moves to 2 once downloader.start has
			// been called. If canStart refuses, a matching running job is stopped and the task
			// stays at 1.
			if (fileMovieInfo.status == 1) {
				if(downloader.canStart(fileMovieInfo.movieId)){
					// Each download is started with the task's id, url, download file path and the
					// shared listener, which reports back through onStatus and onProgress.
					downloader.start(fileMovieInfo.movieId, fileMovieInfo.url, fileMovieInfo.getDownloadFilePath(), downloadListener);
					fileMovieInfo.status = 2;
					DownloadService.getInstance().update(fileMovieInfo);
					// The poster is requested when the download starts. downloadPoster skips the
					// request if the image file already exists.
					downloadPoster(fileMovieInfo);
				} else {
					if (downloader.isRunning(fileMovieInfo.movieId))
						downloader.stop(fileMovieInfo.movieId);
				}
			}
		}
		// Writes the copied entries back; see the note on the ALL_STOP_ACTION copy.
		downloadTasks.putAll(tmpTasks);
	}

	private DownloadTask.DownloadListener downloadListener = new DownloadTask.DownloadListener() {
		@Override
		public void onStatus(String movieId, int status, String message) {
			// Callbacks for ids no longer in the queue, for example after a delete, are ignored.
			FileMovieInfo fileMovieInfo = downloadTasks.get(movieId);
			if (fileMovieInfo == null) {
				return;
			}
			if (status == 0) {
				// A path ending in ".ts.octmp" is finished without any size check. It is reported,
				// moved to its completed path and removed from the queue. The return skips the two
				// refresh calls at the end, although saveFinishedRecord refreshes both.
				if (fileMovieInfo.getDownloadFilePath().endsWith(".ts.octmp")) {
					fileMovieInfo.status = 8;
					// 结束回报
					reportSuccess(fileMovieInfo);
					// 移到缓存区
					moveToCache(fileMovieInfo);
					// 移除这个任务
					DataHolder.getInstance().removeTaskDownMap(movieId);
					broadcastAction(DOWNLOAD_END_ACTION, movieId);
					downloadTasks.remove(movieId);
					//下一个下载
					startPendingDownloads();
					// The counter and the notification change only in foreground mode. Outside it
					// the service is not stopped here even when the queue is empty.
					if (isForeground) {
						finishedCount++;
						showNotification();
						if (downloadTasks.size() == 0) {
							stopSelf();
						}
					}
					return;
				} else {
					// Otherwise completion needs non-zero total and loaded sizes that are equal.
					// Both cases that fail this test park the task at 300 and start the next one.
					if (fileMovieInfo.totalSize != 0 && fileMovieInfo.loadingLength != 0) {
						if (fileMovieInfo.totalSize == fileMovieInfo.loadingLength) {
							File tempFile = new File(fileMovieInfo.getDownloadFilePath());
							long fileLen = tempFile.length();

							// The file on disk must also match. With totalSize 1000 and
							// loadingLength 1000, a 1000-byte file finishes, while a 900-byte file
							// goes to the else branch and is parked at 300.
							if (fileMovieInfo.totalSize == fileLen && fileLen == fileMovieInfo.loadingLength) {
								fileMovieInfo.status = 8;
								downloadPoster(fileMovieInfo);
								if (tempFile.exists()) {
									// A file under 50 bytes is not accepted. Its status 8 is
									// overwritten with 1 and saved, and the start pass can start
									// it again right away. For example, a matched 30-byte download
									// is retried.
									if (fileMovieInfo.loadingLength < 50) {
										fileMovieInfo.status = 1;
										DownloadService.getInstance().update(fileMovieInfo);
										startPendingDownloads();
										return;
									} // 结束回报
									reportSuccess(fileMovieInfo);
									// 移到缓存区
									moveToCache(fileMovieInfo);
								}
								DataHolder.getInstance().removeTaskDownMap(movieId);
								broadcastAction(DOWNLOAD_END_ACTION, movieId);
								downloadTasks.remove(movieId);
								//下一个下载
								startPendingDownloads();
								if (isForeground) {
									finishedCount++;
									showNotification();
									if (downloadTasks.size() == 0) {
										stopSelf();
									}
								}
							} else {
								fileMovieInfo.status = 300;
								// 更改服务下载状态
								// 下一个下载
								DownloadService.getInstance().update(fileMovieInfo);
								startPendingDownloads();
								return;
							}
						} else {
							fileMovieInfo.status = 300;
							// 更改服务下载状态
							// 下一个下载
							DownloadService.getInstance().update(fileMovieInfo);
							startPendingDownloads();
						}
					} else {    //下载缓存为0
						fileMovieInfo.status = 300;
						// 更改服务下载状态
						// 下一个下载
						DownloadService.getInstance().update(fileMovieInfo);
						startPendingDownloads();
					}
				}
			} else if (status == 2) {
				// Callback status 2 maps to task status 500 and message 8, with no analytics
				// event.
				fileMovieInfo.status = 500;
				DownloadService.getInstance().update(fileMovieInfo);
				sendMessage(fileMovieInfo, 8);
			} else if (status == 3) {
				fileMovieInfo.status = 500;
				DownloadService.getInstance().update(fileMovieInfo);
				sendMessage(fileMovieInfo, 8);
				// Ids containing "@@" are treated as episodes. The list id and title come from the
				// first matching episode row, or stay empty if none is found, and the event uses
				// code 14 instead of 13.
				if (fileMovieInfo.movieId.contains("@@")) {
					List<DownloadItem3> TVes = CollectionManager.getInstance().queryEpisodes(fileMovieInfo.movieId);
					String list_id = "";
					String listTitle = "";
					if (TVes != null && TVes.size() > 0) {
						DownloadItem3 episode = TVes.get(0);
						list_id = CollectionManager.getInstance().resolveListId(episode.getList_id());
						listTitle = episode.listTitle;
					}
					Analytics.sendDownloadEvent("" + fileMovieInfo.movieId, "下载异常：" + message, FileUtils.formatSize(App.getContext(), fileMovieInfo.totalSize),
							fileMovieInfo.isAudio ? 1 : 2, fileMovieInfo.videoType,
							0, 14, list_id, listTitle);
				} else {
					Analytics.sendDownloadEvent("" + fileMovieInfo.movieId, "下载异常：" + message, FileUtils.formatSize(App.getContext(), fileMovieInfo.totalSize),
							fileMovieInfo.isAudio ? 1 : 2, fileMovieInfo.videoType,
							0, 13, "", "");
				}
			} else if (status == 4) {
				// Callback status 4 maps to task status 16 and message 17, and sends the same
				// error event as status 3.
				fileMovieInfo.status = 16;
				DownloadService.getInstance().update(fileMovieInfo);
				sendMessage(fileMovieInfo, 17);
				if (fileMovieInfo.movieId.contains("@@")) {
					List<DownloadItem3> TVes = CollectionManager.getInstance().queryEpisodes(fileMovieInfo.movieId);
					String list_id = "";
					String listTitle = "";
					if (TVes != null && TVes.size() > 0) {
						DownloadItem3 episode = TVes.get(0);
						list_id = CollectionManager.getInstance().resolveListId(episode.getList_id());
						listTitle = episode.listTitle;
					}
					Analytics.sendDownloadEvent("" + fileMovieInfo.movieId, "下载异常：" + message, FileUtils.formatSize(App.getContext(), fileMovieInfo.totalSize),
							fileMovieInfo.isAudio ? 1 : 2, fileMovieInfo.videoType,
							0, 14, list_id, listTitle);
				} else {
					Analytics.sendDownloadEvent("" + fileMovieInfo.movieId, "下载异常：" + message, FileUtils.formatSize(App.getContext(), fileMovieInfo.totalSize),
							fileMovieInfo.isAudio ? 1 : 2, fileMovieInfo.videoType,
							0, 13, "", "");
				}
			} else if (status == 1) {
				// Callback status 1 returns the task to waiting and sends message 7.
				fileMovieInfo.status = 1;
				DownloadService.getInstance().update(fileMovieInfo);
				sendMessage(fileMovieInfo, 7);
			}
			// Runs after every handled status except the status-0 branches that return early.
			DownloadService.getInstance().refresh();
			CollectionManager.getInstance().refresh();
		}

		@Override
		public void onProgress(String movieId, long fileSize, long downLoadLen, long speed) {
			FileMovieInfo downloadFileMovieInfo = downloadTasks.get(movieId);
			if (downloadFileMovieInfo == null) {
				return;
			}
			downloadFileMovieInfo.totalSize = fileSize;
			downloadFileMovieInfo.loadingLength = downLoadLen;
			// speed adds up each callback's value until the next report and is then reset to 0.
			downloadFileMovieInfo.speed += speed;
			// For example, 250 of 1000 bytes gives 25. With fileSize 0, the float division gives
			// Infinity (or NaN for 0/0), which the int cast turns into Integer.MAX_VALUE (or 0).
			downloadFileMovieInfo.progress =  (int)((float)downLoadLen / (float)downloadFileMovieInfo.totalSize * 100);
			long currentTime = new Date().getTime();
			// The first callback only records the time, and the speed it reported is discarded.
			if (downloadFileMovieInfo.currentTime == 0) {
				downloadFileMovieInfo.currentTime = currentTime;
				downloadFileMovieInfo.speed = 0;
			} else {
				// At most one report per task is sent per second. For callbacks at 0, 400, 900 and
				// 1300 ms, the first records the time and the report at 1300 carries the speeds
				// summed from 400, 900 and 1300.
				if (currentTime - downloadFileMovieInfo.currentTime > 1000) {
					Log.e("downloadingtag", "movieId===" + movieId + "==========speed " + downloadFileMovieInfo.speed + "    FileMovieInfo.progress "+ downloadFileMovieInfo.progress +"    FileMovieInfo.downedLen " + downloadFileMovieInfo.loadingLength);
					{
						// The client and the background database write receive a separate copy,
						// not the live queue entry. The copy leaves out posterUrl, type and
						// videoType.
						final FileMovieInfo fileInfo = new FileMovieInfo();
						fileInfo.speed = downloadFileMovieInfo.speed;
						fileInfo.totalSize = downloadFileMovieInfo.totalSize;
						fileInfo.loadingLength = downloadFileMovieInfo.loadingLength;
						fileInfo.progress = downloadFileMovieInfo.progress;
						fileInfo.status = downloadFileMovieInfo.status;
						fileInfo.url = downloadFileMovieInfo.url;
						fileInfo.movieId = downloadFileMovieInfo.movieId;
						fileInfo.name = downloadFileMovieInfo.name;
						fileInfo.path = downloadFileMovieInfo.path;
						updateRecordProgress(fileInfo);
						sendMessage(fileInfo, 16);
					}
					downloadFileMovieInfo.currentTime = currentTime;
					downloadFileMovieInfo.speed = 0;
				}
			}
		}

		// Runs in the background and updates only a movie-table row matched by movie_id, so
		// episode rows get no progress here.
		public void updateRecordProgress(final FileMovieInfo movieInfo) {
			ThreadUtils.runInBackground(new Runnable() {
				@Override
				public void run() {
					ArrayList<DownloadMovie> queryMovies = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class).whereIn("movie_id", movieInfo.movieId));
					if (queryMovies != null && queryMovies.size() > 0) {
						DownloadMovie downLoadModel = queryMovies.get(0);
						downLoadModel.setProgress(movieInfo.progress);
						downLoadModel.setLoadingLength(movieInfo.loadingLength);
						downLoadModel.setTotalSize(movieInfo.totalSize);
						LiteOrmHelper.getInstance().update(downLoadModel, ConflictAlgorithm.Replace);
					}
				}
			});
		}
	};

	private void downloadPoster(FileMovieInfo fileInfo) {
		// Skips tasks without a path or id, and skips the request when hqdefault.jpg already
		// exists in the task folder. The image is fetched on the io scheduler, and the callbacks
		// on the main thread only log.
		if(fileInfo.path.isEmpty() || fileInfo.movieId.isEmpty())
			return;
		File file = new File(fileInfo.path + "/hqdefault.jpg");
		if(!file.exists())
			AppRepository.getInstance().saveImageToLocal(fileInfo.posterUrl, fileInfo.path)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new  Subscriber<File>(){
					private void logPosterSaved(File file) {
						if(file != null)
							LogUtil.log("=========onNext===>down image ok=>" + file.getName());
					}

					@Override
					public void onNext(File file) {
						logPosterSaved(file);
					}

					@Override
					public void onCompleted() {
						LogUtil.log("=========complate===>down image ok");
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.log("=========onError===>down image error" + e.getMessage());
					}

				});
	}

	private void moveToCache(FileMovieInfo fileInfo) {
		// The topic subscription is attempted on each completion until a successful subscription
		// stores D_MV_SUCCESS_TOPIC as true.
		if ((Boolean) SharedPrefs.get(AppContextHolder.getContext(), "D_MV_SUCCESS_TOPIC", false) != true)
			subscribeTopic("behavm_dlmsucc");
		LogUtil.log("Other 保存完成时，下载进度过滤   " + fileInfo.progress);
		File file = new File(fileInfo.getDownloadFilePath());
		// 名称过滤非法字符
		fileInfo.name = Pattern.compile("[\\\\/:\\*\\?\\\"\\$<>\\|\\#]").matcher(fileInfo.name).replaceAll("");
		file.renameTo(new File(fileInfo.getCompletedFilePath()));
		// 保存数据库
		saveFinishedRecord(fileInfo, fileInfo.getCompletedFilePath());
	}

	private void subscribeTopic(String topic) {
		// Returns early only for an empty, non-null topic. The preference is set only when the
		// subscription succeeds, so a failure is retried on a later completion.
		if(topic != null && topic.isEmpty())
			return;
		FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener< Void>() {
			@Override
			public void onComplete(@NonNull Task< Void> task) {
				if(!task.isSuccessful()){
				}else{
					SharedPrefs.put(AppContextHolder.getContext(), "D_MV_SUCCESS_TOPIC", true);
				}
				Log.d("subscription_theme", "D_MV_SUCCESS_TOPIC"  );
			}
		});
	}

	/**
	 * 记录完成时数据库数据
	 */
	private void saveFinishedRecord(final FileMovieInfo fileInfo, String name) {
		LiteOrm liteOrm = LiteOrmHelper.getInstance();
		// The same id is looked up in the movie table by movie_id and in the episode table by
		// tv_id. Each matching row is marked type 6 (which buildNotification and onCreate skip),
		// takes the task's current status and is marked read.
		ArrayList<DownloadMovie> queryMovies = liteOrm.query(QueryBuilder.create(DownloadMovie.class).whereIn("movie_id", fileInfo.movieId));
		if (queryMovies != null && queryMovies.size() > 0) {
			DownloadMovie downLoadModel = queryMovies.get(0);
			downLoadModel.type = 6;
			downLoadModel.downStatus = fileInfo.status;
			downLoadModel.setRead(true);
			// Only tasks with type 4 store the completed path as the row's address.
			if (fileInfo.type == 4)
				downLoadModel.setAddress(name);
			liteOrm.update(downLoadModel, ConflictAlgorithm.Replace);
			Analytics.sendDownloadFinishedEvent();
		}
		ArrayList<DownloadItem3> queryEpisodes = liteOrm.query(QueryBuilder.create(DownloadItem3.class).whereIn("tv_id", fileInfo.movieId));
		if (queryEpisodes != null && queryEpisodes.size() > 0) {
			DownloadItem3 downLoadModel = queryEpisodes.get(0);
			downLoadModel.type = 6;
			downLoadModel.downStatus = fileInfo.status;
			downLoadModel.setRead(true);
			if (fileInfo.type == 4)
				downLoadModel.setAddress(name);
			liteOrm.update(downLoadModel, ConflictAlgorithm.Replace);
			Analytics.sendDownloadFinishedEvent();
		}
		// Message 5 and the two refreshes are sent even when neither table had a matching row.
		sendMessage(fileInfo, 5);
		DownloadService.getInstance().refresh();
		CollectionManager.getInstance().refresh();
	}

	private void reportSuccess(FileMovieInfo fileInfo) {
		// Episode ids ("@@") are reported through getEpisodeId with code 14 plus list id and
		// title. Movies use the raw id with code 13 and empty list fields. The audio flag is sent
		// as 1 for audio and 2 otherwise.
		if (fileInfo.movieId.contains("@@")) {
			List<DownloadItem3> TVes = CollectionManager.getInstance().queryEpisodes(fileInfo.movieId);
			String list_id = "";
			String listTitle = "";
			if (TVes != null && TVes.size() > 0) {
				DownloadItem3 episode = TVes.get(0);
				list_id = CollectionManager.getInstance().resolveListId(episode.getList_id());
				listTitle = episode.listTitle;
			}
			Analytics.sendDownloadEvent("" + CollectionManager.getInstance().getEpisodeId(fileInfo.movieId), "success",
					FileUtils.formatSize(App.getContext(), fileInfo.totalSize),
					fileInfo.isAudio ? 1 : 2, fileInfo.videoType,
					0, 14, list_id, listTitle);
		} else {
			Analytics.sendDownloadEvent("" + fileInfo.movieId, "success", FileUtils.formatSize(App.getContext(), fileInfo.totalSize),
					fileInfo.isAudio ? 1 : 2, fileInfo.videoType,
					0, 13, "", "");
		}
	}

}
