/*
 * Lists locally stored DownloadItem entries in a RecyclerView and lets the user select rows, one
 * at a time or all at once, then share them or hand them to a TrackDeleter through confirmDelete.
 * After the views are bound, onActivityCreated builds the adapter and starts a load:
 * LocalSongDao.loadAll runs off the main thread and showSongs refills localSongs on the main
 * thread. Selection lives in each item's isSelect flag. The allSelected field mirrors whether
 * every row is selected, and the selected-count text is rebuilt by rescanning the list. localSongs
 * is never reassigned; it is the list given to the adapter's constructor, and each change to it is
 * followed by notifyDataSetChanged.
 */
package com.music.yizuu.mvc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.cloudsync.TrackDeleter;
import com.music.yizuu.cloudsync.LocalSongDao;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.adapter.LocalSongsAdapter;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the select-all, share and delete buttons, and as the adapter's
 * item listener.
 */
public class LocalSongsFragment extends BaseInitialFragment implements View.OnClickListener, LocalSongsAdapter.OnItemClickListener {
    private TextView totalCountText, selectedCountText, selectAllLabel, emptyText;

    private ImageView selectAllIcon;
    private LinearLayout selectAllButton, shareButton, downloadButton;
    private RecyclerView recyclerView;

    private LocalSongsAdapter adapter;
    private TrackDeleter downloadManager;

    /**
     * Refilled in place by showSongs and never replaced, so the instance passed to
     * LocalSongsAdapter stays the one being edited.
     */
    private List<DownloadItem> localSongs = new ArrayList<>();
    /**
     * Kept true only while every row's isSelect is true; loadLocalSongs and the empty-list case
     * reset it to false.
     */
    private boolean allSelected = false;
    /**
     * Replaced in initRecycler by the "sortAudioStatus" preference and passed to
     * LocalSongDao.saveSortedSongs.
     */
    private int sortType = 101;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x19loading_aspect, container, false);
        // Views are bound here so they exist before onActivityCreated configures the RecyclerView.
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before loadLocalSongs, because showSongs needs the adapter and uses sortType.
        initRecycler();
        loadLocalSongs();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void refreshData() {

    }

    private void initRecycler() {
        // The stored value is cast to Integer; 101 is used when nothing is stored under the key.
        sortType = (Integer) SharedPrefs.get(context, "sortAudioStatus", 101);
        downloadManager = new TrackDeleter(context, this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new LocalSongsAdapter(context, localSongs, this);
        recyclerView.setAdapter(adapter);
    }

    private void loadLocalSongs() {
        // Reset before loading so the select-all label drawn by updateTitle in showSongs shows the
        // unselected state.
        allSelected = false;
        showLoading();
        // The DAO read runs on a background thread. The result is posted back with runOnMainThread
        // because showSongs touches views and the adapter.
        ThreadUtils.runScheduled(new Runnable() {
            @Override
            public void run() {
                List<DownloadItem> list = LocalSongDao.loadAll();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showSongs(list);
                        hideLoading();
                    }
                });
            }
        });
    }

    private void bindViews(View view) {
        totalCountText = view.findViewById(R.id.dOmK);
        selectedCountText = view.findViewById(R.id.dKhM);
        selectAllButton = view.findViewById(R.id.dFHt);
        selectAllLabel = view.findViewById(R.id.dkuT);
        selectAllIcon = view.findViewById(R.id.dklE);
        recyclerView = view.findViewById(R.id.djXZ);
        emptyText = view.findViewById(R.id.davD);
        shareButton = view.findViewById(R.id.dkBo);
        downloadButton = view.findViewById(R.id.dKUw);

        ((TextView)view.findViewById(R.id.dBDq)).setText(StringResources.getInstance().
                getString(661));
        ((TextView)view.findViewById(R.id.dgtc)).setText(StringResources.getInstance().
                getString(308));

        selectAllButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // Starts the header at zero songs with the selected-count text hidden, until the first
        // load finishes.
        updateTitle();
        updateCountText(0);
    }

    /**
     * Turns each selected item into a Song whose title is the file name without its extension,
     * passes three empty fields, and uses an id normalized by DownloadManager2. With no selection
     * it only shows a toast.
     */
    private void shareSelected() {
        List<DownloadItem> list = getSelectedSongs();
        if (list.size() == 0) {
            ToastUtils.showShort(StringResources.getInstance().getString(372));
            return;
        }
        List<Song> items = new ArrayList<>();
        for (DownloadItem item : list) {
            items.add(new Song(stripExtension(item.fileName),
                    "", "", "",
                    DownloadManager2.getInstance().normalizeId(item.getYoutubeId())));
        }
        DialogUtil.showShareDialog(context, items, 2);
    }

    /**
     * Shows the same toast as sharing when nothing is selected; otherwise passes the selected
     * items to confirmDelete with false.
     */
    private void downloadSelected() {
        List<DownloadItem> list = getSelectedSongs();
        if (list.size() == 0) {
            ToastUtils.showShort(StringResources.getInstance().getString(372));
            return;
        }
        downloadManager.confirmDelete(list, false);
    }

    /**
     * Public entry that repeats the initial load, including the select-all reset.
     */
    public void reloadSongs() {
        loadLocalSongs();
    }

    /**
     * Applies the flipped flag to every row. Example: with 5 rows and none selected, one press
     * selects all 5 and the count reads 5; a second press clears them, the rescan returns 0 and
     * the count text is hidden.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;

        for (DownloadItem localSong : localSongs) {
            localSong.isSelect = allSelected;
        }
        updateSelectAllState();
        if (allSelected) {
            updateCountText(localSongs.size());
        } else {
            updateCountText(getSelectedSongs().size());
        }
        adapter.notifyDataSetChanged();
    }

    private void showSongs(List<DownloadItem> list) {
        // The count is reset to 0 and then shown again only through later selection changes.
        updateCountText(0);
        if (list.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            allSelected = false;
            localSongs.clear();
            updateTitle();
            adapter.notifyDataSetChanged();
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            localSongs.clear();
            localSongs.addAll(list);
            // Called after the list is refilled and before the adapter is notified.
            LocalSongDao.saveSortedSongs(sortType, localSongs);
            updateTitle();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * position indexes localSongs directly, so it must be a current adapter position. Example:
     * with 3 rows and 2 selected, tapping the third finds no unselected row, so allSelected
     * becomes true and the count reads 3. Deselecting a row skips the scan, since at least one row
     * is then unselected.
     */
    private void toggleItem(int position) {
        DownloadItem localSong = localSongs.get(position);
        localSong.isSelect = !localSong.isSelect;
        boolean everySelected = false;
        if (localSong.isSelect) {
            everySelected = true;
            for (DownloadItem song : localSongs) {
                if (!song.isSelect) {
                    everySelected = false;
                    break;
                }
            }
        }
        allSelected = everySelected;
        updateSelectAllState();
        updateCountText(getSelectedSongs().size());

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list in display order, or an empty list when nothing is selected.
     */
    private List<DownloadItem> getSelectedSongs() {
        List<DownloadItem> list = new ArrayList<>();
        for (DownloadItem localSong : localSongs) {
            if (localSong.isSelect) {
                list.add(localSong);
            }
        }
        return list;
    }

    private void updateCountText(int count) {
        // Zero or negative counts hide the label rather than showing "0".
        if (count > 0) {
            selectedCountText.setVisibility(View.VISIBLE);
            String selectedDesc = StringResources.getInstance().getString(393);
            selectedCountText.setText(StringFormatter.format(selectedDesc, count));
        } else {
            selectedCountText.setVisibility(View.GONE);
        }
    }

    private void updateSelectAllState() {
        if (allSelected) {
            selectAllLabel.setText(StringResources.getInstance().getString(589));
            selectAllIcon.setImageResource(R.drawable.b24request_super);
        } else {
            selectAllLabel.setText(StringResources.getInstance().getString(540));
            selectAllIcon.setImageResource(R.drawable.e15never_subtitle);
        }
    }

    /**
     * Public; formats the current localSongs size into the header and also resyncs the select-all
     * label and icon.
     */
    public void updateTitle() {
        String countLabel = StringResources.getInstance().getString(52);
        totalCountText.setText(StringFormatter.format(StringResources.getInstance().getString(266),
                countLabel, localSongs.size() + ""));
        updateSelectAllState();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on that child view change selection; other clicks reported by the adapter are
        // ignored.
        if (view.getId() == R.id.dIsG) {
            toggleItem(position);
        }
    }

    /**
     * Cuts at the last dot. For example, "a.b.mp3" becomes "a.b", "song" is unchanged, and ".mp3"
     * becomes an empty string.
     */
    private String stripExtension(String fileName) {
        int dot = fileName.lastIndexOf(".");
        return (dot != -1) ? fileName.substring(0, dot) : fileName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dFHt) {
            toggleSelectAll();
        } else if (id == R.id.dkBo) {
            shareSelected();
        } else if (id == R.id.dKUw) {
            downloadSelected();
        }
    }
}
