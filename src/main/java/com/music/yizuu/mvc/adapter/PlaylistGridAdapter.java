/*
 * Shows playlists in a grid of square covers with names, sized for three per row. Tapping an item
 * sends a click event with the module's section and name, then opens the playlist by passing the
 * whole item as JSON to ViewHelper.openPlaylist. The constructor stores the caller's list, so
 * later changes to it appear after a notify call.
 */
package com.music.yizuu.mvc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.mvc.model.ModuleConfig;
import com.music.yizuu.mvc.model.RecommendPlaylist;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DensityUtils;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.ScreenUtil;

import java.util.List;

public class PlaylistGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RecommendPlaylist> items;
    private LayoutInflater inflater;
    private ModuleConfig moduleConfig;

    public PlaylistGridAdapter(Context context, List<RecommendPlaylist> items, ModuleConfig moduleConfig) {
        this.context = context;
        this.items = items;
        this.moduleConfig = moduleConfig;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null constructor context is replaced by the parent's, which the view holder needs for
        // sizing.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.z2betrayed_referable, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RecommendPlaylist item = items.get(position);

        GridViewHolder gridHolder = (GridViewHolder) holder;
        gridHolder.titleText.setText(item.name);
        ImageLoader.load(context, gridHolder.coverImage, item.cover);
        gridHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole item is serialized, so the playlist screen receives every field and
                // not only an id.
                Analytics.trackClick(moduleConfig.secname,  moduleConfig.name, "1", "5", "", item.name, "");
                ViewHelper.openPlaylist(context, JsonUtils.toJson(item));
            }
        });
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView coverImage;
        TextView titleText;

        public GridViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ioou);
            coverImage = itemView.findViewById(R.id.iayg);
            titleText = itemView.findViewById(R.id.ijpb);

            // Cover side is (screen width - 62 dp) / 3. For example, on a 1080 px screen at
            // density 3, 62 dp = 186 px, giving (1080 - 186) / 3 = 298 px.
            int width = (ScreenUtil.getScreenWidth(context) - DensityUtils.dpToPx(context, 62.0F)) / 3;
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            coverImage.setLayoutParams(layoutParams);
        }
    }
}
