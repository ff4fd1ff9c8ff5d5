/*
 * Shows each suggestion result's key in a search_think_word_item row. Taps on that text go to the
 * listener set through setOnItemClickListener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.ThinkWordsBean;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * One row per suggested word; a tap reports the row to the listener.
 */
public class ThinkWordsAdapter extends BaseAdapter<ThinkWordsBean.GossipBean.ResultsBean> {

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener<ThinkWordsBean.GossipBean.ResultsBean> listener;

    public ThinkWordsAdapter(Context context, List<ThinkWordsBean.GossipBean.ResultsBean> data) {
        super(context, R.layout.search_think_word_item, data);
    }

    @Override
    public void convert(ViewHolder holder, final ThinkWordsBean.GossipBean.ResultsBean item, final int position) {
        holder.setText(R.id.search_word_text, item.getKey());
        // The click handler captures item and position at bind time, so the listener gets the row
        // as it was last bound.
        holder.setOnClickListener(R.id.search_word_text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, not at bind time, so a listener set
                // after the rows were bound still receives their clicks.
                if (listener != null) {
                    listener.onItemClick(position, item, view);
                }
            }
        });
    }

    /** A suggested word picked to search at once, or to search later. */
    public interface OnSuggestionClickListener {
        void onSuggestionClick(String keyword);

        void onSuggestionSearch(String keyword);
    }

    public void setOnItemClickListener(OnItemClickListener<ThinkWordsBean.GossipBean.ResultsBean> listener) {
        this.listener = listener;
    }
}
