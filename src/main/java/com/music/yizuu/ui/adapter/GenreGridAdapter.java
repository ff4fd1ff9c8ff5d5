/*
 * Binds genre entries into square grid cells. Each cell's image is sized to a third of the screen
 * width minus a fixed 144 px, then filled with the entry's name, author and big cover. A tap on
 * the cell forwards the bound position and entry to an optional listener. The screen width is read
 * once in the constructor, and setData swaps the list and redraws every cell.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.GenreResponse;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.ScreenUtil;

import java.util.List;

public class GenreGridAdapter extends BaseAdapter<GenreResponse.DataBean.GenresDataBean> {

    private OnItemClickListener<GenreResponse.DataBean.GenresDataBean> itemClickListener;
    /**
     * Screen width in pixels, read once in the constructor and reused by every convert call
     * instead of being queried per bind.
     */
    private int screenWidth;

    public GenreGridAdapter(Context context, List<GenreResponse.DataBean.GenresDataBean> data) {
        super(context, R.layout.i10item_smartly, data);
        screenWidth = ScreenUtil.getScreenWidth(context);
    }

    /**
     * Replaces the list reference itself rather than copying it, then redraws everything, so
     * positions from before the call no longer apply.
     */
    public void setData(List<GenreResponse.DataBean.GenresDataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final GenreResponse.DataBean.GenresDataBean item, final int position) {
        if (context != null) {
            // Three columns share what is left after subtracting 144 px. For example, a 1080 px
            // screen gives (1080 - 144) / 3 = 312 px, used for both width and height.
            int itemWidth = (screenWidth - 144) / 3;
            ViewGroup.LayoutParams params = holder.getView(R.id.ipqh).getLayoutParams();
            params.width = itemWidth;
            params.height =itemWidth;
            holder.getView(R.id.ipqh).setLayoutParams(params);
        }
        if (item != null) {
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            holder.setText(R.id.ijpb, "" + item.getPdcst_name());
            TextView textView = holder.getView(R.id.ijpb);
            // setLines(1) sets both the minimum and maximum to one line; the following
            // setMaxLines(2) raises only the maximum, so the name takes one or two lines.
            textView.setLines(1);
            textView.setMaxLines(2);
            holder.setText(R.id.ibcj, "" + item.getAuthorname());
            // Visibilities are set on every bind because holders are reused across rows.
            holder.getView(R.id.ibcj).setVisibility(View.VISIBLE);
            holder.getView(R.id.iaje).setVisibility(View.GONE);
            ImageView imageview = holder.getView(R.id.ipqh);
            ImageLoader.load(context, imageview, item.getBigcover());
        }
        // The listener is read at tap time, so one set after binding still gets clicks; the
        // position passed is the one captured when the cell was bound.
        holder.setOnClickListener(R.id.ijrr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item, v);
                }
            }
        });
    }

    public void setItemClickListener(OnItemClickListener<GenreResponse.DataBean.GenresDataBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
