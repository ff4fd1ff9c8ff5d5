/*
 * Shows the downloaded tracks stored in the local database and narrows them as the user types,
 * matching the keyword case-insensitively against each item's file name. onResume calls loadData.
 * loadData first needs storage permission, then starts a background scan guarded by preference
 * flags, and only once the finish flag is set reads the items off the main thread and hands them
 * to showMusicList on the main thread. allMusic holds the full result and musicList is what the
 * adapter renders; filterMusic rebuilds musicList from allMusic on every edit. Row buttons open a
 * song menu, start playback with the tracks queue, or remove the item from both lists and the
 * disk.
 */
package com.music.player.mvc.activity;

import android.Manifest;
import android.content.Context;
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
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.mvc.helper.TaskController;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.ui.activity.SearchActivity;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.ui.widget.SimpleTextWatcher;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicSearchActivity extends BaseInitialActivity
        implements View.OnClickListener, DownloadAdapter.ItemChildClickListener {

    /**
     * Built in onCreate; turns albums into track items, shows the song menu and deletes records.
     */
    private TaskController presenter;

    private RecyclerView recyclerView;
    private DownloadAdapter adapter;
    /**
     * The same instance is handed to the adapter and is never reassigned, so every update is an
     * in-place clear/addAll followed by notifyDataSetChanged.
     */
    private List<DownloadItem> musicList = new ArrayList<>();
    /**
     * Scratch buffer that filterMusic fills with matches before copying them into musicList.
     */
    private List<DownloadItem> filteredList = new ArrayList<>();
    /**
     * Full result of the last load; filterMusic always starts from here, so removing an item from
     * this list keeps it from coming back on the next keystroke.
     */
    private List<DownloadItem> allMusic = new ArrayList<>();
    /**
     * These three are derived from allMusic in showMusicList; tracks is built from albumList and
     * becomes the playback queue.
     */
    private List<DownloadItem> albumList = new ArrayList<>();
    private List<DownloadItem> folderList = new ArrayList<>();
    private List<DownloadItem> tracks = new ArrayList<>();
    private LinearLayout listContainer;
    /**
     * Stays 1 in this class; written into SongInfo.source and the delete analytics event.
     */
    private int cardType = 1;
    private LinearLayout searchLayout;
    private TextView resultCountText;
    private TextView emptyText;
    private TextView cancelButton;
    private ClearEditText loadLocalMusic;
    /**
     * Guards startScan so this instance starts one scan at a time; it is cleared in the catch
     * branch of startScan.
     */
    private boolean isScaning = false;
    /**
     * Shown while playback starts; dismissed in onResume, onPause and onStop, and when the item
     * has no address.
     */
    private LoadingDialog progressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n21border_overlay);
        presenter = new TaskController(this, this);
        progressDialog = new LoadingDialog(context);

        // Views must be bound first, because the adapter setup and the keyboard request both use
        // the fields that bindViews sets.
        bindViews();
        initRecyclerView();
        focusSearchAndShowKeyboard();
    }

    @Override
    protected void updateTexts() {
        // Unlike the hint that bindViews sets, this hint takes no format argument.
        loadLocalMusic.setHint(StringResources.getInstance().getString(105));
        cancelButton.setText(StringResources.getInstance().getString(589));
        emptyText.setText(AppContextHolder.getString(R.string.text_empty));

    }

    /**
     * Automatically focus search field and show keyboard.
     */
    private void focusSearchAndShowKeyboard() {
        // Focus is taken at once, but the soft keyboard is requested 500 ms later through a
        // Handler on the thread that runs onCreate.
        loadLocalMusic.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(loadLocalMusic, 0);
            }
        }, 500);
    }

    private void bindViews() {
        listContainer = findViewById(R.id.ifyr);
        loadLocalMusic = findViewById(R.id.ihyf);
        cancelButton = findViewById(R.id.iaju);
        searchLayout = findViewById(R.id.iana);
        resultCountText = findViewById(R.id.ionz);
        recyclerView = findViewById(R.id.ifhh);
        emptyText = findViewById(R.id.ibka);

        searchLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The hint is a format string with one argument: string 74 when both DOWNLOAD_MODE and
        // PRIORITY_SWITCH_STATUS are false, otherwise string 182.
        final String hintFormat = StringResources.getInstance().getString(122);
        boolean isDownloadMode=PrefUtil.getBoolean(this,"DOWNLOAD_MODE",false);
        boolean isPremiumVersion=(boolean)SharedPrefs.get(this,"PRIORITY_SWITCH_STATUS",false);
        String flag=(!isDownloadMode&&!isPremiumVersion)?StringResources.getInstance().getString(74):StringResources.getInstance().getString(182);

        loadLocalMusic.setHint(String.format(hintFormat,flag));
        loadLocalMusic.setOnCancelClickListener(new ClearEditText.CancelClickListener() {
            @Override
            public void onCancelClick() {
                loadLocalMusic.setText("");
            }
        });
        loadLocalMusic.setListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters again from allMusic, so deleting characters widens the results
                // again.
                filterMusic(s.toString());
            }
        });
    }

    /**
     * Apply search filter on the current music list.
     *
     * @param keyword search keyword
     */
    private void filterMusic(String keyword) {
        // musicList is reset from allMusic first, so each call filters the full set and not the
        // previous result.
        musicList.clear();
        musicList.addAll(allMusic);

        // A blank or whitespace-only keyword hides the result header and shows every item.
        if (TextUtils.isEmpty(keyword.trim())) {
            searchLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            return;
        }

        searchLayout.setVisibility(View.VISIBLE);
        // The header shows the keyword exactly as typed, without trimming.
        String resultText = String.format(StringResources.getInstance().getString(571), keyword);
        resultCountText.setText(resultText);

        filteredList.clear();
        for (DownloadItem item : musicList) {
            // Case-insensitive substring test on the trimmed keyword; for example, " Love "
            // matches "My LOVE song.mp3". fileName must be non-null here.
            if (item.fileName.toLowerCase().contains(keyword.trim().toLowerCase())) {
                filteredList.add(item);
            }
        }
        // Copying through filteredList keeps musicList the same object the adapter holds.
        musicList.clear();
        musicList.addAll(filteredList);
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // The list is made non-focusable so it does not take focus away from the search field.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives musicList itself, which is why the rest of the class edits that
        // list in place.
        adapter = new DownloadAdapter(context, musicList, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any dialog left over from a playback launch is closed, and the data is reloaded on every
        // resume.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        loadData();
    }

    public void loadData() {
        // Without write-storage permission, a callback is registered that scans on success unless
        // LOCAL_OR_SQLITE is true, the request is made with code 2, and nothing loads until then.
        if (!PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setPermissionCallback(new PermissionCallback() {
                @Override
                public void onSucceed(int requestCode) {
                    if (!PrefUtil.getBoolean(context, "LOCAL_OR_SQLITE", false)) {
                        startScan();
                    }
                }
            });
            PermissionChecker.requestPermission(this, 2,
                new PermissionChecker.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {

                    }
                });
            return;
        }

        // Scan local files first; once the scan is finished, load from the database
        if (!PrefUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", false)) {
            startScan();
            return;
        }

        // The scan has started but has not finished, so onScanInProgress runs instead of loading
        // the list.
        if (!PrefUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", false)) {
            onScanInProgress();
            return;
        }

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The database read runs off the main thread; the result is posted back because
                // showMusicList changes views.
                final List<DownloadItem> music = DownloadRepository.getDownloadedItems();

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showMusicList(music);
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * 初始化所有界面的数据
     *
     * @param music list of downloaded music
     */
    private void showMusicList(List<DownloadItem> music) {

        // The derived lists are cleared before the size check, so an empty result leaves them
        // empty.
        allMusic.clear();
        albumList.clear();
        folderList.clear();
        tracks.clear();

        // An empty result shows the empty text in place of the list.
        if (music.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);

        allMusic.addAll(music);
        // tracks depends on albumList, so albums must be filled before the presenter call.
        albumList.addAll(DownloadRepository.getAlbums(music));
        folderList.addAll(DownloadRepository.getFolders(music));
        tracks.addAll(presenter.toTrackItems(albumList));

        // A load resets any active filter: the full list is shown even if the search field still
        // holds text.
        musicList.clear();
        musicList.addAll(allMusic);  // use full list by default
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // position indexes musicList, the filtered view, not allMusic.
        switch (view.getId()) {
            case R.id.inaz:
                openSongCard(position);
                break;

            case R.id.iniq:
                playMusic(position);
                break;

            case R.id.igff:
                deleteMusic(position);
                break;
        }
    }

    /**
     * Plays selected music from filtered search result.
     */
    private void playMusic(final int position) {
        // The item is resolved on the main thread before the background hop, so later list changes
        // cannot alter which item plays.
        final DownloadItem item = musicList.get(position);


        // The dialog stays up until the next onPause, onStop or onResume, or until the item turns
        // out to have no address.
        progressDialog.show();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                startPlayback(item);
            }
        });
    }

    /**
     * Handles playback launching for selected downloaded music.
     */
    private void startPlayback(final DownloadItem item) {
        // Runs on a background thread. The read flag is cleared and saved with REPLACE conflict
        // handling, and the adapter refresh is posted to the main thread.
        if (item.isRead()) {
            item.setRead(false);
            LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        // With no file address there is nothing to play, so only the dialog is closed.
        if (TextUtils.isEmpty(item.getAddress())) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
            return;
        }

        // MUSIC_TYPE is reset to 0 only when the YouTube id contains no "/"; getYoutubeId must be
        // non-null.
        if (item.getYoutubeId().indexOf("/") == -1) {
            SharedPrefs.put(AppContextHolder.getContext(),"MUSIC_TYPE",0);
        }
        SharedPrefs.put(AppContextHolder.getContext(),"MUSIC_TYPE_GO_BACK",true);
        // Playback uses the item's address and id with the whole tracks queue, which is built from
        // the albums and not from the filtered results.
        PlayerLauncher.playLocal(context, item.getAddress(), 3, item.getId(), 0,
            106, 3, tracks);

        PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false);
    }

    private void openSongCard(final int position) {
        final DownloadItem item = musicList.get(position);
        SharedPrefs.put(AppContextHolder.getContext(),"MUSIC_TYPE2",true);
        SharedPrefs.put(AppContextHolder.getContext(),"MUSIC_TYPE",0);
        SharedPrefs.put(AppContextHolder.getContext(),"MUSIC_TYPE_GO_BACK",true);

        // The SongInfo carries only the source, page type, card type and file name; the
        // DownloadItem itself goes to the presenter alongside it.
        SongInfo songInfo = new SongInfo();
        songInfo.source = cardType;
        songInfo.pagetype = 1;
        songInfo.cardtype = 2;
        songInfo.name = item.fileName;

        presenter.showSongMenu(songInfo, item, 106, 3);
    }

    /**
     * Removes the selected music from the list and deletes it.
     */
    private void deleteMusic(final int position) {
        // remove(item) relies on equals, so if several items are equal, only the first match
        // leaves each list.
        DownloadItem item = musicList.get(position);

        // The item leaves the visible list and allMusic at once, before the file is deleted.
        musicList.remove(item);
        allMusic.remove(item);
        adapter.notifyDataSetChanged();

        Analytics.logDownloadAction(cardType,
            5, 23, 1,
            item.fileName);

        // The task entry keyed by the YouTube id is dropped, then the file deletion is sent to a
        // service and the presenter removes the record.
        DataHolder.getInstance().removeTaskDownMap(item.getYoutubeId());
        startDeleteService(item);

        presenter.deleteItem(item);
    }

    /**
     * Starts the download file delete service.
     */
    private void startDeleteService(DownloadItem item) {
        FileInfo fileInfo = toFileInfo(item);

        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", fileInfo);

        // From Android O, a service started this way must be a foreground service, and that
        // service has to call startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Converts DownloadItem to FileInfo.
     */
    private FileInfo toFileInfo(DownloadItem item) {
        // Copies status, name, URL, id and the address (as path) into the object that the service
        // reads from the fileInfo extra.
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = item.downStatus;
        fileInfo.name = item.fileName;
        fileInfo.url = item.downUrl;
        fileInfo.youtubeId = item.getYoutubeId();
        fileInfo.path = item.address;
        return fileInfo;
    }

    /**
     * The Scaning preference is written before the work starts, so a loadData call during the scan
     * takes the in-progress branch and does not start a second scan.
     */
    private synchronized void startScan() {
        if (isScaning) {
            return;
        }
        PrefUtil.putBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", true);
        isScaning = true;

        final LoadingDialog loadingDialog = createWaitingDialog();
        loadingDialog.show();

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // On finish the dialog closes, the Finish flag lets the next loadData read
                    // from the database, and a refresh broadcast is sent.
                    DownloadManager2.getInstance().scan(context, new DownloadManager2.ScanCallback() {
                        @Override
                        public void onFinish() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            PrefUtil.putBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", true);
                            BroadcastUtils.send("DownloadPageFra_Refresh");
                        }
                    });
                } catch (Exception e) {
                    // A thrown scan clears both the guard and the Scaning flag so the next
                    // loadData tries again; the dialog is dismissed on the main thread.
                    e.printStackTrace();
                    isScaning = false;
                    PrefUtil.putBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", false);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause and on stop keeps the playback dialog from staying over another
        // screen.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iaju:
                finish();
                break;

            case R.id.iana:
                // The header hands the untrimmed text to SearchActivity, with source "3" and
                // playlist_id "0"; a blank field does nothing.
                if (loadLocalMusic != null && !TextUtils.isEmpty(loadLocalMusic.getText().toString().trim())) {
                    Intent intent = new Intent(this, SearchActivity.class);
                    SharedPrefs.put(this, "source","3");
                    intent.putExtra("search_string", loadLocalMusic.getText().toString());
                    intent.putExtra("playlist_id", "0");
                    startActivity(intent);
                }
                break;
        }
    }
}
