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
import com.music.yizuu.ui.activity.RadioListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a country's radio categories (genres or topics). A tap opens that category's
 * stations under the list's page.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    private final Context context;
    private List<CategoryItem> items = new ArrayList<>();
    private String title;
    private int page;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.iljw);
        }
    }
}
