/*
 * Shows filter titles as a single-choice list whose selection lives in each FilterItem's isselect
 * flag. A tap that ClickThrottle does not reject clears every flag, sets the tapped one, rebinds
 * all rows to recolour them and then tells the listener. setData copies the list without
 * notifying.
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
import com.music.yizuu.data.bean.FilterItem;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FilterItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemSelectedListener listener;

    private Context context;
    private final int screenWidth;

    public SeriesAdapter(Context context) {
        this.context = context;
        this.screenWidth = ScreenUtil.getScreenWidth(context);
    }

    /**
     * A null list keeps the current items, and the caller must trigger the refresh.
     */
    public void setData(List<FilterItem> data) {
        if (data != null) {
            items.clear();
            items.addAll(data);
        }
    }

    /**
     * Returns the internal list itself, so edits change what the adapter shows after the next
     * refresh.
     */
    public List<FilterItem> getData() {
        return  items;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the constructor received null.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.i11subscribe_front,parent,false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            bindItem((TitleViewHolder) holder, position);
        }
    }

    private void bindItem(TitleViewHolder holder, final int position) {
        final FilterItem item = items.get(position);
        holder.titleView.setText(item.title);
        // The colour is set on both branches so a recycled row never keeps the previous selection
        // colour.
        if (item.isselect) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.cla));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.chl));
        }

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throttled tap is dropped entirely: no flags change and the listener is not
                // called.
                if (ClickThrottle.isThrottled()) return;
                // Single selection: clear all, then mark the clicked item
                for (FilterItem filterItem : items) {
                    filterItem.isselect = false;
                }
                item.isselect = true;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    private class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iagp);
        }
    }


    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the flags are updated, with the item already marked selected.
     */
    public interface OnItemSelectedListener {
         void onItemSelected(FilterItem item);
    }
}
