/*
 * Shows a grid of chart cards, each with a name, an update label and a cover image. setCharts
 * passes the list to the base adapter through setDatas. onCreate inflates one layout, and its
 * holder sizes the card as a square. onBind fills the text and loads the cover.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.ChartResponse;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseRecyclerAdapter;
import com.music.yizuu.util.DensityUtils;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.ScreenUtil;

import java.util.List;

public class ChartAdapter extends BaseRecyclerAdapter<ChartResponse.DataBean.GlobalChartsBean> {
    /**
     * Used by onCreate to inflate rows, and by the inner holder to read the screen width and
     * convert dp to px.
     */
    private Context context;

    public ChartAdapter(Context context) {
        this.context = context;
    }


    public void setCharts(List<ChartResponse.DataBean.GlobalChartsBean> list) {
        setDatas(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.n12side_image, parent, false);
        return new ChartViewHolder(v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, final ChartResponse.DataBean.GlobalChartsBean data) {
        if (holder instanceof ChartViewHolder) {
            ChartViewHolder h = (ChartViewHolder) holder;

            // Concatenating with "" turns a null name or update string into the text "null" rather
            // than passing null to setText.
            h.name.setText("" + data.getName());
            h.updateTime.setText("" + data.getUpdate_str());
            ImageLoader.load(context,h.cover,""+data.getCover());
        }
    }

    class ChartViewHolder extends BaseRecyclerAdapter<ChartResponse.DataBean.GlobalChartsBean>.Holder {
        RelativeLayout container;
        ImageView cover;
        TextView name;
        TextView updateTime;

        public ChartViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ifys);
            cover = itemView.findViewById(R.id.igqo);
            name = itemView.findViewById(R.id.igin);
            updateTime = itemView.findViewById(R.id.ifcl);

            // The card side is a third of the screen width minus 44dp, and the integer division
            // drops any remainder. For example, a 1080 px screen at density 3 gives 1080 - 132 =
            // 948, and 948 / 3 = 316 px.
            int side = ScreenUtil.getScreenWidth(context) - DensityUtils.dp2px(context, 44.0f);
            side = side / 3;
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            params.width = side;
            params.height = side;
            cover.setLayoutParams(params);

            // The container gets the same square side as the cover, so the card matches the image.
            params = container.getLayoutParams();
            params.width = side;
            params.height = side;
            container.setLayoutParams(params);
        }
    }
}
