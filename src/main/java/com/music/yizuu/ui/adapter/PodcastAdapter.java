/*
 * Binds podcast entries into list rows showing the title, the author, a 300x300 logo and a
 * subscribe toggle icon. The subscribe button and the row body report to the same listener with
 * the same position and item, so the receiver tells them apart by the clicked view it is passed.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.PodcastListResponse;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.ImageLoader;

import java.util.List;

public class PodcastAdapter extends BaseAdapter<PodcastListResponse.DataBean.PodcastlistBean> {
    /**
     * Null until setListener is called, so clicks are dropped until then.
     */
    private OnItemClickListener<PodcastListResponse.DataBean.PodcastlistBean> listener;

    public PodcastAdapter(Context context, List<PodcastListResponse.DataBean.PodcastlistBean> items) {
        super(context, R.layout.l14parent_preview, items);
    }

    @Override
    public void convert(ViewHolder holder, PodcastListResponse.DataBean.PodcastlistBean item, int position) {
        // setText returns the holder, which lets the two text bindings chain.
        holder.setText(R.id.iljw, item.getTitle())
                .setText(R.id.ibcj, item.getAuthor());
        ImageView cover = holder.getView(R.id.iiav);
        ImageView sub_btn = holder.getView(R.id.ijag);
        ImageLoader.load(context, cover, item.getLogo300x300());

        // The icon is set on every bind in both branches, so recycled rows show the current
        // subscribe flag. A changed flag only appears after the row is bound again.
        if (item.isSubscribe()) {
            sub_btn.setImageResource(R.drawable.t18verbose_ivar);
        } else {
            sub_btn.setImageResource(R.drawable.u10register_decompress);
        }

        holder.setOnClickListener(R.id.ijag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed here is the index captured when the row was bound.
                    listener.onItemClick(position, item, v);
                }

            }
        });

        holder.setOnClickListener(R.id.ifys, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item, v);
                }
            }
        });
    }

    public void setListener(OnItemClickListener<PodcastListResponse.DataBean.PodcastlistBean> listener) {
        this.listener = listener;
    }
}
