/*
 * Shows VideoItem entries in a three-column grid with two modes. In normal mode a tap plays the
 * item through PlayerLauncher, picking the call by videofrom. In selection mode a tap flips the
 * item's isSelect and redraws that row. Every tap then reports the current mode to the
 * OnSelectionChangeListener. setItems copies entries into the adapter's list and getItems hands
 * back that same list so callers can read the selections; neither setItems nor setSelectionMode
 * redraws, so callers notify after them.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.VideoItem;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectableVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VideoItem> items = new ArrayList<>();
    private Context activity;
    private LayoutInflater inflater;
    private final int screenWidth;
    private boolean selectionMode;
    private OnSelectionChangeListener listener;

    public interface OnSelectionChangeListener {
        void onSelectionChanged(boolean selectionMode);
    }

    public SelectableVideoAdapter(Context activity) {
        this.activity = activity;
        this.screenWidth = ScreenUtil.getScreenWidth(activity);
    }

    /**
     * items must not be null, since addAll is called on it directly.
     */
    public void setItems(List<VideoItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Returns the live list, not a copy, so isSelect changes made by taps are visible to the
     * caller.
     */
    public List<VideoItem> getItems() {
        return items;
    }

    /**
     * Only stores the flag; rows already on screen keep their mask until they are rebound.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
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
        View view = inflater.inflate(R.layout.b13corner_openwork, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            bindItem((VideoViewHolder) holder, position);
        }
    }

    private void bindItem(VideoViewHolder holder, int position) {
        final VideoItem item = items.get(position);
        holder.rateText.setText(item.rate);
        holder.titleText.setText(item.title);

        ImageLoader.loadCover(AppContextHolder.getContext(),
                holder.poster, item.postUrl,
                R.mipmap.t5unleashed_bawled);
        // The mask shows on every row in selection mode, and the check icon below tells selected
        // rows from unselected ones.
        if (selectionMode) {
            holder.selectedMask.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMask.setVisibility(View.GONE);
        }

        if (item.isSelect) {
            holder.checkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.b13supported_line));
        } else {
            holder.checkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.o21side_rigged));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    // The flag lives on the shared VideoItem, so it survives rebinding and
                    // scrolling. The position redrawn is the one captured at bind time.
                    item.isSelect = !item.isSelect;
                    notifyItemChanged(position);
                } else {
                    // videofrom 0 goes to playMovie. A value of 2 or any other value goes to
                    // playVideo, and the two calls differ only in the eighth argument: 3 for a
                    // value of 2 and 2 otherwise.
                    if (item.videofrom == 0) {
                        PlayerLauncher.playMovie(activity, item.movieId, item.title, 1, 6, "", "");
                    } else if (item.videofrom == 2) {
                        PlayerLauncher.playVideo(activity, item.movieId, "", "", 6, item.videofrom, item.title,
                                3, "", "");
                    } else {
                        PlayerLauncher.playVideo(activity, item.movieId, "", "", 6, item.videofrom, item.title,
                                2, "", "");
                    }
                }
                // Called after either branch, so the listener hears of plain playback taps as well
                // as selection changes.
                if (listener != null) {
                    listener.onSelectionChanged(selectionMode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        View container;
        RelativeLayout cardLayout;
        ImageView poster;
        TextView rateText;
        TextView titleText;
        RelativeLayout selectedMask;
        ImageView checkIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ioap);
            cardLayout = itemView.findViewById(R.id.icfc);
            poster = itemView.findViewById(R.id.ipqh);
            rateText = itemView.findViewById(R.id.ikij);
            titleText = itemView.findViewById(R.id.iljw);
            selectedMask = itemView.findViewById(R.id.iphv);
            checkIcon = itemView.findViewById(R.id.ilbb);


            // Three columns; card height keeps a 182:268 poster ratio.
            int width = (screenWidth - 64) / 3;
            // With a screen width of 1080, (1080 - 64) / 3 = 338 wide and 338 * 268 / 182 = 497
            // high.
            ViewGroup.LayoutParams cardLp = cardLayout.getLayoutParams();
            cardLp.width = width;
            cardLp.height = width * 268 / 182;
            cardLayout.setLayoutParams(cardLp);
        }
    }

    public void setListener(OnSelectionChangeListener listener) {
        // Replaces any earlier listener; passing null turns the tap callback off.
        this.listener = listener;
    }
}
