/*
 * Lists radio categories and routes taps either to RadioListActivity or to a caller's listener.
 * Callers set state through setters (items, page, listener) or through the constructor that also
 * takes a selected index. None of the setters notifies the RecyclerView, so the caller must do
 * that after changing data. Binding reads the current items by position and builds the click
 * handler then, using the listener and page values at bind time.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.CategoryItem;
import com.music.yizuu.data.bean.CategoryResponse;
import com.music.yizuu.ui.activity.RadioListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a country's radio categories (genres or topics). A tap opens that category's
 * stations under the list's page; with an item listener (the category picker) the tap goes to
 * the listener instead, and the row of the selected index shows as selected.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    private final Context context;
    /**
     * Starts empty, and may later be replaced or set to null through setItems.
     */
    private List<CategoryItem> items = new ArrayList<>();
    private String title;
    private int page;
    /**
     * -1 matches no row, because positions start at 0.
     */
    private int selectedIndex = -1;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, CategoryResponse.DataBean dataBean, int position);
    }

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is stored as is, not copied, so later changes the caller makes to it show up
     * on the next bind.
     */
    public CategoryAdapter(Context context, List<? extends CategoryItem> items, int selectedIndex) {
        this.context = context;
        this.items = (List<CategoryItem>) items;
        this.selectedIndex = selectedIndex;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list without notifying, so call notifyDataSetChanged afterwards.
     */
    public void setItems(List<CategoryItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sent to RadioListActivity as the morPage extra when a row is tapped.
     */
    public void setPage(int page) {
        this.page = page;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.category_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final CategoryItem item = items.get(position);
        holder.name.setText(item.name);
        // Set on every bind so that a recycled row does not keep a selected state from an earlier
        // position.
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Items that are not CategoryResponse.DataBean reach the listener as null. The
                    // return skips opening the station list.
                    listener.onItemClick(v, item instanceof CategoryResponse.DataBean ? (CategoryResponse.DataBean) item : null, position);
                    return;
                }
                // This path runs only when no listener is set. It sends the category's name, its
                // id and the stored page.
                Intent intent = new Intent(context, RadioListActivity.class);
                intent.putExtra("mordataTitle", item.name);
                intent.putExtra("mordataId", item.id);
                intent.putExtra("morPage", page);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the name view once per inflated row, and the row is then reused across binds.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.iljw);
        }
    }
}
