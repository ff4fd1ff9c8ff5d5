/*
 * Binds recommendation entries to grid cells, each with a square cover image and a name. The
 * BaseAdapter inflates the layout and calls convert for each row. convert first sizes the cover to
 * a third of the screen width minus a margin, then fills in the text and image. Clicks are only
 * forwarded to the listener set with setListener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.RecommendResponse;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.ScreenUtil;

import java.util.List;

/**
 * Row adapter for RecommandInfoBean items, with one layout given to the BaseAdapter constructor.
 */
public class RecommendAdapter extends BaseAdapter<RecommendResponse.DataBean.RecommandInfoBean> {
    private OnItemClickListener<RecommendResponse.DataBean.RecommandInfoBean> listener;
    private int screenWidth;


    public RecommendAdapter(Context context, List<RecommendResponse.DataBean.RecommandInfoBean> datas) {
        super(context, R.layout.i10item_smartly, datas);
        // Measured once here, then used on every bind to size the covers.
        screenWidth = ScreenUtil.getScreenWidth(context);
    }

    @Override
    public void convert(ViewHolder holder, final RecommendResponse.DataBean.RecommandInfoBean item, final int position) {

        // 1.首先修改图片大小
        if (null != mContext) {
            // Width and height are both set to w, so the cover is square. For example, a 720 px
            // screen gives (720 - 144) / 3 = 192 px on each side.
            int w = (screenWidth - 144) / 3;
            ViewGroup.LayoutParams lp = holder.getView(R.id.ipqh).getLayoutParams();
            lp.width = w;
            lp.height = w;
            holder.getView(R.id.ipqh).setLayoutParams(lp);
        }

        // 2.添加数据
        if (null != item) {
            // Appending "" forces the name into a String before it is set.
            holder.setText(R.id.ijpb, item.getName() + "");

            final TextView titleTv = holder.getView(R.id.ijpb);
            // setLines fixes both the minimum and the maximum to one line, and setMaxLines then
            // raises the maximum to two. The title therefore takes one or two lines.
            titleTv.setLines(1);
            titleTv.setMaxLines(2);
            holder.getView(R.id.iaje).setVisibility(View.GONE);
            ImageView coverIv = holder.getView(R.id.ipqh);
            ImageLoader.loadImage(mContext, coverIv, item.getCover());
        }


        // The handler is set even when item is null, so the listener may be given a null item.
        holder.setOnClickListener(R.id.ijrr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(position, item, v);
                }
            }
        });

    }

    public void setListener(OnItemClickListener<RecommendResponse.DataBean.RecommandInfoBean> listener) {
        this.listener = listener;
    }
}
