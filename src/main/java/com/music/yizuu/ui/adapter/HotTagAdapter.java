/*
 * A TagAdapter from the flowlayout library that builds one TextView tag for each keyword in the
 * list given to its constructor. A tag's click passes its keyword to the listener set with
 * setListener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.SearchHistoryItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The hot keywords of the search landing page as tags; a tap reports the keyword.
 */
public class HotTagAdapter extends TagAdapter<String> {

    private final Context context;
    private HotTagListener listener;

    public HotTagAdapter(Context context, List<String> keywords) {
        super(keywords);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, final String keyword) {
        // Inflated with attachToRoot false, so the returned view is not yet added to parent.
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.search_tag_item, parent, false);
        tag.setText(keyword);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time; a tag tapped before setListener is set does
                // nothing.
                if (listener != null) {
                    listener.onTagClick(keyword);
                }
            }
        });
        return tag;
    }

    public void setListener(HotTagListener listener) {
        this.listener = listener;
    }

    public interface HotTagListener {
        void onTagClick(String keyword);

        void onItemClick(SearchHistoryItem response);
    }
}
