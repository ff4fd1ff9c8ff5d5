/*
 * Shows every downloaded item in a selectable list and passes the chosen items to
 * AddToPlaylistDialog. Items are fetched on a background thread, then sorted on the UI thread with
 * the saved sort mode and shown with a count in the title. Selection lives in each item's isSelect
 * flag, and allSelected mirrors whether every item is selected so the select-all control and the
 * selected counter stay consistent.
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
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.ui.dialogs.AddToPlaylistDialog;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own header clicks and the item clicks forwarded by FileAdapter.
 */
public class SongListFragment extends BaseInitialFragment implements View.OnClickListener, FileAdapter.OnItemClickListener {

    private TextView titleCountView;
    private TextView selectedCountView;
    private LinearLayout selectAllButton;
    private TextView selectAllLabel;
    private ImageView selectAllIcon;
    private RecyclerView songList;
    private TextView emptyView;
    private LinearLayout actionButton;

    /**
     * Cleared and refilled in place, never replaced; this is the list given to FileAdapter in
     * setupRecycler.
     */
    private List<DownloadItem> songs = new ArrayList<>();
    private FileAdapter songAdapter;
    /**
     * True only while every item is selected; it drives the select-all label and icon.
     */
    private boolean allSelected = false;
    private AddToPlaylistDialog selectionDialog;

    /**
     * Loaded from "sortAudioStatus" in setupRecycler and passed to DownloadRepository.sortAndSave
     * when results arrive.
     */
    private int sortMode = 101;

    @Override
    public void refreshData() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.h23unleashed_liked, container, false);
        // Views are bound at creation; the list and data are set up later, in onActivityCreated.
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and dialog must exist before loadSongs, because showSongs calls
        // notifyDataSetChanged on the adapter.
        setupRecycler();
        loadSongs();
    }

    private void bindViews(View view){
        titleCountView = (TextView)view.findViewById(R.id.iljp);
        selectedCountView = (TextView)view.findViewById(R.id.ijnq);
        selectAllButton = (LinearLayout)view.findViewById(R.id.ijen);
        selectAllLabel = (TextView)view.findViewById(R.id.iikc);
        selectAllIcon = (ImageView)view.findViewById(R.id.ihki);
        songList = (RecyclerView)view.findViewById(R.id.ifhh);
        emptyView = (TextView)view.findViewById(R.id.ibka);
        actionButton = (LinearLayout)view.findViewById(R.id.ikwl);
        TextView actionText = (TextView)view.findViewById(R.id.igha);
        // Set action text
        actionText.setText(StringResources.getInstance().getString(661));
        selectAllButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // At this point songs is empty, so the title shows a count of 0 and the selected counter
        // is hidden.
        refreshTitle();
        updateSelectedCount(0);
    }


    /**
     * Fills the title format with the song label and the current item count, then syncs the
     * select-all control.
     */
    private void refreshTitle() {
        String songLabel = StringResources.getInstance().getString(52);
        titleCountView.setText(String.format(StringResources.getInstance().getString(266),songLabel,""+songs.size()));
        refreshSelectAllState();
    }

    private void refreshSelectAllState() {
        if (allSelected) {
            selectAllLabel.setText(StringResources.getInstance().getString(589));
            selectAllIcon.setImageResource(R.drawable.z20billows_dialog);
        } else {
            selectAllLabel.setText(StringResources.getInstance().getString(540));
            selectAllIcon.setImageResource(R.drawable.m20corrals_simples);
        }
    }

    /**
     * Zero or a negative count hides the counter; a positive count is inserted into the format
     * string.
     */
    private void updateSelectedCount(int count) {
        if (count > 0) {
            selectedCountView.setVisibility(View.VISIBLE);
            String message = StringResources.getInstance().getString(393);
            selectedCountView.setText(String.format(message, count));
        } else {
            selectedCountView.setVisibility(View.GONE);
        }
    }

    private void setupRecycler() {
        sortMode = (int) SharedPrefs.get(mContext, "sortAudioStatus",101);
        selectionDialog = new AddToPlaylistDialog(mContext, this);
        songList.setFocusableInTouchMode(false);
        songList.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        songList.setLayoutManager(layoutManager);
        songAdapter = new FileAdapter(mContext, songs, this);
        songList.setAdapter(songAdapter);
    }

    private void loadSongs() {
        // Selection state resets on every load; the label catches up when showSongs calls
        // refreshTitle.
        allSelected = false;
        showLoading();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; views are touched only in the posted UI runnable.
                final List<DownloadItem> loaded = DownloadRepository.getAllDownloads();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSongs(loaded);
                        hideLoading();
                    }
                });
            }
        });
    }



    /**
     * The selected counter returns to 0 because the reloaded items replace the old selection.
     */
    private void showSongs(List<DownloadItem> loaded) {
        updateSelectedCount(0);
        // No downloads: shows the empty view, clears the list and still notifies the adapter so
        // old rows disappear.
        if (loaded.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            songList.setVisibility(View.GONE);
            allSelected = false;
            songs.clear();
            refreshTitle();
            songAdapter.notifyDataSetChanged();
            return;
        }
        emptyView.setVisibility(View.GONE);
        songList.setVisibility(View.VISIBLE);
        songs.clear();
        songs.addAll(loaded);

        // Sorting happens after the copy, so the displayed order follows sortMode rather than the
        // repository order.
        DownloadRepository.sortAndSave(sortMode,songs);
        refreshTitle();
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ijen:
                toggleSelectAll();
                break;

            case R.id.ikwl:
                onActionClick();
                break;
        }
    }

    /**
     * Applies the new state to every item; for example, with 5 unselected songs one tap selects
     * all 5 and shows 5. With an empty list it still flips allSelected but shows no count.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        for (DownloadItem song:songs) {
            song.isSelect = allSelected;
        }
        refreshSelectAllState();
        if (allSelected) {
            updateSelectedCount(songs.size());
        } else {
            // Turning everything off leaves no selected items, so this recount gives 0 and hides
            // the counter.
            List<DownloadItem> selected = getSelectedSongs();
            updateSelectedCount(selected.size());
        }
        songAdapter.notifyDataSetChanged();
    }

    /**
     * With nothing selected a toast is shown and the dialog stays closed.
     */
    private void onActionClick() {
        List<DownloadItem> selected = getSelectedSongs();
        if (selected.size() == 0) {
            ToastUtils.show(StringResources.getInstance().getString(372));
            return;
        }
        selectionDialog.show(selected, true);
    }

    public void reload() {
        loadSongs();
    }

    private List<DownloadItem> getSelectedSongs() {

        List<DownloadItem> selected = new ArrayList<>();
        for (DownloadItem song : songs) {
            if (song.isSelect) {
                selected.add(song);
            }
        }
        return selected;
    }

    /**
     * Only clicks on the view with id ioou toggle a row; other item views are ignored.
     */
    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.ioou:
                toggleSong(position);
                break;
        }
    }

    /**
     * The position must be a valid index into songs, as reported by the adapter. For example, with
     * 3 songs and 2 selected, selecting the third makes allSelected true and the count 3.
     */
    private void toggleSong(int index) {
        DownloadItem song = songs.get(index);
        song.isSelect = !song.isSelect;
        boolean allChecked = true;
        if (song.isSelect) {
            for (DownloadItem s:songs) {
                if (!s.isSelect) {
                    allChecked = false;
                    break;
                }
            }
        } else {
            // Any deselection means not everything is selected, so the list is not scanned.
            allChecked = false;
        }
        allSelected = allChecked;
        refreshSelectAllState();
        updateSelectedCount(getSelectedSongs().size());
        songAdapter.notifyDataSetChanged();
    }

}
