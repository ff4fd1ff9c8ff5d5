/*
 * Shows saved items through BaseAdapter, which holds the list and calls bindItem for each row;
 * this class adds only an edit-mode flag and a selection listener. Selection is kept on each
 * CollectionItem's isSelect field, so it lasts across rebinds, and the host reads it back through
 * getItems().
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.CollectionItem;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of saved movies and series: poster and title. In edit mode a tap marks or unmarks an
 * item (isSelect) and the listener is told whether any is marked.
 */
public class CollectionAdapter extends BaseAdapter<CollectionItem> {

    public interface OnSelectionChangeListener {
        void onSelectionChanged(boolean hasSelection);
    }

    /**
     * Read at bind time and again inside each row's click handler; changing it through setEditMode
     * rebinds every row so the check marks appear or vanish.
     */
    private boolean editMode;
    private OnSelectionChangeListener listener;

    public CollectionAdapter(Context context) {
        // The list begins empty and is filled later.
        super(context, R.layout.item_collection, new ArrayList<CollectionItem>());
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public List<CollectionItem> getItems() {
        return getData();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because each visible row's check visibility depends on this
        // flag. Turning edit mode off leaves each item's isSelect as it was.
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder holder, final CollectionItem item, int position) {
        holder.setText(R.id.collection_title, item.title);
        ImageLoader.load(context, (ImageView) holder.getView(R.id.collection_poster), item.postUrl);
        holder.setVisibility(R.id.collection_check, editMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.collection_check).setSelected(item.isSelect);
        // The handler is set on every bind and captures this row's item; outside edit mode a tap
        // does nothing here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    return;
                }
                item.isSelect = !item.isSelect;
                notifyDataSetChanged();
                if (listener != null) {
                    // Scans the whole list rather than keeping a count, so the answer is right
                    // after any toggle; e.g. unmarking the only marked item of three gives false.
                    boolean any = false;
                    for (CollectionItem each : getData()) {
                        any |= each.isSelect;
                    }
                    listener.onSelectionChanged(any);
                }
            }
        });
    }
}
