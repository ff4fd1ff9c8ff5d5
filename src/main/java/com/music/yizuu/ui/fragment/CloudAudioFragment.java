/*
 * Shows the signed-in user's cloud audio list, newest first, and lets the user play all of it,
 * queue it for download, sort it or delete entries. onCreateView builds the view, and
 * onActivityCreated sets up the list, adapter and broadcast receiver. Each onResume calls
 * refreshSongs, which loads songs off the main thread and then, back on the main thread, fills the
 * shared songs list and loads the downloaded ids. A delete goes to the server first, and only a
 * status of 200 leads to the local delete, a SaveToDb_Mydl broadcast and a refresh. The receiver
 * also handles two batch actions, so broadcasts can trigger a reload, a download of every song or
 * the batch screen.
 */
package com.music.yizuu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.DownloadDeleteRequest;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.MydlSyncResult;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.adapter.CloudSongAdapter;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.mvc.db.CloudDbHelper;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.core.ui.SortDialog;
import com.music.yizuu.ui.dialogs.AddToPlaylistDialog;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.ui.activity.BatchOperationActivity;
import com.music.yizuu.ui.popwindow.SongMenuPopup2;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.DownloadManager2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class CloudAudioFragment extends BaseInitialFragment implements View.OnClickListener,CloudSongAdapter.OnItemClickListener {

    /**
     * Intent extra key under which onBroadcast passes the music type, 0 here, to
     * BatchOperationActivity.
     */
    public static String EXTRA_MUSIC_TYPE = "musicType";

    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView countView;
    private LinearLayout sortLayout;
    private TextView sortLabel;
    private LinearLayout playAllLayout;
    private TextView playAllLabel;


    private AddToPlaylistDialog addToPlaylistDialog;
    private CloudSongAdapter adapter;
    /**
     * Backing list handed to the adapter in setupList. showSongs clears and refills it in place,
     * and playAll, downloadAll and the menu's delete read it by position, so it is never swapped
     * for a new list.
     */
    private List<DownloadedVideo> songs = new ArrayList<>();

    /**
     * Created on first use in showSongMenu and reused for every later popup.
     */
    private CallbackManager callbackManager;
    /**
     * Sort choice, 101 unless a value was saved under sortAudioStatus. setupList reads it and
     * showSortDialog hands it to the dialog.
     */
    private int sortStatus = 101;
    /**
     * Downloaded ids with the mp3 suffix removed. loadYoutubeIds refills this list on the main
     * thread and gives it to the adapter.
     */
    private List<String> youtubeIds = new ArrayList<>();

    /**
     * Broadcast actions the receiver is registered for in setupList. onBroadcast compares against
     * the same strings.
     */
    private String[] actions = {"CloudMusic_BatchOperation_audio","CloudMusic_DownloadAll_audio","SaveToDb_Mydl"};
    /**
     * Logs each action and passes it on to onBroadcast, which drops it when the fragment is not
     * added.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("[Abwn] 收到本地广播: "+intent.getAction());
            onBroadcast(context,intent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only inflates and finds views here. The adapter, dialog and receiver are set up later in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.f20paused_action, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before the first onResume, so the adapter exists by the time refreshSongs reaches
        // showSongs.
        setupList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setupList registers the receiver again each time the view is made.
        BroadcastUtils.unregister(actionReceiver);
    }



    @Override
    public void updateTexts() {
        sortLabel.setText(StringResources.getInstance().getString(213));
        playAllLabel.setText(StringResources.getInstance().getString(530));

        // Puts back the default empty text, replacing the not-synced message that refreshSongs may
        // have set.
        emptyView.setText(ResourceUtil.getString(R.string.text_empty));
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.ifhh);
        emptyView = view.findViewById(R.id.ibka);
        countView = view.findViewById(R.id.iogl);
        sortLayout = view.findViewById(R.id.ihxu);
        playAllLayout = view.findViewById(R.id.ieez);
        sortLabel = view.findViewById(R.id.ijzv);
        playAllLabel = view.findViewById(R.id.ilkz);

        // Both header layouts share this fragment's onClick, which tells them apart by id.
        sortLayout.setOnClickListener(this);
        playAllLayout.setOnClickListener(this);
    }

    private void setupList() {
        //注册广播
        BroadcastUtils.register(actions, actionReceiver);

        // Reads the saved sort choice, falling back to 101 when nothing is stored.
        sortStatus = (int) SharedPrefs.get(mContext, "sortAudioStatus", 101);
        addToPlaylistDialog = new AddToPlaylistDialog(mContext,this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        // mContext is used as the Context for the layout manager, the adapter and the dialog.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CloudSongAdapter(mContext,songs,this);
        adapter.setShowMenu(true, CloudSongAdapter.MODE_MENU);
        ShareParams params = new ShareParams();
        params.type = 0;
        adapter.setConfig(params);
        recyclerView.setAdapter(adapter);
    }

    private void refreshSongs() {
        // Three outcomes: with no user the empty view shows, a user whose isSuccess_SaveToDb_Mydl
        // flag is false gets a message instead of a list, and otherwise the songs load in the
        // background.
        UserInfo user = UserSession.getCurrentUser();
        if (user == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        if (!user.isSuccess_SaveToDb_Mydl) {
            emptyView.setText(StringResources.getInstance().getString(281));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Records the sync status as true before returning. No list is loaded on this pass.
            UserDataCache.saveSyncStatusToDb(true);
            return;
        }
        // Restores the default empty text in case an earlier call left the not-synced message.
        emptyView.setText(ResourceUtil.getString(R.string.text_empty));
        showLoadingView();
        // uid is read on the main thread and captured by the background task. A missing value
        // becomes an empty string.
        String uid = PrefUtil.getString(App.getContext(), "PERSONAL_UID","");
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // This local list shadows the field. showSongs copies it into the field on the
                // main thread.
                List<DownloadedVideo> songs = UserSession.getCloudSongs(uid);
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread because it changes views and the adapter's list.
                        // loadYoutubeIds then starts its own background pass.
                        showSongs(songs);
                        loadYoutubeIds();
                        hideLoadingView();
                    }
                });
            }
        });
    }

    private void loadYoutubeIds() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // This runs on a background thread. The shared list and the adapter are updated
                // on the main thread below.
                List<DownloadItem> list = DownloadRepository.getAll();
                final List<String> ids = new ArrayList<>();
                // Items with a null or empty id are skipped.
                for (DownloadItem item : list) {
                    String youtubeId = item.getYoutubeId();
                    if (!TextUtils.isEmpty(youtubeId)) {
                        // Strips the three-character mp3 suffix that enqueueDownloads appends. For
                        // example, an id stored as abc123mp3 becomes abc123, the plain ytbid.
                        int end = youtubeId.length() - "mp3".length();
                        ids.add(youtubeId.substring(0,end));
                    }
                }
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Refilled in place rather than replaced, then passed to the adapter and
                        // redrawn.
                        youtubeIds.clear();
                        youtubeIds.addAll(ids);
                        adapter.setDownloadedIds(youtubeIds);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void showSongs(List<DownloadedVideo> list) {
        // Clears and refills the adapter's own list, then sorts it newest first before notifying.
        songs.clear();
        songs.addAll(list);
        sortByDate(songs);

        // The count is set only while the fragment is attached, because this runs from a
        // main-thread callback that can arrive later. For 5 songs, the string "5" is substituted
        // into the format.
        if (getContext() != null) {
            countView.setText(String.format(StringResources.getInstance().getString(642),""+songs.size()));
        }

        adapter.notifyDataSetChanged();

        // An empty result hides the list and shows the empty view, and any songs do the reverse.
        if (songs.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void sortByDate(List<DownloadedVideo> list) {
        // One formatter per sort call, used only inside this comparator on the calling thread.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Collections.sort(list, new Comparator<DownloadedVideo>() {
            @Override
            public int compare(DownloadedVideo t1, DownloadedVideo t2) {
                String d1 = t1.date;
                String d2 = t2.date;
                long date1;
                long date2;
                try {
                    // each date counts as 0 unless it parses
                    date1 = formatter.parse(d1).getTime();
                }
                catch (Exception e) {
                    date1 = 0;
                }
                try {
                    date2 = formatter.parse(d2).getTime();
                }
                catch (Exception e) {
                    date2 = 0;
                }

                // A later timestamp returns -1 and so sorts ahead of an earlier one. A null or
                // unparsable date counts as 0 and so sorts after every parsed date.
                if (date1 > date2)
                    return -1;
                else if (date1 < date2)
                    return 1;
                else
                    return 0;
            }
        });
    }

    @Override
    public void onItemClick(View mView, int position) {
        // Only the view with id iabv opens the menu. Other clicks on an item are ignored.
        switch (mView.getId()) {
            case R.id.iabv:
                DownloadedVideo song = songs.get(position);
                // The menu's Song gets the title, artist and ytbid, with empty strings for the
                // other two fields.
                showSongMenu(new Song(song.title,"","",song.artist,song.ytbid),position);
            break;
        }
    }

    private void showSongMenu(Song song,int position) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        final SongMenuPopup2 popup = new SongMenuPopup2(mContext, callbackManager,song, 103, 3);
        ShareParams params = new ShareParams();
        params.isFromHome = true;
        params.youtubeId = song.youtube_id;
        params.type = 0;
        popup.setParams(params);
        // Play and add to playlist do nothing here. Only dismiss and delete act.
        popup.setOnMenuListener(new SongMenuPopup2.OnMenuListener() {
            @Override
            public void onDismiss(boolean isRefresh) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }

            @Override
            public void onPlay() {}

            @Override
            public void onAddToPlaylist() {

            }

            @Override
            public void onDelete() {
                // Deletes the song at the position captured when the menu opened, without the
                // confirmation dialog that confirmDelete shows.
                List<DownloadedVideo> deleteList = new ArrayList<>();
                deleteList.add(songs.get(position));
                deleteSelected(deleteList);

                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        if (!popup.isShowing()){
            popup.show();
        }
    }

    private void deleteSelected(List<DownloadedVideo> list) {
        // An empty list only shows a toast. From the menu, the list always holds exactly one song.
        if (list.size() == 0) {
            ToastUtils.show(StringResources.getInstance().getString(372));
            return;
        }
        deleteCloudSongs(list);
    }

    /**
     * Asks for confirmation, and only the positive button starts deleteCloudSongs. The negative
     * button just closes the dialog.
     */
    public void confirmDelete(final List<DownloadedVideo> items) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(StringResources.getInstance().getString(664))
                .setMessage(StringResources.getInstance().getString(644))
                .setPositiveButton(StringResources.getInstance().getString(598), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteCloudSongs(items);
                    }
                })
                .setNegativeButton(StringResources.getInstance().getString(589), null).show();
        // AlertDialog.getButton returns the buttons only once the dialog is shown, so the colours
        // are set after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    private void deleteCloudSongs(final List<DownloadedVideo> items) {
        // The loading dialog stays up until the server answers. Every branch of the callback below
        // dismisses it.
        final LoadingDialog loading = new LoadingDialog(getActivity());
        loading.setMessage(ResourceUtil.getString(R.string.text_loading));
        loading.show();

        // Each request carries only the id, video type and ytbid of a song.
        ArrayList<DownloadDeleteRequest> deleteItems = new ArrayList<>();
        for (DownloadedVideo item : items) {
            DownloadDeleteRequest deleteItem = new DownloadDeleteRequest();
            deleteItem.id = item.id;
            deleteItem.video_type = item.video_type;
            deleteItem.ytbid = item.ytbid;
            deleteItems.add(deleteItem);
        }

        DataSource.syncMydlOperDel(UserSession.getUid(), deleteItems, new ICallback<MydlSyncResult>() {
            @Override
            public void onResponse(Call<MydlSyncResult> call, Response<MydlSyncResult> response) {
                super.onResponse(call, response);
                // Only a non-null body with status 200 counts as success. Any other response shows
                // a fail toast and leaves local data untouched.
                if (response.body() != null && response.body().status == 200) {
                    // Local rows are deleted off the main thread, and then the refresh and
                    // dismissal run back on it.
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            //删除数据
                            CloudDbHelper.deleteDownloads(items);

                            //发送广播刷新数据
                            BroadcastUtils.send("SaveToDb_Mydl");

                            // The SaveToDb_Mydl action just sent is also in this fragment's
                            // actions, so its own receiver may call refreshSongs as well as this
                            // direct call.
                            ThreadUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    refreshSongs();
                                    loading.dismiss();
                                    Logger.info("cloud 批量删除..success");
                                }
                            });
                        }
                    });
                }
                else {
                    loading.dismiss();
                    ToastUtils.show("fail");
                }
            }

            @Override
            public void onFailure(Call<MydlSyncResult> call, Throwable throwable) {
                super.onFailure(call, throwable);
                // A network failure dismisses the loading dialog and shows an error toast. Nothing
                // is deleted locally.
                Logger.info("cloud 批量删除..error:"+throwable.toString());
                loading.dismiss();
                ToastUtils.show(StringResources.getInstance().getString(334));
            }
        });
    }

    @Override
    public void onClick(View mView) {
        int id = mView.getId();
        if (id == R.id.ieez) { //play all
            Analytics.trackClick(1,2);
            playAll();
        }
        else if (id == R.id.ihxu) {//sort
            Analytics.trackClick(1, 3);
            showSortDialog();
        }
    }

    private void showSortDialog() {
        ShareParams params = new ShareParams();
        // The dialog receives the current sort choice. Nothing here reads a result back from it.
        params.sortStatus = sortStatus;
        params.type = 0;

        SortDialog dialog = new SortDialog(getActivity());
        dialog.setData(params);
        dialog.show();
    }

    private void playAll() {
        // Songs are added in the list's current order, which is newest first after showSongs, and
        // playback starts at index 0.
        ArrayList<Song> list = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            DownloadedVideo video = songs.get(i);
            // The cover address is made by inserting the ytbid into a fixed image path.
            Song song = new Song(video.title,
                    "https://i.ytimg.com/vi/" + video.ytbid + "/hqdefault.jpg",
                "", video.artist, video.ytbid);
            song.setType(1);
            song.youtube_id = video.ytbid;
            list.add(song);
        }

        PlayList2 pl = new PlayList2();
        pl.name = "";
        pl.albumId = "";
        pl.cover = "";
        pl.addSong(list, 0);
        pl.prepare();
        pl.playingIndex = 0;
        PlayerLauncher.playList(mContext, pl, 0, 0, true, 0, 1, "");
    }

    private void downloadAll() {
        enqueueDownloads(songs);
    }

    /**
     * The parameter shadows the songs field. downloadAll passes the field.
     */
    private void enqueueDownloads(List<DownloadedVideo> songs) {
        ArrayList<DownloadItem> items = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            DownloadedVideo video = songs.get(i);
            DownloadItem item = new DownloadItem();
            // A song with a ytbid gets it with mp3 appended, so abc becomes abcmp3, which
            // loadYoutubeIds strips again. A song without one is still queued with only its file
            // name and flags set.
            if (video.ytbid != null && video.ytbid.length() > 0) {
                item.setAudio(true);
                item.setYoutubeId(video.ytbid + "mp3");
            }
            item.setFileName(video.title);
            item.setIsfree(false);
            item.setVideofrom(0);
            item.videoFormat = 0;
            item.isAudio = true;
            items.add(item);
        }

        // All items go to the download manager in one call, using the application context from
        // ResourceUtil.
        DownloadManager2.getInstance().addTasks(items,ResourceUtil.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes, so deletions or syncs made elsewhere
        // appear on return.
        refreshSongs();
    }

    private void onBroadcast(Context context, Intent intent) {
        // Handlers touch views and mContext, so broadcasts arriving while the fragment is
        // detached are dropped.
        if (!isAdded()) {
            return;
        }

        if ("CloudMusic_DownloadAll_audio".equals(intent.getAction())) {//批量下载
            downloadAll();
        }
        else if ("CloudMusic_BatchOperation_audio".equals(intent.getAction())) {//批量操作
            // Batch operation opens only when mContext is present, because it serves as the
            // Context for the Intent.
            if (mContext != null) {
                Intent i = new Intent(mContext, BatchOperationActivity.class);
                i.putExtra(EXTRA_MUSIC_TYPE,0);
                mContext.startActivity(i);
            }
        }
        //保存本地我的我的数据成功
        else if ("SaveToDb_Mydl".equals(intent.getAction())) {
            refreshSongs();
        }
    }
}
