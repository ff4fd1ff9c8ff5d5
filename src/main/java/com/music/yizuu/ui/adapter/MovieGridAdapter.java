package com.music.yizuu.ui.adapter;

import android.app.Activity;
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
import com.music.yizuu.data.bean.MovieListBean;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a four-column movie grid. A tap logs an analytics event and then opens the movie.
 */
public class MovieGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MovieListBean.DataBeanX.DataBean.Movies20Bean> movies = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private final int screenWidth;
    private OnMoreClickListener listener;
    private String sourceTag;

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    /**
     * type is stored as source and tag as sourceTag. Both are sent with every click event.
     */
    public MovieGridAdapter(Activity mActivity, String type, String tag) {
        this.activity = mActivity;
        this.screenWidth = ScreenUtil.getScreenWidth(mActivity);
        this.source = type;
        this.sourceTag = tag;
    }

    /**
     * A null list throws NullPointerException from addAll. Nothing is notified here, so callers
     * refresh the view.
     */
    public void setMovies(List<MovieListBean.DataBeanX.DataBean.Movies20Bean> movies) {
        this.movies.clear();
        this.movies.addAll(movies);
    }

    public void setListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.g11response_player, parent, false);
        return new GridViewHolder(view);
    }
    private String source;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GridViewHolder) {
            bindItem((GridViewHolder) holder, position);
        }
    }

    private void bindItem(GridViewHolder holder, int position) {

        final MovieListBean.DataBeanX.DataBean.Movies20Bean movie = movies.get(position);

        holder.title.setText(movie.getTitle());

        ImageLoader.loadGridCover(AppContextHolder.getContext(),
                holder.cover, movie.getCover(),
                R.mipmap.t5unleashed_bawled);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click source is set before the event is logged and the player is opened.
                Analytics.setClickSource(3);
                // source + "" turns a null type into the string "null" rather than passing null.
                Analytics.logEvent(14, source + "",sourceTag,
                        "", "", 3, "", "", movie.getId(), movie.getStar_name());
                // Opens the movie using the id, title and cover of the item bound to this row.
                PlayerLauncher.openMovie(
                        activity, movie.getId(), movie.getTitle(), movie.getCover());
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardLayout;
        ImageView cover;
        TextView title;
        LinearLayout infoLayout;
        View rootView;

        public GridViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.icfc);
            cover = itemView.findViewById(R.id.ipqh);
            title = itemView.findViewById(R.id.iljw);
            infoLayout = itemView.findViewById(R.id.ikbu);
            this.rootView = itemView;

            // Four columns; card height keeps a 182:268 poster ratio.
            int width = (screenWidth - 160) / 4;
            // For example, a width of 1080 gives (1080 - 160) / 4 = 230 and a height of 230 * 268
            // / 182 = 338. Multiplying first avoids truncating the ratio to 1.
            ViewGroup.LayoutParams cardLp = cardLayout.getLayoutParams();
            cardLp.width = width;
            cardLp.height = width * 268 / 182;
            cardLayout.setLayoutParams(cardLp);

            // The info block is kept the same width as the card and fills the parent's height.
            ViewGroup.LayoutParams infoLp = infoLayout.getLayoutParams();
            infoLp.width = width;
            infoLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            infoLayout.setLayoutParams(infoLp);
        }
    }

}
