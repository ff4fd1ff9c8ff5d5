/*
 * Generic adapter for single-layout lists: rows are inflated from layoutId into the shared
 * ViewHolder, and binding passes down the chain convert, bindView, bindItem so a subclass may
 * override whichever level it uses. Payload binds go through the four-argument convert and
 * bindViewWithPayloads, which by default fall back to the full chain. Since the list is held by
 * reference, the add, remove and clear methods change the caller's list too.
 */
package com.music.yizuu.ui.widget.refreshrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-layout list adapter: every row inflates layoutId and is bound by the subclass through
 * convert, bindView or bindItem (whichever it overrides). The list passed in is kept by
 * reference.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    protected Context mContext;
    protected int layoutId;
    protected List<T> data;

    public BaseAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.mContext = context;
        this.layoutId = layoutId;
        // A null list becomes a fresh ArrayList, so getItemCount and the mutators never meet null.
        this.data = datas == null ? new ArrayList<T>() : datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // With payloads the partial path runs; unless a subclass overrides it, it ends in the
            // same full convert as a bind without payloads.
            convert(holder, data.get(position), position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void convert(ViewHolder holder, T item, int position) {
        bindView(holder, item, position);
    }

    public void bindView(ViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(ViewHolder holder, T item, int position) {
    }

    /** Partial rebind with notifyItemChanged payloads; a full bind unless overridden. */
    protected void convert(ViewHolder holder, T item, int position, List<Object> payloads) {
        bindViewWithPayloads(holder, item, position, payloads);
    }

    protected void bindViewWithPayloads(ViewHolder holder, T item, int position, List<Object> payloads) {
        convert(holder, item, position);
    }

    /** The empty state: no rows. */
    public void showEmpty() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /** Shows the given list (kept by reference). */
    public void setData(List<T> datas) {
        // Swapping the reference gives no range information, so the whole list is redrawn.
        data = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void setItems(List<T> datas) {
        setData(datas);
    }

    public List<T> getItems() {
        return getData();
    }

    public void addItems(List<T> datas) {
        addData(datas);
    }

    public void addData(List<T> datas) {
        int start = data.size();
        data.addAll(datas);
        // The insert range starts at the old size: 4 items plus 3 new announce positions 4 to 6.
        // datas must not be null, as addAll would throw.
        notifyItemRangeInserted(start, datas.size());
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // After a removal, the rows from the removed index to the end shift by one; the range
        // change rebinds them so binds using position get current values. Removing index 1 of 5
        // rebinds positions 1 to 3.
        notifyItemRangeChanged(position, data.size() - position);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }
}
