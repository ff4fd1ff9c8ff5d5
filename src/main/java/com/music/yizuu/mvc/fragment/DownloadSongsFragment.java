/*
 * Lists downloaded songs, lets the user select single songs or all of them, and sends the selected
 * songs to an add-to-playlist dialog. onCreateView binds the views. onActivityCreated then builds
 * the list and calls loadSongs, which reads the downloads off the main thread and hands them to
 * showSongs. Selection is kept in each DownloadItem's isSelect flag inside songs, and allSelected
 * tracks whether every item is selected. Each selection change recomputes the select-all label,
 * the count label and the adapter from those flags. reload runs the same load, which clears the
 * select-all state.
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
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.mvc.adapter.FileAdapter;
import com.music.yizuu.ui.dialogs.AddToPlaylistDialog;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class DownloadSongsFragment
        extends BaseInitialFragment
        implements View.OnClickListener, FileAdapter.OnItemClickListener {
    private TextView titleText;
    private TextView selectedCountText;
    private LinearLayout selectAllLayout;
    private TextView selectAllText;
    private ImageView selectAllIcon;
    private RecyclerView songRecycler;
    private TextView emptyText;
    private LinearLayout playAllLayout;

    private AddToPlaylistDialog playlistHelper;
    private FileAdapter adapter;
    /**
     * Refilled in place and never reassigned, so it stays the same list object that was passed to
     * the FileAdapter constructor.
     */
    private List<DownloadItem> songs = new ArrayList<>();

    /**
     * True only while every song's isSelect is true; it picks the select-all label and icon in
     * updateSelectAllView.
     */
    private boolean allSelected = false;
    /**
     * Sort code applied in showSongs; the fallback 101 equals ListParams.SortType_Date.
     */
    private int sortType = 101;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h23unleashed_liked, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views bound in initViews exist; the adapter must be
        // attached before loadSongs can notify it.
        initRecycler();
        loadSongs();
    }


    private void initViews(View view) {
        titleText = view.findViewById(R.id.iljp);
        selectedCountText = view.findViewById(R.id.ijnq);
        selectAllLayout = view.findViewById(R.id.ijen);
        selectAllText = view.findViewById(R.id.iikc);
        selectAllIcon = view.findViewById(R.id.ihki);
        songRecycler = view.findViewById(R.id.ifhh);
        emptyText = view.findViewById(R.id.ibka);
        playAllLayout = view.findViewById(R.id.ikwl);
        ((TextView) view.findViewById(R.id.igha)).setText(StringResources.getInstance().getString(661));
        selectAllLayout.setOnClickListener(this);
        playAllLayout.setOnClickListener(this);

        // Until a load finishes, the title shows a count of 0 and the selected-count label is
        // hidden.
        updateTitle();
        updateSelectedCount(0);
    }

    public void updateTitle() {
        String songStr = StringResources.getInstance().getString(74);
        // Format 266 gets the label and the size as a string; with 12 songs the second argument is
        // "12".
        titleText.setText(String.format(StringResources.getInstance().getString(266), songStr, songs.size() + ""));
        updateSelectAllView();
    }

    private void updateSelectAllView() {
        if (allSelected) {
            selectAllText.setText(StringResources.getInstance().getString(589));
            selectAllIcon.setImageResource(R.drawable.z20billows_dialog);
        } else {
            selectAllText.setText(StringResources.getInstance().getString(540));
            selectAllIcon.setImageResource(R.drawable.m20corrals_simples);
        }
    }

    /**
     * A count of 0 or below hides the label instead of showing a zero.
     */
    private void updateSelectedCount(int count) {
        if (count > 0) {
            selectedCountText.setVisibility(View.VISIBLE);
            selectedCountText.setText(String.format(StringResources.getInstance().getString(393), count));
        } else {
            selectedCountText.setVisibility(View.GONE);
        }
    }


    private void initRecycler() {
        // The cast expects an int stored under this key; 101 is used when nothing is stored.
        sortType = (Integer) SharedPrefs.get(mContext, "sortVideoStatus", 101);
        playlistHelper = new AddToPlaylistDialog(mContext, this);
        songRecycler.setFocusableInTouchMode(false);
        songRecycler.setFocusable(false);
        songRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FileAdapter(mContext, songs, this);
        songRecycler.setAdapter(adapter);
    }

    private void loadSongs() {
        // The reloaded items replace the list, so the select-all state starts over as false.
        allSelected = false;
        showLoading();
        // read downloads in the background, then show them on the main thread
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The local list shadows the field, so the field itself is only changed on the UI
                // thread, in showSongs.
                final List<DownloadItem> songs = DownloadRepository.getAllDownloads();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSongs(songs);
                        hideLoading();
                    }
                });
            }
        });

    }

    private void showSongs(List<DownloadItem> result) {
        updateSelectedCount(0);
        // An empty result shows the empty text instead of the list, clears the songs and resets
        // the title to 0.
        if (result.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            songRecycler.setVisibility(View.GONE);
            allSelected = false;
            songs.clear();
            updateTitle();
            adapter.notifyDataSetChanged();
            return;
        }

        emptyText.setVisibility(View.GONE);
        songRecycler.setVisibility(View.VISIBLE);

        songs.clear();
        songs.addAll(result);
        // Sorting runs after the copy, so the order from the stored preference applies to the list
        // on screen.
        DownloadRepository.sort(sortType, songs);

        updateTitle();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ijen:
                toggleSelectAll();
                break;
            case R.id.ikwl:
                addSelectedToPlaylist();
                break;
        }
    }

    /**
     * Example: with 3 songs and none selected, one toggle flags all 3 and shows a count of 3; a
     * second toggle clears every flag, and getSelectedSongs returns none, so the count is hidden.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        for (DownloadItem song : songs) {
            song.isSelect = allSelected;
        }
        updateSelectAllView();
        if (allSelected) updateSelectedCount(songs.size());
        else updateSelectedCount(getSelectedSongs().size());
        adapter.notifyDataSetChanged();
    }

    private void addSelectedToPlaylist() {
        List<DownloadItem> downloadItems = getSelectedSongs();

        // With no song selected, only a toast is shown and the dialog does not open.
        if (downloadItems.size() == 0) {
            ToastUtils.show(StringResources.getInstance().getString(372));
            return;
        }
        playlistHelper.show(downloadItems, true);
    }

    public void reload() {
        loadSongs();
    }

    private List<DownloadItem> getSelectedSongs() {
        List<DownloadItem> downloadItems = new ArrayList<>();
        for (DownloadItem downloadItem : songs) {
            if (downloadItem.isSelect) downloadItems.add(downloadItem);
        }
        return downloadItems;
    }

    @Override
    public void onItemClick(View view, int pos) {
        switch (view.getId()) {
            // Only clicks on the ioou view toggle selection; clicks on any other view are ignored.
            case R.id.ioou:
                toggleSongSelection(pos);
                break;
        }

    }

    private void toggleSongSelection(int pos) {
        // pos indexes songs directly, so it has to match the adapter's current order.
        DownloadItem downloadItem = songs.get(pos);
        downloadItem.isSelect = !downloadItem.isSelect;

        // everything counts as selected only when no song is left unselected
        boolean isAllSelect = false;
        // A deselect always ends the all-selected state without a scan. Example: with 3 songs and
        // 2 selected, selecting the third makes the loop find no unselected item, so allSelected
        // becomes true.
        if (downloadItem.isSelect) {
            isAllSelect = true;
            for (DownloadItem item : songs) {
                if (!item.isSelect) {
                    isAllSelect = false;
                    break;
                }
            }
        }
        allSelected = isAllSelect;
        updateSelectAllView();
        updateSelectedCount(getSelectedSongs().size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageHidden() {

    }
}
