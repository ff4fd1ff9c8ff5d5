package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.music.yizuu.R;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMusicAdapter extends BaseAdapter<LocalMusic> {

    private boolean isEditMode = false;
    OnItemClickListener<LocalMusic> itemClickListener;
    /**
     * Checked state is keyed by position and selection by item, so the two must be updated
     * together. An absent key means unchecked.
     */
    Map<Integer, Boolean> checkedStates = new HashMap<>();
    private List<LocalMusic> selectedItems = new ArrayList<>();

    public LocalMusicAdapter(Context context, List<LocalMusic> dataBeanList) {
        super(context, R.layout.f13glared_header, dataBeanList);
    }

    public List<LocalMusic> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Checking all marks every position and selects every item; unchecking clears the selection
     * and stores false for every position.
     */
    public void selectAll(boolean isChecked) {
        if (isChecked) {
            selectedItems.clear();
            selectedItems.addAll(getData());
            for (int i = 0; i < getData().size(); i++) {
                checkedStates.put(i, true);
            }
        } else {
            selectedItems.clear();
            for (int i = 0; i < getData().size(); i++) {
                checkedStates.put(i, false);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Clears only the per-position map; selectedItems is left as it is.
     */
    public void clearChecked() {
        checkedStates.clear();
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolder holder, final LocalMusic item, final int position) {
        //序号
        holder.setText(R.id.ijbh, "" + (position + 1));
        //歌曲名
        holder.setText(R.id.iqbc, item.getName() + "");
        final CheckBox itemCheckBx = (CheckBox) holder.getView(R.id.iiyq);

        View containerView2 = holder.getView(R.id.iabv);
        containerView2.setVisibility(!isEditMode ? View.VISIBLE : View.GONE);
        itemCheckBx.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // The tag and listener are replaced before setChecked below. The listener fired by
        // setChecked therefore updates this row's position and item, not the recycled view's
        // previous row.
        itemCheckBx.setTag(position);

        itemCheckBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position comes back from the tag as a string and is parsed to an int.
                int radiaoId = Integer.parseInt(buttonView.getTag().toString());

                if (isChecked == true) {
                    LogUtil.log("radiaoId==>" + radiaoId);
                    checkedStates.put(radiaoId, isChecked);
                    if (!selectedItems.contains(item)) {
                        selectedItems.add(item);
                    }
                } else {
                    // Unchecking removes the key instead of storing false.
                    checkedStates.remove(radiaoId);
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    }
                }
            }
        });


        if (this.checkedStates != null && this.checkedStates.containsKey(position)) {
            itemCheckBx.setChecked(checkedStates.get(position));
        } else {
            itemCheckBx.setChecked(false);
        }

        holder.setOnClickListener(R.id.iabv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Both click targets report the same position and item.
                    itemClickListener.onItemClick(position, item, view);
                }
            }
        });

        holder.setOnClickListener(R.id.ioou, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item, view);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<LocalMusic> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
