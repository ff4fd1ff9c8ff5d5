/*
 * Shows the user's locally stored downloads of one media type, lets the user select entries, and
 * either deletes them or passes them to the playlist picker. onActivityCreated reads the list
 * type, wires the views and the adapter, then loads entries on a background thread and filters
 * them on the UI thread into items, the list the adapter displays. Selection is kept in each
 * entry's isSelect flag plus the allSelected flag, and every selection change refreshes the
 * check-all icon, the selected count and the adapter. Deletion asks the server first, then removes
 * the rows from the local database, sends a broadcast and drops the entries from items.
 */
package com.music.yizuu.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownloadDeleteRequest;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.MydlSyncResult;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.db.CloudDbHelper;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.ui.adapter.VideoAdapter;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.PlaylistHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadsFragment extends BaseFragment implements View.OnClickListener, VideoAdapter.OnItemClickListener {
    @BindView(R.id.ifhh)
    RecyclerView recycleview;
    @BindView(R.id.ierp)
    LinearLayout ll_add_to;
    @BindView(R.id.ikwl)
    LinearLayout ll_delete;
    @BindView(R.id.iljp)
    TextView tv_title_tip;
    @BindView(R.id.ijnq)
    TextView tv_select_num;
    @BindView(R.id.ijen)
    LinearLayout ll_select_all;
    @BindView(R.id.iikc)
    TextView tv_select_tip;
    @BindView(R.id.igha)
    TextView tv_delete;
    @BindView(R.id.ignl)
    TextView tv_download;
    @BindView(R.id.ihki)
    ImageView iv_check_all;
    /**
     * 0 shows MP3 entries and 1 shows MP4 entries; onActivityCreated reads it from the arguments.
     */
    private int listType;

    private VideoAdapter selectAdapter;
    /**
     * The adapter holds this same list by reference, so the code changes it in place and then
     * calls notifyDataSetChanged instead of replacing it.
     */
    List<DownloadedVideo> items = new ArrayList<DownloadedVideo>();
    /**
     * Drives the check-all icon and text. toggleSelectAll sets it, and toggleItem recomputes it.
     */
    private boolean allSelected = false;

    /**
     * Stores listType under FragmentArgs.EXTRA_MUSIC_TYPE so it survives fragment recreation;
     * onActivityCreated reads it back with 0 as the default.
     */
    public static DownloadsFragment newInstance(int listType) {
        Bundle args = new Bundle();
        args.putInt(FragmentArgs.EXTRA_MUSIC_TYPE, listType);
        DownloadsFragment fragment = new DownloadsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.l24agent_storage;
    }

    @Override
    protected void initTexts() {
        tv_download.setText(StringResources.getInstance().getString(137));
        tv_delete.setText(StringResources.getInstance().getString(661));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be read before initViews, because initViews calls updateTitle, which picks the type
        // name from listType.
        listType = getArguments().getInt(FragmentArgs.EXTRA_MUSIC_TYPE, 0);
        initViews();
        loadItems();
    }

    private void updateTitle() {
        String typeName = listType==1 ? StringResources.getInstance().getString(74) :
                StringResources.getInstance().getString(52);
        // The count is passed as a string, so the format at index 266 receives the type name and
        // the count text, for example the MP3 name and "12" for twelve entries.
        tv_title_tip.setText(String.format(StringResources.getInstance().getString(266), typeName, items.size()+""));
        updateCheckAllState();
    }

    private void updateCheckAllState() {
        if (allSelected) {
            tv_select_tip.setText(StringResources.getInstance().getString(589));
            iv_check_all.setImageResource(R.drawable.z20billows_dialog);
        } else {
            tv_select_tip.setText(StringResources.getInstance().getString(540));
            iv_check_all.setImageResource(R.drawable.m20corrals_simples);
        }
    }

    /**
     * Hides the counter for zero or negative counts instead of showing a zero.
     */
    private void updateSelectNum(int count) {
        if (count <= 0) {
            tv_select_num.setVisibility(View.GONE);
        } else {
            tv_select_num.setVisibility(View.VISIBLE);
            tv_select_num.setText(String.format(StringResources.getInstance().getString(393), count));
        }
    }

    private void initViews() {
        ll_delete.setOnClickListener(this);
        ll_add_to.setOnClickListener(this);
        ll_select_all.setOnClickListener(this);
        recycleview.setFocusableInTouchMode(false);
        recycleview.setFocusable(false);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectAdapter = new VideoAdapter(getActivity(), items, this);
        recycleview.setAdapter(selectAdapter);
        updateTitle();
        updateSelectNum(0);
    }

    private void loadItems() {
        // Read on the calling thread and captured by the background task.
        String uid = PrefUtil.getString(App.getInstance(), "PERSONAL_UID", "");
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                List<DownloadedVideo> list = UserDataCache.getLocalMediaFiles(uid);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared and refilled on the UI thread so the adapter never sees items
                        // change from the background thread.
                        items.clear();
                        for (int i = 0; i < list.size(); i++) {
                            DownloadedVideo video = list.get(i);
                            // Matching is exact and case-sensitive. With a listType other than 0
                            // or 1, no entry is kept and the list stays empty.
                            if (listType==1 && video.video_type.equals("MP4")) {
                                items.add(video);
                            } else if (listType==0 && video.video_type.equals("MP3")) {
                                items.add(video);
                            }
                        }
                        updateTitle();
                        selectAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ikwl:
                onDeleteClick();
                break;
            case R.id.ierp:
                onAddToPlaylist();
                break;
            case R.id.ijen:
                toggleSelectAll();
                break;
        }
    }

    private void onDeleteClick() {
        final List<DownloadedVideo> selected = getSelectedItems();
        // With nothing selected, a message is shown and no dialog opens.
        if (selected.size() == 0) {
            ToastUtils.show(StringResources.getInstance().getString(372));
            return;
        }
        confirmDelete(selected);

    }

    /**
     * Only the positive button starts deletion. The negative button has no listener, so it just
     * closes the dialog and leaves the selection as it was.
     */
    public void confirmDelete(List<DownloadedVideo> selected) {
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setTitle(StringResources.getInstance().getString(664))
                .setMessage(StringResources.getInstance().getString(644))
                .setPositiveButton(StringResources.getInstance().getString(598),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItems(selected);
                    }
                })
                .setNegativeButton(StringResources.getInstance().getString(589),null)
                .show();
        // getButton returns the buttons only after show has been called, so the colours are set
        // here rather than on the builder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    private void deleteItems(final List<DownloadedVideo> selected) {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setText(AppContextHolder.getString(R.string.text_loading));
        loadingDialog.show();

        // Builds one request per selected entry, each carrying that entry's id, video_type and
        // ytbid.
        ArrayList<DownloadDeleteRequest> requests = new ArrayList<>();
        for (DownloadedVideo selectedClip : selected) {
            DownloadDeleteRequest request = new DownloadDeleteRequest();
            request.id = selectedClip.id;
            request.video_type = selectedClip.video_type;
            request.ytbid = selectedClip.ytbid;
            requests.add(request);
        }
        DataSource.syncMydlOperDel(UserSession.getUid(), requests, new ICallback<MydlSyncResult>() {
            @Override
            public void onResponse(Call<MydlSyncResult> call, Response<MydlSyncResult> response) {
                super.onResponse(call, response);
                // A missing body or any status other than 200 counts as failure. In that case
                // items, the local database and the selection stay unchanged.
                if (response.body()==null || response.body().status!=200) {
                    loadingDialog.dismiss();
                    ToastUtils.show("fail");
                } else {
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the UI thread, and the broadcast is sent only after the
                            // database delete returns.
                            CloudDbHelper.deleteDownloads(selected);
                            BroadcastUtils.send("SaveToDb_Mydl");
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // selected holds the same instances that were taken from
                                    // items, so exactly those entries are removed. The selected
                                    // count is then reset to zero.
                                    items.removeAll(selected);
                                    updateTitle();
                                    selectAdapter.notifyDataSetChanged();
                                    updateSelectNum(0);
                                    loadingDialog.dismiss();
                                    Logger.log("cloud 批量删除..success");
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MydlSyncResult> call, Throwable t) {
                super.onFailure(call, t);
                Logger.log("cloud 批量删除..error:"+t.toString());
                loadingDialog.dismiss();
                ToastUtils.show(StringResources.getInstance().getString(334));
            }
        });
    }

    private void toggleSelectAll() {
        // Flips the flag and forces every item to match it. Unchecking clears every flag, so the
        // count computed below comes out as 0.
        allSelected=!allSelected;
        for (DownloadedVideo item : items) {
            item.isSelect = allSelected;
        }
        updateCheckAllState();
        // When checking, every item is selected, so items.size() gives the count without
        // rescanning.
        if (allSelected) {
            updateSelectNum(items.size());
        } else {
            updateSelectNum(getSelectedItems().size());
        }
        selectAdapter.notifyDataSetChanged();
    }

    private void onAddToPlaylist() {
        List<DownloadedVideo> selected = getSelectedItems();
        if (selected.size() == 0) {
            ToastUtils.show(StringResources.getInstance().getString(372));
            return;
        }
        // 获取并启动 添加到
        List<Song> songs = new ArrayList<>();
        // Only the title and ytbid are carried over; the other Song fields are empty strings.
        for (DownloadedVideo selectedClip : selected) {
            Song song = new Song(selectedClip.title, "",
                    "", "", selectedClip.ytbid);
            songs.add(song);
        }
        PlaylistHelper.addToPlaylist(getActivity(), songs, 2);
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        toggleItem(adapterPosition);
    }

    /**
     * Builds a new list on each call by scanning items in order for isSelect. The result is empty
     * when nothing is selected.
     */
    private List<DownloadedVideo> getSelectedItems() {
        List<DownloadedVideo> selected = new ArrayList<>();
        for (DownloadedVideo item : items) {
            if (item.isSelect) {
                selected.add(item);
            }
        }
        return selected;
    }

    private void toggleItem(int i) {
        DownloadedVideo item = items.get(i);
        item.isSelect = !item.isSelect;
        // "select all" is checked only when every item is selected
        allSelected = item.isSelect;
        // Example: with three items and two already selected, selecting the third leaves
        // allSelected true after the loop. Deselecting any item sets it to false at once, without
        // running the loop.
        if (allSelected) {
            for (DownloadedVideo aNew : items) {
                allSelected = allSelected & aNew.isSelect;
            }
        }
        updateCheckAllState();
        updateSelectNum(getSelectedItems().size());
        selectAdapter.notifyDataSetChanged();
    }


}
