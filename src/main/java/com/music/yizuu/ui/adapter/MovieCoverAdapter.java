/*
 * Shows movie covers with titles and reports a tap on an item to an OnMovieClickListener.
 * setMovies copies entries into the adapter's own list and does not notify, so callers refresh the
 * view after setting data. Each item's view type comes from its id, which limits holder reuse to
 * items with the same id while all of them share one layout. Taps must pass a ClickThrottle check
 * before the listener is called.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.MovieListResponse;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MovieCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> movies = new ArrayList<>();
    
    private Context context;
    private LayoutInflater inflater;
    private OnMovieClickListener listener;

    public interface OnMovieClickListener {
        void onMovieClick(MovieListResponse.DataBeanX.DataBean.Movies20Bean movie);
    }

    /**
     * A null context is allowed; onCreateViewHolder then takes the parent's context.
     */
    public MovieCoverAdapter(Context mContext) {
        this.context = mContext;
    }

    public void setListener(OnMovieClickListener listener) {
        this.listener = listener;
    }

    public void setMovies(List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> movies) {
        // A null list keeps the current items. A new list replaces them, and later changes to the
        // caller's list are not seen.
        if (movies != null) {
            this.movies.clear();
            this.movies.addAll(movies);
        }
    }

    // The movie id doubles as the view type; items without an id use type 0.
    @Override
    public int getItemViewType(int position) {
        if (movies.size() > 0) {
            // Integer.parseInt throws NumberFormatException for an id that is not a whole number,
            // such as "abc"; an id of "42" gives type 42.
            return TextUtils.isEmpty(movies.get(position).getId())?0:Integer.parseInt(movies.get(position).getId());
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.a24font_trigger, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieViewHolder) {
            bindItem((MovieViewHolder) holder, position);
        }
    }

    private void bindItem(MovieViewHolder holder, int position) {

        // Held as final so the click handler below acts on the item bound here.
        final MovieListResponse.DataBeanX.DataBean.Movies20Bean movie = movies.get(position);

        holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);


        holder.title.setText(movie.getTitle());



        // The cover is loaded with the application context and the given placeholder resource.
        ImageLoader.loadCover(AppContextHolder.getContext(),
                holder.cover, movie.getCover(),
                R.mipmap.t5unleashed_bawled);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle reports as too quick are dropped, and with no listener
                // set a tap does nothing.
                if (ClickThrottle.isFastClick()) return;
                if (listener != null) {
                    listener.onMovieClick(movie);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    private class MovieViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;

        public MovieViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ipqh);
            title = itemView.findViewById(R.id.iiez);
        }
    }

}
