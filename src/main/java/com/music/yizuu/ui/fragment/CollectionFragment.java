/*
 * Shows the stored collection items in a three-column grid and lets the user select and delete
 * them. ButterKnife fills the view fields in onCreateView; then onActivityCreated runs initList,
 * which builds the list, adapter and listeners, and then loadData, which copies
 * CollectionManager's items into the adapter. Selection lives in each item's isSelect flag, which
 * the adapter, the select-all and delete handlers and setEditMode all read or reset. Deleting
 * hands the selected items to CollectionManager and reloads the whole list from it.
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
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.mvc.fragment.BaseInitialFragment;
import com.music.yizuu.ui.adapter.CollectionAdapter;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends BaseInitialFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which the bound
     * view fields are null.
     */
    Unbinder unbinder;

    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.iapr)
    View ly_progress;
    @BindView(R.id.igvp)
    Button btnRetry;
    /**
     * Created in initList and refilled by loadData, so loadData must not run before initList.
     */
    private List<CollectionItem> items;
    private int pageNumber = 1;
    private int pageSize = 30;
    private CollectionAdapter adapter;
    @BindView(R.id.ioqo)
    TextView tv_select_all;
    @BindView(R.id.igha)
    TextView tv_delete;
    @BindView(R.id.ibig)
    LinearLayout ly_button;

    /**
     * Creates the fragment with param stored in its arguments under the key "param".
     */
    public static CollectionFragment newInstance(String param) {

        Bundle args = new Bundle();
        args.putString("param", param);
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.y21popularly_preferred, container, false);
        // Binding here fills the annotated fields, which initList needs before it runs.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initList creates items and adapter, and loadData uses both.
        initList();
        loadData();
    }

    private void initList() {
       tv_select_all.setText(StringResources.getInstance().getString(540));
        tv_delete.setText(StringResources.getInstance().getString(661));
        items = new ArrayList<>();
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        // Keeps up to 300 off-screen item views cached, with a pool of recycled views for this
        // list alone.
        rcyv.setItemViewCacheSize(300);
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // The grid has three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rcyv.setLayoutManager(layoutManager);
        adapter = new CollectionAdapter(context);
        rcyv.setAdapter(adapter);
        // Only a change that leaves a selection updates the label; when nothing is selected the
        // text stays as it was. With three items of which two are selected, some item is
        // unselected, so entry 540 is shown; with all three selected it shows "unDo".
        adapter.setOnSelectionChangeListener(new CollectionAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean hasSelection) {
                if (hasSelection) {
                    List<CollectionItem> models = adapter.getItems();
                    if (models != null && models.size() > 0) {
                        boolean unselected = false;
                        for (CollectionItem detailBean : models) {
                            if (!detailBean.isSelect) {
                                unselected = true;
                            }
                        }
                        if (unselected) {
                            tv_select_all.setText(StringResources.getInstance().getString(540));
                        } else {
                            tv_select_all.setText("unDo");
                        }
                    }
                }
            }
        });
        // Toggles the whole list: if any item is unselected, every item is selected and entry 246
        // is shown; otherwise every item is cleared and entry 540 is shown. For example, flags
        // [true, false, true] become all true. A null or empty list leaves both the items and the
        // label unchanged.
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CollectionItem> models = adapter.getItems();
                if (models != null && models.size() > 0) {
                    boolean unselected = false;
                    for (CollectionItem detailBean : models) {
                        if (!detailBean.isSelect) {
                            unselected = true;
                        }
                    }
                    if (unselected) {
                        for (CollectionItem detailBean : models) {
                            detailBean.isSelect = true;
                        }
                        adapter.notifyDataSetChanged();
                        tv_select_all.setText(StringResources.getInstance().getString(246));
                    } else {
                        for (CollectionItem detailBean : models) {
                            detailBean.isSelect = false;
                        }
                        adapter.notifyDataSetChanged();
                        tv_select_all.setText(StringResources.getInstance().getString(540));
                    }
                }
            }
        });
        // Collects the selected items and removes them through CollectionManager; with nothing
        // selected an empty list is passed.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CollectionItem> models = adapter.getItems();
                if (models != null && models.size() > 0) {
                    ArrayList<CollectionItem> deleteList = new ArrayList<>();
                    for (CollectionItem detailBean : models) {
                        if (detailBean.isSelect) {
                            deleteList.add(detailBean);
                        }
                    }
                    CollectionManager.getInstance().removeItems(deleteList);

                }
              // Runs even when the list is null or empty, so the grid is always rebuilt from
              // CollectionManager's current contents.
              loadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter while rcyv is still bound; unbind then clears the field.
        rcyv.setAdapter(null);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadData() {
        // Clearing first makes each load replace the shown list instead of adding to it.
        items.clear();
        ArrayList<CollectionItem> beans = CollectionManager.getInstance().getAllItems();
        items.addAll(beans);
        updateAdapter();
    }

    private void updateAdapter() {
        // Hands the fragment's own list to the adapter, then redraws every cell.
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wired to the retry button by the generated binding; resets pageNumber and reloads the full
     * collection.
     */
    @OnClick(R.id.igvp)
    public void retryClick() {
        pageNumber = 1;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Switches the adapter's mode and clears every selection flag, so entering or leaving edit
     * mode never keeps an old selection. The label is reset to entry 540 even when the list is
     * empty, and the button row shows only in edit mode.
     */
    public void setEditMode(boolean editMode) {
        List<CollectionItem> models = adapter.getItems();
        adapter.setEditMode(editMode);
        if (models != null && models.size() > 0) {
            for (CollectionItem detailBean : models) {
                detailBean.isSelect = false;
            }
            adapter.notifyDataSetChanged();
        }
        tv_select_all.setText(StringResources.getInstance().getString(540));
        if(editMode){
            ly_button.setVisibility(View.VISIBLE);
        }else {
            ly_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshTexts() {}
}
