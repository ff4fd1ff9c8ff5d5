/*
 * Shows playlists as two-column cards with cover, name and play count, and opens a playlist when
 * its card is tapped. setData supplies the list and the module config used for analytics, and it
 * must run before the RecyclerView asks for the item count. If the constructor got a null context,
 * the parent's context is taken when the first view holder is created.
 */
package com.music.yizuu.mvc.adapter;

import android.content.Context;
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
import com.music.yizuu.mvc.model.ModuleConfig;
import com.music.yizuu.mvc.model.RecommendPlaylist;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DensityUtils;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;

import java.util.List;

public class PlaylistCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RecommendPlaylist> items;
    private LayoutInflater inflater;
    private ModuleConfig moduleConfig;

    public PlaylistCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the references without notifying; if the adapter is already attached, the caller must
     * call a notify method.
     */
    public void setData(List<RecommendPlaylist> items, ModuleConfig moduleConfig) {
        this.items = items;
        this.moduleConfig = moduleConfig;
    }

    @Override
    public int getItemCount() {
        // Requires setData to have been called, since items starts unset.
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context; the view holder constructor also uses it to size
        // covers.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.h18checked_relation, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        final RecommendPlaylist item = items.get(i);

        final CardViewHolder cardHolder = (CardViewHolder) holder;
        cardHolder.titleText.setText(item.name);
        ImageLoader.load(context, cardHolder.coverImage, item.cover);
        cardHolder.playCountText.setText(item.play_cnts);

        cardHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cards with a null or empty id ignore taps, and no analytics are sent for them.
                if (!TextUtils.isEmpty(item.id)) {
                    Analytics.trackClick(moduleConfig.secname,  moduleConfig.name, "2", "5", item.id, "", "");
                    PlayerLauncher.launchPlaylist(context, item.name, item.id, 0, item.cover, 4);
                }
            }
        });
    }

    private class CardViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView coverImage;
        TextView titleText;
        LinearLayout subContainer;
        TextView playCountText;

        public CardViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ifys);
            coverImage = itemView.findViewById(R.id.iayg);
            titleText = itemView.findViewById(R.id.iagp);
            subContainer = itemView.findViewById(R.id.inja);
            playCountText = itemView.findViewById(R.id.ibay);

            // Square cover sized to half of the screen width minus 16 dp. For example, a 1080 px
            // screen at density 3 gives 16 dp = 48 px, so (1080 - 48) / 2 = 516 px.
            int width = (ScreenUtil.getScreenWidth(context) - DensityUtils.dpToPx(context, 16.0F)) / 2;
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            coverImage.setLayoutParams(layoutParams);
        }
    }
}
