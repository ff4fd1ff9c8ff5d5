/*
 * A RecyclerView adapter that keeps its own copy of a section's movies and of the section's ids
 * and types, and turns each movie into a card with title and cover. setData fills both, binding
 * reads the list, and each card's click logs an analytics event and then hands the movie's id,
 * title and m_type to openByType. openByType chooses between the detail page and the player. It is
 * static and package-visible, so code in this package can call it without an adapter instance.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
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
import com.music.yizuu.ui.activity.MovieDetailActivity;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * One horizontal row of a movie home section: a cover card per title; a tap opens the title by
 * the section's data type as the movie grid does (1 plays a movie by its m_type, 2 opens the detail page).
 */
public class FeatureRowAdapter extends RecyclerView.Adapter<FeatureRowAdapter.CardHolder> {

    /**
     * Owned by the adapter: setData copies the entries into it, so later changes to the caller's
     * list do not reach the row.
     */
    private final List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> movies = new ArrayList<>();
    private final Activity activity;
    /**
     * Set by setData and read when a card is clicked, not when it is bound, so a click uses the
     * values of the latest setData.
     */
    private String listId;
    private String secname;
    private String videoType;
    private String dataType;

    public FeatureRowAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list leaves the row as it was. Nothing is notified here.
     */
    public void setData(List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> movies, boolean hasMore, String title, String listId, String videoType, String dataType, String secname) {
        // Returning here also keeps the previous listId, secname and types, so the section values
        // stay paired with the list they came with.
        if (movies == null) return;
        this.listId = listId;
        this.secname = secname;
        this.videoType = videoType;
        this.dataType = dataType;
        // Clear then addAll replaces the whole row; an empty list empties it.
        this.movies.clear();
        this.movies.addAll(movies);
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(activity).inflate(R.layout.g11response_player, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        final MovieListResponse.DataBeanX.DataBean.Movies20Bean movie = movies.get(position);
        holder.title.setText(movie.getTitle());
        ImageLoader.loadGridCover(AppContextHolder.getContext(), holder.cover, movie.getCover(), R.mipmap.t5unleashed_bawled);
        // A new listener is set on every bind, replacing the one from the holder's previous movie,
        // so a recycled card always acts on the movie it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listId + "" turns a null listId into the text "null" instead of passing null.
                Analytics.logEvent(14, listId + "", secname, "", "", 3, "", "", movie.getId(), movie.getStar_name());
                openByType(activity, movie.getId(), movie.getTitle(), movie.getM_type(), videoType, dataType, secname);
            }
        });
    }

    /** Opens a title of a list by the list's data type, as the movie grid does (the banner's too). */
    static void openByType(Activity activity, String id, String title, String mType, String videoType, String dataType, String secname) {
        // TextUtils.equals treats a null as unequal to any text, so a null dataType matches no
        // branch. Example: dataType "2" opens the detail page whatever mType is. dataType "1" with
        // mType "m_123" goes to the player with the third branch's arguments. dataType "1" with
        // any other mType, or any other dataType, falls through, and the tap opens nothing.
        if (TextUtils.equals(dataType, "2")) {
            MovieDetailActivity.start(activity, id, title, videoType, dataType);
        } else if (TextUtils.equals(dataType, "1") && TextUtils.equals(mType, "tt_mflx")) {
            PlayerLauncher.openMovieSource(activity, id, "", "", 10, 2, title, 3, "", secname);
        } else if (TextUtils.equals(dataType, "1") && TextUtils.equals(mType, "m_123")) {
            PlayerLauncher.openMovieSource(activity, id, "", "", 10, 1, title, 2, "", secname);
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;

        CardHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind.
            cover = itemView.findViewById(R.id.ipqh);
            title = itemView.findViewById(R.id.iljw);
        }
    }
}
