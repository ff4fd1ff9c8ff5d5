/*
 * Shows movie and TV entries as fixed-width cards, three per row, each with a cover, rating, title
 * and optional episode tag. setData copies the given list without notifying, so the caller must
 * trigger a refresh. A tap records a click with Analytics and opens the player through
 * PlayerLauncher, with arguments chosen by the entry's m_type.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.music.yizuu.data.bean.MovieTVSeriesHomeResponse;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class MovieHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds its own copy, so the caller's list can change afterwards without affecting the
     * adapter.
     */
    private List<MovieTVSeriesHomeResponse.MovieTVSeriesHomeBean2> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Read once in the constructor; card sizes do not follow later width changes.
     */
    private final int screenWidth;

    private Activity activity;

    public MovieHomeAdapter(Activity activity) {
        this.activity = activity;
        this.screenWidth = ScreenUtil.getScreenWidth(activity);
    }

    /**
     * A null list leaves the current items in place, and no notify call is made here.
     */
    public void setData(List<MovieTVSeriesHomeResponse.MovieTVSeriesHomeBean2> data) {
        if (data != null) {
            items.clear();
            items.addAll(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created on first use from the activity and reused for every row.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.e21devotedly_danser,parent,false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MovieViewHolder) {
            bindItem((MovieViewHolder) holder, position);
        }
    }


    private void bindItem(MovieViewHolder holder, int position) {

        final MovieTVSeriesHomeResponse.MovieTVSeriesHomeBean2 item = items.get(position);

        holder.rateText.setText(item.rate);
        holder.titleText.setText(item.title);

        // Loads the cover URL into the image view, with the mipmap as placeholder.
        ImageLoader.load(AppContextHolder.get(),holder.cover,item.cover, R.mipmap.t5unleashed_bawled);

        holder.divider.setVisibility(View.GONE);

        // Without new_flag, the tag shows ss_eps in plain style. With it, the tag is bold,
        // coloured differently and prefixed by resource string 444 and " · ".
        if (TextUtils.isEmpty(item.new_flag)) {
            holder.tagText.setTextColor(activity.getResources().getColor(R.color.chl));
            holder.tagText.setBackgroundColor(activity.getResources().getColor(R.color.cjp));
            holder.tagText.setText(item.ss_eps);
            holder.tagText.setTypeface(Typeface.DEFAULT);
        } else {
            holder.tagText.setTextColor(activity.getResources().getColor(R.color.cfv));
            holder.tagText.setBackgroundColor(activity.getResources().getColor(R.color.cfh));
            holder.tagText.setText(StringResources.getInstance().getString(444)+" · "+item.ss_eps);
            holder.tagText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // An empty ss_eps hides the tag whatever new_flag holds.
        if (TextUtils.isEmpty(item.ss_eps)){
            holder.tagText.setVisibility(View.GONE);
        }else{
            holder.tagText.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackClick(1, item.id, item.title, "", "", 2);
                // Only m_type "tv_mflx" takes the first launch variant; an empty, null or other
                // value takes the second.
                if (!TextUtils.isEmpty(item.m_type) && item.m_type.equals("tv_mflx")) {
                    PlayerLauncher.launch(activity,item.id,"","",1,2,item.title,3,"","");
                } else {
                    PlayerLauncher.launch(activity,item.id,"","",1,1,item.title,2,"","");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static so the constructor can read the adapter's screenWidth.
     */
    private class MovieViewHolder extends RecyclerView.ViewHolder {

        View itemRoot;
        RelativeLayout coverLayout;
        ImageView cover;
        TextView rateText;
        TextView titleText;
        TextView tagText;
        View divider;
        LinearLayout infoLayout;

        public MovieViewHolder(View itemView) {
            super(itemView);

            itemRoot = itemView.findViewById(R.id.ioap);
            coverLayout = itemView.findViewById(R.id.icfc);
            cover = itemView.findViewById(R.id.ipqh);
            rateText = itemView.findViewById(R.id.ikij);
            titleText = itemView.findViewById(R.id.iljw);
            tagText = itemView.findViewById(R.id.ikul);
            divider = itemView.findViewById(R.id.iaug);
            infoLayout = itemView.findViewById(R.id.ikbu);

            // Three columns per row; the cover keeps a 182:268 aspect ratio
            int itemWidth = (screenWidth-64)/3;
            ViewGroup.LayoutParams coverLp = coverLayout.getLayoutParams();
            coverLp.width = itemWidth;
            coverLp.height = (itemWidth*268)/182;
            coverLayout.setLayoutParams(coverLp);

            // The info block matches the cover width and grows with its text.
            ViewGroup.LayoutParams lp = infoLayout.getLayoutParams();
            lp.width = itemWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(lp);
        }
    }
}
