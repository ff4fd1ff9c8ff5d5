/*
 * Lists the locally stored downloads, lets the user tick songs one by one or all at once, and
 * hands the ticked songs either to a playlist export or to a playback dialog. Views are bound in
 * onCreateView, then onActivityCreated builds the adapter and starts a background load whose
 * result is applied on the main thread. The songs list is given to the adapter and refilled in
 * place, while each item's isSelect flag carries the selection. allSelected tracks whether every
 * item is ticked and drives the select-all label and icon, and the selected count is recomputed by
 * scanning songs after each change.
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
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.adapter.FileAdapter;
import com.music.yizuu.ui.dialogs.AddToPlaylistDialog;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PlaylistHelper;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded Songs Fragment
 * 已缓存歌曲
 * Displays downloaded songs with selection, sort, and export/play features.
 */
public class DownloadedSongsFragment extends BaseInitialFragment implements
        View.OnClickListener,
        FileAdapter.OnItemClickListener {

    private TextView header;

    private TextView selectedCountText;
    private LinearLayout selectAllButton;
    private TextView selectAllLabel;
    private ImageView selectAllIcon;

    private RecyclerView recyclerView;
    private TextView emptyView;

    private FileAdapter adapter;

    private LinearLayout exportButton;
    private LinearLayout playButton;


    /**
     * Refilled in place by showSongs and handed to the adapter once in setupRecycler, so the field
     * must keep pointing at this same list.
     */
    private List<DownloadItem> songs = new ArrayList<>();
    /**
     * True only while every item in songs is ticked; each load resets it to false.
     */
    private boolean allSelected = false;
    /**
     * Starting sort order, replaced from preferences in setupRecycler before any load sorts with
     * it.
     */
    private int sortType = 101;
    /**
     * Created in setupRecycler and used by playSelected to show the chosen items.
     */
    private AddToPlaylistDialog songPlayer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a4glared_press, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupRecycler must run before loadSongs, because showSongs notifies the adapter that
        // setupRecycler creates.
        setupRecycler();
        loadSongs();
    }

    private void bindViews(View view) {
        header = view.findViewById(R.id.iljp);
        selectedCountText = view.findViewById(R.id.ijnq);
        selectAllButton = view.findViewById(R.id.ijen);
        selectAllLabel = view.findViewById(R.id.iikc);
        selectAllIcon = view.findViewById(R.id.ihki);
        recyclerView = view.findViewById(R.id.ifhh);
        emptyView = view.findViewById(R.id.ibka);

        exportButton = view.findViewById(R.id.ierp);
        playButton = view.findViewById(R.id.ikwl);

        TextView exportText = view.findViewById(R.id.igha);
        exportText.setText(StringResources.getInstance().getString(661));

        TextView playText = view.findViewById(R.id.ijkl);
        playText.setText(StringResources.getInstance().getString(308));

        selectAllButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // Runs before any load, so the header first shows a count of 0 and the selected count
        // starts hidden.
        updateHeader();
        updateSelectedCount(0);
    }

    private void updateHeader() {
        String categoryName = StringResources.getInstance().getString(52);
        // The format string receives the category name and the current number of songs as text;
        // the call below also refreshes the select-all control to match allSelected.
        header.setText(String.format(StringResources.getInstance().getString(266), categoryName, "" + songs.size()));
        updateSelectAllState();
    }

    private void updateSelectAllState() {
        if (allSelected) {
            selectAllLabel.setText(StringResources.getInstance().getString(589));
            selectAllIcon.setImageResource(R.drawable.z20billows_dialog);
        } else {
            selectAllLabel.setText(StringResources.getInstance().getString(540));
            selectAllIcon.setImageResource(R.drawable.m20corrals_simples);
        }
    }

    private void updateSelectedCount(int count) {
        // At zero the count is hidden rather than showing 0; with 3 ticked items, 3 is formatted
        // into the resource string and shown.
        if (count > 0) {
            selectedCountText.setVisibility(View.VISIBLE);
            selectedCountText.setText(String.format(StringResources.getInstance().getString(393), count));
        } else {
            selectedCountText.setVisibility(View.GONE);
        }
    }

    private void setupRecycler() {
        // Read from the "sortAudioStatus" preference each time the recycler is set up, falling
        // back to 101 when nothing is stored.
        sortType = (int) SharedPrefs.get(mContext, "sortAudioStatus", 101);
        songPlayer = new AddToPlaylistDialog(mContext, this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FileAdapter(mContext, songs, this);
        recyclerView.setAdapter(adapter);
    }

    private void loadSongs() {
        allSelected = false;
        showLoading();
        // The repository read runs off the main thread, and the result is applied back on the main
        // thread because showSongs touches views and the adapter.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<DownloadItem> audios = DownloadRepository.getAllDownloads();
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        showSongs(audios);
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Clears the selected count, then either shows the empty view for a result of size 0 or copies
     * the loaded items into songs and sorts them by sortType through the repository before
     * refreshing the header and adapter.
     */
    private void showSongs(List<DownloadItem> audios) {
        updateSelectedCount(0);
        if (audios.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            allSelected = false;
            songs.clear();
            updateHeader();
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            songs.clear();
            songs.addAll(audios);
            // Sorting runs on the shared list after the copy, so the adapter shows the sorted
            // order once it is notified.
            DownloadRepository.sortAndSave(sortType, songs);
            updateHeader();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ijen) {
            toggleSelectAll();
        } else if (id == R.id.ierp) {
            exportSelected();
        } else if (id == R.id.ikwl) {
            playSelected();
        }
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Sets every item to the new allSelected value; for example, with 2 of 5 ticked the first
     * press ticks all 5 and shows 5, and the next press clears all 5 and hides the count.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        for (DownloadItem audio : songs) {
            audio.isSelect = allSelected;
        }
        updateSelectAllState();
        if (allSelected) {
            updateSelectedCount(songs.size());
        } else {
            // Every item was cleared just above, so this list is empty and the count is hidden.
            List<DownloadItem> selectedAudios = getSelectedSongs();
            updateSelectedCount(selectedAudios.size());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        int id = view.getId();
        // Only clicks on the row view with this id change the selection; clicks on other views are
        // ignored.
        if (id == R.id.ioou) {
            toggleSong(position);
        }
    }

    /**
     * Flips one item and rescans only when it became ticked: with 3 songs and two ticked, ticking
     * the third sets allSelected to true, while unticking any item sets it to false without a
     * scan.
     */
    private void toggleSong(int position) {
        DownloadItem audio = songs.get(position);
        audio.isSelect = !audio.isSelect;
        boolean allChecked = true;
        if (audio.isSelect) {
            for (DownloadItem audio2 : songs) {
                if (!audio2.isSelect) {
                    allChecked = false;
                    break;
                }
            }
        } else {
            allChecked = false;
        }

        allSelected = allChecked;
        updateSelectAllState();
        List<DownloadItem> selectedAudios = getSelectedSongs();
        updateSelectedCount(selectedAudios.size());
        adapter.notifyDataSetChanged();
    }

    private void exportSelected() {
        List<DownloadItem> selectedAudios = getSelectedSongs();
        // When nothing is ticked, a toast is shown and nothing is exported.
        if (selectedAudios.size() == 0) {
            ToastUtils.showToast(StringResources.getInstance().getString(372));
            return;
        }
        List<Song> songList = new ArrayList<>();
        for (DownloadItem audio : selectedAudios) {
            // Only the title, taken from the file name without its extension, and the video id
            // looked up from the item's id are filled in; the three middle fields are empty
            // strings.
            Song mSong = new Song(getSongName(audio.fileName), "", "", "", DownloadManager2.getInstance().getVideoId(audio.getYoutubeId()));
            songList.add(mSong);
        }
        PlaylistHelper.addSongs(mContext, songList, 2);
    }

    /**
     * Cuts at the last dot, so "live.set.mp3" becomes "live.set", and a name with no dot comes
     * back unchanged.
     */
    private String getSongName(String fileName) {
        String name = fileName;
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex != -1) {
            name = name.substring(0, dotIndex);
        }
        return name;
    }

    private void playSelected() {
        List<DownloadItem> selectedAudios = getSelectedSongs();
        if (selectedAudios.size() == 0) {
            ToastUtils.showToast(StringResources.getInstance().getString(372));
            return;
        }
        // After the same empty check used by export, the ticked items are passed to the dialog
        // with false.
        songPlayer.show(selectedAudios, false);
    }

    /**
     * Public way to rebuild the list from the repository; it also clears allSelected.
     */
    public void reload() {
        loadSongs();
    }

    /**
     * Keeps the items in list order and returns a new list each call, so callers never change
     * songs through it.
     */
    private List<DownloadItem> getSelectedSongs() {
        List<DownloadItem> selectedAudios = new ArrayList<>();
        for (DownloadItem audio : songs) {
            if (audio.isSelect) {
                selectedAudios.add(audio);
            }
        }
        return selectedAudios;
    }
}
