/*
 * Header-aware adapter that copies data into its own list. getItemViewType, onCreateViewHolder,
 * onBindViewHolder and getItemCount all check mHeaderView, so they agree on a one-row shift when a
 * header exists. Item holders come from onCreate to onCreateItemHolder and binding from onBind to
 * onBindItemHolder, so a subclass must override one creation method to supply a holder. A tap on a
 * row reports its data position and item to the listener.
 */
package com.music.yizuu.ui.widget.refreshrecyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with an optional header row at position 0; data item p sits at position p + 1 when
 * there is a header. Subclasses create and bind item holders through onCreate/onBind or
 * onCreateItemHolder/onBindItemHolder, which get the data position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    private final List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private OnItemClickListener<T> mListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public void addHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header takes position 0, pushing every data row down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The items are copied into mDatas, so later changes to the caller's list do not affect the
     * adapter.
     */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        // Unlike setDatas, this method needs datas to be non-null.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public List<T> getItems() {
        return mDatas;
    }

    public void setItems(List<T> items) {
        setDatas(items);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mHeaderView != null && position == 0) {
            return;
        }
        // Converts the adapter position to a data position: with a header, adapter position 3
        // binds mDatas.get(2).
        final int pos = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(pos);
        onBind(holder, pos, data);
        if (mListener != null) {
            // A new click listener is set on each bind, replacing the one from the row's previous
            // item, so a recycled row reports its current pos and data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(pos, data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row: 10 items with a header give 11.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public void onBind(RecyclerView.ViewHolder holder, int position, T data) {
        onBindItemHolder(holder, position, data);
    }

    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position, T data) {
    }

    /**
     * Plain holder that only wraps the header view.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
