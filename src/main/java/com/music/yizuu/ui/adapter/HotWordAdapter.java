/*
 * A TagAdapter from the flowlayout library that builds one TextView tag for each HotWord in the
 * list given to its constructor. The tag shows key_word, and its click reports that string, not
 * the HotWord object, to the listener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.HotWordResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The trending words as tags; a tap reports the word.
 */
public class HotWordAdapter extends TagAdapter<HotWordResult.HotWord> {

    private final Context context;
    private OnHotWordClickListener listener;

    public HotWordAdapter(List<HotWordResult.HotWord> data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, final HotWordResult.HotWord word) {
        // Inflated with attachToRoot false, so the returned view is not yet added to parent.
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.search_tag_item, parent, false);
        tag.setText(word.key_word);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is read at click time; a tap before a listener is set does
                    // nothing.
                    listener.onHotWordClick(word.key_word);
                }
            }
        });
        return tag;
    }

    public void setOnHotWordClickListener(OnHotWordClickListener listener) {
        this.listener = listener;
    }

    public interface OnHotWordClickListener {
        void onHotWordClick(String hotWord);
    }
}
