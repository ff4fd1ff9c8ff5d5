/*
 * Lists remote items as numbered rows with a title. A selection mode swaps one area for a check
 * box, and an extra view appears when either of two stored flags is on. Selection lives in a map
 * keyed by layout position and in a list of the selected beans; selectAll writes both and rebinds
 * every row. Four views forward clicks to one listener with the bound position and item.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.ItemsResponse;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectableItemAdapter extends BaseAdapter<ItemsResponse.ItemsBean> {
    private boolean selectMode = false;
    /**
     * Keys are layout positions; missing keys bind as unchecked.
     */
    private Map<Integer, Boolean> checkedPositions = new HashMap<>();
    private List<ItemsResponse.ItemsBean> selectedItems = new ArrayList<>();
    private Context context;
    private OnItemClickListener<ItemsResponse.ItemsBean> listener;
    public SelectableItemAdapter(Context context, List<ItemsResponse.ItemsBean> data) {
        super(context, R.layout.m4screen_resource, data);
        this.context = context;
    }

    @Override
    public void convert(final ViewHolder viewHolder, final ItemsResponse.ItemsBean itemBean, final int i) {
        // Numbers start at 1.
        viewHolder.setText(R.id.ijbh, "" + (i + 1));

        // The title view is shown only when the item, its snippet and a non-empty title all exist.
        // Otherwise it is hidden, so a recycled row drops the old title.
        if (itemBean != null && itemBean.getSnippet() != null && !TextUtils.isEmpty(itemBean.getSnippet().getTitle())) {
            viewHolder.setText(R.id.iqbc, "" + itemBean.getSnippet().getTitle());

            viewHolder.getView(R.id.iqbc).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.iqbc).setVisibility(View.GONE);

        }
        viewHolder.getView(R.id.ipbc).setVisibility(selectMode ? View.GONE : View.VISIBLE);

        // Both flags are read from storage on every bind, so a change shows on the next rebind.
        // The Boolean cast below needs the stored value to be a Boolean.
        boolean downloadMode = PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false);


        boolean onlyDownload = (Boolean) SharedPrefs.get(context,"PRIORITY_SWITCH_STATUS",false) || downloadMode;
        viewHolder.getView(R.id.ipqi).setVisibility(onlyDownload ? View.VISIBLE : View.GONE);
        viewHolder.getView(R.id.iiyq).setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The tag carries the layout position to the change listener.
        viewHolder.getView(R.id.iiyq).setTag(viewHolder.getLayoutPosition());

        CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.iiyq);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The map key comes from the tag, while the bean added or removed comes from data
                // at the bound index i.
                int position = Integer.parseInt(buttonView.getTag().toString());
                if (isChecked) {
                    checkedPositions.put(position, isChecked);
                    if (!selectedItems.contains(SelectableItemAdapter.this.data.get(i))) {
                        selectedItems.add(SelectableItemAdapter.this.data.get(i));
                    }
                } else {
                    checkedPositions.remove(position);
                    if (selectedItems.contains(SelectableItemAdapter.this.data.get(i))) {
                        selectedItems.remove(SelectableItemAdapter.this.data.get(i));
                    }
                }
            }
        });

        viewHolder.setOnClickListener(R.id.iabv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(i, itemBean, v);
                }
            }
        });
        viewHolder.setOnClickListener(R.id.ipqi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(i,itemBean,v);
                }
            }
        });

        // The check box also has a click listener, so one tap both runs the change listener and
        // reports a click.
        viewHolder.setOnClickListener(R.id.iiyq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(i,itemBean,v);
                }
            }
        });
        viewHolder.setOnClickListener(R.id.ibno, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(i,itemBean,v);
                }
            }
        });
        // Placed after the listener is set, so restoring a recycled box also updates selection for
        // this row's bean.
        if (checkedPositions != null && checkedPositions.containsKey(viewHolder.getLayoutPosition())) {
            checkBox.setChecked(checkedPositions.get(viewHolder.getLayoutPosition()));
        } else {
            checkBox.setChecked(false);
        }
    }

    public void setListener(OnItemClickListener<ItemsResponse.ItemsBean> listener) {
        this.listener = listener;
    }

    /**
     * Rebinds all rows so each one swaps ipbc and the check box.
     */
    public void setSelectMode(boolean selectMode) {
         this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public List<ItemsResponse.ItemsBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * 选择全部
     */
    public void selectAll(boolean isSelect) {
        // Writes true or false for every index rather than removing keys; empty data only clears
        // the list.
        if (isSelect) {
            selectedItems.clear();
            selectedItems.addAll(data);
            for (int i = 0; i < data.size(); i++) {
                checkedPositions.put(i, true);
            }
        } else {
            selectedItems.clear();
            for (int i = 0; i < data.size(); i++) {
                checkedPositions.put(i, false);
            }
        }
        notifyDataSetChanged();
    }
}
