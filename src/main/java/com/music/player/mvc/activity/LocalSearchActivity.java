/*
 * Searches the download records by file name and lets the user play, open or delete a match. Each
 * onResume calls loadLocalFiles, which picks one of three paths. It starts a background scan
 * through DownloadManager2, shows the loading state while a scan is flagged as running but not
 * finished, or queries DownloadRepository off the main thread. The query result goes to showFiles
 * on the main thread. showFiles fills allList, localList, sqliteList and mediaList, then reapplies
 * the current keyword, so displayedList (the adapter's list) matches the query. Scan progress is
 * kept in the preference flags DOWNLOAD_SaoMiaoKU_Scaning and DOWNLOAD_SaoMiaoKU_Finish, so it
 * outlives this instance.
 */
package com.music.player.mvc.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.ui.adapter.DownloadAdapter;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.mvc.helper.TaskController;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.ui.activity.SearchActivity;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.ui.widget.SimpleTextWatcher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's child-click listener, so row taps arrive in onItemChildClick with
 * positions that index displayedList.
 */
public class LocalSearchActivity extends BaseInitialActivity implements View.OnClickListener, DownloadAdapter.ItemChildClickListener {
	private ClearEditText searchEditText;
	private TextView cancelText;
	private TextView resultCountText;
	private TextView emptyText;
	private RecyclerView resultList;
	private LinearLayout searchContainer;
	private LinearLayout searchButtonLayout;

	private DownloadAdapter fileAdapter;
	/**
	 * Guards scanLocalFiles within this instance; it is set when a scan starts and reset only when
	 * the scan call throws, so a finished scan is never started again by the same instance.
	 */
	private boolean scanning = false;
	/**
	 * Passed as SongInfo.source and as the first Analytics.logAction argument; nothing here
	 * changes it.
	 */
	private int sourceType = 1;

	/**
	 * The list given to the adapter in initRecyclerView; it is cleared and refilled in place
	 * rather than reassigned, each time followed by notifyDataSetChanged.
	 */
	private List<DownloadItem> displayedList = new ArrayList<>();
	/**
	 * Scratch buffer for filterByKeyword's matches before they are copied into displayedList.
	 */
	private List<DownloadItem> matchedList = new ArrayList<>();
	/**
	 * The unfiltered records from the last showFiles; every filter starts from this list, so
	 * widening a query brings items back.
	 */
	private List<DownloadItem> allList = new ArrayList<>();
	private List<DownloadItem> localList = new ArrayList<>();
	private List<DownloadItem> sqliteList = new ArrayList<>();
	/**
	 * Play queue passed to the player; built by buildGroups from localList, never from allList
	 * directly.
	 */
	private List<DownloadItem> mediaList = new ArrayList<>();

	private TaskController playHelper;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n21border_overlay);
		playHelper = new TaskController(this, this);
		loadingDialog = new LoadingDialog(context);
		initViews();
		// Creates fileAdapter, which the text watcher installed by initViews uses in
		// filterByKeyword, so this must run before any text change reaches the watcher.
		initRecyclerView();
		focusSearchInput();
	}

	@Override
	protected void updateTexts() {
		// Sets a plain hint, while initViews sets a formatted one; whichever of the two runs last
		// decides the hint shown.
		searchEditText.setHint(StringResources.getInstance().getString(105));
		cancelText.setText(StringResources.getInstance().getString(589));
		emptyText.setText(AppContextHolder.getString(R.string.text_empty));
	}

	private void focusSearchInput() {
		searchEditText.requestFocus();
		// The keyboard is requested 500 ms later on the main thread's Handler, after onCreate has
		// returned and the layout is on screen.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEditText, 0);
			}
		}, 500L);
	}

	private void initViews() {
		searchContainer = findViewById(R.id.ifyr);
		searchEditText = findViewById(R.id.ihyf);
		cancelText = findViewById(R.id.iaju);
		searchButtonLayout = findViewById(R.id.iana);
		resultCountText = findViewById(R.id.ionz);
		resultList = findViewById(R.id.ifhh);
		emptyText = findViewById(R.id.ibka);
		searchButtonLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		String searchHint = StringResources.getInstance().getString(122);
		// Either flag selects string 149 for the hint; for example, DOWNLOAD_MODE false with
		// PRIORITY_SWITCH_STATUS true still picks 149, and only both false picks 52.
		boolean isDownloadMode = PrefUtil.getBoolean(this, "DOWNLOAD_MODE", false);
		boolean isPrioritySwitch = (Boolean) SharedPrefs.get(this, "PRIORITY_SWITCH_STATUS", false);
		String mode = (isDownloadMode || isPrioritySwitch)
				? StringResources.getInstance().getString(149)
				: StringResources.getInstance().getString(52);
		String hint = String.format(searchHint, mode);
		searchEditText.setHint(hint);

		searchEditText.setOnCancelClickListener(new ClearEditText.CancelClickListener() {
			@Override
			public void onCancelClick() {
				// Setting empty text fires afterTextChanged with "", which restores the full list
				// and hides the search button.
				searchEditText.setText("");
			}
		});
		searchEditText.setListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit refilters from allList, so there is no debounce and each keystroke
				// rebuilds displayedList.
				filterByKeyword(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	/**
	 * Matching is a case-insensitive substring test of the trimmed keyword against fileName; for
	 * example, " Love " keeps "Lovely Day.mp3" and "love.m4a". A blank or whitespace-only keyword
	 * leaves displayedList equal to allList.
	 */
	private void filterByKeyword(String keyword) {
		displayedList.clear();
		displayedList.addAll(allList);

		if (TextUtils.isEmpty(keyword.trim())) {
			searchButtonLayout.setVisibility(View.GONE);
			fileAdapter.notifyDataSetChanged();
			return;
		}

		searchButtonLayout.setVisibility(View.VISIBLE);
		// The count text gets the keyword untrimmed, unlike the match test below.
		String countText = String.format(StringResources.getInstance().getString(571), keyword);
		resultCountText.setText(countText);

		matchedList.clear();
		for (DownloadItem item : displayedList) {
			if (item.fileName.toLowerCase().contains(keyword.trim().toLowerCase())) {
				matchedList.add(item);
			}
		}

		displayedList.clear();
		displayedList.addAll(matchedList);
		fileAdapter.notifyDataSetChanged();
	}

	private void initRecyclerView() {
		// Making the list non-focusable keeps the focus requested in focusSearchInput on the
		// search field.
		resultList.setFocusableInTouchMode(false);
		resultList.setFocusable(false);
		resultList.setLayoutManager(new LinearLayoutManager(context));
		fileAdapter = new DownloadAdapter(context, displayedList, this);
		resultList.setAdapter(fileAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes a dialog left open by playItem before the list is reloaded.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Runs on every resume, so returning from the player or the search screen reloads the
		// records.
		loadLocalFiles();
	}

	public void loadLocalFiles() {
		// Without storage permission nothing is loaded. The callback passed to requestPermission
		// scans only when LOCAL_OR_SQLITE is false, and PermissionChecker is asked with request
		// code 2.
		if (!PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(new PermissionCallback() {
				public void onSucceed(int code) {
					if (!PrefUtil.getBoolean(LocalSearchActivity.this.context, "LOCAL_OR_SQLITE", false)) {
						scanLocalFiles();
					}
				}
			});
			PermissionChecker.requestPermission(this, 2, new PermissionChecker.PermissionCallback() {
				public void onPermissionGranted(int resultCode) {
				}
			});
			return;
		}

		if (!PrefUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", false)) {
			scanLocalFiles();
		} else {
			// Scan flagged but not finished: only the loading state is shown; this method does not
			// wait or retry.
			if (!PrefUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", false)) {
				showLoading();
			} else {
				ThreadUtils.runInBackground(new Runnable() {
					public void run() {
						// The database query runs in the background; its result is posted to the
						// main thread because showFiles changes views.
						final List downloads = DownloadRepository.queryAllDownloads();
						ThreadUtils.runOnMain(new Runnable() {
							public void run() {
								showFiles(downloads);
								hideLoading();
							}
						});
					}
				});
			}
		}
	}

	private void showFiles(List<DownloadItem> files) {
		// All four lists are cleared first, so repeated resumes do not duplicate entries.
		allList.clear();
		localList.clear();
		sqliteList.clear();
		mediaList.clear();

		// With no records, the list is hidden and the empty text shown, and no filtering runs.
		if (files.size() == 0) {
			resultList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			return;
		}

		resultList.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);
		allList.addAll(files);
		localList.addAll(DownloadRepository.getLocalFiles(files));
		sqliteList.addAll(DownloadRepository.getSqliteFiles(files));
		// Only localList feeds the play queue, so records that getLocalFiles does not return are
		// not in the queue handed to the player.
		mediaList.addAll(playHelper.buildGroups(localList));

		// Reapplying the current text keeps an active search filtered after a reload.
		filterByKeyword(searchEditText.getText().toString());
	}

	@Override
	public void onItemChildClick(View view, int position) {
		int id = view.getId();
		if (id == R.id.iniq) {
			playItem(position);
		} else if (id == R.id.igff) {
			deleteItem(position);
		} else if (id == R.id.inaz) {
			openItemInPlayer(position);
		}
	}

	private void playItem(int position) {
		// The item is read on the main thread before the background work, because displayedList
		// may change afterwards.
		final DownloadItem item = displayedList.get(position);
		// This dialog is closed here only on an empty address; otherwise it is closed by onPause,
		// onStop or the next onResume.
		loadingDialog.show();
		ThreadUtils.runInBackground(new Runnable() {
			public void run() {
				playLocalTrack(item);
			}
		});
	}

	/**
	 * Runs on a background thread. A read item is cleared and stored with
	 * ConflictAlgorithm.Replace, and the adapter refresh is posted to the main thread.
	 */
	private void playLocalTrack(final DownloadItem item) {
		if (item.isRead()) {
			item.setRead(false);
			LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
			ThreadUtils.runOnMain(new Runnable() {
				public void run() {
					fileAdapter.notifyDataSetChanged();
				}
			});
		}

		// Without an address nothing is launched; only the dialog is closed.
		if (TextUtils.isEmpty(item.getAddress())) {
			ThreadUtils.runOnMain(new Runnable() {
				public void run() {
					loadingDialog.dismiss();
				}
			});
			return;
		}

		// MUSIC_TYPE is reset to 0 only for ids without a "/"; ids containing one leave it
		// unchanged.
		if (item.getYoutubeId().indexOf("/") == -1) {
			SharedPrefs.put(AppContextHolder.get(), "MUSIC_TYPE", Integer.valueOf(0));
		}
		SharedPrefs.put(AppContextHolder.get(), "MUSIC_TYPE_GO_BACK", Boolean.valueOf(true));

		PlayerLauncher.launch(context, item.getAddress(), 3, item.getId(), 0, 106, 3, mediaList);
		PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false);
	}

	/**
	 * Unlike playItem, this neither clears the read flag nor checks the address; it sets three
	 * preferences and hands a SongInfo to TaskController.startSong.
	 */
	private void openItemInPlayer(int position) {
		DownloadItem item = displayedList.get(position);
		SharedPrefs.put(AppContextHolder.get(), "MUSIC_TYPE2", Boolean.valueOf(true));
		SharedPrefs.put(AppContextHolder.get(), "MUSIC_TYPE", Integer.valueOf(0));
		SharedPrefs.put(AppContextHolder.get(), "MUSIC_TYPE_GO_BACK", Boolean.valueOf(true));

		SongInfo songInfo = new SongInfo();
		songInfo.source = sourceType;
		songInfo.pagetype = 4;
		songInfo.cardtype = 2;
		songInfo.name = item.fileName;
		playHelper.startSong(songInfo, item, 106, 3);
	}

	/**
	 * The item is dropped from displayedList, the loaded lists and the play queue.
	 */
	private void deleteItem(int position) {
		DownloadItem item = displayedList.get(position);
		displayedList.remove(item);
		allList.remove(item);
		localList.remove(item);
		sqliteList.remove(item);
		// mediaList is rebuilt from the trimmed localList rather than edited directly, so it stays
		// what buildGroups produces.
		mediaList.clear();
		mediaList.addAll(playHelper.buildGroups(localList));
		// The list updates before the file deletion and task removal are started.
		fileAdapter.notifyDataSetChanged();

		Analytics.logAction(sourceType, 4, 23, 2, item.fileName);
		DataHolder.getInstance().removeTaskDownMap(item.getYoutubeId());

		deleteDownloadFile(item);
		playHelper.removeTask(item);
	}

	private void deleteDownloadFile(DownloadItem item) {
		// The file itself is removed by DownloadFileService, which receives the item's fields as a
		// FileInfo under the DELETE action.
		FileInfo fileInfo = buildFileInfo(item);
		Intent intent = new Intent(context, DownloadFileService.class);
		intent.setAction("DELETE");
		intent.putExtra("fileInfo", fileInfo);
		// From API 26 the service is started as a foreground service, which requires
		// DownloadFileService to call startForeground soon after starting.
		if (Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	private FileInfo buildFileInfo(DownloadItem item) {
		FileInfo fileInfo = new FileInfo();
		fileInfo.status = item.downStatus;
		fileInfo.name = item.fileName;
		fileInfo.url = item.downUrl;
		fileInfo.youtubeId = item.getYoutubeId();
		// The service gets the item's address as the file path.
		fileInfo.path = item.address;
		return fileInfo;
	}

	/**
	 * Synchronized together with the scanning flag, so overlapping calls start at most one scan
	 * per instance. The Scaning preference is set before the work, so later loadLocalFiles calls
	 * wait instead of rescanning.
	 */
	private synchronized void scanLocalFiles() {
		if (!scanning) {
			PrefUtil.putBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", true);
			scanning = true;

			final LoadingDialog dialog = createScanDialog();
			dialog.show();
			ThreadUtils.runInBackground(new Runnable() {
				public void run() {
					try {
						// On finish, the scan dialog is closed, the Finish flag is set and
						// DownloadPageFra_Refresh is broadcast.
						DownloadManager2.getInstance().scan(LocalSearchActivity.this.context, new DownloadManager2.ScanCallback() {
							public void onFinish() {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								PrefUtil.putBoolean(LocalSearchActivity.this.context, "DOWNLOAD_SaoMiaoKU_Finish", true);
								BroadcastUtils.send("DownloadPageFra_Refresh");
							}
						});
					} catch (Exception e) {
						// Only an exception thrown by the scan call reaches this branch. It resets
						// both scan guards so a later loadLocalFiles can scan again.
						e.printStackTrace();
						PrefUtil.putBoolean(LocalSearchActivity.this.context, "DOWNLOAD_SaoMiaoKU_Scaning", false);
						LocalSearchActivity.this.scanning = false;
						ThreadUtils.runOnMain(new Runnable() {
							public void run() {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
					}
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the play dialog when another screen, such as the player, covers this one.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		// The dialog is closed before super.onStop runs.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iaju) {
			finish();
			return;
		}

		if (id == R.id.iana) {
			// The search screen opens only for non-blank text, but it receives the text untrimmed,
			// and the "source" preference is set to "3" first.
			if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
				Intent intent = new Intent(this, SearchActivity.class);
				SharedPrefs.put(this, "source", "3");
				intent.putExtra("search_string", searchEditText.getText().toString());
				intent.putExtra("playlist_id", "0");
				startActivity(intent);
			}
		}
	}
}
