/*
 * A RecyclerView adapter whose count is always one more than its section list. Positions below the
 * list's size show a section's secname and report that section on tap; the last position shows the
 * confirm text and calls onConfirm. setData swaps the list reference without notifying, so the
 * caller must notify afterwards.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.HomeSectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ItemListPopup: a row with each section's name, then a confirm row.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(HomeSectionBean item);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;
    /**
     * Starts empty, so before setData the adapter shows only the confirm row. It must stay
     * non-null, since getItemCount and onBindViewHolder read its size.
     */
    private List<HomeSectionBean> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnConfirmListener confirmListener;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HomeSectionBean> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform layout simple_list_item_1 holds a single TextView with id
        // android.R.id.text1, which Holder looks up.
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Example: with three sections, positions 0 to 2 show sections and position 3 shows
        // confirm.
        if (position < data.size()) {
            final HomeSectionBean item = data.get(position);
            holder.text.setText(item.secname);
            // Both branches set a fresh listener, so a recycled holder never keeps the other kind
            // of click.
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(item);
            });
        } else {
            holder.text.setText(R.string.item_list_confirm);
            holder.itemView.setOnClickListener(v -> {
                if (confirmListener != null) confirmListener.onConfirm();
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the confirm row.
        return data.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
