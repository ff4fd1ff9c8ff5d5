/*
 * Lists the downloaded videos from DownloadService in a three-column grid. In edit mode the user
 * can select items, switch between selecting all and none, and delete the selected items. loadData
 * copies getDownloadedItems into items and hands them to the adapter. A delete sends the selected
 * items to deleteItems and then reloads, and once no downloads are left the host activity is
 * finished. The select-all label is set to string 540 while any item is unselected and to string
 * 246 once every item is selected. setEditMode clears all selections and resets that label.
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
import com.music.yizuu.data.bean.VideoItem;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.ui.adapter.SelectableVideoAdapter;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class SelectionFragment extends BaseInitialFragment {
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.iapr)
    View ly_progress;
    @BindView(R.id.igvp)
    Button btnRetry;
    /**
     * Set in onCreateView and cleared in onDestroyView, so unbind runs at most once per view.
     */
    Unbinder unbinder;

    @BindView(R.id.ioqo)
    TextView tv_select_all;
    @BindView(R.id.igha)
    TextView tv_delete;
    @BindView(R.id.ibig)
    LinearLayout ly_button;

    /**
     * Created in initViews and refilled by each loadData, then handed to the adapter through
     * setItems.
     */
    private List<VideoItem> items;

    private SelectableVideoAdapter adapter;
    //分页相关
    private int page = 1;
    private int pageSize = 30;

    /**
     * Stores param in the arguments under the key "param".
     */
    public static SelectionFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        SelectionFragment fragment = new SelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.y21popularly_preferred, container, false);
        // Binds right after inflating, so every @BindView field is set before onActivityCreated
        // uses it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first, because it creates items and adapter, and loadData
        // dereferences both.
        initViews();
        loadData();
    }

    private void initViews() {
        tv_select_all.setText(StringResources.getInstance().getString(540));
        tv_delete.setText(StringResources.getInstance().getString(661));
        items = new ArrayList<>();

        // The grid gives up focus and nested scrolling, so the parent handles scrolling.
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // Up to 300 off-screen item views are kept without rebinding.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // Three columns; context is the field inherited from BaseInitialFragment.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rcyv.setLayoutManager(gridLayoutManager);
        adapter = new SelectableVideoAdapter(context);
        rcyv.setAdapter(adapter);


        adapter.setListener(new SelectableVideoAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean isSelect) {
                // The adapter passes its mode, not the item's state: in edit mode every tap, a
                // selection or a deselection, recomputes the label.
                if (isSelect) {
                    //如果单项没有选择，那么变成全选，如果有全选就变成取消全选
                    List<VideoItem> tempList = adapter.getItems();
                    // The loop does not break, so every item is checked; the flag becomes true if
                    // any item is unselected. With 3 items and 2 selected the label becomes 540,
                    // and with all 3 selected it becomes 246.
                    if (tempList != null && tempList.size() > 0) {
                        boolean isAllSelect = false;
                        for (VideoItem vItem : tempList) {
                            if (!vItem.isSelect) {
                                isAllSelect = true;
                            }
                        }
                        if (isAllSelect) {
                            tv_select_all.setText(StringResources.getInstance().getString(540));
                        } else {
                            tv_select_all.setText(StringResources.getInstance().getString(246));
                        }
                    }
                }
            }
        });

        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with 3 items and 1 selected, the flag is true, so all 3 become selected
                // and the label turns to 246; a second tap clears all of them and restores 540. An
                // empty list leaves everything unchanged.
                List<VideoItem> tempList = adapter.getItems();
                if (tempList != null && tempList.size() > 0) {
                    boolean isAllSelect;
                    isAllSelect = false;
                    for (VideoItem vItem : tempList) {
                        if (!vItem.isSelect) {
                            isAllSelect = true;
                        }
                    }
                    if (isAllSelect) {
                        for (VideoItem vItem : tempList) {
                            vItem.isSelect = true;
                        }
                        // Selection is stored on the item objects themselves, so the whole grid is
                        // redrawn to show the new state.
                        adapter.notifyDataSetChanged();
                        tv_select_all.setText(StringResources.getInstance().getString(246));
                    } else {
                        //全部取消选中
                        for (VideoItem vItem : tempList) {
                            vItem.isSelect = false;
                        }
                        adapter.notifyDataSetChanged();

                        tv_select_all.setText(StringResources.getInstance().getString(540));
                    }
                }
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接进行删除
                List<VideoItem> tempList = adapter.getItems();
                if (tempList != null && tempList.size() > 0) {
                    // Gathers only the checked items; if none are checked, an empty list is still
                    // passed to deleteItems.
                    ArrayList<VideoItem> realList = new ArrayList<>();
                    for (VideoItem vItem : tempList) {
                        if (vItem.isSelect) {
                            realList.add(vItem);
                        }
                    }
                    DownloadService.getInstance().deleteItems(realList);
                }
                // Reloads even when nothing was deleted; if no downloads remain, loadData finishes
                // the activity.
                loadData();
            }
        });
    }

    @Override
    public void onInitData() {

    }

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

    private void loadData() {
        // Clearing first makes a reload replace the list instead of adding to it.
        items.clear();

        ArrayList<VideoItem> tempList = DownloadService.getInstance().getDownloadedItems();
        // With no downloads left, the activity is finished and the adapter keeps its last items.
        if (tempList.size()<1){
            getActivity().finish();
        }else {
            items.addAll(tempList);
            refreshAdapter();
        }


    }

    private void refreshAdapter() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clicks on igvp arrive here through the debounced listener in SelectionFragment_ViewBinding;
     * page is reset to 1 before the full reload.
     */
    @OnClick({R.id.igvp})
    public void retryClick() {
        page = 1;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requires initViews to have run, because adapter is used at once. Every item is deselected on
     * both entry and exit, so each mode starts with nothing selected. The label returns to 540
     * even when the list is empty, and the button row is visible only in edit mode.
     */
    public void setEditMode(boolean isEdit) {
        List<VideoItem> tempList = adapter.getItems();
        adapter.setSelectionMode(isEdit);
        if (tempList != null && tempList.size() > 0) {
            for (VideoItem vItem : tempList) {
                vItem.isSelect = false;
            }
            adapter.notifyDataSetChanged();
        }
        tv_select_all.setText(StringResources.getInstance().getString(540));
        if (isEdit) {
            ly_button.setVisibility(View.VISIBLE);

        } else {
            ly_button.setVisibility(View.GONE);
        }
    }
}
