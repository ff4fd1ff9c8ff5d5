/*
 * Shows star entries as cover-and-name cells sized so three fit across the screen. setData
 * replaces the backing list. onCreateViewHolder always inflates one item layout, and its holder
 * fixes the cell width and height from the screen width captured in the constructor. bindMovie
 * fills the views and wires a tap that opens the star through PlayerLauncher, using the Activity
 * kept by the adapter.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.MoviesResponse;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String subtitle;
    private String footer;
    private List<MoviesResponse.DataBeanX.DataBean.Movies20Bean> movies;
    private Activity activity;
    private LayoutInflater inflater;
    private final int screenWidth;
    private String title;

    /**
     * Replaces the list only when movies is non-null, so a null argument keeps the old items and
     * the old title, subtitle and footer. No notify call is made here, so the caller must notify
     * the RecyclerView for the change to show.
     */
    public void setData(List<MoviesResponse.DataBeanX.DataBean.Movies20Bean> movies,String title, String subtitle, String footer){
        if (movies != null){
            this.title = title;
            this.subtitle = subtitle;
            this.footer = footer;
            this.movies.clear();
            this.movies.addAll(movies);
        }
    }
    public MovieAdapter(Activity activity) {
        this.activity = activity;
        movies = new ArrayList<>();
        screenWidth = ScreenUtil.getScreenWidth(activity );
    }

    @Override
    public int getItemViewType(int position) {

        if (movies.size()>0){
            // The view type is the item's id parsed as an integer, or 0 when the id is empty;
            // onCreateViewHolder ignores the type and always builds a MovieHolder.
            return TextUtils.isEmpty(movies.get(position).getId())?0: Integer.parseInt(movies.get(position).getId());

        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created on first use and reused for every holder after that.
        if (inflater == null){
            inflater = LayoutInflater.from(activity);
        }
        View itemView = inflater.inflate(R.layout.h20gaspard_operation, parent, false);
        return new MovieHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieHolder) {
            bindMovie((MovieHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return movies.size() ;
    }

    private void bindMovie(MovieHolder holder, int position) {
        final MoviesResponse.DataBeanX.DataBean.Movies20Bean model = movies.get(position);
        holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.starName.setText(
                model.getStar_name()
        );

        ImageLoader.loadWithPlaceholder(AppContextHolder.getContext(), holder.cover,
                model.getCover(), R.mipmap.t5unleashed_bawled);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ClickThrottle reports a fast click, the tap is ignored and nothing opens.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // Uses the model captured at bind time, so the star opened is the one this holder
                // showed when it was last bound.
                PlayerLauncher.openStar(activity, model.getId(), model.getStar_name(),model.getCover());
            }
        });
    }

    private class MovieHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        RelativeLayout container;
        TextView starName;
        LinearLayout infoLayout;

        public MovieHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.icfc);
            cover = (ImageView) itemView.findViewById(R.id.ipqh);
            starName = (TextView) itemView.findViewById(R.id.iljw);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.ikbu);
            // Each cell is a third of the screen width less 64. For a width of 1080 that is (1080
            // - 64) / 3 = 338 with integer division, and the container height is then 338 * 268 /
            // 182 = 497, which keeps a 182:268 portrait ratio.
            int myWith = (screenWidth - 64) / 3;



            //设置宽高
            ViewGroup.LayoutParams vlpIcon = container.getLayoutParams();
            vlpIcon.width = myWith;
            vlpIcon.height = myWith * 268 / 182;
            container.setLayoutParams(vlpIcon);

            //设置宽高
            ViewGroup.LayoutParams vlpInfo = infoLayout.getLayoutParams();
            vlpInfo.width = myWith;
            // The info block takes the same width as the cover but lets its height follow its
            // text.
            vlpInfo.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(vlpInfo);


        }
    }

}
