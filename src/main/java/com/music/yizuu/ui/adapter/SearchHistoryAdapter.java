/*
 * TagAdapter for a FlowLayout of search history: each SearchRecord becomes a search_tag_item
 * TextView showing its word. A click sends the word to callback.onTagClick, and a long press sends
 * the whole record to onDeleteClick. After the caller edits the records, refresh has the layout
 * rebuild the tags.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.SearchRecord;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The searched words as tags: a tap searches the word again, a long press deletes the record.
 */
public class SearchHistoryAdapter extends TagAdapter<SearchRecord> {

    private final Context context;
    /**
     * Set through setCallback; while it is null, taps and long presses do nothing.
     */
    private HistoryCallback callback;

    public SearchHistoryAdapter(Context context, List<SearchRecord> records) {
        super(records);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, final SearchRecord record) {
        // A fresh view is inflated on every call, since TagAdapter offers no view to reuse.
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.search_tag_item, parent, false);
        tag.setText(record.word);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTagClick(record.word);
                }
            }
        });
        tag.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null) {
                    callback.onDeleteClick(record);
                }
                // Returning true consumes the long press even without a callback, so no click
                // follows it.
                return true;
            }
        });
        return tag;
    }

    public void refresh() {
        notifyDataChanged();
    }

    public void setCallback(HistoryCallback callback) {
        this.callback = callback;
    }

    public interface HistoryCallback {
        void onTagClick(String text);

        void onDeleteClick(SearchRecord data);
    }
}
