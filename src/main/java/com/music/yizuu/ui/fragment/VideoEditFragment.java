/*
 * Shows downloaded videos and collection items together in a 3-column grid, with an edit mode for
 * selecting and deleting them. loadSavedItems merges DownloadService downloads with
 * CollectionManager items converted by ListUtils, sorts them, and closes the host activity when
 * there is nothing to show. Selection is kept in each VideoItem's isSelect flag. The select-all
 * control and the selection listener read those flags to set its label, and delete sends selected
 * items to the store that owns them, chosen by videofrom. setEditMode, called from outside,
 * switches the adapter's selection mode, clears all selections and shows or hides the button bar.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.CollectionItem;
import com.music.yizuu.data.bean.VideoItem;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.ui.adapter.SelectableVideoAdapter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoEditFragment extends BaseInitialFragment {

    /**
     * The fragment's own list, created in initViews and handed to the adapter through setItems.
     * loadSavedItems clears and refills it on every reload.
     */
    private List<VideoItem> items;
    private SelectableVideoAdapter adapter;
    Unbinder unbinder;

    @BindView(R.id.ifhh)
    RecyclerView rcyv;

    @BindView(R.id.iapr)
    View ly_progress;

    @BindView(R.id.igvp)
    Button btnRetry;

    @BindView(R.id.igha)
    TextView tv_delete;

    @BindView(R.id.ioqo)
    TextView tv_select_all;

    @BindView(R.id.ibig)
    LinearLayout ly_button;

    private int page = 1;
    private int pageSize = 30;


    public static VideoEditFragment newInstance(String param) {
        Bundle fragment = new Bundle();
        fragment.putString("param", param);

        VideoEditFragment fragmentSelectedView = new VideoEditFragment();
        fragmentSelectedView.setArguments(fragment);
        return fragmentSelectedView;
    }

    @Override
    public void updateText() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.y21popularly_preferred,
                container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first because it creates items and adapter, which loadSavedItems
        // fills and refreshes.
        initViews();
        loadSavedItems();
    }

    private void initViews() {
        tv_delete.setText(StringResources.getInstance().getString(661));
        tv_select_all.setText(StringResources.getInstance().getString(540));
        items = new ArrayList<>();

        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);

        rcyv.setLayoutManager(layoutManager);

        adapter = new SelectableVideoAdapter(mContext);
        rcyv.setAdapter(adapter);
        // Only a check event updates the label. A false value leaves the label as it is.
        adapter.setListener(new SelectableVideoAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean checked) {
                if (checked) {
                    List<VideoItem> shownItems = adapter.getItems();
                    if (shownItems != null) {
                        if (shownItems.size() > 0) {
                            // Despite its name, this is true when at least one shown item is still
                            // unselected. The label then offers select-all, and otherwise it
                            // offers the other action.
                            boolean selectAll = false;
                            for (VideoItem item : shownItems) {
                                if (!item.isSelect) {
                                    selectAll = true;
                                }
                            }
                            if (selectAll) {
                                tv_select_all.setText(StringResources.getInstance().getString(540));
                            } else {
                                tv_select_all.setText(StringResources.getInstance().getString(246));
                            }
                        }
                    }
                }

            }
        });

        // One tap selects everything if anything is unselected, and otherwise clears everything.
        // For example, with 5 items and 4 selected, the first tap selects all 5 and switches the
        // label, and a second tap clears all 5 and switches it back.
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<VideoItem> shownItems = adapter.getItems();
                if (shownItems != null) {
                    if (shownItems.size() > 0) {
                        boolean selectAll = false;
                        for (VideoItem item : shownItems) {
                            if (!item.isSelect) {
                                selectAll = true;
                            }
                        }

                        if (selectAll) {
                            for (VideoItem item : shownItems) {
                                item.isSelect = true;
                            }
                            adapter.notifyDataSetChanged();
                            tv_select_all.setText(StringResources.getInstance().getString(246));
                        } else {
                            for (VideoItem item : shownItems) {
                                item.isSelect = false;
                            }
                            adapter.notifyDataSetChanged();
                            tv_select_all.setText(StringResources.getInstance().getString(540));
                        }
                    }
                }

            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<VideoItem> shownItems = adapter.getItems();
                if (shownItems != null) {
                    if (shownItems.size() > 0) {
                        // This local list holds only the download-side items and hides the field
                        // of the same name inside this handler.
                        ArrayList<VideoItem> items = new ArrayList<>();
                        ArrayList<CollectionItem> collectionItems = new ArrayList<>();
                        for (VideoItem item : shownItems) {
                            if (item.isSelect) {
                                // A videofrom of 0 means the item came from the download store.
                                // Any other value sends it to CollectionManager, after ListUtils
                                // converts it back into a CollectionItem.
                                if (item.videofrom == 0) {
                                    items.add(item);
                                } else {
                                    collectionItems.add(ListUtils.toCollectionItem(item));
                                }
                            }
                        }
                        DownloadService.getInstance().deleteItems(items);
                        CollectionManager.getInstance().removeItems(collectionItems);
                    }
                }
                // The reload runs even when nothing was selected. If the delete empties both
                // stores, loadSavedItems closes the activity.
                loadSavedItems();

            }
        });
    }

    /**
     * The unbinder is set to null after unbinding, because the binding throws if unbind is called
     * a second time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Downloads and collection items are merged into one list and sorted by ListUtils.sortItems.
     * For example, 2 downloads and 3 collected items give 5 rows. A total of 0 finishes the host
     * activity instead of showing an empty grid.
     */
    private void loadSavedItems() {
        items.clear();
        ArrayList<VideoItem> downloadedItems = DownloadService.getInstance().getDownloadedItems();
        ArrayList<VideoItem> collectedItems = ListUtils.toVideoItems(CollectionManager.getInstance().getAllItems());
        if (collectedItems != null) {
            downloadedItems.addAll(collectedItems);
        }
        if (downloadedItems != null) {
            ListUtils.sortItems(downloadedItems);
        }
        if (downloadedItems.size() < 1) {
            getActivity().finish();
        } else {
            items.addAll(downloadedItems);
            refreshAdapter();
        }
    }

    /**
     * setItems is given the same items object each time, so the adapter always shows the
     * fragment's current list.
     */
    private void refreshAdapter() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Retrying reloads from the local stores. No network request is involved.
     */
    @OnClick(R.id.igvp)
    public void retryClick() {
        page = 1;
        loadSavedItems();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //显示删除按钮
    public void setEditMode(boolean isEditMode) {
        // Entering and leaving edit mode both clear every isSelect flag and reset the label to the
        // select-all text, so each edit session starts with nothing selected.
        List<VideoItem> items = adapter.getItems();
        adapter.setSelectionMode(isEditMode);
        if (items != null) {
            if (items.size() > 0) {
                for (VideoItem item : items) {
                    item.isSelect = false;
                }
                adapter.notifyDataSetChanged();
            }
        }
        tv_select_all.setText(StringResources.getInstance().getString(540));
        // The select-all and delete bar is visible only in edit mode.
        if (isEditMode) {
            ly_button.setVisibility(View.VISIBLE);
        } else {
            ly_button.setVisibility(View.GONE);
        }
    }
}
