/*
 * Binds name-and-image entries into a BaseAdapter item layout and reports taps on one view of each
 * row to an optional listener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.NameImageBean;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.ImageLoader;

import java.util.List;

public class NameImageAdapter extends BaseAdapter<NameImageBean.DataBean> {

    OnItemClickListener<NameImageBean.DataBean> clickListener;

    public NameImageAdapter(Context context, List<NameImageBean.DataBean> dataBeanList) {
        super(context, R.layout.s1inviolate_center, dataBeanList);
    }

    @Override
    public void bindView(ViewHolder holder, final NameImageBean.DataBean netBean, final int position) {
        // The name fills two text views; prefixing an empty string turns a null name into the text
        // null rather than failing.
        holder.setText(R.id.iecr, "" + netBean.getName())
                .setText(R.id.ipej, "" + netBean.getName());
        ImageView ivImg = (ImageView) holder.getView(R.id.ikok);
        ImageLoader.load(context, ivImg, "" + netBean.getImg());
        holder.setOnClickListener(R.id.ifys, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped while no listener is set, and the position passed on is the one
                // captured when the row was bound.
                if (clickListener != null) {
                    clickListener.onItemClick(position, netBean, view);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<NameImageBean.DataBean> clickListener) {
        this.clickListener = clickListener;
    }
}
