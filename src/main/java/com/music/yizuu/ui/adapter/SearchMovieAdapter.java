/*
 * Binds search results to poster cards, each showing cover, rate and title plus either a tag block
 * or an episode label chosen from data_type, new_flag and ss_eps. setItems replaces the copied
 * list, and view holders size their poster from the screen width read in the constructor. A tap
 * that passes the throttle goes first to the item listener, then to Analytics with the shared
 * static tracking fields, and finally opens either a detail page for data_type 1 or the player.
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
import com.music.yizuu.data.bean.SearchMovieResponse;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class SearchMovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater inflater;
    /**
     * Owned list of results; setItems replaces its contents, ignores a null list and does not
     * notify, so the caller refreshes the view.
     */
    private List<SearchMovieResponse.SearchMovieDetailBean2> items = new ArrayList<>();
    private Activity activity;
    private String keyword;
    private final int columnWidth;
    /**
     * Static tracking values shared by every instance and read at click time for the click log;
     * they are set from outside this class.
     */
    public static String trackSource;
    public static String trackPage;
    public static String trackChannel;
    private OnItemClickListener itemClickListener;

    public SearchMovieAdapter(Activity activity) {
        this.activity = activity;
        columnWidth = ScreenUtil.getScreenWidth(activity);
    }

    public void setItems(List<SearchMovieResponse.SearchMovieDetailBean2> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

        View view = inflater.inflate(R.layout.e21devotedly_danser, parent, false);
        return new SearchMovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchMovieViewHolder) {
            bindItem((SearchMovieViewHolder) holder, position);
        }
    }

    private void bindItem(SearchMovieViewHolder holder, int position) {
        final SearchMovieResponse.SearchMovieDetailBean2 item = items.get(position);

        holder.rateText.setText(item.rate);
        holder.titleText.setText(item.title);

        ImageLoader.load(AppContextHolder.getContext(), holder.poster, item.cover, R.mipmap.t5unleashed_bawled);

        // data_type 1 shows the tag block, but the episode check below can hide it again.
        if (item.data_type == 1) {
            holder.tagLayout.setVisibility(View.VISIBLE);
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }

        // A non-empty new_flag switches the label to bold with other colors and prefixes ss_eps
        // with the string StringResources returns for 444, joined by " · ".
        if (TextUtils.isEmpty(item.new_flag)) {
            holder.episodeText.setTextColor(activity.getResources().getColor(R.color.chl));
            holder.episodeText.setBackgroundColor(activity.getResources().getColor(R.color.cjp));
            holder.episodeText.setText(item.ss_eps);
            holder.episodeText.setTypeface(Typeface.DEFAULT);
        } else {
            holder.episodeText.setTextColor(activity.getResources().getColor(R.color.cfv));
            holder.episodeText.setBackgroundColor(activity.getResources().getColor(R.color.cfh));
            holder.episodeText.setText(StringResources.getInstance().getString(444) + " · " + item.ss_eps);
            holder.episodeText.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // An empty ss_eps hides the label whatever was set above; a non-empty one shows it and
        // hides the tag block, so the episode label wins. Example: data_type 1 with ss_eps "S2"
        // shows only the label, while data_type 1 with an empty ss_eps shows only the tag.
        if (TextUtils.isEmpty(item.ss_eps)) {
            holder.episodeText.setVisibility(View.GONE);
        } else {
            holder.tagLayout.setVisibility(View.GONE);
            holder.episodeText.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps inside ClickThrottle's window are dropped; accepted taps notify the
                // listener first, then log and navigate.
                if (!ClickThrottle.isFastClick()) {
                    if(itemClickListener != null){
                        itemClickListener.itemClick(item);
                    }

                    // data_type 1 logs the click with type "1" and opens the detail page; any
                    // other value logs a movie event and a type "2" click, then opens the player.
                    if (item.data_type == 1) {
                        Analytics.logClick(1, item.id, item.title, "", "", "1", trackSource, trackPage, trackChannel);
                        PlayerLauncher.openDetail(activity, item.id, item.title, 1, 1, "", "");
                    } else {
                        Analytics.logMovieEvent(item.id, item.title, 7, 10, 2);
                        Analytics.logClick(1, item.id, item.title, "", "", "2", trackSource, trackPage, trackChannel);
                        // m_type_2 must be non-null here, since equals is called on it; "tt_mflx"
                        // passes 2 and 3 to openPlayer where other types pass 1 and 2.
                        if (item.m_type_2.equals("tt_mflx")) {
                            PlayerLauncher.openPlayer(activity, item.id, "", "", 1, 2, item.title, 3, "", "");
                        } else {
                            PlayerLauncher.openPlayer(activity, item.id, "", "", 1, 1, item.title, 2, "", "");
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class so it can read columnWidth; views are looked up once and the poster is sized at
     * creation.
     */
    private class SearchMovieViewHolder extends RecyclerView.ViewHolder {
        View root;
        RelativeLayout posterLayout;
        ImageView poster;
        TextView rateText;
        TextView titleText;
        TextView episodeText;
        LinearLayout infoLayout;
        LinearLayout tagLayout;

        public SearchMovieViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ioap);
            posterLayout = itemView.findViewById(R.id.icfc);
            poster = itemView.findViewById(R.id.ipqh);
            rateText = itemView.findViewById(R.id.ikij);
            episodeText = itemView.findViewById(R.id.ikul);
            titleText = itemView.findViewById(R.id.iljw);
            infoLayout = itemView.findViewById(R.id.ikbu);
            tagLayout = itemView.findViewById(R.id.iaug);

            // Three posters per row; the height keeps the 182:268 aspect ratio.
            int w = (columnWidth - 64) / 3;
            // Example with columnWidth 1080: w = 1016 / 3 = 338, and h = 338 * 268 / 182 = 497
            // after integer division.
            int h = w * 268 / 182;

            ViewGroup.LayoutParams layoutParams = posterLayout.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            posterLayout.setLayoutParams(layoutParams);

            layoutParams = infoLayout.getLayoutParams();
            layoutParams.width = w;
            // The info block matches the poster width and takes the height of its text.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(layoutParams);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped result on every accepted tap, before the click is logged and navigation
     * starts.
     */
    public interface OnItemClickListener {
        void itemClick(SearchMovieResponse.SearchMovieDetailBean2 item);
    }
}
