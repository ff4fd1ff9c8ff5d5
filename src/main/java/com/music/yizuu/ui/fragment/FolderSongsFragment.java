/*
 * Shows the local songs stored under one folder, taken from the fragment arguments. When the view
 * is created, setupList builds an adapter over the shared musicList and asks FolderSongsPresenter
 * to load all local music. The presenter answers through showLocalMusics, which keeps only the
 * songs whose path lies under folderPath and refills musicList in place, so the adapter and the
 * click handlers all see the same list. Row clicks either play the list from that row or open a
 * song menu, and the play-all button hands folderPath to the presenter. EventBus strings either
 * rebuild the whole list or only reload it.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.FolderSongsPresenter;
import com.music.yizuu.mvp.view.FolderSongsView;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.ui.adapter.LocalMusicAdapter;
import com.music.yizuu.ui.adapter.OnItemClickListener;
import com.music.yizuu.ui.dialogs.SongMenuDialog;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderSongsFragment extends BaseFragment implements FolderSongsView {

    @BindView(R.id.ipqy)
    IRecyclerView listDevice;

    @BindView(R.id.iogl)
    TextView tvSongnum;

    @BindView(R.id.iljw)
    TextView tv_title;

    @BindView(R.id.ieez)
    LinearLayout llPlayall;

    @BindView(R.id.ihxu)
    LinearLayout ll_manager;

    @BindView(R.id.iqcv)
    RelativeLayout rlSetting;

    @BindView(R.id.ikhl)
    TextView tvEmpty;

    @BindView(R.id.ijzv)
    TextView tv_play_all;

    @BindView(R.id.ijfs)
    RelativeLayout rlGetPer;

    LocalMusicAdapter adapter;
    List<LocalMusic> musicList;
    boolean viewCreated;
    /**
     * Copied into SongInfo.source when the song menu is opened.
     */
    int pageSource = 107;

    public static final String FOLDER_NAME_PATH = "FOLDERNAMEPATH";
    public static final String FOLDER_SONG_COUNT = "FOLDERSONGCOUNT";
    /**
     * Read from the arguments in onActivityCreated and used as the path prefix filter in
     * showLocalMusics and by playAll.
     */
    private String folderPath;
    private int songCount;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a8topic_simples;
    }

    public static FolderSongsFragment newInstance(Bundle bundle) {
        FolderSongsFragment fragment = new FolderSongsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected FolderSongsPresenter buildPresenter() {
        return new FolderSongsPresenter(this, context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            folderPath = getArguments().getString(FOLDER_NAME_PATH);
            songCount = getArguments().getInt(FOLDER_SONG_COUNT);

        }
        // Hides the manager row every time the activity is created.
        ll_manager.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        setupList();
    }

    @Override
    public void initTexts() {
        tv_play_all.setText(StringResources.getInstance().getString(213));
        tvEmpty.setText(StringResources.getInstance().getString(244));
        tv_title.setText(StringResources.getInstance().getString(469));
    }

    /**
     * Returns early without a context, which leaves adapter null so showLocalMusics ignores later
     * results. Each call replaces musicList and the adapter, so a rebuild drops the previously
     * shown songs until the next load.
     */
    protected void setupList() {
        if (context == null) return;
        rlGetPer.setVisibility(View.GONE);
        listDevice.setLayoutManager(new LinearLayoutManager(context));
        listDevice.setRefreshEnabled(false);
        listDevice.setLoadMoreEnabled(false);
        musicList = new ArrayList<>();
        musicList.clear();
        adapter = new LocalMusicAdapter(context, musicList);
        // The listener reads musicList, the same list the adapter shows, so position matches the
        // row the user tapped.
        adapter.setListener(new OnItemClickListener<LocalMusic>() {
            @Override
            public void onItemClick(int position, LocalMusic data, View view) {
                if (data == null) return;
                // Both preference values are written before the clicked child is checked, so they
                // are set even when the click matches neither id.
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE2", false);
                SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 0);
                // The id of the clicked child decides the action: one id plays, the other opens
                // the menu, and any other id does nothing more.
                if (view != null && view.getId() == R.id.ikzp) {
                    Analytics.reportAction(53, "", "", false, "");
                    PlayerLauncher.playMusicList(context, musicList, position, 107, 3);
                } else if (view != null && view.getId() == R.id.iecg) {
                    SongInfo info = new SongInfo();
                    info.source = pageSource;
                    info.pagetype = 2;
                    info.cardtype = 5;
                    info.name = data.getName();
                    // A new dialog is built on every menu click, carrying the tapped row's
                    // LocalMusic.
                    SongMenuDialog dialog = new SongMenuDialog(info, context, data, false, 107, 3);
                    dialog.setListener(new SongMenuDialog.FileActionListener() {
                        @Override
                        public void onDeleteRequested(String path) {
                        }

                        @Override
                        public void onRenameRequested(String path) {
                            ((FolderSongsPresenter) presenter).renameMusic(data);
                        }
                    });
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });
        listDevice.setIAdapter(adapter);
        // The presenter is cast to FolderSongsPresenter. Loading
        // is skipped while it is null.
        if (presenter != null) {
            ((FolderSongsPresenter) presenter).loadMusic();
        }

    }

    @Override
    public void showLocalMusics(List<LocalMusic> data) {
        // Skips results that arrive before setupList has run or after the views are unbound.
        if (tvEmpty == null || adapter == null) return;
        if (data != null) {
            // keep only the songs stored under this folder
            List<LocalMusic> list = new ArrayList<>();
            // Adds a trailing separator so that "/sdcard/Music" becomes "/sdcard/Music/".
            // "/sdcard/Music/a.mp3" then matches, but "/sdcard/Music2/b.mp3" does not.
            String prefix = folderPath == null || folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
            for (LocalMusic music : data) {
                if (music.getLocalPath().startsWith(prefix)) {
                    list.add(music);
                }
            }
            // Refills the list object already held by the adapter and the click listener instead
            // of replacing it.
            musicList.clear();
            musicList.addAll(list);

            tvEmpty.setVisibility(View.GONE);
            adapter.setCoverCache(((FolderSongsPresenter) presenter).getCoverCache());
            adapter.setData(musicList);
            // The label and analytics both show the filtered size. A non-null empty result still
            // hides the empty view.
            tvSongnum.setText(String.format(StringResources.getInstance().getString(642), "" + list.size()));
            Analytics.reportStats(-1, -1, -1, list.size(), -1, 2);
        } else {
            // A null result shows a count of 0, clears the adapter and shows the empty view.
            tvSongnum.setText(String.format(StringResources.getInstance().getString(642), "" + 0));
            adapter.clearData();
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four bound views clear MUSIC_TYPE2, but only the play-all view starts playback.
     */
    @OnClick({R.id.ieez, R.id.ilan, R.id.ifhb, R.id.infu})
    public void onRescan(View view) {
        SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE2", false);
        if (view.getId() == R.id.ieez) {
            Analytics.reportAction(52, "", "", false, "");
            if (presenter != null) {
                ((FolderSongsPresenter) presenter).playAll(107, folderPath);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String string) {
        // REFRESH_SCAN rebuilds the list and adapter from scratch, while REFRESH_SCAN_DATABASE
        // only reloads into the existing adapter.
        if (string.equals("REFRESH_SCAN")) {
            setupList();
        } else if (string.equals("REFRESH_SCAN_DATABASE")) {
            if (presenter != null) {
                ((FolderSongsPresenter) presenter).loadMusic();
            }
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

}
