/*
 * Lists the current user's cloud video records, newest first, and lets the user sort them, play
 * them all, delete a row through a popup menu, queue them for download or open batch operations.
 * Views are found in onCreateView, and the receiver and adapter are set up in onActivityCreated.
 * Every onResume runs loadVideos, which reads the records off the UI thread, refills the shared
 * videos list and then loads the downloaded ids in a second background pass. Deletion goes to the
 * server first; only a 200 status leads to removing the records from the local database, sending
 * the SaveToDb_Mydl broadcast and reloading. The broadcast receiver stays registered from
 * setupViews until onDestroyView and ignores events while the fragment is not added.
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
import com.music.yizuu.data.bean.DownloadDeleteRequest;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.MydlSyncResult;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.adapter.CloudSongAdapter;
import com.music.yizuu.mvc.db.CloudDbHelper;
import com.music.yizuu.core.ui.SortDialog;
import com.music.yizuu.ui.dialogs.AddToPlaylistDialog;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.ui.activity.BatchOperationActivity;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.ui.popwindow.SongMenuPopup2;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.DownloadManager2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CloudVideoFragment extends BaseInitialFragment implements View.OnClickListener, CloudSongAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView countView;
    private LinearLayout sortLayout;
    private LinearLayout playAllLayout;
    private TextView firstTitle;
    private TextView secondTitle;
    private CloudSongAdapter adapter;
    /**
     * The adapter holds this same list, so it is only ever cleared and refilled in place, never
     * reassigned.
     */
    private List<DownloadedVideo> videos = new ArrayList<>();
    private CallbackManager callbackManager;
    /**
     * setupViews replaces this initial value with the stored sortAudioStatus, which uses the same
     * default.
     */
    private int sortStatus = 101;
    /**
     * Also handed to the adapter as its downloaded-id list, so it too is refilled in place.
     */
    private List<String> youtubeIds = new ArrayList<>();
    private AddToPlaylistDialog addToPlaylistDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.f20paused_action, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setupViews registers the receiver again each time the view is made.
        BroadcastUtils.unregister(receiver);
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.ifhh);
        emptyView = rootView.findViewById(R.id.ibka);
        countView = rootView.findViewById(R.id.iogl);
        sortLayout = rootView.findViewById(R.id.ihxu);
        playAllLayout = rootView.findViewById(R.id.ieez);
        firstTitle = rootView.findViewById(R.id.ijzv);
        secondTitle = rootView.findViewById(R.id.ilkz);
        // Both rows route to this fragment's onClick, which tells them apart by id.
        sortLayout.setOnClickListener(this);
        playAllLayout.setOnClickListener(this);
    }

    @Override
    public void refreshLabels() {
        // Sets both titles from StringResources entries 213 and 530 and resets the empty text to
        // the default, overwriting the sync-failure message that loadVideos may have set.
        firstTitle.setText(StringResources.getInstance().getString(213));
        secondTitle.setText(StringResources.getInstance().getString(530));
        emptyView.setText(AppContextHolder.getString(R.string.text_empty));
    }

    private void setupViews() {
        BroadcastUtils.register(actionNames, receiver);
        // The stored value must be an Integer or this cast throws.
        sortStatus = (Integer) SharedPrefs.get(
                mContext,
                "sortAudioStatus",
                101
        );
        addToPlaylistDialog = new AddToPlaylistDialog(mContext, this);
        // 处理焦点
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Passes videos by reference, so later changes to it show after notifyDataSetChanged.
        adapter = new CloudSongAdapter(mContext, videos, this);
        adapter.setShowMenu(true, CloudSongAdapter.MODE_MENU);
        ShareParams config = new ShareParams();
        config.type = 1;
        adapter.setConfig(config);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Checks run in order. With no current user, the empty view is shown. With a failed sync,
     * message 281 is shown and the sync status is reset. Otherwise the default empty text is
     * restored and the records are fetched off the UI thread.
     */
    private void loadVideos() {
        UserInfo user = UserSession.getCurrentUser();
        if (user == null) {
            // With no user, the empty view keeps its current text and nothing is loaded.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (!user.isSuccess_SaveToDb_Mydl) {
            // 同步失败时显示提示
            emptyView.setText(StringResources.getInstance().getString(281));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            UserDataCache.saveSyncStatusToDb(true);
            return;
        }
        emptyView.setText(AppContextHolder.getString(R.string.text_empty));
        showLoadingView();
        // An absent uid is read as an empty string and still passed to the cache lookup.
        String uid = PrefUtil.getString(App.getContext(), "PERSONAL_UID", "");
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Raw list from the cache; showVideos treats each element as a DownloadedVideo.
                List list = UserDataCache.getLocalMp4Files(uid);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVideos(list);
                        // Runs after showVideos so the id list is rebuilt for the rows just shown.
                        // It posts its own background job, so hideLoading can run before the ids
                        // arrive.
                        loadYoutubeIds();
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * 加载已下载视频的 youtubeId
     */
    private void loadYoutubeIds() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<DownloadItem> items = DownloadRepository.getAll();
                final List<String> ids = new ArrayList<>();
                for (DownloadItem item : items) {
                    String youtubeId = item.getYoutubeId();
                    if (!TextUtils.isEmpty(youtubeId)) {
                        //去掉后边3个文字mp4
                        int index = youtubeId.length() - 3;
                        // For example, a stored id abc123mp4 becomes abc123, which undoes the mp4
                        // suffix that queueDownloads appends. Ids are expected to be at least
                        // three characters long, since a shorter one gives substring a negative
                        // end.
                        ids.add(youtubeId.substring(0, index));
                    }
                }
                // The adapter receives this same list instance. The update and redraw are posted
                // to the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        youtubeIds.clear();
                        youtubeIds.addAll(ids);
                        adapter.setDownloadedIds(youtubeIds);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void showVideos(List<DownloadedVideo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        // Sorting runs on the copy held by the adapter, after the incoming list has been copied
        // in.
        sortByDate(this.videos);
        // Format string 642 receives the count converted to a string, so three records pass 3 as
        // its argument.
        countView.setText(String.format(
                StringResources.getInstance().getString(642),
                this.videos.size() + ""
        ));
        adapter.notifyDataSetChanged();
        // An empty result hides the list and shows the empty view, which keeps whatever text
        // loadVideos last set.
        if (this.videos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按日期对视频列表降序排序
     */
    private void sortByDate(List<DownloadedVideo> list) {
        // One formatter per call is shared by both parses in the comparator. Its pattern is
        // year-month-day with a 24-hour time that includes seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Collections.sort(list, new Comparator() {
            public int compare(Object object1, Object object2) {// 实现接口中的方法
                DownloadedVideo p1 = (DownloadedVideo) object1; // 强制转换
                DownloadedVideo p2 = (DownloadedVideo) object2;

                String d1 = p1.date;
                String d2 = p2.date;

                long times_d1 = 0;
                long times_d2 = 0;
                // A date that does not parse counts as 0, so it sorts after every parsed date.
                try {
                    // A null date also lands in the catch, since parse throws on null.
                    times_d1 = sdf.parse(d1).getTime();
                } catch (Exception e) {
                    times_d1 = 0;
                }
                try {
                    times_d2 = sdf.parse(d2).getTime();
                } catch (Exception e) {
                    times_d2 = 0;
                }
                // A later time returns -1 so it comes first, giving newest-first order. Equal
                // times keep their relative order because Collections.sort is stable.
                if (times_d1 > times_d2) {
                    return -1;
                } else if (times_d1 < times_d2) {
                    return 1;
                } else {
                    return 0;
                }

            }
        });
    }

    @Override
    public void onItemClick(View view, int index) {
        switch (view.getId()) {
            // Only the row view with this id opens the menu; other clicked ids are ignored.
            case R.id.iabv:
                DownloadedVideo video = videos.get(index);
                // The Song gets the record's title, artist and ytbid, with empty strings in its
                // second and third fields.
                Song song = new Song(video.title, "", "", video.artist, video.ytbid);
                showSongPopup(song, index);
                break;
        }
    }

    private void showSongPopup(Song videoItem, final int index) {
        // Created once and reused for every popup this fragment opens.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        final SongMenuPopup2 popup = new SongMenuPopup2(mContext, callbackManager, videoItem, 0, 0);
        ShareParams config = new ShareParams();
        config.isFromHome = true;
        config.youtubeId = videoItem.youtube_id;
        config.type = 1;
        popup.setParams(config);
        popup.setOnActionListener(new SongMenuPopup2.OnActionListener() {
            @Override
            public void onAddToPlaylist() {

            }

            @Override
            public void onPlay(boolean isPlayNow) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }

            @Override
            public void onShare() {

            }

            // Wraps the row in a one-item list and passes it through deleteSelected, which
            // forwards it to deleteVideos without the confirmDelete dialog.
            @Override
            public void onDelete() {
                List<DownloadedVideo> songs = new ArrayList<>();
                // The index is looked up in videos when Delete is tapped, so it reads whatever row
                // sits at that position at that moment.
                songs.add(videos.get(index));
                deleteSelected(songs);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    private void deleteSelected(List<DownloadedVideo> videos) {
        // An empty selection only shows message 372 and sends no request.
        if (videos.size() == 0) {
            ToastUtils.show(StringResources.getInstance().getString(372));
            return;
        }
        deleteVideos(videos);
    }

    /**
     * 确认删除
     */
    public void confirmDelete(final List<DownloadedVideo> videos) {
        // Unlike deleteSelected, this path asks first and deletes only on the positive button; the
        // negative button just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(StringResources.getInstance().getString(664))
                .setMessage(StringResources.getInstance().getString(644))
                .setPositiveButton(StringResources.getInstance().getString(598), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteVideos(videos);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(StringResources.getInstance().getString(589), null)
                .show();
        // getButton is called after show because AlertDialog creates its buttons only when it is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * 删除
     */
    private void deleteVideos(final List<DownloadedVideo> videos) {
        // The loading dialog stays up until the server call finishes and, on success, until the
        // local delete and reload are done. Every exit path below dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
        loadingDialog.show();
        ArrayList<DownloadDeleteRequest> requests = new ArrayList<>();
        for (DownloadedVideo video : videos) {
            DownloadDeleteRequest request = new DownloadDeleteRequest();
            // Each request copies the record's id, video_type and ytbid, so two selected rows
            // produce two requests in one call.
            request.id = video.id;
            request.video_type = video.video_type;
            request.ytbid = video.ytbid;
            requests.add(request);
        }
        DataSource.syncMydlOperDel(UserSession.getUid(), requests, new ICallback<MydlSyncResult>() {
            @Override
            public void onResponse(Call<MydlSyncResult> call, Response<MydlSyncResult> response) {
                super.onResponse(call, response);
                // A missing body or any status other than 200 counts as failure, and the local
                // records are left as they are.
                if (response.body() == null
                        || response.body().status != 200) {
                    loadingDialog.dismiss();
                    ToastUtils.show("fail");
                    return;
                }
                // The database delete runs off the UI thread. The reload is posted back to the UI
                // thread only after the delete and the broadcast are done.
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // 同步成功后，数据库也删掉，然后通知我的 删除等
                        CloudDbHelper.deleteDownloads(videos);
                        // This fragment's receiver listens for the same action, so when the
                        // broadcast reaches it, loadVideos runs again on top of the direct call
                        // below.
                        BroadcastUtils.send("SaveToDb_Mydl");
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadVideos();
                                loadingDialog.dismiss();
                                Logger.info("cloud \u6279\u91cf\u5220\u9664..success");
                            }
                        });

                    }
                });

            }

            @Override
            public void onFailure(Call<MydlSyncResult> call, Throwable t) {
                super.onFailure(call, t);
                Logger.info("cloud \u6279\u91cf\u5220\u9664..error:" + t.toString());
                // On a network failure, the records are left untouched on both the server and the
                // device.
                loadingDialog.dismiss();
                ToastUtils.show(StringResources.getInstance().getString(334));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ihxu://排序
                // The second analytics argument tells sort (3) apart from play all (2).
                Analytics.logCloudAction(2, 3);
                showSortDialog();
                break;
            case R.id.ieez:// 全部播放
                Analytics.logCloudAction(2, 2);
                playAll();
                break;
        }
    }

    /**
     * 排序
     */
    private void showSortDialog() {
        ShareParams config = new ShareParams();
        // Hands the current sort status to the dialog; this method reads nothing back from it.
        config.sortStatus = sortStatus;
        config.type = 1;
        SortDialog dialog = new SortDialog(getActivity());
        dialog.setData(config);
        dialog.show();
    }

    /**
     * 播放全部
     */
    private void playAll() {
        ArrayList<Song> songs = new ArrayList<>();
        // Songs follow the current order of videos, so play all starts with the first row as
        // shown. An empty list still launches the player with no songs.
        for (int i = 0; i < videos.size(); i++) {
            DownloadedVideo video = videos.get(i);
            // The cover is the hqdefault thumbnail address for the ytbid, and the song keeps the
            // ytbid as its id.
            Song song = new Song(
                    video.title,
                    "https://i.ytimg.com/vi/" + video.ytbid + "/hqdefault.jpg",
                    "",
                    video.artist,
                    video.ytbid
            );
            song.setType(1);
            song.youtube_id = video.ytbid;
            songs.add(song);
        }
        PlayList2 list = new PlayList2();
        list.name = "";
        list.albumId = "";
        list.cover = "";
        list.addSong(songs, 0);
        //初始化列表播放位置
        list.prepare();
        // Set after prepare, so playback begins at index 0 of the list just built.
        list.playingIndex = 0;
        PlayerLauncher.play(
                getActivity(),
                list, 0, 0, true,
                0,
                1,
                ""
        );
    }

    /**
     * 下载全部视频
     */
    private void downloadAll() {
        // Queues every record currently in videos, in its sorted order.
        queueDownloads(videos);
    }


    /**
     * 加入任务下载
     */
    private void queueDownloads(List<DownloadedVideo> list) {
        ArrayList<DownloadItem> itemList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DownloadedVideo video = list.get(i);
            DownloadItem item = new DownloadItem();
            // Records without a ytbid are still queued, with no youtube id set. Those with one get
            // the mp4 suffix, so abc becomes abcmp4, the form that loadYoutubeIds strips again.
            if (video.ytbid != null && video.ytbid.length() > 0) {
                item.setAudio(false);
                item.setYoutubeId(video.ytbid + "mp4");
            }
            item.setFileName(video.title);
            item.setIsfree(false);
            item.setVideofrom(0);
            item.videoFormat = 3;
            item.isAudio = false;
            itemList.add(item);
        }
        // All items go to the download manager in a single call.
        DownloadManager2.getInstance().addTasks(itemList, AppContextHolder.get());
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so records changed while the fragment was paused appear when it
        // returns.
        super.onResume();
        loadVideos();
    }

    /**
     * Registered in setupViews for actionNames and unregistered in onDestroyView; each event is
     * passed to handleBroadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("[Abwn] \u6536\u5230\u672c\u5730\u5e7f\u64ad: " + intent.getAction());
            handleBroadcast(context, intent);
        }
    };

    // 代表 Broadcast 的所有事件的 action
    private String[] actionNames = {
            "CloudMusic_BatchOperation_Video",// 批量操作
            "CloudMusic_DownloadAll_Video",
            "SaveToDb_Mydl"
    };

    private void handleBroadcast(Context context, Intent intent) {
        if (!isAdded()) {
            // 未添加到界面时不处理
            return;
        }
        if ("CloudMusic_DownloadAll_Video".equals(intent.getAction())) {
            // 下载全部
            downloadAll();
        } else if ("CloudMusic_BatchOperation_Video".equals(intent.getAction())) {
            // 批量操作
            if (mContext != null) {
                Intent doIntent = new Intent(mContext, BatchOperationActivity.class);
                // The null check on mContext guards the activity start, and the extra carries
                // music type 1.
                doIntent.putExtra(FragmentArgs.EXTRA_MUSIC_TYPE, 1);
                mContext.startActivity(doIntent);
            }
        } else if ("SaveToDb_Mydl".equals(intent.getAction())) {
            loadVideos();
        }
    }
}
