/*
 * Shows the downloaded items that DownloadRepository.filterVideo keeps as a selectable list. The
 * user can select items one by one or all at once, play the selection, or pass it to the
 * downloader dialog. The view is inflated and wired in onCreateView. onActivityCreated then builds
 * the adapter and starts a load, which reads the repository on a background thread and fills the
 * shared items list on the main thread. Each toggle keeps the select-all flag, each item's
 * isSelect and the two count labels in step, and then redraws the whole adapter.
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
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PlaylistHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectableVideoFragment extends BaseInitialFragment implements View.OnClickListener, FileAdapter
        .OnItemClickListener {
    /**
     * Backing list for the adapter; it is only cleared and refilled in place, never reassigned,
     * because this same object is passed to FileAdapter.
     */
    private List<DownloadItem>     items         = new ArrayList<>();
    private TextView               countText;
    private TextView               selectedCountText;
    private LinearLayout           selectAllLayout;
    private TextView               selectAllText;
    private ImageView              selectAllIcon;
    private RecyclerView           recyclerView;
    private TextView               emptyText;
    private LinearLayout           playAllLayout;
    private LinearLayout           downloadLayout;
    private AddToPlaylistDialog    downloader;
    private FileAdapter            adapter;
    /**
     * True only while every item in the list is selected; it drives the select-all label and icon.
     */
    private boolean                allSelected   = false;
    /**
     * Sort mode passed to DownloadRepository.sort; 101 is used until setupRecyclerView reads the
     * saved "sortVideoStatus" preference.
     */
    private int                    sortStatus    = 101;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.a4glared_press, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        loadData();
    }

    private void initViews(View view) {
        countText = view.findViewById(R.id.iljp);
        selectedCountText = view.findViewById(R.id.ijnq);
        selectAllLayout = view.findViewById(R.id.ijen);
        selectAllText = view.findViewById(R.id.iikc);
        selectAllIcon = view.findViewById(R.id.ihki);
        recyclerView = view.findViewById(R.id.ifhh);
        emptyText = view.findViewById(R.id.ibka);

        playAllLayout = view.findViewById(R.id.ierp);
        downloadLayout = view.findViewById(R.id.ikwl);

        ((TextView)view.findViewById(R.id.igha)).setText(StringResources.getInstance().getString(661));
        ((TextView)view.findViewById(R.id.ijkl)).setText(StringResources.getInstance().getString(308));

        selectAllLayout.setOnClickListener(this);
        playAllLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);

        // Runs here with an empty list, so the header shows a count of 0 and the selected-count
        // label starts hidden before any data arrives.
        updateCountText();
        updateSelectedCount(0);
    }

    /**
     * Fills the header with the item count and also refreshes the select-all control, so code that
     * changes the list needs only this one call.
     */
    private void updateCountText() {
        String text = StringResources.getInstance().getString(74) ;
        countText.setText(String.format(StringResources.getInstance().getString(266), text, "" + items.size()));
        updateSelectAllState();
    }

    private void updateSelectAllState() {
        if (allSelected) {
            selectAllText.setText(StringResources.getInstance().getString(589));
            selectAllIcon.setImageResource(R.drawable.z20billows_dialog);
        } else {
            selectAllText.setText(StringResources.getInstance().getString(540));
            selectAllIcon.setImageResource(R.drawable.m20corrals_simples);
        }
    }

    /**
     * Shows the formatted selection count only when at least one item is selected; at 0 the label
     * is removed from the layout with GONE instead of showing a zero.
     */
    private void updateSelectedCount(int count) {
        if (count > 0) {
            selectedCountText.setVisibility(View.VISIBLE);
            selectedCountText.setText(String.format(StringResources.getInstance().getString(393), count));
        } else {
            selectedCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before loadData, because onDataLoaded notifies the adapter created here.
     */
    private void setupRecyclerView() {
        sortStatus = (int) SharedPrefs.get(mContext, "sortVideoStatus", 101);
        downloader = new AddToPlaylistDialog(mContext, this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FileAdapter(mContext, items, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears the select-all flag up front; the repository read happens off the main thread, and
     * both the list update and hiding the loading view are posted back to the main thread.
     */
    private void loadData() {
        allSelected = false;
        showLoading();
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final List<DownloadItem> loaded = DownloadRepository.filterVideo(DownloadRepository.getAll());
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onDataLoaded(loaded);
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Replaces the list contents with the loaded items and resets the selection count to 0. An
     * empty result hides the list and shows the empty text; otherwise the items are sorted by
     * sortStatus before the adapter is told to redraw.
     */
    private void onDataLoaded(List<DownloadItem> list) {
        updateSelectedCount(0);
        if (list.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            allSelected = false;
            items.clear();
            updateCountText();
            adapter.notifyDataSetChanged();
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            items.clear();
            items.addAll(list);
            // Sorting runs on the list after addAll, so the adapter sees the ordered items on the
            // next redraw.
            DownloadRepository.sort(sortStatus, items);
            updateCountText();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ijen:
                toggleSelectAll();
                break;
            case R.id.ierp:
                playSelected();
                break;
            case R.id.ikwl:
                downloadSelected();
                break;
            default:
                break;
        }
    }

    /**
     * Flips the flag and writes it into every item, so turning it off clears all selections; on an
     * empty list the flag still flips but the count stays 0 and its label stays hidden.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ((DownloadItem) iterator.next()).isSelect = allSelected;
        }
        updateSelectAllState();
        if (allSelected) {
            updateSelectedCount(items.size());
        } else {
            // After deselecting all, this recount yields 0 and hides the selected-count label.
            updateSelectedCount(getSelectedItems().size());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each selected item becomes a Song named after its file name without extension and carrying
     * the video id looked up from its stored id; with nothing selected only a toast is shown.
     */
    private void playSelected() {
        List<DownloadItem> list = getSelectedItems();
        if (list.size() == 0) {
            ToastUtils.show(StringResources.getInstance().getString(372));
        } else {
            List<Song> songs = new ArrayList<>();
            for (DownloadItem item : list) {
                songs.add(new Song(stripExtension(item.fileName), "", "", "", DownloadManager2.getInstance()
                        .getVideoId(item.getYoutubeId())));
            }
            PlaylistHelper.playSongs(mContext, songs, 2);
        }
    }

    /**
     * Cuts at the last dot only: "clip.final.mp4" gives "clip.final", a name with no dot is
     * returned unchanged, and ".mp4" gives an empty string.
     */
    private String stripExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        return dotIndex != -1 ? fileName.substring(0, dotIndex) : fileName;
    }

    /**
     * Shows a toast instead of opening the dialog when no item is selected.
     */
    private void downloadSelected() {
        List<DownloadItem> list = getSelectedItems();
        if (list.size() == 0) {
            ToastUtils.show(StringResources.getInstance().getString(372));
            return;
        }
        downloader.show(list, false);
    }

    /**
     * Public entry for reloading the list; it repeats the whole background load, including
     * clearing the select-all flag and the selection count.
     */
    public void refresh() {
        loadData();
    }

    /**
     * Builds a new list in the current display order; callers use its size for the selected-count
     * label.
     */
    private List<DownloadItem> getSelectedItems() {
        List<DownloadItem> list = new ArrayList<>();
        for (DownloadItem item : items) {
            if (item.isSelect) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void onItemClick(View clickedView, int position) {
        // Only clicks on the view with id ioou toggle selection; other clicks reported by the
        // adapter are ignored.
        if (clickedView.getId() == R.id.ioou) {
            toggleItemSelected(position);
        }
    }

    /**
     * After one item is flipped, select-all is turned on only when this selection completes the
     * set. With 3 items of which 2 are selected, selecting the third turns it on, while
     * deselecting any item always turns it off.
     */
    private void toggleItemSelected(int position) {
        DownloadItem item = items.get(position);
        item.isSelect = !item.isSelect;
        if (item.isSelect) {
            allSelected = true;
            for (DownloadItem it : items) {
                if (!it.isSelect) {
                    allSelected = false;
                    break;
                }
            }
        } else {
            allSelected = false;
        }
        updateSelectAllState();
        updateSelectedCount(getSelectedItems().size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadStart() {
    }
}
